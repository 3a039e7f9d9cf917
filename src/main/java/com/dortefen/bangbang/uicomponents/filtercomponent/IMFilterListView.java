/*
 * Shows a list of filter rows in an inflated layout and reports the tagged item of a tapped row to
 * an ItemSelectListener. Rows come from FilterItemAdapter, and this class supplies the per-row
 * click listener. The data list is fixed when the view is constructed.
 */
package com.dortefen.bangbang.uicomponents.filtercomponent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.bangbang.uicomponents.base.IMListView;
import com.dortefen.bangbang.uicomponents.base.IMRelativeLayout;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;

public class IMFilterListView<T> extends IMRelativeLayout implements
		FilterEventListener {

	private IMListView listView;
	private Context mContext;
	private ArrayList<T> items;
	private FilterItemAdapter adapter;
	private ItemSelectListener selectListener;

	public IMFilterListView(Context context, ArrayList<T> dataList) {
		super(context);
		items = dataList;
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		LayoutInflater layout = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layout.inflate(R.layout.im_filter_list_view_layout, this, true);
		listView = (IMListView) findViewById(R.id.im_fliter_list_view);
		adapter = new FilterItemAdapter<T>(mContext);
		// Items are set before the adapter is attached, so the list never asks a null list for its
		// size.
		adapter.setItems(items);
		adapter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WmdaAgent.onViewClick(v);   
				// Taps made before a listener is set are dropped.
				if (selectListener != null && v != null) {
					selectListener.onSelect(v.getTag());
				}
			}
		});
		listView.setAdapter(adapter);
	}

	public void setOnSelectListener(ItemSelectListener listener) {
		this.selectListener = listener;
	}

	@Override
	public void onFilterShown() {

	}

	@Override
	public void onFilterHidden() {

	}
}
