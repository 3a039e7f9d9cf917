/*
 * Loads visitor footprints from the local table, keeps the newest footprint per visitor, and sends
 * that list to the handler. It also asks UserStateService for those visitors' online states and
 * sends them as a separate GET_STATE_ACTION entity. The NewNotify registration made in the
 * constructor reruns getFootPrints on each web "remind_notify" notification, and destroy removes
 * it. Other methods mark a visitor's footprints read, delete footprints by display name and then
 * reload, copy a visitor's unread footprints into the message table, and fetch a footprint
 * description from a web endpoint.
 */
package air.com.wuba.bangbang.common.proxy;

import air.com.wuba.bangbang.common.model.bean.user.FriendInfo;
import air.com.wuba.bangbang.common.model.imservice.ConversationService;
import air.com.wuba.bangbang.common.model.imservice.UserStateService;
import air.com.wuba.bangbang.common.model.model.WebModel;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.model.notify.INotify;
import air.com.wuba.bangbang.common.model.notify.NotifyEntity;
import air.com.wuba.bangbang.common.model.orm.ClientFootprint;
import air.com.wuba.bangbang.common.model.orm.ClientFootprintDao;
import air.com.wuba.bangbang.common.model.orm.Message;
import air.com.wuba.bangbang.common.model.orm.MessageDao;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.FootprintActivity;

import android.annotation.SuppressLint;
import android.os.Handler;

import com.loopj.android.http.JsonHttpResponseHandler;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

public class FootprintActivityProxy extends BaseProxy {

    /**
     * Full query result from the last getFootPrints call, newest first, with repeats per visitor
     * kept.
     */
    private List<ClientFootprint> mClientFootprintData;

    private WebModel mWebModel;

    public final static String ACTION_GET_QMO_FOOTDATA = "air.com.wuba.bangbang.common.proxy.FootprintActivityProxy.action_get_qmo_footdata";
    
    public final static String GET_STATE_ACTION = "GET_STATE_ACTION";
    
    private MessageDao mMessageDao;

    @SuppressLint("UseSparseArrays")
	public void getFootPrints() {
    	// data stays empty when the DAO is missing, but the result entity at the end is still
    	// sent, carrying the empty list.
    	List<ClientFootprint> data = new ArrayList<ClientFootprint>();
	if (mUserDaoMgr != null && mUserDaoMgr.getmClientFootprintDao() != null) {
	    QueryBuilder<ClientFootprint> qb = mUserDaoMgr.getmClientFootprintDao().queryBuilder();
	    // Sorting newest first means the first row met for each fromuid is that visitor's latest,
	    // and the map skips the rest. Example: rows for uid 7 at times 30 and 20 plus uid 9 at 25
	    // give data [7@30, 9@25] and uids [7, 9].
	    qb.orderDesc(ClientFootprintDao.Properties.Time);
	    mClientFootprintData = qb.list();
	    List<Long> uids = new ArrayList<Long>();
	    HashMap<Long,ClientFootprint> map=new HashMap<Long,ClientFootprint>();
	    int length = mClientFootprintData.size();
	    	for (int i = 0; i < length; i++) {
	    		if(!map.containsKey(mClientFootprintData.get(i).getFromuid())){
	    			map.put(mClientFootprintData.get(i).getFromuid(), mClientFootprintData.get(i));
	    			data.add(mClientFootprintData.get(i));
	    			uids.add(mClientFootprintData.get(i).getFromuid());
	    		}
	    	}
	    	if(uids.size()>0){
	    		// Filled only when the query succeeds; queryError sends nothing, so the state
	    		// entity arrives only on success. It maps each returned uid to its online flag.
	    		final Map<Long, Boolean> states = new HashMap<Long, Boolean>();
	    		UserStateService.getInstance().queryUserInfo(uids, new UserStateService.IUserQueryCallback() {
					
					@Override
					public void querySucceed(List<FriendInfo> resultData) {
						int length=resultData.size();
						for(int i=0;i<length;i++){
							states.put(resultData.get(i).getUid(), resultData.get(i).getIsOnline());
						}
						ProxyEntity proxyEntity = new ProxyEntity();
						proxyEntity.setAction(GET_STATE_ACTION);
						proxyEntity.setData(states);
						callback(proxyEntity);
					}
					
					@Override
					public void queryError(int errorCode) {
						
					}
				});
	    		
	    	}
	} else {
	    Logger.e(getTag(), "getFootPrints error,mUserDaoMgr=null||&mUserDaoMgr.getmClientFootprintDao()=null!");
	}
	// Sent on every call, including when the DAO is missing, under a fixed action string that
	// listeners must match.
	ProxyEntity proxyEntity = new ProxyEntity();
	proxyEntity.setAction("GET_ALL_FANGKEZUJI_MESSAGES_RESULT");
	proxyEntity.setData(data);
	callback(proxyEntity);
    }

    public FootprintActivityProxy(Handler proxyCallbackHandler, FootprintActivity context) {
	// Only the handler goes to the base constructor, and mContext is set afterwards. mUserDaoMgr
	// is used straight after super returns to fetch the message DAO.
	super(proxyCallbackHandler);
	mContext = context;
	mMessageDao = mUserDaoMgr.getmMessageDao();
	NewNotify.getInstance().registerNotify("web", "remind_notify", mNotify);
    }
    
    
    protected INotify footprintHandler = new INotify() {

	@Override
	public void notify(NotifyEntity param) {
	    Logger.d("footprintHandler", param.getNotifyType());
	    // Reloads footprints only for the "remind_notify" type.
	    if (param.getNotifyType().equals("remind_notify")) {
		getFootPrints();
	    }
	}
    };
    
