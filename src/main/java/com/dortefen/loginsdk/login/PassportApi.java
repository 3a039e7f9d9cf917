/*
 * Static wrappers for the passport web endpoints: login by password, mobile code, risk control or
 * third-party account, plus registration, password reset and confirmation, phone binding, user
 * info, avatar upload and image captcha. Each method builds a parameter set and usually folds the
 * device fingerprint from FingerPointProvider into an RSA-encrypted field through RsaCryptService.
 * It then wraps the parameters in a PassportRequest with a response parser and runs it on the
 * shared RequestQueue. Most login-style calls copy the request's cookies onto the parsed result so
 * callers can keep the session. No state is held between calls.
 */
package com.dortefen.loginsdk.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dortefen.loginsdk.activity.account.UserProfileUpdater;
import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.utils.network.DeviceUtils;
import com.android.volley.VolleyError;
import com.dortefen.loginsdk.login.network.factory.FingerPointProvider;
import com.dortefen.loginsdk.login.network.toolbox.PassportRequest;
import com.dortefen.loginsdk.login.network.toolbox.RequestQueue;
import com.dortefen.loginsdk.login.network.toolbox.RequestParams;
import com.dortefen.loginsdk.model.AuthResult;
import com.dortefen.loginsdk.model.BindAccountResult;
import com.dortefen.loginsdk.model.LoginAuthenticationBean;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.PassportResult;
import com.dortefen.loginsdk.model.VerifyCodeResult;
import com.dortefen.loginsdk.model.SessionInfo;
import com.dortefen.loginsdk.model.StatusInfo;
import com.dortefen.loginsdk.model.TagList;
import com.dortefen.loginsdk.model.UserAccountInfo;
import com.dortefen.loginsdk.model.UserInfoBean;
import com.dortefen.loginsdk.model.UserProfile;
import com.dortefen.loginsdk.model.exception.CommException;
import com.dortefen.loginsdk.parser.AuthResultParser;
import com.dortefen.loginsdk.parser.BindAccountParser;
import com.dortefen.loginsdk.parser.BindParser;
import com.dortefen.loginsdk.parser.OauthCookieParser;
import com.dortefen.loginsdk.parser.VcodeParser;
import com.dortefen.loginsdk.parser.PassportParser;
import com.dortefen.loginsdk.parser.QqUserInfoParser;
import com.dortefen.loginsdk.parser.PpuUidParser;
import com.dortefen.loginsdk.parser.PassportSplitParser;
import com.dortefen.loginsdk.parser.FaceNickParser;
import com.dortefen.loginsdk.parser.TagListParser;
import com.dortefen.loginsdk.parser.TaskParser;
import com.dortefen.loginsdk.parser.UserAccountInfoParser;
import com.dortefen.loginsdk.network.MultipartParam;
import com.dortefen.loginsdk.utils.CryptoUtils;
import com.dortefen.loginsdk.utils.ImageLoaderUtils;
import com.dortefen.loginsdk.utils.UrlUtils;
import com.dortefen.uc.RsaCryptService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 通行证网络请求
 */
public class PassportApi {

    /**
     * Every method sends through this one queue from the FingerPointProvider singleton, and
     * execute returns the parsed object straight to the caller. Code here therefore reads results
     * and cookies right after execute, in the same method.
     */
    private static RequestQueue getRequestQueue() {
        return FingerPointProvider.getInstance().getRequestQueue();
    }

    /**
     * passport获取用户信息
     * @throws CommException
     * @throws IOException
     */
    public static UserAccountInfo getUserInfo(String imei, String ppu) throws CommException, IOException, VolleyError {
        // Only this method builds its request with method argument 0; every other form call in
        // this class passes 1 or uses the constructor without a method argument.
        String url = UrlUtils.joinPath("https://passport.example/", "user/info");

        // Here the fingerprint alone is encrypted as "security", with no user data mixed in. The
        // same pattern recurs in validatePpu, checkThirdBind, dunLogin and others. The "params"
        // value is sent exactly as written.
        NameValuePair[] params = {
                new BasicNameValuePair("source", LoginConfig.clientSource),
                new BasicNameValuePair("imei", imei),
                new BasicNameValuePair("ppu", ppu),
                new BasicNameValuePair("requesturl", "https://passport.example/"),
                new BasicNameValuePair("params", "1000|1001|1002|2001|2002|2003"),
                new BasicNameValuePair("security", RsaCryptService.encryptString(FingerPointProvider.getFingerPoint())),
        };

        UserAccountInfoParser parser = new UserAccountInfoParser();

        PassportRequest<UserAccountInfo> request = new PassportRequest<UserAccountInfo>(0, url,
                RequestParams.toMap(params), parser);
        // The cookies are copied from the request, not the response object, so this must happen
        // after execute has finished. A null result, when the parser yields nothing, is returned
        // as is without cookies.
        UserAccountInfo passportResult = getRequestQueue().execute(request);
        if (passportResult != null) {
            passportResult.setCookies(request.getCookies());
        }

        return passportResult;
    }

