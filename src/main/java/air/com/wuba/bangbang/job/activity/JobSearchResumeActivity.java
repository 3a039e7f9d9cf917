/*
 * Shows a resume-search screen where the user picks a city and either types a keyword or taps a
 * hot position. On creation it fills the quota labels with "0", takes the located city from
 * preferences, and asks JobResumeSearchProxy for location, remaining quotas and hot positions.
 * Answers come back through onResponse, which routes them by action string to handleRemains or to
 * the hot-position button group. Either search path stores the keyword in the user's job cache
 * with the search flag set. enterResumeFilterActivity then passes mCityVo to the filter screen and
 * finishes this one.
 */
package air.com.wuba.bangbang.job.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.vo.City;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.common.view.activity.SelectCityActivity;
import air.com.wuba.bangbang.job.component.TableButtonGroup;
import air.com.wuba.bangbang.job.model.vo.JobFilterJobVo;
import air.com.wuba.bangbang.job.model.vo.JobHotResumeVo;
import air.com.wuba.bangbang.job.model.vo.JobResumeRemainVo;
import air.com.wuba.bangbang.job.proxy.JobResumeSearchProxy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMEditText;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.util.ArrayList;
import java.util.List;

public class JobSearchResumeActivity extends BaseActivity implements View.OnClickListener, IMHeadBar.IOnBackClickListener {

	// 在职直聘简历搜索
	public static final String IS_FROM_SEARCHRESUME = "is_from_searchresume";
	// 简历搜索后返回到主页
	public static final String BACK_TO_TOP = "back_to_top";
	// 传值给筛选简历条件的城市
	public static final String RESUME_SEARCH_CITYVO = "resume_search_cityvo";

	private IMLinearLayout job_bt_resum_search_view;
	private IMEditText job_et_resum_search;

	/**
	 * Resource templates with a "$" placeholder, which handleRemains replaces with the values from
	 * the quota response.
	 */
	private String job_present_resume_point;
	private String job_remain_promote_account;
	private String job_remain_promote_money;

	private IMHeadBar mHeadbar;

