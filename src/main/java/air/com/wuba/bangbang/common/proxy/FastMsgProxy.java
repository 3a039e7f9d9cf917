/*
 * Reads, replaces and deletes the user's quick-reply messages in a local table, keeping one set
 * per type. The type comes from the user's industry ID: 4 selects "job" and any other value
 * selects "normal". Only the two-argument constructor fetches the DAO, and getFastMsgList returns
 * an empty list when the DAO is absent.
 */
package air.com.wuba.bangbang.common.proxy;

import air.com.wuba.bangbang.common.model.orm.ChatFastReply;
import air.com.wuba.bangbang.common.model.orm.ChatFastReplyDao;
import air.com.wuba.bangbang.common.utils.StringUtils;

import android.content.Context;
import android.os.Handler;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class FastMsgProxy extends BaseProxy {
    private ChatFastReplyDao chatFastReplyDao;

    public FastMsgProxy(Handler proxyCallbackHandler) {
        super(proxyCallbackHandler);
    }

    public FastMsgProxy(Handler proxyCallbackHandler, Context context) {
        super(proxyCallbackHandler, context);
        mContext = context;
        chatFastReplyDao = mUserDaoMgr.getmChatFastReplyDao();
    }

    /**
     * 得到的快捷消息列表
     */
    public List<ChatFastReply> getFastMsgList() {
        List<ChatFastReply> list;

        if (chatFastReplyDao == null) {
            return new ArrayList<ChatFastReply>();
        }

        // Only rows of the current user's type are returned, so the two sets never mix in one
        // list.
        QueryBuilder<ChatFastReply> qb = chatFastReplyDao.queryBuilder();

        if (user.getIndustryID() != 4) {
            qb.where(ChatFastReplyDao.Properties.Type.eq("normal"));
            list = qb.list();
        } else {
            qb.where(ChatFastReplyDao.Properties.Type.eq("job"));
            list = qb.list();
        }
        return list;
    }

    /**
     * 保存所有快捷语,先将之前的该类型的删除
     */
    public void saveAllFastMessage(List<ChatFastReply> fastMsgList) {
        String type;

        if (user.getIndustryID() != 4) {
            type = "normal";
        } else {
            type = "job";
        }

        // Every row of the current type is deleted first, so afterwards the stored set is exactly
        // the non-empty entries passed in. Rows of the other type are left as they are.
        QueryBuilder<ChatFastReply> qb = chatFastReplyDao.queryBuilder();
        qb.where(ChatFastReplyDao.Properties.Type.eq(type));
        DeleteQuery<ChatFastReply> bd = qb.buildDelete();
        bd.executeDeleteWithoutDetachingEntities();

        for (ChatFastReply msg : fastMsgList) {
            // Entries with null or empty content are dropped rather than saved.
            if (!StringUtils.isNullOrEmpty(msg.getContent())) {
                // Clearing the id makes each entry go in as a new row with a freshly assigned key,
                // even one read earlier through getFastMsgList with an old id.
                msg.setId(null);
                msg.setType(type);
                chatFastReplyDao.insert(msg);
            }
        }
    }

    /**
     * 删除快捷语
     */
    public void delFastMsg(ChatFastReply msg) {
        if (user.getIndustryID() != 4) {
            msg.setType("normal");
        } else {
            msg.setType("job");
        }

        // The type is set the same way as when saving, but delete removes the row that has msg's
        // key.
        chatFastReplyDao.delete(msg);
    }
}
