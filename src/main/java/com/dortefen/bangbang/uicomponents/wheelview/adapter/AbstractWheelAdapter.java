/*
 * Builds the row views a wheel shows, so subclasses only supply the item count and each item's
 * text. getItemView and getEmptyView reuse a cached view when one is passed, and otherwise call
 * createItemView, which makes a bare TextView, inflates a layout, or yields null. findTextView
 * then finds the TextView to fill, and configureTextView applies the stored color, size, padding
 * and one-line typeface only to TextViews the adapter makes itself. Color, size, gravity and
 * resource IDs are plain fields read on each call, so a change shows on views built or rebound
 * after it.
 */
package com.dortefen.bangbang.uicomponents.wheelview.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 提供对项目视图的实现.
 * 
 */
public abstract class AbstractWheelAdapter extends ObservableWheelAdapter {
	/** 默认的文本视图 resource ID (-1). */
	public static final int DEFAULT_TEXT_VIEW_RES = -1;

	/**
	 * Zero means no resource: as a text ID the item view itself must be the TextView, and as a
	 * layout ID createItemView returns null.
	 */
	protected static final int NO_RESOURCE = 0;

	/**
	 * 默认文本颜色.
	 */
	public static final int DEFAULT_TEXT_COLOR = 0xFF101010;

	/**
	 * 所选文本颜色
	 */
	public static final int SELECTED_TEXT_COLOR = 0xFF700070;

	/**
	 * 默认文本尺寸.
	 */
	public static final int DEFAULT_TEXT_SIZE = 18;

	/**
	 * Left at 0 unless set, so getEmptyView returns null when no cached view is passed.
	 */
	protected int emptyItemResourceId;

	protected Context context;

	protected LayoutInflater inflater;

	protected int itemResourceId;

	protected int itemTextResourceId;

	private int textColor = DEFAULT_TEXT_COLOR;

	/**
	 * Passed to TextView.setTextSize(float), so it is read as scaled pixels.
	 */
	private int textSize = DEFAULT_TEXT_SIZE;

	// 文字对齐方式
	protected int LEFT = 0x03;
	/**
	 * These three values equal Gravity.LEFT, Gravity.RIGHT and Gravity.CENTER.
	 */
	protected int RIGHT = 0x05;
	protected int CENTER = 0x11;

	/**
	 * Any value other than LEFT, RIGHT or CENTER leaves the TextView's own gravity unchanged.
	 */
	protected int gravity = CENTER;

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	/**
	 * 构造一个含默认文本视图的新适配器.
	 * 
	 * @param context
	 *            Context
	 */
	protected AbstractWheelAdapter(Context context) {
		// With these defaults items are TextViews built in code (-1), and the view itself holds
		// the text (0).
		this(context, DEFAULT_TEXT_VIEW_RES);
	}

	/**
	 * 构造一个含默认文本视图的新适配器.
	 * 
	 * @param context
	 *            Context
	 * @param itemResource
	 *            项目布局资源.
	 */
	protected AbstractWheelAdapter(Context context, int itemResource) {
		this(context, itemResource, NO_RESOURCE);
	}

