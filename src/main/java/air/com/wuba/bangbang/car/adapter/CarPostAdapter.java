/*
 * Supplies an expandable post list with what its base class asks for: the row layout, a Holder of
 * that row's views, the binding of one PostInfo into a Holder, and the option rows offered for
 * that post. Binding fills in the title, the formatted time, a state label, the visit count, an
 * optional bound QR code line and three promotion icons. The option list is built from three
 * parallel arrays of labels, icons and keys. It is then filtered by the post's state and by its QR
 * and promotion flags.
 */
package air.com.wuba.bangbang.car.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.business.model.vo.BusinessProductDelegateVo;
import air.com.wuba.bangbang.common.model.bean.post.PostInfo;
import air.com.wuba.bangbang.common.utils.DateUtil;
import air.com.wuba.bangbang.common.view.component.expandablelist.AbstractExpandListItemAdapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;

import java.util.ArrayList;

public class CarPostAdapter extends AbstractExpandListItemAdapter {
	private View.OnClickListener mOnclickListener;

	public CarPostAdapter(Context ctx) {
		super(ctx);
	}

	/**
	 * Inflates without a parent, so the layout's root gets no layout params from a container here.
	 */
	@Override
	public View generateHeaderView() {
		return View.inflate(mContext, R.layout.car_post_list_item, null);
	}

	@Override
	public Object generateHolder(View convertView) {
		Holder holder = new Holder();
		holder.mTitle = (TextView) convertView
				.findViewById(R.id.infomation_management_item_title);

		holder.mTime = (TextView) convertView
				.findViewById(R.id.infomation_management_item_time);

		holder.mState = (TextView) convertView
				.findViewById(R.id.infomation_management_item_state);
		holder.mYestodayCount = (TextView) convertView
				.findViewById(R.id.infomation_management_item_yestodayCount);
		holder.mQRCodeLayout = (IMLinearLayout) convertView
				.findViewById(R.id.infomation_management_item_qrcode_layout);
		holder.mQRCode = (IMTextView) convertView
				.findViewById(R.id.infomation_management_item_qrcode);
		holder.mDing = (IMImageView) convertView
				.findViewById(R.id.common_info_management_item_ding);
		holder.mJing = (IMImageView) convertView
				.findViewById(R.id.common_info_management_item_jing);
		holder.mZhi = (IMImageView) convertView
				.findViewById(R.id.common_info_management_item_zhi);
		return holder;
	}

	/**
	 * Both arguments arrive as Object and are cast, so oVo must be a PostInfo and oholder must be
	 * a Holder made by generateHolder.
	 */
	@Override
	public void renderViewByHolder(Object oVo, Object oholder) {
		Holder holder = (Holder) oholder;
		PostInfo postInfo = (PostInfo) oVo;
		holder.mTitle.setText(postInfo.getTitle());
		// 更新时间

		Long unFomateTime = postInfo.getTime();
		String fomateTime = DateUtil.formatConversationDate(unFomateTime);

		holder.mTime.setText(fomateTime);
		holder.mState.setText(stateString(postInfo.getState()));
		holder.mYestodayCount.setText(mContext.getString(R.string.car_management_visit_count) + postInfo.getAll_visit_count());
		// A null QR flag counts as false. The QR line shows only when the user is a QR user, the
		// bind status is 1 and the post is in state 1 or 11. Every other path hides it, so a
		// recycled row drops an earlier post's code.
		if (postInfo.getIsQRCodeUser() != null && postInfo.getIsQRCodeUser()) {
			if (postInfo.getBindStatus() == 1
					&& (postInfo.getState() == 1 || postInfo.getState() == 11)) {
				holder.mQRCodeLayout.setVisibility(View.VISIBLE);
				holder.mQRCode.setText(mContext.getResources().getString(R.string.car_info_binded_qrcode)
						+ postInfo.getQrCode());
			} else {
				holder.mQRCodeLayout.setVisibility(View.GONE);
			}
		}else {
			holder.mQRCodeLayout.setVisibility(View.GONE);
		}
		
		BusinessProductDelegateVo bvo = postInfo
				.getBusinessProductDelegateVo();
		// Each icon follows one delegate flag: mDing follows isTop, mZhi follows isAdvt and mJing
		// follows isCpc.
		holder.mDing
		.setVisibility(bvo.isTop() ? View.VISIBLE : View.GONE);
		holder.mZhi
		.setVisibility(bvo.isAdvt() ? View.VISIBLE : View.GONE);
		holder.mJing
		.setVisibility(bvo.isCpc() ? View.VISIBLE : View.GONE);

	}

