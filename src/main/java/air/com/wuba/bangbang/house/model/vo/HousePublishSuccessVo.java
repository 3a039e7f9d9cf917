package air.com.wuba.bangbang.house.model.vo;

import java.io.Serializable;

/**
 * The listing just published, as the posting page hands it to the success screen.
 */
public class HousePublishSuccessVo implements Serializable {
	private String infoId;
	/**
	 * cateId is text here, while the sign-in screen passes its cateId extra as an int.
	 */
	private String cateId;
	/**
	 * Both flags are false unless set. The class is Serializable so it can travel as an intent
	 * extra.
	 */
	private boolean vip;
	private boolean priorityPush;

	public String getInfoId() {
		return infoId;
	}

	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}

	public String getCateId() {
		return cateId;
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}

	public boolean isVip() {
		return vip;
	}

	public void setVip(boolean vip) {
		this.vip = vip;
	}

	public boolean isPriorityPush() {
		return priorityPush;
	}

	public void setPriorityPush(boolean priorityPush) {
		this.priorityPush = priorityPush;
	}
}