    /**
     * 风控解除限制登录
     * @throws CommException
     * @throws IOException
     * @throws VolleyError
     */
    public static PassportCommonBean removeWarn(String password, String mobile, String mobileCode,
                                                String warnKey, String tokenCode) throws CommException, IOException,
            VolleyError {
        String url = UrlUtils.joinPath("https://passport.example/", "warn/remove");

        String secretkey = RsaCryptService.encryptString(mobile + "\uff03" + password +
                FingerPointProvider.getFingerPoint());
        // Logs only whether encryption produced a value, never the key itself.
        SdkLogger.logTagged("PassportCommonBean", "secretkey empty = " + TextUtils.isEmpty(secretkey));
        NameValuePair[] params = new BasicNameValuePair[6];
        // When encryption returns null or empty, the request is still sent with an empty
        // "secretkey" rather than being aborted. The server's reply is left to report the failure.
        if (!TextUtils.isEmpty(secretkey)) {
            params[0] = new BasicNameValuePair("secretkey", secretkey);
        } else {
            params[0] = new BasicNameValuePair("secretkey", "");
        }
        params[1] = new BasicNameValuePair("mobilecode", mobileCode);
        params[2] = new BasicNameValuePair("source", LoginConfig.clientSource);
        params[3] = new BasicNameValuePair("rsakeyversion", "1");
        params[4] = new BasicNameValuePair("warnkey", warnKey);
        params[5] = new BasicNameValuePair("tokencode", tokenCode);
        PassportParser parser = new PassportParser();
        PassportRequest<PassportCommonBean> request = new PassportRequest<PassportCommonBean>(1, url,
                RequestParams.toMap(params), parser);
        PassportCommonBean passportResult = getRequestQueue().execute(request);
        if (passportResult != null) {
            passportResult.setCookies(request.getCookies());
        }
        return passportResult;
    }

    /**
     * 风控登录
     * @param password 密码
     */
    public static PassportCommonBean riskMobileLogin(Context context, String password, String token)
            throws CommException, IOException, VolleyError {
        String url = UrlUtils.joinPath("https://passport.example/", "riskmobilelogin");
        // The value sent as "imei" comes from DeviceUtils.getAppSetting, so this method needs a
        // Context, unlike the others.
        String imei = DeviceUtils.getAppSetting(context);
        String encryptedPassword = RsaCryptService.encryptString(password + FingerPointProvider.getFingerPoint());
        NameValuePair[] params = new BasicNameValuePair[]{
                new BasicNameValuePair("password", encryptedPassword),
                new BasicNameValuePair("token", token),
                new BasicNameValuePair("source", LoginConfig.clientSource),
                new BasicNameValuePair("imei", imei),};

        // Uses PassportSplitParser rather than PassportParser, unlike the other login calls that
        // return PassportCommonBean.
        PassportSplitParser parse = new PassportSplitParser();
        PassportRequest<PassportCommonBean> request = new PassportRequest<PassportCommonBean>(
                1, url, RequestParams.toMap(params), parse);
        PassportCommonBean passportCommonBean = getRequestQueue().execute(request);
        if (passportCommonBean != null) {
            passportCommonBean.setCookies(request.getCookies());
        }
        return passportCommonBean;
    }

    /**
     * 普通登录
     * @throws CommException
     * @throws IOException
     * @throws VolleyError
     */
    public static PassportCommonBean doLogin(String username, String password,
                                             boolean isremember, String validcode, String vcodekey)
            throws CommException, IOException, VolleyError {
        RequestQueue requestQueue = getRequestQueue();
        String url = UrlUtils.joinPath("https://passport.example/", "login/dologin");

        // A HashMap is used instead of a pair array so putEncryptedPassword can add its keys into
        // the same map.
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("username", username);

        // The flag is always sent, as the literal strings "true" or "false".
        if (isremember) {
            params.put("isremember", "true");
        } else {
            params.put("isremember", "false");
        }

        // The captcha fields are optional. Null or empty values are left out entirely instead of
        // being sent blank, so the first attempt can go without a captcha.
        if (!TextUtils.isEmpty(validcode)) {
            params.put("validcode", validcode);
        }

        if (!TextUtils.isEmpty(vcodekey)) {
            params.put("vcodekey", vcodekey);
        }

        params.put("validcodetype", "200");

        // putEncryptedPassword adds its keys to this same map and returns it, and it also supplies
        // "source". That is why this method never sets "source" itself.
        params = putEncryptedPassword(params, password);

        PassportParser parser = new PassportParser();
        PassportRequest<PassportCommonBean> request = new PassportRequest<PassportCommonBean>(1, url,
                params, parser);
        // The header is set before execute, like in every method here that adds it.
        request.addHeader("http.protocol.cookie-policy", "compatibility");
        PassportCommonBean passportResult = requestQueue.execute(request);
        if (passportResult != null) {
            passportResult.setCookies(request.getCookies());
        }

        return passportResult;
    }

