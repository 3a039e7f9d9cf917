/*
 * Shows a searchable, filterable, paged list of resumes and lets the user call or obtain a
 * candidate's phone number. Startup resolves a city from the intent, the memory manager or the
 * stored located city, folds saved filter choices into mFilterJobVo, and requests page 1 plus the
 * option lists. Keyword search, filter picks, city changes and load-more all go through
 * setParaAndGetData. Each proxy reply returns through onResponse, which dispatches on the action
 * string. Getting a phone takes two round trips: a download check answered in handleDownload, then
 * an alert whose positive button requests the download, answered in handleResumeDown.
 */
package air.com.wuba.bangbang.job.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.memmgr.CUserMemMgr;
import air.com.wuba.bangbang.common.model.vo.City;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.AndroidUtil;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.common.view.activity.SelectCityActivity;
import air.com.wuba.bangbang.job.adapter.JobResumeFilterAdapter;
import air.com.wuba.bangbang.job.model.vo.JobFilterJobVo;
import air.com.wuba.bangbang.job.model.vo.JobResumeDownloadVo;
import air.com.wuba.bangbang.job.model.vo.JobResumeListItemVo;
import air.com.wuba.bangbang.job.proxy.JobBuyResumePackageProxy;
import air.com.wuba.bangbang.job.proxy.JobResumeManagerProxy;
import air.com.wuba.bangbang.post.PostProxy;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMEditText;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.IMLoadingDialog;
import com.dortefen.bangbang.uicomponents.IMTextView;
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
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 
 * *简历搜索与筛选列表
 */
public class JobResumeFilterActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, IMHeadBar.IOnBackClickListener {

	/**
	 * Request code for SelectCityActivity; onActivityResult matches it against requestCode.
	 */
	private static final int CITY_SELECT_CODE = 1;
	/**
	 * A result code, not a request code: onActivityResult compares it against resultCode for any
	 * non-city request, such as the detail screen started with request code 0.
	 */
	private static final int JOB_RESUME_DETAIL_DOWNLOAD_PHONE = 2;
	private IMButton head_bar_left_button;
	private IMButton job_headbar_bt_resumesearch;
	private IMEditText job_et_resum_search;

	private IMButton job_bt_resumefilter_city;
	/**
	 * Currently chosen city; its id seeds district lookups and serves as the district filter when
	 * no specific district is chosen, and its name labels the city button.
	 */
	private JobFilterJobVo mCityVo;
	private IMFilterListView districtList;
	private IMFilterListView expList;
	private IMFilterListView ageList;
	private PullToRefreshListView job_lv_resumeprof;
	private JobResumeFilterAdapter mJobResumeFilterAdapter;
	private IMLinearLayout job_ll_resume_list_zero_tip;
	private Context mContext;
	private IMLoadingDialog dialog;
	private IMExFilterComponent job_fc_resumefilter;
	private String searchResumeKey = null;
	private String cityId = "1";
	/**
	 * Backing list shared with the adapter; it is replaced on page 1 and appended to on later
	 * pages, so notifyDataSetChanged must follow changes.
	 */
	private ArrayList<JobResumeListItemVo> mArrayList = new ArrayList<JobResumeListItemVo>();
	/**
	 * Current keyword; it is sent with every search request and saved in the job cache when the
	 * search button is pressed.
	 */
	private String resumeSearchKey = null;
	/**
	 * Column titles in the same order as mViewArray, so one index addresses both a filter column's
	 * view and its default title; the titles also act as keys of the saved chosen-filter map.
	 */
	private ArrayList<String> titleArr;
	private JobResumeManagerProxy mJobResumeManagerProxy;
	private ArrayList<View> mViewArray;
	private IMTextView needText;
	private String needMoneyMsg = "";
	private IMImageView job_iv_download;
	/**
	 * Accumulated search conditions; each filter change updates only its own field, so earlier
	 * choices stay in effect for later requests.
	 */
	private JobFilterJobVo mFilterJobVo = new JobFilterJobVo();
	private TreeMap<String, ArrayList<Object>> filterMapDatas = new TreeMap<String, ArrayList<Object>>();
	private boolean isFirstGetDistricts = false;
	/**
	 * Index of the last clicked item, under two conventions: the download button stores the
	 * 0-based adapter index from the view tag, while onItemClick stores the 1-based list position,
	 * which onActivityResult reads back as clickPosition - 1.
	 */
	private int clickPosition = -1;

