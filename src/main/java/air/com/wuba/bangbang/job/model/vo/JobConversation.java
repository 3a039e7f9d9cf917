/*
 * Extends the base Conversation record with an online status flag, which setOnline stores without
 * any range check.
 */
package air.com.wuba.bangbang.job.model.vo;

import air.com.wuba.bangbang.common.model.orm.Conversation;

public class JobConversation extends Conversation{

	/**
	 * 是否在线 在线1 离线0 没有默认-1
	 */
	private int online = -1;

	public int getOnline() {
		return online;
	}

	
	public void setOnline(int online) {
		this.online = online;
	}
}
