/*
 * Holds one resume entry from a push-resume reply and builds it from a JSON object. The
 * constructor sets every String field to "" and the numbers and flags to 0 or false, so a key
 * missing from the JSON leaves a non-null default. parse then overwrites only the keys that are
 * present.
 */
package air.com.wuba.bangbang.job.model.vo;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 
 * 投递简历实体
 * 
 */
public class JobPushOtherVo implements Serializable {

	public String uid; // uid
	public long rid; // 简历ID
	public String name; // 姓名
	public String age; // 年龄
	public String sex; // 性别
	public String educational; // 学历
	public String experience; // 经验要求
	public String position; // 当前职位
	public String applyjob; // 应聘职位
	public String distance; // 距离
	public long date; // 更新日期
	public String currentposition; // 当前职位
	public String url; // 头像URL
	public boolean selected; // 是否选中
	/**
	 * The constructor and parse never set this flag, so it stays false unless a caller changes it.
	 */
	public boolean isButton = false;

	public JobPushOtherVo() {
		uid = "";
		rid = 0;
		name = "";
		age = "";
		sex = "";
		educational = "";
		experience = "";
		position = "";
		distance = "";
		date = 0;
		currentposition = "";
		applyjob = "";
		url = "";
		selected = false;
	}

	public static JobPushOtherVo parse(JSONObject value) {
		JobPushOtherVo result = new JobPushOtherVo();
		try {
			if (value.has("uid"))
				result.uid = value.getString("uid");
			if (value.has("rid"))
				result.rid = value.getLong("rid");
			if (value.has("sex")) {
				// Only 0 maps to "女" and only 1 maps to "男". Any other number leaves sex as "". A
				// non-numeric value throws, and that skips every key after this one.
				int temp = value.getInt("sex");
				if (temp == 0)
					result.sex = "女";
				else if (temp == 1)
					result.sex = "男";
			}
			if (value.has("name"))
				result.name = value.getString("name");
			if (value.has("age"))
				result.age = value.getString("age");
			if (value.has("educational"))
				result.educational = value.getString("educational");
			if (value.has("position"))
				result.position = value.getString("position");
			if (value.has("distance"))
				result.distance = value.getString("distance");
			if (value.has("experience"))
				result.experience = value.getString("experience");
			if (value.has("applyjob"))
				result.applyjob = value.getString("applyjob");
			if (value.has("date"))
				result.date = value.getLong("date");
			if (value.has("currentposition"))
				result.currentposition = value.getString("currentposition");
			if (value.has("url"))
				result.url = value.getString("url");
		} catch (Exception e) {
			// If a getter fails on a wrong type, or value is null, parsing stops at that key.
			// Fields read before it keep their values, later fields keep their defaults, and the
			// partly filled object is still returned.
			e.printStackTrace();
		}
		return result;
	}
}
