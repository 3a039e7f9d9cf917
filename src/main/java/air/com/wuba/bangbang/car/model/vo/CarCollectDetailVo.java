/*
 * Turns one vehicle-listing JSON object into a serializable detail record through the static parse
 * method, filling display strings with placeholder text where keys are missing. Besides the plain
 * fields, parse merges price records and refresh records into one timeline of ChangedObject
 * entries and sorts it newest first with ChangedObjectComparator. It then walks the timeline from
 * oldest to newest to normalize prices, carry prices forward onto refreshes and mark the first and
 * last entries. The setters and getters only store and return fields; mUpdateTime and mUpdateDate
 * are derived from the timeline only inside parse.
 */
package air.com.wuba.bangbang.car.model.vo;

import air.com.wuba.bangbang.common.model.config.Config;
import air.com.wuba.bangbang.common.utils.DateUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarCollectDetailVo implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private ArrayList<String> mPhotoUrl = new ArrayList<String>();//图片url
	private String mCarInfo;//品牌车系车型
	private String mPrice;//价格
	private String mGuidePrice;//新车指导价
	private String mLicensePlateDate;//上牌年月
	private String mMileage;//行驶里程
	private String mEffluentStandard;//排放标准
	private String mPublishDate;
	/**
	 * Set by parse to the formatted time of the newest timeline entry.
	 */
	private String mUpdateDate;
	/**
	 * Set by parse to the number of entries in mHistoryArr, counting the publish entry.
	 */
	private int mUpdateTime;
	/**
	 * Filled from the "phoneUrl" key.
	 */
	private String mMUrl;
	
	private String mBasicData;//排量 变速箱 颜色
	private String mAnnualSurveyDate;//年审到期
	private String mInsuranceDate;//交强险到期
	private String mBusinessInsuranceDate;//商业险到期
	private String mAccident;//是否有重大事故
	private String mMaintain;//保养
	
	private String mOwnerDescription;//车主自述
	private String mOwnerName;//车主名字
	private String mOwnerStyle;//个人 商家
	private String mPhoneNumber;//联系电话
	
	/**
	 * Refresh records from the "refresh" array; each carries price "0", which later marks it as a
	 * refresh and makes it inherit the price of the entry before it.
	 */
	private ArrayList<PriceObject> mRefreshArr = new ArrayList<PriceObject>();
	/**
	 * Price records from the "tjjl" array, each holding the posted price and its millisecond
	 * timestamp.
	 */
	private ArrayList<PriceObject> mPriceArr = new ArrayList<PriceObject>();
	/**
	 * True when "tjjl" holds more than one price record; stays false when the key is absent.
	 */
	private boolean mChangedPrice;
	
	private ArrayList<ChangedObject> mHistoryArr = new ArrayList<ChangedObject>(); //改价历史记录
	
	/**
	 * One timeline entry for display; parse fills its fields directly, and after sorting mIsFirst
	 * marks the newest entry and mIsLast the oldest.
	 */
	public static class ChangedObject implements Serializable{
		private static final long serialVersionUID = 1L;
		private String mState; //发布 改价 刷新
		private long mMSec;  //毫秒 因为排序要按毫秒来 排
		private String mTime; // 转换成 y-m-d 这种格式
		private String mPrice; // 可能是 面议 也可能是 具体的价格 万元
		private boolean mIsFirst;
		private boolean mIsLast;
		
		public void setState(String state){
			mState = state;
		}
		
		public String getState(){
			return mState;
		}
		
		public void setMSec(long mSec){
			mMSec = mSec;
		}
		
		public long getMSec(){
			return mMSec;
		}
		
		public void setTime(String time){
			mTime = time;
		}
		
		public String getTime(){
			return mTime;
		}
		
		public void setPrice(String price){
			mPrice = price;
		}
		
		public String getPrice(){
			return mPrice;
		}
		
		public void setIsFirst(boolean isFirst){
			mIsFirst = isFirst;
		}
		
		public boolean getIsFirst(){
			return mIsFirst;
		}
		
		public void setIsLast(boolean isLast){
			mIsLast = isLast;
		}
		
		public boolean getIsLast(){
			return mIsLast;
		}
	}
	
	public void setPhotoUrl (ArrayList<String> photoUrl){
		mPhotoUrl = photoUrl;
	}
	
	public ArrayList<String> getPhotoUrl(){
		return mPhotoUrl;
	}
	
	public void setCarInfo(String carInfo){
		mCarInfo = carInfo;
	}
	public String getCarInfo(){
		return mCarInfo;
	}
	public void setPrice(String price){
		mPrice = price;
	}
	public String getPrice(){
		return mPrice;
	}
	public void setLicensePlateDate(String licensePlateDate){
		mLicensePlateDate = licensePlateDate;
	}
	public String getLicensePlateDate(){
		return mLicensePlateDate;
	}
	public void setMileage(String mileage){
		mMileage = mileage;
	}
	public String getMileage(){
		return mMileage;
	}
	public void setEffluentStandard(String effluentStandard){
		mEffluentStandard = effluentStandard;
	}
	public String getEffluentStandard(){
		return mEffluentStandard;
	}
	public void setUpdateDate(String updateDate){
		mUpdateDate = updateDate;
	}
	public String getUpdateDate(){
		return mUpdateDate;
	}
	public void setBasicData(String basicData){
		mBasicData = basicData;
	}
	public String getBasicData(){
		return mBasicData;
	}
	public void setAnnualSurveyDate(String annualSurveyDate){
		mAnnualSurveyDate = annualSurveyDate;
	}
	public String getAnnualSurveyDate(){
		return mAnnualSurveyDate;
	}
	public void setInsuranceDate(String insuranceDate){
		mInsuranceDate = insuranceDate;
	}
	public String getInsuranceDate(){
		return mInsuranceDate;
	}
	public void setBusinessInsuranceDate(String businessInsuranceDate){
		mBusinessInsuranceDate  = businessInsuranceDate;
	}
	public String getBusinessInsuranceDate(){
		return mBusinessInsuranceDate;
	}
	public void setAccident(String accident){
		mAccident = accident;
	}
	public String getAccident(){
		return mAccident;
	}
	public void setMaintain(String maintain){
		mMaintain = maintain;
	}
	public String getMaintain(){
		return mMaintain;
	}
	
	public void setOwnerDescription(String ownerDescription){
		mOwnerDescription = ownerDescription;
	}
	public String getOwnerDescription(){
		return mOwnerDescription;
	}
	public void setOwnerName(String ownerName){
		mOwnerName = ownerName;
	}
	public String getOwnerName(){
		return mOwnerName;
	}
	
	public void setOwnerStyle(String ownerStyle){
		mOwnerStyle = ownerStyle;
	}
	public String getOwnerStyle(){
		return mOwnerStyle;
	}
	
	public void setPhoneNumber(String phoneNumber){
		mPhoneNumber = phoneNumber;
	}
	public String getPhoneNumber(){
		return mPhoneNumber;
	}
	
	public void setGuidePrice(String guidePrice){
		mGuidePrice = guidePrice;
	}
	public String getGuidePrice(){
		return mGuidePrice;
	}
	
	public void setUpdateTime(int updateTime){
		mUpdateTime = updateTime;
	}
	public int getUpdateTime(){
		return mUpdateTime;
	}
	
	public void setMUrl(String mUrl){
		mMUrl = mUrl;
	}
	
	public String getMUrl(){
		return mMUrl;
	}
	
	public void setPublishDate(String publishDate){
		mPublishDate = publishDate;
	}
	public String getPublishDate(){
		return mPublishDate;
	}
	
	public void setRefreshArr(ArrayList<PriceObject> refreshArr){
		mRefreshArr = refreshArr;
	}
	
	public ArrayList<PriceObject> getRefreshArr(){
		return mRefreshArr;
	}
	
	/**
	 * Raw timeline input holding a price string and a millisecond timestamp; it has no accessors,
	 * so only code inside this class reads or writes its fields.
	 */
	public static class PriceObject implements Serializable{
		private static final long serialVersionUID = 1L;
		private String mPrice;
		private long mMSec;
	}
	
	public void setPriceArr(ArrayList<PriceObject> priceArr){
		mPriceArr = priceArr;
	}
	
	public ArrayList<PriceObject> getPriceArr(){
		return mPriceArr;
	}
	
	public void setChangedPrice(boolean changedPrice){
		mChangedPrice = changedPrice;
	}
	
	public boolean getChangedPrice(){
		return mChangedPrice;
	}
	
	public void setHistoryArr(ArrayList<ChangedObject> historyArr){
		mHistoryArr = historyArr;
	}
	
	public ArrayList<ChangedObject> getHistoryArr(){
		return mHistoryArr;
	}
	
	// 按毫秒由大到小排序
	private static class ChangedObjectComparator implements Comparator<ChangedObject>, Serializable{

		private static final long serialVersionUID = 1L;
		@Override
		public int compare(ChangedObject p1, ChangedObject p2) {
			// Compares with explicit branches rather than by subtracting, so large long timestamps
			// cannot overflow into a wrong sign; equal times return 0 and keep their order, since
			// Collections.sort is stable.
			long t1 = p1.mMSec;
			long t2 = p2.mMSec;
			if (t1 > t2) {
				return -1;
			} else if (t1 < t2) {
				return 1;
			}
			return 0;
		}
		
	}

	/**
	 * Never returns null: on a JSONException the error is logged and the partly filled object is
	 * returned, with fields not yet reached left at their defaults.
	 */
	public static CarCollectDetailVo parse(JSONObject value) {
		CarCollectDetailVo vo = new CarCollectDetailVo();
		try {
			// Each picture path is rewritten to the "/big/" size and prefixed with the download
			// server base, e.g. "/p1/small/a.jpg" becomes base + "/p1/big/a.jpg".
			if (value.has("pic")) {// 图片 
				JSONArray picArr = value.getJSONArray("pic");
				for (int i = 0;i < picArr.length(); i++) {
					String url = picArr.getString(i);
					url = url.replace("/tiny/", "/big/");
					url = url.replace("/small/", "/big/");
					url = Config.DOWNLOAD_SERVER_URL() + url;
					vo.mPhotoUrl.add(url);
				}
			}
			
			// Brand, series and model are joined with single spaces, skipping absent keys and the
			// literal text "null"; for brand "A", no series and model "B" the result is "A B", and
			// if nothing remains the placeholder is used.
			if (value.has("brand") && !value.getString("brand").equals("null")) {// brand
				vo.mCarInfo = value.getString("brand");
			}
			
			if (value.has("cxi") && !value.getString("cxi").equals("null")) {// cxi
				if (vo.mCarInfo != null) {
					vo.mCarInfo = vo.mCarInfo + " " + value.getString("cxi");
				} else {
					vo.mCarInfo = value.getString("cxi");
				}
			}
			
			if (value.has("cxing") && !value.getString("cxing").equals("null")) {// cxing
				if (vo.mCarInfo != null) {
					vo.mCarInfo = vo.mCarInfo + " " + value.getString("cxing");
				} else {
					vo.mCarInfo = value.getString("cxing");
				}
			}
			
			if (StringUtils.isNullOrEmpty(vo.mCarInfo)) {
				vo.mCarInfo = "暂无信息";
			}
			
			// Missing keys here get placeholder text instead of staying null; guide price and
			// emission standard have no fallback.
			if (value.has("price")) {
				vo.mPrice = value.getString("price");
			} else {
				vo.mPrice = "暂无信息";
			}
			
			if (value.has("gPrice")) {
				vo.mGuidePrice = value.getString("gPrice");
			}
			
			if (value.has("spsj")) {
				vo.mLicensePlateDate = value.getString("spsj");
			} else {
				vo.mLicensePlateDate = "暂无信息";
			}
			
			if (value.has("xslc")) {
				vo.mMileage = value.getString("xslc");
			} else {
				vo.mMileage = "暂无信息";
			}
			
			if (value.has("pfbz")) {
				vo.mEffluentStandard = value.getString("pfbz");
			}
			
			if (value.has("addDate")) {
				vo.mPublishDate = DateUtil.formatYYMMDD(value.getLong("addDateTs"));
			}
			
			// Displacement, gearbox and colour follow the same space-joining rule as the car info,
			// falling back to "未填写".
			if (value.has("pl") && !value.getString("pl").equals("null")) {// 排量
				vo.mBasicData = value.getString("pl");
			}
			
			if (value.has("bsx") && !value.getString("bsx").equals("null") ) {// 变速箱
				if (vo.mBasicData != null) {
					vo.mBasicData = vo.mBasicData + " " + value.getString("bsx");
				} else {
					vo.mBasicData = value.getString("bsx");
				}
			}
			
			if (value.has("ys")&& !value.getString("ys").equals("null")) {// 颜色
				if (vo.mBasicData != null) {
					vo.mBasicData = vo.mBasicData + " " + value.getString("ys");
				} else {
					vo.mBasicData = value.getString("ys");
				}
			}
			
			if (StringUtils.isNullOrEmpty(vo.mBasicData)) {
				vo.mBasicData = "未填写";
			}
			
			// For the three expiry dates an empty string also counts as missing, unlike "zdsg" and
			// "by" below, where any present value is kept as is.
			if (value.has("njdq") && !StringUtils.isNullOrEmpty(value.getString("njdq"))) {
				vo.mAnnualSurveyDate = value.getString("njdq");
			} else {
				vo.mAnnualSurveyDate = "未填写";
			}
			
			if (value.has("qxdq") && !StringUtils.isNullOrEmpty(value.getString("qxdq"))) {
				vo.mInsuranceDate = value.getString("qxdq");
			} else {
				vo.mInsuranceDate = "未填写";
			}
			
			if (value.has("syxdq") && !StringUtils.isNullOrEmpty(value.getString("syxdq"))) {
				vo.mBusinessInsuranceDate = value.getString("syxdq");
			} else {
				vo.mBusinessInsuranceDate = "未填写";
			}
			
			if (value.has("zdsg")) {
				vo.mAccident = value.getString("zdsg");
			}else {
				vo.mAccident = "未填写";
			}
			
			if (value.has("by")) {
				vo.mMaintain = value.getString("by");
			} else {
				vo.mMaintain = "未填写";
			}
			
			if (value.has("czzs")) {
				vo.mOwnerDescription = value.getString("czzs");
			}
			
			if (value.has("lxr")) {
				vo.mOwnerName = value.getString("lxr");
			}
			
			// Any value other than the exact text "true" is treated as a private seller; when the
			// key is absent mOwnerStyle stays null.
			if (value.has("isBiz")) {
				if (value.getString("isBiz").equals("true")) {
					vo.mOwnerStyle = "（商家）";
				} else {
					vo.mOwnerStyle = "（个人）";
				}
			}
			
			if (value.has("phone")) {
				vo.mPhoneNumber = value.getString("phone");
			}
			
			if (value.has("phoneUrl")) {
				vo.mMUrl = value.getString("phoneUrl");
			}
			
			
			if (value.has("refresh")) {
				JSONArray refreshArr = value.getJSONArray("refresh");
				for (int i = 0; i < refreshArr.length(); i++) {
					JSONObject objB = (JSONObject)refreshArr.get(i);
					PriceObject pObj = new PriceObject();
					pObj.mPrice = "0";
					pObj.mMSec = objB.getLong("dTs");
					vo.mRefreshArr.add(pObj);
				}
			}
			
			if (value.has("tjjl")) {
				JSONArray priceArr = value.getJSONArray("tjjl");
				for (int i = 0; i < priceArr.length(); i++) {
					JSONObject objC = (JSONObject)priceArr.get(i);
					PriceObject prObj = new PriceObject();
					prObj.mPrice = objC.getString("p");
					prObj.mMSec = objC.getLong("dTs");
					vo.mPriceArr.add(prObj);
				}
				
				if (vo.mPriceArr.size() > 1) {
					vo.mChangedPrice = true;
				} else {
					vo.mChangedPrice = false;
				}
				
			}
			
			// Collects every raw record before the timeline is built: price records first, then
			// refresh records.
			ArrayList<PriceObject> arr = new ArrayList<CarCollectDetailVo.PriceObject>();
			
			// With no price records, a synthetic publish entry uses the published date and current
			// price with timestamp 0, so it sorts as the oldest entry.
			if (vo.mPriceArr.size() == 0) {// 没有改价信息 
				// 就只有发布的时候的那个信息
				ChangedObject obj = new ChangedObject();
				obj.mState = "发布";
				obj.mMSec = 0;
				obj.mTime = vo.mPublishDate;
				obj.mPrice = vo.mPrice;
				obj.mIsFirst = false;
				obj.mIsLast = false;
				vo.mHistoryArr.add(obj);
			} else if (vo.mPriceArr.size() > 0){
				arr.addAll(vo.mPriceArr);
			}
			
			if (vo.mRefreshArr.size() > 0) {
				arr.addAll(vo.mRefreshArr);
			}
			
			for (int i = 0; i < arr.size(); i++) {
				PriceObject objA = arr.get(i);
				// Records whose timestamp is zero or negative are left out of the timeline.
				if (objA.mMSec > 0) {
					ChangedObject cObj = new ChangedObject();
					// Price "0", "null" or "面议" classifies a record as a refresh; any other value
					// is a price change.
					if (objA.mPrice.equals("0") || objA.mPrice.equals("null") || objA.mPrice.equals("面议")) { // 刷新信息
						cObj.mState = "刷新";
					} else {
						cObj.mState = "改价";
					}

					cObj.mMSec = objA.mMSec;
					cObj.mTime = DateUtil.formatYYMMDD(objA.mMSec);
					cObj.mPrice = objA.mPrice;
					cObj.mIsFirst = false;
					cObj.mIsLast = false;
					vo.mHistoryArr.add(cObj);
				}
			}
			
			// 排序完之后 是 由大到小
			ChangedObjectComparator comparator = new ChangedObjectComparator();
			// After sorting, index 0 is the newest event and the last index the oldest.
			Collections.sort(vo.mHistoryArr, comparator);
			
			// 从后面遍历vo.mHistoryArr
			for (int i = vo.mHistoryArr.size() - 1; i >=0; i--) {
				ChangedObject objD = vo.mHistoryArr.get(i);
				// Missing, "null", negotiable and placeholder prices are all shown as "面议".
				if (objD.mPrice == null || objD.mPrice.equals("null") || objD.mPrice.equals("面议") || objD.mPrice.equals("暂无信息")) {
					objD.mPrice = "面议";
				} else {
					// 刷新记录沿用更早一条的价格
					if (objD.mPrice.equals("0") && i < vo.mHistoryArr.size() - 1) {
						ChangedObject objE = vo.mHistoryArr.get(i + 1);
						objD.mPrice = objE.mPrice;
					}
					
					// The unit is appended at most once, so values that already contain it are
					// left alone.
					if (objD.mPrice.indexOf("万") == -1 && !objD.mPrice.equals("面议")) {
						objD.mPrice = objD.mPrice + "万";
					}
				}
				
				if (i == 0) {
					objD.mIsFirst = true;
				}
				
				// The oldest entry is always labelled as the publish event, whatever kind of
				// record it came from.
				if (i == vo.mHistoryArr.size() - 1) {
					objD.mIsLast = true;
					objD.mState = "发布";
				}
			}
			
			vo.mUpdateTime = vo.mHistoryArr.size();
			vo.mUpdateDate = vo.mHistoryArr.get(0).mTime;
			
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.d("CarCollectDetailVo", "解析出错！");
		}
		return vo;
	}

}
