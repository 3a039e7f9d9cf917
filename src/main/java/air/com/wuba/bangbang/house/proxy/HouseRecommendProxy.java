/*
 * Bridges the house recommendation screen to the IM user service and the local recommendation and
 * message tables, reporting every result as a ProxyEntity through callback() tagged with one of
 * the ACTION constants below. Remote calls start with error code 800000 and change it to 0 only on
 * success. getRecommendListData fills mArrayList, whose size then feeds the tip strings built by
 * getTipString and resetTipString. getBroker prefixes the business area onto the shared
 * tipsString. Only the two-argument constructor sets the user, the DAOs and the notify
 * registration that the other methods rely on.
 */
package air.com.wuba.bangbang.house.proxy;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.bean.user.VipInfo;
import air.com.wuba.bangbang.common.model.binder.CornerNumberObeserver;
import air.com.wuba.bangbang.common.model.imservice.ConversationService;
import air.com.wuba.bangbang.common.model.newnotify.INotify;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.model.newnotify.NotifyEntity;
import air.com.wuba.bangbang.common.model.orm.Message;
import air.com.wuba.bangbang.common.model.orm.MessageDao;
import air.com.wuba.bangbang.common.model.orm.UserRecommend;
import air.com.wuba.bangbang.common.model.orm.UserRecommendDao;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.JsonUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;

import android.content.Context;
import android.os.Handler;

