package air.com.wuba.bangbang.anjubao.utils;

import android.content.Context;

/**
 * Size helpers of anjubao's views.
 */
public class AnjubaoUIUtils {

	public static int dp2px(Context context, int dp) {
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 + 0.5, which gives 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
