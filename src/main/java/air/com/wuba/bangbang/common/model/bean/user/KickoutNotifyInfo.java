/*
 * Carries the two integer codes of a kick-out notice, the reason and the source type, as a
 * serializable value.
 */
package air.com.wuba.bangbang.common.model.bean.user;

import java.io.Serializable;

/**
 * <p>
 * Description:被踢通知信息
 * </p>
 */
public class KickoutNotifyInfo implements Serializable {

	/**
	 * Keeps the serialized form readable by builds of the class that carry the same value.
	 */
	private static final long serialVersionUID = -5980779461309321745L;

	// 被踢的信息
	private int reason; // 被踢的原因
	private int from_source_type; // 被踢的来源类型

	public KickoutNotifyInfo(int reason, int from_source_type) {
		super();
		this.reason = reason;
		this.from_source_type = from_source_type;
	}

	public int getReason() {
		return reason;
	}

	public void setReason(int reason) {
		this.reason = reason;
	}

	public int getFrom_source_type() {
		return from_source_type;
	}

	public void setFrom_source_type(int from_source_type) {
		this.from_source_type = from_source_type;
	}

}