    /**
     * Encrypts password plus fingerprint and, on success, adds "password", "vptype" "RSA2",
     * "rsakeyversion" "1" and "source" to the given map. On success, entries already under those
     * keys are overwritten. Returns the same map instance it was given.
     */
    private static HashMap<String, String> putEncryptedPassword(HashMap<String, String> params, String password) {

        String encryptedPassword = RsaCryptService.encryptString(password + FingerPointProvider.getFingerPoint());
        // The success branch needs a non-empty ciphertext and a non-null map. Otherwise only
        // "password" is set to an empty string, and the three companion keys are not added.
        if (!TextUtils.isEmpty(encryptedPassword) && params != null) {
            params.put("password", encryptedPassword);
            params.put("vptype", "RSA2");
            params.put("rsakeyversion", "1");
            params.put("source", LoginConfig.clientSource);
        } else {
            /* 加密失败时密码传空 */
            params.put("password", "");
        }
        return params;
    }

    /**
     * 获取手机验证码
     * @throws CommException
     * @throws IOException
     * @throws VolleyError
     */
    public static VerifyCodeResult getMobileCode(String cityphonecode, String mobile, String type, String validcode,
                                                String vcodekey, String warnKey) throws CommException, IOException, VolleyError {
        String url = UrlUtils.joinPath("https://passport.example/", "mobile/getcode");
        // Unlike mobileLogin, there is no plaintext fallback here. A failed encryption sends
        // whatever RsaCryptService returned as "mobile".
        String encodeMobile = RsaCryptService.encryptString(mobile + FingerPointProvider.getFingerPoint());
        NameValuePair[] pairs;
        // Without a captcha answer the request carries 7 fields. With one it carries 9, adding
        // "validcode" and "vcodekey" in the middle. "source" is filled from cityphonecode in both
        // branches, and vcodekey is ignored when validcode is empty.
        if (TextUtils.isEmpty(validcode)) {
            pairs = new NameValuePair[]{
                    new BasicNameValuePair("source", cityphonecode),
                    new BasicNameValuePair("rsakeyversion", "1"),
                    new BasicNameValuePair("mobile", encodeMobile),
                    new BasicNameValuePair("codetype", type),
                    new BasicNameValuePair("validcodetype", "180"),
                    new BasicNameValuePair("voicetype", "0"),
                    new BasicNameValuePair("warnkey", warnKey),
            };
        } else {
            pairs = new NameValuePair[]{
                    new BasicNameValuePair("source", cityphonecode),
                    new BasicNameValuePair("rsakeyversion", "1"),
                    new BasicNameValuePair("mobile", encodeMobile),
                    new BasicNameValuePair("codetype", type),
                    new BasicNameValuePair("validcode", validcode),
                    new BasicNameValuePair("validcodetype", "180"),
                    new BasicNameValuePair("voicetype", "0"),
                    new BasicNameValuePair("vcodekey", vcodekey),
                    new BasicNameValuePair("warnkey", warnKey),
            };
        }
        VcodeParser parser = new VcodeParser();
        PassportRequest<VerifyCodeResult> request = new PassportRequest<VerifyCodeResult>(1, url,
                RequestParams.toMap(pairs), parser);
        // The result is returned without copying cookies, since only a code is requested here.
        VerifyCodeResult passportResult = getRequestQueue().execute(request);
        return passportResult;
    }

    /**
     * 手机验证码登录
     * @throws CommException
     * @throws IOException
     */
    public static PassportCommonBean mobileLogin(String mobile, String code, String tokenCode)
            throws CommException, IOException, VolleyError {
        String url = UrlUtils.joinPath("https://passport.example/", "mobile/login");
        String encodeMobile = RsaCryptService.encryptString(mobile + FingerPointProvider.getFingerPoint());
        NameValuePair[] pairs;
        // The five slots are filled in fixed order; every slot must be set before
        // RequestParams.toMap sees the array.
        pairs = new BasicNameValuePair[5];
        pairs[0] = new BasicNameValuePair("source", LoginConfig.clientSource);
        // If encryption yields null or empty, the raw mobile number is sent instead, per the
        // existing comment. The server then receives plaintext under the same key with
        // "rsakeyversion" still "1".
        if (!TextUtils.isEmpty(encodeMobile)) {
            pairs[1] = new BasicNameValuePair("mobile", encodeMobile);
        } else {
            /* 加密失败时传明文手机号 */
            pairs[1] = new BasicNameValuePair("mobile", mobile);
        }
        pairs[2] = new BasicNameValuePair("mobilecode", code);
        pairs[3] = new BasicNameValuePair("tokencode", tokenCode);
        pairs[4] = new BasicNameValuePair("rsakeyversion", "1");

        PassportParser parser = new PassportParser();
        PassportRequest<PassportCommonBean> request = new PassportRequest<PassportCommonBean>(1, url,
                RequestParams.toMap(pairs), parser);
        PassportCommonBean passportResult = getRequestQueue().execute(request);
        if (passportResult != null) {
            passportResult.setCookies(request.getCookies());
        }
        return passportResult;
    }

