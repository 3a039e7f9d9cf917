/*
 * A WebView subclass for a login page. loadPage applies base and extra settings, installs a fresh
 * LoginWebViewClient that carries this view's load listener and the given loading view, creates a
 * JsBridge, and then loads the URL. Callers register a WebCallback to receive login results.
 */
package com.dortefen.loginsdk.activity.account.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.views.base.RequestLoadingView;

public class LoginWubaWebview extends WebView
{
    WebCallback webCallback;

    LoginWebViewClient client;

    JsBridge jsBridge;

    /**
     * Created once per view and shared by every client that loadPage builds.
     */
    private LoginWebViewClient.LoadListener loadListener = new WebviewLoadListener(this);

    public void  loadPage(String url, RequestLoadingView loadingView)
    {
        // Settings, client and bridge are set before loadUrl, so they apply to the first page too.
        WebSettingsHelper webSetting = new WebSettingsHelper(getSettings());
        webSetting.applyBaseSettings();
        webSetting.applyExtraSettings();
        // Each loadPage call replaces the previous client with a new one.
        client = new LoginWebViewClient();
        client.setLoadListener(loadListener);
        client.setLoadingView(loadingView);
        setWebViewClient(client);
        jsBridge = new JsBridge();
        loadUrl(url);
    }

    public void setWebCallback(WebCallback webCallback)
    {
        this.webCallback = webCallback;
    }

    public interface WebCallback
    {
        void onLoginResult(PassportCommonBean bean);
    }

    public LoginWubaWebview(Context context)
    {
        super(context);
    }

    public LoginWubaWebview(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public LoginWubaWebview(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
