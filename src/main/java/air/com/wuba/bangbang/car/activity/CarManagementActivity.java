/*
 * Shows a four-tab screen where each tab holds one fragment, placed in its own container and
 * tagged with the tab's tag so it can be found again by that tag. A fragment loads its data
 * through getData when its tab becomes current or the activity resumes. A bottom push bar drives
 * batch pushing on the "showing" fragment. Fragments send intents to onFragmentCallback to show,
 * hide or update the bar, and the bar's clicks call back into that fragment. Confirming a push
 * opens a day-picker action sheet, and the chosen day reaches doBatchPush.
 */
package air.com.wuba.bangbang.car.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.fragment.CarAccurateSpread;
import air.com.wuba.bangbang.car.fragment.CarFirstPushFragment;
import air.com.wuba.bangbang.car.fragment.CarPromotionFragment;
import air.com.wuba.bangbang.car.fragment.CarRefreshFragment;
import air.com.wuba.bangbang.car.fragment.CarShowingFragment;
import air.com.wuba.bangbang.car.model.CarWorkbenchData;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.common.view.fragment.BaseFragment;
import air.com.wuba.bangbang.common.view.fragment.IFragmentCallbackListener;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.other.ActionSheet;
import com.dortefen.bangbang.uicomponents.other.IActionSheetListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CarManagementActivity extends BaseActivity implements
		TabHost.OnTabChangeListener, IFragmentCallbackListener, View.OnClickListener {

	private FragmentManager mFragmentManager;
	private TabHost mTabHost;
	private String[] mTabTitle;
	private LayoutInflater mLayoutInflater;
	private IMRelativeLayout mPushBar;
	private IMTextView mCheckAll;
	private IMTextView mConfirmPush;
	/**
	 * Icons, content container ids and the title array are all read by tab index, so their order
	 * must match mTabTag.
	 */
	private static final int[] mTabIcon = { R.drawable.car_management_icon,
			R.drawable.tab_refresh_icon, R.drawable.tab_accurate_spread_icon,
			R.drawable.tab_first_push_icon };
	private static final int[] mTabContent = { R.id.car_management_tab1,
			R.id.car_management_tab2, R.id.car_management_tab3,
			R.id.car_management_tab4 };
	/**
	 * Labels for the action sheet, in the same order as the day values mapped in
	 * onOtherButtonClick.
	 */
	private static final String[] mActionSheetDays = { "1天", "2天", "3天",
			"5天", "7天" };

	/**
	 * Tab order and tags; each tag is both the TabHost tab id and the fragment tag, which lets
	 * onTabChanged look up the fragment with the tab id.
	 */
	private List<String> mTabTag = new ArrayList<String>(Arrays.asList(
			"showing", "refresh", "promotion", "priorityPush"));
	private IActionSheetListener mActionsSheetHandler = new IActionSheetListener() {

		@Override
		public void onOtherButtonClick(Fragment actionSheet, int index) {
			// Maps the picked button index to a day count, e.g. index 3 gives 5. An index outside
			// 0 to 4 leaves day at 0 and still calls doBatchPush.
			int day = 0;
			switch (index) {
			case 0:
				day = 1;
				break;
			case 1:
				day = 2;
				break;
			case 2:
				day = 3;
				break;
			case 3:
				day = 5;
				break;
			case 4:
				day = 7;
				break;
			}

			Logger.d(getTag(), "天数：", day);
			doBatchPush(day);
		}

		@Override
		public void onDismiss(Fragment actionSheet, boolean isCancel) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_management_activity);

		// init looks up views from the layout, so it must run after setContentView.
		init();
	}

	private void init() {
		mLayoutInflater = LayoutInflater.from(this);
		mFragmentManager = getSupportFragmentManager();

		mTabHost = (TabHost) findViewById(R.id.car_management_tab);
		mTabHost.setOnTabChangedListener(this);
		mTabHost.setup();

		mTabTitle = getResources().getStringArray(R.array.car_management_tab);

		// Indexes mTabContent and mTabTitle with i, so both must have at least as many entries as
		// mTabTag.
		for (int i = 0; i < mTabTag.size(); i++) {
			mTabHost.addTab(mTabHost.newTabSpec(mTabTag.get(i))
					.setIndicator(getTabItemView(i))
					.setContent(mTabContent[i]));
		}

		mPushBar = (IMRelativeLayout) findViewById(R.id.car_management_push_bar);
		mCheckAll = (IMTextView) findViewById(R.id.car_management_push_bar_check_all);
		mConfirmPush = (IMTextView) findViewById(R.id.car_management_push_bar_confirm_push);
		mCheckAll.setOnClickListener(this);
		mConfirmPush.setOnClickListener(this);

		// Fragments are added after the tabs exist, so each replace targets a tab content
		// container that is already in place.
		initFragments();
	}

	/**
	 * Inflates with a null parent because TabHost attaches the view itself as the indicator.
	 */
	@SuppressLint("InflateParams")
	private View getTabItemView(int index) {
		View view = mLayoutInflater.inflate(R.layout.tab_item, null);

		ImageView imageView = (ImageView) view
				.findViewById(R.id.tab_item_icon);
		imageView.setImageResource(mTabIcon[index]);

		IMTextView textView = (IMTextView) view
				.findViewById(R.id.tab_item_text);
		textView.setText(mTabTitle[index]);
		return view;
	}

	/**
	 * 初始化fragments，现在四个页签就只对显示的情况进行数据的获取，而不是预加载,所以就只实例化
	 */
	private void initFragments() {
		BaseFragment fragment;
		for (int i = 0; i < mTabTag.size(); i++) {
			fragment = null;
			if (mTabTag.get(i).equals("showing")) {
				fragment = new CarShowingFragment();
			} else if (mTabTag.get(i).equals("refresh")) {
				fragment = new CarRefreshFragment();
			} else if (mTabTag.get(i).equals("promotion")) {
				fragment = new CarPromotionFragment();
			} else if (mTabTag.get(i).equals("priorityPush")) {
				fragment = new CarFirstPushFragment();
			}

			// Putting each fragment in its tab's container under the tab tag is what later
			// findFragmentByTag calls depend on.
			int contentViewID = mTabContent[i];
			mFragmentManager.beginTransaction()
					.replace(contentViewID, fragment, mTabTag.get(i)).commit();
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		Logger.d(getTag(), "changeTag:", tabId);
		// May be null if no fragment has been added under this tag yet; instanceof is false for
		// null, so nothing is called then.
		BaseFragment fragment = (BaseFragment) mFragmentManager
				.findFragmentByTag(tabId);
		Logger.d(getTag(), "changeTag fragment:", fragment);

		if (fragment instanceof CarShowingFragment) {
			((CarShowingFragment) fragment).getData();
		} else if (fragment instanceof CarRefreshFragment) {
			((CarRefreshFragment) fragment).getData();
		} else if (fragment instanceof CarPromotionFragment) {
			((CarPromotionFragment) fragment).getData();
		} else if (fragment instanceof CarFirstPushFragment) {
			((CarFirstPushFragment) fragment).getData();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.d(getTag(), "onResume:", mTabHost.getCurrentTabTag());

		String currentTag = mTabHost.getCurrentTabTag();
		BaseFragment fragment = (BaseFragment) mFragmentManager
				.findFragmentByTag(currentTag);

		Logger.d(getTag(), "onResume fragment:", fragment);
		// The "showing" tab also refreshes its push count on resume, on top of reloading data.
		if (currentTag.equals("showing")) {
			((CarShowingFragment) fragment).getData();
			((CarShowingFragment) fragment).showPushCount();
		} else if (currentTag.equals("refresh")) {
			((CarRefreshFragment) fragment).getData();
		} else if (currentTag.equals("accurateSpread")) {
			((CarAccurateSpread) fragment).getData();
		} else if (currentTag.equals("priorityPush")) {
			((CarFirstPushFragment) fragment).getData();
		}
	}

	@Override
	public void onClick(View v) {
		// The push bar acts only on the "showing" fragment, whatever tab is current.
		BaseFragment fragment = (BaseFragment) mFragmentManager
				.findFragmentByTag("showing");

		switch (v.getId()) {
		// 底部全选
		case R.id.car_management_push_bar_check_all:
			if (fragment != null) {
				// Whether this click checks or unchecks all depends on the label that setPushBar
				// or showPushBar last set.
				if (mCheckAll.getText().equals(
						getString(R.string.car_management_check_all_cancel))) {
					((CarShowingFragment) fragment).checkAll(false);
				} else if (mCheckAll.getText().equals(
						getString(R.string.car_management_check_all))) {
					((CarShowingFragment) fragment).checkAll(true);
				}
			}
			break;
		// 确定推广
		case R.id.car_management_push_bar_confirm_push:

			// With no remaining pushes, the user gets an alert and no action sheet is shown.
			if (CarWorkbenchData.getInstance().getRemainingPushCount() <= 0) {
				Crouton.makeText(this,
						getString(R.string.car_push_day_not_enough), Style.ALERT)
						.show();
				break;
			}

			// The day sheet opens only when the showing fragment reports a batch push is possible;
			// the picked day comes back through mActionsSheetHandler.
			if (fragment != null && ((CarShowingFragment) fragment).canBatchPush()) {
				ActionSheet
						.createBuilder(this, getSupportFragmentManager())
						.setCancelButtonTitle(getString(R.string.cancel))
						.setOtherButtonTitles(mActionSheetDays)
						.setCancelableOnTouchOutside(true)
						.setListener(mActionsSheetHandler).show();
			}
			break;
		}
	}

	/**
	 * Final step of the confirm flow; passes the chosen day count to the showing fragment.
	 */
	private void doBatchPush(int day) {
		BaseFragment fragment = (BaseFragment) mFragmentManager
				.findFragmentByTag("showing");

		if (fragment != null) {
			((CarShowingFragment) fragment).doBatchPush(day);
		}
	}

	private void showPushBar(boolean boo) {
		// Showing the bar resets it to the idle state: the check-all label and a gray confirm
		// button, as when nothing is selected.
		if (boo) {
			mCheckAll.setText(getString(R.string.car_management_check_all));
			mConfirmPush.setTextColor(getResources().getColor(
					R.color.gray_text));
			mPushBar.setVisibility(View.VISIBLE);
		} else {
			mPushBar.setVisibility(View.GONE);
		}
	}

	@SuppressLint("ResourceAsColor")
	private void setPushBar(int canPushNum, int needPushNum) {
		// needPushNum is the number of selected items and canPushNum the number that can be
		// selected. For example, 4 and 4 shows the cancel label, 4 and 2 shows check-all, and 0
		// selected turns confirm gray.
		if (needPushNum > 0) {
			mConfirmPush.setTextColor(getResources()
					.getColor(R.color.yellow_text));

			if (canPushNum == needPushNum) {
				mCheckAll
						.setText(getString(R.string.car_management_check_all_cancel));
			} else {
				mCheckAll
						.setText(getString(R.string.car_management_check_all));
			}

		} else {
			mConfirmPush.setTextColor(getResources().getColor(
					R.color.gray_text));
			mCheckAll.setText(getString(R.string.car_management_check_all));
		}
	}

	/**
	 * 监听fragment传送的信息，并对显示隐藏推广栏进行处理
	 */
	@Override
	public void onFragmentCallback(Intent intent) {
		super.onFragmentCallback(intent);
		// Fragments report selection changes through the intent action; other actions are ignored
		// here after the base handling.
		String action = intent.getAction();
		if (action.equals("SHOW_PUSH_BAR")) {
			showPushBar(true);
		} else if (action.equals("HIDE_PUSH_BAR")) {
			showPushBar(false);
		} else if (action
				.equals("SOMEONE_CHECKED_OR_NO")) {
			// Missing extras default to 0, which falls into setPushBar's gray, nothing-selected
			// branch.
			int canPushNum = intent.getIntExtra("canNum", 0);
			int needPushNum = intent.getIntExtra("needNum", 0);

			setPushBar(canPushNum, needPushNum);
		}
	}
}
