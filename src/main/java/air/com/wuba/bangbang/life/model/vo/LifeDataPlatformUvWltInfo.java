package air.com.wuba.bangbang.life.model.vo;

import java.io.Serializable;

/** One city and category in which the user runs a VIP (wlt) service. */
public class LifeDataPlatformUvWltInfo implements Serializable {

	/**
	 * A fixed id keeps stored or passed instances readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1l;

	/**
	 * Ids are longs here and names text, as the answer sends them.
	 */
	private long cityid;
	private String cityname;
	private long cateid;
	private String catename;

	public long getCityid() { return cityid; }
	public void setCityid(long cityid) { this.cityid = cityid; }
	public String getCityname() { return cityname; }
	public void setCityname(String cityname) { this.cityname = cityname; }
	public long getCateid() { return cateid; }
	public void setCateid(long cateid) { this.cateid = cateid; }
	public String getCatename() { return catename; }
	public void setCatename(String catename) { this.catename = catename; }
}
