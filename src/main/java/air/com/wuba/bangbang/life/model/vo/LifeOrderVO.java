/*
 * Holds one appointment order from the interface, with a status string that starts as
 * WAIT_CONFIRM.
 */
package air.com.wuba.bangbang.life.model.vo;

import java.io.Serializable;

/**
 * 生活帮接单信息的接口用返回数据
 */
public class LifeOrderVO implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String DONE = "已确认";

	public static final String DENIED = "已拒绝";

	public static final String ABORTED = "买家取消";

	public static final String WAIT_CONFIRM = "待确认";

	public String id;

	public String cellphone;

	public String description;

	public String date_time;

	public String client_id;

	public String imageUrl;

	public String type = WAIT_CONFIRM;

	/**
	 * Returns the matching constant when type equals one of the four statuses, and a fixed
	 * unknown-status label otherwise. A null type throws NullPointerException, because equals is
	 * called on type.
	 */
	public String typeDescription() {
		if (type.equals(DONE)) {
			return DONE;
		} else if (type.equals(DENIED)) {
			return DENIED;
		} else if (type.equals(ABORTED)) {
			return ABORTED;
		} else if (type.equals(WAIT_CONFIRM)) {
			return WAIT_CONFIRM;
		} else {
			return "不明状态";
		}
	}

}
