/*
 * Fetches the current broker's account summary over HTTP and reports the result through the
 * inherited callback, as a ProxyEntity whose action is one of the two ACTION constants.
 * getAnjubaoBrokerAccount builds the request from the logged-in user's Anjubao id and decodes the
 * body as UTF-8. parseData then turns it into a vo; on success the proxy attaches that vo and
 * writes the raw JSON to cacheFilePath. For this reason setCachePath should be called before a
 * request can succeed.
 */
package air.com.wuba.bangbang.anjubao.proxy;

import air.com.wuba.bangbang.anjubao.model.vo.AnjubaoBrokerAccountVo;
import air.com.wuba.bangbang.anjubao.utils.AnjubaoJsonWriter;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 
 * 获取安居宝经纪人账户信息的proxy
 * 
 */
public class AnjubaoBrokerAccountProxy extends BaseProxy {

	private static final String TAG = AnjubaoBrokerAccountProxy.class.getSimpleName();
	
	/**
	 * 安居宝经纪人账户信息json缓存目录
	 */
	public String cacheFilePath;
	
	/**
	 * 获取安居宝经纪人账户信息成功返回
	 */
	public static final String ACTION_GET_ANJUBAO_BROKER_ACCOUNT_SUCCESS = "get_anjubao_broker_account_ok";
	
	/**
	 * 获取安居宝经纪人账户信息失败返回
	 */
	public static final String ACTION_GET_ANJUBAO_BROKER_ACCOUNT_FAIL = "get_anjubao_broker_account_fail";
	
	public AnjubaoBrokerAccountProxy(final Handler proxyCallbackHandler,
			final Context context) {
		super(proxyCallbackHandler, context);
	}

	/**
	 * 设置缓存目录
	 * @param filePath
	 */
	public void setCachePath(String filePath){
		this.cacheFilePath = filePath;
	}
	
	/**
	 * connect service to get broker account detail info
	 */
	public void getAnjubaoBrokerAccount() {
		HttpClient httpClient = new HttpClient();
		// The path segment is read from the User singleton at call time, so the request is for
		// whichever user is logged in when this runs.
		String url = "http://api.housing-app.example/api/users/" + User.getInstance().getAnjubaoId() + "?version=4.0";
		httpClient.get(url, new HttpResponse() {
			// One entity per request; each branch below sets its action, and optionally its data,
			// before passing it to callback.
			private ProxyEntity mEntity = new ProxyEntity();
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] data) {
				Logger.d(TAG, "onSuccess");
				String dataString;
				try {
					// UTF-8 is a charset every Java platform must support; if the catch ever runs,
					// it reports failure and returns so that no second callback follows.
					dataString = new String(data, "utf-8");
				} catch (UnsupportedEncodingException e) {
					Logger.d(TAG, "返回数据为非UTF-8编码");
					mEntity.setAction(ACTION_GET_ANJUBAO_BROKER_ACCOUNT_FAIL);
					callback(mEntity);
					return;
				}

				try {
					AnjubaoBrokerAccountVo  pageVo = parseData(dataString);
					// Success needs a non-null vo whose top-level respCode is exactly "0";
					// parseData returns null only for a null or empty body. The nested result code
					// is parsed but not consulted here.
					if(pageVo != null && "0".equals(pageVo.getRespCode())){
						mEntity.setAction(ACTION_GET_ANJUBAO_BROKER_ACCOUNT_SUCCESS);
						mEntity.setData(pageVo);
						// The raw response string, not the vo, is cached after the entity is
						// filled; if writing throws, the catch below switches the action to fail.
						AnjubaoJsonWriter.getInstance().writeData(dataString,
								cacheFilePath);
					}else{
						mEntity.setAction(ACTION_GET_ANJUBAO_BROKER_ACCOUNT_FAIL);
					}
					
					callback(mEntity);
				} catch (Exception e) {
					// Reached for JSON errors from parseData, for example a body that is not a
					// JSON object.
					Logger.d(TAG, "解析数据失败", e);
					mEntity.setAction(ACTION_GET_ANJUBAO_BROKER_ACCOUNT_FAIL);
					callback(mEntity);
				} 
			}

			// Transport or HTTP error; the status code and body are ignored and only the fail
			// action is reported.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Logger.d(TAG, "onFailure");
				mEntity.setAction(ACTION_GET_ANJUBAO_BROKER_ACCOUNT_FAIL);
				callback(mEntity);
			}
		});
	}
	
	
	/**
	 * 安居宝经纪人信息数据解析
	 * @param dataString
	 * @return AnjubaoBrokerAccountVo 经纪人个人信息Vo
	 * @throws Exception 
	 */
	public AnjubaoBrokerAccountVo parseData(String dataString) throws Exception{
		AnjubaoBrokerAccountVo resultVo;
		// A null or empty string yields null; otherwise every field whose key is absent keeps its
		// default in the returned vo.
		if (TextUtils.isEmpty(dataString)) {
			resultVo = null;
		} else {
			resultVo = new AnjubaoBrokerAccountVo();
			JSONObject ajbJson = new JSONObject(dataString);
			if(ajbJson.has("respCode")){
				resultVo.setRespCode(ajbJson.getString("respCode"));
			}
			if(ajbJson.has("result")){
				// result is read with Android's coercing getString and parsed again, so it is
				// accepted both as a nested object and as a JSON-encoded string.
				String respDataStr = ajbJson.getString("result");
				JSONObject json=new JSONObject(respDataStr);
				// The inner respCode becomes resultCode, kept apart from the outer respCode that
				// the caller checks.
				if(json.has("respCode")){
					resultVo.setResultCode(json.getString("respCode"));
				}
				if(json.has("message")){
					resultVo.setMsg(json.getString("message"));
				}
				if(json.has("ajbUser")){
					JSONObject userJson=new JSONObject(json.getString("ajbUser"));
					if(userJson.has("avatar")){
						resultVo.setHeadUrl(userJson.getString("avatar"));
					}
					if(userJson.has("userName")){
						resultVo.setAccountName(userJson.getString("userName"));
					}
					if(userJson.has("enterpriseName")){
						resultVo.setCompany(userJson.getString("enterpriseName"));
					}
				}
				
				if(json.has("resultCount")){
					// Counts are stored as the strings sent; for example {"pushed":12} stores "12"
					// as the all-count.
					JSONObject accountDetailJson=new JSONObject(json.getString("resultCount"));
					if(accountDetailJson.has("pushed")){
						resultVo.setAllCount(accountDetailJson.getString("pushed"));
					}
					if(accountDetailJson.has("received")){
						resultVo.setReceivedCount(accountDetailJson.getString("received"));
					}
					if(accountDetailJson.has("refused")){
						resultVo.setRejectedCount(accountDetailJson.getString("refused"));
					}
					if(accountDetailJson.has("overtime")){
						resultVo.setOvertimeCount(accountDetailJson.getString("overtime"));
					}
					if(accountDetailJson.has("looked")){
						resultVo.setSawCount(accountDetailJson.getString("looked"));
					}
					if(accountDetailJson.has("dealt")){
						resultVo.setDealedCount(accountDetailJson.getString("dealt"));
					}
				}
			}
		}
		return resultVo;
	}

}
