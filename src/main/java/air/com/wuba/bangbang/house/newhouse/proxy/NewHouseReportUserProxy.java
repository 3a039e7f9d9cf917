/*
 * Submits a customer report for the buildings named by buildingIds and returns the server's
 * verdict as a ResponseStatusVo. reportUser POSTs the customer's name and phone, the building ids
 * and the current user's uid from the User singleton. Any parsable reply gives error code 0 with
 * the vo as data, so the result lives in the vo. When respCode is 0, status and text come from
 * respData. Otherwise status stays -1 and text is errMsg or the 800002 message. A transport or
 * parse failure sends 800002 with a plain string instead.
 */
package air.com.wuba.bangbang.house.newhouse.proxy;

import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.house.newhouse.model.ResponseStatusVo;

import android.os.Handler;

import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新房报客proxy
 * 
 */
public class NewHouseReportUserProxy extends BaseProxy {
	/**
	 * This action is set on every entity from reportUser, whether the report succeeds or fails.
	 */
	public static final String REPORT_USER = "report_user";

	public NewHouseReportUserProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
	}

	/**
	 * @param buildingIds
	 *            新房id
	 * @param customName
	 *            用户姓名
	 * @param customTel
	 *            用户手机号码
	 */
	public void reportUser(String buildingIds, String customName,
			String customTel) {

		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(REPORT_USER);
		// The 800000 code is always replaced before the callback, either by 0 or by 800002.
		entity.setErrorCode(800000);
		final ResponseStatusVo vo = new ResponseStatusVo();
		// A receiver sees -1 whenever the server refuses the report, since only the respCode 0
		// branch overwrites the status.
		vo.setStatus(-1);
		HttpClient hc = new HttpClient();
		String url = "http://house.api.example/house/newhouse/reportuser";
		RequestParams params = new RequestParams();
		params.put("customName", customName);
		params.put("buildingIds", buildingIds);
		params.put("customTel", customTel);
		// The uid is read from the User singleton at call time, so a user must be signed in before
		// reporting.
		params.put("uid", User.getInstance().getUid());
		Logger.d(getTag(), "loading...", url, params.toString());
		hc.post(url, params, new HttpResponse() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				try {
					String bodyString = new String(body);
					Logger.d(NewHouseReportUserProxy.this.getTag(), bodyString);
					JSONObject object = new JSONObject(bodyString);
					// The code is set to 0 before respCode is read, so a refusal from the server
					// still arrives with error code 0. Receivers must check the vo's status.
					entity.setErrorCode(0);
					if (object.getInt("respCode") == 0) {
						vo.setStatus(object.getJSONObject("respData").getInt(
								"status"));

						vo.setText(object.getJSONObject("respData").getString(
								"text"));
					} else {
						if (object.has("errMsg")) {
							vo.setText(object.getString("errMsg"));
						} else
							vo.setText(ResultCode.getError(800002));
					}
					entity.setData(vo);
				} catch (JSONException e) {
					e.printStackTrace();
					// After a JSONException the data becomes a String, not a ResponseStatusVo, so
					// receivers must check the error code before casting.
					entity.setErrorCode(800002);
					entity.setData(ResultCode.getError(800002));
				}
				callback(entity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body,
					Throwable error) {
				entity.setErrorCode(800002);
				entity.setData(ResultCode.getError(800002));
				callback(entity);

			}
		});
	}

}
