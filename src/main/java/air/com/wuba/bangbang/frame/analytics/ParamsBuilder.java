/*
 * Adds the current user's tokens and device details to the caller's own map, then copies the map
 * into a JSONObject that becomes one error or seller log entry.
 */
package air.com.wuba.bangbang.frame.analytics;

import air.com.wuba.bangbang.frame.bean.User;

import android.content.Context;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamsBuilder {
	public static JSONObject buildCommonParams(Context context,
			Map<String, String> params) {

		User user = User.getInstance();
		// The login source decides the tokens. "user_ganji" fills sscode and gjIMToken,
		// "user_wuba" fills userPPU, IMToken, role and roleType, and all other fields get empty
		// strings. Caller keys with the same names are overwritten.
		params.put("sscode", user.getmUserFrom().equals("user_ganji") ? user
				.getmPPU() : "");
		params.put("gjIMToken",
				user.getmUserFrom().equals("user_ganji") ? user
						.getImToken() : "");
		params.put("userPPU", user.getmUserFrom().equals("user_wuba") ? user
				.getmPPU() : "");
		params.put("IMToken", user.getmUserFrom().equals("user_wuba") ? user
				.getImToken() : "");
		params.put("deviceBrand", DeviceInfo.getDeviceBrand());
		params.put("appVersion", DeviceInfo.getAppVersion(context));
		params.put("deviceOSVersion", DeviceInfo.getDeviceOsVersion());
		params.put("username", user.getmUserName());
		params.put("userId", String.valueOf(user.getmUid()));
		params.put("appVersion", DeviceInfo.getAppVersion(context));
		params.put("deviceId", DeviceInfo.getDeviceId(context));
		params.put("deviceModel", DeviceInfo.getDeviceModel());
		params.put("deviceOS", "android");
		params.put("role", user.getmUserFrom().equals("user_wuba") ? user
				.getRole() : "");
		params.put("roleType", user.getmUserFrom().equals("user_wuba") ? user
				.getRoleType() : "");

		JSONObject json = new JSONObject();
		try {
			// Each outer pass puts the same entries again, and put replaces by key, so the JSON
			// matches a single copy of the map.
			for (int i = 0; i < params.size(); i++) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					json.put(entry.getKey(), entry.getValue());
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json;
	}
}
