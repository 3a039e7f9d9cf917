/*
 * Shows a list of candidates loaded through JobRobTalentListProxy, filtered by a job filter bar,
 * and lets the employer rob a candidate, open a resume, or chat with an invited one. Row clicks
 * and row-button clicks both store the chosen item in voCurrent. The proxy answers asynchronously
 * in onResponse, which reads voCurrent to update the item's status and open ChatActivity, so
 * voCurrent must be set before a rob request is sent. Item status drives the flow: 1 and 2 allow a
 * rob request, 3 opens chat, and 4 is set after error code -98 and blocks opening. The resume
 * detail screen can send a new status back through onActivityResult.
 */
package air.com.wuba.bangbang.job.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.common.view.activity.ChatActivity;
import air.com.wuba.bangbang.job.adapter.JobRobTalentListAdapter;
import air.com.wuba.bangbang.job.model.vo.JobFilterJobVo;
import air.com.wuba.bangbang.job.model.vo.JobResumeListItemVo;
import air.com.wuba.bangbang.job.proxy.JobRobTalentListProxy;
import air.com.wuba.bangbang.job.utils.JobChatInfoUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.filtercomponent.IFilterDataChangeListener;
import com.dortefen.bangbang.uicomponents.filtercomponent.IMFilterComponent;
import com.dortefen.bangbang.uicomponents.filtercomponent.IMFilterComponentDescriptor;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 类描述：抢人列表
 */
public class JobRobTalentListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, IFilterDataChangeListener {

	private JobRobTalentListProxy proxy;
	private PullToRefreshListView listView;
	private Context mContext;
	private ArrayList<JobResumeListItemVo> listData;
	private JobRobTalentListAdapter adapter;
	private SharedPreferencesUtil spUtil;

	/**
	 * Item last chosen by a row or button click. It is shared by the click handlers, onResponse
	 * and onActivityResult. When set from onItemClick it is the same object held in listData, so
	 * changing its status and calling notifyDataSetChanged redraws that row.
	 */
	JobResumeListItemVo voCurrent;