	private JobBuyResumePackageProxy mBuyResumePackageProxy;
	/**
	 * Set from the back_to_top extra; a nonzero value changes how onBackClick leaves the screen.
	 */
	private int backType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.job_activity_resume_filter);
		if (getIntent().hasExtra("back_to_top")) {
			backType = 1;
		}
		Logger.trace("zp_search_result_view_show_"
				+ Integer.toString(User.getInstance().isVip()));
		// Order matters: data setup creates the proxy and mCityVo, which initializeView reads for
		// the filter lists and the city label, and listeners are attached only once the views
		// exist.
		initializeData();
		initializeView();
		setListener();
	}

	private void initializeData() {
		dialog = new IMLoadingDialog.Builder(mContext).setCancelable(true)
				.setText("").create();
		// The loading state stays on until onResponse clears it when the first reply arrives.
		setOnBusy(true);
		User mUser = User.getInstance();
		mJobResumeManagerProxy = new JobResumeManagerProxy(
				getProxyCallbackHandler(), this);
		mBuyResumePackageProxy = new JobBuyResumePackageProxy(
				getProxyCallbackHandler(), this);
		boolean isFromResumeSearch = getIntent().getBooleanExtra(
				"is_from_searchresume", false);
		getIntent().getBooleanExtra(
				"is_fromm_management_fragment", false);
		resumeSearchKey = mUser.getJobCache().getResumeSearchKey();
		mUser.getJobCache().getJobSearch();
		// A caller coming from resume search supplies the city, which may carry a district;
		// otherwise the saved city is used, falling back to the located city, and saved filter
		// choices are reapplied.
		if (isFromResumeSearch) {
			mCityVo = (JobFilterJobVo) (getIntent()
					.getSerializableExtra("resume_search_cityvo"));
			setDistrictId(mCityVo);
		} else {
			mCityVo = (JobFilterJobVo) CUserMemMgr.getInstance()
					.getUserKeyObj("air.com.wuba.bangbang.common.model.memmgr.key_resume_filter_city");
			if (mCityVo == null) {
				getLocateCity();
			}
			setDistrictId(mCityVo);
			HashMap<String, Object> resumeChosenFilterMap = CUserMemMgr
					.getInstance().getResumeChosenFilterMap();
			if (resumeChosenFilterMap.size() > 0) {
				updateFilter(resumeChosenFilterMap);
			}
		}

		// The first search is sent after mFilterJobVo holds the district and the saved filters, so
		// page 1 already reflects them.
		setParaAndGetData(1, resumeSearchKey);
		mJobResumeManagerProxy.getResumeExperience();
		mJobResumeManagerProxy.getResumeAge();
		// Districts depend on the city id, so this call must come after mCityVo is resolved above.
		mJobResumeManagerProxy.getResumeDistricts(mCityVo.getmId());
		isFirstGetDistricts = true;
	}
	/**
	 * Builds mCityVo from the located city name and id stored in shared preferences.
	 */
	private void getLocateCity(){	
		User mUser = User.getInstance();
		mCityVo = new JobFilterJobVo();
		String locate = SharedPreferencesUtil.getInstance(this).getString("locate_city");
		String cityId = SharedPreferencesUtil.getInstance(this).getString("locate_city_id");
		// When no located city is stored, 北京 with id "1" is used and written back, so later calls
		// find it stored.
		if (StringUtils.isBlank(locate) || StringUtils.isEmpty(locate)) {
			locate = "北京";
			cityId = "1";
			SharedPreferencesUtil.getInstance(this).setString("locate_city", locate);
			SharedPreferencesUtil.getInstance(this).setString("locate_city_id", "1");
		}
			Logger.trace("zp_gps_city_" + Integer.toString(mUser.isVip()));
		mCityVo.setmId(cityId);
		mCityVo.setmName(locate);
	}
	
	private void initializeView() {
		head_bar_left_button = (IMButton) findViewById(R.id.head_bar_left_button);
		job_headbar_bt_resumesearch = (IMButton) findViewById(R.id.job_headbar_bt_resumesearch);
		job_bt_resumefilter_city = (IMButton) findViewById(R.id.job_bt_resumefilter_city);
		job_et_resum_search = (IMEditText) findViewById(R.id.job_et_resum_search);
		job_lv_resumeprof = (PullToRefreshListView) findViewById(R.id.job_lv_resumeprof);
		job_ll_resume_list_zero_tip = (IMLinearLayout) findViewById(R.id.job_ll_resume_list_zero_tip);
		View.OnClickListener onImClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The download image's tag holds the item's 0-based index as text, parsed here to
				// find the item in mArrayList.
				clickPosition = Integer.valueOf(v.getTag().toString());
				job_iv_download = (IMImageView) v;
				JobResumeListItemVo currentResumeListItemVo = mArrayList
						.get(clickPosition);
				// A known phone is dialled at once; otherwise the proxy's download check is sent,
				// and its reply reaches handleDownload.
				if (StringUtils.isNotEmpty(currentResumeListItemVo.phone)
						&& StringUtils.isNotBlank(currentResumeListItemVo.phone)) {
					AndroidUtil.call(currentResumeListItemVo.phone,
							JobResumeFilterActivity.this.mContext);
				} else {

					User mUser = User.getInstance();
					Logger.trace("zp_list_download_button_click_"
							+ Integer.toString(mUser.isVip()));
					setOnBusy(true);
					mJobResumeManagerProxy
							.getResummeDownload(currentResumeListItemVo);
				}
			}
		};
		mJobResumeFilterAdapter = new JobResumeFilterAdapter(this, mArrayList,
				onImClickListener);
		job_lv_resumeprof.setAdapter(mJobResumeFilterAdapter);
		job_lv_resumeprof.setOnItemClickListener(this);

		// Only pulling from the end is enabled, so refreshes normally load the next page through
		// RefreshListener.
		job_lv_resumeprof.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		job_lv_resumeprof.setOnRefreshListener(new RefreshListener());

		initFilter();
		setKeyword();
		setCityName();

	}

	/**
	 * Builds three filter columns, for district, experience and age, each an IMFilterListView fed
	 * from the proxy's option list. Each column's selection goes to onFilterChange together with
	 * the column view, whose index in mViewArray locates its title.
	 */
	private void initFilter() {
		job_fc_resumefilter = (IMExFilterComponent) findViewById(R.id.job_fc_resumefilter);
		titleArr = new ArrayList<String>();
		mViewArray = new ArrayList<View>();
		titleArr.add(getResources().getString(R.string.job_job_district));
		titleArr.add(getResources().getString(R.string.job_job_exp));
		titleArr.add(getResources().getString(R.string.job_job_age));
		districtList = new IMFilterListView(this,
				mJobResumeManagerProxy.getDistrictArrayList());
		districtList.setOnSelectListener(new IIMExFilterSelectListener() {

			public void getValue(Object data) {
				onFilterChange(districtList, data);
			}

		});
		mViewArray.add(districtList);
		expList = new IMFilterListView(this,
				mJobResumeManagerProxy.getExpArrayList());
		expList.setOnSelectListener(new IIMExFilterSelectListener() {

			public void getValue(Object data) {
				onFilterChange(expList, data);
			}

		});
		mViewArray.add(expList);
		ageList = new IMFilterListView(this,
				mJobResumeManagerProxy.getAgeArrayList());
		ageList.setOnSelectListener(new IIMExFilterSelectListener() {

			public void getValue(Object data) {
				onFilterChange(ageList, data);
			}

		});
		mViewArray.add(ageList);
		job_fc_resumefilter.setValue(titleArr, mViewArray);
		initFilterTitle();
	}

	/**
	 * 根据已保存的筛选条件设置筛选标题
	 */
	private void initFilterTitle() {
		// Each saved entry's key is matched against the column titles, and the name of its value
		// becomes that column's title, except 不限, which restores the default title. Example: an
		// entry keyed by the age title whose value is named 不限 leaves the age column showing its
		// own title.
		if (CUserMemMgr.getInstance().getResumeChosenFilterMap().size() > 0) {
			Logger.d(getTag(), "CUserMemMgr.getInstance()" + ".getResumeChosenFilterMap()" + CUserMemMgr.getInstance().getResumeChosenFilterMap().size());
			Map<String, Object> chosenDataMap = CUserMemMgr.getInstance().getResumeChosenFilterMap();
			if (chosenDataMap != null && chosenDataMap.size() > 0) {
				for (Map.Entry<String, Object> entry : chosenDataMap
						.entrySet()) {
					String topKey = entry.getKey();
					String topTitle = ((BaseFilterEntity)entry.getValue()).getmName();
					if (titleArr != null && job_fc_resumefilter != null) {
						for (int i = 0; i < titleArr.size(); i++) {
							if (topKey.equals(titleArr.get(i))) {
								if (topTitle.equals("不限")) {
									job_fc_resumefilter.setTitle(topKey, i);
								} else {
									job_fc_resumefilter.setTitle(topTitle, i);
								}
							}
						}
					}
				}
			}

		}
	}

	/**
	 * Closes the open filter panel first; data that is null or not a JobFilterJobVo leaves the
	 * titles and the search untouched.
	 */
	private void onFilterChange(View view, Object data) {
		job_fc_resumefilter.onPressBack();
		if (data == null || !(data instanceof JobFilterJobVo) || view == null)
			return;
		// The column's position serves both titleArr and the component's title slot.
		int index = mViewArray.indexOf(view);
		JobFilterJobVo vo = (JobFilterJobVo) data;
		if (vo.getmName().equals("不限")) {
			String tempTitle = titleArr.get(index);
			job_fc_resumefilter.setTitle(tempTitle, index);
		} else {
			job_fc_resumefilter.setTitle(vo.getmName(), index);
		}
		// Only the changed column goes into the map saved to the memory manager and fed to
		// updateFilter; the other choices already live in mFilterJobVo.
		HashMap<String, Object> chosenData = new HashMap<String, Object>();
		chosenData.put(titleArr.get(index), vo);
		CUserMemMgr.getInstance().setResumeChosenFilterMap(chosenData);
		updateFilter(chosenData);
		// The search restarts at page 1 because the result set has changed.
		setParaAndGetData(1, resumeSearchKey);
		setOnBusy(true);
	}

	private void setCityName() {
		// Names longer than three characters are cut to their first two plus "..": a
		// four-character name ABCD shows as AB.., while a three-character name is shown whole.
		if (mCityVo.getmName().length() > 3) {
			job_bt_resumefilter_city.setText(mCityVo.getmName().substring(0, 2)
					+ "..");
		} else {
			job_bt_resumefilter_city.setText(mCityVo.getmName());
		}
	}

	/**
	 * A saved keyword fills the box; otherwise the box stays empty with the default hint, which
	 * the search button maps back to an empty keyword.
	 */
	private void setKeyword() {
		if (StringUtils.isNotBlank(resumeSearchKey)
				&& StringUtils.isNotEmpty(resumeSearchKey)) {
			job_et_resum_search.setText(resumeSearchKey);
		} else {
			job_et_resum_search.setHint(getResources().getString(
					R.string.zp_et_searh_word));
		}
	}

	private void setListener() {
		head_bar_left_button.setOnClickListener(this);
		job_headbar_bt_resumesearch.setOnClickListener(this);
		job_bt_resumefilter_city.setOnClickListener(this);
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		Logger.d(getTag(), "onResponse : " + entity.getAction());
		// Busy state is cleared for every reply, even one that arrives after the screen is
		// destroyed; only the handling below is skipped in that case.
		setOnBusy(false);
		if (!isDestroyed) {
			String action = entity.getAction();
			int code = entity.getErrorCode();
			if (action
					.equals("air.com.wuba.bangbang.job.proxy.JobResumeManagerProxy.action_get_applyresumelist_data")) {
				handleResumeList(entity, code);
			} else if (action
					.equals("air.com.wuba.bangbang.job.proxy.JobResumeManagerProxy.action_get_resume_all_districts")) {
				handleDistrict(entity, code);
			} else if (action
					.equals("air.com.wuba.bangbang.job.proxy.JobResumeManagerProxy.action_get_resume_download1")) {
				handleDownload(entity, code);
			} else if (action
					.equals("air.com.wuba.bangbang.job.proxy.JobResumeManagerProxy.action_get_resume_down")) {
				handleResumeDown(entity, code);
			}
		}
	}

	/**
	 * On any nonzero error code, the entity's data is shown as the alert text, so error replies
	 * are expected to carry a message object.
	 */
	private void errorTip(ProxyEntity entity) {
		if (entity.getErrorCode() != 0) {
			Crouton.makeText(this, entity.getData().toString(), Style.ALERT)
					.show();
		}
	}

	private void handleResumeList(ProxyEntity entity, int code) {
		if (code == 0) {
			// Page 1 replaces the list and later pages append to it; if the result is then empty,
			// the list is swapped for the zero-results tip.
			if (mJobResumeManagerProxy.getPageIndex() == 1) {
				mArrayList.clear();
			}
			mArrayList.addAll((ArrayList<JobResumeListItemVo>) entity.getData());
			if (mArrayList.size() == 0) {
				job_ll_resume_list_zero_tip.setVisibility(View.VISIBLE);
				job_lv_resumeprof.setVisibility(View.GONE);
			} else {
				job_ll_resume_list_zero_tip.setVisibility(View.GONE);
				job_lv_resumeprof.setVisibility(View.VISIBLE);
				mJobResumeFilterAdapter.notifyDataSetChanged();
				job_lv_resumeprof.onRefreshComplete();
			}
		} else {
			// On failure the proxy's page index is stepped back by one, never below 1. If it had
			// advanced to the failed page, the next load-more, which asks for index + 1, requests
			// that page again. Example: page 3 fails, the index becomes 2, and the next pull asks
			// for page 3.
			if (mJobResumeManagerProxy.getPageIndex() > 1) {
				mJobResumeManagerProxy.setPageIndex(mJobResumeManagerProxy.getPageIndex() - 1);
			}
			Crouton.makeText(
					this,
					getResources().getString(R.string.fail_common_error),
					Style.ALERT).show();
			job_lv_resumeprof.onRefreshComplete();
		}
	}

	/**
	 * Only an error message is shown for the districts reply.
	 */
	private void handleDistrict(ProxyEntity entity, int code) {
		errorTip(entity);
	}

	/**
	 * Reply to the download requested from the alert; clickPosition and job_iv_download still
	 * point at the item whose download button started the flow.
	 */
	private void handleResumeDown(ProxyEntity entity, int code) {
		errorTip(entity);
		if (code == 0) {
			JobResumeDownloadVo resumeDownloadVo = (JobResumeDownloadVo) entity
					.getData();
			if (resumeDownloadVo.isSuccess()) {
				String mResPhone = getResources().getString(
						R.string.job_resume_phone);
				String phone = resumeDownloadVo.getPhone();
				if (StringUtils.isNotEmpty(phone)
						&& StringUtils.isNotBlank(phone)) {

					// The resource text contains the placeholder TEL, which is replaced with the
					// phone before the text is rendered as HTML; storing the phone on the item
					// makes a later tap on its button dial directly.
					String title = StringUtils.replace(mResPhone, "TEL", phone);
					job_iv_download
							.setImageResource(R.drawable.shenghuo_call_normal);
					mArrayList.get(clickPosition).phone = phone;
					initializeAlert(Html.fromHtml(title), null, getResources()
							.getString(R.string.job_resume_dail), getResources()
							.getString(R.string.zp_btn_exit_label), null,
							resumeDownloadVo);
				}
			}
		}
	}

	/**
	 * Reply to the download check; the result code picks the follow-up. -99 opens the package
	 * purchase screen with the returned buy URL, -98 shows a single-button alert, and -97 offers a
	 * button labelled from job_newjob_button. Any other code shows the server message, with a
	 * download button when downloading is allowed.
	 */
	private void handleDownload(ProxyEntity entity, int code) {
		errorTip(entity);
		if (code == 0) {
			JobResumeDownloadVo resumeDownloadVo = (JobResumeDownloadVo) entity
					.getData();
			switch (resumeDownloadVo.getResultcode()) {
				case -99:
					Intent intent = new Intent(JobResumeFilterActivity.this,
							JobBuyResumePackageActivity.class);
					intent.putExtra("buy_page_url", resumeDownloadVo.getBuyurl());
					startActivity(intent);
					break;
				case -98:
					initializeAlert(getResources().getString(
							R.string.job_resume_Ok), null, getResources()
							.getString(R.string.ok), null, null,
							resumeDownloadVo);
					break;
				case -97:
					initializeAlert(
							resumeDownloadVo.getMsgContent(),
							null,
							getResources().getString(R.string.job_newjob_button),
							getResources().getString(R.string.cancel), null,
							resumeDownloadVo);
					break;
				default:
					if (resumeDownloadVo.isCanDown()) {
						initializeAlert(
								resumeDownloadVo.getMsgContent(),
								null,
								getResources().getString(
										R.string.job_download_resume),
								getResources().getString(R.string.cancel),
								null, resumeDownloadVo);
					} else {
						initializeAlert(resumeDownloadVo.getMsgContent(),
								null,
								getResources().getString(R.string.ok),
								getResources()
										.getString(R.string.cancel), null,
								resumeDownloadVo);
					}
					break;
			}
		}
	}

	/**
	 * Handles both alert buttons; only the positive one acts, and its branches are checked in
	 * order, so the first match wins.
	 */
	private class AlertClickListener implements IMAlert.IOnClickListener {
		private JobResumeDownloadVo mDownloadVo;
		private JobResumeDownloadVo.ResumePackageVo resumePackage;
		private boolean isPositive = false;

		public AlertClickListener(JobResumeDownloadVo.ResumePackageVo resumePackage,
				JobResumeDownloadVo mDownloadVo, boolean isPositive) {
			super();
			this.mDownloadVo = mDownloadVo;
			this.isPositive = isPositive;
			this.resumePackage = resumePackage;
		}

		public AlertClickListener(JobResumeDownloadVo mDownloadVo,
				boolean isPositive) {
			super();
			this.mDownloadVo = mDownloadVo;
			this.isPositive = isPositive;
		}

		@Override
		public void onClick(View v, int which) {
			User mUser = User.getInstance();
			if (isPositive && mDownloadVo != null) {
				// If the check says the resume can be downloaded, the download is requested and
				// its reply reaches handleResumeDown.
				if (mDownloadVo.isCanDown()) {
					Logger.trace("zp_resume_download_click_"
							+ Integer.toString(mUser.isVip()));
					setOnBusy(true);
					mJobResumeManagerProxy.getResumeDown(mDownloadVo);
				} else if (mDownloadVo.isSuccess()
						&& StringUtils.isNotBlank(mDownloadVo.getPhone())
						&& StringUtils.isNotEmpty(mDownloadVo.getPhone())) {
					// A successful download that carries a non-blank phone is dialled directly.
					AndroidUtil.call(mDownloadVo.getPhone(),
							JobResumeFilterActivity.this.mContext);
				} else if (StringUtils.isNotBlank(mDownloadVo.getPhone())) {
					// Otherwise a non-blank phone is only stored on the clicked item; for result
					// code -98 the item's button also switches to the call icon.
					if (mDownloadVo.getResultcode() == -98) {
						job_iv_download
								.setImageResource(R.drawable.shenghuo_call_normal);
					}
					mArrayList.get(clickPosition).phone = mDownloadVo.getPhone();
				} else if (mDownloadVo.getResultcode() == -97) {
					// 跳转到发布页面
					new PostProxy(JobResumeFilterActivity.this).open();
				}
			}
		}
	}

	/**
	 * Builds and shows a white-themed alert; both buttons share mDownloadVo, but only the positive
	 * listener acts on it.
	 */
	private void initializeAlert(CharSequence title, String msg,
			String postTitle, String negativeTitle, View contentVeiw,
			JobResumeDownloadVo mDownloadVo) {
		IMAlert.Builder builder = new IMAlert.Builder(this);
		builder.setEditable(false);
		builder.setTitle(title);
		builder.setTitleStyle(R.style.custom_alert_title_style);
		builder.setAlertTheme(R.style.custom_white_alert_style);
		builder.setButtonStyle(R.drawable.alert_white_button_background);
		builder.setMessage(msg);
		builder.setContentView(contentVeiw);
		builder.setPositiveButton(postTitle, new AlertClickListener(
				mDownloadVo, true));
		// A null or blank negative title hides the negative button, as in the -98 reply.
		if (StringUtils.isNotBlank(negativeTitle)
				&& StringUtils.isNotEmpty(negativeTitle)) {
			builder.setNegativeButton(negativeTitle, new AlertClickListener(
					mDownloadVo, false));
		} else {
			builder.setIsShowNegativeButton(View.GONE);
		}

		IMAlert imAlert = builder.create();

		imAlert.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// A first back press dismisses the alert; returning false still lets the dialog's
				// own key handling run.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {

					dialog.dismiss();

				}
				return false;
			}

		});
		imAlert.show();

	}

	@Override
	public void onClick(View v) {
		User mUser = User.getInstance();
		switch (v.getId()) {
			case R.id.head_bar_left_button:
				onBackClick(null);
				break;
			case R.id.job_headbar_bt_resumesearch:
				hideIMSoftKeyboard();
				Logger.trace("zp_search_button_click_"
						+ Integer.toString(mUser.isVip()));
				// The typed text takes priority. If it is empty, the hint is used instead, and a
				// hint equal to the default placeholder becomes an empty keyword, so an untouched
				// box searches with no keyword.
				resumeSearchKey = job_et_resum_search.getText().toString()
						.trim();
				if (StringUtils.isEmpty(resumeSearchKey)
						&& StringUtils.isBlank(resumeSearchKey)) {
					resumeSearchKey = job_et_resum_search.getHint().toString()
							.trim();
					if (resumeSearchKey.equals(getResources().getText(
							R.string.zp_et_searh_word))) {
						resumeSearchKey = "";
					}
				}
				// The keyword is saved to the job cache, which initializeData reads on the next
				// start.
				mUser.getJobCache().setResumeSearchKey(resumeSearchKey);
				mUser.getJobCache().setJobSearch(true);
				setParaAndGetData(1, resumeSearchKey);
				setOnBusy(true);
				break;
			case R.id.job_bt_resumefilter_city:
				Logger.trace("zp_filter_city_"
						+ Integer.toString(mUser.isVip()));
				Intent in = new Intent(this, SelectCityActivity.class);
				// The chosen city comes back in onActivityResult under CITY_SELECT_CODE; any open
				// filter panel is closed.
				startActivityForResult(in, CITY_SELECT_CODE);
				if (job_fc_resumefilter != null) {
					job_fc_resumefilter.onPressBack();
				}
				break;
		}
	}

	/**
	 * Uses the VO's district id when it is a positive number, otherwise its mId. Example: a
	 * district id of "12" sends 12, while "0" or a blank id sends mId. A non-numeric district id
	 * makes Integer.valueOf throw NumberFormatException.
	 */
	private void setDistrictId(JobFilterJobVo mCityVo) {
		if (StringUtils.isNotBlank(mCityVo.getDistrictid())
				&& StringUtils.isNotEmpty(mCityVo.getDistrictid())
				&& Integer.valueOf(mCityVo.getDistrictid()) > 0) {
			mFilterJobVo.setDistrictid(mCityVo.getDistrictid());
		} else {
			mFilterJobVo.setDistrictid(mCityVo.getmId());
		}
	}

	/**
	 * Each entry's vo.type selects the field: 1 sets experience, 3 sets age and 5 sets the
	 * district, while other types are ignored. Ids must parse as integers for types 1 and 3.
	 */
	private void updateFilter(Map<String, Object> filterData) {
		Set<Map.Entry<String, Object>> set = filterData.entrySet();
		Iterator<Map.Entry<String, Object>> i = set.iterator();
		while (i.hasNext()) {
			Map.Entry<String, Object> me = (Map.Entry) i.next();
			JobFilterJobVo vo = (JobFilterJobVo) me.getValue();
			User mUser = User.getInstance();
			switch (vo.type) {
				case 1:
					Logger.trace("zp_filter_exper_"
							+ Integer.toString(mUser.isVip()));
					mFilterJobVo.setExper(Integer.valueOf(vo.getmId()));
					break;
				case 3:
					Logger.trace("zp_filter_age_"
							+ Integer.toString(mUser.isVip()));
					mFilterJobVo.setAge(Integer.valueOf(vo.getmId()));
					break;
				case 5:
					Logger.trace("zp_filter_cate_"
							+ Integer.toString(mUser.isVip()));
					setDistrictId(vo);
					break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is not treated as an item, so positions are offset by one: position p maps to
		// mArrayList index p - 1.
		if (position >= 1) {
			clickPosition = position;
			JobResumeListItemVo currentResumeListItemVo = mArrayList
					.get(position - 1);
			mArrayList.get(clickPosition - 1).isRead = true;
			User mUser = User.getInstance();
			Logger.trace("zp_search_list_item_click_"
					+ Integer.toString(mUser.isVip()));
			Intent intent = new Intent(mContext, JobResumeDetailActivity.class);
			intent.putExtra("from", 1);
			intent.putExtra("detail", currentResumeListItemVo);
			// Request code 0; the detail screen's reply is handled by the non-city branch of
			// onActivityResult, which reads clickPosition - 1.
			startActivityForResult(intent, 0);
			// Refreshes the rows so the read flag set above is drawn.
			mJobResumeFilterAdapter.notifyDataSetChanged();
		}
	}

	private class RefreshListener implements
			PullToRefreshBase.OnRefreshListener<IMListView> {

		@Override
		public void onRefresh(PullToRefreshBase<IMListView> refreshView) {
			// A header pull reloads page 1; a footer pull asks for the page after the proxy's
			// current index.
			if (refreshView.isHeaderShown()) {
				setParaAndGetData(1, resumeSearchKey);
			} else {
				int pageNum = mJobResumeManagerProxy.getPageIndex() + 1;
				setParaAndGetData(pageNum, resumeSearchKey);
			}
		}

	}

	/**
	 * Sets the keyword and page on the shared filter VO before handing it to the proxy, so every
	 * request carries all current filter choices.
	 */
	private void setParaAndGetData(int pageNum, String resumeSearchKey) {
		mFilterJobVo.setKeyword(resumeSearchKey);
		mFilterJobVo.setP(pageNum);
		mJobResumeManagerProxy.setFilterCondition(mFilterJobVo);
		mJobResumeManagerProxy.getResumeSearchList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The new city replaces mCityVo and is saved for later visits. The saved district choice
		// belonged to the old city, so it is dropped. Districts are then requested for the new
		// city, the district filter falls back to the city id, and the district column title is
		// reset before page 1 is reloaded.
		if (requestCode == CITY_SELECT_CODE) {
			if (resultCode == RESULT_OK) {
				City city = (City) data
						.getSerializableExtra("city_out");
				if (city != null) {
					setOnBusy(true);
					mCityVo = new JobFilterJobVo();
					mCityVo.setmId(city.getId());
					mCityVo.setmName(city.getName());
					CUserMemMgr.getInstance().saveUserKeyObj("air.com.wuba.bangbang.common.model.memmgr.key_resume_filter_city", mCityVo);
					HashMap<String, Object> resumeChosenFilterMap = CUserMemMgr
							.getInstance().getResumeChosenFilterMap();
					resumeChosenFilterMap.remove(getResources().getString(
							R.string.job_job_district));
					setCityName();
					mJobResumeManagerProxy.getResumeDistricts(mCityVo.getmId());

					setDistrictId(mCityVo);
					if (districtList != null && mViewArray != null
							&& mViewArray.size() > 0) {
						int index = mViewArray.indexOf(districtList);
						if (index >= 0 && job_fc_resumefilter != null
								&& titleArr != null && titleArr.size() > 0) {
							job_fc_resumefilter.setTitle(titleArr.get(index),
									index);
						}
					}
					setParaAndGetData(1, resumeSearchKey);
				}
			}
		} else if (resultCode == JOB_RESUME_DETAIL_DOWNLOAD_PHONE) {
			JobResumeListItemVo inviteReusmeVo = (JobResumeListItemVo) data
					.getSerializableExtra("air.com.wuba.bangbang.job.activity.JobResumeDetailActivity.invite_resume");
			// Copies the push state and phone reported by the detail screen onto the clicked item,
			// using the 1-based position stored by onItemClick.
			if (clickPosition >= 1
					&& mArrayList != null
					&& mArrayList.size() != 0) {
				mArrayList.get(clickPosition - 1).isBangPushed = inviteReusmeVo.isBangPushed;
				mArrayList.get(clickPosition - 1).phone = inviteReusmeVo.phone;
				mJobResumeFilterAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.d(getTag(), "onNewIntent");
	}

	@Override
	public void onBackClick(View v) {
		// When opened with back_to_top, the main screen is brought to the top, clearing the
		// activities above it, before this one finishes.
		if (backType > 0) {
			Intent intent = new Intent();
			intent.setClass(this, JobMainInterfaceActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes an open filter panel, and the screen leaves only when onPressBack
			// reports nothing to close; false is returned in both cases.
			if (!job_fc_resumefilter.onPressBack()) {
				onBackClick(null);
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the package proxy created in initializeData.
		if (mBuyResumePackageProxy != null) {
			mBuyResumePackageProxy.destroy();
		}
	}

}
