/*
 * A resume list item that can be built three ways: from a server JSON object by parse, and to or
 * from the JobResumeItem database entity by the two converters. The constructor gives every field
 * a default, and parse overwrites only the keys present, renaming several of them (business,
 * currentposition, sortid, isfree, isdel). Both converters copy the same subset of fields, so a
 * trip through the database drops sendDate, updateDate, evaluation, status, distance, infoId,
 * robtime, applyjobid and the display flags, which come back as constructor defaults.
 */
package air.com.wuba.bangbang.job.model.vo;

import air.com.wuba.bangbang.common.model.orm.JobResumeItem;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 下载简历和 接受简历的item
 * 
 */

public class JobResumeListItemVo implements Serializable {

	public long resumeID; // 简历ID
	public String name; // 姓名
	public String district; // 商圈
	public String sex; // 性别
	public int age; // 年龄
	public String phone; // 电话
	public String portraitUrl; // 头像url
	public String experience; // 工作经验
	public String currentJob; // 当前职位
	public String applyJob; // 申请职位
	public String sendDate; // 接收日期
	public String updateDate;// 更新日期
	public String educational; // 学历
	public String url; // 简历头像url
	public String evaluation; // 简历评论
	/**
	 * Defaults to true and is overwritten only by the "isfree" key.
	 */
	public boolean isGive; // 是否赠送的简历
	public boolean isClose; // 是否关闭简历
	public boolean isRead; // 是否读取简历
	public boolean isDownload; // 是否下载简历
	public boolean isGroup; // 是否群发简历列表
	/**
	 * Filled from the JSON key "sortid" and stored in the database as sorttime.
	 */
	public long sortDate; // 根据时间对list进行排序
	public String ruserId;
	public long id; // 数据库主健
	public int type; // 接收简历的类型,下载简历和接收简历
	/**
	 * Defaults to -1, so a missing "status" key can be told apart from a real 0.
	 */
	public int status; // 简历的规则,账号价值还是手机号价值简历
	public String distance; // 手机号价值简历距离
	public long infoId; // 手机号价值简历职位ID
	public boolean isBangPushed;
	public boolean selected;
	/**
	 * parse never sets showReceive or showTalk, so both stay true unless a caller changes them.
	 */
	public boolean showReceive; // 外管看到开聊联系方式,看不到开聊
	public boolean showTalk;
	/**
	 * parse sets neither roboffstatus nor showAnable.
	 */
	public int roboffstatus; // 抢人才下线的状态
	public boolean showAnable; // 抢人才是否能提走
	public long robtime; // 抢人才的开始时间
	public long applyjobid; // 应聘职位id

	public JobResumeListItemVo() {
		resumeID = 0;
		name = "";
		district = "";
		sex = "";
		age = 0;
		phone = "";
		portraitUrl = "";
		experience = "";
		currentJob = "";
		applyJob = "";
		sendDate = "";
		updateDate = "";
		educational = "";
		url = "";
		evaluation = "";
		isGive = true;
		isClose = false;
		isRead = false;
		isDownload = false;
		isGroup = false;
		sortDate = 0;
		ruserId = "";
		id = 0;
		type = 0;
		status = -1;
		distance = "";
		infoId = 0;
		isBangPushed = false;
		selected = false;
		showReceive = true;
		showTalk = true;
		roboffstatus = 0;
		showAnable = false;
		robtime = 0;
		applyjobid = 0;
	}

