/*
 * Event-key strings for usage statistics, grouped by screen in the Javadoc and section comments.
 * The groups are home page items, my page groups, the used-car home page, source publishing and
 * drafts, photo picking and mosaic editing, quick publishing, and favourites. The class has only
 * static constants and no methods, so nothing here changes at run time. Any caller passes one of
 * these values to its logging code.
 */
package air.com.wuba.bangbang.car.model;

/**
 * The string value, not the constant name, is the recorded key, and the two often differ. For
 * example, CAR_PUSH_RECOMMEND_CLICK is "car_headitem_click_customer" and
 * CAR_VIP_PUBLISH_SUCCESS_OPTION_TOP is "pub_success_settop". Most values start with "car_", but
 * "use_infopublish_view", "post_result_view" and "pub_success_settop" do not. Every value in the
 * class is distinct, so each event can be told apart by its key alone. The mixed "public final
 * static" and "public static final" orders mean the same in Java.
 */
public class CarReportLogData {

	
	/**
	 * 车管家：首页-推荐客户-点击
	 */
	public static final String CAR_PUSH_RECOMMEND_CLICK = "car_headitem_click_customer";

	/**
	 * 车管家：首页-最近访问-点击
	 */
	public static final String CAR_PUSH_VISITOR_CLICK = "car_headitem_click_visit";

	/**
	 * 车管家：首页-未读消息-点击
	 */
	public static final String CAR_PUSH_NEW_MSG_CLICK = "car_headitem_click_message";

	/**
	 * 车管家：我的界面-我的车源组-点击
	 */
	public static final String CAR_POST_MANAGER_CLICK = "car_mypost_group_click";

	/**
	 * 车管家：信息管理-点击
	 */
	public static final String CAR_INFO_MANAGER_CLICK = "car_normal_user_info_click";

	/**
	 * 车管家：我的客户组-点击
	 */
	public static final String CAR_MY_CLIENT_CLICK = "car_mycustomer_group_click";

	/**
	 * 车管家：收藏记录组-点击
	 */
	public static final String CAR_COLLECT_HISTORY_VIEW = "car_collect_history_view";

	/**
	 * 车管家：新消息-点击
	 */
	public static final String CAR_MESSAGE_CLICK = "car_message_tab_click";

	/**
	 * 车管家：查看信息-点击
	 */
	public static final String CAR_LOOK_INFO_CLICK = "car_look_info_click";

	/**
	 * 车管家：修改信息-点击
	 */
	public static final String CAR_MODIFY_INFO_CLICK = "car_modify_info_click";

	/**
	 * 车管家：分享好友-点击
	 */
	public static final String CAR_SHARE_INFO_CLICK = "car_share_info_click";

	/**
	 * 车管家：刷新-点击
	 */
	public static final String CAR_REFRESH_INFO_CLICK = "car_refresh_info_click";

	/**
	 * 车管家：删除-点击
	 */
	public static final String CAR_DELETE_INFO_CLICK = "car_delete_info_click";

	/**
	 * 车管家：管理-分享-点击
	 */
	public static final String CAR_MANAGER_SHARE_CLICK = "car_manager_share_click";

	/**
	 * 车管家：管理-分享-确认-点击
	 */
	public static final String CAR_MANAGER_SHARE_SURE_CLICK = "car_manager_share_sure_click";

	// ---------------------------------------车管家首页统计--------------------------------------//
	/**
	 * 车管家：首页-二手车页面-点击
	 */
	public static final String CAR_SHOUCHE_CLICK = "car_shouche_click";

	/**
	 * 车管家：首页-地址区域添加-点击
	 */
	public static final String CAR_SHOUCHE_CITY_CLICK = "car_shouche_city_click";

	/**
	 * 车管家：首页-最热车地址选择-点击
	 */
	public static final String CAR_HOT_CITY_CLICK = "car_hot_city_click";

	/**
	 * 车管家：首页-最热车型车源信息-点击
	 */
	public static final String CAR_HOT_CHELING_CLICK = "car_hot_cheling_click";

	/**
	 * 车管家：首页-最热车更多-点击
	 */
	public static final String CAR_SHOUCHE_MORE_CLICK = "car_shouche_more_click";

