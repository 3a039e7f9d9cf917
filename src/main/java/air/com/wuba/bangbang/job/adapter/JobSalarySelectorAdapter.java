/*
 * Shows salary options as OptionsView rows, each carrying the option's id and selected flag. Each
 * row is labelled with its salary text plus a "/月" suffix unless the text is "面议". setData swaps
 * the list without calling notifyDataSetChanged.
 */
package air.com.wuba.bangbang.job.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.job.model.vo.JobSalaryVo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.other.OptionsView;

import java.util.ArrayList;

public class JobSalarySelectorAdapter extends BaseAdapter{
	
	private Context mContext;
	/**
	 * Starts empty, so getCount is 0 before setData.
	 */
	private ArrayList<JobSalaryVo> mArr=new ArrayList<JobSalaryVo>();
	private LayoutInflater mInflater;
	
	public JobSalarySelectorAdapter(Context ctx){
		mContext = ctx;
		mInflater=LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return mArr.size();
	}

	@Override
	public Object getItem(int position) {
		return mArr.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String optionName;
		if(null ==convertView){
			// Rows are built in code rather than inflated, and no holder is kept; each bind casts
			// the view back to OptionsView.
			convertView=new OptionsView(mContext,false,false);
			
		}
		((OptionsView) convertView).setTextSizeStyle(R.dimen.normal_text);
		JobSalaryVo cur = getData().get(position);
		
		if (cur.getSalaryStr().equals("面议")) {
			optionName = cur.getSalaryStr();
		}else{
			// For example, "3000-5000" becomes "3000-5000/月".
			optionName = cur.getSalaryStr() +"/月";
		}
		((OptionsView) convertView).setOptionName(optionName);
		((OptionsView) convertView).setOptionId(cur.getSalaryId());
		((OptionsView) convertView).setIsChecked(cur.isSelected());
		
		return convertView;
	}
	
	public void setData(ArrayList<JobSalaryVo> data) {
		mArr = data;
	}
	
	public ArrayList<JobSalaryVo> getData(){
		return mArr;
	}
	
	private static class ViewHolder{
		public IMTextView mTitle;
	}

}
