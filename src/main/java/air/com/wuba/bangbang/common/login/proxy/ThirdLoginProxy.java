/*
 * Drives third-party login (QQ, WeChat, Weibo) against the app's account server. Each public
 * method sends one asynchronous request through HttpClient and finishes in its callback. Depending
 * on the reply, the callback shows a banner or toast, starts another screen, persists the locally
 * stored list of third-party login records through ThirdLoginUtils, or posts a ProxyEntity to the
 * handler through callback(). The usual chain starts with a bind check (checkBind,
 * checkBindInLaunch or checkBindInSupplementary). An optional register or bind step can follow,
 * and all successful paths end in getPPUWithoutPassword, which fills the shared user session.
 * Almost every branch clears the host BaseActivity's busy state, so the context is expected to be
 * a BaseActivity.
 */
package air.com.wuba.bangbang.common.login.proxy;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.main.common.login.activity.LoginActivity;
import air.com.wuba.bangbang.common.login.activity.SupplementaryProfileActivity;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.CommonReportLogData;
import air.com.wuba.bangbang.common.model.orm.ThirdLoginUserInfo;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.ThirdLoginUtils;
import air.com.wuba.bangbang.common.utils.Tools;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.job.utils.JobFunctionalUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy whose methods only start requests and return at once, and whose outcomes arrive later on
 * the callbacks. It relies on the inherited mContext, mHandler, user and mLogicManager fields, and
 * reports results to the handler through callback() using the action strings declared below.
 */
public class ThirdLoginProxy extends BaseProxy {
    // 第三方登录授权绑定接口返回错误
    public static final String CHECK_BIND_ERR_DATA = "ThirdLoginProxy.CHECK_BIND_ERR_DATA";

    /**
     * Passed to Intent.setFlags when checkBindInLaunch sends the user back to LoginActivity. It is
     * static but not final, so any code can reassign it and change the flags used from then on.
     */
    public static int CANCEL_FLAG = 17;
    //第三方登录注册action
    public static final String LOGIN_REGISTER = "third_login_register";
    /**
     * Platform names paired with the numeric codes the server expects; getType maps names to
     * codes, and thirdLoginBind and getTypeByIntValue map codes back.
     */
    public static final String TYPE_QQ = "qq";
    public static final int TYPE_QQ_VALUE = 1;
    public static final String TYPE_SINA = "sina";
    public static final int TYPE_SINA_VALUE = 3;
    public static final String TYPE_WEIXIN = "wechat";
    public static final int TYPE_WEIXIN_VALUE = 2;
    //检测到已绑定微信时回调的action
    public static final String ACTION_THIRD_USER_WX_RESULT = "air.com.wuba.bangbang.universal.proxy.ThirdLoginProxy.ACTION_THIRD_USER_WX_RESULT";
    //第三方登录授权绑定接口返回错误
    public static final String CHECK_BIND_ERR = "ThirdLoginProxy.CHECK_BIND_ERR";
    public static final String TYPE = "type";
    /**
     * Request parameter names. These are instance constants, so they are only reachable through a
     * proxy object.
     */
    public final String KEY_TYPE = "type"; // 第三方登录类型
    public final String KEY_OPENID = "openid"; // 第三方登录唯一的ID
    public final String KEY_ID = "id"; // 第三方登录用户的唯一ID
    public final String KEY_NICKNAME = "nickname"; // 第三方登录的用户昵称
    public final String KEY_ACCESSTOKEN = "accesstoken"; // 第三方登录的token
    public final String KEY_UID = "uid"; // 58Uid
    public final String KEY_MD5 = "md5"; // MD5
    /**
     * Set only by a successful thirdLoginRegister reply.
     */
    private String mUserName;// 用户名
    /**
     * A single entity reused for every register success, so its data map is replaced each time.
     */
    private ProxyEntity mEntity = new ProxyEntity(); // ProxyEntity
    private IMAlert mAlert;
    private final String TAG = "ThirdLoginProxy";

    /**
     * Assigns mHandler again after the super constructor, so the handler is set on this object
     * whatever BaseProxy does with it.
     */
    public ThirdLoginProxy(Handler handler, Context context) {
        super(handler, context);
        this.mHandler = handler;
    }

    /**
     * Result hook for checkBindInSupplementary; after a respCode of 0, exactly one of the two
     * methods is called.
     */
    public interface CallBack {
        public void isBinded();

