/*
 * Fetches one house's grab count from the server and hands it to callback. The reply must be JSON
 * with an integer "count"; that number becomes the entity's data under
 * GET_GRAP_HOUSE_NUMBER_SUCCESS. A reply that can't be parsed only prints its stack trace.
 * onFailure builds no entity, so the caller hears nothing in either case.
 */
package air.com.wuba.bangbang.house.proxy;

import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;

import android.os.Handler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class GrapHouseWebviewProxy extends BaseProxy {

	public GrapHouseWebviewProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
	}
	
	//获取个人抢房统计数据
	public static final String GET_GRAP_HOUSE_NUMBER_SUCCESS = "GET_GRAP_HOUSE_NUMBER_SUCCESS";
	
	public void getGrapHousenNumber(long houseId) {
		HttpClient httpClient = new HttpClient();
		// The id goes straight into the query string, e.g. houseId 12345 gives
		// ...getgrabusercount?hid=12345.
		String url = "http://api.host.example/house/getgrabusercount?hid=" + houseId;
		httpClient.get(url, new HttpResponse() {
			
			@Override
			public void onSuccess(int carrier, Header[] headers, byte[] results) {
				ProxyEntity entry = new ProxyEntity();
				// Decodes the bytes with the platform default charset.
				String resultData = new String(results);
				try {
					JSONObject orgObj = new JSONObject(resultData);
					// A missing "count" key throws JSONException, which skips the callback below.
					int num = orgObj.getInt("count");
					entry.setAction(GET_GRAP_HOUSE_NUMBER_SUCCESS);
					entry.setData(num);
					callback(entry);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
			}
		});
	}
}
