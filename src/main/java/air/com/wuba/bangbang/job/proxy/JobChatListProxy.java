/*
 * Loads the 30 newest conversations of type 1 from the DAO on an AsyncTask and converts each into
 * a JobConversation. It shortens titles that start with "访客" to 6 characters, then posts the list
 * under JOB_GET_MESSAGES_COMPLETE. It then asks UserStateService for each uid's online state,
 * marks the same list objects, and posts that list again. A load therefore produces up to two
 * callbacks, the second only when the status query succeeds. The constructor registers for
 * NOTIFY_CONVERSATION_UPDATE, so each such notification reloads the list.
 */
package air.com.wuba.bangbang.job.proxy;

import air.com.wuba.bangbang.common.model.bean.user.FriendInfo;
import air.com.wuba.bangbang.common.model.imservice.UserStateService;
import air.com.wuba.bangbang.common.model.newnotify.INotify;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.model.newnotify.NotifyEntity;
import air.com.wuba.bangbang.common.model.orm.Conversation;
import air.com.wuba.bangbang.common.model.orm.ConversationDao;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.job.model.vo.JobConversation;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class JobChatListProxy extends BaseProxy implements INotify{

	public final static String JOB_GET_MESSAGES_COMPLETE = "job_get_messages_complete";
	/** 聊天数据DAO **/
	private ConversationDao mConversationDao;
	/**
	 * The latest loaded list. The status callback mutates and reposts it, and each reload replaces
	 * it.
	 */
	private ArrayList<JobConversation> chatList;
	private static final int PAGE_NUM = 30;

	
	public JobChatListProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler, context);
		mConversationDao = mUserDaoMgr.getConversationDao();
		NewNotify.getInstance().registerNotify("NOTIFY_CONVERSATION_UPDATE",this);

	}
	
	public final void initData(){
		getMessages();
	}


	public void getMessages() {
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				if (mConversationDao != null) {
					ArrayList<JobConversation> resultList = new ArrayList<JobConversation>();
					QueryBuilder<Conversation> qb = mConversationDao.queryBuilder();
					// Keeps type 1 only, newest first, and stops at PAGE_NUM rows.
					qb.where(ConversationDao.Properties.Type.eq(1));
					qb.limit(PAGE_NUM);
					qb.orderDesc(ConversationDao.Properties.Time);
					List<Conversation> list = qb.list();
					int length = 0;
					// Copies at most PAGE_NUM entries, the same cap the query's limit already
					// applies.
					if (list.size() > PAGE_NUM) {
						length = PAGE_NUM;
					} else {
						length = list.size();
					}
					for (int i = 0; i < length; i++) {
						Conversation vo = list.get(i);
						JobConversation jobCon = new JobConversation();
						// 将Conversation转换为JobConversation
						jobCon.setId(vo.getId());
						jobCon.setUid(vo.getUid());
						jobCon.setType(vo.getType());
						jobCon.setUnread(vo.getUnread());
						jobCon.setTitle(vo.getTitle());
						jobCon.setTime(vo.getTime());
						jobCon.setContent(vo.getContent());
						jobCon.setInfo(vo.getInfo());
						
						
						String titleStr = jobCon.getTitle();
						// Only titles that start with "访客" are cut. For example, a 10-character
						// title keeps its first 6 characters.
						if (titleStr.indexOf("访客") == 0) {
							String tempName = titleStr;
							if (tempName.length() > 6) {
								tempName = tempName.substring(0, 6);
							}
							titleStr = tempName;
							jobCon.setTitle(titleStr);
						}
						resultList.add(jobCon);
					}
					ProxyEntity entity = new ProxyEntity();
					entity.setAction(JOB_GET_MESSAGES_COMPLETE);
					entity.setData(resultList);
					// The first callback carries the list before any online state is known.
					callback(entity);
					// chatList is assigned before the status query, because checkUserStatus reads
					// it.
					chatList = resultList;
					checkUserStatus();// 获取状态事件
				}
				return null;
			}
		};

		task.execute();
	}

	private void checkUserStatus() {
		if (chatList == null || chatList.size() == 0) {
			return;
		}
		ArrayList<Long> uids = new ArrayList<Long>();
		for (int i = 0; i < chatList.size(); i++) {
			JobConversation data = chatList.get(i);
			uids.add(data.getUid());
		}
		if(uids.size()>0){
			UserStateService.getInstance().queryUserInfo(uids,
					new UserStateService.IUserQueryCallback() {
				@Override
				public void querySucceed(List<FriendInfo> resultData) {
					if (resultData != null) {
						for (int i = 0; i < resultData.size(); i++) {
							// Finds the conversation with the friend's uid and stops at the first
							// match. Conversations with no match keep their existing online value.
							for (JobConversation data : chatList) {
								FriendInfo friend = resultData.get(i);
								if (data.getUid().equals(friend.getUid())) {
									data.setOnline(friend.getIsOnline() ? 1 : 0);
									break;
								}
							}
						}
					}
					// Reposts the list even when resultData is null, with online flags unchanged
					// in that case.
					ProxyEntity entity = new ProxyEntity();
					entity.setAction(JOB_GET_MESSAGES_COMPLETE);
					entity.setData(chatList);
					callback(entity);
				}
				@Override
				public void queryError(int errorCode) {
					// A failed query is only logged, so the handler keeps the first list without
					// status.
					Logger.d(getTag(), "获取在线列表失败"+ errorCode);
				}
			});
		}

	}
	

	@Override
	public void notifyCallback(NotifyEntity entity) {
		// Each conversation update notification starts a fresh background load.
		getMessages();
	};
}
