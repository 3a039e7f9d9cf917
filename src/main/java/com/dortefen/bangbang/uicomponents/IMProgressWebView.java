package com.dortefen.bangbang.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/** A web view with a thin bar along its top that shows how far the page has loaded. */
public class IMProgressWebView extends IMWebView {

    private final ProgressBar mProgressBar;

    public IMProgressWebView(Context context) {
        this(context, null);
    }

    public IMProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The horizontal style makes progress show as a bar rather than a spinner.
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The bar is 3dp tall and sits at the top-left. WebView lays out its children as an
        // AbsoluteLayout.
        addView(mProgressBar, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT,
                (int) (3 * getResources().getDisplayMetrics().density), 0, 0));
        // This replaces any chrome client set before. A client set later stops the bar updating.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                // Hidden once loading reaches 100, and shown again when a new load reports less.
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }
        });
    }
}
