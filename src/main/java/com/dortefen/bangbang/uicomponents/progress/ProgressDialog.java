package com.dortefen.bangbang.uicomponents.progress;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.R;

import butterknife.ButterKnife;

/** A spinner with a loading message, shown while a request runs. */
public class ProgressDialog extends Dialog {

    TextView tvMsg;
    private CharSequence mMessage;

    public ProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_progress_dialog);
        ButterKnife.bind(this);
        // tvMsg is bound only from here on, so a message set before the dialog was created is
        // applied now.
        if (mMessage != null) {
            tvMsg.setText(mMessage);
        }
    }

    public void setMessage(CharSequence message) {
        mMessage = message;
        // Before onCreate the view is unbound; the message waits in mMessage.
        if (tvMsg != null) {
            tvMsg.setText(message);
        }
    }
}
