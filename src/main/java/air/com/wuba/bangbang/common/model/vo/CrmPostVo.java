package air.com.wuba.bangbang.common.model.vo;

import java.io.Serializable;

/**
 * 可发给客户的一条帖子
 */
public class CrmPostVo implements Serializable {
	/**
	 * Primitive fields read as 0 until set.
	 */
	private long postId;
	private String title;
	private String cateName;
	private String picUrl;
	private String postUrl;
	private int state;
	private long time;
	private int vipPost;
	/**
	 * The field is named visCount, not visitCount as in BusinessInfoVo. Copying between the two
	 * needs an explicit mapping.
	 */
	private int visCount;

	public void setPostId(long postId) { this.postId = postId; }
	public void setTitle(String title) { this.title = title; }
	public void setCateName(String cateName) { this.cateName = cateName; }
	public void setPicUrl(String picUrl) { this.picUrl = picUrl; }
	public void setPostUrl(String postUrl) { this.postUrl = postUrl; }
	public void setState(int state) { this.state = state; }
	public void setTime(long time) { this.time = time; }
	public void setVipPost(int vipPost) { this.vipPost = vipPost; }
	public void setVisCount(int visCount) { this.visCount = visCount; }
}
