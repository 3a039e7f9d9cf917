/*
 * Hosts the job side's main screen as a three-tab TabHost (message, management, setting) whose tab
 * contents are fragments created on tab change. customerOnCreate builds the tabs, applies any
 * pending push key through miPushSkip, starts an optimize-data request through JobMainProxy and
 * registers a receiver for "OPTIMIZE_COMPLETE"; onDestroy releases the receiver and the proxy.
 * Proxy responses, fragment callbacks and the receiver look up fragments by tag to update them or
 * to toggle the red unread dots on the tab indicators. mTabTag, mTabTitle, mTabIcon and
 * mTabContent are parallel by index, so a tag's position picks its title, icon and container.
 */
package air.com.wuba.bangbang.job.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.model.newnotify.NotifyEntity;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.utils.operations.Advertisement;
import air.com.wuba.bangbang.common.utils.operations.OperationsUtils;
import air.com.wuba.bangbang.common.view.activity.MainInterfaceBaseActivity;
import air.com.wuba.bangbang.common.view.activity.OperationsActivity;
import air.com.wuba.bangbang.common.view.activity.SystemMessageActivity;
import air.com.wuba.bangbang.common.view.fragment.BaseFragment;
import air.com.wuba.bangbang.common.view.fragment.IFragmentCallbackListener;
import air.com.wuba.bangbang.common.view.fragment.SettingFragment;
import air.com.wuba.bangbang.job.fragment.JobManagementFragment;
import air.com.wuba.bangbang.job.fragment.JobWorkbenchFragment;
import air.com.wuba.bangbang.job.model.vo.JobOptimizeVo;
import air.com.wuba.bangbang.job.proxy.JobMainProxy;
import air.com.wuba.bangbang.post.PostProxy;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class JobMainInterfaceActivity extends MainInterfaceBaseActivity
		implements TabHost.OnTabChangeListener, IFragmentCallbackListener {
	/**
	 * Tab标签
	 */
	private static final String MESSAGE = "message";
	private static final String MANAGEMENT = "management";
	private static final String SETTING = "setting";

	/**
	 * 传入小米标记，标识推送解析跳转到哪个页面
	 */
	private static String mMiPushKey = "";

	private TabHost mTabHost;
	private FragmentManager mFragmentManager;
	private LayoutInflater mLayoutInflater;
	private OptimizeBroadcastReceiver mOptimizeReceiver;
	private JobMainProxy mProxy;
	/**
	 * The order of this list is the tab order; indexOf on it maps a tag to its tab index and to
	 * the same slot in mTabTitle, mTabIcon and mTabContent, so these must keep the same length and
	 * order.
	 */
	private List<String> mTabTag = new ArrayList<String>(Arrays.asList(MESSAGE,
			MANAGEMENT, SETTING));

	private String[] mTabTitle;
	private int[] mTabIcon = { R.drawable.tab_message_icon,
			R.drawable.tab_management_icon, R.drawable.tab_setting_icon };
	private int[] mTabContent = { R.id.zp_main_interface_tab1,
			R.id.zp_main_interface_tab2, R.id.zp_main_interface_tab3 };

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		// Setup happens in customerOnCreate; this override only calls through and makes onCreate
		// final.
		super.onCreate(savedInstanceState);
	}

	/**
	 * Counts selections of the message tab; onTabChanged sends a notification when it reaches
	 * exactly 3.
	 */
	private int intoJobWorkbenchFragmentCount = 0;

	@Override
	protected void customerOnCreate() {
		setContentView(R.layout.job_activity_main_interface);
		init();
		// The proxy is created after init so that when its response arrives in onResponse,
		// mTabHost and mFragmentManager are already set.
		mProxy = new JobMainProxy(getProxyCallbackHandler(), this);
		mProxy.getOptimizeData();
		/**
		 * 动态注册，完成广播快速优化完成通知刷新管理tab
		 */
		mOptimizeReceiver = new OptimizeBroadcastReceiver();
		// Registered here and unregistered in onDestroy, so the receiver lives as long as this
		// activity.
		registerReceiver(mOptimizeReceiver, new IntentFilter("OPTIMIZE_COMPLETE"));
		// Set to 1 after init; with this start, the second later selection of the message tab
		// makes it 3.
		intoJobWorkbenchFragmentCount = 1;
	}

	@Override
	protected void onResume() {
		super.onResume();
		//如果跳转到管理页
		if(User.getInstance().getJobCache().mSkiptoManage){
			mTabHost.setCurrentTab(mTabTag.indexOf(MANAGEMENT));
			User.getInstance().getJobCache().mSkiptoManage = false;
		}
	};

	@Override
	protected final void onDestroy() {
		if (mOptimizeReceiver != null) {
			unregisterReceiver(mOptimizeReceiver);
		}
		if (mProxy != null) {
			mProxy.destroy();
		}
		// Reset so a new instance starts counting from scratch.
		intoJobWorkbenchFragmentCount = 0;
		super.onDestroy();
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		mLayoutInflater = LayoutInflater.from(this);
		mFragmentManager = this.getSupportFragmentManager();

		mTabHost = (TabHost) this.findViewById(R.id.zp_main_interface_tab);
		// The listener is attached before any tab is added, so the switch to the first tab that
		// the TabHost makes while tabs are added already reaches onTabChanged and creates the
		// fragments.
		mTabHost.setOnTabChangedListener(this);
		mTabHost.setup();
		mTabTitle = this.getResources().getStringArray(R.array.zp_main_tab);
		// Tab i gets tag mTabTag[i], an indicator built from title and icon i, and container
		// mTabContent[i].
		for (int i = 0; i < mTabTag.size(); i++) {
			mTabHost.addTab(mTabHost.newTabSpec(mTabTag.get(i))
					.setIndicator(getTabItemView(i))
					.setContent(mTabContent[i]));
		}
		// Called after the tabs exist because the push key may select a tab by index.
		miPushSkip();
	}

	/** 获取Tab布局 */
	@SuppressLint("InflateParams")
	private View getTabItemView(int index) {
		// Inflated with no parent; the indicator is attached by the TabHost through setIndicator.
		View view = mLayoutInflater.inflate(R.layout.tab_item, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.tab_item_icon);
		imageView.setImageResource(mTabIcon[index]);

		IMTextView textView = (IMTextView) view.findViewById(R.id.tab_item_text);
		textView.setText(mTabTitle[index]);
		return view;
	}

	@Override
	protected void onResponse(ProxyEntity entity) {

		// Defaults to Integer.MIN_VALUE so an action that doesn't parse as an int, such as "abc",
		// matches no case and is ignored.
		int action = Integer.MIN_VALUE;
		try {
			action = Integer.parseInt(entity.getAction());
		} catch (Exception e) {
			Logger.d(getTag(), e);
		}
		switch (action) {
		// Actions 0 and 1 both mean optimize data arrived: an existing management fragment
		// rechecks itself, otherwise the management tab shows a red dot when JobOptimizeVo reports
		// that optimizing is possible.
		case 0:
		case 1:
			Logger.d(getTag(), "获取优化数据返回！");
			BaseFragment fragment = (BaseFragment) mFragmentManager
					.findFragmentByTag(MANAGEMENT);
			if (fragment != null) {
				((JobManagementFragment) fragment).checked();
			} else {

				if(JobOptimizeVo.getInstance().getCanOptimize()){
					// 如果可以优化，则显示红点
					visibleUnreadByTag(MANAGEMENT, true);
				}

			}
			break;
		// Action 2 shows the failure alert only once the management fragment exists.
		case 2:
			BaseFragment fment = (BaseFragment) mFragmentManager
					.findFragmentByTag(MANAGEMENT);
			if (fment != null) {
				Crouton.makeText(this,
						getString(R.string.job_optimized_fail), Style.ALERT)
						.show();
			}
			break;
		}

	}

	/** 设置未读标记可视 */
	private void visibleUnreadByTag(String tag, Boolean boo) {
		// The tag's index in mTabTag selects the indicator view, whose tab_unread_icon child is
		// shown or set to GONE.
		int index = mTabTag.indexOf(tag);
		ImageView unreadIcon = (ImageView) mTabHost.getTabWidget()
				.getChildTabViewAt(index).findViewById(R.id.tab_unread_icon);
		if (boo) {
			unreadIcon.setVisibility(View.VISIBLE);
		} else {
			unreadIcon.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onTabChanged(final String tabId) {
		// Each fragment is created once, guarded by its tag, so the first tab change fills all
		// three containers whatever tabId is; later changes skip creation.
		if (mFragmentManager.findFragmentByTag(MESSAGE) == null) {
			BaseFragment fragment = new JobWorkbenchFragment(this);
			fragment.onAttach(this);
			int contentViewID = mTabContent[mTabTag.indexOf(MESSAGE)];
			mFragmentManager.beginTransaction()
					.replace(contentViewID, fragment, MESSAGE).commit();
		}
		if (mFragmentManager.findFragmentByTag(MANAGEMENT) == null) {
			BaseFragment fragment = new JobManagementFragment();
			fragment.onAttach(this);
			int contentViewID = mTabContent[mTabTag.indexOf(MANAGEMENT)];
			mFragmentManager.beginTransaction()
					.replace(contentViewID, fragment, MANAGEMENT).commit();
		}
		if (mFragmentManager.findFragmentByTag(SETTING) == null) {
			BaseFragment fragment = new SettingFragment();
			fragment.onAttach(this);
			int contentViewID = mTabContent[mTabTag.indexOf(SETTING)];
			mFragmentManager.beginTransaction()
					.replace(contentViewID, fragment, SETTING).commit();
		}

		if (SETTING.equals(tabId)) {
			User user = User.getInstance();
			SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil
					.getInstance(JobMainInterfaceActivity.this);
			// Per-user key: value 0 or absent means the setting dot has not been seen; opening the
			// setting tab stores 1 and hides the dot, which onFragmentCallback then keeps hidden.
			String key = "SettingTabRedPointMarker" + String.valueOf(user.getUid());
			if (sharedPreferencesUtil.getInt(key, 0) == 0) {
				sharedPreferencesUtil.setInt(key, 1);
			}
			visibleUnreadByTag(tabId,false);
		}
		// commit() schedules its transaction asynchronously, so a fragment committed earlier in
		// this same call may not yet be found by these tag lookups.
		if (mFragmentManager.findFragmentByTag(SETTING) != null) {
			NewNotify.getInstance().sendNotify(
					"air.com.wuba.bangbang.common.proxy.SettingProxy.refresh_listdata_SettingFragment",
					new NotifyEntity());
		}
        if(mFragmentManager.findFragmentByTag("chat") != null){
            NewNotify.getInstance().sendNotify("air.com.wuba.bangbang.universal.proxy.ConversationProxy.CHECK_LOTTERY_SHOW_CONVERSATIONLISTFRAGMENT",new NotifyEntity());
        }
		/**
		 * 第三次进入工作台时发送通知
		 */
		if (mFragmentManager
				.findFragmentByTag(MESSAGE) != null) {
			// Counts only when the message fragment exists and the message tab is chosen; from a
			// start of 1, the selections give 2, then 3 and the notification, and later selections
			// send nothing.
			if (tabId.equals(MESSAGE)) {
				intoJobWorkbenchFragmentCount++;
				if (intoJobWorkbenchFragmentCount == 3) {
					NewNotify.getInstance().sendNotify(
							"action_into_workbench_three_time",
							new NotifyEntity());
				}
			}
		}

	}

	@Override
	public void onFragmentCallback(Intent intent) {
		// Handles the fragment's action, then, whatever the action, syncs the setting tab dot with
		// the per-user marker stored by onTabChanged.
		super.onFragmentCallback(intent);
		Logger.d(getTag(), "intentAction:", intent.getAction());
		if (intent.getAction().equals("check_again")) {
			// Re-requests optimize data; the result arrives again through onResponse with action 0
			// or 1.
			mProxy.getOptimizeData();
		} else if (intent
				.getAction()
				.equals("click_customization_optimize")) {
			// 点击自定义优化不做处理
		}else if (intent.getAction().equals("action_set_tab_unread_hidden")) {
			visibleUnreadByTag(MESSAGE, false);
		}else if (intent.getAction().equals("action_set_tab_unread_show")) {
			visibleUnreadByTag(MESSAGE, true);
		}
		
		// 0 in the stored marker shows the setting dot, 1 hides it.
		User user = User.getInstance();
		SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil
				.getInstance(JobMainInterfaceActivity.this);
		String key = "SettingTabRedPointMarker" + String.valueOf(user.getUid());
		if (sharedPreferencesUtil.getInt(key, 0) == 0) {
			visibleUnreadByTag(SETTING,true);
		} else {
			visibleUnreadByTag(SETTING,false);
		}
	}

	/**
	 * 优化完成广播，刷新管理tab
	 */
	private class OptimizeBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Tells the management fragment that optimizing finished, only if that fragment has
			// been created.
			if ((intent != null) && intent.getAction().equals("OPTIMIZE_COMPLETE")) {
				Logger.d(getTag(), "广播：优化完成！");
				BaseFragment fragment = (BaseFragment) mFragmentManager
						.findFragmentByTag(MANAGEMENT);
				if (fragment != null) {
					((JobManagementFragment) fragment).optimized();
				}
			}
		}

	}

	/**
	 * Static so it can be set before this activity exists; the next init applies it through
	 * miPushSkip.
	 */
	public static void setMiPushKey(String key) {
		mMiPushKey = key;
	}

	/**
	 * Maps the push key either to a tab or to an activity to start; an empty or unknown key
	 * selects the message tab, e.g. "zp_mgr" selects the management tab and "sys" opens
	 * SystemMessageActivity.
	 */
	public void miPushSkip() {
		if (mMiPushKey.equals("bb") || mMiPushKey.equals("msg")
				|| mMiPushKey.equals("zp_freeresume")
				|| mMiPushKey.equals("zp") || mMiPushKey.equals("zp_zs")
				|| mMiPushKey.equals("zp_tel")) {
			// 未读
			mTabHost.setCurrentTab(mTabTag.indexOf(MESSAGE));
		} else if (mMiPushKey.equals("zp_apply")) {
			// 求职申请
			Intent applyIntent = new Intent(this,
					JobResumeManagerActivity.class);
			startActivity(applyIntent);
		} else if (mMiPushKey.equals("zp_rencai")) {
			Intent nearbyIntent = new Intent(this,
					JobTalentsNearbyActivity.class);
			nearbyIntent.putExtra("from", "skip_nearby");
			startActivity(nearbyIntent);
		} else if (mMiPushKey.equals("zp_job")) {
			// 职位管理
			Intent jobIntent = new Intent(this, JobJobManagerActivity.class);
			startActivity(jobIntent);
		} else if (mMiPushKey.equals("zp_mgr")) {
			// 信息管理
			mTabHost.setCurrentTab(mTabTag.indexOf(MANAGEMENT));
		} else if (mMiPushKey.equals("zp_jl")) {
			// 搜索简历列表
			Intent jlIntent = new Intent(this, JobSearchResumeActivity.class);
			startActivity(jlIntent);
		} else if (mMiPushKey.equals("zp_post")) {
			// 发布职位
			new PostProxy(this).open();
		} else if (mMiPushKey.equals("zp_qiangren")) {
			Intent batchIntent = new Intent(this,
					JobBatchRobTalentListActivity.class);
			startActivity(batchIntent);
		} else if (mMiPushKey.equals("set")) {
			// 设置
			mTabHost.setCurrentTab(mTabTag.indexOf(SETTING));
		} else if (mMiPushKey.equals("sys")) {
			// 系统消息
			Intent sysIntent = new Intent(this, SystemMessageActivity.class);
			startActivity(sysIntent);
		} else if (mMiPushKey.equals("activity")) {
			// 直接跳转活动
			Advertisement advertisement = OperationsUtils.getAdvertisement("top_left");
			// An advertisement is opened only if OperationsUtils has one for the slot; otherwise
			// nothing happens for this key.
			if (advertisement != null) {
				OperationsActivity.startOperationsActivity(this, advertisement.getLinkUrl(), advertisement.getType(),advertisement.getBrowser());
			}
		} else if (mMiPushKey.equals("ad_gift")) {
			Advertisement advertisement = OperationsUtils.getAdvertisement("top_left");
			if (advertisement != null) {
				OperationsActivity.startOperationsActivity(this, advertisement.getLinkUrl(), advertisement.getType(),advertisement.getBrowser());
			}
		} else if (mMiPushKey.equals("ad_setting")) {
			// 跳转到抽奖页
			Advertisement advertisement = OperationsUtils.getAdvertisement("set_lottery");
			if (advertisement != null) {
				OperationsActivity.startOperationsActivity(this, advertisement.getLinkUrl(), advertisement.getType(),advertisement.getBrowser());
			}
		} else if (mMiPushKey.equals("ad_dialog")) {
			// 弹屏广告跳转
			Advertisement advertisement = OperationsUtils.getAdvertisement("popwin");
			if (advertisement != null) {
				OperationsActivity.startOperationsActivity(this, advertisement.getLinkUrl(), advertisement.getType(),advertisement.getBrowser());
			}
			
			// "ad_dialog" checks two slots, "popwin" and then "7", and may start two operations
			// activities.
			advertisement = OperationsUtils.getAdvertisement("7");
			if (advertisement != null) {
				OperationsActivity.startOperationsActivity(this, advertisement.getLinkUrl(), advertisement.getType(),advertisement.getBrowser());
			}
		} else if (mMiPushKey.equals("ad_pagetitle")) {
			// banner跳转
			Advertisement advertisement = OperationsUtils.getAdvertisement("banner");
			if (advertisement != null) {
				OperationsActivity.startOperationsActivity(this, advertisement.getLinkUrl(), advertisement.getType(),advertisement.getBrowser());
			}
		} else {
			mTabHost.setCurrentTab(mTabTag.indexOf(MESSAGE));
		}
		// Cleared so the key is applied once and does not repeat on a later init.
		mMiPushKey = "";
	}
}
