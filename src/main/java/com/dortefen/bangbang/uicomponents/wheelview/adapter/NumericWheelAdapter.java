package com.dortefen.bangbang.uicomponents.wheelview.adapter;

import android.content.Context;

/**
 * Numeric Wheel adapter.
 */
public class NumericWheelAdapter extends AbstractWheelAdapter {
	
	/** 默认的最大值 */
	public static final int DEFAULT_MAX_VALUE = 9;

	// 默认最小值
	private static final int DEFAULT_MIN_VALUE = 0;

	// 最大值
	private int maxValue;
	
	// 最小值
	private int minValue;
	
	// 格式
	private String format;
	
	/**
	 * 包含默认的 "min" 和 "max"值的  Wheel 适配器的默认构造器
	 */
	public NumericWheelAdapter(Context context) {
		this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
	}
	
	/**
	 * 构造器
	 * 
	 * @param minValue
	 *            the wheel 最小值
	 * @param maxValue
	 *            the wheel 最大值
	 */
	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	/**
	 * 构造器
	 * 
	 * @param minValue
	 *            the wheel 最小值
	 * @param maxValue
	 *            the wheel 最大值
	 * @param format
	 *            显示格式
	 */
	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
	    super(context);
	    
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	
	@Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < getItemsCount()) {
            // Index maps linearly from minValue. For example, with min 5, index 3 gives 8.
            int value = minValue + index;
            // The format gets one int argument. For example, "%02d" turns 8 into "08".
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }
	

	@Override
	public int getItemsCount() {
		// Both bounds are inclusive, so the defaults 0..9 give 10 items. If max < min the count is
		// zero or negative and no item is in range.
		return maxValue - minValue + 1;
	}
}
