/*
 * Backs the settings screen: it builds the ordered list of SettingEntity rows, inserts or removes
 * optional rows in that list, and fetches data that is delivered asynchronously through the base
 * proxy's callback. The constructor registers mNotify under REFRESH_LISTDATA_SETTINGFRAGMENT and
 * destroy removes it, so refresh notices are forwarded only between those two calls. The
 * optional-row methods depend on the positions getListData produces: they insert at index 2 or 3
 * depending on whether the prize row exists, and the prize row itself goes two places from the
 * end. Other methods query the IM user state and the company-info endpoint.
 */
package air.com.wuba.bangbang.common.proxy;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.common.IndustryEntity;
import air.com.wuba.bangbang.common.model.bean.common.SettingEntity;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.model.newnotify.INotify;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.model.newnotify.NotifyEntity;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.job.model.JobMicroRecruitmentSharePrefTool;

import android.content.Context;
import android.os.Handler;

import com.belnotec.bean.BaseCallbackEntity;
import com.belnotec.imview.IMLogicCallbackListener;
import com.belnotec.imview.IMLogicManager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingProxy extends BaseProxy {

	public static final String ACTION_GET_COMPANY_INFO = "SettingProxy.action_get_company_info";
	public static final String REFRESH_LISTDATA_SETTINGFRAGMENT = "air.com.wuba.bangbang.common.proxy.SettingProxy.refresh_listdata_SettingFragment";
	public static final String ACTION_GET_JOB_DATA = "air.com.wuba.bangbang.common.proxy.SettingProxy.action_get_job_data";
	public static final String ACTION_GET_USER_STATE = "air.com.wuba.bangbang.common.proxy.SettingProxy.action_get_user_state";

	/**
	 * Cached once in the constructor and read by getListData.
	 */
	private User user = null;
	/**
	 * Ignores every key except REFRESH_LISTDATA_SETTINGFRAGMENT; for that key it sends an entity
	 * with the same action, error code 0 and no data.
	 */
	private INotify mNotify = new INotify() {

		@Override
		public void notifyCallback(NotifyEntity entity) {
			ProxyEntity proxyEntity = new ProxyEntity();
			proxyEntity.setErrorCode(0);
			if (REFRESH_LISTDATA_SETTINGFRAGMENT.equals(entity.getKey())) {
				proxyEntity
						.setAction(REFRESH_LISTDATA_SETTINGFRAGMENT);
				callback(proxyEntity);
			}
		}
	};

	public SettingProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler, context);
		mContext = context;
		user = User.getInstance();

		// 监听设置列表刷新通知
		NewNotify.getInstance().registerNotify(
				REFRESH_LISTDATA_SETTINGFRAGMENT, mNotify);
	}

	@Override
	public void destroy() {
		// Removes the same key and listener instance that the constructor registered.
		NewNotify.getInstance().removeNotify(
				REFRESH_LISTDATA_SETTINGFRAGMENT, mNotify);
		super.destroy();
	}

	public void getSettingJobData() {
		User.getInstance();
		ProxyEntity entity = new ProxyEntity();
		// Replies at once with data true; no request is made.
		entity.setAction(ACTION_GET_JOB_DATA);
		entity.setData(true);
		callback(entity);
	}

	public void getUserState() {
		IMLogicManager.getInstance().mUserLogic
				.getUserState(new IMLogicCallbackListener() {

					@Override
					public void responseErrorCodeCallback(int errorCode) {
						// Errors are only logged, and the caller gets no callback.
						Logger.d(getTag(), "error");
					}

					@Override
					public void responseCallback(
							BaseCallbackEntity response) {
						// A null response also produces no callback.
						if (response != null) {
							ProxyEntity entity = new ProxyEntity();
							entity.setAction(ACTION_GET_USER_STATE);
							entity.setData(response);
							entity.setErrorCode(0);
							callback(entity);
						}
					}
				});
	}

	/**
	 * 列表数据
	 * 
	 * @return
	 */
	public ArrayList<SettingEntity> getListData() {
		ArrayList<SettingEntity> list = new ArrayList<SettingEntity>();

		// 行业选择
		SettingEntity entry = new SettingEntity(mContext.getResources()
				.getString(R.string.setting_industry_title),
				R.drawable.comm_identity_icon);
		Logger.d(getTag(), user.getIndustryID()+"");
		// When the industry ID is -1, the row gets no right title.
		if (user.getIndustryID() != -1) {
			IndustryEntity industry = IndustryProxy.getEntityByValue(user.getIndustryID(),
					IndustryProxy.getListData(mContext));
			// an industry the chooser doesn't list (car, job) has no title either
			entry.setRightTitle(industry == null ? "" : industry.getTitle());
		}
		list.add(entry);

		// 我的账户
		SettingEntity myAccount = new SettingEntity(mContext.getResources()
				.getString(R.string.setting_my_acount),
				R.drawable.comm_setting_money_icon);
		list.add(myAccount);

		// 港湾通(微站)
		SettingEntity microStation = addMicroHouse();
		if (microStation != null) {
			list.add(microStation);
		}

		// 占位
		list.add(new SettingEntity("占位"));

		// 设置(消息和语音)
		SettingEntity setting = new SettingEntity(mContext.getResources()
				.getString(R.string.common_setting_title),
				R.drawable.comm_me_setting);
		list.add(setting);

		return list;
	}

	/**
	 * 添加--设置推荐
	 */
	public void addRecommendSetting(ArrayList<SettingEntity> list) {
		// Looks for an existing recommend row by its left title, so repeated calls add it only
		// once.
		int len = list.size();
		for (int i = 0; i < len; i++) {
			SettingEntity vo = list.get(i);
			if (vo.getLeftTitle().equals(mContext.getString(R.string.setting_recommend_title))) {
				return;
			}
		}
		SettingEntity recommendEntity = new SettingEntity(mContext.getString(R.string.setting_recommend_title), R.drawable.comm_setting_fastmsg);
		// Inserts at index 3 when a prize row exists, otherwise at 2. For example, in [industry,
		// account, prize, placeholder, settings] it lands at index 3, right after the prize row.
		if(hasPrize(list)){	//有奖活动存在
			list.add(3, recommendEntity);
		}else{	
			list.add(2, recommendEntity);
		}
	}
	/**
	 * 添加或去掉有奖活动
	 */
	public void addOrRemovePrize(ArrayList<SettingEntity> list,String isOn,String leftTitle,String url){
		// Any isOn other than "1", including null, removes the first prize row. The loop breaks
		// right after the removal, so iteration never continues over the changed list.
		if(!"1".equals(isOn)){
			for (SettingEntity vo :list) {
				if (vo.getLeftTitle().equals(mContext.getResources().getString(R.string.setting_prize_title))) {
					list.remove(vo);
					break;
				}
			}
		}else{
			if(!hasPrize(list)){
				// Inserted two places from the end, ahead of the placeholder and settings rows;
				// for example, a 4-row list gets it at index 2. A prize row already present is not
				// added again.
				list.add(list.size()-2, new SettingEntity(mContext.getResources().getString(R.string.setting_prize_title), R.drawable.comm_prize_icon,leftTitle));
			}
		}
	}
	
	/**
	 * Matches on the prize row's left title. addRecommendSetting and addMicroJob use this result
	 * to shift their insert index by one.
	 */
	private boolean hasPrize(ArrayList<SettingEntity> list){
		boolean hasPrize = false;
		for (SettingEntity vo :list) {
			if (vo.getLeftTitle().equals(mContext.getResources().getString(R.string.setting_prize_title))) {
				hasPrize = true;
				break;
			}
		}
		return hasPrize;
	}
	/**
	 * 添加--我要招聘
	 */
	public void addMicroJob(ArrayList<SettingEntity> list) {
		// Only industry 4 gets the recruitment row, and only if the list does not already contain
		// it.
		if (User.getInstance().getIndustryID() == 4) {
			for (SettingEntity vo : list) {
				if (vo.getLeftTitle().equals(
						mContext.getResources().getString(
								R.string.job_setting_micro_recu))) {
					return;
				}
			}

			// The row is added only when the stored create-info URL is non-empty; otherwise the
			// list is left unchanged.
			String buffString=JobMicroRecruitmentSharePrefTool.getCreateInfo().getUrl();
			int postion = 2;
			if (hasPrize(list)) {
				postion = 3;
			}
			if (!StringUtils.isNullOrEmpty(buffString)) {
				list.add(postion,
						new SettingEntity(mContext
								.getResources()
								.getString(R.string.job_setting_micro_recu),
								R.drawable.job_setting_micro_recu_icon));
				// Each time the row is added, a trace event is logged with the user's VIP value.
				Logger.trace("zp_small_show",Integer.toString(User.getInstance().isVip()));
			}
		}
	}

	/**
	 * 接入微站
	 * 
	 * @return
	 */
	private SettingEntity addMicroHouse() {
		if (User.getInstance().getIndustryID() == 0) {
			return new SettingEntity(mContext.getResources().getString(
							R.string.comm_setting_micro_house),
							R.drawable.house_micro_icon);
		}
		return null;
	}

	// 我的账户有新的图标提示
	private boolean isMyMoneyNewIcon() {
		boolean isMyMoneyNewIcon = false;
		User user = User.getInstance();
		SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil
				.getInstance(mContext);
		// The key includes the user id, so each account has its own flag. A missing key reads as
		// 0, which yields true.
		String key = "MyMoneyNewIcon" + String.valueOf(user.getUid());

		if (sharedPreferencesUtil.getInt(key, 0) == 0) {
			isMyMoneyNewIcon = true;
			sharedPreferencesUtil.setInt(key, 0);
		}
		return isMyMoneyNewIcon;
	}

	// 通知有新的图标提示
	private boolean isNotificationsNewIcon() {
		boolean isNotificationsNewIcon = false;
		User user = User.getInstance();
		SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil
				.getInstance(mContext);
		String key = "NotificationsNewIcon" + String.valueOf(user.getUid());

		if (sharedPreferencesUtil.getInt(key, 0) == 0) {
			isNotificationsNewIcon = true;
			sharedPreferencesUtil.setInt(key, 0);
		}
		return isNotificationsNewIcon;
	}

	public void getCompnyInfo() {
		// Final so that both anonymous handlers can fill this one entity before calling back.
		final ProxyEntity mProxyEntity = new ProxyEntity(ACTION_GET_COMPANY_INFO);
		HttpClient client = new HttpClient();
		String reqUrl = "http://web.listing-proxy.example/comm/userinfo";
		RequestParams param = new RequestParams("faceneed", "1");
		client.get(reqUrl, param, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				Logger.d(mTag, "company info: " + new String(responseBody));
				try {
					JSONObject jsonObj = new JSONObject(new String(responseBody));
					int respCode = jsonObj.getInt("respCode");
					if (respCode == 0) {
						JSONObject obj = jsonObj.getJSONObject("respData");
						User user = User.getInstance();
						// On success the company name and logo are written onto the shared User
						// singleton, and that same instance is returned as the data.
						user.mSetCompnyName = obj.optString("company");
						user.mCompanyLogo = obj.optString("head");
						mProxyEntity.setErrorCode(0);
						mProxyEntity.setData(user);
					} else {
						// A non-zero respCode and a network failure both report 800000 with
						// ResultCode's text; malformed JSON reports 600001.
						mProxyEntity
								.setErrorCode(800000);
						mProxyEntity.setData(ResultCode
								.getError(800000));
					}
				} catch (JSONException e) {
					mProxyEntity.setErrorCode(600001);
					mProxyEntity.setData(ResultCode
							.getError(600001));
				}
				callback(mProxyEntity);

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				mProxyEntity.setErrorCode(800000);
				mProxyEntity.setData(ResultCode
						.getError(800000));
				callback(mProxyEntity);
			}
		});
	}

}
