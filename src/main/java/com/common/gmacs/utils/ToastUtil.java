/*
 * Shows short toasts, either plain text or a centred box with an icon above text. Every show call
 * goes through GmacsUtils.runOnUiThread, so callers may be on any thread, and every toast is built
 * from GmacsEnvi.appContext. The two static fields hold the latest toast of each kind so that
 * cancelToast can dismiss them. Text toasts call cancelToast before showing, so a new text toast
 * replaces whichever toast is up.
 */
package com.common.gmacs.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {

    static Toast textToast;

    static Toast imageToast;

    public static void showToast(CharSequence content) {

        // Null or empty content shows nothing and leaves any current toast in place.
        if (!TextUtils.isEmpty(content)) {
            final CharSequence _content = content;
            GmacsUtils.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cancelToast();
                    textToast = Toast.makeText(GmacsEnvi.appContext, _content, Toast.LENGTH_SHORT);
                    textToast.show();
                }
            });
        }
    }

    public static void showToast(@StringRes int strResId) {
        final int _strResId = strResId;
        GmacsUtils.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cancels both the text and the image toast before the new one is made.
                cancelToast();
                textToast = Toast.makeText(GmacsEnvi.appContext, _strResId, Toast.LENGTH_SHORT);
                textToast.show();
            }
        });
    }

    public static void cancelToast() {
        if (textToast != null) {
            textToast.cancel();
        }

        if (imageToast != null) {
            imageToast.cancel();
        }
    }

    public static void imageToast(@StringRes int strResId, final int imageResId) {
        final int _strResId = strResId;
        GmacsUtils.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Made with null text only to get a Toast object, whose view the custom layout
                // below replaces. This variant does not call cancelToast before showing.
                imageToast = Toast.makeText(GmacsEnvi.appContext, null, Toast.LENGTH_SHORT);
                imageToast.setGravity(Gravity.CENTER, 0, 0);

                TextView text = new TextView(GmacsEnvi.appContext);
                LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // This margin is in raw pixels, unlike the box size below, which is converted from
                // dip.
                textParam.topMargin = 30;
                text.setTextColor(Color.parseColor("#ffffff"));
                text.setGravity(Gravity.CENTER);
                text.setText(_strResId);

                ImageView image = new ImageView(GmacsEnvi.appContext);;
                image.setImageResource(imageResId);

                RelativeLayout parentLayout = new RelativeLayout(GmacsEnvi.appContext);

                // The icon-and-text column sits in a 120 by 120 dip box, for example 330 px square
                // at density 2.75.
                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                        GmacsUtils.dipToPixel(120),
                        GmacsUtils.dipToPixel(120));

                LinearLayout layout = new LinearLayout(GmacsEnvi.appContext);

                layout.setOrientation(LinearLayout.VERTICAL);
                // Centres the icon and text vertically inside the fixed-height box.
                layout.setGravity(Gravity.CENTER_VERTICAL);
                layout.addView(image);
                layout.addView(text, textParam);

                GradientDrawable drawable = new GradientDrawable();//创建drawable
                drawable.setCornerRadius((float)10);
                drawable.setColor(Color.parseColor("#8f000000"));
                // setBackground exists only from API 16, so older versions use
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT < 16) {
                    layout.setBackgroundDrawable(drawable);
                } else {
                    layout.setBackground(drawable);
                }
                parentLayout.addView(layout, layoutParam);

                // The RelativeLayout holding the sized box becomes the toast's whole content.
                imageToast.setView(parentLayout);
                imageToast.show();
            }
        });
    }
}
