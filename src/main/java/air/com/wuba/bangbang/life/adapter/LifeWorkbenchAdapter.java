/*
 * Shows a swipeable list that mixes order records, comment records and conversations, using one of
 * two row layouts. getItemViewType sorts each object into a type. Type 0 is anything that is not a
 * conversation, and it uses the layout id passed in. Types 1 and 2 are conversations, and both use
 * the common conversation row layout. getView inflates a row and builds its holder only when no
 * recycled view is supplied. It then fills the fields that match the object's runtime class. An
 * order's button gets the supplied click listener, and the order object is stored as the button's
 * tag.
 */
package air.com.wuba.bangbang.life.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.orm.Conversation;
import air.com.wuba.bangbang.common.utils.DateUtil;
import air.com.wuba.bangbang.common.utils.FootprintImgRandomUtil;
import air.com.wuba.bangbang.life.model.vo.LifeCommentVO;
import air.com.wuba.bangbang.life.model.vo.LifeOrderVO;
import air.com.wuba.bangbang.life.utils.TimeUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.swipe.SwipeAdapter;

import java.util.ArrayList;
import java.util.Date;

public class LifeWorkbenchAdapter extends SwipeAdapter {
	/**
	 * Layout resource inflated for type 0 rows, meaning orders and comments. It must contain the
	 * shenghuo_workbench_item ids that getView looks up.
	 */
	private int mRes;
	/**
	 * The caller's list is kept by reference, not copied. getCount reads its size on every call,
	 * so changes appear once the caller notifies the adapter.
	 */
	private ArrayList<Object> mRawDataset;
	private Context mContext;
	private View.OnClickListener orderSureBtnClickHandler;

	public LifeWorkbenchAdapter(Context context, int res,
			ArrayList<Object> rawDataset,
			View.OnClickListener orderSureBtnClickHandler) {
		this.mContext = context;
		this.mRes = res;
		this.mRawDataset = rawDataset;
		this.orderSureBtnClickHandler = orderSureBtnClickHandler;
	}

	@Override
	public int getViewTypeCount() {
		// Matches the three values getItemViewType returns: 0, 1 and 2. ListView recycles views
		// per type, so a recycled convertView always has the layout its type expects.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// A conversation of type 1, 5 or 6 maps to view type 1, and any other conversation maps to
		// 2. For example, a conversation with type 3 returns 2, and an order returns 0.
		Object o = mRawDataset.get(position);
		if (o instanceof Conversation) {
			if (((Conversation) o).getType().intValue() == 1) {
				return 1;
			}
			if (((Conversation) o).getType().intValue() == 6
					|| ((Conversation) o).getType().intValue() == 5) {
				return 1;
			}

			return 2;
		}
		return 0;
	}

	@Override
	public int getCount() {
		return mRawDataset.size();
	}

