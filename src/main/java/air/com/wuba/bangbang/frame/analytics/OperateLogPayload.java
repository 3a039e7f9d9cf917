/*
 * Gathers the fields of one logged user operation and turns them into a JSONObject for upload.
 * toJson merges the constructor values with device details read from DeviceInfo at call time and
 * with role data from the User singleton, so the same payload can yield different JSON on later
 * calls.
 */
package air.com.wuba.bangbang.frame.analytics;

import air.com.wuba.bangbang.frame.bean.User;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class OperateLogPayload {

	private String appVersion;
	private String objId = "";
	private String deviceID;
	private String deviceModel;

	private String operateDate;
	private String operateType;
	private String deviceBrand;
	private String userName;
	private String stayTime;
	private String deviceOSVersion;
	private String productLine;

	private Context context;

	private String isAgency;

	/**
	 * These defaults only survive the one-argument constructor; the full constructor overwrites
	 * them, even with null.
	 */
	private String jobLevel = "x";
	private String city;

	private JSONObject json;

	public OperateLogPayload(Context context) {
		this.context = context;
	}

	public OperateLogPayload(Context context, String operateType,
			String stayTime, String objId, String userName,
			String productLine, String city, String jobLevel, String isAgency) {
		this.context = context;
		this.operateType = operateType;
		this.stayTime = stayTime;
		this.objId = objId;
		this.userName = userName;
		this.productLine = productLine;
		this.city = city;
		this.jobLevel = jobLevel;
		this.isAgency = isAgency;
	}

	/**
	 * Each call builds a fresh object and stores it in json, replacing any earlier one.
	 */
	public JSONObject toJson() {
		User user = User.getInstance();
		try {
			json = new JSONObject();
			json.put("appVersion", DeviceInfo.getAppVersion(context));
			json.put("deviceBrand", DeviceInfo.getDeviceBrand());
			json.put("deviceID", DeviceInfo.getDeviceId(context));
			json.put("deviceModel", DeviceInfo.getDeviceModel());
			json.put("deviceOSVersion", DeviceInfo.getDeviceOsVersion());
			// Android's JSONObject.put removes the key when the value is null, so null fields such
			// as isAgency are left out of the JSON rather than written as null.
			json.put("isAgency", isAgency);
			json.put("objId", objId);
			json.put("os", "android");
			json.put("operateDate", DeviceInfo.getOperateDate());
			json.put("operateType", this.operateType);
			json.put("productLine", productLine);
			json.put("stayTime", stayTime);
			json.put("userName", userName);
			json.put("city", city);
			json.put("jobLevel", jobLevel);
			json.put("role", user.getRole());
			json.put("roleType", user.getRoleType());
			json.put("open", user.getOpen());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
