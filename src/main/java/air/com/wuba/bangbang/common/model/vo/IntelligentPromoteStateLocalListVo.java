package air.com.wuba.bangbang.common.model.vo;

import java.io.Serializable;

/**
 * 智能推广可选的一个地区
 */
public class IntelligentPromoteStateLocalListVo implements Serializable {
	/**
	 * There are no setters, so these values are fixed at construction. isUse and canUse are
	 * independent flags: a region can be usable without being in use.
	 */
	private int localId;
	private String localName;
	private boolean isUse;
	private boolean canUse;

	public IntelligentPromoteStateLocalListVo(int localId, String localName, boolean isUse, boolean canUse) {
		this.localId = localId;
		this.localName = localName;
		this.isUse = isUse;
		this.canUse = canUse;
	}

	public int getLocalId() { return localId; }
	public String getLocalName() { return localName; }
	public boolean isUse() { return isUse; }
	public boolean isCanUse() { return canUse; }
}
