/*
 * Binds talent records into rows with a name, a selection or receive icon, and either a distance
 * line or a resume summary, depending on isresume. One click listener serves the check area, the
 * check icon and the whole row. Each of those views carries its row position as its tag, so the
 * listener can map a click to an index in the list passed to the constructor or setListData.
 * Distances arrive as metre strings and are shown in metres, or in kilometres with one decimal.
 */
package air.com.wuba.bangbang.job.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.job.model.vo.JobTalentSelectionVo;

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

public class JobTalentsNearbyAdapter extends BaseAdapter{
	
	private Context mContext;
	private int mRes;
	private ArrayList<JobTalentSelectionVo> mDataArray=new ArrayList<JobTalentSelectionVo>();
	private OnClickListener mOnclickListener;
	
	/**
	 * Leaves context, layout and listener unset; only the four-argument constructor supplies what
	 * getView needs.
	 */
	public JobTalentsNearbyAdapter (){
	}
	
	public JobTalentsNearbyAdapter (Context context,int res,ArrayList<JobTalentSelectionVo> array,OnClickListener onclickListener){
		mContext=context;
		// Layout resource inflated for each new row; it must contain every id looked up in
		// getView.
		mRes=res;
		mDataArray=array;
		mOnclickListener=onclickListener;
	}
	
	@Override
	public int getCount() {
		return mDataArray.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(null ==convertView){
			convertView=LayoutInflater.from(mContext).inflate(mRes, null);
			holder = new Holder();
			
			holder.mCheckLayout=(IMRelativeLayout) convertView.findViewById(R.id.job_talents_optimization_item_check_layout);
			holder.mReceiveIcon=(IMImageView) convertView.findViewById(R.id.job_talents_optimization_item_receive_icon);
			holder.mCheckIcon=(IMImageView) convertView.findViewById(R.id.job_talents_optimization_item_check_icon);
			holder.mItem	=(IMLinearLayout) convertView.findViewById(R.id.job_talents_optimization_item);
			holder.mName=(IMTextView) convertView.findViewById(R.id.job_talents_optimization_item_name);
			holder.mJobObjective=(IMTextView) convertView.findViewById(R.id.job_talents_optimization_item_jobobjective);
			holder.mDistance=(IMTextView) convertView.findViewById(R.id.job_talents_optimization_item_distance);
			holder.mDistanceBack=(IMTextView) convertView.findViewById(R.id.job_talents_optimization_item_distance_back);
			
		} else {
			holder=(Holder) convertView.getTag();
		}
		
		JobTalentSelectionVo vo=mDataArray.get(position);
		holder.mName.setText(vo.name);  //名字
		
		Logger.d("JobTalentsOptimizationAdapter", "isPush:",vo.ispush);
		
		// For pushed items both icons are hidden whatever showReceive says, and GONE also removes
		// the space they take in the layout.
		if (vo.ispush) {                              // 是推荐的简历
			if(vo.showReceive){
				holder.mReceiveIcon.setVisibility(View.GONE);                
				holder.mCheckIcon.setVisibility(View.GONE);
			}
			else{
				holder.mReceiveIcon.setVisibility(View.GONE);
				holder.mCheckIcon.setVisibility(View.GONE);
			}
		}else {
			// Every branch sets both icons' visibility, so a recycled row never keeps the previous
			// row's icon state.
			if (vo.selected) {
				holder.mCheckIcon.setImageResource(R.drawable.option_checked);  //  选中
			} else {
				holder.mCheckIcon.setImageResource(R.drawable.option_check);  //  未选中
			}
			holder.mReceiveIcon.setVisibility(View.INVISIBLE);
			holder.mCheckIcon.setVisibility(View.VISIBLE);
		}
		// When isresume is 0, the formatted distance goes in mDistanceBack and the focus job in
		// mDistance; otherwise mDistance shows the resume summary and mJobObjective shows the
		// wanted job.
		if(vo.isresume==0){
			
			holder.mDistanceBack.setText(formatUnit(vo.distance));
			holder.mDistance.setText(mContext.getString(R.string.job_jobobjective_nearby)+vo.focusjob+mContext.getString(R.string.job_post_nearby));
			holder.mJobObjective.setVisibility(View.GONE);
			holder.mDistanceBack.setVisibility(View.VISIBLE);
		}else{
			holder.mDistance.setText(vo.position +  "/"+vo.sex+"/"+vo.age+"/"+vo.educational);   // 工作几年/性别/年龄/学历
			holder.mJobObjective.setText(mContext.getString(R.string.job_jobobjective_nearby)+vo.applyjob+mContext.getString(R.string.job_post_nearby));  // 求职志向 
			holder.mJobObjective.setVisibility(View.VISIBLE);
			holder.mDistanceBack.setVisibility(View.GONE);
		}
		holder.mCheckLayout.setOnClickListener(mOnclickListener);
		holder.mCheckIcon.setOnClickListener(mOnclickListener);
		holder.mItem.setOnClickListener(mOnclickListener);
		
		// These positions stay valid only until the list changes and getView runs again for the
		// row.
		holder.mCheckLayout.setTag(position);
		holder.mCheckIcon.setTag(position);
		holder.mItem.setTag(position);
		holder.mDistanceBack.setTag(position);
		// The holder is stored on every call, not only on inflation; the first call stores it
		// before any reuse reads it back.
		convertView.setTag(holder);
		return convertView;
	}
	/**
	 * Parses metres. Values under 1000 are shown as given with the metre unit resource, and larger
	 * ones in kilometres; for example, "1234" gives 1.234, which "###.0" formats as "1.2千米". A
	 * non-numeric string throws NumberFormatException.
	 */
	private String formatUnit(String distance){
		float num=Float.parseFloat(distance)/1000;
		String formatStr;
		if(num<1){
			formatStr=distance+mContext.getString(R.string.job_distance_unit_m);
		}else{
			DecimalFormat df = new DecimalFormat("###.0");//保留一位小数
			String newNum = df.format(num); 
			formatStr=newNum+"千米";
		}
		return formatStr;
	}
	
	/**
	 * Replaces the list by reference and refreshes the view.
	 */
	public void setListData(ArrayList<JobTalentSelectionVo> dataArr){
		mDataArray=dataArr;
		notifyDataSetChanged();
	}
	
	private static class Holder{
		private  IMRelativeLayout mCheckLayout;
		private  IMImageView mReceiveIcon;
		private  IMImageView mCheckIcon;
		private  IMLinearLayout  mItem;
		private  IMTextView mName;
		private  IMTextView mJobObjective;
		private  IMTextView mDistance;
		private  IMTextView mDistanceBack;
	}

}
