/*
 * Shows the employer's job list with filters, paging, per-row actions and a publish entry, all
 * driven by a JobJobManagerProxy. Requests such as the first load, filtered refresh, load-more and
 * row operations go to the proxy, and each reply comes back through onResponse, which branches on
 * the action string. The three filter ids (currentClass, currentType, currentStatus) are shared
 * state: every refresh and load-more sends all three, so a filter choice stays in effect across
 * pulls, row operations and returns from the detail page. Replies with fewer than 30 rows turn
 * load-more off.
 */
package air.com.wuba.bangbang.job.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.business.model.vo.BusinessProductDelegateVo;
import air.com.wuba.bangbang.business.proxy.BusinessProductDelegate;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.proxy.CommonPayProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.common.view.activity.InfomationDetailActivity;
import air.com.wuba.bangbang.job.adapter.JobJobManagerListAdapter;
import air.com.wuba.bangbang.job.fragment.JobPublishSelectorFragment;
import air.com.wuba.bangbang.job.model.vo.JobJobManagerListVo;
import air.com.wuba.bangbang.job.model.vo.JobMiniRelJobListVo;
import air.com.wuba.bangbang.job.proxy.JobJobManagerProxy;
import air.com.wuba.bangbang.job.proxy.JobPublishSelectorProxy;
import air.com.wuba.bangbang.post.PostProxy;
import air.com.wuba.bangbang.template.activity.TemplatePublishActivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.telnetor.sdk.api.Pay58;
import com.telnetor.sdk.api.Pay58ResultCallback;
import com.telnetor.sdk.common.PayResult;
import com.telnetor.sdk.order.Order;
import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMAlertClickListener;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.filtercomponent.IIMExFilterSelectListener;
import com.dortefen.bangbang.uicomponents.filtercomponent.IMExFilterComponent;
import com.dortefen.bangbang.uicomponents.filtercomponent.IMFilterListView;
import com.dortefen.bangbang.uicomponents.filterentities.BaseFilterEntity;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 职位管理列表界面
 */
