/*
 * Holds the names used by the analytics code: three on-device log files with their gzip upload
 * paths, plus event names for clicks, pages and apps. Click and page names are built by clickEvent
 * and pageEvent from the user's login source while the class is first initialised. Every such
 * constant therefore keeps the prefix of the user who was current at that moment, even if the user
 * changes later. App names get a fixed "app_" prefix instead.
 */
package air.com.wuba.bangbang.frame.analytics;

import air.com.wuba.bangbang.frame.bean.User;

public class TrackingEvents {
	/**
	 * These are bare names, opened through Context.openFileInput and openFileOutput, which accept
	 * no path separators. Callers add "/" themselves when they build full paths.
	 */
	public static final String ANALYSIS_FILE = "bangbang_ubanalysis.dat";
	public static final String SELLER_FILE = "bangbang_seller.dat";
	public static final String ERROR_FILE = "bangbang_error.dat";

	/**
	 * The leading "/" is required because LogFileStore appends these paths straight to the files
	 * directory, both when it writes the gzip copy and when it deletes it.
	 */
	public static final String ANALYSIS_UPLOAD_PATH = "/uploadLog.gz";
	public static final String SELLER_UPLOAD_PATH = "/uploadLog_seller.gz";
	public static final String ERROR_UPLOAD_PATH = "/uploadLog_error.gz";

	/**
	 * Each initialiser calls User.getInstance(), so the user's login source must be set before
	 * this class is first used. For a "user_wuba" user this line yields "bb_weiliao_click".
	 */
	public static final String CLICK_WEILIAO = clickEvent("weiliao");
	public static final String CLICK_MANAGE = clickEvent("manage");
	public static final String CLICK_SERVICE = clickEvent("service");
	public static final String CLICK_MINE = clickEvent("mine");
	public static final String CLICK_WEILIAO_DETAIL = clickEvent("weiliao_detail");
	public static final String CLICK_WEILIAO_VISITOR = clickEvent("weiliao_visitor");
	public static final String CLICK_WEILIAO_CONCERNED_VISITOR = clickEvent("weiliao_concerned_visitor");
	public static final String CLICK_WEILIAO_USERLIKE2 = clickEvent("weiliao_userlike2");
	public static final String CLICK_WEILIAO_USERLIKE = clickEvent("weiliao_userlike");
	public static final String CLICK_WEILIAO_ATTENTION = clickEvent("weiliao_attention");

	public static final String CLICK_MANAGE_CLASS = clickEvent("manage_class");
	public static final String CLICK_MANAGE_STATUS = clickEvent("manage_status");
	public static final String CLICK_MANAGE_REFRESH = clickEvent("manage_refresh");
	public static final String CLICK_MANAGE_PROMOTION = clickEvent("manage_promotion");
	public static final String CLICK_MANAGE_TOP = clickEvent("manage_top");
	public static final String CLICK_MANAGE_PRECISION = clickEvent("manage_precision");
	public static final String CLICK_MANAGE_PRIORITY = clickEvent("manage_priority");
	public static final String CLICK_MANAGE_DELETE = clickEvent("manage_delete");
	public static final String CLICK_MANAGE_TOZPVIP = clickEvent("manage_toZPVip");
	public static final String CLICK_RECRUTING_SHANGJIA = clickEvent("recruting_shangjia");
	public static final String CLICK_RECRUTING_XIAJIA = clickEvent("recruting_xiajia");
	public static final String CLICK_MANAGE_UNPRECISION = clickEvent("manage_unprecision");
	public static final String CLICK_MANAGE_SHARE = clickEvent("manage_share");

	public static final String CLICK_SERVICE_COSTOMERMANAGE = clickEvent("service_costomermanage");
	public static final String CLICK_SERVICE_MESSAGE = clickEvent("service_message");
	public static final String CLICK_SERVICE_CONTACTS = clickEvent("service_contacts");
	public static final String CLICK_SERVICE_POST = clickEvent("service_post");
	public static final String CLICK_SERVICE_CUSTOMER_ADD = clickEvent("service_customer_add");
	public static final String CLICK_SERVICE_MAILLIST_SAVE = clickEvent("service_maillist_save");
	public static final String CLICK_SERVICE_MAILLIST_SEARCH = clickEvent("service_maillist_search");
	public static final String CLICK_SERVICE_CARD = clickEvent("service_card");
	public static final String CLICK_SERVICE_CARD_IMPORT = clickEvent("service_card_import");
	public static final String CLICK_SERVICE_CARD_MESSAGE = clickEvent("service_card_message");
	public static final String CLICK_SERVICE_CARD_TELEPHONE = clickEvent("service_card_telephone");
	public static final String CLICK_SERVICE_CARD_SEARCH = clickEvent("service_card_search");
	public static final String CLICK_SERVICE_MAILLIST = clickEvent("service_maillist");

	public static final String CLICK_MINE_MYMONEY = clickEvent("mine_mymoney");
	public static final String CLICK_MINE_SETTING = clickEvent("mine_setting");

