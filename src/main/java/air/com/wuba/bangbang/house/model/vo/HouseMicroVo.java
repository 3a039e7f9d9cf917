/*
 * Compact listing summary with public fields, filled either from a bare URL or from a server JSON
 * object by parseRespJsonObj.
 */
package air.com.wuba.bangbang.house.model.vo;

import java.io.Serializable;

import org.json.JSONObject;

public class HouseMicroVo implements Serializable {

	public long mPostInfoId;
	public String mPrice;
	public long mPublishTime;
	public int mState;
	public String mPostTitle;
	public String mVillageName;
	public String mUrl;
	public int mCateId;
	public String mCateName;

	public HouseMicroVo() {
	}

	public HouseMicroVo(String url) {
		mUrl = url;
	}

	/**
	 * 解析服务器返回数据
	 * @param microHouseJson
	 */
	public void parseRespJsonObj(JSONObject microHouseJson) {
		// The opt reads never throw for absent keys: a missing string becomes "" and a missing
		// number 0, overwriting earlier values, including a URL given to the constructor. A null
		// argument throws NullPointerException.
		mPrice = microHouseJson.optString("price");
		mPublishTime = microHouseJson.optLong("publishTime");
		mState = microHouseJson.optInt("state");
		mPostTitle = microHouseJson.optString("postTitle");
		mVillageName = microHouseJson.optString("villageName");
		mUrl = microHouseJson.optString("url");
		mCateId = microHouseJson.optInt("cateId");
		mCateName = microHouseJson.optString("cateName");
		mPostInfoId = microHouseJson.optLong("postInfoId");
	}
}
