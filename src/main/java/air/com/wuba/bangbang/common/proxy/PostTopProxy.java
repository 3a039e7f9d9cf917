package air.com.wuba.bangbang.common.proxy;

import air.com.wuba.bangbang.common.model.vo.StateTopDataVO;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子置顶（付费）：可用的置顶方式、当前置顶、账户余额、计划置顶的价格，以及提交与取消置顶。
 * 服务器拒绝时错误码非0并带说明。
 */
public class PostTopProxy extends BaseProxy {
	private static final String URL = "http://web.service.example/posttop/";
	/** 可用的置顶方式，如 立即置顶、计划置顶、免费置顶 */
	public List<String> createTopTabs = new ArrayList<String>();
	/** 账户余额（元） */
	public String userMoney = "0";

	public PostTopProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler, context);
	}

	/**
	 * Success and failure share the one action; screens tell them apart by errorCode.
	 */
	public void loadCreatePostTopData(String postId, final String action) {
		call("createdata", params(postId), new Answer() {
			void read(JSONObject data) throws Exception {
				// Cleared before refilling so repeated loads don't duplicate tabs; if tabs is
				// missing, the list stays empty and the load fails.
				createTopTabs.clear();
				JSONArray tabs = data.getJSONArray("tabs");
				for (int i = 0; i < tabs.length(); i++) {
					createTopTabs.add(tabs.getString(i));
				}
				// No data is sent; the screen reads createTopTabs.
				setResultDataAndCallback(action, 0, null);
			}
		}, action);
	}

	public void loadChangePostTopData(String postId, final String action, int stateId) {
		RequestParams params = params(postId);
		params.put("stateid", String.valueOf(stateId));
		call("changedata", params, new Answer() {
			// Only the success signal matters here; respData is not read.
			void read(JSONObject data) {
				setResultDataAndCallback(action, 0, null);
			}
		}, action);
	}

	public void loadStatePostTopData(String postId, int stateId, final String action) {
		RequestParams params = params(postId);
		params.put("stateid", String.valueOf(stateId));
		call("state", params, new Answer() {
			void read(JSONObject data) {
				StateTopDataVO vo = new StateTopDataVO();
				vo.desc = data.optString("desc");
				vo.startTime = data.optString("startTime");
				vo.endTime = data.optString("endTime");
				vo.money = data.optString("money");
				setResultDataAndCallback(action, 0, vo);
			}
		}, action);
	}

	public void loadUserMoney() {
		// Sends an empty postid; with a null action nothing is reported either way, and userMoney
		// keeps its last value ("0" at first).
		call("usermoney", params(""), new Answer() {
			void read(JSONObject data) {
				userMoney = data.optString("money", "0");
			}
		}, null);
	}

	/** 计划置顶days天的价格 */
	public void loadPlanMoney(String postId, int days) {
		RequestParams params = params(postId);
		params.put("days", String.valueOf(days));
		call("planmoney", params, new Answer() {
			void read(JSONObject data) {
				// The same fixed action also carries the failure, with a non-zero code.
				setResultDataAndCallback("get_posttop_plan_money_action", 0, data.optString("money"));
			}
		}, "get_posttop_plan_money_action");
	}

	/** 提交置顶：type 1 立即、2 计划、3 免费；amount 为小时或天数 */
	public void uploadCreatePostTop(String postId, int optionType, int type, int amount) {
		RequestParams params = params(postId);
		params.put("optiontype", String.valueOf(optionType));
		params.put("type", String.valueOf(type));
		params.put("amount", String.valueOf(amount));
		// Success data is the server's "msg" text, empty if missing.
		message("create", params, "upload_create_posttop_action");
	}

	public void deletePostTop(String postId) {
		message("delete", params(postId), "delete_posttop_action");
	}

	private RequestParams params(String postId) {
		RequestParams params = new RequestParams();
		params.put("uid", String.valueOf(user.getUid()));
		params.put("postid", postId);
		return params;
	}

	/**
	 * Reads respData once respCode is 0; whatever it throws is reported as a -1 failure.
	 */
	private abstract static class Answer {
		abstract void read(JSONObject data) throws Exception;
	}

	private void message(String path, RequestParams params, final String action) {
		call(path, params, new Answer() {
			void read(JSONObject data) {
				setResultDataAndCallback(action, 0, data.optString("msg"));
			}
		}, action);
	}

	private void call(String path, RequestParams params, final Answer answer, final String action) {
		new HttpClient().get(URL + path, params, new HttpResponse() {
			@Override
			public void onSuccess(int code, Header[] headers, byte[] body) {
				try {
					JSONObject json = new JSONObject(new String(body, "UTF-8"));
					if (json.optInt("respCode", -1) == 0) {
						// A missing or non-object respData is read as an empty object, so answers
						// see defaults; createdata's getJSONArray still throws then.
						answer.read(json.optJSONObject("respData") == null ? new JSONObject() : json.getJSONObject("respData"));
					} else {
						// A missing respCode reads as -1; the server's respData text is the
						// message.
						fail(json.optInt("respCode", -1), json.optString("respData"));
					}
				} catch (Exception e) {
					fail(-1, null);
				}
			}

			@Override
			public void onFailure(int code, Header[] headers, byte[] body, Throwable error) {
				fail(-1, null);
			}

			/** A failed balance lookup is not reported: the screen closes on any reported failure. */
			private void fail(int code, String msg) {
				if (action != null) {
					setResultDataAndCallback(action, code, msg);
				}
			}
		});
	}
}