    /**
     * 获取验证码图片
     * @throws com.dortefen.loginsdk.model.exception.CommException
     * @throws IOException
     */
    public static LoginAuthenticationBean getImageAuthentication(String clientSource, String key)
            throws CommException, IOException {
        // Builds a GET URL whose query holds source, vcodekey, captcha type "200" and the
        // encrypted fingerprint. The image is then fetched through ImageLoaderUtils rather than
        // the request queue.
        String url = UrlUtils.joinPath("https://passport.example/", "validcode/get");
        SdkLogger.logTagged("getImageAuthenticationUrl", "url = " + url);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("source", clientSource);
        params.put("vcodekey", key);
        params.put("validcodetype", "200");
        params.put("security", RsaCryptService.encryptString(FingerPointProvider.getFingerPoint()));
        // The parameters travel in the query string, so the image loader needs nothing but this
        // URI.
        String uriString = UrlUtils.appendParams(url, params);
        ImageLoaderUtils loader = ImageLoaderUtils.getInstance();
        Bitmap bitmap = loader.fetchImage(Uri.parse(uriString), false);
        // 图片加载失败时返回null
        if (null != bitmap) {
            // Wraps the decoded bitmap; a failed load yields null rather than an exception.
            LoginAuthenticationBean iad = new LoginAuthenticationBean();
            iad.setBitmap(bitmap);
            return iad;
        }
        return null;
    }

    /**
     * 手机注册
     * @throws com.dortefen.loginsdk.model.exception.CommException
     * @throws IOException
     */
    public static PassportResult mobileRegister(String source, String mobile, String mobileCode,
                                                String password, String tokenCode, @Nullable String userName)
            throws CommException, IOException, VolleyError {
        String url = UrlUtils.joinPath("https://passport.example/", "mobile/doreg");
        String JSresult = RsaCryptService.encryptString(mobile + "\uff03" + password +
                FingerPointProvider.getFingerPoint());
        NameValuePair[] pairs;
        // The array length follows userName. Null gives 5 pairs; any non-null value, even an empty
        // string, gives 6 with "username" last. This keeps toMap from meeting an unfilled slot.
        if (userName == null) {
            pairs = new BasicNameValuePair[5];
        } else {
            pairs = new BasicNameValuePair[6];
        }
        pairs[0] = new BasicNameValuePair("source", source);
        pairs[1] = new BasicNameValuePair("mobilecode", mobileCode);
        pairs[2] = new BasicNameValuePair("rsakeyversion", "1");
        pairs[3] = new BasicNameValuePair("tokencode", tokenCode);
        pairs[4] = new BasicNameValuePair("secretkey", JSresult);
        if (userName != null) {
            pairs[5] = new BasicNameValuePair("username", userName);
        }
        // PpuUidParser returns a PassportResult, not the PassportCommonBean used by most other
        // calls.
        PpuUidParser parser = new PpuUidParser();
        PassportRequest<PassportResult> request = new PassportRequest<PassportResult>(1, url,
                RequestParams.toMap(pairs), parser);
        request.addHeader("http.protocol.cookie-policy", "compatibility");
        PassportResult passportResult = getRequestQueue().execute(request);
        if (passportResult != null) {
            passportResult.setCookies(request.getCookies());
        }
        return passportResult;
    }

    /**
     * 确认密码，url由调用方传入
     * @throws CommException
     * @throws IOException
     */
    public static SessionInfo confirmPsw(String url, String token, String oldpassword, String refer)
            throws CommException, IOException, VolleyError {
        // The caller supplies the full endpoint URL, so this method works for any confirm-password
        // target. It uses the constructor without a method argument.
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("token", token);
        params.put("refer", refer);
        params.put("checksafety", "true");// 确认后检测安全手机
        // Password encryption and "source" come from putEncryptedPassword, which is applied after
        // token, refer and checksafety are set.
        params = putEncryptedPassword(params, oldpassword);
        OauthCookieParser parser = new OauthCookieParser();

        PassportRequest<SessionInfo> request = new PassportRequest<SessionInfo>(url, params, parser);
        request.addHeader("http.protocol.cookie-policy", "compatibility");
        // Caching is turned off, so a repeated confirmation always reaches the server.
        request.setShouldCache(false);
        SessionInfo infoBack = getRequestQueue().execute(request);

        SdkLogger.logTagged("APPAPI", "bindbean = " + infoBack);

        if (null != infoBack) {
            // An openId of "1" is rewritten to "0" only when the URL contains the app
            // confirm-password path. For example, a reply with openId "1" from that path reaches
            // the caller as "0", while the same reply from any other URL keeps "1". The null check
            // on url guards contains.
            if ("1".equals(infoBack.getOpenId())
                    && null != url
                    && url.contains("passport.example/app/confirmPsw")) {
                infoBack.setOpenId("0");
            }
            infoBack.setCookies(request.getCookies());
        }
        return infoBack;
    }

