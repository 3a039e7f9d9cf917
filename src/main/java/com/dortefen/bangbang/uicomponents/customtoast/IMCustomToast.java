package com.dortefen.bangbang.uicomponents.customtoast;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast whose colour tells its kind: 1 success (green), 2 failure (red), any other a notice
 * (blue). Durations of more than two seconds show it long.
 */
public class IMCustomToast {

    public static final int TYPE_SUCCESS = 1;
    public static final int TYPE_FAIL = 2;

    public static Toast makeText(Context context, CharSequence text, int type) {
        // 2000 ms is not above the threshold, so this form always shows short.
        return makeText(context, text, 2000, type);
    }

    public static Toast makeText(Context context, CharSequence text, int duration, int type) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(0xFFFFFFFF);
        view.setGravity(Gravity.CENTER);
        // 12 scaled by screen density, e.g. 36 px at density 3.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setBackgroundColor(type == TYPE_SUCCESS ? 0xE04CAF50 : type == TYPE_FAIL ? 0xE0E53935 : 0xE01E88E5);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // A toast takes only the two lengths. 2001 ms and up gives LENGTH_LONG.
        toast.setDuration(duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        return toast;
    }
}
