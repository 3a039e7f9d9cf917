/*
 * Fetches paged lists of the user's posts, and the promotion state of single posts, over HTTP. It
 * turns the JSON replies into value objects and reports each outcome through callback as a
 * ProxyEntity whose action string names the request and its result. Two page counters are shared
 * state: mManagePageNum drives the typed management list, and mNewPageNum drives the house and
 * life lists. Each list request reads its counter when it builds the request and advances it only
 * after a successful parse. Every request marks its entity with a FAIL action before sending, so a
 * network failure reaches callback as that failure. The instance also listens on NewNotify for two
 * keys and must be released with destroy to unregister them.
 */
package air.com.wuba.bangbang.common.proxy;

import air.com.wuba.bangbang.business.model.vo.BusinessProductDelegateVo;
import air.com.wuba.bangbang.common.model.bean.post.PostInfo;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.newnotify.INotify;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.model.newnotify.NotifyEntity;
import air.com.wuba.bangbang.common.model.vo.BusinessInfoVo;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.life.model.vo.LifeInfoManagerListItemVo;

import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 经营信息管理
 */
public class BusinessInfoManageProxy extends BaseProxy implements INotify {

	/**
	 * Type codes passed to loadBusinessList; getBusinessListUrl maps each to its own list path,
	 * and any other value adds no path to the base URL.
	 */
	public static final int TYPE_JINGZHUN = 1;
	public static final int TYPE_ZHIDING = 2;
	public static final int TYPE_ZHINENG = 3;
	/**
	 * Action strings put on the ProxyEntity given to callback; the FIRST (page 1) and MORE (later
	 * page) variants let the caller tell a fresh list from an appended page.
	 */
	public static final String GET_MANAGE_LIST_SUCCESS = "GET_MANAGE_LIST_SUCCESS";
	public static final String GET_MANAGE_LIST_FAIL = "GET_MANAGE_LIST_FAIL";
	public static final String GET_MORE_MANAGE_LIST_SUCCESS = "GET_MORE_MANAGE_LIST_SUCCESS";
	public static final String GET_MORE_MANAGE_LIST_FAIL = "GET_MORE_MANAGE_LIST_FAIL";
	public static final String NEW_GET_ALL_SPREAD_FIRST_LIST_SUCCESS = "NEW_GET_ALL_SPREAD_FIRST_LIST_SUCCESS";
	public static final String NEW_GET_ALL_SPREAD_FIRST_LIST_FAIL = "NEW_GET_ALL_SPREAD_FIRST_LIST_FAIL";
	public static final String NEW_GET_ALL_SPREAD_MORE_LIST_SUCCESS = "NEW_GET_ALL_SPREAD_MORE_LIST_SUCCESS";
	public static final String NEW_GET_ALL_SPREAD_MORE_LIST_FAIL = "NEW_GET_ALL_SPREAD_MORE_LIST_FAIL";
	public static final String REFRESH_POST_DATA_SUCCESS = "REFRESH_POST_DATA_SUCCESS";
	public static final String REFRESH_POST_DATA_FAIL = "REFRESH_POST_DATA_FAIL";
	public static final String ACTION_MANAGE_VIEW_OPT = "ACTION_MANAGE_VIEW_OPT";
	public static final String ACTION_NEW_VIEW_OPT = "ACTION_NEW_VIEW_OPT";

	/**
	 * Next management-list page to request; starts at 1, is reset by loadBusinessList and rises by
	 * one after each non-empty page.
	 */
	public int mManagePageNum = 1 ;
	public static final int mManagePageSize = 20;
	/**
	 * Next page for the house and life lists; reset by loadBusinessList and notifyCallback, and
	 * raised after each successful parse, even of an empty page.
	 */
	public int mNewPageNum = 1 ;
	public static final int mNewPageSize = 20;

	/**
	 * @return the mNewPageNum
	 */
	public int getmNewPageNum() {
		return mNewPageNum;
	}

