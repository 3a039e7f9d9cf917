/*
 * Shows a lottery page in a web view whose address comes either from the static url field or from
 * a downloaded descriptor. onCreate clears url and then calls init, so init takes the download
 * branch. LotteryProxy fetches the text, onResponse receives it, and doLotteryDate takes the
 * fourth tagged line, appends the user's PPU and industry ID and loads the result. A JavaScript
 * bridge named app lets the page pass JSON commands to JSUtils together with this activity.
 */
package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.lottery.proxy.LotteryProxy;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.javascript.JSCommand;
import air.com.wuba.bangbang.template.utils.javascript.JSUtils;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMWebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 抽奖活动
 * 
 */
public class LotteryActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener {
	private IMHeadBar mHeadBar;
	private View mLayoutRoot;
	private LotteryProxy mProxy;
	private IMWebView mWebView;
	/**
	 * Static, so the last loaded address outlives the activity; onCreate resets it before init
	 * reads it.
	 */
	public static String url;
	private JSUtils mJSUtils;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_activity_lottery);
		mProxy = new LotteryProxy(getProxyCallbackHandler());
		url = null;
		init();

	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		// Only GET_LOTTERY responses are handled, and null data (a failed request) is ignored.
		if (entity.getAction().equals(LotteryProxy.GET_LOTTERY)) {
			if (entity.getData() != null) {
				String lData = (String) entity.getData();
				doLotteryDate(lData);
			}
		}
	}

	/**
	 * 拿到地址
	 * 
	 * @param data
	 */
	private void doLotteryDate(String data) {
		// Replaces the activity wrapper lines with spaces, then appends a sentinel line so the
		// last real element also ends in a newline and can match the pattern.
		data = data.replace("<activity>\n ", " ").replace("\n</activity>\n",
				" ");
		data = data.trim();
		data += "\n <end></end> ";

		// Each match is one tag pair followed by a newline; the greedy .* stays within a line
		// because . does not match newlines.
		Pattern p = Pattern.compile("<.*>.*</.*>\\n");
		Matcher m = p.matcher(data);

		int i = 0;
		while (m.find()) {
			String str = m.group(0);
			str = str.replaceAll("<[^<]*>\\n?", " ");
			str = str.trim();
			switch (i) {
			// Index 3 is the fourth matched line; every other match is skipped.
			case 3:
				url = str;
				url += "?" + User.getInstance().getPPU() + "&type="
						+ User.getInstance().getIndustryID();
				mWebView.loadUrl(url);
				break;
			default:
				break;
			}
			i++;
		}
	}

	/**
	 * 初始化控件和方法
	 */
	private void init() {
		mHeadBar = (IMHeadBar) findViewById(R.id.common_workspace_headbar);

		mWebView = (IMWebView) findViewById(R.id.common_activity_lottert_wv);

		WebSettings s = mWebView.getSettings();

		s.setBuiltInZoomControls(true);

		s.setSupportZoom(true);

		mHeadBar.setOnBackClickListener(this);

		mHeadBar.setTitle("帮帮有礼");

		if (url == null || url.equals("")) {
			mProxy.getLotteryDate();
		} else {
			url += "?" + User.getInstance().getPPU() + "&type="
					+ User.getInstance().getIndustryID();
			mWebView.loadUrl(url);
		}

		initWebView();

	}

	/**
	 * javascript接口
	 */
	private void initWebView() {

		// Bound to the thread that runs onCreate, which is the main thread.
		Handler mHandler = new Handler();

		mJSUtils = new JSUtils();

		// Exposed to page scripts as window.app; executeCmd runs on the WebView's bridge thread,
		// not the main thread.
		mWebView.addJavascriptInterface(new Object() {

			@SuppressWarnings("unused")
			@JavascriptInterface
			public void executeCmd(String jsonStr) {
				JSCommand jsCommand = new JSCommand();
				jsCommand.initWidthJSONString(jsonStr);
				jsCommand.setActivity(LotteryActivity.this);

				mJSUtils.onJSCommand(jsCommand);
			}
		}, "app");

		mJSUtils.setWebView(mWebView);

		mJSUtils.setHandler(mHandler);

	}

	@Override
	public void onBackClick(View v) {
		finish();
	}

}
