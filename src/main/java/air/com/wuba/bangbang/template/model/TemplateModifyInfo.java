/*
 * Serializable record for editing a post: its id, description, city, modify permission, and
 * string-keyed maps of UnitPara and Commpara entries.
 */
package air.com.wuba.bangbang.template.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 新发布页相关信息
 *
 */
public class TemplateModifyInfo implements Serializable {
	private static final long serialVersionUID = 4689123351380636341L;
	/**
	 * These are the values for canMod, which starts at -1, matching none of them until it is set.
	 */
	public static final int CAN_MODIFY = 0;
	public static final int CANNOT_MODIFY = 1;
	public static final int CAN_MODIFY_AFTER_ALERT = 2;

	public String infoId = "";
	/** 0: 可修改 1: 不可修改 */
	public int canMod = -1;
	public String desc = "";
	public String cityId = "1";
	
	public Map<String, UnitPara> unitPara = new HashMap<String, UnitPara>();
	public Map<String, Commpara> commpara = new HashMap<String, Commpara>();
}
