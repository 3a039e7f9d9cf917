/*
 * Static display helpers that convert sizes using the context's display metrics; the screen size
 * is read once and then cached.
 */
package com.dortefen.watermask;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtils {

	private static int screenWidth = 0;
	private static int screenHeight = 0;

	/**
	 * Casts the context to Activity, so the first getScreenWidth call needs an Activity.
	 */
	private static void initScreenSize(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);

		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	/**
	 * Scales widthMeasured by the ratio of screen width to reference width, e.g. 200 on a 750
	 * reference becomes 288 on a 1080-pixel screen.
	 */
	public static int getScaledWidth(Context context, float widthMeasured,
			float widthReference) {
		return Math.round(context.getResources().getDisplayMetrics().widthPixels
				* widthMeasured / widthReference);
	}

	public static int getScreenWidth(Context context) {
		if (context == null)
			return -1;

		if (screenWidth == 0) {
			initScreenSize(context);
		}

		return screenWidth;
	}

	public static int dip2px(Context context, float dpValue) {
		if (context == null) {
			return 0;
		}
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to the nearest pixel.
		return (int) (dpValue * scale + 0.5f);
	}
}
