/*
 * Fetches the progress history of one reported customer and passes it to the caller's handler
 * through callback. getCustomerDetails builds a GET request keyed by the customer id. Before
 * sending, it fills one ProxyEntity with error code 800002 and its error text, so any path that
 * does not explicitly succeed reports that default. The anonymous response handler turns respData
 * into MyCustomerDetailsProgInfo items and only then replaces the code with 0 and the data with
 * the list. Both the success and the failure handler end in one callback of that shared entity.
 */
package air.com.wuba.bangbang.house.newhouse.proxy;

import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.house.newhouse.model.MyCustomerDetailsProgInfo;

import android.os.Handler;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class HouseMyCustomerDetailsProxy extends BaseProxy {

	/**
	 * This action is set on every entity this proxy sends, whether the request worked or not, so
	 * receivers must test the error code rather than the action name.
	 */
	public static String NEW_HOUSE_CUSTOMER_DETAILS_SUCCESS = "NEW_HOUSE_CUSTOMER_DETAILS_SUCCESS";

	public HouseMyCustomerDetailsProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
	}

	public void getCustomerDetails(String customerid) {
		// The entity is final because the anonymous handler fills it in and sends it later, after
		// this method has returned.
		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(NEW_HOUSE_CUSTOMER_DETAILS_SUCCESS);
		entity.setErrorCode(800002);
		entity.setData(ResultCode.getError(800002));
		HttpClient hc = new HttpClient();
		String url = "http://house.api.example/house/newhouse/reportuserdetail?id=" + customerid;
		Logger.d(getTag(), "loading...", url);
		hc.get(url, new HttpResponse() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				try {
					String bodyString = new String(body, "UTF-8");
					Log.d(HouseMyCustomerDetailsProxy.this.getTag(), bodyString);
					JSONObject jsonObject = new JSONObject(bodyString);
					// Only respCode 0 produces a list. Any other value, or an exception while
					// decoding or parsing, leaves the 800002 defaults in place, because the catch
					// falls through to the callback.
					if (jsonObject.optInt("respCode") == 0) {
						JSONArray array = jsonObject.optJSONArray("respData");
						List<MyCustomerDetailsProgInfo> list = new ArrayList<MyCustomerDetailsProgInfo>();
						JSONObject j = null;
						for (int i = 0; i < array.length(); i++) {
							MyCustomerDetailsProgInfo vo = new MyCustomerDetailsProgInfo();
							j = array.getJSONObject(i);
							// A missing field becomes an empty string rather than null, so views
							// can show every item without null checks.
							vo.setProgName(j.optString("progname", ""));
							vo.setProgTime(j.optString("progtime", ""));
							vo.setProgType(j.optString("progtype", ""));
							list.add(vo);
						}
						entity.setErrorCode(0);
						entity.setData(list);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				callback(entity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body,
					Throwable error) {
				callback(entity);
			}
		});
	}

}
