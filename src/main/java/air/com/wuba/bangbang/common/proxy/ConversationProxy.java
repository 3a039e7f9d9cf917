/*
 * Serves the conversation list. It turns four NewNotify keys into callbacks, reads conversations
 * from the local table on an AsyncTask, and fetches recent contacts through the user logic. A
 * failed fetch is retried up to three attempts in all, and after that the proxy falls back to the
 * local table. The clear methods forward fixed type codes to ConversationService. destroy must be
 * called to undo the registrations made in the constructor.
 */
package air.com.wuba.bangbang.common.proxy;

import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.CommonReportLogData;
import air.com.wuba.bangbang.common.model.imservice.ConversationService;
import air.com.wuba.bangbang.common.model.newnotify.INotify;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.model.newnotify.NotifyEntity;
import air.com.wuba.bangbang.common.model.orm.Conversation;
import air.com.wuba.bangbang.common.model.orm.ConversationDao;
import air.com.wuba.bangbang.common.utils.CommException;
import air.com.wuba.bangbang.common.utils.log.Logger;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.belnotec.bean.BaseCallbackEntity;
import com.belnotec.bean.user.ContactInfo;
import com.belnotec.bean.user.UserLastContactsRequest;
import com.belnotec.bean.user.UserLastContactsResponse;
import com.belnotec.imview.IMLogicCallbackListener;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class ConversationProxy extends BaseProxy implements INotify {
    /**
     * Action whose data is the filtered ArrayList of conversations.
     */
    public final static String SELECT_CONVERSATION_RESULT = "air.com.wuba.bangbang.universal.proxy.ConversationProxy.SELECT_CONVERSATION_RESULT";
    public final static String REFRESH_UNREAD_COUNT = "refresh_unread_count";// 刷新未读数
	public final static String ACTION_GET_HISTORY_CHATLIST= "ConversationProxy.action_get_history_chatlist";//本地缓存聊天消息
	public final static String ACTION_GET_RECENT_CHATLIST = "ConversationProxy.action_get_recent_chatlist";//最近聊天消息
	public final static String CHECK_LOTTERY_SHOW_CONVERSATIONLISTFRAGMENT = "air.com.wuba.bangbang.universal.proxy.ConversationProxy.CHECK_LOTTERY_SHOW_CONVERSATIONLISTFRAGMENT";
	//安居保数据通知key
	public static final String ANJUBAO_NEW_MEG = "anjubao_new_meg";
    /**
     * Static, so every instance shares one attempt counter. It starts at 1, is raised before each
     * retry and is reset on success.
     */
    static int retryCount = 1;
    /**
     * Limit on type-1 rows used by the trim in updateConversationDb.
     */
    private static int MAX_CHATS_COUNT = 100;
    private ConversationDao mConversationDao;

    public ConversationProxy(Handler proxyCallbackHandler) {
        super(proxyCallbackHandler);
    }

    public ConversationProxy(Handler proxyCallbackHandler, Context context) {
        super(proxyCallbackHandler, context);

        // Only this constructor sets the DAO. selectAllConversation checks it for null, but the
        // paging and delete methods do not.
        mConversationDao = mUserDaoMgr.getConversationDao();

        /** 注册事件需要监听的key */
        NewNotify.getInstance().registerNotify("NOTIFY_CONVERSATION_UPDATE", this);
        NewNotify.getInstance().registerNotify(CHECK_LOTTERY_SHOW_CONVERSATIONLISTFRAGMENT, this);
        NewNotify.getInstance().registerNotify("NOTIFY_CONVERSATION_ANJUBAO_UPDATE", this);
        NewNotify.getInstance().registerNotify("HOUSE_ANJUBAO_NEW_MSG", this);
    }

    /**
     * Removes exactly the four keys registered in the constructor, so NewNotify stops calling back
     * into this proxy.
     */
    @Override
    public void destroy() {
        /** 注销事件监听的key */
        NewNotify.getInstance().removeNotify("NOTIFY_CONVERSATION_UPDATE", this);
        NewNotify.getInstance().removeNotify(CHECK_LOTTERY_SHOW_CONVERSATIONLISTFRAGMENT, this);
        NewNotify.getInstance().removeNotify("NOTIFY_CONVERSATION_ANJUBAO_UPDATE", this);
        NewNotify.getInstance().removeNotify("HOUSE_ANJUBAO_NEW_MSG", this);

        super.destroy();
    }


    /**
     * Each key is tested with its own if, not else-if, and each handled key produces its own
     * callback.
     */
    @Override
    public void notifyCallback(NotifyEntity entity) {

        if (entity.getKey().equals("NOTIFY_CONVERSATION_UPDATE")) {
            selectAllConversation();
        }

        if (CHECK_LOTTERY_SHOW_CONVERSATIONLISTFRAGMENT.equals(entity.getKey())) {
            ProxyEntity proxyEntity = new ProxyEntity();
            proxyEntity.setAction(CHECK_LOTTERY_SHOW_CONVERSATIONLISTFRAGMENT);
            proxyEntity.setErrorCode(0);
            callback(proxyEntity);
        }
        
        // This callback carries an entity with no action set.
        if(entity.getKey().equals("NOTIFY_CONVERSATION_ANJUBAO_UPDATE")){
        	ProxyEntity proxyEntity = new ProxyEntity();
        	callback(proxyEntity);        	
        }
        
        //安居保新消息通知
        if (entity.getKey().equals("HOUSE_ANJUBAO_NEW_MSG")) {
			ProxyEntity proxyEntity = new ProxyEntity();
			proxyEntity.setAction(ANJUBAO_NEW_MEG);
			callback(proxyEntity);
		}      
    }

    /**
     * 删除本地会话数据
     */
    public void deleteLocalData(final Conversation data) {
        // A null conversation is ignored, and the delete runs off the main thread without posting
        // any result.
        if (data != null) {
            AsyncTask<Conversation, Void, Void> task = new AsyncTask<Conversation, Void, Void>() {

                @Override
                protected Void doInBackground(Conversation... params) {
                    Conversation data = params[0];
                    mConversationDao.delete(data);

                    return null;
                }
            };
            task.execute(new Conversation[]{data});
        }
    }

    /**
     * 获取所有的Conversation
     */
    public void selectAllConversation() {
        // The query runs in doInBackground, while onPostExecute delivers the result on the UI
        // thread.
        AsyncTask<Void, Void, ArrayList<Conversation>> task = new AsyncTask<Void, Void, ArrayList<Conversation>>() {
            @Override
            protected ArrayList<Conversation> doInBackground(Void... params) {
                // A null DAO gives a null result, and onPostExecute then sends no callback.
                if (mConversationDao == null) {
                    return null;
                }

                QueryBuilder<Conversation> queryBuilder = mConversationDao.queryBuilder();
                queryBuilder.orderDesc(ConversationDao.Properties.Time);
            	List<Conversation> listConversations = queryBuilder.list();
				boolean noEmpty = listConversations != null && listConversations.size()!=0 ? true:false;
				if(noEmpty){
					int i = listConversations.size() - 1;
					// Walks from the end so that removing a type-2 row does not shift the rows
					// still to be visited. Type-7 rows take their unread count from User's stored
					// count.
					for (i = listConversations.size() - 1; i >= 0; i--) {
						Conversation con = listConversations.get(i);
						if (con.getType().intValue() == 7) {
							con.setUnread(User.getInstance().getmAnjubaoUnReadCounts());
						}
						else if(con.getType().intValue() == 2){
							listConversations.remove(con);
						}
					}
				}
            	// The cast requires the query to have returned an ArrayList.
            	return (ArrayList<Conversation>)listConversations;
                
            }

            @Override
            protected void onPostExecute(ArrayList<Conversation> result) {
                if (result != null) {
                    ProxyEntity entity = new ProxyEntity();
                    entity.setAction(SELECT_CONVERSATION_RESULT);
                    entity.setData(result);
                    callback(entity);
                }
            }
        };

        task.execute();
    }

    /**
     * The clear methods differ only in the type code: 3 and 4 pass uid 0, while 1, 5 and 6 pass
     * the given uid.
     */
    public void clearSystemMsgUnread() {
        ConversationService.getInstance().clearUnread(0L, 3);
    }

    public void clearFootUnread() {
        ConversationService.getInstance().clearUnread(0L, 4);
    }

    public void clearChatUnread(long touid) {
        ConversationService.getInstance().clearUnread(touid, 1);
    }


    public void clearClientRecommend(long touid) {
        ConversationService.getInstance().clearUnread(touid, 5);
    }

    public void clearIntelligentRecommend(long touid) {
        ConversationService.getInstance().clearUnread(touid, 6);
    }

    /**
     * 获得聊天消息
     */
    public void getRecentChats() {
        // The request is sent empty, and the result comes back through the listener.
        UserLastContactsRequest conReq = new UserLastContactsRequest();
        mLogicManager.mUserLogic.getRecentChats(conReq, new IMLogicCallbackListener() {

            @Override
            public void responseCallback(BaseCallbackEntity callbackEntity) {
                // A null response is treated like an error code and enters the same retry path.
                if (callbackEntity != null) {
                    getRecentChatsSuccess((UserLastContactsResponse) callbackEntity);
                } else {
                    getRecentChatsFail(new CommException(CommException.ExceptionType.LastChatsFailException, "get last chat list fail"));
                }
            }

            @Override
            public void responseErrorCodeCallback(int errorCode) {
                getRecentChatsFail(new CommException(CommException.ExceptionType.LastChatsFailException, "get last chat list fail"));
            }
        });
    }

    /**
     * 获得最近聊天消息成功
     */
    private void getRecentChatsSuccess(UserLastContactsResponse lastChatsResp) {
        // Success resets the shared counter, so a later failure gets a full set of three attempts
        // again.
        retryCount = 1;

        List<ContactInfo> conmList = lastChatsResp.mContactInfos;
        final int responseCode = lastChatsResp.getResponseCode();
        ProxyEntity proEntity = new ProxyEntity(ACTION_GET_RECENT_CHATLIST, responseCode);
        // A non-empty contact list is handed to NewNotify.disPosePullMsg, and no callback is sent
        // from here. An empty list sends a callback with only the response code and logs a count
        // of 0.
        if (conmList != null && conmList.size() > 0) {
        	NewNotify.getInstance().disPosePullMsg("user", "last_contacts",conmList);
        	Logger.trace(CommonReportLogData.CLOUDMSG_MSGLIST_RESP_CONTACTS_COUNT,""+conmList.size());
        } else {
            callback(proEntity);
            Logger.trace(CommonReportLogData.CLOUDMSG_MSGLIST_RESP_CONTACTS_COUNT,"0");
        }
    }

    /**
     * 更新数据库中聊天消息数据
     */
    private void updateConversationDb(final List<Conversation> conversations) {
        // Writes the rows with insertOrReplaceInTx on a plain thread, then trims type-1 rows when
        // there are too many.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mConversationDao.insertOrReplaceInTx(conversations);
                QueryBuilder<Conversation> queryBuilder = mConversationDao.queryBuilder();
                // The count result is dropped, but the where clause stays on the builder, so the
                // list below holds only type-1 rows.
                queryBuilder.where(ConversationDao.Properties.Type.eq(1)).count();
                List<Conversation> dbConversation = queryBuilder.list();
                // Trimming starts only above 100 type-1 rows.
                if (dbConversation.size() > MAX_CHATS_COUNT) {
                    DeleteQuery<Conversation> deleteQuery = queryBuilder.where(ConversationDao.Properties.Type.eq(1))
                            .orderAsc(ConversationDao.Properties.Time).offset(dbConversation.size() - MAX_CHATS_COUNT).buildDelete();
                    deleteQuery.executeDeleteWithoutDetachingEntities();
                }
            }
        }).start();
    }

    /**
     * 获得最近聊天消息失败
     */
    private void getRecentChatsFail(CommException excep) {
        // Tracing from 1: the first failure raises it to 2 and retries, and the second raises it
        // to 3 and retries. The third failure finds 3 not below 3 and falls back to the local
        // table.
        if (retryCount < 3) { // 重试次数
            retryCount++;
            getRecentChats();
        } else {
        	Logger.trace(CommonReportLogData.CLOUDMSG_MSGLIST_RESP_CONTACTS_COUNT);
            selectAllConversation();
        }
    }

    /**
     * 查询本地数据库最近聊天消息缓存
     */
    public void getHistoryChatByPage(int pageSize, int pageNum) {
        // Runs synchronously on the caller's thread. pageNum counts from 0, so a pageSize of 20
        // with pageNum 2 skips 40 rows and returns the next 20, newest first.
        QueryBuilder<Conversation> queryBuilder = mConversationDao.queryBuilder();
        queryBuilder.where(ConversationDao.Properties.Type.eq(1))
                .limit(pageSize)
                .offset(pageSize * pageNum);
        queryBuilder.orderDesc(ConversationDao.Properties.Time);
        List<Conversation> conversations = queryBuilder.list();
        ProxyEntity proEntity;
        // An empty page is sent with null data, so the caller can tell it has reached the end.
        if (conversations.size() > 0) {
            proEntity = new ProxyEntity(ACTION_GET_HISTORY_CHATLIST, conversations);
        } else {
            proEntity = new ProxyEntity(ACTION_GET_HISTORY_CHATLIST, null);
        }
        callback(proEntity);
    }

}
