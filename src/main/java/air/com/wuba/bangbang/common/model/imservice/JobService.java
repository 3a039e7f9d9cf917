/*
 * Turns job-related push messages into stored records, system notifications and in-app broadcasts.
 * Messages with tid "003" are parsed straight into resumes. Messages with tid "004" are scanned
 * for a dataType element, which picks one handler; each handler re-reads the full XML payload
 * itself. Results are rebroadcast through NewNotify under the JOB_* keys for workbench and chat
 * listeners. startService must run first, because it sets resumeDAO and registers both tids.
 * closeService unregisters them and then calls destroy, which drops the DAO, the manager and the
 * singleton.
 */
package air.com.wuba.bangbang.common.model.imservice;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.common.model.newnotify.INotify;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.model.newnotify.NotifyEntity;
import air.com.wuba.bangbang.common.model.orm.JobAssistant;
import air.com.wuba.bangbang.common.model.orm.JobAssistantDao;
import air.com.wuba.bangbang.common.model.orm.JobResumeItem;
import air.com.wuba.bangbang.common.model.orm.JobResumeItemDao;
import air.com.wuba.bangbang.common.utils.NotificationUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.job.model.JobMicroRecruitmentSharePrefTool;
import air.com.wuba.bangbang.job.model.JobMiscRecruitmentXmlTool;
import air.com.wuba.bangbang.job.model.vo.JobAssistantType;
import air.com.wuba.bangbang.job.model.vo.JobMiscRecruitmentUpdateVO;
import air.com.wuba.bangbang.job.model.vo.JobResumeListItemVo;
import air.com.wuba.bangbang.job.utils.JobChatInfoUtil;

import android.content.Intent;

import com.belnotec.protocol.Msg;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 求职服务
 */
public class JobService extends IMBaseService implements INotify {

	/**
	 * Selects the notification text in resumeInsertDBAndNotify(content, type): 0 gives the fixed
	 * new-application text and 1 gives the "viewed your phone" text built from the resume name.
	 */
	private static final int RESUME_TYPE_APPLY = 0; // 简历类型 申请简历
	private static final int RESUME_TYPE_CHECKPHONE = 1; // 简历类型 查看电话

	/**
	 * Compared with entity.getOtherMarks() in notifyCallback to pick a branch; the same pair is
	 * registered in startService and removed in closeService.
	 */
	private static final String APPLY_JOB_TID = "003";
	private static final String COMMON_TID = "004";

	/**
	 * Possible texts of the dataType element in tid "004" payloads; each one routes to a single
	 * handler in notifyCallback.
	 */
	public static final String JOB_TALENTS_DATATYPE = "zptalents";
	public static final String JOB_MISC_RECU_DATATYPE = "jobsysmiscrecu";
	public static final String JOB_CHECK_PHONE_DATATYPE = "zpCheckPhone";
	public static final String JOB_DOWNLOAD_DATATYPE = "zpdownload";
	public static final String JOB_MODIFY_REASON = "zpmodifyreason";

	/**
	 * Created lazily by getInstance; destroy sets it back to null, so the next getInstance call
	 * builds a fresh service.
	 */
	private static JobService instance;
	/**
	 * Assigned only in startService, so resume handling depends on startService having run.
	 */
	private JobResumeItemDao resumeDAO; // 简历列表DAO
	/**
	 * Filled lazily from mUserDaoMgr in jobModifyReasonNotify and otherwise unused.
	 */
	private JobAssistantDao jobAssistantDao; // 助手DAO

	/**
	 * 职位审核未通过的原因提示
	 */
	public static final String JOB_MODIFY_REASON_NOTIFY = "job_modify_reason_notigy";

	/**
	 * 转发有新的简历的消息 工作台广播
	 */
	public static final String JOB_WORKBENCH_HAVE_NEW_RESUME = "job_workbench_have_new_resume";

	/**
	 * 工作台查看了电话
	 */
	public static final String JOB_WORKBENCH_CHECK_PHONE = "job_workbench_check_phone";

	/**
	 * 转发有新的简历的消息 有挖到新的简历
	 */
	public static final String JOB_WORKBENCH_HAVE_ROB_TALENT = "job_workbench_have_rob_talent";

	@Override
	public void startService() {
		// Set before the registrations so that the first callback already finds the DAO.
		resumeDAO = mUserDaoMgr.getmJobResumeItemDao();
		// Both registrations use cmd "msg", subcmd "push_notify" and type "2"; notifyCallback
		// checks these exact values again before it casts.
		NewNotify.getInstance().registerNotify("msg", "push_notify", String.valueOf(2), APPLY_JOB_TID, this);
		NewNotify.getInstance().registerNotify("msg", "push_notify", String.valueOf(2), COMMON_TID, this);
	}

