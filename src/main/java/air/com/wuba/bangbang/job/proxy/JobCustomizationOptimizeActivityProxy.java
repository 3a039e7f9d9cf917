/*
 * Fetches the signed-in user's browse and receive counts for the previous day and passes them to
 * the activity through the base proxy's handler. getYestodayData sends a GET request carrying the
 * user's uid. Its anonymous HttpResponse unwraps three nested JSON layers. Only when every layer
 * reports "0" does it wrap the two counts in a BrowseAndReceiveObject and post it under
 * GET_YESTODAY_DATA_RESULT. A failed request, a non-zero code or a parse error posts nothing.
 */
package air.com.wuba.bangbang.job.proxy;

import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.job.model.JobInterfaceConfig;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class JobCustomizationOptimizeActivityProxy extends BaseProxy {

	/**
	 * 获取昨日数据
	 */
	public static final String GET_YESTODAY_DATA_RESULT = "GET_YESTODAY_DATA_RESULT";
	/**
	 * 获取下拉选择列表
	 */
	public static final String GET_OPTIONS_DATA_RESULT = "GET_OPTIONS_DATA_RESULT";
	
	public JobCustomizationOptimizeActivityProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
	}

	public JobCustomizationOptimizeActivityProxy(Handler proxyCallbackHandler,
			Context context) {
		super(proxyCallbackHandler, context);
		this.mContext = context;
	}
	
	/**
	 * 获取昨日浏览数和接收数
	 */
	public void getYestodayData(){
		// Declared final so the anonymous response handler can fill it and post it once the
		// request finishes.
		final ProxyEntity entity = new ProxyEntity();
		HttpClient hc = new HttpClient();
		User user = User.getInstance();
		RequestParams params = new RequestParams();
		params.put("uid", user.getUid());
		hc.get(JobInterfaceConfig.GET_YESTODAY_URL, params, new HttpResponse() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					JSONObject json = new JSONObject(new String(responseBody));
					Logger.d(getTag(), "yestodayData:",json);
					String respCode = json.getString("respCode");
					if(respCode.equals("0")){
						// respData arrives as JSON text inside a string, so it is parsed again
						// into its own JSONObject; result below is handled the same way.
						JSONObject jsonResp = new JSONObject(json.getString("respData"));
						String resultCode = jsonResp.getString("resultcode");
						if(resultCode.equals("0")){
							JSONObject jsonResult = new JSONObject(jsonResp.getString("result"));
							entity.setAction(GET_YESTODAY_DATA_RESULT);
							BrowseAndReceiveObject object = new BrowseAndReceiveObject();
							// The server fields browsnums and delivernums become the browse and
							// receive counts. If either is absent, getInt throws JSONException and
							// the callback is skipped.
							object.setBrowseNum(jsonResult.getInt("browsnums"));
							object.setReceiveNum(jsonResult.getInt("delivernums"));
							entity.setData(object);
							callback(entity);
						}
					}
				} catch (JSONException e) {
					// Parse errors are only printed, so the activity gets no result for this
					// request.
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
	 * Non-static inner holder for the two counts, so each instance keeps a reference to the
	 * enclosing proxy.
	 */
	public class BrowseAndReceiveObject{
		
		private int browseNum;
		private int receiveNum;
		public void setBrowseNum(int browseNum){
			this.browseNum = browseNum;
		}
		
		public int getBrowseNum(){
			return this.browseNum;
		}
		
		public void setReceiveNum(int receiveNum){
			this.receiveNum = receiveNum;
		}
		
		public int getReceiveNum(){
			return this.receiveNum;
		}
	}
}
