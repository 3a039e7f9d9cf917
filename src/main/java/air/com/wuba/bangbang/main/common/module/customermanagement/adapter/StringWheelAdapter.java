/*
 * Feeds a list of strings to a wheel view, giving the list size as the item count and each string
 * as the item text. Item views come from AbstractWheelAdapter.
 */
package air.com.wuba.bangbang.main.common.module.customermanagement.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dortefen.bangbang.uicomponents.wheelview.adapter.AbstractWheelAdapter;

import java.util.List;

public class StringWheelAdapter extends AbstractWheelAdapter {
	private List<String> items;

	public StringWheelAdapter(Context context, List<String> mList) {
		super(context);
		this.items = mList;
	}

	/**
	 * Leaves items null, so getItemsCount reports zero.
	 */
	protected StringWheelAdapter(Context context) {
		super(context);
	}

	@Override
	public View getItemView(int index, View cachedView, ViewGroup parent) {
		View view = super.getItemView(index, cachedView, parent);
		return view;
	}

	@Override
	public int getItemsCount() {
		// A null list counts as zero items.
		return items == null ? 0 : items.size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		return items.get(index);
	}

}
