/*
 * Fetches the promotion guidance list over HTTP for the current user and turns each bblist item
 * into a PromotionGuideListVo. Each call creates one ProxyEntity tagged GET_GUIDE_DETAIL_LIST and
 * hands it to BaseProxy's callback from the response handler. An HTTP failure, a nonzero respCode
 * or a parse failure gets its own error code and message.
 */
package air.com.wuba.bangbang.life.proxy;

import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.life.model.vo.PromotionGuideListVo;

import android.os.Handler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推广指导proxy
 */
public class PromotionGuidanceProxy extends BaseProxy {

	/**
	 * 获取家政中邦邦细节列表
	 */
	public final static String GET_GUIDE_DETAIL_LIST = "get_guide_detail_list";
	
	public PromotionGuidanceProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
	}
	
	/**
	 * 获取家政中邦邦细节列表
	 */
	public final void getList(){
		// The action is set up front, so success and every failure share it and differ only in
		// error code and data.
		ProxyEntity entity = new ProxyEntity();
		entity.setAction(GET_GUIDE_DETAIL_LIST);
		HttpClient hc = new HttpClient();
		User user = User.getInstance();
		// Stays 0 when there is no current user, so the request then carries uid=0.
		long uid = 0;
		if(user != null){
			uid = user.getUid();
			user.getIndustryID();
		}
		String url = "http://web.service.example/business/bbteach" + "?uid=" + uid;
		Logger.d(getTag(), "requesting:" + url);
		hc.get(url, new HttpResponse() {
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Logger.d(getTag(),"get guide detail list httpFailure:");
				entity.setErrorCode(800000);
				entity.setData(ResultCode.getError(800000));
				callback(entity);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// Decoded with the platform default charset.
				String d = new String(responseBody);
				Logger.d(getTag(),"get guide detail list:"+d);
				try {
					JSONObject json = new JSONObject(d);
					
					String respCode = json.getString("respCode");
					// getString also turns a numeric respCode into text, so both 0 and "0" pass
					// this check.
					if(!respCode.equals("0")){
						entity.setErrorCode(9);
						entity.setData(ResultCode.getError(9));
					}else{
						ArrayList<PromotionGuideListVo> list = new ArrayList<PromotionGuideListVo>();
						JSONObject obj = json.getJSONObject("respData");
						// bblist is read as text and parsed again, so it is accepted either as a
						// JSON array or as a string holding one.
						JSONArray result = new JSONArray(obj.getString("bblist"));
						for(int i = 0;i<result.length();i++){
							JSONObject item = result.getJSONObject(i);
							// Every field is required. A missing key in any item throws, and the
							// whole result becomes error 800001 with no list.
							long time = item.getLong("time");
							String content = item.getString("content");
							String url = item.getString("html");
							String pic = item.getString("pic");
							String title = item.getString("title");
							list.add(new PromotionGuideListVo(content, pic, time, url, title));
						}
						// On success the error code is left unset, and the data is the list of
						// guide items in response order.
						entity.setData(list);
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