        public void notBinded();
    }

    // 统计第三方登录成功
    public static void makeStatistics(int userType) {
        // Logs a login-success trace event by numeric type (1 QQ, 2 WeChat, 3 Weibo); any other
        // value logs nothing.
        switch (userType) {
            case 1:
                Logger.trace(CommonReportLogData.LOGIN3RD_LOGIN_SUCCEED_QQ);
                break;
            case 2:
                Logger.trace(CommonReportLogData.LOGIN3RD_LOGIN_SUCCEED_WEIXIN);
                break;
            case 3:
                Logger.trace(CommonReportLogData.LOGIN3RD_LOGIN_SUCCEED_WEIBO);
                break;
            default:
                break;
        }
    }

    /**
     * 将第三方平台名称转化为数字 1：QQ；2：微信；3：微博
     *
     * @param type 平台名称
     * @return 转化后的数字
     */
    public static int getType(String type) {
        // Any name other than "wechat" or "sina" maps to 1, so getType("wechat") gives 2,
        // getType("sina") gives 3, and both getType(null) and getType("weibo") give 1.
        int typeValue = 1;
        if (TextUtils.equals(type, TYPE_WEIXIN)) {
            typeValue = TYPE_WEIXIN_VALUE;
        } else if (TextUtils.equals(type, TYPE_SINA)) {
            typeValue = TYPE_SINA_VALUE;
        }
        return typeValue;
    }

