package com.dortefen.recorder.ui;

import android.app.Dialog;
import android.content.Context;

import com.dortefen.video.R;

/** The dialog shown while the recorded clips are joined. */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        // The layout is fixed here. The theme comes from the caller.
        setContentView(R.layout.wbvs_g_loading_dialog);
    }
}
