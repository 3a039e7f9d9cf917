/*
 * Collects string keys, intent actions, class names, status strings and integer codes used across
 * the login SDK, grouped into nested holder classes by area. Most members are static final
 * compile-time constants, which Java copies into every class that reads them, so changing a value
 * needs those classes rebuilt too. A few are plain mutable statics: appUtilsDir, appMp3Dir,
 * appPathCombined and databaseChangeAction. These are read at run time and any caller can reassign
 * them.
 */
package com.dortefen.loginsdk.login;

/**
 * @description 登录相关的常量
 */
public class LoginConstants {

    public static final String networkErrorMsg = "网络有问题，请重试";

    public static final String loginSdkTag = "LoginSDK";

    /**
     * Holds the same "2" as versionTwo below; they are separate constants, so changing one leaves
     * the other as it is.
     */
    public static final String sourceVersionTwo = "2";

    /**
     * Not final, so it can be reassigned at run time; appPathCombined does not follow such writes.
     */
    public static  String  appUtilsDir = "apputils";

    public static  String  appMp3Dir = "appmp3";

    /**
     * Computed once when the class initialises, from the values the two fields have then, giving
     * "apputils/appmp3". Reassigning appUtilsDir or appMp3Dir later leaves this string unchanged,
     * so it must be reassigned too if the combined path has to match.
     */
    public static String appPathCombined = appUtilsDir + "/" + appMp3Dir;

    /**
     * Renaming a Java field in these groups is harmless, but changing a string value changes the
     * key that every reader and writer uses, so stored or passed data under the old key is no
     * longer found.
     */
    public static final class UserStatusKeys{
        public static final String goldCountKey = "gold_count";

        public static final String goldTextKey = "gold_text";

        public static final String recuitFlagKey = "recuit_flag";

        public static final String showBindDialogKey = "show_bind_dialog";

        public static final String showBangbangDialogKey = "show_bangbang_dialog";

        public static final String defaultHeadIdKey = "defaultHeadId";

    }

    public static final class LocationKeys {
        public static final String latKey = "lat";

        public static final String lonKey = "lon";

    }

    public static final class PpuKeys{
        public static final String ppuKey = "ppu";

        public static final String telFeedbackKey = "tel_feedback_key";

    }

    /**
     * UserPrefKeys mixes upper-case keys (ISLOGIN, USERID, MD5PWD, NICKNAME) with lower-case ones;
     * each value is matched exactly, so case matters.
     */
    public static final class UserPrefKeys {
        public static final String isLoginKey = "ISLOGIN";

        public static final String userIdKey = "USERID";

        public static final String userNameKey = "USERNAME";

        public static final String md5PwdKey = "MD5PWD";

        public static final String nicknameKey = "NICKNAME";

        public static final String rememberUsernameKey = "remember_username";

        public static final String rememberPasswordKey = "remember_userpassword";

        public static final String rememberPhoneKey = "remember_userphone";

        public static final String getBindKey = "get_bind";

        public static final String bindQqKey = "loginsdk_bind_qq";

        public static final String bindWxKey = "loginsdk_bind_wx";

        public static final String bindTelKey = "loginsdk_bind_tel";

        public static final String bindSinaKey = "bind_sina";

        public static final String bindHeadKey = "bind_head";

        public static final String userSafetyTypeKey = "user_safetype";

        public static final String isVipKey = "is_vip";

        public static final String hasMoneyKey = "has_money";

        public static final String isQiangUiKey = "is_qiangui";

        public static final String loginOnceFlagKey = "login_once_flag";

        public static final String userPhoneKey = "user_phone";

        public static final String financeUserPhoneKey = "finance_user_phone";

        public static final String loginDeviceIdKey = "login_device_id";

        /**
         * The int members here are plain values rather than keys: statusOff 0 and statusOn 1 form
         * an off/on pair, and userTypeTwo is 2.
         */
        public static final int userTypeTwo = 2;

        public static final int statusOff = 0;

        public static final int statusOn = 1;

        public static final String opaqueValueKey = "Mm1oc2ktMXNzM0A9c21AI3NqPTQ4KnNqdzAyamg=";

        public static final String isFirstThirdLoginKey = "is_first_third_login";

    }


    public static final class HybridKeys{
        /**
         * Same value "USERID" as UserPrefKeys.userIdKey, so both constants name one key string.
         */
        public static final String userIdKey = "USERID";

        public static final String cityIdKey = "hybrid_city_id";

        public static final String cityNameKey = "hybrid_city_name";
    }

    /**
     * Fields declared in an interface are implicitly public static final, so the modifiers written
     * here change nothing. The values are the strings "0" to "6", not ints, so compare them with
     * equals().
     */
    public interface StatusCodes{

        public static final String status0 = "0";

        public static final String status1 = "1";

        public static final String status2 = "2";

        public static final String status3 = "3";

        public static final String status4 = "4";

        public static final String status5 = "5";

        public static final String status6 = "6";

    }

    public static class BindConstants{

        public static final String sourceType1 = "1";

        public static final String sourceType2 = "2";

        public static final String tokenKey = "token";

        public static final String bindAction = "bind";

        public static final String unbindAction = "unbind";

        public static final String isBindKey = "isbind";

        public static final String toBindTelKey = "to_bind_tel";

        /**
         * Deprecated, so uses draw a compiler warning; the value is the same "0" as
         * StatusCodes.status0, and deprecatedOne below matches status1.
         */
        @Deprecated
        public static final String deprecatedZero = "0";

        @Deprecated
        public static final String deprecatedOne = "1";

        public static final String telBindTag = "TEL_BIND";

        public static final String financeBeanTag = "FINANCE_BEAN";

