/*
 * Fetches one page at a time of the user's posts from two HTTP endpoints, one for the vip list and
 * one for the normal list. Each JSON item becomes a LifeInfoManagerListItemVo with a
 * BusinessProductDelegateVo attached. Each request builds a fresh ProxyEntity, and the
 * asynchronous response handler fills its data and an action string before handing it to callback.
 * Both lists share the page counter mPageNum: the load methods reset it to 1 and request, the get
 * methods request the current page, and it advances only after a page whose respData array was
 * parsed. Call a load method before paging with get.
 */
package air.com.wuba.bangbang.life.proxy;

import air.com.wuba.bangbang.business.model.vo.BusinessProductDelegateVo;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.life.model.vo.LifeInfoManagerListItemVo;

import android.os.Handler;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 帖子管理列表的中介（vip帖子与普通帖子分页获取）
 * 
 */
public class LifeInfoManageProxy extends BaseProxy {
	private static final String TAG= "LifeInfoManageProxy";
	public static final int LIFE_ALL_LIST = 0;
	public static final int LIFE_VIP_LIST = 1;
	/**
	 * Action strings sent back on the ProxyEntity; the forms without MORE mean the counter was 1
	 * when the response was handled, and the MORE forms mean a later page.
	 */
	public static final String GET_VIP_LIST_SUCCESS = "GET_VIP_LIST_SUCCESS";
	public static final String GET_MORE_VIP_LIST_SUCCESS = "GET_MORE_VIP_LIST_SUCCESS";
	public static final String GET_NORMAL_LIST_SUCCESS = "GET_NORMAL_LIST_SUCCESS";
	public static final String GET_MORE_NORMAL_LIST_SUCCESS = "GET_MORE_NORMAL_LIST_SUCCESS";
	public static final String GET_VIP_LIST_FAIL = "GET_VIP_LIST_FAIL";
	public static final String GET_MORE_VIP_LIST_FAIL = "GET_MORE_VIP_LIST_FAIL";
	public static final String GET_NORMAL_LIST_FAIL = "GET_NORMAL_LIST_FAIL";
	public static final String GET_MORE_NORMAL_LIST_FAIL = "GET_MORE_NORMAL_LIST_FAIL";
	/**
	 * Set only by the normal list, for a later page whose whole body is the text {}.
	 */
	public static final String EMPTY_JSON = "EMPTY_JSON";

	/**
	 * Sent as the page size to both endpoints.
	 */
	private final int mPageSize = 20;
	/**
	 * 1-based page to request next, shared by the vip and normal lists, so loading one list also
	 * restarts paging of the other.
	 */
	private int mPageNum = 1;

	/**
	 * 构造函数
	 * 
	 * @param mProxyCallbackHandler
	 */
	public LifeInfoManageProxy(final Handler mProxyCallbackHandler) {
		super(mProxyCallbackHandler);
	}

	/**
	 * 从第一页重新获取vip帖子数据
	 * 
	 * @param vip
	 *            是否只取vip帖子（1为是）
	 */
	public void loadVipInfoList(final int vip) {
		// Resetting before the request makes a parsed response map to the first-page actions, for
		// example GET_VIP_LIST_SUCCESS.
		mPageNum = 1;
		getVipInfoList(vip);
	}
	