    /**
     * 绑定或解绑手机
     * @throws CommException
     * @throws IOException
     */
    public static PassportCommonBean bindOrUnbindMobile(String cityphonecode, String code,
                                                        String strCityAreainfo, String verifyCode, String method)
            throws CommException, IOException, VolleyError {
        // Only the phone number is encrypted, with the fingerprint appended. The other parameter
        // names are used as they stand: "source" gets cityphonecode, "mobilecode" gets
        // strCityAreainfo and "tokencode" gets verifyCode.
        String JSresult = RsaCryptService.encryptString(code + FingerPointProvider.getFingerPoint());
        NameValuePair[] pairs = {
                new BasicNameValuePair("source", cityphonecode),
                new BasicNameValuePair("mobile", JSresult),
                new BasicNameValuePair("mobilecode", strCityAreainfo),
                new BasicNameValuePair("tokencode", verifyCode),
                new BasicNameValuePair("rsakeyversion", "1"),
        };

        PassportCommonBean result = null;
        // With no method, no request is sent and a local result with code 998 and a message is
        // returned. "bind" and "unbind", matched case-sensitively, choose the endpoint. Any other
        // non-empty string leaves result null.
        if (TextUtils.isEmpty(method)) {
            result = new PassportCommonBean();
            result.setMsg("输入正确的绑定解绑方法");
            result.setCode(998);
        } else if (method.equals("bind")) {
            // Both branches send the same pair array with BindParser; only the path differs.
            BindParser parser = new BindParser();
            String url = UrlUtils.joinPath("https://passport.example/", "mobile/bind");

            PassportRequest<PassportCommonBean> request = new PassportRequest<PassportCommonBean>(1,
                    url, RequestParams.toMap(pairs), parser);
            result = getRequestQueue().execute(request);
        } else if (method.equals("unbind")) {
            BindParser parser = new BindParser();
            String url = UrlUtils.joinPath("https://passport.example/", "mobile/unbind");

            PassportRequest<PassportCommonBean> request = new PassportRequest<PassportCommonBean>(1,
                    url, RequestParams.toMap(pairs), parser);
            result = getRequestQueue().execute(request);
        }
        return result;
    }

    /**
     * 重置密码
     * @throws CommException
     * @throws IOException
     */
    public static PassportCommonBean resetPassword(String source, String mobile,
                                                   String password, String mobileCode,
                                                   String tokenCode) throws CommException, IOException, VolleyError {
        String url = UrlUtils.joinPath("https://passport.example/", "mobile/resetpassword");

        String JSresult = RsaCryptService.encryptString(mobile + "\uff03" + password +
                FingerPointProvider.getFingerPoint());
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("source", source);
        params.put("mobilecode", mobileCode);
        params.put("tokencode", tokenCode);
        params.put("secretkey", JSresult);
        params.put("vptype", "RSA2");
        params.put("rsakeyversion", "1");
        // Both puts use the "source" key, and a HashMap keeps only the last value, so the request
        // carries LoginConfig.clientSource.
        params.put("source", LoginConfig.clientSource);

        PassportParser parser = new PassportParser();

        PassportRequest<PassportCommonBean> request = new PassportRequest<PassportCommonBean>(1, url,
                params, parser);
        // The parsed result is returned without copying cookies.
        return getRequestQueue().execute(request);
    }

    /**
     * 确认密码
     * @throws CommException
     * @throws IOException
     */
    public static PassportCommonBean confirmThirdPartyPsw(String token, String passwd,
                                                          String validcode, String vcodekey)
            throws CommException, IOException, VolleyError {
        String url = UrlUtils.joinPath("https://passport.example/", "third/app/confirmpsw");
        // Unlike doLogin, no plaintext or empty fallback is applied here. The encrypted value is
        // sent as returned, and the captcha fields are sent even when null or empty.
        String encodePasswd = RsaCryptService.encryptString(passwd + FingerPointProvider.getFingerPoint());

        NameValuePair[] pairs = new BasicNameValuePair[5];
        pairs[0] = new BasicNameValuePair("source", LoginConfig.clientSource);
        pairs[1] = new BasicNameValuePair("token", token);
        pairs[2] = new BasicNameValuePair("password", encodePasswd);
        pairs[3] = new BasicNameValuePair("validcode", validcode);
        pairs[4] = new BasicNameValuePair("vcodekey", vcodekey);

        PassportParser parser = new PassportParser();
        PassportRequest<PassportCommonBean> request = new PassportRequest<PassportCommonBean>(1, url,
                RequestParams.toMap(pairs), parser);
        PassportCommonBean passportResult = getRequestQueue().execute(request);
        return passportResult;
    }

