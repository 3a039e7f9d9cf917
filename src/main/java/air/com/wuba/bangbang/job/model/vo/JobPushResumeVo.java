/*
 * Models the reply to a resume push request: a status code compared against the constants below,
 * some texts and counts, and two lists. Each element of the two lists is built by
 * JobPushSubVo.parse or JobPushOtherVo.parse. The strings default to "", but jobs and otherdatas
 * stay null when their keys are absent.
 */
package air.com.wuba.bangbang.job.model.vo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 投递简历实体
 * 
 */
public class JobPushResumeVo implements Serializable {

	// 推送成功
	public static final int PUAH_SCUESS = 0;
	// 推送失败
	public static final int PUAH_FAIL = -1;
	// 已经推送
	public static final int HAVE_PUAHED = 4;
	// 没有发布相关职位
	public static final int HAVE_NO_PUBLISH = 2;
	// 次数限制
	public static final int COUNT_LIMIT = 3;
	// 时间限制
	public static final int TIME_LIMIT = 1;
	// 获取推荐简历列表
	public static final int GET_MATCH_JOBLIST = 5;
	// 点击的招聘人员不是未置顶的
	public static final int JOB_NOTSAME = 6;

	public String content; // 标签
	public String title; // 标题
	public ArrayList<JobPushSubVo> jobs; // 职位短信息
	public ArrayList<JobPushOtherVo> otherdatas; // 简历信息
	/**
	 * Defaults to 0 when the key is missing, which reads the same as PUAH_SCUESS.
	 */
	public int code; // 判定
	public String usednum; // 详情说明
	public String leftnum;

	public JobPushResumeVo() {
		content = "";
		title = "";
		code = 0;
		usednum = "";
		leftnum = "";
	}

	public static JobPushResumeVo parse(JSONObject value) {
		JobPushResumeVo result = new JobPushResumeVo();
		try {
			if (value.has("content"))
				result.content = value.getString("content");
			if (value.has("code"))
				result.code = value.getInt("code");
			if (value.has("title"))
				result.title = value.getString("title");
			if (value.has("usednum"))
				result.usednum = value.getString("usednum");
			if (value.has("leftnum"))
				result.leftnum = value.getString("leftnum");
			// A present but empty array gives an empty list, while an absent key leaves jobs null.
			if (value.has("jobs")) {
				JSONArray jsonArray = value.getJSONArray("jobs");
				ArrayList<JobPushSubVo> jobs = new ArrayList<JobPushSubVo>();
				int length = jsonArray.length();
				if (length > 0) {
					for (int i = 0; i < length; i++) {
						// The element parsers catch their own field errors, so a bad field does
						// not stop the loop. An element that is not an object makes getJSONObject
						// throw here instead.
						jobs.add(JobPushSubVo.parse(jsonArray.getJSONObject(i)));
					}
				}
				// The list is assigned only after the loop finishes. An exception partway through
				// therefore leaves jobs null rather than partly filled.
				result.jobs = jobs;
			}
			if (value.has("otherdatas")) {
				JSONArray jsonArray = value.getJSONArray("otherdatas");
				ArrayList<JobPushOtherVo> otherdatas = new ArrayList<JobPushOtherVo>();
				int length = jsonArray.length();
				JSONObject Object;
				if (length > 0) {
					for (int i = 0; i < length; i++) {
						Object = jsonArray.getJSONObject(i);
						otherdatas.add(JobPushOtherVo.parse(Object));
					}
				}
				result.otherdatas = otherdatas;
			}
		} catch (Exception e) {
			// After a failure, any keys not yet read keep their defaults, including otherdatas if
			// jobs failed first.
			e.printStackTrace();
		}
		return result;
	}
}
