/*
 * Drives the life-service workspace screen by counting today's footprints and conversations from
 * the local database and by fetching workspace figures and package description text over HTTP.
 * Each result is wrapped in a ProxyEntity whose action string tells the receiver which request
 * finished, and it is passed to callback from BaseProxy. The constructor subscribes one listener
 * to three notify keys, so a notify for footprints, conversations or a header change reruns the
 * matching query. destroy removes those same three subscriptions. The HTTP results arrive through
 * HttpResponse handlers, so the entity is filled in inside them and sent from there.
 */
package air.com.wuba.bangbang.life.proxy;

import air.com.wuba.bangbang.common.model.IMUserDaoMgr;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.newnotify.INotify;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.model.newnotify.NotifyEntity;
import air.com.wuba.bangbang.common.model.orm.ClientFootprint;
import air.com.wuba.bangbang.common.model.orm.ClientFootprintDao;
import air.com.wuba.bangbang.common.model.orm.Conversation;
import air.com.wuba.bangbang.common.model.orm.ConversationDao;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.life.model.vo.LifeDataPlatformUvWltInfo;
import air.com.wuba.bangbang.life.model.vo.LifeWorkspaceDataVo;

import android.os.Handler;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关于生活管家工作台的Proxy类
 * 包含了今日足迹、今日会话的本地统计，以及工作台数据、套餐详情文字描述的请求
 */
public class LifeWorkspaceProxy extends BaseProxy {
	/**
	 * 获取工作台数据的成功Action
	 */
	public final static String GET_WORKSPACE_DATA_SUCCESS = "GET_WORKSPACE_DATA_SUCCESS";
	/**
	 * 获取工作台数据的失败Action
	 */
	public final static String GET_WORKSPACE_DATA_FAIL = "GET_WORKSPACE_DATA_FAIL";
	/**
	 * 足迹数据的Notify
	 */
	public final static String NOTIFY_LIFE_WORKSPACE_FOOT = "NOTIFY_LIFE_WORKSPACE_FOOT";
	/**
	 * 足迹数据回调的Action
	 */
	public final static String GET_WORKSPACE_FOOT_DATA_SUCCESS = "GET_WORKSPACE_FOOT_DATA_SUCCESS";
	/**
	 * 通信数据的Notify
	 */
	public final static String NOTIFY_LIFE_WORKSPACE_COMM = "NOTIFY_LIFE_WORKSPACE_COMM";
	/**
	 * 通信数据的回调Action
	 */
	public final static String GET_WORKSPACE_COMM_DATA_SUCCESS = "GET_WORKSPACE_COMM_DATA_SUCCESS";
	/**
	 * 版头的Notify
	 */
	public final static String NOTIFY_LIFE_WORKSPACE_CHANGED = "NOTIFY_LIFE_WORKSPACE_CHANGED";
	/**
	 * 获取套餐详情文字描述的成功Action
	 */
	public final static String GET_BUSINESS_DESCRIPTION_TXT_SUCCESS = "GET_BUSINESS_DESCRIPTION_TXT_SUCCESS";
	/**
	 * 获取套餐详情文字描述的失败Action
	 */
	public final static String GET_BUSINESS_DESCRIPTION_TXT_FAIL = "GET_BUSINESS_DESCRIPTION_TXT_FAIL";
	/**
	 * 工作台通知监听类
	 */
	private INotify mNotify = new INotify() {

		// Routes by notify key, and any key other than the three registered ones has no effect.
		@Override
		public void notifyCallback(NotifyEntity entity) {
			
			if(NOTIFY_LIFE_WORKSPACE_FOOT.equals(entity.getKey())){
				getFootPrints();
			}else if(NOTIFY_LIFE_WORKSPACE_COMM.equals(entity.getKey())){
				getConversations();
			}else if (NOTIFY_LIFE_WORKSPACE_CHANGED.equals(entity.getKey())) {
				refreshData();
			}
		}
	};
	/**
	 * 用户数据操作类
	 */
	protected final IMUserDaoMgr mUserDaoMgr = IMUserDaoMgr.getInstance();
	
