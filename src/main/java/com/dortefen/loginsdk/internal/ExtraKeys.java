/*
 * String constants that name the Bundle entries in a Request's params. Each constant is built from
 * KEY_PREFIX, so all of them share that namespace. Fields in an interface are implicitly public
 * static final, so any class can read these keys by name. Among the code here, LoginDispatcher
 * reads FLAGS as an int when building intents. It reads IS_WAIT_SECONDS_BEFORE_FINISH_UI as a
 * boolean when finishing a screen.
 */
package com.dortefen.loginsdk.internal;

/**
 * Bundle keys read from Request params. Each is KEY_PREFIX plus ":" plus a name, so it cannot
 * clash with host app keys, e.g. "com.dortefen:loginsdk:flags".
 */
public interface ExtraKeys {
    /**
     * Every key below is derived from this prefix, so changing it renames all of them at once.
     */
    String KEY_PREFIX = "com.dortefen:loginsdk";

    String LOGO_RES = KEY_PREFIX + ":" + "logo_res";

    String BUSINESS_SHIELD_PARAMS = KEY_PREFIX + ":" + "business_shield_params";

    String IS_CLOSE_ENABLE = KEY_PREFIX + ":" + "is_close_enable";

    String IS_LOGIN_REGISTER_ENABLE = KEY_PREFIX + ":" + "is_login_register_enable";

    String IS_REGISTER_LOGIN_ENABLE = KEY_PREFIX + ":" + "is_register_login_enable";
    /**
     * 登录使用登录页功能
     */
    String IS_LOGIN_LOGIN_ENABLE = KEY_PREFIX + ":" + "is_login_login_enable";

    String IS_ACCOUNT_LOGIN_SWITCH_ENABLE = KEY_PREFIX + ":" + "is_account_login_switch_enable";
    /**
     * 登录使用登录页功能 忘记密码
     */
    String IS_LOGIN_FORGET_PWD_ENABLE = KEY_PREFIX + ":" + "is_login_forget_pwd_enable";

    /**
     * 是否显示社会化登录入口
     */
    String IS_SOCIAL_ENTRANCE_ENABLE = KEY_PREFIX + ":" + "is_social_entrance_enable";
    /**
     * 跳转到登录页时，用于显示的信任协议
     */
    String LOGIN_PROTOCOL = KEY_PREFIX + ":" + "login_protocol";

    /**
     * 跳转到登录页时，用于显示的信任协议
     */
    String LOGIN_PROTOCOL_TEXT = KEY_PREFIX + ":" + "login_protocol_text";
    /**
     * 登录完成之后跳转的链接
     */
    String LOGIN_FINISH_JUMP = KEY_PREFIX + ":" + "login_finish_jump";
    /**
     * dismiss ui with delay seconds
     */
    String IS_WAIT_SECONDS_BEFORE_FINISH_UI = KEY_PREFIX + ":" + "is_is_wait_seconds_before_finish_ui";

    String FINANCE_LOGIN_ADURL = KEY_PREFIX + ":" + "finance_login_adurl";
    String FINANCE_REGIST_ADURL = KEY_PREFIX + ":" + "finance_reigst_adurl";
    /**
     * 跳转链接
     */
    String WEB_JUMP_URL = KEY_PREFIX + ":" + "web_jump_url";
    /**
     * 跳转链接的标题
     */
    String WEB_JUMP_TITLE = KEY_PREFIX + ":" + "web_jump_title";
    /**
     * 是否页面打开要把记忆的账号清除
     */
    String IS_NEED_CLEAR_REMEMBER = KEY_PREFIX + ":" + "is_need_clear_remember";
    /**
     * 代替记忆账号的自定义账号
     */
    String LOGIN_REMEMBER_NAME = KEY_PREFIX + ":" + "login_remember_name";

    String EXTRA = KEY_PREFIX + ":" + "extra";

    /**
     * buildIntent reads this with getInt, defaulting to 0, and ORs any nonzero value into the
     * intent with addFlags. The host can therefore add intent flags but cannot remove the ones the
     * dispatcher sets.
     */
    String FLAGS = KEY_PREFIX + ":" + "flags";
}
