/*
 * Holds one candidate entry and fills it from a JSON object, keeping the field defaults for any
 * key the object lacks; it can also copy its resume basics into a new JobResumeListItemVo.
 */
package air.com.wuba.bangbang.job.model.vo;

import air.com.wuba.bangbang.common.utils.log.Logger;

import java.io.Serializable;

import org.json.JSONObject;

public class JobTalentSelectionVo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id = "";
	public String name = "";
	public String sex = "";
	public int age = 0;
	public String educational = "";
	public String resumeurl = ""; // 简历地址
	public long resumeid = -1; // 简历ID
	public boolean selected = true; // 是否被勾选
	public int index = 0; // 在人才海洋里的索引
	public int currentIndex = 0;
	public boolean timeComplete = true;
	public int isresume = 0;
	public boolean isOnline = false; // 是否在线
	public String position = ""; // 最近职位
	public String distance = "";// 距离
	public String applyjob = ""; // 应聘职位
	public String focusjob = "";// 关注职位
	public boolean ispush = true; // 是否推送
	public boolean showReceive = true; //是否显示打招呼提示Layout
	public boolean showTalk = true; //是否显示对话按钮
	public boolean isBangPushed = false; //是否是帮帮推送
	public long sortid;
	public long rid = -1;
	
	/**
	 * Reads each key only when it is present, so missing keys keep the defaults above. Any
	 * exception is caught and logged: fields read before the failing key are kept, later ones stay
	 * at their defaults, and the method never returns null.
	 */
	public static JobTalentSelectionVo parse(JSONObject json) {
		JobTalentSelectionVo result = new JobTalentSelectionVo();
		try {
			if (json.has("name")) result.name = json.getString("name");
			// A numeric sex code of 1 becomes "男"; any other number becomes "女".
			if (json.has("sex")) result.sex = json.getInt("sex")==1?"男":"女";
			if (json.has("age")) result.age = json.getInt("age");
			if (json.has("applyjob")) result.applyjob = json.getString("applyjob");
			if (json.has("focusjob")) result.focusjob = json.getString("focusjob");
			if (json.has("educational")) result.educational = json.getString("educational");
			if (json.has("position")) result.position = json.getString("position");
			if (json.has("distance")) result.distance = json.getString("distance");
			if (json.has("isresume")) result.isresume = json.getInt("isresume");
			// The id field is filled from the "uid" key.
			if (json.has("uid")) result.id = json.getString("uid");
			if (json.has("resumeurl")) result.resumeurl = json.getString("resumeurl");
			if (json.has("resumeid")) result.resumeid = json.getLong("resumeid");
			if (json.has("ispush")){
				// Only the exact string "false" turns push off; any other value, for example "0",
				// leaves it true.
				result.ispush = json.getString("ispush").equals("false")?false:true;
				Logger.d("JobTalentSelectionVo", "ispush:", result.ispush);
			}
			if(json.has("sortid"))result.sortid = json.getLong("sortid");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Copies resume id, name, sex, age and URL into a new JobResumeListItemVo, whose other fields
	 * keep their own defaults. A null item raises a NullPointerException that is caught, so an
	 * empty item is returned.
	 */
	public static JobResumeListItemVo changto(JobTalentSelectionVo item) {
		JobResumeListItemVo result = new JobResumeListItemVo();
		try {
			result.resumeID = item.resumeid;
			result.name = item.name;
			result.sex = item.sex;
			result.age = item.age;
			result.url = item.resumeurl;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
}
