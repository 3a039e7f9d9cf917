/*
 * Wraps a Conversation as a workbench message item and derives the message type and time from the
 * conversation when it is set.
 */
package air.com.wuba.bangbang.job.model.vo;

import air.com.wuba.bangbang.common.model.orm.Conversation;

public class JobWorkbenchItemVO extends JobMessageVO{
	
	/**
	 * 是否在线
	 */	
	public int online=-1;
	
	private int type;
	
	@Override
	public int getType() {
		return type;
	}
	
	/**
	 * @return the data
	 */
	public Conversation getData() {
		return data;
	}

	/**
	 * @param data
	 *            the data to set
	 */
	public void setData(Conversation data) {
		this.data = data;
		
		// A null conversation is stored but leaves type and time unchanged. Conversation types 1,
		// 4 and 5 map to message types 4, 2 and 8; any other type keeps the previous one.
		if (data != null) {
			// 会话类型映射为消息类型
			switch (this.data.getType()) {
			case 1:
				type = 4;
				break;

			case 4:
				type = 2;
				break;

			case 5:
				type = 8;
				break;

			default:
				break;
			}
			// A time of zero or less is replaced by the current time.
			if (data.getTime() <= 0) {
				setTime(System.currentTimeMillis());
			} else {
				setTime(data.getTime());
			}
			
		}
	}
	
	private Conversation data;
	
	@Override
	public int getUnreadNumber() {
		// Zero when no conversation is set.
		int result = 0;
		if (data!=null) {
			result = data.getUnread();
		}
		return result;
	}
}
