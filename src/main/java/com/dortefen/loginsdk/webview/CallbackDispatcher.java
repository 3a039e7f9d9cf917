/*
 * Relays LoadingWebViewClient events to the WebCallback held by a LoginWubaWebview, dropping each
 * event once the view has been destroyed and logging, instead of rethrowing, any exception the
 * callback throws.
 */
package com.dortefen.loginsdk.webview;

import com.dortefen.loginsdk.log.SdkLogger;

/**
 * 结果分发器
 */
class CallbackDispatcher implements LoadingWebViewClient.LoadingCallback {
    final LoginWubaWebview webView;

    CallbackDispatcher(LoginWubaWebview webView) {
        this.webView = webView;
    }

    @Override
    public void onFinished(boolean b) {
        if (!webView.destory) {
            try {
                // A WebCallback that was never set makes this throw NullPointerException, which is
                // caught and logged like any other failure.
                webView.callback.onFinished(b);
            } catch (Exception e) {
                SdkLogger.logException("WebView dispatchFinish error",e);
            }
        }
    }

    @Override
    public void onError() {
        if (!webView.destory) {
            try {
                webView.callback.onError();
            } catch (Exception e) {
                SdkLogger.logException("WebView dispatchError error",e);
            }
        }
    }

    @Override
    public void onRequest(String url) {
        if (!webView.destory) {
            try {
                webView.callback.onRequest(url);
            } catch (Exception e) {
                SdkLogger.logException("WebView dispatchRequest error",e);
            }
        }
    }
}
