package air.com.wuba.bangbang.common.proxy;

import air.com.wuba.bangbang.common.model.vo.IntelligentPromoteStateCateListVo;
import air.com.wuba.bangbang.common.model.vo.IntelligentPromoteStateLocalListVo;
import air.com.wuba.bangbang.common.model.vo.IntelligentPromoteStateVo;
import air.com.wuba.bangbang.common.utils.UploadUtils;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

/**
 * 智能推广（按点击付费）：读取与开关推广状态、上传推广图片、提交出价与预算。
 * 失败时带服务器说明的为请求被拒，不带数据的为网络失败。
 */
public class IntelligentPromoteProxy extends BaseProxy {
	private static final String URL = "http://web.service.example/advt/intelligent/";

	public IntelligentPromoteProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler, context);
	}

	/**
	 * Results arrive as "GET_INTELLIGENT_STATE_SUCCESS" with an IntelligentPromoteStateVo, or
	 * "GET_INTELLIGENT_STATE_FAIL".
	 */
	public void getIntelligentState(long infoId) {
		RequestParams params = params(infoId);
		call("getstate", params, "GET_INTELLIGENT_STATE");
	}

	public void changeIntelligentState(int state, long subscribeId, long infoId) {
		RequestParams params = params(infoId);
		params.put("state", String.valueOf(state));
		params.put("subscribeid", String.valueOf(subscribeId));
		call("changestate", params, "CHANGE_INTELLIGENT_STATE");
	}

	/**
	 * The action is plain "SUBMIT", so screens see "SUBMIT_SUCCESS" or "SUBMIT_FAIL".
	 */
	public void submitIntelligentState(IntelligentPromoteStateVo vo, long infoId, int type) {
		RequestParams params = params(infoId);
		params.put("type", String.valueOf(type));
		params.put("subscribeid", String.valueOf(vo.getSubscribeId()));
		params.put("bid", String.valueOf(vo.getDefaultBid()));
		params.put("budget", String.valueOf(vo.getDefaultBudget()));
		params.put("cateids", vo.getCateIds());
		params.put("localids", vo.getLocalIds());
		params.put("picurl", vo.getPicUrl());
		params.put("coupons", vo.getCouponNum());
		call("submit", params, "SUBMIT");
	}

	public void uploadImage(String path) {
		UploadUtils.uploadPicFile(new File(path), UploadUtils.getImageServerURL(), new UploadUtils.UploadProcess(),
				new UploadUtils.IUploadImageCompleteResult() {
					@Override
					public void onResult(String result) {
						// A null result means the upload failed (code -1); otherwise the result
						// string is handed over with code 0.
						setResultDataAndCallback(result == null ? "UPLOAD_PIC_FAIL" : "UPLOAD_PIC_SUCCESS", result == null ? -1 : 0, result);
					}
				});
	}

	/**
	 * Every request carries the user id and the info id, both as strings.
	 */
	private RequestParams params(long infoId) {
		RequestParams params = new RequestParams();
		params.put("uid", String.valueOf(user.getUid()));
		params.put("infoid", String.valueOf(infoId));
		return params;
	}

	private void call(String path, RequestParams params, final String action) {
		// Every call, submit and changestate included, is a GET, so all values travel in the query
		// string.
		new HttpClient().get(URL + path, params, new HttpResponse() {
			@Override
			public void onSuccess(int code, Header[] headers, byte[] data) {
				try {
					JSONObject json = new JSONObject(new String(data, "UTF-8"));
					// A missing respCode reads as -1 and fails, with the server's respData text as
					// data.
					if (json.optInt("respCode", -1) != 0) {
						setResultDataAndCallback(action + "_FAIL", json.optInt("respCode", -1), json.optString("respData"));
					} else if ("GET_INTELLIGENT_STATE".equals(action)) {
						// Only the state query is parsed into an object; other actions return
						// respData as a string.
						setResultDataAndCallback(action + "_SUCCESS", 0, parseState(json.getJSONObject("respData")));
					} else {
						setResultDataAndCallback(action + "_SUCCESS", 0, json.optString("respData"));
					}
				} catch (Exception e) {
					// Parse errors, including a missing respData object or a list entry without id
					// or name, end here with code -1 and no data.
					setResultDataAndCallback(action + "_FAIL", -1, null);
				}
			}

			@Override
			public void onFailure(int code, Header[] headers, byte[] data, Throwable error) {
				setResultDataAndCallback(action + "_FAIL", -1, null);
			}
		});
	}

	/**
	 * Missing ints and longs read as 0 and strings as empty, but a missing bid or budget reads as
	 * NaN from optDouble.
	 */
	private static IntelligentPromoteStateVo parseState(JSONObject o) throws Exception {
		IntelligentPromoteStateVo vo = new IntelligentPromoteStateVo();
		vo.setSubscribeId(o.optLong("subscribeId"));
		vo.setAdvtState(o.optInt("advtState"));
		vo.setAdvtDesc(o.optString("advtDesc"));
		vo.setCateId(o.optInt("cateId"));
		vo.setLocalId(o.optInt("localId"));
		vo.setDefaultBid(o.optDouble("defaultBid"));
		vo.setMinBid(o.optDouble("minBid"));
		vo.setMaxBid(o.optDouble("maxBid"));
		vo.setDefaultBudget(o.optDouble("defaultBudget"));
		vo.setMinBudget(o.optDouble("minBudget"));
		vo.setMaxBudget(o.optDouble("maxBudget"));
		vo.setPicUrl(o.optString("picUrl"));
		vo.setCouponFlag(o.optInt("couponFlag"));
		JSONArray cates = o.optJSONArray("cateList");
		for (int i = 0; cates != null && i < cates.length(); i++) {
			JSONObject c = cates.getJSONObject(i);
			// An entry without its id or name throws and fails the whole state; isUse defaults to
			// false and canUse to true.
			vo.getCateList().add(new IntelligentPromoteStateCateListVo(c.getInt("cateId"), c.getString("cateName"),
					c.optBoolean("isUse"), c.optBoolean("canUse", true)));
		}
		JSONArray locals = o.optJSONArray("localList");
		for (int i = 0; locals != null && i < locals.length(); i++) {
			JSONObject l = locals.getJSONObject(i);
			// Same rules as the category entries: id and name required, isUse false and canUse
			// true by default.
			vo.getLocalList().add(new IntelligentPromoteStateLocalListVo(l.getInt("localId"), l.getString("localName"),
					l.optBoolean("isUse"), l.optBoolean("canUse", true)));
		}
		return vo;
	}
}
