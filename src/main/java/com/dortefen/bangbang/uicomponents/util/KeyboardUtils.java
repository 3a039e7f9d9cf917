/*
 * Shows and hides the soft keyboard through the InputMethodManager of a view's context, either at
 * once or after a short Timer delay. Each method does nothing, or returns false, for a null view.
 */
package com.dortefen.bangbang.uicomponents.util;

import android.app.Service;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;

public class KeyboardUtils {
    /**
     * 隐藏输入法键盘
     */
    public static void hideKeyboard(View editText) {
        if (null != editText) {
            InputMethodManager localInputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
            // isActive() without arguments reports whether any view is active in the input method,
            // not this view in particular; hiding is skipped when none is.
            if (localInputMethodManager.isActive()) {
                localInputMethodManager.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
            }

        }
    }

    /**
     * 强制显示输入法键盘
     */
    public static void showKeyboard(View editText) {
        if (null != editText) {
            InputMethodManager inputMgr = (InputMethodManager) editText.getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
            // SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
            inputMgr.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * 设置键盘打开或隐藏
     *
     * @param editText
     */
    public static void toggleKeyboardDelayed(final EditText editText, final String action) {
        if (null != editText) {
            // Each call creates a new Timer, and with it a new background thread. The
            // InputMethodManager call runs on that thread after 300 ms, not on the UI thread.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    InputMethodManager inputMgr = (InputMethodManager) editText.getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
                    // Any action other than "open" hides the keyboard; a null action throws inside
                    // the timer task.
                    if (action.equals("open")) {
                        inputMgr.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                    } else {
                        // Uses the view's own window token, while the other hide methods use the
                        // application window token.
                        inputMgr.hideSoftInputFromWindow(editText.getWindowToken(),
                                0);
                    }
                }
            }, 300);
        }
    }

    /**
     * 延迟隐藏输入法键盘
     */
    public static void hideKeyboardDelayed(final View editText) {
        if (null != editText) {
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    InputMethodManager localInputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
                    if (localInputMethodManager.isActive()) {
                        localInputMethodManager.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
                    }
                }
            }, 10);
        }
    }

    public static boolean isKeyboardActive(EditText editText) {
        if (null != editText) {
            InputMethodManager localInputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Service.INPUT_METHOD_SERVICE);
            // True when any view is active in the input method, not specifically this field.
            if (localInputMethodManager.isActive()) {
                return true;
            }
        }
        return false;
    }
}