	 /**
     * 得到vip帖子分页数据
     * 
     * @param vip 是否只取vip帖子（1为是）
     */
	public void getVipInfoList(final int vip) {

		// A new entity per request; the response handler sets its data and action before passing
		// it to callback.
		final ProxyEntity entity = new ProxyEntity();

		/**
		 * 从网络获取帖子列表的数据
		 */
		final HttpClient httpClient = new HttpClient();

		// With vip 1 on the second page this asks for vip=1&pageNum=2&pageSize=20.
		final String url = "http://web.listings.example/yellowpage/postlist/get" + "?"+"vip=" + vip+ "&"
				+ "pageNum" + "=" + mPageNum + "&" + "pageSize"
				+ "=" + mPageSize;
		
		Logger.d(getTag(), "url=" + url);
		httpClient.get(url, new HttpResponse() {

			@Override
			public void onSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {

				try {
					final String string = new String(responseBody, "UTF-8");
					Logger.d(LifeInfoManageProxy.this.getTag(), "string=" + string);
					final JSONObject json = new JSONObject(string);
					Log.v(TAG, "JSONObject:json="+json);
					// optInt yields 0 when respCode is missing, so a body without it is handled
					// like a success.
					if (json.optInt("respCode") == 0) {
						final JSONArray respData = json.optJSONArray("respData");
						// An empty respData array still counts as a success: an empty list is sent
						// and the counter advances.
						if (respData != null) {
							final ArrayList<LifeInfoManagerListItemVo> datas = new ArrayList<LifeInfoManagerListItemVo>();
							final int length = respData.length();
							for (int i = 0; i < length; i++) {
								final JSONObject o = respData.getJSONObject(i);
								final LifeInfoManagerListItemVo vo = new LifeInfoManagerListItemVo();
								vo.picUrl = o.optString("picUrl", "");

								vo.cateName = o.optString("cateName", "");
								vo.postId = o.optLong("postId", 0);

								// The suffix is added unconditionally, so a missing postUrl
								// becomes just the query text.
								vo.postUrl = o.optString("postUrl", "")
										+ "?-15=1&refresh=false";
								vo.time = o.optLong("time", 0);

								vo.title = o.optString("title", "");
								vo.vipPost = o.optInt("vipPost", 0);
								
								// getInt runs only when the key exists; a non-numeric value throws
								// JSONException and fails the whole page, while an absent key
								// leaves yesterdayView at its default.
								if(o.has("visCount")){
									vo.yesterdayView = o
											.getInt("visCount");
								}
								vo.promote = o.optInt("promote",0);
								vo.refresh = o.optInt("refresh", 0);
								vo.allowpromote = o.optInt("allowpromote", 0);
								vo.phone = o.optString("phone", "");
								vo.phoneflag = o.optBoolean("phoneflag");
								
								BusinessProductDelegateVo businessProductDelegateVo = new BusinessProductDelegateVo();
								// Without bizstate the delegate keeps its defaults; with it, each
								// flag is true only when its integer is above 0.
								JSONObject bs = o.optJSONObject("bizstate");
								if (null != bs) {
									businessProductDelegateVo.setAdvt(bs.optInt("isadvt", 0) > 0);
									businessProductDelegateVo.setCanAdvt(bs.optInt("canadvt", 0) > 0);
									businessProductDelegateVo.setCpc(bs.optInt("iscpc", 0) > 0);
									businessProductDelegateVo.setCanCpc(bs.optInt("cancpc", 0) > 0);
									businessProductDelegateVo.setTop(bs.optInt("istop", 0) > 0);
									businessProductDelegateVo.setCanTop(bs.optInt("cantop", 0) > 0);
								}
								// The delegate always gets the post id as text, "0" when postId
								// was missing.
								businessProductDelegateVo.setPostId(vo.postId + "");
								vo.setBusinessProductDelegateVo(businessProductDelegateVo);

								datas.add(vo);
							}
							entity.setData(datas);
							// Actions are chosen only for vip equal to 1; any other vip value
							// reaches the callback with data but no action. mPageNum is read when
							// the response arrives, so the choice follows the counter at that
							// moment.
							if(vip==1&&mPageNum==1){
								entity.setAction(LifeInfoManageProxy.GET_VIP_LIST_SUCCESS);
							}else if(vip==1&&mPageNum!=1){
								entity.setAction(LifeInfoManageProxy.GET_MORE_VIP_LIST_SUCCESS);
							}
							// Advanced only here, after a parsed page: a first load that succeeds
							// moves the counter from 1 to 2, so the next getVipInfoList asks for
							// pageNum=2 and reports GET_MORE_VIP_LIST_SUCCESS.
							mPageNum++;
						} else {
							if(vip==1&&mPageNum==1){
								entity.setAction(LifeInfoManageProxy.GET_VIP_LIST_FAIL);
							}else if(vip==1&&mPageNum!=1){
								entity.setAction(LifeInfoManageProxy.GET_MORE_VIP_LIST_FAIL);
							}
						}
					}else {
						if(vip==1&&mPageNum==1){
							entity.setAction(LifeInfoManageProxy.GET_VIP_LIST_FAIL);
						}else if(vip==1&&mPageNum!=1){
							entity.setAction(LifeInfoManageProxy.GET_MORE_VIP_LIST_FAIL);
						}
					}
				} catch (final UnsupportedEncodingException e) {
					e.printStackTrace();
					if(vip==1&&mPageNum==1){
						entity.setAction(LifeInfoManageProxy.GET_VIP_LIST_FAIL);
					}else if(vip==1&&mPageNum!=1){
						entity.setAction(LifeInfoManageProxy.GET_MORE_VIP_LIST_FAIL);
					}
				} catch (final JSONException e) {
					e.printStackTrace();
					if(vip==1&&mPageNum==1){
						entity.setAction(LifeInfoManageProxy.GET_VIP_LIST_FAIL);
					}else if(vip==1&&mPageNum!=1){
						entity.setAction(LifeInfoManageProxy.GET_MORE_VIP_LIST_FAIL);
					}
				}catch (Exception e) {
					e.printStackTrace();
				}

				// Reached after every branch and catch above, so each successful HTTP response
				// ends in one callback.
				callback(entity);
			}

			@Override
			public void onFailure(final int statusCode, final Header[] headers, final byte[] responseBody, final Throwable error) {
				// A transport failure leaves the counter unchanged, so calling getVipInfoList
				// again retries the same page.
				if(vip==1&&mPageNum==1){
					entity.setAction(LifeInfoManageProxy.GET_VIP_LIST_FAIL);
				}else if(vip==1&&mPageNum!=1){
					entity.setAction(LifeInfoManageProxy.GET_MORE_VIP_LIST_FAIL);
				}
				callback(entity);
			}
		}); 

	}
	
