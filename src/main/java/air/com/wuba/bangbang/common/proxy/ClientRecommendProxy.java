/*
 * Loads stored partner recommendations from the local greenDAO table and pushes them to the UI
 * through the proxy callback, then asks UserStateService whether each sender is online. The list
 * is sent first and the online states follow in a second callback. getListData also runs whenever
 * NewNotify delivers the recommendation-update key. The delete and mark-read methods change single
 * rows and send no callback.
 */
package air.com.wuba.bangbang.common.proxy;

import air.com.wuba.bangbang.common.model.bean.user.FriendInfo;
import air.com.wuba.bangbang.common.model.imservice.UserStateService;
import air.com.wuba.bangbang.common.model.newnotify.INotify;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.model.newnotify.NotifyEntity;
import air.com.wuba.bangbang.common.model.orm.ClientRecommend;
import air.com.wuba.bangbang.common.model.orm.ClientRecommendDao;

import android.content.Context;
import android.os.Handler;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 伙伴推荐 IR页
 * 
 */
public class ClientRecommendProxy extends BaseProxy implements INotify {

	/**
	 * Action for the stored recommendation list.
	 */
	public static final String ACTION_GET_LIST_DATA = "air.com.wuba.bangbang.common.proxy.ClientRecommendProxy.action_get_list_data";
	/**
	 * Action for the second callback, whose data is a Map from sender uid to online flag.
	 */
	public static final String ACTION_GET_STATE_DATA = "air.com.wuba.bangbang.common.proxy.ClientRecommendProxy.action_get_state_data";

	private ClientRecommendDao mClientRecommendDao;

	public ClientRecommendProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
	}

	public ClientRecommendProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler, context);
		// Registered under the same key that notifyCallback compares against, so a notify under
		// this key reaches getListData.
		NewNotify.getInstance().registerNotify("NOTIFY_CONVERSATION_CLIENT_RECOMMEND_UPDATE", this);
	    // Only this constructor sets the DAO. The delete, mark-read and list methods therefore
	    // need an instance built with a Context.
	    mClientRecommendDao = mUserDaoMgr.getmClientRecommendDao();
	}

	/** 删除伙伴推荐 */
	public void deleteItemData(ClientRecommend data) {
		mClientRecommendDao.delete(data);
	}
	
	/** 设置为已读*/
	public void setIsRead (ClientRecommend data) {
		/** 更新未读消息数 */
		data.setUnread(0);
		mClientRecommendDao.update(data);
	}

	/**
	 * Runs the query on the caller's thread. The list goes out at once with error code 0, and the
	 * online-state query is only started after that.
	 */
	public void getListData() {
		QueryBuilder<ClientRecommend> qb = mClientRecommendDao.queryBuilder();
		qb.orderDesc(ClientRecommendDao.Properties.Time);
		List<ClientRecommend> listData = qb.list();

		ProxyEntity entity = new ProxyEntity();
		entity.setAction(ACTION_GET_LIST_DATA);
		entity.setData(listData);
		entity.setErrorCode(0);
		callback(entity);

		// Uids are collected in list order, newest first, and a sender with several rows appears
		// more than once.
		List<Long> uids = new ArrayList<Long>();
		int len = listData.size();
		for (int i = 0; i < len; i++) {
			uids.add(listData.get(i).getFromuid());
		}

		// An empty table sends no state query, so only the list callback is seen.
		if (uids.size() > 0) {
			// Keyed by uid, so a repeated uid in the query result overwrites the earlier flag.
			final Map<Long, Boolean> states = new HashMap<Long, Boolean>();
			UserStateService.getInstance().queryUserInfo(uids, new UserStateService.IUserQueryCallback() {

				@Override
				public void querySucceed(List<FriendInfo> resultData) {
					int len = resultData.size();
					for (int i = 0; i < len; i++) {
						states.put(resultData.get(i).getUid(), resultData.get(i).getIsOnline());
					}

					ProxyEntity entity = new ProxyEntity();
					entity.setAction(ACTION_GET_STATE_DATA);
					entity.setData(states);
					callback(entity);
				}

				// On a failed query nothing is sent, and the UI keeps only the list without
				// states.
				@Override
				public void queryError(int errorCode) {

				}
			});

		}
	}

	@Override
	public void notifyCallback(NotifyEntity entity) {
		if (entity.getKey().equals("NOTIFY_CONVERSATION_CLIENT_RECOMMEND_UPDATE")) {
			getListData();
		}
	}
}
