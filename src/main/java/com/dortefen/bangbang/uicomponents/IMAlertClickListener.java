/*
 * Acts as a dialog button listener that passes a click and its stored data to the overridable
 * alertClick hook, but only while isPositive is true. clone() gives a copy whose flag can be
 * changed on its own.
 */
package com.dortefen.bangbang.uicomponents;

import android.view.View;

public class IMAlertClickListener implements IMAlert.IOnClickListener,
		Cloneable {
	private boolean isPositive = false;

	private Object data;

	public IMAlertClickListener(boolean isPositive, Object data) {
		super();
		this.isPositive = isPositive;
		this.data = data;
	}

	public void setPositive(boolean isPositive) {
		this.isPositive = isPositive;
	}

	public void setData(Object data) {
		this.data = data;
	}

	@Override
	public void onClick(View view, int which) {
		// Clicks on a copy whose isPositive is false are dropped.
		if (isPositive) {
			alertClick(view, which, data);
		}
	}

	protected void alertClick(View view, int which, Object data) {
	}

	@Override
	public Object clone() {
		IMAlertClickListener obj = null;
		try {
			obj = (IMAlertClickListener) super.clone();
		} catch (CloneNotSupportedException e) {
			System.out.println(e.toString());
		}
		return obj;
	}
}
