/*
 * String constants naming push message types, split into two groups by the section comments below.
 * Only the string values carry meaning at run time. Each lookup or comparison that uses these
 * fields depends on a value matching exactly, including case.
 */
package air.com.wuba.bangbang.car.model;

/**
 * Values often differ from the constant names. For example, MIPUSH_JIQIU is "car_jiqiu_list" and
 * CAR_PUSH_TYPE_LOTTERY_TOP is "ad_pagetitle", so trace a type by its value. All twelve values are
 * distinct.
 */
public class CarMiPushType {
	//快车小助手
	/**
	 *  帮帮消息
	 */
	public static final String MIPUSH_BB = "bb";
	
	/**
	 * 急求车辆信息列表
	 */
	public static final String MIPUSH_JIQIU= "car_jiqiu_list";
	
	/**
	 * 手车一体车辆信息列表
	 */
	public static final String MIPUSH_SHOUCHE = "car_shouche_list";
	
	/**
	 * 勾选收车之后数据返回后台推送给客户端的类型
	 */
	public static final String CAR_AUTOREFRESH_SUCCESS_INFO="normal_post_list";
	
	/**
	 * 跳转到抽奖页面
	 */
	public static final String CAR_PUSH_TYPE_LOTTERY_FRONT ="ad_dialog";
	
	/**
	 * 长期抽奖入口
	 */
	public static final String CAR_PUSH_TYPE_LOTTERY_DOOR ="ad_setting";
	
	/**
	 * 老用户快车抽奖入口
	 */
	public static final String CAR_PUSH_TYPE_LOTTERY_TOP ="ad_pagetitle";
	
	/**
	 * 老用户开门抽奖
	 */
	public static final String CAR_PUSH_TYPE_LOTTERY_BTN ="ad_gift";
	
	

	//帮帮云平台
	/**
	 * 帮帮消息类型
	 */
	public static final String MIPUSH_MSG = "msg";
	
	/**
	 * 活动消息类型
	 */
	public static final String MIPUSH_ACTIVITY = "activity";
	
	/**
	 * 系统消息类型
	 */
	public static final String MIPUSH_SYS = "sys";
	
	/**
	 * 设置中心
	 */
	public static final String MIPUSH_SET = "set";
}
