/*
 * Shows ContactEntity entries as rows with a checkbox image and the contact's name, or its number
 * when the name is null or empty. The image is chosen only from each entity's isSelected flag.
 * Nothing in this adapter changes that flag, so whoever toggles it must call notifyDataSetChanged
 * for the row to redraw.
 */
package air.com.wuba.bangbang.common.view.adapter;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.ContactEntity;
import air.com.wuba.bangbang.common.utils.StringUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMTextView;

import java.util.ArrayList;
import java.util.List;

public class ChooseContactAdapter extends BaseAdapter {

	/**
	 * Replaced by setList without notifying the list view; the caller must call
	 * notifyDataSetChanged afterwards.
	 */
	private ArrayList<ContactEntity> mList;

	private final Context mContext;

	/**
	 * 构造函数
	 * 
	 * @param list
	 * @param context
	 */
	public ChooseContactAdapter(ArrayList<ContactEntity> list, Context context) {
		mList = list;
		mContext = context;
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
		return position;
	}

	public void setList(ArrayList<ContactEntity> list) {
		mList = list;
	}

	/**
	 * Returns the adapter's own list as a raw List, so changes made through it affect what is
	 * displayed.
	 */
	public List getList() {
		return this.mList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Inflates a row only when no recycled view is offered; otherwise the cached Holder is
		// read back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.common_customer_send_sms_item, null);
			holder = new Holder();
			holder.ivCheck = (IMImageView) convertView
					.findViewById(R.id.common_customer_iv_send_sms_check);
			holder.tvNumber = (IMTextView) convertView
					.findViewById(R.id.common_customer_tv_send_sms_number);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		ContactEntity entityItem = mList.get(position);

		if (StringUtils.isNullOrEmpty(entityItem.getName())) {
			holder.tvNumber.setText(entityItem.getNumber());
		} else {
			holder.tvNumber.setText(entityItem.getName());
		}

		// Both branches set the image, because a recycled row would otherwise keep the previous
		// contact's check state.
		if (entityItem.isSelected()) {
			holder.ivCheck.setImageResource(R.drawable.checkboxfront);
		} else {
			holder.ivCheck.setImageResource(R.drawable.checkboxback);
		}

		return convertView;
	}

	private class Holder {
		private IMImageView ivCheck;
		private IMTextView tvNumber;
	}

}