	/**
	 * Builds the instance on the first call and returns that same object until destroy clears the
	 * field.
	 */
	public static JobService getInstance() {
		if (null == instance) {
			instance = new JobService();
		}
		return instance;
	}

	@Override
	protected void destroy() {
		// Once mUserDaoMgr is null, the guard in jobModifyReasonNotify drops any later
		// review-reason messages.
		resumeDAO = null;
		mUserDaoMgr = null;
		instance = null;
	}

	@Override
	public void closeService() {
		// Unregisters before destroy so that no further push messages reach an instance whose DAO
		// and manager are null.
		NewNotify.getInstance().removeNotify("msg", "push_notify", String.valueOf(2), APPLY_JOB_TID, this);
		NewNotify.getInstance().removeNotify("msg", "push_notify", String.valueOf(2), COMMON_TID, this);
		destroy();
	}

	@Override
	public void notifyCallback(NotifyEntity entity) {
		// The instanceof check protects the cast below; any entity that fails one of these checks
		// is ignored without effect.
		if (entity != null && entity.getObject() != null && (entity.getObject() instanceof Msg.CPushMsgPBContent) && entity.getCmd().equals("msg") && entity.getSubcmd().equals("push_notify")
				&& entity.getType().equals(String.valueOf(2))) {

			Msg.CPushMsgPBContent pushMsgPBContent = (Msg.CPushMsgPBContent) entity.getObject();

			// 申请职位的简历
			if (entity.getOtherMarks().equals(APPLY_JOB_TID)) {
				// Tid "003" payloads are resumes themselves, so they go straight to parsing with
				// the apply notification.
				resumeInsertDBAndNotify(pushMsgPBContent, RESUME_TYPE_APPLY);
			} else if (entity.getOtherMarks().equals(COMMON_TID)) {
				// For tid "004", only the text of a dataType element matters here; the chosen
				// handler reparses the whole payload from the start.
				try {
					String msgXMLStr = pushMsgPBContent.getMsgData();
					XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
					XmlPullParser xpp = xmlPullParserFactory.newPullParser();

					// 填充数据给pull解析器
					xpp.setInput(new ByteArrayInputStream(msgXMLStr.getBytes()), "utf-8");
					// Walks the pull events until END_DOCUMENT; only START_TAG events named
					// dataType lead to any action.
					int event = xpp.getEventType();
					while (event != XmlPullParser.END_DOCUMENT) {
						switch (event) {
						case XmlPullParser.START_TAG:
							String tag = xpp.getName();
							if (tag.equals("dataType")) {
								// nextText reads the element's text and leaves the parser on its
								// end tag, so the next xpp.next() continues after it.
								String dataTypeName = xpp.nextText();

								Logger.d("msicRecy", dataTypeName + "msicRecy");
								if (dataTypeName.equals(JOB_CHECK_PHONE_DATATYPE)) {

									// The check-phone broadcast goes out with a new, empty entity
									// before the resume is stored; the resume broadcast with data
									// follows inside resumeInsertDBAndNotify.
									NotifyEntity mEntity = new NotifyEntity();
									entity.setKey(JOB_WORKBENCH_HAVE_NEW_RESUME);
									NewNotify.getInstance().sendNotify(JOB_WORKBENCH_CHECK_PHONE, mEntity);

									resumeInsertDBAndNotify(pushMsgPBContent, RESUME_TYPE_CHECKPHONE);

									// Every matched branch returns, so only the first recognised
									// dataType is handled; an unrecognised value keeps the loop
									// scanning for another dataType element.
									return;
								} else if (dataTypeName.equals(JOB_DOWNLOAD_DATATYPE)) {
									// Download messages store and broadcast the resume but show no
									// system notification, because they call the overload without
									// a type.
									resumeInsertDBAndNotify(pushMsgPBContent);

									return;
								} else if (dataTypeName.equals(JOB_TALENTS_DATATYPE)) {
									robTalentNotify(pushMsgPBContent);

									return;
								} else if (dataTypeName.equals(JOB_MISC_RECU_DATATYPE)) {
									miscRecuNotify(pushMsgPBContent);

									return;
								} else if (dataTypeName.equals(JOB_MODIFY_REASON)) {
									jobModifyReasonNotify(pushMsgPBContent);

									return;
								}
							}
							break;
						}

						// Advancing after the switch makes sure that events which match nothing
						// still move the parser forward.
						event = xpp.next();

						Logger.d("JobService", "xml解析完毕");
					}
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 有简历下载，插入数据库 type 0为申请简历提醒 1为查看电话提醒
	 * 
	 * @param pushMsgPBContent
	 */
	private void resumeInsertDBAndNotify(Msg.CPushMsgPBContent pushMsgPBContent, int type) {
		// A non-null resume means parsing succeeded, not that it was stored; a resume with ruserId
		// "0" still gets a notification here.
		JobResumeListItemVo resume = resumeInsertDBAndNotify(pushMsgPBContent);
		if (resume != null) {
			switch (type) {
			case RESUME_TYPE_APPLY:
				showMessage("您收到1封新应聘简历", "您收到1封新应聘简历");
				break;
			case RESUME_TYPE_CHECKPHONE:
				// For example, a resume name of "张三" gives "张三查看了您的电话" as both the content and the
				// ticker text.
				String temp = resume.name + "查看了您的电话";
				showMessage(temp, temp);
				break;
			}
		}
	}

	/**
	 * 有简历下载，插入数据库
	 * 
	 * @param pushMsgPBContent
	 */
	private JobResumeListItemVo resumeInsertDBAndNotify(Msg.CPushMsgPBContent pushMsgPBContent) {
		JobResumeListItemVo resume = xmlToResume(pushMsgPBContent);
		// A resume is stored only when its user id is present and not "0", because that id is
		// passed to Long.parseLong for the chat notification below; for example, "12345" is stored
		// and becomes 12345L.
		if (resume != null && !StringUtils.isNullOrEmpty(resume.ruserId) && !resume.ruserId.equals("0")) {
			JobResumeItem resumeItem = JobResumeListItemVo.parseItemToDB(resume);
			// insertOrReplace overwrites a row with the same key instead of failing when the same
			// resume is pushed again.
			resumeDAO.insertOrReplace(resumeItem);

			NotifyEntity mEntity = new NotifyEntity();
			mEntity.setKey(JOB_WORKBENCH_HAVE_NEW_RESUME);
			mEntity.setObject(resume);
			// Workbench listeners receive the parsed JobResumeListItemVo as the entity object.
			NewNotify.getInstance().sendNotify(JOB_WORKBENCH_HAVE_NEW_RESUME, mEntity);

			// 发送给聊天
			JobChatInfoUtil.sentAddInfoNotify(resume.applyJob, Long.parseLong(resume.ruserId));
		}

		// Returned even when the storage condition failed, so callers only learn whether parsing
		// succeeded.
		return resume;
	}

	/**
	 * 显示消息
	 * 
	 * @param content
	 *            主要内容
	 * @param ticker
	 *            滚动栏显示
	 */
	private void showMessage(String content, String ticker) {
		// Any exception raised while building the notification is printed and swallowed, so push
		// handling continues normally.
		try {
			Intent intent = new Intent();
			intent.putExtra("content_text", content);
			intent.putExtra("ticker", ticker);
			NotificationUtil.getInstance(App.getApp()).showNotification(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 转发有挖到新简历的消息
	 * 
	 * @param pushMsgPBContent
	 */
	private void robTalentNotify(Msg.CPushMsgPBContent pushMsgPBContent) {
		// Forwards the raw XML string without parsing it, so listeners of
		// JOB_WORKBENCH_HAVE_ROB_TALENT must parse it themselves.
		String msgXMLStr = pushMsgPBContent.getMsgData();

		NotifyEntity mEntity = new NotifyEntity();
		mEntity.setKey(JOB_WORKBENCH_HAVE_ROB_TALENT);
		mEntity.setObject(msgXMLStr);
		NewNotify.getInstance().sendNotify(JOB_WORKBENCH_HAVE_ROB_TALENT, mEntity);

	}

	/**
	 * 微招聘消息
	 * 
	 * @param pushMsgPBContent
	 */
	private void miscRecuNotify(Msg.CPushMsgPBContent pushMsgPBContent) {
		Logger.d("msicRecy", "has enter before");
		// When the micro-recruitment feature flag is off, the message is dropped without being
		// parsed.
		if (JobMicroRecruitmentSharePrefTool.isNeedMiscoRecrFunc()) {
			String msgXMLStr = pushMsgPBContent.getMsgData();
			Logger.d("msicRecy", "has enter after " + msgXMLStr);
			JobMiscRecruitmentUpdateVO vo = JobMiscRecruitmentXmlTool.parseXML(msgXMLStr);
			// Each message stores an unread count of 1 with the parsed update info.
			vo.setUnreadNumber(1);

			JobMicroRecruitmentSharePrefTool.saveUpdateInfo(vo);
			Logger.d("msicRecy", "has enter");

		}
	}

	/**
	 * 职位返回审核失败原因
	 * 
	 */
	private void jobModifyReasonNotify(Msg.CPushMsgPBContent pushMsgPBContent) {
		// Without the manager or its DAO, for example after destroy, the reason message is
		// ignored.
		if (mUserDaoMgr != null && mUserDaoMgr.getJobAssistantDao() != null) {
			Logger.d("jobservice", "收到职位返回修改原因");
			JobAssistant data = null;
			try {
				int event;
				String msgXMLStr = pushMsgPBContent.getMsgData();
				XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
				XmlPullParser xpp = xmlPullParserFactory.newPullParser();
				// 填充数据给pull解析器
				xpp.setInput(new ByteArrayInputStream(msgXMLStr.getBytes()), "utf-8");
				// The record is built before parsing with a fixed type and unread set to 1; title,
				// reason and sortid fill the remaining fields in whatever order they appear.
				data = new JobAssistant();
				data.setType(JobAssistantType.JOB_MODIFY_REASON);
				data.setUnread(1);
				event = xpp.getEventType();
				while (event != XmlPullParser.END_DOCUMENT) {
					switch (event) {
					case XmlPullParser.START_TAG:
						String tag = xpp.getName();
						if (tag.equals("title")) {
							data.setTitle(xpp.nextText());
						} else if (tag.equals("reason")) {
							data.setContent(xpp.nextText());
						} else if (tag.equals("sortid")) {
							// sortid must be numeric; any other text throws NumberFormatException,
							// which discards the record like a parse error.
							data.setTime(Long.parseLong(xpp.nextText()));
						}
						break;
					}

					event = xpp.next();
				}

			} catch (XmlPullParserException e) {
				e.printStackTrace();
				// On any failure the record is discarded, so a half-filled record is never
				// inserted.
				data = null;
			} catch (IOException | NumberFormatException e) {
				data = null;
				e.printStackTrace();
			}
			if (data != null) {
				// The DAO is fetched again on each message and kept in the field.
				jobAssistantDao = mUserDaoMgr.getJobAssistantDao();
				// Uses plain insert, so each reason message adds a new row.
				jobAssistantDao.insert(data);
				NotifyEntity entity = new NotifyEntity();
				entity.setKey(JobService.JOB_MODIFY_REASON_NOTIFY);
				entity.setObject(data);
				// Listeners receive the same JobAssistant object that was just stored.
				NewNotify.getInstance().sendNotify(JobService.JOB_MODIFY_REASON_NOTIFY, entity);
			}
		}
	}

	/**
	 * XML转Job求职简历列表实例
	 * 
	 * @param pushMsgPBContent
	 * @return
	 */
	private JobResumeListItemVo xmlToResume(Msg.CPushMsgPBContent pushMsgPBContent) {
		// Fills the VO from element texts matched by tag name; unknown tags are ignored and absent
		// tags leave the VO's defaults in place.
		JobResumeListItemVo resume = null;
		try {
			int event;
			String msgXMLStr = pushMsgPBContent.getMsgData();
			XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser xpp = xmlPullParserFactory.newPullParser();

			// 填充数据给pull解析器
			xpp.setInput(new ByteArrayInputStream(msgXMLStr.getBytes()), "utf-8");
			resume = new JobResumeListItemVo();
			event = xpp.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					String tag = xpp.getName();
					// The checks are separate ifs rather than else-if; a tag name matches at most
					// one of them, so only one nextText call runs per element.
					if (tag.equals("resumeID")) {
						resume.resumeID = Long.parseLong(xpp.nextText());
					}
					if (tag.equals("userName")) {
						resume.name = xpp.nextText();
					}
					if (tag.equals("sex")) {
						// The text "1" maps to 男, and any other text, including empty text, maps
						// to 女.
						resume.sex = xpp.nextText().equals("1") ? "男" : "女";
					}
					if (tag.equals("age")) {
						resume.age = Integer.parseInt(xpp.nextText());
					}
					if (tag.equals("phone")) {
						resume.phone = xpp.nextText();
					}
					if (tag.equals("experience")) {
						resume.experience = xpp.nextText();
					}
					if (tag.equals("applyposition")) {
						resume.applyJob = xpp.nextText();
					}
					if (tag.equals("senddate")) {
						resume.sendDate = xpp.nextText();
					}
					if (tag.equals("updatedate")) {
						resume.updateDate = xpp.nextText();
					}
					if (tag.equals("educational")) {
						resume.educational = xpp.nextText();
					}
					if (tag.equals("type")) {
						resume.type = Integer.parseInt(xpp.nextText());
					}
					if (tag.equals("business")) {
						resume.district = xpp.nextText();
					}
					// 自定义字段，用于排序
					if (tag.equals("sortId")) {
						resume.sortDate = Long.parseLong(xpp.nextText());
					}
					// Three spellings of the user id element are accepted; if more than one
					// appears, the last one wins.
					if (tag.equals("uid") || tag.equals("userid") || tag.equals("userID")) {
						resume.ruserId = xpp.nextText();
					}
					if (tag.equals("url")) {
						resume.url = xpp.nextText();
					}
					break;
				}
				event = xpp.next();
			}

			Logger.d("JobService", "xml解析完毕");
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			// A failed parse yields null, so the callers skip storing, broadcasting and notifying.
			resume = null;
		} catch (IOException e) {
			e.printStackTrace();
			resume = null;
		}
		return resume;
	}
}
