/*
 * Radio button that chooses its check drawable from its checked state on every draw. It also
 * widens its left compound padding by an amount that depends on the Android API level.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 统一的radioButton样式
 */

public class IMRadioButton extends RadioButton {
	public IMRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public IMRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IMRadioButton(Context context) {
		super(context);
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (isChecked()) {
			super.setButtonDrawable(R.drawable.check_box_checked_background);
		} else {
			super.setButtonDrawable(R.drawable.check_box_normal_background);

		}

		super.onDraw(canvas);
	}

	@Override
	public int getCompoundPaddingLeft() {
		final int width = super.getCompoundPaddingLeft();
		// Extra pixels: 40 below API 16, 70 on API 16, 5 above. A version of 0 from a failed parse
		// takes the first branch.
		if (IMRadioButton.this.getAndroidSDKVersion() < 16) {
			return width + 40;
		} else if (IMRadioButton.this.getAndroidSDKVersion() == 16) {
			return width + 70;
		} else {
			return width + 5;
		}
	}

	private int getAndroidSDKVersion() {
		int version = 0;
		try {
			// Build.VERSION.SDK is a string, so it is parsed; on a parse failure version stays 0.
			version = Integer.valueOf(Build.VERSION.SDK);
		} catch (NumberFormatException e) {

		}
		return version;
	}
}
