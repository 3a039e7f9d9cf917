/*
 * Flat catalogue of string constants that name report log events and keys, grouped by feature. The
 * groups cover sharing, local push, registration, customer cards, notification push, cloud
 * messaging, password recovery, operations banners, visitor reminders, posts and publishing, chat,
 * footprints and third-party login. The class has no methods; callers read the fields directly.
 * Several groups are declared public static without final, so their values can be reassigned at
 * run time, while the groups marked final cannot.
 */
package air.com.wuba.bangbang.common.model.config;

/**上报日志数据结构键值对定义
 *
 */
public class CommonReportLogData {
	
	/**
	 * 更多界面改版相关上报信息
	 */
	
	public static final String COMMON_SHARE_CLICK = "common_share_click",

	COMMON_SUBMIT_FEEDBACK = "common_submit_feedback",

	COMMON_MY_CAPICAL_CLICK = "common_my_capical_click",

	COMMON_USER_FREE_REFRESH = "common_user_free_refresh",

	COMMON_USER_NOW_REFRESH = "common_user_now_refresh",

	COMMON_SHARE_ITEM_CLICK = "common_share_item_click",

	COMMON_SHARE_CANCEL = "common_share_cancel",

	COMMON_SHARE_TYPE = "type",

	COMMON_USER_SMART_REFRESH = "common_user_smart_refresh";
	
	/**
	 * Final group covering local push, visitor reminder, install channel, and job guide and
	 * advertisement events. INSTALLED_CHANNEL_ID and INSTALLED hold short keys, fromid and
	 * installed, rather than long event names.
	 */
	public static final String LOCAL_PUSH_SWITCH_CLICK = "local_push_switch_click",
			
			LOCAL_PUSH_NOTIFICATION_CLICK = "local_push_notification_click",
			
			LOCAL_PUSH_NOTIFICATION_SEND = "local_push_notification_send",
			//访客提醒
			COMMON_VISITOR_REMIND_STATE = "common_visitor_remind_state",
			//访客提醒设置被修改
			COMMON_VISITOR_REMIND_SETTINGCHANGED = "common_visitor_remind_settingchanged",
			
			// 本应用安装的渠道
			INSTALLED_CHANNEL_ID = "fromid",
			INSTALLED = "installed",
			
			JOB_GUID_CLICK_CLOSE = "job_guid_click_close",
			
			NEW_JOB_GUID_CLICK = "new_job_guid_click",
			
			NEW_JOB_GUID_CLICK_CLOSE = "new_job_guid_click_close",

			JOB_ADVERTISEMENT_BANNER_CLICK = "job_advertisement_banner_click",
			JOB_ADVERTISEMENT_FRONT_CLICK = "job_advertisement_front_click",
			JOB_ADVERTISEMENT_FRONT_CLICK_CLOSE = "job_advertisement_front_click_close",
			JOB_ADVERTISEMENT_UPDATE_CLICK = "job_advertisement_update_click";

	//主要界面和次要界面切换
	public static String MAINVERTICALTAB_MESSAGE_CLICK = "mainverticaltab_message_click",
			MAINVERTICALTAB_CLIENT_CLICK = "mainverticaltab_client_click",
			MAINVERTICALTAB_SYSTEMSETTING_CLICK = "mainverticaltab_systemsetting_click",
			MAINVERTICALTAB_WORKBENCH_CLICK = "mainverticaltab_workbench_click",
	
			MAINVERTICALTAB_BTN_CLICK = "mainverticaltab_button_click";
			
	//sim卡自动登录
	public static final String LOGIN3RD_AUTOLOGIN_UNBINDED="login3rd_autologin_unbinded";

