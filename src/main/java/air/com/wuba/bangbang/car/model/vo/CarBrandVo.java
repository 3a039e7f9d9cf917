/*
 * Brand name, id and Vid, filled from a JSON object by parse.
 */
package air.com.wuba.bangbang.car.model.vo;

import air.com.wuba.bangbang.common.utils.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class CarBrandVo {
	private String mBrandName;
	private String mBrandId;
	private String mBrandVid;

	public void setBrandName(String brandName) {
		this.mBrandName = brandName;
	}

	public String getBrandName() {
		return mBrandName;
	}

	public void setBrandId(String brandId) {
		this.mBrandId = brandId;
	}

	public String getBrandId() {
		return mBrandId;
	}

	public void setBrandVid(String brandVid) {
		this.mBrandVid = brandVid;
	}

	public String getBrandVid() {
		return mBrandVid;
	}

	/**
	 * Reads the "text", "I" and "V" keys into name, id and Vid, and leaves the field null for any
	 * missing key. For example, {"text":"A","V":"7"} gives name "A", id null and Vid "7". Always
	 * returns an object. A JSONException is caught and logged, and the fields set before it are
	 * kept.
	 */
	public static CarBrandVo parse(JSONObject jsonObject) {
		CarBrandVo mCarBrandVo = new CarBrandVo();
		try {
			if (jsonObject.has("text")) {
				mCarBrandVo.setBrandName(jsonObject.getString("text"));
			}
			if (jsonObject.has("I")) {
				mCarBrandVo.setBrandId(jsonObject.getString("I"));
			}
			if (jsonObject.has("V")) {
				mCarBrandVo.setBrandVid(jsonObject.getString("V"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.d("CarBrandVo", "解析出错！");
		}
		return mCarBrandVo;

	}
}
