/*
 * Defines the string keys used to report life-module events: comment page views and star filters,
 * appointment pages and buttons, IM home views, tabs, post management actions, VIP, CPC and ad
 * post clicks, leave-message actions, priority package results, data platform entries and
 * workspace entries. Some constant names differ from their values; for example,
 * BIZ_PRIORITY_PAY_SUCCESS holds sh_first_push_pay_submit, and LEAVE_MESSAGE_MODIFY_REPLY holds
 * leave_message_modify_reply for the not-public case. When tracing a logged key, search by its
 * value rather than by its name.
 */
package air.com.wuba.bangbang.life.model;

/**
 * The class holds only constants and no instance state. Every field is a public static final
 * String literal, so javac inlines the values into the calling classes, and changing a value here
 * takes effect elsewhere only once those callers are recompiled. The data platform keys come in
 * pairs, where the VIP form inserts vip_ after life_; for example, life_data_platform_visitor
 * pairs with life_vip_data_platform_visitor.
 */
public class LifeReportLogData {

	/** 订单评论 首页显示 */
	public final static String SH_SHOW_VIEW_COMMENT = "sh_show_view_comment";

	/** 订单评论 点击三星 */
	public final static String SH_BUTTON_COMMENT_CENT3 = "sh_button_comment_cent3";
	/** 订单评论 点击四星 */
	public final static String SH_BUTTON_COMMENT_CENT4 = "sh_button_comment_cent4";
	/** 订单评论 点击五星 */
	public final static String SH_BUTTON_COMMENT_CENT5 = "sh_button_comment_cent5";
	/** 订单评论 点击全部 */
	public final static String SH_BUTTON_COMMENT_CENTALL = "sh_button_comment_centall";

	/** 订单评论详情 首页显示 */
	public final static String SH_SHOW_VIEW_COMMENT_DETAIL = "sh_show_view_comment_detail";

	/** 订单评论详情 回复评论 */
	public final static String SH_BUTTON_REPLY_COMMENT = "sh_button_reply_comment";

	/** 预约 首页显示 */
	public final static String SH_SHOW_VIEW_APPOINTMENT = "sh_show_view_appointment";

	/** 预约 弹出框首页 无回复弹框显示 */
	public final static String SH_BUTTON_CONFIRMATION_APPOINTMENT_BY_DIALOGPAGE = "sh_button_confirmation_appointment_by_dialogpage";

	/** 预约 首页显示 取消确认 无回复按钮点击 */
	public final static String SH_BUTTON_CONFIRMATION_APPOINTMENT_BY_APPOINTMENTPAGE = "sh_button_confirmation_appointment_by_appointmentpage";

	/** 预约详情 首页显示 */
	public final static String SH_SHOW_VIEW_APPOINTMENT_DETAIL = "sh_show_view_appointment_detail";

	/** 预约详情 按钮 电话 */
	public final static String SH_BUTTON_PHONE_BY_APPOINTMENTDETAILPAGE = "sh_button_phone_by_appointmentdetailpage";

	/** 预约详情 无回复按钮 拒绝预约 */
	public final static String SH_BUTTON_DENIAL_APPOINTMENT_BY_APPOINTMENTDETAILPAGE = "sh_button_denial_appointment_by_appointmentdetailpage";

	/** 预约详情 确认预约 */
	public final static String SH_BUTTON_CONFIRMATION_APPOINTMENT_BY_APPOINTMENTDETAILPAGE = "sh_button_confirmation_appointment_by_appointmentdetailpage";

	/** IM 首页显示 slot */
	public final static String SH_SHOW_VIEW_IM_SLOT = "sh_show_view_im_slot";

	/** IM 首页显示 推荐 */
	public final static String SH_SHOW_VIEW_IM_RECOMMENDATION = "sh_show_view_im_recommendation";

	/** IM 首页显示系统消息 */
	public final static String SH_SHOW_VIEW_IM_SYSTEMMESSAGE = "sh_show_view_im_systemmessage";

	/** IM 首页弹框信息 */
	public final static String SH_SHOW_VIEW_IM_DIALOGMESSAGE = "sh_show_view_im_dialogmessage";

	/**IM 首页帮帮团消息*/
	public final static String SH_SHOW_VIEW_IM_BANGBANGTEAMMESSAGE = "sh_show_view_im_bangbangteammessage";

	/** 卖家中心tab首页显示 */
	public final static String SH_SHOW_TAB_MANAGERMENT = "sh_show_tab_managerment";

	/** 卖家消息 */
	public final static String SH_SHOW_TAB_MESSAGE = "sh_show_tab_message";

	/** 发布 点击 */
	public final static String SH_PUBLISH_CLICKED = "sh_publish_clicked";

	/** 信息管理 点击分享帖子 */
	public final static String SH_BUTTON_SHARE_POST = "sh_button_share_post";

	/** 信息管理 点击删除帖子 */
	public final static String SH_BUTTON_DELETE_POST = "sh_button_delete_post";

