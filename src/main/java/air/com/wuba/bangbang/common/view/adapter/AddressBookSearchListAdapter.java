package air.com.wuba.bangbang.common.view.adapter;

import air.com.wuba.bangbang.main.common.module.customermanagement.bean.ContactEntity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 通讯录搜索结果：姓名和号码
 */
public class AddressBookSearchListAdapter extends BaseAdapter {
	private final Context mContext;
	private ArrayList<ContactEntity> mData = new ArrayList<ContactEntity>();

	public AddressBookSearchListAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Returns the live list. Changes made to it need notifyDataSetChanged to show.
	 */
	public ArrayList<ContactEntity> getData() {
		return mData;
	}

	/**
	 * Swaps the list without redrawing, so the caller must call notifyDataSetChanged. The list
	 * must not be null, or getCount throws.
	 */
	public void setData(ArrayList<ContactEntity> data) {
		mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row and inflates only when there is none.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		ContactEntity contact = mData.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(contact.getName());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(contact.getNumber());
		return convertView;
	}
}
