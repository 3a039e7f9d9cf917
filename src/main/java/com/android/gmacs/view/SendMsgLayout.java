package com.android.gmacs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.gmacs.R;

/**
 * The bottom of the chat screen: the text box and its send button, the quick replies, and the
 * "more" panel of actions (pictures, camera, location, calls); hidden actions are left out.
 */
public class SendMsgLayout extends LinearLayout {
    public interface Listener {
        void onSendText(String text);

        void onMoreItemClick(int index);
    }

    /**
     * Follows the text box's focus, not the keyboard itself.
     */
    public boolean inputSoftIsShow;
    private EditText input;
    private GridLayout morePanel;
    private LinearLayout quickPanel;
    private Listener listener;

    public SendMsgLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must hold these ids; input is used at once below.
        input = (EditText) findViewById(R.id.send_msg_edit_text);
        morePanel = (GridLayout) findViewById(R.id.send_more_layout);
        quickPanel = (LinearLayout) findViewById(R.id.chat_quick_msg_layout);
        input.setOnFocusChangeListener((v, focus) -> inputSoftIsShow = focus);
        findViewById(R.id.send_text).setOnClickListener(v -> {
            // Trimmed. Blank text, or no listener, sends nothing and leaves the box as it is.
            String text = input.getText().toString().trim();
            if (!text.isEmpty() && listener != null) {
                listener.onSendText(text);
                // Cleared only after the listener has taken the text.
                input.setText("");
            }
        });
        findViewById(R.id.send_more_button).setOnClickListener(v ->
                morePanel.setVisibility(morePanel.getVisibility() == VISIBLE ? GONE : VISIBLE));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public EditText getInputView() {
        return input;
    }

    /** The entry to edit the quick replies. */
    public View getChatReplayEditView() {
        return findViewById(R.id.chat_replay_edit);
    }

    public void hideInputSoft() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        input.clearFocus();
        inputSoftIsShow = false;
    }

    public void updateQuickMsg(String[] messages) {
        quickPanel.removeAllViews();
        // Each call replaces all the replies; messages must not be null.
        for (final String m : messages) {
            TextView t = new TextView(getContext());
            t.setText(m);
            t.setPadding(24, 16, 24, 16);
            // A tap puts the reply in the box; it does not send it.
            t.setOnClickListener(v -> input.setText(m));
            quickPanel.addView(t);
        }
    }

    public void setSendMoreItemResources(int[] icons, String[] labels, String hiddenEntrance) {
        setSendMoreItemResources(icons, labels, new int[0], hiddenEntrance);
    }

    /** hiddenEntrance names the labels to leave out, as the server config gives them ("a,b"). */
    public void setSendMoreItemResources(int[] icons, String[] labels, int[] extraIndexes, String hiddenEntrance) {
        morePanel.removeAllViews();
        // Wrapping in commas makes only whole labels match: "a,b" becomes ",a,b,", so label "a"
        // matches ",a," but "ab" does not.
        String hidden = "," + (hiddenEntrance == null ? "" : hiddenEntrance) + ",";
        for (int i = 0; i < labels.length; i++) {
            if (hidden.contains("," + labels[i] + ",")) continue;
            // The index counts hidden labels too, so onMoreItemClick gets the same index whatever
            // is hidden.
            final int index = i;
            Button b = new Button(getContext());
            b.setText(labels[i]);
            // icons must be at least as long as labels.
            b.setCompoundDrawablesWithIntrinsicBounds(0, icons[i], 0, 0);
            b.setOnClickListener(v -> {
                // Closes the panel before passing on the click.
                morePanel.setVisibility(GONE);
                if (listener != null) listener.onMoreItemClick(index);
            });
            morePanel.addView(b);
        }
    }
}
