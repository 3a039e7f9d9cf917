package air.com.wuba.bangbang.job.model;

/**
 * Recruitment user levels; -1 means the app cannot be used at all.
 */
public class JobUserType {
	
	/**
	 * 没有开通招聘服务 不能使用 招聘应用
	 */
	public static final int NOT_ZP_USER = -1;
	/**
	 * 免费会员
	 */
	public static final int ZP_USER = 0;
	/**
	 * vip会员
	 */
	public static final int ZP_USER_VIP = 1;
}
