package air.com.wuba.bangbang.house.model.vo;

import java.io.Serializable;

/**
 * One entry of the house workspace (type picks the entry: 2 rent, 3 second hand, 4 office, 5 shop, 6 factory, 11 anjubao, 100 sign in...). Text and category start empty.
 */
public class HouseWorkbenchItemVo implements Serializable {
	private int type;
	private int icon;
	private String title;
	/**
	 * dispcateId and txt start as "" so they read without null checks. title and unread still
	 * start null.
	 */
	private String dispcateId = "";
	private String txt = "";
	/**
	 * Both counts are 0 until set.
	 */
	private int remaindPriorNum;
	private int reminadRefreshNum;
	/**
	 * unread is text, while unread_group is a flag. They stay null and false until set.
	 */
	private String unread;
	private boolean unread_group;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDispcateId() {
		return dispcateId;
	}

	public void setDispcateId(String dispcateId) {
		this.dispcateId = dispcateId;
	}

	public String getTxt() {
		return txt;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}

	public int getRemaindPriorNum() {
		return remaindPriorNum;
	}

	public void setRemaindPriorNum(int remaindPriorNum) {
		this.remaindPriorNum = remaindPriorNum;
	}

	public int getReminadRefreshNum() {
		return reminadRefreshNum;
	}

	public void setReminadRefreshNum(int reminadRefreshNum) {
		this.reminadRefreshNum = reminadRefreshNum;
	}

	public String getUnread() {
		return unread;
	}

	public void setUnread(String unread) {
		this.unread = unread;
	}

	public boolean isUnread_group() {
		return unread_group;
	}

	public void setUnread_group(boolean unread_group) {
		this.unread_group = unread_group;
	}
}
