/*
 * Holds fixed string keys that name user actions in the house section, such as page views, button
 * clicks, posting steps, batch refresh and push results, and new-house customer reporting. Every
 * member shown is a public static final String except the serialization id, so callers read the
 * keys straight from the class and never need an instance. Each key is a compile-time constant, so
 * the Java compiler copies its value into every class that uses it, and a changed value only
 * reaches a caller once that caller is recompiled. Nothing here keeps the values distinct, so two
 * names could be given the same string without any error.
 */
package air.com.wuba.bangbang.house.model;

import java.io.Serializable;

/**
 * Declares no instance fields and no constructor, so it gets the default public no-argument
 * constructor. An instance carries no state, and serializing one writes only the class identity,
 * because static constants are never part of the serialized form.
 */
public class HouseReportLogData implements Serializable {

    /**
     * A fixed id keeps an already serialized instance readable after this class is recompiled with
     * added or renamed constants. Without it, Java would compute the id from the class shape, and
     * most edits here would make older data fail to deserialize.
     */
    private static final long serialVersionUID = -5644649978960316509L;
    /* 此处放参数 */
    public static final String USE_POSTTYPELIST_VIEW = "use_posttypelist_view";
    /**
     * Like the key above it, the name is the value in upper case. Keeping that match lets a
     * maintainer find a logged string in code by searching for either form.
     */
    public static final String USE_INFOPUBLISH_VIEW_BACK = "use_infopublish_view_back";


    /**
     * Starts a group of keys written in lower case with underscores. A receiver that compares keys
     * by exact string would treat a change in case or spelling as a different event.
     */
    public static final String HOUSEDETAILVIEW_SHOW = "housedetailview_show";
    /**
     * The next five keys share the suffix "_vippost_over" and differ only in the verb before it
     * (view, refresh, delete, cancelpush, push). Each action therefore maps to exactly one string.
     */
    public static final String VIEW_VIPPOST_OVER = "view_vippost_over";
    public static final String REFRESH_VIPPOST_OVER = "refresh_vippost_over";
    public static final String DELETE_VIPPOST_OVER = "delete_vippost_over";
    public static final String CANCELPUSH_VIPPOST_OVER = "cancelpush_vippost_over";
    /**
     * Differs from POST_PUSH_VIPPOST_OVER below only by the "post_" prefix. The two are separate
     * strings, so choosing the wrong constant records a different key rather than failing.
     */
    public static final String PUSH_VIPPOST_OVER = "push_vippost_over";

    /**
     * Shares the "housedetailview_" prefix with HOUSEDETAILVIEW_SHOW. The shown and clicked
     * actions on the same detail view are told apart only by the suffix.
     */
    public static final String HOUSEDETAILVIEW_SMARTPROMOTION_CLICK = "housedetailview_smartpromotion_click";
    public static final String HOUSEDETAILVIEW_SET2TOP_CLICK = "housedetailview_set2top_click";
    /**
     * Begins the "post_" keys for the result after a post is made. The three that follow add push
     * or share plus an outcome (over or cancel) to that prefix.
     */
    public static final String POST_RESULT_VIEW = "post_result_view";
    public static final String POST_PUSH_VIPPOST_OVER = "post_push_vippost_over";
    /**
     * Pairs with POST_PUSH_VIPPOST_OVER. A finished push and a cancelled one use separate keys, so
     * each outcome is counted on its own.
     */
    public static final String POST_PUSH_VIPPOST_CANCEL = "post_push_vippost_cancel";
    public static final String POST_PUSH_SHARE_OVER = "post_push_share_over";

    // 发布成功页点击置顶
    public static final String HOS_VIP_PUBLISH_SUCCESS_OPTION_TOP = "pub_success_settop";

