/*
 * Holds in-memory state shared by job screens: cached job categories keyed by type, salary ranges,
 * a Long-keyed attention map, search flags and the resume keyword, and counters for robbed
 * positions, exchanged talents and invitations. Most fields are public and are read or written
 * directly. The category map is created on the first setJobClass call.
 */
package air.com.wuba.bangbang.job.model.vo;

import java.util.ArrayList;
import java.util.HashMap;

public class JobCache {
	
	/**
	 * 职位分类的缓存 key 包括type value 包括rank list
	 */
	public static final String JOB_CLASS_KEY = "job_class_key";
	/**
	 * 免费简历的缓存key
	 */
	public static final String FREE_RESUME_MD5_KEY = "ZP_BB_2014";

	/**
	 * 系统消息类型是否没关注
	 */
	public HashMap<Long, String> attentionMap;
	
	/**
	 * 职位分类的缓存 key 包括type value 包括rank list
	 */
	private HashMap<String,ArrayList<JobClassVo>> jobClassMap;
	/**
	 * 薪资范围
	 */
	private ArrayList<JobSalaryVo> jobSalary;
	/**
	 * 是否由职位搜索页进入简历搜索页
	 */
	private boolean isJobSearch = false;
	/**
	 * 简历搜索界面的关键字
	 */
	private String resumeSearchKey = "";
	
	public boolean mSkiptoManage = false;
	//抢职位人数
	public int mRobTotalnum = 0;	
	//交换人才数
	public int mTanlentsnum = 0;	
	//邀请人数
	public int mInvitenum = 0;
	
	/**
	 * 如果点击了右上角KEYWORD搜索，并且有职位id的时候，收藏人才也要跳转到搜索职位界面，其余情况跳转到搜
	 * 索简历界面
	 */
	public boolean mClickSearchBtn = false;
	
	/**
	 * Returns null both when nothing is cached yet and when the type has no entry, so callers
	 * cannot tell the two cases apart.
	 */
	public ArrayList<JobClassVo> getJobClass(String type) {
		if (jobClassMap == null) {
			return null;
		} else {
			return jobClassMap.get(type);
		}
	}

	/**
	 * Creates the map on first use. A repeated type replaces the earlier list, and a null list is
	 * stored as given.
	 */
	public void setJobClass(String type,ArrayList<JobClassVo> jobClassList) {
		if (jobClassMap == null) {
			jobClassMap = new HashMap<String,ArrayList<JobClassVo>>();
		}
		jobClassMap.put(type, jobClassList);
	}

	public ArrayList<JobSalaryVo> getJobSalary() {
		return jobSalary;
	}
	
	public void setJobSalary(ArrayList<JobSalaryVo> jobSalary) {
		this.jobSalary = jobSalary;
	}
	/**
	 * 重新获取人才列表
	 */
	public boolean reGetTalent;

	public String getResumeSearchKey() {
		return resumeSearchKey;
	}

	public void setResumeSearchKey(String resumeSearchKey) {
		this.resumeSearchKey = resumeSearchKey;
	}

	public boolean getJobSearch() {
		return isJobSearch;
	}

	public void setJobSearch(boolean isJobSearch) {
		this.isJobSearch = isJobSearch;
	}
	
}