	@Override
	public ArrayList<RowItemData> generateOptionArrayByVo(Object vo) {

		PostInfo postInfo = (PostInfo) vo;

		// The three arrays are parallel: entry i of each describes one option, in the order the
		// options appear.
		int[] labelArr = { R.string.business_product_set_top,
				R.string.refresh, R.string.business_product_set_intelligence,
				R.string.business_product_set_precision, R.string.modification,
				R.string.view, R.string.delete, R.string.share,
				R.string.bind_code};

		int[] iconArr = {
				R.drawable.list_item_promotion_black,
				R.drawable.list_item_refresh,
				R.drawable.list_item_intelligent_promote,
				R.drawable.list_item_accurate_promote,
				R.drawable.list_item_modify,
				R.drawable.list_item_see_details,
				R.drawable.list_item_delete,
				R.drawable.list_item_share,
				R.drawable.list_item_bindcode };

		String[] keyArr = { "set_top", 
				"refresh", "intelligence_pro",
				"precision_pro", "modify", "view", "delete", "share", "bind" };

		// Guards the parallel arrays: a length mismatch throws an Error instead of building
		// misaligned rows.
		if (labelArr.length != iconArr.length || iconArr.length != keyArr.length) {
			throw new Error("生成操作选项数组长度不一致.....");
		}

		ArrayList<RowItemData> al = new ArrayList<RowItemData>();

		for (int i = 0; i < iconArr.length; i++) {
			RowItemData r = new RowItemData();
			r.title = mContext.getString(labelArr[i]);
			r.icon = iconArr[i];
			r.data = vo;
			r.key = keyArr[i];
			// In state 1 or 11, view, refresh, delete, share and modify are always offered. Bind
			// is offered only to QR users and turns into unbind when the bind status is 1, and
			// each of the three promotion keys needs its own permission flag. State 3 offers
			// nothing, state 5 offers only modify, and any other state offers only view. Example:
			// state 1, a QR user with bind status 1 and only canTop set gives set_top, refresh,
			// modify, view, delete, share, unbind.
			switch (postInfo.getState()) {
			case 1:
			case 11:
				if ("view".equals(r.key)
						|| "refresh".equals(r.key)
						|| "delete".equals(r.key)
						|| "share".equals(r.key)
						|| "modify".equals(r.key)
						|| "promotion".equals(r.key))
					al.add(r);
				else if ("bind".equals(r.key)) {
					if (postInfo.getIsQRCodeUser() != null && postInfo.getIsQRCodeUser()) {
						if (postInfo.getBindStatus() == 1) {
							r.icon = R.drawable.list_item_unbind_code;
							r.title = mContext.getString(R.string.unbind_code);
							r.key = "unbind";
						}
						al.add(r);
					}
				}
				else if("precision_pro".equals(r.key) ||
						"set_top".equals(r.key)
						|| "intelligence_pro".equals(r.key)
						)
				{
					BusinessProductDelegateVo bizVO = postInfo.getBusinessProductDelegateVo();
					// Each promotion key is checked against its own flag. For example, with canTop
					// true but canCpc false, precision_pro is dropped while set_top is kept.
					if (bizVO.isCanCpc() && ("precision_pro".equals(r.key))) {
						al.add(r);
					} else if (bizVO.isCanTop() && ("set_top".equals(r.key))) {
						al.add(r);
					} else if (bizVO.isCanAdvt() && ("intelligence_pro".equals(r.key))) {
						al.add(r);
					}
				}
				break;
			case 3:
				break;
			case 5:
				if (("modify".equals(r.key))) {
					al.add(r);
				}
				break;
			default:
				if (("view".equals(r.key))) {
					al.add(r);
				}
				break;
			}
		}

		return al;
	}

	/**
	 * 是否包含指定的key
	 *
	 * @param keyArr
	 * @param key
	 * @return
	 */
	private boolean isContain(String[] keyArr, String key) {
		// A linear scan that stops at the first equal key; an empty array gives false.
		boolean isContain = false;

		for (String k : keyArr) {
			if (k.equals(key)) {
				isContain = true;
				break;
			}
		}

		return isContain;
	}

	/**
	 * Maps a state code to a fixed display label: 1 and 11 share one label, 3 and 5 each have
	 * their own, and any other code gets the fallback label.
	 */
	private String stateString(int state) {
		String stateStr = "";
		switch (state) {
		case 1:
		case 11:
			stateStr = "显示中";
			break;
		case 3:
			stateStr = "审核中";
			break;
		case 5:
			stateStr = "管理员删除";
			break;
		default:
			stateStr = "未知状态";
			break;
		}
		return stateStr;
	}

	/**
	 * Caches the row's views, found once in generateHolder, so binding skips repeated findViewById
	 * lookups.
	 */
	private static class Holder {
		private TextView mTitle;
		private TextView mTime;
		private TextView mState;
		private TextView mYestodayCount;
		private IMLinearLayout mQRCodeLayout;
		private IMTextView mQRCode;
		public IMImageView mDing;
		public IMImageView mZhi;
		public IMImageView mJing;
	}

}