	/**
	 * Registration screen events: requesting a verification code, the register button, success,
	 * and the image code dialog being shown, closed, refreshed or confirmed. None of these fields
	 * are final.
	 */
	public static String REGISTER_GETCODE_CLICK = "register_getcode_click",
			REGISTER_REGBTN_CLICK = "register_regbtn_click",
			REGISTER_REG_SUCCESS = "register_reg_success",
			REGISTER_IMGCODE_SHOW = "register_imgcode_show",
			REGISTER_IMGCODE_CLOSE = "register_imgcode_close",
			REGISTER_IMGCODE_REFRESH = "register_imgcode_refresh",
			REGISTER_IMGCODE_OK = "register_imgcode_ok";

	// sim卡自动登录认证过期
	public static final String LOGIN3RD_AUTOLOGIN_AUTH_EXPIRE = "login3rd_autologin_auth_expire";

	/**
	 * Customer card events: import count, add, edit, finish edit, delete, cancel, search, diary
	 * entries, and calling or texting a saved number. ADD_CUSTOMERCARD_DIARY and
	 * DEL_CUSTOMERCARD_DIARY hold values with a crm_ infix that their field names lack, so search
	 * by value as well as by name.
	 */
	public static String
			IMPORT_CRM_CUSTOMERCARD_COUNT = "import_crm_customercard_count",
			ADD_CRM_CUSTOMERCARD = "add_crm_customercard",
			CRM_CUSTOMERCARD_EDIT_OVER_BTN_CLICK = "crm_customercard_edit_over_btn_click",
			ADD_CUSTOMERCARD_DIARY = "add_crm_customercard_diary",
			DEL_CUSTOMERCARD_DIARY = "del_crm_customercard_diary",
			SEARCH_CRM_BTN_CLICK = "search_crm_btn_click",
			USE_CRM_CUSTOMERCARDINFO_VIEW = "use_crm_customercardinfo_view",
			CRM_CUSTOMERCARD_EDIT_BTN_CLICK = "crm_customercard_edit_btn_click",
			CRM_CUSTOMERCARD_DEL_BTN_CLICK = "crm_customercard_del_btn_click",
			CRM_CUSTOMERCARD_CANCEL_BTN_CLICK = "crm_customercard_cancel_btn_click",
			CALL_CRM_TELPHONE = "call_crm_telphone",
			SMS_CRM_TELPHONE = "sms_crm_telphone";

	// 通知栏推送上报
	public static String NOTIFICATION_BAR_MIPUSH_CLICK = "notification_bar_mipush_click",
			NOTIFICATION_BAR_XGPUSH_CLICK = "notification_bar_xgpush_click",
			NOTIFICATION_BAR_XGPUSH_DELETE = "notification_bar_xgpush_delete",
			NOTIFICATION_BAR_XGPUSH_RECEIVER = "notification_bar_xgpush_receiver",
			NOTIFICATION_BAR_XGPUSH_REGISTER = "notification_bar_xgpush_register";

	//云消息新上报点
	public static String CLOUDMSG_ENTER_CHAT = "cloudmsg_enter_chat",
			CLOUDMSG_CHAT_QUERY_HISTORY_MSG = "cloudmsg_chat_query_history_msg",
			CLOUDMSG_CHAT_RESP_HISTORY_MSG_COUNT = "cloudmsg_chat_resp_history_msg_count",
			CLOUDMSG_CHAT_SEND_PIC = "cloudmsg_chat_send_pic",
			CLOUDMSG_CHAT_SEND_AUDIO = "cloudmsg_chat_send_audio",
			CLOUDMSG_CHAT_SEND_BELL = "cloudmsg_chat_send_bell",
			CLOUDMSG_SHOW_MSG_LIST = "cloudmsg_show_msg_list",
			CLOUDMSG_MSGLIST_QUERY_CONTACT_FAILED = "cloudmsg_msglist_query_contact_failed",
			CLOUDMSG_MSGLIST_RESP_CONTACTS_COUNT = "cloudmsg_msglist_resp_contacts_count";

