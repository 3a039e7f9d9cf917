/*
 * Tag strings for logging user actions and page visits in this feature, each named by a constant
 * that carries a short description. Most tags that start with fcb_ are described as clicks or
 * taps, while tags that start only with ajb_ are mostly described as pages entered or shown, and
 * one is called a PV tag. The values are plain strings, so two constants with the same text could
 * not be told apart in the logs. Keep each tag unique and leave existing values unchanged, since a
 * changed value is recorded as a different event.
 */
package air.com.wuba.bangbang.anjubao.model;

/******
 * 安居报日志常量
 ********/
public class AnjubaoLogCon {

	/** 进入安居报 */
	public final static String ANJUBAO_ENTER_MAIN_PAGE = "ajb_index";
	/** 进入委托单 */
	public final static String ANJUBAO_FCB_INDEX_MYANJUBAO = "fcb_ajb_index_myanjubao";
	/** 通知成为安居报客户 */
	public final static String ANJUBAO_NOTICE_ENTER = "fcb_ajb_notice_enter";
	/** 点击系统消息 */
	public final static String ANJUBAO_SYSTEM_MSG_ITEM = "fcb_ajb_index_systemnotice";
	/** 点击系统消息详情 */
	public final static String ANJUBAO_SYSTEM_MSG_DETAIL = "ajb_systemnotice";
	/** 查看分配客户详情 */
	public final static String ANJUBAO_VISIT_CUSTOMER_DETAIL = "fcb_ajb_detail_moredetails";
	/** 接受分配 */
	public final static String ANJUBAO_ACCEPT_NEW_DEMAND = "fcb_ajb_newmes_accept";
	/** 放弃分配 */
	public final static String ANJUBAO_ABANDON_NEW_DEMAND = "fcb_ajb_newmes_refuse";
	/** 提交带看 */
	public final static String ANJUBAO_VISIT_DETAIL_BTN_CLICK = "fcb_ajb_order_todetail";
	/** 创建订单 */
	public final static String ANJUBAO_COMMIT_ORDER_BTN_CLICK = "fcb_ajb_order_commit";
	/** 创建订单时间 */
	public final static String ANJUBAO_COMMIT_ORDER_BTN_CLICK_TIME = "fcb_ajb_order_commit_time";
	/** 选择看房时间 */
	public final static String ANJUBAO_ORDER_TIME_CLICK = "fcb_ajb_order_time";
	/** 添加委托房源 */
	public final static String ANJUBAO_ORDER_HOUSE_CLICK = "fcb_ajb_order_house";
	/** 订单页面关闭按钮 */
	public final static String ANJUBAO_ORDER_CLOSE_BTN_CLICK = "fcb_ajb_order_toindex";
	/** 订单标题栏返回 */
	public final static String ANJUBAO_ORDER_TITLE_BACKBTN_CLICK = "fcb_ajb_order_back";
	/** 历史成交客户 */
	public final static String ANJUBAO_HISTORY_LIST_ITEM = "fcb_ajb_customerlist";
	/** 成交客户详情 */
	public final static String ANJUBAO_MOREDETAIL = "ajb_moredetail";
	/** 提交成交之前内部的编辑按钮 */
	public final static String ANJUBAO_DEAL_EDIT = "ajb_deal_edit";
	/** 取消委托预约单 */
	public final static String ANJUBAO_INVITE = "fcb_ajb_detail_invite";
	/** 提交成交*/
	public final static String ANJUBAO_SUBMIT_DEAL = "fcb_ajb_detail_deal";
	/** 提交成交广告*/
	public final static String ANJUBAO_DEAL_ADBANNER = "fcb_ajb_deal_adbanner";
	/** 修改看房时间 */
	public final static String ANJUBAO_ORDER_CHANGE = "fcb_ajb_detail_changeorderinfo";
	/** 结束看房确定 */
	public final static String ANJUBAO_END_LOOK_HOUSE_CONFIRM = "fcb_ajb_endlookhouse_confirm";
	/** 结束看房选代准 */
	public final static String ANJUBAO_END_LOOK_HOUSE_CANCEL = "fcb_ajb_endlookhouse_cancel";
	/** 结束看房 */
	public final static String ANJUBAO_END_LOOK_HOUSE = "ajb_endlookhouse";
	/** 投诉 */
	public final static String ANJUBAO_COMPLAIN_DEMAND = "fcb_ajb_detail_complain";
	/** 投诉下一步 */
	public final static String ANJUBAO_COMPLAIN_NEXT = "fcb_ajb_complain_next";
	/** 联系客户*/
	public final static String ANJUBAO_DETAIL_CALL = "fcb_ajb_detail_phone";
	/** 投诉关闭*/
	public final static String ANJUBAO_COMPLAIN_CLOSE = "fcb_ajb_complain_close";
	/** 投诉返回 */
	public final static String ANJUBAO_COMPLAIN_BACK = "fcb_ajb_complain_back";
	/** 投诉拨打电话 */
	public final static String ANJUBAO_COMPLAIN_PHONE = "fcb_ajb_complain_phone";
	/** 投诉电话PV tag */
	public final static String ANJUBAO_COMPLAIN_PHONE_PAGE = "ajb_complain_phone";
	/** 投诉警示语 */
	public final static String ANJUBAO_COMPLAIN_WARNNING = "ajb_complain_alert";
	/** 委托预约单点击再次预约*/
	public final static String ANJUBAO_DETAIL_AGAIN = "fcb_ajb_detail_again";
	/**进入选房间*/
	public final static String ANJUBAO_ENTER_HOUSE_SELECT_PAGE = "ajb_order_list";
	/**选房切换经纪人*/
	public final static String ANJUBAO_HOUSE_SELECT_SEARCH_CLICK = "fcb_ajb_order_search";
	/**选房发布房源*/
	public final static String ANJUBAO_HOUSE_SELECT_PUB_CLICK = "fcb_ajb_order_publish";
	/**进入预约看房*/
	public final static String ANJUBAO_ENTER_ORDER_PAGE = "ajb_order_index";
	/**点击选房 item*/
	public final static String ANJUBAO_HOUSE_LIST_ITEM_CLICK = "fcb_ajb_order_choose";
	/**进入预约看房成功页*/
	public final static String ANJUBAO_ENTER_ORDER_SUCCESS = "ajb_order_success";
	/**push信息点击进入安居报首页*/
	public final static String ANJUBAO_PUSH_ENTER = "fcb_ajb_push";
	
	/**
	 * This is the only tag here with no description. Like the other tags that start only with
	 * ajb_, it names a page rather than a click, and here the page is the demand detail page that
	 * the surrounding fcb_ajb_detail_ tags act on.
	 */
	public final static String ANJUBAO_DETAIL = "ajb_detail";
	
	/**点击查看订单详情页*/
	public final static String ANJUBAO_DETAIL_ORDER = "fcb_ajb_detail_order";
	/**点击委托预约页返回*/
	public final static String ANJUBAO_DETAIL_BACK = "fcb_ajb_detail_back";
	/**点击关闭一键下单失败提示按钮*/
	public final static String ANJUBAO_DETAIL_ORDER_FAIL = "fcb_ajb_detail_fail";
	/**安居报首页点击进入*/
	public final static String ANJUBAO_INDEX_ENTER = "fcb_ajb_index_enter";
}
