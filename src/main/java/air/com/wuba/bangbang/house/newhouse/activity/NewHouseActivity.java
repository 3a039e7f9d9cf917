/*
 * Hosts the new-house section as three tabs: building, customer and commission. Each tab is backed
 * by a fragment created the first time its tab is selected. init builds the tabs from parallel
 * arrays of titles, icons, tags and container ids. Every tab change goes through onTabChanged,
 * which adds the missing fragment, logs a trace event and, for the customer and commission tabs,
 * broadcasts a refresh notice. onNewIntent lets another screen switch this running activity to the
 * customer tab.
 */
package air.com.wuba.bangbang.house.newhouse.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.model.newnotify.NotifyEntity;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.house.newhouse.fragment.HouseBuildingFragment;
import air.com.wuba.bangbang.house.newhouse.fragment.HouseMyCommissionFragment;
import air.com.wuba.bangbang.house.newhouse.fragment.HouseMyCustomerFragement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.dortefen.bangbang.uicomponents.IMTextView;

/**
 * 新房的Activity
 */
public class NewHouseActivity extends BaseActivity implements
		TabHost.OnTabChangeListener {

	private LayoutInflater mInflater;

	private FragmentManager mFragmentManager;

	private TabHost mTabHost;

	private String[] mTabTitle;

	/**
	 * Icons, tags and container ids are parallel arrays indexed like the title resource array:
	 * index 0 is the building tab, 1 the customer tab and 2 the commission tab.
	 */
	private final int[] mTabIcon = new int[] {
			R.drawable.house_new_house_building_tab,
			R.drawable.tab_myclient_icon,
			R.drawable.house_new_house_commission_tab };

	private final String[] mTabTag = new String[] { "building", "customer",
			"commission" };

	private final int[] mTabContainer = new int[] {
			R.id.house_new_house_tab1, R.id.house_new_house_tab2,
			R.id.house_new_house_tab3 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_new_house_activity);

		init();
	}

	private void init() {
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mFragmentManager = getSupportFragmentManager();

		mTabHost = (TabHost) findViewById(R.id.house_new_house_tab);
		mTabHost.setup();
		mTabHost.setOnTabChangedListener(this);

		mTabTitle = this.getResources().getStringArray(
				R.array.house_new_house_tab_title);

		// The loop runs over the title resource's length, so that array must hold at most three
		// entries or the icon, tag and container arrays are read out of range.
		for (int i = 0; i < mTabTitle.length; i++) {
			mTabHost.addTab(mTabHost.newTabSpec(mTabTag[i])
					.setIndicator(getTabItemView(i))
					.setContent(mTabContainer[i]));
		}
	}

	/**
	 * 返回底部TAB组件
	 */
	private View getTabItemView(int index) {
		// Each call inflates a fresh tab_item view and fills in the icon and title for that index,
		// to serve as the tab's indicator.
		View view = mInflater.inflate(R.layout.tab_item, null);

		ImageView imageView = (ImageView) view
				.findViewById(R.id.tab_item_icon);
		imageView.setImageResource(mTabIcon[index]);

		IMTextView textView = (IMTextView) view
				.findViewById(R.id.tab_item_text);
		textView.setText((mTabTitle[index]));

		return view;
	}

	@Override
	public void onTabChanged(String tabId) {
		Logger.d(getTag(), tabId);
		// The fragment is looked up by the tab's tag, so replace runs only on a tab's first visit;
		// later visits reuse the fragment already in the manager.
		Fragment fragment = mFragmentManager.findFragmentByTag(tabId);
		if (mTabTag[0].equals(tabId) && null == fragment) {
			fragment = new HouseBuildingFragment();
			mFragmentManager.beginTransaction()
					.replace(mTabContainer[0], fragment, mTabTag[0]).commit();
		} else if (mTabTag[1].equals(tabId) && null == fragment) {
			fragment = new HouseMyCustomerFragement();
			mFragmentManager.beginTransaction()
					.replace(mTabContainer[1], fragment, mTabTag[1]).commit();
		} else if (mTabTag[2].equals(tabId) && null == fragment) {
			fragment = new HouseMyCommissionFragment();
			mFragmentManager.beginTransaction()
					.replace(mTabContainer[2], fragment, mTabTag[2]).commit();
		}

		// One trace event is logged per selection of a known tab, whether or not its fragment was
		// just created.
		if (mTabTag[0].equals(tabId)) {
			Logger.trace("house_new_house_building_tab_click");
		} else if (mTabTag[1].equals(tabId)) {
			Logger.trace("house_new_house_my_customer_click");
		} else if (mTabTag[2].equals(tabId)) {
			Logger.trace("house_new_house_my_commission_click");
		}

		// 通知刷新数据
		if (mTabTag[1].equals(tabId)
				&& mFragmentManager.findFragmentByTag("customer") != null) {
			NewNotify.getInstance().sendNotify(
					"GET_NEW_HOUSE_MY_CUSTOMER_LIST_REFRESH_ACTION",
					new NotifyEntity());
		}
		if (mTabTag[2].equals(tabId)
				&& mFragmentManager.findFragmentByTag("commission") != null) {
			NewNotify.getInstance().sendNotify(
					"GET_NEW_HOUSE_MY_COMMISSION_REFRESH_ACTION",
					new NotifyEntity());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.d(getTag(), "onNewIntent");
		if (intent != null) {
			if (intent.hasExtra("tabChange")) {
				String cmd = intent
						.getStringExtra("tabChange");
				Logger.d(getTag(), "onNewIntent", cmd);
				// Only the value "myCustomer" changes the tab; selecting it by tag runs
				// onTabChanged through the listener set in init.
				if (cmd.equals("myCustomer")) {
					mTabHost.setCurrentTabByTag(mTabTag[1]);
				}
			}
		}
	}
}