	/**
	 * 车管家：首页-最热车更多-价格选择-点击
	 */
	public static final String CAR_SHOUCHE_MORE_HOT_PRICE_CLICK = "car_shouche_more_hot_price_click";

	/**
	 * 车管家：首页-最热车更多-身份选择-点击
	 */
	public static final String CAR_SHOUCHE_MORE_IDENTITY_CLICK = "car_shouche_more_identity_click";

	/**
	 * 车管家：首页-最热车更多-排序选择-点击
	 */
	public static final String CAR_SHOUCHE_MORE_SORT_CLICK = "car_shouche_more_sort_click";

	/**
	 * 车管家：发布页-城市选择-点击
	 */
	public static final String CAR_COMPLETE_CITY_CLICK = "car_complete_city_click";

	/**
	 * 车管家：发布页-车型选择-点击
	 */
	public static final String CAR_COMPLETE_CHELING_CLICK = "car_complete_cheling_click";

	/**
	 * 车管家：发布页-车型选择-更多-点击
	 */
	public static final String CAR_COMPLETE_MORE_CLICK = "car_complete_more_click";

	/**
	 * 车管家：二手车品牌车型推荐页-车型选择-点击
	 */
	public static final String CAR_SHOUCHE_CHELING_CLICK = "car_shouche_cheling_click";

	/**
	 * 车管家：二手车品牌车型推荐页-品牌选择-点击
	 */
	public static final String CAR_SHOUCHE_PINPAI_CLICK = "car_shouche_pinpai_click";

	/*********************** 车管家：车源信息组统计 **************************************/

	/**
	 * 车管家车源信息-选择发布途径-按钮点点击统计
	 */
	public final static String CAR_PUBLISH_SHOW_DETAIL_CLICK = "car_publish_show_detail_click";

	/**
	 * 车管家车源信息-选择发布途径-个人发布按钮点点击统计
	 */
	public final static String CAR_PUBLISH_INDIVIDUAL_CLICK = "car_publish_individual_click";

	/** 车管家车源信息-选择发布途径-商家发布按钮点点击统计 */
	public final static String CAR_PUBLISH_MERCHANT_CLICK = "car_publish_merchant_click";

	/** 车管家车源信息-城市选择-选中item点击统计 */
	public final static String CAR_PUBLISH_VIEW_CITY_ITEM_CLICK = "car_publish_view_city_item_click";

	/**
	 * 车管家：发布车源页--h5填完整后发布
	 */
	public static final String CAR_PUBLISH_CLICK_MYPOST = "car_publish_click_mypost";

	/**
	 * 车管家：发布车源页--废气h5填完整后发布
	 */
	public static final String USE_INFOPUBLISH_VIEW = "use_infopublish_view";

	/**
	 * 车管家：修改车源页-h5填完整后发布
	 */
	public static final String CAR_PUBLISH_UPDATE_CLICK_MYPOST = "car_publish_update_click_mypost";

	/**
	 * 车管家车源信息-修改草稿点击-草稿界面代码
	 */
	public final static String CAR_PUBLISH_DRAFTS_CLICK_MYPOST = "car_publish_drafts_click_mypost";

	/**
	 * 车管家：发布页草稿查看-查看详情入口点击统计-
	 */
	public static final String CAR_PUBLISH_DRAFTS_SHOW_DETAIL_CLICK = "car_publish_drafts_show_detail_click";

	/**
	 * 车管家：发布结果页-展示统计
	 */
	public static final String POST_RESULT_VIEW = "post_result_view";

	/**
	 * 车管家：发布结果页-查看详情入口点击统计-修改草稿的车源发布成功点击统计
	 */
	public static final String CAR_PUBLISH_UPDATE_SHOW_DETAIL_CLICK = "car_publish_update_show_detail_click";

	/**
	 * 车管家：相片选取页-从照相机添加照片按钮统计-
	 */
	public static final String CAR_PUBLISH_IMAGE_FROM_CAMERA = "car_publish_image_from_camera";

	/**
	 * 车管家：相片选择页-设置封面统计-
	 */
	public static final String CAR_PUBLISH_IMAGE_SET_COVER = "car_publish_image_set_cover";

