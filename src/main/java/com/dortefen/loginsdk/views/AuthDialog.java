package com.dortefen.loginsdk.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The picture-code dialog: shows the code's picture, takes what the user reads in it, and tells
 * its listener of confirm, cancel, a tap on the picture (refresh) or on "can't read it".
 */
public class AuthDialog extends Dialog {
    public interface AuthDialogListener {
        void onCancel(Object args);

        void onConfirm(Object args);

        void onImageClick(Object args);

        void onUnableClick(Object args);
    }

    public interface BackPressInterceptor {
        boolean shouldIntercept();
    }

    private final TextView title;
    private final ImageView image;
    private final EditText input;
    private final TextView tip;
    private final TextView unable;
    private AuthDialogListener listener;
    private BackPressInterceptor backInterceptor;

    public AuthDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(context);
        image = new ImageView(context);
        input = new EditText(context);
        tip = new TextView(context);
        unable = new TextView(context);
        unable.setText("看不清？换一张");
        Button cancel = new Button(context);
        cancel.setText("取消");
        Button confirm = new Button(context);
        confirm.setText("确定");
        // The order of this array is the top-to-bottom order on screen.
        for (View v : new View[]{title, image, input, tip, unable, cancel, confirm}) {
            root.addView(v);
        }
        // The tip stays hidden until setVerifyTip shows it.
        tip.setVisibility(View.GONE);
        setContentView(root);
        // The listener is read at tap time, so one set after construction still takes effect. With
        // none set, taps do nothing.
        image.setOnClickListener(v -> { if (listener != null) listener.onImageClick(v); });
        unable.setOnClickListener(v -> { if (listener != null) listener.onUnableClick(v); });
        cancel.setOnClickListener(v -> { if (listener != null) listener.onCancel(v); });
        confirm.setOnClickListener(v -> { if (listener != null) listener.onConfirm(v); });
    }

    public void setListener(AuthDialogListener listener) {
        this.listener = listener;
    }

    public void setBackInterceptor(BackPressInterceptor interceptor) {
        this.backInterceptor = interceptor;
    }

    @Override
    public void onBackPressed() {
        // Back closes the dialog unless an interceptor is set and asks to keep it.
        if (backInterceptor == null || !backInterceptor.shouldIntercept()) {
            super.onBackPressed();
        }
    }

    public String getPhoneText() {
        // Surrounding spaces are trimmed, so "  ab " gives "ab".
        return input.getText().toString().trim();
    }

    public void clearInputs() {
        input.setText("");
    }

    public void setTitleText(int resId) {
        title.setText(resId);
    }

    public void setAffirmImage(Bitmap bitmap) {
        image.setImageBitmap(bitmap);
    }

    /** Turns the picture with the given animation while a new one loads, or stops it. */
    public void setRefreshAnimated(Animation animation, boolean running) {
        // A null animation stops any running one, the same as running == false.
        if (running && animation != null) {
            image.startAnimation(animation);
        } else {
            image.clearAnimation();
        }
    }

    public void setUnableVisible(boolean visible) {
        unable.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setVerifyTip(boolean visible, String text) {
        // The text is set even when the tip is hidden, so a later show displays the latest text.
        tip.setText(text);
        tip.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void showKeyboard() {
        // The field takes focus first, so the soft keyboard opens for it.
        input.requestFocus();
        keyboard().showSoftInput(input, 0);
    }

    public void hideKeyboard() {
        keyboard().hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    private InputMethodManager keyboard() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
