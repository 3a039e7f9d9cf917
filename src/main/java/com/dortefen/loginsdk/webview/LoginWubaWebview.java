/*
 * Is a WebView that applies its settings, installs a LoadingWebViewClient and loads a URL in one
 * call, routing client events through a CallbackDispatcher to the WebCallback set with
 * setWebCallback. After destroy(), the destory flag makes the dispatcher drop further events.
 */
package com.dortefen.loginsdk.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.dortefen.loginsdk.views.base.RequestLoadingView;

/**
 * customer webview
 */
public class LoginWubaWebview extends WebView {
    private LoadingWebViewClient webViewClient;
    /**
     * Built with this view so the dispatcher reads destory and callback at event time; one
     * dispatcher serves every loadPage call.
     */
    private LoadingWebViewClient.LoadingCallback callbackDispatcher = new CallbackDispatcher(this);
    boolean destory = false;

    public LoginWubaWebview(Context context) {
        super(context);
    }

    public LoginWubaWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginWubaWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadPage(String url, RequestLoadingView loadingView){
        // Settings and the client are installed before the URL is loaded.
        WebSettingsConfigurator configurator = new WebSettingsConfigurator(getSettings());
        configurator.applyDefaults();
        configurator.setHighRenderPriority();

        // Each loadPage installs a fresh client with this view's dispatcher and the given loading
        // view.
        webViewClient = new LoadingWebViewClient();
        webViewClient.setCallback(callbackDispatcher);
        webViewClient.setLoadingView(loadingView);

        setWebViewClient(webViewClient);
        loadUrl(url);
    }

    @Override
    public void destroy() {
        super.destroy();
        // Set after the WebView is torn down; events arriving later are ignored by
        // CallbackDispatcher.
        destory = true;
    }

    public interface WebCallback {
        void onRequest(String url);
        void onError();
        void onFinished(boolean b);
    }

    WebCallback callback;

    public void setWebCallback(WebCallback c) {
        this.callback = c;
    }
}
