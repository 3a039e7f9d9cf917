/*
 * Bottom sheet that lists plain strings as tappable rows inside a scroll view, with an optional
 * title and a cancel row. buildView (or build) inflates the layout and must run before setTitle
 * and show, which use the views it looks up. setItems does not create rows. Instead, each show
 * clears the container and rebuilds one TextView per string, so a changed list appears on the next
 * show without duplicates. Tapping a row passes its string to the ItemSelectListener, if one is
 * set, and dismisses the sheet.
 */
package com.dortefen.bangbang.uicomponents.dialog.actionsheets;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.R;
import com.dortefen.bangbang.uicomponents.base.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.base.IMScrollView;
import com.dortefen.bangbang.uicomponents.base.IMTextView;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.List;

public class NormalActionSheet extends ActionSheetDialog {

	private ItemSelectListener listener;

	private IMTextView titleView;

	private IMTextView cancelView;
	
	private IMScrollView scrollView;
	
	private IMLinearLayout itemContainer;

	/**
	 * Read at show time and again when a row is tapped; when it is null or empty, the sheet shows
	 * only the title and cancel row.
	 */
	private List<String> items;

	private boolean titleShown = false;

	@Override
	public ActionSheetDialog build() {
		return buildView();
	}

	public NormalActionSheet(Context context) {
		super(context);
	}

	public ItemSelectListener getListener() {
		return listener;
	}

	public NormalActionSheet setListener(ItemSelectListener listener) {
		this.listener = listener;
		return this;
	}

	public NormalActionSheet buildView() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.normal_actionsheet, null);
		view.setMinimumWidth(display.getWidth());
		scrollView = (IMScrollView) view.findViewById(R.id.normal_as_scrollview);
		itemContainer = (IMLinearLayout) view.findViewById(R.id.normal_as_linearlayout);

		titleView = (IMTextView) view.findViewById(R.id.normal_as_title);
		cancelView = (IMTextView) view.findViewById(R.id.normal_as_cancel);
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

	public NormalActionSheet setItems(List<String> items) {
		this.items = items;
		return this;
	}

	public NormalActionSheet setTitle(String title) {
		titleShown = true;
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(title);
		return this;
	}

	private void populateItems() {
		if (items != null && items.size() > 0) {
			final int size = items.size();
			// Seven or more rows cap the scroll view at half the display height; for example,
			// seven rows on a 1280-pixel-tall display give 640 pixels.
			if (size >= 7) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) scrollView
						.getLayoutParams();
				lp.height = display.getHeight() / 2;
				scrollView.setLayoutParams(lp);
			}
			// The counter starts at 1 so that i == size marks the final row, which gets the bottom
			// background; items are read at i - 1.
			for (int i = 1; i <= size; i++) {
				TextView text = new TextView(mContext);
				text.setText(items.get(i - 1));
				text.setGravity(Gravity.CENTER);
				if (i == size) {
					text.setBackgroundResource(R.drawable.normal_as_bottom_item_background);
				} else {
					text.setBackgroundResource(R.drawable.normal_as_item_background);
				}
				text.setTextColor(mContext.getResources().getColorStateList(
						R.color.normal_as_item_txt_color));
				// getDimension returns pixels, so the size is applied in pixel units to avoid
				// scaling it a second time.
				text.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext
						.getResources()
						.getDimension(R.dimen.ui_listview_item_textSize));
				// Converts 45 dp to pixels, rounded to the nearest pixel; at density 3.0 this
				// gives 135.5, which is cast down to 135.
				int height = (int) (45.0f
						* mContext.getResources().getDisplayMetrics().density + 0.5f);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, height);
				text.setLayoutParams(params);
				// Copied into a final local so each click handler captures its own row number.
				final int index = i;
				text.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WmdaAgent.onViewClick(v);
						if (listener != null) {
							listener.onItemSelected(items.get(index - 1));
						}
						mDialog.dismiss();
					}
				});
				itemContainer.addView(text);
			}
		}
	}
	
	@Override
	public void show() {
		// Clearing first keeps repeated show calls from stacking duplicate rows.
		itemContainer.removeAllViews();
		populateItems();
		super.show();
	}
}
