package com.dortefen.certify.widget;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a certify page of the server; when the page goes to certify://finish?code=..&msg=.. the
 * flow is over and the listener hears its result.
 */
public class CertifyWebView extends WebView {
    private FinishListener finishListener;

    public interface FinishListener {
        void onFinish(int code, String msg);
    }

    public CertifyWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                // URLs with other schemes load in the view as usual.
                if (!"certify".equals(uri.getScheme())) {
                    return false;
                }
                if (finishListener != null) {
                    String code = uri.getQueryParameter("code");
                    // A missing code gives -1. A code that is present must be an integer string.
                    finishListener.onFinish(code == null ? -1 : Integer.parseInt(code), uri.getQueryParameter("msg"));
                }
                // A certify URL is never loaded, even when no listener is set.
                return true;
            }
        });
    }

    public void setFinishListener(FinishListener listener) {
        finishListener = listener;
    }
}
