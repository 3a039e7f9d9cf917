/*
 * Carries a company profile for job posting. It is filled field by field, or from a server JSON
 * object by the second constructor. Parsing copies flat keys into the string and int fields, then
 * builds a JobAreaVo from the city, district and business-area values and coordinates. Parsing
 * also writes the companyper value into the shared User singleton's job user info. The nested
 * ShopType holds integer shop-kind codes.
 */
package air.com.wuba.bangbang.job.model.vo;

import air.com.wuba.bangbang.common.model.bean.user.JobUserInfo;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class JobCompanyInfoVo {
	public String name = "";// 公司名称
	public String industry = "";// 行业
	public String industryid = "";// 行业id
	public String property = "";// 公司类型
	public String propertyid = "";// 公司类型id
	public String size = "";// 公司规模
	public String sizeid = "";// 公司规模id
	public int typeid;// 企业认证
	public String welfare = "";// 福利待遇
	public String welfareid = "";// 福利待遇id
	public String type;// 店铺类型
	public JobAreaVo area;// 公司位置
	public String address = "";// 详细地址
	public String cityname = "";
	public String localname = "";
	public String sqname = "";
	public int cityid;
	public int plocalid;
	public int sqid;
	public int identical;// 0待更新代审过，1、需要更新

	public String summary = "";// 公司简介

	// 发布工作时，填写的手机号码
	public String phone;

	// 发布工作时，填写的联系人名字
	public String contact;

	public String latitude;
	public String longitude;
	public String urls;
	public String syncWelfare = "0";
	public boolean mWelfareChanged = false;

	public JobCompanyInfoVo() {

	}

	/**
	 * 构造方法
	 */
	public JobCompanyInfoVo(JSONObject json) {
		// A null object leaves every field at its declared default, and area stays null.
		if (null == json) {
			return;
		}
		// getString and getInt throw JSONException for a missing key, and the single catch below
		// ends parsing there. Fields read earlier keep their values and later ones keep their
		// defaults. For example, a missing phone key leaves type, summary, area, typeid, welfare
		// and urls unset, and the User update is skipped.
		try {

			// optString gives an empty string for a missing address instead of ending parsing.
			this.address = json.optString("address");
			this.cityid = json.getInt("cityid");
			this.cityname = json.getString("cityname");
			this.industry = json.getString("industry");
			this.industryid = json.getString("industryid");
			this.latitude = json.getString("latitude");
			this.localname = json.getString("localname");
			this.longitude = json.getString("longitude");
			// The company name comes from the companyName key.
			this.name = json.getString("companyName");
			this.plocalid = json.getInt("plocalid");
			this.property = json.getString("property");
			this.propertyid = json.getString("propertyid");
			this.size = json.getString("size");
			this.sizeid = json.getString("sizeid");
			this.sqid = json.getInt("sqid");
			this.sqname = json.getString("sqname");
			this.contact = json.getString("contact");
			this.phone = json.getString("phone");
			// Falls back to a fixed label when the type key is absent.
			this.type = json.optString("type", "其他行业");
			// Summary stays empty when the key is absent.
			if(json.has("summary")){
				this.summary = json.getString("summary");
			}

			// The area object is created whenever parsing reaches this point, even with an empty
			// city name. In that case only its address is filled.
			this.area = new JobAreaVo();
			if (!this.cityname.equals("")) {
				this.area.cityId = this.cityid;
				this.area.cityName = this.cityname;
				this.area.dispLocalName = this.localname;
				this.area.dispLocalId = this.plocalid;
				this.area.bussName = this.sqname;
				this.area.bussId = this.sqid;
				// A non-numeric string here leaves the remaining coordinates at their defaults.
				try {
					if (StringUtils.isNotBlank(this.latitude) && StringUtils.isNotEmpty(this.latitude)) {
						this.area.latitude = Double.valueOf(this.latitude);
					}
					if (StringUtils.isNotBlank(this.longitude) && StringUtils.isNotEmpty(this.longitude)) {
						this.area.longitude = Double.valueOf(this.longitude);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			this.area.address = this.address;

			// typeid arrives as a string, and a non-numeric value leaves typeid at its default.
			try {
				this.typeid = Integer.parseInt(json.getString("typeid"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			this.welfare = json.getString("welfare");
			this.welfareid = json.getString("welfareid");

			// 照片url数组(多张照片逗号分隔，若没有照片则为空)
			this.urls = json.optString("urls", "");
			
			// Copies companyper, defaulting to "0", into the global job user info and stores it
			// back. Nothing happens when that info is null.
			JobUserInfo jobUser=  User.getInstance().getJobUserInfo();
			if(jobUser!=null){
				jobUser.setCompanyper(json.optString("companyper", "0"));
				User.getInstance().setJobUserInfo(jobUser);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Integer codes for shop kinds: OTHER is 0 and the rest run from 1 to 9.
	 */
	public class ShopType {

		public static final int jsf = 7;

		public static final int jz = 8;

		public static final int jb = 5;

		/** ktv：ktv店铺 */
		public static final int ktv = 6;

		public static final int jd = 4;

		public static final int mr = 3;

		/** cs:超市店铺 */
		public static final int cs = 2;

		/** cg:餐馆店铺 */
		public static final int cg = 1;

		/** wd:微店店铺 */
		public static final int wd = 9;

		/** other:其他 */
		public static final int OTHER = 0;
	}
}
