/*
 * Shows one web page in a RichWebView under a head bar whose title comes from the intent. Callers
 * launch it through startShowStaticWebActivity, which puts the url and title extras. When either
 * extra is empty, onCreate falls back to the app name or a fixed home address. onDestroy detaches
 * the web view from its parent and destroys it.
 */
package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.view.component.RichWebView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dortefen.bangbang.uicomponents.IMHeadBar;

/**
 * 
 * @Title: ShowStaticWebActivity.java
 * @Package air.com.wuba.bangbang.common.view.activity
 * @Description: 展示静态网页的界面
 * 
 */
public class ShowStaticWebActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener {

    private RichWebView mWebView;
    private IMHeadBar mHeadBar;

    private String title;
    private String url;

    /**
     * These keys are shared by the launcher and onCreate. They are not final, so reassigning one
     * changes both sides.
     */
    public static String WEBVIEW_URL = "url";
    public static String WEBVIEW_TITLE = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_static_webview_activity);

        Intent intent = getIntent();
        title = intent.getStringExtra(WEBVIEW_TITLE);
        url = intent.getStringExtra(WEBVIEW_URL);

        // The double negative means the title is replaced whenever StringUtils reports it as
        // empty.
        if (!StringUtils.isNotEmpty(title)) {
            title = getResources().getString(R.string.app_name);
        }

        if (!StringUtils.isNotEmpty(url)) {
            url = "http://home.example";
        }

        mHeadBar = (IMHeadBar) findViewById(R.id.common_static_webview_head_bar);
        mWebView = (RichWebView) findViewById(R.id.common_static_webview);
        // The web view is initialised before the head bar is set up and before ppuLoadUrl is
        // called.
        mWebView.init(this);

        mHeadBar.setOnBackClickListener(this);
        mHeadBar.setTitle(title);

        mWebView.ppuLoadUrl(url);
    }

    @Override
    public void onBackClick(View view) {
        this.finish();

    }

    @Override
    protected void onDestroy() {
        // The view is removed from its parent before destroy() runs.
        if (mWebView != null) {
            ViewGroup viewGroup = (ViewGroup) mWebView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView((View) mWebView);
            }
            mWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * 启动展示静态网页的界面
     */
    public static void startShowStaticWebActivity(Context context, String url, String title) {
        // Null arguments become empty strings, which onCreate then swaps for its defaults.
        if (url == null) {
            url = "";
        }
        if (title == null) {
            title = "";
        }

        Intent intent = new Intent(context, ShowStaticWebActivity.class);
        intent.putExtra(WEBVIEW_URL, url);
        intent.putExtra(WEBVIEW_TITLE, title);
        context.startActivity(intent);
    }
}
