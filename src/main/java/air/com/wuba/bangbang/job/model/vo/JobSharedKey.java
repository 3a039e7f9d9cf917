/*
 * String constants used as shared keys. The first nine are public static but not final, so they
 * can be reassigned at runtime; the last three are final.
 */
package air.com.wuba.bangbang.job.model.vo;

/**
 * sharedKey常量类
 * 
 */
public class JobSharedKey {
	// 抢人才在线时间shared key
	public static String ROB_TALENT_KEY = "talentTime_";
	// 赠送简历shared key
	public static String FREE_RESUME = "freeResume_";
	// 最新招聘小帮手是否读取shared key
	public static String BB_TEAM_LAST_READ_ID = "bbTeamLastRead_";
	// 招聘还剩余简历下载次数
	public static String MAX_RESUME_TIME = "max_resume_time_";
	// 抢人才说明
	public static String ROB_TALENT_GUIDE = "job_rob_talent";
	/**
	 * This value differs from ROB_TALENT_GUIDE, so the two keys are stored separately.
	 */
	public static String JOB_TALENT_GUIDE = "job_talent_guide";
	// 抢人才获取手机号上限
	public static String MAX_CHECK_PHONE_TIME = "max_check_phone_time_";
	// 修改原因首次点击
    public static String JOB_MODIFY_REASON_FIRST_CLICK = "job_modify_reason_first_click_";
 	// 修改原因首次显示
    public static String JOB_MODIFY_REASON_FIRST_SHOW = "job_modify_reason_first_show_";
    
    /** 购买简历套餐 */
    public static final String JOB_BUY_RESUME_PACKAGE = "job_buy_resume_package_";
    
    /** 招聘现有账号数 */
    public static final String JOB_PUBLISH_ACCOUNT = "job_publish_a_number_of_jobs";
    
    /** 抢人才开关shared key */
    public static final String JOB_ROB_TALENT_SWITCH = "job_rob_talent_switch";
}
