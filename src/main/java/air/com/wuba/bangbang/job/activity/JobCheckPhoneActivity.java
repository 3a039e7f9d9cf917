/*
 * Shows the phone-viewer list fragment declared in the layout, sets its title, and finishes when
 * the fragment calls back with the action "back".
 */
package air.com.wuba.bangbang.job.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.job.fragment.JobCheckPhoneListFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;

/**
 * 查看号码的页面的Activity
 */
public class JobCheckPhoneActivity extends BaseActivity {


	private LayoutInflater mLayoutInflater; // 自定义载入者
	private FragmentManager mFragmentManager; // Fragment的管理者
	private JobCheckPhoneListFragment checkPhoneListFragment;// 查电话


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_check_phone_activity);
		mLayoutInflater = LayoutInflater.from(JobCheckPhoneActivity.this);// custom
																			// Layout
																			// Inflater
		mFragmentManager = getSupportFragmentManager();// Fragment管理器

		
		// The fragment comes from the inflated layout, so it exists only after setContentView has
		// run.
		checkPhoneListFragment = (JobCheckPhoneListFragment) mFragmentManager.findFragmentById(R.id.check_phone_fragment);
        checkPhoneListFragment.settitle("看过我电话的求职者");
	}
	
	
	@Override
	public void onFragmentCallback(Intent data) {
		super.onFragmentCallback(data);

		// Only the "back" action is handled; callbacks with any other action are ignored.
		if (data.getAction().equals("back")) {
			finish();
			return;
		}
	
	}

}
