/*
 * Supplies the house-specific steps of the shared login flow: fetching VIP data over HTTP, and
 * opening the house main screen after login. initUserVipInfo stores the callback and requests the
 * VIP endpoint. On respCode "0" it rewrites the User singleton's company name, VIP list and VIP
 * flag, then reports success. Other codes, JSON errors and HTTP failures report onFailure instead.
 */
package air.com.wuba.bangbang.house.proxy;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.login.special.SpecialProxy;
import air.com.wuba.bangbang.common.login.special.SpecialProxyCallback;
import air.com.wuba.bangbang.common.mipush.PushMessage;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.bean.user.VipInfo;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.house.activity.HouseMainInterfaceActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HouseSpecialProxy extends SpecialProxy{

	public HouseSpecialProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler, context);
	}

	@Override
	public void initUserVipInfo(final SpecialProxyCallback callback) {
		initUserVipInfoCallback = callback;
		HttpClient httpClient = new HttpClient();
		String url ="http://api.house-portal.example/vipinfo/wltInfo";//房地产接口
		httpClient.get(url, new HttpResponse() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					JSONObject jsonObject=new JSONObject(new String(responseBody));
					String respCode=jsonObject.getString("respCode");
					Logger.d(HouseSpecialProxy.this.getTag(), "vipInfo:"+new String(responseBody));
					// The proxy's user has its VIP flag cleared before respCode is checked, so a
					// non-zero respCode still leaves it at 0; the flag is set to 1 below, on the
					// User singleton, only when a matching entry is found.
					HouseSpecialProxy.this.user.setVip(0);
					if (respCode.equals("0")) {
						JSONObject wltJsonObject=new JSONObject(jsonObject.getString("respData"));
						JSONArray jsonArray=wltJsonObject.getJSONArray("wltInfo");
						ArrayList<VipInfo> vipInfos = new ArrayList<VipInfo>();
						User user = User.getInstance() ;
						// A missing company key stores an empty string, which
						// HouseSignInProxy.signIn treats as blank and replaces with its personal
						// label.
						if(wltJsonObject.has("company")){
							user.setCompanyName(wltJsonObject.getString("company"));
						}else{
							user.setCompanyName("");
						}
						// The VIP list is replaced by a new empty list before parsing. Then only
						// entries whose productTypeid is 1003 are added, and each such entry sets
						// the VIP flag to 1.
						user.setVipInfos(vipInfos) ;
						int length=jsonArray.length();
						if (length>0) {
							for (int i=0; i <length ; i++) {
								VipInfo vipInfo=new VipInfo(jsonArray.getJSONObject(i));
								if (vipInfo.getProductTypeid()==1003) {
									user.getVipInfos().add(vipInfo);
									user.setVip(1);
								}
							}
						}
						if (callback!=null) {
							callback.onSuccess("");
						}
					}else{
						if (callback!=null) {
							callback.onFailure("VIP信息错误");
						}
					}
				} catch (JSONException e) {
					Logger.e(HouseSpecialProxy.this.getTag(), "解析VIP信息体异常"+e.getLocalizedMessage());
					if (callback!=null) {
						callback.onFailure(e.getMessage());
					}
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Logger.e(HouseSpecialProxy.this.getTag(),"房产获取VIP信息失败：");
				if (callback!=null) {
					callback.onFailure(HouseSpecialProxy.this.mContext.getString(R.string.fail_login_error));
				}
			}
		});
	}

	@Override
	public void httpLoginSuccess(PushMessage pushMessage) {
		// The main screen is started first; the push content is handed over only when a push
		// message came with the login.
		mContext.startActivity(new Intent(mContext, HouseMainInterfaceActivity.class));
		if (pushMessage!=null) {
			HouseMainInterfaceActivity.setMiPushKey(pushMessage.getContent());
		}
	}

}