    /**
     * 检测授权绑定 验证第三方账号是否已经58账号绑定
     *
     * @param type        绑定账号类型
     * @param id          第三方的OpenId
     * @param username    第三方的昵称
     * @param accessToken 第三方的accesstoken
     * @param expirein    过期时间
     */
    public void checkBind(final Platform platform, final String type, final String id,
                          final String username, final String accessToken, final long expirein) {
        // Asks the server whether the third-party id is bound, and combines the answer with the
        // local record for that openid. Depending on both, it logs in directly, prompts for the
        // supplementary profile, or reports an error.
        HttpClient client = new HttpClient();
        RequestParams params = new RequestParams();
        params.put(KEY_TYPE, getType(type));
        params.put(KEY_ID, id);
        client.get("http://web.app.example/comm/thirdlogin/checkbind", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The stored list is read on every reply; info is the stored record whose openid
                // equals id, or null when there is none.
                List<ThirdLoginUserInfo> infoList = ThirdLoginUtils.getThirdLoginUserList(mContext);
                final ThirdLoginUserInfo info = ThirdLoginUtils
                        .isAlreadyLoginedByOpenid(id, infoList);
                // Nothing happens when the context is not a BaseActivity: no screen, no banner,
                // and the busy state is left as it is.
                if (mContext instanceof BaseActivity) {
                    try {
                        JSONObject response = new JSONObject(new String(responseBody));
                        int respCode = response.getInt("respCode");
                        // A non-zero respCode with a known local record turns off auto-login for
                        // that record, saves the list and posts CHECK_BIND_ERR carrying the
                        // nickname. With no local record, the user only sees a failure banner.
                        if (respCode != 0) {
                            if (info != null) {
                                info.setAutoLogin(false);
                                info.setIndustryValue(info.getIndustryValue());
                                ThirdLoginUtils.saveUserinfoIntoList(mContext, infoList);
                                ProxyEntity entity = new ProxyEntity();
                                entity.setAction(CHECK_BIND_ERR);
                                entity.setErrorCode(-1);
                                entity.setData(username);
                                callback(entity);
                            } else {
                                ((BaseActivity) mContext).setOnBusy(false);
                                Crouton.makeText((BaseActivity) mContext, mContext.getString(R.string.third_login_failed), Style.ALERT).show();
                            }
                        } else {
                            // respData is read as a string only to test whether it is present; an
                            // empty or missing value means the id is unbound and leads to the
                            // final else branch.
                            String respData = response.optString("respData", "");
                            if (!TextUtils.isEmpty(respData)) {
                                //已经绑定
                                JSONObject jsonObject = response.optJSONObject("respData");
                                // Bound accounts take one of three routes. With a stored record,
                                // the app logs in directly. With a platform and either no record
                                // or a record with auto-login off, it opens the profile screen.
                                // For a WeChat name that fits neither, it opens the profile screen
                                // and also posts ACTION_THIRD_USER_WX_RESULT.
                                if (infoList != null && infoList.size() > 0 && info != null) {
                                    String userName = username;
                                    // A non-empty username from the server replaces the
                                    // third-party nickname for the login.
                                    if (!StringUtils.isNullOrEmpty(jsonObject.getString("username"))) {
                                        userName = jsonObject.getString("username");
                                    }
                                    // 微信登录不需要判断过期时间
                                    if (TextUtils.equals(type, TYPE_WEIXIN)) {
                                        getPPUWithoutPassword(info.getOpenid(), info.getType(), info.getMd5(), userName,
                                                info.getIndustryValue(), info.getExpirein());
                                    } else if (info.getType() != 2) {
                                        // 如果未过期,或者不会过期，就直接登录
                                        if ((System.currentTimeMillis() < (info.getExpirein() + info.getTimestamp()) && info.getTimestamp() > 0)
                                                || (info.getExpirein() == 0)) {
                                            getPPUWithoutPassword(info.getOpenid(), info.getType(), info.getMd5(), userName,
                                                    info.getIndustryValue(), info.getExpirein());
                                        } else {
                                            // 如果过期，就提示
                                            if (mContext instanceof BaseActivity) {
                                                ((BaseActivity) mContext).setOnBusy(false);
                                            }
                                            if (mContext instanceof BaseActivity) {
                                                Crouton.makeText((BaseActivity) mContext, mContext.getString(R.string.auth_outofdate), Style.ALERT).show();
                                            } else {
                                                Toast.makeText(mContext, mContext.getString(R.string.auth_outofdate), Toast.LENGTH_LONG).show();
                                            }
                                            ((BaseActivity) mContext).setOnBusy(false);
                                            // The expired case sends the user to the profile
                                            // screen as already bound. The access token comes from
                                            // the platform's local store, not from the accessToken
                                            // argument.
                                            Intent mIntent = new Intent(mContext, SupplementaryProfileActivity.class);
                                            mIntent.putExtra("user_name", jsonObject.getString("username"));
                                            mIntent.putExtra("open_id", id);
                                            mIntent.putExtra("access_token", platform.getDb().getToken());
                                            mIntent.putExtra("flat_type", type);
                                            mIntent.putExtra("binded", true);
                                            // A zero expirein is replaced by the platform default,
                                            // looked up by numeric type; for example "sina" looks
                                            // up type 3.
                                            long tempValue = expirein;
                                            if (expirein == 0) {
                                                tempValue = ThirdLoginUtils.getExpiretimeByFlat(getType(type));
                                            }
                                            mIntent.putExtra("expirein", tempValue);
                                            mContext.startActivity(mIntent);
                                        }
                                    }
                                } else if (platform != null
                                        && (info == null || (info != null && !info.isAutoLogin()))) {
                                    ((BaseActivity) mContext).setOnBusy(false);
                                    Intent mIntent = new Intent(mContext, SupplementaryProfileActivity.class);
                                    mIntent.putExtra("user_name", jsonObject.getString("username"));
                                    mIntent.putExtra("open_id", id);
                                    mIntent.putExtra("access_token", platform.getDb().getToken());
                                    mIntent.putExtra("flat_type", type);
                                    mIntent.putExtra("binded", true);
                                    // Same zero-expirein fallback as the expired branch, written
                                    // as a conditional expression.
                                    long tempValue = ThirdLoginUtils.getExpiretimeByFlat(getType(type));
                                    mIntent.putExtra("expirein", expirein == 0 ? tempValue : expirein);
                                    mContext.startActivity(mIntent);
                                } else if (TextUtils.equals(type, TYPE_WEIXIN)) {
                                    //启动补充资料页后回调通知已绑定微信
                                    ((BaseActivity) mContext).setOnBusy(false);
                                    // This WeChat route passes the accessToken argument and no
                                    // expirein extra, unlike the two routes above.
                                    Intent weChatIntent = new Intent(mContext, SupplementaryProfileActivity.class);
                                    weChatIntent.putExtra("user_name", jsonObject.getString("username"));
                                    weChatIntent.putExtra("open_id", id);
                                    weChatIntent.putExtra("access_token", accessToken);
                                    weChatIntent.putExtra("flat_type", type);
                                    weChatIntent.putExtra("binded", true);
                                    mContext.startActivity(weChatIntent);
                                    ProxyEntity entity = new ProxyEntity();
                                    entity.setAction(ACTION_THIRD_USER_WX_RESULT);
                                    callback(entity);
                                }
                            } else {
                                ((BaseActivity) mContext).setOnBusy(false);
                                if (mContext instanceof BaseActivity) {
                                    Crouton.makeText((BaseActivity) mContext, mContext.getString(R.string.third_login_success), Style.INFO).show();
                                }
                                // An unbound id opens the profile screen with binded false and the
                                // third-party nickname, so the user can register or bind from
                                // there.
                                Intent intent = new Intent(mContext, SupplementaryProfileActivity.class);
                                intent.putExtra("user_name", username);
                                intent.putExtra("open_id", id);
                                intent.putExtra("access_token", accessToken);
                                intent.putExtra("flat_type", type);
                                intent.putExtra("binded", false);
                                ((BaseActivity) mContext).setOnBusy(false);
                                mContext.startActivity(intent);
                            }
                        }
                    } catch (JSONException e) {
                        // Malformed JSON or a missing respCode ends the flow with the generic
                        // failure banner.
                        e.printStackTrace();
                        ((BaseActivity) mContext).setOnBusy(false);
                        Crouton.makeText((BaseActivity) mContext, mContext.getString(R.string.third_login_failed), Style.ALERT).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ((BaseActivity) mContext).setOnBusy(false);
                // On transport failure the raw response body, if any, is shown as the error text.
                showError(responseBody);
            }
        });
    }

