/*
 * Hosts two tabs, "manage" and "new". Each tab is backed by a fragment, and both fragments get the
 * intent's "type" through one shared Bundle. onCreate reads the type, builds the tabs and picks
 * the head bar title. Tab changes create any fragment that is still missing, and the first switch
 * to "new" sends a one-time notification. currentTab and isFirstIntoNewManage are shared with
 * onResume, which broadcasts a refresh carrying both values on every resume.
 */
package air.com.wuba.bangbang.life.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.model.newnotify.NotifyEntity;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.common.view.fragment.BaseFragment;
import air.com.wuba.bangbang.life.fragment.LifeBusinessManageFragment;
import air.com.wuba.bangbang.life.fragment.LifeBusinessNewFragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 商业化盈利页面
 * 
 */
public class LifeBusinessManageActivity extends BaseActivity implements
		IMHeadBar.IOnBackClickListener, TabHost.OnTabChangeListener {
	/**
	 * Stays -1 when the intent has no "type". The values 1, 2 and 3 choose the title; any other
	 * value leaves the head bar title unchanged.
	 */
	private int mBusinessType = -1;

	private IMHeadBar mHeaderBar;
	private LayoutInflater mLayoutInflater;
	private FragmentManager mFragmentManager;
	private String[] mTabTitle;
	private TabHost mTabHost;
	private String currentTab;

	/**
	 * Indexes line up across mTabTag, mTabContent and the business_opt titles. For example, tag
	 * "new" at index 1 uses container life_business_tab2 and title mTabTitle[1].
	 */
	private final List<String> mTabTag = new ArrayList<String>(Arrays.asList(
			"manage", "new"));
	private final int[] mTabContent = new int[] { R.id.life_business_tab1,
			R.id.life_business_tab2 };

	/**
	 * The same instance is passed as arguments to both fragments.
	 */
	private Bundle mBundle;

	/**
	 * 是否是第一次进入全网推广管理,切换到全网推广管理模块时判断
	 */
	private boolean isFirstIntoNewManage = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.life_business_manager_activity);

		// 获取传递过来的数据
		mBusinessType = getIntent().getIntExtra("type", -1);
		// The bundle is filled before initView. Adding the first tab selects it, which can already
		// call onTabChanged, and onTabChanged hands this bundle to the fragments.
		mBundle = new Bundle();
		mBundle.putInt("type", mBusinessType);

		initView();

		if (mBusinessType == 1) {
			mHeaderBar.setTitle(getResources().getString(
					R.string.business_product_set_precision));
		} else if (mBusinessType == 2) {
			mHeaderBar.setTitle(getResources().getString(
					R.string.business_product_set_top_spread));
		} else if (mBusinessType == 3) {
			mHeaderBar.setTitle(getResources().getString(
					R.string.business_product_set_intelligence));
		}
		isFirstIntoNewManage = true;
		currentTab = mTabTag.get(0);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mLayoutInflater = LayoutInflater.from(this);
		mFragmentManager = getSupportFragmentManager();

		mHeaderBar = (IMHeadBar) findViewById(R.id.life_business_manager_headbar);
		mHeaderBar.setOnBackClickListener(this);

		mTabHost = (TabHost) findViewById(R.id.life_business_manager_tabhost);
		// The listener is registered before addTab, so selecting the first tab while it is being
		// added also runs onTabChanged.
		mTabHost.setOnTabChangedListener(this);
		mTabHost.setup();

		// This array must have at least as many entries as mTabTag, or getTabItemView fails with
		// an index out of bounds.
		mTabTitle = getResources().getStringArray(R.array.business_opt);

		for (int i = 0; i < mTabTag.size(); i++) {
			mTabHost.addTab(mTabHost.newTabSpec(mTabTag.get(i))
					.setIndicator(getTabItemView(i))
					.setContent(mTabContent[i]));
		}
	}

	@SuppressLint("InflateParams")
	private View getTabItemView(int index) {
		// The view is inflated with no parent because the TabHost attaches the indicator itself;
		// this is what the lint suppression covers.
		View view = mLayoutInflater.inflate(R.layout.tab_item, null);

		ImageView imageView = (ImageView) view
				.findViewById(R.id.tab_item_icon);
		imageView.setVisibility(View.GONE);
		IMTextView textView = (IMTextView) view.findViewById(R.id.tab_item_text);

		textView.setText(mTabTitle[index]);

		return view;
	}

	@Override
	public void onTabChanged(String tabId) {
		currentTab = tabId;

		setTabWithAnim(mTabHost);

		// Fragments are created only when their tag is not found, so later tab changes reuse them.
		// The first change creates both fragments, whichever tab was picked.
		if (mFragmentManager.findFragmentByTag("manage") == null) {
			BaseFragment manage = new LifeBusinessManageFragment();
			manage.onAttach(this);
			manage.setArguments(mBundle);
			int contentViewID = mTabContent[mTabTag.indexOf("manage")];
			mFragmentManager.beginTransaction()
					.replace(contentViewID, manage, "manage").commit();
		}

		if (mFragmentManager.findFragmentByTag("new") == null) {
			BaseFragment instance = new LifeBusinessNewFragment();
			instance.onAttach(this);
			instance.setArguments(mBundle);
			int contentViewID = mTabContent[mTabTag.indexOf("new")];
			mFragmentManager.beginTransaction()
					.replace(contentViewID, instance, "new").commit();
		}

		// 切换到全网推广管理 ，并且是第一次进入
		if (mFragmentManager.findFragmentByTag("new") != null) {
			if ("new".equals(tabId) && isFirstIntoNewManage) {
				isFirstIntoNewManage = false;
				NewNotify.getInstance().sendNotify(
						"NEW_GET_ALL_SPREAD_FIRST_LIST_SUCCESS",
						new NotifyEntity());
			}
		}
	}

	@Override
	public void onBackClick(View v) {
		this.finish();
	}

	/**
	 * Example: the user opened "new", left for another screen and came back. The notification then
	 * carries cmd "new" and otherMarks "false". Before "new" has ever been opened it carries
	 * "true".
	 */
	@Override
	protected void onResume() {
		super.onResume();

		/*
		 * 页面再次展示，重新加载数据
		 */
		NotifyEntity entity = new NotifyEntity();
		entity.setCmd(currentTab);
		if (isFirstIntoNewManage) {
			entity.setOtherMarks("true");
		} else {
			entity.setOtherMarks("false");
		}
		NewNotify.getInstance().sendNotify(
				"REFRESH_POST_DATA_SUCCESS", entity);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// mProxy is not declared in this class. It is released here only if it was set.
		if (mProxy != null) {
			mProxy.destroy();
		}
	}
}
