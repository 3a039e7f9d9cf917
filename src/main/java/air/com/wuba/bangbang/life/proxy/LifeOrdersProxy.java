/*
 * Loads the seller's orders from the life-service order endpoint one page at a time, and accepts
 * or refuses a single order with a signed request. It also builds a merged feed of three things:
 * the newest customer comment, a local leave-message entry and the conversations stored locally.
 * Every result goes back through callback as a ProxyEntity, and its action string tells the
 * listener which request finished. Failures carry an error code and a text from ResultCode. The
 * comment fetch, the leave-message fetch, the recent-contacts pull and conversation-update
 * notifications all end in getChatMixMessages. That method rebuilds the feed from the DAO,
 * currentLatestCommentVo and mLeaveMessage.
 */
package air.com.wuba.bangbang.life.proxy;

import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.model.newnotify.INotify;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.model.newnotify.NotifyEntity;
import air.com.wuba.bangbang.common.model.orm.Conversation;
import air.com.wuba.bangbang.common.model.orm.ConversationDao;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.CommException;
import air.com.wuba.bangbang.common.utils.FileUtil;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.life.model.LifeConfig;
import air.com.wuba.bangbang.life.model.vo.LifeCommentVO;
import air.com.wuba.bangbang.life.model.vo.LifeOrderVO;
import air.com.wuba.bangbang.life.utils.TimeUtils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.belnotec.bean.BaseCallbackEntity;
import com.belnotec.bean.user.ContactInfo;
import com.belnotec.bean.user.UserLastContactsRequest;
import com.belnotec.bean.user.UserLastContactsResponse;
import com.belnotec.imview.IMLogicCallbackListener;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements INotify so that a NOTIFY_CONVERSATION_UPDATE event rebuilds the merged feed. The
 * constructor registers for that event, so destroy must run to unregister it.
 */
public class LifeOrdersProxy extends BaseProxy implements INotify{
	
	/**
	 * Both a successful page and a failed page use the same action. The listener tells them apart
	 * by the error code: on failure it is set and the data is a message, and on success the data
	 * is an ArrayList of LifeOrderVO.
	 */
	public static final String GET_NEW_ORDERS_RESULT = "GET_NEW_ORDERS_RESULT";
	public static final String GET_NEW_ORDERS_MORE_RESULT = "GET_NEW_ORDERS_MORE_RESULT";
	
	/**
	 * Action for the merged feed. Its data is an ArrayList<Object> holding Conversation and
	 * LifeCommentVO items, or null when there is no DAO.
	 */
	public static final String GET_CONVERSATION_AND_COMMENT = "get_conversion_and_comment";
	
	/**
	 * The comment last passed to getChatMixMessages. Later refreshes pass it again so the feed
	 * keeps it without fetching it anew. It is null when no comment was found.
	 */
	public LifeCommentVO currentLatestCommentVo = null;
	
	/**
	 * These strings are used as the callback actions of acceptOrderHandler and denyOrderHandler.
	 */
	public static final String ACCEPT = "accept";//=接受  
	public static final String DENY = "deny";//=拒绝  
	/**
	 * Counts getRecentChats attempts. Because it is static, every instance shares one count. A
	 * successful response resets it to 1.
	 */
	static int retryCount = 1;
		
	/**
	 * Holds the JSON key that is read for the server's message when respCode is not "0".
	 */
	private String errMsg = "errMsg";
	private int PAGE_SIZE = 20;
	/**
	 * Page number, starting at 1, for the next loadNextPage call. It advances only after a page
	 * parses fully. For example, loadFirstPage requests num=1, success sets it to 2, and the next
	 * loadNextPage then requests num=2.
	 */
	private int currentToLoadPageIndex = 1;
	private ConversationDao mConversationDao;
	/**
	 * A synthetic conversation of type 8 that always heads the merged list before sorting. Its
	 * time of 0 sorts it last until getUnreadCountAndContent fills in a leave_time.
	 */
	private Conversation mLeaveMessage;
	
