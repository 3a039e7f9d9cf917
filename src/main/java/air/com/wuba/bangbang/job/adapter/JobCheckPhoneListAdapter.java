/*
 * Binds resume list items to three row layouts: entries of type 5, closed resumes, and full
 * resumes that carry a call button. getItemViewType picks the layout, and getView inflates a new
 * row or reuses the holder stored in a recycled row's tag, then fills the matching fields. The
 * click listener passed to the two-argument constructor is attached to each call button at
 * inflation, and every bind stores the current item on that button's tag so the listener can tell
 * which resume was tapped. setListData installs the backing list and refreshes the view.
 */
package air.com.wuba.bangbang.job.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.utils.DateUtil;
import air.com.wuba.bangbang.job.model.vo.JobResumeListItemVo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMTextView;

import java.util.ArrayList;

public class JobCheckPhoneListAdapter extends BaseAdapter {
	    private Context mContext;
	    private ArrayList<JobResumeListItemVo> mArrayList;
		/**
		 * Type codes 0, 1 and 2, kept within getViewTypeCount() so each layout gets its own
		 * recycle pool.
		 */
		private static final int WITH_RESUME = 0;
		private static final int NO_RESUME = 1;
		private static final int RESUME_CLOSE = 2;
		/**
		 * One listener shared by every call button. Rows are told apart only by the item stored in
		 * the button's tag.
		 */
		private View.OnClickListener buttonClickListener;
		
		public JobCheckPhoneListAdapter(Context context,View.OnClickListener listener) {
			this.mContext = context;
			this.buttonClickListener = listener;
		}
		
		/**
		 * Leaves the context and listener null, so getView can inflate rows only after the
		 * two-argument constructor has been used.
		 */
		public JobCheckPhoneListAdapter(){
		}
		public int getCount() {
	        return (mArrayList != null) ? mArrayList.size() : 0;
		}

		public JobResumeListItemVo getItem(int position) {
	        return mArrayList.get(position);
		}
		
		public long getItemId(int position) {
	        return position;
		}
	    @Override
		public int getItemViewType(int position) 
	    {
	        JobResumeListItemVo vo = getItem(position);
	        // Type 5 is checked first, so a type-5 item whose isClose is true still gets NO_RESUME
	        // rather than RESUME_CLOSE.
	        if (vo.type == 5) {
	            return NO_RESUME;
	        } else {
	        	if(vo.isClose){
	        		return RESUME_CLOSE;
	        	}else {
	            return WITH_RESUME;
	        }
	    }
	    }

	    @Override
		public int getViewTypeCount() 
	    {
	        return 3;
	    }
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewNoResumeHolder holderNoR = null;
			ViewWithResumeHolder holderWithR = null;
			ViewResumeCloseHolder holderCloseR = null;
            
			final int type = getItemViewType(position);
			if (convertView == null) {

			    if (type == NO_RESUME) {

					convertView = LayoutInflater.from(mContext).inflate(
	                    R.layout.job_no_resume_adapter, null);
					holderNoR = new ViewNoResumeHolder();
					holderNoR.nameView = (IMTextView) convertView
							.findViewById(R.id.job_no_resume_name);
					holderNoR.timeView = (IMTextView) convertView
							.findViewById(R.id.job_no_resume_time);
					holderNoR.dateView = (IMTextView) convertView
							.findViewById(R.id.job_no_resume_date);
					holderNoR.jobView = (IMTextView) convertView
							.findViewById(R.id.job_no_resume_job);

					convertView.setTag(holderNoR);
			    } else if (type == WITH_RESUME){
					convertView = LayoutInflater.from(mContext).inflate(
		                R.layout.job_check_phone_with_resume_adapter, null);
					holderWithR = new ViewWithResumeHolder();
					holderWithR.nameView = (IMTextView) convertView
							.findViewById(R.id.job_check_phone_with_resume_name);
					holderWithR.timeView = (IMTextView) convertView
							.findViewById(R.id.job_check_phone_with_resume_time);
					holderWithR.dateView = (IMTextView) convertView
							.findViewById(R.id.job_check_phone_with_resume_date);
					holderWithR.jobView = (IMTextView) convertView
							.findViewById(R.id.job_check_phone_with_resume_job);
					holderWithR.infoView = (IMTextView) convertView
							.findViewById(R.id.job_check_phone_with_resume_info);

					holderWithR.callButton = (IMImageView) convertView
							.findViewById(R.id.job_check_phone_with_resume_call);
					// The listener is attached only when the row is inflated, and recycled rows
					// keep it, so it is not set again on rebinding.
					holderWithR.callButton.setOnClickListener(buttonClickListener);

					convertView.setTag(holderWithR);
				}else if(type == RESUME_CLOSE){
					convertView = LayoutInflater.from(mContext).inflate(
	                R.layout.job_resume_close_adapter, null);
					holderCloseR = new ViewResumeCloseHolder();
					
					holderCloseR.nameView =  (IMTextView) convertView
							.findViewById(R.id.job_resume_close_name);
					holderCloseR.infoView =  (IMTextView) convertView
							.findViewById(R.id.job_resume_close_info);
					convertView.setTag(holderCloseR);
				}
			}else {
				// The cast is safe because the list view only returns a convertView from the same
				// type pool.
				if (type == NO_RESUME){
					
					holderNoR = (ViewNoResumeHolder) convertView.getTag();
					
				} else if (type == WITH_RESUME) {
					holderWithR = (ViewWithResumeHolder) convertView.getTag();
				}else if(type == RESUME_CLOSE){
					holderCloseR = (ViewResumeCloseHolder) convertView.getTag();
				}
			}
            
