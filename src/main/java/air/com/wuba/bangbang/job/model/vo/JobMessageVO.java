package air.com.wuba.bangbang.job.model.vo;

import air.com.wuba.bangbang.job.interfaces.IJobMessageVO;

/**
 * One row of the job workbench list; the three row texts are what the list shows and filters on.
 */
public abstract class JobMessageVO implements IJobMessageVO {
	/**
	 * Public so the list can read and filter on them directly; fill them before the row is shown.
	 */
	public String rowOneText;
	public String rowTwoText;
	public String rowThreeText;
	public int numForCount;
	private int subType;
	private long time;
	/**
	 * Kept apart from numForCount; nothing here ties one to the other.
	 */
	private int unreadNumber;

	@Override
	public int getSubType() {
		return subType;
	}

	@Override
	public void setSubType(int subType) {
		this.subType = subType;
	}

	@Override
	public long getTime() {
		return time;
	}

	@Override
	public void setTime(long time) {
		this.time = time;
	}

	public int getUnreadNumber() {
		return unreadNumber;
	}

	public void setUnreadNumber(int unreadNumber) {
		this.unreadNumber = unreadNumber;
	}
}
