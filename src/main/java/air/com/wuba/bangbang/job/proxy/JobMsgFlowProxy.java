/*
 * Collects the message-flow sections from local tables and shared preferences: team messages,
 * system messages, micro-recruitment create and update info, and assistant entries. Each section
 * becomes a JobMsgflowVo list (or single item) and goes to callback in its own ProxyEntity, tagged
 * by one of the action strings below. getAllMsgFlowData triggers every loader, and the
 * notification keys registered at construction re-run the matching loader. Team and assistant data
 * load in AsyncTask background threads, while the rest run on the calling thread. destroy must be
 * called to drop the four notification registrations.
 */
package air.com.wuba.bangbang.job.proxy;

import air.com.wuba.bangbang.common.model.newnotify.INotify;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.model.newnotify.NotifyEntity;
import air.com.wuba.bangbang.common.model.orm.JobAssistant;
import air.com.wuba.bangbang.common.model.orm.JobMessageFlow;
import air.com.wuba.bangbang.common.model.orm.JobMessageFlowDao;
import air.com.wuba.bangbang.common.model.orm.SystemMsg;
import air.com.wuba.bangbang.common.model.orm.SystemMsgDao;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.job.model.JobMicroRecruitmentSharePrefTool;
import air.com.wuba.bangbang.job.model.JobMiscRecuLoadCreateInfoTool;
import air.com.wuba.bangbang.job.model.vo.JobMiscRecruitmentCreateVO;
import air.com.wuba.bangbang.job.model.vo.JobMiscRecruitmentUpdateVO;
import air.com.wuba.bangbang.job.model.vo.JobMsgflowVo;
import air.com.wuba.bangbang.job.model.vo.JobSharedKey;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息流代理
 */
public class JobMsgFlowProxy extends BaseProxy implements INotify {
	/**
	 * The receiver tells the sections apart by these action strings, so each loader must keep its
	 * own value.
	 */
	public static final String JOB_ACTION_GET_MSG_FLOW_BANGBANG_TEAM = "air.com.wuba.bangbang.job.proxy.JobMsgFlowProxy.job_action_get_msg_flow_bangbang_team";
	public static final String JOB_ACTION_MSG_FLOW_SYSTEM_MSG = "air.com.wuba.bangbang.job.proxy.JobMsgFlowProxy.job_action_msg_flow_system_msg";
	public static final String JOB_ACTION_MSG_FLOW_MISC_CREATE_MSG = "air.com.wuba.bangbang.job.proxy.JobMsgFlowProxy.job_action_msg_flow_misc_create_msg";
	public static final String JOB_ACTION_MSG_FLOW_MISC_MSG = "air.com.wuba.bangbang.job.proxy.JobMsgFlowProxy.job_action_msg_flow_misc_msg";
	public static final String JOB_ACTION_MSG_ASSISTANT = "job_action_msg_assistant";
	/**
	 * Caps the system-message query in getSystemMsg to the newest 45 rows, returned in ascending
	 * time order.
	 */
	private static final int TRIGGER_VALUE = 45;

	/**
	 * Both constructors register with NewNotify at once, so every instance stays registered until
	 * destroy is called.
	 */
	public JobMsgFlowProxy(Handler proxyCallbackHandler) {
		super(proxyCallbackHandler);
		setListener();
	}

