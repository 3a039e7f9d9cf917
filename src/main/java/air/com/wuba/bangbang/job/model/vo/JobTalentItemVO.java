/*
 * A message entry of type 6 with subType 0 whose unread count is hidden once pushed is positive.
 */
package air.com.wuba.bangbang.job.model.vo;

public class JobTalentItemVO extends JobMessageVO {

	public int num;
	public int pushed;

	public JobTalentItemVO() {
		setSubType(0);
	}

	@Override
	public int getType() {
		return 6;
	}

	@Override
	public int getUnreadNumber() {
		// For example, num 5 with pushed 0 gives 5, while pushed 1 gives 0 even though num is
		// still 5.
		return pushed > 0 ? 0 : num;
	}

	@Override
	public void setUnreadNumber(int unreadNumber) {
		num = unreadNumber;
	}

}
