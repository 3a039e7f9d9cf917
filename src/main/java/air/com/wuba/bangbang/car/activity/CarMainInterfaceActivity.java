/*
 * Hosts the car module's main screen, a four-tab TabHost whose tab names, icons, titles and
 * content ids are parallel arrays in the same order. customerOnCreate clears the shared
 * CarWorkbenchData, builds the tabs and then acts once on a static push key, either switching tabs
 * or opening another screen. onTabChanged adds each tab's fragment the first time it is needed and
 * keeps the unread red dots in step. onFragmentCallback reacts to actions sent up by the
 * fragments. onResume refreshes the workspace push count and follows a pending visitor-call
 * request, which is flagged by a static field in VisitorCallRemindActivity.
 */
package air.com.wuba.bangbang.car.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.fragment.CarCollectFragment;
import air.com.wuba.bangbang.car.fragment.CarWorkSpaceFragment;
import air.com.wuba.bangbang.car.model.CarWorkbenchData;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.CustomerEntity;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.model.newnotify.NotifyEntity;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.utils.operations.Advertisement;
import air.com.wuba.bangbang.common.utils.operations.OperationsUtils;
import air.com.wuba.bangbang.common.view.activity.MainInterfaceBaseActivity;
import air.com.wuba.bangbang.common.view.activity.OperationsActivity;
import air.com.wuba.bangbang.common.view.activity.SystemMessageActivity;
import air.com.wuba.bangbang.common.view.activity.VisitorCallRemindActivity;
import air.com.wuba.bangbang.common.view.fragment.BaseFragment;
import air.com.wuba.bangbang.common.view.fragment.ConversationListFragment;
import air.com.wuba.bangbang.common.view.fragment.SettingFragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;