	public static final String CLICK_BB_DATA = clickEvent("bb_data");
	public static final String CLICK_DATA_ADD = clickEvent("data_add");

	public static final String CLICK_CUSTOMSERVICE = clickEvent("customservice");
	public static final String CLICK_TUIGUANG = clickEvent("tuiguang");
	public static final String CLICK_E58 = clickEvent("e58");


	public static final String CLICK_MINE_VIPPRIVILEGE = clickEvent("mine_vipprivilege");
	public static final String CLICK_MINE_STUDY = clickEvent("mine_study");
	public static final String CLICK_MINE_RENZHENG = clickEvent("mine_renzheng");
	public static final String CLICK_MINE_TUIGUANG = clickEvent("mine_tuiguang");

	public static final String CLICK_AD = clickEvent("ad");
	//页面事件
	public static final String PAGE_WEILIAO_CHAT = pageEvent("weiliao_chat");

	public static final String PAGE_MANAGE = pageEvent("manage");
	public static final String PAGE_SERVICE = pageEvent("service");
	public static final String PAGE_SERVICE_CUSTOMER_MANAGE = pageEvent("service_customer_manage");
	public static final String PAGE_MINE = pageEvent("mine");
	public static final String FAST_MSG_PAGE = pageEvent("fast_msg");
	public static final String PAGE_MINE_MYMONEY = pageEvent("mine_mymoney");
	public static final String PAGE_MINE_SETTING = pageEvent("mine_setting");
	public static final String PAGE_MINE_SETTING_FEEDBACK = pageEvent("mine_setting_feedback");
	public static final String PAGE_MINE_SETTING_FASTMESSAGE = pageEvent("mine_setting_fastmessage");
	public static final String PAGE_MINE_SETTING_ABOUTUS = pageEvent("mine_setting_aboutus");

	public static final String PAGE_MINE_SETTING_USER_AGREEMENT = pageEvent("mine_setting_user_agreement");

	public static final String PAGE_SERVICE_MAILLIST_ADD = pageEvent("service_maillist_add");
	public static final String PAGE_SERVICE_CUSTOMER_ADD = pageEvent("service_customer_add");
	public static final String PAGE_SERVICE_MAILLIST_MESSAGE = pageEvent("service_maillist_message");
	public static final String PAGE_SERVICE_CARD_MESSAGE = pageEvent("service_card_message");

	public static final String PAGE_WEILIAO_CONCERNED_VISITOR = pageEvent("weiliao_concerned_visitor");
	public static final String PAGE_WEILIAO_USERLIKE = pageEvent("weiliao_userlike");
	public static final String PAGE_MINE_STUDY = pageEvent("mine_study");
	public static final String PAGE_MINE_TUIGUANG = pageEvent("mine_tuiguang");

	public static final String PAGE_BB_DATA = pageEvent("bb_data");
	public static final String PAGE_DATA_ADD = pageEvent("data_add");


	public static final String PAGE_CUSTOMSERVICE = pageEvent("customservice");
	public static final String PAGE_TUIGUANG = pageEvent("tuiguang");
	public static final String PAGE_E58 = pageEvent("e58");

	/**
	 * These plain fragments never pass through clickEvent or pageEvent, so they carry no user-type
	 * prefix or event suffix.
	 */
	public static final String[] DATA_TYPES = {"data_effect", "data_bill", "data_visitor"};
	public static final String[] PERIOD_SUFFIXES = {"_seven", "_thirty"};

	/**
	 * These fragments also carry no prefix or suffix added here.
	 */
	public static final String DATA_CENTER = "data_center";
	public static final String ADD_SUFFIX = "_add";
	public static final String DELETE_SUFFIX = "_delete";
	/**
	 * 各种点击事件用
	 */
	public static String clickEvent(String event) {
		// The source must not be null, since equals is called on it. Every value other than
		// "user_wuba", including "user_ganji", gets the "bbgj_" prefix.
		String userType = User.getInstance().getmUserFrom();
		if (userType.equals("user_wuba"))
			return new StringBuffer("bb_").append(event).append("_click").toString();
		else
			return new StringBuffer("bbgj_").append(event).append("_click").toString();
	}

	/**
	 * 各种详情页面用
	 */
	private static String pageEvent(String event) {
		// Mirrors clickEvent with "_page". For example, "mine" becomes "bb_mine_page" for a
		// "user_wuba" user.
		String userType = User.getInstance().getmUserFrom();
		if (userType.equals("user_wuba"))
			return new StringBuffer("bb_").append(event).append("_page").toString();
		else
			return new StringBuffer("bbgj_").append(event).append("_page").toString();
	}

	private static String appEvent(String event) {
		// Adds no user prefix: "wechat" becomes "app_wechat".
		return "app_" + event;
	}

	/**
	 * These are declared after the methods but are still initialised in textual order with the
	 * other static fields. That works because appEvent reads no static field.
	 */
	public static final String APP_WECHAT = appEvent("wechat");
	public static final String APP_INFO = appEvent("info");
	public static final String APP_TUIGUANG = appEvent("tuiguang");
	public static final String APP_MY58 = appEvent("my58");
}
