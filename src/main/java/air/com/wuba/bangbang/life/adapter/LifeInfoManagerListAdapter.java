/*
 * Supplies rows for an expandable list built on AbstractExpandListItemAdapter. generateHeaderView
 * inflates the row layout, generateHolder collects its child views, and renderViewByHolder fills
 * them from a LifeInfoManagerListItemVo. generateOptionArrayByVo builds the action entries offered
 * for that item. The screen width read once in the constructor caps the title width of every
 * rendered row. deleteFromList removes an item from the list arr inherited from the base class.
 */
package air.com.wuba.bangbang.life.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.business.model.vo.BusinessProductDelegateVo;
import air.com.wuba.bangbang.common.utils.DensityUtil;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.component.expandablelist.AbstractExpandListItemAdapter;
import air.com.wuba.bangbang.life.model.vo.LifeInfoManagerListItemVo;
import air.com.wuba.bangbang.life.utils.TimeUtils;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMTextView;

import java.util.ArrayList;
import java.util.Date;

public class LifeInfoManagerListAdapter extends AbstractExpandListItemAdapter{
	
	/**
	 * Pixel width of the default display, read once in the constructor and reused for every row.
	 */
	private int screenWidth;
	
	
	public LifeInfoManagerListAdapter(Context ctx) {
		super(ctx);
		WindowManager wm = (WindowManager) ctx.getSystemService(ctx.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
	}
	
	
	@Override
	public View generateHeaderView() {
		return View.inflate(mContext, R.layout.life_info_manager_list_item, null);
	}

	@Override
	public Object generateHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.titleView = (IMTextView)convertView.findViewById(R.id.shenghuo_info_manager_item_title);
    	holder.yesterdayView = (IMTextView)convertView.findViewById(R.id.shenghuo_info_manager_item_yeaterdayview);
    	holder.timeView = (IMTextView)convertView.findViewById(R.id.shenghuo_info_manager_item_time);
    	holder.vipIcon = (IMImageView)convertView.findViewById(R.id.shenghuo_info_manager_item_vip_icon);
    	holder.priorityIcon = (IMImageView)convertView.findViewById(R.id.shenghuo_info_manager_item_priority_icon);

    	holder.mDing = (IMImageView)convertView.findViewById(R.id.common_info_management_item_ding);
    	holder.mJing = (IMImageView)convertView.findViewById(R.id.common_info_management_item_jing);
    	holder.mZhi = (IMImageView)convertView.findViewById(R.id.common_info_management_item_zhi);
    	// Kept so renderViewByHolder can log the row's width.
    	holder.convertView = convertView;
		return holder;
	}


	@Override
	public void renderViewByHolder(Object data, Object viewHolder) {
		LifeInfoManagerListAdapter.ViewHolder holder = (LifeInfoManagerListAdapter.ViewHolder) viewHolder;
		LifeInfoManagerListItemVo vo = (LifeInfoManagerListItemVo) data;
		
		holder.titleView.setText("["+vo.cateName+ "]" + vo.title);
    	holder.yesterdayView.setText(mContext.getString(R.string.life_yesterday_view) +":" + vo.yesterdayView);
    	holder.timeView.setText(TimeUtils.compareTodayAndFormatString(new Date(vo.time)));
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
    	
    	BusinessProductDelegateVo bvo = vo.getBusinessProductDelegateVo();
    	
    	holder.mDing.setVisibility(bvo.isTop() ? View.VISIBLE : View.GONE);
    	holder.mZhi.setVisibility(bvo.isAdvt() ? View.VISIBLE : View.GONE);
    	holder.mJing.setVisibility(bvo.isCpc() ? View.VISIBLE : View.GONE);
		
		// maxW leaves room beside the title: screen width minus DensityUtil.dip2px(mContext, 100).
		// For example, a 1080-pixel screen with a dip2px result of 300 caps the title at 780
		// pixels.
		int maxW = screenWidth - DensityUtil.dip2px(mContext, 100);
		
		// Only logs the widths; nothing here feeds back into layout.
		Logger.d("liftInfoMgr", maxW, holder.convertView.getWidth(), 
				DensityUtil.dip2px(mContext, 15), holder.timeView.getWidth());
		
		holder.titleView.setMaxWidth(maxW);
	}


	@Override
	public ArrayList<RowItemData> generateOptionArrayByVo(Object vo) {
		
		LifeInfoManagerListItemVo v = (LifeInfoManagerListItemVo)vo;
		
		// The three arrays are parallel, so index i gives one option's label, icon and key. An
		// option must sit at the same index in all three, or the length check below throws an
		// Error.
		int[] labelArr = {R.string.view,R.string.priority,R.string.refresh,R.string.yuyue, R.string.delete, R.string.share,R.string.promotion};
		int[] iconArr = {R.drawable.list_item_look_black,R.drawable.life_priority_item_icon_black,
				R.drawable.list_item_update_black,R.drawable.life_yuyue_update_item_icon_black,
				R.drawable.list_item_close_black,R.drawable.list_item_share_black,R.drawable.list_item_promotion_black};
		String[] keyArr = {"view","priority","refresh","yuyue","delete","share","promotion"};
		if((labelArr.length != iconArr.length) || (iconArr.length != keyArr.length)){
			throw new Error("生成操作选项数组长度不一致.....");
		}
		ArrayList<RowItemData> al = new ArrayList<RowItemData>();
		for(int i=0;i<iconArr.length;i++){
			RowItemData r = new RowItemData();
			r.title=mContext.getString(labelArr[i]);
			r.icon=iconArr[i];
			r.data=vo;
			r.key=keyArr[i];
			// Items with vipPost 0 get neither the priority nor the yuyue option; continue skips
			// adding that row.
			if(v.vipPost ==0){
				if(r.key.equals("priority")|| r.key.equals("yuyue")){
					continue;
				}
			}
			// Priority is also dropped unless allowpromote is exactly 1.
			if(v.allowpromote != 1){
				if(r.key.equals("priority")){
					continue;
				}
					
			}
			// The yuyue title depends on refresh and promote. refresh 0 gives the first literal;
			// otherwise promote 0 gives the second. Otherwise refresh 1 gives the first and any
			// other value the second, e.g. refresh 2 with promote 1 yields the second.
			if(r.key.equals("yuyue")){
				if(v.refresh==0){
					r.title="预约刷新"; 
				}else{
					if(v.promote==0){
						r.title="取消预约"; 
					}else{
						if(v.refresh==1){
							r.title="预约刷新"; 
						}else{
							r.title="取消预约"; 
						}
					}
				}
			}
			// The priority title depends only on promote: 0 gives the first literal and any other
			// value the second, replacing the label set above.
			if(r.key.equals("priority")){
				if(v.promote==0){
					r.title="优先推送"; 
				}else{
					r.title="取消推送"; 
				}
			}
			al.add(r);
		}
		// With vipPost 0 the list holds five rows; with vipPost 1 and allowpromote 0 it holds six;
		// otherwise all seven.
		return al;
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
		// Compares by reference and removes only the first match from the inherited arr.
		for(int i = 0; i < arr.size() ;i++){
			if(arr.get(i) == vo){
				arr.remove(i);
				break;
			}
		}
	}
    
}
