/*
 * Integer status codes 1 to 4 as constants, with no behaviour.
 */
package air.com.wuba.bangbang.job.model.vo;

/**
 * 抢人才状态信息
 * 
 */
public class JobRobTalentStatus {
	public static final int NORMAL = 1; // 正常状态

	public static final int TRY = 2; // 试用状态

	public static final int ONLINE = 3; // 上线状态

	public static final int OFFLINE = 4; // 下线状态
}
