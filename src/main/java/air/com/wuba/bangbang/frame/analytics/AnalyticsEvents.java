/*
 * Holds the analytics file names and the event-name strings used to tag user actions, most of them
 * built once at class load by the private and public builder methods at the end. Click and page
 * names get a prefix chosen by the current user source from User.getInstance(), while app names
 * get a fixed prefix. Because the names are static finals, the user singleton must already hold
 * its source when this class is first touched; names built later through buildClickEventName
 * reflect the source at call time instead.
 */
package air.com.wuba.bangbang.frame.analytics;

import air.com.wuba.bangbang.frame.bean.User;

public class AnalyticsEvents {

	/**
	 * These file names, paths, keys and suffixes are plain literals and do not depend on the user
	 * source, unlike the event names below.
	 */
	public static final String analysisDataFileName = "bangbang_ubanalysis.dat";
	public static final String uploadLogGzPath = "/uploadLog.gz";
	public static final String errorDataFileName = "bangbang_error.dat";
	public static final String uploadLogErrorGzPath = "/uploadLog_error.gz";
	public static final String sellerDataFileName = "bangbang_seller.dat";
	public static final String uploadLogSellerGzPath = "/uploadLog_seller.gz";

	public static final String dataCenterKey = "data_center";
	public static final String addSuffix = "_add";
	public static final String deleteSuffix = "_delete";

	/**
	 * Each event name below is computed once, during class initialization, from whatever user
	 * source User.getInstance() reports at that moment. If the source changes afterwards these
	 * constants keep their first prefix, so code that needs the current prefix must call
	 * buildClickEventName itself. Fields initialize in textual order, but the builders read no
	 * static fields, so reordering these declarations changes nothing.
	 */
	public static final String weiliaoAttentionClick = AnalyticsEvents
			.buildClickEventName("weiliao_attention");
	public static final String manageClassClick = AnalyticsEvents
			.buildClickEventName("manage_class");
	public static final String manageStatusClick = AnalyticsEvents
			.buildClickEventName("manage_status");
	public static final String manageRefreshClick = AnalyticsEvents
			.buildClickEventName("manage_refresh");
	public static final String managePromotionClick = AnalyticsEvents
			.buildClickEventName("manage_promotion");
	public static final String manageTopClick = AnalyticsEvents
			.buildClickEventName("manage_top");
	public static final String managePrecisionClick = AnalyticsEvents
			.buildClickEventName("manage_precision");

	public static final String managePriorityClick = AnalyticsEvents
			.buildClickEventName("manage_priority");
	public static final String manageDeleteClick = AnalyticsEvents
			.buildClickEventName("manage_delete");
	public static final String manageToZpVipClick = AnalyticsEvents
			.buildClickEventName("manage_toZPVip");
	public static final String recruitingShangjiaClick = AnalyticsEvents
			.buildClickEventName("recruting_shangjia");
	public static final String recruitingXiajiaClick = AnalyticsEvents
			.buildClickEventName("recruting_xiajia");
	public static final String manageUnprecisionClick = AnalyticsEvents
			.buildClickEventName("manage_unprecision");
	public static final String manageShareClick = AnalyticsEvents
			.buildClickEventName("manage_share");
	public static final String serviceCostomerManageClick = AnalyticsEvents
			.buildClickEventName("service_costomermanage");
	public static final String serviceMessageClick = AnalyticsEvents
			.buildClickEventName("service_message");
	public static final String serviceContactsClick = AnalyticsEvents
			.buildClickEventName("service_contacts");
	public static final String servicePostClick = AnalyticsEvents
			.buildClickEventName("service_post");
	public static final String serviceCustomerAddClick = AnalyticsEvents
			.buildClickEventName("service_customer_add");
	public static final String serviceMaillistSaveClick = AnalyticsEvents
			.buildClickEventName("service_maillist_save");
	public static final String serviceMaillistSearchClick = AnalyticsEvents
			.buildClickEventName("service_maillist_search");
	public static final String serviceCardClick = AnalyticsEvents
			.buildClickEventName("service_card");
	public static final String serviceCardImportClick = AnalyticsEvents
			.buildClickEventName("service_card_import");
	public static final String serviceCardMessageClick = AnalyticsEvents
			.buildClickEventName("service_card_message");
	public static final String serviceCardTelephoneClick = AnalyticsEvents
			.buildClickEventName("service_card_telephone");
	public static final String serviceCardSearchClick = AnalyticsEvents
			.buildClickEventName("service_card_search");

	public static final String serviceMaillistClick = AnalyticsEvents
			.buildClickEventName("service_maillist");
	public static final String mineMymoneyClick = AnalyticsEvents
			.buildClickEventName("mine_mymoney");

