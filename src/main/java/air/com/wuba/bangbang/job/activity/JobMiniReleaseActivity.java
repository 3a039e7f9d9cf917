/*
 * Shows the job entries of one category, lets the user tick some and edit each entry's salary or
 * description in child screens, then passes the ticked entries to the next publishing screen.
 * onCreate reads the category id, and initializeData gets a location and asks the proxy for the
 * list. onResponse builds the adapter from the reply and seeds checkedJobVos. From then on,
 * checkedJobVos is kept in step by the row checkbox callback and by the select-all box.
 * clickPosition records which row opened a child screen, so onActivityResult can write the
 * returned salary or text back into that row.
 */
package air.com.wuba.bangbang.job.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.imservice.IMLocaltionService;
import air.com.wuba.bangbang.common.model.vo.LocationInfo;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.job.adapter.CustomItemClickListener;
import air.com.wuba.bangbang.job.adapter.JobMiniRelAdapter;
import air.com.wuba.bangbang.job.model.vo.JobMiniRelJobListVo;
import air.com.wuba.bangbang.job.model.vo.JobSalaryVo;
import air.com.wuba.bangbang.job.model.vo.JobTalentSelectionVo;
import air.com.wuba.bangbang.job.proxy.JobSimplePublishProxy;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMCheckBox;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.IMLoadingDialog;
import com.dortefen.bangbang.uicomponents.actionsheets.NormalActionSheet;
import com.dortefen.bangbang.uicomponents.actionsheets.OnNormalASItemClickListener;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.customtoast.IMCustomToast;

import java.util.ArrayList;
import java.util.List;

public class JobMiniReleaseActivity extends BaseActivity implements View.OnClickListener, IMHeadBar.IOnBackClickListener, CustomItemClickListener, IMHeadBar.IOnRightBtnClickListener {

    /** 简易发布的Activity传值 */
    public static final String FROM_JOB_MINIRELEASE_ACTIVITY = "air.com.wuba.bangbang.job.activity.JobMiniReleaseActivity.from_job_minirelease_activity";
    /** 简易发布选择器数据传值 */
    public static final String JOB_TALENT_SELECT_DATA = "air.com.wuba.bangbang.job.activity.JobMiniReleaseActivity.job_talent_select_data";
    /** 简易发布职位列表的传值 */
    public static final String JOB_LIST_VO = "air.com.wuba.bangbang.job.activity.JobMiniReleaseActivity.job_list_vo";

    // 是否全选
    private boolean isCheckAll = false;

    /**
     * Views are bound in initializeView and are only valid after setContentView has run.
     */
    private IMHeadBar job_minirelease_headbar;
    private IMCheckBox job_rb_minirel_check_all;
    private IMButton job_bt_minirel_choseok;
    private IMLinearLayout job_ll_minirel_error;
    private IMListView job_lv_minirelease;
    // 类别id
    private int mTypeId;

    /**
     * Built in initializeData; busy state is switched on there and switched off in onResponse.
     */
    private IMLoadingDialog loadDialog;

