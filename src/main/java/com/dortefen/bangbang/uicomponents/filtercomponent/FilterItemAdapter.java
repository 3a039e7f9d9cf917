/*
 * Turns a list of items into filter rows, labelling BaseFilterEntity items by getName() and String
 * items by the string itself. Each row's text view carries its item as a tag and gets the listener
 * set through setOnClickListener. Taps are therefore handled per text view, not through the list's
 * item click. IMFilterListView reads the tag back to report the selection.
 */
package com.dortefen.bangbang.uicomponents.filtercomponent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.bangbang.uicomponents.base.IMTextView;
import com.dortefen.bangbang.uicomponents.base.IMView;
import com.dortefen.bangbang.uicomponents.filterentities.BaseFilterEntity;

import java.util.ArrayList;

public class FilterItemAdapter<T> extends BaseAdapter {

	private Context mContext;
	/**
	 * May be null until setItems runs; getCount reads its size without a check.
	 */
	private ArrayList<T> items;
	private View.OnClickListener mOnClickListener;

	public FilterItemAdapter(Context context) {
		this(context, null);
	}

	public FilterItemAdapter(Context context, ArrayList<T> itemList) {
		mContext = context;
		items = itemList;
	}

	/**
	 * Rows already on screen keep the old listener until getView binds them again.
	 */
	public void setOnClickListener(View.OnClickListener listener) {
		mOnClickListener = listener;
	}

	public void setItems(ArrayList<T> itemList) {
		items = itemList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the holder kept in a recycled view's tag, so findViewById runs only when a row is
		// first inflated.
		View v = convertView;
		ViewHolder holder = null;
		if (v == null) {
			v = LayoutInflater.from(mContext).inflate(
					R.layout.filter_component_item, parent, false);
			holder = new ViewHolder();
			holder.textView = (IMTextView) v.findViewById(R.id.tv_filter_item);
			holder.borderView = (IMView) v.findViewById(R.id.iv_filter_border);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// Set on every bind because a recycled view may have come from row 0 or from any other
		// row; only the first row hides its border view.
		if (position == 0) {
			holder.borderView.setVisibility(View.GONE);
		} else {
			holder.borderView.setVisibility(View.VISIBLE);
		}
		if (items.size() > position) {
			T entity = items.get(position);
			if (entity instanceof BaseFilterEntity) {
				BaseFilterEntity filterEntity = (BaseFilterEntity) entity;
				holder.textView.setText(filterEntity.getName());
			} else if (entity instanceof String) {
				holder.textView.setText(entity.toString());
			}
			// Tag and listener are set together so the click handler can get the item from the
			// tapped view.
			holder.textView.setOnClickListener(mOnClickListener);
			holder.textView.setTag(entity);
		}
		return v;
	}

	static class ViewHolder {
		IMTextView textView;
		IMView borderView;
	}

}
