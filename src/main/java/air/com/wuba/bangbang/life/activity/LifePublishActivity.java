/*
 * Hosts a web page in a RichWebView, loading the url and title passed in the launching intent.
 * setContentView is overridden to look up the head bar and the web view, so initView must run
 * after it, as onCreate does. mWebClient keeps followed links inside the view, and page script can
 * call openView to jump to LifeMainInterfaceActivity and close this screen.
 */
package air.com.wuba.bangbang.life.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.javascript.JavaScriptMethod;
import air.com.wuba.bangbang.common.utils.javascript.JavaScriptRequest;
import air.com.wuba.bangbang.common.utils.javascript.JavaScriptResponse;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.common.view.component.RichWebView;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dortefen.bangbang.uicomponents.IMHeadBar;

public class LifePublishActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener {

	private IMHeadBar mHeadBar;
	private RichWebView mWebView;
	private String urlString = "";
	
    /**
     * loadUrl followed by returning true keeps link navigation inside this view instead of handing
     * the link to another app.
     */
    private WebViewClient mWebClient = new WebViewClient(){

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
    	
    };
    
    /**
     * Binding the fields here means any call to setContentView fills them; initView depends on
     * this.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        mHeadBar = (IMHeadBar)findViewById(R.id.life_publish_type_header);
        mWebView = (RichWebView)findViewById(R.id.life_publish_web);
    }
    
    protected void onDestroy() {
    	super.onDestroy();
    }
    
    protected void onResponse(ProxyEntity entity) {
    	super.onResponse(entity);
    }
    
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	setContentView(R.layout.activity_life_publish);
    	// getStringExtra returns null when the extra is absent, so urlString is then null rather
    	// than "".
    	this.urlString = getIntent().getStringExtra("url");
    	initView();
    }

    private void initView() {
    	mHeadBar.setOnBackClickListener(this);
    	mHeadBar.setTitle(getIntent().getStringExtra("subTitle"));
    	// The client is set before init and before the first load, so the initial page already
    	// uses it.
    	mWebView.setWebViewClient(mWebClient);
    	mWebView.init(this);
    	mWebView.ppuLoadUrl(urlString);
	}
    
    /**
     * 供页面 JS 调用：打开主界面的第二个标签页并关闭当前页
     */
    @JavaScriptMethod(jsCmd="openView")
    public void open(JavaScriptRequest request, JavaScriptResponse response) {
    	Intent i = new Intent(this, LifeMainInterfaceActivity.class);
		i.putExtra("LifeMainInterfaceActivity.EXTRA_TAB_INDEX", 1);
		startActivity(i);
		finish();
    }

	@Override
	public void onBackClick(View v) {
		finish();
		
	}
}
