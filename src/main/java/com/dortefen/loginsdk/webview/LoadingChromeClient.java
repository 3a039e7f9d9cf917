/*
 * Drives a RequestLoadingView from page progress, showing the loading text below 100 and resetting
 * it at 100.
 */
package com.dortefen.loginsdk.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dortefen.loginsdk.views.base.RequestLoadingView;

/**
 * 加入Loading的默认操作
 */
public class LoadingChromeClient extends WebChromeClient {
    /**
     * Must be non-null before the first progress event arrives.
     */
    RequestLoadingView loadingView;

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            loadingView.reset();
        } else {
            loadingView.showLoading("加载中...");
        }
        super.onProgressChanged(view, newProgress);
    }
}
