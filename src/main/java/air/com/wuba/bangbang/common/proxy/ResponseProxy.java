package air.com.wuba.bangbang.common.proxy;

import air.com.wuba.bangbang.common.utils.AndroidUtil;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 提交意见反馈；服务器返回 {"respCode":0} 为成功
 */
public class ResponseProxy extends BaseProxy {
	public static final String ACTION_SUBMIT_RESPONSE = "action_submit_response";

	public ResponseProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler, context);
	}

	public void submitResponse(String content) {
		RequestParams params = new RequestParams();
		params.put("uid", String.valueOf(user.getUid()));
		params.put("content", content);
		// Sent with the feedback so each report carries the app version.
		params.put("version", AndroidUtil.getVersionName(mContext));
		new HttpClient().post(mContext, "http://web.service.example/misc/feedback", params, new HttpResponse() {
			@Override
			public void onSuccess(int code, Header[] headers, byte[] data) {
				// Stays -1 if the body is not JSON or has no respCode, so any reply but respCode 0
				// reads as failure.
				int respCode = -1;
				try {
					respCode = new JSONObject(new String(data, "UTF-8")).optInt("respCode", -1);
				} catch (Exception e) {
				}
				// Only the code reaches the screen; no server message is passed on.
				setResultDataAndCallback(ACTION_SUBMIT_RESPONSE, respCode, null);
			}

			@Override
			public void onFailure(int code, Header[] headers, byte[] data, Throwable error) {
				setResultDataAndCallback(ACTION_SUBMIT_RESPONSE, -1, null);
			}
		});
	}
}
