/*
 * Loads a shop's comment summary and pages through its comment list over HTTP, delivering results
 * through BaseProxy's callback as ProxyEntity objects tagged with action constants.
 * refreshCommentList maps a star filter to a condition string and an action, then loadCommentList
 * fetches one page. The instance keeps pageNum across calls: a refresh resets it and each parsed
 * page advances it. Load-more calls therefore depend on an earlier refresh on the same instance.
 */
package air.com.wuba.bangbang.life.proxy;

import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.life.model.LifeConfig;
import air.com.wuba.bangbang.life.model.vo.LifeCommentVO;
import air.com.wuba.bangbang.life.utils.TimeUtils;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LifeCommentProxy extends BaseProxy{
		
	public final static String GET_COMPREHENSIVE_COMMENT_DATA = "get_comprehensive_comment_data";
	public final static String GET_COMMENT_LIST_ALL = "get_comment_list_all";
	public final static String GET_COMMENT_LIST_5STAR = "get_comment_list_5star";
	public final static String GET_COMMENT_LIST_4STAR = "get_comment_list_4star";
	public final static String GET_COMMENT_LIST_3STAR = "get_comment_list_3star";
	public final static String GET_COMMENT_LIST_MORE = "get_comment_list_more";
	/**
	 * Filter values accepted by refreshCommentList; any other value makes it do nothing.
	 */
	private final static int FLITER_ALL = 0;
	private final static int FLITER_FIVE_STAR = 5;
	private final static int FLITER_FOUR_STAR = 4;
	private final static int FLITER_THREE_BLOW_STAR = 3;
	/**
	 * Next page to request, starting at 1; a refresh sets it back to 1, and it is incremented only
	 * after a successful parse.
	 */
	private int pageNum = 1;
	private int pageSize = 10;
	
	public LifeCommentProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler, context);
		mContext = context;
	}
	
	/**
	 * Loads only the summary; the list itself is fetched separately through refreshCommentList.
	 */
	public final void initCommentData(){
		getComprehensiveCommentData();
	}
	
	public final void getComprehensiveCommentData(){
		
		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(GET_COMPREHENSIVE_COMMENT_DATA);
		HttpClient hc = new HttpClient();
		User user = User.getInstance(); 
		String url = LifeConfig.SHOP_PLUS_URL+"?uid="+user.getUid();
		Logger.d(getTag(), "requesting:" + url);
		
		hc.get(url, new HttpResponse() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Logger.d(getTag(), "getComprehensiveCommentData httpFailure:");
				entity.setErrorCode(800000);
				entity.setData(ResultCode.getError(800000));
				callback(entity);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				
				String d = new String(responseBody);
				Logger.d(getTag(), "getComprehensiveCommentData:" + d);
				try {
					JSONObject json = new JSONObject(d);
					if (json.getString("respCode").equals("0")) {
						HashMap<String, String> map = new HashMap<String, String>();
						// The map carries numbers as strings, e.g. evalavg 4.5 gives "4.5" and
						// commentcount 12 gives "12".
						map.put("score", String.valueOf(json.getJSONObject("respData").getDouble("evalavg")));
						map.put("total", String.valueOf(json.getJSONObject("respData").getInt("commentcount")));
						entity.setData(map);
					}
					else{
						// A non-zero respCode is reported with the same code as an unparsable
						// body.
						entity.setErrorCode(800001);
						entity.setData(ResultCode.getError(800001));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					entity.setErrorCode(800001);
					entity.setData(ResultCode.getError(800001));
				}
				callback(entity);
			}
		});
	}
	
	/**
	 * For example, cType 4 sends condition "4" tagged GET_COMMENT_LIST_4STAR, and cType 0 sends an
	 * empty condition tagged GET_COMMENT_LIST_ALL.
	 */
	public final void refreshCommentList(int cType,boolean isMore){
		switch (cType) {
		case FLITER_ALL:
			loadCommentList("", GET_COMMENT_LIST_ALL,isMore);
			break;
		case FLITER_THREE_BLOW_STAR:
			loadCommentList("3", GET_COMMENT_LIST_3STAR,isMore);
			break;
		case FLITER_FOUR_STAR:
			loadCommentList("4", GET_COMMENT_LIST_4STAR,isMore);
			break;
		case FLITER_FIVE_STAR:
			loadCommentList("5", GET_COMMENT_LIST_5STAR,isMore);
			break;
		default:
			break;
		}
	}
	
	public final void loadCommentList(String condition,String action,boolean isMore){
		
		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(action);
		// A load-more result is tagged GET_COMMENT_LIST_MORE whatever the filter, so the receiver
		// must track which filter is active.
		if (isMore) {
			entity.setAction(GET_COMMENT_LIST_MORE);
		}
		HttpClient hc = new HttpClient();
		User user = User.getInstance(); 
		// Load-more asks for pageNum, the next page, without changing pageNum; a refresh resets it
		// to 1. After the first page pageNum is 2, so load-more asks for 2.
		int pNum = pageNum;
		if(isMore){
			pNum = pageNum;
		}else{
			pageNum = 1;
			pNum = pageNum;
		}
		// For the all-comments filter condition is empty, so the URL ends in "&condition=" with no
		// value.
		String url = LifeConfig.COMMENT_ORDER_URL +"?uid="+user.getUid()+"&num="+pNum+"&size="+pageSize+"&condition="+condition;
		Logger.d(getTag(), "requesting:" + url);
		
		hc.get(url, new HttpResponse() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Logger.d(getTag(), "loadCommentList httpFailure:");
				entity.setErrorCode(800000);
				entity.setData(ResultCode.getError(800000));
				callback(entity);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				
				String d = new String(responseBody);
				Logger.d(getTag(), "loadCommentList:" + d);
				try {
					JSONObject json = new JSONObject(d);
					HashMap<String, Object> map = new HashMap<String, Object>();
					
					if (json.getString("respCode").equals("0")) {
						
						ArrayList<LifeCommentVO> cmtArr = new ArrayList<LifeCommentVO>();
						
						// A missing respData gives an empty result list but still advances
						// pageNum.
						if (json.has("respData")) {
							JSONArray arr = json.getJSONArray("respData");
							for (int i = 0; i < arr.length(); i++) {
								JSONObject obj = arr.getJSONObject(i);
								LifeCommentVO vo = new LifeCommentVO();
								
								vo.set_commentuser(obj.getString("buyernick"));
								vo.set_commentid(obj.getString("id"));
								vo.set_commentcontext(obj.getString("content"));
								// cent passes through a double, then text with an "f" suffix, then
								// Float.valueOf: 4.0 becomes "4.0f" and then 4.0f.
								vo.set_commentlevel(Float.valueOf(String.valueOf(obj.getDouble("cent") +"f")));
								vo.set_commenttitle(obj.getString("ordertitle"));
								vo.set_date(obj.getLong("date"));
								// The raw millisecond date is kept, and the display string is
								// derived from it by TimeUtils.
								vo.set_commenttime(TimeUtils.compareTodayAndFormatString(new Date(vo.get_date())));
								cmtArr.add(vo);
							}
						}
						// Advanced only here, so a failed or rejected page is requested again on
						// the next load-more.
						pageNum++;
						map.put("result", cmtArr);
						entity.setData(map);
						
					}
					else{
						// A server rejection sets no error code; the data map holds "error"
						// instead of "result", so receivers must check which key is present.
						map.put("error", json.getString("errMsg"));
						entity.setData(map);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					entity.setErrorCode(800001);
					entity.setData(ResultCode.getError(800001));
				}
				callback(entity);
			}
		});
	}
}
