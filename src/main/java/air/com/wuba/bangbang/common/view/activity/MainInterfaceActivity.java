/*
 * Runs the app's main four-tab screen. init builds a TabHost whose tabs, in mTabTag order, each
 * pair a tag with an icon, a title from the main_tab string array and a content container id.
 * onTabChanged fills any of the four containers that has no fragment with its tag, then sends
 * refresh notifications to the setting and chat fragments. Fragment callbacks (onFragmentCallback)
 * and proxy responses (onResponse) switch tabs or show and hide a tab's unread dot through
 * visibleUnreadByTag. A static push key, set before the screen opens, chooses a starting tab or
 * activity once in miPushSkip and is then cleared.
 */
package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.model.newnotify.NotifyEntity;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.utils.operations.Advertisement;
import air.com.wuba.bangbang.common.utils.operations.OperationsUtils;
import air.com.wuba.bangbang.common.view.fragment.BaseFragment;
import air.com.wuba.bangbang.common.view.fragment.ConversationListFragment;
import air.com.wuba.bangbang.common.view.fragment.CustomerFragment;
import air.com.wuba.bangbang.common.view.fragment.SettingFragment;
import air.com.wuba.bangbang.common.view.fragment.WorkbenchFragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import com.dortefen.bangbang.uicomponents.IMTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainInterfaceActivity extends MainInterfaceBaseActivity implements TabHost.OnTabChangeListener {

	private TabHost mTabHost;

	/**
	 * Tab tags in display order. A tag's position is its index into mTabIcon, mTabContent and
	 * mTabTitle, and into the tab widget's children. All four must stay the same length and order,
	 * and lookups by indexOf depend on the tags being unique.
	 */
	private List<String> mTabTag = new ArrayList<String>(Arrays.asList("work",
			"chat", "customer", "setting"));

	private int[] mTabIcon = new int[] { R.drawable.tab_desk_icon, R.drawable.tab_message_icon,
			R.drawable.tab_myclient_icon, R.drawable.tab_setting_icon };

	/**
	 * Ids of the container views that onTabChanged places the fragments into, matched by index to
	 * mTabTag.
	 */
	private int[] mTabContent = new int[] { R.id.main_interface_tab1, R.id.main_interface_tab2,
			R.id.main_interface_tab3, R.id.main_interface_tab4 };

	/**
	 * Loaded from R.array.main_tab in init. getTabItemView reads it by tab index, so the array
	 * needs at least as many entries as mTabTag.
	 */
	private String[] mTabTitle;

	private FragmentManager mFragmentManager;

	private LayoutInflater mLayoutInflater;

	private ConversationListFragment mConversationFragment;
	
	/**
	 * Static so it can be set before this activity exists. miPushSkip reads it once during init
	 * and then resets it to empty. It must not be set to null, because miPushSkip calls equals on
	 * it.
	 */
	private static String mMiPushKey = "";

	/**
	 * @return the mMiPushKey
	 */
	public static String getMiPushKey() {
		return mMiPushKey;
	}

	/**
	 * @param mMiPushKey
	 *            the mMiPushKey to set
	 */
	public static void setMiPushKey(String mMiPushKey) {
		MainInterfaceActivity.mMiPushKey = mMiPushKey;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void customerOnCreate() {
		// The layout must be set before init, because init looks up the TabHost in it.
		setContentView(R.layout.activity_main_interface);

		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void init() {
		mLayoutInflater = LayoutInflater.from(this);
		mFragmentManager = getSupportFragmentManager();
		mTabHost = (TabHost) findViewById(R.id.main_interface_tab);
		// The listener is registered before any tab is added, so adding the first tab, which makes
		// it current, already runs onTabChanged. That first call creates all four fragments.
		mTabHost.setOnTabChangedListener(this);
		// setup() must run before addTab, because it locates the tab widget and the content frame
		// inside the TabHost.
		mTabHost.setup();
		mTabTitle = getResources().getStringArray(R.array.main_tab);
		for (int i = 0; i < mTabTag.size(); i++) {
			// Example: i = 1 builds the "chat" tab with tab_message_icon, the second title and
			// container main_interface_tab2.
			mTabHost.addTab(mTabHost.newTabSpec(mTabTag.get(i)).setIndicator(getTabItemView(i))
					.setContent(mTabContent[i]));

		}

		// Runs only after every tab exists, so the indices passed to setCurrentTab are valid.
		miPushSkip();
	}

	@SuppressLint("InflateParams")
	private View getTabItemView(int index) {
		// Inflated without a parent because the TabHost attaches the indicator itself. The
		// tab_unread_icon in this tab_item layout is the view that visibleUnreadByTag later shows
		// or hides.
		View view = mLayoutInflater.inflate(R.layout.tab_item, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.tab_item_icon);
		imageView.setImageResource(mTabIcon[index]);
		IMTextView textView = (IMTextView) view.findViewById(R.id.tab_item_text);
		textView.setText(mTabTitle[index]);

		return view;
	}

	@Override
	public void onFragmentCallback(Intent intent) {
		// A callback intent without an action would throw here and in the comparisons below.
		Log.i("onFragmentCallback", intent.getAction());
		super.onFragmentCallback(intent);

		// 去聊天分组，指定某个用户聊天
		if (intent.getAction().equals("GO_TO_MESSAGE_TAB")) {
			// Index 1 is the "chat" tab in mTabTag.
			mTabHost.setCurrentTab(1);
		} else if (intent.getAction().equals("account_exit")) {
			finish();
		} else if (intent.getAction().equals("action_workbench_unread_hidden")) {
		} else if (intent.getAction().equals("action_workbench_unread_show")) {
		} else if (intent.getAction().equals("action_conversation_unread_show")) {
			visibleUnreadByTag(mTabTag.get(1), true);
		} else if (intent.getAction().equals("action_conversation_unread_hidden")) {
			visibleUnreadByTag(mTabTag.get(1), false);
		}

		// 每次回调都刷新设置标签的红点
		User user = User.getInstance();
		SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(this);
		// The marker is kept per user, for example uid 42 gives "SettingTabRedPointMarker42". A
		// stored or default value of 0 means the setting tab has not been opened yet, so its dot
		// is shown. onTabChanged stores 1 on the first visit.
		String key = "SettingTabRedPointMarker" + String.valueOf(user.getUid());

		if (sharedPreferencesUtil.getInt(key, 0) == 0) {
			visibleUnreadByTag("setting", true);
		} else {
			visibleUnreadByTag("setting", false);
		}

	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		super.onResponse(entity);
		// Proxy responses carry the same conversation-unread actions as fragment callbacks and
		// toggle the chat tab's dot the same way.
		if (entity.getAction().equals("action_conversation_unread_show")) {
			visibleUnreadByTag(mTabTag.get(1), true);
		} else if (entity.getAction().equals("action_conversation_unread_hidden")) {
			visibleUnreadByTag(mTabTag.get(1), false);
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		setTabWithAnim(mTabHost);
		BaseFragment fragment;
		// Each of the four fragments is created only if no fragment with its tag is registered, so
		// later tab changes reuse them. All four are added on the first change, not only the
		// selected one. Each container is found through its tag's position in mTabTag.
		if (mFragmentManager.findFragmentByTag("work") == null) {
			fragment = new WorkbenchFragment();
			fragment.onAttach(this);
			int contentViewID = mTabContent[mTabTag.indexOf("work")];
			mFragmentManager.beginTransaction()
					.replace(contentViewID, fragment, "work").commit();
		}

		if (mFragmentManager.findFragmentByTag("customer") == null) {
			fragment = new CustomerFragment();
			fragment.onAttach(this);
			int contentViewID = mTabContent[mTabTag.indexOf("customer")];
			mFragmentManager.beginTransaction()
					.replace(contentViewID, fragment, "customer").commit();
		}

		if (mFragmentManager.findFragmentByTag("setting") == null) {
			fragment = new SettingFragment();
			fragment.onAttach(this);
			int contentViewID = mTabContent[mTabTag.indexOf("setting")];
			mFragmentManager.beginTransaction()
					.replace(contentViewID, fragment, "setting").commit();
		}

		if (mFragmentManager.findFragmentByTag("chat") == null) {
			fragment = new ConversationListFragment();
			fragment.onAttach(this);
			int contentViewID = mTabContent[mTabTag.indexOf("chat")];
			mFragmentManager.beginTransaction()
					.replace(contentViewID, fragment, "chat").commit();
		}

		// Opening the setting tab sets the per-user marker to 1 for good and hides the dot. Later
		// callbacks then keep it hidden.
		if ("setting".equals(tabId)) {
			User user = User.getInstance();
			SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(this);
			String key = "SettingTabRedPointMarker" + String.valueOf(user.getUid());

			if (sharedPreferencesUtil.getInt(key, 0) == 0) {
				sharedPreferencesUtil.setInt(key, 1); // 置为1后就不再显示小红点
			}
			visibleUnreadByTag(tabId, false);
		}
		// Asks the setting list to refresh on every tab change once a setting fragment is
		// registered.
		if (mFragmentManager.findFragmentByTag("setting") != null) {
			// 刷新设置页面
			NotifyEntity entity=new NotifyEntity();
			NewNotify.getInstance().sendNotify("air.com.wuba.bangbang.common.proxy.SettingProxy.refresh_listdata_SettingFragment", entity);
		}
		// Likewise asks the conversation list to recheck lottery display on every tab change.
		if (mFragmentManager.findFragmentByTag("chat") != null) {
			// 刷新抽奖页面
			NotifyEntity entity=new NotifyEntity();
			NewNotify.getInstance().sendNotify("air.com.wuba.bangbang.universal.proxy.ConversationProxy.CHECK_LOTTERY_SHOW_CONVERSATIONLISTFRAGMENT", entity);
		}
	}

	private void visibleUnreadByTag(String tag, Boolean boo) {
		// The tag must be one of mTabTag. Its index picks the matching child indicator view in the
		// tab widget.
		int index = mTabTag.indexOf(tag);
		ImageView unreadIcon = (ImageView) mTabHost.getTabWidget()
				.getChildTabViewAt(index).findViewById(R.id.tab_unread_icon);

		if (boo) {
			unreadIcon.setVisibility(View.VISIBLE);
		} else {
			unreadIcon.setVisibility(View.GONE);
		}
	}
	/**
	 * 小米推送跳转指定页面
	 */
	
	private void miPushSkip(){
		Logger.d(this.getTag(), "mMiPushKey:",mMiPushKey);
		// Maps the push key to a destination: "msg" and "bb" open the chat tab, "set" opens
		// settings, the "activity" and "ad_*" keys open the operations page for one advertisement
		// slot, "sys" opens system messages and "normal_post_list" opens information management.
		// Any other key does nothing.
		if(mMiPushKey.equals("msg") || mMiPushKey.equals("bb")){
			mTabHost.setCurrentTab(mTabTag.indexOf("chat"));
		}else if(mMiPushKey.equals("set")){
			mTabHost.setCurrentTab(mTabTag.indexOf("setting"));
		}else if(mMiPushKey.equals("activity")){	
			// If no advertisement is configured for the slot, nothing is opened.
			Advertisement advertisement = OperationsUtils
					.getAdvertisement("top_left");
			if (advertisement != null) {
				OperationsActivity.startOperationsActivity(MainInterfaceActivity.this,
						advertisement.getLinkUrl(), advertisement.getType(),
						advertisement.getBrowser());

			}
		}else if(mMiPushKey.equals("sys")){
			this.startActivity(new Intent(this, SystemMessageActivity.class));
		}else if(mMiPushKey.equals("ad_gift")){
			Advertisement advertisement = OperationsUtils
					.getAdvertisement("top_left");
			if (advertisement != null) {
				OperationsActivity.startOperationsActivity(MainInterfaceActivity.this,
						advertisement.getLinkUrl(), advertisement.getType(),
						advertisement.getBrowser());

			}
		}else if(mMiPushKey.equals("ad_dialog")){
			Advertisement advertisement = OperationsUtils
					.getAdvertisement("popwin");
			if (advertisement != null) {
				OperationsActivity.startOperationsActivity(MainInterfaceActivity.this,
						advertisement.getLinkUrl(), advertisement.getType(),
						advertisement.getBrowser());

			}
		}else if(mMiPushKey.equals("ad_pagetitle")){
			Advertisement advertisement = OperationsUtils
					.getAdvertisement("banner");
			if (advertisement != null) {
				OperationsActivity.startOperationsActivity(MainInterfaceActivity.this,
						advertisement.getLinkUrl(), advertisement.getType(),
						advertisement.getBrowser());

			}
		}else if(mMiPushKey.equals("ad_setting")){
			Advertisement advertisement = OperationsUtils
					.getAdvertisement("set_lottery");
			if (advertisement != null) {
				OperationsActivity.startOperationsActivity(MainInterfaceActivity.this,
						advertisement.getLinkUrl(), advertisement.getType(),
						advertisement.getBrowser());

			}
		}else if(mMiPushKey.equals("normal_post_list")){
			this.startActivity(new Intent(this,InfomationManagementActivity.class));
		}
		
		// Cleared so that a later init, such as after the activity is recreated, does not repeat
		// the jump.
		mMiPushKey = "";
	}
}
