package air.com.wuba.bangbang.common.model.vo;

import java.io.Serializable;

/**
 * 智能推广可选的一个类别
 */
public class IntelligentPromoteStateCateListVo implements Serializable {
	/**
	 * There are no setters, so these values are fixed at construction. isUse and canUse are
	 * independent flags: a category can be usable without being in use.
	 */
	private int cateId;
	private String cateName;
	private boolean isUse;
	private boolean canUse;

	public IntelligentPromoteStateCateListVo(int cateId, String cateName, boolean isUse, boolean canUse) {
		this.cateId = cateId;
		this.cateName = cateName;
		this.isUse = isUse;
		this.canUse = canUse;
	}

	public int getCateId() { return cateId; }
	public String getCateName() { return cateName; }
	public boolean isUse() { return isUse; }
	public boolean isCanUse() { return canUse; }
}