	private Map<String, ArrayList<String>> mFilterMap;
	private IMFilterComponent mFilterComponent;
	private IMFilterComponentDescriptor mFilterDescriptor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.job_rob_talents_list_activity);
		initView();
		User user = User.getInstance();
		Logger.trace("robtanlantlist_show_"
				+ Integer.toString(user.isVip()));
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		IMHeadBar headbar = (IMHeadBar) findViewById(R.id.job_rob_talent_headbar);
		headbar.enableDefaultBackEvent(this);

		mFilterComponent = (IMFilterComponent) findViewById(R.id.job_rob_talent_filter);

		listView = (PullToRefreshListView) findViewById(R.id.job_rob_talent_list);
		adapter = new JobRobTalentListAdapter(mContext,
				new ItemButtonOnClickListener());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Pull gestures are off, so the list only changes when the proxy reloads it through
		// initData.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);

		proxy = new JobRobTalentListProxy(getProxyCallbackHandler(), this);

		// The first load uses argument 1. onFilterDataChange later calls initData again with the
		// id the user picks in the filter bar.
		proxy.initData(1);
		/* 初始化搜索条 */
		mFilterComponent = (IMFilterComponent) findViewById(R.id.job_rob_talent_filter);
		// The filter bar options come from the proxy, and this activity is registered as their
		// change listener.
		mFilterDescriptor = new IMFilterComponentDescriptor<JobFilterJobVo>(proxy.getFilterDataRob());

		mFilterComponent.initializeData(mFilterDescriptor, this);
		mFilterComponent.notifyDataChanged();

		// The busy state stays on until onResponse clears it for whatever response arrives.
		setOnBusy(true);
	}

	/**
	 * 类描述：ListView Item点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is skipped and each data index is position - 1, because the list view places
		// one row ahead of the data.
		if (position >= 0 + 1) {
			voCurrent = listData.get(position - 1);
			JobResumeListItemVo data = listData.get(position - 1);
			// An item with a resume (id > 0) that is not status 4 opens the detail screen with
			// from=3 and request code 0. The result is read in onActivityResult.
			if (data.resumeID > 0 && data.status != 4) {
				Intent intent = new Intent(this, JobResumeDetailActivity.class);
				intent.putExtra("from", 3);
				intent.putExtra("detail", data);
				startActivityForResult(intent, 0);

			} else if (data.resumeID == 0 && data.status != 4) {
				// Without a resume, only invited items (status 3) open chat. Any other status
				// shows the no-resume alert.
				if (data.status == 3) {
					User user = User.getInstance();
					if (Long.parseLong(data.ruserId) == user.getUid()) {
						Crouton.makeText(this,
								getString(R.string.job_chat_is_self), Style.ALERT)
								.show();
					} else {
						Intent intent = new Intent(this, ChatActivity.class);
						intent.putExtra("NICKNAME", data.name);
						intent.putExtra("TOUID",
								Long.parseLong(data.ruserId));
						intent.putExtra("TYPE",
								3);
						JobChatInfoUtil.sentAddInfoNotify(voCurrent.applyJob,
								Long.parseLong(voCurrent.ruserId));
						// The first chat with a given user is recorded under the key
						// "rob_tanlent_chat" + id, for example "rob_tanlent_chat123". Only on that
						// first time does the intent carry ACTION 2 and the two intro messages.
						spUtil = SharedPreferencesUtil.getInstance(this);
						String firstValue = spUtil.getString("rob_tanlent_chat"
								+ Long.parseLong(data.ruserId));
						if (StringUtils.isNullOrEmpty(firstValue)) {
							spUtil.setString("rob_tanlent_chat"
									+ Long.parseLong(data.ruserId), "1");

							String ms1 = "";
							String ms2 = "";
							if (data.resumeID > 0) {
								ms1 = "您已成功邀请求职者\"" + data.name + "\"！Ta可能通过电话或即时消息联系您";
								ms2 = "Ta在" + data.district + "/" + data.sex + "/"
										+ data.educational + "/" + data.experience
										+ "，正在找" + data.applyJob + "相关工作。2分钟内只有您能联系Ta，抓住这个机会说点什么吧，提高Ta的求职意向，免得被其他招聘方抢走哦！";
							} else {
								ms1 = "您已成功邀请\"" + data.name + "\"！Ta可能通过电话或即时消息联系您";
								ms2 = "Ta距您" + data.distance + "，正在找" + data.applyJob
										+ "工作。2分钟内只有您能联系Ta，抓住这个机会说点什么吧，提高Ta的求职意向，免得被其他招聘方抢走哦！";
							}

							ArrayList<String> strArr = new ArrayList<String>();
							strArr.add(ms1);
							strArr.add(ms2);

							intent.putExtra("ACTION", 2);
							intent.putStringArrayListExtra("DATA", strArr);
						}

						startActivity(intent);
					}

				} else {
					Crouton.makeText(this, getString(R.string.job_rob_talent_noresume_titile),
							Style.ALERT).show();
				}
			}
		}
	}

	/**
	 * 类描述：服务请求响应
	 */
	@Override
	protected void onResponse(ProxyEntity entity) {
		// Clears the busy state for every response, whatever its action or error code.
		setOnBusy(false);
		if (entity.getAction().equals("action_rob_talent")) {
			// A successful rob on a status 1 or 2 item marks it invited (3) and opens chat. The
			// first-chat intro messages follow the same rule as in onItemClick.
			if (entity.getErrorCode() == 0 && voCurrent != null) {

				switch (voCurrent.status) {
				case 1:
				case 2:
					//qiangren成功
					voCurrent.status = 3;
					adapter.notifyDataSetChanged();

					User user = User.getInstance();
					if (Long.parseLong(voCurrent.ruserId) == user.getUid()) {
						Crouton.makeText(this,
								getString(R.string.job_chat_is_self), Style.ALERT)
								.show();
					} else {
						Intent intent = new Intent(this, ChatActivity.class);
						intent.putExtra("NICKNAME", voCurrent.name);
						intent.putExtra("TOUID",
								Long.parseLong(voCurrent.ruserId));
						intent.putExtra("TYPE",
								3);
						JobChatInfoUtil.sentAddInfoNotify(voCurrent.applyJob,
								Long.parseLong(voCurrent.ruserId));
						spUtil = SharedPreferencesUtil.getInstance(this);
						String firstValue = spUtil.getString("rob_tanlent_chat"
								+ Long.parseLong(voCurrent.ruserId));
						if (StringUtils.isNullOrEmpty(firstValue)) {
							spUtil.setString("rob_tanlent_chat"
									+ Long.parseLong(voCurrent.ruserId), "1");

							String ms1 = "";
							String ms2 = "";
							if (voCurrent.resumeID > 0) {
								ms1 = "您已成功邀请求职者\"" + voCurrent.name + "\"！Ta可能通过电话或即时消息联系您";
								ms2 = "Ta在" + voCurrent.district + "/"
										+ voCurrent.sex + "/"
										+ voCurrent.educational + "/"
										+ voCurrent.experience + "，正在找"
										+ voCurrent.applyJob
										+ "相关工作。2分钟内只有您能联系Ta，抓住这个机会说点什么吧，提高Ta的求职意向，免得被其他招聘方抢走哦！";
							} else {
								ms1 = "您已成功邀请\"" + voCurrent.name + "\"！Ta可能通过电话或即时消息联系您";
								ms2 = "Ta距您" + voCurrent.distance + "，正在找"
										+ voCurrent.applyJob
										+ "工作。2分钟内只有您能联系Ta，抓住这个机会说点什么吧，提高Ta的求职意向，免得被其他招聘方抢走哦！";
							}

							ArrayList<String> strArr = new ArrayList<String>();
							strArr.add(ms1);
							strArr.add(ms2);

							intent.putExtra("ACTION", 2);
							intent.putStringArrayListExtra("DATA", strArr);
						}

						startActivity(intent);
					}
					break;
				default:
				}
			} else if (entity.getErrorCode() == -98 && voCurrent != null) {
				switch (voCurrent.status) {
				case 1:
				case 2:
					voCurrent.status = 4;
					adapter.notifyDataSetChanged();
					Crouton.makeText(this, entity.getData().toString(),
							Style.ALERT).show();
					break;
				default:
				}
			} else if (voCurrent != null) {
				Crouton.makeText(this, entity.getData().toString(),
						Style.ALERT).show();
			}
		}
		/* 初始化列表数据 */
		if (entity.getAction().equals("action_rob_talent_load_data")) {
			// On failure any running refresh is ended so the list does not stay in its loading
			// state. On success the whole list and the adapter data are replaced.
			if (entity.getErrorCode() != 0) {
				if (listView.isRefreshing()) {
					listView.onRefreshComplete();
				}
				Crouton.makeText(this, entity.getData().toString(),
						Style.ALERT).show();
			} else {
				listData = (ArrayList<JobResumeListItemVo>) entity.getData();
				adapter.setListData(listData);
			}
		}
	}

	/**
	 * 筛选监听
	 */
	@Override
	public void onFilterDataChange(Map<String, Object> filterData) {
		// Each filter value is cast to JobFilterJobVo. Only type 7 (job) entries act, and each one
		// reloads the list with its id parsed as an int.
		Set<Map.Entry<String, Object>> set = filterData.entrySet();
		Iterator<Map.Entry<String, Object>> i = set.iterator();
		while (i.hasNext()) {
			Map.Entry me = (Map.Entry) i.next();
			JobFilterJobVo vo = (JobFilterJobVo) me.getValue();
			switch (vo.type) {
			// 职位筛选
			case 7:
				proxy.initData( Integer.valueOf(vo.getmId()));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Row buttons carry their item as the view tag. The listener stores it in voCurrent before any
	 * request, so onResponse knows which item the answer is for. Statuses 1 and 2 send the same
	 * rob request and differ only in the trace event. Status 3 opens chat directly without the
	 * first-time intro messages.
	 */
	private class ItemButtonOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v.getTag() != null) {
				voCurrent = (JobResumeListItemVo) v.getTag();
				switch (v.getId()) {
				case R.id.job_rob_talents_item_button:
					User user = User.getInstance();
					switch (voCurrent.status) {
					case 1:
						//prerob
						Logger.trace("robtanlant_button_click_"
								+ Integer.toString(user.isVip()));
						setOnBusy(true);
						proxy.getAheadTalent(voCurrent);
						break;
					case 2:
						//rob_but
						Logger.trace("robtanlant_try_click_"
								+ Integer.toString(user.isVip()));
						setOnBusy(true);
						proxy.getAheadTalent(voCurrent);
						break;
					case 3:
						//已邀请

						if (Long.parseLong(voCurrent.ruserId) == user.getUid()) {
							Crouton.makeText(JobRobTalentListActivity.this,
									getString(R.string.job_chat_is_self), Style.ALERT)
									.show();
						} else {
							Intent intent = new Intent(
									JobRobTalentListActivity.this,
									ChatActivity.class);
							intent.putExtra("NICKNAME", voCurrent.name);
							intent.putExtra("TOUID",
									Long.parseLong(voCurrent.ruserId));
							intent.putExtra("TYPE",
									3);
							JobChatInfoUtil.sentAddInfoNotify(
									voCurrent.applyJob,
									Long.parseLong(voCurrent.ruserId));
							startActivity(intent);
						}
						break;
					default:
					}
					break;
				default:
				}
			}
		}
	}

	/**
	 * 类描述：返回接收结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 2 from the detail screen carries the updated item. Only its status is copied
		// into voCurrent, so the row shown here changes without reloading the list.
		switch (resultCode) {
		case 2:
			JobResumeListItemVo inviteReusmeVo = (JobResumeListItemVo) data
					.getSerializableExtra("air.com.wuba.bangbang.job.activity.JobResumeDetailActivity.invite_resume");
			if (voCurrent != null) {
				voCurrent.status = inviteReusmeVo.status;
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

}
