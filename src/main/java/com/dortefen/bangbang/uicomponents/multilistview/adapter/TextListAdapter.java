/*
 * Binds a list of strings to single-text rows, caching each inflated row's TextView in a
 * ViewHolder tag so recycled rows skip the lookup. The index set through setSelectedPosition gets
 * the sort_list_selected background and every other row gets white. setList and
 * setSelectedPosition both call notifyDataSetChanged, so the list redraws.
 */
package com.dortefen.bangbang.uicomponents.multilistview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.R;

import java.util.List;

public class TextListAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private List<String> mList;
	/**
	 * -1 matches no row, so nothing is highlighted at first.
	 */
	private int mSelectedPosition = -1;

	public TextListAdapter(Context context, List<String> list) {
		this.mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		this.mList = list;
	}

	/**
	 * Replaces the backing list reference and notifies, so getCount and getView read the new data.
	 */
	public void setList(List<String> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	public String getEntry(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			convertView = mLayoutInflater.inflate(R.layout.common_linkagelist_view_mylist_item, parent, false);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.textView.setText(mList.get(position));

		// Both branches set the background, so a recycled row loses the highlight of its previous
		// position.
		if (position == mSelectedPosition) {
			holder.textView.setBackgroundColor(mContext.getResources().getColor(R.color.sort_list_selected));
		} else {
			holder.textView.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
		}
		return convertView;
	}

	class ViewHolder {
		TextView textView;
	}

	public void setSelectedPosition(int position) {
		mSelectedPosition = position;
		notifyDataSetChanged();
	}

}
