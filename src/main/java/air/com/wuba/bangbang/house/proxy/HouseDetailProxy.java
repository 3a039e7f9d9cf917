/*
 * Sends the house-listing detail and workbench requests and reports each outcome through the
 * inherited callback. Each public method builds a GET or POST with HttpClient and RequestParams
 * and parses the JSON reply in an anonymous handler. It then passes a ProxyEntity whose action
 * string tells the receiver which request ended and whether it worked. Most replies are read
 * further only when respCode is 0, and several nest a JSON string in respData whose bizCode or
 * code decides success. getBusinessState also keeps the parsed promotion state in public fields.
 * batchVipRefresh shares counters across its parallel requests so that a single callback reports
 * the batch.
 */
package air.com.wuba.bangbang.house.proxy;

import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.bean.user.VipInfo;
import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.model.vo.PublishSuccessInfoVO;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.share.model.ShareInfo;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.house.model.vo.HonestTaxFreeResponseVo;
import air.com.wuba.bangbang.house.model.vo.HouseDetailStateVo;
import air.com.wuba.bangbang.house.model.vo.HousePostVo;
import air.com.wuba.bangbang.house.model.vo.HouseWorkbenchItemVo;
import air.com.wuba.bangbang.life.model.LifeConfig;
import air.com.wuba.bangbang.template.model.Commpara;
import air.com.wuba.bangbang.template.model.TemplateModifyInfo;
import air.com.wuba.bangbang.template.model.UnitPara;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseDetailProxy extends BaseProxy{
	public static final String GET_PUBLISH_INFO = "get_publish_info";
	
	public static final int OPERATION_TYPE_SET = 2;//设置
	public static final int OPERATION_TYPE_CANCEL = 3;//取消
	/**
	 * Sent as optype by vipRefresh; SET and CANCEL are what operationSincerity and operationFree
	 * pass on to postOperation.
	 */
	public static final int OPERATIOIN_TYPE_REFRESH = 1;
	
	//真实认证
	public static final String ACTION_SINCERITY_REFRESH = "action_sincerity_refresh";
	/**
	 * Action prefixes: a digit for the operation is added to them, so setting TYPE_SINCERITY gives
	 * the action "TYPE_SINCERITY2" and cancelling it gives "TYPE_SINCERITY3".
	 */
	public static final String TYPE_FREE="TYPE_FREE";
	public static final String TYPE_SINCERITY="TYPE_SINCERITY";
	/**
	 * Batch refresh bookkeeping, reset by batchVipRefresh. totalCount is the number of requests
	 * sent, succCount and failCount count finished requests by HTTP outcome, and realSuccCount
	 * counts replies whose respData.code is 0.
	 */
	private int succCount=0;
	private int failCount=0;
	private int totalCount=0;
	private int realSuccCount=0;
	
	//商机提醒
	public static final String GET_BUSSINESS_STATE_ACTION = "get_bussiness_state_action";
	public static final String GET_REFRESHED_COUNT_SUCCESS="GET_REFRESHED_COUNT_SUCCESS";
	public static final String GET_REFRESHED_COUNT_FAIL="GET_REFRESHED_COUNT_FAIL";
	//修改信息
	public static final String GET_MODIFY_INFO_SUCCESS = "GET_MODIFY_INFO_SUCCESS";
	public static final String GET_MODIFY_INFO_FAIL = "GET_MODIFY_INFO_FAIL";
	
	public static final String GET_SET_TOP_TIP_SUCCESS = "HouseDetailProxy.get_set_top_tip_success";
	public static final String GET_SET_TOP_TIP_FAIL = "HouseDetailProxy.get_set_top_tip_fail";
	//分享
	public static final String ACTION_GET_SHARE_INFO = "action_get_share_info";
	
	public static final String GET_PIC_URL = "GET_PIC_URL";	
	/**
	 * Filled only by a getBusinessState reply with respCode 0. Until then they keep these
	 * defaults: empty strings, and -1 for the two cpc flags.
	 */
	public int topStateId;
	public String promoteState="";
	public int zhinengStateId;
	public String deliverUrl="";
	public int isIndeliver = -1;
	public int isDeliverSupport = -1;
	public String deliverMsg = "";
	
	/**
	 * Each is set only when a reply holds bizstate with the matching key; otherwise it keeps the
	 * value from an earlier reply, or the empty default.
	 */
	public String topReward = "";
	public String advtReward = "";
	public String cpcReward = "";
	
	public HouseDetailProxy(Handler callback, Context context) {	
		super(callback, context);
		this.mContext = context;
	}
	/**
	 * 获取帖子图片地址
	 */
	public void getPicInfo(long infoId){
		HttpClient hc = new HttpClient();
		
		String uselessUrl = "http://web.service.example/misc/getpostinfo?";
		uselessUrl += "postid=" +infoId;
		uselessUrl += "&uid=" + User.getInstance().getUid();

		hc.get(uselessUrl, new HttpResponse() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// The URL stays empty when the reply has no "u" key or is not JSON, and the
				// callback is made with GET_PIC_URL in either case.
				String picUrl="";
				ProxyEntity proxyEntity = new ProxyEntity();
				try {
					JSONObject json = new JSONObject(new String(responseBody));
					if (json.has("u")) {
						picUrl = json.getString("u");

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				proxyEntity.setAction(GET_PIC_URL);
				proxyEntity.setData(picUrl);
				callback(proxyEntity);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				
			}
		});
		
	}
	/**
	 * 获取房源状态
	 */
	public void getState(String ids){
		HttpClient hc=new HttpClient();
		String url="http://web.service.example/house/getposttype?postIds="+ids;
		hc.get(url, new HttpResponse() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {	
				ProxyEntity proxyEntity = new ProxyEntity();
				String response=new String(responseBody);
				List<HouseDetailStateVo> items=new ArrayList<>();
				
				try {
					JSONObject data = new JSONObject(response);
					// getInt throws when respCode is missing, so such a reply is caught below and
					// reported as GET_STATE_FAIL.
					int respCode=data.getInt("respCode");
					if(respCode==0){
						JSONArray respData =data.getJSONArray("respData");
						int	resLength=respData.length();
						// Every element needs all four keys. If one is missing, the catch reports
						// GET_STATE_FAIL with the items parsed so far: with three elements where
						// the second lacks isDutyFree, the list holds only the first.
						for(int j=0;j<resLength;j++){
							HouseDetailStateVo postInfo=new HouseDetailStateVo();
							JSONObject object=respData.getJSONObject(j);
							postInfo.setHonest(object.getBoolean("isHonest"));
							postInfo.setPriorityPush(object.getBoolean("isPriorityPush"));
							postInfo.setDutyFree(object.getBoolean("isDutyFree"));
							postInfo.setPostInfoId(object.getString("postInfoId"));
							items.add(postInfo);
						}
						proxyEntity.setData(items);
						proxyEntity.setAction("GET_STATE_SUCCESS");
					}
					else{
						proxyEntity.setAction("GET_STATE_FAIL");
						proxyEntity.setData(null);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					proxyEntity.setAction("GET_STATE_FAIL");
					proxyEntity.setData(items);
				}
				callback(proxyEntity);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ProxyEntity proxyEntity = new ProxyEntity();
				proxyEntity.setData(null);
				// A network failure uses a different action from a parse or respCode failure
				// (GET_STATE_FAIL), so a receiver has to handle both names.
				proxyEntity.setAction("HOUSE_GET_STATE_FAIL");
				callback(proxyEntity);
			}
		});
	}
	/**
	 * 房源客获取刷新次数
	 */
	public void getStateInfo(long infoId,String cateId,int productId){
		HttpClient hc=new HttpClient();
		String url="http://web.service.example/house/tshouse/infoispromte";
		RequestParams rp=new RequestParams();
		rp.put("cateId", cateId);
		rp.put("infoId", infoId);
		rp.put("productId", productId);
		hc.post(url, rp, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {	
				ProxyEntity proxyEntity = new ProxyEntity();
				String response=new String(responseBody);
					try {
						JSONObject data = new JSONObject(response);
						int respCode=data.getInt("respCode");
						if(respCode==0){
							String respData =data.getString("respData");
							// respData is a string that holds JSON, so it is parsed a second time.
							// A respData of {"data":{"refreshedCount":3}} sends the Integer 3 with
							// the success action.
							int refreshedCount=new JSONObject(respData).getJSONObject("data").getInt("refreshedCount");
							
							proxyEntity.setData(refreshedCount);
							proxyEntity.setAction(GET_REFRESHED_COUNT_SUCCESS);
							callback(proxyEntity);
						}
						else{
							// Fail actions for the refresh count carry no data.
							proxyEntity.setAction(GET_REFRESHED_COUNT_FAIL);
							callback(proxyEntity);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						proxyEntity.setAction(GET_REFRESHED_COUNT_FAIL);
						callback(proxyEntity);
					}
			}  
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ProxyEntity proxyEntity = new ProxyEntity();
				proxyEntity.setAction(GET_REFRESHED_COUNT_FAIL);
				callback(proxyEntity);
			}
		});
	}
	/**
	 * 房源客优先推送
	 */
	public void setPush(long infoId,int days,int productId) {
		HttpClient hc=new HttpClient();
		String url="http://web.service.example/house/tshouse/promote";
		
		RequestParams rp=new RequestParams();
		rp.put("infoId", infoId);
		rp.put("productId", productId);
		rp.put("promotionDays", days);
		hc.post(url, rp, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				ProxyEntity proxyEntity = new ProxyEntity();
				String data = new String(responseBody);
				String msg="";
				try {
					JSONObject data2 = new JSONObject(data);
					int respCode=data2.getInt("respCode");
					if(respCode==0){
						// respData holds JSON as a string. The server msg becomes the data before
						// bizCode is checked, so the fail action still carries the server's
						// message when bizCode is not "0".
						JSONObject respData2 =new JSONObject(data2.getString("respData"));
						msg=respData2.getString("msg");
						proxyEntity.setData(msg);
						if("0".equals(respData2.getString("bizCode"))){
							proxyEntity.setAction("HOUSE_SET_FIRST_PUSH_SUCCESS");
						}
						else{
							proxyEntity.setAction("HOUSE_SET_FIRST_PUSH_FAIL");
						}
					}
					else{
						// When respCode is not 0 or the JSON cannot be parsed, the data is null,
						// which separates these cases from a bizCode failure that carries a
						// message.
						proxyEntity.setAction("HOUSE_SET_FIRST_PUSH_FAIL");
						proxyEntity.setData(null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					proxyEntity.setAction("HOUSE_SET_FIRST_PUSH_FAIL");
					proxyEntity.setData(null);
				}
				callback(proxyEntity);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ProxyEntity proxyEntity = new ProxyEntity();
				proxyEntity.setAction("HOUSE_SET_FIRST_PUSH_FAIL");
				proxyEntity.setData(null);
				callback(proxyEntity);
			}
		});
	}


	//获取城市id
	private String getCityId(int productId)
	{
		String cityId = "0";
		// Reads the inherited user field and returns the first display city of the first VIP entry
		// for productId that has a non-empty dispcityList. Entries for product 5 with lists [] and
		// ["12"] give "12". With no match the result is "0".
		int nSize = user.getVipInfos().size();
		for (int i = 0; i < nSize; i++)
		{
			if (user.getVipInfos().get(i).getProductId() == productId) {
				if (user.getVipInfos().get(i).dispcityList.size() > 0) {
					cityId = user.getVipInfos().get(i).dispcityList.get(0);
					break;
				}
			}
		}

		return cityId;
	}




	//开启和取消真实认证
	public  void operationSincerity(HousePostVo bangBangPostInfo,HouseWorkbenchItemVo itemVo,boolean isBuy) {
		// With a null itemVo nothing is sent and no callback is made.
		if(itemVo!=null){
			ProxyEntity proxyEntity = new ProxyEntity();
			if(isBuy){
				// Product type 2 goes to postOperation; the action becomes "TYPE_SINCERITY2" for
				// set or "TYPE_SINCERITY3" for cancel.
				proxyEntity.setAction(TYPE_SINCERITY+"2");
				postOperation(bangBangPostInfo, itemVo, OPERATION_TYPE_SET,2,proxyEntity);
			}else{
				proxyEntity.setAction(TYPE_SINCERITY+"3");
				postOperation(bangBangPostInfo, itemVo, OPERATION_TYPE_CANCEL,2,proxyEntity);
			}
		}

	}


	/**
	 * Resets the shared counters, then sends one vipRefresh per selected post and counts it in
	 * totalCount. If no post is selected, nothing is sent and no callback follows.
	 */
	public void batchVipRefresh(final ArrayList<HousePostVo> items,HouseWorkbenchItemVo itemVo,int type)	{
		int nSize = items.size();

		succCount=0;
		failCount=0;
		totalCount=0;
		realSuccCount=0;
		for (int i = 0; i < nSize; i++)
		{
			HousePostVo t = items.get(i);
			if (t.isSelected()) {
				totalCount++;
				vipRefresh(t, itemVo, type);
			}
		}
	} 



	/** 免费刷新 ,付费刷新	 */
	public  void vipRefresh(HousePostVo t,HouseWorkbenchItemVo itemVo,final int type)	{
		// Each call has its own entity, preset with error code 800000. Only the call whose
		// onFinish finds the counters adding up to totalCount sends its entity.
		final ProxyEntity proxyEntity = new ProxyEntity();
		proxyEntity.setAction(ACTION_SINCERITY_REFRESH);
		proxyEntity.setErrorCode(800000);

		HttpClient hc = new HttpClient();
		RequestParams params = new RequestParams();
		params.put("postid", t.postInfoId);
		params.put("optype", OPERATIOIN_TYPE_REFRESH);

		params.put("cityid", getCityId(t.productId));
		params.put("type", type); 
		// A dispcateId of exactly "8|10" is sent as the number 8; any other value is sent
		// unchanged. itemVo and its dispcateId must not be null.
		if(itemVo.getDispcateId().equals("8|10")){
			params.put("cateid", (Object) 8);
		}else{
			params.put("cateid", (Object) itemVo.getDispcateId());
		}
		String urlString = "http://web.service.example/house/postoperation";
		hc.post(urlString, params, new HttpResponse()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				try {
					HonestTaxFreeResponseVo data;
					data = new HonestTaxFreeResponseVo();
					JSONObject jsonObject;
					jsonObject = new JSONObject(new String(responseBody));
					// When respCode is 0, respData must be an object holding code and msg;
					// otherwise the exception skips the realSuccCount check below.
					if (jsonObject.getInt("respCode") == 0){
						JSONObject respData = jsonObject.getJSONObject("respData");
						data.setCode(respData.getInt("code"));
						data.setInfo(respData.getString("msg"));
						proxyEntity.setData(data.getInfo());
						proxyEntity.setErrorCode(0);
					}
					// This check does not depend on respCode. Any reply whose respData.code is 0
					// counts as a real success.
					if(jsonObject.has("respData")){
						JSONObject respData = jsonObject.getJSONObject("respData");
						if(respData.has("code") && respData.getInt("code")==0){
							realSuccCount++;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Counted after the try block, so even an unparseable body counts as finished.
				// This lets succCount plus failCount reach totalCount whatever the servers return.
				succCount++;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
			{
				Logger.d(getTag(), "error");
				failCount++;
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// With three selected posts, two HTTP successes and one failure, the third
				// onFinish to run sees 2+1==3. It logs the trace event for type 2 or 3 and makes
				// the single batch callback.
				if(succCount+failCount==totalCount){
					if (type == 2) {
						Logger.trace("houseview_batch_realhousefresh_success_count", null, "count", "" + realSuccCount);
					} else
					if (type == 3) {
						Logger.trace("houseview_batch_taxfreefresh_success_count", null, "count", "" + realSuccCount);
					}
					// Replaces the msg stored in onSuccess, so the batch callback carries only the
					// number of real successes.
					proxyEntity.setData(realSuccCount);
					callback(proxyEntity);
				}
			}
		});
	}


	//开启和取消免税认证
	public  void operationFree(HousePostVo bangBangPostInfo,HouseWorkbenchItemVo itemVo,boolean isBuy) {
		// Unlike operationSincerity, there is no null check on itemVo here. Product type 3 gives
		// the action "TYPE_FREE2" or "TYPE_FREE3".
		ProxyEntity proxyEntity = new ProxyEntity();
		if(isBuy ){
			proxyEntity.setAction(TYPE_FREE+"2");
			postOperation(bangBangPostInfo, itemVo,OPERATION_TYPE_SET, 3 ,proxyEntity);
		}else{
			proxyEntity.setAction(TYPE_FREE+"3");
			postOperation(bangBangPostInfo, itemVo,OPERATION_TYPE_CANCEL, 3 ,proxyEntity);
		}

	}

	//optype 操作类型：1=刷新，2=设置，3=取消；type 操作产品：2=真实认证，3=免税认证
	private void postOperation(HousePostVo bangBangPostInfo,HouseWorkbenchItemVo itemVo, int optype,int type,final ProxyEntity proxyEntity) 
	{
		// The caller's entity already carries its action. Presetting 800000 means every path that
		// does not reach setErrorCode(0) reports that code, and every path calls back exactly
		// once.
		proxyEntity.setErrorCode(800000);

		HttpClient hc = new HttpClient();

		RequestParams params = new RequestParams();
		params.put("postid", bangBangPostInfo.postInfoId);
		params.put("optype", optype);

		params.put("cityid", getCityId(bangBangPostInfo.productId));
		params.put("type", type); 
		if(itemVo.getDispcateId().equals("8|10")){
			params.put("cateid", (Object) 8);
		}else{
			params.put("cateid", (Object) itemVo.getDispcateId());
		}

		String urlString = "http://web.service.example/house/postoperation";

		hc.post(urlString, params, new HttpResponse()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				try {
					HonestTaxFreeResponseVo data;
					data = new HonestTaxFreeResponseVo();
					JSONObject jsonObject;
					jsonObject = new JSONObject(new String(responseBody));
					if (jsonObject.getInt("respCode") == 0){
						JSONObject respData = jsonObject.getJSONObject("respData");
						data.setCode(respData.getInt("code"));
						data.setInfo(respData.getString("msg"));
						// Error code 0 means only that respCode was 0. The server's own result is
						// in data.getCode(), which the receiver must check, with the message in
						// getInfo().
						proxyEntity.setData(data);
						proxyEntity.setErrorCode(0);
						callback(proxyEntity);
					}else{
						callback(proxyEntity);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callback(proxyEntity);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
			{
				callback(proxyEntity);
			}

		});
	}

	
	public void cancelPush(long infoId,int productId) {
		HttpClient hc=new HttpClient();
		String url="http://web.service.example/house/tshouse/cancelpromote";
		RequestParams rp=new RequestParams();
		rp.put("infoId", infoId);
		rp.put("productId", productId);
		hc.post(url,rp, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				ProxyEntity proxyEntity = new ProxyEntity();
				String data = new String(responseBody);
				String msg="";
				try {
					JSONObject data2 = new JSONObject(data);
					int respCode=data2.getInt("respCode");
					if(respCode==0){
						// Parsed like setPush, but here the message is set after the action is
						// chosen. A bizCode other than "0" still passes the server message with
						// the fail action.
						JSONObject respData2 =new JSONObject(data2.getString("respData"));
						msg=respData2.getString("msg");
						if("0".equals(respData2.getString("bizCode"))){
							proxyEntity.setAction("HOUSE_CANCEL_FIRST_PUSH_SUCCESS");
						}
						else{
							proxyEntity.setAction("HOUSE_CANCEL_FIRST_PUSH_FAIL");
						}
						proxyEntity.setData(msg);
					}
					else{
						proxyEntity.setAction("HOUSE_CANCEL_FIRST_PUSH_FAIL");
						proxyEntity.setData(null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					proxyEntity.setAction("HOUSE_CANCEL_FIRST_PUSH_FAIL");
					proxyEntity.setData(null);
				}
				callback(proxyEntity);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ProxyEntity proxyEntity = new ProxyEntity();
				proxyEntity.setAction("HOUSE_CANCEL_FIRST_PUSH_FAIL");
				proxyEntity.setData(null);
				callback(proxyEntity);
			}
		});
		
	}

	
	public void refresh(long infoId,int productId) {
		HttpClient hc=new HttpClient();
		String url="http://web.service.example/house/tshouse/refresh";
		RequestParams rp=new RequestParams();
		rp.put("infoId", infoId);
		rp.put("productId", productId);
		hc.post(url,rp, new HttpResponse() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				ProxyEntity proxyEntity = new ProxyEntity();
				String data = new String(responseBody);
				String msg="";
				try {
					JSONObject data2 = new JSONObject(data);
					int respCode=data2.getInt("respCode");
					if(respCode==0){
						// respData is a nested JSON string; bizCode "0" is the only success, and
						// msg goes to the receiver in both the success and fail cases.
						JSONObject respData2 =new JSONObject(data2.getString("respData"));
						msg=respData2.getString("msg");
						if("0".equals(respData2.getString("bizCode"))){
							proxyEntity.setAction("HOUSE_DETAIL_REFRESH_SUCCESS");
						}
						else{
							proxyEntity.setAction("HOUSE_DETAIL_REFRESH_FAIL");
						}
						proxyEntity.setData(msg);
					}
					else{
						proxyEntity.setAction("HOUSE_DETAIL_REFRESH_FAIL");
						proxyEntity.setData(null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					proxyEntity.setAction("HOUSE_DETAIL_REFRESH_FAIL");
					proxyEntity.setData(null);
				}
				callback(proxyEntity);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ProxyEntity proxyEntity = new ProxyEntity();
				proxyEntity.setAction("HOUSE_DETAIL_REFRESH_FAIL");
				proxyEntity.setData(null);
				callback(proxyEntity);
			}
		});
		
	}

	public void getRemainRefresh(String cateid,int productId) {
		HttpClient hc=new HttpClient();
		String url="http://web.service.example/house/tshouse/getrefreshcount";
		RequestParams rp=new RequestParams();
		rp.put("cateId", cateid);
		rp.put("productId", productId);
		hc.post(url,rp, new HttpResponse() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				ProxyEntity proxyEntity = new ProxyEntity();
				String data = new String(responseBody);
				String msg="";
				try {
					JSONObject data2 = new JSONObject(data);
					int respCode=data2.getInt("respCode");
					if(respCode==0){
						 // respData is passed on as a raw string without parsing, so the receiver
						 // must decode the remaining-count content itself.
						 msg =data2.getString("respData");
						proxyEntity.setAction("GET_REMAIN_REFRESH_COUNT_SUCCESS");
						proxyEntity.setData(msg);
					}
					else{
						proxyEntity.setAction("GET_REMAIN_REFRESH_COUNT_FAIL");
						proxyEntity.setData(null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					proxyEntity.setAction("GET_REMAIN_REFRESH_COUNT_FAIL");
					proxyEntity.setData(null);
				}
				callback(proxyEntity);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ProxyEntity proxyEntity = new ProxyEntity();
				proxyEntity.setAction("GET_REMAIN_REFRESH_COUNT_FAIL");
				proxyEntity.setData(null);
				callback(proxyEntity);
			}
		});
		
		
	}
	
	public void deletePost(long infoId) {
		HttpClient hc=new HttpClient();
		String url="http://web.service.example/house/tshouse/delete";
		RequestParams rp=new RequestParams();
		// A single id is sent under the plural key infoIds.
		rp.put("infoIds", infoId);
		hc.post(url,rp, new HttpResponse() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				ProxyEntity proxyEntity = new ProxyEntity();
				String data = new String(responseBody);
				String msg="";
				int code=0;
				try {
					JSONObject data2 = new JSONObject(data);
					int respCode=data2.getInt("respCode");
					if(respCode==0){
						// respData字段为list
						JSONArray arr=new JSONArray(data2.getString("respData"));
						// Only the last element's str and code are kept, so with
						// [{code:0},{code:5}] the delete is reported as failed. An empty array
						// leaves code 0 and msg empty, which reports success.
						for(int i=0;i<arr.length();i++){
							msg=arr.getJSONObject(i).getString("str");
							code=arr.getJSONObject(i).getInt("code");
						}
						if(code==0){
							proxyEntity.setAction("HOUSE_DETAIL_DELETE_SUCCESS");
						}
						else{
							proxyEntity.setAction("HOUSE_DETAIL_DELETE_FAIL");
						}
						proxyEntity.setData(msg);
					}
					else{
						proxyEntity.setAction("HOUSE_DETAIL_DELETE_FAIL");
						proxyEntity.setData(null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					proxyEntity.setAction("HOUSE_DETAIL_DELETE_FAIL");
					proxyEntity.setData(null);
				}
				callback(proxyEntity);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ProxyEntity proxyEntity = new ProxyEntity();
				proxyEntity.setAction("HOUSE_DETAIL_DELETE_FAIL");
				proxyEntity.setData(null);
				callback(proxyEntity);
			}
		});
	}


	/**
	 * 获取商机推广状态
	 */
	public void getBusinessState(long infoId) {
		HttpClient hc = new HttpClient();

		String uselessUrl = "http://web.service.example/business/getstate";
		User user = User.getInstance();
		// The query holds the user id, the post id, a fixed source of 7, the industry id, and
		// isvip set to 1 when the user has any VIP entry.
		uselessUrl += "?uid=" + user.getUid();
		uselessUrl += "&infoid=" + infoId;
		uselessUrl += "&source=7";
		uselessUrl += "&industryid=" +  User.getInstance().getIndustryID();
		uselessUrl += "&isvip=" + (User.getInstance().getVipInfos().size() > 0 ? "1" : "0");

		// One entity serves every path with a fixed action. Errors are marked by error code 800001
		// with ResultCode.getError(800001) as data. Success leaves the error code alone and passes
		// respData itself.
		final ProxyEntity proxyEntity = new ProxyEntity();
		proxyEntity.setAction(GET_BUSSINESS_STATE_ACTION);

		Logger.d(getTag(), "loading...", uselessUrl);

		hc.get(uselessUrl, new HttpResponse() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String d = new String(responseBody);
				Logger.d(getTag(), d);
				try {
					JSONObject jsonObject = new JSONObject(d);
					if (jsonObject.getInt("respCode") == 0) {
						JSONObject respData = jsonObject.getJSONObject("respData");
						// top, advt and cpc must each be present with these keys. A missing key
						// throws into the catch, but fields assigned before it keep their new
						// values while the older ones stay as they were.
						topStateId = respData.getJSONObject("top").getInt("stateId");
						promoteState = respData.getJSONObject("advt").getString("state");
						zhinengStateId=respData.getJSONObject("advt").getInt("stateId");
						deliverUrl = respData.getJSONObject("cpc").getString("deliverUrl");
						isIndeliver = respData.getJSONObject("cpc").getInt("isIndeliver");
						isDeliverSupport = respData.getJSONObject("cpc").getInt("isDeliverSupport");
						deliverMsg = respData.getJSONObject("cpc").getString("deliverMsg");
						
						// bizstate and its three reward keys are optional; absent keys leave the
						// earlier reward values in place.
						if(respData.has("bizstate")){
							JSONObject bizObj = respData.getJSONObject("bizstate");
							if(bizObj.has("topreward"))topReward = bizObj.getString("topreward");
							if(bizObj.has("advtreward"))advtReward = bizObj.getString("advtreward");
							if(bizObj.has("cpcreward"))cpcReward = bizObj.getString("cpcreward");
						}

						proxyEntity.setData(respData);
						callback(proxyEntity);
					} else {
						proxyEntity.setErrorCode(800001);
						Logger.e(getTag(), "getQuickBusinessList response error!");
						proxyEntity.setData(ResultCode.getError(800001));
						callback(proxyEntity);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					proxyEntity.setErrorCode(800001);
					Logger.e(getTag(), "getQuickBusinessList data error!");
					proxyEntity.setData(ResultCode.getError(800001));
					callback(proxyEntity);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				proxyEntity.setErrorCode(800001);
				Logger.e(getTag(), "getQuickBusinessList error!");
				proxyEntity.setData(ResultCode.getError(800001));
				callback(proxyEntity);
			}
		});
	}


	/**
	 * 获取帖子修改信息
	 */
	public void getModifyInfo(final String infoId) {
		String url = "http://web.service.example/house/modifypost/getpostinfo"+"?infoid="+infoId;

		final ProxyEntity pe = new ProxyEntity();
		HttpClient client = new HttpClient();
		client.get(url, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String str = new String(responseBody,"UTF-8");
					JSONObject json = new JSONObject(str);

					TemplateModifyInfo modifyInfo = new TemplateModifyInfo();
					// infoId is copied into the result before parsing, so the receiver can match
					// it to its request.
					modifyInfo.infoId = infoId;

					if ( json.optInt("respCode") == 0){
						JSONObject jsonObject = json.optJSONObject("respData");
						// canMod falls back to -1 and desc to an empty string; cityId is set only
						// when a city object exists, and becomes "1" when that object has no id.
						modifyInfo.canMod = jsonObject.optInt("canMod",-1);
						modifyInfo.desc = jsonObject.optString("desc","");

						JSONObject cityObj = jsonObject.optJSONObject("city");
						if(cityObj != null){
							modifyInfo.cityId = cityObj.optString("id","1");
						}

						JSONArray unitJsonArray = jsonObject.optJSONArray("UnitPara");
						if (unitJsonArray != null) {
							HashMap<String, UnitPara> unitMap = new HashMap<String, UnitPara>();
							for (int i = 0; i < unitJsonArray.length(); i++) {
								UnitPara unit = new UnitPara();
								unit.id = unitJsonArray.getJSONObject(i).optString("id", "");
								unit.n = unitJsonArray.getJSONObject(i).optString("n", "");
								unit.v = unitJsonArray.getJSONObject(i).optString("v", "");
								unit.t = unitJsonArray.getJSONObject(i).optString("t", "");
								// Keyed by the n field, so a later entry with the same n replaces
								// an earlier one, and entries without n share the empty key.
								unitMap.put(unit.n, unit);
							}
							modifyInfo.unitPara = unitMap;
						}

						JSONArray commJsonArray = jsonObject.optJSONArray("commpara");
						if (commJsonArray != null) {
							HashMap<String, Commpara> commMap = new HashMap<String, Commpara>();
							for (int i = 0; i < commJsonArray.length(); i++) {
								Commpara comm = new Commpara();
								comm.n = commJsonArray.getJSONObject(i).optString("n", "");
								comm.v = commJsonArray.getJSONObject(i).optString("v", "");
								// Same rule as UnitPara: keys are n, and a duplicate keeps the
								// last value.
								commMap.put(comm.n, comm);
							}
							modifyInfo.commpara = commMap;
						}

						pe.setAction(GET_MODIFY_INFO_SUCCESS);
						pe.setData(modifyInfo);
					} else {
						pe.setAction(GET_MODIFY_INFO_FAIL);
					}


				} catch (UnsupportedEncodingException e) {
					// UTF-8 is always available on the platform, but the String constructor
					// declares this exception, so it is caught.
					e.printStackTrace();
					pe.setAction(GET_MODIFY_INFO_FAIL);
				} catch (JSONException e) {
					e.printStackTrace();
					pe.setAction(GET_MODIFY_INFO_FAIL);
				}

				callback(pe);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				pe.setAction(GET_MODIFY_INFO_FAIL);
				callback(pe);
			}
		});
	}



	/**
	 * 获取置顶提示信息
	 */
	
	public void getSetTopTip() {
		HttpClient httpClient = new HttpClient();
		String url = LifeConfig.GET_PROMPT_TEXT;

		long uid = 0;
		int source = -1;
		// When there is no current user, the request is sent with uid 0 and source -1.
		if ( User.getInstance() != null ) {
			uid = User.getInstance().getUid();
			source = User.getInstance().getIndustryID();
		}

		url += "?uid=" + uid + "&source=" + source + "&type=zd";


		// Preset to the fail action and code 800002. Only a complete respCode 0 reply replaces
		// them, so every other path, including parse errors, calls back with this failure.
		final ProxyEntity entity = new ProxyEntity();
		entity.setErrorCode(800002);
		entity.setAction(GET_SET_TOP_TIP_FAIL);

		httpClient.get(url, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					String str = new String(responseBody, "UTF-8");

					JSONObject jsonObject = new JSONObject(str);

					if ( jsonObject.optInt("respCode") == 0 ) {
						JSONObject jsonText = jsonObject.optJSONObject("respData");
						JSONArray array = jsonText.getJSONArray("text");
						// Reads the "zd" text from the first element of respData.text. An empty
						// array makes get(0) throw JSONException, which leaves the preset failure.
						JSONObject obj = (JSONObject) array.get(0);
						String msg = obj.optString("zd", "");
						entity.setData(msg);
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
	
	
		/**获取分享数据*/
		public void getShareInfo(String infoId){
			HttpClient client = new HttpClient();
			RequestParams params = new RequestParams();
			// Values are added as strings; infoId is sent unchanged.
			params.add("from", "bangbang");
			params.add("infoId", infoId);
			params.add("callback", "");

			final ProxyEntity entity = new ProxyEntity();
			entity.setErrorCode(800000);
			entity.setAction(ACTION_GET_SHARE_INFO);
			// Preset to error code 800000 with ResultCode.getError(800003) as data. Any failure
			// path sends it unchanged.
			entity.setData(ResultCode.getError(800003));

			client.get("http://share.service.example/share/getShareInfo", params, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						Logger.d(mTag, "分享数据：" + response.toString());
						ShareInfo shareInfo = new ShareInfo();
						// A reply without errorCode defaults to 1 and is treated as a failure.
						int code = response.optInt("errorCode", 1);
						if (code != 0) {
							callback(entity);
						} else {
							// Missing title, shareUrl and desc become empty strings; a missing
							// picUrl falls back to a fixed default image address.
							shareInfo.setTitle(response.optString("title", ""));
							shareInfo.setUrl(response.optString("shareUrl", ""));
							shareInfo.setImageUrl(response.optString("picUrl", "http://static.service.example/mobile/static/invite/share.png"));
							shareInfo.setText(response.optString("desc", ""));
							entity.setErrorCode(0);
							entity.setData(shareInfo);
							callback(entity);
						}
					} catch (Exception e) {
						callback(entity);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					super.onFailure(statusCode, headers, throwable, errorResponse);
					callback(entity);
				}

				// JsonHttpResponseHandler calls this overload when the body is not JSON and the
				// one above when it is. Both call back, so every request gets an answer.
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					super.onFailure(statusCode, headers, responseString, throwable);
					callback(entity);
				}
			});
		}
		/**
		 * 获取发布成功页面的后续小建议内容
		 * @param industry 行业id
		 * @param isvip 是否会员
		 */
		public void getPublishSuccessInfo(int industry,int isvip){
			
				HttpClient httpClient = new HttpClient();
				String url = "http://web.service.example/business/publictext";
				RequestParams params = new RequestParams();
				// industryid and isvip go out as query parameters on the GET.
				params.put("industryid",industry);
				params.put("isvip",isvip);
			
				final ProxyEntity entity = new ProxyEntity();
				entity.setErrorCode(800000);
				entity.setAction(GET_PUBLISH_INFO);
				entity.setData(ResultCode.getError(800003));

				httpClient.get(url, params, new HttpResponse() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							String str = new String(responseBody, "UTF-8");

							JSONObject jsonObject = new JSONObject(str);
							PublishSuccessInfoVO object = new PublishSuccessInfoVO();
							// Only a respCode 0 reply replaces the preset error data. Missing img
							// and title become empty strings through optString, and a missing type
							// becomes 0.
							if (jsonObject.optInt("respCode") == 0) {
								JSONObject jsonText = jsonObject.optJSONObject("respData");
								object.setImg(jsonText.optString("img"));
								object.setTitle(jsonText.optString("title"));
								object.setType(jsonText.optInt("type"));
								entity.setData(object);
								entity.setErrorCode(0);
							}
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Reached whether or not parsing worked, so the caller always gets the
						// entity. Error code 0 marks a filled PublishSuccessInfoVO.
						callback(entity);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
						callback(entity);
					}
				});
			

		}

}
