/*
 * Feeds a ListView with rows built from LifeInfoManagerListItemVo items, one
 * life_info_manager_list_item view per entry. getView inflates a row only when no recycled view is
 * given and keeps its children in a ViewHolder stored as the view's tag. On later calls it only
 * rebinds text and icon visibility. setData swaps in a new list, appendData grows the current one
 * and deleteFromList removes one entry. None of them notifies observers, so callers refresh the
 * list view after changing data.
 */
package air.com.wuba.bangbang.life.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.life.model.vo.LifeInfoManagerListItemVo;
import air.com.wuba.bangbang.life.utils.TimeUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMTextView;

import java.util.ArrayList;
import java.util.Date;

public class LifeDetailListAdapter extends BaseAdapter{
	
	public Context mContext;
	/**
	 * Starts empty, so getCount returns 0 before setData; setData then replaces this reference
	 * with the caller's list instead of copying it.
	 */
	private ArrayList<LifeInfoManagerListItemVo> mArrayList;
	
	public LifeDetailListAdapter(Context ctx){
		mArrayList = new ArrayList<LifeInfoManagerListItemVo>();
		mContext = ctx;
	}

	@Override
	public int getCount() {
		return mArrayList.size();
	}

	@Override
	public LifeInfoManagerListItemVo getItem(int position) {
		return mArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift after deleteFromList removes an earlier item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means nothing can be recycled, so the children are looked up once and
		// the holder is cached as the tag to skip findViewById on reuse.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.life_info_manager_list_item,null );
			holder = new ViewHolder();
			
			holder.titleView = (IMTextView)convertView.findViewById(R.id.shenghuo_info_manager_item_title);
	    	holder.yesterdayView = (IMTextView)convertView.findViewById(R.id.shenghuo_info_manager_item_yeaterdayview);
	    	holder.timeView = (IMTextView)convertView.findViewById(R.id.shenghuo_info_manager_item_time);
	    	holder.vipIcon = (IMImageView)convertView.findViewById(R.id.shenghuo_info_manager_item_vip_icon);
	    	holder.priorityIcon = (IMImageView)convertView.findViewById(R.id.shenghuo_info_manager_item_priority_icon);
	    	holder.mDing = (IMImageView)convertView.findViewById(R.id.common_info_management_item_ding);
			holder.mJing = (IMImageView)convertView.findViewById(R.id.common_info_management_item_jing);
			holder.mZhi = (IMImageView)convertView.findViewById(R.id.common_info_management_item_zhi);
	    	convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}    

		LifeInfoManagerListItemVo vo = mArrayList.get(position);
		
		// Category goes in brackets before the title, e.g. cateName "A" and title "B" give "[A]B".
		holder.titleView.setText("["+vo.cateName+ "]" + vo.title);
    	holder.yesterdayView.setText(mContext.getString(R.string.life_yesterday_view) +":" + vo.yesterdayView);
    	holder.timeView.setText(TimeUtils.compareTodayAndFormatString(new Date(vo.time)));
    	// Each icon is set in both branches because a recycled row still carries the previous
    	// item's visibility.
    	if(vo.vipPost == 0){
    		holder.vipIcon.setVisibility(View.GONE);
    	}else{
    		holder.vipIcon.setVisibility(View.VISIBLE);
    	}
    	if(vo.promote == 0){
    		holder.priorityIcon.setVisibility(View.GONE);
    	}else{
    		holder.priorityIcon.setVisibility(View.VISIBLE);
    	}
    	
    	holder.mDing.setVisibility(vo.getBusinessProductDelegateVo().isTop() ? View.VISIBLE : View.GONE);
    	holder.mZhi.setVisibility(vo.getBusinessProductDelegateVo().isAdvt() ? View.VISIBLE : View.GONE);
    	holder.mJing.setVisibility(vo.getBusinessProductDelegateVo().isCpc() ? View.VISIBLE : View.GONE);

		return convertView;
	}
	
	
	private static final class ViewHolder {

		public IMTextView yesterdayView;
		public IMTextView titleView;
		public IMTextView timeView;
		public IMImageView vipIcon;
		public IMImageView priorityIcon;
		
		public IMImageView mDing;
		public IMImageView mJing;
		public IMImageView mZhi;
		public View convertView;
	}
	
	public void deleteFromList(LifeInfoManagerListItemVo vo){
		for(int i = 0; i < mArrayList.size() ;i++){
			// Matches by reference, not equals, and stops at the first hit, so only that exact
			// instance is removed.
			if(mArrayList.get(i) == vo){
				mArrayList.remove(i);
				break;
			}
		}
	}
	
	/**
	 * The raw type skips element checks, so a non-item element fails with ClassCastException when
	 * getView reads it.
	 */
	public void setData(ArrayList ar){
		mArrayList = ar;
	}
	
	public void appendData(ArrayList<LifeInfoManagerListItemVo> appendArray){
		mArrayList.addAll(appendArray);
	}
}
