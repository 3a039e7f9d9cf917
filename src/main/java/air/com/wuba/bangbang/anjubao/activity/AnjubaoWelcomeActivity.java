/*
 * Shows the web page named by the "url" Intent extra in a progress web view, under a head bar with
 * default back handling. initView must run before initData and setListener, because both use the
 * web view it finds. Links followed inside the page load in the same view instead of leaving it.
 */
package air.com.wuba.bangbang.anjubao.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMProgressWebView;

public class AnjubaoWelcomeActivity extends BaseActivity {

    private IMHeadBar anjubao_welcome_hb;
    private IMProgressWebView anjubao_welcome_wb;
    private IMLinearLayout anjubao_welcome_error;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.anjubao_welcome_webview);
        initView();
        initData();
        setListener();
    }

    private void setListener() {
        anjubao_welcome_wb.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView that the host handled the URL, and loading it
                // here keeps navigation inside this view.
                view.loadUrl(url);
                return true;
            }

        });
    }

    private void initView() {
        anjubao_welcome_hb = (IMHeadBar) findViewById(R.id.anjubao_welcome_hb);
        anjubao_welcome_hb.enableDefaultBackEvent(AnjubaoWelcomeActivity.this);
        anjubao_welcome_error = (IMLinearLayout) findViewById(R.id.common_classroom_error);
        anjubao_welcome_wb = (IMProgressWebView) findViewById(R.id.anjubao_welcome_web);
    }

    private void initData() {
        String url = getIntent().getStringExtra("url");
        // With no extra nothing is loaded and JavaScript stays off.
        if (url != null) {
            anjubao_welcome_wb.getSettings().setJavaScriptEnabled(true);
            anjubao_welcome_wb.getSettings().setBuiltInZoomControls(true);
            anjubao_welcome_wb.loadUrl(url);
        }
    }

}
