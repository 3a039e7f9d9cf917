/*
 * Runs one chat conversation, between the signed-in user and the single friend uid fixed at
 * construction. It keeps the local Message and ClientFootprint tables in step with what the chat
 * screen shows. Every result reaches the UI through the inherited callback as a ProxyEntity tagged
 * with one of the action strings below. Outgoing text, audio, picture and post messages are first
 * stored with status 1, shown at once, then sent through the IM message logic, which sets status 3
 * on success. History is pulled from the server by getChatMsg and handed to NewNotify under
 * msg/get_online_msg_new, the pair notifyCallback listens on; getChatData then re-reads the local
 * table. Shared state (mIsRefresh, getNewChatMsg, hasNoReplyFootprint, mMsgAdaper and the static
 * MsgGetOnlineNewRequest.DOWN_PAGE_SIZE) links these steps, and destroy must be called to undo the
 * constructor's registrations.
 */
package air.com.wuba.bangbang.common.proxy;

import air.com.wuba.bangbang.common.model.bean.common.NewMessageItem;
import air.com.wuba.bangbang.common.model.bean.post.PostInfo;
import air.com.wuba.bangbang.common.model.bean.user.FriendInfo;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.CommonReportLogData;
import air.com.wuba.bangbang.common.model.config.Config;
import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.model.imservice.ConversationService;
import air.com.wuba.bangbang.common.model.imservice.UserStateService;
import air.com.wuba.bangbang.common.model.newnotify.INotify;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.model.newnotify.NotifyEntity;
import air.com.wuba.bangbang.common.model.orm.ClientFootprint;
import air.com.wuba.bangbang.common.model.orm.ClientFootprintDao;
import air.com.wuba.bangbang.common.model.orm.Message;
import air.com.wuba.bangbang.common.model.orm.MessageDao;
import air.com.wuba.bangbang.common.model.recordaudio.RecordAudio;
import air.com.wuba.bangbang.common.model.vo.JobTalkAboutResultVO;
import air.com.wuba.bangbang.common.utils.FileUtil;
import air.com.wuba.bangbang.common.utils.JsonUtils;
import air.com.wuba.bangbang.common.utils.MessageXMLUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.http.PPUAsyncHttpClient;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.adapter.MessageAdapter;
import air.com.wuba.bangbang.house.model.vo.HousePostVo;
import air.com.wuba.bangbang.job.model.JobInterfaceConfig;
import air.com.wuba.bangbang.job.model.vo.JobTalkAboutVO;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;

import com.belnotec.bean.BaseCallbackEntity;
import com.belnotec.bean.message.MsgGetOnlineNewRequest;
import com.belnotec.bean.message.MsgGetOnlineNewResponse;
import com.belnotec.bean.message.OnlineMsgDataNew;
import com.belnotec.bean.message.SendMessageRequest;
import com.belnotec.bean.message.SendMessageResponse;
import com.belnotec.imview.IMLogicCallbackListener;
import com.belnotec.imview.IMLogicManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance serves one friend uid and is registered with the NewNotify singleton as an INotify
 * listener, so incoming and pulled messages reach notifyCallback until destroy is called.
 */
public class ChatProxy extends BaseProxy implements INotify{
	/**
	 * A stored Message type; when received, messageToMessageItem handles it like footprint type 4,
	 * and JobTalkAboutChangeToIsSend clears reserve2 on rows of this type.
	 */
	public static final int MESSAGE_TYPE_JOB_TALK_ABOUT = 100; //职位谈一谈
	/**
	 * Action strings put on the ProxyEntity passed to callback, so the UI handler can tell results
	 * apart.
	 */
	public static final String NOTIFY_CHAT_HAS_NEW_MESSAGE = "NOTIFY_CHAT_HAS_NEW_MESSAGE";
	public static final String NOTIFY_CHAT_MESSAGE_UPDATE = "NOTIFY_CHAT_MESSAGE_UPDATE";
	public static final String NOTIFY_REFRESH_LIST = "NOTIFY_REFRESH_LIST";
	public static final String NOTIFY_RECORD_VOLUME_UPDATE = "NOTIFY_RECORD_VOLUME_UPDATE";
	public static final String NOTIFY_RECORD_TOO_SHORT = "NOTIFY_RECORD_TOO_SHORT";
	public static final String NOTIFY_RECORD_TOO_LONG = "NOTIFY_RECORD_TOO_LONG";
	public static final String NOTIFY_IS_SEND_TEXT_MESSAGE = "NOTIFY_IS_SEND_TEXT_MESSAGE";
	public static final String NOTIFY_QUERY_INTEGRITY_HOUSE_LIST_SUCCEED = "NOTIFY_QUERY_INTEGRITY_HOUSE_LIST_SUCCEED";
	public static final String NOTIFY_CHANGE_TO_RECOMMEND_STATE = "NOTIFY_CHANGE_TO_RECOMMEND_STATE";
	public static final String NOTIFY_QUERY_FRIEND_STATE_SUCCEED = "QUERY_FRIEND_STATE_SUCCEED";
	/**
	 * getChatData tags its result ACTION_GET_CHAT_MSG after a server pull outside refresh mode,
	 * ACTION_GET_CHAT_MSG_REFRESH in refresh mode, and otherwise NOTIFY_CHAT_MESSAGE_UPDATE.
	 */
	public static final String ACTION_GET_CHAT_MSG = "action_get_chat_msg";
	public static final String ACTION_NO_CHAT_MSG = "action_no_chat_msg";
	public static final String ACTION_GET_CHAT_MSG_REFRESH = "action_get_chat_msg_refresh";
	public static final String GET_CHAT_RESUME_INFO = "GET_CHAT_RESUME_INFO";

	/**
	 * "From" codes: showPostInfoAndSend passes them to the MessageXMLUtil builders and stores them
	 * in reserve2. SEND_RECOMMEND_POST also adds a prompt line for house posts, and replyFootprint
	 * sends with SEND_FOORPRINT_POST.
	 */
	public static final String SEND_POST = "1";
	public static final String SEND_FOORPRINT_POST = "2";
	public static final String SEND_RECOMMEND_POST = "3";
	public static final String SEND_JISHOU_POST = "4";
	
	/**
	 * getPostInfoAndSend queries this with postid and uid; showPostInfoAndSend parses the response
	 * body as a JSON string map.
	 */
	protected final String GET_POSTINFO_URL = "http://web.service.example/misc/getpostinfo";
	
	/**
	 * Both DAOs come from the inherited mUserDaoMgr and may be null; getChatData,
	 * insertFromMessage, markRecommendIsRead and getJobTalkAboutInfo check for that before
	 * querying.
	 */
	private final MessageDao mMessageDao;
	private final ClientFootprintDao mClientFootprintDao;
	
	/**
	 * Created on the first startRecord with a 30000 limit, then reused and re-initialised on each
	 * recording.
	 */
	private RecordAudio recordAudio;
	
	private final String mMyShowName;
	/**
	 * Read from the User singleton once at construction; handleResponse and getChatResumeinfo read
	 * the singleton again at call time instead.
	 */
	private final long mMyUID;
	private final long mFriendUID;
	private final String mFriendName;
	
	/**
	 * Set true only in getChatData, when a loaded item is footprint type 4 not yet replied to;
	 * cleared by replyFootprint. It gates sendMessageCheckHasNoReplyFootprint.
	 */
	private boolean hasNoReplyFootprint;
	
	public boolean mHasChatNewData = false;
	/**
	 * Written by the paging getChatMsg overload and read by getChatData to decide both the time
	 * bound and the result action.
	 */
	public boolean mIsRefresh = false;
	
	/**
	 * True only after handleResponse receives at least one server message; an empty response or an
	 * error sets it false. notifyCallback reloads local data only while it is true.
	 */
	public boolean getNewChatMsg = false;
	
