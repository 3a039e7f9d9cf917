/*
 * Builds the time-sorted message list shown on the recruiter workbench and keeps it up to date.
 * The list mixes resume rows, a phone-view row, talent picks, an intercepted talent, recent chats
 * and footprints, and one merged assistant row. Each source loads on its own from greenDAO tables,
 * SharedPreferences or HTTP into its own field. Every loader ends in setReqResultData, which
 * rebuilds the whole list from all fields and sends it to the controller. Some loads chain through
 * the handler: a background query finds the newest local timestamp or id, then the handler starts
 * a server request for newer items only, which are stored and read back. NewNotify events,
 * registered in the constructor and removed in destroy, trigger the matching partial reloads.
 */
package air.com.wuba.bangbang.job.proxy;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.FriendInfo;
import air.com.wuba.bangbang.common.model.bean.user.JobUserInfo;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.imservice.ConversationService;
import air.com.wuba.bangbang.common.model.imservice.UserStateService;
import air.com.wuba.bangbang.common.model.model.PhoneStatusObserver;
import air.com.wuba.bangbang.common.model.newnotify.INotify;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.model.newnotify.NotifyEntity;
import air.com.wuba.bangbang.common.model.orm.Conversation;
import air.com.wuba.bangbang.common.model.orm.ConversationDao;
import air.com.wuba.bangbang.common.model.orm.JobAssistant;
import air.com.wuba.bangbang.common.model.orm.JobAssistantDao;
import air.com.wuba.bangbang.common.model.orm.JobMessageFlow;
import air.com.wuba.bangbang.common.model.orm.JobMessageFlowDao;
import air.com.wuba.bangbang.common.model.orm.JobResumeItem;
import air.com.wuba.bangbang.common.model.orm.JobResumeItemDao;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.AndroidUtil;
import air.com.wuba.bangbang.common.utils.CommException;
import air.com.wuba.bangbang.common.utils.DateUtil;
import air.com.wuba.bangbang.common.utils.FileUtil;
import air.com.wuba.bangbang.common.utils.NotificationUtil;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.job.activity.JobBatchRobTalentListActivity;
import air.com.wuba.bangbang.job.model.JobInterfaceConfig;
import air.com.wuba.bangbang.job.model.JobMicroRecruitmentSharePrefTool;
import air.com.wuba.bangbang.job.model.JobMiscRecuLoadCreateInfoTool;
import air.com.wuba.bangbang.job.model.vo.JobAssistantType;
import air.com.wuba.bangbang.job.model.vo.JobAssistantVO;
import air.com.wuba.bangbang.job.model.vo.JobBangbangTeamVO;
import air.com.wuba.bangbang.job.model.vo.JobCheckPhoneVO;
import air.com.wuba.bangbang.job.model.vo.JobMessageResumeVO;
import air.com.wuba.bangbang.job.model.vo.JobMessageVO;
import air.com.wuba.bangbang.job.model.vo.JobMessgeSystemMsgVO;
import air.com.wuba.bangbang.job.model.vo.JobMiscRecruitmentCreateVO;
import air.com.wuba.bangbang.job.model.vo.JobMiscRecruitmentUpdateVO;
import air.com.wuba.bangbang.job.model.vo.JobMsgflowVo;
import air.com.wuba.bangbang.job.model.vo.JobNewsInfoVO;
import air.com.wuba.bangbang.job.model.vo.JobResumeListItemVo;
import air.com.wuba.bangbang.job.model.vo.JobRobTalentVO;
import air.com.wuba.bangbang.job.model.vo.JobSharedKey;
import air.com.wuba.bangbang.job.model.vo.JobTalentItemVO;
import air.com.wuba.bangbang.job.model.vo.JobWorkbenchItemVO;
import air.com.wuba.bangbang.job.utils.JobHttpUtils.IJobHttpCallback;
import air.com.wuba.bangbang.job.utils.JobHttpUtils.JobHttpClient;
import air.com.wuba.bangbang.job.utils.JobHttpUtils.JobHttpResultType;
import air.com.wuba.bangbang.job.utils.JobHttpUtils.JobHttpResultVO;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.belnotec.bean.BaseCallbackEntity;
import com.belnotec.bean.user.ContactInfo;
import com.belnotec.bean.user.UserLastContactsRequest;
import com.belnotec.bean.user.UserLastContactsResponse;
import com.belnotec.imview.IMLogicCallbackListener;
import com.loopj.android.http.RequestParams;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class JobWorkBenchProxy extends BaseProxy implements INotify {

	/**
	 * Preference store used for per-user cursors such as the newest resume sort time, the
	 * free-resume date and the published-job count; destroy sets it to null, so it must not be
	 * used after destroy.
	 */
	private SharedPreferencesUtil spUtil;

	/** 第三次进入工作台action */
	public static final String ACTION_INTO_WORKBENCH_THREE_TIME = "action_into_workbench_three_time";
	/** 弹出获取随机奖励弹窗action */
	public static final String ACTION_POP_LOTTERY_WINDOWS = "action_pop_lottery_windows";
	/** 是否已打开领奖弹窗 */
	public boolean isObtainLotteryOpen = false;

	/**
	 * 获取免费简历服务器返回
	 */
	public static final String ACTION_GET_FREE_RESUME = "action_get_free_resume";

	/**
	 * 获取职位加载标记返回
	 */
	public static final String ACTION_GET_JOB_LOADFLAGS = "action_getJobloadflags";

	/**
	 * 刷新显示列表
	 */
	public static final String ACTION_UPDATE_DISPLAYLIST = "action_update_displaylist";

	/**
	 * 小助手数据
	 */
	private JobNewsInfoVO mNewsInfoVO;

	/**
	 * 帮帮团数据
	 */
	private JobBangbangTeamVO bbTeamVO;
	/**
	 * 系统消息数据
	 */
	private JobMessgeSystemMsgVO systemMsg;
	/**
	 * 其他招聘数据
	 */
	private JobMiscRecruitmentUpdateVO miscVO;

	/**
	 * Create info for the other-recruitment feature, read from preferences; it competes with the
	 * other assistant sources for the single assistant row built in initListData.
	 */
	private JobMiscRecruitmentCreateVO miscCreateVO;

	/**
	 * Row count of the resume table at or above which queryAndModifyDb deletes the oldest rows;
	 * for example 250 stored rows lead to deleting the 50 with the smallest sort time, leaving
	 * 200.
	 */
	private static final int RESUME_DB_TRIGGER_VALE = 200;

	/**
	 * Newest intercepted talent; its num counts the arrivals since the last server load, and its
	 * time is its sortid, so it sorts by that value in the list.
	 */
	private JobRobTalentVO robTalentVO;
	/**
	 * Talent-pick summary from the server; null whenever the server reports fewer than one pick or
	 * the request fails, which removes the row from the list.
	 */
	private JobTalentItemVO talentVO;
	/**
	 * Newest job-review assistant record read from the local assistant table; it takes part in the
	 * assistant-row merge in initListData.
	 */
	private JobAssistantVO jobAssistantVO;
	/**
	 * 简历数据
	 */
	private ArrayList<JobMessageResumeVO> resumesData;
	/**
	 * 会话和足迹数据
	 */
	private ArrayList<JobWorkbenchItemVO> chatAndFootprintData;
	/**
	 * 看电话数据
	 */
	private JobCheckPhoneVO checkPhoneVO;
	/**
	 * Handler message codes: 1 carries the resume cursor under "time", 2 carries the highest
	 * stored help-team message id under "id", and 3 signals that fetched help-team rows have been
	 * written.
	 */
	private final int WHAT_GET_RESUME_MAX_TIME = 1;
	private final int WHAT_GET_BB_TEAM_MAX_ID = 2;
	private final int WHAT_BB_INSERT_COMPLETE = 3;
	private ConversationDao mConversationDao;
	/**
	 * Receives results from background DB queries and starts the follow-up step. Built with the
	 * no-argument constructor, so it is bound to the Looper of the thread that creates the proxy,
	 * and the follow-up requests start on that thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			switch (msg.what) {
			case WHAT_GET_RESUME_MAX_TIME:
				getResumeDataByMaxTime(data.getLong("time"));
				break;
			case WHAT_GET_BB_TEAM_MAX_ID:
				loadBbTeamByMaxID(data.getString("id"));
				break;
			case WHAT_BB_INSERT_COMPLETE:
				getLastBbTeamData();
				break;
			default:
				break;
			}
		}
	};

	// 是否有 拦截人才到来
	public boolean robTalentLayer = false;

	// 是否有看掉线到来
	public boolean animateLayerOffline = false;

	/**
	 * Registers for every key handled in notifyCallback. destroy removes the same keys, so any key
	 * added here must also be removed there, and the two lists must stay in step.
	 */
	public JobWorkBenchProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler, context);
		spUtil = SharedPreferencesUtil.getInstance(mContext);
		mConversationDao = mUserDaoMgr.getConversationDao();
		NewNotify.getInstance().registerNotify("NOTIFY_CONVERSATION_UPDATE", this);
		NewNotify.getInstance().registerNotify("NOTIFY_CONVERSATION_MESSAGE_UPDATE", this);
		NewNotify.getInstance().registerNotify("NOTIFY_CONVERSATION_SYSTEM_MESSAGE_UPDATE", this);
		NewNotify.getInstance().registerNotify("NOTIFY_CONVERSATION_FOOTPRINT_UPDATE", this);
		NewNotify.getInstance().registerNotify("job_workbench_have_new_resume", this);
		NewNotify.getInstance().registerNotify("job_workbench_have_rob_talent", this);
		NewNotify.getInstance().registerNotify("job_modify_reason_notigy", this);
		// 其他招聘未读数
		NewNotify.getInstance().registerNotify("job_workbench_have_misc_recu", this);
		// 其他招聘创建信息返回
		NewNotify.getInstance().registerNotify("job_misc_recu_load_create_info", this);
		// 其他招聘创建信息，已读
		NewNotify.getInstance().registerNotify("job_misc_recu_load_create_info_read", this);
		// 其他招聘更新信息已读
		NewNotify.getInstance().registerNotify("job_workbench_have_misc_recu_read", this);
		NewNotify.getInstance().registerNotify("NEW_COMING_NUMBER", this);
		NewNotify.getInstance().registerNotify("NOTIFY_CONVERSATION_CLIENT_RECOMMEND_UPDATE", this);
		// 监听第三次进入工作台
		NewNotify.getInstance().registerNotify(ACTION_INTO_WORKBENCH_THREE_TIME, this);
		// 监听弹出抽奖弹窗
		NewNotify.getInstance().registerNotify(ACTION_POP_LOTTERY_WINDOWS, this);
		// 是否已打开领奖弹窗
		isObtainLotteryOpen = false;
	}

	/**
	 * Dispatches on the event key. Each branch reloads only the source the event concerns, and
	 * every reload ends in a full list rebuild. For the rob-talent and incoming-number keys, the
	 * payload object must be non-null because toString is called on it.
	 */
	@Override
	public void notifyCallback(NotifyEntity entity) {
		if (entity.getKey().equals("NOTIFY_CONVERSATION_MESSAGE_UPDATE")) {
			loadChatAndFootprint();
		} else if (entity.getKey().equals("NOTIFY_CONVERSATION_FOOTPRINT_UPDATE")
				|| entity.getKey().equals("NOTIFY_CONVERSATION_CLIENT_RECOMMEND_UPDATE")) {
			loadChatAndFootprint();
		} else if (entity.getKey().equals("NOTIFY_CONVERSATION_SYSTEM_MESSAGE_UPDATE")) {
			loadSystemMessage();
		} else if (entity.getKey().equals("job_workbench_have_new_resume")) {
			// New resumes refresh both the resume rows and the phone-view row, because both are
			// read from the same resume table.
			loadLocalResumeData();
			getCheckPhone();
		} else if (entity.getKey().equals("job_workbench_have_rob_talent")) {
			// The payload's string form is parsed as XML describing a single intercepted talent.
			updateRobTalentData(entity.getObject().toString());
		} else if (entity.getKey().equals("job_workbench_have_misc_recu") || entity.getKey().equals("job_workbench_have_misc_recu_read")) {
			// 有其他招聘新数据
			updateMiscRecuData();
		} else if (entity.getKey().equals("job_misc_recu_load_create_info") || entity.getKey().equals("job_misc_recu_load_create_info_read")) {
			// 获取其他招聘创建信息
			getMiscRecuCreateInfo();
		} else if (entity.getKey().equals("NEW_COMING_NUMBER")) {
			// The payload's string form is taken as the incoming phone number and looked up on the
			// server.
			getResumeByPhone(entity.getObject().toString());
		} else if (entity.getKey().equals("job_modify_reason_notigy")) {
			Logger.trace("zp_assistant_jobnopass_num", Integer.toString(user.isVip()));
			getAssistantData();
		} else if (entity.getKey().equals("NOTIFY_CONVERSATION_UPDATE")) {
			loadChatAndFootprint();
		} else if (ACTION_INTO_WORKBENCH_THREE_TIME.equals(entity.getKey())) {
			// The lottery popup action is forwarded to the controller only after an
			// ACTION_POP_LOTTERY_WINDOWS event has set the flag; otherwise the third-visit event
			// is dropped.
			if (isObtainLotteryOpen) {
				ProxyEntity proxyEntity = new ProxyEntity();
				proxyEntity.setErrorCode(0);
				proxyEntity.setAction(ACTION_POP_LOTTERY_WINDOWS);
				callback(proxyEntity);
			}
		}else if (ACTION_POP_LOTTERY_WINDOWS.equals(entity.getKey())) {
			// The flag is set here and reset only in the constructor, so once set it stays set for
			// this proxy's lifetime.
			isObtainLotteryOpen = true;
		}
	}

	private void updateMiscRecuData() {
		// Update info is shown only when the feature is enabled and both update and create info
		// exist; otherwise miscVO keeps its old value and no refresh is sent.
		if (JobMicroRecruitmentSharePrefTool.isNeedMiscoRecrFunc() && JobMicroRecruitmentSharePrefTool.hasUpdated() && JobMicroRecruitmentSharePrefTool.hasCreated()) {
			miscVO = JobMicroRecruitmentSharePrefTool.getUpdateInfo();
			setReqResultData();
		}

	}

	/**
	 * 获取其他招聘更新信息
	 */
	private void getMiscRecuUpdateInfo() {
		// The feature check is repeated inside updateMiscRecuData, so this outer check only skips
		// the call early.
		if (JobMicroRecruitmentSharePrefTool.isNeedMiscoRecrFunc()) {
			updateMiscRecuData();
		}

	}

	private void getMiscRecuCreateInfo() {
		// When create info is already stored it is shown at once; otherwise only the loader is
		// started here. The create-info notification keys also route back to this method.
		if (JobMicroRecruitmentSharePrefTool.isNeedMiscoRecrFunc()) {
			if (JobMicroRecruitmentSharePrefTool.hasCreated()) {
				updateMiscRecuCreateData();
			} else {
				JobMiscRecuLoadCreateInfoTool.loadCreateInfo();
			}
		}
	}

	private void updateMiscRecuCreateData() {
		if (JobMicroRecruitmentSharePrefTool.isNeedMiscoRecrFunc()) {
			miscCreateVO = JobMicroRecruitmentSharePrefTool.getCreateInfo();
			setReqResultData();
		}
	}

	/**
	 * Parses one intercepted talent with a pull parser, reading the text of known tags into a
	 * fresh VO and ignoring any other tags. A parser or IO error drops the whole item. Only
	 * experience and educational tolerate an error on their own text, and then they stay unset.
	 */
	private void updateRobTalentData(final String xmlData) {
		JobRobTalentVO vo = null;
		// 解析xml
		try {
			XmlPullParserFactory fac = XmlPullParserFactory.newInstance();
			XmlPullParser xmlPullParser = fac.newPullParser();
			xmlPullParser.setInput(new ByteArrayInputStream(xmlData.getBytes()), "utf-8");
			int eventType = xmlPullParser.getEventType();
			vo = new JobRobTalentVO();
			// Walks every parse event until the end of the document; nextText moves the parser
			// past the closing tag of the field just read.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					String tag = xmlPullParser.getName();

					if (tag.equals("userid")) {
						vo.userid = (xmlPullParser.nextText());
					}

					if (tag.equals("name")) {
						vo.name = (xmlPullParser.nextText());
					}

					if (tag.equals("resumeid")) {
						vo.resumeId = (Long.parseLong(xmlPullParser.nextText()));
					}

					if (tag.equals("sex")) {
						// Sex value "1" maps to 男; any other value, including an empty one, maps
						// to 女.
						vo.sex = (xmlPullParser.nextText().equals("1") ? "男" : "女");
					}

					if (tag.equals("experience")) {
						try {
							vo.experience = (xmlPullParser.nextText());
						} catch (XmlPullParserException e) {

						}
					}

					if (tag.equals("applyposition")) {
						vo.applyJob = (xmlPullParser.nextText());
					}
					if (tag.equals("educational")) {
						try {
							vo.educational = (xmlPullParser.nextText());
						} catch (XmlPullParserException e) {

						}
					}

					if (tag.equals("business")) {
						vo.business = (xmlPullParser.nextText());
					}

					if (tag.equals("sortid")) {
						vo.sortid = (Long.parseLong(xmlPullParser.nextText()));
					}

					if (tag.equals("distance")) {
						vo.distance = (xmlPullParser.nextText());
					}

					if (tag.equals("status")) {
						vo.status = Integer.parseInt((xmlPullParser.nextText()));
					}
				}

				eventType = xmlPullParser.next();
			}
			Logger.d(getTag(), "xml解析完毕");
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			vo = null;
		} catch (IOException e) {
			vo = null;
			e.printStackTrace();
		}

		// Merge rule: a new arrival replaces the held item only if its sortid is not lower.
		// Example: held sortid 500 with num 2, incoming 600 gives the incoming item with num 3 and
		// time 600; incoming 400 is ignored with no notification and no refresh.
		if (vo != null) {
			if (robTalentVO != null) {
				User user = User.getInstance();
				Logger.trace("robtanlant_messagelist_show_" + Integer.toString(user.isVip()));
				// 取大值
				if (robTalentVO.sortid <= vo.sortid) {
					int num = robTalentVO.num;
					robTalentVO = vo;
					robTalentVO.num = num + 1;
					robTalentVO.setTime(robTalentVO.sortid);
					// The system notification is shown only when the user's rob-talent reminder is
					// on; tapping it opens the batch rob-talent list.
					if (user.jobRobTalentRemind) {
						showMessage(MessageFormat.format(mContext.getString(R.string.job_rob_notify), vo.applyJob));
					}
					setReqResultData();
				}
			} else {
				robTalentVO = vo;
				// With no held item, the arrival starts the count at 1 rather than taking any
				// count from the server.
				robTalentVO.num = 1;
				robTalentVO.setTime(robTalentVO.sortid);
				if (user.jobRobTalentRemind) {
					showMessage(MessageFormat.format(mContext.getString(R.string.job_rob_notify), vo.applyJob));
				}
				setReqResultData();
			}

		}
	}

	/**
	 * 加载数据，各种数据
	 */
	public void loadData() {
		// Starts every source load. All of them finish asynchronously and in any order, each
		// sending a refreshed list, so the controller can receive several partial lists before the
		// complete one.
		getJobloadflags();
		// 加载帮帮团数据
		loadBangbangTeamData();
		// 加载简历数据
		loadServerResumeData();
		// 加载本地简历数据
		loadLocalResumeData();
		// 加载人才精选数据
		loadTalentData();
		// 加载服务器免费简历
		getFreeResumeNum();
		// 获取只看电话数据
		getCheckPhone();
		// 获取小助手招聘是否通过 数据
		getAssistantData();
		// 获取其他招聘创建信息
		getMiscRecuCreateInfo();
		// 获取其他招聘更新信息
		getMiscRecuUpdateInfo();
		// 加载拦截人才数据
		loadRobTalentsData();
		// 系统消息
		loadSystemMessage();
		// 最近聊天和足迹
		loadChatAndFootprint();
	}

	/**
	 * 做本地数据库文件删除
	 * 
	 * @param data
	 */
	public void deleteLocalData(final JobMessageVO data) {
		// Removes the backing row of a deleted list item in the background. Workbench items of
		// type 4 or 8 delete their Conversation. Resume items delete every row whose key is
		// ruserId_type; for example ruserId 123 with type 2 matches key "123_2". Other items are
		// not touched. The in-memory lists are not changed here; the item disappears on the next
		// reload.
		if (data != null) {
			if (data instanceof JobWorkbenchItemVO
					&& (data.getType() == 4 || data.getType() == 8)) {
				AsyncTask<JobMessageVO, Void, Void> task = new AsyncTask<JobMessageVO, Void, Void>() {
					@Override
					protected Void doInBackground(JobMessageVO... params) {
						JobMessageVO data = params[0];
						mConversationDao.delete(((JobWorkbenchItemVO) data).getData());
						return null;
					}

				};
				task.execute(data);

			} else if (data instanceof JobMessageResumeVO) {
				AsyncTask<JobMessageVO, Void, Void> task = new AsyncTask<JobMessageVO, Void, Void>() {
					@Override
					protected Void doInBackground(JobMessageVO... params) {
						JobMessageVO data = params[0];
						JobResumeListItemVo item = ((JobMessageResumeVO) data).getData();
						QueryBuilder<JobResumeItem> qbuilder = mUserDaoMgr.getmJobResumeItemDao().queryBuilder();
						String delKey = item.ruserId + "_" + item.type;
						DeleteQuery<JobResumeItem> bd = qbuilder.where(JobResumeItemDao.Properties.Key.eq(delKey))
								.buildDelete();
						// Deletes through a SQL statement without removing matching entities from
						// greenDAO's identity scope.
						bd.executeDeleteWithoutDetachingEntities();
						return null;
					}

				};
				task.execute(data);
			}
		}
	}

	/**
	 * Finds the cursor for the incremental resume fetch and hands it to the handler, which calls
	 * getResumeDataByMaxTime. If the DAO is unavailable, no message is sent and no server fetch
	 * happens.
	 */
	private void loadServerResumeData() {
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			Message msg = new Message();

			@Override
			protected Void doInBackground(Void... params) {

				if (mUserDaoMgr != null && mUserDaoMgr.getmJobResumeItemDao() != null) {
					long result = 0;
					QueryBuilder<JobResumeItem> qBuilder = mUserDaoMgr.getmJobResumeItemDao().queryBuilder();
					qBuilder.limit(1);
					qBuilder.orderDesc(JobResumeItemDao.Properties.Sorttime);
					ArrayList<JobResumeItem> list = (ArrayList<JobResumeItem>) qBuilder.list();
					if (list != null && list.size() > 0) {
						result = list.get(0).getSorttime();
					}
					// The cursor is the larger of the newest stored sort time and the saved value,
					// so it never moves back after old rows are trimmed. Example: newest row 900
					// and saved 1000 sends 1000; newest row 1200 saves and sends 1200.
					long tempTime = spUtil.getLong(JobSharedKey.MAX_RESUME_TIME + user.getUid());
					if (result > tempTime) {
						spUtil.setLong(JobSharedKey.MAX_RESUME_TIME + user.getUid(), result);
					} else {
						result = tempTime;
					}
					msg.what = WHAT_GET_RESUME_MAX_TIME;
					Bundle data = new Bundle();
					data.putLong("time", result);
					msg.setData(data);
					handler.sendMessage(msg);
				}

				return null;
			}

		};
		task.execute();
	}

	/**
	 * Asks the server for resume-list items newer than the given sort time, with caching off. On
	 * success each JSON element is parsed, the batch is stored and trimmed, and the resume rows
	 * and phone-view row are reloaded. Any exception during parsing or storing drops the batch
	 * silently, with no refresh. A failed request only writes trace events.
	 */
	private void getResumeDataByMaxTime(long time) {
		User user = User.getInstance();
		Logger.trace("zpshow_messagelist_number_" + Integer.toString(user.isVip()));
		RequestParams httpParams = new RequestParams();
		httpParams.put("cache", 0);
		httpParams.put("sortid", time);
		JobHttpClient testClient = new JobHttpClient();
		testClient.get(JobInterfaceConfig.GET_MESSAGE_LIST_DATA, httpParams, "cmd", new IJobHttpCallback() {
			@Override
			public void onResult(JobHttpResultVO result) {
				if (result.resultType == JobHttpResultType.SUCCESS) {
					Logger.trace("zpshow_msgflow_refleshsucesss", Integer.toString(User.getInstance().isVip()));
					try {
						String uidsApply = "";
						String timesApply = "";
						String uidsConsign = "";
						String timesConsign = "";
						String uidsPhone = "";
						String timesPhone = "";
						JSONArray jarr = (JSONArray) result.result;
						ArrayList<JobResumeListItemVo> vArr = new ArrayList<JobResumeListItemVo>();
						for (int i = 0; i < jarr.length(); i++) {
							JSONObject o = (JSONObject) jarr.get(i);
							JobResumeListItemVo vo = JobResumeListItemVo.parse(o);
							vArr.add(vo);
							getReportLogData(vo, 2, uidsApply, timesApply);
							getReportLogData(vo, 3, uidsConsign, timesConsign);
							getReportLogData(vo, 4, uidsPhone, timesPhone);
							getReportLogData(vo, 5, uidsPhone, timesPhone);

						}
						if (!uidsApply.equals("")) {
							Logger.trace("zpshow_applyresume_newmsg", Integer.toString(User.getInstance().isVip()),
									"times", timesApply, "uids", uidsApply);
						}
						if (!uidsConsign.equals("")) {
							Logger.trace("zpshow_consignresume_newmsg", Integer.toString(User.getInstance().isVip()),
									"times", timesConsign, "uids", uidsConsign);
						}
						if (!uidsPhone.equals("")) {
							Logger.trace("zpshow_phone_newmsg", Integer.toString(User.getInstance().isVip()), "times",
									timesPhone, "uids", uidsPhone);
						}
						if (vArr.size() > 0) {
							Logger.trace("zpshow_msgflow_msgnumber", Integer.toString(User.getInstance().isVip()),
									"number", "" + vArr.size());
						}
						// Storing runs on the HTTP callback's thread; the trim and both reloads
						// run as separate background tasks afterwards.
						resumeDataInsertDB(vArr);
						loadLocalResumeData();
						getCheckPhone();
					} catch (Exception e) {
					}
				} else {
					User user = User.getInstance();
					Logger.trace("zpshow_messagelist_fail_" + Integer.toString(user.isVip()));
					Logger.trace("zpshow_msgflow_refleshfail", Integer.toString(User.getInstance().isVip()));
				}
			}
		});
	}

	private void getReportLogData(JobResumeListItemVo vo, int type, String uids, String times) {
		if (vo.type == type) {
			if (uids.equals("")) {
				vo.ruserId.toString();
			} else {
				uids = uids + "," + vo.ruserId.toString();
			}
			if (times.equals("")) {
				vo.updateDate.toString();
			} else {
				times = times + "," + vo.updateDate.toString();
			}
		}
	}

	private void resumeDataInsertDB(ArrayList<JobResumeListItemVo> datas) {
		newOrUpdateResumeItemToDB(datas);
	}

	/**
	 * 加载本地简历数据
	 */
	public void loadLocalResumeData() {
		queryAllResume();
	}

	/**
	 * 简历设置为已读
	 */
	public void setResumeReaded(JobResumeListItemVo resume) {
		// Converts the VO back to a row and updates it on the calling thread; greenDAO matches the
		// row by the primary key set by parseItemToDB.
		JobResumeItem data = JobResumeListItemVo.parseItemToDB(resume);
		mUserDaoMgr.getmJobResumeItemDao().update(data);
	}

	/**
	 * 错误回调给Controller
	 * 
	 * @param action
	 * @param errorCode
	 * @param errorData
	 */
	private void setReqErrorData(String action, int errorCode, Object errorData) {
		ProxyEntity proxyEntity = new ProxyEntity();
		proxyEntity.setAction(action);
		proxyEntity.setErrorCode(errorCode);
		proxyEntity.setData(errorData);
		callback(proxyEntity);
	}

	/**
	 * 返回成功数据
	 */
	private void setReqResultData() {
		// Rebuilds the full list from the current field values on each call rather than patching
		// it, so a field change shows at the next call from any loader. It is called from
		// background tasks and HTTP callbacks alike, and the controller always receives error code
		// 0.
		final ProxyEntity entity = new ProxyEntity();
		entity.setAction(ACTION_UPDATE_DISPLAYLIST);
		entity.setData(initListData());
		entity.setErrorCode(0);
		callback(entity);
	}

	/**
	 * 查询会话用户在线状态
	 * 
	 * @param list
	 */
	private void checkUserStatus(ArrayList<JobWorkbenchItemVO> list) {
		// Queries online state only for type 4 items. Results are matched by uid against the
		// chatAndFootprintData field, not the passed list, and set online to 1 or 0. A successful
		// query refreshes the list even when its result is null; a failed query is ignored.
		if (list == null || list.size() == 0) {
			return;
		}
		final ArrayList<JobWorkbenchItemVO> datas = list;
		ArrayList<Long> uids = new ArrayList<Long>();
		for (int i = 0; i < datas.size(); i++) {
			JobWorkbenchItemVO data = datas.get(i);
			if (data.getType() == 4) {
				uids.add(data.getData().getUid());
			}
		}
		if (uids.size() > 0) {
			UserStateService.getInstance().queryUserInfo(uids, new UserStateService.IUserQueryCallback() {
				@Override
				public void querySucceed(List<FriendInfo> resultData) {
					if (resultData != null) {
						for (int i = 0; i < resultData.size(); i++) {
							// For each friend returned, the first type 4 item with the same uid
							// receives the state and the inner loop stops.
							for (JobWorkbenchItemVO data : chatAndFootprintData) {
								if (data.getType() != 4) {
									continue;
								}
								FriendInfo friend = resultData.get(i);
								if (data.getData().getUid().longValue() == friend.getUid()) {
									data.online = friend.getIsOnline() ? 1 : 0; // 在线状态统一为
																				// 1为在线，0为下线
									break;
								}
							}
						}
					}
					setReqResultData();
				}

				@Override
				public void queryError(int errorCode) {

				}
			});
		}
	}

	/**
	 * Collects every non-null source into one list; adding order does not matter because the list
	 * is sorted by time at the end. All assistant-like sources collapse into one row through
	 * comparateAssData: help team, system message, news, misc update, misc create, then job
	 * assistant. The newest of them wins and carries the sum of their unread counts in
	 * numForCount.
	 */
	private ArrayList<JobMessageVO> initListData() {
		ArrayList<JobMessageVO> listData = new ArrayList<JobMessageVO>();
		// 简历
		if (resumesData != null) {
			listData.addAll(resumesData);
		}

		// 人才精选
		if (talentVO != null) {
			listData.add(setJobTalentFilterFields(talentVO));
		}

		// 最近聊天/系统足迹
		if (chatAndFootprintData != null) {
			listData.addAll(chatAndFootprintData);
		}

		// 拦截人才
		if (robTalentVO != null) {
			listData.add(setJobRobTalentFilterFields(robTalentVO));
		}

		// 小助手数据取最新一条
		JobMessageVO ass = null;
		// 帮帮团最后数据
		ass = comparateAssData(systemMsg, comparateAssData(bbTeamVO, null));
		// 取最大新
		ass = comparateAssData(mNewsInfoVO, ass);

		// The first fold, help team against null, sets that item's numForCount to its own unread
		// count. Each later source then adds its own unread count to the running total.
		if (miscVO != null) {
			ass = comparateAssData(miscVO, ass);
		}

		// 其他招聘创建信息
		if (miscCreateVO != null) {
			ass = comparateAssData(miscCreateVO, ass);
		}
		if (jobAssistantVO != null) {
			Logger.d(mTag, "职位返回修改数据");
			if (ass != null) {
				Logger.d(mTag, "时间对比" + ass.getTime() + "::::" + jobAssistantVO.getTime());
			}
			ass = comparateAssData(jobAssistantVO, ass);
		}
		// The winning source is returned by reference, so its row texts and numForCount are
		// written on the shared object and stay there until the next rebuild.
		if (ass != null) {
			listData.add(setAssistantFilterFields(ass));
		}

		if (checkPhoneVO != null) {

			listData.add(checkPhoneVO);
			Logger.trace("zp_message_phone_show", user.isVip() + "");
			Logger.d(mTag, "增加了看电话数据");
		}

		// 最新排序
		JobMessageVoComparator jComparator = new JobMessageVoComparator();
		// Sorts newest first with the comparator below; equal times keep insertion order because
		// Collections.sort is stable.
		Collections.sort(listData, jComparator);

		return listData;
	}

	/**
	 * Row two is HTML with the highlighted count. If invitations were sent it shows how many;
	 * otherwise it shows the number of picks. For example pushed 0 and num 5 puts 5 in the pick
	 * sentence.
	 */
	private JobTalentItemVO setJobTalentFilterFields(JobTalentItemVO vo) {
		if (vo != null) {
			vo.rowOneText = mContext.getString(R.string.job_workbench_talent_title);
			if (vo.pushed > 0) {
				vo.rowTwoText = "今日已向<font color='#ff7700'> " + vo.pushed + " </font>位求职者发出邀请";
				vo.rowThreeText = mContext.getString(R.string.job_workbench_talent_content_pushed);
			} else {
				vo.rowTwoText = "今日为您优选<font color='#ff7700'> " + vo.num + " </font>位合适的求职者";
				vo.rowThreeText = mContext.getString(R.string.job_workbench_talent_content);
			}
		}

		return vo;
	}

	private JobRobTalentVO setJobRobTalentFilterFields(JobRobTalentVO vo) {
		if (vo != null) {
			// 这是Title
			vo.rowOneText = mContext.getString(R.string.job_rob_talent_list_title);
			// 这是名字+距离
			vo.rowTwoText = vo.name + "  " + vo.distance;

			// With a resume (resumeId above 0), row three is 求职 plus the applied job and sex, plus
			// the experience unless it is 无经验. Without one, a formatted string shows the sought
			// job. For the resume case, experience must be non-null.
			if (vo.resumeId > 0) {
				// 这是内容
				String content = "求职" + vo.applyJob;
				content += "/" + vo.sex;
				if (!vo.experience.equals("无经验")) {
					content += "/" + vo.experience;
				}
				vo.rowThreeText = content.toString();
			} else {
				// 这是内容
				Object[] lookfor = { vo.applyJob };
				vo.rowThreeText = MessageFormat.format(App.getApp().getApplicationContext()
						.getString(R.string.job_workbench_look_for), lookfor);
			}

		}
		return vo;
	}

	/**
	 * Row one is always the assistant title; row two depends on the concrete type of the winning
	 * source.
	 */
	private JobMessageVO setAssistantFilterFields(JobMessageVO ass) {
		if (ass != null) {
			ass.rowOneText = mContext.getString(R.string.job_workbench_zhushou_title);
			if (ass instanceof JobNewsInfoVO) {
				int newsNum = ((JobNewsInfoVO) ass).getNewsNum();
				// The news count is shown within limits: 0 or below gives an open-resume prompt,
				// 150 gives "99+", and 12 gives "12".
				if (newsNum <= 0) {
					ass.rowTwoText = "全城简历向您开放，点击查看";
				} else if (newsNum > 99) {
					ass.rowTwoText = "您可领取99+份价值" + "10" + "元的简历";
				} else {
					ass.rowTwoText = "您可领取" + newsNum + "份价值" + "10" + "元的简历";
				}

			} else if (ass instanceof JobBangbangTeamVO) {
				ass.rowTwoText = ((JobBangbangTeamVO) ass).getData().getMsgTitle();
			} else if (ass instanceof JobMessgeSystemMsgVO) {
				ass.rowTwoText = ((JobMessgeSystemMsgVO) ass).getData().getTitle();
			} else if (ass instanceof JobMiscRecruitmentUpdateVO) {
				ass.rowTwoText = ((JobMiscRecruitmentUpdateVO) ass).getTip();
			} else if (ass instanceof JobMiscRecruitmentCreateVO) {
				ass.rowTwoText = ((JobMiscRecruitmentCreateVO) ass).getTip();
			} else if (ass instanceof JobAssistantVO) {
				ass.rowTwoText = "您的职位:" + ((JobAssistantVO) ass).getData().getTitle() + "未通过审核";
			}
		}
		return ass;
	}

	/**
	 * 生成行字段
	 * 
	 * @return
	 */
	private JobWorkbenchItemVO setChatAndFootprintFilterFields(JobWorkbenchItemVO vo) {
		// Builds row texts from the Conversation type. Type 1 is a chat, type 4 footprints with
		// the unread count, and type 5 merchant content. Any other type and a missing Conversation
		// leave all texts unset.
		if (vo != null) {
			if (vo.getData() == null) {
				return vo;
			}
			Conversation data = vo.getData();
			switch (data.getType()) {
			case 1:
				// 第一行
				String name = data.getTitle();
				// Visitor names are cut to six characters and then get their prefix replaced; for
				// example "访客12345678" becomes "访客1234", then "求职者1234". Names not starting with
				// 访客 pass unchanged.
				if (name.indexOf("访客") == 0) {
					if (name.length() > 6) { // 访客转求职者
						name = name.substring(0, 6);
					}
					name = name.replaceFirst("访客", "求职者");// 访客转求职者
				}
				vo.rowOneText = name;

				// 这是内容
				if (!StringUtils.isNullOrEmpty(data.getInfo())) {
					vo.rowTwoText = "关注职位：" + data.getInfo();
					vo.rowThreeText = data.getContent();
				} else {
					vo.rowTwoText = data.getContent();
				}
				break;
			case 4:
				vo.rowOneText = mContext.getString(R.string.job_workbench_zuji);
				// 这是足迹内容
				if (vo.getUnreadNumber() > 0) {
					vo.rowTwoText = MessageFormat.format(mContext.getString(R.string.job_workbench_zuji_content),
							vo.getUnreadNumber());
				} else {
					vo.rowTwoText = mContext.getString(R.string.job_workbench_zuji_content_no_unread);
				}
				break;
			case 5:
				vo.rowOneText = mContext.getString(R.string.job_workbench_shanghu);
				vo.rowTwoText = data.getContent();
				break;
			default:
				break;
			}
		}
		return vo;
	}

	/**
	 * 生成行字段
	 * 
	 * @return
	 */
	private JobMessageResumeVO setResumeFilterFields(JobMessageResumeVO resumeVo) {
		// Builds row texts by resume type. Type 5 gets none; type 6 shows a visitor-renamed name
		// and the followed job; a closed resume shows the closed notice. Any other type gets the
		// full profile line, and row three is labelled for types 1 to 3 only.
		if (resumeVo != null) {
			if (resumeVo.getData() == null) {
				return resumeVo;
			}
			JobResumeListItemVo data = resumeVo.getData();
			if (data.type == 5) {
				// 类型5不生成行字段
			} else if (data.type == 6) {
				resumeVo.rowThreeText = mContext.getString(R.string.job_concern_job) + data.applyJob;
				String name = data.name;
				if (name.indexOf("访客") == 0) {
					if (name.length() > 6) { // 访客转求职者
						name = name.substring(0, 6);
					}
					name = name.replaceFirst("访客", "求职者");// 访客转求职者
				}
				resumeVo.rowOneText = name;
			} else if (data.isClose) {
				// 第一行
				resumeVo.rowOneText = data.name;
				resumeVo.rowTwoText = mContext.getString(R.string.job_resume_close);
			} else {
				// 第一行
				resumeVo.rowOneText = data.name;
				String tempStr = "";
				// 不为空的情况下
				if (!StringUtils.isNullOrEmpty(data.district)) {
					tempStr = tempStr + data.district + "/";
				}
				// Joins district (only when present), sex, age and experience; for example
				// district A, sex 男, age 25 and experience 3年 give "A/男/25岁/3年", and the next step
				// appends 经验.
				resumeVo.rowTwoText = tempStr + data.sex + "/" + data.age + "岁/" + data.experience;
				if (resumeVo.rowTwoText.indexOf("经验") < 0) {
					resumeVo.rowTwoText = resumeVo.rowTwoText + "经验";
				}
				switch (data.type) {
				case 1:
					resumeVo.rowThreeText = mContext.getString(R.string.job_download_resume_jobtype) + data.applyJob;
					break;
				case 2:
					resumeVo.rowThreeText = mContext.getString(R.string.job_resume_apply) + data.applyJob;
					break;
				case 3:
					resumeVo.rowThreeText = mContext.getString(R.string.job_resume_apply) + data.applyJob;
					break;
				default:
					break;
				}
			}
		}
		return resumeVo;
	}

	/**
	 * Loads the newest type 3 conversation as the system-message source and refreshes from inside
	 * doInBackground. Empty content or the 暂无系统消息 text clears it. If no type 3 row exists,
	 * systemMsg keeps its previous value.
	 */
	public void loadSystemMessage() {
		if (mConversationDao != null) {
			AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					if (mConversationDao != null) {
						QueryBuilder<Conversation> builder = mConversationDao.queryBuilder();

						builder.orderDesc(ConversationDao.Properties.Time);
						builder.limit(1);
						builder.where(ConversationDao.Properties.Type.eq(3));
						List<Conversation> list = builder.list();
						if (list != null && list.size() > 0) {
							Conversation data = list.get(0);
							if (!StringUtils.isNullOrEmpty(data.getContent())
									&& !data.getContent().equals("暂无系统消息")) {
								systemMsg = new JobMessgeSystemMsgVO();
								systemMsg.setData(data);
								systemMsg.setUnreadNumber(data.getUnread());
								systemMsg.setTime(data.getTime());
							} else {
								systemMsg = null;
							}
						}
						// A stored time of zero or below clears the source so it can't win the
						// assistant merge with an invalid timestamp.
						if (systemMsg != null && systemMsg.getTime() <= 0) {
							systemMsg = null;
						}
						setReqResultData();
					}
					return null;
				}
			};
			task.execute();
		}
	}

	/**
	 * 获取最近聊天和足迹信息
	 */
	public void loadChatAndFootprint() {
		// 去取数据
		AsyncTask<Void, Void, ArrayList<Conversation>> task = new AsyncTask<Void, Void, ArrayList<Conversation>>() {
			// Reads all type 1, 4 and 5 conversations newest first on a background thread,
			// building the comma-joined uid and time strings for the chat trace event. A missing
			// DAO returns null, which leaves an empty list.
			@Override
			protected ArrayList<Conversation> doInBackground(Void... params) {
				if (mConversationDao == null) {
					return null;
				} else {
					QueryBuilder<Conversation> builder = mConversationDao.queryBuilder();
					builder.orderDesc(ConversationDao.Properties.Time);
					builder.whereOr(ConversationDao.Properties.Type.eq(1), ConversationDao.Properties.Type.eq(4),
							ConversationDao.Properties.Type.eq(5));
					List<Conversation> list = builder.list();
					String uids = "";
					String times = "";
					ArrayList<JobWorkbenchItemVO> zuji = new ArrayList<JobWorkbenchItemVO>();
					for (int i = 0; i < list.size(); i++) {
						JobWorkbenchItemVO vo = new JobWorkbenchItemVO();
						vo.setData(list.get(i));

						if (vo.getType() == 4) {
							if (uids.equals("")) {
								uids = vo.getData().getUid().toString();
							} else {
								uids = uids + "," + vo.getData().getUid().toString();
							}
							if (times.equals("")) {
								times = vo.getData().getTime().toString();
							} else {
								times = times + "," + vo.getData().getTime().toString();
							}
						}
						if (vo.getType() == 2) {
							zuji.add(vo);
						}
					}
					if (zuji.size() > 0) {
						Logger.trace("zpshow_footprint", Integer.toString(User.getInstance().isVip()));
					}
					if (!uids.equals("")) {
						Logger.trace("zpshow_chat_newmsg", Integer.toString(User.getInstance().isVip()), "times",
								times, "uids", uids);
					}
					return (ArrayList<Conversation>) list;
				}
			}

			@Override
			protected void onPostExecute(ArrayList<Conversation> result) {
				// Runs on the main thread and replaces the field with a fresh list, so readers
				// never see a half-built list. Each conversation is wrapped again and given its
				// row texts before the refresh.
				chatAndFootprintData = new ArrayList<JobWorkbenchItemVO>();
				if (result != null) {
					for (int i = 0; i < result.size(); i++) {
						JobWorkbenchItemVO vo = new JobWorkbenchItemVO();
						vo.setData(result.get(i));
						setChatAndFootprintFilterFields(vo);
						chatAndFootprintData.add(vo);
					}
				}

				setReqResultData();
			}

		};
		task.execute();
	}

	/**
	 * Fetches the newest intercepted talent, sending the time saved under ROB_TALENT_KEY plus uid;
	 * this method only reads that key. robTalentLayer is false until a talent has been fully read.
	 */
	private void loadRobTalentsData() {
		robTalentLayer = false;
		User user = User.getInstance();
		String key = JobSharedKey.ROB_TALENT_KEY + user.getUid();
		RequestParams params = new RequestParams();
		params.put("time", spUtil.getLong(key));
		JobHttpClient testClient = new JobHttpClient();
		testClient.get(JobInterfaceConfig.GET_MSG_STREAM_TALENTS, params, "getnewmsgstreamtalents",
				new IJobHttpCallback() {

					@Override
					public void onResult(JobHttpResultVO result) {
						try {
							if (result.resultType == JobHttpResultType.SUCCESS) {
								JSONObject robVo = (JSONObject) result.result;
								// A null result object clears the held talent. A missing "data" or
								// a missing field throws JSONException, which is swallowed before
								// the refresh, so the held item stays as it was.
								if (robVo != null) {
									String Totalnum = robVo.getString("Totalnum");
									// The server's total count is stored in the user's job cache
									// as an int; a non-numeric value throws and is swallowed like
									// the JSON errors.
									User.getInstance().getJobCache().mRobTotalnum = Integer.valueOf(Totalnum);
									JSONObject robSubVo = robVo.getJSONObject("data");
									if (robSubVo != null) {
										robTalentVO = new JobRobTalentVO();
										robTalentVO.userid = robSubVo.getString("ruserid");
										robTalentVO.name = robSubVo.getString("name");
										robTalentVO.num = robSubVo.getInt("num");
										robTalentVO.resumeId = robSubVo.getLong("resumeid");
										// 有简历时补充简历信息
										if (robTalentVO.resumeId > 0) {
											// Business, sex, education and experience are read
											// only when a resume exists, and are otherwise left at
											// their defaults.
											robTalentVO.business = robSubVo.getString("business");
											robTalentVO.sex = robSubVo.getInt("sex") == 1 ? "男" : "女";
											robTalentVO.educational += robSubVo.getString("educational");
											robTalentVO.experience = robSubVo.getString("experience");
										}

										robTalentVO.applyJob = robSubVo.getString("applyposition");
										robTalentVO.distance = robSubVo.getString("distance");
										robTalentVO.status = robSubVo.getInt("status");
										robTalentVO.sortid = robSubVo.getLong("sortid");
										robTalentVO.setTime(robTalentVO.sortid);
										robTalentLayer = true;
										Logger.trace("zpmsgflow_robtanlent_item_show", Integer.toString(User.getInstance().isVip()));
									}
								} else {
									robTalentVO = null;
								}
								setReqResultData();
							}
						} catch (Exception e) {
						}
					}
				});
	}

	/**
	 * 查帮帮团信息
	 */
	private void loadBangbangTeamData() {
		// Finds the highest stored help-team message id, using "0" for an empty table, and hands
		// it to the handler, which calls loadBbTeamByMaxID.
		final Message msg = new Message();
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				if (mUserDaoMgr != null && mUserDaoMgr.getmJobMessageFlowDao() != null) {
					JobMessageFlowDao jobMessageFlowDao = mUserDaoMgr.getmJobMessageFlowDao();
					JobMsgflowVo resultData = null;
					QueryBuilder<JobMessageFlow> jobMessageFlowQueryBuilder = jobMessageFlowDao.queryBuilder();
					jobMessageFlowQueryBuilder.orderDesc(JobMessageFlowDao.Properties.MsgId);
					jobMessageFlowQueryBuilder.limit(1);
					List<JobMessageFlow> msgFlowDatas = jobMessageFlowQueryBuilder.list();
					if (msgFlowDatas != null && msgFlowDatas.size() > 0) {
						resultData = JobMsgflowVo.parseJobMessageFlow(msgFlowDatas.get(0));
					}
					String msgId = "0";
					if (resultData != null) {
						msgId = "" + resultData.getMsgId();
					}
					msg.what = WHAT_GET_BB_TEAM_MAX_ID;
					Bundle data = new Bundle();
					data.putString("id", msgId);
					msg.setData(data);
					handler.sendMessage(msg);
				}
				return null;
			}
		};
		task.execute();
	}

	private void loadBbTeamByMaxID(String id) {
		JobHttpClient jobHttpClient = new JobHttpClient();
		RequestParams httpParams = new RequestParams();
		httpParams.put("msgid", id);
		// Fetches help-team messages after the given id. A non-empty batch is stored first and the
		// row is rebuilt only after the write. An empty batch or a failed request rebuilds the row
		// straight from the table, so bbTeamVO still reflects stored data.
		jobHttpClient.get("http://web.jobapp.example/zhaopin/getmsgflow", httpParams, "", new IJobHttpCallback() {
			@Override
			public void onResult(JobHttpResultVO result) {
				if (result.resultType == JobHttpResultType.SUCCESS) {
					ArrayList<JobMsgflowVo> msgflowVos = new ArrayList<JobMsgflowVo>();
					JSONArray jsonResult = (JSONArray) result.result;

					// optJSONObject gives null for elements that are not objects; each is still
					// passed to parseJson and added.
					for (int i = 0; i < jsonResult.length(); i++) {
						JSONObject jsonReult = jsonResult.optJSONObject(i);
						JobMsgflowVo msgflowVo = new JobMsgflowVo();
						msgflowVo.parseJson(jsonReult);
						msgflowVos.add(msgflowVo);
					}
					if (msgflowVos.size() > 0) {
						inserBbTeamToDB(msgflowVos);
					}else {
						getLastBbTeamData();
					}						
				}else {
					getLastBbTeamData();
				}
			}
		});
	}

	/**
	 * Writes the batch in one transaction with insert-or-replace, so an existing message id is
	 * overwritten rather than duplicated. WHAT_BB_INSERT_COMPLETE is posted only after the write.
	 */
	private void inserBbTeamToDB(ArrayList<JobMsgflowVo> msgflowVos) {
		final Message msg = new Message();
		msg.what = WHAT_BB_INSERT_COMPLETE;
		AsyncTask<ArrayList<JobMsgflowVo>, Void, Void> task = new AsyncTask<ArrayList<JobMsgflowVo>, Void, Void>() {
			@Override
			protected Void doInBackground(ArrayList<JobMsgflowVo>... datas) {
				if (mUserDaoMgr != null) {
					ArrayList<JobMsgflowVo> msgflowVos = datas[0];
					ArrayList<JobMessageFlow> messageFlows = new ArrayList<JobMessageFlow>();
					for (JobMsgflowVo vo : msgflowVos) {
						JobMessageFlow msgFlowDb = vo.parseToDb();
						messageFlows.add(msgFlowDb);
					}
					JobMessageFlowDao jobMessageFlowDao = mUserDaoMgr.getmJobMessageFlowDao();
					jobMessageFlowDao.insertOrReplaceInTx(messageFlows);

					handler.sendMessage(msg);
				}
				return null;
			}
		};
		task.execute(msgflowVos);
	}

	/**
	 * Marks every unread help-team row as read, one update per row, in a background task.
	 */
	private void clearBbTeamUnread() {
		AsyncTask<ArrayList<JobMsgflowVo>, Void, Void> task = new AsyncTask<ArrayList<JobMsgflowVo>, Void, Void>() {
			@Override
			protected Void doInBackground(ArrayList<JobMsgflowVo>... datas) {
				if (mUserDaoMgr != null) {
					JobMessageFlowDao jobMessageFlowDao = mUserDaoMgr.getmJobMessageFlowDao();
					QueryBuilder<JobMessageFlow> builder = jobMessageFlowDao.queryBuilder();
					builder.where(JobMessageFlowDao.Properties.Unread.eq(1));
					List<JobMessageFlow> data = builder.list();
					for (int i = 0; i < data.size(); i++) {
						JobMessageFlow flow = data.get(i);
						flow.setUnread(0);
						jobMessageFlowDao.update(flow);
					}
					jobMessageFlowDao.loadAll();
				}

				return null;
			}
		};
		task.execute();
	}

	private void clearMiscRecuDataUnreadStateInSP() {
		JobMicroRecruitmentSharePrefTool.clearCreateInfoUnread();
		JobMicroRecruitmentSharePrefTool.clearUpdateInfoUnread();
	}

	/**
	 * Marks every unread assistant row as read, whatever its type, in a background task.
	 */
	private void clearAssistantUnread() {
		AsyncTask<ArrayList<JobMsgflowVo>, Void, Void> task = new AsyncTask<ArrayList<JobMsgflowVo>, Void, Void>() {
			@Override
			protected Void doInBackground(ArrayList<JobMsgflowVo>... datas) {
				if (mUserDaoMgr != null && mUserDaoMgr.getJobAssistantDao() != null) {
					JobAssistantDao dao = mUserDaoMgr.getJobAssistantDao();
					QueryBuilder<JobAssistant> builder = dao.queryBuilder();
					builder.where(JobAssistantDao.Properties.Unread.eq(1));
					List<JobAssistant> data = builder.list();
					for (int i = 0; i < data.size(); i++) {
						JobAssistant assistant = data.get(i);
						assistant.setUnread(0);
						dao.update(assistant);
					}
				}
				return null;
			}
		};
		task.execute();
	}

	/**
	 * Builds the help-team source from the stored row with the largest MsgId and counts all unread
	 * rows. It sets bbTeamVO to null when no row is read, and refreshes from inside
	 * doInBackground.
	 */
	private void getLastBbTeamData() {
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				if (mUserDaoMgr != null) {
					JobBangbangTeamVO result = null;
					JobMessageFlowDao jobMessageFlowDao = mUserDaoMgr.getmJobMessageFlowDao();
					long count = jobMessageFlowDao.count();
					// Sorting ascending and skipping count minus one rows selects the last row;
					// for example 10 rows give offset 9.
					QueryBuilder<JobMessageFlow> jobMessageFlowQueryBuilder = jobMessageFlowDao.queryBuilder()
							.orderAsc(JobMessageFlowDao.Properties.MsgId).offset((int) (count - 1)).limit(1);
					List<JobMessageFlow> msgFlowDatas = jobMessageFlowQueryBuilder.list();
					if (msgFlowDatas != null && msgFlowDatas.size() > 0) {
						result = new JobBangbangTeamVO();
						JobMessageFlow msgVO = msgFlowDatas.get(0);
						result.setData(JobMsgflowVo.parseJobMessageFlow(msgVO));
						result.setTime(msgVO.getMsgTimestamp());
						QueryBuilder<JobMessageFlow> builder = jobMessageFlowDao.queryBuilder();
						builder.where(JobMessageFlowDao.Properties.Unread.eq(1));
						result.setUnreadNumber((int) builder.count());
						result.setTime(msgVO.getMsgTimestamp());
					}

					bbTeamVO = result;
					setReqResultData();
				}
				return null;
			}
		};
		task.execute();
	}

	/**
	 * 查人才精选信息
	 */
	public void loadTalentData() {
		// Asks for the number of talent picks. One or more picks builds the row with its pushed
		// count and server sort time. Zero, any other result or any exception clears it, and the
		// list is refreshed in every case.
		RequestParams params = new RequestParams();
		params.put("v", 1);
		JobHttpClient httpClient = new JobHttpClient();
		httpClient.get(JobInterfaceConfig.GET_TALENT_SELECT_NUMBER, params, "", new IJobHttpCallback() {

			@Override
			public void onResult(JobHttpResultVO result) {
				try {
					if (result.resultCode == JobHttpResultType.SUCCESS) {
						JSONObject resultObj = (JSONObject) result.result;
						if (resultObj.getInt("num") >= 1) {
							talentVO = new JobTalentItemVO();
							talentVO.pushed = resultObj.getInt("pushed");
							talentVO.num = resultObj.getInt("num");
							talentVO.setTime(resultObj.getLong("sortid"));
							if (talentVO.pushed > 0) {
								Logger.trace("zpshow_feedback_message_" + Integer.toString(user.isVip()));
							} else {
								Logger.trace("zpshow_talentselection_message_" + Integer.toString(user.isVip()));
							}
						} else {
							talentVO = null;
						}
					} else {
						talentVO = null;
					}
				} catch (Exception e) {
					talentVO = null;
				}

				setReqResultData();
			}

		});
	}

	private void getFreeResumeNum() {
		JobHttpClient httpClient = new JobHttpClient();
		String s = JobInterfaceConfig.LOAD_STATISTICS;
		RequestParams params = new RequestParams();
		User user = User.getInstance();
		params.put("zpusertype", user.isVip());
		params.put("imei", AndroidUtil.getDeviceId(mContext));
		// The request is signed with the MD5 of the uid joined with a fixed suffix, along with VIP
		// level, device id and app version; getFreeResume sends the same set.
		params.put("key", FileUtil.getMD5((user.getUid() + "KEY_SALT_PLACEHOLDER").getBytes()));
		params.put("version", AndroidUtil.getVersionName(mContext));
		final long lastDate = spUtil.getLong(JobSharedKey.FREE_RESUME + user.getUid());
		httpClient.get(JobInterfaceConfig.LOAD_STATISTICS, params, "", new IJobHttpCallback() {

			@Override
			public void onResult(JobHttpResultVO result) {
				try {
					if (result.resultType == JobHttpResultType.SUCCESS) {
						JSONObject resultData = (JSONObject) result.result;
						mNewsInfoVO = JobNewsInfoVO.parse(resultData);
						long currentTime = System.currentTimeMillis();
						// Sort time rule: no saved date or a saved date on another day uses now; a
						// saved date on the same day is kept, so repeated loads within a day keep
						// the row at its first time. The chosen time is saved back.
						if (lastDate == 0) {
							mNewsInfoVO.setTime(currentTime);
						} else {
							if (!DateUtil.formatYYMMDD(lastDate).equals(DateUtil.formatYYMMDD(currentTime))) {
								mNewsInfoVO.setTime(currentTime);
							} else {
								mNewsInfoVO.setTime(lastDate);
							}
						}

						spUtil.setLong(JobSharedKey.FREE_RESUME + user.getUid(), mNewsInfoVO.getTime());
						if (mNewsInfoVO.getFreeResume() > 0) {
							Logger.trace("zpshow_freeresume_message_" + Integer.toString(user.isVip()));
						} else {
							Logger.trace("zpshow_freeresumeget_message_" + Integer.toString(user.isVip()));
						}

					} else {
						// Any failure resets the saved date to 0, so the next successful load uses
						// the current time.
						spUtil.setLong(JobSharedKey.FREE_RESUME + user.getUid(), 0);
						mNewsInfoVO = null;
					}
				} catch (Exception e) {
					spUtil.setLong(JobSharedKey.FREE_RESUME + user.getUid(), 0);
					mNewsInfoVO = null;
				}
				setReqResultData();
			}
		});
	}

	/**
	 * 消除小助手未读数
	 */
	public void setAssistantUnread() {
		// Clears the stored unread state of type 3 conversations, then zeroes the counts held in
		// memory. It does not refresh the list itself; the next rebuild shows the zeroed counts.
		ConversationService.getInstance().clearUnread(0L, 3);
		if (systemMsg != null) {
			systemMsg.setUnreadNumber(0);
		}
		if (bbTeamVO != null) {
			bbTeamVO.setUnreadNumber(0);
		}
		if (mNewsInfoVO != null) {
			mNewsInfoVO.setUnreadNumber(0);
		}
		if (miscVO != null) {
			miscVO.setUnreadNumber(0);
		}
		if (miscCreateVO != null) {
			miscCreateVO.setUnreadNumber(0);
		}
		if (jobAssistantVO != null) {
			jobAssistantVO.setUnreadNumber(0);
		}
		clearBbTeamUnread();
		clearMiscRecuDataUnreadStateInSP();
		clearAssistantUnread();
	}

	/**
	 * Zeroes the in-memory count, then marks every unread type 4 or 5 resume row as read in the
	 * background; checkPhoneVO must be non-null when this is called.
	 */
	public void setCheckPhoneUnread() {
		checkPhoneVO.setUnreadNumber(0);
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				if (mUserDaoMgr != null && mUserDaoMgr.getmJobResumeItemDao() != null) {
					QueryBuilder<JobResumeItem> builder = mUserDaoMgr.getmJobResumeItemDao().queryBuilder();
					builder.where(builder.and(

					builder.or(JobResumeItemDao.Properties.Type.eq(4),
							JobResumeItemDao.Properties.Type.eq(5)),

					JobResumeItemDao.Properties.Isread.eq(false)

					));
					ArrayList<JobResumeItem> datas = (ArrayList<JobResumeItem>) builder.list();
					if (datas != null) {
						for (JobResumeItem data : datas) {
							data.setIsread(true);
							mUserDaoMgr.getmJobResumeItemDao().update(data);
						}
					}
				}
				return null;
			}
		};
		task.execute();
	}

	public void getFreeResume() {
		// When the news data is known and no free resumes remain, no request is made. The
		// controller gets the cached time right away and the list is rebuilt.
		if (mNewsInfoVO != null && mNewsInfoVO.getFreeResume() <= 0) {
			Logger.trace("zpclick_freeresumeget_message_" + Integer.toString(this.user.isVip()));
			ProxyEntity entity = new ProxyEntity();
			entity.setAction(ACTION_GET_FREE_RESUME);
			entity.setData(mNewsInfoVO.getTime());
			entity.setErrorCode(0);
			callback(entity);
			setReqResultData();
		} else {
			Logger.trace("zpclick_freeresume_message_" + Integer.toString(this.user.isVip()));
			User user = User.getInstance();
			RequestParams params = new RequestParams();
			params.put("zpusertype", user.isVip());
			params.put("imei", AndroidUtil.getDeviceId(mContext));
			params.put("key", FileUtil.getMD5((user.getUid() + "KEY_SALT_PLACEHOLDER").getBytes()));
			params.put("version", AndroidUtil.getVersionName(mContext));

			JobHttpClient httpClient = new JobHttpClient();
			String url = JobInterfaceConfig.GET_RESUME_FREE;

			httpClient.get(url, params, "", new IJobHttpCallback() {

				@Override
				public void onResult(JobHttpResultVO result) {
					ProxyEntity entity = new ProxyEntity();
					entity.setAction(ACTION_GET_FREE_RESUME);
					// The reply's error code is the HTTP result type, so the controller can tell
					// success from failure without parsing the data.
					entity.setErrorCode(result.resultType);
					User user = User.getInstance();
					try {
						if (result.resultType == JobHttpResultType.SUCCESS) {
							long lastDate = spUtil.getLong(JobSharedKey.FREE_RESUME + user.getUid());
							long currentTime = System.currentTimeMillis();
							JSONObject result1 = (JSONObject) result.result;
							if (mNewsInfoVO == null) {
								mNewsInfoVO = new JobNewsInfoVO();
							}
							if (lastDate == 0) {
								mNewsInfoVO.setTime(currentTime);
							} else {
								if (!DateUtil.formatYYMMDD(lastDate).equals(DateUtil.formatYYMMDD(currentTime))) {
									mNewsInfoVO.setTime(currentTime);
								} else {
									mNewsInfoVO.setTime(lastDate);
								}
							}

							// A successful claim zeroes both the free-resume count and the news
							// count, so the news row shows the open-resume prompt next time.
							mNewsInfoVO.setFreeResume(0);
							mNewsInfoVO.setNewsNum(0);
						} else {
							mNewsInfoVO = null;
						}
					} catch (Exception e) {
						mNewsInfoVO = null;
					}
					// The stored date mirrors the outcome: the chosen time on success, 0 on
					// failure. The controller receives that stored value as a string after the
					// list refresh.
					if (mNewsInfoVO != null) {
						spUtil.setLong(JobSharedKey.FREE_RESUME + user.getUid(), mNewsInfoVO.getTime());
					} else {
						spUtil.setLong(JobSharedKey.FREE_RESUME + user.getUid(), 0);
					}
					setReqResultData();
					entity.setData(spUtil.getLong(JobSharedKey.FREE_RESUME + user.getUid()) + "");
					callback(entity);
				}
			});
		}
	}

	/**
	 * 读取只看电话数据
	 */
	private void getCheckPhone() {
		// Builds the single phone-view row from resume rows of type 4 or 5. Its time is the newest
		// sort time and its unread count is the number of those rows not yet read. With no such
		// rows it sets null, which removes the row from the list.
		Logger.d(mTag, "查看电话----读取数据库");
		AsyncTask<Void, Void, JobCheckPhoneVO> task = new AsyncTask<Void, Void, JobCheckPhoneVO>() {
			@Override
			protected JobCheckPhoneVO doInBackground(Void... params) {
				JobCheckPhoneVO result = null;
				if (mUserDaoMgr != null && mUserDaoMgr.getmJobResumeItemDao() != null) {
					QueryBuilder<JobResumeItem> qBuilder = mUserDaoMgr.getmJobResumeItemDao().queryBuilder();
					qBuilder.whereOr(JobResumeItemDao.Properties.Type.eq(4),
							JobResumeItemDao.Properties.Type.eq(5));
					qBuilder.orderDesc(JobResumeItemDao.Properties.Sorttime);
					qBuilder.limit(1);
					ArrayList<JobResumeItem> jobResumeItems = (ArrayList<JobResumeItem>) qBuilder.list();
					if (jobResumeItems != null && jobResumeItems.size() > 0) {
						result = new JobCheckPhoneVO();
						QueryBuilder<JobResumeItem> unreadBuilder = mUserDaoMgr.getmJobResumeItemDao().queryBuilder();
						unreadBuilder.where(unreadBuilder.and(
								unreadBuilder.or(JobResumeItemDao.Properties.Type.eq(4),
										JobResumeItemDao.Properties.Type.eq(5)),
								JobResumeItemDao.Properties.Isread.eq(false)));
						// Counts by loading the matching rows and taking the list size.
						int unreadNumber = unreadBuilder.list().size();
						JobResumeListItemVo itemVo = JobResumeListItemVo.pareResumeDbToItemVo(jobResumeItems.get(0));
						result.setTime(itemVo.sortDate);
						result.setUnreadNumber(unreadNumber);
						result.rowOneText = mContext.getString(R.string.job_check_phone_title);
						Logger.d(mTag, "查看电话----" + result.rowTwoText);
					}
				}
				return result;
			}

			@Override
			protected void onPostExecute(JobCheckPhoneVO resultData) {
				checkPhoneVO = resultData;
				if (resultData == null) {
					Logger.d(mTag, "查看电话数据为空");
				} else {
					Logger.d(mTag, "查看电话数据有，未读数为:" + resultData.getUnreadNumber());
				}
				setReqResultData();
			}
		};
		task.execute();
	}

	/**
	 * 读取职位审核未通过的小助手数据
	 */
	private void getAssistantData() {
		// Loads the newest job-modify-reason assistant record as the job assistant source. Its
		// unread count covers all unread assistant rows of any type. It sets null when none exist,
		// and the field is replaced on the main thread before the refresh.
		AsyncTask<Void, Void, JobAssistantVO> task = new AsyncTask<Void, Void, JobAssistantVO>() {
			@Override
			protected JobAssistantVO doInBackground(Void... params) {
				JobAssistantVO result = null;
				if (mUserDaoMgr != null && mUserDaoMgr.getJobAssistantDao() != null) {
					QueryBuilder<JobAssistant> builder = mUserDaoMgr.getJobAssistantDao().queryBuilder();
					builder.limit(1);
					builder.orderDesc(JobAssistantDao.Properties.Time);
					builder.where(JobAssistantDao.Properties.Type.eq(JobAssistantType.JOB_MODIFY_REASON));
					List<JobAssistant> datas = builder.list();
					if (datas != null && datas.size() > 0) {
						result = new JobAssistantVO();
						result.setData(datas.get(0));
						result.setTime(datas.get(0).getTime());
						QueryBuilder<JobAssistant> unreadBuilder = mUserDaoMgr.getJobAssistantDao().queryBuilder();
						unreadBuilder.where(JobAssistantDao.Properties.Unread.eq(1));
						result.setUnreadNumber((int) unreadBuilder.count());
					}
				}
				return result;
			}

			@Override
			protected void onPostExecute(JobAssistantVO result) {
				jobAssistantVO = result;
				setReqResultData();
			}
		};
		task.execute();
	}

	// 释放数据并注销监听
	@Override
	public void destroy() {
		// Drops the cached assistant sources and preferences, then unregisters every key
		// registered in the constructor before the base class cleans up.
		spUtil = null;
		mNewsInfoVO = null;
		bbTeamVO = null;
		systemMsg = null;
		miscVO = null;
		miscCreateVO = null;
		NewNotify.getInstance().removeNotify("NOTIFY_CONVERSATION_UPDATE", this);
		NewNotify.getInstance().removeNotify("NOTIFY_CONVERSATION_MESSAGE_UPDATE", this);
		NewNotify.getInstance().removeNotify("NOTIFY_CONVERSATION_SYSTEM_MESSAGE_UPDATE", this);
		NewNotify.getInstance().removeNotify("NOTIFY_CONVERSATION_FOOTPRINT_UPDATE", this);
		NewNotify.getInstance().removeNotify("job_workbench_have_new_resume", this);
		NewNotify.getInstance().removeNotify("job_workbench_have_rob_talent", this);
		NewNotify.getInstance().removeNotify("NEW_COMING_NUMBER", this);
		NewNotify.getInstance().removeNotify("job_modify_reason_notigy", this);
		// 其他招聘未读数
		NewNotify.getInstance().removeNotify("job_workbench_have_misc_recu", this);
		// 其他招聘创建信息返回
		NewNotify.getInstance().removeNotify("job_misc_recu_load_create_info", this);
		// 其他招聘创建信息，已读
		NewNotify.getInstance().removeNotify("job_misc_recu_load_create_info_read", this);
		// 其他招聘更新信息已读
		NewNotify.getInstance().removeNotify("job_workbench_have_misc_recu_read", this);
		NewNotify.getInstance().removeNotify("NOTIFY_CONVERSATION_CLIENT_RECOMMEND_UPDATE", this);
		// 监听第三次进入工作台
		NewNotify.getInstance().removeNotify(ACTION_INTO_WORKBENCH_THREE_TIME, this);
		// 监听弹出抽奖弹窗
		NewNotify.getInstance().removeNotify(ACTION_POP_LOTTERY_WINDOWS, this);
		super.destroy();
	}

	private class JobMessageVoComparator implements Comparator<JobMessageVO> {
		@Override
		public int compare(JobMessageVO p1, JobMessageVO p2) {
			long t1 = p1.getTime();
			long t2 = p2.getTime();
			// Orders by time, newest first: a larger time gives -1 so it comes earlier, and equal
			// times compare as 0.
			return (t1 > t2 ? -1 : (t1 < t2 ? 1 : 0));
		}
	}

	/**
	 * 保存简历到数据库并裁剪旧数据
	 * 
	 * @param jobResumeVos
	 */
	private void newOrUpdateResumeItemToDB(final ArrayList<JobResumeListItemVo> jobResumeVos) {
		// Converts each item to a row and skips rows whose ruserid is not positive. The rest are
		// written in one insert-or-replace transaction on the calling thread, so an item with an
		// existing key overwrites it. Trimming then starts in the background.
		ArrayList<JobResumeItem> jobResumeItems = new ArrayList<JobResumeItem>();
		for (JobResumeListItemVo jobResumeItemVo : jobResumeVos) {
			JobResumeItem jobResumeItemDb = JobResumeListItemVo.parseItemToDB(jobResumeItemVo);
			if (jobResumeItemDb.getRuserid() > 0) {
				jobResumeItems.add(jobResumeItemDb);
			}
		}
		mUserDaoMgr.getmJobResumeItemDao().insertOrReplaceInTx(jobResumeItems);
		queryAndModifyDb();
	}

	private void queryAndModifyDb() {
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				if (mUserDaoMgr != null) {
					QueryBuilder<JobResumeItem> jobResumeItemQueryBuilder = mUserDaoMgr.getmJobResumeItemDao()
							.queryBuilder();
					long count = mUserDaoMgr.getmJobResumeItemDao().count();
					// Deletes the count minus 200 rows with the oldest sort time. This is why
					// loadServerResumeData keeps the cursor in preferences and not only in the
					// table.
					if (count >= RESUME_DB_TRIGGER_VALE) {
						jobResumeItemQueryBuilder.orderAsc(JobResumeItemDao.Properties.Sorttime).offset(0)
								.limit((int) count - RESUME_DB_TRIGGER_VALE);
						List<JobResumeItem> list = jobResumeItemQueryBuilder.list();
						mUserDaoMgr.getmJobResumeItemDao().deleteInTx(list);
					}
					long count1 = mUserDaoMgr.getmJobResumeItemDao().count();
					Logger.d(getTag(), "count = " + count + "count1 = " + count1);
				}

				return null;
			}

		};
		task.execute();
	}

	/**
	 * Raises the saved resume cursor if a newer row exists, then loads all rows other than types 4
	 * and 5; the two where conditions are ANDed. Types 4 and 5 appear only through the phone-view
	 * row.
	 */
	private void queryAllResume() {
		AsyncTask<Void, Void, ArrayList<JobResumeListItemVo>> task = new AsyncTask<Void, Void, ArrayList<JobResumeListItemVo>>() {

			@Override
			protected ArrayList<JobResumeListItemVo> doInBackground(Void... params) {
				ArrayList<JobResumeListItemVo> jobResumeListItemVos = null;
				if (mUserDaoMgr != null && mUserDaoMgr.getmJobResumeItemDao() != null) {
					long time = spUtil.getLong(JobSharedKey.MAX_RESUME_TIME + user.getUid());
					QueryBuilder<JobResumeItem> builder = mUserDaoMgr.getmJobResumeItemDao().queryBuilder();
					builder.orderDesc(JobResumeItemDao.Properties.Sorttime);
					builder.limit(1);
					List<JobResumeItem> timeList = builder.list();
					if (timeList.size() > 0) {
						JobResumeItem resume = timeList.get(0);
						if (resume.getSorttime() > time) {
							spUtil.setLong(JobSharedKey.MAX_RESUME_TIME + user.getUid(), resume.getSorttime());
						}
					}

					QueryBuilder<JobResumeItem> qBuilder = mUserDaoMgr.getmJobResumeItemDao().queryBuilder();
					qBuilder.where(JobResumeItemDao.Properties.Type.notEq(4),
							JobResumeItemDao.Properties.Type.notEq(5));
					ArrayList<JobResumeItem> jobResumeItems = (ArrayList<JobResumeItem>) qBuilder.list();
					jobResumeListItemVos = new ArrayList<JobResumeListItemVo>();
					for (JobResumeItem jobResumeItemDb : jobResumeItems) {
						JobResumeListItemVo itemVo = JobResumeListItemVo.pareResumeDbToItemVo(jobResumeItemDb);
						jobResumeListItemVos.add(itemVo);
					}
				}

				return jobResumeListItemVos;
			}

			@Override
			protected void onPostExecute(ArrayList<JobResumeListItemVo> resultData) {
				ArrayList<JobMessageResumeVO> result = new ArrayList<JobMessageResumeVO>();
				if (resultData != null) {
					for (JobResumeListItemVo data : resultData) {
						JobMessageResumeVO vo = new JobMessageResumeVO();
						vo.setData(data);
						// The list subtype is the resume type plus one; for example type 2 becomes
						// 3. The item's time is the row's sort date.
						vo.setSubType(data.type + 1);
						vo.setTime(data.sortDate);
						vo = setResumeFilterFields(vo);
						result.add(vo);
					}
				}
				// The field is replaced on the main thread with a fresh list before the refresh,
				// including an empty list when the DAO is unavailable.
				resumesData = result;
				setReqResultData();
			}
		};

		task.execute();
	}

	/**
	 * 拦截电话来电数据
	 * 
	 * @param phone
	 */
	private void getResumeByPhone(String phone) {
		// A null or empty number is ignored. The lookup runs only when the user's job reminder is
		// on, and the resume found is handed to PhoneStatusObserver if an instance exists.
		// Failures and parse errors are ignored.
		if (phone == null || phone.equals("")) {
			return;
		}
		User user = User.getInstance();
		if (user.isJobRemind()) {
			JobHttpClient httpClient = new JobHttpClient();
			RequestParams params = new RequestParams();
			params.put("imei", AndroidUtil.getDeviceId(mContext));
			params.put("phone", phone);
			httpClient.get(JobInterfaceConfig.GET_RESUME_BY_PHONE, params, "", new IJobHttpCallback() {

				@Override
				public void onResult(JobHttpResultVO result) {
					try {
						if (result.resultCode == JobHttpResultType.SUCCESS) {
							JSONObject resultData = (JSONObject) result.result;
							JobResumeListItemVo resume = JobResumeListItemVo.parse(resultData);
							if (PhoneStatusObserver.getInstance() != null) {
								PhoneStatusObserver.getInstance().setVo(resume);
							}

						}
					} catch (Exception e) {
					}
				}
			});
		}
	}

	/**
	 * 获取最后数据比较
	 * 
	 * @return
	 */
	private JobMessageVO comparateAssData(JobMessageVO d1, JobMessageVO d2) {
		// Returns the newer of two assistant sources and keeps a running unread total in
		// numForCount. Example: d1 time 100 unread 2 against d2 time 50 with numForCount 3 gives
		// d1 with numForCount 5; on equal times d2 wins. A null side returns the other, and a lone
		// d1 starts the total at its own unread count.
		if (d1 == null) {
			return d2;
		} else if (d2 == null) {
			if (d1 != null) {
				d1.numForCount = d1.getUnreadNumber();
			}
			return d1;
		} else {
			int unreadNum = d1.getUnreadNumber() + d2.numForCount;
			if (d1.getTime() > d2.getTime()) {
				d1.numForCount = unreadNum;
				return d1;
			} else {
				d2.numForCount = unreadNum;
				return d2;
			}
		}
	}

	/**
	 * Builds the notification intent with the text as both content and ticker. It nests an intent
	 * that opens the batch rob-talent list and hands both to NotificationUtil.
	 */
	private void showMessage(String msg) {
		Intent intent = new Intent();
		intent.putExtra("content_text", msg);
		intent.putExtra("ticker", msg);

		Intent i = new Intent();
		i.setClass(App.getApp().getApplicationContext(), JobBatchRobTalentListActivity.class);

		intent.putExtra("intent", i);
		NotificationUtil.getInstance(App.getApp().getApplicationContext()).showNotification(intent);
	}

	/**
	 * Requests the recent contacts from the IM user logic. A non-null response goes to the success
	 * path; a null response or an error code goes to the retry path.
	 */
	public void getRecentChats() {
		UserLastContactsRequest contactsReq = new UserLastContactsRequest();
		mLogicManager.mUserLogic.getRecentChats(contactsReq, new IMLogicCallbackListener() {

			@Override
			public void responseCallback(BaseCallbackEntity response) {

				if (response != null) {
					getRecentChatsSuccess((UserLastContactsResponse) response);
				} else {
					getRecentChatsFail(new CommException(CommException.ExceptionType.LastChatsFailException,
							"get last chat list fail"));
				}

			}

			@Override
			public void responseErrorCodeCallback(int errorCode) {
				getRecentChatsFail(new CommException(CommException.ExceptionType.LastChatsFailException,
						"get last chat list fail"));
			}

		});

	}

	/**
	 * Static, so the retry counter is shared by all instances of this proxy; it starts at 1 and a
	 * success resets it.
	 */
	static int retryCount = 1;

	/**
	 * A non-empty contact list is passed to NewNotify as a pulled "user"/"last_contacts" message;
	 * an empty one falls back to the local chat and footprint load.
	 */
	private void getRecentChatsSuccess(UserLastContactsResponse lastChatsResp) {
		retryCount = 1;
		List<ContactInfo> contactInfos = lastChatsResp.mContactInfos;
		if (contactInfos != null && contactInfos.size() > 0) {

			NewNotify.getInstance().disPosePullMsg("user", "last_contacts",
					contactInfos);
		} else {
			loadChatAndFootprint();
		}

	}

	private void getRecentChatsFail(CommException excep) {
		// Allows three attempts in all: the first failure raises the counter to 2 and retries, the
		// second raises it to 3 and retries, and the third falls back to the local chat and
		// footprint load.
		if (retryCount < 3) {
			retryCount++;
			getRecentChats();
		} else {
			loadChatAndFootprint();
		}
	}
	
	/**
	 * Loads the per-user job flags with the plain HTTP client. The response wraps a respData
	 * string that is parsed as JSON a second time, and only respCode 0 and resultcode 0 are used.
	 * A request failure does nothing, and JSON errors are only printed.
	 */
	private void getJobloadflags(){
		HttpClient httpClient = new HttpClient();
		RequestParams params = new RequestParams();
		params.put("uid", User.getInstance().getUid());
		httpClient.get(JobInterfaceConfig.GET_JOB_LOADFLAGS, params, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String dataString = new String(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(dataString);
					int respCode = jsonObject.getInt("respCode");
					if(respCode == 0 ){
						String respString = jsonObject.getString("respData");
						JSONObject respJsonObject = new JSONObject(respString);
						int resultcode = respJsonObject.getInt("resultcode");
						if(resultcode == 0){
							JSONObject resultJsonObject = respJsonObject.getJSONObject("result");
							String Infocount = resultJsonObject.optString("infocount","0");
							// The invite count goes to the job cache before the broadcast, so
							// receivers of show_inviteicon can read it from there.
							User.getInstance().getJobCache().mInvitenum = resultJsonObject.optInt("invitenum");
							Intent intent = new Intent("show_inviteicon");
							mContext.sendBroadcast(intent);
							
							String localInfocount = spUtil.getString("job_publish_a_number_of_jobs" + User.getInstance().getUid(), "0");
							Log.d("workbench", "localInfocount="+localInfocount);
							// The online job count is recorded only while the stored value is "0",
							// so the first nonzero count recorded stays, and a missing infocount
							// stores "0".
							if("0".equals(localInfocount)){
								// 第一次记录在线职位数
								spUtil.setString("job_publish_a_number_of_jobs" + User.getInstance().getUid(), Infocount);
							}
					        JobUserInfo jobUserInfo = User.getInstance().getJobUserInfo();
					        if (jobUserInfo != null) {
					            jobUserInfo.setCompanyper(resultJsonObject.optString("companyper", "0"));
					            User.getInstance().setJobUserInfo(jobUserInfo);
					        }
							// ACTION_GET_JOB_LOADFLAGS carries no data; it only tells the
							// controller that the cache and the user's company info were updated.
							ProxyEntity proxyEntity = new ProxyEntity();
							proxyEntity.setAction(ACTION_GET_JOB_LOADFLAGS);
							proxyEntity.setErrorCode(0);
							callback(proxyEntity);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {

			}
		});
	}
}
