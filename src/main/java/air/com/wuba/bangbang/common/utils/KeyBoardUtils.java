package air.com.wuba.bangbang.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘
 */
public class KeyBoardUtils {

	/** 收起软键盘 */
	public static void cancelSoft(Activity activity) {
		// Hiding needs a focused view's window token, so a null activity or no focus does nothing.
		View focus = activity == null ? null : activity.getCurrentFocus();
		if (focus != null) {
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}
}
