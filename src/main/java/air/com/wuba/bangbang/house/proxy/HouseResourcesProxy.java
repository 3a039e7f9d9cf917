/*
 * Wraps the house-listing HTTP calls: remaining refresh and promotion counts, batch refresh or
 * promotion of selected posts, paged spread and VIP post lists, and the spread account balance.
 * Each request method builds a ProxyEntity tagged with one of the action constants and preset to
 * error code 800000. It sends the request through HttpClient and parses the JSON reply. The entity
 * is changed to code 0 and given data on success, then handed to callback. The spread and VIP list
 * calls read their page number from mPageIndex, which callers set through setPageIndex; this class
 * never advances it. Batch operations share the batch counters across every request that
 * batchOperatePost starts, and only the request that completes the count sends a callback.
 */
package air.com.wuba.bangbang.house.proxy;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.bean.user.VipInfo;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.house.model.vo.HousePostVo;
import air.com.wuba.bangbang.house.model.vo.HouseScreenVo;
import air.com.wuba.bangbang.house.model.vo.HouseWorkbenchItemVo;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Results go to the Handler given to a constructor, through BaseProxy.callback, each tagged with
 * one of the action strings below.
 */
public class HouseResourcesProxy extends BaseProxy {
	public static final String ACTION_GET_VIP_POST_LIST = "air.com.wuba.bangbang.house.proxy.HouseResourcesProxy.action_get_post_list";
	public static final String ACTION_GET_VIP_POST_LIST_MORE = "air.com.wuba.bangbang.house.proxy.HouseResourcesProxy.action_get_post_list_more";
	public static final String ACTION_GET_SPREAD_LIST = "air.com.wuba.bangbang.house.proxy.HouseResourcesProxy.action_get_spread_list";
	public static final String ACTION_GET_MORE_SPREAD_LIST = "air.com.wuba.bangbang.house.proxy.HouseResourcesProxy.action_get_more_spread_list";
	public static final String ACTION_BATCH_REFRESH_POST = "air.com.wuba.bangbang.house.proxy.HouseResourcesProxy.action_refresh_post";
	public static final String ACTION_BATCH_PRIOR_POST =  "air.com.wuba.bangbang.house.proxy.HouseResourcesProxy.action_prior_post";
	public static final String ACTION_GET_SPREAD_ACCOUNT = "air.com.wuba.bangbang.house.proxy.HouseResourcesProxy.action_get_spread_account";
	public static final String GET_REMAIND_PRIORITY = "air.com.wuba.bangbang.house.proxy.HouseResourcesProxy.get_remaind_priority";
	public static final String GET_REMAIND_REFRESH = "air.com.wuba.bangbang.house.proxy.HouseResourcesProxy.get_remaind_refresh";
	/**
	 * Values a HouseScreenVo type can hold; getSpreadListData picks its endpoint from them, and 0
	 * selects the unfiltered list.
	 */
	public static final int TYPE_INVENTORY = 1;
    public static final int TYPE_SINCERITY = 2;
    public static final int TYPE_FREE = 3;
    public static final int TYPE_PRIOR = 4;//准确推（cpc投放）
	/**
	 * Sent as the page size by both getSpreadListData and getVipPostData.
	 */
	public static final int PAGE_SIZE = 30;
	/**
	 * 1-based page number; getSpreadListData treats 1 as a first load and any other value as
	 * loading more.
	 */
	private int mPageIndex =1;
	/**
	 * Its category id is written into the trace logs; the three-argument constructor replaces this
	 * default.
	 */
	private HouseWorkbenchItemVo mInfo = new HouseWorkbenchItemVo();
	/**
	 * Number of selected posts that batchOperatePost sent requests for; each request's onFinish
	 * compares success plus failure against it.
	 */
	private int batchTotalCount;
	/**
	 * Raised for each batch reply whose bizCode is 0.
	 */
	private int batchSuccCount;
	/**
	 * Raised for a nonzero or missing bizCode, unparsable JSON or a failed request.
	 */
	private int batchFailCount;
	private int batchRealSuccCount;
	public static final int[] PRIOR_DAYS={1,2,3,5,7};
	/**
	 * Last msg returned by a refresh reply; reported when no refresh in the batch succeeded.
	 */
	private String refreshMessage="";
	/**
	 * Last msg returned by a promotion reply; reported when no promotion in the batch succeeded.
	 */
	private String postMessage="";
	private User user;
	public HouseResourcesProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
		 user = User.getInstance();

	}
	public HouseResourcesProxy(Handler proxyCallbackHandler,Context context) {
		super(proxyCallbackHandler,context);
		 user = User.getInstance();

	}
	public HouseResourcesProxy(Handler proxyCallbackHandler, Context context,HouseWorkbenchItemVo info) {
		super(proxyCallbackHandler, context);
		this.mInfo = info;
		user = User.getInstance();

	}

	public int getPageIndex(){
		return mPageIndex;
	}
	public void setPageIndex(int pageIndex){
		this.mPageIndex = pageIndex;
	}

	/**
	 * Scans the user's VIP infos for one whose product id equals vipType; returns false when the
	 * list is empty.
	 */
	public boolean hasHouseType(int vipType) {
		boolean rs = false;
		int len = user.getVipInfos().size();
		for (int i = 0; i < len; i++) {
			if (user.getVipInfos().get(i).getProductId() == vipType) {
				rs = true;
				break;
			}
		}
		return rs;
	}

	/** 获取剩余存量房次数 **/
	public void getRemaindRefresh(final HouseWorkbenchItemVo house) {
		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(GET_REMAIND_REFRESH);
		entity.setErrorCode(800000);
		HttpClient httpClient = new HttpClient();
		RequestParams params = new RequestParams();
		String url = "http://web.portal.example/house/tshouse/getrefreshcount";
		
		
		params.add("cateId", house.getDispcateId());
		params.add("productId", "100301");
		Logger.d(getTag(), "loading:", url,params.toString());
		httpClient.post(url, params, new HttpResponse() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String data = new String(arg2);
				int remaindCount =0;
				try {
					JSONObject respJsonObject = new JSONObject(data);
						// respData arrives as a string and is parsed to an int; any parse error
						// leaves the count at 0.
						remaindCount = Integer.valueOf(respJsonObject.getString("respData"));
				} catch (Exception e) {
				}
				// Any HTTP success reports code 0, even when parsing fell back to 0.
				entity.setErrorCode(0);
				house.setReminadRefreshNum(remaindCount);
				entity.setData(remaindCount);
				callback(entity);
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				entity.setErrorCode(800000);
				callback(entity);
			}
		});

	}

	/** 获取剩余存量房优先次数 **/
	public void getRemaindPriority(final HouseWorkbenchItemVo house) {
		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(GET_REMAIND_PRIORITY);
		entity.setErrorCode(800000);
		HttpClient httpClient = new HttpClient();
		RequestParams params = new RequestParams();
		String url = "http://web.portal.example/house/tshouse/getpromotcount";
		params.add("cateId", house.getDispcateId());
		params.add("productId", "100301");
		httpClient.post(url, params, new HttpResponse() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String data = new String(arg2);
				int remaindCount =0;
				try {
					JSONObject respJsonObject = new JSONObject(data);
						remaindCount = Integer.valueOf(respJsonObject.getString("respData"));
				} catch (Exception e) {
				}
				entity.setErrorCode(0);
				house.setRemaindPriorNum(remaindCount);
				entity.setData(remaindCount);
				callback(entity);
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				entity.setErrorCode(800000);
				callback(entity);
			}
		});

	}

	/**
	 * Sends one refresh for one post as part of a batch, counting the outcome in the shared batch
	 * counters. Each call has its own entity, so the callback carries the entity of whichever
	 * request finishes last.
	 */
	private void refreshPost(final long infoId,final int productId){
		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(ACTION_BATCH_REFRESH_POST);
		entity.setErrorCode(800000);
		HttpClient httpClient = new HttpClient();
		RequestParams params = new RequestParams();
		String url = "http://web.portal.example/house/tshouse/refresh";
		params.put("infoId", infoId);
		params.put("productId", productId);
		Logger.d(getTag(), "loading:", url,params.toString());
		httpClient.post(url, params, new HttpResponse() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String text = new String(arg2);
				Logger.d(getTag(), "onData:", text);
				int code = 0;
				try {
					JSONObject respJsonObject = new JSONObject(text);
						// respData is itself a JSON string and is parsed a second time to reach
						// msg and bizCode.
						text = respJsonObject.getString("respData");
						JSONObject jsonObject = new JSONObject(text);
						if(jsonObject.has("msg")){
							entity.setData(jsonObject.getString("msg"));
							refreshMessage = jsonObject.optString("msg","");
							
						}
						if(jsonObject.has("bizCode")){
							code = jsonObject.getInt("bizCode");
							if(code == 0){
								++batchSuccCount;
							}else{
								++batchFailCount;
							}
					}else{
						++batchFailCount;
					}
				} catch (JSONException e) {
					++batchFailCount;
					if(mInfo!=null){
					}
					e.printStackTrace();
				}
				
				// The last request to finish calls back with code 0 only if it reached onSuccess;
				// if its request failed, its entity keeps 800000.
				entity.setErrorCode(0);
				Logger.d(getTag(), text);
				// The batch result is reported once, from onFinish.
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				Logger.d(getTag(), "fail");
				++batchFailCount;
				if(mInfo!=null){
				}
			}
			@Override
			public void onFinish() {
				Logger.d(getTag(), "refreshPost onFinish");
				super.onFinish();
				// Only the request whose reply completes the count reports. Example: 3 selected, 2
				// succeeded and 1 failed, so 2+1 == 3 and the data is 2. With 0 successes the data
				// is the last server msg.
				if(batchSuccCount + batchFailCount  == batchTotalCount){
						if(mInfo!=null){
							Logger.trace("houseview_batch_fresh_success_count", null, "cid",mInfo.getDispcateId(), "count",""+batchSuccCount);
						}
					if(batchSuccCount > 0){
						entity.setData(batchSuccCount);
					}else{
							entity.setData(refreshMessage);
					}
					callback(entity);
				
				}
			

			}
		});
	}

	/**
	 * Resets the counters, then sends one request for each selected post. When type is "refresh"
	 * it sends refreshPost with productId; otherwise it sends priorPost with time as the promotion
	 * days. If nothing is selected, no request runs and no callback is sent.
	 */
	public void batchOperatePost(ArrayList<HousePostVo> list, String type, int time,int productId) {
		int len = list.size();
		batchSuccCount = 0;
		batchFailCount = 0 ;
		batchTotalCount = 0;
		batchRealSuccCount=0;
		Logger.d(getTag(), "type:",type);
		for (int i = 0; i < len; i++) {
			HousePostVo vo = list.get(i);
			if (vo.isSelected()) {
				batchTotalCount+=1;
				if (type.equals("refresh")) {
					refreshPost(vo.postInfoId,productId);
				} else {
					priorPost(vo.postInfoId, time);
				}
			}
		}
	}

	/**
	 * Builds the four filter tabs in display order, with the first one preselected. id is the
	 * position and type is the value getSpreadListData uses to choose an endpoint: 0 for all, then
	 * TYPE_PRIOR, TYPE_INVENTORY and TYPE_SINCERITY.
	 */
	public ArrayList<HouseScreenVo> getScreenListData(){
		ArrayList<HouseScreenVo> list = new ArrayList<HouseScreenVo>();
		HouseScreenVo vo = new HouseScreenVo();
		vo.setId(0);
		vo.setType(0);
		vo.setName(mContext.getString(R.string.house_spread_tab_title));
		vo.setSelected(true);
		list.add(vo);
		vo = new HouseScreenVo();
		vo.setId(1);
		vo.setType(4);
		vo.setName(mContext.getString(R.string.house_detail_accurate_push));
		vo.setSelected(false);
		list.add(vo);

		vo = new HouseScreenVo();
		vo.setId(2);
		vo.setType(1);
		vo.setName(mContext.getString(R.string.house_move_to_top));
		vo.setSelected(false);
		list.add(vo);

		vo = new HouseScreenVo();
		vo.setId(3);
		vo.setType(2);
		vo.setName(mContext.getString(R.string.house_detail_intelligent_push));
		vo.setSelected(false);
		list.add(vo);

		return list;
	}

 	/**
 	 * Clears the selection on every tab; the caller then marks the chosen tab.
 	 */
 	public void clearScreenList(ArrayList<HouseScreenVo> list){
		int len = list.size();
		for(int i=0;i<len;i++){
			HouseScreenVo vo = list.get(i);
			vo.setSelected(false);
		}
	}

	/**
	 * Promotes one post for the given number of days with a fixed product id. It counts its
	 * outcome in the same batch counters as refreshPost, and the last request to finish reports.
	 */
	private void priorPost(final long infoId, final int days) {
		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(ACTION_BATCH_PRIOR_POST);
		entity.setErrorCode(800000);
		HttpClient httpClient = new HttpClient();
		RequestParams params = new RequestParams();
		String url= "http://web.portal.example/house/tshouse/promote";
		params.put("infoId", infoId);
		params.put("productId", 100301);
		params.put("promotionDays", days);
		httpClient.post(url, params, new HttpResponse() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String text = new String(arg2);
				int code = 0;
				try {
					JSONObject respJsonObject = new JSONObject(text);
						text = respJsonObject.getString("respData");
						JSONObject jsonObject = new JSONObject(text);
						if(jsonObject.has("msg")){
							entity.setData(jsonObject.getString("msg"));
							postMessage = jsonObject.optString("msg","");
						}
						if(jsonObject.has("bizCode")){
							code = jsonObject.getInt("bizCode");
							if(code == 0){
								++batchSuccCount;
								if(mInfo!=null){
									Logger.trace("push_vippost_over", null, "cid",mInfo.getDispcateId(), "result","1");
								}
							}else{
								++batchFailCount;
							}
						}else{
							++batchFailCount;
						}
				} catch (JSONException e) {
					++batchFailCount;
					e.printStackTrace();
				}
				if(mInfo!=null){
					Logger.trace("push_vippost_over", null, "cid",mInfo.getDispcateId(), "result","-1");
				}
					entity.setErrorCode(0);
					Logger.d(getTag(), text);
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				Logger.d(getTag(), "fail");
				++batchFailCount;
				if(mInfo!=null){
					Logger.trace("push_vippost_over", null, "cid",mInfo.getDispcateId(), "result","-1");
				}
			}
			@Override
			public void onFinish() {
				super.onFinish();
				// Example: 2 selected, 0 succeeded and 2 failed, so the callback carries
				// postMessage, the last msg seen, instead of a count.
				if(batchSuccCount+ batchFailCount  == batchTotalCount){
					if(batchSuccCount > 0){
						entity.setData(batchSuccCount);
						callback(entity);
					}else{
						entity.setData(postMessage);
						callback(entity);
					}
				
				
				}
			}
		});
	}

	/**
	 * Loads one page of spread posts for a category id, filtered by the tab's type. Results are
	 * parsed with HousePostVo.parseSpread.
	 */
	public void getSpreadListData(final HouseScreenVo screen, final String discateId){
		final ProxyEntity entity = new ProxyEntity();
		// Page 1 reports as a fresh list and later pages as more items, so the receiver can
		// replace or append.
		if (mPageIndex == 1) {
			entity.setAction(ACTION_GET_SPREAD_LIST);
		} else {
			entity.setAction(ACTION_GET_MORE_SPREAD_LIST);
		}
		entity.setErrorCode(800000);
		String url = "";
		if (screen.getType() == 0) {
			url = "http://web.portal.example/business/getlist";
		} else if (screen.getType() == HouseResourcesProxy.TYPE_INVENTORY) {
			url = "http://web.portal.example/business/top/getlist";
		} else if (screen.getType() == HouseResourcesProxy.TYPE_SINCERITY) {
			url = "http://web.portal.example/business/advt/getlist";
		}else if (screen.getType() == HouseResourcesProxy.TYPE_PRIOR) {
			url = "http://web.portal.example/business/cpc/getlist";
		}

		RequestParams params = new RequestParams();
		params.put("pagenum", mPageIndex);
		params.put("pagesize", PAGE_SIZE);
		params.put("cid",discateId);

		HttpClient httpClient = new HttpClient();
		

		Logger.d(getTag(), "loading...",url,params);
		httpClient.get(url, params, new HttpResponse() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String str = new String(arg2);
					Logger.d(getTag(), "getData:",str);
					JSONObject jsonObject = new JSONObject(str);
					int code = jsonObject.getInt("respCode");
					// A nonzero respCode sends the callback with the failure code.
					if(code==0){
						ArrayList<HousePostVo> list = new ArrayList<HousePostVo>();
						// A reply without respData still succeeds, with an empty list.
						if (jsonObject.has("respData")) {
								JSONArray array = jsonObject.getJSONArray("respData");
								int len = array.length();
								for (int i = 0; i < len; i++) {
									HousePostVo vo = new HousePostVo();
									vo.parseSpread(array.getJSONObject(i));
									list.add(vo);
								}
						}
						entity.setData(list);
						entity.setErrorCode(0);
						callback(entity);
					} else {
						callback(entity);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callback(entity);
				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				callback(entity);
			}
		});
	}
	
	/**
	 * Asks for the balance with types "1,2" and returns respData as a double on respCode 0;
	 * otherwise the entity keeps 800000.
	 */
	public void getSpreadAccount() {
		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(ACTION_GET_SPREAD_ACCOUNT);
		entity.setErrorCode(800000);
		HttpClient httpClient = new HttpClient();
		String url = "http://web.portal.example/comm/pmc/balance";
		RequestParams params = new RequestParams();
		params.put("type", "1,2");
		Logger.d(getTag(), "loading...",url,params.toString());
		httpClient.get(url, params, new HttpResponse() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String str = new String(arg2);
					Logger.d(getTag(), "getSpreadAccount",str);
					JSONObject jsonObject = new JSONObject(str);
					int code = jsonObject.getInt("respCode");
					if (code == 0) {
						double balance = jsonObject.getDouble("respData");
						entity.setErrorCode(0);
						entity.setData(balance);
						callback(entity);
					} else {
						callback(entity);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callback(entity);
				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,Throwable arg3) {
				callback(entity);
			}
		});
	}

	/**
	 * Loads one page of VIP posts for the given category ids and type; isMore only chooses which
	 * action tags the result.
	 */
	public void getVipPostData(String cateIds, final int type, final boolean isMore) {
		final ProxyEntity entity = new ProxyEntity();
		if (!isMore) {
			entity.setAction(ACTION_GET_VIP_POST_LIST);
		} else {
			entity.setAction(ACTION_GET_VIP_POST_LIST_MORE);
		}

		entity.setErrorCode(800000);
		HttpClient httpClient = new HttpClient();
		String url = "http://web.portal.example/house/getvippostlist";
		RequestParams params = new RequestParams();
		params.put("cateIds", cateIds);
		params.put("pageIndex", mPageIndex);
		params.put("type", type);
		params.put("pageSize", PAGE_SIZE);
		Logger.d(getTag(), "loading..." + url);
		httpClient.get(url, params, new HttpResponse() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					String str = new String(arg2);
					Logger.d(getTag(), str);
					JSONObject json = new JSONObject(str);
					int code = json.getInt("respCode");
					if (code == 0) {
						// getJSONArray throws when respData is missing, which lands in the catch
						// and reports code 800000.
						JSONArray array = json.getJSONArray("respData");
						int len = array.length();
						ArrayList<HousePostVo> list = new ArrayList<HousePostVo>();

						for (int i = 0; i < len; i++) {
							HousePostVo vo = new HousePostVo(array.getJSONObject(i));
							list.add(vo);
						}

						entity.setErrorCode(0);
						entity.setData(list);
						callback(entity);
					} else {
						callback(entity);
					}
				} catch (JSONException e) {
					callback(entity);
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				callback(entity);
			}
		});
	}
}