        public static final String financeStatusTag = "FINANCE_STATUS";

        public static final String financeBackTag = "FINANCE_BACK";

        public static final String financeLoginTag = "FINANCE_LOGIN";

        public static final String publishActionTag = "PUBLISH_ACTION";

        public static final String financeLoginStatusTag = "FINANCE_LOGIN_STATUS";

        /**
         * Class names in string form are only resolved at run time, so moving or renaming those
         * classes without updating these strings breaks the lookup when it runs, not when it
         * compiles.
         */
        public static final String singleLinkedActivityName = "com.dortefen.activity.webactivity.SingleLinkedActivity";

        public static final String homePublishFragmentName = "HomePublishFragment";

        public static final String bindWxActivityName = "com.dortefen.activity.account.BindWXActivity";

        public static final String phoneBindActivityName = "com.dortefen.activity.account.PhoneBindOrUnbindActivity";

        public static final String pushServiceName = "com.dortefen.push.PushService";

        public static final String thirdWebBindKey = "third_web_bind";

        /**
         * Equal to the initial value of LoginConfig.clientSource, but final; if clientSource is
         * reassigned at run time the two differ.
         */
        public static final String appSourceName = "demoapp-android";

        /**
         * resultCodeZero is 0, the same value as Activity.RESULT_CANCELED.
         */
        public static final int resultCodeZero = 0;

        public static final int requestCode40 = 40;

        public static final int requestCode999 = 999;
    }

    public static final class CookieExpireKeys {
        public static final String cookieExpireAction = "com.dortefen.android.intent.ACTION_COOKIE_EXPIRE";

        public static final int cookieExpireRequestCode = 10;

    }

    public static final class HomeFinanceKeys {
        public static final String actionFinanceLogin = "home_finance_login";

        public static final String actionFinanceRegister = "home_finance_registe";

        public static final String actionFinanceLoginAction = "home_finance_login_action";
    }

    public static class CropIntentKeys {
        public static final String aspectXKey = "aspectX";

        public static final String aspectYKey = "aspectY";

        public static final String outputKey = "output";

        public static final String returnDataKey = "returnData";

        public static final String scaleUpKey = "scaleUpIfNeeded";

        public static final String circleCropKey = "circleCrop";

        public static final String sourceTypeKey = "soucceType";

        public static final String outputFormatKey = "outputFormat";

        public static final String uriKey = "uri";
    }

    public static class ThirdPartyLoginKeys {
        public static final String qqKey = "qq";

        public static final String sinaKey = "sina";

        public static final String weixinKey = "weixin";

        public static final String telKey = "tel";

        public static final String oauthIdKey = "oauthid";

        public static final String wxSuccessKey = "req_weixin_success";

        public static final String wxCodeKey = "req_weixin_code";

        public static final String loginPlatKey = "login_plat";

        public static final String bindPointsKey = "bind_points";

        public static final String bindPlatKey = "bind_plat";

        public static final String flagKey = "flag";

        public static final String bindDataKey = "bind_data_bean";

        public static final String financeLoginBeanKey = "finance_login_bean";

        public static final String fromLoginKey = "from_login";

        /**
         * These booleans are compile-time constants, so a branch that tests one is settled when
         * the caller is compiled; a changed value only takes effect in recompiled callers.
         */
        public static final boolean requireVerify = false;

        public static final boolean showLoginTitle = true;

        public static final boolean hideForgetPwd = false;

        public static final boolean allowSkip = true;

        /**
         * The int codes in this class are not one contiguous range: 18 and 101 sit outside the 50
         * to 63 run, and 54, 57 and 60 are not defined.
         */
        public static final int requestCode50 = 50;

        public static final int requestCode51 = 51;

        public static final int requestCode52 = 52;

        public static final int requestCode53 = 53;

        public static final int requestCode55 = 55;

        public static final int requestCode56 = 56;

        public static final int requestCode58 = 58;

        public static final int requestCode59 = 59;

        public static final int requestCode61 = 61;

        public static final int requestCode62 = 62;

        public static final int requestCode63 = 63;

        public static final int requestCode18 = 18;

        public static final int requestCode101 = 101;

    }

    public static class DatabaseChangeAction {
        /**
         * Not final: a mutable static read at run time, so a reassignment anywhere changes the
         * action for every later reader. It is also not a constant expression, so it cannot be
         * used as a switch case label.
         */
        public static String databaseChangeAction = "com.dortefen.database.change";
    }

    public static final String cacheName = "wbcache";

    public static final String tabIndexKey = "tab_index";

    public static final String sourceJumpKey = "source_jump_to";

    public static final String launchActivityKey = "is_from_launchactivity";

    public static final String sourceActivityKey = "source_activity";

    public static final String rememberPasswordKey = "login_is_remember_password";

    public static final String deviceIdKey = "device_id";

    public static final String imeiKey = "imei";

    public static final String imAnimyUserIdKey = "IM_ANIMY_LOGIN_USERID_KEY";

    public static final String versionTwo = "2";

    /**
     * None of these values appears elsewhere in this class, and WXLoginResolver's private request
     * code 271 is not among them either.
     */
    public static class RequestCodes{

        public static final int requestCode17 = 17;

        public static final int requestCode304 = 304;

        public static final int requestCode305 = 305;

        public static final int requestCode306 = 306;

        public static final int requestCode132 = 132;

        public static final int requestCode259 = 259;

        public static final int requestCode260 = 260;

        public static final int requestCode250 = 250;

        public static final int requestCode251 = 251;

        public static final int requestCode257 = 257;

        public static final int requestCode258 = 258;

        public static final int requestCode270 = 270;

    }

}
