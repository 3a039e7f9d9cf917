/*
 * Abstract base for screens that show one page in a LoginWubaWebview, inside a fixed layout with a
 * title bar, a loading view and an offline error panel. A subclass calls loadPage, which stores
 * the url and title and then posts a LoadPageRunnable, or shows the error panel when there is no
 * network. The retry button calls loadContent again. Page events come back through
 * WebViewCallback, which switches the error panel and passes each requested url to the subclass's
 * handlePageResult. errorLayout and webCallback are package-private so these helper classes can
 * reach them.
 */
package com.dortefen.loginsdk.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.utils.network.NetUtils;
import com.dortefen.loginsdk.views.base.RequestLoadingView;
import com.dortefen.loginsdk.webview.LoginWubaWebview;
import com.dortefen.loginsdk.webview.WebViewHelper;
import com.dortefen.wmda.autobury.WmdaAgent;

 public abstract class BaseWebViewActivity extends BaseFragmentActivity implements
        View.OnClickListener{
    private static final String PASSPORT_SCHEME = "passport://";
    private static final String PASSPORT_NATIVE_SCHEME = "passportNative://";
    /**
     * 加载的url
     */
    protected String url;
    /**
     * activity显示的title
     */
    protected String title;
    /**
     * title左返回按钮
     */
    protected Button backButton;
    
    /**
     * 重试按钮
     */
    protected Button retryButton;
    
    /**
     * activity的title
     */
    protected TextView titleView;
    /**
     * activity的loadingView
     */
    protected RequestLoadingView loadingView;
    /**
     * activity的LoginWubaWebview
     */
    protected LoginWubaWebview webView;
    /**
     * activity的WebViewHelper
     */
    private WebViewHelper webViewHelper;
    /**
     * activity的errorLayout
     */
    RelativeLayout errorLayout;
    /**
     * 加载url的回调
     */
    LoginWubaWebview.WebCallback webCallback = new WebViewCallback(this);
    
    /** 启动页面的额外参数IntentExtra——url */
    public static final String EXTRA_URL = "URL";
    /** 启动页面的额外参数IntentExtra——标题 */
    public static final String EXTRA_TITLE = "TITLE";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, or its findViewById calls would return null.
        setContentView(R.layout.loginsdk_account_dangerlogin_webview);
        initViews();
    }

    
    /**
     * 根据url处理webview中的页面结果
     * @param url 当前加载的url
     * @throws Exception 
     */
    protected abstract void handlePageResult(String url) throws Exception;
    
    /**
     * 初始化界面
     */
    private void initViews(){
        // The back button uses this activity's onClick. The retry button gets a RetryClickListener
        // bound to this activity.
        webViewHelper = WebViewHelper.getInstance();
        backButton = (Button) findViewById(R.id.title_left_txt_btn);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        loadingView = (RequestLoadingView) findViewById(R.id.loginsdk_request_loading);
        loadingView.setOnButClickListener(null);
        webView = (LoginWubaWebview) findViewById(R.id.loginsdk_webview);
        titleView = (TextView) findViewById(R.id.title);
        errorLayout = (RelativeLayout) findViewById(R.id.loginsdk_weberror);
        retryButton = (Button) findViewById(R.id.loginsdk_wb_retry);
        retryButton.setOnClickListener(new RetryClickListener(this));
    }
    
    /**
     * 加载url到webview
     * @param url 加载的url
     * @param title activity的title 
     */
    public void loadPage(String url, String title){
        // The url and title are stored even when offline, so a later retry through loadContent
        // loads the same page.
        this.url = url;
        this.title = title;
        titleView.setText(title);
        if(NetUtils.isNetworkAvailable(this)){
            loadContent();
        }else{
            errorLayout.setVisibility(View.VISIBLE);
        }
        
    }
    
    /**
     * 加载当前url的内容
     */
    final void loadContent(){
        // runOnUiThread runs the load at once when called on the UI thread, and otherwise posts
        // it. The runnable does nothing once the activity is finishing or destroyed.
        runOnUiThread(new LoadPageRunnable(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    
    
    
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is detached from its parent before destroy and then nulled. Because
        // super.onDestroy has already set the destroyed flag, any LoadPageRunnable still pending
        // returns before it reaches the null field.
        if(null != webView){
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }


    
    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        if (v.getId() == R.id.title_left_txt_btn) {
                    // Applies the close animation, calls UserCenter.handleWrongCode with an empty
                    // PassportCommonBean, and then finishes.
                    ActivityNavigator.closeActivity(this);
                    //回调登录取消
                    UserCenter.getInstance(BaseWebViewActivity.this).handleWrongCode(new PassportCommonBean());
                    BaseWebViewActivity.this.finish();
        }
    }
}
