package com.dortefen.certify.thrid.http.handler;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.dortefen.certify.thrid.http.HttpCallback;
import com.dortefen.certify.thrid.http.HttpRequest;

/**
 * Shows a loading dialog while the request runs.
 */
public class LoadingCallback extends HttpCallback {
    private final Context context;
    private ProgressDialog dialog;

    public LoadingCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onStart(HttpRequest request) {
        // A dialog needs a live activity window, so any other context, or an activity that is
        // finishing, gets no dialog.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = ProgressDialog.show(context, null, "加载中…", true, false);
        }
    }

    @Override
    public void onComplete(HttpRequest request, HttpRequest.ResponseError response) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared so that a later start shows a fresh dialog.
        dialog = null;
    }
}
