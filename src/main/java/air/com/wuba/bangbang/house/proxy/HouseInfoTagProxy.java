/*
 * Fetches the current user's contact phone number and reports it to callback. The URL is built
 * from the uid of the User singleton. A UTF-8 reply whose JSON holds "PhoneNum" gives
 * GET_PHONE_NUMBER_RESULT with the number as data. Failed decoding or parsing, a missing key or a
 * failed request each give GET_PHONE_NUMBER_FAIL with no data set. All outcome paths of one
 * request share a single ProxyEntity created with the response handler.
 */
package air.com.wuba.bangbang.house.proxy;

import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;

import android.os.Handler;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONObject;

public class HouseInfoTagProxy extends BaseProxy {

	public HouseInfoTagProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
	}
	
	//得到手机号码成功
	public static final String GET_PHONE_NUMBER_RESULT = "GET_PHONE_NUMBER_RESULT";
	
	//得到手机号码失败
	public static final String GET_PHONE_NUMBER_FAIL = "GET_PHONE_NUMBER_FAIL";
	
	public void getPhoneNumber() {
		HttpClient hc = new HttpClient();
		User user = User.getInstance();
		// The uid is appended to the query string as it is, with no URL encoding.
		String url = "http://api.host.example/house/getcontactandphone?uid="+user.getUid();
		Logger.d(getTag(), "获取手机号码Url：", url);
		hc.get(url, new HttpResponse() {
			
			// Created once per request along with the handler, so every outcome path sets its
			// action on the same object before callback.
			ProxyEntity entity = new ProxyEntity();

			@Override
			public void onSuccess(int carrier, Header[] headers, byte[] results) {
				 String dataString = null;
				try {
					dataString = new String(results, "utf-8");
				} catch (UnsupportedEncodingException e) {
					// Every Java platform must support UTF-8, so this branch should not run; if it
					// does, it reports failure and returns before parsing.
					Logger.d(HouseInfoTagProxy.this.getTag(), "返回数据为非UTF-8编码");
					entity.setAction(GET_PHONE_NUMBER_FAIL);
					callback(entity);
					return;
				}
				
				try {
					JSONObject json = new JSONObject(dataString);
					String phoneNumber = json.getString("PhoneNum");
					Logger.d(HouseInfoTagProxy.this.getTag(), "获取手机号码返回：", phoneNumber);
					entity.setAction(GET_PHONE_NUMBER_RESULT);
					entity.setData(phoneNumber);
				} catch (Exception e) {
					entity.setAction(GET_PHONE_NUMBER_FAIL);
				}
				callback(entity);
			}
			
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				entity.setAction(GET_PHONE_NUMBER_FAIL);
				callback(entity);
			}
		});
	}
}
