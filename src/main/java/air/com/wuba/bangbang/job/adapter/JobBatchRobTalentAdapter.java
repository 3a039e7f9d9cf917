/*
 * Binds JobResumeListItemVo records to rows in one of three display modes, fixed by the type
 * passed at construction. Each record's roboffstatus picks the look: 1 collapses the row to a
 * fixed unable message with an up/down arrow. Status 2 greys the row out and makes it unclickable,
 * and any other value shows the full row with an action button. Mode 1 keeps the selection check;
 * modes 2 and 3 hide it and indent the content, and mode 3 also hides the button. Child views are
 * cached in a Holder in the row tag, and one shared listener reads the row position from each
 * clickable view's tag.
 */
package air.com.wuba.bangbang.job.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.utils.DensityUtil;
import air.com.wuba.bangbang.job.model.vo.JobResumeListItemVo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout.LayoutParams;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.IMView;

import java.util.ArrayList;

public class JobBatchRobTalentAdapter extends BaseAdapter {
	private Context mContext;
	private int mRes;
	private ArrayList<JobResumeListItemVo> mDataArray = new ArrayList<JobResumeListItemVo>();
	private OnClickListener mOnclickListener;
	/**
	 * Display mode 1, 2 or 3, set only in the constructor. Every row of one adapter therefore uses
	 * the same mode, so the mode-specific hiding below never needs undoing on recycled rows.
	 */
	private int mType;

	public JobBatchRobTalentAdapter() {
	}

	public JobBatchRobTalentAdapter(Context context, int res,
			ArrayList<JobResumeListItemVo> mDataArray, OnClickListener listener,
			int type) {
		this.mContext = context;
		this.mRes = res;
		this.mDataArray = mDataArray;
		this.mType = type;
		this.mOnclickListener = listener;
	}

