package air.com.wuba.bangbang.main.common.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseActivity;
import air.com.wuba.bangbang.base.BasePresenter;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web page inside the app: the address comes in as "extra_url" and the head bar title as
 * "extra_title"; subclasses watch the addresses the page opens through shouldOverrideUrl.
 */
public class CommonWebView extends BaseActivity {
    protected WebView webView;

    @Override
    protected int setLayout() {
        return R.layout.common_web_view;
    }

    @Override
    protected void init() {
        String title = getIntent().getStringExtra("extra_title");
        // A missing title extra becomes an empty title, so the head bar never gets null.
        mHeadbar.setTitle(title == null ? "" : title);
        webView = (WebView) findViewById(R.id.common_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // The client is set before loadUrl so that addresses the page opens go through
        // shouldOverrideUrl.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from opening the address itself.
                return shouldOverrideUrl(url);
            }
        });
        String url = getIntent().getStringExtra("extra_url");
        // Without an address nothing is loaded and the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    /** True when the address is handled here instead of being opened in the page. */
    public boolean shouldOverrideUrl(String url) {
        // By default every address opens in the page.
        return false;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected String getEventOperateType() {
        return "";
    }
}
