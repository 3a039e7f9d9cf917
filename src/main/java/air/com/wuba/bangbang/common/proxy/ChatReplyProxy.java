/*
 * Loads quick-reply phrases from the local greenDAO table and passes the list to callback
 * synchronously, on the calling thread. Users with industry ID 4 get the rows typed "job", and
 * every other user gets the "normal" rows.
 */
package air.com.wuba.bangbang.common.proxy;

import air.com.wuba.bangbang.common.model.orm.ChatFastReply;
import air.com.wuba.bangbang.common.model.orm.ChatFastReplyDao;

import android.os.Handler;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class ChatReplyProxy extends BaseProxy {
	private final ChatFastReplyDao mChatFastReplyDao = mUserDaoMgr
			.getmChatFastReplyDao();

	public static final String QUERY_FAST_REPLY_DATA_SUCCEED = "QUERY_FAST_REPLY_DATA_SUCCEED";

	public ChatReplyProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
	}

	/**
	 * 查询数据库中快捷回复语的记录
	 */
	public void getChatFastReply() {
		// When the DAO is null, callback is never called, so the caller receives no result at all.
		if (mChatFastReplyDao != null) {
			QueryBuilder<ChatFastReply> builder = mChatFastReplyDao
					.queryBuilder();
			List<ChatFastReply> replyList;
			if (user.getIndustryID() != 4) {
				builder.where(ChatFastReplyDao.Properties.Type.eq("normal"));
				replyList = builder.list();
			} else {
				builder.where(ChatFastReplyDao.Properties.Type.eq("job"));
				replyList = builder.list();
			}
			ProxyEntity entity = new ProxyEntity();
			entity.setAction(QUERY_FAST_REPLY_DATA_SUCCEED);
			entity.setData(replyList);
			callback(entity);
		}
	}
}