    /**
     * 使用qq的access_token获取用户信息
     * @throws CommException
     * @throws IOException
     */
    public UserInfoBean getQqUserInfo(String accessToken, String consumerKey, String openId)
            throws CommException, IOException, VolleyError {
        String url = UrlUtils.joinPath("https://graph.qq.com/", "user/get_user_info");
        // The token, consumer key and openid arrive encrypted by CryptoUtils and are decrypted
        // here before being sent. The encrypted fingerprint goes as "secretkey".
        NameValuePair[] pairs = {new BasicNameValuePair("access_token", CryptoUtils.decrypt(accessToken)),
                new BasicNameValuePair("oauth_consumer_key", CryptoUtils.decrypt(consumerKey)),
                new BasicNameValuePair("openid", CryptoUtils.decrypt(openId)),
                new BasicNameValuePair("secretkey", RsaCryptService.encryptString(FingerPointProvider.getFingerPoint()))};

        QqUserInfoParser parser = new QqUserInfoParser();
        PassportRequest<UserInfoBean> request = new PassportRequest<UserInfoBean>(url, RequestParams.toMap(pairs), parser);
        UserInfoBean passportResult = getRequestQueue().execute(request);
        return passportResult;
    }


    /**
     * Sends nickname and face URL together with the numeric type, converted to a string, for
     * example 2 becomes "2". The endpoint is taken from UserProfileUpdater.HEAD_URL rather than
     * built here.
     */
    public static StatusInfo updateUserInfo(int type, String nickname, String imageUrl, String source) throws CommException,
            IOException, VolleyError {
        NameValuePair[] pairs = {
                new BasicNameValuePair("type", type + ""),
                new BasicNameValuePair("nickname", nickname),
                new BasicNameValuePair("source", source),
                new BasicNameValuePair("faceurl", imageUrl),
                new BasicNameValuePair("security", RsaCryptService.encryptString(FingerPointProvider.getFingerPoint())),
        };

        FaceNickParser parser = new FaceNickParser();
        PassportRequest<StatusInfo> request = new PassportRequest<StatusInfo>(1, UserProfileUpdater.HEAD_URL,
                RequestParams.toMap(pairs), parser);
        StatusInfo status = getRequestQueue().execute(request);
        return status;
    }


    /**
     * 验证第三方是否绑定
     * @throws CommException
     * @throws IOException
     */
    public static TagList checkThirdBind(String token) throws CommException, IOException, VolleyError {
        // Returns a TagList built by TagListParser from the bind-change reply for the given token.
        String url = UrlUtils.joinPath("https://passport.example/", "third/app/bind_change");
        NameValuePair[] pairs = {
                new BasicNameValuePair("source", LoginConfig.clientSource),
                new BasicNameValuePair("token", token),
                new BasicNameValuePair("security", RsaCryptService.encryptString(FingerPointProvider.getFingerPoint()))};

        TagListParser parser = new TagListParser();
        PassportRequest<TagList> request = new PassportRequest<TagList>(1, url, RequestParams.toMap(pairs), parser);

        TagList taglist = getRequestQueue().execute(request);
        return taglist;
    }

    /**
     * 第三方绑定登录
     * @throws CommException
     * @throws IOException
     */
    public static PassportCommonBean bindThirdLogin(String token, String thirdInfo1,
                                                    String thirdInfo2, String thirdInfo3)
            throws CommException, IOException, VolleyError {
        String info = RsaCryptService.encryptString(thirdInfo1 + "\uff03" +
                thirdInfo2 + "\uff03" + thirdInfo3 +
                "\uff03" + FingerPointProvider.getFingerPoint());
        String url = UrlUtils.joinPath("https://passport.example/", "third/app/bindlogin");
        NameValuePair[] pairs = new BasicNameValuePair[3];
        pairs[0] = new BasicNameValuePair("source", LoginConfig.clientSource);
        pairs[1] = new BasicNameValuePair("token", token);
        pairs[2] = new BasicNameValuePair("info", info);
        PassportParser parser = new PassportParser();

        PassportRequest<PassportCommonBean> request = new PassportRequest<PassportCommonBean>(1, url,
                RequestParams.toMap(pairs), parser);
        request.addHeader("http.protocol.cookie-policy", "compatibility");
        // The result is returned without copying cookies.
        return getRequestQueue().execute(request);
    }