    // 房源列表-批量刷新
    public static final String HOUSEVIEW_BATCH_FRESH_SUMMIT_BTN = "houseview_batch_fresh_summit_btn";
    /**
     * Despite the "_count" ending, the value is only a name. The class stores no number, so any
     * count has to be supplied wherever the key is used.
     */
    public static final String HOUSEVIEW_BATCH_FRESH_SUCCESS_COUNT = "houseview_batch_fresh_success_count";
    /**
     * Same shape as the general batch refresh success key, with the refresh type ("realhouse")
     * placed before "fresh". Each refresh type gets its own success key, for example three keys
     * for three types.
     */
    public static final String HOUSEVIEW_BATCH_REALHOUSEFRESH_SUCCESS_COUNT = "houseview_batch_realhousefresh_success_count";
    /**
     * The third refresh-type variant, using "taxfree" in the same position. A new refresh type
     * would need one more constant built the same way.
     */
    public static final String HOUSEVIEW_BATCH_TAXFREEFRESH_SUCCESS_COUNT = "houseview_batch_taxfreefresh_success_count";
    // 房源列表-批量推送
    public static final String HOUSEVIEW_BATCH_PUSH_SUMMIT_BTN = "houseview_batch_push_summit_btn";
    /**
     * Mirrors HOUSEVIEW_BATCH_FRESH_SUCCESS_COUNT for batch push, keeping the pattern of a
     * submit-button key followed by a success-count key.
     */
    public static final String HOUSEVIEW_BATCH_PUSH_SUCCESS_COUNT = "houseview_batch_push_success_count";

    // 我的数据-主导航
    // 进入我的数据界面item点击量 员工账号的话带bid
    public static final String HOUSE_WORKSPACE_CPC = "house_workspace_cpc";
    /**
     * The four workspace keys share "house_workspace_" and end in one item tag each (cpc, top,
     * fabu, advt). The literal has no placeholder, so it cannot itself carry a per-account id.
     */
    public static final String HOUSE_WORKSPACE_TOP = "house_workspace_top";
    public static final String HOUSE_WORKSPACE_FABU = "house_workspace_fabu";
    public static final String HOUSE_WORKSPACE_ADVT = "house_workspace_advt";


    // 在我的数据界面点击信息推广
    public static final String HOUSE_WORKSPACE_TUIGUANG_CLASS = "house_workspace_tuiguang_class";

    // 在我的数据界面点击置顶信息
    public static final String HOUSE_TOPINFO_MANAGE_CLICK = "house_topinfo_manage_click";
    // 置顶信息界面点击前去置顶
    public static final String HOUSE_TOPINFO_NEW_CLICK = "house_topinfo_new_click";
    // 在我的数据界面点击普通信息
    public static final String HOUSE_VIPINFO_EDIT_CLICK = "house_vipinfo_edit_click";
    // 普通信息页面点击编辑或刷新
    public static final String HOUSE_EDITINFO_EDIT_CLICK = "house_editinfo_edit_click";
    // 在出售管理页面点击返回
    public static final String HOUSE_EDITINFO_BACK_CLICK = "house_editinfo_back_click";
    // 在我的数据界面点击cpc推广
    public static final String HOUSE_CPCINFO_MANAGE_CLICK = "house_cpcinfo_manage_click";
    // cpc推广界面点击购买
    public static final String HOUSE_CPCINFO_NEW_CLICK = "house_cpcinfo_new_click";
    // 在我的数据界面点击广告推广
    public static final String HOUSE_ADVTINFO_MANAGE_CLICK = "house_advtinfo_manage_click";
    // 广告信息界面点击购买
    public static final String HOUSE_ADVTINFO_NEW_CLICK = "house_advtinfo_new_click";

    // 在发帖成功页点击签到设置商户信息 员工账号的话带bid
    public static final String HOUSE_SIGN_SUCCESS_MANAGE_RESOURCES = "house_sign_success_manage_resources";
    // 在发帖成功页点击搜索 员工账号的话带bid
    public static final String HOUSE_SIGN_SEARCH_CLICK = "house_sign_search_click";
    // 在列表页点击签到 员工帐号房带bid 该bid是可以签到的bid
    public static final String HOUSE_SEARCH_LIST_SIGN = "house_search_list_sign";
    // 搜索页点击取消
    public static final String HOUSE_SIGN_SEARCH_CANCEL_CLICK = "house_sign_search_cancel_click";

    // 在首页—促销tab点击日历
    public static final String HOUSE_PROMOTIONTAB_CLICK = "house_promotiontab_click";
    // 再促销页首页点击新增信息
    public static final String HOUSE_PROMOTION_FILTER_CLICK = "house_promotion_filter_click";
    // 智能推广点击推荐
    public static final String HOUSE_PROMOTION_FILTER_INTELLIGENCE_CLICK = "house_promotion_filter_intelligence_click";
    // 点击置顶，不分类型
    public static final String HOUSE_PROMOTION_FILTER_TOP_CLICK = "house_promotion_filter_top_click";

