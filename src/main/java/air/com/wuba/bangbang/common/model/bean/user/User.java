/*
 * Holds the logged-in account as one shared instance reached through getInstance: login identity
 * and password, the PPU string, VIP and Anjubao flags, job lookup data, and notification switches.
 * Three getters, for Anjubao info, the job cache and VIP entries, create or hand back an object
 * when none is stored, so callers get non-null values there. Other list and object fields stay
 * null until set. VIP entries feed two derived queries: whether a category is covered, and the
 * default city id. clone gives a shallow copy that shares every referenced object with this
 * instance.
 */
package air.com.wuba.bangbang.common.model.bean.user;

import air.com.wuba.bangbang.anjubao.model.vo.AnjubaoInfoVO;
import air.com.wuba.bangbang.job.model.vo.JobAreaVo;
import air.com.wuba.bangbang.job.model.vo.JobCache;
import air.com.wuba.bangbang.job.model.vo.JobCompanyItemDataVo;

import java.util.ArrayList;
import java.util.HashMap;

public class User implements Cloneable {
	/**
	 * Name fields start as empty strings, so their getters return "" rather than null before login
	 * data is set.
	 */
	private String mUserName = "";
	private String mUserNickName = "";
	private String mUserRealName = "";
	private String mPwd;
	private long mUid;
	private boolean mIsAotuLogin = false;

	private AnjubaoInfoVO mAnjubaoInfo;

	/**
	 * Stays -1 until an industry id is set.
	 */
	private int industryID = -1;

	public String mSetCompnyName;
	public String mCompanyLogo;
	/**
	 * Starts as an empty string rather than null.
	 */
	private String mPPU = "";
	private int mIsVip = 0;
	/**
	 * Changed by mAnjubaoUnReadCountsChange and set back to 0 by reSetmAnjubaoUnReadCounts.
	 */
	private int mAnjubaoUnReadCounts = 0;

	private boolean isOnline;

	private boolean isBroker = false;

	private JobUserInfo mJobUserInfo;

	private ArrayList<VipInfo> vipInfos;

	private JobCache jobCache;

	/**
	 * Shared instance; null until the first getInstance call creates it.
	 */
	private static User intsance;
	
	// 是否 推送求职者匹配信息的提醒
	public boolean jobRobTalentRemind = true;

	// 招聘消息开关
	private boolean jobRemind;

	/**
	 * Sound, vibration and no-disturb start on, while the job and footprint switches start off as
	 * Java's default false.
	 */
	private boolean isSound = true;
	private boolean isVibrator = true;
	private boolean noDisturb = true;

	// 足迹开关
	private boolean footprintRemind_car;
	private boolean footPrintRemind_honse;
	private boolean footprintRemind_life;
	private boolean footprintRemind_job;
	private boolean footprintRemind_other;

	/**
	 * An empty string means no code is held; getSmsCodeAndCleanSmsToEmpty returns the code and
	 * restores this state.
	 */
	private String smsCode = "";
	
	private String mThirdUserId;
	
	/** 是否为安居宝用户.*/
	private int mAnjubaoFlag;

	
	/**
	 * 是否显示安居宝
	 */
	private int mAnjubaoShowAjb;

	/** 是否显示安居宝V **/
	private int mAnjubaoIsVIP;
	
	/** 是否显示M店*/
	private int mAnjubaoShowM;
	
	/** anjubao 安居宝用户id */
	private long mAnjubaoId;
	
	private ArrayList<JobCompanyItemDataVo> companyHyData;
	private ArrayList<JobCompanyItemDataVo> companyProperty;
	private ArrayList<JobCompanyItemDataVo> companyWelfare;
	private ArrayList<JobCompanyItemDataVo> companySize;

	//公司类型分类data
	private ArrayList<HashMap<String, Object>> companyType;


	private JobAreaVo areaVo;

	//本地推开关
	private boolean mLocalPush = true;

	/**
	 * Creates the shared instance on the first call, and every later call returns that same
	 * object, so state written through it is seen by all callers.
	 */
	public static User getInstance() {
		if (intsance == null) {
			intsance = new User();
		}
		return intsance;
	}
	
	public int getmAnjubaoFlag() {
          return mAnjubaoFlag;
	}

	public void setmAnjubaoFlag(int mAnjubaoFlag) {
	      this.mAnjubaoFlag = mAnjubaoFlag;
	}
	
	public int getmAnjubaoUnReadCounts() {
          return mAnjubaoUnReadCounts;
	}
	
	public void setmAnjubaoUnReadCounts(int anjubaoUnReadCounts) {
          mAnjubaoUnReadCounts = anjubaoUnReadCounts;
	}
	
	/**
	 * Creates an empty AnjubaoInfoVO on first access and keeps it, so this never returns null. A
	 * null passed to setAnjubaoInfo is replaced by a new empty object on the next read.
	 */
	public AnjubaoInfoVO getAnjubaoInfo(){
	    if (null == mAnjubaoInfo) {
		mAnjubaoInfo = new AnjubaoInfoVO();
	    }
	    return mAnjubaoInfo;
	}
	
