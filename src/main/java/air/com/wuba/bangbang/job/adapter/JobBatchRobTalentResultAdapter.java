/*
 * Binds JobResumeListItemVo records to result rows inflated from a caller-supplied layout. Each
 * row shows the name, distance, sought job and a slash-joined profile line. A receive icon is
 * shown or hidden per record from its showReceive flag. Child views are cached in a Holder kept as
 * the row's tag. Only the item container gets the shared click listener, tagged with its row
 * position.
 */
package air.com.wuba.bangbang.job.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.job.model.vo.JobResumeListItemVo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class JobBatchRobTalentResultAdapter extends BaseAdapter {
	private Context mContext;
	private int mRes;
	/**
	 * Holds the caller's list by reference; setListData swaps it and notifies the view.
	 */
	private ArrayList<JobResumeListItemVo> mDataArray = new ArrayList<JobResumeListItemVo>();
	private OnClickListener mOnclickListener;

	public JobBatchRobTalentResultAdapter() {
	}

	public JobBatchRobTalentResultAdapter(Context context, int res,
			ArrayList<JobResumeListItemVo> mDataArray, OnClickListener listener) {
		this.mContext = context;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mholder = null;
		// Inflates and caches child views only when there is no recycled row to reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(mRes, null);
			mholder = new Holder();
			mholder.mCheckLayout = (IMRelativeLayout) convertView
					.findViewById(R.id.job_batch_jobtalents_item_check_layout);
			mholder.mReceiveIcon = (IMImageView) convertView
					.findViewById(R.id.job_batch_jobtalents_item_receive_icon);
			mholder.mItem = (IMLinearLayout) convertView
					.findViewById(R.id.job_batch_jobtalents_result_item);
			mholder.title = (IMTextView) convertView
					.findViewById(R.id.job_batch_jobtalents_result_item_name);
			mholder.time = (IMTextView) convertView.findViewById(R.id.job_batch_jobtalents_result_item_time);
			mholder.content = (IMTextView) convertView
					.findViewById(R.id.job_batch_jobtalents_result_item_content);
			mholder.applyJob = (IMTextView) convertView
					.findViewById(R.id.job_batch_jobtalents_result_item_job);
		} else {
			mholder = (Holder) convertView.getTag();
		}
		JobResumeListItemVo mData = mDataArray.get(position);
		// INVISIBLE rather than GONE keeps the icon's space, so the row layout is the same whether
		// or not the icon shows.
		if (mData.showReceive) {
			mholder.mReceiveIcon.setVisibility(View.VISIBLE);
		} else {
			mholder.mReceiveIcon.setVisibility(View.INVISIBLE);
		}
		mholder.title.setText(mData.name);
		mholder.time.setText(mData.distance);
		// The sought job is wrapped in fixed text before and after it.
		mholder.applyJob.setText("Ta在找："+mData.applyJob+"相关工作");

			mholder.title.setTextColor(mContext.getResources().getColor(R.color.normal_text));
			// A resumeID of 0 hides the profile line. Otherwise district, sex, education and
			// experience are joined with slashes, e.g. "A/M/College/2 years". The fixed experience
			// suffix is then added only if the joined text doesn't already contain it.
			if (mData.resumeID == 0) {
				mholder.content.setVisibility(View.GONE);
			} else {
				mholder.content.setVisibility(View.VISIBLE);
				String contentStr = mData.district;
				contentStr = contentStr + "/" + mData.sex;
				contentStr = contentStr + "/" + mData.educational;
				contentStr = contentStr + "/" + mData.experience;
				if (contentStr.indexOf("经验") < 0) {
					contentStr = contentStr + "经验";
				}
				mholder.content.setText(contentStr);
			}

		
		// Only the item container is clickable here; its tag gives the listener the row position.
		mholder.mItem.setOnClickListener(mOnclickListener);
		mholder.mItem.setTag(position);
		// Saving the Holder lets the else branch above reuse it the next time this row is
		// recycled.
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
	 * Replaces the list and triggers a redraw of every row.
	 */
	public void setListData(ArrayList<JobResumeListItemVo> mDataArray) {
		this.mDataArray = mDataArray;
		this.notifyDataSetChanged();
	}

	private static class Holder {
		private IMRelativeLayout mCheckLayout;
		private IMImageView mReceiveIcon;
		private IMLinearLayout mItem;
		public IMTextView title;
		public IMTextView time;
		public IMTextView content;
		public IMTextView applyJob;
	}
}
