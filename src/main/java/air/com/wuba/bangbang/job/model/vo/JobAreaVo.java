package air.com.wuba.bangbang.job.model.vo;

import java.io.Serializable;

/**
 * A work place: city, district, business area, street address and map point.
 */
public class JobAreaVo implements Serializable {
	public int cityId;
	/**
	 * Names start as "", so display needs no null check; ids start at 0, meaning nothing picked.
	 */
	public String cityName = "";
	public int dispLocalId;
	public String dispLocalName = "";
	public int bussId;
	public String bussName = "";
	public String address = "";
	/**
	 * Both start at 0, so an unset point cannot be told from a real point at 0,0.
	 */
	public double latitude;
	public double longitude;
	/** Where the picker was opened from; -1 when not known. */
	public int fromType = -1;

	/** The finest area picked: the business area, else the district. */
	public int getUploadSqID() {
		// A bussId of 0 or less means no business area: bussId 0 with dispLocalId 12 gives 12,
		// bussId 7 gives 7.
		return bussId > 0 ? bussId : dispLocalId;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public int getDispLocalId() {
		return dispLocalId;
	}

	public void setDispLocalId(int dispLocalId) {
		this.dispLocalId = dispLocalId;
	}

	public String getDispLocalName() {
		return dispLocalName;
	}

	public void setDispLocalName(String dispLocalName) {
		this.dispLocalName = dispLocalName;
	}

	public int getBussId() {
		return bussId;
	}

	public void setBussId(int bussId) {
		this.bussId = bussId;
	}

	public String getBussName() {
		return bussName;
	}

	public void setBussName(String bussName) {
		this.bussName = bussName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
