package air.com.wuba.bangbang.job.model.vo;

import java.io.Serializable;

/**
 * The company fields sent with a quick publish: name, phone, industry, welfare and address.
 */
public class JobCompanyInfoTempVo implements Serializable {
	private int typeid;
	private String enname;
	private String phone;
	/**
	 * Kept as text while the other ids are ints; pass it on as it is.
	 */
	private String welfareid;
	private int addressId;
	private String address;
	/**
	 * City, plocal and sq each come as an id with its name; set both of a pair together so they
	 * agree.
	 */
	private int cityid;
	private String cityname;
	private int plocalid;
	private String localname;
	private int sqid;
	private String sqname;
	/**
	 * Both start at 0 until set; the class does not mark a missing point any other way.
	 */
	private double latitude;
	private double longitude;

	public int getTypeid() {
		return typeid;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}

	public String getEnname() {
		return enname;
	}

	public void setEnname(String enname) {
		this.enname = enname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getWelfareid() {
		return welfareid;
	}

	public void setWelfareid(String welfareid) {
		this.welfareid = welfareid;
	}

	public int getAddressId() {
		return addressId;
	}

	public void setAddressId(int addressId) {
		this.addressId = addressId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getCityid() {
		return cityid;
	}

	public void setCityid(int cityid) {
		this.cityid = cityid;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public int getPlocalid() {
		return plocalid;
	}

	public void setPlocalid(int plocalid) {
		this.plocalid = plocalid;
	}

	public String getLocalname() {
		return localname;
	}

	public void setLocalname(String localname) {
		this.localname = localname;
	}

	public int getSqid() {
		return sqid;
	}

	public void setSqid(int sqid) {
		this.sqid = sqid;
	}

	public String getSqname() {
		return sqname;
	}

	public void setSqname(String sqname) {
		this.sqname = sqname;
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
