package air.com.wuba.bangbang.life.model.vo;

import java.io.Serializable;

/** One row of a popularity list: the place or service and its share. */
public class LifeVIPDataPlatformPopularItemVo implements Serializable {

	private static final long serialVersionUID = 1l;

	private String cityid;
	private String cityname;
	/**
	 * The share is kept as text as sent; parse it before any sum or sort.
	 */
	private String precent;

	public void setCityid(String cityid) { this.cityid = cityid; }
	public String getCityname() { return cityname; }
	public void setCityname(String cityname) { this.cityname = cityname; }
	public String getPrecent() { return precent; }
	public void setPrecent(String precent) { this.precent = precent; }
}
