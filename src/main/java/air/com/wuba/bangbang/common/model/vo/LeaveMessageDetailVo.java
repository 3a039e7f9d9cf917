package air.com.wuba.bangbang.common.model.vo;

import java.io.Serializable;

/**
 * 一条留言及其回复；status 0 未回复，1 已回复
 */
public class LeaveMessageDetailVo implements Serializable {
	private String userName;
	/**
	 * status defaults to 0, which the class comment reads as not replied. An unset object
	 * therefore counts as unanswered.
	 */
	private int status;
	private String userPhone;
	private String replyContent;
	private long leaveTime;
	/**
	 * The field is userId here but userid in LeaveMessageVo, so copying between the two needs an
	 * explicit mapping.
	 */
	private long userId;
	/**
	 * replyTime stays 0 until set.
	 */
	private long replyTime;
	private String leaveContent;

	public void setUserName(String userName) { this.userName = userName; }
	public int getStatus() { return status; }
	public void setStatus(int status) { this.status = status; }
	public void setUserPhone(String userPhone) { this.userPhone = userPhone; }
	public String getReplyContent() { return replyContent; }
	public void setReplyContent(String replyContent) { this.replyContent = replyContent; }
	public long getLeaveTime() { return leaveTime; }
	public void setLeaveTime(long leaveTime) { this.leaveTime = leaveTime; }
	public long getUserId() { return userId; }
	public void setUserId(long userId) { this.userId = userId; }
	public void setReplyTime(long replyTime) { this.replyTime = replyTime; }
	public void setLeaveContent(String leaveContent) { this.leaveContent = leaveContent; }
}
