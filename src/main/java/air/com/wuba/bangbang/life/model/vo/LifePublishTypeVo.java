/*
 * Holds one publishing category read from a JSON object's "k" and "v" keys, plus a sub-class list,
 * open flag and sub-class string that the constructor leaves at their defaults.
 */
package air.com.wuba.bangbang.life.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class LifePublishTypeVo implements Serializable{
	//二级分类
	public String bigTitle = "";
	public String bigId = "";
	/**
	 * Starts as null, not as an empty list, and neither constructor fills it.
	 */
	public ArrayList<Map<String, String>> subClass = null;
	public boolean isOpen = false;
	public String subClassUr = "";
	
	public LifePublishTypeVo(JSONObject json) {
		// missing keys are ignored, the fields keep their defaults
		try {
			this.bigId = json.getString("k");
			this.bigTitle = json.getString("v");
		} catch (Exception e) {
		}
	}
	
	public LifePublishTypeVo() {
		
	}
	
}
