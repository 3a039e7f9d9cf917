/*
 * Shared int and String constants with no behavior: network types, connection states, message
 * send, read and voice-played states, Intent extra keys for the chat screen, configuration keys,
 * permission request codes, and WMDA_ keys. The int groups reuse the same small numbers.
 * MSG_UNSENT, MSG_UNREAD and MSG_NOT_PLAYED are all 0, and STATUS_CONNECTED equals
 * NETWORK_STATUS_3G at 3, so a value is meaningful only next to the field it was stored in.
 */
package com.common.gmacs.core;

/**
 * 关于Gmacs的一些配置信息<br/>
 */
public final class GmacsConstant {

    /** 网络状态：没联网 **/
    public static final int NETWORK_STATUS_NONE = 0;
    /** 网络状态：WAP网络 **/
    public static final int NETWORK_STATUS_WAP = 1;
    /** 网络状态：2G网络 **/
    public static final int NETWORK_STATUS_2G = 2;
    /** 网络状态：3G网络 **/
    public static final int NETWORK_STATUS_3G = 3;
    /** 网络状态：4G LTE网络 **/
    public static final int NETWORK_STATUS_4GLTE = 4;
    /** 网络状态：WIFI网络 **/
    public static final int NETWORK_STATUS_WIFI = 5;

    // CONNECT_STATUS

    /** 连接状态：没连接 **/
    public static final int STATUS_DISCONNECTED = 0;

    /** 连接状态：等待连接 **/
    public static final int STATUS_WAITING = 1;

    /** 连接状态：正在连接 **/
    public static final int STATUS_CONNECTING = 2;

    /** 连接状态：已连接 **/
    public static final int STATUS_CONNECTED = 3;

    /** 连接状态：被踢下线 **/
    public static final int STATUS_KICK_OFF = 4;

    /** 消息未发送 **/
    public static final int MSG_UNSENT = 0;

    /** 消息发送中 **/
    public static final int MSG_SENDING = 1;

    /** 消息发送失败 **/
    public static final int MSG_SEND_FAILED = 2;

    /** 消息成功发送 **/
    public static final int MSG_SENT = 3;

    /** 当前消息为假消息 **/
    public static final int MSG_FAKE_MSG = 4;

    /** 消息未读 **/
    public static final int MSG_UNREAD = 0;

    /** 消息已读 **/
    public static final int MSG_READ = 1;

    /** 消息语音未播放 **/
    public static final int MSG_NOT_PLAYED = 0;

    /** 消息语音已播放 **/
    public static final int MSG_PLAYED = 1;

    /** 聊天intent中传递UserId的键值 **/
    public static final String EXTRA_USER_ID = "userId";

    /** 聊天intent中传递是否好友的键值 **/
    public static final String EXTRA_IS_FRIEND = "isFriend";

    /** 聊天intent中传递UserName的键值 **/
    public static final String EXTRA_NAME = "name";

    /** 聊天intent中传递UserSource的键值 **/
    public static final String EXTRA_USER_SOURCE = "userSource";

    /** 聊天intent中传递User头像的键值 **/
    public static final String EXTRA_AVATAR = "avatar";

    /** 聊天intent中传递User备注的键值 **/
    public static final String EXTRA_REMARK = "remark";

    /** 聊天intent中传递Device id的键值 **/
    public static final String EXTRA_DEVICE_ID = "deviceId";

    /** 聊天intent中传递Group id的键值 **/
    public static final String EXTRA_GROUP_ID = "groupId";

    /** 聊天intent中传递私聊类型的键值 **/
    public static final String EXTRA_TALK_TYPE = "talkType";

    /** 聊天intent中传递refer的键值 **/
    public static final String EXTRA_REFER = "refer";

    /** 聊天intent中传递定位消息id的键值 **/
    public static final String EXTRA_FOCUS_MESSAGE_LOCAL_ID = "focusId";

    /** 聊天intent中传递是否来自通知的键值 **/
    public static final String EXTRA_FROM_NOTIFY = "fromNotify";

    /** 配置文件过期时间 **/
    public static final String CONFIG_EXPIRE_TIME = "configExpireTime";