	/** 信息管理 点击查看详情页 */
	public final static String SH_BUTTON_DETAIL_POST = "sh_button_detail_post";

	/** 信息管理 点击刷新帖子 */
	public final static String SH_BUTTON_REFRESH_POST = "sh_button_refresh_post";
	
	//帖子刷新发布接口请求失败
	public final static String ARTOREFRESH_SHOW_POST_FAIL = "artorefresh_show_post_fail";
	
	/**
	 * VIP帖子详情----详情页
	 */
	public final static String LIFE_TOPINFO_MANAGE_CLICK = "life_topinfo_manage_click";
	/**
	 * VIP帖子详情次数----发布页
	 */
	public final static String LIFE_TOPINFO_NEW_CLICK = "life_topinfo_new_click";

	/**
	 * cpc帖子详情----详情页
	 */
	public final static String LIFE_CPCINFO_MANAGE_CLICK = "life_cpcinfo_manage_click";
	/**
	 * cpc帖子次数----发布页
	 */
	public final static String LIFE_CPCINFO_NEW_CLICK = "life_cpcinfo_new_click";
	/**
	 * 宣传帖子详情----详情页
	 */
	public final static String LIFE_ADVTINFO_MANAGE_CLICK = "life_advtinfo_manage_click";
	/**
	 * 宣传帖子详情----发布页
	 */
	public final static String LIFE_ADVTINFO_NEW_CLICK = "life_advtinfo_new_click";
	/**
	 * 非VIP刷新包信息管理订阅----发布页
	 */
	public final static String LIFE_UNVIP_INFOMANAGE_FABU = "life_unvip_infomanage_fabu";
	/**
	 * 非VIP刷新包信息管理订阅----详情页
	 */
	public final static String LIFE_UNVIP_INFOMANAGE_DETAIL = "life_unvip_infomanage_detail";
	/**
	 * VIP刷新包信息管理----发布页
	 */
	public final static String LIFE_VIP_INFOMANAGE_FABU = "life_vip_infomanage_fabu";
	/**
	 * VIP刷新包信息管理----详情页
	 */
	public final static String LIFE_VIP_INFOMANAGE_DETAIL = "life_vip_infomanage_detail";
	
	/**
	 * 详情页引导上架包进行生活帮定制化广告----详情页
	 */
	public final static String LIFE_DETAIL_PAGE_CLICK = "life_detail_page_click";
	
	/**
	 * VIP详情页引导上架包进行生活帮定制化广告----详情页
	 */
	public final static String LIFE_VIP_DETAIL_PAGE_CLICK = "life_vip_detail_page_click";
	
	/**
	 *留言详情中 点击回复留言按钮
	 */
	public final static String LEAVE_MESSAGE_CLICK_REPLY_BUTTON = "leave_message_click_reply_button";
	
	/**
	 * 留言详情中 点击连接手机
	 */
	public final static String LEAVE_MESSAGE_CLICK_PHONE = "leave_message_click_phone";
	
	/**
	 * 留言详情 无回复弹框 望明白
	 */
	public final static String LEAVE_MESSAGE_REPLY_SHOW_TIP = "leave_message_reply_show_tip";
	
	/**
	 * 留言详情 无回复弹框 回复留言
	 */
	public final static String LEAVE_MESSAGE_NO_TIP = "leave_message_no_tip";

	/**
	 * 留言列表 无回复列表 进入列表页数量
	 */
	public final static String LEAVE_MESSAGE_LIST_COUNT = "leave_message_list_count";
	
	/**
	 * 留言列表 无回复列表 点击加载更多次数
	 */
	public final static String LEAVE_MESSAGE_LIST_LOAD_MORE = "leave_message_list_load_more";
	
	/**
	 * 留言详情 无回复 回复留言公开查看
	 */
	public final static String LEAVE_MESSAGE_REPLY_PUBLIC = "leave_message_reply_public";

	/**
	 * 	详情页 无回复留言 无回复 进入详情页数量
	 */
	public final static String LEAVE_MESSAGE_DETAIL_COUNT = "leave_message_detail_count";
	
	/**
	 * 	留言公开设置 留言公开
	 */
	public final static String LEAVE_MESSAGE_PUBLIC = "leave_message_public";
	
	/**
	 * 	留言公开设置 留言不公开
	 */
	public final static String LEAVE_MESSAGE_UNPUBLIC = "leave_message_unpublic";
	/**
	 * 	已回复留言 修改回复 留言公开
	 */
	public final static String LEAVE_MESSAGE_MODIFY_REPLY_PUBLIC = "leave_message_modify_reply_public";
	/**
	 * 	已回复留言 修改回复 留言不公开
	 */
	public final static String LEAVE_MESSAGE_MODIFY_REPLY = "leave_message_modify_reply";
	
