package air.com.wuba.bangbang.common.model.bean.post;

import air.com.wuba.bangbang.business.model.vo.BusinessProductDelegateVo;

import java.io.Serializable;

/**
 * 一条帖子（信息）
 */
public class PostInfo implements Serializable {
	private String postId;
	private String title;
	private Long time;
	private String postUrl;
	private Integer state;
	private Integer vipPost;
	private int cateId;
	private int yesterdayVisitCount;
	private int all_visit_count;
	private Boolean isQRCodeUser;
	private int bindStatus;
	private String qrCode;
	private Integer discount;
	private boolean selected;
	private boolean isShowControlView;
	/**
	 * Since PostInfo is Serializable, a non-null delegate that is not Serializable makes
	 * serialization throw NotSerializableException.
	 */
	private BusinessProductDelegateVo businessProductDelegateVo;

	public String getPostId() { return postId; }
	public void setPostId(String postId) { this.postId = postId; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	/**
	 * The boxed getters here may return null, and unboxing that value throws.
	 */
	public Long getTime() { return time; }
	public void setTime(Long time) { this.time = time; }
	public String getPostUrl() { return postUrl; }
	public void setPostUrl(String postUrl) { this.postUrl = postUrl; }
	public Integer getState() { return state; }
	public void setState(Integer state) { this.state = state; }
	public Integer getVipPost() { return vipPost; }
	public void setVipPost(Integer vipPost) { this.vipPost = vipPost; }
	public int getCateId() { return cateId; }
	public void setCateId(int cateId) { this.cateId = cateId; }
	public int getYesterdayVisitCount() { return yesterdayVisitCount; }
	public void setYesterdayVisitCount(int yesterdayVisitCount) { this.yesterdayVisitCount = yesterdayVisitCount; }
	/**
	 * This field and the ones read below it have no setter, so they keep their defaults unless
	 * they are set by reflection.
	 */
	public int getAll_visit_count() { return all_visit_count; }
	public Boolean getIsQRCodeUser() { return isQRCodeUser; }
	public int getBindStatus() { return bindStatus; }
	public String getQrCode() { return qrCode; }
	public Integer getDiscount() { return discount; }
	public void setDiscount(Integer discount) { this.discount = discount; }
	public boolean isSelected() { return selected; }
	public void setSelected(boolean selected) { this.selected = selected; }
	public void setIsShowControlView(boolean isShowControlView) { this.isShowControlView = isShowControlView; }
	public BusinessProductDelegateVo getBusinessProductDelegateVo() { return businessProductDelegateVo; }
	public void setBusinessProductDelegateVo(BusinessProductDelegateVo vo) { this.businessProductDelegateVo = vo; }
}