	public LifeOrdersProxy(Handler proxy, Context context) {
		super(proxy, context);
		mConversationDao = mUserDaoMgr.getConversationDao();
		NewNotify.getInstance().registerNotify("NOTIFY_CONVERSATION_UPDATE", this);
		mLeaveMessage = new Conversation();
		mLeaveMessage.setUid(0l);
		mLeaveMessage.setUnread(0);
		mLeaveMessage.setType(8);
		mLeaveMessage.setTime(0l);
		// Default title ("user messages") and content ("no new messages yet"), shown until a
		// leave-message response fills the entry.
		mLeaveMessage.setTitle("用户留言");
		mLeaveMessage.setContent("暂无新留言");
	}
	
	
	public void loadFirstPage() {
		// Resets paging so that a fresh first load starts again from page 1.
		currentToLoadPageIndex =1;
		String us = LifeConfig.Waiting_For_Operate_URL + "?num="+currentToLoadPageIndex+"&size="+PAGE_SIZE;
		User user = User.getInstance();
		final ArrayList<LifeOrderVO> _orders = new ArrayList<LifeOrderVO>();
		us += "&source=7&uid="+user.getUid();
		HttpClient httpClient = new HttpClient();
		httpClient.get(us, new HttpResponse() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try{
					String d = new String(responseBody);
					JSONObject jo = new JSONObject(d);
					// A respCode other than "0" reports the server's message under the errMsg key
					// and returns early, so the page index does not advance.
					if(!jo.getString("respCode").equals("0")){
						ProxyEntity entity = new ProxyEntity();
						entity.setAction(GET_NEW_ORDERS_RESULT);
						entity.setData(jo.getString(errMsg));
						entity.setErrorCode(800001);
						callback(entity);
						return;
					}
					
					// A missing respData, or any order missing one of these fields, throws. The
					// catch below then drops the whole page, including orders that were already
					// parsed.
					JSONArray jarr = jo.getJSONArray("respData");
					for(int i=0;i<jarr.length();i++){
						JSONObject cha = (JSONObject)jarr.get(i);
						LifeOrderVO vv = new LifeOrderVO();
						
						vv.id = cha.getString("orderid");
						vv.cellphone = cha.getString("phone");
						vv.client_id = cha.getString("buyernick");
						vv.date_time = cha.getString("createdate");
						vv.description = cha.getString("ordertitle");
						vv.imageUrl = cha.getString("url");
						// State mapping: 1 is awaiting confirmation, 6 is cancelled by the buyer,
						// 7 is refused, and 8 or any other value is shown as confirmed.
						if(cha.getString("state").equals("1")){
							vv.type = "待确认";
						}else if(cha.getString("state").equals("6")){
							vv.type = "买家取消";
						}else if(cha.getString("state").equals("7")){
							vv.type = "已拒绝";
						}else if(cha.getString("state").equals("8")){
							vv.type = "已确认";
						}else{
							vv.type = "已确认";
						}
						_orders.add(vv);
					}
				}catch(Exception e){
					e.printStackTrace();
					ProxyEntity entity = new ProxyEntity();
					entity.setAction(GET_NEW_ORDERS_RESULT);
					entity.setData(ResultCode.getError(800001));
					entity.setErrorCode(800001);
					callback(entity);
					return;
				}
				
				// The index advances only here, after the whole page parsed, so a failed page is
				// asked for again on the next loadNextPage.
				currentToLoadPageIndex += 1;
				ProxyEntity entity = new ProxyEntity();
				entity.setAction(GET_NEW_ORDERS_RESULT);
				entity.setData(_orders);
				callback(entity);
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				
				ProxyEntity entity = new ProxyEntity();
				entity.setAction(GET_NEW_ORDERS_RESULT);
				entity.setData(ResultCode.getError(800001));
				entity.setErrorCode(800001);
				callback(entity);
				
			}
		});
	}
	
	public void loadNextPage() {
		// Uses the current index without resetting it. Until a first page succeeds it is still 1,
		// so this call would request page 1.
		String us = LifeConfig.Waiting_For_Operate_URL + "?num="+currentToLoadPageIndex+"&size="+PAGE_SIZE;
		User user = User.getInstance();
		us += "&source=7&uid="+user.getUid();
		HttpClient httpClient = new HttpClient();
		final ArrayList<LifeOrderVO> _orders = new ArrayList<LifeOrderVO>();
		httpClient.get(us, new HttpResponse() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try{
					String d = new String(responseBody);
					JSONObject jo = new JSONObject(d);
					if(!jo.getString("respCode").equals("0")){
						ProxyEntity entity = new ProxyEntity();
						entity.setAction(GET_NEW_ORDERS_MORE_RESULT);
						entity.setData(jo.getString(errMsg));
						entity.setErrorCode(800001);
						callback(entity);
						return;
					}
					
					JSONArray jarr = jo.getJSONArray("respData");
					for(int i=0;i<jarr.length();i++){
						JSONObject cha = (JSONObject)jarr.get(i);
						LifeOrderVO vv = new LifeOrderVO();
						
						vv.id = cha.getString("orderid");
						vv.cellphone = cha.getString("phone");
						vv.client_id = cha.getString("buyernick");
						vv.date_time = cha.getString("createdate");
						vv.description = cha.getString("ordertitle");
						vv.imageUrl = cha.getString("url");
						if(cha.getString("state").equals("1")){
							vv.type = "待确认";
						}else if(cha.getString("state").equals("6")){
							vv.type = "买家取消";
						}else if(cha.getString("state").equals("7")){
							vv.type = "已拒绝";
						}else if(cha.getString("state").equals("8")){
							vv.type = "已确认";
						}else{
							vv.type = "已确认";
						}
						_orders.add(vv);
					}
				}catch(Exception e){
					e.printStackTrace();
					ProxyEntity entity = new ProxyEntity();
					entity.setAction(GET_NEW_ORDERS_MORE_RESULT);
					entity.setData(ResultCode.getError(800001));
					entity.setErrorCode(800001);
					callback(entity);
					return;
				}
				
				currentToLoadPageIndex += 1;
				ProxyEntity entity = new ProxyEntity();
				entity.setAction(GET_NEW_ORDERS_MORE_RESULT);
				entity.setData(_orders);
				callback(entity);
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ProxyEntity entity = new ProxyEntity();
				entity.setAction(GET_NEW_ORDERS_MORE_RESULT);
				entity.setData(ResultCode.getError(800001));
				entity.setErrorCode(800001);
				callback(entity);
			}
		});
	}

	public void denyOrderHandler(LifeOrderVO v) {
		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(DENY);
		//sn=MD5(uid+orderId+private_key)，加密是用到的key以及签名的逻辑
		User user = User.getInstance();
		// The signature input is the uid, then the order id, then the key, joined with no
		// separator. The resulting sn goes into the query along with selleruid and uid.
		String combineStr = user.getUid()+v.id+"YOUR_SIGN_KEY";
		combineStr = FileUtil.getMD5(combineStr.getBytes());
		String us = LifeConfig.REFUSE_ORDER_URL+"?orderid="+v.id+"&selleruid="+user.getUid()+"&sn="+combineStr;
		us += "&source=7&uid="+user.getUid();
		HttpClient httpClient = new HttpClient();
		httpClient.get(us, new HttpResponse() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				
				try{
					String d = new String(responseBody);
					JSONObject jo = new JSONObject(d);
					// respData here is itself a JSON string, so it is parsed a second time before
					// code and msg are read.
					if(jo.getString("respCode").equals("0")){
						String respStr = jo.getString("respData");
						JSONObject respObj = new JSONObject(respStr);
						// On code 200 the error code is left unset and the server's msg becomes
						// the data. Any other code becomes 800002, still with the server's msg.
						if(respObj.getInt("code")==200){
							entity.setData(respObj.getString("msg"));
						}else{
							entity.setErrorCode(800002);
							entity.setData(respObj.getString("msg"));
						}
					}else{
						entity.setErrorCode(800001);
						entity.setData(ResultCode.getError(800001));
					}
				}catch(Exception e){
					e.printStackTrace();
					entity.setErrorCode(800001);
					entity.setData(ResultCode.getError(800001));
				}
				
				// Runs exactly once per response, whether the outcome was success, a server error
				// or a parse error, because every branch only fills in the shared entity.
				LifeOrdersProxy.this.callback(entity);
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A transport failure is reported with code 9, which keeps it apart from the
				// 800001 used for bad or failed responses.
				entity.setErrorCode(9);
				entity.setData(ResultCode.getError(9));
				LifeOrdersProxy.this.callback(entity);
			}
		});
	}

	public void acceptOrderHandler(LifeOrderVO v) {
		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(ACCEPT);
		
		//sn=MD5(uid+orderId+private_key)，加密是用到的key以及签名的逻辑
		User user = User.getInstance();
		String combineStr = user.getUid()+v.id+"YOUR_SIGN_KEY";
		combineStr = FileUtil.getMD5(combineStr.getBytes());
		String us = LifeConfig.CONFIRM_ORDER_URL+"?orderid="+v.id+"&selleruid="+user.getUid()+"&sn="+combineStr;
		us += "&source=7&uid="+user.getUid();
		HttpClient httpClient = new HttpClient();
		httpClient.get(us, new HttpResponse() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try{
					String d = new String(responseBody);
					JSONObject jo = new JSONObject(d);
					if(jo.getString("respCode").equals("0")){
						String respStr = jo.getString("respData");
						JSONObject respObj = new JSONObject(respStr);
						// Code 200 yields the fixed text "confirmed successfully". Code 302 sets
						// 800002 and leaves the data unset. Any other code sets 800001 with the
						// server's msg.
						if(respObj.getInt("code")==200){
							entity.setData("确认成功");
						}else if(respObj.getInt("code")==302){
							entity.setErrorCode(800002);
						}else{
							entity.setErrorCode(800001);
							entity.setData(respObj.getString("msg"));
						}
					}else{
						entity.setErrorCode(800001);
						entity.setData(ResultCode.getError(800001));
					}
				}catch(Exception e){
					e.printStackTrace();
					entity.setErrorCode(800001);
					entity.setData(ResultCode.getError(800001));
				}
				LifeOrdersProxy.this.callback(entity);
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				entity.setErrorCode(9);
				entity.setData(ResultCode.getError(9));
				LifeOrdersProxy.this.callback(entity);
			}
		});
		
	}
	
	/**
	 * 载入第一页待确认的历史订单
	 */
	public void loadFirstPageWhichWaitingForOperate() {
		// Asks for one page of 40 orders and never reads or changes currentToLoadPageIndex. Its
		// result is still delivered under GET_NEW_ORDERS_RESULT.
		String us = LifeConfig.Waiting_For_Operate_URL + "?num=1&size=40";
		User user = User.getInstance();
		us += "&source=7&uid="+user.getUid();
		final ArrayList<LifeOrderVO> _orders = new ArrayList<LifeOrderVO>();
		HttpClient httpClient = new HttpClient();
		httpClient.get(us, new HttpResponse() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				ProxyEntity entity = new ProxyEntity();
				try{
					String d = new String(responseBody);
					JSONObject jo = new JSONObject(d);
					if(!jo.getString("respCode").equals("0")){
						entity.setAction(GET_NEW_ORDERS_RESULT);
						entity.setData(jo.getString(errMsg));
						entity.setErrorCode(800001);
						callback(entity);
						return;
					}
					
					JSONArray jarr = jo.getJSONArray("respData");
					for(int i=0;i<jarr.length();i++){
						JSONObject cha = (JSONObject)jarr.get(i);
						LifeOrderVO vv = new LifeOrderVO();
						
						vv.id = cha.getString("orderid");
						vv.cellphone = cha.getString("phone");
						vv.client_id = cha.getString("buyernick");
						vv.date_time = cha.getString("createdate");
						vv.description = cha.getString("ordertitle");
						vv.imageUrl = cha.getString("url");
						if(cha.getString("state").equals("1")){
							vv.type = "待确认";
							// Only orders in state 1 are added. Those in other states get a type
							// label but are then discarded.
							_orders.add(vv);
						}else if(cha.getString("state").equals("6")){
							vv.type = "买家取消";
						}else if(cha.getString("state").equals("7")){
							vv.type = "已拒绝";
						}else if(cha.getString("state").equals("8")){
							vv.type = "已确认";
						}else{
							vv.type = "已确认";
						}
					}
				}catch(Exception e){
					e.printStackTrace();
					entity.setAction(GET_NEW_ORDERS_RESULT);
					entity.setData(ResultCode.getError(800001));
					entity.setErrorCode(800001);
					callback(entity);
					return;
				}
				
				entity.setAction(GET_NEW_ORDERS_RESULT);
				entity.setData(_orders);
				callback(entity);
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ProxyEntity entity = new ProxyEntity();
				entity.setAction(GET_NEW_ORDERS_RESULT);
				entity.setData(ResultCode.getError(800001));
				entity.setErrorCode(800001);
				callback(entity);
				
			}
		});
		
	}

	/**
	 * 加载最新一条评论和会话列表数据
	 */
	public void loadLatestCommentAndConversationData() {
		HttpClient hc = new HttpClient();
		User user = User.getInstance();
		// Asks for a single comment (num=1, size=1) with an empty condition, so only the newest
		// comment is expected.
		String url = LifeConfig.COMMENT_ORDER_URL+ "?uid="+user.getUid() +"&num=1"+"&size=1"+"&condition=";
        hc.get(url, new HttpResponse() {
			// Stays null on network failure, on a respCode other than "0" or on a JSON error, and
			// getChatMixMessages then builds the feed without a comment.
			LifeCommentVO cmtVo = null;
        	
            @Override
            public void onFailure(int statusCode, Header[] headers,
                    byte[] responseBody, Throwable error) {
            	// A failed comment request still rebuilds the feed, so conversations and the leave
            	// message appear even without a comment.
            	getChatMixMessages(cmtVo);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    byte[] responseBody) {
                String d = new String(responseBody);
				Logger.d(getTag(), "loadCommentList:"+d);
				try {
					JSONObject json = new JSONObject(d);
					if(json.getString("respCode").equals("0")&&json.has("respData")){
						JSONArray arr = json.getJSONArray("respData");
						for(int i=0;i<arr.length();i++)
						{
							JSONObject obj = arr.getJSONObject(i);
							LifeCommentVO vo = new LifeCommentVO();
							vo.set_commentuser(obj.getString("buyernick"));
							vo.set_commentid(obj.getString("id"));
							vo.set_commentcontext(obj.getString("content"));
							// The double is turned into text with an "f" suffix, which
							// Float.valueOf accepts. For example, 4.5 becomes "4.5f" and then
							// 4.5f.
							vo.set_commentlevel(Float.valueOf(String.valueOf(obj.getDouble("cent")+"f")));
							vo.set_commenttitle(obj.getString("ordertitle"));
							vo.set_date(obj.getLong("date"));
							// Keeps the raw date for sorting in the feed, and stores a display
							// string formatted against today from that same date.
							vo.set_commenttime(TimeUtils.compareTodayAndFormatString(new Date(vo.get_date())));
							// If the server returns more than one item, the last one parsed wins.
							cmtVo = vo;
							//正常来讲只会循环这么一次
							
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				getChatMixMessages(cmtVo);
            }
        });
        
	}
	
	//目前的搜索策略：取出10条以内的聊天记录 和最新一条的客户评价，本地留言一条
	public void getChatMixMessages(final LifeCommentVO cmtVo) {
		
		// Stored before the background work starts, so a notification that arrives meanwhile
		// reuses this same comment.
		currentLatestCommentVo = cmtVo;
		
		AsyncTask<Object, Void, ArrayList<Object>> task = new AsyncTask<Object, Void, ArrayList<Object>>() {

			@Override
			protected ArrayList<Object> doInBackground(Object... params) {
				
				// With no DAO, null is returned and onPostExecute still delivers it as the
				// callback data.
				if(mConversationDao==null)return null;
				
				QueryBuilder<Conversation> builder = mConversationDao.queryBuilder();
				// Sorting newest first means the ten type-1 conversations kept below are the ten
				// most recent.
				builder.orderDesc(ConversationDao.Properties.Time);
				List<Conversation> list = builder.list();
				
				List<Object> mergeList = new ArrayList<Object>();
				if(mLeaveMessage!=null)
					mergeList.add(mLeaveMessage);
				if(cmtVo!=null)
					mergeList.add(cmtVo);

				// The cap of 10 applies only to type-1 conversations. Every conversation of any
				// other type is added, and so are the leave message and the comment.
				int maxCount = 10;
				int msgNum = 0;
				for(int i=0;i<list.size();i++)
				{
					Conversation vo = list.get(i);
					if(vo.getType()==1)
					{
						if(msgNum<maxCount)
						{
							mergeList.add(vo);
							msgNum++;
						}
					}else{
						mergeList.add(vo);
					}
				}
				
				// Sorts newest first, and an item with timestamp 0 always goes last. For example,
				// times 300, 0 and 100 sort to 300, 100, 0. When the left time is larger and both
				// are non-zero, output stays -1.
				Collections.sort(mergeList, new Comparator<Object>() {

					@Override
					public int compare(Object lhs, Object rhs) {

						int output = -1;
						long i1 = getIntTimeValueFromVO(lhs);
						long i2 = getIntTimeValueFromVO(rhs);
						if(i1==i2)
							output = 0;
						else if(i1==0)
							output = 1;
						else if(i2==0)
							output = -1;
						else if(i2>i1)//时间大的，放到前
						{
							output = 1;
						}
						return output;
					}
					
					private long getIntTimeValueFromVO(Object oo)
					{
						// Anything that is neither a LifeCommentVO nor a Conversation gets 0, so
						// it sorts to the end.
						long v = 0;
						if(oo instanceof LifeCommentVO)
						{
							v = ((LifeCommentVO)oo).get_date();
						}else if(oo instanceof Conversation)
						{
							v = ((Conversation)oo).getTime();
						}
						return v;
					}
				});
				
				// The cast holds because mergeList was created as an ArrayList.
				return (ArrayList<Object>)mergeList;
			}
			
			@Override
			protected void onPostExecute(ArrayList<Object> result) {
				ProxyEntity entity = new ProxyEntity();
				entity.setAction(GET_CONVERSATION_AND_COMMENT);
				entity.setData(result);
				callback(entity);
			}
		};
		// cmtVo is passed as a parameter, but doInBackground reads the captured final variable
		// instead of params.
		task.execute(cmtVo);
	}

	@Override
	public void destroy() {
		// Unregisters before the base teardown so that a late update cannot trigger a rebuild on a
		// destroyed proxy.
		NewNotify.getInstance().removeNotify("NOTIFY_CONVERSATION_UPDATE", this);
		super.destroy();
	}

	@Override
	public void notifyCallback(NotifyEntity entity) {
		if(entity.getKey().equals("NOTIFY_CONVERSATION_UPDATE"))
		{
			// Rebuilds only from local data plus the remembered comment. No network request is
			// made.
			getChatMixMessages(currentLatestCommentVo);
		}
	}

    /**
     * 从服务器拉取最近联系人
     */
    public void getRecentChats(){
        UserLastContactsRequest contactsReq = new UserLastContactsRequest();
        mLogicManager.mUserLogic.getRecentChats(contactsReq, new IMLogicCallbackListener() {
            @Override
            public void responseCallback(BaseCallbackEntity response) {
                // A null response is treated like an error code and goes into the retry path.
                if (null != response) {
                    getRecentChatsSuccess((UserLastContactsResponse) response);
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

    private void getRecentChatsSuccess(UserLastContactsResponse lastChatsResp){
        retryCount = 1;
        List<ContactInfo> contactInfos = lastChatsResp.mContactInfos;
        // Non-empty contacts are handed to NewNotify as a "user"/"last_contacts" pull message, and
        // the feed is not rebuilt directly here. An empty or null list rebuilds it at once from
        // local data.
        if(null != contactInfos && contactInfos.size() > 0){
            NewNotify.getInstance().disPosePullMsg("user",
                    "last_contacts", contactInfos);
        }else{
            getChatMixMessages(currentLatestCommentVo);
        }
    }

	/**
	 * 删除本地的会话列表数据
	 * @param data 要删除的数据
	 */
	public void deleteLocalData(Conversation data){
		// A null argument is ignored. The delete runs in the background and does not refresh the
		// feed or send a callback.
		if(data != null){
			AsyncTask<Conversation, Void, Void> task = new AsyncTask<Conversation, Void, Void>() {
				@Override
				protected Void doInBackground(Conversation... params) {
					Conversation data = params[0];
					mConversationDao.delete(data);
					return null;
				}
			};
			task.execute(data);
		}
	}

    private void getRecentChatsFail(CommException excep){
        // Counting from 1, the first failure retries at count 2 and the second at count 3. The
        // third failure fails the check and falls back to the local feed, so at most three
        // requests are made.
        if(retryCount < 3){
            retryCount ++;
            getRecentChats();
        }else{
            getChatMixMessages(currentLatestCommentVo);
        }
    }

	public void getUnreadCountAndContent() {
		String url  = "http://api.example/comm/leavemessage/getnoreadcount";
		
		HttpClient httpClient = new HttpClient();
		new ProxyEntity();
		httpClient.get(url, new HttpResponse() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				
				try {
					// The body is decoded as UTF-8, whereas the other handlers use the platform
					// default charset.
					String string = new String(responseBody,"UTF-8");
					JSONObject json = new JSONObject(string);
					
					// optInt returns 0 when respCode is missing, so a response without respCode is
					// handled as a success.
					if(json.optInt("respCode")==0){

						JSONArray array = json.optJSONArray("respData");
						
						// Only the first item is used. A missing field falls back to a default:
						// uid 0, time 0, name "访客" (visitor), empty text and count 0. With only a
						// count present, for example, the content becomes "访客:" and the time stays
						// 0, so the entry still sorts last.
						if(array!=null&&array.length()!=0){
							JSONObject item = array.getJSONObject(0);
							mLeaveMessage.setUid(item.optLong("userid", 0));
							mLeaveMessage.setTime(item.optLong("leave_time", 0));
							mLeaveMessage.setContent(
									item.optString("user_name", "访客")+":"+item.optString("leave_content", ""));
							mLeaveMessage.setUnread(item.optInt("count", 0));
						}
						
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// Rebuilds after a parse error as well, so the feed always shows the current state
				// of mLeaveMessage.
				getChatMixMessages(currentLatestCommentVo);
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				getChatMixMessages(currentLatestCommentVo);
			}
		});
	}
    
}