	private IMTextView job_tv_present_resume_point;
	private IMTextView job_tv_remain_promote_account;
	private IMTextView job_bt_resum_search_locate_city;
	private IMButton job_bt_resum_search;
	private TableButtonGroup job_ll_hot_resume;
	private String resumeKeyWord = null;
	private Context mContext;
	/**
	 * City handed to the filter screen. setLoacateCity fills it from preferences, and a successful
	 * city pick in onActivityResult replaces it with a new object.
	 */
	private JobFilterJobVo mCityVo = new JobFilterJobVo();
	private JobResumeSearchProxy mRemSearchProxy;
	/**
	 * 0 by default, or 1 when the launching intent has a BACK_TO_TOP extra. When it is above 0,
	 * onBackClick opens the main screen before finishing.
	 */
	private int backType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.job_searchresume_activity);
		// Only the presence of the extra is checked; its value is never read.
		if (getIntent().hasExtra(BACK_TO_TOP)) {
			backType = 1;
		}
		Logger.trace("zp_search_resume_view_show",
				Integer.toString(User.getInstance().isVip()));
		// The views must be looked up before the proxy requests and listeners are set up, because
		// both onResponse and setListener use these fields.
		initializeView();
		initializeData();
		setListener();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Clears the busy state that the search button sets, so coming back to this screen does
		// not leave it busy.
		setOnBusy(false);
	}

	private void initializeData() {
		mRemSearchProxy = new JobResumeSearchProxy(getProxyCallbackHandler(),
				this);
		mRemSearchProxy.getLocation();
		mRemSearchProxy.getRemainData();
		mRemSearchProxy.getHotPositionList();
	}

	private void initializeView() {
		job_present_resume_point = getResources().getString(
				R.string.zp_present_resume_point);
		job_remain_promote_account = getResources().getString(
				R.string.zp_remain_promote_account);
		job_remain_promote_money = getResources().getString(
				R.string.zp_remain_promote_money);

		mHeadbar = (IMHeadBar) findViewById(R.id.job_search_talernt_headbar);

		job_tv_present_resume_point = (IMTextView) findViewById(R.id.job_tv_present_resume_point);
		job_tv_remain_promote_account = (IMTextView) findViewById(R.id.job_tv_remain_promote_account);
		job_bt_resum_search_locate_city = (IMTextView) findViewById(R.id.job_bt_resum_search_locate_city);
		job_et_resum_search = (IMEditText) findViewById(R.id.job_et_resum_search_first);
		job_bt_resum_search = (IMButton) findViewById(R.id.job_bt_resum_search);
		job_ll_hot_resume = (TableButtonGroup) findViewById(R.id.job_ll_hot_resume);
		job_bt_resum_search_view = (IMLinearLayout) findViewById(R.id.job_bt_resum_search_view);
		// The placeholders show "0" until the quota response arrives and handleRemains fills in
		// the real values.
		job_tv_present_resume_point.setText(Html.fromHtml(StringUtils.replace(job_present_resume_point, "$", "0")));
		job_tv_remain_promote_account.setText(Html
				.fromHtml(StringUtils.replace(job_remain_promote_account, "$", "0")));
		setLoacateCity();
	}

	private void setLoacateCity() {
		String locate = SharedPreferencesUtil.getInstance(this).getString("locate_city");
		String cityId = SharedPreferencesUtil.getInstance(this).getString("locate_city_id");
		// If no city was stored, a fixed default city with id "1" is used and written back, so
		// later launches find it. Otherwise cityId is whatever the preference holds under
		// "locate_city_id".
		if (StringUtils.isBlank(locate) || StringUtils.isEmpty(locate)) {
			locate = "北京";
			cityId = "1";
			SharedPreferencesUtil.getInstance(this).setString("locate_city", locate);
			SharedPreferencesUtil.getInstance(this).setString("locate_city_id", "1");
		}
		mCityVo.setmId(cityId);
		mCityVo.setmName(locate);
		job_bt_resum_search_locate_city.setText(locate);
	}

	private void setListener() {
		job_bt_resum_search_view.setOnClickListener(this);
		job_bt_resum_search.setOnClickListener(this);
		job_bt_resum_search_locate_city.setOnClickListener(this);
		mHeadbar.setOnBackClickListener(this);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.job_bt_resum_search_view:
			hideIMSoftKeyboard();
			break;
		case R.id.job_bt_resum_search_locate_city:
			// 引用自定义的城市选择框
			Intent in = new Intent(this, SelectCityActivity.class);
			// Request code 1 is the one onActivityResult checks for.
			startActivityForResult(in, 1);
			break;
		case R.id.job_bt_resum_search:
			setOnBusy(true);
			hideIMSoftKeyboard();
			User user = User.getInstance();
			Logger.trace("zp_search_button_click_"
					+ Integer.toString(user.isVip()));
			// The trimmed text may be empty; it is still stored and the search goes ahead.
			resumeKeyWord = job_et_resum_search.getText().toString().trim();
			// 提交简历搜索的关键字
			user.getJobCache().setResumeSearchKey(resumeKeyWord);
			//静置一个搜索状态，以便简历筛选页面进入简历搜索结果页面，不需要再次重新查询
			user.getJobCache().setJobSearch(true);
			enterResumeFilterActivity();
			break;

		default:
			break;
		}

	}

	@Override
	@SuppressLint("NewApi")
	protected void onResponse(ProxyEntity entity) {
		int errorCode = entity.getErrorCode();
		// On a non-zero error code only an alert showing the data's text is displayed, and no
		// action is handled.
		if (errorCode != 0) {
			Crouton.makeText(this, entity.getData().toString(), Style.ALERT).show();
		} else {
			String action = entity.getAction();
			final Object mCallbackEntity = entity.getData();
			// Actions are matched by full string, so each response reaches at most one of the two
			// branches.
			if (action.equals("air.com.wuba.bangbang.job.proxy.JobResumeSearchProxy.action_job_get_remains")) {
				handleRemains((JobResumeRemainVo) mCallbackEntity);
			}
			if (action.equals("air.com.wuba.bangbang.job.proxy.JobResumeSearchProxy.action_get_hot_positionlist")) {
				ArrayList<JobHotResumeVo> mHotResumeVOs = (ArrayList<JobHotResumeVo>) mCallbackEntity;
				addDynamicView(mHotResumeVOs);
			}
		}
	}

	private void handleRemains(JobResumeRemainVo mRemainVo) {
		job_present_resume_point = StringUtils.replace(job_present_resume_point,
				"$", mRemainVo.getFreeresume() + "");
		job_tv_present_resume_point.setText(Html
				.fromHtml(job_present_resume_point));
		String resumeremain = mRemainVo.getResumeremain();
		// The remaining resume count arrives as a string and is parsed as a float. For example,
		// "3" fills the account template with "3". "0" falls through to show the money balance
		// instead.
		if (Float.parseFloat(resumeremain) > 0.0f) {
			job_remain_promote_account = StringUtils.replace(
					job_remain_promote_account, "$",
					mRemainVo.getResumeremain());
			job_tv_remain_promote_account.setText(Html
					.fromHtml(job_remain_promote_account));
		} else {
			String money = "0";
			// Only the exact string "0.0" is shown as "0". Any other balance text, such as "12.5",
			// is inserted as it is.
			if (!mRemainVo.getBalanceremain().equals("0.0")) {
				money = mRemainVo.getBalanceremain();
			}
			job_remain_promote_money = StringUtils.replace(
					job_remain_promote_money, "$", money);
			job_tv_remain_promote_account.setText(Html
					.fromHtml(job_remain_promote_money));

		}
	}
	@SuppressLint("NewApi")
	private void addDynamicView(List<?> mlist) {
		// The listener is attached again on each hot-position response, so each new list keeps the
		// same click handling.
		job_ll_hot_resume.setDataList(mlist);
		job_ll_hot_resume.setOnItemClickListener(itemOnClickListener);

	}

	/**
	 * Follows the same steps as the search button, using the tapped item's category name as the
	 * keyword, but without setting the busy state or hiding the keyboard.
	 */
	private TableButtonGroup.ItemOnClickListener itemOnClickListener = new TableButtonGroup.ItemOnClickListener() {

		@Override
		public void itemOnClick(JobHotResumeVo selectedVO) {
			User user = User.getInstance();
			Logger.trace("zp_hot_position_"
							+ Integer.toString(user.isVip()),
					selectedVO.getCatename());
			resumeKeyWord = selectedVO.getCatename().trim();
			//提交简历搜索的关键字
			user.getJobCache().setResumeSearchKey(resumeKeyWord);
			//静置一个搜索状态，以便简历筛选页面进入简历搜索结果页面，不需要再次重新查询
			user.getJobCache().setJobSearch(true);
			enterResumeFilterActivity();
		}
	};



	/**
	 * 跳转到简历筛选页面
	 */
	private void enterResumeFilterActivity() {
		Intent intent = new Intent(this, JobResumeFilterActivity.class);
		intent.putExtra(RESUME_SEARCH_CITYVO, mCityVo);
		intent.putExtra(IS_FROM_SEARCHRESUME, true);
		// BACK_TO_TOP is sent as an int extra with the value 1.
		intent.putExtra(BACK_TO_TOP, 1);
		startActivity(intent);
		// Finishing right after starting the filter screen removes this screen from the back
		// stack. The transition is overridden after finish so the slide animation applies.
		finish();
		overridePendingTransition(R.anim.slide_in_from_right,R.anim.slide_out_to_left);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			// The chosen city is read from the "city_out" serializable extra; a null city leaves
			// mCityVo unchanged.
			City city = (City) data.getSerializableExtra("city_out");
			if (city != null) {
				mCityVo = new JobFilterJobVo();
				mCityVo.setmId(city.getId());
				mCityVo.setmName(city.getName());
				// Names longer than three characters are cut to their first two plus "..". For
				// example, a four-character name shows two characters and "..", while a
				// three-character name is shown whole.
				if (mCityVo.getmName().length() > 3) {
					job_bt_resum_search_locate_city
							.setText(mCityVo.getmName().substring(0, 2) + "..");
				} else {
					job_bt_resum_search_locate_city.setText(mCityVo.getmName());
				}
			}
		}
	}

	@Override
	public void onBackClick(View v) {
		if(backType>0){
			Intent intent = new Intent();
			intent.setClass(this, JobMainInterfaceActivity.class);
			// 清除主页之上的所有页面
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isContinue;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The hardware back key goes through the same logic as the head bar's back button.
			// super.onKeyDown is skipped for this key.
			onBackClick(null);
			isContinue = false;
		} else {
			isContinue = super.onKeyDown(keyCode, event);
		}
		return isContinue;
	}

}
