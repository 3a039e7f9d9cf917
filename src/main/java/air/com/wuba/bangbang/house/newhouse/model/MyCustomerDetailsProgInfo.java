package air.com.wuba.bangbang.house.newhouse.model;

import java.io.Serializable;

/**
 * One step of a reported customer's progress.
 */
public class MyCustomerDetailsProgInfo implements Serializable {
	/**
	 * Type, name and time are all kept as the text sent; progTime is never parsed here.
	 */
	private String progType;
	private String progName;
	private String progTime;

	public String getProgType() {
		return progType;
	}

	public void setProgType(String progType) {
		this.progType = progType;
	}

	public String getProgName() {
		return progName;
	}

	public void setProgName(String progName) {
		this.progName = progName;
	}

	public String getProgTime() {
		return progTime;
	}

	public void setProgTime(String progTime) {
		this.progTime = progTime;
	}
}