	/**
	 * 构造一个新适配器
	 * 
	 * @param context
	 *            Context
	 * @param itemResourceId
	 *            项目布局资源.
	 * @param itemTextResourceId
	 *            项目布局标识
	 */
	protected AbstractWheelAdapter(Context context, int itemResourceId, int itemTextResourceId) {
		this.context = context;
		this.itemResourceId = itemResourceId;
		this.itemTextResourceId = itemTextResourceId;
		// Fetched once and used by createItemView for every layout resource other than -1 and 0.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 返回视图的颜色
	 * 
	 * @return 颜色值
	 */
	public int getTextColor() {
		return textColor;
	}

	/**
	 * 设置视图的颜色.
	 * 
	 * @param textColor
	 *            颜色值
	 */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	/**
	 * 返回视图文字大小.
	 * 
	 * @return the text size
	 */
	public int getTextSize() {
		return textSize;
	}

	/**
	 * 设置视图文字大小.
	 * 
	 * @param textSize
	 *            the new text size
	 */
	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/**
	 * 返回项目布局资源.
	 * 如果项目视图布局值为 -1, 则使用 TextView
	 * 
	 * @return 资源值
	 */
	public int getItemResourceId() {
		return itemResourceId;
	}

	/**
	 * 设置项目布局资源.
	 * 
	 * @param itemResourceId
	 *            资源值
	 */
	public void setItemResourceId(int itemResourceId) {
		this.itemResourceId = itemResourceId;
	}

	/**
	 * 返回项目的文本标识，或 0 (如果 TextView 被使用)
	 * 
	 * @return 文本标识
	 */
	public int getItemTextResourceId() {
		return itemTextResourceId;
	}

	/**
	 * 设置项目的文本标识，或 0 (如果 TextView 被使用)
	 * 
	 * @param itemTextResourceId
	 *            文本标识
	 */
	public void setItemTextResourceId(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	/**
	 * 返回无内容项目的布局资源.
	 * 
	 * @return 布局资源.
	 */
	public int getEmptyItemResourceId() {
		return emptyItemResourceId;
	}

	/**
	 * 设置无内容项目的布局资源.
	 * 
	 * @param emptyItemResourceId
	 *            布局资源
	 */
	public void setEmptyItemResourceId(int emptyItemResourceId) {
		this.emptyItemResourceId = emptyItemResourceId;
	}

	/**
	 * 用于获取项目的文本.
	 * 
	 * @param index
	 *            项目索引
	 * @return 项目的文本
	 */
	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItemView(int index, View convertView, ViewGroup parent) {
		// An index outside 0 to getItemsCount()-1 returns null and leaves convertView untouched.
		if (index >= 0 && index < getItemsCount()) {
			View view = null;
			// A recycled view is reused as it is, even if itemResourceId changed after it was
			// built.
			if (convertView == null) {
				view = createItemView(itemResourceId, parent);
			} else {
				view = convertView;
			}
			// A null result, from a layout without this text ID, returns the view with no text
			// set.
			TextView text = findTextView(view, itemTextResourceId);
			if (text != null) {
				CharSequence textValue = getItemText(index);
				// Null text becomes an empty string, so a recycled view does not keep the previous
				// item's text.
				if (textValue == null) {
					textValue = "";
				}
				text.setText(textValue);

				// Inflated layouts keep their own styling; only TextViews built in code get the
				// stored color, size and padding.
				if (itemResourceId == DEFAULT_TEXT_VIEW_RES) {
					configureTextView(text);
				}
				if (itemResourceId == DEFAULT_TEXT_VIEW_RES) {
					configureTextView(text);
				}

				// Gravity is applied on every bind, so a recycled view picks up the current
				// setting.
				if (gravity == RIGHT) {
					text.setGravity(Gravity.RIGHT);
				} else if (gravity == LEFT) {
					text.setGravity(Gravity.LEFT);
				} else if (gravity == CENTER) {
					text.setGravity(Gravity.CENTER);
				}

			}
			return view;
		}
		return null;
	}
	
	@Override
	public View getEmptyView(View convertView, ViewGroup parent) {
		View view = null;
		if (convertView == null) {
			view = createItemView(emptyItemResourceId, parent);
		} else {
			view = convertView;
		}
		// Only an empty view built in code is styled; an inflated empty layout is returned as
		// inflated.
		if (emptyItemResourceId == AbstractWheelAdapter.DEFAULT_TEXT_VIEW_RES) {
			if (view instanceof TextView) {
				configureTextView((TextView) view);
			}

		}
		return view;
	}

	/**
	 * 配置文字.
	 * 
	 * @param view
	 *            文字.
	 */
	protected void configureTextView(TextView view) {
		view.setTextColor(this.textColor);
		// Padding is in pixels: 6 left and right, 16 above and below.
		view.setPadding(6, 16, 6, 16);
		view.setTextSize(this.textSize);
		view.setLines(1);
		view.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
	}

	/**
	 * 在视图中找到 TextView.
	 * 
	 * @param view
	 *            视图
	 * @param textResource
	 *            TextView 标识，或 0 (返回视图).
	 * @return TextView, 或 null.
	 */
	private TextView findTextView(View view, int textResource) {
		TextView text = null;
		try {
			// With text ID 0 a view that is not a TextView gives null here rather than an error.
			if (textResource == NO_RESOURCE && view instanceof TextView) {
				text = (TextView) view;
			} else if (textResource != NO_RESOURCE) {
				// If this ID names a view that is not a TextView, the cast throws and is rethrown
				// below as IllegalStateException.
				text = (TextView) view.findViewById(textResource);
			}
		} catch (ClassCastException e) {
			Log.e("AbstractWheelAdapter", "You must supply a resource ID for a TextView");
			throw new IllegalStateException("AbstractWheelAdapter requires the resource ID to be a TextView", e);
		}

		return text;
	}

	/**
	 * 创建一个 项目布局 或 TextView.
	 * 
	 * @param itemResource
	 *            项目布局资源.
	 * @param parent
	 *            父视图
	 * @return View
	 */
	private View createItemView(int itemResource, ViewGroup parent) {
		View view = null;
		switch (itemResource) {
		// Only this case builds the view in code, which is the case configureTextView styles.
		case DEFAULT_TEXT_VIEW_RES:
			view = new TextView(context);
			break;
		case NO_RESOURCE:
			view = null;
			break;
		default:
			view = inflater.inflate(itemResource, parent, false);
			break;
		}
		return view;
	}
}
