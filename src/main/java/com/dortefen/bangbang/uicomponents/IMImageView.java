package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The app's own ImageView: it only forwards the constructors. */
public class IMImageView extends ImageView {

	/**
	 * All three forms are kept so the view can be built in code or inflated from XML.
	 */
	public IMImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public IMImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IMImageView(Context context) {
		super(context);
	}

	/**
	 * Only stored here. Setting it neither loads nor changes the picture.
	 */
	private String mUrl;

	/** The address of the picture shown, as the screen that set it keeps it. */
	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String url) {
		mUrl = url;
	}
}