public class JobJobManagerActivity extends BaseActivity implements
		View.OnClickListener, IMHeadBar.IOnBackClickListener,
		PullToRefreshBase.OnRefreshListener<IMListView>, IMHeadBar.IOnRightBtnClickListener {

	/**
	 * Request code matched in onActivityResult. A result of 1, 2 or 3 under it reloads the list
	 * through initData.
	 */
	public static final int JZTU = 1;
	/**
	 * Request code for the job detail page, which is started in startView. onActivityResult
	 * refreshes the list when the detail page returns 91201 or 91202.
	 */
	public static final int DETAIL_BACK = 2; // 从职位详情页返回管理页

	private JobJobManagerProxy mProxy;
	private PullToRefreshListView mJobManagerLv;
	private IMLinearLayout mNoJobInfoTip;
	/**
	 * Holds the rows shown on screen. Filter changes clear it, get_job_list replaces its rows, and
	 * get_more_job_list appends to them.
	 */
	private JobJobManagerListAdapter mManagerListAdapter;
	private OnJobManagerItemClick mJobManagerListClickListerner;
	private OnJobManagerItemOptionClick mJobManagerItemOptionClickListener;
	/**
	 * The list from the last get_job_list reply. Row option clicks look up their item here by the
	 * position stored in the clicked view's tag.
	 */
	private ArrayList<JobJobManagerListVo> mDataArr;
	private BusinessProductDelegate businessProductDelegate;// 业务产品提供方
	private IMHeadBar headBar;
	private int currentFliterBtnType = -1;

	private JobPublishSelectorProxy selectorProxy = null;

	private FragmentManager mFragmentManager;

	private FragmentTransaction ft = null;

	private JobPublishSelectorFragment jobPublish = null;

	private ArrayList<String> optionNameArr;

	private ArrayList<String> titleArr;

	private ArrayList<View> mViewArray;

	/**
	 * Filter ids sent with every refresh and load-more. They start at -1 for class and status and
	 * 1 for type, and keep those values until the user picks an entry. Each is parsed from the
	 * chosen entity's id string.
	 */
	private int currentClass = -1;

	private int currentType = 1;

	private int currentStatus = -1;

	private IMFilterListView jobClassList;

	private IMFilterListView jobTypeList;

	private IMFilterListView jobStatusList;

	private IMExFilterComponent filterCom;

	/**
	 * Adapter index of the row whose option panel is open, or -1 when none is open. onItemClick
	 * uses it to toggle the panel, and it is set to 0 when the first returned row arrives with its
	 * options shown.
	 */
	private int currentSelectedItemIndex = -1;

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_job_manager_activity);
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the proxy, so replies that arrive after the activity closes are not delivered
		// to it.
		mProxy.destroy();
	}

	private void init() {
		headBar = (IMHeadBar) findViewById(R.id.zp_management_headbar);
		headBar.findViewById(R.id.head_bar_right_button)
				.setOnClickListener(this);
		mJobManagerLv = (PullToRefreshListView) findViewById(R.id.job_jobmanager_list);
		mNoJobInfoTip = (IMLinearLayout) findViewById(R.id.job_jobmanager_list_zero_tip);
		mJobManagerListClickListerner = new OnJobManagerItemClick();
		mJobManagerLv.setOnItemClickListener(mJobManagerListClickListerner);
		// PULL_FROM_END allows only pulling up from the bottom to load more. onResponse later
		// switches between this mode and DISABLED depending on page size.
		mJobManagerLv.setMode(PullToRefreshBase.Mode.PULL_FROM_END); // 禁用"下拉刷新"
		mJobManagerLv.setOnRefreshListener(this);

		mProxy = new JobJobManagerProxy(this.getProxyCallbackHandler(), this);
		mManagerListAdapter = new JobJobManagerListAdapter(this);
		mJobManagerItemOptionClickListener = new OnJobManagerItemOptionClick();
		mManagerListAdapter
				.setOptionClickListener(mJobManagerItemOptionClickListener);
		mJobManagerLv.setAdapter(mManagerListAdapter);
		((IMHeadBar) findViewById(R.id.zp_management_headbar))
				.enableDefaultBackEvent(this);
		// The first load is started here, and the busy indicator stays on until onResponse
		// receives a reply. initValue must run after mProxy is built, because each filter list
		// takes its entries from mProxy.
		mProxy.initData(); // 获取列表
		setOnBusy(true);
		headBar.setOnBackClickListener(this);
		initValue();

		businessProductDelegate = new BusinessProductDelegate(this);
	}
	
	private void initValue(){
		filterCom = (IMExFilterComponent) findViewById(R.id.im_ex_filter_com);
		optionNameArr = new ArrayList<String>();
		titleArr = new ArrayList<String>();
		mViewArray = new ArrayList<View>();
		// The job-class filter is added only for VIP users. Without it, mViewArray holds two
		// views, so the type filter is at index 0 and the status filter at index 1. Those indexes
		// are what onFilterChange passes to setTitle.
		if(User.getInstance().isVip() > 0){
			optionNameArr.add(getResources().getString(R.string.job_jobmanagement_jobclass)); 
			titleArr.add(getResources().getString(R.string.job_jobmanagement_unlimited));
			jobClassList = new IMFilterListView<>(this, mProxy.getFliterItemListData(0));
			mViewArray.add(jobClassList);					
			jobClassList.setOnSelectListener(new IIMExFilterSelectListener() {
				
				@Override
				public void getValue(Object data) {
					onFilterChange(jobClassList, data);
				}
			});
		}
		optionNameArr.add(getResources().getString(R.string.job_jobmanagement_position)); 
		titleArr.add(getResources().getString(R.string.job_jobmanagement_fulltime));
		jobTypeList = new IMFilterListView<>(this, mProxy.getFliterItemListData(1));
		jobTypeList.setOnSelectListener(new IIMExFilterSelectListener() {
			
			@Override
			public void getValue(Object data) {
				onFilterChange(jobTypeList, data);
			}
		});
		mViewArray.add(jobTypeList);
		
		optionNameArr.add(getResources().getString(R.string.job_jobmanagement_jobstatus)); 
		titleArr.add(getResources().getString(R.string.job_jobmanagement_unlimited));
		jobStatusList = new IMFilterListView<>(this, mProxy.getFliterItemListData(2));
		jobStatusList.setOnSelectListener(new IIMExFilterSelectListener() {
			
			@Override
			public void getValue(Object data) {
				onFilterChange(jobStatusList, data);
			}
		});
		mViewArray.add(jobStatusList);	
		// The three lists are index-aligned. Entry i of optionNameArr, titleArr and mViewArray
		// together describe one filter column.
		filterCom.setValue(optionNameArr, titleArr, mViewArray);
	}
	
	/**
	 * Collapses the filter panel, then updates the title of the tab that was picked and stores the
	 * new id in the matching field. It then asks for page one with all three filters and empties
	 * the visible list until the reply arrives.
	 */
	public void onFilterChange(IMFilterListView view, Object data) {
		filterCom.onPressBack();
		// A null pick is ignored. A pick that is not a BaseFilterEntity is also ignored when it
		// comes from a filter view.
		if (data == null || (!(data instanceof BaseFilterEntity) && view != null)) {
			return;
		}
		// Position of the view in mViewArray, which is the tab index whose title is replaced by
		// the chosen entry's name.
		int index = mViewArray.indexOf(view);
		BaseFilterEntity vo = (BaseFilterEntity)data;
		filterCom.setTitle(vo.getmName(), index);
			User user = User.getInstance();
		if(view.equals(jobClassList)){
			// The entity id must be a numeric string, or parseInt throws here.
			currentClass = Integer.parseInt(vo.getmId());
			Logger.trace("zpJobListTabJobClass_" + Integer.toString(user.isVip()));
		}else if(view.equals(jobStatusList)){
			currentStatus = Integer.parseInt(vo.getmId());
			Logger.trace("zpJobListTabJobState_" + Integer.toString(user.isVip()));
		}else if(view.equals(jobTypeList)){
			Logger.trace("zpJobListTabJobType_" + Integer.toString(user.isVip()));
			currentType = Integer.parseInt(vo.getmId());
		}
		
		mProxy.refreshJobList(currentClass,currentType,currentStatus);
		setOnBusy(true);
		
		// Hides the empty-list tip while the new request is pending. The reply shows it again if
		// the filtered list is empty.
		if (mNoJobInfoTip.getVisibility() == View.VISIBLE)
			mNoJobInfoTip.setVisibility(View.GONE);
		
		// Clears the old rows right away, so results from the previous filter are not shown while
		// loading.
		mManagerListAdapter.setData(new ArrayList<JobJobManagerListVo>());
		mManagerListAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onResponse(final ProxyEntity entity) {

		// The busy indicator is cleared on every reply, including errors and row-operation
		// results.
		setOnBusy(false);
		// On a nonzero error code the payload's text is shown as an alert and the pull indicator
		// is stopped. No action-specific handling runs in that case.
		if (entity.getErrorCode() != 0) {
			Crouton.makeText(this, entity.getData().toString(), Style.ALERT)
					.show();
			mJobManagerLv.onRefreshComplete();
		} else if (entity.getAction().equals("get_job_list")) { // 刷新职位列表
			mDataArr = (ArrayList<JobJobManagerListVo>) entity.getData();
			mManagerListAdapter.setData(mDataArr);
			mManagerListAdapter.notifyDataSetChanged();
			// An empty first page shows the tip. Otherwise, if the first row arrives with its
			// option panel open, that row is recorded as selected so a later tap on it closes the
			// panel.
			if (mDataArr.size() == 0) {
				mNoJobInfoTip.setVisibility(View.VISIBLE);
			} else {
				mNoJobInfoTip.setVisibility(View.GONE);
				if (mDataArr.get(0) != null
						&& mDataArr.get(0).isShowOptionView) {
					currentSelectedItemIndex = 0;
				}
			}
			mJobManagerLv.onRefreshComplete();

			// 不足一页时禁用加载更多
			if (mDataArr.size() < 30) {
				mJobManagerLv.setMode(PullToRefreshBase.Mode.DISABLED);
			} else {
				mJobManagerLv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			}
		} else if (entity.getAction().equals("get_more_job_list")) { // 加载更多职位列表
			ArrayList<JobJobManagerListVo> al = (ArrayList<JobJobManagerListVo>) entity
					.getData();
			mManagerListAdapter.appendData(al);
			mManagerListAdapter.notifyDataSetChanged();
			mJobManagerLv.onRefreshComplete();
			if (al.size() < 30) {
				mJobManagerLv.setMode(PullToRefreshBase.Mode.DISABLED);
			} else {
				mJobManagerLv.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
			}
		} else if (entity.getAction().equals(
				"GET_REFRESH_CONDITION_RESULT")) {
			handleRefreshCondition(entity);
		} else if (entity.getAction().equals(
				"GET_REFRESH_CONDITION_FAIL")) {
			Crouton.makeText(JobJobManagerActivity.this,
					entity.getData().toString(), Style.ALERT).show();
		} else if (entity.getAction().equals(
				"refresh_or_essence_job")) { // 操作职位中--刷新职位
			Crouton.makeText(JobJobManagerActivity.this,
					entity.getData().toString(), Style.CONFIRM).show();
			mProxy.refreshJobList(currentClass, currentType, currentStatus);
		} else if (entity.getAction().equals(
				"option_job")) { // 操作职位中--下架，删除
			Crouton.makeText(JobJobManagerActivity.this,
					entity.getData().toString(), Style.CONFIRM).show();
			mProxy.refreshJobList(currentClass, currentType, currentStatus);
		} else if (entity.getAction().equals(
				"show_job_publish_selector_action")) {
			Logger.d(mTag, "职位列表，点击发布");
			if (entity.getData() instanceof ArrayList) {
				popPublishSelectorView((ArrayList<JobMiniRelJobListVo>) entity
						.getData());
			} else {// 强制进入发布界面
				PostProxy postProxy = new PostProxy(this);
				postProxy.open();
			}
		} else if (entity.getAction().equals(
				"action_re_get_job_list")) {
			mProxy.refreshJobList(currentClass, currentType, currentStatus);
		}
	}

	/**
	 * 弹出发布选择对话框
	 * 
	 * @param listData
	 */
	private void popPublishSelectorView(ArrayList<JobMiniRelJobListVo> listData) {
		 Logger.d(mTag, "启动发布activiy");
		Intent intent = new Intent(this, JobPublishSelectorActivity.class);
		intent.putExtra("listData", listData);
		super.startActivityNoAnim(intent);
	}

	/**
	 * Handles the head bar's right button. It collapses an open filter panel first, then starts
	 * loading the publish-selector data. The result arrives in onResponse as
	 * show_job_publish_selector_action.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_bar_right_button: // 职位发布
			if (filterCom != null) {
				filterCom.onPressBack();
			}
			User user = User.getInstance();
			Logger.trace("zpjobmanager_jobpublish_click_" + Integer.toString(user.isVip()));
			Logger.trace(
					"jobmanager_publish_button_click_" + Integer.toString(user.isVip()));
			setOnBusy(true);
			selectorProxy = new JobPublishSelectorProxy(getProxyCallbackHandler(), this);
			selectorProxy.loadData();
			break;
		}
	}

	/**
	 * Handles the buttons inside a row. The row position is read from the clicked view's tag as a
	 * decimal string and used to index mDataArr.
	 */
	private class OnJobManagerItemOptionClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			// 获取点击位置
			int position = Integer.parseInt(v.getTag().toString());
			final JobJobManagerListVo vo = mDataArr.get(position);
			User user;
			switch (v.getId()) {
			case R.id.job_job_mananger_item_modifi_butt: // 编辑职位
				user = User.getInstance();
				Logger.trace("zpjobmanager_jobpublish_editview_click_" + Integer.toString(user.isVip()));
				Intent editIntent = new Intent(JobJobManagerActivity.this, TemplatePublishActivity.class);
				Bundle editBundle = new Bundle();
				editBundle.putSerializable("modifyVo", vo);
				// The edit screen is opened with this row's data and fixed industry and category
				// values, so the template form is set up for job posts.
				editBundle.putInt("industryId", 4);
				editBundle.putString("categoryId", "9224");
				editIntent.putExtras(editBundle);
				JobJobManagerActivity.this.startActivity(editIntent);
				break;
			case R.id.job_job_mananger_item_refresh_butt: // 刷新职位

				Logger.trace("zpjobmanange_refurbishbutton_click",
						Integer.toString(User.getInstance().isVip()));

				if (vo != null) {
					// Rows with job class 11 are refreshed with operation type 1, and all others
					// with type 0. Type 2 is used for the premium action in showActionSheet.
					if (vo.getJobClass() == 11) {
						mProxy.optimizeJobRefreshOrEssence(vo.getJobId(), 1);
					} else {
						mProxy.optimizeJobRefreshOrEssence(vo.getJobId(), 0);
					}
				}
				break;
			case R.id.job_job_mananger_item_expand_butt: // 拓展职位
				user = User.getInstance();
				Logger.trace("zp_zwgl_tg_click", Integer.toString(user.isVip()));
				showActionSheet(vo);
				break;
			case R.id.job_job_mananger_item: // 点击条目，进入职位详情页
				user = User.getInstance();

				Logger.trace("zpLookJobPage_" + Integer.toString(user.isVip()));

				// The branches only choose which trace event is logged for a closed, reviewing or
				// normal job. Every branch then opens the detail page.
				if(vo.getJobState()==0){
					if(vo.getInfoState()==4 || vo.getInfoState()==5){
						//	招工状态为关闭
					}else{
						//	职位状态为关闭
						Logger.trace("zp_zwgl_closed_click",
								Integer.toString(user.isVip()));
					}
				}else if(vo.getJobState()==3){
					//	职位正在审核中,或审核不通过
					Logger.trace("zp_zwgl_reviewing_click",
							Integer.toString(user.isVip()));
				}else{
					Logger.trace("zp_zwgl_normal_click",
							Integer.toString(user.isVip()));
				}	
				
				startView(vo);
				break;
			case R.id.job_job_mananger_item_resume_layout: // 候选人布局
			case R.id.job_job_mananger_item_resume_butt: // 候选人按钮
				user = User.getInstance();
				Logger.trace("zpJobCandidatesResume_" + Integer.toString(user.isVip()));
				Intent in = new Intent(JobJobManagerActivity.this, JobResumeListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("vo", vo);
				// The unread count is zeroed and the list redrawn before the résumé list opens, so
				// the row's badge is already cleared when the user comes back.
				vo.setUnreadNum(0);
				mManagerListAdapter.notifyDataSetChanged(); // 置空未读消息，重新加载adapter
				in.putExtras(bundle);
				JobJobManagerActivity.this.startActivity(in);
			default:
				break;
			}
		}

	}

	/**
	 * Opens the business-product sheet for a row. The premium button label depends on the job
	 * class: class 11 shows "下架" (take down), and other classes show "设置精品" (set as premium).
	 */
	private void showActionSheet(final JobJobManagerListVo vo) {

		BusinessProductDelegateVo bvo = vo.getBusinessProductDelegateVo();
		if (vo.getJobClass() == 11) {
			bvo.setEssenceBtnStr("下架");
		} else {
			bvo.setEssenceBtnStr("设置精品");
		}
		businessProductDelegate.start(bvo);
		businessProductDelegate.setEssenceOptionClickListener(new BusinessProductDelegate.BusinessProductOptionClickListener() {
			public void onClick(String optionConst) {
				// For class 11 the option asks for confirmation, then calls jobCancelPromotion on
				// OK, while Cancel does nothing. For other classes it requests operation type 2 at
				// once.
				if (vo.getJobClass() == 11) {
					IMAlert dialog = new IMAlert.Builder(JobJobManagerActivity.this).setEditable(false)
							.setTitle(getString(R.string.job_xiajia_msg))
							.setPositiveButton(R.string.ok, new IMAlert.IOnClickListener() {
								public void onClick(View view, int alertId) {
									mProxy.jobCancelPromotion(vo);
								}
							}).setNegativeButton(R.string.cancel, new IMAlert.IOnClickListener() {
								public void onClick(View view, int alertId) {
								}
							}).create();
					dialog.show();
				} else {
					Logger.trace("zpjobmanange_competitivebutton_click",
							Integer.toString(User.getInstance().isVip()));
					mProxy.optimizeJobRefreshOrEssence(vo.getJobId(), 2);
				}
			}
		});
		// When the sheet reports new product state, that state is stored on the row and the list
		// is redrawn to show it.
		businessProductDelegate.setStateCallBack(new BusinessProductDelegate.BusVoRequester() {
			public void onData(BusinessProductDelegateVo busvo) {
				vo.setBusinessProductDelegateVo(busvo);
				mManagerListAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Opens the job detail page for result, with a timestamp query parameter added to the URL. For
	 * example, "/job" becomes "/job?temp=1700000000000", while "/job?id=5" gets "&temp=…" appended
	 * instead, so each open requests a distinct URL.
	 */
	private void startView(JobJobManagerListVo vo) {
		Intent intent = new Intent(this, InfomationDetailActivity.class);
		Bundle bundle = new Bundle();

		// 加时间戳参数,避免服务器端缓存
		String url = vo.getJobUrl();
		if (url.indexOf("?") >= 0) {
			url += "&temp=" + System.currentTimeMillis();
		} else {
			url += "?temp=" + System.currentTimeMillis();
		}
		bundle.putString("GET_POST_URL", url);
		bundle.putString("GET_TITLE", getString(R.string.job_job_detail_title));
		bundle.putSerializable("GET_VO", vo);
		intent.putExtras(bundle);
		startActivityForResult(intent, DETAIL_BACK);
	}

	/**
	 * Toggles a row's option panel. The list reports positions one higher than the adapter index,
	 * so tapping position 3 selects adapter row 2. Tapping the already-selected row sets the
	 * selection back to -1 and closes the panel.
	 */
	private class OnJobManagerItemClick implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			if (currentSelectedItemIndex == position-1) {
				mManagerListAdapter.setCurrentSelectedItem(-1);
				currentSelectedItemIndex = -1;
			} else {
				User user = User.getInstance();
				Logger.trace("zpJobOpenMenu_" + Integer.toString(user.isVip()));
				mManagerListAdapter.setCurrentSelectedItem(position-1);
				currentSelectedItemIndex = position-1;
			}
			mManagerListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reads infoid, code and msg from the reply map. Codes 0 and 1 show msg with OK and Cancel.
	 * Code 2 shows msg with a recharge button. Any other code shows nothing.
	 */
	private void handleRefreshCondition(ProxyEntity entity) {
		@SuppressWarnings("unchecked")
		HashMap<String, String> map = (HashMap<String, String>) entity.getData();
		final String infoid = map.get("infoid");
		// The code must be present and numeric, or Integer.valueOf throws.
		int code = Integer.valueOf(map.get("code"));
		String msg = map.get("msg");
		switch (code) {
		case 0:
		case 1:
			IMAlert.initializeAlert(
					this,
					msg,
					null,
					getResources().getString(R.string.ok),
					getResources().getString(R.string.cancel),
					null,
					new IMAlertClickListener(true, infoid) {
						@Override
						protected void alertClick(View view, int which,
								Object data) {
							super.alertClick(view, which, data);
							if (data instanceof String) {
								mProxy.optimizeJobRefreshOrEssence(
										(String) data, 0);
							}
						}
					});
			break;
		case 2:// 需要进入充值界面
			IMAlert.initializeAlert(this, msg,
					null, getResources().getString(R.string.recharge),
					getResources().getString(R.string.cancel), null,
					new IMAlertClickListener(true, infoid) {
						@Override
						protected void alertClick(View view, int which,
								Object data) {
							super.alertClick(view, which, data);
							recharge();
						}
					});
			break;
		default:
			break;
		}
	}

	/**
	 * Receives the recharge result. A result of 0 shows the message as a confirmation, and any
	 * other value shows it as an alert.
	 */
	private Pay58ResultCallback callback = new Pay58ResultCallback() {
		@Override
		public void pay58ResultCallback(PayResult result) {
			if (result.result == 0) {
				// 充值成功
				Crouton.makeText(JobJobManagerActivity.this, result.message,
						Style.CONFIRM).show();
			} else {
				// 充值失败
				Crouton.makeText(JobJobManagerActivity.this, result.message,
						Style.ALERT).show();
			}
		}
	};

	/**
	 * 充值<br>
	 * 调用Pay58进行充值
	 */
	private void recharge() {
		// Builds a recharge order with an amount of 50.0. setRechargeEditable(true) lets the user
		// change the amount in the payment screen before paying.
		Order order = new CommonPayProxy(this.getProxyCallbackHandler(), this)
				.generateOrder(null, "充值", "余额充值", 50.0f); // 生成充值订单
		Pay58.getInstance().setRechargeEditable(true);
		Pay58.getInstance().pay58Recharge(this, order, callback);
	}

	@Override
	public void onRefresh(PullToRefreshBase<IMListView> refreshView) {
		// When the header is shown, page one is reloaded. Otherwise the next page is fetched with
		// the same three filters, and the reply is appended in onResponse.
		if (refreshView.isHeaderShown())
			mProxy.refreshJobList(currentClass, currentType, currentStatus);
		else {
			User user = User.getInstance();
			Logger.trace("zpJobListLoadMore_" + Integer.toString(user.isVip()));
			mProxy.getMoreJobList(currentClass, currentType, currentStatus);
		}
	}

	/**
	 * Returns to the main job screen. CLEAR_TOP removes activities above it if it is already on
	 * the stack, and this screen then finishes.
	 */
	@Override
	public void onBackClick(View v) {
		Intent intent = new Intent();
		intent.setClass(this, JobMainInterfaceActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	/**
	 * Same publish flow as the head bar click in onClick, but without collapsing the filter panel.
	 */
	@Override
	public void onRightBtnClick(View v) {
		// 职位发布
		User user = User.getInstance();
		Logger.trace("manager_publish_button_click_"
				+ Integer.toString(user.isVip()));
		setOnBusy(true);
		selectorProxy = new JobPublishSelectorProxy(getProxyCallbackHandler(),
				this);
		selectorProxy.loadData();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open filter panel. onPressBack returns false when there was nothing
		// to close, and only then does the screen go back to the main job screen. The key is
		// reported as not consumed in both cases.
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 先收起筛选框，否则返回主界面
			if (!filterCom.onPressBack()) {
				onBackClick(null);
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	/**
	 * 从其他界面返回时按结果刷新列表
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == JZTU) {
			if (resultCode == 1) {
				mProxy.initData();
			} else if (resultCode == 2) {
				mProxy.initData();
			} else if (resultCode == 3) {
				mProxy.initData();
			}
		} else if (requestCode == DETAIL_BACK) {
			Logger.d(getTag(), "从职位详情页返回resultCode:" + resultCode);
			// 91201 shows the optional "prompt" extra as a confirmation before refreshing, and
			// 91202 refreshes without a message. Both keep the current filters. Other result codes
			// leave the list as it is.
			if (resultCode == 91201) {
				// 有提示时显示提示，并刷新列表
				if (data != null && data.hasExtra("prompt")) {
					String promptString = data.getStringExtra("prompt");
					Crouton.makeText(this, promptString, Style.CONFIRM).show();
				}
				mProxy.refreshJobList(currentClass, currentType, currentStatus);
			} else if (resultCode == 91202) {
				// 刷新列表
				mProxy.refreshJobList(currentClass, currentType, currentStatus);
			}
		}
	}
	
}
