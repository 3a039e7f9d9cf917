package air.com.wuba.bangbang.common.model.bean.message;

/**
 * 一条消息推送；msgType 1 为系统消息
 */
public class MessagePushInfo {
	/**
	 * There is no setter or constructor, so it stays 0 unless it is set by reflection.
	 */
	private int msgType;

	public int getMsgType() {
		return msgType;
	}
}
