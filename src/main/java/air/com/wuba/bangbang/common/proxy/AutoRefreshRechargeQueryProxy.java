package air.com.wuba.bangbang.common.proxy;

import air.com.wuba.bangbang.common.model.vo.AutoRefreshRechargeInfo;
import air.com.wuba.bangbang.common.model.vo.RefreshRechargeInfo;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 自动刷新（付费）：查询一条信息的刷新价格与套餐，购买套餐
 */
public class AutoRefreshRechargeQueryProxy extends BaseProxy {
	private static final String URL = "http://web.service.example/autorefresh/";

	public AutoRefreshRechargeQueryProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler, context);
	}

	public void getAutoRechargeInfo(String infoId) {
		// The condition query names no package, so it sends index -1.
		call("condition", infoId, -1, "GET_AUTOREFRESH_CONDITION");
	}

	/** 购买第index个套餐 */
	public void buyAutoRefresh(String infoId, int index) {
		// index counts into the package list the condition query returned.
		call("buy", infoId, index, "BUY_AUTOREFRESH");
	}

	/**
	 * The result action is the given action plus "_SUCCESS" or "_FAIL", e.g.
	 * "BUY_AUTOREFRESH_FAIL".
	 */
	private void call(String path, String infoId, int index, final String action) {
		RequestParams params = new RequestParams();
		params.put("uid", String.valueOf(user.getUid()));
		params.put("infoid", infoId);
		params.put("index", String.valueOf(index));
		new HttpClient().get(URL + path, params, new HttpResponse() {
			@Override
			public void onSuccess(int code, Header[] headers, byte[] body) {
				try {
					JSONObject json = new JSONObject(new String(body, "UTF-8"));
					// A missing respCode reads as -1 and so fails; the server's respData text goes
					// to the screen as data.
					if (json.optInt("respCode", -1) != 0) {
						setResultDataAndCallback(action + "_FAIL", json.optInt("respCode", -1), json.optString("respData"));
						return;
					}
					// getJSONObject throws if respData is missing or not an object, which ends in
					// the -1 failure below.
					JSONObject data = json.getJSONObject("respData");
					RefreshRechargeInfo info = new RefreshRechargeInfo(data.optString("refreshPrice"), data.optString("unitPrice"));
					JSONArray list = data.optJSONArray("list");
					// A missing list gives an info with no packages, not a failure.
					for (int i = 0; list != null && i < list.length(); i++) {
						JSONObject o = list.getJSONObject(i);
						info.getAutoRefreshRechargeInfoList().add(new AutoRefreshRechargeInfo(o.optString("status"),
								o.optString("dayRefreshCount"), o.optString("days"), o.optString("value")));
					}
					// A purchase answer is parsed the same way, so the screen gets fresh prices
					// and packages.
					setResultDataAndCallback(action + "_SUCCESS", 0, info);
				} catch (Exception e) {
					// Bad JSON or a missing field ends here, reported like a network error: code
					// -1, no data.
					setResultDataAndCallback(action + "_FAIL", -1, null);
				}
			}

			@Override
			public void onFailure(int code, Header[] headers, byte[] body, Throwable error) {
				setResultDataAndCallback(action + "_FAIL", -1, null);
			}
		});
	}
}