	/**
	 * @param mNewPageNum the mNewPageNum to set
	 */
	public void setmNewPageNum(int mNewPageNum) {
		this.mNewPageNum = mNewPageNum;
	}

	/**
	 * @return the mManagePageNum
	 */
	public int getmManagePageNum() {
		return mManagePageNum;
	}

	/**
	 * @param mManagePageNum the mManagePageNum to set
	 */
	public void setmManagePageNum(int mManagePageNum) {
		this.mManagePageNum = mManagePageNum;
	}

	/**
	 * Registers for the two keys handled in notifyCallback; destroy removes both, so each instance
	 * must be destroyed to stop receiving them.
	 */
	public BusinessInfoManageProxy(Handler handler) {
		super(handler);
		NewNotify.getInstance().registerNotify(NEW_GET_ALL_SPREAD_FIRST_LIST_SUCCESS, this);
		NewNotify.getInstance().registerNotify(REFRESH_POST_DATA_SUCCESS, this);
	}

	private int currentType = 0;//当前加载的是什么类型的经营信息管理

	/**
	 * Starts both lists over from page 1 before the request; calling getBusinessList directly asks
	 * for the next page using the already advanced mManagePageNum.
	 */
	public void loadBusinessList(int type){
		mManagePageNum = 1 ;
		mNewPageNum = 1 ;
		currentType = type ;
		getBusinessList(type) ;
	}

	public void getBusinessList(int type) {
		String url = getBusinessListUrl(type);
		final ProxyEntity entity = new ProxyEntity();
		// Chosen before the request is sent: page 1 gets the FIRST-page action and later pages the
		// MORE action, and the FAIL variant stays if the request fails or respCode is non-zero.
		if (mManagePageNum == 1) {//加载的是第一页
			entity.setAction(GET_MANAGE_LIST_FAIL);
		} else {//加载的是非第一页
			entity.setAction(GET_MORE_MANAGE_LIST_FAIL);
		}
		HttpClient httpClient = new HttpClient();
		Log.d(getTag(), "url=" + url);
		httpClient.get(url, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					String jsonRlt = new String(responseBody, "UTF-8");
					final JSONObject jsonObjecDatat = new JSONObject(jsonRlt);

					// optInt returns 0 when respCode is absent, so only a present non-zero code
					// keeps the FAIL action.
					if (jsonObjecDatat.optInt("respCode") == 0) {

						// Swaps FAIL for the SUCCESS action of the same page kind.
						if (mManagePageNum == 1) {//加载的是第一页
							entity.setAction(GET_MANAGE_LIST_SUCCESS);
						} else {//加载的是非第一页
							entity.setAction(GET_MORE_MANAGE_LIST_SUCCESS);
						}
						JSONObject respData = jsonObjecDatat
								.optJSONObject("respData");
						JSONArray infa = null;
						// The reply names its array after the list type; the keys are tried in
						// this order and the first one present wins, and when none is present infa
						// stays null and an empty list is sent.
						if (respData.has("intelilist")) {
							infa = respData.optJSONArray("intelilist");
						} else if (respData.has("exactlist")) {
							infa = respData.optJSONArray("exactlist");
						} else if (respData.has("toplist")) {
							infa = respData.optJSONArray("toplist");
						}

						ArrayList<BusinessInfoVo> list = new ArrayList<BusinessInfoVo>();

						if (infa != null) {
							entity.setErrorCode(0);
							int length = infa.length();
							for (int i = 0; i < length; i++) {
								final JSONObject jsonObject = infa
										.getJSONObject(i);
								BusinessInfoVo businessInfoVo = new BusinessInfoVo();
								// bizstate flags are integers turned into booleans with > 0, e.g.
								// isadvt 1 gives true and 0 gives false; without a bizstate object
								// the flags keep the delegate's defaults.
								BusinessProductDelegateVo bizstate = new BusinessProductDelegateVo() ;
								JSONObject jsonObjectBiz = jsonObject.optJSONObject("bizstate");
								if(jsonObjectBiz != null){
									bizstate.setAdvt(jsonObjectBiz.getInt("isadvt") > 0);
									bizstate.setCanAdvt(jsonObjectBiz.getInt("canadvt") > 0);
									bizstate.setCpc(jsonObjectBiz.getInt("iscpc") > 0);
									bizstate.setCanCpc(jsonObjectBiz.getInt("cancpc") > 0);
									bizstate.setTop(jsonObjectBiz.getInt("istop") > 0);
									bizstate.setCanTop(jsonObjectBiz.getInt("cantop") > 0);
								}
								// postId is read twice: as a string for the delegate, defaulting
								// to empty, and as a long for the item, defaulting to 0.
								bizstate.setPostId(jsonObject.optString("postId",""));
								businessInfoVo.setBizstate(bizstate);
								businessInfoVo.setAllowpromote(jsonObject.optInt("allowpromote",0));
								businessInfoVo.setCateId(jsonObject.optInt("cateId",0));
								businessInfoVo.setCateName(jsonObject.optString("cateName",""));
								businessInfoVo.setPicUrl(jsonObject.optString("picUrl",""));
								businessInfoVo.setPostId(jsonObject.optLong("postId",0));
								businessInfoVo.setPostUrl(jsonObject.optString("postUrl",""));
								// state defaults to -1 when absent, while the other numeric fields
								// default to 0.
								businessInfoVo.setState(jsonObject.optInt("state",-1));
								businessInfoVo.setTime(jsonObject.optLong("time",0));
								businessInfoVo.setTitle(jsonObject.optString("title",""));
								businessInfoVo.setVipPost(jsonObject.optInt("vipPost",0));
								// visCount is set only when present, so a missing count keeps the
								// item's default.
								if(jsonObject.has("visCount")){
									businessInfoVo.setVisitCount(jsonObject.getInt("visCount"));
								}
								list.add(businessInfoVo);
							}
							// An empty page leaves the counter unchanged, so the next
							// getBusinessList asks for the same page again; e.g. pages 1 and 2
							// each returning 20 items leave mManagePageNum at 3.
							if (length > 0) {
								mManagePageNum++;
							}
						}
						entity.setData(list);

					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Reached after caught encoding and JSON errors too, so those cases still deliver
				// one result to the caller.
				callback(entity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				callback(entity);
			}
		});
	}

