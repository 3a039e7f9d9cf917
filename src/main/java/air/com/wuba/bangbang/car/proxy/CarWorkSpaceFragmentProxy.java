package air.com.wuba.bangbang.car.proxy;

import air.com.wuba.bangbang.car.model.CarServerApiConfig;
import air.com.wuba.bangbang.car.model.CarWorkbenchData;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;

import android.content.Context;
import android.os.Handler;

import com.belnotec.bean.BaseCallbackEntity;
import com.belnotec.bean.vip.GetRecommendResponse;
import com.belnotec.imview.IMLogicCallbackListener;
import com.belnotec.imview.IMLogicManager;

import org.apache.http.Header;
import org.json.JSONObject;

/** The car workbench's counts: yesterday's views, new posts, remaining pushes, today's visitors. */
public class CarWorkSpaceFragmentProxy extends BaseProxy {

	public CarWorkSpaceFragmentProxy(Handler handler, Context context) {
		super(handler, context);
	}

	public void getYesterdayCount() {
		count("getyesterdaycount", "GET_YESTERDAY_COUNT");
	}

	public void getInfoCount() {
		count("getnewinfocount", "GET_NEW_INFO_COUNT");
	}

	/** The remaining pushes are kept in CarWorkbenchData before the screen hears of them. */
	public void getPushCount() {
		count("getpushcount", "GET_PUSH_COUNT");
	}

	/**
	 * Answers with action + "_RESULT" and the count, or action + "_FAIL" and -1. For example,
	 * GET_PUSH_COUNT becomes GET_PUSH_COUNT_RESULT, which CarShowingFragment waits for.
	 */
	private void count(String call, final String action) {
		new HttpClient().get(CarServerApiConfig.API + call + "?uid=" + user.getUid(), new HttpResponse() {
			@Override
			public void onSuccess(int code, Header[] headers, byte[] data) {
				try {
					JSONObject json = new JSONObject(new String(data));
					if (json.getInt("respCode") == 0) {
						int count = json.getJSONObject("respData").getInt("count");
						if (action.equals("GET_PUSH_COUNT")) {
							// Stored before the callback, so a screen reading CarWorkbenchData on
							// the result sees the new count.
							CarWorkbenchData.getInstance().setRemainingPushCount(count);
						}
						callback(new ProxyEntity(action + "_RESULT", 0, count));
						// Returns so that a success is not also reported as a failure.
						return;
					}
				} catch (Exception e) {
					// reported as a failure below
				}
				// A non-zero respCode, a missing count or an unreadable body all end here.
				callback(new ProxyEntity(action + "_FAIL", -1));
			}

			@Override
			public void onFailure(int code, Header[] headers, byte[] data, Throwable error) {
				callback(new ProxyEntity(action + "_FAIL", -1));
			}
		});
	}

	public void getTodayCount() {
		IMLogicManager.getInstance().mVipLogic.getRecommondCount(new IMLogicCallbackListener() {
			@Override
			public void responseCallback(BaseCallbackEntity res) {
				GetRecommendResponse response = (GetRecommendResponse) res;
				// A null response is reported as a failure, like an error code.
				if (response == null) {
					callback(new ProxyEntity("GET_TODAY_COUNT_FAIL", -1));
					return;
				}
				CountObject co = new CountObject();
				co.mRemindCount = response.getRemindCount();
				co.mRecommendCount = response.getRecommendCount();
				callback(new ProxyEntity("GET_TODAY_COUNT_RESULT", 0, co));
			}

			@Override
			public void responseErrorCodeCallback(int errorCode) {
				callback(new ProxyEntity("GET_TODAY_COUNT_FAIL", -1));
			}
		});
	}

	/**
	 * An inner, non-static class, so each instance holds its proxy. Its counts are set only by
	 * getTodayCount.
	 */
	public class CountObject {
		private int mRemindCount;
		private int mRecommendCount;

		public int getRemindCount() {
			return mRemindCount;
		}

		public int getRecommendCount() {
			return mRecommendCount;
		}
	}
}
