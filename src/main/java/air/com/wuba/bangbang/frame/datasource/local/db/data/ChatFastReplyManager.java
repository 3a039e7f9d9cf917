/*
 * Reads, replaces and deletes chat quick replies for the current product: product id 1002 maps to
 * type "job" and any other id to "normal", and each query or write uses that type. The DAO comes
 * from DatabaseManager at construction, so the manager must be built after DatabaseManager.init;
 * DatabaseManager itself builds one while seeding defaults.
 */
package air.com.wuba.bangbang.frame.datasource.local.db.data;

import air.com.wuba.bangbang.frame.bean.User;
import air.com.wuba.bangbang.frame.datasource.local.db.DatabaseManager;
import air.com.wuba.bangbang.frame.datasource.local.db.greendao.ChatFastReplyDao;
import air.com.wuba.bangbang.main.common.module.wchat.common.ChatFastReply;
import air.com.wuba.bangbang.utils.StringUtils;
import com.dortefen.bangbang.uicomponents.util.LogUtils;

import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class ChatFastReplyManager {
	private air.com.wuba.bangbang.frame.datasource.local.db.greendao.ChatFastReplyDao chatFastReplyDao;
	/**
	 * The user is captured once, but the product id is read again on every call, so switching
	 * product changes which type later calls use.
	 */
	air.com.wuba.bangbang.frame.bean.User user;
	public ChatFastReplyManager(DatabaseManager dbManager) {
		this.chatFastReplyDao=dbManager.getChatFastReplyDao();
		user = User.getInstance();
	}

	/**
	 * 获取所有快捷消息
	 */
	public List<ChatFastReply> getChatFastReplies() {
		List<ChatFastReply> reList = new ArrayList<ChatFastReply>();
		if (null != chatFastReplyDao) {
			try {
				QueryBuilder<ChatFastReply> listQb = chatFastReplyDao.queryBuilder();
				// An SQLite error or a missing DAO leaves the returned list empty rather than
				// null.
				if (user.getCurProductId() != 1002) {
					listQb.where(ChatFastReplyDao.Properties.type.eq("normal"));
					reList = listQb.list();
				} else {
					listQb.where(ChatFastReplyDao.Properties.type.eq("job"));
					reList = listQb.list();
				}
			} catch (SQLiteException e) {
				LogUtils.logDebug("mDbMgr", "获取快捷消息失败");
			}
		}
		return reList;
	}

	/**
	 * 保存所有快捷消息
	 */
	public boolean saveChatFastReplies(List<ChatFastReply> chatFastReplies) {
		boolean blSave = false;
		int curProductId = user.getCurProductId();
		try {
			String type = "normal";
			if (curProductId != 1002) {
				type = "normal";
			} else {
				type = "job";
			}
			// Every row of the current type is deleted before the new list is inserted; the delete
			// and inserts are separate statements, so an SQLite error part-way leaves the deletes
			// in place and returns false, and an empty list just clears the type.
			QueryBuilder<ChatFastReply> qb = chatFastReplyDao.queryBuilder();
			qb.where(ChatFastReplyDao.Properties.type.eq(type));

			// 先删除当前类型的已有快捷消息
			qb.buildDelete().executeDeleteWithoutDetachingEntities();
			if (chatFastReplies.size() > 0) {
				Iterator<ChatFastReply> iterator = chatFastReplies.iterator();
				while (iterator.hasNext()) {
					ChatFastReply record = iterator.next();
					if (!StringUtils.isNullOrEmpty(record.getContent())) {
						// The id is cleared so each record is inserted as a new row, and blank
						// contents are skipped.
						record.setId(null);
						record.setType(type);
						chatFastReplyDao.insert(record);
					}
				}
			}
			blSave = true;
		} catch (SQLiteException e) {
			LogUtils.logDebug("mDbMgr", "保存快捷消息失败");
			blSave = false;
		}

		return blSave;
	}

	/**
	 * 删除指定消息
	 */
	public boolean deleteChatFastReply(ChatFastReply chatFastReply) {
		boolean blDelete = false;
		if (user.getCurProductId() != 1002) {
			chatFastReply.setType("normal");
		} else {
			chatFastReply.setType("job");
		}
		try {
			// greenDAO deletes by the entity's key; the type set above also changes the caller's
			// object.
			chatFastReplyDao.delete(chatFastReply);
			blDelete = true;
		} catch (SQLiteException e) {
			LogUtils.logDebug("mDbMgr", "删除快捷消息失败");
			blDelete = false;
		}
		return blDelete;
	}
}
