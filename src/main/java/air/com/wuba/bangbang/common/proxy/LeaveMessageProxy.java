/*
 * Wraps the message endpoints of one web service: a total count, a list filtered by reply status
 * and read page by page, one message's detail, reply and delete. Each public method sends a
 * request through HttpClient and parses the JSON envelope, where respCode 0 means success and
 * respData holds the payload. It then hands a ProxyEntity tagged with one of the action constants
 * above to the inherited callback. The list methods share the page cursor mPageIndex:
 * refreshMyMessageList resets it to page 1, and each non-empty list response advances it, so
 * repeated getMyMessageList calls walk forward one page at a time.
 */
package air.com.wuba.bangbang.common.proxy;

import air.com.wuba.bangbang.common.model.vo.LeaveMessageCountVo;
import air.com.wuba.bangbang.common.model.vo.LeaveMessageDetailVo;
import air.com.wuba.bangbang.common.model.vo.LeaveMessageVo;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeaveMessageProxy extends BaseProxy {
	/**
	 * 得到所有用户留言总数
	 */
	public static final String GET_ALL_COUNT = "GET_ALL_COUNT";
	/**
	 * 获取留言列表成功
	 */
	public static final String GET_LEAVE_MESSAGE_LIST_SUCCESS = "GET_LEAVE_MESSAGE_LIST_SUCCESS";
	/**
	 * 获取留言列表失败
	 */
	public static final String GET_LEAVE_MESSAGE_LIST_FAIL = "GET_LEAVE_MESSAGE_LIST_FAIL";
	/**
	 * 更多留言列表成功
	 */
	public static final String GET_MORE_LEAVE_MESSAGE_LIST_SUCCESS = "GET_MORE_LEAVE_MESSAGE_LIST_SUCCESS";
	/**
	 * 更多留言列表失败
	 */
	public static final String GET_MORE_LEAVE_MESSAGE_LIST_FAIL = "GET_MORE_LEAVE_MESSAGE_LIST_FAIL";
	/**
	 * 得到留言详情成功
	 */
	public static final String GET_LEAVE_MESSAGE_DETAIL_SUCCESS = "GET_LEAVE_MESSAGE_DETAIL_SUCCESS";
	/**
	 * 得到留言详情失败
	 */
	public static final String GET_LEAVE_MESSAGE_DETAIL_FAIL = "GET_LEAVE_MESSAGE_DETAIL_FAIL";
	/**
	 * 回复留言成功
	 */
	public static final String REPLY_MESSAGE_SUCCESS = "REPLY_MESSAGE_SUCCESS";
	/**
	 * 回复留言失败
	 */
	public static final String REPLY_MESSAGE_FAIL = "REPLY_MESSAGE_FAIL";
	/**
	 * 删除留言成功
	 */
	public static final String DELETE_MESSAGE_SUCCESS = "DELETE_MESSAGE_SUCCESS";
	/**
	 * 删除留言失败
	 */
	public static final String DELETE_MESSAGE_FAIL = "DELETE_MESSAGE_FAIL";
	/**
	 * 得到留言页大小
	 */
	private int mPageSize = 20;
	/**
	 * 得到留言页页码
	 */
	private int mPageIndex = 1;

	public LeaveMessageProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
	}

	public LeaveMessageProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler, context);
	}

	/**
	 * 得到所有用户的留言总量及max值
	 */
	public void getAllCount() {
		String url = "http://web.service.example/comm/leavemessage/getallcount";
		HttpClient client = new HttpClient();
		client.get(url, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String response = new String(responseBody, "UTF-8");
					JSONObject jo = new JSONObject(response);
					// optInt gives 0 when respCode is missing, so such a reply takes the success
					// branch here and in every method below.
					int code = jo.optInt("respCode");
					// Only this branch calls back. Any other respCode, a parse exception or a
					// transport failure (onFailure is empty) ends the request with no callback,
					// whereas the other methods report a FAIL action on every path.
					if (code == 0) {
						// respData is read as an object whose count and max each default to 0 when
						// absent.
						JSONObject jsonObject = jo.optJSONObject("respData");
						LeaveMessageCountVo leaveMessageCountVo = new LeaveMessageCountVo();
						leaveMessageCountVo.setCount((jsonObject.optInt("count",
								0)));
						leaveMessageCountVo.setMax(jsonObject.optInt("max", 0));
						ProxyEntity proxyEntity = new ProxyEntity();
						proxyEntity.setAction(GET_ALL_COUNT);
						proxyEntity.setData(leaveMessageCountVo);
						LeaveMessageProxy.this.callback(proxyEntity);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
			}
		});
	}

	/**
	 * 刷新我的留言列表
	 * 
	 * @param status
	 */
	public void refreshMyMessageList(String status) {
		// Resetting to page 1 makes the next response report GET_LEAVE_MESSAGE_LIST_SUCCESS or
		// _FAIL instead of the MORE variants.
		mPageIndex = 1;
		getMyMessageList(status);
	}

	/**
	 * 得到我的留言列表，按回复状态
	 * 
	 * @param status
	 */
	public void getMyMessageList(String status) {
		// status is appended to the query as given, without URL encoding; pagenum is the cursor's
		// current value, starting at 1 with 20 items per page.
		String url = "http://web.service.example/comm/leavemessage/getmylist"
				+ "?pagesize=" + mPageSize + "&pagenum=" + mPageIndex
				+ "&status=" + status;
		HttpClient client = new HttpClient();
		// Created before the request so that onSuccess and onFailure both fill and send the same
		// entity.
		final ProxyEntity proxyEntity = new ProxyEntity();
		client.get(url, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String response = new String(responseBody, "UTF-8");
					JSONObject jo = new JSONObject(response);
					int code = jo.optInt("respCode");
					if (code == 0) {
						JSONArray jsonArray = jo.optJSONArray("respData");
						ArrayList<LeaveMessageVo> leaveMessageList = new ArrayList<LeaveMessageVo>();
						// A missing or non-array respData leads to the FAIL branch below, while an
						// empty array still counts as success with an empty list.
						if (jsonArray != null) {
							int count = jsonArray.length();
							for (int i = 0; i < count; i++) {
								// getJSONObject throws if an element is not an object, and the
								// JSONException handler then turns the whole page into a FAIL
								// action.
								JSONObject object = jsonArray.getJSONObject(i);
								LeaveMessageVo leaveMessageVo = new LeaveMessageVo();
								leaveMessageVo.setLeaveContent(object.optString(
										"leave_content", ""));
								leaveMessageVo.setLeaveTime(object.optLong(
										"leave_time", 0));
								leaveMessageVo.setStatus(object.optInt(
										"status", -1));
								leaveMessageVo.setUserid(object.optLong(
										"userid", 0));
								leaveMessageVo.setUserName(object.optString(
										"user_name", ""));
								leaveMessageList.add(leaveMessageVo);
							}
							proxyEntity.setData(leaveMessageList);
							// mPageIndex is read when the response arrives: page 1 maps to the
							// first-load actions and any later page to the MORE actions.
							if (mPageIndex == 1) {
								proxyEntity
										.setAction(GET_LEAVE_MESSAGE_LIST_SUCCESS);
							} else {
								proxyEntity
										.setAction(GET_MORE_LEAVE_MESSAGE_LIST_SUCCESS);
								Logger.trace("leave_message_list_load_more");
							}
							// The cursor moves only when items came back. Example: after a
							// refresh, 20 items on page 1 send GET_LEAVE_MESSAGE_LIST_SUCCESS and
							// set the cursor to 2. The next call asks for pagenum=2; if it gets 0
							// items, it sends GET_MORE_LEAVE_MESSAGE_LIST_SUCCESS with an empty
							// list and the cursor stays at 2, so the call after that asks for page
							// 2 again.
							if (count > 0) {
								mPageIndex++;
							}
						} else {
							if (mPageIndex == 1) {
								proxyEntity
										.setAction(GET_LEAVE_MESSAGE_LIST_FAIL);
							} else {
								proxyEntity
										.setAction(GET_MORE_LEAVE_MESSAGE_LIST_FAIL);
							}
						}
					} else {
						if (mPageIndex == 1) {
							proxyEntity.setAction(GET_LEAVE_MESSAGE_LIST_FAIL);
						} else {
							proxyEntity
									.setAction(GET_MORE_LEAVE_MESSAGE_LIST_FAIL);
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					if (mPageIndex == 1) {
						proxyEntity.setAction(GET_LEAVE_MESSAGE_LIST_FAIL);
					} else {
						proxyEntity.setAction(GET_MORE_LEAVE_MESSAGE_LIST_FAIL);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (mPageIndex == 1) {
						proxyEntity.setAction(GET_LEAVE_MESSAGE_LIST_FAIL);
					} else {
						proxyEntity.setAction(GET_MORE_LEAVE_MESSAGE_LIST_FAIL);
					}
				}
				// Sent once for every response body, after each path has chosen its action.
				LeaveMessageProxy.this.callback(proxyEntity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Transport failures leave the cursor unchanged and pick the action by page in the
				// same way.
				if (mPageIndex == 1) {
					proxyEntity.setAction(GET_LEAVE_MESSAGE_LIST_FAIL);
				} else {
					proxyEntity.setAction(GET_MORE_LEAVE_MESSAGE_LIST_FAIL);
				}
				LeaveMessageProxy.this.callback(proxyEntity);
			}
		});
	}

	/**
	 * 得到是留言详情
	 * 
	 * @param targetUid
	 * @param leaveTime
	 * @param status
	 */
	public void getMessageDetail(long targetUid, long leaveTime, int status) {
		String url = "http://web.service.example/comm/leavemessage/getmesdetail"
				+ "?userid=" + targetUid + "&leavetime=" + leaveTime + "&status="
				+ status;
		HttpClient client = new HttpClient();
		final ProxyEntity proxyEntity = new ProxyEntity();
		client.get(url, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String response = new String(responseBody, "UTF-8");
					JSONObject jo = new JSONObject(response);
					int code = jo.optInt("respCode");
					if (code == 0) {
						JSONArray jsonArray = jo.optJSONArray("respData");
						LeaveMessageDetailVo leaveMessageVo = new LeaveMessageDetailVo();
						// Only the first array element is read. An absent or empty respData still
						// yields DETAIL_SUCCESS, carrying a detail object whose fields were never
						// set.
						if (jsonArray != null && jsonArray.length() != 0) {
							JSONObject object = jsonArray.getJSONObject(0);
							// Unlike the other text fields, user_name falls back to a fixed
							// placeholder name instead of an empty string.
							leaveMessageVo.setUserName(object.optString(
									"user_name", "访客"));
							leaveMessageVo.setStatus(object.optInt("status", -1));
							leaveMessageVo.setUserPhone(object.optString(
									"user_phone", ""));
							leaveMessageVo.setReplyContent(object.optString(
									"reply_content", ""));
							leaveMessageVo.setLeaveTime(object.optLong(
									"leave_time", 0));
							leaveMessageVo.setUserId(object.optLong("userid", 0));
							leaveMessageVo.setReplyTime(object.optLong(
									"reply_time", 0));
							leaveMessageVo.setLeaveContent(object.optString(
									"leave_content", ""));
						}
						proxyEntity.setData(leaveMessageVo);
						proxyEntity.setAction(GET_LEAVE_MESSAGE_DETAIL_SUCCESS);
					} else {
						proxyEntity.setAction(GET_LEAVE_MESSAGE_DETAIL_FAIL);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					proxyEntity.setAction(GET_LEAVE_MESSAGE_DETAIL_FAIL);
				} catch (JSONException e) {
					e.printStackTrace();
					proxyEntity.setAction(GET_LEAVE_MESSAGE_DETAIL_FAIL);
				}
				LeaveMessageProxy.this.callback(proxyEntity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				proxyEntity.setAction(GET_LEAVE_MESSAGE_DETAIL_FAIL);
				LeaveMessageProxy.this.callback(proxyEntity);
			}
		});
	}

	/**
	 * 回复留言
	 * 
	 * @param targetUid
	 * @param message
	 * @param leaveTime
	 * @param status
	 * @param oldStatus
	 */
	public void replyMessage(long targetUid, String message,
			long leaveTime, int status, int oldStatus) {
		String url = "http://web.service.example/comm/leavemessage/reply";
		HttpClient client = new HttpClient();
		// Sent as POST form fields. touid names the target user here, while delete sends the same
		// id as userid; both the new and the previous status go along.
		RequestParams params = new RequestParams();
		params.put("touid", targetUid);
		params.put("leavetime", leaveTime);
		params.put("message", message);
		params.put("status", status);
		params.put("oldstatus", oldStatus);
		final ProxyEntity proxyEntity = new ProxyEntity();
		client.post(url, params, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String response = new String(responseBody, "UTF-8");
					JSONObject jo = new JSONObject(response);
					int code = jo.optInt("respCode");
					if (code == 0) {
						String respMsg = jo.optString("respMsg", "");
						// On success the data is the server's respMsg text, or an empty string
						// when it is absent; failures carry no data.
						proxyEntity.setData(respMsg);
						proxyEntity.setAction(REPLY_MESSAGE_SUCCESS);
					} else {
						proxyEntity.setAction(REPLY_MESSAGE_FAIL);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					proxyEntity.setAction(REPLY_MESSAGE_FAIL);
				} catch (JSONException e) {
					e.printStackTrace();
					proxyEntity.setAction(REPLY_MESSAGE_FAIL);
				}
				LeaveMessageProxy.this.callback(proxyEntity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				proxyEntity.setAction(REPLY_MESSAGE_FAIL);
				LeaveMessageProxy.this.callback(proxyEntity);
			}
		});
	}

	/**
	 * 删除留言
	 * 
	 * @param targetUid
	 * @param leaveTime
	 */
	public void deleteMessage(long targetUid, long leaveTime) {
		String url = "http://web.service.example/comm/leavemessage/delete";
		HttpClient client = new HttpClient();
		RequestParams params = new RequestParams();
		// The message is identified by user id and leave time, the same pair the detail request
		// uses.
		params.put("userid", targetUid);
		params.put("leavetime", leaveTime);
		final ProxyEntity proxyEntity = new ProxyEntity();
		client.post(url, params, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String response = new String(responseBody, "UTF-8");
					JSONObject jo = new JSONObject(response);
					int code = jo.optInt("respCode");
					if (code == 0) {
						String respMsg = jo.optString("respMsg", "");
						proxyEntity.setData(respMsg);
						proxyEntity.setAction(DELETE_MESSAGE_SUCCESS);
					} else {
						proxyEntity.setAction(DELETE_MESSAGE_FAIL);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					proxyEntity.setAction(DELETE_MESSAGE_FAIL);
				} catch (JSONException e) {
					e.printStackTrace();
					proxyEntity.setAction(DELETE_MESSAGE_FAIL);
				}
				LeaveMessageProxy.this.callback(proxyEntity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				proxyEntity.setAction(DELETE_MESSAGE_FAIL);
				LeaveMessageProxy.this.callback(proxyEntity);
			}
		});
	}

}
