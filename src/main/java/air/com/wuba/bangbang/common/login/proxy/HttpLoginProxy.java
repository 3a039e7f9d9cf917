/*
 * Drives account-password and third-party logins through an external login SDK, and turns each SDK
 * result into a local session. The constructor registers mCallback with LoginClient, which destroy
 * unregisters, and starts an asynchronous public-key fetch. startLogin, login and checkBind send
 * SDK requests after storing the username, password, industry and login type in fields that the
 * callback reads later; the no-UI methods only launch an SDK screen by code. On success the
 * callback records the PPU and uid, then either saves account history or checks stored third-party
 * bindings, and getPPUWithoutPassword starts VIP initialisation, which ends in a result posted
 * through invokeStartLoginCallback. Account history lives in a greenDAO UserInfo table, with an
 * older SQLite file as fallback.
 */
package air.com.wuba.bangbang.common.login.proxy;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.SystemInitialiser;
import air.com.wuba.bangbang.main.common.login.activity.LoginActivity;
import air.com.wuba.bangbang.common.login.activity.SupplementaryProfileActivity;
import air.com.wuba.bangbang.common.login.special.ISpecialProxy;
import air.com.wuba.bangbang.common.login.special.SpecialProxyCallback;
import air.com.wuba.bangbang.common.login.special.SpecialProxyFactory;
import air.com.wuba.bangbang.common.model.IMCommonDaoMgr;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.CommonReportLogData;
import air.com.wuba.bangbang.common.model.orm.ThirdLoginUserInfo;
import air.com.wuba.bangbang.common.model.orm.UserInfo;
import air.com.wuba.bangbang.common.model.orm.UserInfoDao;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.IndustryProxy;
import air.com.wuba.bangbang.common.model.bean.common.IndustryEntity;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.Base64Decoder;
import air.com.wuba.bangbang.common.utils.ThirdLoginUtils;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.loginsdk.external.LoginCallback;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.SimpleLoginCallback;
import com.dortefen.loginsdk.model.LoginSDKBean;
import com.dortefen.loginsdk.utils.ToastUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpLoginProxy extends BaseProxy {

	/**
	 * <p>
	 * 登录成功action
	 * </p>
	 * */
	public static final String ACTION_USER_PPU_RESULT = "air.com.wuba.bangbang.universal.proxy.LoginProxy.ACTION_USER_PPU_RESULT";
	/**
	 * <p>
	 * 第三方登录action
	 * </p>
	 * */
	public static final String ACTION_THIRD_USER_WX_RESULT = "air.com.wuba.bangbang.universal.proxy.ThirdLoginProxy.ACTION_THIRD_USER_WX_RESULT";
	/**
	 * Static, so the last PPU string is shared by every instance; it is stored in the form
	 * PPU="<value>".
	 */
	private static String ppu = "";    
	/**
	 * Static and public, overwritten on each successful login or PPU check.
	 */
	public static long uid;
	public static int CANCEL_FLAG = 17;
	private PLoginCallback callback;
	public int industryValue;

	public interface PLoginCallback {
		public void onSuccess(String msg);

		public void onFailure(String msg);
	}

	@Override
	public void destroy() {
		super.destroy();
		// Only unregisters; the field initializer always sets mCallback, so this guard only
		// matters if something later assigns it null.
		if (mCallback != null) {
			LoginClient.unregister(mCallback);
		}
	}

	public HttpLoginProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler);
		this.mContext = context;
		this.mUserInfoDao = IMCommonDaoMgr.getInstance().getmUserInfoDao();
		// mCallback is already non-null here because instance field initializers run before the
		// constructor body, even though the field is declared further down.
		LoginClient.register(mCallback);
		getPUblicKey();
	}

	/**
	 * 用户登录
	 * */
	public void startLogin(Activity activity, String username, String password,
			int industryValue) {
		// Defaults to remembering the password, so savaLoginInfo will store it.
		startLogin(activity, username, password, industryValue, true);
	}

	public void startLogin(Activity activity, String username, String password,
			int industryValue, boolean rememberPassword) {
		this.username = username;
		this.password = password;
		this.industryValue = industryValue;
		isRememberPassword = rememberPassword;
		// Marks this as an account-password login; the SDK answer arrives in
		// mCallback.onLogin58Finished, which reads the fields set above.
		mTypeValue = TYPE_58_VALUE;
		LoginClient.requestLoginWithAccountPassword(activity,
				username, password);

	}

	private int getIndustryValue() {
		return industryValue;
	}

	public void checkBind(String username, int industryValue, int type,
			String pwd) {
		// These fields are read by onCheckPPUFinished when the SDK answers checkPPU, so they must
		// be set before the call below.
		this.username = username;
		this.industryValue = industryValue;
		mTypeValue = type;
		password = pwd;
		LoginClient.checkPPU(mContext);
	}

	private void savaLoginInfo() {
		UserInfo userinfo = new UserInfo();
		userinfo.setAccount(username);
		userinfo.setIndustryid(String.valueOf(getIndustryValue()));
		// Stores the password only when isRememberPassword is true, otherwise an empty string, so
		// a later getUserPwdByAccount returns "" for that account.
		userinfo.setIsautologin(true);
		userinfo.setTime((new Date()).getTime());
		userinfo.setIsrememberpassword(isRememberPassword);
		if (isRememberPassword) {
			userinfo.setPassword(password);
		} else {
			userinfo.setPassword("");
		}
		saveHistoryUserInfo(userinfo);
	}

	/**
	 * Stores only the result listener; mCallback reports SDK success or failure to it. mContext
	 * must be an Activity or the cast throws.
	 */
	public void login(String username, String password, PLoginCallback callback) {
		this.callback = callback;
		LoginClient.requestLoginWithAccountPassword((Activity) mContext,
				username, password);
	}

	private void getPUblicKey() {
		HttpClient http = new HttpClient();
		// Runs asynchronously, so publicKey and rsaKeyVersion stay empty until the response is
		// parsed.
		http.get("https://passport.example/pso/loginrsapublickey", new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] header,
					byte[] responseBody) {
				JSONObject json = null;
				try {
					// The body is read as a JSON object whose "data" member carries the key and
					// its version; a parse error is only printed and leaves both fields unchanged.
					json = new JSONObject(new String(responseBody));
					json = json.getJSONObject("data");
					publicKey = json.getString("rsapublickey");
					rsaKeyVersion = json.getString("rsakeyversion");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes,
					Throwable throwable) {
				// A network failure resets only the key; rsaKeyVersion keeps any earlier value.
				publicKey = "";
			}
		});
	}

	/**
	 * 获取最后一个历史登录账户对象 (可能会有多个账号记录)
	 * 
	 * @return 账户{@link UserInfo}对象
	 * */
	public UserInfo getHistoryUserInfo() {
		// Takes the last row of loadAll. If the table is empty or the DAO is missing, it falls
		// back to the older database file, then to a blank account with industry "-1"; both
		// fallbacks are marked as remember-password and not auto-login.
		UserInfo userInfo = null;
		List<UserInfo> userinfoList = getAllHistoryUserInfo();
		if (userinfoList != null && userinfoList.size() > 0) {

			userInfo = userinfoList.get(userinfoList.size() - 1);
		} else {
			userInfo = getHistoryUserInfoFromFlashDB();
			if (userInfo == null) {
				userInfo = new UserInfo();
				userInfo.setAccount("");
				userInfo.setPassword("");
				userInfo.setIndustryid("-1");
			}
			userInfo.setIsrememberpassword(true);
			userInfo.setIsautologin(false);
		}
		return userInfo;
	}

	private final String LOGIN_SUCESS_CODE = "0";
	public ThirdLoginUserInfo thirdInfo = null;
	private final String LOGIN_DANGER_CODE = "2";
	private final String LOGIN_PHONE_CODE = "3";
	public static final String LOGIN_IMAGE_CODE = "785";
	/**
	 * Upper bound used by saveHistoryUserInfo before it trims a row.
	 */
	private final int MAX_USER_NUM = 5;

	public static final int TYPE_QQ_VALUE = 1;
	public static final int TYPE_WEIXIN_VALUE = 2;
	public static final int TYPE_SINA_VALUE = 3;
	public static final int TYPE_58_VALUE = 4;

	public static final String TYPE_QQ = "qq";
	public static final String TYPE_WEIXIN = "wechat";
	public static final String TYPE_SINA = "sina";

	public final String KEY_TYPE = "type";// 登录方式,"qq","wechat"分别对应QQ、微信
	public final String KEY_OPENID = "openid";// openid
	public final String KEY_ID = "id";// 用户ID
	public final String KEY_NICKNAME = "nickname";// 昵称
	public final String KEY_ACCESSTOKEN = "accesstoken";// 授权令牌
	public final String KEY_UID = "uid";
	public final String KEY_MD5 = "md5";
	public static final String TYPE = "type";

	public static final String CHECK_BIND_ERR_DATA = "ThirdLoginProxy.CHECK_BIND_ERR_DATA";
	public static final String CHECK_BIND_ERR = "ThirdLoginProxy.CHECK_BIND_ERR";

	private boolean isRememberPassword = true;
	private String username = "";
	private String password = "";
	private int respCode = 0;

	public static final String LOGIN_REGISTER = "third_login_register";

	private String token = "";

	/**
	 * Login type of the request in flight: TYPE_58_VALUE after startLogin, or whatever checkBind
	 * passed; -1 until then.
	 */
	private int mTypeValue = -1;

	/**
	 * Only acts when mContext is a BaseActivity. A stored record with this openid means the
	 * account was already bound, so login goes on with its stored industry; otherwise the busy
	 * state is cleared and the user is sent to complete a profile.
	 */
	private void isLogin(String type, String id) {
		List<ThirdLoginUserInfo> list = ThirdLoginUtils
				.getThirdLoginUserList(mContext);
		ThirdLoginUserInfo thirdInfo;
		thirdInfo = ThirdLoginUtils.isAlreadyLoginedByOpenid(id, list);

		if (mContext instanceof BaseActivity) {
			if (thirdInfo != null) {
				User.getInstance().setIndustryID(thirdInfo.getIndustryValue());
				getPPUWithoutPassword(getType(type));
			} else if (thirdInfo == null) {
				((BaseActivity) mContext).setOnBusy(false);
				toSupplementaryProfileActivity(type);
			}
		}
	}

	private void toSupplementaryProfileActivity(String type) {
		// 去完善账户信息页面
		Intent intent = new Intent(mContext, SupplementaryProfileActivity.class);
		// The SDK uid is passed as open_id, and token comes from the latest successful
		// onLogin58Finished.
		intent.putExtra("user_name", user.getUserName());
		intent.putExtra("open_id", String.valueOf(user.getUid()));
		intent.putExtra("access_token", token);
		intent.putExtra("flat_type", type);
		intent.putExtra("binded", true);
		// The expiry is looked up per platform after getType maps the name back to its int code.
		long expireTime = ThirdLoginUtils.getExpiretimeByFlat(getType(type));
		intent.putExtra("expirein", expireTime);
		mContext.startActivity(intent);
	}

	/**
	 * Shows the raw response body as an alert only when there is a body and mContext is an
	 * Activity; otherwise nothing happens.
	 */
	public void showError(byte[] responseBody) {
		if (responseBody != null) {
			String message = new String(responseBody);
			if (mContext instanceof Activity) {
				Log.e(getTag(), "--------->第三方登录绑定失败");
				Crouton.makeText((Activity) mContext, message, Style.ALERT)
						.show();
			}
		}
	}

	/**
	 * TYPE_58_VALUE saves an account-history row; any other code saves a third-party record keyed
	 * by the uid and its MD5. Both paths then start VIP initialisation and log statistics.
	 */
	public void getPPUWithoutPassword(int type) {
		if (type == HttpLoginProxy.TYPE_58_VALUE) {
			savaLoginInfo();
		} else {
			ThirdLoginUtils.saveLoginUser(mContext,
					String.valueOf(user.getUid()), type,
					ThirdLoginUtils.getMD5(String.valueOf(user.getUid())),
					user.getUserName(), "", user.getIndustryID(), true, 0L);
		}
		initUserVipInfo(user.getIndustryID());
		makeStatistics(type);
	}

	public String getTypeByIntValue(int type) {
		// "QQ" is the default, so TYPE_58_VALUE or any unknown code also yields "QQ".
		String str = "QQ";
		switch (type) {
		case HttpLoginProxy.TYPE_QQ_VALUE:
			break;
		case HttpLoginProxy.TYPE_WEIXIN_VALUE:
			str = "微信";
			break;
		case HttpLoginProxy.TYPE_SINA_VALUE:
			str = "微博";
			break;
		}
		return str;
	}

	public static void makeStatistics(int type) {
		// Only the three third-party codes are logged; TYPE_58_VALUE falls through and records
		// nothing.
		switch (type) {
		case HttpLoginProxy.TYPE_QQ_VALUE:
			Logger
					.trace(CommonReportLogData.LOGIN3RD_LOGIN_SUCCEED_QQ);
			break;
		case HttpLoginProxy.TYPE_WEIXIN_VALUE:
			Logger
					.trace(CommonReportLogData.LOGIN3RD_LOGIN_SUCCEED_WEIXIN);
			break;
		case HttpLoginProxy.TYPE_SINA_VALUE:
			Logger
					.trace(CommonReportLogData.LOGIN3RD_LOGIN_SUCCEED_WEIBO);
			break;
		}
	}

	public static int getType(String type) {
		// Unknown or null names default to QQ: "wechat" gives 2, "sina" gives 3, and "qq" or
		// "weibo" both give 1.
		int result = HttpLoginProxy.TYPE_QQ_VALUE;
		if (TextUtils.equals(type, HttpLoginProxy.TYPE_WEIXIN)) {
			result = HttpLoginProxy.TYPE_WEIXIN_VALUE;
		} else if (TextUtils.equals(type, HttpLoginProxy.TYPE_SINA)) {
			result = HttpLoginProxy.TYPE_SINA_VALUE;
		}
		return result;
	}

	/**
	 * Path resolved under Environment.getDataDirectory() by getHistoryUserInfoFromFlashDB.
	 */
	private final String DB_DIR = "/data/air.com.wuba.bangbang/com.dortefen.bangbang/Local Store/ANTON";

	private final String TABLE_NAME = "userinfo";// 表名

	private final String COLUMN_ACCOUNT = "account";// 列名

	private final String COLUMN_PASSWORD = "password";// 列名

	/**
	 * The industry id is stored in the column named reserve2 of the older table.
	 */
	private final String COLUMN_INDUSTRYID = "reserve2";// 列名

	/**
	 * 获取所有用户记录
	 * 
	 * @return 每个账户{@link UserInfo}对象
	 * */
	private List<UserInfo> getAllHistoryUserInfo() {
		// Returns null, not an empty list, when the DAO is unavailable; callers check for both.
		return mUserInfoDao == null ? null : mUserInfoDao.loadAll();
	}

	/**
	 * 保存用户记录
	 * */
	public void saveHistoryUserInfo(UserInfo userinfo) {
		if (mUserInfoDao != null) {
			// Trims only when the count is already above MAX_USER_NUM, so with 6 rows one is
			// removed and the table can hold 6 again after the insert; the row removed is the
			// first the unordered query returns.
			if (mUserInfoDao.count() > MAX_USER_NUM) {
				// 超过最大数量删除最早一条记录
				List<UserInfo> infos = mUserInfoDao.queryBuilder().offset(0)
						.limit(1).list();
				mUserInfoDao.deleteInTx(infos);
			}
			// 插入上次登录
			if (userinfo != null && !userinfo.getAccount().equals("")) {
				// Blank accounts are not stored; insertOrReplace overwrites a row with the same
				// key instead of adding one.
				mUserInfoDao.insertOrReplace(userinfo);
			}
		}
	}

	/**
	 * 发送回调结果
	 * */
	private void invokeStartLoginCallback(int code, Object data) {
		// Logs industry and VIP state, then posts a ProxyEntity tagged ACTION_USER_PPU_RESULT
		// through BaseProxy.callback; in this class the code is 0 on success and 100003 on any
		// failure.
		Logger.trace(CommonReportLogData.LOGIN_INDUSTRY_ID,"",
				"industryid", user.getIndustryID() + "",
				"viptype", user.isVip() + "");
		ProxyEntity pEntity = new ProxyEntity();
		pEntity.setAction(ACTION_USER_PPU_RESULT);
		pEntity.setErrorCode(code);
		pEntity.setData(data);
		callback(pEntity);

	}

	/**
	 * 初始化网邻通通用服务
	 * */
	public void initUserVipInfo(int industryValue) {
		// The factory picks a proxy by industry value; a null result means no handler exists for
		// that industry and is reported as failure code 100003.
		Logger.d(getTag(), "初始化网邻通身份信息");

		ISpecialProxy specialProxy = SpecialProxyFactory.create(industryValue,
				mHandler, mContext);
		if (specialProxy == null) {
			String errorMsg = App.getApp().getApplicationContext()
					.getString(R.string.login_http_result_error);
			invokeStartLoginCallback(100003,
					errorMsg);
		} else {
			specialProxy.initUserVipInfo(new SpecialProxyCallback() {
				@Override
				public void onSuccess(Object data) {
					// On success the steps run in order: mark auto-login, initialise post-login
					// system parameters, start socket login, then report code 0 with the proxy's
					// data.
					user.setIsAotuLogin(true);
					// 登录后初始化系统参数
					SystemInitialiser.getInstance().initSystemParametersAfterLogin(
							mContext);
					// 开始socket登录服务
					SocketLoginProxy socketProxy = new SocketLoginProxy(mContext);
					socketProxy.startLogin();
					// 调用成功回调
					invokeStartLoginCallback(
							0, data);

					Logger.d(getTag(), "身份判断完成");
				}

				@Override
				public void onFailure(Object data) {
					if (mContext != null && mContext instanceof BaseActivity) {
						((BaseActivity) (mContext)).setOnBusy(false);
					}
					String errorMsg = App.getApp().getApplicationContext()
							.getString(R.string.login_http_result_error);
					invokeStartLoginCallback(
							100003, errorMsg);
					// Failure also cancels the third-party authorization, besides clearing busy
					// state and reporting code 100003.
					ThirdLoginUtils.cancelAuthorize();
				}
			});
		}
	}

	public String[] getAllHistoryUserAccounts() {
		// The cast needs loadAll to return an ArrayList.
		ArrayList<UserInfo> mUsers = (ArrayList<UserInfo>) getAllHistoryUserInfo();
		String[] strings = null;

		if (mUsers != null) {
			strings = new String[mUsers.size()];
			int index = 0;
			// Reverses loadAll order, so the account getHistoryUserInfo picks comes first: rows a,
			// b, c yield [c, b, a]. Returns null when the DAO is unavailable.
			for (int i = mUsers.size() - 1; i >= 0; i--) {
				strings[index++] = mUsers.get(i).getAccount();
			}
		}
		return strings;
	}

	public String getUserPwdByAccount(String userAccount) {
		QueryBuilder<UserInfo> builder = mUserInfoDao.queryBuilder();
		List<UserInfo> list = builder.where(
				UserInfoDao.Properties.Account.eq(userAccount)).list();
		// Expects at least one row for the account; an empty result makes get(0) throw.
		return list.get(0).getPassword();
	}

	public String getUserIndustryByAccount(String userAccount) {
		QueryBuilder<UserInfo> builder = mUserInfoDao.queryBuilder();
		List<UserInfo> list = builder.where(
				UserInfoDao.Properties.Account.eq(userAccount)).list();
		// The stored id must parse as an int: "-1" parses but may match no industry and give "",
		// while a non-numeric id throws NumberFormatException.
		String industryid = list.get(0).getIndustryid();
		IndustryEntity industry = IndustryProxy
				.getEntityByValue(Integer.parseInt(industryid),
						IndustryProxy.getListData(mContext));
		return industry == null ? "" : industry.getTitle();
	}

	/**
	 * Reads the newest row, by time descending, from the older SQLite file if it exists; the
	 * password is Base64-decoded. Any exception is only printed, so a missing file, an empty table
	 * or an error all end in null.
	 */
	private UserInfo getHistoryUserInfoFromFlashDB() {
		String account = "";
		String password = "";
		String reserve2 = "";

		try {
			File db = new File(Environment.getDataDirectory(), DB_DIR);
			if (db.exists() && db.isFile()) {
				SQLiteDatabase sqliteDatabase = SQLiteDatabase
						.openOrCreateDatabase(db.getPath(), null);

				Cursor cursor = sqliteDatabase.query(TABLE_NAME,
						new String[] { "*" }, "", null, "", "",
						" time DESC", null);
				if (cursor != null) {
					if (cursor.moveToNext()) {
						account = cursor.getString(cursor
								.getColumnIndex(COLUMN_ACCOUNT));
						password = cursor.getString(cursor
								.getColumnIndex(COLUMN_PASSWORD));
						reserve2 = cursor.getString(cursor
								.getColumnIndex(COLUMN_INDUSTRYID));
						password = Base64Decoder.decode(password);
					}
				}
				cursor.close();
				sqliteDatabase.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		UserInfo userInfo = null;
		if (!TextUtils.isEmpty(account)) {
			userInfo = new UserInfo();
			userInfo.setAccount(account);
			userInfo.setPassword(password);
			userInfo.setIndustryid(reserve2);
		}
		return userInfo;
	}
	
	public void onClickLoginQQNoUI() {
		// 17, 18 and 19 match the requestType cases handled in mCallback.onLogin58Finished.
		LoginClient.launch(mContext, 17);
	}
	
	public void onClickLoginWXNoUI() {
		LoginClient.launch(mContext, 18);
	}
	
	public void onClickLoginWBNoUI() {
		LoginClient.launch(mContext, 19);
	}

	public void fetchPwd() {
		// Its result comes back through onResetPasswordFinished, which only shows the SDK message.
		LoginClient.launch(mContext, 20);
	}
	
	private final UserInfoDao mUserInfoDao;
	public LoginCallback mCallback = new SimpleLoginCallback() {

		@Override
		public void onLogin58Finished(boolean isSucceed, String msg,
				@Nullable LoginSDKBean loginInfo) {
			super.onLogin58Finished(isSucceed, msg, loginInfo);
			// The listener's onSuccess fires before the session is built, so it signals only that
			// the SDK accepted the login, not that VIP initialisation finished.
			if (isSucceed && loginInfo != null) {
				respCode = 0;
				if (callback != null) {
					callback.onSuccess(loginInfo.getMsg());
				}
				ppu = ("PPU=\"" + loginInfo.getPpu() + "\"");
				// parseLong throws NumberFormatException if the SDK user id is not numeric.
				uid = Long.parseLong(loginInfo.getUserId());
				token = loginInfo.getToken();
				User.getInstance().setPPU(ppu);
				user.setUid(uid);
				mLogicManager.setUid(uid);
				// 按登录方式区分：1 账号密码，17 QQ，18 微信，19 微博
				switch (loginInfo.getRequestType()) {
				case 1:
					user.setUserName(username);
					user.setPwd(password);
					user.setIndustryID(getIndustryValue());
					// Account login uses the username, password and industry stored by startLogin,
					// then saves history and initialises VIP.
					getPPUWithoutPassword(TYPE_58_VALUE);
					break;
				case 17:
					user.setUserName(loginInfo.getName());
					user.setmThirdUserId(String.valueOf(uid));
					// Third-party logins pass the uid as openid so isLogin can look up an earlier
					// binding.
					isLogin(TYPE_QQ, String.valueOf(uid));
					break;
				case 18:
					user.setUserName(loginInfo.getName());
					user.setmThirdUserId(String.valueOf(uid));
					isLogin(TYPE_WEIXIN, String.valueOf(uid));
					break;
				case 19:
					user.setUserName(loginInfo.getName());
					user.setmThirdUserId(String.valueOf(uid));
					isLogin(TYPE_SINA, String.valueOf(uid));
					break;
				default:
					break;
				}
			} else {
				// Failure is sent both as a proxy result with code 100003 and to the optional
				// listener, which prefers the SDK bean's message over msg.
				respCode = 1;
				// 登录失败
				invokeStartLoginCallback(
						100003,
						msg);
				if (callback != null) {
					callback.onFailure(loginInfo != null ? loginInfo.getMsg() : msg);
				}
			}
		}

		@Override
		public void onCheckPPUFinished(boolean isSucceed, String msg,
				@Nullable LoginSDKBean loginInfo) {
			super.onCheckPPUFinished(isSucceed, msg, loginInfo);
			// Succeeds using the fields checkBind stored; the password is kept only for
			// TYPE_58_VALUE, otherwise the uid becomes the third-party user id.
			if (isSucceed && loginInfo != null) {
				if (callback != null) {
					callback.onSuccess(loginInfo.getMsg());
				}
				ppu = "PPU=\"" + loginInfo.getPpu() + "\"";
				uid = Long.valueOf(loginInfo.getUserId());
				User.getInstance().setPPU(ppu);
				user.setUid(uid);
				mLogicManager.setUid(uid);

				user.setUserName(username);
				user.setIndustryID(industryValue);
				if (mTypeValue == TYPE_58_VALUE) {
					user.setPwd(password);
				} else {
					user.setmThirdUserId(String.valueOf(uid));
				}
				// Session setup continues only for a BaseActivity context; any other context stops
				// after the user fields are updated.
				if (mContext instanceof BaseActivity) {
					getPPUWithoutPassword(mTypeValue);
				}
			} else {
				if (callback != null) {
					callback.onFailure(loginInfo != null ? loginInfo.getMsg() : msg);
				}

				// An invalid PPU drops the latest stored third-party user, saves the shortened
				// list, and reopens LoginActivity with the type that failed.
				if (mContext instanceof BaseActivity) {
					((BaseActivity) (mContext)).setOnBusy(false);
					Crouton.makeText((BaseActivity) mContext,
							mContext.getString(R.string.auth_outofdate),
							Style.ALERT).show();
					List<ThirdLoginUserInfo> temp = ThirdLoginUtils
							.getThirdLoginUserList(mContext);
					ThirdLoginUserInfo userInfo = ThirdLoginUtils
							.getLatestThirdLoginUserInfo(mContext);
					List<ThirdLoginUserInfo> result = ThirdLoginUtils
							.removeUserInfo(mContext, temp, userInfo);
					ThirdLoginUtils.saveUserinfoIntoList(mContext, result);
					Intent intent = new Intent(
							(BaseActivity) mContext, LoginActivity.class);
					intent.putExtra(TYPE, mTypeValue);
					((BaseActivity) mContext).startActivity(intent,
							true);
				} else {
					// A non-BaseActivity context gets only a long toast and no cleanup.
					Toast.makeText(mContext,
							mContext.getString(R.string.auth_outofdate),
							Toast.LENGTH_LONG).show();
				}
			}
		}

		@Override
		public void onResetPasswordFinished(boolean isSucceed, String msg) {
			super.onResetPasswordFinished(isSucceed, msg);
			ToastUtils.showToast(mContext, msg);
		}

	};

	private String publicKey = "";
	private String rsaKeyVersion = "";
}
