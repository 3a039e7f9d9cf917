package air.com.wuba.bangbang.common.model.vo;

/**
 * 一条帖子当前的置顶：说明、起止时间、花费
 */
public class StateTopDataVO {
	public String desc;
	/**
	 * These are the server's strings as given; PostTopProxy leaves a missing one empty, not null.
	 */
	public String startTime;
	public String endTime;
	public String money;
}