	/**
	 * Taken once when the proxy is built, from the singleton user DAO manager; getConversations
	 * sends nothing while it is null.
	 */
	private ConversationDao mConversationDao = mUserDaoMgr.getConversationDao();
	/**
	 * 构造函数
	 * @param proxyCallbackHandler 回调Handler，用以处理在后台线程中操作UI的任务。
	 */
	public LifeWorkspaceProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
		// The same listener serves all three keys, and notifyCallback tells them apart by key.
		NewNotify.getInstance().registerNotify(NOTIFY_LIFE_WORKSPACE_FOOT, mNotify);
		NewNotify.getInstance().registerNotify(NOTIFY_LIFE_WORKSPACE_COMM, mNotify);
		NewNotify.getInstance().registerNotify(NOTIFY_LIFE_WORKSPACE_CHANGED, mNotify);
	}
	
	/**
	 * 请求工作台数据
	 */
	public void getWorkspaceData(){
		// Stays 0 when there is no current user, so the request then goes out with uid=0.
		long uid = 0;
		
		User user = User.getInstance();
		if(user != null){
			uid = user.getUid();
		}
		String url = "http://web.service.example/yellowpage/worktable/initial" + "?uid=" + uid;
		HttpClient httpClient = new HttpClient();
		// Declared final so the anonymous response handler can fill it in and pass it to callback
		// later.
		final ProxyEntity entity = new ProxyEntity();
		httpClient.get(url, new HttpResponse() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String responseString;
				try {
					responseString = new String(responseBody,"UTF-8");
					JSONObject json = new JSONObject(responseString);
					
					// optInt yields 0 when respCode is missing, so a body without it takes the
					// success branch.
					int respCode = json.optInt("respCode");
					if(respCode == 0){
						JSONObject respData = json.optJSONObject("respData");
						
						
						if(respData != null){
							
							LifeWorkspaceDataVo vo = new LifeWorkspaceDataVo();
							// Each counter defaults to 0 when its key is absent from respData.
							vo.setIsvip(respData.optInt("isvip", 0));
							vo.setTotalpv(respData.optInt("totalpv", 0));
							vo.setRefreshcounts(respData.optInt("refreshcounts", 0));
							vo.setReservecounts(respData.optInt("reservecounts", 0));
							vo.setComminfoCount(respData.optInt("comminfoCount", 0));
							vo.setPromotioncounts(respData.optInt("promotioncounts", 0));
							// 总共的vip用户数量
							vo.setVipinfoCount(respData.optInt("vipinfoCount", 0));
							
							JSONObject wlt = respData.optJSONObject("wlt");
							
							
							if(wlt != null){
								JSONArray wltInfos = wlt.optJSONArray("wltInfo");
								
								// Collects the combined category and city entries of every wltInfo
								// element into one flat list.
								ArrayList<LifeDataPlatformUvWltInfo> lastWltInfos = new ArrayList<LifeDataPlatformUvWltInfo>();
								if(wltInfos != null){
									int wltInfoLength = wltInfos.length();
									for(int i = 0; i < wltInfoLength; i++){
										JSONObject wltInfo = wltInfos.getJSONObject(i);
										// getJSONArray throws JSONException when dispcateList is
										// missing, which lands in the catch below and reports
										// GET_WORKSPACE_DATA_FAIL.
										JSONArray dispcateList = wltInfo.getJSONArray("dispcateList");
										ArrayList<LifeDataPlatformUvWltInfo> dispcateInfos = new ArrayList<LifeDataPlatformUvWltInfo>();
										
										if(dispcateList != null){
											int dispcateListLength = dispcateList.length();
											for(int j = 0; j < dispcateListLength; j++){
												LifeDataPlatformUvWltInfo cateInfo = new LifeDataPlatformUvWltInfo();
												cateInfo.setCateid(dispcateList.getJSONObject(j).optLong("cateid", 0));
												cateInfo.setCatename(dispcateList.getJSONObject(j).optString("catename", ""));
												dispcateInfos.add(cateInfo);
											}
										}
										
										JSONArray dispcityList = wltInfo.getJSONArray("dispcityList");
										ArrayList<LifeDataPlatformUvWltInfo> dispcityInfos = new ArrayList<LifeDataPlatformUvWltInfo>();
										if(dispcityList != null){
											int dispcityListLength = dispcityList.length();
											for(int j = 0; j < dispcityListLength; j++){
												LifeDataPlatformUvWltInfo cityInfo = new LifeDataPlatformUvWltInfo();
												cityInfo.setCityid(dispcityList.getJSONObject(j).optLong("cityid", 0));
												cityInfo.setCityname(dispcityList.getJSONObject(j).optString("cityname", ""));
												dispcityInfos.add(cityInfo);
											}
										}
										
										
										// 返回的是所有的分类id以及城市的id，未将分类与城市一一对应，
										// 因此将分类和城市两两组合
										
										int dispcateInfosLength = dispcateInfos.size();
										int dispcityInfosLength = dispcityInfos.size();
										
										
										// Builds every category and city pair. For example, 2
										// categories and 3 cities add 6 entries in category order:
										// cate0 with city0, city1 and city2, then cate1 with the
										// same three cities. If either list is empty, this wltInfo
										// adds nothing.
										for(int j = 0; j < dispcateInfosLength; j++){
											LifeDataPlatformUvWltInfo cateInfo = dispcateInfos.get(j);
											for(int k = 0; k < dispcityInfosLength; k++){
												LifeDataPlatformUvWltInfo cityInfo = dispcityInfos.get(k);
												
												LifeDataPlatformUvWltInfo info = new LifeDataPlatformUvWltInfo();
												info.setCateid(cateInfo.getCateid());
												info.setCatename(cateInfo.getCatename());
												
												info.setCityid(cityInfo.getCityid());
												info.setCityname(cityInfo.getCityname());
												
												lastWltInfos.add(info);
											}
											
										}
										
										
										
									}
									
									// Set after all wltInfo elements are combined, so the VO
									// carries the list flattened across all of them.
									vo.setWltInfos(lastWltInfos);
									entity.setData(vo);
									entity.setAction(GET_WORKSPACE_DATA_SUCCESS);
									
									
								}
								
								
								
								
								
							}else{
								
							// 没有wlt数据且非vip时，直接返回
							if(vo.getIsvip() == 0){
								// A VIP without wlt is handled below and gets an empty wlt list.
								entity.setData(vo);
								entity.setAction(GET_WORKSPACE_DATA_SUCCESS);
							}else{
								vo.setWltInfos(new ArrayList<LifeDataPlatformUvWltInfo>());
								entity.setData(vo);
								entity.setAction(GET_WORKSPACE_DATA_SUCCESS);
							}
						}
						}else{
							// A respCode of 0 without a respData object still counts as failure.
							entity.setAction(GET_WORKSPACE_DATA_FAIL);
						}
					}else{
						entity.setAction(GET_WORKSPACE_DATA_FAIL);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					// Parse and decoding errors are reported as failure instead of propagating out
					// of the response handler.
					entity.setAction(GET_WORKSPACE_DATA_FAIL);
				} catch (JSONException e) {
					e.printStackTrace();
					entity.setAction(GET_WORKSPACE_DATA_FAIL);
				}
				
				// Reached after every branch of onSuccess, so one entity goes to the receiver per
				// successful HTTP response.
				callback(entity);
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				entity.setAction(GET_WORKSPACE_DATA_FAIL);
				// 回调通知并未成功获取数据
				callback(entity);
			}
		});
	}
	
	/**
	 * 获取联系内容
	 */
	public void getConversations() {
		ProxyEntity et = new ProxyEntity();
		if (mConversationDao != null) {
			// Loads every conversation row, newest first, and counts in memory the ones whose type
			// is 1 and whose time falls on today.
			QueryBuilder<Conversation> builder = mConversationDao.queryBuilder();
			builder.orderDesc(ConversationDao.Properties.Time);
			List<Conversation> mConversation = builder.list();
			int length = mConversation.size();
			int size = 0;
			for(int i=0;i<length;i++){
				if(mConversation.get(i).getType().equals(1) &&
						isCurrentDay(mConversation.get(i).getTime())){
					size++;
				}
			}
			et.setErrorCode(0);
			et.setAction(GET_WORKSPACE_COMM_DATA_SUCCESS);
			// The payload is only the count, not the conversations themselves.
			et.setData(size);
			this.callback(et);
		}
	}
	
	/**
	 * 额外的刷新数据，用于表头版本更变的时候
	 */
	public void refreshData(){
		// Runs when NOTIFY_LIFE_WORKSPACE_CHANGED arrives, and it issues a fresh HTTP request
		// instead of reusing earlier results.
		getWorkspaceData();
	}
	
	/**
	 * 获取足迹内容
	 */
	public void getFootPrints(){
		ProxyEntity et = new ProxyEntity();
		List<ClientFootprint> data = new ArrayList<ClientFootprint>();
		
		if(mUserDaoMgr != null && mUserDaoMgr.getmClientFootprintDao() != null){
			QueryBuilder<ClientFootprint> builder = mUserDaoMgr.getmClientFootprintDao().queryBuilder();
			builder.orderDesc(ClientFootprintDao.Properties.Time);
			List<ClientFootprint> mClientFootprintData = builder.list();
			List<Long> uids = new ArrayList<Long>();
			// Keyed by sender uid. Because rows come newest first, each sender is counted once, at
			// their latest footprint from today.
			HashMap<Long,ClientFootprint> map = new HashMap<Long, ClientFootprint>();
			int length = mClientFootprintData.size();
			for(int i=0;i<length;i++){
				// For example, three footprints from today with fromuid 5, 5 and 7 give a count of
				// 2.
				if(!map.containsKey(mClientFootprintData.get(i).getFromuid()) &&
						isCurrentDay(mClientFootprintData.get(i).getTime())){
					map.put(mClientFootprintData.get(i).getFromuid(), mClientFootprintData.get(i));
					data.add(mClientFootprintData.get(i));
					uids.add(mClientFootprintData.get(i).getFromuid());
				}
			}
			et.setErrorCode(0);
			et.setAction(GET_WORKSPACE_FOOT_DATA_SUCCESS);
			// Only the number of distinct senders is sent. The data list and the map do not reach
			// the receiver.
			et.setData(uids.size());
			this.callback(et);
		}
	}
	
	/**
	 * 获取套餐详情文字描述
	 */
	public void getBusinessDescriptionTxt() {
		String url = "http://web.service.example/business/detailtext";
		User user = User.getInstance();
		int industryid = user.getIndustryID();
		url+="?industryid="+industryid;
		HttpClient httpClient = new HttpClient();
		final ProxyEntity entity = new ProxyEntity();
		// The entity starts out as a failure with code 800001. So onFailure, caught exceptions and
		// any branch that misses the success step all report that failure.
		entity.setAction(GET_BUSINESS_DESCRIPTION_TXT_FAIL);
		entity.setErrorCode(800001);
		httpClient.get(url, new HttpResponse() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String data;
				try {
					data = new String(responseBody,"utf-8");
					JSONObject jsonObject = new JSONObject(data);
					if(jsonObject.optInt("respCode") == 0){//返回数据正常
						JSONObject jsonOBJ = jsonObject.getJSONObject("respData");
						if (jsonOBJ != null) {
							// getJSONArray throws when text is missing, and the JSONException
							// catch then leaves the preset failure in place.
							JSONArray d = jsonOBJ.getJSONArray("text");
							Map<String,String> list = new HashMap<String, String>();
							// An empty text array also leaves the preset failure in place.
							if(d.length() != 0){
								for (int i = 0; i < d.length(); i++) {
									JSONObject tmp = d.getJSONObject(i);
									// Each element may supply any of the zd, zn and jz keys. If
									// several elements carry the same key, the later one
									// overwrites the earlier.
									if(tmp.has("zd")){
										list.put("zd", tmp.optString("zd"));
									}
									if(tmp.has("zn")){
										list.put("zn", tmp.optString("zn"));
									}
									if(tmp.has("jz")){
										list.put("jz", tmp.optString("jz"));
									}
								}
								// The data is a map from those keys to their text, holding only
								// the keys that appeared.
								entity.setData(list);
								entity.setAction(GET_BUSINESS_DESCRIPTION_TXT_SUCCESS);
								entity.setErrorCode(0);
							}
						}
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callback(entity);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				callback(entity);
			}
		});
	}
	
	/**
	 * 判断给定时间是否是今天
	 */
	public boolean isCurrentDay(long time){
		Date currentTime = new Date();
		Date targetTime = new Date(time);
		// Compares the formatted day strings in the default time zone and locale. For example,
		// 23:59 and 00:01 on the next day give different strings, so the result is false.
		SimpleDateFormat formatDay = new SimpleDateFormat("yy-MM-dd", Locale.getDefault());
		String currentDay = formatDay.format(currentTime);
		String targetDay = formatDay.format(targetTime);
		return currentDay.equals(targetDay);
	}

	@Override
	public void destroy(){
		super.destroy();
		// Removes the three keys registered in the constructor, so the listener no longer calls
		// back into this proxy.
		NewNotify.getInstance().removeNotify(NOTIFY_LIFE_WORKSPACE_FOOT, mNotify);
		NewNotify.getInstance().removeNotify(NOTIFY_LIFE_WORKSPACE_COMM, mNotify);
		NewNotify.getInstance().removeNotify(NOTIFY_LIFE_WORKSPACE_CHANGED, mNotify);
	}
}
