package air.com.wuba.bangbang.car.model.vo;

import java.io.Serializable;

/** What the publish page hands to the success page after a car is published. */
public class CarPublishSuccessVo implements Serializable {

	/**
	 * Kept fixed so that serialized instances stay readable by this class.
	 */
	private static final long serialVersionUID = 1l;

	private String infoId;
	private boolean vip;

	public String getInfoId() { return infoId; }
	public boolean isVip() { return vip; }
}
