/*
 * Merges recruitment messages from several sources into one list, sorted by timestamp from oldest
 * to newest and scrolled to the newest entry. Each source's data arrives through onResponse, keyed
 * by an action string, and is kept in its own field. Any update triggers updateListData, which
 * rebuilds the shared msgflowVos list from every field and refreshes the adapter. A "free resume"
 * entry is built once from the launching intent's extras, before the proxy starts loading. Tapping
 * a row opens a different screen depending on that row's data type.
 */
package air.com.wuba.bangbang.job.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.orm.SystemMsg;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.DateUtil;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.common.view.activity.SystemMessageDetailActivity;
import air.com.wuba.bangbang.job.adapter.JobMsgFlowAdapter;
import air.com.wuba.bangbang.job.model.JobInterfaceConfig;
import air.com.wuba.bangbang.job.model.vo.JobMsgflowVo;
import air.com.wuba.bangbang.job.model.vo.JobSharedKey;
import air.com.wuba.bangbang.job.proxy.JobMsgFlowProxy;
import air.com.wuba.bangbang.job.utils.JobHttpUtils.JobHttpResultType;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * @description 招聘消息聚合界面
 */
public class JobMsgFlowActivity extends BaseActivity {

	/**
	 * Intent extra key that carries the tapped JobMsgflowVo to JobBangTeamMsgActivity.
	 */
	public static final String JOBMSGFLOWVO = "air.com.wuba.bangbang.job.activity.JobMsgFlowActivity";
	
	/** 班班团队 **/
	private ArrayList<JobMsgflowVo> bangbang;
	/** 系统消息 **/
	private ArrayList<JobMsgflowVo> systemMsgs;
	/** 杂事消息 **/
	private JobMsgflowVo miscMsg;
	/** 杂事创建消息 **/
	private JobMsgflowVo miscCreateMsg;
	/** 自由简历 **/
	private JobMsgflowVo freeResume;
	/** 招聘小助手 **/
	private ArrayList<JobMsgflowVo> assistants;

	private IMHeadBar job_msgflow_headbar;
	private IMListView job_lv_msg_flow;
	private IMLinearLayout job_ll_msgflow_error;
	private JobMsgFlowAdapter msgFlowAdapter;

	private Context mContext;
	/**
	 * Combined list rebuilt on every update; the click handler indexes into this same list, which
	 * is sorted in place and passed to the adapter.
	 */
	private ArrayList<JobMsgflowVo> msgflowVos = new ArrayList<JobMsgflowVo>();