	@Override
	public int getCount() {
		return this.mDataArray.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mDataArray.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		JobResumeListItemVo mData = mDataArray.get(position);
		Holder mholder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mRes, null);
			mholder = new Holder();
			mholder.mCheckImage = (IMImageView) convertView
					.findViewById(R.id.job_robtalent_online_item_check_icon);
			mholder.mCheckLayout = (IMRelativeLayout) convertView
					.findViewById(R.id.job_robtalent_online_item_check_layout);
			mholder.mContentLayout = (IMRelativeLayout) convertView
					.findViewById(R.id.job_robtalent_online_item_group);
			mholder.mRightLayout = (IMRelativeLayout) convertView
					.findViewById(R.id.job_robtalent_online_item_content_layout);
			// Saves the layout params inflated from XML, so a row that was given a fixed height
			// can later be restored to them.
			mholder.mRightParams = mholder.mRightLayout.getLayoutParams();
			mholder.mBottomLine = (IMView) convertView
					.findViewById(R.id.job_robtalent_bottom_line);
			mholder.mBottomShortLine = (IMView) convertView
					.findViewById(R.id.job_robtalent_bottom_short_line);
			mholder.mAnableIcon = (IMImageView) convertView
					.findViewById(R.id.job_robtalent_offline_item_unableclick_icon);
			mholder.mCheckIcon = (IMImageView) convertView
					.findViewById(R.id.job_robtalent_online_item_check_icon);
			mholder.title = (IMTextView) convertView
					.findViewById(R.id.job_robtalent_online_item_title);
			mholder.time = (IMTextView) convertView
					.findViewById(R.id.job_robtalent_online_item_time);
			mholder.content = (IMTextView) convertView
					.findViewById(R.id.job_robtalent_online_item_content);
			mholder.applyJob = (IMTextView) convertView
					.findViewById(R.id.job_robtalent_online_item_job);
			mholder.mButton = (IMButton) convertView
					.findViewById(R.id.job_robtalent_online_item_button);
		} else {
			mholder = (Holder) convertView.getTag();
		}
		mholder.mButton.setTag(mData);
		mholder.title.setText(mData.name);
		mholder.applyJob.setText("Ta在找：" + mData.applyJob + "相关工作");
		// Title colour, background and clickability are reset on every bind, because a recycled
		// row may still carry the grey, white or unable look set for an earlier record.
		mholder.title.setTextColor(mContext.getResources().getColor(R.color.normal_text));
		mholder.mContentLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.job_resume_list_background));
		mholder.mContentLayout.setOnClickListener(mOnclickListener);
		mholder.mContentLayout.setClickable(true);
		// The check icon is redrawn from the selected flag on each bind, so recycled rows don't
		// keep another record's state.
		if (mData.selected) {
			mholder.mCheckIcon.setImageResource(R.drawable.option_checked);
		} else {
			mholder.mCheckIcon.setImageResource(R.drawable.option_check);
		}
		// For status 1, only the fixed unable message and the arrow icon stay visible, and the
		// right block gets a new 45dp-high params object. The text views hidden here are shown
		// again by the else branch when the row is reused.
		if (mData.roboffstatus == 1) {
			mholder.title.setVisibility(View.GONE);
			mholder.time.setVisibility(View.GONE);
			mholder.applyJob.setVisibility(View.GONE);

			mholder.content.setVisibility(View.VISIBLE);
			mholder.content.setText(R.string.job_batch_rob_unable);

			mholder.mButton.setVisibility(View.GONE);
			mholder.mAnableIcon.setVisibility(View.VISIBLE);
			LayoutParams params = new LayoutParams(
					LayoutParams.WRAP_CONTENT,DensityUtil.dip2px(mContext,45));
			mholder.mRightLayout.setLayoutParams(params);
			// showAnable picks the up arrow when true and the down arrow when false.
			if(mData.showAnable){
				mholder.mAnableIcon.setImageResource(R.drawable.icon_up);
			}else{
				mholder.mAnableIcon.setImageResource(R.drawable.icon_down);
			}
		} else {
			mholder.title.setVisibility(View.VISIBLE);
			mholder.time.setVisibility(View.VISIBLE);
			mholder.applyJob.setVisibility(View.VISIBLE);

			mholder.mButton.setVisibility(View.VISIBLE);
			mholder.mAnableIcon.setVisibility(View.GONE);
			
			// Status 2 hides the button that was just made visible and turns off clicks on the
			// content area, so the greyed row does not respond.
			if(mData.roboffstatus ==2){
				mholder.mButton.setVisibility(View.GONE);
				mholder.mContentLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
				mholder.title.setTextColor(mContext.getResources().getColor(R.color.gray_text));
				mholder.mContentLayout.setClickable(false);
			}else{
				mholder.title.setTextColor(mContext.getResources().getColor(R.color.normal_text));
			}
			// Type 2 sets the height to 75dp here. Type 1 and type 3 get back the params inflated
			// from the XML layout.
			if (mType == 2) {
				LayoutParams params = new LayoutParams(
						LayoutParams.WRAP_CONTENT,DensityUtil.dip2px(mContext,75));
				mholder.mRightLayout.setLayoutParams(params);
			} else {
				mholder.mRightLayout.setLayoutParams(mholder.mRightParams);
			}

			// A resumeID of 0 hides the profile line; otherwise district, sex, education and
			// experience are joined with slashes.
			if (mData.resumeID == 0) {
				mholder.content.setVisibility(View.GONE);
			} else {
				mholder.content.setVisibility(View.VISIBLE);
				String contentStr = mData.district;
				contentStr = contentStr + "/" + mData.sex;
				contentStr = contentStr + "/" + mData.educational;
				contentStr = contentStr + "/" + mData.experience;
				// The fixed suffix is added only when the joined text lacks it, e.g. experience
				// "3年" yields ".../3年经验" while "3年经验" is left as is.
				if (contentStr.indexOf("经验") < 0) {
					contentStr = contentStr + "经验";
				}
				mholder.content.setText(contentStr);
			}
		}
		// Mode handling runs after the status branches, so its settings win. For example, mode 2
		// with status 1 switches back to the full divider and replaces the default background with
		// the unable one.
		if (mType == 1) {
			mholder.time.setText(mData.distance);
		} else if (mType == 2) {
			// Modes 2 and 3 hide both check views, pad the right block 15dp on the left and show
			// the short divider instead of the full one.
			mholder.mCheckImage.setVisibility(View.GONE);
			mholder.mCheckLayout.setVisibility(View.GONE);
			mholder.mRightLayout.setPadding(DensityUtil.dip2px(mContext,15),0,0,0);
			mholder.mBottomLine.setVisibility(View.GONE);
			mholder.mBottomShortLine.setVisibility(View.VISIBLE);
			mholder.time.setText(mData.distance);
			if(mData.roboffstatus == 1){
				mholder.mBottomLine.setVisibility(View.VISIBLE);
				mholder.mBottomShortLine.setVisibility(View.GONE);
				mholder.mContentLayout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.job_robtanlent_unable_background));
			}
		} else if (mType == 3) {
			mholder.mCheckImage.setVisibility(View.GONE);
			mholder.mCheckLayout.setVisibility(View.GONE);
			mholder.mRightLayout.setPadding(DensityUtil.dip2px(mContext,15),0,0,0);
			mholder.mBottomLine.setVisibility(View.GONE);
			mholder.mBottomShortLine.setVisibility(View.VISIBLE);
			mholder.mButton.setVisibility(View.GONE);
			mholder.time.setText(mData.distance);
		}
		// All clickable parts share one listener, and each gets the row position as its tag. The
		// button's tag therefore ends up as the position, not the record set on it earlier.
		mholder.mCheckImage.setOnClickListener(mOnclickListener);
		mholder.mCheckLayout.setOnClickListener(mOnclickListener);
		mholder.mCheckIcon.setOnClickListener(mOnclickListener);
		mholder.mButton.setOnClickListener(mOnclickListener);

		mholder.mCheckImage.setTag(position);
		mholder.mCheckLayout.setTag(position);
		mholder.mCheckIcon.setTag(position);
		mholder.mContentLayout.setTag(position);
		mholder.mButton.setTag(position);
		convertView.setTag(mholder);
		return convertView;
	}

	/**
	 * Replaces the list reference and notifies the view to rebind every row.
	 */
	public void setListData(ArrayList<JobResumeListItemVo> mDataArray) {
		this.mDataArray = mDataArray;
		this.notifyDataSetChanged();
	}

	/**
	 * Per-row cache of child views, plus the right block's layout params as inflated from XML.
	 */
	private class Holder {
		private IMRelativeLayout mCheckLayout;
		private IMImageView mCheckImage;
		private IMImageView mCheckIcon;
		private IMRelativeLayout mContentLayout;
		private IMRelativeLayout mRightLayout;
		private ViewGroup.LayoutParams mRightParams;
		public IMTextView title;
		public IMTextView time;
		public IMTextView content;
		public IMTextView applyJob;
		private IMView mBottomLine;
		private IMView mBottomShortLine;
		private IMImageView mAnableIcon;
		private IMButton mButton;
	}
}