    // qfy

    /**
     * 点击查看主页
     */
    public static final String QFYITEMCLICK = "qfyItemClick";

    /**
     * 点击全房域按钮
     */
    public static final String QFYBUTTONCLICK = "qfyButtonClick";

    /**
     * 全房域_通讯录按钮点击
     */
    public static final String QFYCONTACTSBUTTONCLICK = "qfyContactsButtonClick";

    // 全房域，话题-查看详情
    public static final String QFYDETAILCLICK = "qfyDetailClick";
    /**
     * 新house推广Tab页，点击竞价状态查看详情的量
     */
    public static final String HOUSE_WORKBENCH_RECOMMEND_CLICK="house_workbench_recommend_click";

    ///////////////////////////////
    ///////////// 发帖
    /**
     * 二手房  发新帖子
     */
	public static final String HOS_PT_PUBEDIT_CLICK = "hos_pt_pubedit_click";
    /**
     * 发帖-编辑-下一步
     */
	public static final String HOS_PT_EDITVIEW_NEXT_CLICK = "hos_pt_editview_next_click";
    /**
     * 发帖-编辑-取消
     */
	public static final String HOS_PT_EDITVIEW_CANCAL_CLICK = "hos_pt_editview_cancel_click";
    /**
     * 发帖-编辑-加贴纸
     */
	public static final String HOS_PT_EDITVIEW_STICKER_USE = "hos_pt_editview_sticker_use";
    /**
     * 发帖-  选房源- 取消
     */
	public static final String HOS_PT_INFOVIEW_CANCEL_CLICK = "hos_pt_infoview_cancel_click";
    /**
     * 发帖-  完成- 点击
     */
	public static final String HOS_PT_INFOVIEW_OVER_CLICK = "hos_pt_infoview_over_click";
	
    /**
     * 发帖-  我的房源- 点击
     */
    public static final String HOS_PT_INFOVIEW_MYINFO_CLICK = "hos_pt_infoview_myinfo_click";
    /**
     * 发帖-  我的房源- 信息采集保存
     */
    public static final String HOS_PT_INFOVIEW_MYINFO_SAVE = "hos_pt_infoview_myinfo_save";
    /**
     * 发帖-  我的房源- 点击小区
     */
    public static final String HOS_PT_INFOVIEW_COMMUNITY_CLICK = "hos_pt_infoview_community_click";
    /**
     * 发帖- 搜索小区 
     */
    public static final String HOS_PT_INFOVIEW_COMMUNITY_SEARCH = "hos_pt_infoview_community_search";
    /**
     * 发帖-  我的房源- 使用历史小区
     */
    public static final String HOS_PT_INFOVIEW_COMMUNITY_HISTORY = "hos_pt_infoview_community_history";
    /**
     * 发帖-  我的房源- 定位到小区
     */
    public static final String HOS_PT_INFOVIEW_COMMUNITY_LOCATION = "hos_pt_infoview_community_location";
    /**
     * 发帖-  我的房源- 新增小区
     */
    public static final String HOS_PT_INFOVIEW_COMMUNITY_ADD = "hos_pt_infoview_community_add";
    /**
     * 发帖-  分享- 图片添加
     */
    public static final String HOS_PT_SHAREVIEW_ADDIMG = "hos_pt_shareview_addimg";
    /**
     * 发帖-  分享- 删除
     */
    public static final String HOS_PT_SHAREVIEW_DELIMG = "hos_pt_shareview_delimg";
    
    /**
     * 发帖-  分享- 分享
     */
    public static final String HOS_PT_SHAREVIEW_SHARE = "hos_pt_shareview_share";
    /**
     * 发帖-  分享- 选择分享
     */
    public static final String HOS_PT_SHAREVIEW_SHARETYPE = "hos_pt_shareview_sharetype";
    /**
     * 我的房源发帖-从桌面入口新增帖子
     */
    public static final String HOS_PT_DESKENTRY_CLICK = "hos_pt_deskentry_click";
    
    
    /**
     * 房管家-最新发现
     */
    public static final String HOS_MIC_ENTER_CLICK= "hos_mic_enter_click";
    