import com.belnotec.bean.BaseCallbackEntity;
import com.belnotec.bean.user.BrokerParam;
import com.belnotec.bean.user.GetBrokerResponse;
import com.belnotec.bean.user.SetBrokerParamRequest;
import com.belnotec.bean.user.UserInfoValue;
import com.belnotec.bean.user.UserQueryRequest;
import com.belnotec.bean.user.UserQueryResponse;
import com.belnotec.bean.user.UserQueryResults;
import com.belnotec.imview.IMLogicCallbackListener;
import com.belnotec.imview.IMLogicManager;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class HouseRecommendProxy extends BaseProxy implements
		INotify {
	public static final String ACTION_GET_SWITCH = "air.com.wuba.bangbang.house.proxy.HouseRecommendProxy.action_get_switch";
	public static final String ACTION_SET_SWITCH = "air.com.wuba.bangbang.house.proxy.HouseRecommendProxy.action_set_switch";
	public static final String ACTION_GET_ARRAYLIST = "air.com.wuba.bangbang.house.proxy.HouseRecommendProxy.action_get_arraylist";
	public static final String ACTION_SET_BROKER = "air.com.wuba.bangbang.house.proxy.HouseRecommendProxy.action_set_broker";
	public static final String ACTION_GET_BROKER = "air.com.wuba.bangbang.house.proxy.HouseRecommendProxy.action_get_broker";
	public static final String ACTION_RESET_TIPS = "air.com.wuba.bangbang.house.proxy.HouseRecommendProxy.action_reset_tips";
	public static final String CHANGE_RECOMMEND = "air.com.wuba.bangbang.house.proxy.HouseRecommendProxy.change_recommend";
	private GetBrokerResponse getBrokerResponse;
	/**
	 * Filled from the resource as the object is built; getTipString and getBroker then rewrite
	 * this shared field in place rather than a copy.
	 */
	private String tipsString = mContext
			.getString(R.string.workbench_recommend_title);

	private UserRecommendDao mRecommendDao;
	private MessageDao mMessageDao;
	private User user;
	private long myUID;

	private List<UserRecommend> mArrayList = new ArrayList<UserRecommend>();

	/**
	 * Leaves user, myUID and both DAOs null, so most methods below need the two-argument
	 * constructor instead.
	 */
	public HouseRecommendProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
	}

	public HouseRecommendProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler, context);

		user = User.getInstance();
		myUID = user.getUid();
		mRecommendDao = mUserDaoMgr.getmUserRecommendDao();
		mMessageDao = mUserDaoMgr.getmMessageDao();
		// Registration makes notifyCallback receive recommendation updates for as long as this
		// proxy lives.
		NewNotify.getInstance().registerNotify(
				"notify_recommend_update", this);
	}

	// 清空提醒数
	public void clearUnread() {
		QueryBuilder<UserRecommend> builder = mRecommendDao.queryBuilder();
		// Matches only rows whose Unread is exactly 1; rows holding any other count keep it.
		builder.where(UserRecommendDao.Properties.Unread.eq(1));
		List<UserRecommend> list = builder.list();
		int len = list.size();
		for (int i = 0; i < len; i++) {
			list.get(i).setUnread(0);
			mRecommendDao.update(list.get(i));
		}
		// Run after the updates so the corner badge is recounted from the already-cleared rows.
		CornerNumberObeserver
				.checkNumberWatcherByType("SMART_RECOMMAND");
	}

	public void getUserRecommendState() {
		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(ACTION_GET_SWITCH);
		// Failure is the default: both the error path and an empty result list return 800000 with
		// data false.
		entity.setErrorCode(800000);
		// 数据默认为待接收
		entity.setData(false);
		List<Integer> queryField = new ArrayList<Integer>();
		List<Long> uidsList = new ArrayList<Long>();
		uidsList.add(user.getUid());
		queryField.add(39);// 智能推荐标示
		UserQueryRequest userQueryReq = new UserQueryRequest(uidsList,
				queryField, 1, null, null);
		Logger.d(getTag(), "getUserRecommendState.");
		IMLogicManager.getInstance().mUserLogic.doUserQuery(userQueryReq,
				new IMLogicCallbackListener() {
					@Override
					public void responseErrorCodeCallback(int errorcode) {
						callback(entity);
					}

					@Override
					public void responseCallback(BaseCallbackEntity response) {
						UserQueryResponse userQueryResponse = (UserQueryResponse) response;
						Logger.d(getTag(), "getUserRecommendState",
								JsonUtils.makeDataToJson(response));
						// Reads only the first field of the first user result; data becomes true
						// only when that value is the string "1", so "0" or any other text stays
						// false with error code 0.
						if (userQueryResponse.getList().size() > 0) {
							UserQueryResults userQueryResults = userQueryResponse
									.getList().get(0);
							UserInfoValue userInfoValue = userQueryResults
									.getFieldResults().get(0);
							entity.setErrorCode(0);
							if (userInfoValue.getInfoValue().equals("1")) {
								// 给entity赋值
								entity.setData(true);
							}
							callback(entity);
						} else {
							callback(entity);
						}

					}
				});
	}

	/**
	 * Gathers the display categories of every VIP entry, then returns 1 when both a rental ("8" or
	 * "10") and "12" are present, 2 for rental only, 3 for "12" only and 0 for neither; for
	 * example ["10","12"] gives 1 and ["8"] gives 2.
	 */
	public int isRentOrSecond() {
		int rs = 0;
		ArrayList<String> arrayList = new ArrayList<String>();
		int len = user.getVipInfos().size();
		for (int i = 0; i < len; i++) {
			if (user.getVipInfos().get(i).getDispcateList() != null) {
				arrayList.addAll(user.getVipInfos().get(i)
						.getDispcateList());
			}
		}
		// 又有合租 又有二手房
		if ((arrayList.contains("8") || arrayList
				.contains("10"))
				&& arrayList.contains("12")) {
			rs = 1;
		} else {
			// 只有出租方面的
			if (arrayList.contains("8")
					|| arrayList.contains("10")) {
				rs = 2;
			}
			// 只有二手方面的权限
			if (arrayList.contains("12")) {
				rs = 3;
			}
		}
		return rs;
	}

	public void getTipString() {
		// Writes the current list size into the stored tipsString, so call getRecommendListData
		// first or the count reads 0.
		tipsString = tipsString.replace("num", mArrayList.size() + "");
		ProxyEntity entity = new ProxyEntity();
		entity.setAction(ACTION_GET_BROKER);
		entity.setData(tipsString);
		entity.setErrorCode(0);
		callback(entity);
	}

	/**
	 * Rebuilds the tip from the fresh resource string, leaving tipsString and any prefix added by
	 * getBroker untouched.
	 */
	public void resetTipString() {
		String resetTipStr = mContext
				.getString(R.string.workbench_recommend_title);
		resetTipStr = resetTipStr.replace("num", mArrayList.size() + "");
		ProxyEntity entity = new ProxyEntity();
		entity.setAction(ACTION_RESET_TIPS);
		entity.setData(resetTipStr);
		entity.setErrorCode(0);
		callback(entity);
	}

	public void setRecommendSwitch(final boolean value) {
		Logger.d(getTag(), "setRecommendSwitch", value);
		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(ACTION_SET_SWITCH);
		entity.setErrorCode(800000);
		// 数据默认为待接收
		entity.setData(false);
		List<UserInfoValue> list = new ArrayList<UserInfoValue>();
		UserInfoValue userInfoValue = new UserInfoValue();
		userInfoValue.setField(39);
		// Writes the same field that getUserRecommendState reads, as "1" for on and "0" for off.
		userInfoValue.setInfoValue(value ? "1" : "0");
		list.add(userInfoValue);
		IMLogicManager.getInstance().mUserLogic.setUserSetInfo(list,
				new IMLogicCallbackListener() {
					@Override
					public void responseCallback(BaseCallbackEntity response) {
						// Any response code other than 200000 still calls back, but with data
						// false and code 800000.
						if (response.getResponseCode() == 200000) {
							Logger.d(getTag(), "setRecommendSwitch resp:",
									response);
							entity.setData(true);
							entity.setErrorCode(0);
						}
						callback(entity);
					}

					@Override
					public void responseErrorCodeCallback(int errorcode) {
						callback(entity);
					}
				});
	}

	public boolean isUserVip() {
		// Unlike SetBrokerParam, this does not check getVipInfos() for null.
		return user.getVipInfos().size() > 0;
	}

	public void SetBrokerParam(SetBrokerParamRequest req) {
		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(ACTION_SET_BROKER);
		entity.setErrorCode(800000);
		boolean isVip = false;
		if (user.getVipInfos() != null
				&& user.getVipInfos().size() > 0) {
			isVip = true;
		}
		// The VIP flag is recomputed from the current user on each call, overriding whatever the
		// caller set on req.
		req.setVip(isVip);
		Logger.d(getTag(), "SetBrokerParam:", req.toString());
		IMLogicManager.getInstance().mUserLogic.setBrokerParam(req,
				new IMLogicCallbackListener() {
					@Override
					public void responseErrorCodeCallback(int errorcode) {
						Logger.d(getTag(), "SetBrokerParam back:", errorcode);
						callback(entity);
					}

					@Override
					public void responseCallback(BaseCallbackEntity response) {
						// The response body is ignored and no data is set; only the error code
						// signals success.
						entity.setErrorCode(0);
						callback(entity);
					}
				});
	}

	public void setRecommendRead(UserRecommend vo) {
		// The conversation counter must be reduced by vo's unread count before that count is
		// zeroed below, or it would subtract 0.
		ConversationService.getInstance().clearUnread(
				0L,
				6,
				vo.getUnread());
		vo.setUnread(0);
		mRecommendDao.update(vo);
	}

	public GetBrokerResponse getGetBrokerResponse() {
		return getBrokerResponse;
	}

	public void setGetBrokerResponse(GetBrokerResponse getBrokerResponse) {
		this.getBrokerResponse = getBrokerResponse;
	}

	public void getBroker() {
		IMLogicManager.getInstance().mUserLogic
				.getBroker(new IMLogicCallbackListener() {
					@Override
					public void responseErrorCodeCallback(int errorcode) {
						// No ProxyEntity is sent on error, so listeners get no ACTION_GET_BROKER
						// callback in that case.
						Logger.d(getTag(), "getBroker");
					}

					@Override
					public void responseCallback(BaseCallbackEntity response) {
						getBrokerResponse = (GetBrokerResponse) response;
						String strBussArea = "";
						if (getBrokerResponse.getMap().containsKey(1)) {
							strBussArea = getBrokerResponse.getMap().get(1)
									.getBussinessName();
						}
						// Key 2 is checked last, so when both keys exist its name wins; with only
						// key 1 that name is used, and with neither the prefix is an empty font
						// tag.
						if (getBrokerResponse.getMap().containsKey(2)) {
							strBussArea = getBrokerResponse.getMap().get(2)
									.getBussinessName();
						}
						// Prepends to the stored field, so each successful call adds another area
						// prefix in front of the previous text.
						tipsString = "<font color='#1b1b1b'>" + strBussArea
								+ "</font>" + tipsString;
						ProxyEntity entity = new ProxyEntity();
						entity.setAction(ACTION_GET_BROKER);
						entity.setData(tipsString);
						entity.setErrorCode(0);
						callback(entity);
					}
				});
	}

	public void getRecommendListData() {
		// When the DAO is null nothing is queried and no callback is sent.
		if (mRecommendDao != null) {
			mArrayList.clear();
			QueryBuilder<UserRecommend> builder = mRecommendDao.queryBuilder();
			builder.orderDesc(UserRecommendDao.Properties.Time);
			// Replaces the list with a new one ordered newest first by Time; the clear above only
			// affects the old list object.
			mArrayList = builder.list();
			ProxyEntity entity = new ProxyEntity();
			entity.setAction(ACTION_GET_ARRAYLIST);
			entity.setData(mArrayList);
			entity.setErrorCode(0);
			callback(entity);
		}
	}

	public void removeRecommend(UserRecommend vo) {
		mRecommendDao.delete(vo);
	}

	@Override
	public void notifyCallback(NotifyEntity entity) {
		// Only the key registered in the constructor is forwarded, as a CHANGE_RECOMMEND entity
		// with no data.
		if (entity.getKey().equals("notify_recommend_update")) {
			ProxyEntity cbEntity = new ProxyEntity();
			cbEntity.setAction(CHANGE_RECOMMEND);
			cbEntity.setErrorCode(0);
			callback(cbEntity);
		}
	}

	public void addRecommendToMessage(UserRecommend userRecommend) {
		// Recommendations with no unread count are skipped, so read items never become messages.
		if (userRecommend.getUnread() > 0) {
			Message message = new Message();
			// The current time serves as both message id and timestamp, so two calls in the same
			// millisecond share an id and insertOrReplace keeps only the later one.
			message.setMsgid(System.currentTimeMillis());
			message.setFromName(userRecommend.getShowname());
			message.setFromuid(userRecommend.getFromuid());
			message.setTouid(myUID);
			message.setIsrecrived(true);
			message.setTime(message.getMsgid());
			message.setContent(userRecommend.getMessage());
			// Text is laid out as "region-local-xiaoqu price", for example "A-B-C 3000".
			String recommendContent = userRecommend.getRegionname() + "-"
					+ userRecommend.getLocalname() + "-"
					+ userRecommend.getXiaoqu() + " "
					+ userRecommend.getPrice();
			message.setText(recommendContent);
			message.setReserve1(userRecommend.getCatentryName());
			// The recommendation's original time goes into reserve2 as a string, separate from the
			// message time.
			message.setReserve2(String.valueOf(userRecommend.getTime()));

			message.setStatus(3);
			message.setType(5);
			mMessageDao.insertOrReplace(message);
		}
	}
}