	/**
	 * Registered in the constructor under "web" and "remind_notify". It reloads footprints on any
	 * callback without looking at the entity.
	 */
	private air.com.wuba.bangbang.common.model.newnotify.INotify mNotify=new air.com.wuba.bangbang.common.model.newnotify.INotify() {
		@Override
		public void notifyCallback(air.com.wuba.bangbang.common.model.newnotify.NotifyEntity notifyEntity) {
			getFootPrints();
		}
	};

    public void setUnread() {
    }

    public void setReadAndRefresh(ClientFootprint cfp) {
	// Clears unread with uid 0 and the same 4, 1 arguments that deleteFootPrint uses. It then sets
	// unread to 0 on every stored footprint from cfp's visitor, with one update per row.
	ConversationService.getInstance().clearUnread(0, 4, 1);
	List<ClientFootprint> list = mUserDaoMgr.getmClientFootprintDao().queryRaw("where fromuid = ?",
		cfp.getFromuid().toString());
	int length = list.size();
	for (int i = 0; i < length; i++) {
	    ClientFootprint clientFootprint = list.get(i);
	    clientFootprint.setUnread(0);
	    mUserDaoMgr.getmClientFootprintDao().update(clientFootprint);
	}
    }

    /**
     * 删除足迹
     */
    public void deleteFootPrint(String showname) {
	// Deletes every row whose showname matches exactly, one by one. Unread is cleared once, using
	// the first row's fromuid, and only if some deleted row had unread equal to 1.
	List<ClientFootprint> list = mUserDaoMgr.getmClientFootprintDao().queryRaw("where showname = ?", showname);
	int length = list.size();
	boolean isClearUnread = false;
	for (int i = 0; i < length; i++) {

	    if (list.get(i).getUnread() == 1) {
		isClearUnread = true;
	    }
	    mUserDaoMgr.getmClientFootprintDao().delete(list.get(i));
	}
	if (isClearUnread) {
	    ConversationService.getInstance().clearUnread(list.get(0).getFromuid().longValue(), 4, 1);
	}

	// Reloads so the handler gets the list without the deleted rows.
	getFootPrints();
    }
    
    public void addFootprintToMessage(long fromUid) {
	// A fromUid of 0 does nothing.
	if (fromUid != 0) {
	    QueryBuilder<ClientFootprint> qb = mUserDaoMgr.getmClientFootprintDao().queryBuilder();
	    qb.where(ClientFootprintDao.Properties.Fromuid.eq(fromUid));
	    // Ascending time gives older footprints the earlier msgids.
	    qb.orderAsc(ClientFootprintDao.Properties.Time);
	    List<ClientFootprint> list = qb.list();
	    long lastTime = 0;
	    for (ClientFootprint footprint : list) {
		// Only unread footprints become messages. Each uses the current time as msgid, moved
		// forward when needed so that no two in this loop share an id.
		if (footprint.getUnread() > 0) {
		    // Example: three unread footprints handled in the same millisecond, 1000, get ids
		    // 1000, 1001 and 1002.
		    long time = Math.max(System.currentTimeMillis(), lastTime + 1);
		    lastTime = time;
		    Message message = new Message();
		    message.setMsgid(time);
		    message.setFromName(footprint.getShowname());
		    message.setFromuid(footprint.getFromuid());
		    message.setTouid(user.getUid());
		    message.setIsrecrived(true);
		    message.setTime(time);
		    message.setText(footprint.getReserve2());
		    message.setReserve3(footprint.getReserve1());
		    message.setSearchkey(footprint.getSearchkey());
		    message.setFilterparams(footprint.getFilterParams());
		    message.setPath(footprint.getUrl());
		    message.setContent(footprint.getData());
		    message.setStatus(3);
		    message.setType(4);
		    message.setReserve1(footprint.getPostid());
		    message.setReserve2("未点击");
		    message.setReserve3(footprint.getReserve1());
		    // insertOrReplace overwrites any stored message that already has this msgid.
		    mMessageDao.insertOrReplace(message);
		}
	    }

	}
    }
    
    /**
     * 获取QQ 陌陌足迹
     */
    public void getQQAndMomoFoot() {
	HttpClient httpClient = new HttpClient();
	httpClient.get("http://web.app.example/comm/getqmomoclick", new JsonHttpResponseHandler(){
	    @Override
	    public void onSuccess(int statusCode,  Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		// This endpoint uses respCode and errMsg, not the code and errorMsg used elsewhere. On 0
		// the data is respData.desc, and on any other code it is errMsg.
		int code=response.optInt("respCode");
		if(code==0){
		    String desc=(String) response.optJSONObject("respData").opt("desc");
		    setResultDataAndCallback(ACTION_GET_QMO_FOOTDATA, code, desc);
		}else{
		    String errorMsg=(String) response.opt("errMsg");
		    setResultDataAndCallback(ACTION_GET_QMO_FOOTDATA, code, errorMsg);
		}
	    }
	    @Override
	    public void onFailure(int statusCode,  Header[] headers,
	    	Throwable throwable, JSONObject errorResponse) {
	        super.onFailure(statusCode, headers, throwable, errorResponse);
	        setResultDataAndCallback(ACTION_GET_QMO_FOOTDATA, -1, "网络错误");
	    }
	});
    }

    @Override
    public void destroy() {
	super.destroy();
	footprintHandler = null;
	// Unregisters mNotify so notifications stop triggering reloads after destroy.
	NewNotify.getInstance().removeNotify("web", "remind_notify", mNotify);
    }

}