	public static JobResumeListItemVo parse(JSONObject value) {
		JobResumeListItemVo result = new JobResumeListItemVo();
		try {
			if (value.has("resumeid"))
				result.resumeID = value.getLong("resumeid");
			if (value.has("name"))
				result.name = value.getString("name");
			if (value.has("business"))
				result.district = value.getString("business");
			if (value.has("sex"))
				result.sex = value.getInt("sex") == 1 ? "男" : "女";
			if (value.has("age"))
				result.age = value.getInt("age");
			if (value.has("experience"))
				result.experience = value.getString("experience");
			if (value.has("currentposition"))
				result.currentJob = value.getString("currentposition");
			if (value.has("applyposition"))
				result.applyJob = value.getString("applyposition");
			if (value.has("updatedate"))
				result.updateDate = value.getString("updatedate");
			if (value.has("senddate"))
				result.sendDate = value.getString("senddate");
			if (value.has("phone"))
				result.phone = value.getString("phone");
			if (value.has("educational"))
				result.educational = value.getString("educational");
			if (value.has("url"))
				result.url = value.getString("url");
			if (value.has("type"))
				result.type = value.getInt("type");
			if (value.has("sortid"))
				result.sortDate = value.getLong("sortid");
			if (value.has("ruserid"))
				result.ruserId = value.getString("ruserid");
			if (value.has("evaluation"))
				result.evaluation = value.getString("evaluation");
			if (value.has("isfree"))
				result.isGive = value.getBoolean("isfree");
			if (value.has("isread"))
				result.isRead = value.getBoolean("isread");
			// The JSON key "isdel" fills isClose.
			if (value.has("isdel"))
				result.isClose = value.getBoolean("isdel");
			if (value.has("id"))
				result.id = value.getLong("id");
			if (value.has("isBangPushed"))
				result.isBangPushed = value.getBoolean("isBangPushed");
			if (value.has("status"))
				result.status = value.getInt("status");
			if (value.has("distance"))
				result.distance = value.getString("distance");
			if (value.has("infoid"))
				result.infoId = value.getLong("infoid");
			if (value.has("robtime"))
				result.robtime = value.getLong("robtime");
			if (value.has("applyjobid"))
				result.applyjobid = value.getLong("applyjobid");
		} catch (Exception e) {
			// A failing getter stops parsing at that key. The partly filled item is still
			// returned, with defaults for the keys not yet read.
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 简历列表实体解析成数据库实体
	 * 
	 * @param jobResumeItemVo
	 * @return
	 */
	public static JobResumeItem parseItemToDB(
			JobResumeListItemVo jobResumeItemVo) {
		JobResumeItem jobResumeItemDb = new JobResumeItem();
		// The key joins ruserId and type. For example, ruserId "123" with type 2 gives "123_2", so
		// items that share both values also share a key.
		jobResumeItemDb.setKey(jobResumeItemVo.ruserId + "_"
				+ jobResumeItemVo.type);
		jobResumeItemDb.setAge(jobResumeItemVo.age);
		jobResumeItemDb.setId(jobResumeItemVo.id);
		jobResumeItemDb.setApplyposition(jobResumeItemVo.applyJob);
		jobResumeItemDb.setCurrentposition(jobResumeItemVo.currentJob);
		jobResumeItemDb.setBusiness(jobResumeItemVo.district);
		jobResumeItemDb.setEducational(jobResumeItemVo.educational);
		jobResumeItemDb.setExperience(jobResumeItemVo.experience);
		jobResumeItemDb.setUrl(jobResumeItemVo.url);
		jobResumeItemDb.setType(jobResumeItemVo.type);
		try {
			// The string id is turned into a number here. A non-numeric or empty ruserId, such as
			// the default "", throws NumberFormatException, which is caught. setRuserid is then
			// skipped and copying goes on.
			jobResumeItemDb.setRuserid(Long.parseLong(jobResumeItemVo.ruserId));
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		jobResumeItemDb.setPhone(jobResumeItemVo.phone);
		jobResumeItemDb.setIsread(jobResumeItemVo.isRead);
		jobResumeItemDb.setSorttime(jobResumeItemVo.sortDate);
		jobResumeItemDb.setName(jobResumeItemVo.name);
		jobResumeItemDb.setIsdel(jobResumeItemVo.isClose);
		jobResumeItemDb.setSex(jobResumeItemVo.sex);
		jobResumeItemDb.setResumeid(jobResumeItemVo.resumeID);
		return jobResumeItemDb;
	}

	/**
	 * 
	 * 数据库实体转化为简历列表实体
	 * 
	 * @param jobResumeItemDb
	 * @return resumeitemVo
	 */
	public static JobResumeListItemVo pareResumeDbToItemVo(
			JobResumeItem jobResumeItemDb) {
		JobResumeListItemVo resumeitemVo = new JobResumeListItemVo();
		resumeitemVo.age = jobResumeItemDb.getAge();
		resumeitemVo.applyJob = jobResumeItemDb.getApplyposition();
		resumeitemVo.currentJob = jobResumeItemDb.getCurrentposition();
		resumeitemVo.district = jobResumeItemDb.getBusiness();
		resumeitemVo.educational = jobResumeItemDb.getEducational();
		resumeitemVo.experience = jobResumeItemDb.getExperience();
		resumeitemVo.isClose = jobResumeItemDb.getIsdel();
		resumeitemVo.isRead = jobResumeItemDb.getIsread();
		resumeitemVo.name = jobResumeItemDb.getName();
		resumeitemVo.phone = jobResumeItemDb.getPhone();
		// getId returns a boxed value. The null check avoids unboxing a null, which would throw,
		// and in that case id keeps 0.
		if (jobResumeItemDb.getId() != null) {
			resumeitemVo.id = jobResumeItemDb.getId();
		}
		if (jobResumeItemDb.getResumeid() != null) {
			resumeitemVo.resumeID = jobResumeItemDb.getResumeid();
		}
		// Concatenating with "" turns the stored number into the string form that ruserId uses,
		// for example 123 becomes "123".
		resumeitemVo.ruserId = jobResumeItemDb.getRuserid() + "";
		resumeitemVo.url = jobResumeItemDb.getUrl();
		resumeitemVo.sortDate = jobResumeItemDb.getSorttime();
		resumeitemVo.type = jobResumeItemDb.getType();
		resumeitemVo.sex = jobResumeItemDb.getSex();
		return resumeitemVo;
	}
}