    // 代理
    private JobSimplePublishProxy miniRelProxy;
    // 选择的item项位置
    private int clickPosition;
    // 选中的list集合
    private ArrayList<JobMiniRelJobListVo> checkedJobVos = new ArrayList<JobMiniRelJobListVo>();
    /**
     * Stays null until the first list reply is handled, so row callbacks and results depend on
     * that reply having arrived.
     */
    private JobMiniRelAdapter miniRelAdapter;
    private ArrayList<JobTalentSelectionVo> talentSelectionVos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	User user = User.getInstance();
	Logger.trace("batchpublish_view_"+Integer.toString(user.isVip()));
	// 类别id
	String mStrId = (String) getIntent().getSerializableExtra("id");
	// The "id" extra must be a numeric String: a missing or non-numeric value makes parseInt throw
	// and the screen fails to open.
	mTypeId = Integer.parseInt(mStrId);
	// setContentView must come before initializeView so findViewById can resolve the views. The
	// request started in initializeData only touches the list in onResponse, after the views are
	// bound.
	setContentView(R.layout.job_minirelease);
	initializeData();
	initializeView();
	setListener();
    }

    /**
     * 设置监听器
     *
     */
    private void setListener() {
	job_minirelease_headbar.enableDefaultBackEvent(this);
	job_rb_minirel_check_all.setOnClickListener(this);
	job_bt_minirel_choseok.setOnClickListener(this);
	job_minirelease_headbar.setOnBackClickListener(this);
    }

    /**
     * 初始化控件
     *
     */
    private void initializeView() {
	job_minirelease_headbar = (IMHeadBar) findViewById(R.id.job_minirelease_headbar);
	job_minirelease_headbar.setOnRightBtnClickListener(this);
	job_ll_minirel_error = (IMLinearLayout) findViewById(R.id.job_ll_minirel_error);
	job_lv_minirelease = (IMListView) findViewById(R.id.job_lv_minirelease);
	job_rb_minirel_check_all = (IMCheckBox) findViewById(R.id.job_rb_minirel_check_all);
	job_bt_minirel_choseok = (IMButton) findViewById(R.id.job_bt_minirel_choseok);
    }

    /**
     * 初始化数据,获取代理
     *
     */
    private void initializeData() {
	loadDialog = new IMLoadingDialog.Builder(this).setCancelable(true).setText("").create();
	// Marks the screen busy for the whole fetch; onResponse clears it whether the reply succeeded
	// or not.
	setOnBusy(true);
	miniRelProxy = new JobSimplePublishProxy(getProxyCallbackHandler(), this);
	IMLocaltionService.getInstance().getLocation(new IMLocaltionService.OnLocationListener() {
	    @Override
	    public void onSuccess(LocationInfo locationInfo) {
		//获得地理信息,请求数据
		miniRelProxy.getMiniRelJobListData(mTypeId, locationInfo.getCityId());
	    }

	    @Override
	    public void onFailure(int errCode) {
		// When the location lookup fails, the list is still fetched, using the fixed city id "1"
		// instead of the located city.
		miniRelProxy.getMiniRelJobListData(mTypeId, "1");
	    }
	});
    }

    @Override
    public void onClick(View v) {
	User user = User.getInstance(); 
	switch (v.getId()) {
	// 点击全选
	case R.id.job_rb_minirel_check_all:
	    Logger.trace("batchpublish_select_all_"+Integer.toString(user.isVip()));
	    handleAllCheck();
	    break;
	// 点击确定
	case R.id.job_bt_minirel_choseok:
	    // 选中则跳转到下个页面
	    if (checkedJobVos != null && checkedJobVos.size() > 0) {
		Intent mIntent = new Intent(this, JobSimplePublishInfoActivity.class);
		mIntent.putExtra("id", String.valueOf(mTypeId));
		// The whole ArrayList goes into the intent as a Serializable extra, so the next screen
		// receives every ticked entry.
		mIntent.putExtra("checkedJobList", checkedJobVos);
		mIntent.putExtra("from", "0");
		startActivity(mIntent);
	    } else {
		IMCustomToast.makeText(this, getResources().getString(R.string.job_simple_publish_no_job_msg), 2).show();
	    }

	}

    }

    /**
     * 点击全选的事件
     *
     */
    private void handleAllCheck() {
	// Rebuilds the selection from scratch. It toggles the isCheckAll flag rather than reading the
	// box, then marks every row with the new value. Example: with 3 rows and the flag false, one
	// tap selects all 3 and fills checkedJobVos with them; a second tap deselects all and leaves
	// the list empty.
	checkedJobVos.clear();
	isCheckAll = !isCheckAll;
	Logger.d(getTag(), "onCheckedChanged:" + isCheckAll);
	job_rb_minirel_check_all.setChecked(isCheckAll);
	for (int i = 0; i < job_lv_minirelease.getCount(); i++) {
	    miniRelAdapter.getDataArray().get(i).setSelected(isCheckAll);
	    miniRelAdapter.notifyDataSetChanged();
	}
	if (isCheckAll && miniRelAdapter != null) {
	    // When deselecting, nothing is added back, so the clear above leaves the selection empty.
	    checkedJobVos.addAll(miniRelAdapter.getDataArray());
	}
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
	super.onResponse(entity);
	// Only the company job list action is handled here; replies for any other action pass only
	// through the base class.
	if (entity.getAction().equals("air.com.wuba.bangbang.job.proxy.JobSimplePublishProxy.ACTION_GETCOMPANYJOBLIST")) {
	    int errorCode = entity.getErrorCode();
	    setOnBusy(false);
	    if (errorCode == 0) {
		// 处理返回数据
		handlerMiniJobList(entity.getData());
	    } else {
		// A failed request shows the reply's data as an alert message; it does not retry.
		if (entity != null && entity.getData() != null)
		    Crouton.makeText(JobMiniReleaseActivity.this, entity.getData().toString(), Style.ALERT).show();
	    }
	}
    }

    /**
     * 处理插入返回数据
     * 
     * @param data
     */
    private void handlerMiniJobList(Object data) {
	// The reply data must be an ArrayList of JobMiniRelJobListVo, otherwise the cast fails.
	ArrayList<JobMiniRelJobListVo> miniRelJobListVos = (ArrayList<JobMiniRelJobListVo>) data;
	miniRelAdapter = new JobMiniRelAdapter(this, (CustomItemClickListener) this);
	miniRelAdapter.setDataArray(miniRelJobListVos);
	job_lv_minirelease.setAdapter(miniRelAdapter);
	// 初始化选中的变量
	for (JobMiniRelJobListVo jobListVo : miniRelJobListVos) {
	    if (jobListVo.isSelected()) {
		checkedJobVos.add(jobListVo);
	    }
	}
    }

    /**
     * 点击事件,跳转到职位简述页面和选择薪资页面
     */
    @Override
    public void onCustomItemClick(View view, int position) {
	Logger.d(getTag(), "view :" + view + "position:" + position);
	// Saved so onActivityResult knows which row the child screen edited.
	clickPosition = position;
	Intent intent = new Intent();
	// The salary screen opens with hasAnmi false; the description screen keeps it true.
	boolean hasAnmi = true;
	JobMiniRelJobListVo jobListVo = null;
	Class clazz = null;
	User user = User.getInstance();
	switch (view.getId()) {
	// 点击薪资
	case R.id.job_bt_mini_salarey:
	    Logger.trace("batchpublish_change_salary_"+Integer.toString(user.isVip()));
	    jobListVo = miniRelAdapter.getItem(position);
	    clazz = JobMiniRelSaLevelActivity.class;
	    hasAnmi = false;
	    break;
	// 点击职位简述
	case R.id.job_rl_minirel_desc:
	case R.id.job_bt_minirel_desc:
	case R.id.job_tv_minrel_desc:
	    Logger.trace("batchpublish_change_info_"+Integer.toString(user.isVip()));
	    jobListVo = miniRelAdapter.getItem(position);
	    clazz = JobMiniRelDescActivity.class;
	    break;
	}
	intent.putExtra(JOB_LIST_VO, jobListVo);
	intent.setClass(this, clazz);
	// Every child screen is started with request code 0. onActivityResult tells them apart by
	// result code instead.
	startActivityForResult(intent, 0, hasAnmi);
    }

    /**
     * 此方法表示item中的 check状态改变
     */
    @Override
    public void onCustomItemClick(View view, boolean change, int position) {
	User user = User.getInstance(); 
	Logger.trace("batchpublish_click_checkbox_"+Integer.toString(user.isVip()));
	// Adds or removes the row's entry as its checkbox changes. remove matches by equals, so it
	// takes out the same entry that add put in.
	JobMiniRelJobListVo jobVo = (JobMiniRelJobListVo) job_lv_minirelease.getItemAtPosition(position);
	if (change)
	    checkedJobVos.add(jobVo);
	else
	    checkedJobVos.remove(jobVo);
	// The select-all box is shown ticked exactly when every row is ticked. Example: with 4 rows
	// and 3 ticked, ticking the fourth gives size 4 == count 4, so the box is checked. Only the
	// box is updated; isCheckAll keeps its last value.
	if (checkedJobVos.size() == job_lv_minirelease.getCount()) {
	    job_rb_minirel_check_all.setChecked(true);
	} else {
	    job_rb_minirel_check_all.setChecked(false);
	}
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	JobSalaryVo salaryLevel;
	// 100 carries a JobSalaryVo from the salary screen. 102 carries the edited description String.
	// Any other result code changes nothing but still refreshes the list.
	switch (resultCode) {
	// 选择薪资
	case 100:
	    salaryLevel = (JobSalaryVo) data.getSerializableExtra("air.com.wuba.bangbang.job.activity.JobMiniRelSaLevelActivity.chose_salary");
	    miniRelAdapter.getItem(clickPosition).setSalayrId(salaryLevel.getSalaryId());
	    miniRelAdapter.getItem(clickPosition).setSalary(salaryLevel.getSalaryStr());// 设置职位薪资
	    break;
	// 编辑职位简述
	case 102:
	    String str = (String) data.getSerializableExtra("air.com.wuba.bangbang.job.activity.JobMiniRelDescActivity.mini_jobrel_desc");
	    miniRelAdapter.getItem(clickPosition).setJobInfo(str);
	    break;
	default:
	    break;
	}
	miniRelAdapter.notifyDataSetChanged();
    }

    /**
     * 点击返回按钮，关闭页面
     * 
     * @param view
     */
    @Override
    public void onBackClick(View view) {
	finish();
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	boolean isHandle = false;
	// Keys other than back go to the normal handling. Back closes the screen through onBackClick
	// and returns false.
	if (keyCode != KeyEvent.KEYCODE_BACK) {
	    return isHandle = super.onKeyDown(keyCode, event);
	}
	onBackClick(null);
	return isHandle;
    };
    
    @Override
    public void onRightBtnClick(View v) {
	Logger.trace("zp_batch_jobs_out", Integer.toString(User.getInstance().isVip()));
	// The action sheet has a single exit item, so any pick leads to finishActivity.
	NormalActionSheet as = new NormalActionSheet(this);
	List<String> items = new ArrayList<String>(); 
	items.add("退出");
	as.builder().setItems(items).setTitle(getString(R.string.job_simple_publish_exit_title)).setListener(new OnNormalASItemClickListener() {

	    @Override
	    public void onClick(String value) {
		Logger.trace("zp_batch_jobs_exit", Integer.toString(User.getInstance().isVip()));
		finishActivity();
	    } 
	}).show();
    }

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP reuses the existing main screen and closes every activity above it
	 * in the task. This screen is then finished as well.
	 */
	private void finishActivity() {
		Intent intent = new Intent();
		intent.setClass(JobMiniReleaseActivity.this, JobMainInterfaceActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
    
}
