/*
 * Collects the filter conditions for a car query: region names and ids, type, brand and series, a
 * year range, a price range, and sort and identity values. Most members are direct getters and
 * setters. getYear and getPrice each join a start and end pair into one request value. The two
 * section ints record which year or price choice is selected and hold -1 until set.
 */
package air.com.wuba.bangbang.car.model.vo;

import java.io.Serializable;

/**
 * <p>
 * 描述：请求的一些发布的车的基本条件数据
 * 
 *
 */
public class CarRequestCollectDataVo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 城市id
	 */
	private String mCityIds;
	/**
	 * 城市区域
	 */
	private String mAreaName;
	/**
	 * 省份名称
	 */
	private String mProvinceName;
	/**
	 * 城市名称
	 */
	private String mCityName;
	/**
	 * 车源的类型
	 */
	private String mTypeName;

	/** 车源的类型品牌的名字 */
	private String mBrandName;
	/** 车源的系列Name */
	private String mLineName;
	/** 车源的品牌id */
	private String mBrandVid;
	/** 车源的系列id */
	private String mLineVid;
	/** 开始年份 */
	private String mStartYear;
	/** 结束年份 */
	private String mEndYear;
	/** 年限选择的标识 ，方便map获取数据的标识 */
	private int mYearSection = -1;
	/** 车源推广排序信息 */
	private String mSort;
	/** 车源精准广告 */
	private String mIdentity;
	/** 精准价格选择标识 */
	private int mPriceSection = -1;
	/** 价格开始值 */
	private String mStartPrice;
	/** 价格结束值 */
	private String mEndPrice;

	public void setCityIds(String str) {
		mCityIds = str;
	}

	public String getCityIds() {
		return mCityIds;
	}

	public void setAreaName(String str) {
		this.mAreaName = str;
	}

	public String getAreaName() {
		return mAreaName;
	}

	public void setProvinceName(String str) {
		this.mProvinceName = str;
	}

	public String getProvinceName() {
		return mProvinceName;
	}

	public void setCityName(String str) {
		this.mCityName = str;
	}

	public String getCityName() {
		return mCityName;
	}

	public void setTypeName(String str) {
		this.mTypeName = str;
	}

	public String getTypeName() {
		return mTypeName;
	}

	/**
	 * Brand and series ids are stored separately from their names, and nothing here keeps an id
	 * consistent with its name.
	 */
	public void setBrandVid(String str) {
		this.mBrandVid = str;
	}

	public String getBrandVid() {
		return mBrandVid;
	}

	public void setLineVid(String str) {
		this.mLineVid = str;
	}

	public String getLineVid() {
		return mLineVid;
	}

	public void setStartYear(String str) {
		this.mStartYear = str;
	}

	public String getStartYear() {
		return mStartYear;
	}

	public void setEndYear(String str) {
		this.mEndYear = str;
	}

	public String getEndYear() {
		return mEndYear;
	}

	/**
	 * Returns null when either bound is null, "不限" when either bound is an empty string, and
	 * otherwise "start_end". Example: start "2010" and end "2015" give "2010_2015". The null test
	 * comes first, so an empty start with a null end still yields null.
	 */
	public String getYear() {
		String strYear = null;
		if (null != mStartYear && null != mEndYear) {
			if (mStartYear.equals("") || mEndYear.equals("")) {
				strYear = "不限";
			} else
				strYear = mStartYear + "_" + mEndYear;
		}
		return strYear;
	}

	/**
	 * Stored as given; the field keeps -1 until this setter is called.
	 */
	public void setYearSection(int value) {
		this.mYearSection = value;
	}

	public int getYearSection() {
		return mYearSection;
	}

	public void setSort(String sort) {
		this.mSort = sort;
	}

	public String getSort() {
		return mSort;
	}

	public void setIdentity(String identity) {
		this.mIdentity = identity;
	}

	public String getIdentity() {
		return mIdentity;
	}

	public void setStartPrice(String str) {
		this.mStartPrice = str;
	}

	public String getStartPrice() {
		return mStartPrice;
	}

	public void setEndPrice(String str) {
		this.mEndPrice = str;
	}

	public String getEndPrice() {
		return mEndPrice;
	}

	public void setPriceSection(int value) {
		this.mPriceSection = value;
	}

	public int getPriceSection() {
		return mPriceSection;
	}

	/**
	 * Follows the same rule as getYear for the price bounds: "5" and "10" give "5_10", an empty
	 * bound gives "不限", and a null bound gives null.
	 */
	public String getPrice() {
		String strPrice = null;
		if (null != mStartPrice && null != mEndPrice) {
			if (mStartPrice.equals("") || mEndPrice.equals("")) {
				strPrice = "不限";
			} else
				strPrice = mStartPrice + "_" + mEndPrice;
		}

		return strPrice;
	}

	public String getBrandName() {
		return mBrandName;
	}

	public void setBrandName(String brandName) {
		this.mBrandName = brandName;
	}

	public String getLineName() {
		return mLineName;
	}

	public void setLineName(String mineName) {
		this.mLineName = mineName;
	}
}