	public JobMsgFlowProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler, context);
		setListener();
	}

	/**
	 * These four keys must match the four removed in destroy; a key added here but not there keeps
	 * the instance registered after destroy.
	 */
	private void setListener() {
		NewNotify.getInstance().registerNotify("job_workbench_have_misc_recu", this);
		NewNotify.getInstance().registerNotify("job_misc_recu_load_create_info", this);
		NewNotify.getInstance().registerNotify("NOTIFY_CONVERSATION_SYSTEM_MESSAGE_UPDATE", this);
		NewNotify.getInstance().registerNotify("job_modify_reason_notigy", this);
	}

	@Override
	public void notifyCallback(NotifyEntity entity) {
		// The system-message test stands apart from the else-if chain, but the keys are distinct,
		// so at most one loader runs per notification.
		if (entity.getKey().equals("NOTIFY_CONVERSATION_SYSTEM_MESSAGE_UPDATE")) {
			getSystemMsg();
		}
		if (entity.getKey().equals("job_workbench_have_misc_recu")) {
			getMiscRecuMsg();
		} else if (entity.getKey().equals("job_misc_recu_load_create_info")) {
			getMiscRecuMsg();
		} else if (entity.getKey().equals("job_modify_reason_notigy")) {
			getAssistantData();
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		NewNotify.getInstance().removeNotify("NOTIFY_CONVERSATION_SYSTEM_MESSAGE_UPDATE", this);
		NewNotify.getInstance().removeNotify("job_workbench_have_misc_recu", this);
		NewNotify.getInstance().removeNotify("job_misc_recu_load_create_info", this);
		NewNotify.getInstance().removeNotify("job_modify_reason_notigy", this);
	}

	/**
	 * 获取所有消息流数据
	 */
	public void getAllMsgFlowData() {
		// Each loader posts its own callback, and the team and assistant results come from
		// background tasks, so results need not arrive in call order. When micro-recruitment info
		// exists, getMiscRecuMsg sends the create info again, so it is delivered twice here.
		getBangbangTeamData();
		getSystemMsg();
		getMiscRecuCreateMsg();
		getMiscRecuMsg();
		getAssistantData();
	}

	/**
	 * 获取系统消息
	 */
	public void getSystemMsg() {
		// With no DAO manager or system-message DAO, no callback is sent at all, not even an empty
		// list.
		if (mUserDaoMgr == null || mUserDaoMgr.getmSystemMsgDao() == null) {
			return;
		} else {
			ProxyEntity entity = new ProxyEntity();
			entity.setAction(JOB_ACTION_MSG_FLOW_SYSTEM_MSG);
			ArrayList<JobMsgflowVo> msgflowVos = new ArrayList<JobMsgflowVo>();
			SystemMsgDao systemMsgDao = mUserDaoMgr.getmSystemMsgDao();
			QueryBuilder<SystemMsg> systemMsgQueryBuilder = systemMsgDao.queryBuilder();
			// Descending order with limit 45 takes the newest 45 messages; they are re-added oldest first.
			systemMsgQueryBuilder.orderDesc(SystemMsgDao.Properties.Time).offset(0).limit(TRIGGER_VALUE);
			// The query runs on the calling thread, which is the notifying thread when triggered
			// by NOTIFY_CONVERSATION_SYSTEM_MESSAGE_UPDATE.
			List<SystemMsg> list = systemMsgQueryBuilder.list();
			for (SystemMsg systemMsg : list) {
				JobMsgflowVo msgflowVo = new JobMsgflowVo();
				msgflowVo.parseSystemMsg(systemMsg);
				// Inserting at index 0 reverses the descending result: rows with times 30, 20, 10
				// end up as 10, 20, 30.
				msgflowVos.add(0, msgflowVo);
			}
			// Error code 0 marks success; an empty table yields an empty list.
			setResultAndCallback(entity, 0, msgflowVos);
		}
	}

	/**
	 * 获取 邦邦团队数据
	 */
	private void getBangbangTeamData() {
		// The entity is created here and filled and sent from the background thread.
		final ProxyEntity entity = new ProxyEntity();
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				if (mUserDaoMgr == null) {
					return null;
				}
				JobMessageFlowDao jobMessageFlowDao = mUserDaoMgr.getmJobMessageFlowDao();
				if (jobMessageFlowDao == null) {
					return null;
				}
				QueryBuilder<JobMessageFlow> jobMessageFlowQueryBuilder = jobMessageFlowDao.queryBuilder();
				// Every row is read, with no ordering or limit, and kept in table order.
				List<JobMessageFlow> msgFlowDatas = jobMessageFlowQueryBuilder.list();
				List<JobMsgflowVo> result = new ArrayList<JobMsgflowVo>();
				for (JobMessageFlow flow : msgFlowDatas) {
					JobMsgflowVo data = JobMsgflowVo.parseJobMessageFlow(flow);
					result.add(data);
				}
				entity.setAction(JOB_ACTION_GET_MSG_FLOW_BANGBANG_TEAM);
				// The callback is issued from the AsyncTask worker thread, not the caller's
				// thread.
				JobMsgFlowProxy.this.setResultAndCallback(entity, 0, result);
				return null;
			}
		};
		task.execute();
	}

	/**
	 * 获取 微招聘的信息
	 */
	public void getMiscRecuMsg() {
		// 相当于更新
		if (JobMicroRecruitmentSharePrefTool.isNeedMiscoRecrFunc() && JobMicroRecruitmentSharePrefTool.hasCreated()) {
			// Both flags set means an update: the create info is re-sent first, then the update
			// info only if hasUpdated reports one.
			getMiscRecuCreateMsg();
			if (JobMicroRecruitmentSharePrefTool.hasUpdated()) {
				// 清除信息的未读 并且置为已读
				JobMicroRecruitmentSharePrefTool.clearUpdateInfoUnread();
				// 获取更新的VO
				JobMiscRecruitmentUpdateVO miscVO = JobMicroRecruitmentSharePrefTool.getUpdateInfo();
				// The update info goes out under its own action, separate from the create-info
				// entity sent just above.
				final ProxyEntity entity = new ProxyEntity();
				entity.setAction(JOB_ACTION_MSG_FLOW_MISC_MSG);
				setResultAndCallback(entity, 0, JobMsgflowVo.parseJobMiscRecuFlow(miscVO));
			}

			// 无数据获取状态
		} else {
			((Activity) mContext).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// The branch above casts mContext to Activity, so this path needs a proxy
					// built with an Activity context; the load runs on the UI thread.
					JobMiscRecuLoadCreateInfoTool.loadCreateInfo();
				}
			});
		}
	}

	/**
	 * 获取 微招聘创建的信息
	 */
	public void getMiscRecuCreateMsg() {
		// Same guard as getMiscRecuMsg; when it fails nothing is sent. Unread is cleared before
		// the stored info is read.
		if (JobMicroRecruitmentSharePrefTool.isNeedMiscoRecrFunc() && JobMicroRecruitmentSharePrefTool.hasCreated()) {
			// 清除信息的未读 并且置为已读
			JobMicroRecruitmentSharePrefTool.clearCreateInfoUnread();
			// 获取VO
			JobMiscRecruitmentCreateVO miscCreateVO = JobMicroRecruitmentSharePrefTool.getCreateInfo();
			final ProxyEntity entity = new ProxyEntity();
			entity.setAction(JOB_ACTION_MSG_FLOW_MISC_CREATE_MSG);
			// parseJobMiscRecuFlow takes either the create or the update VO and yields the flow
			// item sent as data.
			setResultAndCallback(entity, 0, JobMsgflowVo.parseJobMiscRecuFlow(miscCreateVO));
		}
	}

	/**
	 * 获取 职位小助手的信息
	 */
	private void getAssistantData() {
		final ProxyEntity entity = new ProxyEntity();
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				if (mUserDaoMgr == null) {
					return null;
				}
				if (mUserDaoMgr.getJobAssistantDao() == null) {
					return null;
				}
				// All assistant rows are read and converted in table order.
				QueryBuilder<JobAssistant> builder = mUserDaoMgr.getJobAssistantDao().queryBuilder();
				List<JobAssistant> datas = builder.list();
				List<JobMsgflowVo> result = new ArrayList<JobMsgflowVo>();
				for (JobAssistant vo : datas) {
					JobMsgflowVo data = JobMsgflowVo.parseJobAssistant(vo);
					result.add(data);
				}
				// result is never null here; once any assistant row exists, the per-user
				// first-show flag is set to "1" if it is still empty.
				if (result != null && result.size() > 0) {
					JobMsgflowVo vo = result.get(0);
					// The key appends the user's uid, so each account keeps its own flag.
					String tempKey = SharedPreferencesUtil.getInstance(mContext).getString(JobSharedKey.JOB_MODIFY_REASON_FIRST_SHOW + user.getUid());
					if (tempKey == null || tempKey.equals("")) {
						SharedPreferencesUtil.getInstance(mContext).setString(JobSharedKey.JOB_MODIFY_REASON_FIRST_SHOW + user.getUid(), "1");
					}
				}
				entity.setAction(JOB_ACTION_MSG_ASSISTANT);
				JobMsgFlowProxy.this.setResultAndCallback(entity, 0, result);
				return null;
			}
		};
		task.execute();
	}

	/**
	 * Despite its name, errorData is the payload for success too; every caller passes error code
	 * 0.
	 */
	private void setResultAndCallback(ProxyEntity proxyEntity, int errorCode, Object errorData) {
		proxyEntity.setErrorCode(errorCode);
		proxyEntity.setData(errorData);
		callback(proxyEntity);
	}
}
