/*
 * Shows a list of CouponListItemVO coupons; each row has a checkbox, code, expiry date, value and
 * limit text. Rows are reused through a Holder kept in the view tag. Checkbox changes go to the
 * single listener passed to the constructor, and setListData replaces the data and refreshes the
 * list.
 */
package air.com.wuba.bangbang.common.view.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.vo.CouponListItemVO;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.dortefen.bangbang.uicomponents.IMCheckBox;
import com.dortefen.bangbang.uicomponents.IMTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CouponListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<CouponListItemVO> mArrayList;
	/**
	 * A checked-change listener, attached once per inflated row and shared by every row.
	 */
	private CompoundButton.OnCheckedChangeListener mOnClickListener;

	public CouponListAdapter(Context context,
			ArrayList<CouponListItemVO> array,
			CompoundButton.OnCheckedChangeListener onClickListener) {
		this.mContext = context;
		this.mArrayList = array;
		this.mOnClickListener = onClickListener;
	}

	@Override
	public int getCount() {
		return mArrayList.size();
	}

	@Override
	public Object getItem(int pos) {
		return mArrayList.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@SuppressLint({ "ViewHolder", "InflateParams" })
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		Holder holder;
		CouponListItemVO vo = mArrayList.get(pos);

		if (convertView == null) {

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.common_coupon_list_item, null);

			holder = new Holder();
			holder.couponCodeTxt = (IMTextView) convertView
					.findViewById(R.id.common_coupon_list_item_couponCodeTxt);
			holder.overdueTimeTxt = (IMTextView) convertView
					.findViewById(R.id.common_coupon_list_item_overdueTimeTxt);
			holder.parValueTxt = (IMTextView) convertView
					.findViewById(R.id.common_coupon_list_item_parValueTxt);
			holder.limitTxt = (IMTextView) convertView
					.findViewById(R.id.common_coupon_list_item_limitTxt);
			holder.checkBox = (IMCheckBox) convertView
					.findViewById(R.id.common_coupon_list_item_checkbox);
			holder.checkBox.setOnCheckedChangeListener(mOnClickListener);
			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}

		// The listener is already attached, so restoring the saved selection on a recycled row
		// whose box state differs also reports a change to it.
		holder.checkBox.setChecked(vo.selected);

		holder.couponCodeTxt.setText(vo.couponCode);

		// Created on each call; the pattern keeps only year, month and day, in the device's
		// default time zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

		// Date(long) reads overdueTime as milliseconds since the epoch.
		holder.overdueTimeTxt.setText(format.format(new Date(vo.overdueTime)));

		// The stored value is divided by 100 before it is shown.
		holder.parValueTxt.setText(String.valueOf(vo.parValue / 100));

		holder.limitTxt.setText(vo.limit);


		return convertView;
	}

	public void setListData(ArrayList<CouponListItemVO> dataArr) {
		this.mArrayList = dataArr;
		this.notifyDataSetChanged();
	}

	private class Holder {

		private IMTextView couponCodeTxt;
		private IMTextView overdueTimeTxt;
		private IMTextView parValueTxt;
		private IMTextView limitTxt;
		private IMCheckBox checkBox;

	}
}
