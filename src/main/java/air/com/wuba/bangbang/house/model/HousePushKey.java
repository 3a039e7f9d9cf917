/*
 * Groups the string values of the push message type and its extension field, sorted by app edition
 * and by feature. A receiver can compare an incoming type against these constants to pick a
 * handler. All values are distinct, so each type string maps to at most one constant.
 */
package air.com.wuba.bangbang.house.model;

public class HousePushKey {
	
	// *********房源推送id个人版本;房源推送id的扩展字段*********
	public final static String HOUSE_PUSH_TYPE_QFY = "fc_qfy";// 房源推送id区分标识
	public final static String HOUSE_PUSH_TYPE_DJJ = "fc_djj";// 房源推送id区分标识
	public final static String ANJUBAO = "anjubao";// 安居金服务推送
	// *********房源推送id公司版本;房源推送id的扩展字段*********
	public final static String HOUSE_PUSH_TYPE_SIGN = "fc_sign";// 签约
	public final static String HOUSE_PUSH_TYPE_ACTIVITY = "activity";// 活动
	public final static String HOUSE_PUSH_TYPE_SYS = "sys";// 系统设置
	public final static String HOUSE_PUSH_TYPE_SET = "set";// 设置中的按钮
	public final static String HOUSE_PUSH_TYPE_MSG = "msg";// 消息
	public final static String HOUSE_PUSH_TYPE_BB = "bb";
	public final static String HOUSE_PUSH_TYPE_DEFAULT = "default";// 默认
	public final static String HOUSE_AUTOREFRESH_SUCCESS_INFO = "normal_post_list";// 自动刷新成功推送标志
	
	// *********微风快传房源推送ts*********
	public final static String MICRO_HOUSE = "micro_house_sys";// 微风快传
	
	
	// *********现金抽奖房源推送ts*********
	public final static String  HOUSE_PUSH_TYPE_LOTTERY_TOP="ad_pagetitle";/**标题*/
	public final static String  HOUSE_PUSH_TYPE_LOTTERY_FRONT="ad_dialog";/**首页弹出*/
	public final static String  HOUSE_PUSH_TYPE_LOTTERY_BTN="ad_gift";/**表示物料位按钮*/
	public final static String  HOUSE_PUSH_TYPE_LOTTERY_DOOR="ad_setting";/**设置抽门*/
}
