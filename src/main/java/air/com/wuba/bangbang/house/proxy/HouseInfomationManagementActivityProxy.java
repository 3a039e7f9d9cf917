/*
 * Talks to the listing server about one user's posts: it loads the post list a page at a time,
 * refreshes or deletes a single post, asks for a post's refresh conditions and fetches share data.
 * Each request runs asynchronously through HttpClient and reports back by filling a ProxyEntity
 * and passing it to callback. The receiver tells the outcomes apart by the action string. The list
 * calls share pageNum and listGeneration: getListData resets to page 1 and starts a new
 * generation, formatData moves pageNum forward after each page it parses, and a list reply from an
 * older generation is dropped.
 */
package air.com.wuba.bangbang.house.proxy;

import air.com.wuba.bangbang.business.model.vo.BusinessProductDelegateVo;
import air.com.wuba.bangbang.common.model.bean.post.PostInfo;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.share.model.ShareInfo;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;

import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房产管理界面Proxy（房产信息管理）
 */
public class HouseInfomationManagementActivityProxy extends BaseProxy {
	
	
	/**
	 * Action strings put on the ProxyEntity that is sent to callback; list results pair with
	 * GET_POST_ERROR and refresh results with REFRESH_POST_ERROR.
	 */
	public static final String GET_POST_RESULT = "GET_POST_RESULT";
	public static final String LOAD_MORE_POST_RESULT="LOAD_MORE_POST_RESULT";
	public static final String GET_POST_ERROR = "GET_POST_ERROR";
	public static final String REFRESH_POST_SUCCESS = "REFRESH_POST_SUCCESS";
	public static final String REFRESH_POST_ERROR = "REFRESH_POST_ERROR";
	
	public static final String GET_REFRESH_CONDITION_RESULT = "GET_REFRESH_CONDITION_RESULT";
	public static final String GET_REFRESH_CONDITION_FAIL = "GET_REFRESH_CONDITION_FAIL";
	
	/**
	 * 删除 返回成功回调
	 */
	public static final String DELETE_POST_SUCCESS="DELETE_POST_SUCCESS";
	public static final String DELETE_POST_ERROR="DELETE_POST_ERROR";
	
	
	/**
	 * Page that the next list request asks for, starting at 1; getListData sets it back to 1 and
	 * formatData adds one after each page it parses.
	 */
	private int pageNum = 1;
	private static final int pageSize = 20;
	/**
	 * Advanced by getListData; a list reply from an earlier value is discarded.
	 */
	private int listGeneration = 0;
	
	
	/**
	 * 分享数据获取
	 */
	public static final String ACTION_GET_SHARE_INFO = "ACTION_GET_SHARE_INFO";
	
	public HouseInfomationManagementActivityProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
	}
	
	/**
	 * Does nothing; every result in this class is sent from the HTTP handlers below through
	 * callback.
	 */
	@Override
	protected void onAsynReceived(int status, Object... args) {
	}
	
	/**
	 * 获取刷新数据
	 */
	public void getListData(){
		// Going back to page 1 and raising the generation makes any list reply still in flight
		// stale, so that reply can neither overwrite nor extend the new list.
		pageNum =1;
		listGeneration++;
		loadListData();
	}
	/**
	 * 刷新列表数据
	 */
	public void refreshListData(){
		getListData();
	}
	/**
	 * 加载更多
	 */
	public void loadMoreListData(){
		// Asks for pageNum as the last parsed page left it and keeps the current generation, so
		// the reply still counts for this list. Example: after page 1 parses, pageNum is 2 and
		// this requests page 2; if that reply fails, pageNum stays 2 and a retry asks for the same
		// page.
		loadListData();
	}
	
	private void loadListData() {
		HttpClient httpClient = new HttpClient();
		User user = User.getInstance();
		String url = "http://api.example/comm/getpostlist";
		RequestParams params = new RequestParams();
		params.put("uid", user.getUid());
		params.put("state", "1,3,11,12");
		params.put("pageNum", pageNum);
		params.put("pageSize", pageSize );
		params.put("cateId","8,10,12,13,14,15");
		Logger.d(getTag(), "loading...", url);
		// Both values are copied now because the fields can change before the reply arrives; the
		// handler compares against these copies.
		final int requestPage = pageNum;
		final int requestGeneration = listGeneration;
		httpClient.get(url, params,new HttpResponse() {
			ProxyEntity entity = new ProxyEntity();

			@Override
			public void onSuccess(int responseCode, Header[] header, byte[] data) {
				Logger.d(getTag(), "loadListData",new String(data));
				// Drops a reply to a request sent before the latest getListData. Example: two
				// getListData calls raise the generation to 1 and then 2; a late reply stamped 1
				// is ignored, so formatData does not run for it and pageNum does not move.
				if(requestGeneration!=listGeneration){
					return;
				}
				String action;
				// The page is taken from when the request was sent; page 1 is
				// reported as a fresh list and any later page as an append.
				if(requestPage==1){
					action=GET_POST_RESULT;
				}
				else{
					action=LOAD_MORE_POST_RESULT;
				}
				// formatData returns null when the server code is not "0" or the JSON cannot be
				// read, and that is reported as 800001; a network failure below is reported as
				// 800000 instead.
				ArrayList<PostInfo> postInfoArray = formatData(new String(data));
				if(postInfoArray!=null){
					entity.setAction(action);
					entity.setData(postInfoArray);
				}else{
					entity.setAction(GET_POST_ERROR);
					entity.setData(ResultCode.getError(800001));
				}
				callback(entity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				entity.setAction(GET_POST_ERROR);
				entity.setData(ResultCode.getError(800000));
				callback(entity);
			}
		});
	}
	
	
	
	/**
	 * Parses a list reply into PostInfo objects and, on success, advances pageNum, so each page's
	 * reply must pass through it only once. It needs respCode "0". Any other code, or a required
	 * field missing from any item, makes the whole result null rather than a partial list. An
	 * empty respData array still yields an empty list and still advances pageNum.
	 */
	public ArrayList<PostInfo> formatData(String dataStr) {
		ArrayList<PostInfo> postInfoArray = new ArrayList<PostInfo>();
		try {
			JSONObject jsonObj = new JSONObject(dataStr);
			if (jsonObj.getString("respCode").equals("0")) {
				JSONArray jsonArr = jsonObj.getJSONArray("respData");
				for (int i = 0; i < jsonArr.length(); i++) {
					JSONObject obj = (JSONObject) jsonArr.get(i);
					PostInfo postInfo = new PostInfo();
					postInfo.setTitle(obj.getString("title"));
					postInfo.setTime(obj.getLong("time"));
					postInfo.setPostId(obj.getString("postId"));
					postInfo.setPostUrl(obj.getString("postUrl"));
					// visCount and bizstate are optional; title, time, postId, postUrl, state,
					// vipPost and cateId throw when absent.
					if (obj.has("visCount")) {
						postInfo.setYesterdayVisitCount(obj.getInt("visCount"));
					}
					postInfo.setState(obj.getInt("state"));
					postInfo.setVipPost(obj.getInt("vipPost"));
					postInfo.setCateId(obj.getInt("cateId"));
					BusinessProductDelegateVo businessProductDelegateVo = new BusinessProductDelegateVo();
					if(obj.has("bizstate")){
						JSONObject bs = obj.getJSONObject("bizstate");
						// Each flag is true only for a value above zero, so istop 2 sets top,
						// while istop 0 or -1 leaves it false.
						businessProductDelegateVo.setAdvt(bs.getInt("isadvt")>0);
						businessProductDelegateVo.setCanAdvt(bs.getInt("canadvt")>0);
						businessProductDelegateVo.setCpc(bs.getInt("iscpc")>0);
						businessProductDelegateVo.setCanCpc(bs.getInt("cancpc")>0);
						businessProductDelegateVo.setTop(bs.getInt("istop")>0);
						businessProductDelegateVo.setCanTop(bs.getInt("cantop")>0);
					}
					businessProductDelegateVo.setPostId(postInfo.getPostId());
					//Attach the business product delegate vo to the post info.
					postInfo.setBusinessProductDelegateVo(businessProductDelegateVo);
					postInfoArray.add(postInfo);
				}
				pageNum++;
			} else {
				postInfoArray = null;
			}
		} catch (Exception e) {
			postInfoArray = null;
			e.printStackTrace();
		}

		return postInfoArray;
	}
	
	
	/**
	 * Asks the server to refresh one post, putting the id and the user's uid straight into the
	 * query string. Success sends the server's reason text as data; a network failure gives
	 * 800000, and a refused or unreadable reply gives 800001.
	 */
	public void refreshPost(String postid)
	{
		HttpClient httpClient = new HttpClient();
		User user = User.getInstance();
		String url = "http://api.example/comm/transimit/postrefresh"+"?tid="+postid+"&uid="+user.getUid();
		Log.i("refreshPostUrl", url);
		httpClient.get(url, new HttpResponse() {
			ProxyEntity entity=new ProxyEntity();
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				entity.setAction(REFRESH_POST_ERROR);
				entity.setData(ResultCode.getError(800000));
				callback(entity);
			}

			@Override
			public void onSuccess(int responseCode, Header[] header, byte[] data) {
				  String dataStr=new String(data);
				  Log.i("refresh post Success", String.valueOf(responseCode));
				  Log.i("refreshBack", dataStr);
				  try {
					JSONObject jsonObj=new JSONObject(dataStr );
					// respData is parsed before respCode is checked, so a reply without respData
					// ends in the catch and reports 800001 whatever its code.
					JSONObject respData=new JSONObject(jsonObj.getString("respData"));
					
					if(jsonObj.getString("respCode").equals("0"))
					{
						entity.setAction(REFRESH_POST_SUCCESS);
						entity.setData(respData.getString("reason"));
					}
					else {
						entity.setAction(REFRESH_POST_ERROR);
						entity.setData(ResultCode.getError(800001));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					entity.setAction(REFRESH_POST_ERROR);
					entity.setData(ResultCode.getError(800001));
				}
				callback(entity);
			}
		});
	}
	
	/**
	 * Deletes one post. Success needs respCode "0" and also result "succ", and it sends a
	 * DeleteObject whose id comes from the argument, not from the reply. The type of the data
	 * depends on the case: the server's reason string when it declines, and a ResultCode error
	 * otherwise.
	 */
	public void deletePost(final String postid)
	{
		HttpClient httpClient = new HttpClient();
		User user = User.getInstance();
	
		String url = "http://api.example/comm/transimit/postdelete"+"?tid="+postid+"&uid="+user.getUid();
		Log.i("refreshPostUrl", url);
		httpClient.get(url, new HttpResponse() {
			ProxyEntity entity=new ProxyEntity();
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				entity.setAction(DELETE_POST_ERROR);
				entity.setData(ResultCode.getError(800000));
				callback(entity);
			}

			@Override
			public void onSuccess(int responseCode, Header[] header, byte[] data) {
				  String dataStr=new String(data);
				  Log.i("delete post Success", String.valueOf(responseCode));
				  Log.i("deleteBack", dataStr);
				  try {
					JSONObject jsonObj=new JSONObject(dataStr );
					JSONObject respData=new JSONObject(jsonObj.getString("respData"));
					if(jsonObj.getString("respCode").equals("0"))
					{
						if(respData.getString("result").equals("succ"))
						{
							entity.setAction(DELETE_POST_SUCCESS);
							DeleteObject obj=new DeleteObject();
							obj.setPostID(postid);
							obj.setDescription(respData.getString("reason"));
							entity.setData(obj);
						}
						else {
							entity.setAction(DELETE_POST_ERROR);
							entity.setData(respData.getString("reason"));
						}
					}
					else {
						entity.setAction(DELETE_POST_ERROR);
						entity.setData(ResultCode.getError(800001));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					entity.setAction(DELETE_POST_ERROR);
					entity.setData(ResultCode.getError(800001));
				}
				callback(entity);
			}
		});
	}
	
	/**
	 * Carries a successful delete: the post id that was requested and the server's reason text.
	 */
	public class DeleteObject{
		private String postID;
		private String description;
		public void setPostID(String id)
		{
			postID=id;
		}
		public String getPostID()
		{
			return postID;
		}
		public void setDescription(String des)
		{
			description=des;
		}
		public String getDescription()
		{
			return description;
		}
	}
	
	
	
	/**
	 * 获取房源刷新条件和刷新费用
	 */
	public void getRefreshCondition(final PostInfo mPostInfo) {
		// Sends the post id as infoid. On success the data is a map of infoid (taken from
		// mPostInfo), code as a string, and msg. A non-zero respCode passes on the server's errMsg
		// string, or 800000 when errMsg is missing; a network failure also gives 800000.
		HttpClient httpClient = new HttpClient();
		String url = "http://api.example/business/freerefreshcountandcash";
		RequestParams params = new RequestParams();
		params.put("infoid", mPostInfo.getPostId());
		params.put("source", "7");// 标识来源的参数
		httpClient.get(url, params, new HttpResponse() {
			ProxyEntity entity = new ProxyEntity();

			@Override
			public void onSuccess(int responseCode, Header[] header, byte[] data) {
				String dataString = null;
				try {
					dataString = new String(data, "utf-8");
				} catch (UnsupportedEncodingException e) {
					Logger.d(getTag(), "返回数据为非UTF-8编码");
					entity.setAction(GET_REFRESH_CONDITION_FAIL);
					entity.setData(ResultCode.getError(800000));
					callback(entity);
					// Returns here because the failure has already been sent, so the request
					// produces one result only.
					return;
				}
				try {
					Logger.d(getTag(), "获取刷新条件返回：", dataString);
					JSONObject jsonObj = new JSONObject(dataString);
					if (jsonObj.getString("respCode").equals("0")) {
						JSONObject respData = new JSONObject(jsonObj.getString("respData").toString());
						if (respData != null){
							int code = respData.getInt("code");
							String msg = respData.getString("msg");
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("infoid", mPostInfo.getPostId());
							map.put("code", String.valueOf(code));
							map.put("msg", msg);
							entity.setAction(GET_REFRESH_CONDITION_RESULT);
							entity.setData(map);
						} else {
							entity.setAction(GET_REFRESH_CONDITION_FAIL);
							entity.setData(ResultCode.getError(800000));
						}
						
					}
					else {
						String errString = jsonObj.getString("errMsg");
						entity.setAction(GET_REFRESH_CONDITION_FAIL);
						entity.setData(errString);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					entity.setAction(GET_REFRESH_CONDITION_FAIL);
					entity.setData(ResultCode.getError(800000));
				}
				callback(entity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				entity.setAction(GET_REFRESH_CONDITION_FAIL);
				entity.setData(ResultCode.getError(800000));
				callback(entity);
			}
		});

	};
	
	
	
	/**
	 * 分享数据获取
	 */
	public void getShareInfo(String infoId) {
		HttpClient client = new HttpClient();
		RequestParams params = new RequestParams();
		params.add("from", "bangbang");
		params.add("infoId", infoId);
		params.add("callback", "");
		// The entity starts out as a failure (error code 800000, data the 800003 error), so each
		// failure path below sends it unchanged; only errorCode 0 in the reply turns it into a
		// success.
		final ProxyEntity entity = new ProxyEntity();
		entity.setErrorCode(800000);
		entity.setAction(ACTION_GET_SHARE_INFO);
		entity.setData(ResultCode.getError(800003));
		client.get("http://share.example/share/getShareInfo", params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, org.apache.http.Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				try {
					Logger.d(mTag, "分享数据：" + response.toString());
					ShareInfo info = new ShareInfo();
					// A missing errorCode reads as 1, so a reply without one counts as a failure.
					int code = response.optInt("errorCode", 1);
					if (code == 0) {
						info.setTitle(response.optString("title", ""));
						info.setUrl(response.optString("shareUrl", ""));
						// Missing fields fall back to empty text; the image falls back to a fixed
						// default picture.
						info.setImageUrl(response.optString("picUrl", "http://static.example/mobile/static/invite/share.png"));
						info.setText(response.optString("desc", ""));
						entity.setErrorCode(0);
						entity.setData(info);
						callback(entity);
					} else {
						callback(entity);
					}
				} catch (Exception e) {
					callback(entity);
				}
			}

			// JsonHttpResponseHandler reports a failure through whichever overload fits the body,
			// parsed JSON here or raw text below; both send the preset failure entity.
			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				callback(entity);
			}

			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers, String responseString,
					Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				callback(entity);
			}
		});
	}

}
