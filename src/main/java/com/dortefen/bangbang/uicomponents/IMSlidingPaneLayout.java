/*
 * Subclasses the support library SlidingPaneLayout without changing it; each of the three
 * constructors forwards to its SlidingPaneLayout counterpart, so it can be inflated from XML or
 * built in code.
 */
package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;

/**
 *  SDK封装的SlidingPaneLayout类，无其他改造
 *
 */
public class IMSlidingPaneLayout extends SlidingPaneLayout {
	
	public IMSlidingPaneLayout(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	public IMSlidingPaneLayout(Context context, AttributeSet attrs){
		super(context, attrs);
	} 
	
	public IMSlidingPaneLayout(Context context){
		super(context);
	}
}
