package air.com.wuba.bangbang.job.model.vo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One job of a quick or batch publish: title, description, salary level and whether it is picked.
 */
public class JobMiniRelJobListVo implements Serializable {
	private String jobId;
	private String jobTitle;
	private String jobInfo;
	private String salary;
	private String salayrId;
	private String welfareid;
	private boolean selected;

	/** Reads the jobs of a job list answer, keyed as the publish request sends them. */
	public ArrayList<JobMiniRelJobListVo> parseJobList(JSONArray array) {
		ArrayList<JobMiniRelJobListVo> list = new ArrayList<JobMiniRelJobListVo>();
		// An empty array gives an empty list; a null array throws.
		for (int i = 0; i < array.length(); i++) {
			// A non-object element gives null here and the next line throws, so the array must
			// hold only objects.
			JSONObject o = array.optJSONObject(i);
			JobMiniRelJobListVo vo = new JobMiniRelJobListVo();
			// optString gives "" for a missing key, so absent fields become empty strings, not
			// null.
			vo.setJobId(o.optString("jobid"));
			vo.setJobTitle(o.optString("jobtitle"));
			vo.setJobInfo(o.optString("jobinfo"));
			vo.setSalary(o.optString("sal"));
			vo.setSalayrId(o.optString("salid"));
			// welfareid and selected are not read, so every parsed job starts unpicked.
			list.add(vo);
		}
		return list;
	}

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public String getJobInfo() {
		return jobInfo;
	}

	public void setJobInfo(String jobInfo) {
		this.jobInfo = jobInfo;
	}

	public String getSalary() {
		return salary;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public String getSalayrId() {
		return salayrId;
	}

	public void setSalayrId(String salayrId) {
		this.salayrId = salayrId;
	}

	public void setWelfareid(String welfareid) {
		this.welfareid = welfareid;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