	public void setAnjubaoInfo(AnjubaoInfoVO anjubaoInfo) {
	    mAnjubaoInfo = anjubaoInfo;
	}

	public void setIsBroker(boolean value) {
		isBroker = value;
	}

	public boolean getIsBroker() {
		return isBroker;
	}

	public String getSmsCode() {
		return smsCode;
	}

	/**
	 * Reads and clears in one step. The first call returns the stored code, and later calls return
	 * "" until setSmsCode stores another.
	 */
	public String getSmsCodeAndCleanSmsToEmpty() {
		String tmp = smsCode;
		smsCode = "";
		return tmp;
	}

	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}

	private String companyName;

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String company) {
		this.companyName = company;
	}
	
	public long getAnjubaoId(){
	    return mAnjubaoId;
	}
	
	public void setAnjubaoId(long id) {
	    mAnjubaoId = id;
	}

	public boolean isOnline() {
		return isOnline;
	}

	public int isVip() {
		return mIsVip;
	}

	public void setVip(int isVip) {
		mIsVip = isVip;
	}

	public String getPPU() {
		return mPPU;
	}

	public void setPPU(String ppu) {
		mPPU = ppu;
	}

	public void setOnline(boolean isOnline) {
		this.isOnline = isOnline;
	}

	/**
	 * When nothing is set, this returns a new empty list that is not stored. Items added to it are
	 * lost, so store entries with setVipInfos.
	 */
	public ArrayList<VipInfo> getVipInfos() {
		if (vipInfos == null) {
			return new ArrayList<>();
		}
		return vipInfos;
	}

	/**
	 * Returns true when any VIP entry's dispcateList holds a string equal to cateId cut to its
	 * first two characters. For example, "1234" is checked as "12" and matches an entry "12".
	 * Entries with a null list are skipped, and with no entries the result is false.
	 */
	public boolean checkSupportUserServer(String cateId) {
		boolean flag = false;
		if (vipInfos != null && vipInfos.size() > 0){

			// Only ids longer than two characters are shortened, so "8" is compared as it is.
			if(cateId.length() > 2){
				cateId = cateId.substring(0,2);
			}

			for (int i = 0; i < vipInfos.size(); i++) {
				VipInfo v = vipInfos.get(i);
				if (v.getDispcateList() == null) {
					continue;
				}
				for (int j = 0; j < v.getDispcateList().size(); j++) {
					String cid = v.getDispcateList().get(j);
					if (cid.equals(cateId)) {
						flag = true;
						// Ends only the scan of this entry's list. The outer loop goes on, but
						// flag stays true.
						break;
					}
				}
			}
		}
		return flag;
	}

	/**
	 * Creates the cache on first access and keeps it for later calls.
	 */
	public JobCache getJobCache() {
		if (jobCache == null)
			jobCache = new JobCache();
		return jobCache;
	}

	public void setVipInfos(ArrayList<VipInfo> vipInfos) {
		this.vipInfos = vipInfos;
	}

	public JobUserInfo getJobUserInfo() {
		return mJobUserInfo;
	}

	public void setJobUserInfo(JobUserInfo jobUserInfo) {
		this.mJobUserInfo = jobUserInfo;
	}

	public String getUserName() {
		return mUserName;
	}

	public void setUserName(String userName) {
		this.mUserName = userName;
	}

	public String getUserNickName() {
		return mUserNickName;
	}

	public void setUserNickName(String userNickName) {
		this.mUserNickName = userNickName;
	}

	public void setUserRealName(String userName) {
		this.mUserRealName = userName;
	}

	public String getUserRealName() {
		return mUserRealName;
	}

	public String getPwd() {
		return mPwd;
	}

	public void setPwd(String pwd) {
		this.mPwd = pwd;
	}

	public long getUid() {
		return mUid;
	}

	public void setUid(long uid) {
		this.mUid = uid;
	}

	public boolean isAotuLogin() {
		return mIsAotuLogin;
	}

	public int getIndustryID() {
		return industryID;
	}

	public void setIndustryID(int industryID) {
		this.industryID = industryID;
	}

	public boolean isJobRemind() {
		return jobRemind;
	}

	public void setJobRemind(boolean jobRemind) {
		this.jobRemind = jobRemind;
	}

	public boolean isFootprintRemind_car() {
		return footprintRemind_car;
	}

	public void setFootprintRemind_car(boolean boo) {
		this.footprintRemind_car = boo;
	}

	public boolean isFootPrintRemind_honse() {
		return footPrintRemind_honse;
	}

	public void setFootPrintRemind_honse(boolean boo) {
		this.footPrintRemind_honse = boo;
	}

	public boolean isFootprintRemind_life() {
		return footprintRemind_life;
	}

	public void setFootprintRemind_life(boolean boo) {
		this.footprintRemind_life = boo;
	}

	public boolean isFootprintRemind_job() {
		return footprintRemind_job;
	}

	public void setFootprintRemind_job(boolean boo) {
		this.footprintRemind_job = boo;
	}

	public boolean isFootprintRemind_other() {
		return footprintRemind_other;
	}

	public void setFootprintRemind_other(boolean boo) {
		this.footprintRemind_other = boo;
	}

	public void setIsAotuLogin(boolean isAotuLogin) {
		this.mIsAotuLogin = isAotuLogin;
	}

	public boolean isSound() {
		return isSound;
	}

	public void setSound(boolean isSound) {
		this.isSound = isSound;
	}

	public boolean isVibrator() {
		return isVibrator;
	}

	public void setVibrator(boolean isVibrator) {
		this.isVibrator = isVibrator;
	}

	public boolean isNoDisturb() {
		return noDisturb;
	}

	public void setNoDisturb(boolean noDisturb) {
		this.noDisturb = noDisturb;
	}

	public boolean isLocalPush() {
		return mLocalPush;
	}

	public void setLocalPush(boolean localpush) {
		this.mLocalPush = localpush;
	}

	public ArrayList<HashMap<String, Object>> getCompanyType() {
		return companyType;
	}

	public void setCompanyType(ArrayList<HashMap<String, Object>> companyType) {
		this.companyType = companyType;
	}

	public ArrayList<JobCompanyItemDataVo> getCompanyHyData() {
		return companyHyData;
	}

	public void setCompanyHyData(ArrayList<JobCompanyItemDataVo> companyHyData) {
		this.companyHyData = companyHyData;
	}

	public ArrayList<JobCompanyItemDataVo> getCompanyProperty() {
		return companyProperty;
	}

	public void setCompanyProperty(ArrayList<JobCompanyItemDataVo> companyProperty) {
		this.companyProperty = companyProperty;
	}

	public ArrayList<JobCompanyItemDataVo> getCompanyWelfare() {
		return companyWelfare;
	}

	public void setCompanyWelfare(ArrayList<JobCompanyItemDataVo> companyWelfare) {
		this.companyWelfare = companyWelfare;
	}

	public ArrayList<JobCompanyItemDataVo> getCompanySize() {
		return companySize;
	}

	public void setCompanySize(ArrayList<JobCompanyItemDataVo> companySize) {
		this.companySize = companySize;
	}

	public JobAreaVo getAreaVo() {
		return areaVo;
	}

	public void setAreaVo(JobAreaVo areaVo) {
		this.areaVo = areaVo;
	}

	/**
	 * Parses the first city id of the first VIP entry as an int; for example, dispcityList
	 * ["1","5"] gives 1. With no entries the result is 0. When the first entry's list is null or
	 * empty, or its first item is not an integer, the exception is caught and the result is 0.
	 */
	public int getCityDefaultID() {
		int dispcity;
		ArrayList<VipInfo> vipInfoList = getVipInfos();
		if (vipInfoList.size() == 0) {
			dispcity = 0;
		} else {
			// Index 0 picks both the first entry and the first city in its list.
			int index = 0;
			try{
				dispcity = Integer.parseInt(vipInfoList.get(index).dispcityList.get(index));
			} catch (Exception e) {
				e.printStackTrace();
				dispcity = 0;
			}
		}
		return dispcity;
	}

	/**
	 * Object.clone copies fields one by one, so the copy shares vipInfos, the job data and other
	 * referenced objects with this instance, and changes inside them show through both.
	 */
	@Override
	public User clone() throws CloneNotSupportedException {
		return (User)super.clone();
	}

	public String getmThirdUserId() {
	    return mThirdUserId;
	}

	public void setmThirdUserId(String mThirdUserId) {
	    this.mThirdUserId = mThirdUserId;
	}
	/**
	 * A negative add lowers the count; nothing keeps it at or above zero.
	 */
	public void mAnjubaoUnReadCountsChange(int add) {
	          mAnjubaoUnReadCounts += add;
	}
	public void reSetmAnjubaoUnReadCounts() {
             mAnjubaoUnReadCounts = 0;
	}
	public int getmAnjubaoShowAjb() {
	          return mAnjubaoShowAjb;
	}

	public void setmAnjubaoShowAjb(int mAnjubaoShowAjb) {
	        this.mAnjubaoShowAjb = mAnjubaoShowAjb;
	}

	public int getmAnjubaoShowM() {
	        return mAnjubaoShowM;
	}

	public void setmAnjubaoShowM(int mAnjubaoShowM) {
	        this.mAnjubaoShowM = mAnjubaoShowM;
	}

	public int getmAnjubaoIsVIP() {
	        return mAnjubaoIsVIP;
	}

	public void setmAnjubaoIsVIP(int mAnjubaoIsVIP) {
	        this.mAnjubaoIsVIP = mAnjubaoIsVIP;
	}
}
