package air.com.wuba.bangbang.job.model.vo;

/**
 * 接收简历的类型
 * 
 */
public class JobResumeType {
	/**
	 * 下载简历
	 */
	public static final int DOWNLOAD = 1;
	/**
	 * 收到简历
	 */
	public static final int APPLY = 2;

	/**
	 * 外部投递的简历
	 */
	public static final int CONSIGN = 3;

	/**
	 * 打电话发短信看电话
	 */
	public static final int CHECK_PHONE_NO_PHONE = 5;

	/**
	 * type为4时，试用抢人才时的type
	 */
	public static final int CHECK_PHONE_WITH_PHONE = 4;
	
	/** 抢人才的type 为 6*/
	public static final int VISITORS = 6;

}