import com.dortefen.bangbang.uicomponents.IMTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CarMainInterfaceActivity extends MainInterfaceBaseActivity
		implements OnTabChangeListener
{

	/**
	 * The index of each tag matches mTabIcon, mTabContent and the car_main_tab title array.
	 * indexOf on this list is how the other methods find a tab's position or container id, so the
	 * four must keep the same order.
	 */
	private List<String> mTabTag = new ArrayList<String>(Arrays.asList("workspace", "collectCar", "message", "setting"));
	
	private LayoutInflater mLayoutInflater;
	private TabHost mTabHost;
	private FragmentManager mFragmentManager;
	private String[] mTabTitle;
	private int[] mTabIcon = new int[] {
			R.drawable.tab_desk_icon,
			R.drawable.tab_collect_car_icon,
			R.drawable.tab_message_icon,
			R.drawable.tab_setting_icon};
	
	private int[] mTabContent = new int[] {
			R.id.car_main_interface_tab1,
			R.id.car_main_interface_tab2,
			R.id.car_main_interface_tab3,
			R.id.car_main_interface_tab4 };
	/**
	 * Static, so the key can be set before this activity exists. miPushSkip reads it once and then
	 * resets it to null, so each key is acted on a single time.
	 */
	private static String mMiPushKey = null;

	public static String getmMiPushKey() {
		return mMiPushKey;
	}

	public static void setmMiPushKey(String miPushKey) {
		mMiPushKey = miPushKey;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so that onResume reads the "customer" extra from the latest
		// intent and not from the one that first created the activity.
		setIntent(intent);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void customerOnCreate() {
		// Clears the shared workbench data before the layout and tabs are built, so nothing is
		// left over from earlier use.
		CarWorkbenchData.getInstance().clear();
		setContentView(R.layout.car_activity_main_interface);
		init();
	}

	private void init() {
		mLayoutInflater = LayoutInflater.from(this);
		mFragmentManager = getSupportFragmentManager();
		mTabHost = (TabHost) findViewById(R.id.car_main_interface_tab);
		// The listener is registered before any tab is added, so the tab change made when the
		// first tab is added already goes through onTabChanged.
		mTabHost.setOnTabChangedListener(this);
		mTabHost.setup();
		mTabTitle = getResources().getStringArray(R.array.car_main_tab);
		for (int i = 0; i < mTabTag.size(); i++) {
			TabSpec spec = mTabHost.newTabSpec(mTabTag.get(i)).setIndicator(
					getTabItemView(i));
			spec.setContent(mTabContent[i]);
			mTabHost.addTab(spec);
		}
		miPushSkip();
	}

	private void miPushSkip() {
		Logger.d(getTag(), "mMiPushKey:", mMiPushKey);
		if (mMiPushKey != null) {
			// Each key either switches tab by looking up its tag's index, or opens a screen. The
			// advertisement keys open an operations page only when OperationsUtils has an
			// advertisement for that slot.
			if (mMiPushKey.equals("msg") || mMiPushKey.equals("bb")) {
				// 到消息
				mTabHost.setCurrentTab(mTabTag.indexOf("message"));
			} else if (mMiPushKey.equals("sys")) {
				// 到系统消息列表
				Intent intent = new Intent(this, SystemMessageActivity.class);
				startActivity(intent);
			} else if (mMiPushKey.equals("set")) {
				// 到设置
				mTabHost.setCurrentTab(mTabTag.indexOf("setting"));
			} else if (mMiPushKey.equals("car_jiqiu_list")) {
				// 到流平台推送到车精灵列表
				Intent intent = new Intent(this, CarQuickBusinessListActivity.class);
				startActivity(intent);
			} else if (mMiPushKey.equals("car_shouche_list")) {
				// 到流平台推送到收车列表
				mTabHost.setCurrentTab(mTabTag.indexOf("collectCar"));
			}
			// 运营活动
			else if (mMiPushKey.equals("activity")) {
				// 通知侧边惊喜活动
				Advertisement advertisemen = OperationsUtils.getAdvertisement("top_left");
				if (advertisemen != null) {
					OperationsActivity.startOperationsActivity(this, advertisemen.getLinkUrl(), advertisemen.getType(), advertisemen.getBrowser());
				}
			} else if (mMiPushKey.equals("ad_gift")) {
				// 系统推送 侧边惊喜活动
				Advertisement addAd = OperationsUtils.getAdvertisement("top_left");
				if (addAd != null) {
					OperationsActivity.startOperationsActivity(this, addAd.getLinkUrl(), addAd.getType(), addAd.getBrowser());
				}
			} else if (mMiPushKey.equals("ad_setting")) {
				// 系统推送 设置彩种
				Advertisement addAd = OperationsUtils.getAdvertisement("set_lottery");
				if (addAd != null) {
					OperationsActivity.startOperationsActivity(this, addAd.getLinkUrl(), addAd.getType(), addAd.getBrowser());
				}
			} else if (mMiPushKey.equals("ad_dialog")) {
				// 系统推送 弹框
				Advertisement advertisementHomePage = OperationsUtils.getAdvertisement("popwin");
				if (advertisementHomePage != null) {
					OperationsActivity.startOperationsActivity(this, advertisementHomePage.getLinkUrl(), advertisementHomePage.getType(), advertisementHomePage.getBrowser());
				}
			} else if (mMiPushKey.equals("ad_pagetitle")) {
				// 运营推送 首页页头banner活动
				Advertisement advertisementHomePage = OperationsUtils.getAdvertisement("banner");
				if (advertisementHomePage != null) {
					OperationsActivity.startOperationsActivity(this, advertisementHomePage.getLinkUrl(), advertisementHomePage.getType(), advertisementHomePage.getBrowser());
				}
			} else if (mMiPushKey.equals("normal_post_list")) {
				// 到留言区
				Intent intent = new Intent(this,CarPostActivity.class);
				startActivity(intent);
			}
			// 流平台
			operationsForActivity(mMiPushKey);
		}
		mMiPushKey = null;
	}

	/**
	 * 流平台跳转处理
	 */
	public void operationsForActivity(String key) {
		// "car_source_manage_view" opens car management, and "car_publish_view" passes 1 to open;
		// any other key does nothing here.
		if (key.equals("car_source_manage_view")) {
			// 到车源管理
			Intent intent = new Intent(this, CarManagementActivity.class);
			startActivity(intent);
		}else if(key.equals("car_publish_view")){
			//发车源
			open(1);
		} 
	}

	@SuppressLint("InflateParams")
	private View getTabItemView(int position) {
		// Each tab's indicator view is built from tab_item, which must also hold the
		// tab_unread_icon that visibleUnreadByTag looks up.
		View view = mLayoutInflater.inflate(R.layout.tab_item, null);
		ImageView icon = (ImageView) view.findViewById(R.id.tab_item_icon);
		icon.setImageResource(mTabIcon[position]);
		IMTextView text = (IMTextView) view.findViewById(R.id.tab_item_text);
		text.setText(mTabTitle[position]);

		return view;
	}

	@Override
	public void onTabChanged(String tabId) {
		setTabWithAnim(mTabHost);

		// The workspace, message and setting fragments are added on the first tab change, whatever
		// tab is selected. The collectCar fragment is added only when its own tab is chosen, and
		// is committed while allowing state loss. A fragment is never added twice, because each
		// one is found again by its tag.
		if (mFragmentManager.findFragmentByTag("workspace") == null) {
			BaseFragment baseFragmentNews = new CarWorkSpaceFragment();
			baseFragmentNews.onAttach(this);
			int id = mTabContent[mTabTag.indexOf("workspace")];
			FragmentTransaction trans = mFragmentManager.beginTransaction();
			trans.replace(id, baseFragmentNews, "workspace").commit();
		}

		if (mFragmentManager.findFragmentByTag("collectCar") == null) {
			if (tabId.equals("collectCar")) {
				BaseFragment baseFragmentNews = new CarCollectFragment();
				baseFragmentNews.onAttach(this);
				int id = mTabContent[mTabTag.indexOf("collectCar")];
				FragmentTransaction trans = mFragmentManager.beginTransaction();
				trans.replace(id, baseFragmentNews, "collectCar").commitAllowingStateLoss();
			}
		}
		
		if(mFragmentManager.findFragmentByTag("message") == null) {
			BaseFragment baseFragmentNews = new ConversationListFragment();
			baseFragmentNews.onAttach(this);
			int id = mTabContent[mTabTag.indexOf("message")];
			FragmentTransaction trans = mFragmentManager.beginTransaction();
			trans.replace(id, baseFragmentNews, "message").commit();
		}

		if (mFragmentManager.findFragmentByTag("setting") == null) {
			BaseFragment baseFragment = new SettingFragment();
			baseFragment.onAttach(this);
			int id = mTabContent[mTabTag.indexOf("setting")];
			FragmentTransaction trans = mFragmentManager.beginTransaction();
			trans.replace(id, baseFragment, "setting").commit();
		}

		if ("setting".equals(tabId)) {
			// 记录点开过设置tab
			User user = User.getInstance();
			SharedPreferencesUtil sp = SharedPreferencesUtil
					.getInstance(this);
			String key = "SettingTabRedPointMarker" + String.valueOf(user.getUid());
			
			// A per-user flag, keyed by uid, is stored as 1 the first time the setting tab is
			// opened; onFragmentCallback hides the setting red dot while it is 1.
			if (sp.getInt(key, 0) == 0) {
				sp.setInt(key, 1);
			}

			// erase red point
			visibleUnreadByTag(tabId, false);
		}

		// 通知fragment刷新列表数据
		if (null != mFragmentManager.findFragmentByTag("setting")) {
			NewNotify.getInstance().sendNotify(
					"air.com.wuba.bangbang.common.proxy.SettingProxy.refresh_listdata_SettingFragment",
					new NotifyEntity());
		}
		if (null != mFragmentManager.findFragmentByTag("chat")) {
			NewNotify
					.getInstance()
					.sendNotify(
							"air.com.wuba.bangbang.universal.proxy.ConversationProxy.CHECK_LOTTERY_SHOW_CONVERSATIONLISTFRAGMENT",
							new NotifyEntity());
		}
	}

	@Override
	public void onFragmentCallback(Intent intent) {
		Log.i(getTag(), intent.getAction());
		super.onFragmentCallback(intent);
		if (intent.getAction().equals("GO_TO_MESSAGE_TAB")) {
			// 跳转到消息Tab页
			mTabHost.setCurrentTab(2);
		} else if (intent.getAction().equals("account_exit")) {
			finish();
		}else if(intent.getAction().equals("action_conversation_unread_show")){
			visibleUnreadByTag("message", true);
		}else if(intent.getAction().equals("action_conversation_unread_hidden")){
			visibleUnreadByTag("message", false);
		}
		// After any fragment callback, the setting tab's red dot is worked out again from the
		// per-user flag: it is shown while the flag is 0 (never opened) and hidden once it is 1.
		User user = User.getInstance();
		SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(this);
		String key = "SettingTabRedPointMarker" + String.valueOf(user.getUid());
		// 设置tab的红点
		if (sp.getInt(key, 0) == 0) {
			// 显示
			visibleUnreadByTag("setting", true);
		} else {
			// 隐藏
			visibleUnreadByTag("setting", false);
		}

	}

    private void visibleUnreadByTag(String tag, boolean visible) {
        // The position comes from mTabTag and picks the matching indicator view in the tab widget.
        int position = mTabTag.indexOf(tag);
        ImageView iconView = (ImageView) (mTabHost.getTabWidget().getChildTabViewAt(position)
                .findViewById(R.id.tab_unread_icon));

        if (visible) {
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
    }

	@Override
	protected void onResume() {
		super.onResume();
		// The cast relies on the workspace fragment having been added under its tag by
		// onTabChanged before the activity resumes.
		if(mTabHost.getCurrentTabTag().equals("workspace")){
			BaseFragment fragment = (BaseFragment) mFragmentManager.findFragmentByTag("workspace");
			((CarWorkSpaceFragment)fragment).getPushCount();
		}
		
		// A one-shot static flag: it is cleared before the customer screen is started, and a
		// missing "customer" extra is replaced by an empty CustomerEntity, so the screen always
		// receives an entity.
		if (VisitorCallRemindActivity.toCustomerCardActivity) {
			VisitorCallRemindActivity.toCustomerCardActivity = false;
			CustomerEntity customer = (CustomerEntity)getIntent().getSerializableExtra("customer");
			Intent intent = new Intent(this, CarCustomerActivity.class);
			if (customer == null) {
				customer = new CustomerEntity();
			}
			intent.putExtra("CUSTOMER_VISITOR_ENTIRY", customer);
			startActivity(intent);
		}
	}

	protected void onDestroy() {
		super.onDestroy();
	}
}
