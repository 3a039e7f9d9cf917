package air.com.wuba.bangbang.common.utils.javascript;

import android.os.Handler;
import android.util.Base64;
import android.webkit.WebView;

/**
 * 把应用的回复交给网页的onAppResponse(sessionId, Base64数据)
 */
public class JavaScriptUtils {
	private Handler mHandler;
	private WebView mWebView;

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	public void setWebView(WebView webView) {
		mWebView = webView;
	}

	/**
	 * setHandler must come first. NO_WRAP keeps newlines out of the JavaScript string, and loadUrl
	 * runs on the handler's thread because the WebView needs its UI thread.
	 */
	public void sendCmdToWebPage(String sessionId, String data) {
		final String js = "javascript:onAppResponse('" + sessionId + "','"
				+ Base64.encodeToString(data.getBytes(), Base64.NO_WRAP) + "')";
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mWebView != null) {
					mWebView.loadUrl(js);
				}
			}
		});
	}
}
