package air.com.wuba.bangbang.job.model.vo;

/** 
 * 推送模块
 * type为zp(直聘)的情况下，每个框带有不同的内容，具体包括四个跳转的类型，如下所示： 
   zp_zs：直聘-招聘解析 
   zp_job：直聘-职位管理列表 
   zp_jl：直聘-稍后查看简历 
   zp_rencai：直聘-人才管理（默认显示已下载列表） 
 */
public class JobPushKey {
	/**
	 * This constant is spelled PUST, not PUSH; code refers to it under that name.
	 */
	public static final String PUST_TYPE_ACTIVITY = "activity"; // 消息盒子中的 单位认证 广告位跳转到招聘广告页
	
	public static final String JOB_PUSH_TYPE_LOTTERY_TOP = "ad_pagetitle"; // 顶部标题栏跳转抽奖页面
	public static final String JOB_PUSH_TYPE_LOTTERY_DOOR = "ad_setting"; // 设置页面点击 的跳转抽奖页面
	public static final String JOB_PUSH_TYPE_LOTTERY_FRONT = "ad_dialog"; // 点击确定 跳转到 逻辑判断 可跳转 然后跳转到抽奖页面
	public static final String JOB_PUSH_TYPE_LOTTERY_BTN = "ad_gift"; // 邀请好友拿红包‘抽奖’按钮 跳转抽奖页面
	
	public static final String PUSH_TYPE_ZP = "zp"; // 跳转到直聘
	public static final String PUSH_TYPE_ZS = "zp_zs"; // 跳转到招聘解析
	public static final String PUSH_TYPE_JL = "zp_jl"; // 跳转到稍后查看简历
	public static final String PUSH_TYPE_RENCAILIST = "zp_rencai"; // 跳转到人才管理页面
	public static final String PUSH_TYPE_ZW = "zp_job"; // 跳转到职位管理页面
	public static final String PUSH_TYPE_TEL = "zp_tel"; // 拨打直聘电话
	public static final String PUSH_TYPE_BB = "bb"; // 跳转到帮帮列表
	public static final String PUSH_TYPE_MSG = "msg"; // 跳转到消息盒子
	public static final String PUSH_TYPE_FREE = "zp_freeresume"; // 全城简历广场
	public static final String PUSH_TYPE_APPLY = "zp_apply"; // 邀请列表
	public static final String PUSH_TYPE_POST = "zp_post"; // 发布职位
	public static final String PUSH_TYPE_ROB = "zp_qiangren"; // 人才抢单
	public static final String PUSH_TYPE_MANANGER = "zp_mgr"; // 我的直聘
}
