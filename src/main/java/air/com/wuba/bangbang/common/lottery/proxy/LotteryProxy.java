/*
 * Fetches a lottery activity descriptor over HTTP and returns it through BaseProxy's callback as a
 * ProxyEntity tagged GET_LOTTERY. Success puts the response body in as a String; failure puts in
 * null, so receivers tell the two apart only by checking the data for null.
 */
package air.com.wuba.bangbang.common.lottery.proxy;

import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;

import android.os.Handler;

import org.apache.http.Header;

/**
 * 抽奖活动
 * 
 */
public class LotteryProxy extends BaseProxy {
	/**
	 * Action key that receivers compare against to recognise this response.
	 */
	public static final String GET_LOTTERY = "GET_LOTTERY";

	public LotteryProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
	}

	/**
	 * 下载抽奖活动地址
	 */
	public void getLotteryDate() {
		// One entity per request, captured by the response handler so both branches report the
		// same action.
		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(GET_LOTTERY);
		HttpClient httpClient = new HttpClient();
		String url = "https://lottery.example/mobile/static/beans/android/active.xml";
		httpClient.get(url, null, new HttpResponse() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] data) {
				// No charset is given, so the bytes are decoded with the platform default charset.
				String lData = new String(data);
				entity.setData(lData);
				LotteryProxy.this.callback(entity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] errorResponse, Throwable e) {
				entity.setData(null);
				LotteryProxy.this.callback(entity);
			}

		});
		
	}
}
