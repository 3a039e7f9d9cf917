/*
 * Holds a phone number and a flag string saying whether the full number may be shown. parse builds
 * it from a JSON reply.
 */
package air.com.wuba.bangbang.job.model.vo;

import java.io.Serializable;

import org.json.JSONObject;

public class JobGetPhoneVo implements Serializable {
	/**
	 * 是否可以显示完整号码
	 */
	public String canPreview = "";
	/**
	 * 电话号码
	 */
	public String phoneNumber = "";

	/**
	 * 解析
	 */
	public static JobGetPhoneVo parse(JSONObject jsonobject) {
		// Each key is copied only when present, so a missing key leaves an empty string. The catch
		// takes any Exception, so a null argument also returns an object with both fields empty
		// instead of throwing.
		JobGetPhoneVo data = new JobGetPhoneVo();
		try {
			if (jsonobject.has("canPreview")) {
				data.canPreview = jsonobject.getString("canPreview");
			}
			if (jsonobject.has("phoneNumber")) {
				data.phoneNumber = jsonobject.getString("phoneNumber");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}
}
