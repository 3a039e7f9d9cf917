/*
 * Fetches advertisement configuration by type for the current location, industry and app version,
 * and caches each parsed advertisement as JSON in shared preferences. It then reports the list
 * through the inherited callback under GET_OPERATIONS_CONFIG. From construction until destroy it
 * also listens for OPEN_OPERATIONS_NATIVE_VIEW_NOTIFY and forwards that notification's command
 * through the same callback. The static forNativeActivity maps a push key to a native view key by
 * substring matching.
 */
package air.com.wuba.bangbang.common.proxy;

import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.imservice.IMLocaltionService;
import air.com.wuba.bangbang.common.model.newnotify.INotify;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.model.newnotify.NotifyEntity;
import air.com.wuba.bangbang.common.utils.AndroidUtil;
import air.com.wuba.bangbang.common.utils.JsonUtils;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.utils.operations.Advertisement;
import air.com.wuba.bangbang.common.utils.operations.OperationsXmlParser;

import android.content.Context;
import android.os.Handler;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;

public class OperationsProxy extends BaseProxy implements INotify {
	public final static String GET_OPERATIONS_CONFIG = "GET_OPERATIONS_CONFIG";
	
	public static final String OPEN_OPERATIONS_NATIVE_VIEW_NOTIFY = "open_operations_native_view_notify";
	
	/**
	 * Set true at construction and at the start of each request, and set false only by onFailure,
	 * so it tells whether the latest request failed at the transport level.
	 */
	private boolean isSuccess = false;
	
	private Context mContext;

	public OperationsProxy(Handler proxyCallbackHandler, Context context) {
		// Only the handler goes to the base class; the context is kept here for preferences and
		// the version code.
		super(proxyCallbackHandler);
		mContext = context;
		
		isSuccess = true;
		
		NewNotify.getInstance().registerNotify(
				OPEN_OPERATIONS_NATIVE_VIEW_NOTIFY, this);
	}
	
	public boolean isSuccess() {
		return isSuccess;
	}
	
	public void setIsSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	/**
	 * The types are joined with commas, so ("launch", "banner") becomes "launch,banner", and the
	 * request is adjusted by industry before it is sent.
	 */
	public void getOperationsConfig(String ... typeStrs) {
		isSuccess = true;
		
		double lat = IMLocaltionService.getInstance().getmLatitude(); // 纬度
		double lon = IMLocaltionService.getInstance().getmLongtitude(); // 经度

		// With no type strings nothing is sent and no callback fires, though isSuccess has already
		// been reset to true.
		if (typeStrs.length > 0) { // 入参判断
			String paramStr;
			StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(typeStrs[0]);
			for (int i = 1; i < typeStrs.length; i++) {
				stringBuilder.append(",");
				stringBuilder.append(typeStrs[i]);
			}
			paramStr = stringBuilder.toString();
			
			int industryId = User.getInstance().getIndustryID();
			// The default applies only when the sole type is launch: {"launch"} sends
			// industryType=2, but {"launch","banner"} keeps -1.
			if(industryId == -1) { // 未选择行业时，启动广告默认按行业2请求
				if(paramStr.equals("launch")) {
					industryId = 2;
				}
			}else if(industryId == 4) { // 行业4追加导流广告类型
				// For industry 4, "banner" becomes "banner,job_guide,add_new_job_guid".
				paramStr+=",job_guide";
				paramStr += ",add_new_job_guid";
			}
			
			Logger.d(getTag(), "paramType="+ paramStr);
			
			final ProxyEntity proxyEntity = new ProxyEntity();
			proxyEntity.setAction(GET_OPERATIONS_CONFIG);
			HttpClient client = new HttpClient();
			RequestParams params = new RequestParams();
			params.add("lat", "" + lat);
			params.add("lon", "" + lon);
			params.add("os", "android");
			params.add("adtypes", paramStr);
			params.add("industryType", String.valueOf(industryId));
			params.add("version", String.valueOf(AndroidUtil.getVersionCode(mContext)));
			client.get("http://web.service.example/misc/operatenewzp/getoperatezp", params , new HttpResponse() {
				@Override
				public void onSuccess(int responseCode, Header[] headers, byte[] data) {
					// Decoded with the platform default charset, unlike the UTF-8 decoding in
					// LeaveMessageProxy.
					String OperationsData = new String(data);
					if (!StringUtils.isNullOrEmpty(OperationsData)) {
						Logger.d(mTag, "运营活动：" + OperationsData);
					}
					OperationsXmlParser parser = new OperationsXmlParser();
					ArrayList<Advertisement> advertisements = parser.parse(OperationsData);
					
					if(advertisements != null && advertisements.size() > 0) {
						for(Advertisement advertisement : advertisements) {
							// The key uses the user's stored industry ID, not the adjusted value
							// that was sent, so a launch-only request made with industry -1 stores
							// its ads under keys ending in -1, not 2.
							String key = "operations_config_key"
									+ advertisement.getType() + User.getInstance().getIndustryID();
							String advertisementStr = JsonUtils.makeDataToJson(advertisement);
							SharedPreferencesUtil.getInstance(mContext).setString(key, advertisementStr);
						}

						// errorCode 0 is set only when at least one advertisement parsed; the data
						// is passed on even when it is null or empty.
						proxyEntity.setErrorCode(0);
					}
					 
					proxyEntity.setData(advertisements);
					callback(proxyEntity);
				}
				@Override
				public void onFailure(int arg0, Header[] arg1, byte[] arg2,
						Throwable arg3) {
					isSuccess = false;
					
					proxyEntity.setData(null);
					// Failures carry null data and error code 800001 under the same action as
					// success.
					proxyEntity.setErrorCode(800001);
					callback(proxyEntity);
				}
			});
		} 
	}
	
