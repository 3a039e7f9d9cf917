package air.com.wuba.bangbang.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The estate names the user tagged before, one a row.
 */
public class HouseHistoryVillageAdapter extends BaseAdapter {

	private List<String> mData = new ArrayList<String>();
	private LayoutInflater mInflater;

	public HouseHistoryVillageAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void setData(List<String> data) {
		// The given list itself is kept, not a copy. The caller then refreshes the list view, and
		// a null list makes getCount throw.
		mData = data;
	}

	public List<String> getData() {
		return mData;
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
		// The row id is the position, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of simple_list_item_1 is a TextView, which the cast below relies on.
			convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(mData.get(position));
		return convertView;
	}
}
