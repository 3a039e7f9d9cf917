package air.com.wuba.bangbang.car.proxy;

import air.com.wuba.bangbang.car.model.CarWorkbenchData;
import air.com.wuba.bangbang.car.model.vo.CarDataVO;
import air.com.wuba.bangbang.car.model.vo.JingzhunPageInitVO;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;

import android.content.Context;
import android.os.Handler;

import com.google.gson.Gson;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The accurate (cpc) promotion of the car held by CarWorkbenchData: its plan, the account balance,
 * saving, pausing, reopening and deleting it.
 */
public class CarJingzhunProxy extends BaseProxy {

	static final String URL = "https://web.carapp.example/comm/";

	public CarJingzhunProxy(Handler handler, Context context) {
		super(handler, context);
	}

	/**
	 * Every call except delete acts on the car held in CarWorkbenchData, not on a car passed in.
	 */
	private long postId() {
		return CarWorkbenchData.getInstance().getCurrentCarInfo().getmPostID();
	}

	public void loadJingzhunStatusData() {
		request(URL + "cpc/detail?infoid=" + postId(), "GET_JINGZHUN_DATA");
	}

	public void getBalance() {
		request(URL + "pmc/balance?uid=" + user.getUid(), "GET_MONEY");
	}

	/** Saves the plan: bid per click and budget per day, in fen. */
	public void saveJingzhun(int bid, int dayBudget) {
		request(URL + "cpc/save?infoid=" + postId() + "&bid=" + bid + "&day_budget=" + dayBudget, "GET_SAVE_JINGZHUN");
	}

	public void stopJingzhun() {
		request(URL + "cpc/pause?infoid=" + postId(), "GET_STOP_JINGZHUN");
	}

	public void startJingzhun() {
		request(URL + "cpc/start?infoid=" + postId(), "GET_START_JINGZHUN");
	}

	public void deleteJingzhun(CarDataVO car) {
		request(URL + "cpc/delete?infoid=" + car.getmPostID(), "GET_DELETE_JINGZHUN");
	}

	/**
	 * Each request ends in exactly one callback. The error code is 800003 unless respCode is 0.
	 */
	private void request(String url, final String action) {
		new HttpClient().get(url, new HttpResponse() {
			@Override
			public void onSuccess(int code, Header[] headers, byte[] data) {
				// Starts as a failure; only respCode 0 clears it.
				ProxyEntity entity = new ProxyEntity(action, 800003);
				try {
					JSONObject json = new JSONObject(new String(data));
					if (json.getInt("respCode") == 0) {
						entity.setErrorCode(0);
						if (action.equals("GET_JINGZHUN_DATA")) {
							entity.setData(new Gson().fromJson(json.getJSONObject("respData").toString(), JingzhunPageInitVO.class));
						} else if (action.equals("GET_MONEY")) {
							entity.setAction("GET_MONEY_RESULT");
							// The balance comes as a string and is parsed to a float; a non-number
							// ends in GET_MONEY_FAIL.
							entity.setData(Float.parseFloat(json.getString("respData")));
						}
					} else if (json.getInt("respCode") == 800002) {
						// The error stays 800003, and the new action lets the screen ask for an
						// SMS code. For the balance call, the check below turns it into
						// GET_MONEY_FAIL.
						entity.setAction("ERROR_NEED_SMS_CODE_VALIDATION");
					}
				} catch (Exception e) {
					entity.setErrorCode(800003);
				}
				// Balance failures always arrive as GET_MONEY_FAIL. Other calls keep their own
				// action with error 800003.
				if (action.equals("GET_MONEY") && entity.getErrorCode() != 0) {
					entity.setAction("GET_MONEY_FAIL");
				}
				callback(entity);
			}

			@Override
			public void onFailure(int code, Header[] headers, byte[] data, Throwable error) {
				callback(new ProxyEntity(action.equals("GET_MONEY") ? "GET_MONEY_FAIL" : action, 800003));
			}
		});
	}
}
