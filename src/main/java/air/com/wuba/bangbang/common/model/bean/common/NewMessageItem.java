package air.com.wuba.bangbang.common.model.bean.common;

import java.util.Map;

/**
 * 聊天列表里的一条消息
 */
public class NewMessageItem {
	private Long messageID;
	private Integer type;
	private Boolean isRecrived;
	private Long time;
	private String text;
	private Integer audioTime;
	private String path;
	private String postID;
	private boolean send;
	private String footprintFrom;
	private String searchKey;
	private String filterParams;
	private String recommendInfo;
	private String catentryName;
	private long recommendTime;
	private Map<String, String> postInfo;
	private String postType;

	/**
	 * Only the id, type, received flag and time are set here; the other fields stay null, 0 or
	 * false until their setters run.
	 */
	public NewMessageItem(Long messageID, Integer type, Boolean isRecrived, Long time) {
		this.messageID = messageID;
		this.type = type;
		this.isRecrived = isRecrived;
		this.time = time;
	}

	/**
	 * These getters return boxed values that may be null, and comparing one with a primitive
	 * unboxes it and throws NullPointerException.
	 */
	public Long getMessageID() { return messageID; }
	public Integer getType() { return type; }
	public Boolean getIsRecrived() { return isRecrived; }
	public Long getTime() { return time; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
	public Integer getAudioTime() { return audioTime; }
	public void setAudioTime(Integer audioTime) { this.audioTime = audioTime; }
	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }
	public String getPostID() { return postID; }
	public void setPostID(String postID) { this.postID = postID; }
	public boolean isSend() { return send; }
	public void setSend(boolean send) { this.send = send; }
	public void setFootprintFrom(String footprintFrom) { this.footprintFrom = footprintFrom; }
	public void setSearchKey(String searchKey) { this.searchKey = searchKey; }
	public void setFilterParams(String filterParams) { this.filterParams = filterParams; }
	public void setRecommendInfo(String recommendInfo) { this.recommendInfo = recommendInfo; }
	public void setCatentryName(String catentryName) { this.catentryName = catentryName; }
	public void setRecommendTime(long recommendTime) { this.recommendTime = recommendTime; }
	public Map<String, String> getPostInfo() { return postInfo; }
	public void setPostInfo(Map<String, String> postInfo) { this.postInfo = postInfo; }
	public void setPostType(String postType) { this.postType = postType; }
}
