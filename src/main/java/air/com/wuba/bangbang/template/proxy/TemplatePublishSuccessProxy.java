/*
 * Sends the publish-success screen's server requests and turns each reply into a ProxyEntity
 * handed to callback. Each request method first builds its entity as a final local set up as a
 * failure (error code 800002 or 800000, with a fail action or error text). The anonymous response
 * handler overwrites it with success values only once the body parses and the server's code is 0.
 * Handlers call callback in their failure path and at the end of their success path, so callers
 * tell outcomes apart by the entity's action and error code. shareInfoHandler does no network
 * work; it only opens a ShareFragment.
 */
package air.com.wuba.bangbang.template.proxy;

import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.model.vo.PublishSuccessInfoVO;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.share.activity.ShareFragment;
import air.com.wuba.bangbang.common.share.model.ShareInfo;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.life.model.LifeConfig;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplatePublishSuccessProxy extends BaseProxy {

	public static final String CANCEL_PUSH_INFO_SUCCESS = "TemplatePublishSuccessProxy.cancelpush.success";
	public static final String CANCEL_PUSH_INFO_FIAL = "TemplatePublishSuccessProxy.cancelpush.fail";
	public static final String SET_PUSH_INFO_SUCCESS = "TemplatePublishSuccessProxy.setpush.success";
	public static final String SET_PUSH_INFO_FAIL = "TemplatePublishSuccessProxy.setpush.fail";
	public static final String GET_SET_TOP_TIP_SUCCESS = "TemplatePublishSuccessProxy.get_set_top_tip_success";
	public static final String GET_SET_TOP_TIP_FAIL = "TemplatePublishSuccessProxy.get_set_top_tip_fail";
	public static final String ACTION_GET_SHARE_INFO = "action_get_share_info";
	public static final String GET_PUBLISH_INFO = "get_publish_info";

	public TemplatePublishSuccessProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
	}

	public TemplatePublishSuccessProxy(Handler proxyCallbackHandler,
			Context context) {
		super(proxyCallbackHandler, context);
		this.mContext = context;
	}

	/**
	 * Asks the server to push info infoid for days days under productid. Only a user whose
	 * industry ID is 1 gets the postoperator URL and the optype=push parameters.
	 */
	public void setPushInfo(long infoid, int days, int productid) {
		HttpClient client = new HttpClient();
		String postUrl = "";
		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(SET_PUSH_INFO_FAIL);
		entity.setErrorCode(800002);
		RequestParams params = new RequestParams();
		if(User.getInstance().getIndustryID()==1){
			postUrl = "http://api.example/ershouche/postoperator";
			params.put("optype", "push");
			params.put("productid", productid);
			params.put("pushdays", days);
			params.put("infoid", infoid);
		}		
		client.post(postUrl, params, new HttpResponse() {

			@Override
			public void onSuccess(final int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String content = new String(responseBody, "utf-8");
					JSONObject wrap = new JSONObject(content);
					int respcode = wrap.getInt("respCode");
					if (respcode == 0) {
						// respData is read with getString and parsed again, which also accepts it
						// when sent as a JSON-encoded string.
						JSONObject wbody = new JSONObject(
								wrap.getString("respData"));
						String msg = wbody.getString("msg");
						// msg is stored before the code check, so a FAIL entity can still carry
						// the server's message when respData.code is not "0".
						entity.setData(msg);
						// Success needs both levels: respCode 0 on the wrapper and code "0" inside
						// respData.
						if ("0".equals(wbody.getString("code"))){
							 entity.setAction(SET_PUSH_INFO_SUCCESS);
							 entity.setErrorCode(0);
						}
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				callback(entity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				callback(entity);
			}
		});
	}

	/**
	 * Cancels a push for infoid with the same request shape as setPushInfo, using optype
	 * cancel_push and no day count.
	 */
	public void cancelPushInfo(long infoid, int productid) {
		HttpClient client = new HttpClient();
		String postUrl = "";
		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(CANCEL_PUSH_INFO_FIAL);
		entity.setErrorCode(800002);
		RequestParams params = new RequestParams();
		if(User.getInstance().getIndustryID()==1){
			postUrl = "http://api.example/ershouche/postoperator";
			params.put("optype", "cancel_push");
			params.put("productid", productid);
			params.put("infoid", infoid);
		}
		client.post(postUrl, params, new HttpResponse() {

			@Override
			public void onSuccess(final int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String content = new String(responseBody, "utf-8");
					JSONObject wrap = new JSONObject(content);
					int respcode = wrap.getInt("respCode");
					// Unlike setPushInfo, no inner code is checked: respCode 0 plus a respData
					// with a msg field is enough for CANCEL_PUSH_INFO_SUCCESS.
					if (respcode == 0) {
						JSONObject wbody = new JSONObject(
								wrap.getString("respData"));
						String msg = wbody.getString("msg");
						entity.setData(msg);
						entity.setErrorCode(0);
						entity.setAction(CANCEL_PUSH_INFO_SUCCESS);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callback(entity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				callback(entity);
			}
		});
	}

	public void shareInfoHandler(FragmentManager fragmentManager,
			ShareInfo info) {
		ShareFragment fragment = new ShareFragment();
		fragment.open(fragmentManager, info);
	}

	/**
	 * Fetches the set-top prompt text and reports it as a String in the entity's data.
	 */
	public void getSetTopTip() {
		HttpClient client = new HttpClient();
		String url = LifeConfig.GET_PROMPT_TEXT;
		long uid = 0L;
		int imSource = -1;
		// Without a user the query still goes out, with uid 0 and source -1.
		if (User.getInstance() != null) {
			uid = User.getInstance().getUid();
			imSource = User.getInstance().getIndustryID();
		}
		// For uid 123 in industry 1 this appends "?uid=123&source=1&type=zd" to
		// LifeConfig.GET_PROMPT_TEXT.
		url = url + "?uid=" + uid + "&source=" + imSource + "&type=zd";
		final ProxyEntity entity = new ProxyEntity();
		entity.setErrorCode(800002);
		entity.setAction(GET_SET_TOP_TIP_FAIL);
		client.get(url, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String content = new String(responseBody, "UTF-8");
					JSONObject wrap = new JSONObject(content);
					// optInt yields 0 when respCode is missing, so a reply without it takes the
					// success branch.
					int respcode = wrap.optInt("respCode");
					if (respcode == 0) {
						// getJSONObject throws JSONException when respData is missing, which
						// leaves the failure entity.
						JSONObject wbody = wrap.getJSONObject("respData");
						JSONArray array = wbody.getJSONArray("text");
						// An empty text array makes get(0) throw JSONException, which keeps the
						// failure entity.
						JSONObject item = (JSONObject) array.get(0);
						String tip = item.optString("zd", "");
						entity.setData(tip);
						entity.setAction(GET_SET_TOP_TIP_SUCCESS);
						entity.setErrorCode(0);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callback(entity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				callback(entity);
			}
		});
	}

	/**
	 * Fetches share data for infoId. Success and failure both carry ACTION_GET_SHARE_INFO, so only
	 * the error code (0 or 800000) separates them, and data holds either a ShareInfo or the 800003
	 * error text.
	 */
	public void getShareInfo(String infoId) {
		HttpClient client = new HttpClient();
		RequestParams params = new RequestParams();
		params.add("from", "bangbang");
		params.add("infoId", infoId);
		params.add("callback", "");
		final ProxyEntity entity = new ProxyEntity();
		entity.setErrorCode(800000);
		entity.setAction(ACTION_GET_SHARE_INFO);
		entity.setData(ResultCode.getError(800003));
		client.get("http://share.example/share/getShareInfo", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							Logger.d(mTag, "分享数据：" + response.toString());
							ShareInfo info = new ShareInfo();
							// A reply without errorCode defaults to 1 and is reported as failure.
							int errorCode = response.optInt("errorCode", 1);
							if (errorCode != 0) {
								callback(entity);
							} else {
								info.setTitle(response.optString("title", ""));
								info.setUrl(response.optString("shareUrl", ""));
								// A missing picUrl falls back to a fixed share image instead of an
								// empty URL.
								info.setImageUrl(response
										.optString(
												"picUrl",
												"http://static.example/mobile/static/invite/share.png"));
								info.setText(response.optString("desc", ""));
								entity.setErrorCode(0);
								entity.setData(info);
								callback(entity);
							}
						} catch (Exception e) {
							callback(entity);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						callback(entity);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						callback(entity);
					}
				});
	}
	
	/**
	 * Fetches the publish-success banner for industryId and the VIP flag isv. The action is
	 * GET_PUBLISH_INFO either way; success is marked by error code 0 with a PublishSuccessInfoVO
	 * as data.
	 */
	public void getPublishSuccessInfo(int industryId, int isv) {
		HttpClient client = new HttpClient();
		String url = "http://api.example/business/publictext";
		RequestParams params = new RequestParams();
		params.put("industryid", industryId);
		params.put("isvip", isv);
		final ProxyEntity entity = new ProxyEntity();
		entity.setErrorCode(800000);
		entity.setAction(GET_PUBLISH_INFO);
		entity.setData(ResultCode.getError(800003));
		client.get(url, params, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String content = new String(responseBody, "UTF-8");
					JSONObject wrap = new JSONObject(content);
					PublishSuccessInfoVO infoVO = new PublishSuccessInfoVO();
					int respcode = wrap.optInt("respCode");
					if (respcode == 0) {
						JSONObject wbody = wrap.getJSONObject("respData");
						// optString and optInt fill absent fields with "" and 0 instead of
						// failing, so a respData with none of them still yields a VO.
						infoVO.setImg(wbody.optString("img"));
						infoVO.setTitle(wbody.optString("title"));
						infoVO.setType(wbody.optInt("type"));
						entity.setData(infoVO);
						entity.setErrorCode(0);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callback(entity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				callback(entity);
			}
		});
	}
}
