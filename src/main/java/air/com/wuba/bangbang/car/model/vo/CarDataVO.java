/*
 * Holds one car listing for display. pareJsonObj fills the fields from a JSON record, and the
 * getters and setters expose them one at a time. getBaseInfo composes a single slash-separated
 * summary from color, register time and run distance. The checkbox and checked flags are never
 * touched by the parser and only change through their setters. Until a setter stores something
 * else, the String fields return "" and the numeric fields return 0; the request type and the
 * delegate object are the exceptions and start as null.
 */
package air.com.wuba.bangbang.car.model.vo;

import air.com.wuba.bangbang.business.model.vo.BusinessProductDelegateVo;
import air.com.wuba.bangbang.common.utils.StringUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 *
 * 描述：车源的数据实体
 *
 */
public class CarDataVO implements Serializable {
  
  /**
   * 构造方法
   */
  public CarDataVO() {}
  
  /**
   * 序列化id
   */
  private static final long serialVersionUID = -4214038624210500997L;
  
  /**
   * 车源的id标识
   */
  private long              mPostID          = 0;
  /**
   * 车源标题
   */
  private String            mTitle           = "";
  
  /**
   * 车源发布时间
   */
  private long              mAddTime         = 0;
  
  /**
   * 车辆价格
   */
  private String            mPrice           = "";
  
  /**
   * 里程数
   */
  private String            mRunDistance     = "";
  
  /**
   * 浏览量
   */
  private int               mVisitCount      = 0;
  
  /**
   * 车的颜色
   */
  private String            mColor           = "";
  
  /**
   * 注册时间
   */
  private String            mRegisterTime    = "";
  
  /**
   * 信息地址
   */
  private String            mInfoUrl         = "";
  
  /**
   * 更新时间
   */
  private long              mUpdateTime      = 0;
  
  /**
   * 精准状态，默认 -1
   */
  private int               mJingZhunStatus  = -1;
  
  /**
   * 是否显示checkbox
   */
  private boolean           mShowCheckBox    = false;
  
  /**
   * 是否已经选中
   */
  private boolean           mIsChecked       = false;
  
  /**
   * 是否已经推广
   */
  private boolean           mIsPush          = false;
  
  /**
   * 请求类型
   */
  private String            mRequestType;
  
  /**
   * 车源是否绑定二维码
   */
  private boolean           mIsBindQRCode    = false;

  /**
   *  对接企业版
   */
  private BusinessProductDelegateVo businessProductDelegateVo;
  
  public long getmPostID() {
    return mPostID;
  }
  
  public void setmPostID(long mPostID) {
    this.mPostID = mPostID;
  }
  
  public String getmTitle() {
    return mTitle;
  }
  
  public void setmTitle(String mTitle) {
    this.mTitle = mTitle;
  }
  
  public long getmAddTime() {
    return mAddTime;
  }
  
  public void setmAddTime(long mAddTime) {
    this.mAddTime = mAddTime;
  }
  
  public String getmPrice() {
    return mPrice;
  }
  
  public void setmPrice(String mPrice) {
    this.mPrice = mPrice;
  }
  
  public String getmRunDistance() {
    return mRunDistance;
  }
  
  public void setmRunDistance(String mRunDistance) {
    this.mRunDistance = mRunDistance;
  }
  
  public int getmVisitCount() {
    return mVisitCount;
  }
  
  public void setmVisitCount(int mVisitCount) {
    this.mVisitCount = mVisitCount;
  }
  
  public String getmColor() {
    return mColor;
  }
  
  public void setmColor(String mColor) {
    this.mColor = mColor;
  }
  
  public String getmRegisterTime() {
    return mRegisterTime;
  }
  
  public void setmRegisterTime(String mRegisterTime) {
    this.mRegisterTime = mRegisterTime;
  }
  
  public String getmInfoUrl() {
    return mInfoUrl;
  }
  
  public void setmInfoUrl(String mInfoUrl) {
    this.mInfoUrl = mInfoUrl;
  }
  
  public long getmUpdateTime() {
    return mUpdateTime;
  }
  
  public void setmUpdateTime(long mUpdateTime) {
    this.mUpdateTime = mUpdateTime;
  }
  
  /**
   * Starts at -1 and keeps that value until a subscribe_state key is parsed or this setter runs,
   * which distinguishes "never set" from a parsed 0.
   */
  public int getmJingZhunStatus() {
    return mJingZhunStatus;
  }
  
