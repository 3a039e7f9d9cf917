/*
 * Shows the job optimisation screen from the shared JobOptimizeVo singleton. It hosts a
 * JobManagementOptimizeFragment and, when the state is 3, up to three
 * JobCustomizationOptimizedFragments for job refresh, set boutique and extend boutique. It also
 * shows or hides the VIP upgrade area based on the user's VIP flag. Everything is set up once in
 * onCreate; proxy responses are ignored.
 */
package air.com.wuba.bangbang.job.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.common.view.fragment.IFragmentCallbackListener;
import air.com.wuba.bangbang.job.fragment.JobCustomizationOptimizedFragment;
import air.com.wuba.bangbang.job.fragment.JobManagementOptimizeFragment;
import air.com.wuba.bangbang.job.model.vo.JobOptimizeVo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;

import java.util.ArrayList;

public class JobOptimizedActivity extends BaseActivity implements
		IMHeadBar.IOnBackClickListener, IFragmentCallbackListener {

	private JobManagementOptimizeFragment mOptimizeFragment;

	private IMHeadBar mHeadBar;

	private ArrayList<IMLinearLayout> mOptionsLayoutArr = new ArrayList<IMLinearLayout>();

	private IMTextView mOptimizedInfo;
	private IMLinearLayout mUpgradeLayout, mOptimizedOptionsLayout,
			mOptimizeOptionsRJLayout, mOptimizeOptionsSBLayout,
			mOptimizeOptionsEBLayout;
	FragmentTransaction mTransaction;
	private FragmentManager mFragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_optimized_activity);
		mFragmentManager = getSupportFragmentManager();
		// This transaction is committed in init when the main fragment is placed, so it must begin
		// before init runs.
		mTransaction = mFragmentManager.beginTransaction();
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void init() {
		mHeadBar = (IMHeadBar) findViewById(R.id.zp_optimized_headbar);
		mHeadBar.setOnBackClickListener(this);
		mOptimizeFragment = new JobManagementOptimizeFragment(this);
		mTransaction.replace(R.id.zp_coptimized_layout, mOptimizeFragment, "")
				.commit();
		mOptimizedInfo = (IMTextView) findViewById(R.id.zp_optimized_info);

		mOptimizedOptionsLayout = (IMLinearLayout) findViewById(R.id.zp_optimized_options_layout);

		mOptimizeOptionsRJLayout = (IMLinearLayout) findViewById(R.id.zp_optimized_sublayout1);

		mOptimizeOptionsSBLayout = (IMLinearLayout) findViewById(R.id.zp_optimized_sublayout2);

		mOptimizeOptionsEBLayout = (IMLinearLayout) findViewById(R.id.zp_optimized_sublayout3);
		mOptionsLayoutArr.add(mOptimizeOptionsRJLayout);
		mOptionsLayoutArr.add(mOptimizeOptionsSBLayout);
		mOptionsLayoutArr.add(mOptimizeOptionsEBLayout);
		mUpgradeLayout = (IMLinearLayout) findViewById(R.id.zp_upgrade_vip_layout);

		// The fragment is configured after commit, which is fine because commit only schedules the
		// transaction.
		mOptimizeFragment.setInWhere(4);
		initView();
	}

	@Override
	protected void onResponse(ProxyEntity entity) {

	}

	private void initView() {
		// State 2 and state 4 hide both the info text and the options area, state 3 fills the
		// options, and any other value leaves the layout as inflated.
		switch (JobOptimizeVo.getInstance().state) {
		case 2:
			mOptimizedInfo.setVisibility(View.GONE);
			mOptimizedOptionsLayout.setVisibility(View.GONE);
			break;
		case 3:
			createOptions();
			break;
		case 4:
			mOptimizedInfo.setVisibility(View.GONE);
			mOptimizedOptionsLayout.setVisibility(View.GONE);
			break;
		}
		User mUser = User.getInstance();

		boolean vipflag = false;
		// Only a positive isVip() hides the upgrade area; 0 or a negative value shows it.
		if (mUser.isVip() > 0) {
			vipflag = true;
		}
		if (vipflag) {
			mUpgradeLayout.setVisibility(View.GONE);
		} else {
			mUpgradeLayout.setVisibility(View.VISIBLE);
		}
	}

	private void createOptions() {
		// Each section is added only when its OK flag is true and its list is non-empty, and each
		// uses its own transaction and container.
		if (JobOptimizeVo.getInstance().optimizeRefreshJobOK
				&& JobOptimizeVo.getInstance().getNeedRefreshJobArr().size() > 0) {
			JobCustomizationOptimizedFragment optimizedRJFragment = new JobCustomizationOptimizedFragment();
			String labelName = "JOB_REFRESH";
			boolean showdotted = false;
			// showdotted is true when either later section's list has items, regardless of those
			// sections' OK flags.
			if (JobOptimizeVo.getInstance().getNeedSetBoutiqueArr().size() > 0
					|| JobOptimizeVo.getInstance()
							.getNeedExtendBoutiqueArr().size() > 0) {
				showdotted = true;
			}
			optimizedRJFragment.setData(labelName,
					JobOptimizeVo.getInstance().getNeedRefreshJobArr(),
					showdotted);
			getSupportFragmentManager().beginTransaction()
					.replace(mOptimizeOptionsRJLayout.getId(), optimizedRJFragment)
					.commit();
		}
		if (JobOptimizeVo.getInstance().optimizeSetBoutiqueOK
				&& JobOptimizeVo.getInstance().getNeedSetBoutiqueArr().size() > 0) {
			JobCustomizationOptimizedFragment optimizedSBFragment = new JobCustomizationOptimizedFragment();
			String labelName = "SET_BOUTIQUE";
			// For set boutique, only the extend list decides showdotted.
			boolean showdotted = false;
			if (JobOptimizeVo.getInstance()
					.getNeedExtendBoutiqueArr().size() > 0) {
				showdotted = true;
			}
			optimizedSBFragment.setData(labelName,
					JobOptimizeVo.getInstance().getNeedSetBoutiqueArr(),
					showdotted);
			getSupportFragmentManager().beginTransaction()
					.replace(mOptimizeOptionsSBLayout.getId(), optimizedSBFragment)
					.commit();
		}
		if (JobOptimizeVo.getInstance().optimizeExtendBoutiqueOK
				&& JobOptimizeVo.getInstance()
						.getNeedExtendBoutiqueArr().size() > 0) {
			JobCustomizationOptimizedFragment optimizedEBFragment = new JobCustomizationOptimizedFragment();
			String labelName = "EXTEND_BOUTIQUE_TIME";
			// Extend boutique is the last section, so its showdotted is always false.
			boolean showdotted = false;
			optimizedEBFragment.setData(labelName,
					JobOptimizeVo.getInstance().getNeedExtendBoutiqueArr(),
					showdotted);
			getSupportFragmentManager().beginTransaction()
					.replace(mOptimizeOptionsEBLayout.getId(), optimizedEBFragment)
					.commit();
		}

	}

	@Override
	public void onBackClick(View v) {
		finish();
	}

	@Override
	public void onFragmentCallback(Intent intent) {
		super.onFragmentCallback(intent);

	}

}
