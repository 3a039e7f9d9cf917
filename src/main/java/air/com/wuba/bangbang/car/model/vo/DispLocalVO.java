/*
 * Plain holder for one placement region: an id, a display name and a percentage. All three are
 * kept as Strings exactly as set, and the percent value is never parsed.
 */
package air.com.wuba.bangbang.car.model.vo;

/**
 * 
 * 描述：精准启动页面初始化,地区对象VO
 * 
 * 
 */
public class DispLocalVO {

	/** 投放地区id */
	private String dispLocalId;
	/** 投放地区中文名 */
	private String dispLocalName;
	/** 投放地区百分比 */
	private String percent;

	public String getDispLocalId() {
		return dispLocalId;
	}

	public void setDispLocalId(String dispLocalId) {
		this.dispLocalId = dispLocalId;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

	public String getDispLocalName() {
		return dispLocalName;
	}

	public void setDispLocalName(String dispLocalName) {
		this.dispLocalName = dispLocalName;
	}

}