    /**
     * Key string placed next to CONFIG_EXPIRE_TIME. A lookup matches only when the writer and the
     * reader both use this same literal.
     */
    public static final String CLIENT_CONFIG = "clientConfig";

    /** 请求读SDCard权限的requestCode **/
    public static final int REQUEST_CODE_READ_EXTERNAL_STORAGE = 1;

    /** 请求写SDCard权限的requestCode **/
    public static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 2;

    /** 请求使用相机权限的requestCode **/
    public static final int REQUEST_CODE_CAMERA = 3;

    /** 请求使用麦克风权限的requestCode **/
    public static final int REQUEST_CODE_RECORD_AUDIO = 4;

    /** 请求使用地理位置权限的requestCode **/
    public static final int REQUEST_CODE_ACCESS_LOCATION = 5;

    /** 请求使用拨打电话权限的requestCode **/
    public static final int REQUEST_CODE_CALL_PHONE = 6;

    /** 请求从相册选择图片权限的requestCode **/
    public static final int REQUEST_CODE_ALBUM = 7;

    /** 请求录制的requestCode **/
    public static final int REQUEST_CODE_RECORD = 8;

    /**
     * WMDA_ values differ from their constant names; WMDA_SENDMSG_TYPE, for example, is "msgtag".
     * Refer to the constant rather than to a literal guessed from the name.
     */
    public static final String WMDA_SENDMSG_ERROR_CODE = "sendmsg";
    public static final String WMDA_SENDMSG_TYPE = "msgtag";

    public static final String WMDA_RESEND_ERROR_CODE = "resend";

    public static final String WMDA_UPLOAD_IMAGE_ERROR_CODE = "upimg";
    public static final String WMDA_UPLOAD_AUDIO_ERROR_CODE = "upaudio";

    public static final String WMDA_CONNECT_ERROR_CODE = "connect";
    public static final String WMDA_KICKOFF_ERROR_CODE = "kickoff";
    public static final String WMDA_MERGED_ID_ERROR_CODE = "mergedid";
    public static final String WMDA_SSL_ERROR = "sslerror";

    /**
     * Same text as EXTRA_USER_ID, "userId". A map that holds both an Intent extra and a WMDA_
     * value under these keys would have one overwrite the other.
     */
    public static final String WMDA_USER_ID = "userId";

    /**
     * "usersource" is all lowercase, while EXTRA_USER_SOURCE is "userSource". String keys are
     * case-sensitive, so the two never match.
     */
    public static final String WMDA_USER_SOURCE = "usersource";

    /**
     * The call-result keys are "errorCode" and "errorMsg". WMDA_ERROR_MSG below is the shorter
     * "msg", which is a separate key.
     */
    public static final String WMDA_CALL_ERROR_CODE = "errorCode";

    public static final String WMDA_CALL_ERROR_MSG = "errorMsg";

    public static final String WMDA_ERROR_MSG = "msg";

    public static final String WMDA_CALL_ROOM_ID = "roomId";

    public static final String WMDA_CALL_TYPE = "callType";

    /**
     * Each side of a call is named by an id together with a source, in the same way
     * ContactsManager identifies users by userId plus userSource.
     */
    public static final String WMDA_CALL_FROM_ID = "fromId";
    public static final String WMDA_CALL_FROM_SOURCE = "fromSource";
    public static final String WMDA_CALL_TO_ID = "toId";
    public static final String WMDA_CALL_TO_SOURCE = "toSource";

    public static final String WMDA_IS_RETRY = "isRetry";

    /**
     * Uses an underscore, unlike the camel-case keys around it, so the literal must be copied
     * exactly.
     */
    public static final String WMDA_ESCAPE_TIME = "escape_time";

    public static final String WMDA_MSG_UUID = "uuid";

    public static final String WMDA_MSG_ID = "msgId";

    public static final String WMDA_STACK_TRACE = "stackTrace";

    /**
     * A pair of keys, one for a failure count and one for a failure message, meant to be recorded
     * together.
     */
    public static final String WMDA_LOAD_FAILED_COUNT = "loadFailedCount";
    public static final String WMDA_LOAD_FAILED_MSG = "loadFailedMsg";

}
