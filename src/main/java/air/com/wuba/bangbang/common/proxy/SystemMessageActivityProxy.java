/*
 * Serves the system-message screen from the local SystemMsg table and delivers the full list,
 * newest first, through the base proxy's callback. The constructor subscribes two listeners, a
 * MessageModel system-message notify and a NewNotify push notice; each one reloads the list, and
 * destroy removes both. Deleting a message also lowers the conversation's unread count when the
 * message was unread, updates the system conversation's preview text and reloads the list. The
 * database reads for the list and the preview run in AsyncTask background work.
 */
package air.com.wuba.bangbang.common.proxy;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.message.MessagePushInfo;
import air.com.wuba.bangbang.common.model.imservice.ConversationService;
import air.com.wuba.bangbang.common.model.model.MessageModel;
import air.com.wuba.bangbang.common.model.model.ModelManager;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.model.notify.INotify;
import air.com.wuba.bangbang.common.model.notify.NotifyEntity;
import air.com.wuba.bangbang.common.model.orm.Conversation;
import air.com.wuba.bangbang.common.model.orm.ConversationDao;
import air.com.wuba.bangbang.common.model.orm.SystemMsg;
import air.com.wuba.bangbang.common.model.orm.SystemMsgDao;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class SystemMessageActivityProxy extends BaseProxy {

	public static final String GET_ALL_SYSTEM_MESSAGES_RESULT = "air.com.wuba.bangbang.universal.proxy.SystemMessageActivityProxy.getAllSystemActivityMessages";
	
	private SystemMsgDao mSystemMsgDao;
	private ConversationDao mConversationDao;
	
	
	private MessageModel mMessageModel;
	
	public SystemMessageActivityProxy(Handler proxyCallbackHandler,Context context) {
		super(proxyCallbackHandler);
		this.mContext = context;
		// The model may be absent; in that case only the push notice triggers reloads.
		this.mMessageModel = (MessageModel) ModelManager.getInstance().getModel("msg");
		if(mMessageModel!=null){
			mMessageModel.registerSystemMessageNotify("001", mNotifyHandler);
		}
		
		this.mConversationDao = mUserDaoMgr.getConversationDao();
		this.mSystemMsgDao = mUserDaoMgr.getmSystemMsgDao();
		
		NewNotify.getInstance().registerNotify("msg", "push_notify", String.valueOf(1), mNotify);//注册接收新通知消息广播
	}
	@Override
	public void destroy() {
		super.destroy();
		if(mMessageModel!=null){
			mMessageModel.unRegisterSystemMessageNotify("001", mNotifyHandler);
		}
		
		NewNotify.getInstance().removeNotify("msg", "push_notify", String.valueOf(1), mNotify);//取消注册新通知消息广播
	}
	
	private INotify mNotifyHandler = new INotify() {
		@Override
		public void notify(NotifyEntity entity) {
			// Only pushes with message type 1 cause a reload.
			MessagePushInfo pushInfo = (MessagePushInfo) entity.getObject();
			if(pushInfo.getMsgType() == 1){
				getSystemMessages();
			}
		}
	};
	
	
	public void getSystemMessages(){
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>(){

			@Override
			protected Void doInBackground(Void... params) {
				
				if(mSystemMsgDao!=null){
					QueryBuilder<SystemMsg> q = mSystemMsgDao.queryBuilder(); 
					// Loads the whole table newest first by Time, and callback is called from the
					// background thread.
					q.orderDesc(SystemMsgDao.Properties.Time);
					List<SystemMsg> list = q.list();
					ProxyEntity entity = new ProxyEntity();
					entity.setAction(GET_ALL_SYSTEM_MESSAGES_RESULT);
					entity.setData(list);
					callback(entity);
				}
				return null;
			}
		};
		task.execute();
	}
	
	public void deleteSystemMessages(SystemMsg msg){
		
		//如果删除的系统消息是未读消息，将会话列表中该条系统消息的未读消息数减一
		if(msg.getUnread().intValue()==1){
			// Clears one unread on the conversation with type 3, the same type that
			// refreshSystemConversation updates.
			ConversationService.getInstance().clearUnread(0L, 3, 1);
		}
		
		// The delete runs on the calling thread before either background task starts, so both see
		// the row already gone.
		mSystemMsgDao.delete(msg);
		refreshSystemConversation();
		getSystemMessages();
	}
	
	/**
	 * 设置系统消息已读，并更新
	 * @param msg
	 */
	public void setReadAndRefresh(SystemMsg msg){
		// Only persists the read flag; no reload and no conversation update follow.
		msg.setUnread(0);
		mSystemMsgDao.update(msg);
		
	}
	
	/**
	 * 消息列表刷新系统消息会话内容显示
	 */
	public void refreshSystemConversation(){
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>(){

			@Override
			protected Void doInBackground(Void... params) {
				
				if(mSystemMsgDao!=null){
					SystemMsg message = null;
					// The preview defaults to the empty-state string when there is no system
					// message.
					String content = mContext.getString(R.string.common_system_message_content_null);
					QueryBuilder<SystemMsg> q = 
							mSystemMsgDao.queryBuilder(); 
					// limit(1) with descending time picks the newest message, whose title becomes
					// the preview after the system prefix.
					q.limit(1).orderDesc(SystemMsgDao.Properties.Time);
					if(q.list().size()>0){
						message = q.list().get(0);
						content = mContext.getString(R.string.common_system_message_type_system) + "："+ message.getTitle();
					}
					if(mConversationDao!=null){
						QueryBuilder<Conversation> qc = 
								mConversationDao.queryBuilder();
						// 3 = 系统消息会话类型
						qc.where(ConversationDao.Properties.Type.eq(3));
						// Only the first type-3 conversation is updated, and only when its text
						// differs from the new preview, so an unchanged preview causes no write.
						if(qc.list().size()>0){
							Conversation conversation = qc.list().get(0);
							if (!content.equals(conversation.getContent())) {
								conversation.setContent(content);
								mConversationDao.update(conversation);
							}
						}
					}
	
				}
				return null;
			}
		};
		task.execute();
	}
	
	
	
	
	/**
	 * Fully qualified because the notify.INotify import already takes the simple name. Every push
	 * matching the registered msg/push_notify/1 keys reloads the list.
	 */
	private air.com.wuba.bangbang.common.model.newnotify.INotify mNotify = new air.com.wuba.bangbang.common.model.newnotify.INotify() {
		@Override
		public void notifyCallback(air.com.wuba.bangbang.common.model.newnotify.NotifyEntity entity) {
			getSystemMessages();
		}
	};
	
	
	
	
}
