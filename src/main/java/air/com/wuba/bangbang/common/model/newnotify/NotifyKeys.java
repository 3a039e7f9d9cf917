/*
 * Holds the string keys that NewNotify listeners register under and senders publish with, matched
 * by String.equals. In the code shown, both dispose singletons register on
 * FINISH_ALL_ACTIVITY_AND_CLEAN_DATA, and UserNotifyDispose sends that key on a kickout.
 */
package air.com.wuba.bangbang.common.model.newnotify;

/**
 * 通知码
 */
public final class NotifyKeys {

	/* json相关通知码 */
	public static final String NOTIFY_JS = "notify_js";
	/**
	 * Matching uses the text, not the constant, so two keys with the same text would reach the
	 * same listeners.
	 */
	public static final String NEW_ANJUBAO_MESSAGE = "NEW_ANJUBAO_MESSAGE";// 安居保新消息
	public static final String INIT_ANJUBAO_MESSAGE = "INIT_ANJUBAO_MESSAGE";// 初始化存储安居报消息本地库
	/* 消息会话Session通知码 */
	public static final String NOTIFY_CONVERSATION_UPDATE = "NOTIFY_CONVERSATION_UPDATE";// 总的Session信息发生变化
	/**
	 * The conversation keys below share one NOTIFY_CONVERSATION_ prefix and each name a single
	 * part of the session list to refresh.
	 */
	public static final String NOTIFY_CONVERSATION_ADD_INFO_UPDATE = "NOTIFY_CONVERSATION_ADD_INFO_UPDATE";// 消息加聊界面信息更新
	public static final String NOTIFY_CONVERSATION_MESSAGE_UPDATE = "NOTIFY_CONVERSATION_MESSAGE_UPDATE";// 消息列表单个最新消息更新
	public static final String NOTIFY_CONVERSATION_BANGBANG_GROUP_UPDATE = "NOTIFY_CONVERSATION_BANGBANG_GROUP_UPDATE";// 帮帮团群消息更新
	public static final String NOTIFY_CONVERSATION_FOOTPRINT_UPDATE = "NOTIFY_CONVERSATION_FOOTPRINT_UPDATE";// 客户足迹更新
	public static final String NOTIFY_CONVERSATION_SYSTEM_MESSAGE_UPDATE = "NOTIFY_CONVERSATION_SYSTEM_MESSAGE_UPDATE";// 系统消息更新
	public static final String NOTIFY_CONVERSATION_CLIENT_RECOMMEND_UPDATE = "NOTIFY_CONVERSATION_CLIENT_RECOMMEND_UPDATE";// 客户推荐更新

	/**
	 * Each value here equals its constant's name, unlike the lower-case NOTIFY_JS and
	 * NOTIFY_RECOMMEND_UPDATE values.
	 */
	public static final String NOTIFY_CONVERSATION_ANJUBAO_UPDATE = "NOTIFY_CONVERSATION_ANJUBAO_UPDATE";// 新的安居保信息更新

	/* 房源推荐 */
	public static final String NOTIFY_RECOMMEND_UPDATE = "notify_recommend_update";// 向手机用户推荐房源

	public static final String NEW_BANGBANG_GROUP_MESSAGE = "NEW_BANGBANG_GROUP_MESSAGE";// 帮帮团新消息
	/* 过期通知码 */
	public static final String FINISH_ALL_ACTIVITY_AND_CLEAN_DATA = "FINISH_ALL_ACTIVITY_AND_CLEAN_DATA";// 关闭所有主要的activity并且清除数据库

	/* 通知安居报及列表发送消息 */
	public static final String NOTIFY_SEND_TEXT_MESSAGE = "NOTIFY_SEND_TEXT_MESSAGE";// 发送文字消息
	/**
	 * Pairs with NOTIFY_SEND_TEXT_MESSAGE; senders pick one of the two by message type.
	 */
	public static final String NOTIFY_SEND_AUDIO_MESSAGE = "NOTIFY_SEND_AUDIO_MESSAGE";// 发送音频消息

	/* 用户推荐通知码 */
	public static final String NOTIFY_USER_RECOMMEND = "notify_user_recommend";// 推荐后资料变化

	/**
	 * 禁止实例化
	 */
	private NotifyKeys() {
	}
}
