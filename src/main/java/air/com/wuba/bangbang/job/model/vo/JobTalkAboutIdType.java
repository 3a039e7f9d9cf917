/*
 * Integer codes telling whether an id refers to a job or a resume.
 */
package air.com.wuba.bangbang.job.model.vo;

public class JobTalkAboutIdType {
	public static int TYPE_JOB_ID = 1; // 职位ID
	public static int TYPE_RESUME_ID = 2; // 简历ID
}