	/**
	 * 车管家：相片选择页-删除图片统计-
	 */
	public static final String CAR_PUBLISH_IMAGE_PAGER_DELETE = "car_publish_image_pager_delete";

	/**
	 * 车管家：相片选择页-马赛克取消统计-
	 */
	public static final String CAR_PUBLISH_IMAGE_MOSAIC_CANCEL = "car_publish_image_mosaic_cancel";

	/**
	 * 车管家：相片选择页-马赛克完成统计-
	 */
	public static final String CAR_PUBLISH_IMAGE_MOSAIC_COMPLETE = "car_publish_image_mosaic_complete";

	/**
	 * 车管家：相片选择页-马赛克点击统计-
	 */
	public static final String CAR_PUBLISH_IMAGE_MOSAIC_CLICK = "car_publish_image_mosaic_click";

	/**
	 * 车管家：相片选择页-马赛克恢复统计-
	 */
	public static final String CAR_PUBLISH_IMAGE_MOSAIC_RECOVER = "car_publish_image_mosaic_recover";

	/**
	 * 车管家：发布页-勾选报错提示代码
	 */
	public static final String CAR_PUBLISH_ERROR_TIP = "car_publish_error_tip";

	/**
	 * 车管家：发布页-置顶宝提升曝光-支付成功统计代码
	 */
	public static final String CAR_VIP_PUBLISH_SUCCESS_OPTION_TOP = "pub_success_settop";

	/**
	 * 车管家：快捷发布-智能发布组
	 */
	public static final String CAR_QUICK_BUSINESS_SHOW = "car_quick_business_show";

	/**
	 * 车管家：快捷发布-发布-智能发布组
	 */
	public static final String CAR_QUICK_BUSINESS_PUBLISH_CLICK = "car_quick_business_publish_click";

	/**
	 * 车管家：快捷发布-分享-智能发布组
	 */
	public static final String CAR_QUICK_BUSINESS_SHARE_CLICK = "car_quick_business_share_click";

	/**
	 * 车管家：快捷发布-系统聊天-智能发布组
	 */
	public static final String CAR_QUICK_BUSINESS_CHAT_CLICK = "car_quick_business_chat_click";

	/**
	 * 车管家：快捷发布-系统电话-智能发布组
	 */
	public static final String CAR_QUICK_BUSINESS_PHONE_CLICK = "car_quick_business_phone_click";

	/**
	 * 车管家：快捷发布-删除-智能发布组
	 */
	public static final String CAR_QUICK_BUSINESS_DELETE_CLICK = "car_quick_business_delete_click";

	/**
	 * 车管家：快捷发布-管理-智能发布组
	 */
	public static final String CAR_QUICK_BUSINESS_MANAGE_CLICK = "car_quick_business_manage_click";

	/**
	 * 车管家：快捷发布-刷新-智能发布组
	 */
	public static final String CAR_QUICK_BUSINESS_REFRESH_CLICK = "car_quick_business_refresh_click";

	/**
	 * 车管家：车商圈点击量
	 */
	public static final String CAR_CHESHANGQUAN_CLICK = "car_cheshangquan_click";
	
	/**
	 * 车管家：历史收藏记录界面查看信息
	 */
	public static final String CAR_COLLECT_DETAIL_SHOW = "car_collect_detail_show";
	
	/**
	 * 车管家：车源收藏--点击拨打电话按钮
	 */
	public static final String CAR_COLLECT_DETAIL_CLICK_PHONE = "car_collect_detail_click_phone";
	
	/**
	 * 车管家：车源收藏--点击在线聊天按钮
	 */
	public static final String CAR_COLLECT_DETAIL_CLICK_CHAT = "car_collect_detail_click_chat";
	
	/**
	 * 车管家：车源收藏--点击修改信息按钮
	 */
	public static final String CAR_COLLECT_DETAIL_CLICK_UPDATEDETAIL = "car_collect_detail_click_update_detail";
	
	/**
	 * 车管家：车源收藏--分享按钮点击
	 */
	public static final String CAR_COLLECT_DETAIL_SHARE_CLICK = "car_collect_detail_share_click";
}
