/*
 * A type-0 message item that wraps a Conversation and reads its unread count from it.
 */
package air.com.wuba.bangbang.job.model.vo;

import air.com.wuba.bangbang.common.model.orm.Conversation;

public class JobMessgeSystemMsgVO extends JobMessageVO {

	private Conversation data;

	/**
	 * Reports 0 while no Conversation has been set.
	 */
	@Override
	public int getUnreadNumber() {
		return data != null ? data.getUnread() : 0;
	}

	@Override
	public int getType() {
		return 0;
	}

	public Conversation getData() {
		return data;
	}

	public void setData(Conversation data) {
		this.data = data;
	}

}
