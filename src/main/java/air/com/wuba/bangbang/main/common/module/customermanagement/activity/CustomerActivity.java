/*
 * Hosts two customer tabs, a call-record list and a customer-card list, under a title tab bar with
 * its own back button. init reads the tab titles from a string array, adds one tab per title with
 * a matching content container, and shows the call-record fragment first. onTabChanged then reuses
 * or creates the fragment for the chosen tab. The static initialTab lets onResume jump to the
 * second tab, and onDestroy resets it.
 */
package air.com.wuba.bangbang.main.common.module.customermanagement.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.base.BaseActivity;
import air.com.wuba.bangbang.base.BaseFragment;
import air.com.wuba.bangbang.frame.analytics.TrackingEvents;
import air.com.wuba.bangbang.frame.permissions.PermissionsChecker;
import air.com.wuba.bangbang.main.common.module.customermanagement.fragment.CustomerCallManageFragment;
import air.com.wuba.bangbang.main.common.module.customermanagement.fragment.CustomerCardFragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;

import butterknife.BindView;

import com.dortefen.bangbang.uicomponents.IMTitleTab;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomerActivity extends BaseActivity implements
		View.OnClickListener, TabHost.OnTabChangeListener {
	@BindView(R.id.back_button) Button mBackBtn;
	@BindView(R.id.common_customer_title_tab) IMTitleTab mTitleTab;
	private FragmentManager mFragmentManager;
	private List<String> tabTitles;
	private BaseFragment currentFragment;
	public static final String BACK_BUTTON_KEY = "key_for_back_btn";
	public static final String ACTION_CLICK_BACK = "CLICK_BACK";
	/**
	 * Shared by all instances; only the value 1 changes behaviour, in onResume.
	 */
	public static int initialTab = 0;
	/**
	 * Indexed by a tab's position in tabTitles, so it needs at least as many entries as the
	 * custom_business string array.
	 */
	private static final int[] tabContentIds = new int[] {
			R.id.common_title_tab_content1, R.id.common_title_tab_content2 };

	static final String[] PERMISSIONS = new String[] {
			Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE,
			Manifest.permission.SEND_SMS };

	@Override
	protected int setLayout() {
		return R.layout.customer_fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void init() {
		/*
		 * 1.初始化
		 */
		mHeadbar.setVisibility(View.GONE);
		mFragmentManager = getSupportFragmentManager();
		tabTitles = new ArrayList<>();
		Collections.addAll(tabTitles,
				getResources().getStringArray(R.array.custom_business));

		/*
		 * 2.加载监听
		 */
		mBackBtn.setOnClickListener(this);
		mTitleTab.setOnTabChangedListener(this);
		mTitleTab.setup();

		/*
		 * 3.批量插入标签
		 */
		for (int i = 0; i < tabTitles.size(); i++) {
			String tab = tabTitles.get(i);
			// The first tab gets 1, the last gets 2 and any others get 0. With two titles that is
			// 1 then 2, and a single title gets 1 because the first test wins.
			int position = i == 0 ? 1 : i == tabTitles.size() - 1 ? 2 : 0;
			// The title is passed as both the first and third argument. onTabChanged looks the tag
			// it receives up in tabTitles, so that tag must equal a title.
			mTitleTab.addTabItem(tab, position, tab, tabContentIds[i]);
		}

		/*
		 * 4.加载默认的Tab
		 */
		currentFragment = new CustomerCallManageFragment();
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		// Tagged with the same string that onTabChanged compares, so switching back to that tag
		// finds this fragment through findFragmentByTag.
		ft.replace(tabContentIds[0], currentFragment, "通话记录");
		ft.commitAllowingStateLoss();
		setBackButtonVisible(true);
	}

	@Override
	protected BasePresenter createPresenter() {
		return null;
	}

	@Override
	protected String getEventOperateType() {
		return TrackingEvents.PAGE_SERVICE_CUSTOMER_MANAGE;
	}

	private void setBackButtonVisible(boolean showButton) {
		if (showButton) {
			mBackBtn.setVisibility(View.VISIBLE);
		} else {
			mBackBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void onTabChanged(String tag) {
		currentFragment = (BaseFragment) mFragmentManager
				.findFragmentByTag(tag);
		// A fragment is created, and its click event logged, only when the manager holds no
		// fragment with this tag.
		if (currentFragment == null) {
			if ("通话记录".equals(tag)) {
				currentFragment = new CustomerCallManageFragment();
				onClickAnalysisEvent(TrackingEvents.CLICK_SERVICE_MAILLIST_SEARCH, "");
			} else if ("客户名片".equals(tag)) {
				currentFragment = new CustomerCardFragment();
				onClickAnalysisEvent(TrackingEvents.CLICK_SERVICE_CARD, "");
			}
		}

		int currentTabPosition = tabTitles.indexOf(tag);
		// Each tab replaces into its own container, so switching tabs leaves the other tab's
		// fragment in place.
		int currentTabContentid = tabContentIds[currentTabPosition];

		FragmentTransaction ft = mFragmentManager.beginTransaction();
		ft.replace(currentTabContentid, currentFragment, tag);
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		WmdaAgent.onViewClick(v);
		if (v.getId() == R.id.back_button) {
			hideSoftKeyboard();
			finish();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is not cleared here, so every resume switches to the second tab again until
		// onDestroy resets it.
		if (initialTab == 1 && mTitleTab != null) {
			mTitleTab.setCurrentTab(1);
		}
		permissionManager = new PermissionsChecker(this);
		// The check runs on every resume, so a permission that is still missing starts the
		// permissions activity again each time.
		if (permissionManager.anyMissing(PERMISSIONS)) {
			// 将需要的权限放在参数中
			startPermissionsActivity(PERMISSIONS);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// After the reset, the next instance opens on the first tab unless the flag is set to 1
		// again.
		initialTab = 0;
	}

	/**
	 * 其他activity返回时调用此函数
	 * 
	 * @param requestCode 请求码
	 * @param resultCode 返回的结果码
	 * @param data 数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
