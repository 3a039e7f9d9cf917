/*
 * Holds sheet items in one list that the count, item and id lookups read. It leaves row building
 * to subclasses and keeps an item listener for them to use.
 */
package com.dortefen.bangbang.uicomponents.dialog.actionsheets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base adapter for sheet lists. Row views come entirely from createItemView.
 */
public abstract class ListActionSheetAdapter<T> extends BaseAdapter {

	protected List<T> items;

	protected LayoutInflater inflater;
	
	protected Context mContext;
	
	protected ActionSheetItemListener listener;
	
	/**
	 * The inflater is built from the context given here, so it is ready for createItemView.
	 */
	public ListActionSheetAdapter(Context context, ActionSheetItemListener listener){
		items = new ArrayList<T>();
		this.mContext = context;
		this.listener = listener;
		inflater = LayoutInflater.from(mContext);
	}
	
	public ListActionSheetAdapter(Context context){
		this(context, null);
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
		// The id is the position, so ids change whenever the list changes.
		return position;
	}
	
	/**
	 * With clear set to false the new items are appended after the current ones. In both cases
	 * observers are notified.
	 */
	public void setItems(ArrayList<T> items, boolean clear){
		// Example: with 2 items, setItems with 3 new items and clear true leaves 3; with clear
		// false it leaves 5.
		if(clear){
			this.items.clear();
			this.items.addAll(items);
		}else{
			this.items.addAll(items);
		}
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		return createItemView(position, view, parent);
	}
	
	/**
	 * Called for every row with the recycled view that Android passes in, which may be null.
	 */
	public abstract View createItemView(int position, View convertView, ViewGroup parent);
	
	public void setListener(ActionSheetItemListener listener){
		this.listener = listener;
	}
	
	public List<T> getItems(){
		// Returns the adapter's own list, so changes made through it are not followed by
		// notifyDataSetChanged.
		return items;
	}
	
	/**
	 * Appends without notifying observers, unlike setItems.
	 */
	public void addItems(List<T> items){
		this.items.addAll(items);
	}
}