  public void setmJingZhunStatus(int mJingZhunStatus) {
    this.mJingZhunStatus = mJingZhunStatus;
  }
  
  public boolean getShowCheckBox() {
    return mShowCheckBox;
  }
  
  public void setShowCheckBox(boolean showCheckBox) {
    this.mShowCheckBox = showCheckBox;
  }
  
  public boolean getIsChecked() {
    return mIsChecked;
  }
  
  public void setIsChecked(boolean isChecked) {
    this.mIsChecked = isChecked;
  }
  
  /**
   * Stays false unless parsing saw an is_push key or the setter ran.
   */
  public boolean ismIsPush() {
    return mIsPush;
  }
  
  public void setmIsPush(boolean mIsPush) {
    this.mIsPush = mIsPush;
  }
  
  /**
   * Null until pareJsonObj or setRequestType stores a value.
   */
  public String getRequestType() {
    return mRequestType;
  }
  
  public void setRequestType(String requestType) {
    this.mRequestType = requestType;
  }
  
  public boolean isBindQRCode() {
    return mIsBindQRCode;
  }
  
  public void setIsBindQRCode(boolean isBindQRCode) {
    this.mIsBindQRCode = isBindQRCode;
  }
  
  /**
   * 得到车源的基本信息
   * 
   * @return 返回car的基本信息，如：里程数、颜色、注册时间信息
   */
  
  public String getBaseInfo() {
    // Appends each non-empty part in the fixed order color, register time, run distance. Example:
    // color "white", empty register time and run distance "3" give "white/3"; all three empty give
    // "".
    String baseInfoStr = "";
    if (!StringUtils.isNullOrEmpty(mColor)) {
      baseInfoStr = mColor;
    }
    if (!StringUtils.isNullOrEmpty(mRegisterTime)) {
      // A "/" is added only when an earlier part is already present, so the result never starts
      // with a separator.
      if (!StringUtils.isNullOrEmpty(baseInfoStr)) {
        baseInfoStr = baseInfoStr + "/" + mRegisterTime;
      } else {
        baseInfoStr = mRegisterTime;
      }
    }
    if (!StringUtils.isNullOrEmpty(mRunDistance)) {
      if (!StringUtils.isNullOrEmpty(baseInfoStr)) {
        baseInfoStr = baseInfoStr + "/" + mRunDistance;
      } else {
        baseInfoStr = mRunDistance;
      }
    }

    return baseInfoStr;
  }

  /**
   * 得到企业版的显示信息
   */
  public BusinessProductDelegateVo getBusinessProductDelegateVo() {
    // Null until setBusinessProductDelegateVo is called, because neither the constructor nor
    // pareJsonObj sets it.
    return businessProductDelegateVo;
  }

  public void setBusinessProductDelegateVo(BusinessProductDelegateVo vo) {
    this.businessProductDelegateVo = vo;
  }

  /**
   * Reads from info directly, so info must not be null. The org.json opt getters return 0 for
   * missing or non-numeric numbers and "" for missing strings, so an absent key overwrites the
   * current value with that default instead of leaving it unchanged.
   */
  public void pareJsonObj(JSONObject info, String requestType) {
    setmVisitCount(info.optInt("visit_count")); // 浏览量
    setmUpdateTime(info.optLong("update_time")); // 更新时间
    setmPrice(info.optString("price")); // 价格
    setmRunDistance(info.optString("rundistance")); // 公里
    setmTitle(info.optString("title")); // 名称
    setmInfoUrl(info.optString("m_url")); // URL
    setmPostID(info.optLong("postid")); // ID
    setmAddTime(info.optLong("add_time")); // 添加时间
    setmRegisterTime(info.optString("register_time")); // 注册时间
    setmColor(info.optString("color")); // 颜色
    // Unlike the fields above, is_push is applied only when the key exists, so a missing key keeps
    // the current flag rather than resetting it to false.
    if (info.has("is_push")) {
      setmIsPush(info.optBoolean("is_push"));
    }
    // The same presence check applies here: without subscribe_state the status keeps its prior
    // value, which is -1 on a fresh object.
    if (info.has("subscribe_state")) // 精准状态
    {
      setmJingZhunStatus(info.optInt("subscribe_state"));
    }
    // The request type comes from the caller rather than from the JSON and is stored after all
    // parsed fields.
    setRequestType(requestType);
  }
}
