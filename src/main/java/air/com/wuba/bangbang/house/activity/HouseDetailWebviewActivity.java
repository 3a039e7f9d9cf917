/*
 * Loads the address from the "postURL_M" extra into an IMWebView and shows the busy indicator
 * until the view reports that the page has finished. The head bar's back button simply closes the
 * activity.
 */
package air.com.wuba.bangbang.house.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;

import android.os.Bundle;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMWebView;

public class HouseDetailWebviewActivity extends BaseActivity implements
		IMHeadBar.IOnBackClickListener , IMWebView.onPageFinishedListener{

	private IMHeadBar mHeadBar;
	private IMWebView mWebView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_detail_complete_information_activity);
		mHeadBar = (IMHeadBar) findViewById(R.id.house_detail_compelete_information_headbar);
		mHeadBar.setOnBackClickListener(this);
		mWebView = (IMWebView) findViewById(R.id.house_detail_compelete_information_webview);
		mWebView.setOnPageFinishedListener(this);
		String url = getIntent().getStringExtra("postURL_M");
		showDetail(url);
	}
	
	private void showDetail(String url) {
		Logger.d(getTag(), "showing detail:", url);
		mWebView.loadUrl(url);
		// Cleared in onPageFinished, the listener that onCreate registers before the load starts.
		setOnBusy(true);
	}

	@Override
	public void onBackClick(View backBtn) {
		finish();
	}

	@Override
	public void onPageFinished() {
		setOnBusy(false);
	}

}
