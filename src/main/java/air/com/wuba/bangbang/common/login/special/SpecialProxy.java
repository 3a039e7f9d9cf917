/*
 * Loads the signed-in user's VIP data over HTTP and opens the main screen after an HTTP login.
 * initUserVipInfo parses the JSON reply into the User instance, replacing its company name and VIP
 * list, then reports to the callback, which may be null.
 */
package air.com.wuba.bangbang.common.login.special;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.mipush.PushMessage;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.bean.user.VipInfo;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.MainInterfaceActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务登录接口实现类
 */
public class SpecialProxy extends BaseProxy implements ISpecialProxy {
	
	/**
	 * 获取用户VIP信息异步回调.
	 */
	protected SpecialProxyCallback initUserVipInfoCallback; 
	
	/**
	 * The handler goes to BaseProxy; the context is kept for starting activities and reading
	 * string resources.
	 */
	public SpecialProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler);
		mContext = context;
	}

	@Override
	public void initUserVipInfo(final SpecialProxyCallback callback) {
		this.initUserVipInfoCallback = callback;
		
		HttpClient httpClient = new HttpClient();
		httpClient.get("http://web.example/vipinfo/wltInfo", new HttpResponse() {

			@Override
			public void onSuccess(int httpStatus, Header[] headers, byte[] responseBody) {
				
				try {
					JSONObject json = new JSONObject(new String(responseBody));
					// Only respCode "0" is accepted; any other code reports "VIP信息错误" to a
					// non-null callback and stops.
					if (json.getString("respCode").equals("0")) {
			
						// respData holds JSON as a string, so it is parsed a second time; a
						// missing key throws JSONException, handled below.
						JSONObject dataObj = new JSONObject(json.getString("respData"));
						JSONArray wltInfoArr = dataObj.getJSONArray("wltInfo");
						
						ArrayList<VipInfo> vipInfoList = new ArrayList<VipInfo>();
						User user = User.getInstance();
						if (dataObj.has("company")) {
							user.setCompanyName(dataObj.getString("company"));
						} else {
							user.setCompanyName("");
						}
						// A new empty list replaces the old one before entries are added through
						// getVipInfos, so VIP data from an earlier call is dropped.
						user.setVipInfos(vipInfoList);
						
						int length = wltInfoArr.length();
						if(length > 0){
							for ( int i = 0; i < length; i++){
								VipInfo vipInfo = new VipInfo(wltInfoArr.getJSONObject(i));
								user.getVipInfos().add(vipInfo);
							}
						}
					} else {
						if(null != callback) {
							callback.onFailure("VIP信息错误");
							return;
						}
					}
					// The flag follows the list size: two wltInfo entries give setVip(1), an empty
					// array gives setVip(0).
					if (SpecialProxy.this.user.getVipInfos().size() > 0) {
						SpecialProxy.this.user.setVip(1);
					} else {
						SpecialProxy.this.user.setVip(0);
					}
				
					if(null != callback) {
						callback.onSuccess("");
					}
				} catch (JSONException e) {
					Logger.e(SpecialProxy.this.getTag(), "解析VIP信息体异常" + e.getLocalizedMessage());
					if(null != callback) {
						callback.onFailure(e.getMessage());
					}
				}
			}

			@Override
			public void onFailure(int httpStatus, Header[] headers, byte[] responseBody, Throwable error) {
				Logger.e(SpecialProxy.this.getTag(), "获取VIP信息失败：");
				if(null != callback) {
					// A network or HTTP failure reports the localized fail_login_error text, not
					// the error itself.
					callback.onFailure(SpecialProxy.this.mContext.getString(R.string.fail_login_error));
				}
			}
			
		});
	}

	@Override
	public void httpLoginSuccess(PushMessage pushMessage) {
		// The main screen starts first; if a push message is present, its content is then handed
		// over through MainInterfaceActivity's static setter.
		mContext.startActivity(new Intent(mContext, MainInterfaceActivity.class));
		if(null != pushMessage) {
			MainInterfaceActivity.setMiPushKey(pushMessage.getContent());
		}
	}

}
