/*
 * Bottom sheet that shows a list driven by a ListActionSheetAdapter supplied by the caller, with
 * an optional title and a cancel row. The working order is buildList (or build), then setAdapter,
 * then setItems, then show. setAdapter attaches the adapter only to a list view that already
 * exists, and setItems keeps nothing when no adapter is set. A row tap or the cancel row dismisses
 * the sheet.
 */
package com.dortefen.bangbang.uicomponents.dialog.actionsheets;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.bangbang.uicomponents.base.IMListView;
import com.dortefen.bangbang.uicomponents.base.IMTextView;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.List;

public class ListActionSheet<T> extends ActionSheetDialog {
	
	private IMListView listView;

	private IMTextView titleView;

	private IMTextView cancelView;

	private ListActionSheetAdapter adapter;
	
	private AdapterView.OnItemClickListener itemClickListener;

	/**
	 * Stays null until setItems runs with an adapter present; while it is null, taps skip the item
	 * listener and show leaves the list height alone.
	 */
	private List<T> items;

	private boolean titleShown = false;
	
	@Override
	public ActionSheetDialog build() {
		return buildList();
	}

	public ListActionSheet(Context context) {
		super(context);
	}

	public ListActionSheet buildList() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.list_actionsheet, null);
		view.setMinimumWidth(display.getWidth());
		listView = (IMListView) view.findViewById(R.id.list_as_listlview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				WmdaAgent.onItemClick(parent, view, position, id);
				Log.d("mTag", "position:"+position);
				if (items != null) {
					if (itemClickListener != null) {
						itemClickListener.onItemClick(parent, view, position, id);
					}
				}
				// Dismissal follows the callback whether or not one was delivered.
				mDialog.dismiss();
			}
		});

		titleView = (IMTextView) view.findViewById(R.id.list_as_title);
		cancelView = (IMTextView) view.findViewById(R.id.list_as_cancel);
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WmdaAgent.onViewClick(v);
				Log.d("mtag", "cancel click");
				mDialog.dismiss();
			}
		});

		mDialog.setContentView(view);
		return this;
	}

	public ListActionSheet setAdapter(ListActionSheetAdapter adapter) {
		this.adapter = adapter;
		// buildList does not attach an adapter stored earlier, so calling this before buildList
		// leaves the list empty.
		if (listView != null) {
			listView.setAdapter(adapter);
		}
		return this;
	}
	
	public ListActionSheet setItems(List<T> items){
		if(adapter != null){
			this.items = items;
			// The list is handed to the adapter's addItems; what happens to earlier items depends
			// on the adapter.
			adapter.addItems(items);
		}
		return this;
	}
	
	@Override
	public void show(){
		// Only more than seven items caps the list at half the display height. For example, eight
		// items on a 1920-pixel-tall display give 960 pixels, while seven or fewer keep the
		// layout's height.
		if(items != null && items.size() > 7){
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
			layoutParams.height = display.getHeight() / 2;
			listView.setLayoutParams(layoutParams);
		}
		super.show();
	}
	
	public ListActionSheet setTitle(String title){
		titleShown = true;
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(title);
		return this;
	}
}
