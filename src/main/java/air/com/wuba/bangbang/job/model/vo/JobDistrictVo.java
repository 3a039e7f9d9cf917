/*
 * Serializable district entry with its city id, district id and name, coordinates, a level, an
 * optional commercial group and whether sub-entries exist. Members are plain getters and setters
 * with no validation or derived values.
 */
package air.com.wuba.bangbang.job.model.vo;

import java.io.Serializable;

public class JobDistrictVo implements Serializable {
	/**
	 * Fixed serial id. Changing it stops previously serialized instances from being read back.
	 */
	private static final long serialVersionUID = -2256159921713379276L;
	private int cityId;
	private int districtId;
	private String districtName;
	/**
	 * Coordinates stay 0.0 when never set.
	 */
	private double latitude;
	private double longitude;
	private int level;
	/**
	 * The group id starts at -1 and the group name starts empty until a group is set.
	 */
	private int commerialGroupId = -1;
	private String commerialGroupName = "";
	/**
	 * Starts false, so an entry reads as having no children until this is set.
	 */
	private boolean hasChildren = false;
	
	public int getCommerialGroupId() {
		return commerialGroupId;
	}
	
	public void setCommerialGroupId(int commerialGroupId) {
		this.commerialGroupId = commerialGroupId;
	}
	
	public String getCommerialGroupName() {
		return commerialGroupName;
	}
	
	public void setCommerialGroupName(String commerialGroupName) {
		this.commerialGroupName = commerialGroupName;
	}
	
	public int getLevel() {
		return level;
	}
	
	public void setLevel(int level) {
		this.level = level;
	}
	
	public String getDistrictName() {
		return districtName;
	}
	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}
	public double getLongitude() {
		return longitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public int getDistrictId() {
		return districtId;
	}
	public void setDistrictId(int districtId) {
		this.districtId = districtId;
	}
	
	public boolean isHasChildren(){
		return hasChildren;
	}

	public void setHasChildren(boolean hasChildren){
		this.hasChildren = hasChildren;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}
}
