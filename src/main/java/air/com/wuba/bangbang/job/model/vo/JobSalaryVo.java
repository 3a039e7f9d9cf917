/*
 * A salary level option with an id, a text, a display string and a selection flag. parseSarLevel
 * is an instance method, but it builds a fresh list of new objects and never changes the object it
 * is called on. Only salaryId and salaryStr are filled from JSON; salaryDisplay and selected stay
 * unset until their setters are called.
 */
package air.com.wuba.bangbang.job.model.vo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JobSalaryVo implements Serializable {
	
	/**
	 * A fixed serialVersionUID keeps serialized instances compatible as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 7638144742067766073L;
	private String salaryId;
	private String salaryStr;
	private String salaryDisplay;		//800-1000
	private boolean selected;
	
	public String getSalaryId() {
		return salaryId;
	}

	public void setSalaryId(String salaryId) {
		this.salaryId = salaryId;
	}

	public String getSalaryStr() {
		return salaryStr;
	}

	public void setSalaryStr(String salaryStr) {
		this.salaryStr = salaryStr;
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	/**
	 * Each element is expected to be a JSON object, since optJSONObject gives null otherwise. An
	 * empty array gives an empty list.
	 */
	public ArrayList<JobSalaryVo> parseSarLevel(JSONArray result) {
		ArrayList<JobSalaryVo> salayLevelVos = new ArrayList<JobSalaryVo>();
		for (int i = 0; i < result.length(); ++i) {
			JobSalaryVo salayLevelVo = new JobSalaryVo();
			JSONObject jsonObject = result.optJSONObject(i);
			// optString gives "" for a missing key, so ids and texts are never null here.
			salayLevelVo.setSalaryId(jsonObject.optString("salid"));
			salayLevelVo.setSalaryStr(jsonObject.optString("salstring"));
			salayLevelVos.add(salayLevelVo);
		}
		return salayLevelVos;
	}

	public String getSalaryDisplay() {
		return salaryDisplay;
	}

	public void setSalaryDisplay(String salaryDisplay) {
		this.salaryDisplay = salaryDisplay;
	}
	
}
