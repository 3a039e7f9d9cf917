package air.com.wuba.bangbang.common.model.vo;

import java.io.Serializable;

/**
 * 留言列表中的一条
 */
public class LeaveMessageVo implements Serializable {
	private String leaveContent;
	private long leaveTime;
	/**
	 * status and userid are primitives and read as 0 until set, never null.
	 */
	private int status;
	private long userid;
	/**
	 * This field is named userName, like the one in LeaveMessageDetailVo, but userid differs there
	 * in casing.
	 */
	private String userName;

	public String getLeaveContent() { return leaveContent; }
	public void setLeaveContent(String leaveContent) { this.leaveContent = leaveContent; }
	public long getLeaveTime() { return leaveTime; }
	public int getStatus() { return status; }
	public long getUserid() { return userid; }
	public String getUserName() { return userName; }
	public void setLeaveTime(long leaveTime) { this.leaveTime = leaveTime; }
	public void setStatus(int status) { this.status = status; }
	public void setUserid(long userid) { this.userid = userid; }
	public void setUserName(String userName) { this.userName = userName; }
}
