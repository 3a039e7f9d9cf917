/*
 * Subclasses RatingBar without adding behavior; its three constructors forward to RatingBar's,
 * including the one used for XML inflation.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

//RatingBar
public class IMRatingBar extends RatingBar {

	public IMRatingBar(Context context) {
		super(context);
	}

	public IMRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IMRatingBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
