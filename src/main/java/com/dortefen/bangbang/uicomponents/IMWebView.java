package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The app's WebView; it can tell a listener when a page has finished loading. */
public class IMWebView extends WebView {

    public interface onPageFinishedListener {
        void onPageFinished();
    }

    public IMWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public IMWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMWebView(Context context) {
        super(context);
    }

    public void setOnPageFinishedListener(final onPageFinishedListener listener) {
        // This replaces any WebViewClient set earlier, and a later one replaces this listener.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The listener runs after the default handling, once per finished page. It must
                // not be null.
                listener.onPageFinished();
            }
        });
    }
}
