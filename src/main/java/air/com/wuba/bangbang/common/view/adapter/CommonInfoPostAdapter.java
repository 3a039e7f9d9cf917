/*
 * Supplies the row layout, a view holder, row binding and a menu of four actions per post for a
 * PostInfo list built on AbstractExpandListItemAdapter. generateHolder looks up the views in a row
 * made by generateHeaderView. renderViewByHolder fills that holder from one PostInfo: title,
 * conversation-style time, a state label, yesterday's visit count and three badges taken from the
 * post's BusinessProductDelegateVo. generateOptionArrayByVo builds the action rows, each carrying
 * the post as its data.
 */
package air.com.wuba.bangbang.common.view.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.business.model.vo.BusinessProductDelegateVo;
import air.com.wuba.bangbang.common.model.bean.post.PostInfo;
import air.com.wuba.bangbang.common.utils.DateUtil;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.component.expandablelist.AbstractExpandListItemAdapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.IMImageView;

import java.util.ArrayList;

public class CommonInfoPostAdapter extends AbstractExpandListItemAdapter {

	public CommonInfoPostAdapter(Context ctx) {
		super(ctx);
		// Matches the four entries returned by generateOptionArrayByVo.
		setOptionRowCount(4);
	}

	@Override
	public View generateHeaderView() {
		Logger.d(this.getClass().getSimpleName(), "generateHeaderView");
		return View.inflate(mContext,
				R.layout.common_activity_infomation_management_list_item, null);
	}

	@Override
	public Object generateHolder(View convertView) {
		Logger.d(this.getClass().getSimpleName(), "generateHolder");
		Holder holder = new Holder();
		holder.mTitle = (TextView) convertView
				.findViewById(R.id.infomation_management_item_title);
		holder.mTime = (TextView) convertView
				.findViewById(R.id.infomation_management_item_time);
		holder.mState = (TextView) convertView
				.findViewById(R.id.infomation_management_item_state);
		holder.mYestodayCount = (TextView) convertView
				.findViewById(R.id.infomation_management_item_yestodayCount);
		holder.mDing = (IMImageView) convertView
				.findViewById(R.id.common_info_management_item_ding);
		holder.mJing = (IMImageView) convertView
				.findViewById(R.id.common_info_management_item_jing);
		holder.mZhi = (IMImageView) convertView
				.findViewById(R.id.common_info_management_item_zhi);

		return holder;
	}

	@Override
	public void renderViewByHolder(Object oVo, Object oholder) {
		// Both arguments are untyped; anything other than a PostInfo and this adapter's Holder
		// throws ClassCastException.
		PostInfo postInfo = (PostInfo) oVo;
		Holder holder = (Holder) oholder;
		holder.mTitle.setText(postInfo.getTitle());

		Long unFomateTime = postInfo.getTime();
		String fomateTime = DateUtil.formatConversationDate(unFomateTime);
		holder.mTime.setText(fomateTime);
		// getState() is unboxed here, so a null state throws NullPointerException.
		holder.mState.setText(stateString(postInfo.getState().intValue()));
		holder.mYestodayCount.setText("昨日浏览:"
				+ postInfo.getYesterdayVisitCount());

		// Must not be null; its three flags decide which of the top, advertising and CPC badges
		// are visible.
		BusinessProductDelegateVo bvo = postInfo
				.getBusinessProductDelegateVo();
		holder.mDing.setVisibility(bvo.isTop() ? View.VISIBLE : View.GONE);
		holder.mZhi.setVisibility(bvo.isAdvt() ? View.VISIBLE : View.GONE);
		holder.mJing
				.setVisibility(bvo.isCpc() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Maps a numeric post state to its label: 3 is under review, 2 is expired, 1, 5 and 11 are
	 * showing, and 0 is closed. Any other code, such as 4 or -1, falls to the default and reads as
	 * deleted.
	 */
	private String stateString(int state) {
		String stateStr = "";
		switch (state) {
		case 3:
			stateStr = "审核中";
			break;
		case 2:
			stateStr = "已过期";
			break;
		case 1:
		case 5:
		case 11:
			stateStr = "显示中";
			break;
		case 0:
			stateStr = "已关闭";
			break;
		default:
			stateStr = "已删除";
			break;
		}
		return stateStr;
	}

	@Override
	public ArrayList<RowItemData> generateOptionArrayByVo(Object vo) {
		ArrayList<RowItemData> al = new ArrayList<RowItemData>();
		PostInfo info = (PostInfo) vo;

		// The key string tells the option handler which action was picked, and data points back to
		// the same post so the handler can act on it.
		RowItemData r2 = new AbstractExpandListItemAdapter.RowItemData();
		r2.title = mContext.getResources().getString(R.string.view);
		r2.icon = R.drawable.list_item_look_black;
		r2.key = "view";
		r2.data = vo;
		al.add(r2);

		RowItemData r3 = new RowItemData();
		r3.title = mContext.getResources().getString(R.string.share);
		r3.icon = R.drawable.list_item_share_black;
		r3.key = "share";
		r3.data = vo;
		al.add(r3);

		RowItemData r4 = new RowItemData();
		r4.title = mContext.getResources().getString(R.string.delete);
		r4.icon = R.drawable.list_item_close_black;
		r4.key = "delete";
		r4.data = vo;
		al.add(r4);

		RowItemData r5 = new RowItemData();
		r5.title = mContext.getResources().getString(R.string.promotion);
		r5.icon = R.drawable.list_item_promotion_black;
		r5.key = "promotion";
		r5.data = vo;
		al.add(r5);

		return al;
	}

	private static class Holder {

		public TextView mTitle;
		public TextView mTime;
		public TextView mState;
		public TextView mYestodayCount;
		public IMImageView mDing;
		public IMImageView mZhi;
		public IMImageView mJing;
	}
}
