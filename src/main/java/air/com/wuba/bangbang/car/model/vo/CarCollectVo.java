/*
 * Converts one listing JSON object into a compact serializable summary through the static parse
 * method, normalizing the picture URL and price text and building a combined base-info line. parse
 * reads each key only if present, then derives mBaseInfo from the mileage, registration and
 * emission fields it has just set, so those steps must come first. getTimeString turns the posting
 * timestamp into a relative time label stored as mPostDate.
 */
package air.com.wuba.bangbang.car.model.vo;

import air.com.wuba.bangbang.common.utils.DateUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class CarCollectVo implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String mTitle;
	private String mPostDate;
	private String mEffluentStandard;
	private String mMileage;
	
	private String mInfoId;
	private boolean mIsBusiness; // 是商家还是个人
	private String mRegistrationTime;//上牌时间
	/**
	 * Starts empty rather than null, so a listing without a usable "MinPrice" yields an empty
	 * price string.
	 */
	private String mPrice = "";
	
	private boolean mAdjustPrice = false;
	/**
	 * Built by parse from mileage, registration year and emission standard joined with "/".
	 */
	private String mBaseInfo;
	
	private String mPic;
	private String mUid; //用户id

	public void setMileage(String mil) {
		mMileage = mil;
	}

	public String getMileage() {
		return mMileage;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setPostDate(String postDate) {
		mPostDate = postDate;
	}

	public String getPostDate() {
		return mPostDate;
	}

	public void setEffluentStandard(String effluentStandard) {
		mEffluentStandard = effluentStandard;
	}

	public String getEffluentStandard() {
		return mEffluentStandard;
	}

	public void setInfoId(String infoId) {
		mInfoId = infoId;
	}

	public String getInfoId() {
		return mInfoId;
	}
	
	public void setPic(String pic) {
		mPic = pic;
	}
	
	public String getPic() {
		return mPic;
	}

	public void setIsBusiness(boolean boo) {
		mIsBusiness = boo;
	}

	public boolean getIsBusiness() {
		return mIsBusiness;
	}

	public void setRegistrationTime(String registrationTime) {
		mRegistrationTime = registrationTime;
	}

	public String getRegistrationTime() {
		return mRegistrationTime;
	}

	public void setPrice(String price) {
		mPrice = price;
	}

	public String getPrice() {
		return mPrice;
	}

	public void setBaseInfo(String baseInfo) {
		mBaseInfo = baseInfo;
	}

	public String getBaseInfo() {
		return mBaseInfo;
	}
    
	public void setUid(String uid){
		mUid = uid;
	}
	
	public String getUid(){
		return mUid;
	}
	
	public void setAdjustPrice(boolean adjustPrice) {
		mAdjustPrice = adjustPrice;
	}

	public boolean getAdjustPrice() {
		return mAdjustPrice;
	}
	
	/**
	 * On a JSONException the error is logged and the partly filled result is returned; keys not
	 * yet reached keep their defaults.
	 */
	public static CarCollectVo parse(JSONObject value) {
		CarCollectVo result = new CarCollectVo();

		try {
			
			if (value.has("userid")) {
				result.setUid(value.getString("userid"));
			}
			if (value.has("infoid")) {
				result.setInfoId(value.getString("infoid"));
			}

			if (value.has("title")) {
				result.setTitle(value.getString("title"));
			}

			// The picture path is switched to the "/tiny/" size and prefixed with a fixed host; an
			// empty path leaves mPic null.
			if (value.has("pic")) {
				String url = value.getString("pic");
				if (!StringUtils.isNullOrEmpty(url)) {
					url = url.replace("/small/", "/tiny/");
					url = url.replace("/big/", "/tiny/");
					url = "http://pic.example" + url;
					result.setPic(url);
				}
			}
			
			if (value.has("isBiz")) {
				if (value.getString("isBiz").equals("true")) {
					result.setIsBusiness(true);
				} else {
					result.setIsBusiness(false);
				}
			}

			// Numeric prices get the "万" unit appended, e.g. "8.5" becomes "8.5万", while "面议" is
			// kept as is.
			if (value.has("MinPrice") && !StringUtils.isNullOrEmpty(value.getString("MinPrice"))) {
				if (value.getString("MinPrice").equals("面议")) {
					result.setPrice(value.getString("MinPrice"));
				} else {
					result.setPrice(value.getString("MinPrice") + "万");
				}
			}

			if (value.has("zxjgxgsj")) {
				if (value.getString("zxjgxgsj").equals("true")) {
					result.setAdjustPrice(true);
				} else {
					result.setAdjustPrice(false);
				}
			}

			if (value.has("rundistance")) {
				result.setMileage(value.getString("rundistance") + "万公里");
			}
			
			if (value.has("shangpainianyue")) {
				result.setRegistrationTime(value.getString("shangpainianyue") + "年");
			}

			if (value.has("paifangbiaozhun")) {
				result.setEffluentStandard(value.getString("paifangbiaozhun"));
			}

			if (value.has("postdate")) {
				result.setPostDate(getTimeString(value.getLong("postdate")));
			}

			// Example: mileage "3" and year "2015" with no emission standard give "3万公里/2015年";
			// each part is appended only when it is non-empty.
			if (!StringUtils.isNullOrEmpty(result.getMileage())) {
				result.setBaseInfo(result.getMileage());
			}

			if (!StringUtils.isNullOrEmpty(result.getRegistrationTime())) {
				if (!StringUtils.isNullOrEmpty(result.getBaseInfo())) {
					result.setBaseInfo(result.getBaseInfo() + "/" + result.getRegistrationTime());
				} else {
					result.setBaseInfo(result.getRegistrationTime());
				}
			}

			if (!StringUtils.isNullOrEmpty(result.getEffluentStandard())) {
				if (!StringUtils.isNullOrEmpty(result.getBaseInfo())) {
					result.setBaseInfo(result.getBaseInfo() + "/" + result.getEffluentStandard());
				} else {
					result.setBaseInfo(result.getEffluentStandard());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.d("CarCollectVo", "解析出错！");
		}

		return result;
	}
	
	/**
	 * Buckets the time elapsed since the given millisecond timestamp: under 1 second "刚刚", then
	 * seconds, minutes, and hours below 24, "昨天" for 24 to 47 hours, "前天" for 48 to 72 hours, and
	 * an absolute date beyond that. Example: 90 minutes ago gives t0 = 5400, t1 = 90 and t2 = 1,
	 * so the result is "1小时". A timestamp in the future gives a negative offset and also yields
	 * "刚刚".
	 */
	public static String getTimeString(Long time) {
		Long nowTime = System.currentTimeMillis();
		Long offsetTime = nowTime - time;
		int t0 = Integer.parseInt(String.valueOf((offsetTime / 1000)));
		int t1 = Integer.parseInt(String.valueOf((offsetTime / (1000 * 60))));
		int t2 = Integer.parseInt(String.valueOf((offsetTime / (1000 * 60 * 60))));
		String timeStr;
		if (t0 < 1) {
			timeStr = "刚刚";
		} else if (t0 < 60){
			timeStr = t0 + "秒";
		} else if (t1 < 60) {
			timeStr = t1 + "分钟";
		} else if (t2 < 24) {
			timeStr = t2 + "小时";
		} else if (t2 < 48 && t2 >= 24){
			timeStr = "昨天";
		} else if (t2 >= 48 && t2 <= 72) {
			timeStr = "前天";
		} else {
			timeStr = DateUtil.formatConversationDate(time);
		}
		return timeStr;
	}
	
}
