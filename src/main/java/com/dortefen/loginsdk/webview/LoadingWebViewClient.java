/*
 * Links a WebView page load to a RequestLoadingView and a LoadingCallback: onPageStarted clears
 * the failure flag and shows loading, a main-frame error sets the flag and reports onError, and
 * onPageFinished resets the view and reports the flag through onFinished. URLs with the passport
 * schemes are reported through onRequest as they are requested. Both setLoadingView and
 * setCallback must run before loading starts, because each handler dereferences them.
 */
package com.dortefen.loginsdk.webview;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dortefen.loginsdk.views.base.RequestLoadingView;

/**
 * Normal loading webview client
 */
public class LoadingWebViewClient extends WebViewClient {
    private RequestLoadingView loadingView;
    private LoadingCallback callback;
    //标记加载是否失败
    private boolean loadFailed;

    public LoadingWebViewClient() {
    }

    public void setLoadingView(RequestLoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        // Cleared for each page so an error on an earlier page does not mark this one failed.
        loadFailed = false;
        loadingView.showLoading("加载中...");
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        loadingView.reset();
        callback.onFinished(loadFailed);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Subresource errors such as a missing image are ignored; only the main document counts as
        // a failed load.
        if (!request.isForMainFrame()) {
            return;
        }
        loadFailed = true;
        loadingView.reset();
        callback.onError();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // From API 23 the request-based overload handles errors, so this legacy one returns early
        // to avoid reporting twice.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            return;
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
        loadFailed = true;
        loadingView.reset();
        callback.onError();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every navigation is loaded in this same view instead of being handed to another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // WebView calls this on a background thread, so onRequest may run off the UI thread;
        // returning null lets WebView load the request itself.
        return interceptPassportUrl(url) ? null : super.shouldInterceptRequest(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return interceptPassportUrl(request.getUrl().toString()) ? null : super.shouldInterceptRequest(view, request);
    }

    /**
     * 把passport协议的url交给回调处理
     */
    private boolean interceptPassportUrl(String url) {
        try {
            // Only the passport scheme is checked here; the failure flag is left for onPageFinished.
            if (url.startsWith("passportnative://")
                    || url.startsWith("passport://")) {
                callback.onRequest(url);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    //设置回调监听
    public void setCallback(LoadingCallback c) {
        callback = c;
    }

    public interface LoadingCallback {
        void onFinished(boolean b);

        void onError();

        void onRequest(String url);
    }
}
