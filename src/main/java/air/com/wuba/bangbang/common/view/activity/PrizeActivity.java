/*
 * Shows a fixed prize announcement page in an IMWebView with JavaScript and built-in zoom enabled.
 * The header's back button closes the activity, and the WebView is destroyed when the activity is
 * destroyed.
 */
package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;

import android.os.Bundle;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMWebView;

/**
 * 中奖公示界面
 */
public class PrizeActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener  {

	private IMHeadBar mHeadBar;
	private IMWebView mWebView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_setting_prize);
		
		mHeadBar = (IMHeadBar)findViewById(R.id.prize_headbar);
		mHeadBar.setOnBackClickListener(this);
		
		mWebView = (IMWebView)findViewById(R.id.prize_web);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl("http://promo.example/wx/yjhd.htm?from=bb-shezhi");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after super.onDestroy(), so the WebView is released last.
		mWebView.destroy();
	}

	@Override
	public void onBackClick(View v) {
		this.finish();
	}
	
}