	@Override
	public Object getItem(int position) {
		return mRawDataset.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		Object o = mRawDataset.get(position);
		// The holder is built only for a freshly inflated row. Both new and recycled rows then
		// read it back from the tag further down.
		if (null == convertView) {
			holder = new ViewHolder();
			// Both conversation view types share one layout, so only the conversation views of the
			// holder are filled here.
			if (getItemViewType(position) == 1
					|| getItemViewType(position) == 2) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.common_conversation_list_item, null);
				holder.mIconIv = (IMTextView) convertView
						.findViewById(R.id.common_conversation_list_icon);
				holder.mUnreadTv = (TextView) convertView
						.findViewById(R.id.common_conversation_list_unread);
				holder.mUnreadGroup = (IMRelativeLayout) convertView
						.findViewById(R.id.common_conversation_list_unread_group);
				holder.mNicknameTv = (TextView) convertView
						.findViewById(R.id.common_conversation_list_nickname);
				holder.mContentTv = (TextView) convertView
						.findViewById(R.id.common_conversation_list_content);
				holder.mTimeTv = (TextView) convertView
						.findViewById(R.id.common_conversation_list_time);
				convertView.setTag(holder);
			} else {
				// Inflating with a null parent ignores the root's layout params, which is what the
				// lint suppression above covers.
				convertView = LayoutInflater.from(mContext).inflate(mRes, null);
				holder.imgView = (IMImageView) convertView
						.findViewById(R.id.shenghuo_workbench_item_img);
				holder.titleView = (IMTextView) convertView
						.findViewById(R.id.shenghuo_workbench_item_title);
				holder.infoView = (IMTextView) convertView
						.findViewById(R.id.shenghuo_workbench_item_content);
				holder.phoneView = (IMTextView) convertView
						.findViewById(R.id.shenghuo_workbench_item_phone);
				holder.timeView = (IMTextView) convertView
						.findViewById(R.id.shenghuo_workbench_item_time);
				holder.buttonView = (IMButton) convertView
						.findViewById(R.id.shenghuo_workbench_item_btn);
				convertView.setTag(holder);
			}
		}

		holder = (ViewHolder) convertView.getTag();
		Date time;
		if (o instanceof LifeOrderVO) {
			LifeOrderVO tmpVO = (LifeOrderVO) o;
			holder.titleView.setText("预约订单");
			holder.infoView.setText(tmpVO.description);
			holder.phoneView.setText(tmpVO.cellphone);
			// date_time is parsed as epoch milliseconds. A non-numeric string throws
			// NumberFormatException here.
			time = new Date(Long.parseLong(tmpVO.date_time));
			// Visibility is reset on every order row because a recycled type 0 view may have come
			// from a comment row that hid the button and phone.
			holder.buttonView.setVisibility(View.VISIBLE);
			holder.phoneView.setVisibility(View.VISIBLE);
			holder.timeView.setText(TimeUtils.compareTodayAndFormatString(time));
			holder.imgView.setImageResource(R.drawable.shenghuo_dingdanqueding);
			holder.buttonView.setOnClickListener(orderSureBtnClickHandler);
			// Tagging the button with the order lets the shared click listener get the order back
			// with view.getTag().
			holder.buttonView.setTag(o);
		} else if (o instanceof LifeCommentVO) {
			// INVISIBLE keeps the button's space, while the phone line below is removed entirely
			// with GONE.
			holder.buttonView.setVisibility(View.INVISIBLE);
			LifeCommentVO tmpVO = (LifeCommentVO) o;
			holder.phoneView.setVisibility(View.GONE);
			holder.titleView.setText(R.string.life_mycomment);
			// Worked example: user "A", level 5 and content "good" produce "A:5", then the score
			// string, then " good".
			String infoString = tmpVO.get_commentuser()
					+ ":"
					+ tmpVO.get_commentlevel()
					+ mContext.getString(R.string.score)
					+ " " + tmpVO.get_commentcontext();
			holder.infoView.setText(infoString);
			holder.timeView.setText(tmpVO.get_commenttime());
			holder.imgView
					.setImageResource(R.drawable.shenghuo_dingdanyipingjia);
		} else if (o instanceof Conversation) {
			Conversation tmpVO = (Conversation) o;
			holder.mNicknameTv.setText(tmpVO.getTitle());
			holder.mContentTv.setText(tmpVO.getContent());
			// A time of zero or less shows empty text. This also clears any time left over from a
			// recycled row.
			if (tmpVO.getTime() > 0) {
				holder.mTimeTv.setText(DateUtil.formatConversationDate(tmpVO
						.getTime()));
			} else {
				holder.mTimeTv.setText("");
			}
			// Types 2, 3, 8 and 4 use fixed drawables. Type 1 and any unlisted type get a logo
			// built from the title, with flag true for type 1 and false otherwise.
			switch (tmpVO.getType()) {
				case 2 :
					holder.mIconIv
							.setBackgroundResource(R.drawable.shenghuo_team);
					break;
				case 3 :
					holder.mIconIv
							.setBackgroundResource(R.drawable.job_system);
					break;
				case 1 :
					if (tmpVO.getReserve1() != null
							&& tmpVO.getReserve1().equals("(在线)")) {
						FootprintImgRandomUtil.setLogo(mContext,
								holder.mIconIv, tmpVO.getTitle(), true);
					} else {
						FootprintImgRandomUtil.setLogo(mContext,
								holder.mIconIv, tmpVO.getTitle(), true);
					}
					break;
				case 8 :
					holder.mIconIv
							.setBackgroundResource(R.drawable.shenghuo_leave_message);
					break;
				case 4 :
					holder.mIconIv
							.setBackgroundResource(R.drawable.shenghuo_footprints);
					break;
				default :
					FootprintImgRandomUtil.setLogo(mContext, holder.mIconIv,
							tmpVO.getTitle(), false);
					break;
			}
			// The unread badge is hidden for zero or less. Values 1 to 98 show the number, and 99
			// or more show "99+", so 150 displays as "99+".
			if (tmpVO.getUnread() <= 0) {
				holder.mUnreadGroup.setVisibility(View.INVISIBLE);
			} else {
				if (tmpVO.getUnread() < 99) {
					holder.mUnreadTv.setText(tmpVO.getUnread().toString());
				} else {
					holder.mUnreadTv.setText("99+");
				}
				holder.mUnreadGroup.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	/**
	 * Holds the views of both row layouts. Only the set belonging to the inflated layout is
	 * filled, and the others stay null.
	 */
	private static final class ViewHolder {
		public IMImageView imgView;
		public IMTextView titleView;
		public IMTextView infoView;
		public IMTextView phoneView;
		public IMTextView timeView;
		public IMButton buttonView;
		private TextView mUnreadTv;
		public IMRelativeLayout mUnreadGroup;
		private TextView mIconIv;
		private TextView mNicknameTv;
		private TextView mContentTv;
		private TextView mTimeTv;
	}

}
