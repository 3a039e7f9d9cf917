/*
 * Holds the assistant type code for job modification reasons.
 */
package air.com.wuba.bangbang.job.model.vo;

public class JobAssistantType {

	/**
	 * 招聘修改助手类型1
	 */
	public static int JOB_MODIFY_REASON = 1;
}
