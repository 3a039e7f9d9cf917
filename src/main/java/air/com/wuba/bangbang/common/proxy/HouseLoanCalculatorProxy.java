/*
 * Requests the house loan rate table from a fixed HTTP endpoint and delivers it as a ProxyEntity
 * through BaseProxy's callback. The request carries the current user's uid, and the response
 * handler parses the JSON into a HouseLoanRateVO. The entity starts with the failure action and
 * switches to the success action only when respCode is 0 and respData is present. Every other
 * outcome, including an HTTP failure and the caught encoding or JSON errors, reaches the callback
 * with the failure action.
 */
package air.com.wuba.bangbang.common.proxy;

import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.vo.HouseLoanRateVO;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贷款计算器，获取需要的数据
 * 
 */
public class HouseLoanCalculatorProxy extends BaseProxy {

	/** 得到利率信息失败 */
	public static String GET_HOUSE_LOAN_RATE_FAIL = "get_house_loan_rate_fail";

	/** 得到利率信息成功 */
	public static String GET_HOUSE_LOAN_RATE_SUCCESS = "get_house_loan_rate_success";

	public HouseLoanCalculatorProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
	}

	public HouseLoanCalculatorProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler, context);
	}

	/**
	 * 从服务器获取房贷利率
	 */
	public void getHouseLoanRate() {
		String url = "http://api.loanservice.example/house/gethouserate";
		// Falls back to uid 0 when no User instance exists, so the request is still sent.
		long uid = 0;
		if (User.getInstance() != null) {
			uid = User.getInstance().getUid();
		}

		url += "?uid=" + uid;
		Log.d(getTag(), "url=" + url);

		HttpClient httpClient = new HttpClient();
		// Both response handlers share this entity, which is why it is final. Because it starts
		// with the fail action, only the success path below has to change it.
		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(GET_HOUSE_LOAN_RATE_FAIL);
		httpClient.get(url, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String s = new String(responseBody, "UTF-8");
					Log.d(getTag(), s);
					JSONObject json = new JSONObject(s);
					// optInt yields 0 when respCode is absent, so a body without that key is
					// handled the same as a success code.
					int respCode = json.optInt("respCode");
					if (respCode == 0) {
						JSONObject data = json.optJSONObject("respData");
						if (data != null) {
							HouseLoanRateVO houseLoanRateVO = new HouseLoanRateVO();

							// Each rate falls back to the literal string shown when respData lacks
							// that key, so a partial respData still fills every field of the VO.
							houseLoanRateVO.setCommercial_loan_less_than_six_month(Float.valueOf(data.optString(
									"commercial_loan_less_than_six_month", "4.85")));
							houseLoanRateVO.setCommercial_loan_less_than_one_year(Float.valueOf(data.optString(
									"commercial_loan_less_than_one_year", "4.85")));
							houseLoanRateVO.setCommercial_loan_less_than_three_year(Float.valueOf(data.optString(
									"commercial_loan_less_than_three_year", "5.25")));
							houseLoanRateVO.setCommercial_loan_less_than_five_year(Float.valueOf(data.optString(
									"commercial_loan_less_than_five_year", "5.25")));
							houseLoanRateVO.setCommercial_loan_more_than_five_year(Float.valueOf(data.optString(
									"commercial_loan_more_than_five_year", "5.40")));
							houseLoanRateVO.setProvident_fund_loan_less_than_five_year(Float.valueOf(data.optString(
									"provident_fund_loan_less_than_five_year", "4.20")));
							houseLoanRateVO.setProvident_fund_loan_more_than_five_year(Float.valueOf(data.optString(
									"provident_fund_loan_more_than_five_year", "4.00")));

							entity.setAction(GET_HOUSE_LOAN_RATE_SUCCESS);
							entity.setData(houseLoanRateVO);
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Also runs after the caught encoding and JSON exceptions, so those cases still
				// reach the caller, with the fail action left in place.
				callback(entity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Log.d(getTag(), "statusCode=" + statusCode);
				callback(entity);
			}
		});
	}
}