    /**
     * 第三方登录接口
     * @throws CommException
     * @throws IOException
     */
    public static PassportCommonBean thirdPartyLogin(String thirdType, String thirdInfo1,
                                                     String thirdInfo2, String thirdInfo3,
                                                     String appid, String type)
            throws CommException, IOException, VolleyError {
        String url = "";
        // type picks the endpoint: "login" or "bind". The match is case-sensitive and null-safe
        // because the literal is the receiver.
        if ("login".equals(type)) {
            url = UrlUtils.joinPath("https://passport.example/", "third/app/comm_login");
        } else if ("bind".equals(type)) {
            url = UrlUtils.joinPath("https://passport.example/", "third/app/comm_bind");
        }

        String thirdinfo = RsaCryptService.encryptString(thirdInfo1 + "\uff03" + thirdInfo2 +
                "\uff03" + thirdInfo3 + FingerPointProvider.getFingerPoint());
        NameValuePair[] pairs = new BasicNameValuePair[4];
        pairs[0] = new BasicNameValuePair("thirdtype", thirdType);
        // On encryption failure only thirdInfo1 is sent, in plain form, as "thirdinfo"; thirdInfo2
        // and thirdInfo3 are not sent.
        if (!TextUtils.isEmpty(thirdinfo)) {
            pairs[1] = new BasicNameValuePair("thirdinfo", thirdinfo);
        } else {
            pairs[1] = new BasicNameValuePair("thirdinfo", thirdInfo1);
        }
        pairs[2] = new BasicNameValuePair("source", LoginConfig.clientSource);
        pairs[3] = new BasicNameValuePair("appid", appid);

        SdkLogger.logTagged("SINALOGIN", "loginFromSinaQQ");

        PassportParser parser = new PassportParser();

        PassportRequest<PassportCommonBean> request = new PassportRequest<PassportCommonBean>(1, url,
                RequestParams.toMap(pairs), parser);
        PassportCommonBean passportResult = getRequestQueue().execute(request);
        if (passportResult != null) {
            passportResult.setCookies(request.getCookies());
        }
        return passportResult;
    }

    /**
     * WeChat variant of thirdPartyLogin. It sends an authorization code with the fixed third type
     * "WECHAT" and the app id from LoginConfig.wxAppId, choosing the login or bind endpoint by
     * type.
     */
    public static PassportCommonBean oauthLogin(String code, String type)
            throws CommException, IOException, VolleyError {
        String url = "";
        if ("login".equals(type)) {
            url = UrlUtils.joinPath("https://passport.example/", "third/app/oauth_login");
        } else if ("bind".equals(type)) {
            url = UrlUtils.joinPath("https://passport.example/", "third/app/oauth_bind");
        }

        String infoCode = RsaCryptService.encryptString(code + FingerPointProvider.getFingerPoint());
        NameValuePair[] pairs = new BasicNameValuePair[4];
        pairs[0] = new BasicNameValuePair("thirdtype", "WECHAT");
        // If encryption fails, the raw code is sent under the same key.
        if (!TextUtils.isEmpty(infoCode)) {
            pairs[1] = new BasicNameValuePair("code", infoCode);
        } else {
            pairs[1] = new BasicNameValuePair("code", code);
        }

        pairs[2] = new BasicNameValuePair("source", LoginConfig.clientSource);
        pairs[3] = new BasicNameValuePair("appid", LoginConfig.wxAppId);

        PassportParser parser = new PassportParser();

        PassportRequest<PassportCommonBean> request = new PassportRequest<PassportCommonBean>(1, url,
                RequestParams.toMap(pairs), parser);
        PassportCommonBean passportResult = getRequestQueue().execute(request);
        if (passportResult != null) {
            passportResult.setCookies(request.getCookies());
        }
        return passportResult;
    }

    /**
     * 验证PPU
     * @throws CommException
     * @throws IOException
     */
    public static PassportCommonBean validatePpu(String ppu) throws CommException, IOException, VolleyError {
        String url = UrlUtils.joinPath("https://passport.example/", "ppu/validate");
        // The key is the upper-case "PPU", unlike the lower-case "ppu" used in getUserInfo.
        NameValuePair[] pairs = {
                new BasicNameValuePair("source", LoginConfig.clientSource),
                new BasicNameValuePair("PPU", ppu),
                new BasicNameValuePair("security", RsaCryptService.encryptString(FingerPointProvider.getFingerPoint())),
        };
        PassportParser parser = new PassportParser();

        PassportRequest<PassportCommonBean> request = new PassportRequest<PassportCommonBean>(1, url,
                RequestParams.toMap(pairs), parser);

        request.addHeader("http.protocol.cookie-policy", "compatibility");

        PassportCommonBean passportResult = getRequestQueue().execute(request);
        // The parsed result is returned without copying cookies.
        return passportResult;
    }

