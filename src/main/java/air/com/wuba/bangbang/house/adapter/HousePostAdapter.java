/*
 * Fills in the hooks of an expandable-list item base class for a user's posts. It inflates the
 * header row, caches that row's views in a Holder, and renders a PostInfo into the Holder. It also
 * builds the option rows shown when an item is expanded. Title, time, a state label, yesterday's
 * view count and three badges come from the post. The promotion options and badges both depend on
 * the post's BusinessProductDelegateVo.
 */
package air.com.wuba.bangbang.house.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.business.model.vo.BusinessProductDelegateVo;
import air.com.wuba.bangbang.common.model.bean.post.PostInfo;
import air.com.wuba.bangbang.common.utils.DateUtil;
import air.com.wuba.bangbang.common.view.component.expandablelist.AbstractExpandListItemAdapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.IMImageView;

import java.util.ArrayList;

public class HousePostAdapter extends AbstractExpandListItemAdapter {

	public HousePostAdapter(Context ctx) {
		super(ctx);
	}
	private View.OnClickListener refreshBtnClickListener;
	
	public void setRefreshBtnClickListener(View.OnClickListener refreshBtnClickListener) {
		this.refreshBtnClickListener = refreshBtnClickListener;
	}

	@Override
	public View generateHeaderView() {
		//主界面标签的生成
		return View.inflate(mContext, R.layout.house_activity_infomation_management_list_item, null);
	}

	@Override
	public Object generateHolder(View convertView) {
		//主界面标签部分的赋值
		Holder holder = new Holder();
		// Each view is found once here so that renderViewByHolder can fill the row without
		// searching the layout again.
		holder.mTitle = (TextView)convertView.findViewById(R.id.infomation_management_item_title);
		holder.mTime = (TextView)convertView.findViewById(R.id.infomation_management_item_time);
		holder.mState = (TextView)convertView.findViewById(R.id.infomation_management_item_state);
		holder.mYestodayCount = (TextView)convertView.findViewById(R.id.infomation_management_item_yestodayCount);
		holder.mDing = (IMImageView)convertView.findViewById(R.id.common_info_management_item_ding);
		holder.mJing = (IMImageView)convertView.findViewById(R.id.common_info_management_item_jing);
		holder.mZhi = (IMImageView)convertView.findViewById(R.id.common_info_management_item_zhi);
		return holder;
	}

	@Override
	public void renderViewByHolder(Object oVo, Object oholder) {
		// Both casts assume the base class passes the Holder made by generateHolder and a PostInfo
		// item; any other type throws ClassCastException.
		Holder holder = (Holder)oholder;
		PostInfo postInfo = (PostInfo)oVo;
		holder.mTitle.setText(postInfo.getTitle());
		
		//时间转换
        Long unFomateTime = postInfo.getTime();
		String fomateTime = DateUtil.formatConversationDate(unFomateTime);
		holder.mTime.setText(fomateTime);
		holder.mState.setText(stateString(postInfo.getState()));
		// The label means "yesterday's views", with the count appended.
		holder.mYestodayCount.setText("昨日浏览"+postInfo.getYesterdayVisitCount());
		BusinessProductDelegateVo bvo = postInfo.getBusinessProductDelegateVo();
		// Each badge is set to either VISIBLE or GONE on every bind, so a recycled row never keeps
		// a badge from the previous post. Top, advt and cpc drive the three badges.
		holder.mDing.setVisibility(bvo.isTop() ?View.VISIBLE :View.GONE);
		holder.mZhi.setVisibility(bvo.isAdvt() ?View.VISIBLE:View.GONE);
		holder.mJing.setVisibility(bvo.isCpc() ?View.VISIBLE:View.GONE);
	}

	@Override
	public ArrayList<RowItemData> generateOptionArrayByVo(Object vo) {
		// The label, icon and key arrays are parallel, so index i in each describes the same
		// option; the check below throws an Error if their lengths ever differ.
		int[] labelArr = {R.string.business_product_set_top,R.string.business_product_set_intelligence,
				R.string.business_product_set_precision,R.string.modification,R.string.view,R.string.delete,R.string.share};
		int[] iconArr = {
				R.drawable.list_item_top,
				R.drawable.list_item_intelligent_promote,
				R.drawable.list_item_accurate_promote,
				R.drawable.list_item_modify,
				R.drawable.list_item_see_details,
				R.drawable.list_item_delete,
				R.drawable.list_item_share};
		String[] keyArr = {"set_top","intelligence_pro","precision_pro","modify","view","delete","share"};
		
		if((labelArr.length != iconArr.length) ||(iconArr.length != keyArr.length)){
			throw new Error("生成操作选项数组长度不一致.....");
		}
		ArrayList<RowItemData> al = new ArrayList<RowItemData>();
		
		// One RowItemData is built per option, with its title resolved from the string resource
		// and the whole post attached as data.
		for(int i = 0; i< iconArr.length; i++){
			RowItemData r = new RowItemData();
			r.title = mContext.getString(labelArr[i]);
			r.icon = iconArr[i];
			r.data = vo;
			r.key = keyArr[i];
			// Modify, view, delete and share are always offered.
			if("view".equals(r.key) || "share".equals(r.key) ||"delete".equals(r.key) || "modify".equals(r.key) || "refresh".equals(r.key)){
				al.add(r);
			}else{
				// Each promotion option is kept only when its matching permission is set:
				// precision_pro needs isCanCpc, set_top needs isCanTop, and intelligence_pro needs
				// isCanAdvt. For example, with only isCanTop true, the result is set_top, modify,
				// view, delete and share, in that order.
				BusinessProductDelegateVo bizVO = ((PostInfo)vo).getBusinessProductDelegateVo();
				if(bizVO.isCanCpc() && "precision_pro".equals(r.key)){
					al.add(r);
				}else if(bizVO.isCanTop() && "set_top".equals(r.key)){
					al.add(r);
				}else if (bizVO.isCanAdvt() && "intelligence_pro".equals(r.key)) {
					al.add(r);
			}
			}
		}
		
		
		return al;
	}
	
	
	/**
	 * Maps a post state code to its label. Codes 1, 5 and 11 give "showing", 2 gives "expired", 3
	 * gives "under review" and 0 gives "closed". Any other code, such as 4, falls to "deleted".
	 */
	private String stateString(int state){
		String stateStr = "";
		switch(state){
		case 1:
			stateStr = "显示中";
			break;
		case 11:
			stateStr = "显示中";
			break;	
		case 2:
			stateStr = "已过期";
			break;
		case 3:
			stateStr = "审核中";
			break;
		case 5:
			stateStr = "显示中";
			break;
		case 0:
			stateStr = "已关闭";
			break;
		default :
			stateStr ="已删除";
			break;
		}
		return stateStr;
	}
	
	private static class Holder{
		private TextView mTitle;
		private TextView mTime;
		private TextView mState;
		private TextView mYestodayCount;
		public IMImageView mDing;
		public IMImageView mJing;
		public IMImageView mZhi;
	}

}
