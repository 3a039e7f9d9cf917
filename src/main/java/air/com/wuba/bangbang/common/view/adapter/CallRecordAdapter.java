/*
 * Displays a list of ContactEntity call records as list rows, showing each record's call type, its
 * name or number, its time and an optional customer card. Each row is inflated once and its child
 * views are cached in a Holder stored as the row's tag, so getView can rebind a recycled row
 * without searching the layout again. Every row's customer button gets the same listener passed to
 * the constructor. The button carries the row's ContactEntity as its plain tag, plus a keyed tag
 * that tells the listener whether to show customer information or add a customer.
 */
package air.com.wuba.bangbang.common.view.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.ContactEntity;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.CustomerEntity;
import air.com.wuba.bangbang.common.utils.StringUtils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;

import java.util.ArrayList;
import java.util.List;

public class CallRecordAdapter extends BaseAdapter {

	/**
	 * Not final because setList swaps it out; getCount, getItem and getView all read it directly,
	 * so it must not be null.
	 */
	private ArrayList<ContactEntity> mList;

	private final Context mContext;
	
	// 客户卡片的点击事件
	private final View.OnClickListener mOnclickListener;

	/**
	 * 构造函数
	 * 
	 * @param list
	 * @param context
	 * @param listener
	 */
	public CallRecordAdapter(ArrayList<ContactEntity> list, Context context, View.OnClickListener listener) {
		mList = list;
		mContext = context;
		mOnclickListener = listener;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so ids are not stable when the list changes.
		return position;
	}

	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged afterwards, or the list
	 * view keeps drawing with the old row count.
	 */
	public void setList(ArrayList<ContactEntity> list) {
		mList = list;
	}

	/**
	 * Returns the adapter's own list as a raw List, so changes made through it show up in the
	 * adapter.
	 */
	public List getList() {
		return this.mList;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A new row is inflated only when no recycled view is offered; a recycled view already
		// holds its Holder in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.common_customer_call_records_item, null);
			holder = new Holder();
			holder.ivCallOutgoing = (IMImageView) convertView
					.findViewById(R.id.common_customer_iv_call_outgoing);
			holder.tvNumber = (IMTextView) convertView
					.findViewById(R.id.common_customer_tv_call_record_number);
			holder.mTvDemand = (IMTextView)convertView.findViewById(R.id.common_customer_card_demand);
			holder.mTvFollow = (IMTextView)convertView.findViewById(R.id.common_customer_card_follow);
			holder.mTvFollowTime = (IMTextView)convertView.findViewById(R.id.common_customer_card_time);
			
			holder.tvTime = (IMTextView) convertView
					.findViewById(R.id.common_customer_tv_call_record_time);
			// 添加与查看客户按钮
			holder.rlAddCustomerLayout = (IMRelativeLayout) convertView
					.findViewById(R.id.common_add_customer_layout);
			holder.mIcon = (IMImageView)convertView.findViewById(R.id.common_customer_iv_add_customer);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		ContactEntity entityItem = mList.get(position);

		// Every branch sets both the icon visibility and the text colour, because a recycled row
		// keeps its earlier state. For example, a row last bound to a type 3 record would stay red
		// for a type 1 record if one branch skipped the colour.
		switch (entityItem.getType()) {

		case 1:

			holder.ivCallOutgoing.setVisibility(View.INVISIBLE);
			holder.tvNumber.setTextColor(Color.BLACK);
			break;
		case 2:
			// 去电，显示去电图标
			holder.ivCallOutgoing.setVisibility(View.VISIBLE);
			holder.tvNumber.setTextColor(Color.BLACK);
			break;
		case 3:
			// 未接电话，红色通话记录
			holder.ivCallOutgoing.setVisibility(View.INVISIBLE);
			holder.tvNumber.setTextColor(Color.RED);
			break;
		default:
			// 其他类型，黑色通话记录
			holder.ivCallOutgoing.setVisibility(View.INVISIBLE);
			holder.tvNumber.setTextColor(Color.BLACK);
			break;
		}

		holder.tvTime.setText(entityItem.getShowDate());
		// The name wins when present; the raw number is shown only when the name is null or empty.
		if (StringUtils.isNullOrEmpty(entityItem.getName())) {
			holder.tvNumber.setText(entityItem.getNumber());
		} else {
			holder.tvNumber.setText(entityItem.getName());
		}

		// 设置客户按钮
		holder.rlAddCustomerLayout.setOnClickListener(mOnclickListener);
		// The tag is rewritten on every bind so that a recycled button always hands the listener
		// the record now shown, not the one it was created for.
		holder.rlAddCustomerLayout.setTag(entityItem);

		// 如果有客户详情，显示卡片
		CustomerEntity customerEntity = entityItem.getCustomerEntity();
		// Both branches set the visibility of all three card texts and the icon, again to clear
		// state left over on recycled rows.
		if (customerEntity != null) {
			// 有需求就显示
			if (StringUtils.isNullOrEmpty(customerEntity.getDemand())) {
				holder.mTvDemand.setVisibility(View.GONE);
			} else {
				holder.mTvDemand.setVisibility(View.VISIBLE);
			}
			holder.mTvFollow.setVisibility(View.VISIBLE);
			holder.mTvFollowTime.setVisibility(View.VISIBLE);
			// The demand text is set even when the view was just hidden, which is harmless because
			// a GONE view takes no space.
			holder.mTvDemand.setText(customerEntity.getDemand());
			holder.mTvFollow.setText(customerEntity.getFollowRecord());
			holder.mTvFollowTime.setText(customerEntity.getTime());
			holder.mIcon.setImageResource(R.drawable.customer_info);

			// The view id is used as the tag key, so this string sits beside the entity tag
			// without replacing it.
			holder.rlAddCustomerLayout.setTag(R.id.common_add_customer_layout,
					"showInformation");
		} else {
			// 设置添加客户标记
			holder.mTvDemand.setVisibility(View.GONE);
			holder.mTvFollow.setVisibility(View.GONE);
			holder.mTvFollowTime.setVisibility(View.GONE);
			holder.mIcon.setImageResource(R.drawable.add_coutomer_yellow);
			holder.rlAddCustomerLayout.setTag(R.id.common_add_customer_layout,
					"addCustomerCard");
		}

		return convertView;
	}

	private class Holder {
		private IMImageView ivCallOutgoing;
		private IMTextView tvNumber;
		private IMTextView tvTime;
		
		/** 客户卡片 */
		private IMTextView mTvDemand;
		private IMTextView mTvFollow;
		private IMTextView mTvFollowTime;
		/** 客户卡片按钮和图标 */
		private IMRelativeLayout rlAddCustomerLayout;
		private IMImageView mIcon;
	}

}