    /**
     * 检测授权绑定 验证第三方账号是否已经58账号绑定 专门用于应用启动检验用，用3方登录的openId重登
     *
     * @param type 绑定账号类型
     * @param id   第三方的OpenId
     */
    public void checkBindInLaunch(final int type, final String id, final String username) {
        // Re-login check at app launch. It takes the numeric type directly, so no getType
        // conversion is done.
        HttpClient client = new HttpClient();
        RequestParams params = new RequestParams();
        params.put(KEY_TYPE, type);
        params.put(KEY_ID, id);
        client.get("http://web.app.example/comm/thirdlogin/checkbind", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                List<ThirdLoginUserInfo> infoList = ThirdLoginUtils.getThirdLoginUserList(mContext);
                final ThirdLoginUserInfo info = ThirdLoginUtils
                        .isAlreadyLoginedByOpenid(id, infoList);
                if (mContext instanceof BaseActivity) {
                    try {
                        JSONObject response = new JSONObject(new String(responseBody));
                        int respCode = response.getInt("respCode");
                        // A rejected check is handled the same way as in checkBind, with username
                        // as the CHECK_BIND_ERR data.
                        if (respCode != 0) {
                            if (info != null) {
                                info.setAutoLogin(false);
                                info.setIndustryValue(info.getIndustryValue());
                                ThirdLoginUtils.saveUserinfoIntoList(mContext, infoList);
                                ProxyEntity entity = new ProxyEntity();
                                entity.setAction(CHECK_BIND_ERR);
                                entity.setErrorCode(-1);
                                entity.setData(username);
                                callback(entity);
                            } else {
                                ((BaseActivity) mContext).setOnBusy(false);
                                Crouton.makeText((BaseActivity) mContext, mContext.getString(R.string.third_login_failed), Style.ALERT).show();
                            }
                        } else {
                            String respData = response.optString("respData", "");
                            if (!TextUtils.isEmpty(respData)) {
                                // A bound id logs in with the stored record's openid, type, md5
                                // and username rather than the arguments, so a stored record
                                // matching id is expected here.
                                getPPUWithoutPassword(info.getOpenid(), info.getType(), info.getMd5(), info.getUsername(),
                                        info.getIndustryValue(), info.getExpirein());
                            } else {
                                ((BaseActivity) mContext).setOnBusy(false);
                                /**
                                 * 若当前账号未绑定，则移除最近的三方登录记录，返回登录页
                                 */
                                List<ThirdLoginUserInfo> userList = ThirdLoginUtils.getThirdLoginUserList(mContext);
                                // An unbound id removes the most recent stored record (the one
                                // getLatestThirdLoginUserInfo returns), saves the reduced list and
                                // returns to the login screen.
                                ThirdLoginUserInfo userInfo = ThirdLoginUtils.getLatestThirdLoginUserInfo(mContext);
                                List<ThirdLoginUserInfo> list = ThirdLoginUtils.removeUserInfo(mContext, userList,
                                        userInfo);
                                ThirdLoginUtils.saveUserinfoIntoList(mContext, list);

                                // The numeric type goes along as the "type" extra, and the flags
                                // come from CANCEL_FLAG.
                                Intent intent = new Intent((BaseActivity) mContext, LoginActivity.class);
                                intent.setFlags(CANCEL_FLAG);
                                intent.putExtra("type", type);
                                ((BaseActivity) mContext).startActivity(intent, true);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ((BaseActivity) mContext).setOnBusy(false);
                        Crouton.makeText((BaseActivity) mContext, mContext.getString(R.string.third_login_failed), Style.ALERT).show();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ((BaseActivity) mContext).setOnBusy(false);
                showError(responseBody);
            }
        });
    }

    /**
     * 检测授权绑定 验证第三方账号是否已经58账号绑定,供新用户注册时调用
     *
     * @param type     绑定账号类型
     * @param id       第三方的OpenId
     * @param callBack CallBack
     */
    public void checkBindInSupplementary(String type, String id, final CallBack callBack) {
        // Used during new-user registration, where the result goes only to callBack and no screen
        // is started. A non-zero respCode shows a banner and calls neither callback method, and it
        // leaves the busy state unchanged.
        HttpClient client = new HttpClient();
        RequestParams params = new RequestParams();
        params.put(KEY_TYPE, getType(type));
        params.put(KEY_ID, id);
        client.get("http://web.app.example/comm/thirdlogin/checkbind", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject response = new JSONObject(new String(responseBody));
                    int respCode = response.getInt("respCode");
                    if (respCode != 0) {
                        Crouton.makeText((BaseActivity) mContext, mContext.getString(R.string.third_login_failed), Style.ALERT).show();
                    } else {
                        String respData = response.optString("respData", "");
                        if (!TextUtils.isEmpty(respData)) {
                            callBack.isBinded();
                        } else {
                            callBack.notBinded();
                        }
                    }
                } catch (Exception e) {
                    ((BaseActivity) mContext).setOnBusy(false);
                    Crouton.makeText((BaseActivity) mContext, mContext.getString(R.string.third_login_failed), Style.ALERT).show();
                    // Any exception while parsing or inside the callback clears busy and shows the
                    // failure banner.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ((BaseActivity) mContext).setOnBusy(false);
                // A transport failure only clears busy and logs, so callBack is never called in
                // that case.
                Logger.d(getTag(), "onFailure");
            }
        });
    }

