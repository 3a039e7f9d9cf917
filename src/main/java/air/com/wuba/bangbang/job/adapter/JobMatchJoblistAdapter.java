/*
 * Shows a single-choice list of pushed job names, each row with a check image; tapping the row or
 * its check selects that record and clears all the others. The selected flag lives on the records
 * themselves, and the adapter redraws from those flags after each tap.
 */
package air.com.wuba.bangbang.job.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.job.model.vo.JobPushSubVo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;

import java.util.ArrayList;

public class JobMatchJoblistAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Public and only ever appended to, so callers can read or change it directly.
	 */
	public ArrayList<JobPushSubVo> mArrayList = new ArrayList<JobPushSubVo>();
	
	/**
	 * A single listener serves every row; it finds the record from the view's tag, not from a
	 * captured position.
	 */
	AdapterClickListener mAdapterClickListener = new AdapterClickListener();

	public JobMatchJoblistAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Appends to the current list rather than replacing it, so repeated calls add up, and the view
	 * is not refreshed here.
	 */
	public void setmArrayList(ArrayList<JobPushSubVo> mArrayList) {
		this.mArrayList.addAll(mArrayList);
	}

	public int getCount() {
		return mArrayList.size();
	}

	public Object getItem(int position) {
		return mArrayList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		JobPushSubVo cur = mArrayList.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.job_matchjoblist_item, parent,false);
		    holder = new ViewHolder();
		    holder.job_rb_minirel_check = (IMImageView) convertView.findViewById(R.id.job_rb_matchjoblist_check);
		    holder.job_rb_matchjoblist_layout = (IMRelativeLayout) convertView.findViewById(R.id.job_rb_matchjoblist_layout);
		    holder.job_rb_minirel_label = (IMTextView) convertView.findViewById(R.id.job_rb_matchjoblist_label);
		    
			// Listeners are attached only when a row is created, because the shared listener reads
			// the record from the tag at click time.
			holder.job_rb_matchjoblist_layout.setOnClickListener(mAdapterClickListener);
			holder.job_rb_minirel_check.setOnClickListener(mAdapterClickListener);
			
			convertView.setTag(holder);

		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Tags are set on every bind so a recycled row points at its new record.
		holder.job_rb_minirel_check.setTag(cur);
		holder.job_rb_matchjoblist_layout.setTag(cur);
		
		if(cur!=null){
			holder.job_rb_minirel_label.setText(cur.jobname);
			if(cur.selected){
				holder.job_rb_minirel_check.setImageResource(R.drawable.option_checked);
			}else{
				holder.job_rb_minirel_check.setImageResource(R.drawable.unchecked);
			}
		}
			


		return convertView;
	}
	
	private static class ViewHolder {
		public IMImageView job_rb_minirel_check;
		public IMTextView job_rb_minirel_label;
		public IMRelativeLayout job_rb_matchjoblist_layout;
	}


	
	private class AdapterClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			JobPushSubVo voCurrent = null;
			if(v.getTag()!=null&&v.getTag() instanceof JobPushSubVo)
				voCurrent = (JobPushSubVo)v.getTag();
			
			switch (v.getId()) {
			case R.id.job_rb_matchjoblist_layout:
			case R.id.job_rb_matchjoblist_check:
				// Clears every selection and then marks the tapped record, so at most one stays
				// selected; a view with no record tag just clears them all.
				if(mArrayList!=null&&mArrayList.size()>0){
					for(int i=0;i<mArrayList.size();i++){
						mArrayList.get(i).selected=false;
					}
				}
				if(voCurrent!=null) voCurrent.selected = true;
				notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
		
	}

	
}
