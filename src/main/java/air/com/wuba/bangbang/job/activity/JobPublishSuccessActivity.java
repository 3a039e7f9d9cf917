/*
 * Shows the post-publish success page. It reads where the user came from ("from") and a
 * "companyper" flag, relabels the two buttons and texts when that flag is "0", and records in the
 * user's job info that a job and company were created. When the flag is "0", the first button
 * opens company details and the second opens resume search; otherwise the first searches resumes
 * and the second opens job management. Any button click closes this page. Back, from the header or
 * the device key, returns to the main interface and clears the pages above it.
 */
package air.com.wuba.bangbang.job.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMTextView;

public class JobPublishSuccessActivity extends BaseActivity implements
		View.OnClickListener, IMHeadBar.IOnBackClickListener {
	private IMButton searchButton;
	private IMButton managerButton;
	private Context mContext;
	private IMHeadBar mHeadbar;
	private IMTextView UptextView;
	private IMTextView DwontextView;
	public static final int FROM_BATCH_PUBLISH_VIEW = 1;
	public static final int FROM_JIJIAN_PUBLISH_VIEW = 2;
	public static final int FROM_NORMAL_PUBLISH_VIEW = 3;
	/**
	 * Source page code: 1 batch, 2 quick publish, 3 normal; any other value is normalised to 3 at
	 * the end of onCreate.
	 */
	private int fromWhere = FROM_NORMAL_PUBLISH_VIEW;
	private String companyer ="";
	public static String activityName = "JobPublishSuccessActivity";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.job_publish_success_activity);
		initializeView();
		setListener();
		// Defaults to -1 when the extra is absent. The traces below log this raw value, and the
		// normalisation happens only afterwards.
		fromWhere = getIntent().getIntExtra("from", -1);
		companyer = getIntent().getStringExtra("companyper");
		// Comparing from the literal side means a null extra takes the else branch and keeps the
		// layout's default labels.
		if("0".equals(companyer)){
			searchButton.setText(R.string.job_success_companyinfo_integrity);
			managerButton.setText(R.string.job_success_search_button);
			UptextView.setText(R.string.job_success_xy);
			DwontextView.setText(R.string.job_success_quwanshan);
			Logger.trace("zppublishsucess_companybutton_show", Integer.toString(User.getInstance().isVip()),"fromwhere",Integer.toString(fromWhere));
			Logger.trace("zppublishsucess_searchbutton_show", Integer.toString(User.getInstance().isVip()),"fromwhere",Integer.toString(fromWhere));
		}else{
			Logger.trace("zppublishsucess_managebutton_show", Integer.toString(User.getInstance().isVip()),"fromwhere",Integer.toString(fromWhere));
			Logger.trace("zppublishsucess_searchbutton_show", Integer.toString(User.getInstance().isVip()),"fromwhere",Integer.toString(fromWhere));
		}
		
		User user = User.getInstance();
		// Failures while updating the user's job info are printed and ignored, so the page still
		// shows.
		try {
			user.getJobUserInfo().setCreatedJob("1");
			user.getJobUserInfo().setCreateqy("1"); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.trace("zpshow_jobpublish_sucess_view_from", Integer.toString(user.isVip()), "fromwhere", Integer.toString(fromWhere));
		Logger.trace("zpshow_jobpublisess_view_" + Integer.toString(user.isVip()));
		// Only 1 and 3 get a source-specific trace. Every other value, including 2 and -1, becomes
		// 3, so later click traces report 3; for example, from=2 logs "2" here but "3" on click.
		if(fromWhere == FROM_BATCH_PUBLISH_VIEW) {
			Logger.trace("zpshow_batch_success", Integer.toString(User.getInstance().isVip()));
		} else if (fromWhere == FROM_NORMAL_PUBLISH_VIEW) {
			Logger.trace("zpshow_normal_success", Integer.toString(User.getInstance().isVip()));
		}else{
			fromWhere = FROM_NORMAL_PUBLISH_VIEW;
		}
	}

	private void initializeView() {
		searchButton = (IMButton) findViewById(R.id.job_success_search_button);
		managerButton = (IMButton) findViewById(R.id.job_success_manager_button);
		mHeadbar=(IMHeadBar) findViewById(R.id.job_success_headbar);
		UptextView = (IMTextView) findViewById(R.id.job_success_textview_up);
		DwontextView = (IMTextView) findViewById(R.id.job_success_textview_down);
	}

	private void setListener() {
		searchButton.setOnClickListener(this);
		managerButton.setOnClickListener(this);
		mHeadbar.setOnBackClickListener(this);
	}

	@Override
	public void onClick(View view) {
		User user = User.getInstance();
		switch (view.getId()) {
		case R.id.job_success_search_button:
			// The same button id leads to company details when companyer is "0" and to resume
			// search otherwise, matching the relabelling in onCreate.
			if("0".equals(companyer)){
				Logger.trace("zppublishsucess_companybutton_click", Integer.toString(User.getInstance().isVip()),"fromtype",Integer.toString(fromWhere));
				Intent intent = new Intent(this,JobCompanyDetailActivity.class);
				intent.putExtra("activityName", activityName);
				startActivity(intent);
				
			}else{
				onClickSearchBtn();
			}
			break;
		case R.id.job_success_manager_button:
			if("0".equals(companyer)){
				onClickSearchBtn();
			}else{
				Logger.trace("zppublishsucess_managebutton_click", Integer.toString(User.getInstance().isVip()),"fromtype",Integer.toString(fromWhere));
				Logger.trace("zpshow_jobmanager_click_"+Integer.toString(user.isVip()),Integer.toString(fromWhere));
				Logger.trace("zp_search_resume_now_"+Integer.toString(user.isVip()));
			Intent intent = new Intent(this, JobJobManagerActivity.class);
			startActivity(intent);
			}
			break;
			
		}

		// Reached after either button, so the success page always closes once the next page has
		// started.
		finish();
	}
	
	private void onClickSearchBtn() {
		User user = User.getInstance();
		Logger.trace("zppublishsucess_searchbutton_click", Integer.toString(User.getInstance().isVip()),"fromtype",Integer.toString(fromWhere));
		Logger.trace("zpshow_resume_search_view_click_"+Integer.toString(user.isVip()),Integer.toString(fromWhere));
		// A remembered search in the job cache sends the user straight to the filter page,
		// otherwise to the search page; both get back_to_top=1.
		boolean isHaveRemSearchKey = user.getJobCache().getJobSearch();
		if (isHaveRemSearchKey) {// 判断人才搜索是否有记录,有记录就直接调到刷选页面
			Intent searchIntent = new Intent(JobPublishSuccessActivity.this, JobResumeFilterActivity.class);
			searchIntent.putExtra("back_to_top", 1);
			startActivity(searchIntent);
		} else {
			Intent resultIntent = new Intent(JobPublishSuccessActivity.this,JobSearchResumeActivity.class);
			resultIntent.putExtra("back_to_top", 1);
			startActivity(resultIntent);

		}
	}

	@Override
	public void onBackClick(View v) {
		Intent intent = new Intent();
		intent.setClass(this, JobMainInterfaceActivity.class);
		
		// 回到主界面, 并清除其上的页面
		 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key is routed to the same navigation as the header back button. Returning
			// false leaves the key to no one else, so the default back handling does not also run.
			onBackClick(null);
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