	/**
	 * Builds the list URL from the type, the current user and mManagePageNum, so the counter must
	 * hold the wanted page before the call; with no User instance, uid is 0 and industryid is -1.
	 */
	private String getBusinessListUrl(int type){

		String url = "http://web.host.example" ;
		if(type==TYPE_JINGZHUN ){
			url += "/yellowpage/getexactlist";
		}else if(type==TYPE_ZHIDING){
			url += "/yellowpage/gettoplilist";
		}else if(type==TYPE_ZHINENG){
			url += "/yellowpage/getintellilist";
		}

		long uid=0 ;
		int industryid = -1 ;
		User user = User.getInstance();
		if(user!=null){
			uid = user.getUid();
			industryid = user.getIndustryID();
		}
		url = url + "?uid="+uid +"&industryid="+industryid +"&pagenum="+mManagePageNum+"&pagesize="+mManagePageSize;
		return url ;
	}

	/**
	 * 请求房产的帖子列表
	 */
	public void loadHouseListData() {
		// Requests one page of house posts using mNewPageNum; the reply is parsed by formatData.
		HttpClient httpClient = new HttpClient();
		User user = User.getInstance();

		String url = "http://web.host.example" + "/comm/getpostlist";

		RequestParams params = new RequestParams();
		params.put("uid", user.getUid());
		params.put("pageNum", mNewPageNum);
		params.put("pageSize", mNewPageSize);
		// The fixed category ids are sent as one comma-separated string.
		params.put("cateId", "8,10,12,13,15");

		Log.d(getTag(), "url="+url);
		final ProxyEntity entity = new ProxyEntity();
		if (mNewPageNum == 1) {
			entity.setAction(NEW_GET_ALL_SPREAD_FIRST_LIST_FAIL);
		} else {
			entity.setAction(NEW_GET_ALL_SPREAD_MORE_LIST_FAIL);
		}
		// Preset error code reported when the request or the parse fails; it is cleared to 0 only
		// after a successful parse.
		entity.setErrorCode(800001);
		httpClient.get(url, params, new HttpResponse() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String str;
				try {
					str = new String(responseBody, "utf-8");
					Log.d(getTag(), "data="+str);
					// formatData returns null when respCode is non-zero or any exception occurs,
					// and that keeps the FAIL action and the error code.
					ArrayList<PostInfo> dataObj = formatData(str);
					if (dataObj!=null) {
						entity.setErrorCode(0);
						entity.setData(dataObj);
						mNewPageNum++;
						// The FAIL action chosen before the request records whether this was page
						// 1, so it selects the matching SUCCESS action.
						if(NEW_GET_ALL_SPREAD_FIRST_LIST_FAIL.equals(entity.getAction())) {
							entity.setAction(NEW_GET_ALL_SPREAD_FIRST_LIST_SUCCESS);
						}else {
							entity.setAction(NEW_GET_ALL_SPREAD_MORE_LIST_SUCCESS);
						}

					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				callback(entity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				callback(entity);
			}
		});
	}

	/**
	  * 数据转换
	  *
	  * @param dataStr 服务器返回报文
	  * @return PostInfo数组
	  */
	 public ArrayList<PostInfo> formatData(String dataStr) {
	  
	  // Parses the post-list reply into PostInfo objects; the required fields are read with get*,
	  // so one missing or mistyped field in any item discards the whole page and null is returned.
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
		postInfo.setState(obj.getInt("state"));
		postInfo.setVipPost(obj.getInt("vipPost"));
		postInfo.setCateId(obj.getInt("cateId"));

		if(obj.has("visCount")){
			postInfo.setYesterdayVisitCount(obj.getInt("visCount"));
		}
		BusinessProductDelegateVo businessProductDelegateVo = new BusinessProductDelegateVo() ;
		if(obj.has("bizstate")){
			JSONObject bizstate = obj.getJSONObject("bizstate");
			businessProductDelegateVo.setAdvt(bizstate.getInt("isadvt") > 0);
			businessProductDelegateVo.setCanAdvt(bizstate.getInt("canadvt") > 0);
			businessProductDelegateVo.setCpc(bizstate.getInt("iscpc") > 0);
			businessProductDelegateVo.setCanCpc(bizstate.getInt("cancpc") > 0);
			businessProductDelegateVo.setTop(bizstate.getInt("istop") > 0);
			businessProductDelegateVo.setCanTop(bizstate.getInt("cantop") > 0);
		}
		// Each delegate takes the post's id, and keeps default flags when bizstate is absent.
		businessProductDelegateVo.setPostId(postInfo.getPostId());
		postInfo.setBusinessProductDelegateVo(businessProductDelegateVo);

	     postInfoArray.add(postInfo);
	    }
	   } else {
		// null, rather than an empty list, marks failure so callers can tell it apart from an
		// empty page.
		postInfoArray =null;
	   }
	   
	  } catch (Exception e) {
		postInfoArray =null;
	   e.printStackTrace();
	  }
	  return postInfoArray;
	 }
	
	 /**
	  * 获取（加载更多）生活帖子列表
	  */
	public void loadLifeListData(String isVip) {
		// Loads one page of life posts; isVip goes into the URL as given, and notifyCallback
		// passes "0".
		HttpClient httpClient = new HttpClient();
		final ProxyEntity entity = new ProxyEntity();
		if (mNewPageNum == 1) {
			entity.setAction(NEW_GET_ALL_SPREAD_FIRST_LIST_FAIL);
		} else {
			entity.setAction(NEW_GET_ALL_SPREAD_MORE_LIST_FAIL);
		}
		entity.setErrorCode(800001);
		// The page number is read while the URL is built; the success handler raises mNewPageNum
		// afterwards.
		String url = "http://web.host.example" + "/yellowpage/postlist/get?vip="
				+ isVip + "&pageNum=" + mNewPageNum + "&pageSize="
				+ mNewPageSize;
		Log.d(getTag(), "url="+url);
		httpClient.get(url, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String str;
				try {
					str = new String(responseBody, "utf-8");
					ArrayList<LifeInfoManagerListItemVo> vo = getEntityFromListDataStr(str);
					if (vo != null) {
						entity.setErrorCode(0);
						entity.setData(vo);
						mNewPageNum++;
						if(NEW_GET_ALL_SPREAD_FIRST_LIST_FAIL.equals(entity.getAction())) {
							entity.setAction(NEW_GET_ALL_SPREAD_FIRST_LIST_SUCCESS);
						}else {
							entity.setAction(NEW_GET_ALL_SPREAD_MORE_LIST_SUCCESS);
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				callback(entity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				callback(entity);
			}
		});
	}
	

	/**
	 * Same contract as formatData, for life posts: null on a non-zero respCode or any parse error;
	 * picUrl, postId, postUrl, time, title, vipPost, promote and refresh are required, and the
	 * other fields are optional.
	 */
	private ArrayList<LifeInfoManagerListItemVo> getEntityFromListDataStr(
			String str) {
		ArrayList<LifeInfoManagerListItemVo> vArr = new ArrayList<LifeInfoManagerListItemVo>();
		try {
			JSONObject jo = new JSONObject(str);
			if (jo.getString("respCode").equals("0")) {
				JSONArray jarr = jo.getJSONArray("respData");
				for (int i = 0; i < jarr.length(); i++) {
					JSONObject o = (JSONObject) jarr.get(i);
					LifeInfoManagerListItemVo vo = new LifeInfoManagerListItemVo();
					vo.picUrl = o.getString("picUrl");
					if (o.has("cateName")) {
						vo.cateName = o.getString("cateName");
					}
					vo.postId = o.getLong("postId");
					// A fixed query string is appended to each post URL before it is stored.
					vo.postUrl = o.getString("postUrl") + "?-15=1&refresh=false";
					vo.time = o.getLong("time");
					vo.title = o.getString("title");
					vo.vipPost = o.getInt("vipPost");
					if (o.has("visCount")) {
						vo.yesterdayView = o.getInt("visCount");
					}
					vo.promote = o.getInt("promote");
					vo.refresh = o.getInt("refresh");

					if (o.has("allowpromote")) {
						vo.allowpromote = o.getInt("allowpromote");
					}

					BusinessProductDelegateVo businessProductDelegateVo = new BusinessProductDelegateVo() ;
					if(o.has("bizstate")){
						JSONObject bizstate = o.getJSONObject("bizstate");
						businessProductDelegateVo.setAdvt(bizstate.getInt("isadvt") > 0);
						businessProductDelegateVo.setCanAdvt(bizstate.getInt("canadvt") > 0);
						businessProductDelegateVo.setCpc(bizstate.getInt("iscpc") > 0);
						businessProductDelegateVo.setCanCpc(bizstate.getInt("cancpc") > 0);
						businessProductDelegateVo.setTop(bizstate.getInt("istop") > 0);
						businessProductDelegateVo.setCanTop(bizstate.getInt("cantop") > 0);
					}
					// The delegate id is the long postId as a string, e.g. 123 becomes "123".
					businessProductDelegateVo.setPostId(""+ vo.postId);
					vo.setBusinessProductDelegateVo(businessProductDelegateVo);

					vArr.add(vo);
				}

			} else {
				vArr = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
			vArr =null;
		}
		return vArr;
	}


	/**
	 * 通过{@link PostInfo#getPostId()} 加载当前信息的状态
	 */
	public void getBusinessState(final String  postId){
		// Fetches the promotion flags of one post; the reply reaches callback as
		// REFRESH_POST_DATA_SUCCESS with a BusinessProductDelegateVo, or as REFRESH_POST_DATA_FAIL
		// with the preset error code.
		HttpClient hc = new HttpClient() ;
		String url = "http://web.host.example" +"/business/getstate" ;
		User user = User.getInstance() ;
		url += "?uid="+user.getUid() ;
		url += "&infoid="+postId ;
		url += "&source="+7 ;

		final ProxyEntity entity = new ProxyEntity();
		entity.setErrorCode(800001);
		entity.setAction(REFRESH_POST_DATA_FAIL) ;

		hc.get(url, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Decoded with the platform default charset, unlike the list requests, which
				// decode as UTF-8.
				String data = new String(responseBody);
				try {

					JSONObject jsonObject = new JSONObject(data);
					if (jsonObject.getInt("respCode") == 0) {
						JSONObject respData = jsonObject.getJSONObject("respData");
						BusinessProductDelegateVo businessProductDelegateVo = new BusinessProductDelegateVo();
						if (respData.has("bizstate")) {
							JSONObject bizstate = respData.getJSONObject("bizstate");
							businessProductDelegateVo.setAdvt(bizstate.getInt("isadvt") > 0);
							businessProductDelegateVo.setCanAdvt(bizstate.getInt("canadvt") > 0);
							businessProductDelegateVo.setCpc(bizstate.getInt("iscpc") > 0);
							businessProductDelegateVo.setCanCpc(bizstate.getInt("cancpc") > 0);
							businessProductDelegateVo.setTop(bizstate.getInt("istop") > 0);
							businessProductDelegateVo.setCanTop(bizstate.getInt("cantop") > 0);
						}
						// The delegate's id comes from the argument, not from the reply.
						businessProductDelegateVo.setPostId("" + postId);
						entity.setData(businessProductDelegateVo);
						entity.setAction(REFRESH_POST_DATA_SUCCESS);
						entity.setErrorCode(0);
					}
				} catch (JSONException e) {

				}
				// A JSON error is swallowed above, so a malformed reply still reaches callback
				// with the FAIL action.
				callback(entity);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				callback(entity);
			}
		});
	}

	@Override
	public void notifyCallback(NotifyEntity entity) {
		// Handles broadcasts under the two keys registered in the constructor; for a refreshed
		// post state, Cmd picks the view to tell: "manage" forwards OtherMarks, "new" sends an
		// empty payload, and any other Cmd does nothing.
		String key = entity.getKey() ;
		String Cmd = entity.getCmd() ;
		String OtherMarks = entity.getOtherMarks() ;
		if(REFRESH_POST_DATA_SUCCESS.equals(key)){
			if("manage".equals(Cmd)){
				ProxyEntity proxyEntity = new ProxyEntity(ACTION_MANAGE_VIEW_OPT , 0 , OtherMarks ) ;
				callback(proxyEntity);
			}else if("new".equals(Cmd)){
				ProxyEntity proxyEntity = new ProxyEntity(ACTION_NEW_VIEW_OPT , 0 , "") ;
				callback(proxyEntity);
			}
		}else if(NEW_GET_ALL_SPREAD_FIRST_LIST_SUCCESS.equals(key)){
			//通知界面进入忙碌状态，再从第一页重新加载
			ProxyEntity proxyEntity = new ProxyEntity("setOnBusy" , 0 , "") ;
			callback(proxyEntity);
			// Reset before the reload so the request asks for page 1 and its reply carries the
			// FIRST-page action.
			mNewPageNum = 1;
			// Industry id 2 loads the life list and 0 loads the house list; any other id only
			// sends the busy signal.
			if(User.getInstance().getIndustryID()== 2){
				loadLifeListData("0");
			}
			if(User.getInstance().getIndustryID()== 0){
				loadHouseListData();
			}
		}
	}


	@Override
	public void destroy() {
		// Unregisters both keys before the base teardown, matching the constructor.
		NewNotify.getInstance().removeNotify(NEW_GET_ALL_SPREAD_FIRST_LIST_SUCCESS, this);
		NewNotify.getInstance().removeNotify(REFRESH_POST_DATA_SUCCESS, this);
		super.destroy();
	}
}
