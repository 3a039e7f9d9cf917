/*
 * Shows the main screen for the life category: a TabHost with four tabs whose fragments are
 * created lazily in onTabChanged. The creation hook, customerOnCreate, builds the tabs and then
 * acts on the static push key set through setmMiPushKey. Depending on the key, it opens a screen,
 * selects a tab or launches an advertisement, and clears the key after use. An EXTRA_TAB_INDEX
 * extra selects a tab and refreshes the fragment tagged "management". onResume sends refresh
 * notifications. When VisitorCallRemindActivity's static flag is set, onResume also routes the
 * intent's "customer" entity to a detail or add-customer screen and switches to the customer tab.
 */
package air.com.wuba.bangbang.life.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.CustomerEntity;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.model.newnotify.NotifyEntity;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.operations.Advertisement;
import air.com.wuba.bangbang.common.utils.operations.OperationsUtils;
import air.com.wuba.bangbang.main.common.module.customermanagement.activity.AddCustomerActivity;
import air.com.wuba.bangbang.common.view.activity.CustomerDetailActivity;
import air.com.wuba.bangbang.common.view.activity.MainInterfaceBaseActivity;
import air.com.wuba.bangbang.common.view.activity.OperationsActivity;
import air.com.wuba.bangbang.common.view.activity.SystemMessageActivity;
import air.com.wuba.bangbang.common.view.activity.VisitorCallRemindActivity;
import air.com.wuba.bangbang.common.view.fragment.BaseFragment;
import air.com.wuba.bangbang.common.view.fragment.CustomerFragment;
import air.com.wuba.bangbang.common.view.fragment.SettingFragment;
import air.com.wuba.bangbang.life.fragment.LifeInfoManagerFragment;
import air.com.wuba.bangbang.life.fragment.LifeWorkbenchFragment;
import air.com.wuba.bangbang.life.fragment.LifeWorkspaceFragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.dortefen.bangbang.uicomponents.IMTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 生活主窗口.
 */
public class LifeMainInterfaceActivity extends MainInterfaceBaseActivity implements TabHost.OnTabChangeListener {

	/**
	 * Intent extra holding an int tab position, read in customerOnCreate.
	 */
	public static final String EXTRA_TAB_INDEX = "LifeMainInterfaceActivity.EXTRA_TAB_INDEX";

	private LayoutInflater mLayoutInflater;
	private FragmentManager mFragmentManager;
	private TabHost mTabHost;
	private String[] mTabTitle;
	/**
	 * Tab order is defined here: indexOf on a tag gives both its tab position and its slot in
	 * mTabIcon and mTabContent. For example, "customer" is 2, which maps to the tab3 container.
	 * The three arrays and the title string array must keep the same order and hold at least four
	 * entries.
	 */
	private List<String> mTabTag = new ArrayList<String>(Arrays.asList("workspace", "message", "customer", "setting"));
	private int[] mTabIcon = new int[] { R.drawable.tab_desk_icon, R.drawable.tab_message_icon,
			R.drawable.tab_myclient_icon, R.drawable.tab_setting_icon };
	private int[] mTabContent = new int[] { R.id.shenghuo_main_interface_tab1, R.id.shenghuo_main_interface_tab2,
			R.id.shenghuo_main_interface_tab3, R.id.shenghuo_main_interface_tab4 };

	/**
	 * Static, so a key set before this activity exists is still seen when it is created; each path
	 * clears it, so a key acts only once. The empty string matches none of the branches.
	 */
	private static String mMiPushKey = "";