	//注册上报新点位
	public static String COMMON_FORGET_BTNCLICK = "common_forget_btnclick",
			COMMON_REG_BTNCLICK = "common_reg_btnclick",
			COMMON_FORGET_PHONE_BTNCLICK = "common_forget_phone_btnclick",
			COMMON_FORGET_EMAIL_BTNCLICK = "common_forget_email_btnclick",
			COMMON_FORGET_VERIFY_BTNCLICK = "common_forget_verify_btnclick",
			COMMON_FORGET_GETVERIFYCODE_SUCCEED = "common_forget_getverifycode_succeed",
			COMMON_FORGET_ENTER_RESETPWD = "common_forget_enter_resetpwd",
			COMMON_FORGET_EMAILRESET_SUCCEED = "common_forget_emailreset_succeed";


	/**
	 * The four adver values end in an underscore and are prefixes, as their trailing comments
	 * show. A caller appends an id, so OPERATION_LEFT_ADVER plus 12 gives left_adver_12.
	 * OPERATION_HOME_CLOSE_ADVER begins with home_open_close_.
	 */
	public static String OPERATION_VIEW_CLICK = "operation_view_click",
			OPERATION_HOME_OPEN_ADVER = "home_open_adver_",// +id
			OPERATION_HOME_CLOSE_ADVER = "home_open_close_adver_",// +id
			OPERATION_LEFT_ADVER = "left_adver_",// +id
			OPERATION_MESSAGE_ADVER = "message_adver_";// +id
	
	/**
	 * 访客提醒
	 */
	public static String VISITOR_CALL_REMIND_DIALOG_SHOW = "visitor_call_remind_dailog_show",

			VISITOR_CALL_REMIND_ONCLICK_DETAIL = "visitor_call_remind_onclick_detail",

			VISITOR_CALL_REMIND_ONCLICK_CLOSE = "visitor_call_remind_onclick_close",

			VISITOR_CALL_REMIND_ONCLIC_OFF = "visitor_call_remind_onclick_off";
	
	   /**
	    * Single event for the recommend view, kept apart from the desk view group below, which has
	    * its own recommend click.
	    */
	   public static String CLICK_RECOMMEND_VIEW = "click_recommend_view";

		/**
		 * Desk view shortcut clicks. BASEDESKVIEW_VISITOR_CLICK is the only one whose value drops
		 * the base prefix: deskview_visitor_click.
		 */
		public static String BASEDESKVIEW_PUBLISH_CLICK = "basedeskview_publish_click",

		BASEDESKVIEW_CALCULATOR_CLICK = "basedeskview_calculator_click",

		BASEDESKVIEW_TAX_CALCULATOR_CLICK = "basedeskview_tax_calculator_click",

		BASEDESKVIEW_VISITOR_CLICK = "deskview_visitor_click",

		BASEDESKVIEW_RECOMMEND_CLICK = "basedeskview_recommend_click",

		BASEDESKVIEW_MYPOSTS_CLICK = "basedeskview_myposts_click";

	/**
	 * Event for using the recent friend view.
	 */
	public static String USE_RECENT_FRIEND_VIEW = "use_recent_friend_view";

	/**
	 * Event for using VIP post management, next to the general post management group below.
	 */
	public static String USE_VIPPOST_MANAGE = "use_vippost_manage";

	/**
	 * 帖子管理上报点
	 */
	public static String USE_POST_MANAGE = "use_post_manage",

	VIEW_VIPPOST_OVER = "view_vippost_over",

	VIEW_POST_OVER = "view_post_over",

	CAR_USER_UPDATE_POST_CLICK = "carUserUpdatePostClick",

	DELETE_POST_OVER = "delete_post_over",

	REFRESH_POST_OVER = "refresh_post_over",

	CHOOSEVIEW_SHENGFEN_CONFIRM_CLICK = "chooseview_shengfen_confirm_click";

	/**
	 * Image assistant events: opening it, and choosing the camera or the album as the picture
	 * source.
	 */
	public static String USE_IMG_ASSISTANT = "use_img_assistant",

	IMG_ASSISTANT_CAMERA = "img_assistant_camera",

