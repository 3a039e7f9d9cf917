/*
 * Embeds the request layout as an in-place overlay rather than a dialog, moving it among loading,
 * error and success screens by toggling child visibility and its own visibility. Each show method
 * first checks the current State and does nothing if already in that state, so a second call with
 * different text is ignored until reset or another state is entered. Button clicks go to a
 * ButtonListener along with the current state, and reset hides the view and stops the spinner. All
 * touches are consumed, so the overlay blocks the views under it.
 */
package com.dortefen.loginsdk.views.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dortefen.loginsdk.R;
import com.dortefen.wmda.autobury.WmdaAgent;

public class RequestLoadingView extends FrameLayout implements View.OnClickListener {

    public enum State {
        /**
         * Normal is the initial state and the one reset returns to; every other value is set by
         * its matching show method.
         */
        Normal, Loading, Error, Success
    }

    /**
     * Loaded once from a string resource in the constructor and used by showDefaultLoading.
     */
    private final String loadingText;
    Button negativeButton;
    Button positiveButton;
    NativeLoadingLayout loadingLayout;
    TextView messageText;
    /**
     * This secondary line under the message is shown only by showSuccess with a non-empty hint;
     * showError always hides it.
     */
    TextView messageHintText;
    View resultView;
    View messageLayout;
    View buttonPanel;
    View leftSpacer;
    View rightSpacer;
    View dividerView;

    public interface ButtonListener {
        public void onPositiveClick(State state);

        public void onNegativeClick(State state);
    }

    private ButtonListener buttonListener;
    private State state = State.Normal;

    public State getState() {
        return state;
    }

    public void setOnButClickListener(ButtonListener listener) {
        buttonListener = listener;
    }

    public RequestLoadingView(Context context) {
        this(context, null);
    }

    public RequestLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RequestLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadingText = context.getResources().getString(R.string.request_loading_info);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, the inflated tree becomes children of this FrameLayout, so the
        // findViewById calls below search it.
        inflater.inflate(R.layout.loginsdk_request_dialog, this, true);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText("提示");

        resultView = findViewById(R.id.dialog_result);
        // The cast requires that id to be a NativeLoadingLayout in the layout; otherwise
        // construction throws.
        loadingLayout = (NativeLoadingLayout) findViewById(R.id.loading_dialog_content_layout);
        messageLayout = findViewById(R.id.message_layout);
        messageText = (TextView) findViewById(R.id.message);
        messageHintText = (TextView) findViewById(R.id.message_hint);
        buttonPanel = findViewById(R.id.buttonPanel);
        positiveButton = (Button) findViewById(R.id.positiveButton);
        positiveButton.setOnClickListener(this);
        negativeButton = (Button) findViewById(R.id.negativeButton);
        negativeButton.setOnClickListener(this);
        leftSpacer = findViewById(R.id.leftSpacer);
        rightSpacer = findViewById(R.id.rightSpacer);
        dividerView = findViewById(R.id.dialog_btn_divider);


    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        if (v.getId() == R.id.positiveButton) {
            if (buttonListener != null) {
                buttonListener.onPositiveClick(state);
            }
        } else if (v.getId() == R.id.negativeButton) {
            if (buttonListener != null) {
                buttonListener.onNegativeClick(state);
            } else {
                // With no listener, the negative button only hides the overlay; state is not
                // changed here, so a later call for the same state is skipped until reset or
                // another state is entered.
                this.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every touch keeps clicks from reaching views behind the overlay while it is
        // shown.
        return true;
    }

    public void reset() {
        // From Normal the call does nothing. Hiding this outer view does not change the loading
        // layout's own visibility, so its setVisibility override never fires, and the rotation is
        // stopped explicitly instead.
        if (state != State.Normal) {
            state = State.Normal;
            setVisibility(View.GONE);
            loadingLayout.stopLoading();
        }
    }

    public void showDefaultLoading() {
        showLoading(loadingText);
    }

    public void showLoading(String message) {
        // Returns at once if already Loading, so a repeated call with a new message does not
        // update the text.
        if (state != State.Loading) {
            state = State.Loading;
            resultView.setVisibility(View.GONE);
            // The overlay is made visible first, then the loading layout, whose own VISIBLE starts
            // its rotation.
            setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.VISIBLE);
            loadingLayout.setText(message);
            messageLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Takes the retry and cancel labels from resources, which gives the two-button layout with
     * retry on the positive button.
     */
    public void showRetryError(String message) {
        showError(message, getResources().getString(R.string.requestloading_retry),
                getResources().getString(R.string.requestloading_cancel));
    }

    public void showError(String message, String button1) {
        // A null second label selects the one-button layout in the three-argument form.
        showError(message, button1, null);
    }

    public void showError(String message, String button1, String button2) {
        if (state != State.Error) {
            state = State.Error;
            setVisibility(View.VISIBLE);
            resultView.setVisibility(View.VISIBLE);
            // Setting the loading layout to GONE stops its rotation through its setVisibility
            // override.
            loadingLayout.setVisibility(View.GONE);
            messageLayout.setVisibility(View.VISIBLE);
            messageHintText.setVisibility(View.GONE);
            messageText.setText(message);
            buttonPanel.setVisibility(View.VISIBLE);
            positiveButton.setText(button1);

            // TextUtils.isEmpty treats null and an empty string alike. Either one hides the
            // negative button and divider and shows both spacers, while a real label shows the
            // negative button and divider instead.
            if (TextUtils.isEmpty(button2)) {
                negativeButton.setVisibility(View.GONE);
                leftSpacer.setVisibility(View.VISIBLE);
                rightSpacer.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.GONE);
            } else {
                negativeButton.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
                leftSpacer.setVisibility(View.GONE);
                rightSpacer.setVisibility(View.GONE);
                negativeButton.setText(button2);
            }
        }
    }

    public void showSuccess(String message, String hintText, String button1, String button2) {
        // If the state is already Success the call returns at once, so a second success message is
        // ignored until the state changes.
        if (state != State.Success) {
            state = State.Success;
            setVisibility(View.VISIBLE);
            resultView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            messageLayout.setVisibility(View.VISIBLE);
            messageText.setText(message);
            // An empty or null hint hides the hint line; otherwise it is shown with the given
            // text.
            if (TextUtils.isEmpty(hintText)) {
                messageHintText.setVisibility(View.GONE);
            } else {
                messageHintText.setVisibility(View.VISIBLE);
                messageHintText.setText(hintText);
            }
            buttonPanel.setVisibility(View.VISIBLE);
            positiveButton.setText(button1);
            if (TextUtils.isEmpty(button2)) {
                negativeButton.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
                leftSpacer.setVisibility(View.VISIBLE);
                rightSpacer.setVisibility(View.VISIBLE);
            } else {
                negativeButton.setVisibility(View.VISIBLE);
                dividerView.setVisibility(View.VISIBLE);
                leftSpacer.setVisibility(View.GONE);
                rightSpacer.setVisibility(View.GONE);
                negativeButton.setText(button2);
            }
        }
    }

    /**
     * Passes a null hint, so the hint line stays hidden; the button layout still depends on
     * button2.
     */
    public void showSuccess(String message, String button1, String button2) {
        showSuccess(message, null, button1, button2);
    }

    /**
     * Passes a null hint and a null second label, which gives a single button with no hint line.
     */
    public void showSuccess(String message, String button) {
        showSuccess(message, null, button, null);
    }


}