    /**
     * 房管家 -最新发现 item项点击
     */
    public static final String HOS_MIC_ITEM_INFO_CLICK= "hos_mic_item_info_click";
    
    /**
     * 房管家- 最新发现 分享按钮入口点击
     */
    public static final String HOS_MIC_SHARE_BUTTON_CLICK= "hos_mic_share_button_click";
    /**
     * 房管家- 最新发现 发布项目按钮入口点击
     */
    public static final String HOS_MIC_POST_BUTTON_CLICK= "hos_mic_post_button_click";

    /**
     * 绑定商铺入口点击
     */
    public static final String HOUSE_NEW_HOUSE_BINDSTORE_SHOW = "house_new_house_bindstore_show";
    /**
     * Follows the bind-store show key. Show and bind-click are separate strings, so an entry being
     * displayed and an entry being acted on are recorded apart.
     */
    public static final String HOUSE_NEW_HOUSE_BINDSTORE_BIND_CLICK = "house_new_house_bindstore_bind_click";
    /**
     * From here through the news key, each value starts with "house_new_house_". The next word
     * names the screen or feature, such as workbench, commission or customer.
     */
    public static final String HOUSE_NEW_HOUSE_WORKBENCH_CLICK = "house_new_house_workbench_click";
    public static final String HOUSE_NEW_HOUSE_MY_COMMISSION_CLICK = "house_new_house_my_commission_click";
    public static final String HOUSE_NEW_HOUSE_MY_CUSTOMER_CLICK = "house_new_house_my_customer_click";
    /**
     * Extends the customer-list prefix with "_search_click". The list-level and detail-level
     * customer keys differ by "list" or "detail" in the middle of the string.
     */
    public static final String HOUSE_NEW_HOUSE_MY_CUSTOMER_LIST_SEARCH_CLICK = "house_new_house_my_customer_list_search_click";
    public static final String HOUSE_NEW_HOUSE_MY_CUSTOMER_SEE_DETAIL= "house_new_house_my_customer_see_detail";
    /**
     * A phone action from the customer list. It is distinct from
     * HOUSE_NEW_HOUSE_MY_CUSTOMER_DETAIL_TEL on the next line, so the same tap on two screens
     * yields two keys.
     */
    public static final String HOUSE_NEW_HOUSE_MY_CUSTOMER_LIST_TEL= "house_new_house_my_customer_list_tel";
    public static final String HOUSE_NEW_HOUSE_MY_CUSTOMER_DETAIL_TEL= "house_new_house_my_customer_detail_tel";
    public static final String HOUSE_NEW_HOUSE_NEWS_CLICK= "house_new_house_news_click";
    //新房-报备用户
    public static final String HOUSE_NEW_HOUSE_DETAIL_REPORTUSER_CLICK = "house_new_house_detail_reportuser_click";
    /**
     * The report-user keys that follow share "house_new_house_reportuser_". They cover the report
     * flow from the screen being shown, through choosing a building and submitting, to the success
     * or failure dialogs.
     */
    public static final String HOUSE_NEW_HOUSE_REPORTUSER_SHOW = "house_new_house_reportuser_show";
    /**
     * Named as a count but holds only a fixed string. Any building number has to travel alongside
     * it.
     */
    public static final String HOUSE_NEW_HOUSE_REPORTUSER_BUILDING_COUNT = "house_new_house_reportuser_building_count";
    public static final String HOUSE_NEW_HOUSE_REPORTUSER_BUILDINGSELECT_KNOW_CLICK = "house_new_house_reportuser_buildingselect_know_click";
    public static final String HOUSE_NEW_HOUSE_REPORTUSER_REPORTNOW_CLICK = "house_new_house_reportuser_reportnow_click";
    /**
     * The success key. The two keys that end in "_custom_click" and "_continue_click" extend this
     * same stem, one for each choice offered after a successful report.
     */
    public static final String HOUSE_NEW_HOUSE_REPORTUSER_SUCCESS = "house_new_house_reportuser_success";
    public static final String HOUSE_NEW_HOUSE_REPORTUSER_SUCCESS_CUSTOM_CLICK = "house_new_house_reportuser_success_custom_click";
    /**
     * The only failure key in this group. It records the acknowledgement click on the fail dialog,
     * not the failure itself, while success has both an outcome key and click keys.
     */
    public static final String HOUSE_NEW_HOUSE_REPORTUSER_FAIL_KNOW_CLICK= "house_new_house_reportuser_fail_know_click";
    public static final String HOUSE_NEW_HOUSE_REPORTUSER_SUCCESS_CONTINUE_CLICK= "house_new_house_reportuser_success_continue_click";
    //新房-电话点击
    public static final String HOUSE_NEW_HOUSE_DETAIL_TEL_CLICK= "house_new_house_detail_tel_click";
    //新房-地图点击
    public static final String HOUSE_NEW_HOUSE_DETAIL_MAP_CLICK= "house_new_house_detail_map_click";
    //新房-楼盘顶部tab简介点击
    public static final String HOUSE_NEW_HOUSE_BUILDING_TAB_CLICK = "house_new_house_building_tab_click";
    //新房-在我的楼盘列表点击楼盘详情
    public static final String HOUSE_NEW_HOUSE_BUILDING_LIST_DETAIL_CLICK = "house_new_house_building_list_detail_click";
    //新房-在我的楼盘列表点击楼盘-报备客户
    public static final String HOUSE_NEW_HOUSE_BUILDING_LIST_REPORT_USER_CLICK= "house_new_house_building_list_report_user_click";