	IMG_ASSISTANT_ALBUM = "img_assistant_album";
	
	/**
	 * Message reminder setting toggles for sound, vibration and do-not-disturb.
	 */
	public static String MESSAGEREMINDER_SOUND_CLICK = "messagereminder_sound_click"
					,MESSAGEREMINDER_VIBRATION_CLICK ="messagereminder_vibration_click"
							,MESSAGEREMINDER_DISTURB_CLICK = "messagereminder_disturb_click";//免打扰

	/**
	 * Event for using the CRM contact view.
	 */
	public static String USE_CRM_CONTACT_VIEW = "use_crm_contact_view";

	/**
	 * Event for using the client view.
	 */
	public static String USE_CLIENTVIEW = "use_clientview";

	/**
	 * Post result screen events, including confirming or cancelling the VIP push offer, sharing,
	 * and uploading an image while publishing.
	 */
	public static String POST_RESULT_VIEW = "post_result_view",

	POST_PUSH_VIPPOST_OVER = "post_push_vippost_over",

	POST_PUSH_VIPPOST_CANCEL = "post_push_vippost_cancel",

	POST_PUSH_SHARE_OVER = "post_push_share_over",

	PUB_UPLOAD_IMG = "pub_upload_img";

	/**
	 * Post type list and drafts events. CAO_GAO_CLICK holds the camelCase value caoGaoClick, as
	 * CAR_USER_UPDATE_POST_CLICK does above, unlike the snake_case values around them.
	 */
	public static String USE_POSTTYPELIST_VIEW = "use_posttypelist_view",
			
	    CAO_GAO_CLICK = "caoGaoClick",

		USE_DRAFTS_VIEW = "use_drafts_view";

	/**
	 * Publish form events: opening it, leaving through back, saving a draft, and submitting.
	 */
	public static String USE_INFOPUBLISH_VIEW = "use_infopublish_view",

	USE_INFOPUBLISH_VIEW_BACK = "use_infopublish_view_back",

	INFOPUBLISH_SAVEDRAFT_CLICK_VIEW = "infopublish_savedraft_click_view",

	INFOPUBLISH_GOPUBLISH_CLICK_VIEW = "infopublish_gopublish_click_view";

	/**
	 * Event for using the recent view.
	 */
	public static String USE_RECENTVIEW = "use_recentview";

	/**
	 * The value show_system_message_by_item lacks the click wording of the field name.
	 */
	public static String SHOW_SYSTEM_MESSAGE_BY_CLICK_ITEM = "show_system_message_by_item";

	/**
	 * Event for using the system message view.
	 */
	public static String USE_SYSTEMMSGVIEW = "use_systemmsgview";

	/**
	 * Event for using the settings view.
	 */
	public static String USE_SETTING_VIEW = "use_setting_view";

	/**
	 * Key named login_industry_id; it is not final, unlike the chat events that follow.
	 */
	public static String LOGIN_INDUSTRY_ID = "login_industry_id";

	/**
	 * Final event for the send button in the chat view.
	 */
	public static final String CHAT_VIEW_CLICK_SEND = "chat_view_click_send";

	/**
	 * Final event for leaving the chat view.
	 */
	public static final String CHAT_VIEW_BACK = "chat_view_back";

	/**
	 * Login timing event; its value, coasttimelogin, does not follow the wording of the field
	 * name.
	 */
	public static String COAST_TIME_LOGIN_SECUSS = "coasttimelogin";

	// 不同位置的足迹点击上报
	public static String RECV_FOOTPRINT = "recv_footprint",

			BASE_DESKVIEW_XINXI_CLICK = "base_deskview_xinxi_click",

			GEO_LOCATION_INFO = "geo_location_info",

			RECV_SYSTEMMSG = "recv_systemmsg",

			CLICK_BANGBANGTEAM_YJFK = "click_bangbangteam_yjfk",

			QUICK_ANSWER_BUTTON = "quick_answer_button";
	