	/**
	 * Static flag set to 2 in onResume when a customer entity was routed, and reset to 0 after the
	 * tab switch and in onDestroy.
	 */
	public static int viewType = 0;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls, such as the "customer" read in
		// onResume, see the newest extras.
		setIntent(intent);
	}
	
	
	
	public static void setmMiPushKey(String mMiPushKey) {
		LifeMainInterfaceActivity.mMiPushKey = mMiPushKey;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void customerOnCreate() {

		setContentView(R.layout.activity_shenghuo_main_interface);

		// Must run before the key branches, which use mTabHost and mTabTag.
		init();

		if (mMiPushKey.equals("sh_newappointment")) {
			startActivity(new Intent(this, LifeMyOrdersActivity.class));
			mMiPushKey = "";

		} else if (mMiPushKey.equals("sys")) {
			startActivity(new Intent(this, SystemMessageActivity.class));
			mMiPushKey = "";

		} else if (mMiPushKey.equals("set")) {
			// Selects index 3, the setting tab.
			mTabHost.setCurrentTab(mTabTag.indexOf("setting"));
			mMiPushKey = "";
		} else if (mMiPushKey.equals("activity")) {
			// Looks up the advertisement for this slot; nothing opens when none is stored, and the
			// key is cleared either way.
			Advertisement tem = OperationsUtils.getAdvertisement("top_left");
			if (tem != null) {
				if (OperationsActivity.startOperationsActivity(this, tem.getLinkUrl(), tem.getType(), tem.getBrowser())) {
					operationsForActivity(mMiPushKey);
				}
			}
			mMiPushKey = "";
		} else if (mMiPushKey.equals("ad_gift")) {
			Advertisement tem = OperationsUtils.getAdvertisement("top_left");
			if (tem != null) {
				if (OperationsActivity.startOperationsActivity(this, tem.getLinkUrl(), tem.getType(), tem.getBrowser())) {
					operationsForActivity(mMiPushKey);
				}
			}
			mMiPushKey = "";
		} else if (mMiPushKey.equals("ad_setting")) {
			Advertisement tem = OperationsUtils.getAdvertisement("set_lottery");
			if (tem != null) {
				if (OperationsActivity.startOperationsActivity(this, tem.getLinkUrl(), tem.getType(), tem.getBrowser())) {
					operationsForActivity(mMiPushKey);
				}
			}
			mMiPushKey = "";
		} else if (mMiPushKey.equals("ad_dialog")) {
			Advertisement tem = OperationsUtils.getAdvertisement("popwin");
			if (tem != null) {
				if (OperationsActivity.startOperationsActivity(this, tem.getLinkUrl(), tem.getType(), tem.getBrowser())) {
					operationsForActivity(mMiPushKey);
				}
			}
			mMiPushKey = "";
		} else if (mMiPushKey.equals("ad_pagetitle")) {
			Advertisement tem = OperationsUtils.getAdvertisement("banner");
			if (tem != null) {
				if (OperationsActivity.startOperationsActivity(this, tem.getLinkUrl(), tem.getType(), tem.getBrowser())) {
					operationsForActivity(mMiPushKey);
				}
			}
			mMiPushKey = "";
		} else if (mMiPushKey.equals("life_first_push_end") || mMiPushKey.equals("normal_post_list")
				|| mMiPushKey.equals("life_remain_promotion_push")) {
			mTabHost.setCurrentTab(mTabTag.indexOf("workspace"));
			mMiPushKey = "";
		}
		// Only an explicit extra changes the tab; 1 is used when the extra is present but not
		// readable as an int.
		if (getIntent().hasExtra(EXTRA_TAB_INDEX)) {

			int pos = getIntent().getIntExtra(EXTRA_TAB_INDEX, 1);
			mTabHost.setCurrentTab(pos);
			// refreshData runs only if a fragment tagged "management" is already in the manager.
			LifeInfoManagerFragment mgr = (LifeInfoManagerFragment) mFragmentManager.findFragmentByTag("management");
			if (mgr != null) {
				mgr.refreshData();
			}
		}

		// Keys not consumed above reach here. For example, "life_cpc_list_view" opens
		// LifeBusinessManageActivity with type 1; a consumed key is already "", which matches
		// nothing.
		operationsForActivity(mMiPushKey);
		mMiPushKey = "";

	}

	/**
	 * Maps a push key to a list screen; unmatched keys, including "", do nothing. The key must not
	 * be null because equals is called on it.
	 */
	public void operationsForActivity(String key) {
		if (key.equals("life_vip_info_list_view")) {
			Intent tem = new Intent(this, LifeInfoManageActivity.class);
			tem.putExtra("isVip", true);
			startActivity(tem);
		} else if (key.equals("life_unvip_info_list_view")) {
			Intent tem = new Intent(this, LifeInfoManageActivity.class);
			tem.putExtra("isVip", false);
			startActivity(tem);
		} else if (key.equals("life_advt_list_view")) {
			Intent tem = new Intent(this, LifeBusinessManageActivity.class);
			// The int "type" extra tells LifeBusinessManageActivity which list to show: 3 here, 1
			// and 2 in the next branches.
			tem.putExtra("type", 3);
			startActivity(tem);
		} else if (key.equals("life_cpc_list_view")) {
			Intent tem = new Intent(this, LifeBusinessManageActivity.class);
			tem.putExtra("type", 1);
			startActivity(tem);
		} else if (key.equals("life_top_list_view")) {
			Intent tem = new Intent(this, LifeBusinessManageActivity.class);
			tem.putExtra("type", 2);
			startActivity(tem);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the shared static so a later instance does not start with a leftover value of 2.
		viewType = 0;
	}

	private void init() {
		mLayoutInflater = LayoutInflater.from(this);
		mFragmentManager = getSupportFragmentManager();
		mTabHost = (TabHost) findViewById(R.id.shenghuo_main_interface_tab);
		// The listener is set before any tab is added, so the TabHost's automatic selection of the
		// first added tab already calls onTabChanged and creates fragments during init.
		mTabHost.setOnTabChangedListener(this);
		mTabHost.setup();

		mTabTitle = getResources().getStringArray(R.array.shenghuo_main_tab);
		for (int i = 0; i < mTabTag.size(); i++) {
			// Tab i takes tag i, indicator view i and content container i.
			mTabHost.addTab(mTabHost.newTabSpec(mTabTag.get(i)).setIndicator(getTabItemView(i))
					.setContent(mTabContent[i]));
		}
	}

	@SuppressLint("InflateParams")
	private View getTabItemView(int position) {
		// Inflated with no parent because the TabHost attaches it as the indicator; the annotation
		// silences the lint warning about that.
		View view = mLayoutInflater.inflate(R.layout.tab_item, null);

		ImageView imageView = (ImageView) view.findViewById(R.id.tab_item_icon);
		imageView.setImageResource(mTabIcon[position]);

		IMTextView textView = (IMTextView) view.findViewById(R.id.tab_item_text);
		textView.setText(mTabTitle[position]);

		return view;
	}

	@Override
	public void onTabChanged(String tabId) {
		setTabWithAnim(mTabHost);
		// 更新tab栏
		// 更新message页
		if (mFragmentManager.findFragmentByTag("message") == null) {
			BaseFragment mFragment = null;
			mFragment = new LifeWorkbenchFragment();
			mFragment.onAttach(this);
			int index = mTabContent[mTabTag.indexOf("message")];
			// Puts the fragment into the container that mTabContent pairs with the tag. commit is
			// asynchronous, so a lookup of this tag later in the same call can still return null.
			mFragmentManager.beginTransaction().replace(index, mFragment, "message").commit();
		}
		// 更新workspace(拼写是这样的)页
		if (mFragmentManager.findFragmentByTag("workspace") == null && tabId.equals("workspace")) {
			BaseFragment mFragment = null;
			mFragment = new LifeWorkspaceFragment();
			mFragment.onAttach(this);
			int index = mTabContent[mTabTag.indexOf("workspace")];
			mFragmentManager.beginTransaction().replace(index, mFragment, "workspace").commit();
		}
		// 更新customer页
		if (mFragmentManager.findFragmentByTag("customer") == null) {
			BaseFragment mFragment = null;
			mFragment = new CustomerFragment();
			mFragment.onAttach(this);
			int index = mTabContent[mTabTag.indexOf("customer")];
			mFragmentManager.beginTransaction().replace(index, mFragment, "customer").commit();
		}
		// 更新setting页
		if (mFragmentManager.findFragmentByTag("setting") == null) {
			BaseFragment mFragment = null;
			mFragment = new SettingFragment();
			mFragment.onAttach(this);
			int index = mTabContent[mTabTag.indexOf("setting")];
			mFragmentManager.beginTransaction().replace(index, mFragment, "setting").commit();
		}
		// 点击过一次，以后都不再显示
		if ("setting".equals(tabId)) {
			User mLoginUser = User.getInstance();
			SharedPreferencesUtil aa = SharedPreferencesUtil.getInstance(LifeMainInterfaceActivity.this);
			// Key is per user, e.g. uid 1001 gives "SettingTabRedPointMarker1001"; the value goes
			// from 0 to 1 once and then stays.
			String keystr = "SettingTabRedPointMarker" + String.valueOf(mLoginUser.getUid());
			if (aa.getInt(keystr, 0) == 0) {
				aa.setInt(keystr, 1);
			}
			// Hides the unread icon on the setting tab's indicator.
			visibleUnreadByTag(tabId, false);
		}

		// setting页已存在时通知其更新请求数据
		if (mFragmentManager.findFragmentByTag("setting") != null) {
			// Skipped on the first change, when the setting fragment was only just committed
			// above.
			NewNotify.getInstance().sendNotify(
					"air.com.wuba.bangbang.common.proxy.SettingProxy.refresh_listdata_SettingFragment",
					new NotifyEntity());
		}
		// Notifies only if a fragment tagged "chat" exists; this class never adds one.
		if (mFragmentManager.findFragmentByTag("chat") != null) {
			NewNotify.getInstance().sendNotify(
					"air.com.wuba.bangbang.universal.proxy.ConversationProxy.CHECK_LOTTERY_SHOW_CONVERSATIONLISTFRAGMENT",
					new NotifyEntity());
		}

		// 切换到workspace页时去更新请求数据
		if (mFragmentManager.findFragmentByTag("workspace") != null && tabId.equals("workspace")) {
			NewNotify.getInstance().sendNotify("NOTIFY_LIFE_WORKSPACE_CHANGED", new NotifyEntity());
		}
	}

	/**
	 * 设置消息到达控制
	 * 
	 * @param tag
	 * @param boo
	 */
	private void visibleUnreadByTag(String tag, Boolean boo) {
		// The tag must be one of mTabTag so that the index points at a real tab view.
		int index = mTabTag.indexOf(tag);
		ImageView viewUunread = (ImageView) mTabHost.getTabWidget().getChildTabViewAt(index)
				.findViewById(R.id.tab_unread_icon);
		if (boo) {
			viewUunread.setVisibility(View.VISIBLE);
		} else {
			viewUunread.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFragmentCallback(Intent intent) {
		super.onFragmentCallback(intent);
		String action = intent.getAction();
		if ("GO_TO_MESSAGE_TAB_ACTION".equals(action)) {
			// Position 1 is the "message" tab in mTabTag.
			mTabHost.setCurrentTab(1);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.support.v4.app.FragmentActivity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Asks the workspace page to refresh each time the activity returns, once that fragment
		// exists.
		if (mFragmentManager.findFragmentByTag("workspace") != null) {
			NewNotify.getInstance().sendNotify("NOTIFY_LIFE_WORKSPACE_CHANGED", new NotifyEntity());
		}

		// 根据是否有足够的信息跳转不同的页面
		if (VisitorCallRemindActivity.toCustomerCardActivity) {
			// Cleared right away so the redirect happens once per time the flag is set.
			VisitorCallRemindActivity.toCustomerCardActivity = false;
			// Reads from the intent last stored by onNewIntent or the launch intent.
			CustomerEntity vo = (CustomerEntity) getIntent().getSerializableExtra("customer");
			Intent intent = null;
			if (vo != null) {
				// Both phone and name are needed for the detail card; anything less opens the
				// add-customer screen with the partial entity.
				if (StringUtils.isNotEmpty(vo.getPhone()) && StringUtils.isNotEmpty(vo.getName())) {
					// 如果该字段有数据，则跳转到客户卡片页面
					intent = new Intent(this, CustomerDetailActivity.class);
					intent.putExtra("CUSTOMER_CARD_ENTITY", vo);
				} else {
					// 如果该字段为空，则跳转到新建客户页面
					intent = new Intent(this, AddCustomerActivity.class);
					intent.putExtra("CUSTOMER_VISITOR_ENTIRY", vo);
				}
				viewType = 2;
			}
			// When no entity was found, viewType keeps its earlier value, so the tab only switches
			// if an entity was routed; mTabHost is null-checked in case init has not run.
			if (viewType == 2 && mTabHost != null) {
				// 跳转到客户页
				mTabHost.setCurrentTab(2);
				viewType = 0;
			}

			if (intent != null) {
				startActivity(intent);
			}
		}
	}

	
}
