/*
 * A message entry built on JobMessageVO that always reports type 103 and uses num as its unread
 * count. The constructor sets the strings to "" and the numbers to 0, except status, which starts
 * at -1.
 */
package air.com.wuba.bangbang.job.model.vo;

public class JobRobTalentVO extends JobMessageVO {

	public String userid;
	public long resumeId;
	public String name;
	public int num;
	public String applyJob;
	public String distance;
	public int status;
	public long sortid;
	public String business;
	public String sex;
	public String educational;
	public String experience;

	public JobRobTalentVO() {
		userid = "";
		resumeId = 0;
		name = "";
		num = 0;
		applyJob = "";
		distance = "";
		status = -1;
		sortid = 0;
		business = "";
		sex = "";
		educational = "";
		experience = "";
	}

	@Override
	public int getType() {
		// This fixed value is the type reported for every instance of this class.
		return 103;
	}

	@Override
	public int getUnreadNumber() {
		return num;
	}

	@Override
	public void setUnreadNumber(int unreadNumber) {
		// Writes the same num field that getUnreadNumber returns, so the two stay in step.
		num = unreadNumber;
	}

}