	private JobMsgFlowProxy msgFlowProxy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;
		setContentView(R.layout.job_msg_flow);
		// Views must be bound before initializeData, because handleResumeData already calls
		// updateListData, and that uses job_lv_msg_flow.
		initializeVeiw();
		initializeData();
		setListener();
		Logger.trace("zpmsgflow_view_show",Integer.toString(User.getInstance().isVip()));
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// The proxy is created in initializeData during onCreate, so it exists by the time
			// onResume runs.
			msgFlowProxy.getSystemMsg();
		} catch (Exception e) {
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		msgFlowProxy.destroy();
	}

	/**
	 * @category 获取数据
	 */
	private void initializeData() {
		long time = getIntent().getLongExtra("time", 0);
		// A missing extra defaults to HTTP_ERROR, which passes the check below, so an error-style
		// free resume entry is still added.
		int resultcode = getIntent().getIntExtra("resultcode",
				JobHttpResultType.HTTP_ERROR);
		if (resultcode == JobHttpResultType.SUCCESS
				|| resultcode == JobHttpResultType.HTTP_ERROR
				|| resultcode == JobHttpResultType.OTHER_SERVER_ERROR) {
			// A missing "time" extra gives a timestamp of 0, so this entry sorts before every item
			// with a positive timestamp.
			handleResumeData(time, resultcode);
		}
		msgFlowProxy = new JobMsgFlowProxy(getProxyCallbackHandler(), this);
		msgFlowProxy.getAllMsgFlowData();
	}

	/**
	 * @category 初始化控件
	 */
	private void initializeVeiw() {
		job_msgflow_headbar = (IMHeadBar) findViewById(R.id.job_msgflow_headbar);
		job_lv_msg_flow = (IMListView) findViewById(R.id.job_lv_msg_flow);
		job_ll_msgflow_error = (IMLinearLayout) findViewById(R.id.job_ll_msgflow_error);

	}

	/**
	 * @category 设置监听器
	 */
	private void setListener() {
		// 设置默认返回按钮
		job_msgflow_headbar.enableDefaultBackEvent(this);
		job_lv_msg_flow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Logger.trace("zpclick_zphelp_systenmsg",Integer.toString(User.getInstance().isVip()));
				// position is looked up in msgflowVos.
				JobMsgflowVo jobMsgflowVo = msgflowVos.get(position);
				if(jobMsgflowVo!=null){
					JobMsgflowVo.MsgFlowDataType msgFlowDataType = jobMsgflowVo.getMsgFlowDataType(); 
					Intent intent = new Intent();
					// Each data type picks its target screen and extras; TYPE_ASSIANTANT_ERROR
					// clears the intent so the tap does nothing.
					switch (msgFlowDataType) {
					case TYPE_BANGBANGTEAM:
						intent.putExtra(JOBMSGFLOWVO, jobMsgflowVo);
						intent.setClass(mContext, JobBangTeamMsgActivity.class);
						break;
					case TYPE_SYSTEM_MSG:
					case TYPE_ANNOUNCEMENT:
						SystemMsg mSysMsg = jobMsgflowVo.toSystMsg(jobMsgflowVo);
						intent.putExtra("systemmsg", mSysMsg);
						intent.setClass(mContext, SystemMessageDetailActivity.class);
						break;
					case TYPE_MISC_RECU_CREATE:
						Logger.trace("zpmisc_recu_create_item_click",String.valueOf(User.getInstance().isVip()));
						intent.setClass(mContext, JobMiscRecuActivity.class);
						intent.putExtra("share_page_url", getMiscCreateAppendUrl(jobMsgflowVo.getMsgUrl()));
						break;
					case TYPE_MISC_RECU_UPDATE:
						Logger.trace("zpmisc_recu_update_item_click", String.valueOf(User.getInstance().isVip()));
						intent.setClass(mContext, JobMiscRecuActivity.class);
						intent.putExtra("share_page_url", getMiscUpdateAppendUrl(jobMsgflowVo.getMsgUrl()));
						break;
					case TYPE_ASSIANTANT:
						Logger.trace("zpclick_zphelp_searchresume",Integer.toString(User.getInstance().isVip()));
						// If a search key was remembered, the user goes straight to the resume
						// filter; otherwise the search screen opens.
						boolean isHaveRemSearchKey = User.getInstance().getJobCache().getJobSearch();
						if(isHaveRemSearchKey){
							intent.setClass(mContext, JobResumeFilterActivity.class);
							intent.putExtra("is_fromm_management_fragment", false);
						}else{
							intent.setClass(mContext, JobSearchResumeActivity.class);
						}
						break;
					case TYPE_ASSIANTANT_ERROR:
						intent = null;
						break;
					case TYPE_JOB_MODIFY:
						intent.setClass(mContext, JobJobManagerActivity.class);	
						//点击事件 打点 只打一次
						String tempKey = JobSharedKey.JOB_MODIFY_REASON_FIRST_CLICK+User.getInstance().getUid(); 
						String tempValue = SharedPreferencesUtil.
						getInstance(mContext)
								.getString(tempKey);
						if(tempValue!=null&&!tempValue.equals("")){
							//已经点击过	
						}else {
							Logger.trace("zp_assistant_jobnopass_show",Integer.toString(User.getInstance().isVip()));
							SharedPreferencesUtil.getInstance(mContext)
							.setString(tempKey, "1");
						}
						break;
					}
					if (intent!=null) {
						startActivity(intent);
					}
				}
			}
			private String getMiscCreateAppendUrl(String msgUrl) {
				// Appends the create parameter with "?" when the URL has no query and with "&"
				// when it does; for example, "/page" becomes "/page?"+MISC_CREATE_APPEND and
				// "/page?id=1" becomes "/page?id=1&"+MISC_CREATE_APPEND.
				return msgUrl + (msgUrl.indexOf("?") < 0 ?
						"?" + JobInterfaceConfig.MISC_CREATE_APPEND :
							"&" + JobInterfaceConfig.MISC_CREATE_APPEND);
			}

			private String getMiscUpdateAppendUrl(String msgUrl) {
				// Same query-joining rule as getMiscCreateAppendUrl, but appends
				// MISC_UPDATE_APPEND.
				return msgUrl + (msgUrl.indexOf("?") < 0 ?
						"?" + JobInterfaceConfig.MISC_UPDATE_APPEND :
							"&" + JobInterfaceConfig.MISC_UPDATE_APPEND);
			}
		});
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		super.onResponse(entity);
		String action = entity.getAction();
		// Each action is checked on its own; the list actions are cast without a check, and null
		// data is treated as an empty source by updateListData.
		if (action.equals("air.com.wuba.bangbang.job.proxy.JobMsgFlowProxy.job_action_get_msg_flow_bangbang_team"))
			handleBangbangTeamData((ArrayList<JobMsgflowVo>) entity.getData());
		if (action.equals("air.com.wuba.bangbang.job.proxy.JobMsgFlowProxy.job_action_msg_flow_system_msg"))
			handleSystemMsgData((ArrayList<JobMsgflowVo>) entity.getData());
		// The single-item misc actions are applied only when the payload really is a JobMsgflowVo;
		// any other payload is ignored and the previous value is kept.
		if (action.equals("air.com.wuba.bangbang.job.proxy.JobMsgFlowProxy.job_action_msg_flow_misc_msg") && entity.getData() instanceof JobMsgflowVo)
			handleMiscMsgData((JobMsgflowVo) entity.getData());
		if (action.equals("air.com.wuba.bangbang.job.proxy.JobMsgFlowProxy.job_action_msg_flow_misc_create_msg") && entity.getData() instanceof JobMsgflowVo)
			handleMiscMsgCreateData((JobMsgflowVo) entity.getData());
		if (action.equals("job_action_msg_assistant"))
			handleAssistantData((ArrayList<JobMsgflowVo>)entity.getData());
	}

	/**
	 * @return void
	 * @category 处理系统消息
	 */
	private void handleSystemMsgData(ArrayList<JobMsgflowVo> flowVos) {
		systemMsgs = flowVos;
		updateListData();
	}
	/**
	 * @return void
	 * @category 处理杂事信息
	 */
	private void handleMiscMsgData(JobMsgflowVo miscVo) {
		miscMsg = miscVo;
		updateListData();
	}

	/**
	 * @return void
	 * @category 处理杂事创建数据
	 */
	private void handleMiscMsgCreateData(JobMsgflowVo miscVo) {
		miscCreateMsg = miscVo;
		updateListData();
	}

	/**
	 * @return void
	 * @category 处理招聘小助手信息
	 */
	private void handleAssistantData(ArrayList<JobMsgflowVo> datas) {
		assistants = datas;
		updateListData();
	}

	/**
	 * @return void
	 * @category 处理班班团队信息
	 */
	private void handleBangbangTeamData(ArrayList<JobMsgflowVo> flowVos) {
		bangbang = flowVos;
		updateListData();
	}

	private void updateListData() {
		// The list is rebuilt from scratch each time, so an item whose source has been replaced
		// disappears. The add order matters only for equal timestamps, because the stable sort
		// keeps bangbang, system, misc, misc-create, free resume, then assistants.
		msgflowVos.clear();
		if(bangbang!=null&&bangbang.size()>0){
			msgflowVos.addAll(bangbang);
		}
		if(systemMsgs!=null&&systemMsgs.size()>0){
			msgflowVos.addAll(systemMsgs);
		}
		if(miscMsg!=null){
			msgflowVos.add(miscMsg);
		}
		if(miscCreateMsg!=null){
			msgflowVos.add(miscCreateMsg);
		}
		if(freeResume!=null){
			msgflowVos.add(freeResume);
		}
		if(assistants!=null){
			msgflowVos.addAll(assistants);
		}
		notifyDataRefresh();
	}

	private void notifyDataRefresh() {
		// When every source is empty, the list view and adapter are left as they were.
		if(msgflowVos.size()>0){
			Collections.sort(msgflowVos, new JobMsgFlowCompator());
			// The adapter is created on the first non-empty refresh; after that it only receives
			// the updated list.
			if (msgFlowAdapter == null) {
				msgFlowAdapter = new JobMsgFlowAdapter(mContext);
				msgFlowAdapter.setDataArray(msgflowVos);
				job_lv_msg_flow.setAdapter(msgFlowAdapter);
			} else {
				msgFlowAdapter.updateData(msgflowVos,true);
			}
			try {
				// With ascending order, the last item is the newest message.
				job_lv_msg_flow.toLastItem();
			} catch (Exception e) {
			}
		}
	}
	
	 /**
	  * @category 添加自由简历来电
	  * @param resultcode
	  */
	private void handleResumeData(long freeResumeTime,int resultcode) {
		freeResume = new JobMsgflowVo();
		freeResume.setMsgTimestamp(freeResumeTime);
		// The displayed time falls back to the current time when none was passed, but the
		// timestamp stays 0 for sorting.
		if(freeResumeTime>0){
			freeResume.setMsgTime(DateUtil.getFormatTime(freeResumeTime, "yyyy-MM-dd HH:mm"));
		}else{
			freeResume.setMsgTime(DateUtil.getFormatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"));
		}
		freeResume.setMsgTitle(getResources().getString(R.string.job_new_give_resume));
		// Only SUCCESS yields a clickable TYPE_ASSIANTANT entry with a link title.
		// OTHER_SERVER_ERROR and every other code, in practice HTTP_ERROR, yield
		// TYPE_ASSIANTANT_ERROR, each with its own error text.
		if(resultcode==JobHttpResultType.SUCCESS){
			freeResume.setMsgFlowDataType(JobMsgflowVo.MsgFlowDataType.TYPE_ASSIANTANT);
			freeResume.setMsgTextContent(getResources().getString(R.string.job_new_give_resume_content));
			freeResume.setMsgUrlTitle(getResources().getString(R.string.chose_resumer));
		}else if(resultcode==JobHttpResultType.OTHER_SERVER_ERROR){
			freeResume.setMsgFlowDataType(JobMsgflowVo.MsgFlowDataType.TYPE_ASSIANTANT_ERROR);
			freeResume.setMsgTextContent(getResources().getString(R.string.job_new_give_resume_other_error_content));
		}else{
			freeResume.setMsgFlowDataType(JobMsgflowVo.MsgFlowDataType.TYPE_ASSIANTANT_ERROR);
			freeResume.setMsgTextContent(getResources().getString(R.string.job_new_give_resume_error_content));
		}
		updateListData();
	}

	/**
	 * Orders by timestamp, oldest first. Comparing explicitly instead of subtracting avoids
	 * overflow when casting a long difference to int; for example, 100 vs 200 returns -1.
	 */
	private class JobMsgFlowCompator implements Comparator<JobMsgflowVo>{

		@Override
		public int compare(JobMsgflowVo msgflowVo1, JobMsgflowVo msgflowVo2) {
			long t1 = msgflowVo1.getMsgTimestamp();
			long t2 = msgflowVo2.getMsgTimestamp();
			if (t1>t2) {
				return 1;
			}else if(t1<t2){
				return -1;
			}else{
				return 0;
			}
		}
	}
}
