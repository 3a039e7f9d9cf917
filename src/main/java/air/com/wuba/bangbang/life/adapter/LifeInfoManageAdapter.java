/*
 * Binds a caller-supplied list of LifeInfoManagerListItemVo to life_info_manager_list_item rows
 * for a ListView. The constructor keeps the list and a LayoutInflater for later inflation. getView
 * inflates a row only when no recycled view is passed and caches its children in a ViewHolder tag.
 * It then fills the title, yesterday count, time, and the VIP, priority and three marker icons
 * from the item at that position. setData only swaps the list reference.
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

public class LifeInfoManageAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;

	private ArrayList<LifeInfoManagerListItemVo> mData;
	
	public LifeInfoManageAdapter(Context context,
			ArrayList<LifeInfoManagerListItemVo> data) {
		mContext = context;
		// Held by reference, not copied: a null list makes getCount throw, and the owner's later
		// edits show on the next redraw.
		mData = data;
		mInflater = LayoutInflater.from(mContext);

	}

	public void setData(ArrayList<LifeInfoManagerListItemVo> data) {
		mData = data;
	}

	public int getCount() {

		return mData.size();
	}

	public Object getItem(int position) {

		return mData.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Inflation and view lookups happen only for a fresh row; a recycled row brings its holder
		// back through getTag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.life_info_manager_list_item, null);

			holder=new ViewHolder();
			
			holder.mTitleView = (IMTextView)convertView.findViewById(R.id.shenghuo_info_manager_item_title);
			holder.mYesterdayView = (IMTextView)convertView.findViewById(R.id.shenghuo_info_manager_item_yeaterdayview);
			holder.mTimeView = (IMTextView)convertView.findViewById(R.id.shenghuo_info_manager_item_time);
			holder.mVipIcon = (IMImageView)convertView.findViewById(R.id.shenghuo_info_manager_item_vip_icon);
			holder.mPriorityIcon = (IMImageView)convertView.findViewById(R.id.shenghuo_info_manager_item_priority_icon);
			holder.mDing = (IMImageView)convertView.findViewById(R.id.common_info_management_item_ding);
			holder.mZhi = (IMImageView)convertView.findViewById(R.id.common_info_management_item_zhi);
			holder.mJing = (IMImageView)convertView.findViewById(R.id.common_info_management_item_jing);

			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final LifeInfoManagerListItemVo vo = mData.get(position);
		
		// Category in brackets precedes the title, e.g. "[A]B" for cateName "A" and title "B".
		holder.mTitleView.setText("["+vo.cateName+ "]" + vo.title);
		
		holder.mYesterdayView.setText(mContext.getString(R.string.life_yesterday_view) + ":"+ vo.yesterdayView);
		
		// vo.time is taken as milliseconds since the epoch.
		holder.mTimeView.setText(TimeUtils.compareTodayAndFormatString(new Date(vo.time)));
		
		// Both branches set visibility because recycled rows keep the last item's state.
		if(vo.vipPost == 0){
			holder.mVipIcon.setVisibility(View.GONE);
		}else{
			holder.mVipIcon.setVisibility(View.VISIBLE);
		}
		
		if(vo.promote == 0){
			holder.mPriorityIcon.setVisibility(View.GONE);
		}else{
			holder.mPriorityIcon.setVisibility(View.VISIBLE);
		}
		
		// The three marker icons follow the isTop, isAdvt and isCpc flags of the object
		// getBusinessProductDelegateVo returns.
		holder.mDing.setVisibility(vo.getBusinessProductDelegateVo().isTop() ? View.VISIBLE : View.GONE);
    	holder.mZhi.setVisibility(vo.getBusinessProductDelegateVo().isAdvt() ? View.VISIBLE : View.GONE);
    	holder.mJing.setVisibility(vo.getBusinessProductDelegateVo().isCpc() ? View.VISIBLE : View.GONE);

		return convertView;
	}
	
	
	private static final class ViewHolder {

		public IMTextView mTitleView;
		public IMTextView mYesterdayView;
		public IMTextView mTimeView;
		public IMImageView mVipIcon;
		public IMImageView mPriorityIcon;
		
		public IMImageView mDing;
		public IMImageView mJing;
		public IMImageView mZhi;
	}
}