	/**
	 * Set through setMsgAdaper. Its first item is the oldest shown message, whose time bounds
	 * paging in getChatData and getTimestamps.
	 */
	private MessageAdapter mMsgAdaper;
	
	private int respCode;
	private String respData;
	
	/**
	 * Friend uid, friend name and the user's display name are fixed for the proxy's life; the DAOs
	 * must be ready in mUserDaoMgr by the time the base constructor returns.
	 */
	public ChatProxy(Handler proxyCallbackHandler, long friendUID, String friendName, String myShowName) {
		super(proxyCallbackHandler);
		User user = User.getInstance();
		this.mMyUID = user.getUid();
		this.mMyShowName = myShowName;
		this.mFriendUID = friendUID;
		this.mFriendName = friendName;
		mMessageDao = mUserDaoMgr.getmMessageDao();
		mClientFootprintDao = mUserDaoMgr.getmClientFootprintDao();
		// Four registrations: plain and temporary message notifications, pulled online messages,
		// and pulled messages of type bell with mark 21. destroy removes exactly these four.
		NewNotify.getInstance().registerNotify("msg", "notify", this);
		NewNotify.getInstance().registerNotify("msg", "tmp_notify", this);
		NewNotify.getInstance().registerNotify("msg", "get_online_msg_new", this);
		NewNotify.getInstance().registerNotify("msg", "get_online_msg_new", "bell", "21", this);
	
	}
	
	@Override
	public void destroy() {
		// The removals mirror the constructor one for one; an unremoved listener would keep
		// receiving messages for a closed screen.
		super.destroy();
		NewNotify.getInstance().removeNotify("msg", "notify", this);
		NewNotify.getInstance().removeNotify("msg", "tmp_notify", this);
		NewNotify.getInstance().removeNotify("msg", "get_online_msg_new", this);
		NewNotify.getInstance().removeNotify("msg", "get_online_msg_new", "bell", "21", this);
	}
	
	
	@Override
	public void notifyCallback(NotifyEntity entity) {
		// Live messages are shown only when the sender is the friend or the current user; the
		// check looks at the sender uid only.
		if(entity.getCmd().equals("msg") && (entity.getSubcmd().equals("notify") || entity.getSubcmd().equals("tmp_notify"))) {
			Message message = (Message) entity.getObject();
			if (message != null && ((message.getFromuid() == mFriendUID) || message.getFromuid() == User.getInstance().getUid())) {
				receiveMessage(message);
			}
			//清空对应会话未读消息数目
			ConversationService.getInstance().clearUnread(mFriendUID, 1);
		}

		// Both the plain and the bell/21 registration arrive here; bell messages are only logged
		// in addition, and both go through the same reload.
		if (entity.getCmd().equals("msg")	&& entity.getSubcmd().equals("get_online_msg_new")) {
			if (entity.getType().equals("bell") && entity.getOtherMarks().equals("21")) {
				Logger.w(mTag, "bell message");
			}
			getChatMsgAndUpateUI(entity);
		}
	}
	
	private void getChatMsgAndUpateUI(NotifyEntity entity) {
		// The reload is skipped unless the latest server pull returned messages, so notifications
		// of empty pulls change nothing on screen.
		if(getNewChatMsg) {
			getChatData();
		}
	}
	
	/**
	 * Copies id, type, received flag, time, text, audio length and path, then adds fields that
	 * depend on the type. The rest of this class relies on the reserve columns meaning: post id /
	 * reply marker / footprint source for received types 4 and 100, category / time for received
	 * type 5, and post JSON / from code for type 7.
	 */
	private NewMessageItem messageToMessageItem(Message message) {
		NewMessageItem temp = new NewMessageItem(message.getMsgid(),message.getType(),message.getIsrecrived(),message.getTime());
		//补充信息
		temp.setText(message.getText());
		temp.setAudioTime(message.getAudiotime());
		temp.setPath(message.getPath());
		if((message.getType().intValue() == 4 && message.getIsrecrived()) || (message.getType().intValue() == 100 && message.getIsrecrived())) {
			//信息中包含帖子信息、是否回复过该条帖子信息、信息来源
			temp.setPostID(message.getReserve1());
			// An empty reserve2 means the footprint was already replied to. For example
			// changeToIsSend writes "" and gives send=true; the non-empty marker written by
			// getChatData or getJobTalkAboutInfo gives send=false.
			if(StringUtils.isNullOrEmpty(message.getReserve2())) {
				temp.setSend(true);
			} else {
				temp.setSend(false);
			}
			temp.setFootprintFrom(message.getReserve3());
			temp.setSearchKey(message.getSearchkey());
			temp.setFilterParams(message.getFilterparams());
		} else if(message.getType().intValue() == 5) {
			//类型为推荐消息，信息中包含推荐内容，推荐时间，推荐来源
			if(message.getIsrecrived()) {
				temp.setRecommendInfo(message.getText());
				temp.setCatentryName(message.getReserve1());
				// Long.parseLong throws on a null or non-numeric reserve2; markRecommendIsRead
				// writes "-1", which parses to -1.
				temp.setRecommendTime(Long.parseLong(message.getReserve2()));
			}
		} else if(message.getType().intValue() == 7) {
			
			// reserve1 holds the raw post JSON saved by showPostInfoAndSend. The resulting map is
			// also what addDiscountMessage reads its "co" key from.
			temp.setPostInfo((Map<String, String>)JsonUtils.getDataFromJson(message.getReserve1(), new TypeToken<Map<String, String>>(){}.getType()));
			temp.setPostType(message.getReserve2());
		}
		return temp;
	}
	
	/**
	 * Each string becomes a stored received text row (type 1, status 1). Id and time are the clock
	 * plus the list index, so a batch of three at time t gets t, t+1 and t+2 in order.
	 * insertOrReplace overwrites a row with the same key.
	 */
	public void insertFromMessage(List<String> msgList) {
		if(msgList != null && mMessageDao != null) {
			for(int index=0; index<msgList.size(); index++) {
				String realMsg = msgList.get(index);
				Message message = new Message();
				long id = System.currentTimeMillis() + index;
				message.setMsgid(id);
				message.setTime(id);
				message.setFromuid(mMyUID);
				message.setTouid(mFriendUID);
				message.setIsrecrived(true);
				message.setFromName(mFriendName);
				message.setText(realMsg);
				message.setType(1);
				message.setStatus(1);
				message.setContent(MessageXMLUtil.createTextMessage(mMyShowName, realMsg));
				mMessageDao.insertOrReplace(message);
			}
		}
	}
	