	/**
	 * 判断推送key是否对应原生界面
	 * 
	 * @param pushKey
	 * @return 对应原生页面key
	 */
	public static String forNativeActivity(String pushKey) {
		String key = null;
		
		// Keys that StringUtils.isNotEmpty rejects give null, as do keys that match none of the
		// names. The checks run in order and the first contained name wins, so a key that contains
		// two names maps to the earlier one.
		if (!StringUtils.isNotEmpty(pushKey)) {
			key = null;
		} else if (pushKey.contains("house_cpc_list_view")) {
			key = "house_cpc_list_view";
		} else if (pushKey.contains("life_cpc_list_view")) {
			key = "life_cpc_list_view";
		} else if (pushKey.contains("house_advt_list_view")) {
			key = "house_advt_list_view";
		} else if (pushKey.contains("life_advt_list_view")) {
			key = "life_advt_list_view";
		} else if(pushKey.contains("house_top_list_view")) {
			key = "house_top_list_view";
		} else if(pushKey.contains("life_top_list_view")) {
			key = "life_top_list_view";
		}  else if(pushKey.contains("car_publish_view")) {
			key = "car_publish_view";
		} else if(pushKey.contains("house_publish_view")) {
			key = "house_publish_view";
		} else if(pushKey.contains("life_publish_view")) {
			key = "life_publish_view";
		} else if(pushKey.contains("house_source_manage_view")) {
			key = "house_source_manage_view";
		} else if(pushKey.contains("house_vip_esf_view")) {
			key = "house_vip_esf_view";
		} else if(pushKey.contains("house_vip_zf_view")) {
			key = "house_vip_zf_view";
		} else if(pushKey.contains("house_vip_xzl_view")) {
			key = "house_vip_xzl_view";
		} else if(pushKey.contains("house_vip_sp_view")) {
			key = "house_vip_sp_view";
		} else if(pushKey.contains("house_vip_cf_view")) {
			key = "house_vip_cf_view";
		} else if(pushKey.contains("car_source_manage_view")) {
			key = "car_source_manage_view";
		} else if(pushKey.contains("life_unvip_info_list_view")) {
			key = "life_unvip_info_list_view";
		} else if(pushKey.contains("life_vip_info_list_view")) {
			key = "life_vip_info_list_view";
		}
		
		return key;
	}

	@Override
	public void notifyCallback(NotifyEntity entity) {
		// The notification's command becomes the data of a callback tagged with the notification
		// name.
		ProxyEntity proxyEntity = new ProxyEntity(OPEN_OPERATIONS_NATIVE_VIEW_NOTIFY);
		proxyEntity.setData(entity.getCmd());
		callback(proxyEntity);
	}
	

	@Override
	public void destroy() {
		super.destroy();

		// Undoes the registration made in the constructor, after which notifications no longer
		// reach this proxy.
		NewNotify.getInstance().removeNotify(OPEN_OPERATIONS_NATIVE_VIEW_NOTIFY, this);
	}

}