	//VIP用户发送优先包购买成功
	public final static String BIZ_PRIORITY_PAY_SUCCESS ="sh_first_push_pay_submit";
	//VIP用户发送优先包领取成功
	public final static String BIZ_PRIORITY_FREE_SUCCESS ="sh_first_push_free_submit";
	
	/*****数据平台*******/
	//数据平台整体进入点击
	public final static String LIFE_WORKSPACE_DATA_PLATFORM = "life_workspace_data_platform";
	
	/*****非商家VIP数据平台******/
	//非商家VIP数据平台整体进入点击
	public final static String LIFE_DATA_PLATFORM_INTO = "life_data_platform_into";
	//非商家VIP数据平台预约成交
	public final static String LIFE_DATA_PLATFORM_ORDERSUCCESS = "life_data_platform_ordersuccess";
	//非商家VIP数据平台访客数
	public final static String LIFE_DATA_PLATFORM_VISITOR = "life_data_platform_visitor";
	//非商家VIP数据平台点击电话
	public final static String LIFE_DATA_PLATFORM_CLICKPHONE = "life_data_platform_clickphone";
	//非商家VIP数据平台点击信息
	public final static String LIFE_DATA_PLATFORM_ONCLICK_INFO = "life_data_platform_onclick_info";
	//非商家VIP数据平台在线时长
	public final static String LIFE_DATA_PLATFORM_LIVE_TIME = "life_data_platform_live_time";
	//非商家VIP数据平台信息浏览量
	public final static String LIFE_DATA_PLATFORM_SHOW_INFO = "life_data_platform_show_info";
	//非商家VIP数据平台咨询商家
	public final static String LIFE_DATA_PLATFORM_BUSINESS_CLICK = "life_data_platform_business_click";
	//非商家VIP数据平台班班通讯
	public final static String LIFE_DATA_PLATFORM_BBCOMMINU = "life_data_platform_bbcomminu";
	
	/*****商家VIP数据平台******/
	//商家VIP数据平台整体进入点击
	public final static String LIFE_VIP_DATA_PLATFORM_INTO = "life_vip_data_platform_into";
	//商家VIP数据平台预约成交
	public final static String LIFE_VIP_DATA_PLATFORM_ORDERSUCCESS = "life_vip_data_platform_ordersuccess";
	//商家VIP数据平台访客数
	public final static String LIFE_VIP_DATA_PLATFORM_VISITOR = "life_vip_data_platform_visitor";
	//商家VIP数据平台点击电话
	public final static String LIFE_VIP_DATA_PLATFORM_CLICKPHONE = "life_vip_data_platform_clickphone";
	//商家VIP数据平台点击信息
	public final static String LIFE_VIP_DATA_PLATFORM_ONCLICK_INFO = "life_vip_data_platform_onclick_info";
	//商家VIP数据平台在线时长
	public final static String LIFE_VIP_DATA_PLATFORM_LIVE_TIME = "life_vip_data_platform_live_time";
	//商家VIP数据平台信息浏览量
	public final static String LIFE_VIP_DATA_PLATFORM_SHOW_INFO = "life_vip_data_platform_show_info";
	//商家VIP数据平台咨询商家
	public final static String LIFE_VIP_DATA_PLATFORM_BUSINESS_CLICK = "life_vip_data_platform_business_click";
	//商家VIP数据平台班班通讯
	public final static String LIFE_VIP_DATA_PLATFORM_BBCOMMINU = "life_vip_data_platform_bbcomminu";
	
	/**
	 * 生活帮推广课程
	 */
	public final static String LIFE_WORKSPACE_TUIGUANG_CLASS = "life_workspace_tuiguang_class";
	
	/**
	 * 我的顶
	 */
	public final static String LIFE_WORKSPACE_TOP = "life_workspace_top";
	/**
	 * 标题竞买
	 */
	public final static String LIFE_WORKSPACE_CPC = "life_workspace_cpc";
	/**
	 * 一句话推广
	 */
	public final static String LIFE_WORKSPACE_ADVT = "life_workspace_advt";
	/**
	 * 信息短期管理推广
	 */
	public final static String LIFE_WORKSPACE_INFOMANAGE = "life_workspace_infomanage";
	/**
	 * VIP信息管理推广
	 */
	public final static String LIFE_WORKSPACE_VIP_INFOMANAGE = "life_workspace_vip_infomanage";

	/**
	 * 免费发布信息
	 */
	public final static String LIFE_WORKSPACE_FABU = "life_workspace_fabu";
	/**
	 * 我的订单
	 */
	public final static String LIFE_WORKSPACE_MY_ORDER = "life_workspace_my_order";
	/**
	 * 好评拉访问量
	 */
	public final static String LIFE_WORKSPACE_GOOD_VISIT = "life_workspace_good_visit";
	/**
	 * 消息联络互动客服
	 */
	public final static String LIFE_WORKSPACE_MESSAGE_CONTACT = "life_workspace_message_contact";
	
}
