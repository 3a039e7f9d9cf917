/*
 * Filter entity for job and resume lists, filled from a server JSON object by one of several parse
 * methods. Each parse method first sets type to a TYPE_ constant. It then maps that JSON shape's
 * keys onto the inherited id and name, and onto this class's own fields such as pinyin, district
 * or coordinates. Separate fields hold query values such as category, experience, keyword, age and
 * paging.
 */
package air.com.wuba.bangbang.job.model.vo;

import com.dortefen.bangbang.uicomponents.filterentities.BaseFilterEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class JobFilterJobVo extends BaseFilterEntity implements java.io.Serializable {
	/**
	 * Stays 0, which equals TYPE_POS, until a parse method or a direct assignment changes it.
	 */
	public int type;
	/**
	 * Type codes 0 to 7. The parse methods set POS, EXP, EDU, AGE, CITY, DISTRICT and GROUP, and
	 * no code in this class sets TYPE_ROB.
	 */
	public static final int TYPE_POS = 0x0;
	public static final int TYPE_EXP = 0x01;
	public static final int TYPE_EDU = 0x02;
	public static final int TYPE_AGE = 0x03;
	public static final int TYPE_CITY = 0x04;
	public static final int TYPE_DISTRICT = 0x05;
	public static final int TYPE_GROUP = 0x06;
	public static final int TYPE_ROB = 0x07;

	private String py;
	private String districtid;
	private String level;
	private String longitude;
	private String latitude;
	private String jobsid;

	private int cateid;
	/**
	 * Experience starts at -1, while the other int query fields start at 0.
	 */
	private int exper = -1;
	private String keyword;
	/**
	 * 页号
	 */
	private int p;
	/**
	 * 分页大小
	 */
	private int ps;

	public JobFilterJobVo(String id, String name) {
		super(id, name);
	}

	/**
	 * Starts with an empty id and name, which a parse method fills later.
	 */
	public JobFilterJobVo() {
		super("", "");
	}

	/**
	 * Each parse method does nothing on null input. type is set before any key is read, so a
	 * missing key still changes type. If the name key is missing, the id is not changed; if the id
	 * key is missing, the new name stays in place.
	 */
	public void parsePosition(JSONObject jsonValue) {
		if (jsonValue != null) {
			try {
				this.type = TYPE_POS;
				super.setmName(jsonValue.getString("jobname"));
				super.setmId(jsonValue.getString("jobid").toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Sets TYPE_POS, stores jobid in jobsid, and uses the category name and cateid as the
	 * inherited name and id.
	 */
	public void parseBatchRobPosition(JSONObject jsonValue) {
		if (jsonValue != null) {
			try {
				this.type = TYPE_POS;
				this.setJobsID(jsonValue.getString("jobid").toString());
				super.setmName(jsonValue.getString("catename"));
				super.setmId(jsonValue.getString("cateid").toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void parseExperience(JSONObject jsonValue) {
		if (jsonValue != null) {
			try {
				this.type = TYPE_EXP;
				super.setmName(jsonValue.getString("expername"));
				super.setmId(jsonValue.getString("experid").toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void parseGroup(JSONObject jsonValue) {
		if (jsonValue != null) {
			try {
				this.type = TYPE_GROUP;
				super.setmName(jsonValue.getString("groupname"));
				super.setmId(jsonValue.getString("groupid").toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void parseEducation(JSONObject jsonValue) {
		if (jsonValue != null) {
			try {
				this.type = TYPE_EDU;
				super.setmName(jsonValue.getString("eduname"));
				super.setmId(jsonValue.getString("eduid").toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void parseAge(JSONObject jsonValue) {
		if (jsonValue != null) {
			try {
				this.type = TYPE_AGE;
				super.setmName(jsonValue.getString("agestring"));
				super.setmId(jsonValue.getString("ageid").toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The first letter of py, upper-cased, becomes the sort letter, so "beijing" gives "B". An
	 * empty py makes substring throw StringIndexOutOfBoundsException, which the JSONException
	 * handler does not catch.
	 */
	public void parseCities(JSONObject jsonValue) {
		if (null == jsonValue) {
			return;
		}
		try {
			this.type = TYPE_CITY;
			String str = jsonValue.getString("py");
			this.setPy(str);
			super.setSortLetter(str.substring(0, 1).toUpperCase());
			// cityid must be numeric. Otherwise getInt throws JSONException, and the name stays
			// unset while type, py and the sort letter are already set.
			super.setmId("" + jsonValue.getInt("cityid"));
			super.setmName(jsonValue.getString("cityname"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the other parse methods, this one sets no inherited id. The district id, level and
	 * coordinates go into this class's own string fields.
	 */
	public void parseDistricts(JSONObject jsonValue) {
		if (jsonValue != null) {
			try {
				this.type = TYPE_DISTRICT;
				this.setDistrictid(jsonValue.getString("districtid"));
				super.setmName(jsonValue.getString("districtname"));
				this.setLevel(jsonValue.getString("level"));
				this.setLongitude(jsonValue.getString("longitude"));
				this.setLatitude(jsonValue.getString("latitude"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getPy() {
		return py;
	}

	public void setPy(String py) {
		this.py = py;
	}

	public String getLevel() {
		return level;
	}
	
	public void setLevel(String level) {
		this.level = level;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public int getP() {
		return p;
	}

	public void setP(int p) {
		this.p = p;
	}
	
	/**
	 * Age filter value, 0 until set.
	 */
	private int age;
	
	
	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getCateid() {
		return cateid;
	}

	public void setCateid(int cateid) {
		this.cateid = cateid;
	}
	
	public int getExper() {
		return exper;
	}

	public void setExper(int exper) {
		this.exper = exper;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public int getPs() {
		return ps;
	}

	public void setPs(int ps) {
		this.ps = ps;
	}

	public String getDistrictid() {
		return districtid;
	}

	public void setDistrictid(String districtid) {
		this.districtid = districtid;
	}

	public String getJobsID() {
		return jobsid;
	}

	/**
	 * Stores the value in jobsid, which getJobsID reads back.
	 */
	public void setJobsID(String jobid) {
		this.jobsid = jobid;
	}
}
