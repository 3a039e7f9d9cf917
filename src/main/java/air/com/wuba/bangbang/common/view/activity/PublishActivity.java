/*
 * Loads the page held in url into an IMWebView when created and logs that URL. The header's back
 * button closes the activity. Within this class, url is assigned only at its declaration.
 */
package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMWebView;

public class PublishActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener {

	private IMHeadBar mHeadBar;
	private IMWebView mWebView;
	private String url = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_activity_publish);
		init();
	}

	private void init() {
		mHeadBar = (IMHeadBar) findViewById(R.id.publish_head_bar);
		mHeadBar.setOnBackClickListener(this);

		mWebView = (IMWebView) findViewById(R.id.publish_webview);
		showPublishPage();

	}

	private void showPublishPage() {

		// Logs the URL under the "webView" tag just before loading it.
		Log.i("webView", url);
		mWebView.loadUrl(url);
	}

	@Override
	public void onBackClick(View v) {
		finish();
	}

}
