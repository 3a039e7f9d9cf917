/*
 * Serializable row for the job management list. It holds a job's ids, type codes, title, area,
 * pay, update time, counters, states and URLs, plus delegate-publishing data and a UI flag for
 * showing action buttons. Members are plain getters and setters with no derived values. A numeric
 * id and a string jobId are both kept, and each is set separately.
 */
package air.com.wuba.bangbang.job.model.vo;

import air.com.wuba.bangbang.business.model.vo.BusinessProductDelegateVo;

import java.io.Serializable;

/**
 * 
 * 帮帮我要招 列表的对象
 */
public class JobJobManagerListVo implements Serializable {
	/**
	 * Fixed serial id. Changing it stops previously serialized rows from being read back.
	 */
	private static final long serialVersionUID = -2774791352293353705L;
	/**
	 * 任务ID
	 */
	private int id;
	/**
	 * 任务类型ID
	 */
	private int jobType;
	/**
	 * 任务类型名称
	 */
	private int jobClass;
	/**
	 * 任务标题
	 */
	private String title;
	/**
	 * 任务地区
	 */
	private String jobArea;
	/**
	 * 任务报酬
	 */
	private String sal;
	/**
	 * 发布时间
	 */
	private String updateTime;
	/**
	 * 是否支持交换
	 */
	private int supportjz;
	/**
	 * 任务url地址
	 */
	private String jobUrl;
	/**
	 * 是否经纪人
	 */
	private int jz;
	/**
	 * 未读消息条数
	 */
	private int unreadNum;
	/**
	 * 任务状态码
	 */
	private int infoState;
	/**
	 * 浏览量
	 */
	private int lookNum;
	/**
	 * 任务和约定的URL地址
	 */
	private String mUrl;
	/**
	 * 任务ID，专门为接口使用
	 */
	private String jobId;
	/**
	 * 雇服务状态码
	 */
	private int jobState;
	/**
	 * 经纪人个人中心url
	 */
	private String jzurl;
	/**
	 * 工作年限
	 */
	private String jobYear;
	/**
	 * 报名人数
	 */
	private Integer jobResume;
	/**
	 * 是否显示操作按钮
	 */
	public boolean isShowOptionView = false;
	
	/**
	 * 代发布信息调用接口所需字段
	 */
	private BusinessProductDelegateVo businessProductDelegateVo;

	/**
	 * id is an int kept apart from the string jobId, so setting one does not update the other.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getUnreadNum() {
		return unreadNum;
	}

	public void setUnreadNum(int unreadNum) {
		this.unreadNum = unreadNum;
	}

	public int getJobClass() {
		return jobClass;
	}

	public void setJobClass(int jobClass) {
		this.jobClass = jobClass;
	}

	public int getJobType() {
		return jobType;
	}

	public void setJobType(int jobType) {
		this.jobType = jobType;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getJobUrl() {
		return jobUrl;
	}

	public void setJobUrl(String jobUrl) {
		this.jobUrl = jobUrl;
	}

	public int getInfoState() {
		return infoState;
	}

	public void setInfoState(int infoState) {
		this.infoState = infoState;
	}

	public int getLookNum() {
		return lookNum;
	}

	public void setLookNum(int lookNum) {
		this.lookNum = lookNum;
	}

	public String getmUrl() {
		return mUrl;
	}

	public void setmUrl(String mUrl) {
		this.mUrl = mUrl;
	}

	public String getSal() {
		return sal;
	}

	public void setSal(String sal) {
		this.sal = sal;
	}

	public String getJobId() {
		return jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public int getJobState() {
		return jobState;
	}

	public void setJobState(int jobState) {
		this.jobState = jobState;
	}

	public int getJz() {
		return jz;
	}

	public void setJz(int jz) {
		this.jz = jz;
	}

	public String getJzurl() {
		return jzurl;
	}

	public void setJzurl(String jzurl) {
		this.jzurl = jzurl;
	}

	public int getSupportjz() {
		return supportjz;
	}

	public void setSupportjz(int supportjz) {
		this.supportjz = supportjz;
	}

	public void setJobArea(String jobArea) {
		this.jobArea = jobArea;
	}

	public String getJobArea() {
		return jobArea;
	}

	public void setJobYear(String jobYear) {
		this.jobYear = jobYear;
	}

	public String getJobYear() {
		return jobYear;
	}

	/**
	 * Takes an int that is boxed into the Integer field. Before any call, getJobResume returns
	 * null, and unboxing that result into an int throws NullPointerException.
	 */
	public void setJobResume(int jobResume) {
		this.jobResume = jobResume;
	}

	public Integer getJobResume() {
		return jobResume;
	}

	public BusinessProductDelegateVo getBusinessProductDelegateVo() {
		return businessProductDelegateVo;
	}

	/**
	 * Stores the reference passed in. For the row to serialize while this is non-null,
	 * BusinessProductDelegateVo must also be serializable.
	 */
	public void setBusinessProductDelegateVo(BusinessProductDelegateVo _businessProductDelegateVo) {
		businessProductDelegateVo = _businessProductDelegateVo;
	}

}
