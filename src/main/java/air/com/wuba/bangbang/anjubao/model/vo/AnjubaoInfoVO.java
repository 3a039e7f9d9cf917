/*
 * Plain bean for summary figures: a user id, a flag, counts of servicing and new items, an unread
 * count, a text, a URL and a show time. Unlike the other value objects here it does not implement
 * Serializable, so it cannot be passed where a Serializable is required. Its numeric fields are
 * primitives, so they read 0 until set rather than null.
 */
package air.com.wuba.bangbang.anjubao.model.vo;

public class AnjubaoInfoVO  {
	private long ajbUserId;
	private int flag;
	private int servicingAmount;
	private int newAmount;
	private int unReadCount;
	private String text;
	private String ajburl;
	private long showTime;
	
	public int getUnReadCount() {
		return unReadCount;
	}
	public void setUnReadCount(int unReadCount) {
		this.unReadCount = unReadCount;
	}
	public String getAjburl() {
		return ajburl;
	}
	public void setAjburl(String ajburl) {
		this.ajburl = ajburl;
	}
	public long getShowTime() {
		return showTime;
	}
	public void setShowTime(long showTime) {
		this.showTime = showTime;
	}
	public int getServicingAmount() {
		return servicingAmount;
	}
	public void setServicingAmount(int servicingAmount) {
		this.servicingAmount = servicingAmount;
	}
	public int getNewAmount() {
		return newAmount;
	}
	public void setNewAmount(int newAmount) {
		this.newAmount = newAmount;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public long getAjbUserId() {
		return ajbUserId;
	}
	public void setAjbUserId(long ajbUserId) {
		this.ajbUserId = ajbUserId;
	}
	public int getFlag() {
		return flag;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	
}