    //////////////智能推荐
    /**
     *新购房界面点击滑块
     */
    public static final String HOUSE_INTELLIGENCE_RECOMMEND_DISCOUNT_SELECT = "house_intelligence_recommend_discount_select";
    /**
     *新购房界面点击发布
     */
    public static final String HOUSE_INTELLIGENCE_RECOMMEND_POST = "house_intelligence_recommend_post";
    /**
     *经济人刷新埋点
     */
    public static final String HOUSE_BROKER_REFRESH = "house_broker_refresh";
    
    //////////////简版的管家
    /**
     * 在简版的首页点击编辑管家模块
     */
    public static final String HOUSE_MSGLIST_EDIT_CLICK = "house_msglist_edit_click";
    /**
     * 在简版的首页点击推广模块
     */
    public static final String HOUSE_MSGLIST_PROMOTION_CLICK = "house_msglist_promotion_click";
    /**
     * 在简版的首页点击推荐模块
     */
    public static final String HOUSE_MSGLIST_RECOMMEND_CLICK = "house_msglist_recommend_click";
    ////活动奖励
    /**
     * 点击活动奖励总次数
     */
    public static final String CLICK_ACTIVITIES_AWARD = "click_activities_award";
    /**
     * 功能介绍点击总次数
     */
    public static final String CLICK_FUNCTION_INTRODUCTION ="click_function_introduction";
    /**
     * 点击二手房收藏的页面次数
     */
    public static final String CLICK_FUNCTION_INTRODUCTION_FOOTPRINT ="click_function_introduction_footprint";
    /**
     * 二手房收藏的页面点击立即使用次数
     */
    public static final String CLICK_FUNCTION_INTRODUCTION_FOOTPRINT_USE = "click_function_introduction_footprint_use";
    /**
     * 点击新房报备的页面次数
     */
    public static final String CLICK_FUNCTION_INTRODUCTION_REGISTRATION = "click_function_introduction_registration";
    /**
     * 新房报备的页面进行报备点击次数
     */
    public static final String CLICK_FUNCTION_INTRODUCTION_REGISTRATION_USE ="click_function_introduction_registration_use";
    /**
     * 点击智能推荐的页面次数
     */
    public static final String CLICK_FUNCTION_INTRODUCTION_RECOMMEND ="click_function_introduction_recommend";
    /**
     * 智能推荐的页面进行报备客户点击次数
     */
    public static final String CLICK_FUNCTION_INTRODUCTION_RECOMMEND_USE ="click_function_introduction_recommend_use";
    /**
     * 奖励概述的页面邀请好友的点击次数
     */
    public static final String CLICK_ACTIVITIES_AWARD_INVITEFRIEND ="click_activities_award_invitefriend";
}
