/*
 * Turns one filter key's option list into dropdown rows for IMFilterComponent, which swaps the
 * list through setItems each time another button opens. Rows show getName() for BaseFilterEntity
 * items and the string itself for String items. The list's item-click handler reads the picked
 * item back through getItem.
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

public class SimpleFilterAdapter<T> extends BaseAdapter {
	
	private Context mContext;
	/**
	 * Must be non-null whenever the list asks for rows, since getCount and getView read it
	 * unchecked. IMFilterComponent passes whatever list its map holds for the key.
	 */
	private ArrayList<T> items;
	
	public SimpleFilterAdapter(Context context) {
		this(context, null);
	}
	
	public SimpleFilterAdapter(Context context, ArrayList<T> itemList) {
		mContext = context;
		items = itemList;
	}

	public void setItems(ArrayList<T> otherList) {
		// notifyDataSetChanged makes the attached list rebuild its rows from the new list.
		items = otherList;
		notifyDataSetChanged();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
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
		View v = convertView;
		ViewHolder holder = null;
		// The holder is kept in the row's tag, so recycled rows skip inflating and findViewById.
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
		// Reset on every bind because a recycled view may have come from row 0 or from any other
		// row.
		if (position == 0) {
			holder.borderView.setVisibility(View.GONE);
		} else {
			holder.borderView.setVisibility(View.VISIBLE);
		}
		T obj = items.get(position);
		// Items of any other type leave the text unset, so a recycled row keeps its earlier label.
		if ( obj instanceof BaseFilterEntity ) {
			BaseFilterEntity entity = (BaseFilterEntity) obj;
			holder.textView.setText(entity.getName());
		} else if ( obj instanceof String ) {
			holder.textView.setText(obj.toString());
		}
		return v;
	}

	static class ViewHolder {
		IMTextView textView;
		IMView borderView;
	}

}
