package air.com.wuba.bangbang.common.model.imservice;

import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.binder.CornerNumberObeserver;
import air.com.wuba.bangbang.common.model.newnotify.INotify;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.model.newnotify.NotifyEntity;
import air.com.wuba.bangbang.common.model.orm.Conversation;
import air.com.wuba.bangbang.common.model.orm.ConversationDao;
import air.com.wuba.bangbang.common.model.orm.Message;

import java.util.List;

/**
 * Keeps the chat conversations (type 1) up to date with incoming chat messages and clears unread
 * counts of any conversation type.
 */
public class ConversationService extends IMBaseService implements INotify {

	/**
	 * Made on first use and set back to null by closeService, so the next getInstance builds a
	 * fresh one.
	 */
	private static ConversationService instance;
	private ConversationDao mConversationDao = mUserDaoMgr.getConversationDao();

	public static ConversationService getInstance() {
		if (instance == null)
			instance = new ConversationService();
		return instance;
	}

	@Override
	public void startService() {
		// NewNotify hands chat messages of both sub commands here as Message objects, under type
		// "".
		NewNotify.getInstance().registerNotify("msg", "notify", this);
		NewNotify.getInstance().registerNotify("msg", "tmp_notify", this);
	}

	@Override
	public void closeService() {
		NewNotify.getInstance().removeNotify("msg", "notify", this);
		NewNotify.getInstance().removeNotify("msg", "tmp_notify", this);
		destroy();
		instance = null;
	}

	@Override
	public void notifyCallback(NotifyEntity entity) {
		Message message = (Message) entity.getObject();
		if (message == null) {
			return;
		}
		// The direction decides which conversation is updated: the sender's for a received
		// message, the recipient's for one this user sent.
		boolean received = message.getFromuid() != User.getInstance().getUid();
		long friendUid = received ? message.getFromuid() : message.getTouid();
		// Type 1 is the chat conversation; other types are only touched by clearUnread.
		Conversation conversation = find(friendUid, 1);
		if (conversation == null) {
			conversation = new Conversation();
			conversation.setUid(friendUid);
			conversation.setType(1);
			// A new conversation starts at 0 so the increment below gives 1 for its first received
			// message.
			conversation.setUnread(0);
		}
		// Only received messages set the title and raise the unread count; a sent one only updates
		// content and time.
		if (received) {
			conversation.setTitle(message.getFromName());
			conversation.setUnread(conversation.getUnread() + 1);
		}
		conversation.setContent(message.getText());
		conversation.setTime(message.getTime());
		// insertOrReplace writes both a new row and a changed existing one.
		mConversationDao.insertOrReplace(conversation);
		changed(conversation);
	}

	/**
	 * 清空某会话的未读数
	 */
	public void clearUnread(long uid, int type) {
		Conversation conversation = find(uid, type);
		// A null or zero count writes nothing and sends no notice.
		if (conversation != null && conversation.getUnread() != null && conversation.getUnread() > 0) {
			conversation.setUnread(0);
			mConversationDao.update(conversation);
			changed(conversation);
		}
	}

	/**
	 * 会话未读数减去count，最少为0
	 */
	public void clearUnread(long uid, int type, int count) {
		Conversation conversation = find(uid, type);
		if (conversation != null && conversation.getUnread() != null && conversation.getUnread() > 0) {
			// Never goes below 0: unread 3 minus count 5 gives 0, minus count 2 gives 1.
			conversation.setUnread(Math.max(0, conversation.getUnread() - count));
			mConversationDao.update(conversation);
			changed(conversation);
		}
	}

	private Conversation find(long uid, int type) {
		List<Conversation> list = mConversationDao.queryRaw("where uid=? and type=?", String.valueOf(uid),
				String.valueOf(type));
		// With no row it returns null; with several, only the first is used.
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Refreshes the new-message badge, then tells listeners of NOTIFY_CONVERSATION_UPDATE which
	 * conversation changed.
	 */
	private void changed(Conversation conversation) {
		CornerNumberObeserver.checkNumberWatcherByType(CornerNumberObeserver.NEW_MESSAGE);
		NotifyEntity entity = new NotifyEntity();
		entity.setKey("NOTIFY_CONVERSATION_UPDATE");
		entity.setObject(conversation);
		NewNotify.getInstance().sendNotify("NOTIFY_CONVERSATION_UPDATE", entity);
	}
}
