/*
 * Loads a URL from the intent into an IMWebView and lets page script send commands back to the
 * app. Script calls app.executeCmd with a JSON string. Each call builds a JSCommand bound to this
 * activity and passes it to a JSUtils, which holds the web view and a Handler made on the UI
 * thread.
 */
package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.utils.javascript.JSCommand;
import air.com.wuba.bangbang.template.utils.javascript.JSUtils;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMWebView;

/**
 * 
 * @Title: SimpleWebViewActivity
 * @Package air.com.wuba.bangbang.common.view.activity
 * @ClassName: SimpleWebViewActivity
 * @Description: 简单Webview展示
 * 
 */
public class SimpleWebViewActivity extends BaseActivity {

    private IMWebView mWebView;
    private String url;


    private JSUtils mJSUtils;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.common_simple_webview_activity);
        mJSUtils = new JSUtils();

        IMHeadBar mHeadBar = (IMHeadBar) findViewById(R.id.common_simple_webview_head_bar);
        mHeadBar.enableDefaultBackEvent(this);

        mWebView = (IMWebView) findViewById(R.id.common_simple_webview_view);
        // The bridge is registered before any URL is loaded.
        initWebView();

        Intent intent = getIntent();
        // Without these extras, the head bar keeps its layout title and no page is loaded.
        if (intent.hasExtra("title")) {
            mHeadBar.setTitle(getIntent().getStringExtra("title"));
        }

        if (intent.hasExtra("url")) {
            url = getIntent().getStringExtra("url");
            mWebView.loadUrl(url);
        }
    }

    private void initWebView() {

        // This Handler is created in onCreate, so it is tied to the main thread's looper. WebView
        // calls @JavascriptInterface methods on a background thread.
        Handler mHandler = new Handler();

        Object object = new Object() {

            @JavascriptInterface
            public void executeCmd(String jsonStr) {
                JSCommand jsCommand = new JSCommand();
                jsCommand.initWidthJSONString(jsonStr);
                jsCommand.setActivity(SimpleWebViewActivity.this);
                mJSUtils.onJSCommand(jsCommand);
            }
        };
        // Page script sees this object as "app", and only its @JavascriptInterface methods can be
        // called.
        mWebView.addJavascriptInterface(object, "app");

        mJSUtils.setWebView(mWebView);
        mJSUtils.setHandler(mHandler);
    }
}
