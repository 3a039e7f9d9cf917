/*
 * Binds JobPushOtherVo records to rows inflated from a caller-supplied layout. Each record is
 * either a candidate row or a 'more' button row, chosen by its isButton flag. A candidate row
 * shows a check icon, name, position with date, a slash-joined profile line and the last job.
 * Child views are looked up once per inflated row and cached in a Holder kept in the row's tag.
 * Every clickable child shares the one listener given at construction and carries its row position
 * as its tag, so the listener can find the clicked record.
 */
package air.com.wuba.bangbang.job.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.utils.DateUtil;
import air.com.wuba.bangbang.job.model.vo.JobPushOtherVo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class JobBatchInviteAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Holds the caller's list by reference, so edits the caller makes appear once
	 * notifyDataSetChanged runs.
	 */
	private ArrayList<JobPushOtherVo> mDataArray = new ArrayList<JobPushOtherVo>();
	private OnClickListener mOnclickListener;
	private int mRes;

	/**
	 * Leaves the context, layout id and listener unset. Only the empty default list is ready, so
	 * getCount returns 0.
	 */
	public JobBatchInviteAdapter() {
	}

	public JobBatchInviteAdapter(Context mContext, int res,
			ArrayList<JobPushOtherVo> mDataArray, OnClickListener listener) {
		this.mContext = mContext;
		this.mRes = res;
		this.mDataArray = mDataArray;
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
		// The position doubles as the id, so ids do not follow records when setListData changes
		// the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mholder = null;
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// children are looked up once into a new Holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mRes, null);
			mholder = new Holder();
			mholder.mCheckLayout = (IMRelativeLayout) convertView
					.findViewById(R.id.job_batch_invite_item_check_layout);
			mholder.mReceiveIcon = (IMImageView) convertView
					.findViewById(R.id.job_batch_invite_item_receive_icon);
			mholder.mCheckIcon = (IMImageView) convertView
					.findViewById(R.id.job_batch_invite_item_check_icon);
			mholder.mItemLayout = (IMLinearLayout) convertView
					.findViewById(R.id.job_batch_invite_item_layout);
			mholder.mItem = (IMLinearLayout) convertView
					.findViewById(R.id.job_batch_invite_item);
			mholder.mName = (IMTextView) convertView
					.findViewById(R.id.job_batch_invite_item_name);
			mholder.mJobObjective = (IMTextView) convertView
					.findViewById(R.id.job_batch_invite_item_jobobjective);
			mholder.mArea = (IMTextView) convertView
					.findViewById(R.id.job_batch_invite_item_area);
			mholder.mDistance = (IMTextView) convertView
					.findViewById(R.id.job_batch_invite_item_distance);
			mholder.mDistanceBack = (IMTextView) convertView
					.findViewById(R.id.job_batch_invite_item_distance_back);
			mholder.mMoreButton = (IMButton) convertView
					.findViewById(R.id.job_batch_invite_more_button);
			mholder.mMoreLayout = (IMRelativeLayout) convertView
					.findViewById(R.id.job_batch_invite_more_layout);
		} else {
			// Reused rows carry the Holder stored by convertView.setTag at the end of an earlier
			// getView.
			mholder = (Holder) convertView.getTag();
		}
		JobPushOtherVo mData = mDataArray.get(position);
		// A recycled row may have been either kind before, so each branch sets the visibility of
		// both view groups instead of relying on the inflated defaults.
		if (!mData.isButton) {
			mholder.mCheckLayout.setVisibility(View.VISIBLE);
			mholder.mItemLayout.setVisibility(View.VISIBLE);
			mholder.mMoreButton.setVisibility(View.GONE);
			mholder.mMoreLayout.setVisibility(View.GONE);
			mholder.mName.setText(mData.name);
			// The check icon is redrawn from the selected flag on every bind, so a recycled row
			// never keeps another record's check state.
			if (mData.selected) {
				mholder.mCheckIcon.setImageResource(R.drawable.checked_pressed);
			} else {
				mholder.mCheckIcon.setImageResource(R.drawable.unchecked);
			}
			mholder.mReceiveIcon.setVisibility(View.INVISIBLE);
			mholder.mCheckIcon.setVisibility(View.VISIBLE);

			// Shows the position with the DateUtil.formatDateToMMDD date in parentheses, e.g.
			// position "Cashier" gives "Cashier(<MMDD date>)".
			mholder.mArea.setText(mData.position + "("
					+ DateUtil.formatDateToMMDD(mData.date) + ")");
			// Joins four profile fields with slashes, e.g. sex "M", age 25, education "College"
			// and experience "2 years" give "M/25/College/2 years".
			mholder.mDistance.setText(mData.sex + "/" + mData.age + "/"
					+ mData.educational + "/" + mData.experience);
			// An empty current position shows the last-job label followed by a fixed placeholder
			// text, instead of nothing after the label.
			if (mData.currentposition.equals("")) {
				mholder.mJobObjective.setText(mContext
						.getString(R.string.job_invite_last_job) + "未填写");
			} else {
				mholder.mJobObjective.setText(mContext
						.getString(R.string.job_invite_last_job)
						+ mData.currentposition);
			}
			mholder.mJobObjective.setVisibility(View.VISIBLE);
			mholder.mDistanceBack.setVisibility(View.GONE);
		} else {
			mholder.mCheckLayout.setVisibility(View.GONE);
			mholder.mItemLayout.setVisibility(View.GONE);
			mholder.mMoreButton.setVisibility(View.VISIBLE);
			mholder.mMoreLayout.setVisibility(View.VISIBLE);
		}
		// Listeners and position tags are set on every bind in both branches, because a recycled
		// row's views still hold the previous record's position.
		mholder.mCheckLayout.setOnClickListener(mOnclickListener);
		mholder.mCheckIcon.setOnClickListener(mOnclickListener);
		mholder.mItem.setOnClickListener(mOnclickListener);
		mholder.mMoreButton.setOnClickListener(mOnclickListener);

		mholder.mCheckLayout.setTag(position);
		mholder.mCheckIcon.setTag(position);
		mholder.mItem.setTag(position);
		mholder.mMoreButton.setTag(position);
		mholder.mMoreLayout.setTag(position);
		// Storing the Holder lets a later getView that receives this row as convertView reuse the
		// cached views.
		convertView.setTag(mholder);
		return convertView;
	}

	private String formatUnit(String distance) {
		String distanceStr = "";
		float distanceKm = Float.parseFloat(distance) / 1000;
		if (distanceKm < 1) {
			distanceStr = distance + mContext.getString(R.string.job_distance_unit_m);
		} else {
			DecimalFormat df = new DecimalFormat("###.0");
			distanceStr = df.format(distanceKm) + mContext.getString(R.string.job_distance_unit_km);
		}
		return distanceStr;
	}

	/**
	 * Replaces the list reference and notifies the view, so it calls getCount and getView again
	 * for the new data.
	 */
	public void setListData(ArrayList<JobPushOtherVo> mDataArray) {
		this.mDataArray = mDataArray;
		this.notifyDataSetChanged();
	}

	private static class Holder {
		private IMRelativeLayout mCheckLayout;
		private IMImageView mReceiveIcon;
		private IMImageView mCheckIcon;
		private IMLinearLayout mItemLayout;
		private IMLinearLayout mItem;
		private IMTextView mName;
		private IMTextView mJobObjective;
		private IMTextView mArea;
		private IMTextView mDistance;
		private IMTextView mDistanceBack;
		private IMButton mMoreButton;
		private IMRelativeLayout mMoreLayout;
	}
}