	/**
	 * One send event per post category plus a general SEND_POSTS, followed by recommendation
	 * reply, recommend and edit click events.
	 */
	public static String  SEND_FANGCHAN_POSTS = "send_fangchan_posts",
			                    SEND_ZHAOPIN_POSTS = "send_zhaopin_posts",
			                    SEND_ERSHOUCHE_POSTS = "send_ershouche_posts",
			                    SEND_POSTS = "send_posts",
			                    REPLY_YONGHUTUIJIAN = "reply_yonghutuijian",
			                    REPLY_BYPOSTS_YONGHUTUIJIAN = "reply_byposts_yonghutuijian",

	CLICK_FANGKEZUJI_EDIT = "click_fangkezuji_edit",

	CLICK_YONGHUTUIJIAN_EDIT = "click_yonghutuijian_edit",

	ZHINENGTUIJIAN_TUIJIAN = "zhinengtuijian_tuijian",

	CLICK_ZHINENGTUIJIAN_EDIT = "click_zhinengtuijian_edit";

	/******************************************************
	 *******************收新消息上报的数据*****************
	 ******************************************************/

	// 收新消息
	public static String RECV_RECOMMEND = "recommend",
			                    RECEIVE_YONGHUTUIJIAN = "receive_yonghutuijian",
								RECV_VOICE_MSG = "recv_voice_msg", //收到语音消息
								PLAY_VOICE_MSG = "play_voice_msg"; //播放语音消息

	/******************************************************
	 ****************消息栏点击事件上报*********************
	 ******************************************************/
	// 帮帮团队更多事件上报
	public static String USE_BANGBANG_TEAM = "use_bangbang_team";

	// 用户推荐界面
	public static String USE_CLIENT_RECOMMEND = "use_client_recommend";

	/**
	 * Event for using the CRM customer view.
	 */
	public static String USE_CRM_CUSTOMER_VIEW = "use_crm_customer_view";

	/**
	 * Event for using the CRM call history view.
	 */
	public static String USE_CRM_CALLHISTORY_VIEW = "use_crm_callhistory_view";


	/******************************************************
	 ***************用户推荐相关数据收集********************
	 ******************************************************/
	// 客户足迹界面打开
	public static String USE_CLIENT_FOOTPRINT = "use_client_footprint";

	// 用户推荐界面打开
	public static String USE_USER_RECOMMEND = "use_user_recommend";


	/******************************************************
	 ****************第三方登陆相关数据收集*****************
	 ******************************************************/
	public static String LOGIN3RD_LOGIN_SUCCEED_QQ = "login3rd_login_succeed_qq",

	LOGIN3RD_LOGIN_SUCCEED_WEIXIN = "login3rd_login_succeed_weixin",

	LOGIN3RD_LOGIN_SUCCEED_WEIBO = "login3rd_login_succeed_weibo",

	LOGIN3RD_ADDINFO_BIND58ACCOUNT = "login3rd_addinfo_bind58account ",

	LOGIN3RD_ADDINFO_BINDED = "login3rd_addinfo_binded",

	LOGIN3RD_ADDINFO_INTO_BINDPAGE = "login3rd_addinfo_into_bindpage",

	LOGIN3RD_ADDINFO_SELECT_INDUSTRY = "login3rd_addinfo_select_industry",

	LOGIN3RD_ADDINFO_FINISH_BTN = "login3rd_addinfo_finish_btn",

	LOGIN3RD_BIND_SELECT_INDUSTRY = "login3rd_bind_select_industry",

	LOGIN3RD_BIND_FINISH_BTN = "login3rd_bind_finish_btn",

	LOGIN3RD_BIND_SUCCEED = "login3rd_bind_succeed";
		
	/******************************************************
	 ***********************业务线相关收集******************
	 ******************************************************/
	public static String  SHOW_FOOTPRINT = "show_footprint",
			CLICK_FOOTPRINT = "click_footprint";
	

}