			JobResumeListItemVo vo = mArrayList.get(position);
			if(type == NO_RESUME){
				holderNoR.nameView.setText(vo.name);
				// sortDate is formatted to a day string. The applied job follows the label "查看电话："
				// (view phone).
				holderNoR.dateView.setText(DateUtil.formatDateToDay(vo.sortDate));
				holderNoR.jobView.setText("查看电话："+vo.applyJob);			
			} else if (type == WITH_RESUME) {
				holderWithR.nameView.setText(vo.name);
				holderWithR.dateView.setText(DateUtil.formatDateToDay(vo.sortDate));
				// The fields are joined with slashes and "岁" (years old) after the age. For
				// example, district D, sex S, age 30 and education E give "D/S/30岁/E".
				String infoText = vo.district + "/" + vo.sex + "/" + vo.age
						+ "岁/" + vo.educational;
				holderWithR.infoView.setText(infoText);
				holderWithR.jobView.setText("查看电话："+vo.applyJob);
				
				// Reset on every bind, because a recycled button would otherwise still carry the
				// previous row's item to the click listener.
				holderWithR.callButton.setTag(vo);
			} else if (type == RESUME_CLOSE){
				holderCloseR.nameView.setText(vo.name);
				// Closed rows show only the name and a fixed string resource, with no date or job.
				holderCloseR.infoView.setText(mContext.getString(R.string.job_resume_close));
			}
			
			return convertView;
		}
		
		private static final class ViewNoResumeHolder {

			public IMTextView nameView;
			public IMTextView timeView;
			public IMTextView dateView;
			public IMTextView jobView;

		}

		private static final class ViewWithResumeHolder {
			public IMTextView nameView;
			public IMTextView timeView;
			public IMTextView dateView;
			public IMTextView jobView;
			public IMTextView infoView;
			public IMImageView callButton;
		}
		
		private static final class ViewResumeCloseHolder {
			public IMTextView nameView;
			public IMTextView infoView;
		}

		/**
		 * Appends to the stored list without notifying, so the caller must refresh.
		 */
		public void appendToList(ArrayList<JobResumeListItemVo> al) {
	        mArrayList.addAll(al);
		}
		
		/**
		 * Keeps the caller's list reference, not a copy, and refreshes the view.
		 */
		public void setListData(ArrayList<JobResumeListItemVo> al) {
			mArrayList = al;
			notifyDataSetChanged();
	    }
		
		/**
		 * Removes only the first element identical by reference to vo, and does not refresh the
		 * view.
		 */
		public void deleteFromList(JobResumeListItemVo vo) {
	       for(int i=0;i<mArrayList.size();i++) {
	    	   if (mArrayList.get(i) == vo) {
	    		   mArrayList.remove(i);
	    		   break;
				}
	       }
	    }

	}