	/**
	 * The work runs in an AsyncTask background thread. A first query of the newest page decides
	 * whether to switch the toolbar to recommend state or to absorb unread footprints. A second
	 * query of the same page is converted, in ascending time order, into items for the UI.
	 */
	public void getChatData() {
		// A zero friend uid is treated as bad input: nothing is queried and no callback is sent.
		if(mFriendUID == 0) {
			Logger.e(mTag, "聊天界面获取数据传递的UID错误");
			return;
		}
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				if(mClientFootprintDao == null || mMessageDao == null) {
					return null;
				}
				QueryBuilder<Message> queryBuilder = mMessageDao.queryBuilder();
				queryBuilder.orderDesc(MessageDao.Properties.Time);
				//筛选条件，仅显示对方和自己的信息
				queryBuilder.where(queryBuilder.or(MessageDao.Properties.Fromuid.eq(mFriendUID), MessageDao.Properties.Touid.eq(mFriendUID)));
				// In refresh mode only rows strictly older than the adapter's first item are read;
				// if that item's time is 1000, rows with time below 1000 qualify.
				if(mIsRefresh && mMsgAdaper!=null && mMsgAdaper.getMsgData().size()>0) {
					queryBuilder.where(MessageDao.Properties.Time.lt(mMsgAdaper.getMsgData().get(0).getTime()));
				}
				//限制返回条数
				queryBuilder.limit(MsgGetOnlineNewRequest.DOWN_PAGE_NUMBER);
				//查询
				List<Message> temp = queryBuilder.list();
				//若最近一条信息为推荐消息，则变更底部工具条为推荐状态
				if(temp.size() > 0) {
					// The query is in descending time order, so index 0 is the newest message of
					// the conversation page.
					Message lastMessage = temp.get(0);
					// A newest message of recommend type 5 sends NOTIFY_CHANGE_TO_RECOMMEND_STATE
					// with that message, and footprints are not touched in that case.
					if(lastMessage.getType().intValue() == 5) {
						ProxyEntity entity = new ProxyEntity();
						entity.setAction(NOTIFY_CHANGE_TO_RECOMMEND_STATE);
						entity.setData(lastMessage);
						callback(entity);
					} else {
						//封装足迹
						QueryBuilder<ClientFootprint> temp2 = mClientFootprintDao.queryBuilder();
						temp2.where(ClientFootprintDao.Properties.Fromuid.eq(mFriendUID));
						temp2.orderAsc(ClientFootprintDao.Properties.Time);
						List<ClientFootprint> serverFootprint = temp2.list();
						int footprintNum = 0;
						for(ClientFootprint item : serverFootprint) {
							// Footprints from the friend with a positive unread count are set to 0
							// in the database and counted; the count then goes to
							// ConversationService with conversation 0 and type 4.
							if(item.getUnread().intValue() > 0) {
								//未读数目大于0的足迹
								Message sendMessage = new Message();
								sendMessage.setMsgid(System.currentTimeMillis());
								sendMessage.setFromName(item.getShowname());
								sendMessage.setFromuid(item.getFromuid());
								sendMessage.setTouid(mMyUID);
								sendMessage.setIsrecrived(true);
								sendMessage.setTime(getLastMsgTimestamp() + 1);
								sendMessage.setText(item.getReserve2());
								sendMessage.setReserve3(item.getReserve1());
								sendMessage.setPath(item.getUrl());
								sendMessage.setContent(item.getData());
								sendMessage.setStatus(3);
								sendMessage.setType(4);
								sendMessage.setSearchkey(item.getSearchkey());
								sendMessage.setFilterparams(item.getFilterParams());
								sendMessage.setReserve1(item.getPostid());
								sendMessage.setReserve2("未点击");
								//修改未读足迹为已读
								item.setUnread(0);
								//更新到数据库
								mClientFootprintDao.update(item);
								//足迹数目增加
								footprintNum++;
							}
						}
						//清空对应会话未读足迹数目
						ConversationService.getInstance().clearUnread(0L, 4, footprintNum);
					}
				}
				//筛选条件，仅显示对方和自己的信息
				QueryBuilder<Message> queryBuilder2 = mMessageDao.queryBuilder();
				queryBuilder2.orderDesc(MessageDao.Properties.Time);
				queryBuilder2.where(queryBuilder2.or(MessageDao.Properties.Fromuid.eq(mFriendUID), MessageDao.Properties.Touid.eq(mFriendUID)));
				if(mIsRefresh && mMsgAdaper!=null && mMsgAdaper.getMsgData().size()>0) {
					//此处需要加一层过滤，以免数据重复
					queryBuilder2.where(MessageDao.Properties.Time.lt(mMsgAdaper.getMsgData().get(0).getTime()));
				}
				//限制返回条数
				queryBuilder2.limit(MsgGetOnlineNewRequest.DOWN_PAGE_NUMBER);
				//查询
				List<Message> result = queryBuilder2.list();
				//转换格式
				Collections.reverse(result);
				ArrayList<NewMessageItem> resultMessageItem = new ArrayList<NewMessageItem>();
				for(Message item : result) {
					NewMessageItem temp3 = messageToMessageItem(item);
					if(temp3.getType() == 4 && !temp3.isSend()) {
						hasNoReplyFootprint = true;
					}
					resultMessageItem.add(temp3);
					// Any discount notice goes straight after the post item it belongs to.
					NewMessageItem discountMsg = addDiscountMessage(item, temp3);
					if(discountMsg != null) {
						resultMessageItem.add(discountMsg);
					}
				}
				//拼装数据，执行回调
				ProxyEntity entity = new ProxyEntity();
				// DOWN_PAGE_SIZE is static, so the increment after a non-empty page is shared by
				// all instances. getChatMsg(toUid, count) resets it to 0 and handleResponse sets
				// it to 1.
				if(getNewChatMsg && !mIsRefresh) {
					entity.setAction(ACTION_GET_CHAT_MSG);
					if(resultMessageItem.size()>0) {
						MsgGetOnlineNewRequest.DOWN_PAGE_SIZE+=1;
					}
				} else if(mIsRefresh){
					if(resultMessageItem.size()>0) {
						MsgGetOnlineNewRequest.DOWN_PAGE_SIZE+=1;
					}
					entity.setAction(ACTION_GET_CHAT_MSG_REFRESH);
				} else {
					entity.setAction(NOTIFY_CHAT_MESSAGE_UPDATE);
				}
				// An empty page sends nothing except in refresh mode, where the entity goes out
				// without data so a refresh always gets an answer.
				if(resultMessageItem!=null && resultMessageItem.size()>0) {
					entity.setData(resultMessageItem);
					callback(entity);
				} else if(mIsRefresh) {
					callback(entity);
				}
				return null;
			}
		}.execute();
	}
	
	/**
	 * Returns a notice only for received messages whose post map holds "co" parsing to 0 through
	 * 9; only type 7 items carry a post map. "8" gives the discount text with 8, "0" gives the
	 * no-fee text, and "10", a missing key or "abc" give null. The notice is built for display
	 * only and is never stored.
	 */
	private NewMessageItem addDiscountMessage(Message message,NewMessageItem temp) {
		NewMessageItem item = null;
		if(message.getIsrecrived()) {
			//如果是接收消息，并且帖子有中介费信息
			if(temp.getPostInfo() == null) {
				return null;
			}
			if(temp.getPostInfo().get("co") == null) {
				return null;
			}
			//判断折优惠
			int discount = -1;
			try {
				// A non-numeric value leaves discount at -1, which the range check below turns
				// into null.
				discount = Integer.parseInt(temp.getPostInfo().get("co"));
			} catch(Exception e) {
				
			}
			if(discount < 0 || discount >= 10) {
				return item;
			}
			Message discountMessage = new Message();
			// Id and time are the source time plus 1, so the notice sorts directly after its post.
			discountMessage.setMsgid(message.getTime() + 1);
			discountMessage.setTime(discountMessage.getMsgid());
			discountMessage.setFromuid(mMyUID);
			discountMessage.setTouid(mFriendUID);
			discountMessage.setIsrecrived(true);
			discountMessage.setFromName(mFriendName);
			discountMessage.setType(1);
			discountMessage.setStatus(message.getStatus());
			if(discount != 0) {
				discountMessage.setText("此房享受中介费<font color='#128FE3'>" + discount +"</font>折优惠");
			} else if (discount == 0) {
				discountMessage.setText("此房无中介费");
			}
			item = messageToMessageItem(discountMessage);
		}
		
		return item;
	}
	
	/**
	 * Queries state for the friend's uid only; a non-empty result sends its first FriendInfo, and
	 * errors send nothing.
	 */
	public void queryUserInfo() {
		ArrayList<Long> uidList = new ArrayList<Long>(Arrays.asList(mFriendUID));
		UserStateService.getInstance().queryUserInfo(uidList, new UserStateService.IUserQueryCallback() {
			
			@Override
			public void querySucceed(List<FriendInfo> resultData) {
				
				if(resultData == null || resultData.size() == 0) {
					return;
				}
				ProxyEntity entity = new ProxyEntity();
				entity.setAction(NOTIFY_QUERY_FRIEND_STATE_SUCCEED);
				entity.setData(resultData.get(0));
				callback(entity);
			}
			
			@Override
			public void queryError(int errorCode) {
				
			}
		});
	}
	
	//接收消息
	private void receiveMessage(Message message) {
		Logger.d(mTag, "聊天界面收到一条新消息, MessageID:" + message.getMsgid());
		//封装返回值
		List<NewMessageItem> resultList = new ArrayList<NewMessageItem>();
		//转换格式
		NewMessageItem temp3 = messageToMessageItem(message);
		resultList.add(temp3);
		NewMessageItem discountMsg = addDiscountMessage(message, temp3);
		if(discountMsg != null) {
			resultList.add(discountMsg);
		}
		ProxyEntity entity = new ProxyEntity();
		entity.setAction(NOTIFY_CHAT_HAS_NEW_MESSAGE);
		entity.setData(resultList);
		callback(entity);
	}
	
	//发送消息
	private void sendMessage(Message message) {
		// Plain sends use message type 1; post sends may pass another type, such as 3 from
		// replyFootprint.
		sendMessage(message, 1);
	}
	
	
	/**
	 * Builds the request from id, recipient, sender, text and content. A response whose id matches
	 * this message marks the row sent (status 3); a failure is only logged, so the row keeps
	 * status 1.
	 */
	private void sendMessage(final Message message,int msgType) {
		SendMessageRequest sendMessageRequest = new SendMessageRequest();
		sendMessageRequest.createCharMessageRequest(message.getMsgid(), message.getTouid(), message.getFromuid(), message.getText(), message.getContent());
		IMLogicManager.getInstance().messageLogic.sendMessage(sendMessageRequest, new IMLogicCallbackListener() {
			
			@Override
			public void responseErrorCodeCallback(int errorcode) {
				Logger.d(mTag, "MessageID:" + message.getMsgid() + "发送失败");
			}
			
			@Override
			public void responseCallback(BaseCallbackEntity response) {
				if(message.getMsgid().equals(((SendMessageResponse)response).getMessageID())) {
					//更新数据库
					message.setStatus(3);
					long msgTimestamp = ((SendMessageResponse)response).mMsgTimestamp;
					if (msgTimestamp > 0){
						// The server timestamp is in seconds; 1234 becomes 1234000 ms. A zero or
						// negative value keeps the local time.
						message.setTime(msgTimestamp * 1000);
					}
					mMessageDao.update(message);
				}
			}
		},msgType);
		
	}
	
	private void insertMessage(Message message) {
		mMessageDao.insertOrReplace(message);
	}
	
	//发送文本消息
	public void sendTextMessage(String text) {
		if(StringUtils.isNullOrEmpty(text)) {
			Logger.d(mTag, "发送消息方法收到的消息为空");
			return;
		}
		Message message = new Message();
		long id = System.currentTimeMillis();
		message.setMsgid(id);
		message.setTime(id);
		message.setFromuid(mMyUID);
		message.setTouid(mFriendUID);
		message.setIsrecrived(false);
		message.setFromName(mFriendName);
		message.setText(text);
		message.setType(1);
		message.setStatus(1);
		message.setContent(MessageXMLUtil.createTextMessage(mMyShowName, text));
		//插入到数据库
		insertMessage(message);
		//发送到ProxyCallBack
		receiveMessage(message);
		//发送到服务端
		sendMessage(message);
		
		NotifyEntity entity = new NotifyEntity();
		entity.setObject(message);
		NewNotify.getInstance().sendNotify("NOTIFY_SEND_TEXT_MESSAGE", entity);
	}
	
	/**
	 * Stores and shows an outgoing audio row (type 3, status 1) without sending it. uploadAudio
	 * sends the returned message once the file upload succeeds.
	 */
	private Message showAudioMessage(String md5, int length, String path) {
		Message message = new Message();
		long id = System.currentTimeMillis();
		message.setMsgid(id);
		message.setTime(id);
		message.setFromuid(mMyUID);
		message.setTouid(mFriendUID);
		message.setIsrecrived(false);
		message.setFromName(mFriendName);
		message.setType(3);
		message.setStatus(1);
		message.setText("[语音消息]");
		message.setMd5(md5);
		message.setAudiotime(length);
		message.setPath(path);
		message.setContent(MessageXMLUtil.createAudioMessage(mMyShowName, md5, length));
		//插入到数据库
		insertMessage(message);
		//发送到ProxyCallBack
		receiveMessage(message);
		NotifyEntity entity = new NotifyEntity();
		entity.setObject(message);
		NewNotify.getInstance().sendNotify("NOTIFY_SEND_TEXT_MESSAGE", entity);
		//不发送到服务端，封装语音格式，等待上传成功后再发送
		return message;
	}
	
	/**
	 * Same flow as showAudioMessage for images (type 2); the content XML is built with fixed 100
	 * by 100 dimensions whatever the real size.
	 */
	private Message showPictureMessage(String md5, String path) {
		Message message = new Message();
		long id = System.currentTimeMillis();
		message.setMsgid(id);
		message.setTime(id);
		message.setFromuid(mMyUID);
		message.setTouid(mFriendUID);
		message.setIsrecrived(false);
		message.setFromName(mFriendName);
		message.setType(2);
		message.setStatus(1);
		message.setText("[图片消息]");
		message.setMd5(md5);
		message.setPath(path);
		message.setContent(MessageXMLUtil.createImageMessage(mMyShowName, md5, 100, 100));
		//插入到数据库
		insertMessage(message);
		//发送到ProxyCallBack
		receiveMessage(message);
		NotifyEntity entity = new NotifyEntity();
		entity.setObject(message);
		NewNotify.getInstance().sendNotify("NOTIFY_SEND_TEXT_MESSAGE", entity);
		//不发送到服务端，封装图片格式，等待上传成功后再发送
		return message;
	}
	
	/**
	 * The post JSON must hold the keys type, c and m, or null is returned and nothing is stored.
	 * "c" becomes the text, "m" the path, and the raw JSON and from code go into reserve1 and
	 * reserve2 for messageToMessageItem. Type "1" to "4" picks the XML builder; any other value
	 * leaves the content empty.
	 */
	private Message showPostInfoAndSend(String strJson, String discount, String from,int msgType) {
		Map<String, String> postInfo = (Map<String, String>)JsonUtils.getDataFromJson(strJson, new TypeToken<Map<String, String>>(){}.getType());
		if(postInfo == null || !postInfo.containsKey("type") || !postInfo.containsKey("c") || !postInfo.containsKey("m")) {
			return null;
		}
		Message message = new Message();
		long id = System.currentTimeMillis();
		message.setMsgid(id);
		message.setTime(id);
		message.setFromuid(mMyUID);
		message.setTouid(mFriendUID);
		message.setIsrecrived(false);
		message.setFromName(mFriendName);
		message.setType(7);
		message.setStatus(1);
		message.setText(postInfo.get("c"));
		String messageContent = "";
		String tip = "";
		//根据不同帖子类型封装帖子信息
		//1、房产
		String type = postInfo.get("type");
		if(type.equals("1")) {
			Logger.trace(CommonReportLogData.SEND_FANGCHAN_POSTS);
			messageContent = MessageXMLUtil.createHouseFootprintMessage(mMyShowName, postInfo, discount, from);
			if(from.equals(SEND_RECOMMEND_POST)) {
				Logger.trace(CommonReportLogData.ZHINENGTUIJIAN_TUIJIAN);
				tip = "房源已推荐，与客户进行会话吧~";
			}
		} else if(type.equals("2")) {
			Logger.trace(CommonReportLogData.SEND_ZHAOPIN_POSTS);
			messageContent = MessageXMLUtil.createJobPostMessage(mMyShowName, postInfo, from);
		} else if(type.equals("3")) {
			Logger.trace(CommonReportLogData.SEND_ERSHOUCHE_POSTS);
			messageContent = MessageXMLUtil.createCarPostMessage(mMyShowName, postInfo, from);
		} else if(type.equals("4")) {
			Logger.trace(CommonReportLogData.SEND_POSTS);
			messageContent = MessageXMLUtil.createOtherPostMessage(mMyShowName, postInfo, from);
		}
		Logger.d(getTag(), "msgXML:",messageContent);
		message.setContent(messageContent);
		message.setPath(postInfo.get("m"));
		message.setReserve1(strJson);
		message.setReserve2(from);
		Logger.trace(CommonReportLogData.CLOUDMSG_CHAT_SEND_BELL);
		//插入到数据库
		insertMessage(message);
		//发送到ProxyCallBack
		receiveMessage(message);
		//发送到服务端
		sendMessage(message,msgType);
		NotifyEntity entity = new NotifyEntity();
		entity.setObject(message);
		NewNotify.getInstance().sendNotify("NOTIFY_SEND_TEXT_MESSAGE", entity);
		// "-1" and "10" both mean no discount. Otherwise a stored, shown but unsent notice follows
		// at time + 1: "0" gives the no-fee text, and "8" gives the text with 8.
		if(!discount.equals("-1") && !discount.equals("10")) {
			Message discountMessage = new Message();
			discountMessage.setMsgid(message.getTime() + 1);
			discountMessage.setTime(discountMessage.getMsgid());
			discountMessage.setFromuid(mMyUID);
			discountMessage.setTouid(mFriendUID);
			discountMessage.setIsrecrived(false);
			discountMessage.setFromName(mFriendName);
			discountMessage.setType(1);
			discountMessage.setStatus(3);
			if(!discount.equals("0")) {
				discountMessage.setText("此房享受中介费<font color='#128FE3'>" + discount +"</font>折优惠");
			} else {
				discountMessage.setText("此房无中介费");
			}
			insertMessage(discountMessage);
			receiveMessage(discountMessage);
		}
		//显示提示信息
		if(!StringUtils.isNullOrEmpty(tip)) {
			showPromptMessage(tip);
		}
		return message;
	}
	
	//消息界面显示提示信息
	private Message showPromptMessage(String text) {
		Message message = new Message();
		long id = System.currentTimeMillis();
		message.setMsgid(id);
		message.setTime(id);
		message.setFromuid(mMyUID);
		message.setTouid(mFriendUID);
		message.setIsrecrived(false);
		message.setFromName(mFriendName);
		message.setType(6);
		message.setStatus(3);
		message.setText(text);
		//插入到数据库
		insertMessage(message);
		//发送到ProxyCallBack
		receiveMessage(message);
		return message;
	}
	
	/**
	 * Builds an unsaved type 6 item for direct display; nothing is written to the database.
	 */
	public NewMessageItem getPromptMessageItem(String text) {
		long time = System.currentTimeMillis();
		NewMessageItem item = new NewMessageItem(time, 6 ,false, time);
		item.setText(text);
		return item;
	}
	
	//开始录音
	public void startRecord() {
		if(recordAudio == null) {
			recordAudio = new RecordAudio(30000);
		}
		recordAudio.init();
		String fileName = String.valueOf(System.currentTimeMillis()) + ".amr";
		String filePath = Config.getDir(Config.DIR_AUDIO).getAbsolutePath();
		recordAudio.startRecord(filePath, fileName, new RecordAudio.IRecordAudioListener() {
			private String audioFilePath;
			
			@Override
			public void recordVolume(int recordVolume) {
				ProxyEntity entity = new ProxyEntity();
				entity.setAction(NOTIFY_RECORD_VOLUME_UPDATE);
				entity.setData(recordVolume);
				callback(entity);
			}
			
			@Override
			public void recordStop(int recordTime) {
				// Nothing happens without a started file or with a non-positive length.
				if (StringUtils.isNullOrEmpty(audioFilePath) || recordTime <= 0) {
					return;
				}
				// Lengths under 1000 report NOTIFY_RECORD_TOO_SHORT and delete the file. At 30000
				// or more, NOTIFY_RECORD_TOO_LONG is reported and the audio is still uploaded. For
				// example 500 is discarded, 5000 is uploaded, and 30000 is both reported and
				// uploaded.
				if (recordTime < 1000) {
					ProxyEntity entity = new ProxyEntity();
					entity.setAction(NOTIFY_RECORD_TOO_SHORT);
					callback(entity);
					new File(audioFilePath).delete();
				} else {
					if (recordTime >= 30000) {
						ProxyEntity entity = new ProxyEntity();
						entity.setAction(NOTIFY_RECORD_TOO_LONG);
						callback(entity);
					}
					uploadAudio(audioFilePath, recordTime);
				}
			}
			
			@Override
			public void recordStart(String audioFilePath) {
				this.audioFilePath = audioFilePath;
			}
		});
	}
	
	public void stopRecord() {
		if (recordAudio != null) {
			recordAudio.stopRecord();
		}
	}
	
	//上传音频
	private void uploadAudio(String filePath, int time) {
		Logger.d(mTag, "准备上传音频文件:" + filePath);
		final File audioFile = new File(filePath);
		final String md5 = FileUtil.getMD5(audioFile);
		final byte[] data = FileUtil.readFileToBytes(audioFile);
		Message message = showAudioMessage(md5, time, filePath);
		final Message finalMessage = message;
		
		AsyncTask<Void, Void, Void> uploadTask = new AsyncTask<Void, Void, Void>() {
			
			@Override
			protected Void doInBackground(Void... arg0) {
				int uploadTimes = 0;
				while (uploadTimes < 3) {
					boolean success = doUploadAudio(md5, data);
					if (success) {
						Logger.d(mTag, "音频上传成功");
						sendMessage(finalMessage);
						Logger.trace(CommonReportLogData.CLOUDMSG_CHAT_SEND_AUDIO);
						break;
					} else {
						uploadTimes ++;
						Logger.d(mTag, "上传音频第" + String.valueOf(uploadTimes + 1) + "次");
					}
				}
				return null;
			}
		};
		uploadTask.execute();
	}
	
	/**
	 * POSTs the raw bytes with sender, receiver, md5, file name md5.amr and byte length in the
	 * query. Only HTTP 200 counts as success, and URL or I/O exceptions return false.
	 */
	private boolean doUploadAudio(String md5, byte[] data) {
		boolean success = false;
		try {
			StringBuilder url = new StringBuilder("http://pic.service.example/").append("voiceupload?sid=").append(String.valueOf(mMyUID))
			.append("&did=").append(String.valueOf(mFriendUID)).append("&dtp=").append("1").append("&vtp=").append(1)
			.append("&tm=").append(String.valueOf(System.currentTimeMillis())).append("&md5=").append(md5)
			.append("&name=").append(md5).append(".amr").append("&len=").append(String.valueOf(data.length));
			URL uploadHttpUrl = new URL(url.toString());
			HttpURLConnection connection = (HttpURLConnection) uploadHttpUrl.openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			OutputStream output = connection.getOutputStream();
			output.write(data);
			if (connection.getResponseCode() == 200) {
				success = true;
			} else {
				success = false;
			}
		} catch (MalformedURLException e) {
			success = false;
		} catch (IOException e) {
			success = false;
		}
		return success;
	}
	
	/**
	 * A null or missing file is logged and ignored; otherwise the picture is scaled, stored and
	 * uploaded.
	 */
	public void sendPictureMessage(File picture) {
		if (picture == null) {
			Logger.d(mTag, "发送图片消息，收到的图片文件为null");
			return;
		}
		if (!picture.exists()) {
			Logger.d(mTag, "发送图片消息，文件不存在");
			return;
		}
		uploadPicture(picture);
	}
	
	/**
	 * Two decode passes: the first reads only the bounds, the second decodes with the sample size
	 * derived from them against 240 by 320.
	 */
	private static Bitmap getSmallBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		options.inSampleSize = calculateInSampleSize(options, 240, 320);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}
	
	/**
	 * Images within 240 wide and 320 high keep the default of 4. Larger ones use the smaller of
	 * the rounded ratios: 480x640 gives 2, 960x1280 gives 4, and 250x300 gives 1.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 4;
		int height = options.outHeight;
		int width = options.outWidth;
		if (height > reqHeight || width > reqWidth) {
		final int heightRatio = Math.round((float) height/ (float) reqHeight);
		final int widthRatio = Math.round((float) width / (float) reqWidth);

		inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}
	
	/**
	 * Re-encodes as JPEG at quality 80 and names the saved file by the MD5 of the compressed
	 * bytes. It shows the message, then POSTs the same bytes as an octet-stream; only onSuccess
	 * sends the message. A bitmap that fails to decode stops everything silently.
	 */
	private void uploadPicture(File picture) {
		Bitmap bitmap = getSmallBitmap(picture.getAbsolutePath());
		if(bitmap != null) {
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, output);
			byte[] data = output.toByteArray();
			String md5 = FileUtil.getMD5(data);
			File imageFile = new File(Config.getDir(Config.DIR_IMAGE), md5 + ".jpg");
			FileUtil.writeBytesToFile(imageFile, data);
			Message imageMessage = showPictureMessage(md5, imageFile.getAbsolutePath());
			StringBuilder uploadUrl =  new StringBuilder("http://pic.service.example/").append("upload?sid=").append(String.valueOf(mMyUID))
			.append("&did=").append(String.valueOf(mFriendUID)).append("&dtp=").append("1").append("&tm=").append(String.valueOf(System.currentTimeMillis()))
			.append("&md5=").append(md5).append("&name=").append(md5).append(".jpg").append("&len=").append(String.valueOf(data.length));
			AsyncHttpClient client = new AsyncHttpClient();
			ByteArrayEntity byteArrayEntity = new ByteArrayEntity(data);
			client.post(mContext, uploadUrl.toString(), byteArrayEntity, "application/octet-stream", new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					Logger.d(mTag, "图片上传成功");
					ChatProxy.this.sendMessage(imageMessage);
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					Logger.d(getTag(), "图片上传失败");
				}
				
				@Override
				public void onProgress(long bytesWritten, long totalSize) {
					super.onProgress(bytesWritten, totalSize);
					Logger.d(getTag(), "图片上传进度:" + bytesWritten/totalSize);
				}
				
			});
		}
	}
	
	/**
	 * Walks from the newest item backwards and replies only to the first unreplied footprint it
	 * finds; without the flag or data it does nothing.
	 */
	public void sendMessageCheckHasNoReplyFootprint(List<NewMessageItem> data) {
		if(!hasNoReplyFootprint || data == null) {
			return;
		}
		for(int index=data.size()-1; index>=0; index--) {
			NewMessageItem temp = data.get(index);
			if(temp.getType()==4 && !temp.isSend()) {
				replyFootprint(data, index);
				return;
			}
		}
	}
	
	/**
	 * position must be a valid index. Marking happens before the post request, so a failed post
	 * fetch does not undo it, and the flag is cleared even when the post id is empty.
	 */
	public void replyFootprint(List<NewMessageItem> data, int position) {
		if(data != null) {
			NewMessageItem item = data.get(position);
			if(!item.isSend()) {
				String postID = item.getPostID();
				changeToIsSend(data, item);
				if(!StringUtils.isNullOrEmpty(postID)) {
					getPostInfoAndSend(postID, SEND_FOORPRINT_POST, 3);
				}
				hasNoReplyFootprint = false;
			}
		}
	}
	
	/**
	 * Convenience overloads: a missing discount becomes "-1" (no discount) and a missing message
	 * type becomes 1.
	 */
	private void getPostInfoAndSend(final String postID, final String from, final int msgType) {
		getPostInfoAndSend(postID, "-1", from, msgType);
	}
	
	private void getPostInfoAndSend(final String postID, final String from) {
		getPostInfoAndSend(postID, "-1", from, 1);
	}
	
	private void getPostInfoAndSend(final String postID, final String discount, final String from) {
		getPostInfoAndSend(postID, discount, from, 1);
	}

	/**
	 * The response body is used only when non-empty; failures are logged and send nothing.
	 */
	private void getPostInfoAndSend(final String postID, final String discount, final String from, int msgType) {
		PPUAsyncHttpClient client = new PPUAsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("postid", postID);
		params.put("uid", mMyUID);
		client.get(GET_POSTINFO_URL, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String strJson = new String(arg2);
				if(!StringUtils.isNullOrEmpty(strJson)) {
					Logger.d(mTag, "获取帖子信息成功:", strJson);
					showPostInfoAndSend(strJson, discount, from, msgType);
				}
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				Logger.d(mTag, "获取帖子信息失败");
			}
		});
	}
	
	/**
	 * Marks every received type 4 item in the list as replied, not just currentItem. It refreshes
	 * the list, then clears reserve2 on the friend's stored type 4 rows in the background so later
	 * loads also give send=true.
	 */
	private void changeToIsSend(List<NewMessageItem> data, NewMessageItem currentItem) {
		for(NewMessageItem item : data) {
			if(item.getType()== 4 && item.getIsRecrived()) {
				item.setSend(true);
			}
		}
		ProxyEntity entity = new ProxyEntity();
		entity.setAction(NOTIFY_REFRESH_LIST);
		callback(entity);
		new AsyncTask<Void, Void, Void>() {
			
			@Override
			protected Void doInBackground(Void... arg0) {
				QueryBuilder<Message> queryBuilder = mMessageDao.queryBuilder();
				queryBuilder.where(queryBuilder.and(MessageDao.Properties.Type.eq(4), MessageDao.Properties.Fromuid.eq(mFriendUID)));
				List<Message> temp = queryBuilder.list();
				for(Message item : temp) {
					item.setReserve2("");
					mMessageDao.update(item);
				}
				return null;
			}
		}.execute();
	}
	
	//获取诚信房源列表数据
	public void getIntegrityHouseList() {
		RequestParams params = new RequestParams();
		StringBuilder cate = new StringBuilder();
		cate.append("8").append("|").append("10").append("|").append("12");
		params.put("cateIds", cate.toString());
		params.put("pageIndex", 1);
		params.put("pageSize", 30);
		params.put("type", 1);
		HttpClient client = new HttpClient();
		Logger.d(getTag(), "loading:", "http://web.service.example/house/getvippostlist", params.toString());
		client.get("http://web.service.example/house/getvippostlist", params, new HttpResponse() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String temp = "";
				try {
					temp = new String(arg2);
					Logger.d(getTag(), temp);
					JSONObject response = new JSONObject(temp);
					if(response.getInt("respCode") == 0) {
						JSONArray jsArry = response.getJSONArray("respData");
						List<HousePostVo> tempList = new ArrayList<HousePostVo>();
						for(int index=0; index<jsArry.length(); index++) {
							HousePostVo vo = new HousePostVo(jsArry.getJSONObject(index));
							tempList.add(vo);
						}
						ProxyEntity entity = new ProxyEntity();
						entity.setAction(NOTIFY_QUERY_INTEGRITY_HOUSE_LIST_SUCCEED);
						entity.setData(tempList);
						callback(entity);
					} else {
						ProxyEntity entity = new ProxyEntity();
						entity.setAction(NOTIFY_QUERY_INTEGRITY_HOUSE_LIST_SUCCEED);
						entity.setData(new ArrayList<HousePostVo>());
						callback(entity);
					}
				} catch (JSONException e) {
					ProxyEntity entity = new ProxyEntity();
					entity.setAction(NOTIFY_QUERY_INTEGRITY_HOUSE_LIST_SUCCEED);
					entity.setData(new ArrayList<HousePostVo>());
					callback(entity);
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				Logger.d(mTag, "获取诚信房源信息失败");
				ProxyEntity entity = new ProxyEntity();
				entity.setAction(NOTIFY_QUERY_INTEGRITY_HOUSE_LIST_SUCCEED);
				entity.setData(new ArrayList<HousePostVo>());
				callback(entity);
			}
		});
	}
	
	//在消息界面发送推荐
	public void sendRecommendPostInfo(HousePostVo post) {
		if(post==null) {
			return;
		}
		// String.valueOf never returns null here, so only an empty string would stop the send.
		String postInfoID = String.valueOf(post.postInfoId);
		if(!StringUtils.isNullOrEmpty(postInfoID)) {
			// Discount "10" is passed on as "-1"; both mean no discount in showPostInfoAndSend.
			if(post.discount.equals("10")) {
				getPostInfoAndSend(postInfoID, "-1", SEND_RECOMMEND_POST);
			} else {
				getPostInfoAndSend(postInfoID, post.discount, SEND_RECOMMEND_POST);
			}
			Logger.trace("house_intelligence_recommend_post");
		}
	}
	
	//设置推荐消息标记为已读
	public void markRecommendIsRead() {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... arg0) {
				if(mMessageDao == null) {
					return null;
				}
				QueryBuilder<Message> queryBuilder = mMessageDao.queryBuilder();
				queryBuilder.where(queryBuilder.and(MessageDao.Properties.Fromuid.eq(mFriendUID), MessageDao.Properties.Type.eq(5)));
				List<Message> temp = queryBuilder.list();
				for(Message item : temp) {
					item.setReserve2("-1");
					mMessageDao.update(item);
				}
				return null;
			}
		}.execute();
		
	}
	
	//发送帖子信息
	public void sendPostInfo(PostInfo post) {
		if(post==null) {
			return;
		}
		String postInfoID = post.getPostId();
		if(!StringUtils.isNullOrEmpty(postInfoID)) {
			// A null discount and a discount of 10 both become "-1"; any other value is passed as
			// text, for example 8 becomes "8".
			if(post.getDiscount() == null) {
				getPostInfoAndSend(postInfoID, SEND_POST);
			} else if (post.getDiscount().intValue() == 10) {
				getPostInfoAndSend(postInfoID, "-1", SEND_POST);
			} else {
				getPostInfoAndSend(postInfoID, post.getDiscount().toString(), SEND_POST);
			}
		}
	}
	
	//发送帖子
	public void sendPost(String postID) {
		if(!StringUtils.isNullOrEmpty(postID)) {
			getPostInfoAndSend(postID, SEND_POST);
		}
	}
	
	//发送帖子
	public void sendJishouPost(String postID) {
		if(!StringUtils.isNullOrEmpty(postID)) {
			getPostInfoAndSend(postID, SEND_JISHOU_POST);
		}
	}
	
	//获取聊天数据
	public void getChatMsg(MessageAdapter msgAdapter,long toUid, int count, boolean isRefresh){
		long msgTimestamp = 0;
		List<String> msgTimestampList = new ArrayList<String>();
		mIsRefresh = isRefresh;
		if (isRefresh) {
			List<NewMessageItem> msgData = msgAdapter.getMsgData();
			if (msgData != null && msgData.size() > 0) {
				msgTimestamp = msgData.get(0).getTime()/1000;
				msgTimestampList.add(msgTimestamp+"_"+msgData.get(0).getMessageID());
			}
		}
		msgTimestampList.addAll(getTimestamps(msgTimestamp, count, MsgGetOnlineNewRequest.DOWN_PAGE_SIZE));
		
		MsgGetOnlineNewRequest msgReq = new MsgGetOnlineNewRequest(toUid, count, msgTimestamp, msgTimestampList);
		
		mLogicManager.messageLogic.getNewChatMsg(msgReq, new IMLogicCallbackListener() {
           
			@Override
			public void responseCallback(BaseCallbackEntity response) {
				Logger.d(mTag, "获取云消息回调 responseCallback:"+response);
				if (response != null) {
					handleResponse((MsgGetOnlineNewResponse)response, toUid ,true);
				} else {
					getChatData();
				}
			}
 
			@Override
			public void responseErrorCodeCallback(int errorcode) {
				getNewChatMsg = false;
				getChatData();
			}
		});
	}
	
    /**
     * Initial pull with timestamp 0 and keys for the newest local rows. Each callback resets the
     * shared DOWN_PAGE_SIZE to 0 before handling; an empty result then sets it to 1 inside
     * handleResponse.
     */
    public void getChatMsg(long toUid, int count){
    	long msgTimestamp = 0;
    	List<String> msgTimestampList = getTimestamps(count);
    	if (msgTimestampList!=null&&msgTimestampList.size()>0) {
			for (String temp : msgTimestampList) {
				Logger.d("jon", "msgTimestamp :"+temp);
			}
		}
		MsgGetOnlineNewRequest msgReq = new MsgGetOnlineNewRequest(toUid, count, msgTimestamp, msgTimestampList);
		
		mLogicManager.messageLogic.getNewChatMsg(msgReq, new IMLogicCallbackListener() {
			@Override
			public void responseCallback(BaseCallbackEntity response) {
				MsgGetOnlineNewRequest.DOWN_PAGE_SIZE = 0;
				if (response != null) {
				handleResponse((MsgGetOnlineNewResponse)response, toUid,false);
				}
			}
 
			@Override
			public void responseErrorCodeCallback(int errorcode) {
				getNewChatMsg = false;
				MsgGetOnlineNewRequest.DOWN_PAGE_SIZE = 0;
			}
		});
	}
    
    /**
     * Server seconds become milliseconds, and every row is marked sent (status 3). Rows from
     * neither the user nor toUid keep no sender or recipient. A non-empty batch sets getNewChatMsg
     * and goes to NewNotify. An empty one clears the flag, then reloads local data when
     * refreshing, or sets DOWN_PAGE_SIZE to 1 on the initial pull.
     */
    private void handleResponse(MsgGetOnlineNewResponse res, long toUid, boolean isFromUpData) {
    	List<OnlineMsgDataNew> chatDatas = res.chatDatas;
		ArrayList<Message> msgDataList = new ArrayList<Message>();
		if (chatDatas != null && chatDatas.size() > 0) {
			for (OnlineMsgDataNew onlineMsgData : chatDatas) {
				Message msgData = new Message();
				msgData.setTime(onlineMsgData.mTimestamp * 1000);
				msgData.setMsgid(onlineMsgData.mMsgId);
				msgData.setStatus(3);
				//设置发送者和接收者的UID以及信息是否是接收的
				if (onlineMsgData.mFromeUid == User.getInstance().getUid()) {
					msgData.setFromuid(User.getInstance().getUid());
					msgData.setTouid(toUid);
					msgData.setIsrecrived(false);
				} else if (onlineMsgData.mFromeUid == toUid) {
					msgData.setFromuid(toUid);
					msgData.setTouid(User.getInstance().getUid());
					msgData.setIsrecrived(true);
				}
				//设置消息内容
				if (StringUtils.isNotBlank(onlineMsgData.mMsgContent)
						&& StringUtils.isNotEmpty(onlineMsgData.mMsgContent)) {
					msgData.setContent(onlineMsgData.mMsgContent);
				}
				msgDataList.add(msgData);
			}
			getNewChatMsg = true;
			NewNotify.getInstance().disPosePullMsg("msg",
					"get_online_msg_new", msgDataList);
			//get msg success
		} else {
			//get msg none
			getNewChatMsg = false;
			if (isFromUpData) {
				getChatData();
			} else {
				MsgGetOnlineNewRequest.DOWN_PAGE_SIZE = 1;
			}
			
		}
    }
   
    private List<String> getTimestamps(int count) {
    	return getTimestamps(0, count,0);
    }
    /**
     * @param timestamp  目前没有使用
     * @param count      查询条数
     * @param loadSize   目前没有使用
     * @return
     */
    private List<String> getTimestamps(long timestamp,int count,int loadSize) {
    	List<String> timestampList = new ArrayList<String>();
    	if(mMessageDao != null) {
			QueryBuilder<Message> queryBuilder = mMessageDao.queryBuilder();
			queryBuilder.orderDesc(MessageDao.Properties.Time);
			//筛选条件，仅显示对方和自己的信息
			queryBuilder.where(queryBuilder.or(MessageDao.Properties.Fromuid.eq(mFriendUID), MessageDao.Properties.Touid.eq(mFriendUID)));
			if(mMsgAdaper!=null && mMsgAdaper.getMsgData().size()>0) {
				queryBuilder.where(MessageDao.Properties.Time.lt(mMsgAdaper.getMsgData().get(0).getTime()));
			}
			//限制返回条数
			queryBuilder.limit(count);
			//查询
			List<String> temp = addTimestamp(queryBuilder);
			if (temp!= null) {
			timestampList.addAll(temp);
			}
		}
		return timestampList;
	}
    
    /**
     * Each key is seconds_msgid; time 5000 ms with id 7 gives "5_7". Returns null when the query
     * finds no rows.
     */
    private List<String> addTimestamp(QueryBuilder<Message> queryBuilder) {
		List<String> timestampList = null;
		List<Message> temp = queryBuilder.list();
		//转换格式
		Collections.reverse(temp);
		if (temp!=null&&temp.size()>0) {
			timestampList = new ArrayList<String>(temp.size());
			for(Message item : temp) {
				timestampList.add(item.getTime()/1000+"_"+item.getMsgid());
			}
		}
		return timestampList;
	}
	
	/**
	 * Loads every row of the conversation and takes the newest time, falling back to the clock
	 * when there are none. Callers add 1 so synthetic messages sort after everything already
	 * stored.
	 */
	private long getLastMsgTimestamp() {
		long time ;
		QueryBuilder<Message> queryBuilder = mMessageDao.queryBuilder();
		//筛选条件，仅显示对方和自己的信息
		queryBuilder.where(queryBuilder.or(MessageDao.Properties.Fromuid.eq(mFriendUID), MessageDao.Properties.Touid.eq(mFriendUID))).orderDesc(MessageDao.Properties.Time);
		List<Message> extra = queryBuilder.list();
		if (extra.size()>0) {
			Message lastMessage = extra.get(0);
			time =  lastMessage.getTime();
		} else {
			time =  System.currentTimeMillis();
		}
		return time;
	}
	
	/**
	 * 获取用户简历详情
	 * */
	public void getChatResumeinfo(long openFriendUid) {

		HttpClient hc = new HttpClient();

		RequestParams params = new RequestParams();

		params.put("uid", User.getInstance().getUid());
		params.put("ruid", openFriendUid);
		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(GET_CHAT_RESUME_INFO);

		hc.get(JobInterfaceConfig.JOB_GET_CHAT_RESUMEINFO, params,
				new HttpResponse() {
					@Override
					public void onSuccess(int arg0, Header[] arg1,
							byte[] arg2) {
						String d = new String(arg2);
						try {
							JSONObject jsonObject = new JSONObject(d);
							if (jsonObject.getInt("respCode") == 0) {
								JSONObject respData = new JSONObject(jsonObject.getString("respData"));
								if (respData.getInt("resultcode") == 0) {
									JSONObject result = respData.getJSONObject("result");
									String resumeurl = result.getString("resumeurl");
									// 操作成功
									if (!resumeurl.equals("")) {
										entity.setErrorCode(0);
										entity.setData(resumeurl);
									} else{
										entity.setErrorCode(800001);
										entity.setData(respData.getString("resultmsg"));
									}
								} else {
									entity.setErrorCode(800001);
									entity.setData(respData.getString("resultmsg"));
								}
							} else { //返回异常状态
								entity.setErrorCode(800001);
								entity.setData(ResultCode.getError(800001));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							entity.setErrorCode(800001);
							entity.setData(ResultCode.getError(800001));
						}
						callback(entity);
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						entity.setErrorCode(800001);
						entity.setData(ResultCode.getError(800001));
						callback(entity);
					}
				});
	}
	public void setMsgAdaper(MessageAdapter msgAdaper) {
		mMsgAdaper = msgAdaper;
	}
	
	/**
	 * 获取职位信息，并添加到聊天记录
	 */
	public void getJobTalkAboutInfo(final JobTalkAboutVO jobTalkAboutVO) {
		if(jobTalkAboutVO == null || mMessageDao == null) {
			return;
		}
		
		QueryBuilder<Message> queryBuilder = mMessageDao.queryBuilder();
		queryBuilder.where(queryBuilder.and(MessageDao.Properties.Content.eq(jobTalkAboutVO.infoId),
				queryBuilder.or(MessageDao.Properties.Fromuid.eq(mFriendUID), MessageDao.Properties.Touid.eq(mFriendUID))));
		if (queryBuilder.list().size()>0) {
			return;
		}

		HttpClient hc = new HttpClient();
		RequestParams params = new RequestParams();
		params.put("id", jobTalkAboutVO.infoId);
		params.put("type",jobTalkAboutVO.type);
		params.put("uid", mMyUID);
		
		hc.get(JobInterfaceConfig.JOB_GET_JOB_INFO, params,
				 new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,	JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					try {
						
						// respData arrives as a JSON string, and Gson parses it a second time; the
						// raw string is also kept as the message text.
						String respData = (String)response.get("respData");
						JobTalkAboutResultVO jobTalkAboutResultVO = new Gson().fromJson(respData, JobTalkAboutResultVO.class);
						Message message = new Message();
						message.setMsgid(System.currentTimeMillis());
						message.setFromName(mFriendName);
						message.setFromuid(mFriendUID);
						message.setTouid(mMyUID);
						message.setIsrecrived(true);
						message.setTime(getLastMsgTimestamp() + 1);
						message.setText(respData);
						if(jobTalkAboutVO != null ) {
							message.setContent(String.valueOf(jobTalkAboutVO.infoId));
						}
						message.setStatus(3);
						message.setType(MESSAGE_TYPE_JOB_TALK_ABOUT);
						message.setReserve1(jobTalkAboutResultVO.getResult().getJobid());
						message.setReserve2("未点击");
						mMessageDao.insertOrReplace(message);
						receiveMessage(message);

					} catch (JSONException e) {
						e.printStackTrace();
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
				}
			});

	}
	
	/**
	 * Unlike changeToIsSend, this marks only the item at position in memory. It sends the post as
	 * a footprint post with message type 1, then clears reserve2 on all of the friend's stored
	 * type 100 rows.
	 */
	public void JobTalkAboutChangeToIsSend(List<NewMessageItem> data, int position) {
		NewMessageItem currentItem = data.get(position);
		currentItem.setSend(true);
		String postID = currentItem.getPostID();
		if(!StringUtils.isNullOrEmpty(postID)) {
			getPostInfoAndSend(postID, SEND_FOORPRINT_POST);
		}
		ProxyEntity entity = new ProxyEntity();
		entity.setAction(NOTIFY_REFRESH_LIST);
		callback(entity);
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... arg0) {
				QueryBuilder<Message> queryBuilder = mMessageDao.queryBuilder();
				queryBuilder.where(queryBuilder.and(MessageDao.Properties.Type.eq(100), MessageDao.Properties.Fromuid.eq(mFriendUID)));
				List<Message> temp = queryBuilder.list();
				for(Message item : temp) {
					item.setReserve2("");
					mMessageDao.update(item);
				}
				return null;
			}
		}.execute();
	}
	
	/**
	 * Plain holders; nothing shown here reads or writes respCode or respData except these
	 * accessors.
	 */
	public void setRespCode(int respCode) {
		this.respCode = respCode;
	}
	
	public void setRespData(String respData) {
		this.respData = respData;
	}
	
	public int getRespCode() {
		return respCode;
	}
	
	public String getRespData() {
		return respData;
	}

}