    /**
     * 从第一页重新获取普通帖子数据
     */
	public void loadNormalInfoList() {
		// Restarts paging at page 1, which also restarts the counter the vip list uses.
		mPageNum = 1;
		getNormalInfoList();
	}
	
	/**
     * 得到普通帖子分页数据
     */
	public void getNormalInfoList() {
		// uid stays 0 when no User instance exists, and 0 is then sent to the server.
		long uid = 0;
		final User user = User.getInstance();
		if (user != null) {
			uid = user.getUid();
		}

		final ProxyEntity entity = new ProxyEntity();

		/**
		 * 从网络获取帖子列表的数据
		 */
		final HttpClient httpClient = new HttpClient();

		// This endpoint uses lowercase pagenum and pagesize, for example
		// uid=5&pagenum=1&pagesize=20.
		final String url = "http://web.listings.example/yellowpage/commpostlist/get" + "?"+ "uid" + "=" + uid + "&"
				+ "pagenum" + "=" + mPageNum + "&" + "pagesize"
				+ "=" + mPageSize;

		Logger.d(getTag(), "url=" + url);
		httpClient.get(url, new HttpResponse() {

			@Override
			public void onSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {

				try {
					final String string = new String(responseBody, "UTF-8");
					Logger.d(LifeInfoManageProxy.this.getTag(), "stringresult=" + string);

					final JSONObject json = new JSONObject(string);
					if (json.optInt("respCode") == 0) {
						final JSONArray respData = json.optJSONArray("respData");
						if (respData != null) {
							final ArrayList<LifeInfoManagerListItemVo> datas = new ArrayList<LifeInfoManagerListItemVo>();
							final int length = respData.length();
							for (int i = 0; i < length; i++) {
								final JSONObject o = respData.getJSONObject(i);
								final LifeInfoManagerListItemVo vo = new LifeInfoManagerListItemVo();
								vo.picUrl = o.optString("picUrl", "");

								vo.cateName = o.optString("cateName", "");
								vo.postId = o.optLong("postId", 0);

								vo.postUrl = o.optString("postUrl", "")
										+ "?-15=1&refresh=false";
								vo.time = o.optLong("time", 0);

								vo.title = o.optString("title", "");
								vo.vipPost = o.optInt("vipPost", 0);
								
								if(o.has("visCount")){
									vo.yesterdayView = o
											.getInt("visCount");
								}
								vo.promote = o.optInt("promote",0);
								vo.refresh = o.optInt("refresh", 0);
								vo.allowpromote = o.optInt("allowpromote", 0);
								vo.phone = o.optString("phone", "");
								vo.phoneflag = o.optBoolean("phoneflag");
								
								BusinessProductDelegateVo businessProductDelegateVo = new BusinessProductDelegateVo();
								JSONObject bs = o.optJSONObject("bizstate");
								if (null != bs) {
									businessProductDelegateVo.setAdvt(bs.optInt("isadvt", 0) > 0);
									businessProductDelegateVo.setCanAdvt(bs.optInt("canadvt", 0) > 0);
									businessProductDelegateVo.setCpc(bs.optInt("iscpc", 0) > 0);
									businessProductDelegateVo.setCanCpc(bs.optInt("cancpc", 0) > 0);
									businessProductDelegateVo.setTop(bs.optInt("istop", 0) > 0);
									businessProductDelegateVo.setCanTop(bs.optInt("cantop", 0) > 0);
								}
								businessProductDelegateVo.setPostId(vo.postId + "");
								vo.setBusinessProductDelegateVo(businessProductDelegateVo);

								datas.add(vo);
							}
							entity.setData(datas);
							// Both page cases get an action here: counter 1 gives
							// GET_NORMAL_LIST_SUCCESS, any other value
							// GET_MORE_NORMAL_LIST_SUCCESS.
							if(mPageNum==1){
								entity.setAction(LifeInfoManageProxy.GET_NORMAL_LIST_SUCCESS);
							}else {
								entity.setAction(LifeInfoManageProxy.GET_MORE_NORMAL_LIST_SUCCESS);
							}
							mPageNum++;
						} else {
							// A body of exactly {} has no respCode, which optInt reads as 0, and
							// no respData, so it reaches this branch. On page 1 it reports
							// GET_NORMAL_LIST_FAIL and on later pages EMPTY_JSON; any other body
							// without a respData array gives GET_MORE_NORMAL_LIST_FAIL on later
							// pages.
							if(mPageNum==1){
								entity.setAction(LifeInfoManageProxy.GET_NORMAL_LIST_FAIL);
							}else if("{}".equals(string)){
								entity.setAction(LifeInfoManageProxy.EMPTY_JSON);
							}else {
								entity.setAction(LifeInfoManageProxy.GET_MORE_NORMAL_LIST_FAIL);
							}
						}
					}else {//respCode错误
						if(mPageNum==1){
							entity.setAction(LifeInfoManageProxy.GET_NORMAL_LIST_FAIL);
						}else {
							entity.setAction(LifeInfoManageProxy.GET_MORE_NORMAL_LIST_FAIL);
						}
					}
				} catch (final UnsupportedEncodingException e) {
					Log.v(TAG, "UnsupportedEncodingException");
					e.printStackTrace();
					if(mPageNum==1){
						entity.setAction(LifeInfoManageProxy.GET_NORMAL_LIST_FAIL);
					}else {
						entity.setAction(LifeInfoManageProxy.GET_MORE_NORMAL_LIST_FAIL);
					}
				} catch (final JSONException e) {
					Log.v(TAG, "JSONException");
					e.printStackTrace();
					if(mPageNum==1){
						entity.setAction(LifeInfoManageProxy.GET_NORMAL_LIST_FAIL);
					}else {
						entity.setAction(LifeInfoManageProxy.GET_MORE_NORMAL_LIST_FAIL);
					}
				}

				// Only UnsupportedEncodingException and JSONException are caught above, so any
				// other exception leaves onSuccess before this call.
				callback(entity);
			}

			@Override
			public void onFailure(final int arg0, final Header[] arg1, final byte[] arg2, final Throwable arg3) {
				Log.v(TAG, "onFailure(final int arg0, final Header[] arg1, final byte[] arg2, final Throwable arg3)");
				// Failure keeps the counter, so the next getNormalInfoList asks for the same page
				// again.
				if(mPageNum==1){
					entity.setAction(LifeInfoManageProxy.GET_NORMAL_LIST_FAIL);
				}else {
					entity.setAction(LifeInfoManageProxy.GET_MORE_NORMAL_LIST_FAIL);
				}
				callback(entity);
			}
		});

	}

}
