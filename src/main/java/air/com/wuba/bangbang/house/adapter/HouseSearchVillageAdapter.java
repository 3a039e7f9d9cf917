package air.com.wuba.bangbang.house.adapter;

import air.com.wuba.bangbang.house.model.vo.HouseXiaoQuVo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The estates found by the search, one name a row.
 */
public class HouseSearchVillageAdapter extends BaseAdapter {

	private ArrayList<HouseXiaoQuVo> mData = new ArrayList<HouseXiaoQuVo>();
	private LayoutInflater mInflater;

	public HouseSearchVillageAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	public void setData(ArrayList<HouseXiaoQuVo> data) {
		// The given list itself is kept, not a copy. The caller refreshes the list view, and a
		// null list makes getCount throw.
		mData = data;
	}

	public ArrayList<HouseXiaoQuVo> getData() {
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
			convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(mData.get(position).getK());
		return convertView;
	}
}
