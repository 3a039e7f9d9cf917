/*
 * Shows a full-width custom dialog with a message and up to two buttons. showUpDownDialog only
 * supplies a fixed layout to showDialog. showDialog fills in the message and hides any button
 * whose label is empty. Button clicks go to one listener with BUTTON_POSITIVE or BUTTON_NEGATIVE,
 * and then the dialog is dismissed.
 */
package air.com.wuba.bangbang.anjubao.utils;

import air.com.wuba.bangbang.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMTextView;

public class AnjubaoDialogUtils {
    /**
     * 列表上下快
     */
    public static void showUpDownDialog(Activity activity, String msg, String positive, String negative, final DialogInterface.OnClickListener dialogListener,
            final boolean isCancleble) {
        showDialog(activity, R.layout.anjubao_up_down_dialog_view, msg, positive, negative, dialogListener, isCancleble);
    }

    /**
     * The layout must contain the message view and both button ids with these view types, since
     * they are cast and used without null checks.
     */
    public static void showDialog(Activity activity, int layoutId, String msg, String positive, String negative, final DialogInterface.OnClickListener dialogListener,
            final boolean isCancleble) {
        final Dialog dialog = new Dialog(activity, R.style.anjubao_alert_dialog_theme);
        dialog.setContentView(layoutId);

        IMTextView msgTv = (IMTextView) dialog.findViewById(R.id.anjubao_dialog_msg);
        msgTv.setText(msg);

        IMButton positiveBtn = (IMButton) dialog.findViewById(R.id.anjubao_dialog_positive_btn);
        IMButton negativeBtn = (IMButton) dialog.findViewById(R.id.anjubao_dialog_negative_btn);

        // A null or empty label hides the button and leaves it without a click handler.
        if (TextUtils.isEmpty(positive)) {
            positiveBtn.setVisibility(View.GONE);
        } else {
            positiveBtn.setText(positive);
            positiveBtn.setVisibility(View.VISIBLE);
            positiveBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The listener is optional and runs before dismiss, so it sees the dialog
                    // still showing.
                    if (dialogListener != null) {
                        dialogListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }

                    dialog.dismiss();
                }

            });
        }

        if (TextUtils.isEmpty(negative)) {
            negativeBtn.setVisibility(View.GONE);
        } else {
            negativeBtn.setText(negative);
            negativeBtn.setVisibility(View.VISIBLE);
            negativeBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (dialogListener != null) {
                        dialogListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }

                    dialog.dismiss();
                }

            });
        }

        // Sets whether the user can cancel without a button; such a cancel never reaches
        // dialogListener, which only the buttons call.
        dialog.setCancelable(isCancleble);
        dialog.show();

        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        // Width is set after show() to the display's full pixel width; height is left as the
        // window has it.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();//设置宽度
        dialog.getWindow().setAttributes(lp);
    }
}