	public static final String mineSettingClick = AnalyticsEvents
			.buildClickEventName("mine_setting");
	public static final String bbDataClick = AnalyticsEvents
			.buildClickEventName("bb_data");
	public static final String dataAddClick = AnalyticsEvents
			.buildClickEventName("data_add");
	public static final String customServiceClick = AnalyticsEvents
			.buildClickEventName("customservice");
	public static final String tuiguangClick = AnalyticsEvents
			.buildClickEventName("tuiguang");
	public static final String e58Click = AnalyticsEvents
			.buildClickEventName("e58");
	public static final String mineVipPrivilegeClick = AnalyticsEvents
			.buildClickEventName("mine_vipprivilege");
	public static final String mineStudyClick = AnalyticsEvents
			.buildClickEventName("mine_study");
	public static final String mineRenzhengClick = AnalyticsEvents
			.buildClickEventName("mine_renzheng");
	public static final String mineTuiguangClick = AnalyticsEvents
			.buildClickEventName("mine_tuiguang");
	public static final String adClick = AnalyticsEvents
			.buildClickEventName("ad");

	/**
	 * These arrays are literal strings and are not passed through any builder, so they carry
	 * neither the bb_ nor the bbgj_ prefix.
	 */
	public static final String[] dataPageNames = new String[] { "data_effect",
			"data_bill", "data_visitor" };
	public static final String[] periodSuffixes = new String[] { "_seven",
			"_thirty" };
	/**
	 * Page names follow the same prefix rule with a "_page" ending, for example "service" becomes
	 * "bb_service_page" or "bbgj_service_page".
	 */
	public static final String servicePage = AnalyticsEvents
			.buildPageEventName("service");
	public static final String serviceCustomerManagePage = AnalyticsEvents
			.buildPageEventName("service_customer_manage");
	public static final String mineMymoneyPage = AnalyticsEvents
			.buildPageEventName("mine_mymoney");
	public static final String mineSettingPage = AnalyticsEvents
			.buildPageEventName("mine_setting");
	public static final String mineSettingUserAgreementPage = AnalyticsEvents
			.buildPageEventName("mine_setting_user_agreement");
	public static final String serviceMaillistAddPage = AnalyticsEvents
			.buildPageEventName("service_maillist_add");
	public static final String serviceCustomerAddPage = AnalyticsEvents
			.buildPageEventName("service_customer_add");
	public static final String serviceMaillistMessagePage = AnalyticsEvents
			.buildPageEventName("service_maillist_message");

	public static final String serviceCardMessagePage = AnalyticsEvents
			.buildPageEventName("service_card_message");

	public static final String weiliaoConcernedVisitorPage = AnalyticsEvents
			.buildPageEventName("weiliao_concerned_visitor");
	public static final String weiliaoUserlikePage = AnalyticsEvents
			.buildPageEventName("weiliao_userlike");
	public static final String mineStudyPage = AnalyticsEvents
			.buildPageEventName("mine_study");
	public static final String mineTuiguangPage = AnalyticsEvents
			.buildPageEventName("mine_tuiguang");
	public static final String bbDataPage = AnalyticsEvents
			.buildPageEventName("bb_data");
	public static final String dataAddPage = AnalyticsEvents
			.buildPageEventName("data_add");
	public static final String customServicePage = AnalyticsEvents
			.buildPageEventName("customservice");
	public static final String e58Page = AnalyticsEvents
			.buildPageEventName("e58");
	/**
	 * App names ignore the user source entirely, for example "wechat" always becomes "app_wechat".
	 */
	public static final String wechatAppName = AnalyticsEvents
			.buildAppEventName("wechat");
	public static final String infoAppName = AnalyticsEvents
			.buildAppEventName("info");

	public static final String tuiguangAppName = AnalyticsEvents
			.buildAppEventName("tuiguang");
	public static final String my58AppName = AnalyticsEvents
			.buildAppEventName("my58");

	// The event prefix depends on which product the user came from.
	public static String buildClickEventName(String name) {
		// getmUserFrom() must be non-null here, because equals is called on it and a failure
		// during static initialization would make this whole class unusable. Only the exact string
		// "user_wuba" selects "bb_"; any other value, including a different letter case, selects
		// "bbgj_". Example: "manage_top" gives "bb_manage_top_click" or "bbgj_manage_top_click".
		if (User.getInstance().getmUserFrom().equals("user_wuba")) {
			return new StringBuffer("bb_").append(name).append("_click")
					.toString();
		}
		return new StringBuffer("bbgj_").append(name).append("_click")
				.toString();
	}

	/**
	 * Same comparison and null requirement as buildClickEventName; private, so page names exist
	 * only as the constants above.
	 */
	private static String buildPageEventName(String name) {
		if (User.getInstance().getmUserFrom().equals("user_wuba")) {
			return new StringBuffer("bb_").append(name).append("_page")
					.toString();
		}
		return new StringBuffer("bbgj_").append(name).append("_page")
				.toString();
	}

	/**
	 * No user lookup, so this is the one builder that cannot depend on the user singleton.
	 */
	private static String buildAppEventName(String name) {
		return new StringBuffer("app_").append(name).toString();
	}
}
