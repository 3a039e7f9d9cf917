/*
 * Fetches the current user's posts page by page and turns each JSON reply into a list of CrmPostVo
 * objects, which it hands back through the base proxy's callback. getListData and refreshListData
 * reset the shared pageNum to 1 before loading. loadMoreListData keeps pageNum, so it requests the
 * page after the last one that loaded successfully. The same pageNum decides whether a reply is
 * reported as a first-page action or a load-more action. Separately, getShorturl asks a service to
 * shorten a URL and reports the result under ACTION_GET_SHORT_URL.
 */
package air.com.wuba.bangbang.common.proxy;

import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.vo.CrmPostVo;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;

import android.os.Handler;
import android.text.TextUtils;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectHouseProxy extends BaseProxy {
	public static final String GET_POST_RESULT = "GET_POST_RESULT";
	public static final String LOAD_MORE_POST_RESULT = "LOAD_MORE_POST_RESULT";
	public static final String GET_POST_ERROR = "GET_POST_ERROR";
	public static final String LOAD_MORE_POST_RESULT_ERROR = "LOAD_MORE_POST_RESULT_ERROR";
	public static final String REFRESH_POST_SUCCESS = "REFRESH_POST_SUCCESS";
	public static final String REFRESH_POST_ERROR = "REFRESH_POST_ERROR";
	public static final String ACTION_GET_SHORT_URL = "SelectHouseProxy.action_get_short_url";

	/**
	 * Next page to request, starting at 1. It is advanced only after a page parses with respCode
	 * 0, so a failed load-more asks for the same page again.
	 */
	private int pageNum = 1;
	/**
	 * Fixed page size sent with every list request.
	 */
	private static final int pageSize = 35;

	public SelectHouseProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
	}

	public void getListData() {
		pageNum = 1;
		loadListData();
	}

	/**
	 * Behaves exactly like getListData, so its results also arrive as GET_POST_RESULT or
	 * GET_POST_ERROR.
	 */
	public void refreshListData() {
		pageNum = 1;
		loadListData();
	}

	/**
	 * Uses pageNum as the last successful load left it; for example, after two good pages it
	 * requests page 3.
	 */
	public void loadMoreListData() {
		loadListData();
	}

	private void loadListData() {
		HttpClient client = new HttpClient();
		User user = User.getInstance();
		// The query carries the uid, the fixed state filter 1,3,11,12, pageNum and pageSize, with
		// pageNum read at the moment the request is built.
		String reqUrl = "http://web.listing-proxy.example/comm/getpostlist" + "?uid="
				+ user.getUid() + "&state=1,3,11,12" + "&pageNum=" + pageNum
				+ "&pageSize=" + pageSize;
		client.get(reqUrl, new HttpResponse() {
			// One entity per request. Its action is chosen from pageNum when the reply arrives,
			// not when the request was sent.
			ProxyEntity entity = new ProxyEntity();

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] data) {
				List<CrmPostVo> postList = new ArrayList<CrmPostVo>();
				String content = new String(data);
				JSONObject object;
				try {
					object = new JSONObject(content);
					// getInt throws JSONException if respCode is missing, which sends control to
					// the catch below.
					int respCode = object.getInt("respCode");
					if (respCode == 0) {
						JSONArray jsonArray = object.getJSONArray("respData");
						int len = jsonArray.length();
						for (int i = 0; i < len; i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							CrmPostVo crmPostObject = new CrmPostVo();
							// Every field except visCount is required: if any single item lacks
							// one, the getter throws and the whole page is reported as an error.
							crmPostObject.setCateName(jsonObject
									.getString("cateName"));
							crmPostObject.setPicUrl(jsonObject
									.getString("picUrl"));
							crmPostObject.setPostId(jsonObject
									.getLong("postId"));
							crmPostObject.setPostUrl(jsonObject
									.getString("postUrl"));
							crmPostObject.setState(jsonObject.getInt("state"));
							crmPostObject.setTime(jsonObject.getLong("time"));
							crmPostObject.setTitle(jsonObject
									.getString("title"));
							crmPostObject.setVipPost(jsonObject
									.getInt("vipPost"));
							// visCount is optional; when it is absent the bean keeps its default
							// value.
							if (jsonObject.has("visCount")) {
								crmPostObject.setVisCount(jsonObject
										.getInt("visCount"));
							}
							postList.add(crmPostObject);
						}
						entity.setData(postList);
						// pageNum here is still the page that was just loaded: 1 gives
						// GET_POST_RESULT and anything higher gives LOAD_MORE_POST_RESULT. Only
						// after that is pageNum advanced.
						if (pageNum == 1) {
							entity.setAction(GET_POST_RESULT);
						} else {
							entity.setAction(LOAD_MORE_POST_RESULT);
						}
						pageNum++;
					} else {
						// A non-zero respCode sends null data and leaves pageNum unchanged.
						entity.setData(null);
						if (pageNum == 1) {
							entity.setAction(GET_POST_ERROR);
						} else {
							entity.setAction(LOAD_MORE_POST_RESULT_ERROR);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// On a parse error the entity carries the items parsed before the failure,
					// possibly an empty list, rather than null.
					entity.setData(postList);
					if (pageNum == 1) {
						entity.setAction(GET_POST_ERROR);
					} else {
						entity.setAction(LOAD_MORE_POST_RESULT_ERROR);
					}
				}
				callback(entity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// A network failure picks its action the same way, by whether pageNum is still 1.
				if (pageNum == 1) {
					entity.setAction(GET_POST_ERROR);
				} else {
					entity.setAction(LOAD_MORE_POST_RESULT_ERROR);
				}
				entity.setData(null);
				callback(entity);
			}
		});
	}

	public void getShorturl(String mUrl) {
		final HttpClient client = new HttpClient();
		RequestParams params = new RequestParams();
		params.add("url", mUrl);
		client.get("http://web.listing-proxy.example/comm/getshorturl", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							// optInt returns 0 when respCode is absent, so a missing code counts
							// as success. For a non-zero code no callback is made.
							int respCode = response.optInt("respCode");
							if (respCode == 0) {
								// respData is read as a string and parsed a second time; if it is
								// absent or malformed, the parse throws JSONException, which the
								// catch below handles.
								JSONObject data = new JSONObject(
										response.optString("respData"));
								String shorturl = data.optString("shorturl");
								// Falls back to the original URL when the reply has no short form.
								if (TextUtils.isEmpty(shorturl)) {
									shorturl = data.optString("orgurl");
								}
								setResultDataAndCallback(ACTION_GET_SHORT_URL,
										0, shorturl);
							}
						} catch (JSONException e) {
							// Parse failures and HTTP failures both report code 800003, with a
							// text payload.
							setResultDataAndCallback(ACTION_GET_SHORT_URL,
									800003, e
											.toString());
						}
					};

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						setResultDataAndCallback(ACTION_GET_SHORT_URL,
								800003, responseString);
					}

				});

	}

	/**
	 * Packs the action, error code and data into a new entity and delivers it through callback.
	 */
	private void setReqDataAndCallback(String action, int mCode, Object data) {
		ProxyEntity proxyEntity = new ProxyEntity();
		proxyEntity.setAction(action);
		proxyEntity.setErrorCode(mCode);
		proxyEntity.setData(data);
		callback(proxyEntity);
	}
}
