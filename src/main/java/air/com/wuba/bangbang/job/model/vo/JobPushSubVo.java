/*
 * Builds a short job entry (id, name, type) from a JSON object. Absent keys keep the constructor
 * defaults, and a failing getter stops parsing but still returns what was read.
 */
package air.com.wuba.bangbang.job.model.vo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 
 * 职位短信息
 * 
 */
public class JobPushSubVo implements Serializable {

	public long jobid; // 职位id
	public String jobname; // 职位名称
	public int jobtype;
	/**
	 * parse never sets this field, so it starts false.
	 */
	public boolean selected; // 是否选中

	public JobPushSubVo() {
		jobid = 0;
		jobname = "";
		jobtype = 0;
		selected = false;
	}

	public static JobPushSubVo parse(JSONObject value) {
		JobPushSubVo result = new JobPushSubVo();
		try {
			if (value.has("jobid"))
				result.jobid = value.getLong("jobid");
			if (value.has("jobtype"))
				result.jobtype = value.getInt("jobtype");
			if (value.has("jobname"))
				result.jobname = value.getString("jobname");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
