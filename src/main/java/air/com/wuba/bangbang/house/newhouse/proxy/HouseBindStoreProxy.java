/*
 * Sends a store code to two server endpoints, one to check it and one to bind it. Each result is
 * reported through the base class callback as a ProxyEntity whose action is CHECK_CODE or
 * BIND_DATA. Each call builds its entity and result object before the request and gives them
 * placeholder values: store id -1 and status -1. These remain whenever the server answers with a
 * nonzero respCode. The two calls share no state, so they can run in any order or overlap, and
 * each answers with its own entity.
 */
package air.com.wuba.bangbang.house.newhouse.proxy;

import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.house.newhouse.model.NewHouseStoreVo;
import air.com.wuba.bangbang.house.newhouse.model.ResponseStatusVo;

import android.os.Handler;

import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseBindStoreProxy extends BaseProxy {

	public static final String CHECK_CODE = "check_code";
	public static final String BIND_DATA = "bind_data";

	public HouseBindStoreProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
	}

	/**
	 * GETs the code for checking. A reply that parses gets error code 0 even when respCode is
	 * nonzero, so callers must test the store id. An id of -1 means the code was rejected, and the
	 * name then holds errMsg or a stock message. Example:
	 * {"respCode":0,"respData":{"id":7,"name":"A"}} yields id 7 and name A.
	 */
	public void checkCode(String code) {

		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(CHECK_CODE);
		entity.setErrorCode(800000);
		final NewHouseStoreVo newStore = new NewHouseStoreVo();
		// Stays -1 unless a reply with respCode 0 supplies a real id.
		newStore.setId(-1);
		HttpClient hc = new HttpClient();
		String strurl = "http://web.service.example/house/newhouse/checkcode";
		RequestParams params = new RequestParams();

		params.put("code", code);

		Logger.d(getTag(), "loading...", strurl, params.toString());
		hc.get(strurl, params, new HttpResponse() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String str = new String(arg2);
					Logger.d(getTag(), str);

					// Set before parsing, so any body that parses counts as delivered; a
					// JSONException below replaces this with 800001.
					entity.setErrorCode(0);
					// 解析JSON

					JSONObject jsonObject = new JSONObject(str);
					// respCode （0-成功；其他-失败）
					// errMsg
					// respData
					if (jsonObject.getInt("respCode") == 0) {
						// getLong and getString throw when respData lacks id or name. The reply
						// then goes to the catch block rather than producing a half-filled store.
						newStore.setId(jsonObject.getJSONObject("respData")
								.getLong("id"));
						newStore.setName(jsonObject.getJSONObject("respData")
								.getString("name"));
					} else if (jsonObject.has("errMsg")) {
						newStore.setName(jsonObject.getString("errMsg"));
					} else {
						newStore.setName(ResultCode.getError(800002));
					}

					entity.setData(newStore);

				} catch (JSONException e) {
					e.printStackTrace();
					// On a malformed body the data is an error string, not a NewHouseStoreVo, so
					// the receiver must check the error code before using the data.
					entity.setErrorCode(800001);
					entity.setData(ResultCode.getError(800002));
				}

				// Runs after both the parsed and the malformed path, so a success response
				// produces one callback either way.
				callback(entity);

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				entity.setErrorCode(800002);
				entity.setData(ResultCode.getError(800002));

				callback(entity);
			}

		});

	}

	/**
	 * POSTs the code to bind. As in checkCode, a reply that parses gets error code 0 and the
	 * outcome lives in the ResponseStatusVo. On success the status comes from respData. Otherwise
	 * the status stays -1 and the text carries errMsg or a stock message.
	 */
	public void bind(String code) {

		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(BIND_DATA);
		entity.setErrorCode(800000);
		final ResponseStatusVo response = new ResponseStatusVo();
		response.setStatus(-1);
		HttpClient hc = new HttpClient();
		String strurl = "http://web.service.example/house/newhouse/bindstore";
		RequestParams params = new RequestParams();

		params.put("code", code);

		Logger.d(getTag(), "loading bind...", strurl, params.toString());
		hc.post(strurl, params, new HttpResponse() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String str = new String(arg2);
					Logger.d(getTag(), str);

					// 解析JSON

					JSONObject jsonObject = new JSONObject(str);
					// A body that fails to parse never reaches this line; the catch block sets
					// 800002 instead.
					entity.setErrorCode(0);
					// respCode （0-成功；其他-失败）
					// errMsg
					// respData {status}
					if (jsonObject.getInt("respCode") == 0) {

						// Both status and text are required; if either is missing, the call throws
						// and the reply is reported as error 800002 rather than as a partial
						// status.
						response.setStatus(jsonObject.getJSONObject(
								"respData").getInt("status"));

						response.setText(jsonObject.getJSONObject("respData")
								.getString("text"));
					} else if (jsonObject.has("errMsg")) {
						response.setText(jsonObject.getString("errMsg"));
					} else {
						response.setText(ResultCode.getError(800001));

					}
					entity.setData(response);
				} catch (JSONException e) {
					e.printStackTrace();
					entity.setErrorCode(800002);
					entity.setData(ResultCode.getError(800002));
				}

				callback(entity);

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// Network or HTTP failure reports 800002 with the matching message as data.
				entity.setErrorCode(800002);
				entity.setData(ResultCode.getError(800002));
				callback(entity);
			}
		});

	}

}
