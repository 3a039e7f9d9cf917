/*
 * Binds mini job-listing records into rows, each with a checkbox titled by the job, a salary
 * button and a description area, using the inflater, data list and item listener inherited from
 * JobBaseAdapter. Toggling the checkbox flips the record's selected flag, redraws the list and
 * reports the new state along with the position. Taps on the salary button, the row area, the
 * description text or the details button report only the view and the position, so the listener
 * tells them apart by the view. New click listeners are made on each bind so that each one holds
 * the current position.
 */
package air.com.wuba.bangbang.job.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.job.model.vo.JobMiniRelJobListVo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMCheckBox;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;

public class JobMiniRelAdapter extends JobBaseAdapter<JobMiniRelJobListVo> {

	public JobMiniRelAdapter(Context mContext) {
		super(mContext);
	}

	public JobMiniRelAdapter(Context mContext,
			CustomItemClickListener onclickListener) {
		super(mContext, onclickListener);
	}

	@Override
	public View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a new row looks up and caches its views; a recycled row takes the holder from its
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayInflater.inflate(R.layout.job_minirel_item, parent,
					false);
	
			holder.job_bt_mini_salarey = (IMButton) convertView
					.findViewById(R.id.job_bt_mini_salarey);
			holder.job_rl_minirel_desc = (IMRelativeLayout) convertView
					.findViewById(R.id.job_rl_minirel_desc);
			holder.job_bt_minirel_desc = (IMButton) convertView
					.findViewById(R.id.job_bt_minirel_desc);
			holder.job_tv_minrel_desc = (IMTextView) convertView
					.findViewById(R.id.job_tv_minrel_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.job_rb_minirel_check = (IMCheckBox) convertView.findViewById(R.id.job_rb_minirel_check);

		JobMiniRelJobListVo jobListVoj = mDataArray.get(position);

		
		// The check state comes from the record on every bind, so a recycled row never keeps
		// another record's check.
		holder.job_rb_minirel_check.setChecked(jobListVoj.isSelected());
		holder.job_rb_minirel_check.setText("");
		holder.job_rb_minirel_check.setText(jobListVoj.getJobTitle());

		
		// Salary "面议" is shown as is, and anything else gets a per-month suffix, e.g. "4000" shows
		// as "4000/月".
		if(jobListVoj.getSalary().equals("面议")){
			holder.job_bt_mini_salarey.setText(jobListVoj.getSalary());
		}else{
			holder.job_bt_mini_salarey.setText(jobListVoj.getSalary()+"/月");
		}
		holder.job_tv_minrel_desc.setText(jobListVoj.getJobInfo());
		// The new state is computed from the record rather than from the checkbox, and is passed
		// to the listener after the redraw.
		holder.job_rb_minirel_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean checked = mDataArray.get(position).isSelected();
				mDataArray.get(position).setSelected(!checked);// 反选选中状态
				notifyDataSetChanged();
				mOnItemListener.onCustomItemClick(v, !checked,
						position);
			}

		});
		
		
		// The remaining four handlers all make the same two-argument call with the position, so
		// only the clicked view tells them apart.
		holder.job_bt_mini_salarey.setOnClickListener(new View.OnClickListener() {
			@Override
				public void onClick(View v) {
				mOnItemListener.onCustomItemClick(v,
						position);
			}
		});
		
		
		holder.job_rl_minirel_desc.setOnClickListener(new View.OnClickListener() {
			@Override
				public void onClick(View v) {
				mOnItemListener.onCustomItemClick(v,
						position);
			}
		});
		holder.job_tv_minrel_desc.setOnClickListener(new View.OnClickListener() {
			@Override
				public void onClick(View v) {
				mOnItemListener.onCustomItemClick(v,
						position);
						
			}
		});
		holder.job_bt_minirel_desc.setOnClickListener(new View.OnClickListener() {
			@Override
				public void onClick(View v) {
				mOnItemListener.onCustomItemClick(v,
						position);
				}
		});
		return convertView;
	}

	@SuppressWarnings("deprecation")
	private void changeItemStlye(ViewHolder holder) {
		if(holder.job_rb_minirel_check.isSelected()){
			holder.job_bt_mini_salarey.setTextColor(mContext.getResources().getColor(R.color.normal_text));
			holder.job_tv_minrel_desc.setTextColor(mContext.getResources().getColor(R.color.normal_text));
		}else{
			holder.job_bt_mini_salarey.setTextColor(mContext.getResources().getColor(R.color.gray_text));
			holder.job_tv_minrel_desc.setTextColor(mContext.getResources().getColor(R.color.gray_text));
		}
	}


	private static class ViewHolder {
		public IMCheckBox job_rb_minirel_check;
		public IMButton job_bt_mini_salarey;
		public IMTextView job_tv_minrel_desc;
		/**
		 * 详情按钮
		 */
		public IMButton job_bt_minirel_desc;
		
		/**
		 * 整个区域
		 */
		public IMRelativeLayout  job_rl_minirel_desc;
	}

	
	
	

}
