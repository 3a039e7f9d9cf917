package air.com.wuba.bangbang.common.model.vo;

import air.com.wuba.bangbang.business.model.vo.BusinessProductDelegateVo;

import java.io.Serializable;

/**
 * 一条信息及其推广状态（bizstate）
 */
public class BusinessInfoVo implements Serializable {
	/**
	 * Serializing this object also serializes bizstate. A non-null bizstate must therefore be of a
	 * Serializable class, or writeObject throws NotSerializableException.
	 */
	private BusinessProductDelegateVo bizstate;
	private int allowpromote;
	private int cateId;
	private String cateName;
	private String picUrl;
	/**
	 * postId and time are primitive longs and read as 0 until set, never null.
	 */
	private long postId;
	private String postUrl;
	private int state;
	private long time;
	private String title;
	private int vipPost;
	private int visitCount;

	public BusinessProductDelegateVo getBizstate() { return bizstate; }
	public void setBizstate(BusinessProductDelegateVo bizstate) { this.bizstate = bizstate; }
	/** 推广状态，同getBizstate */
	public BusinessProductDelegateVo getBusinessProductDelegateVo() { return bizstate; }
	public void setAllowpromote(int allowpromote) { this.allowpromote = allowpromote; }
	public void setCateId(int cateId) { this.cateId = cateId; }
	public String getCateName() { return cateName; }
	public void setCateName(String cateName) { this.cateName = cateName; }
	public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
	public long getPostId() { return postId; }
	public void setPostId(long postId) { this.postId = postId; }
	public void setPostUrl(String postUrl) { this.postUrl = postUrl; }
	public void setState(int state) { this.state = state; }
	public long getTime() { return time; }
	public void setTime(long time) { this.time = time; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public void setVipPost(int vipPost) { this.vipPost = vipPost; }
	public void setVisitCount(int visitCount) { this.visitCount = visitCount; }
}
