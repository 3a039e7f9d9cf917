/*
 * Presents a modal dialog that moves between a loading phase with a spinner and a result phase
 * with a message and one or two buttons, all in one inflated layout. The current State and an
 * opaque data object are kept in fields and passed to a DialogButtonListener on each button click,
 * so the listener can branch on the phase that produced the click. showLoading and showResult show
 * the dialog if needed and then toggle panel visibility; hideLoading resets the state and
 * dismisses. show and dismiss are skipped while the owning activity is finishing.
 */
package com.dortefen.loginsdk.views.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dortefen.loginsdk.R;
import com.dortefen.wmda.autobury.WmdaAgent;

public class RequestLoadingDialog extends Dialog implements View.OnClickListener, LoadingView {

    /**
     * Normal is the initial state and the state after hideLoading, Loading is set by showLoading,
     * and Result is set by either showResult.
     */
    public enum State {
        Normal, Loading, Result
    }

    Button negativeButton;
    Button positiveButton;
    NativeLoadingLayout loadingLayout;
    TextView messageText;
    View resultView;
    View contentWrap;
    View messageLayout;
    View buttonPanel;
    View leftSpacer;
    View rightSpacer;
    View dividerView;
    /**
     * Read once from resources in the constructor and used by showDefaultLoading.
     */
    private final String defaultLoadingText;

    public interface DialogButtonListener {
        void onPositiveClick(RequestLoadingDialog.State stat, Object data);

        void onNegativeClick(State state, Object data);
    }

    private DialogButtonListener buttonListener;
    private State state = State.Normal;
    /**
     * Set by showResult or setData and cleared to null by showLoading and hideLoading; it is
     * handed unchanged to the button listener.
     */
    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    private Context context;
    private Activity activity;

    public RequestLoadingDialog(Context context) {
        super(context, R.style.RequestDialog);
        this.context = context;
        setCanceledOnTouchOutside(false);
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        activity = (Activity) this.context;
        defaultLoadingText = context.getResources().getString(R.string.request_loading_info);
        initView(context);
    }

    public State getState() {
        return state;
    }

    public void setButtonListener(DialogButtonListener listener) {
        buttonListener = listener;
    }

    @Override
    public void show() {
        // Once the activity is finishing, both show and dismiss do nothing, so late calls in its
        // lifecycle need no check by the caller.
        if (null != activity && !activity.isFinishing()) {
            super.show();
        }
    }

    @Override
    public void dismiss() {
        if (null != activity && !activity.isFinishing()) {
            super.dismiss();
        }
    }

    public void setTitleText(int title) {
        final TextView textview = findViewById(R.id.title);
        textview.setText(title);
    }

    private void initView(Context context) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflated with a null root and then added with MATCH_PARENT width and WRAP_CONTENT
        // height, so the content spans the dialog width and sizes to its content vertically.
        View mView = mInflater.inflate(R.layout.loginsdk_request_dialog, null);
        addContentView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        final TextView titleView = findViewById(R.id.title);
        // The title gets a fixed string here; setTitleText can replace it with a string resource.
        titleView.setText("提示");

        contentWrap = findViewById(R.id.content_wrap);
        resultView = findViewById(R.id.dialog_result);
        loadingLayout = findViewById(R.id.loading_dialog_content_layout);
        messageLayout = findViewById(R.id.message_layout);
        messageText = findViewById(R.id.message);
        buttonPanel = findViewById(R.id.buttonPanel);

        positiveButton = findViewById(R.id.positiveButton);
        positiveButton.setOnClickListener(this);

        negativeButton = findViewById(R.id.negativeButton);
        negativeButton.setOnClickListener(this);
        leftSpacer = findViewById(R.id.leftSpacer);
        rightSpacer = findViewById(R.id.rightSpacer);
        dividerView = findViewById(R.id.dialog_btn_divider);
    }

    public interface BackInterceptor {
        boolean shouldIntercept();
    }

    private BackInterceptor backInterceptor;

    public void setBackInterceptor(BackInterceptor interceptor) {
        this.backInterceptor = interceptor;
    }

    @Override
    public void onBackPressed() {
        // Back closes the dialog unless an interceptor is set and its shouldIntercept returns
        // true.
        if (null == backInterceptor || !backInterceptor.shouldIntercept()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        // The current state and data go to the listener, so one callback can tell a Loading click
        // from a Result click.
        if (v.getId() == R.id.positiveButton) {
            if (buttonListener != null) {
                buttonListener.onPositiveClick(state, data);
            }
        } else if (v.getId() == R.id.negativeButton) {
            if (buttonListener != null) {
                buttonListener.onNegativeClick(state, data);
            } else {
                dismiss();
            }
        }
    }

    @Override
    public void hideLoading() {
        state = State.Normal;
        // Clearing data keeps a later click from seeing an old payload. Setting the loading layout
        // to GONE also stops its rotation.
        data = null;
        loadingLayout.setVisibility(View.GONE);
        dismiss();
    }

    public void showDefaultLoading() {
        showLoading(defaultLoadingText);
    }

    @Override
    public void showLoading(String message) {
        // If the state is already Loading the call returns at once, so the message of a second
        // call is ignored until the state changes.
        if (state != State.Loading) {
            state = State.Loading;
            data = null;
            // If the activity is finishing, show is skipped, but the state and panel visibility
            // are still updated.
            if (!isShowing()) {
                show();
            }
            resultView.setVisibility(View.GONE);
            buttonPanel.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            // A null message keeps whatever text the loading layout already holds.
            if (null != message) {
                loadingLayout.setText(message);
            }
            messageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * This is the one-button form. It hides the negative button and divider and shows both
     * spacers. It has no state guard, so every call refreshes the message and label.
     */
    public void showResult(Object data, String message, String positiveButtonText) {
        state = State.Result;
        this.data = data;
        if (!isShowing()) {
            show();
        }
        resultView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        messageLayout.setVisibility(View.VISIBLE);
        messageText.setText(message);
        // Asks for a new layout pass after the message text changes.
        messageText.requestLayout();
        buttonPanel.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
        leftSpacer.setVisibility(View.VISIBLE);
        rightSpacer.setVisibility(View.VISIBLE);
        positiveButton.setText(positiveButtonText);
    }

    /**
     * This is the two-button form. It shows the negative button and divider, hides both spacers
     * and sets both labels; like the one-button form, each call applies in full.
     */
    public void showResult(Object data, String message,
            String positiveButtonText, String negativeButtonText) {
        state = State.Result;
        this.data = data;
        if (!isShowing()) {
            show();
        }
        resultView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        messageLayout.setVisibility(View.VISIBLE);
        messageText.setText(message);
        buttonPanel.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
        dividerView.setVisibility(View.VISIBLE);
        leftSpacer.setVisibility(View.GONE);
        rightSpacer.setVisibility(View.GONE);
        positiveButton.setText(positiveButtonText);
        negativeButton.setText(negativeButtonText);
    }
}
