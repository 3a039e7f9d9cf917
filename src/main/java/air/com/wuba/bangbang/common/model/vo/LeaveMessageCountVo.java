package air.com.wuba.bangbang.common.model.vo;

/**
 * 留言数与上限
 */
public class LeaveMessageCountVo {
	/**
	 * There are only setters. count and max read as 0 until set.
	 */
	private int count;
	private int max;

	public void setCount(int count) { this.count = count; }
	public void setMax(int max) { this.max = max; }
}