    /**
     * 上传头像
     * @throws VolleyError
     */
    public static StatusInfo uploadFace(Map<String, String> commonHeadParams, MultipartParam multiPartParam)
            throws VolleyError {
        String url = UrlUtils.joinPath("https://passport.example/", "user/face/update_b");
        NameValuePair[] pairs = {
                new BasicNameValuePair("security", RsaCryptService.encryptString(FingerPointProvider.getFingerPoint())),
        };

        FaceNickParser parser = new FaceNickParser();
        PassportRequest<StatusInfo> request = new PassportRequest<StatusInfo>(1, url,
                RequestParams.toMap(pairs), parser);
        // Caller-supplied fields are merged after the "security" field, then the file part is
        // attached. The last argument of addMultipartFile is passed as null.
        request.addParams(commonHeadParams);
        request.addMultipartFile(multiPartParam.getName(), multiPartParam.getFileName(), multiPartParam.getFile(), null);

        StatusInfo result = getRequestQueue().execute(request);
        return result;

    }

    /**
     * 查询是否有可多账号登录账号列表
     * @throws CommException
     * @throws IOException
     * @throws VolleyError
     */
    public static BindAccountResult getDunLoginUserList(String cityphonecode, String password)
            throws CommException, IOException, VolleyError {
        String url = UrlUtils.joinPath("https://passport.example/", "app/dunlogin_userlist");
        NameValuePair[] pairs = new BasicNameValuePair[2];
        String result = RsaCryptService.encryptString(cityphonecode + "\uff03" + password
                + FingerPointProvider.getFingerPoint());
        pairs[0] = new BasicNameValuePair("source", LoginConfig.clientSource);
        pairs[1] = new BasicNameValuePair("info", result);
        BindAccountParser parser = new BindAccountParser();
        PassportRequest<BindAccountResult> request = new PassportRequest<BindAccountResult>(1, url,
                RequestParams.toMap(pairs), parser);
        request.addHeader("http.protocol.cookie-policy", "compatibility");
        // BindAccountParser turns the reply into the list of linked accounts, returned without
        // cookies.
        BindAccountResult authresult = getRequestQueue().execute(request);
        return authresult;

    }

    /**
     * 快速登录到第二账号
     * @throws CommException
     * @throws IOException
     * @throws VolleyError
     */
    public static AuthResult dunLogin(String userid, String token) throws CommException, IOException, VolleyError {
        // Switches to another account by its userid using the token, presumably from
        // getDunLoginUserList. The parsed AuthResult is returned without copying cookies.
        String url = UrlUtils.joinPath("https://passport.example/", "app/dunlogin");

        NameValuePair[] pairs = {
                new BasicNameValuePair("source", LoginConfig.clientSource),
                new BasicNameValuePair("token", token),
                new BasicNameValuePair("userid", userid),
                new BasicNameValuePair("security", RsaCryptService.encryptString(FingerPointProvider.getFingerPoint())),
        };
        AuthResultParser parser = new AuthResultParser();
        PassportRequest<AuthResult> request = new PassportRequest<AuthResult>(1, url,
                RequestParams.toMap(pairs), parser);
        request.addHeader("http.protocol.cookie-policy", "compatibility");
        AuthResult authresult = getRequestQueue().execute(request);
        return authresult;
    }

    /**
     * 第三方帐号注册登录
     * @throws CommException
     * @throws IOException
     */
    public static PassportCommonBean thirdPartyRegLogin(String tokenCode,
                                                        String mobile, String password,
                                                        String mobileCode, String token)
            throws CommException, IOException, VolleyError {
        String loginInfo = RsaCryptService.encryptString(mobile + "\uff03" + password + FingerPointProvider.getFingerPoint());
        String url = UrlUtils.joinPath("https://passport.example/", "third/app/reglogin");
        NameValuePair[] pairs = {
                new BasicNameValuePair("source", LoginConfig.clientSource),
                new BasicNameValuePair("tokencode", tokenCode),
                new BasicNameValuePair("secretkey", loginInfo),
                new BasicNameValuePair("mobilecode", mobileCode),
                new BasicNameValuePair("token", token)};

        PassportParser parser = new PassportParser();
        PassportRequest<PassportCommonBean> request = new PassportRequest<PassportCommonBean>(1, url,
                RequestParams.toMap(pairs), parser);
        request.addHeader("http.protocol.cookie-policy", "compatibility");
        PassportCommonBean passportBean = getRequestQueue().execute(request);

        return passportBean;
    }

    /**
     * 获取积分数
     * @throws CommException
     * @throws IOException
     * @throws VolleyError
     */
    public static UserProfile getTaskScore(int taskId) throws CommException, IOException, VolleyError {
        SdkLogger.logTagged("testtask", "getTaskScore");
        // This call goes to a different host over plain http, with the task id appended to the
        // path. For example taskId 7 ends the URL with "/doTask/7".
        String url = "http://pmall.example/pointservice/doTask/" + taskId;
        SdkLogger.logTagged("CoinTask", "url = " + url);
        TaskParser parser = new TaskParser();
        // A null parameter map is passed, so the request carries no form fields; TaskParser builds
        // the UserProfile from the reply.
        PassportRequest<UserProfile> request = new PassportRequest<UserProfile>(url, null, parser);
        return getRequestQueue().execute(request);
    }

}
