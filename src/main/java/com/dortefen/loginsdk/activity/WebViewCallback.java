/*
 * Connects LoginWubaWebview events to a BaseWebViewActivity. It shows the error panel when offline
 * or after a JS error, hides it once a page finishes cleanly, and passes each requested url to
 * handlePageResult.
 */
package com.dortefen.loginsdk.activity;

import android.view.View;

import com.dortefen.loginsdk.utils.network.NetUtils;
import com.dortefen.loginsdk.webview.LoginWubaWebview;

/**
 * 网页加载回调
 * 
 */
class WebViewCallback implements LoginWubaWebview.WebCallback {
    /**
     *  处理url结果的activity
     */
    final BaseWebViewActivity activity;

    /**
     * @param activity 处理url结果的activity
     */
    WebViewCallback(BaseWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequest(String url) {
        try {
            if(!NetUtils.isNetworkAvailable(activity)){
                activity.errorLayout.setVisibility(View.VISIBLE);
            }
            // The url is passed on even when offline. An exception from the subclass is printed
            // and ignored, so the web view keeps going.
            activity.handlePageResult(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError() {
        if(!NetUtils.isNetworkAvailable(activity)){
            activity.errorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFinished(boolean hasJsError) {
        // After every finish exactly one of the error panel and the web view is visible.
        if (hasJsError || !NetUtils.isNetworkAvailable(activity)) {
            activity.errorLayout.setVisibility(View.VISIBLE);
            activity.webView.setVisibility(View.GONE);
        }else{
             activity.errorLayout.setVisibility(View.GONE);
             activity.webView.setVisibility(View.VISIBLE);
        }
    }
}
