/*
 * A serializable message-flow entry that brings several sources into one shape. Entries are filled
 * from a JSON object, a SystemMsg, a stored JobMessageFlow, either misc recruitment VO or a
 * JobAssistant, and each path records its source in msgFlowDataType. toSystMsg and parseToDb copy
 * fields back into a SystemMsg or a JobMessageFlow. Most paths derive msgTime from the timestamp
 * in "yyyy-MM-dd HH:mm" form, while parseJobMessageFlow copies the stored string.
 */
package air.com.wuba.bangbang.job.model.vo;

import air.com.wuba.bangbang.common.model.orm.JobAssistant;
import air.com.wuba.bangbang.common.model.orm.JobMessageFlow;
import air.com.wuba.bangbang.common.model.orm.SystemMsg;
import air.com.wuba.bangbang.common.utils.DateUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class JobMsgflowVo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String msgTime;
	private int msgType;
	private String msgTitle;
	private long msgId;
	private long msgTimestamp;
	private String msgTextContent;
	private String msgImageUrl;
	/**
	 * Marks which source built this entry. It stays null until set, and parseJobAssistant leaves
	 * it null for every assistant type except the job-modify one.
	 */
	private MsgFlowDataType msgFlowDataType;
	/**
	 * parseJson forces this back to 1, and parseSystemMsg does not touch it.
	 */
	private int unRead = 1;// 默认为 1
	private String msgUrl;
	private String msgUrlTitle;

	public int getUnRead() {
		return unRead;
	}

	public void setUnRead(int unRead) {
		this.unRead = unRead;
	}

	/**
	 * Ordinals follow declaration order, so the trailing 0, 1, 2 match the first three constants;
	 * inserting a constant earlier shifts every later ordinal.
	 */
	public enum MsgFlowDataType {
		TYPE_BANGBANGTEAM, // 帮帮团信息 0
		TYPE_SYSTEM_MSG, // 系统信息 1
		TYPE_ASSIANTANT, // 小助手信息 2
		TYPE_ASSIANTANT_ERROR, // 小助手信息 除职位修改外的其他类型
		TYPE_ANNOUNCEMENT, // 公告详情
		TYPE_MISC_RECU_UPDATE, // 招聘信息 更新
		TYPE_MISC_RECU_CREATE, // 招聘信息 新建
		TYPE_JOB_MODIFY; // 职位mod
	}

	public MsgFlowDataType getMsgFlowDataType() {
		return msgFlowDataType;
	}

	public void setMsgFlowDataType(MsgFlowDataType msgFlowDataType) {
		this.msgFlowDataType = msgFlowDataType;
	}

	public String getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}

	public int getMsgType() {
		return msgType;
	}

	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public long getMsgTimestamp() {
		return msgTimestamp;
	}

	public void setMsgTimestamp(long msgTimestamp) {
		this.msgTimestamp = msgTimestamp;
	}

	public String getMsgImageUrl() {
		return msgImageUrl;
	}

	public void setMsgImageUrl(String msgImageUrl) {
		this.msgImageUrl = msgImageUrl;
	}

	public String getMsgTextContent() {
		return msgTextContent;
	}

	public void setMsgTextContent(String msgTextContent) {
		this.msgTextContent = msgTextContent;
	}

	public String getMsgUrl() {
		return msgUrl;
	}

	public void setMsgUrl(String msgUrl) {
		this.msgUrl = msgUrl;
	}

	public long getMsgId() {
		return msgId;
	}

	public void setMsgId(long msgId) {
		this.msgId = msgId;
	}

	public String getMsgUrlTitle() {
		return msgUrlTitle;
	}

	public void setMsgUrlTitle(String msgUrlTitle) {
		this.msgUrlTitle = msgUrlTitle;
	}

	/**
	 * jsonReult must be non-null. A missing key gives optString's empty string or optLong/optInt's
	 * 0 rather than an exception. msgUrlTitle is not read here.
	 */
	public void parseJson(JSONObject jsonReult) {
		this.setMsgUrl(jsonReult.optString("msgUrl"));
		this.setMsgId(jsonReult.optLong("msgId"));
		this.setMsgImageUrl(jsonReult.optString("msgImageUrl"));
		this.setMsgUrl(jsonReult.optString("msgUrl"));
		this.setMsgTextContent(jsonReult.optString("msgTextContent"));
		this.setMsgTimestamp(jsonReult.optLong("msgTimestamp"));
		this.setMsgType(jsonReult.optInt("msgType"));
		// This must stay after setMsgTimestamp, because it formats the value just stored; a
		// missing "msgTimestamp" formats 0.
		this.setMsgTime(DateUtil.getFormatTime(this.getMsgTimestamp(),
				"yyyy-MM-dd HH:mm"));
		this.setMsgTitle(jsonReult.optString("msgTitle"));
		this.setMsgFlowDataType(MsgFlowDataType.TYPE_BANGBANGTEAM);
		this.setUnRead(1);
	}

	/**
	 * The HTML body becomes msgTextContent and reserve3 supplies msgUrl. msgType, image URL and
	 * unread count keep whatever they held before.
	 */
	public void parseSystemMsg(SystemMsg systemMsg) {
		this.setMsgId(systemMsg.getMsgid());
		this.setMsgTitle(systemMsg.getTitle());
		this.setMsgTimestamp(systemMsg.getTime());
		this.setMsgTime(DateUtil.getFormatTime(systemMsg.getTime(),
				"yyyy-MM-dd HH:mm"));
		this.setMsgTextContent(systemMsg.getHtmlmsg());
		this.setMsgUrl(systemMsg.getReserve3());
		this.setMsgFlowDataType(MsgFlowDataType.TYPE_SYSTEM_MSG);
	}

	/**
	 * Builds from the argument, not from this instance. TYPE_ANNOUNCEMENT maps to SystemMsg type 0
	 * and every other kind to 1, so an entry from parseSystemMsg comes back as type 1. msgType,
	 * image URL and unread count are not carried over.
	 */
	public SystemMsg toSystMsg(JobMsgflowVo msgFlowVo) {
		SystemMsg systMsg = new SystemMsg();
		systMsg.setMsgid(msgFlowVo.getMsgId());
		systMsg.setTitle(msgFlowVo.getMsgTitle());
		systMsg.setTime(msgFlowVo.getMsgTimestamp());
		systMsg.setHtmlmsg(msgFlowVo.getMsgTextContent());
		systMsg.setReserve3(msgFlowVo.getMsgUrl());
		if (msgFlowVo.getMsgFlowDataType() == MsgFlowDataType.TYPE_ANNOUNCEMENT) {
			systMsg.setType(0);
		} else {
			systMsg.setType(1);
		}
		return systMsg;
	}

	/**
	 * msgFlowDataType and msgUrlTitle have no counterpart in JobMessageFlow, so
	 * parseJobMessageFlow restores every row as TYPE_BANGBANGTEAM.
	 */
	public JobMessageFlow parseToDb() {
		JobMessageFlow flow = new JobMessageFlow();
		flow.setMsgTextContent(this.getMsgTextContent());
		flow.setMsgTitle(this.getMsgTitle());
		flow.setMsgId(this.getMsgId());
		flow.setMsgImageUrl(this.getMsgImageUrl());
		flow.setMsgTimestamp(this.getMsgTimestamp());
		flow.setMsgTime(this.getMsgTime());
		flow.setMsgType(this.getMsgType());
		flow.setMsgUrl(this.getMsgUrl());
		flow.setUnread(this.getUnRead());
		return flow;
	}

	/**
	 * Reverses parseToDb, keeping the stored msgTime instead of recomputing it. A null flow throws
	 * on the first getter; the exception is printed, and the already-created VO is returned
	 * holding only defaults.
	 */
	public static JobMsgflowVo parseJobMessageFlow(JobMessageFlow flow) {
		JobMsgflowVo vo = null;
		try {
			vo = new JobMsgflowVo();
			vo.setMsgTextContent(flow.getMsgTextContent());
			vo.setMsgTitle(flow.getMsgTitle());
			vo.setMsgId(flow.getMsgId());
			vo.setMsgImageUrl(flow.getMsgImageUrl());
			vo.setMsgTimestamp(flow.getMsgTimestamp());
			vo.setMsgTime(flow.getMsgTime());
			vo.setMsgType(flow.getMsgType());
			vo.setMsgUrl(flow.getMsgUrl());
			vo.setUnRead(flow.getUnread());
			vo.setMsgFlowDataType(MsgFlowDataType.TYPE_BANGBANGTEAM);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vo;
	}

	/**
	 * Unread comes from the inherited count. Any exception is swallowed silently, so a failure
	 * partway returns a partly filled VO, or one with only defaults if flow is null.
	 */
	public static JobMsgflowVo parseJobMiscRecuFlow(
			JobMiscRecruitmentUpdateVO flow) {
		JobMsgflowVo vo = null;
		try {
			vo = new JobMsgflowVo();
			vo.setMsgTextContent(flow.getContent());
			vo.setMsgTitle(flow.getTitle());
			vo.setMsgTimestamp(flow.getTime());
			vo.setMsgTime(DateUtil.getFormatTime(flow.getTime(),
					"yyyy-MM-dd HH:mm"));
			vo.setMsgUrlTitle(flow.getUrlTitle());
			vo.setMsgUrl(flow.getUrl());
			vo.setUnRead(flow.getUnreadNumber());
			vo.setMsgFlowDataType(MsgFlowDataType.TYPE_MISC_RECU_UPDATE);
		} catch (Exception e) {
		}
		return vo;
	}

	/**
	 * Same mapping as the update overload, but marked TYPE_MISC_RECU_CREATE. The argument's static
	 * type picks the overload.
	 */
	public static JobMsgflowVo parseJobMiscRecuFlow(
			JobMiscRecruitmentCreateVO flow) {
		JobMsgflowVo vo = null;
		try {
			vo = new JobMsgflowVo();
			vo.setMsgTextContent(flow.getContent());
			vo.setMsgTitle(flow.getTitle());
			vo.setMsgTimestamp(flow.getTime());
			vo.setMsgTime(DateUtil.getFormatTime(flow.getTime(),
					"yyyy-MM-dd HH:mm"));
			vo.setMsgUrlTitle(flow.getUrlTitle());
			vo.setMsgUrl(flow.getUrl());
			vo.setUnRead(flow.getUnreadNumber());
			vo.setMsgFlowDataType(MsgFlowDataType.TYPE_MISC_RECU_CREATE);
		} catch (Exception e) {
		}
		return vo;
	}

	/**
	 * The title is wrapped, so a job titled "Cook" gives "您的职位:Cook未通过审核". The URL fills both
	 * msgUrl and msgUrlTitle.
	 */
	public static JobMsgflowVo parseJobAssistant(JobAssistant flow) {
		JobMsgflowVo vo = null;
		try {
			vo = new JobMsgflowVo();
			vo.setMsgTextContent(flow.getContent());
			vo.setMsgTitle("您的职位:" + flow.getTitle() + "未通过审核");
			vo.setMsgTimestamp(flow.getTime());
			vo.setMsgTime(DateUtil.getFormatTime(flow.getTime(),
					"yyyy-MM-dd HH:mm"));
			vo.setMsgUrlTitle(flow.getUrl());
			vo.setMsgUrl(flow.getUrl());
			vo.setUnRead(flow.getUnread());
			// 小助手只考虑职位修改 目前这种情况
			if (flow.getType().intValue() == JobAssistantType.JOB_MODIFY_REASON) {
				vo.setMsgFlowDataType(MsgFlowDataType.TYPE_JOB_MODIFY);
			}
		} catch (Exception e) {
		}
		return vo;
	}

}