    /**
     * Registers a new account for the third-party identity, using getType to turn the name into
     * the numeric code the server expects.
     */
    public void thirdLoginRegister(String nickname, String openId, String accesstoken, String type) {
        HttpClient client = new HttpClient();
        RequestParams params = new RequestParams();
        params.put(KEY_NICKNAME, nickname);
        params.put(KEY_OPENID, openId);
        params.put(KEY_ACCESSTOKEN, accesstoken);
        params.put(KEY_TYPE, getType(type));
        client.post("http://web.app.example/comm/thirdlogin/register", params, new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    if (object.getInt("respCode") == 0) {
                        // respData is turned into a string and parsed again, which accepts either
                        // a nested object or a JSON-encoded string.
                        JSONObject data = new JSONObject(object.get("respData").toString());
                        mUserName = data.getString("username");
                        long uid = data.getLong("uid");
                        mEntity.setAction(LOGIN_REGISTER);
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("username", mUserName);
                        map.put(KEY_UID, uid);
                        // The map holds the server username and the numeric uid under the KEY_UID
                        // name.
                        mEntity.setData(map);
                        callback(mEntity);
                    } else {
                        ((BaseActivity) mContext).setOnBusy(false);
                        Crouton.makeText((BaseActivity) mContext, mContext.getString(R.string.third_login_failed), Style.ALERT).show();
                    }
                } catch (JSONException e) {
                    ((BaseActivity) mContext).setOnBusy(false);
                    Crouton.makeText((BaseActivity) mContext, mContext.getString(R.string.third_login_failed), Style.ALERT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ((BaseActivity) mContext).setOnBusy(false);
                showError(responseBody);
            }
        });
    }


    /**
     * 第三方账号绑定58 检测用户是否可以绑定本地58账号
     *
     * @param openid          第三方的OpenId
     * @param uid             用户的uid
     * @param type            第三方类型
     * @param accessToken     第三方的accessToken
     * @param username        用户名
     * @param industryValue   用户身份
     * @param expiretimeByType 过期时间
     */
    public void thirdLoginBind(final String openid, final long uid, final int type, final String accessToken, final String username, final int industryValue, final long expiretimeByType) {
        // Binds the third-party identity to an existing uid, and on success logs straight in with
        // an md5 from ThirdLoginUtils.getMD5(openid).
        HttpClient client = new HttpClient();
        RequestParams params = new RequestParams();
        params.put(KEY_OPENID, openid);
        params.put(KEY_UID, uid);
        params.put(KEY_TYPE, type);
        params.put(KEY_ACCESSTOKEN, accessToken);
        client.post("http://web.app.example/comm/thirdlogin/bind", params, new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                int respCode;
                try {
                    // Only respCode is read; if it cannot be parsed the method returns early after
                    // the failure banner.
                    respCode = new JSONObject(result).getInt("respCode");
                } catch (JSONException e) {
                    ((BaseActivity) mContext).setOnBusy(false);
                    Crouton.makeText((BaseActivity) mContext, mContext.getString(R.string.third_login_failed), Style.ALERT).show();
                    e.printStackTrace();
                    return;
                }
                ((BaseActivity) mContext).setOnBusy(false);
                if (respCode == 0) {
                    // 绑定成功
                    Crouton.makeText((BaseActivity) mContext, mContext.getString(R.string.bind_third_login_success), Style.CONFIRM).show();
                    //获取MD5
                    String md5 = ThirdLoginUtils.getMD5(openid);
                    // The industry value goes onto the User singleton before the ppu request, so
                    // it is in place when the session is filled.
                    User.getInstance().setIndustryID(industryValue);
                    //直接登录
                    getPPUWithoutPassword(openid, type, md5, username, industryValue, expiretimeByType);
                } else if (respCode == 1) {
                    Crouton.makeText((BaseActivity) mContext, mContext.getString(R.string.bind_third_58_existed), Style.ALERT).show();
                } else if (respCode == 2) {
                    // Any code other than 1 or 3 is named as WeChat; for example type 5 shows
                    // "wechat".
                    String typeName;
                    if (type == TYPE_QQ_VALUE) {
                        typeName = TYPE_QQ;
                    } else if (type == TYPE_SINA_VALUE) {
                        typeName = TYPE_SINA;
                    } else {
                        typeName = TYPE_WEIXIN;
                    }
                    Crouton.makeText((BaseActivity) mContext, "此" + typeName + "账号已绑定58账号！", Style.ALERT).show();
                } else {
                    Crouton.makeText((BaseActivity) mContext, mContext.getString(R.string.bind_third_login_fail), Style.ALERT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ((BaseActivity) mContext).setOnBusy(false);
                showError(responseBody);
            }
        });
    }

    /**
     * 第三方账号绑定58 检测用户是否可以绑定本地58账号
     *
     * @param openid          第三方的OpenId
     * @param uid             用户的uid
     * @param type            第三方类型
     * @param accessToken     第三方的accessToken
     * @param username        用户名
     * @param industryValue   用户身份
     * @param expiretimeByType 过期时间
     */
    public void thirdLoginBindWithoutPassword(final String openid, final long uid, final int type, final String accessToken, final String username, final int industryValue, final long expiretimeByType) {
        // Same bind request as thirdLoginBind. It differs in logging a bind-success trace and in
        // deriving md5 locally as a 32-character Tools.Md5 of the openid followed by "thirdlogin".
        HttpClient client = new HttpClient();
        RequestParams params = new RequestParams();
        params.put(KEY_OPENID, openid);
        params.put(KEY_UID, uid);
        params.put(KEY_TYPE, type);
        params.put(KEY_ACCESSTOKEN, accessToken);
        client.post("http://web.app.example/comm/thirdlogin/bind", params, new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                int respCode;
                try {
                    respCode = new JSONObject(result).getInt("respCode");
                } catch (JSONException e) {
                    e.printStackTrace();
                    ((BaseActivity) mContext).setOnBusy(false);
                    Crouton.makeText((BaseActivity) mContext, mContext.getString(R.string.third_login_failed), Style.ALERT).show();
                    return;
                }
                ((BaseActivity) mContext).setOnBusy(false);
                if (respCode == 0) {
                    Logger.trace(CommonReportLogData.LOGIN3RD_BIND_SUCCEED);
                    // 绑定成功
                    Crouton.makeText((BaseActivity) mContext, mContext.getString(R.string.bind_third_login_success), Style.CONFIRM).show();
                    User.getInstance().setIndustryID(industryValue);
                    String md5 = Tools.Md5(openid + "thirdlogin", 32);
                    //直接登录
                    getPPUWithoutPassword(openid, type, md5, username, industryValue, expiretimeByType);
                } else if (respCode == 1) {
                    Crouton.makeText((BaseActivity) mContext, mContext.getString(R.string.bind_third_58_existed), Style.ALERT).show();
                } else if (respCode == 2) {
                    String typeName;
                    if (type == TYPE_QQ_VALUE) {
                        typeName = TYPE_QQ;
                    } else if (type == TYPE_SINA_VALUE) {
                        typeName = TYPE_SINA;
                    } else {
                        typeName = TYPE_WEIXIN;
                    }
                    // The platform name is inserted into a fixed message rather than read from a
                    // string resource.
                    Crouton.makeText((BaseActivity) mContext, "此" + typeName + "账号已绑定58账号！", Style.ALERT).show();
                } else {
                    Crouton.makeText((BaseActivity) mContext, mContext.getString(R.string.bind_third_login_fail), Style.ALERT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ((BaseActivity) mContext).setOnBusy(false);
                showError(responseBody);
            }
        });
    }

    /**
     * 直接获取ppu,不需要输入密码
     *
     * @param openid          第三方用户id
     * @param type            第三方类型
     * @param md5             md5
     * @param username        用户名
     * @param industryValue   用户身份
     * @param expiretimeByType 过期时间
     */
    public void getPPUWithoutPassword(final String openid, final int type, final String md5, final String username, final int industryValue, final long expiretimeByType) {
        // Exchanges openid, type and md5 for a session ppu and uid, then stores the login locally
        // and loads the user's VIP information.
        HttpClient client = new HttpClient();
        RequestParams params = new RequestParams();
        params.put(KEY_OPENID, openid);
        params.put(KEY_TYPE, type);
        params.put(KEY_MD5, md5);
        client.get("http://web.app.example/comm/thirdlogin/getppu", params, new HttpResponse() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                // The latest stored record is read before parsing, because the failure branch and
                // the expiry check below both use it.
                ThirdLoginUserInfo latestUserInfo = ThirdLoginUtils
                        .getLatestThirdLoginUserInfo(mContext);
                try {
                    JSONObject object = new JSONObject(result);
                    int requestCode = object.getInt("respCode");
                    if (requestCode != 0) {
                        // On rejection, if the latest record has auto-login on, the entry with the
                        // same openid has auto-login turned off and the list is saved. Then
                        // CHECK_BIND_ERR is posted with the platform display name, for example
                        // "微博" for type 3.
                        if (latestUserInfo != null && latestUserInfo.isAutoLogin()) {
                            List<ThirdLoginUserInfo> infoList = ThirdLoginUtils.getThirdLoginUserList(mContext);
                            for (ThirdLoginUserInfo userInfo : infoList) {
                                if (TextUtils.equals(userInfo.getOpenid(), latestUserInfo.getOpenid())) {
                                    userInfo.setAutoLogin(false);
                                    userInfo.setIndustryValue(userInfo.getIndustryValue());
                                    break;
                                }
                            }
                            ThirdLoginUtils.saveUserinfoIntoList(mContext, infoList);

                            ProxyEntity entity = new ProxyEntity();
                            entity.setAction(CHECK_BIND_ERR);
                            entity.setErrorCode(-1);
                            entity.setData(getTypeByIntValue(type));
                            callback(entity);
                        } else {
                            ((BaseActivity) mContext).setOnBusy(false);
                            Crouton.makeText((BaseActivity) mContext, mContext.getString(R.string.third_login_failed), Style.ALERT).show();
                        }
                    } else {
                        // 保存数据.
                        String ppu = new JSONObject(object.getString("respData"))
                                .getString("ppu");
                        //设置ppu
                        user.setPPU(ppu);
                        long uid = new JSONObject(object.getString("respData"))
                                .getLong("uid");
                        user.setPPU(ppu);
                        user.setUid(uid);
                        // The uid goes to both the user session and mLogicManager.
                        mLogicManager.setUid(uid);
                        user.setUserName(username);
                        // The username is also used as the company name.
                        user.setCompanyName(username);
                        user.setIndustryID(industryValue);
                        user.setmThirdUserId(openid);
                        // 创建获取用户信息的对象
                        HttpLoginProxy httpLoginProxy = new HttpLoginProxy(mHandler, mContext);

                        // Only non-WeChat logins whose latest stored record is not type 2 get an
                        // expiry check; every other success saves the login and fetches VIP
                        // information straight away.
                        if (type != TYPE_WEIXIN_VALUE) {
                            if (latestUserInfo != null && latestUserInfo.getType() != 2) {
                                if (latestUserInfo == null
                                        || (System.currentTimeMillis() >= latestUserInfo.getExpirein() + latestUserInfo.getTimestamp())) {
                                    //第三方授权已过期
                                    latestUserInfo.setTimestamp(System.currentTimeMillis());
                                    List<ThirdLoginUserInfo> infoList = ThirdLoginUtils.getThirdLoginUserList(mContext);
                                    infoList = ThirdLoginUtils.removeUserInfo(mContext, infoList, latestUserInfo);
                                    Toast.makeText((BaseActivity) mContext, (mContext.getString(R.string.user_accesstoken_outofdate)), Toast.LENGTH_LONG).show();
                                    // The expired path returns to LoginActivity with action
                                    // "out_of_date" and the numeric type used as the intent flags.
                                    Intent intent = new Intent((BaseActivity) mContext, LoginActivity.class);
                                    intent.setAction("out_of_date");
                                    intent.setFlags(type);
                                    ((BaseActivity) mContext).startActivity(intent);
                                } else {
                                    // 说明登录成功,保存登录信息
                                    ThirdLoginUtils.saveLoginUser(mContext, openid, type, md5, username, "", industryValue, true, expiretimeByType);
                                    // 发送网络请求，获取用户vip信息
                                    httpLoginProxy.initUserVipInfo(user.getIndustryID());
                                    // Success statistics are logged only on the paths that save
                                    // the login.
                                    makeStatistics(type);
                                }
                            } else {
                                ThirdLoginUtils.saveLoginUser(mContext, openid, type, md5, username, "", industryValue, true, expiretimeByType);
                                // 发送网络请求，获取用户vip信息
                                httpLoginProxy.initUserVipInfo(user.getIndustryID());
                                makeStatistics(type);
                            }
                        } else {
                            ThirdLoginUtils.saveLoginUser(mContext, openid, type, md5, username, "", industryValue, true, expiretimeByType);
                            // 发送网络请求，获取用户vip信息
                            httpLoginProxy.initUserVipInfo(user.getIndustryID());
                            makeStatistics(type);
                        }
                        // Runs after every successful ppu reply, including the expired path.
                        JobFunctionalUtils.setUserInfoUnAutologin();
                    }
                } catch (JSONException e) {
                    ((BaseActivity) mContext).setOnBusy(false);
                    // A malformed reply, or one missing ppu or uid, ends with the failure banner.
                    Crouton.makeText((BaseActivity) mContext, mContext.getString(R.string.third_login_failed), Style.ALERT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ((BaseActivity) mContext).setOnBusy(false);
                showError(responseBody);
            }
        });
    }

    public void showError(byte[] responseBody) {
        // A null body shows nothing. Otherwise the raw body text becomes the banner message, which
        // appears only when the context is an Activity.
        if (responseBody != null) {
            String result = new String(responseBody);
            String msg = result;
            if (mContext instanceof Activity) {
                Log.e(TAG, "--------->第三方登录绑定失败");
                Crouton.makeText((Activity) mContext, msg, Style.ALERT).show();
            }
        }
    }

    public String getTypeByIntValue(int type) {
        // Display name for a numeric type; any unknown value falls back to "QQ", so 7 gives "QQ"
        // and 2 gives "微信".
        String typeStr = "QQ";
        switch (type) {
            case TYPE_QQ_VALUE:
                typeStr = "QQ";
                break;
            case TYPE_SINA_VALUE:
                typeStr = "微博";
                break;
            case TYPE_WEIXIN_VALUE:
                typeStr = "微信";
                break;
        }
        return typeStr;
    }
}
