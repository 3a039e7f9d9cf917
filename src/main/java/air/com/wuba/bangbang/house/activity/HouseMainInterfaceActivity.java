/*
 * Runs a four-tab main screen and routes push keys, notifications, fragment callbacks and activity
 * results to a tab or to another screen. customerOnCreate builds the TabHost. Its change listener
 * creates the four tab fragments by tag when they are missing and refreshes the work and setting
 * fragments. The static push key set through setMiPushKey is used once by miPushSkip at the end of
 * init and then cleared. Other screens switch tabs either by a NewNotify message carrying an
 * Intent or by returning HOUSE_RESOUSE_RESPONSE_CODE; choseFragment resolves both through the
 * CURRENT_TAB extra. Each onResume may open a customer screen and reruns a broker check whose
 * response can force a logout.
 */
package air.com.wuba.bangbang.house.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.anjubao.activity.AnjubaoDetailActivity;
import air.com.wuba.bangbang.anjubao.activity.AnjubaoMainActivity;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.CustomerEntity;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.model.newnotify.NotifyEntity;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.CompressUtils;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.utils.operations.Advertisement;
import air.com.wuba.bangbang.common.utils.operations.OperationsUtils;
import air.com.wuba.bangbang.main.common.module.customermanagement.activity.AddCustomerActivity;
import air.com.wuba.bangbang.common.view.activity.CustomerDetailActivity;
import air.com.wuba.bangbang.common.view.activity.MainInterfaceBaseActivity;
import air.com.wuba.bangbang.common.view.activity.OperationsActivity;
import air.com.wuba.bangbang.common.view.activity.SystemMessageActivity;
import air.com.wuba.bangbang.common.view.activity.VisitorCallRemindActivity;
import air.com.wuba.bangbang.common.view.fragment.BaseFragment;
import air.com.wuba.bangbang.common.view.fragment.ConversationListFragment;
import air.com.wuba.bangbang.common.view.fragment.CustomerFragment;
import air.com.wuba.bangbang.common.view.fragment.SettingFragment;
import air.com.wuba.bangbang.house.fragment.HouseWorkSpaceFragment;
import air.com.wuba.bangbang.house.model.vo.HouseMicroVo;
import air.com.wuba.bangbang.house.model.vo.HouseWorkbenchItemVo;
import air.com.wuba.bangbang.house.proxy.HouseMainProxy;
import air.com.wuba.bangbang.job.utils.JobFunctionalUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房VIP主页
 * 
 */
public class HouseMainInterfaceActivity extends MainInterfaceBaseActivity
		implements TabHost.OnTabChangeListener, View.OnClickListener {

    /**
     * Request codes for picture results handled in onActivityResult: 0 is sent through open() for
     * album selection, 1 is the camera branch, and 2 is only passed to the editor as a bundle
     * value.
     */
    public final static int HOUSE_SELECT_PICTURE_REQUEST_CODE = 0;

    public final static int HOUSE_TAKE_PICTURE_REQUEST_CODE = 1;

    public final static int HOUSE_EDIT_PICTURE_REQUEST_CODE = 2;

    /**
     * Request code for HouseResourcesManagerActivity; a result code of HOUSE_RESOUSE_RESPONSE_CODE
     * from any request makes onActivityResult switch tabs through choseFragment.
     */
    public final static int HOUSE_RESOUSE_REQUEST_CODE = 10;

    public final static int HOUSE_RESOUSE_RESPONSE_CODE = 11;

    /*
     * 存放TabHost中的标签
     */
    private final List<String> mTabTag = new ArrayList<String>(Arrays.asList(
            "work", "chat", "customer", "setting"));

    /*
     * 存放TabHost上面的图标
     */
    private final int[] mTabIcon = { R.drawable.tab_desk_icon,
            R.drawable.tab_message_icon, R.drawable.tab_myclient_icon,
            R.drawable.tab_setting_icon };

    /**
     * Container view ids, parallel to mTabTag and mTabIcon by index: the fragment for tag
     * mTabTag[i] is placed into mTabContent[i], so all three must keep the same order and length.
     */
    private final int[] mTabContent = { R.id.main_interface_tab1,
            R.id.main_interface_tab2, R.id.main_interface_tab3,
            R.id.main_interface_tab4 };

    private LayoutInflater mLayoutInflater;

    /**
     * Loaded from R.array.main_tab in init and indexed by the same position as mTabTag, so the
     * array needs at least four entries.
     */
    private String[] mTabTitle;

    private TabHost mTabHost;

    private FragmentManager mFragmentManager;

    private HouseMainProxy mHouseMainProxy;

    /**
     * Starts true so the first brokerCheckByCity call always sends a request; later calls send one
     * only when JobFunctionalUtils reports that a check is needed.
     */
    private boolean brokerCheckByCityCreateMark = true;

    // 查看跟进电话返回，调到客户管理
    public static int viewType = 0;

    /**
     * Intent extra holding the tab index to select; choseFragment treats a missing value (-1) as
     * "leave the current tab".
     */
    public static final String CURRENT_TAB = "Current_Tab_Position";

	/**
	 * Static, so the key outlives any single instance and must be set before init runs for
	 * miPushSkip to act on it.
	 */
	public static void setMiPushKey(String mMiPushKey) {
		HouseMainInterfaceActivity.mMiPushKey = mMiPushKey;
	}

	public static String getMiPushKey() {
		return mMiPushKey;
	}

	/**
	 * Push key shared by all instances; miPushSkip resets it to an empty string after handling so
	 * the same push is not replayed on the next creation.
	 */
	private static String mMiPushKey = "";

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent lets later getIntent() calls in onResume and choseFragment
		// read the newest extras, such as "customer", instead of those from the launch intent.
		setIntent(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void customerOnCreate() {
		setContentView(R.layout.house_activity_main_interface);
		// Registered before init so other screens can switch tabs by sending this key with an
		// Intent; onDestroy removes the same registration.
		NewNotify.getInstance().registerNotify(
				"house_main_change_tag_notify", this);
		init();
	}

    @Override
    public void notifyCallback(NotifyEntity entity) {
        super.notifyCallback(entity);
        if ("house_main_change_tag_notify"
                .equals(entity.getKey())) {
            // The notify payload must be an Intent carrying CURRENT_TAB; any other object type
            // fails this cast.
            choseFragment((Intent)entity.getObject());
        }
    }

    /**
     * Reads the tab index from data. For example, a CURRENT_TAB value of 2 selects the "customer"
     * tab, which fires onTabChanged, and the extra is then removed from the activity's own current
     * intent.
     */
    private void choseFragment(Intent data) {
        int tabType = data.getIntExtra(CURRENT_TAB, -1);
        if (tabType != -1) {
            mTabHost.setCurrentTab(tabType);
            getIntent().removeExtra(CURRENT_TAB);
        }
    }

	private void init() {
		mLayoutInflater = LayoutInflater.from(this);
		mFragmentManager = getSupportFragmentManager();
		mTabHost = (TabHost) findViewById(R.id.main_interface_tab);
		// The listener is attached before tabs are added, so when TabHost makes the first added
		// tab current during the loop, onTabChanged("work") already runs and creates the
		// fragments.
		mTabHost.setOnTabChangedListener(this);
		mTabHost.setup();
		TabWidget mWidget = mTabHost.getTabWidget();
		Logger.d("jon", "jon mWidgetSize:" + mWidget.getTabCount());
		mTabTitle = getResources().getStringArray(R.array.main_tab);
		// Each tab uses its tag as spec id, a custom indicator view built from the same index, and
		// a content view id from mTabContent.
		for (int i = 0; i < mTabTag.size(); i++) {
			mTabHost.addTab(mTabHost.newTabSpec(mTabTag.get(i))
					.setIndicator(getTabItemView(i))
					.setContent(mTabContent[i]));
		}
		Logger.d("jon", "jon new  mWidgetSize:" + mWidget.getTabCount());
		// Runs only after all four tabs exist, because some push keys select the "chat" or
		// "setting" tab by index.
		miPushSkip();
	}

    @SuppressLint("InflateParams")
    private View getTabItemView(int index) {
        // Inflated without a parent, so the indicator root keeps no layout params from a
        // container; the view also holds tab_unread_icon, which visibleUnreadByTag toggles later.
        View view = mLayoutInflater.inflate(R.layout.tab_item, null);

        ImageView imageView = (ImageView)view
                .findViewById(R.id.tab_item_icon);
        imageView.setImageResource(mTabIcon[index]);

        IMTextView textView = (IMTextView)view
                .findViewById(R.id.tab_item_text);
        textView.setText(mTabTitle[index]);

        return view;
	}

	@Override
    public void onFragmentCallback(final Intent intent) {
		Log.i("onFragmentCallback", intent.getAction());
		// Actions that show or hide the unread dot always target the "chat" tab, whether they come
		// from the workbench or the conversation list; "account_exit" finishes this activity.
		super.onFragmentCallback(intent);
		// 处理未读消息红点
		if (intent.getAction().equals("GO_TO_MESSAGE_TAB")) {
			// 回复消息，跳转对应tab
			mTabHost.setCurrentTab(1);
		} else if (intent.getAction().equals(
				"account_exit")) {
			finish();
		} else if (intent.getAction().equals(
				"action_workbench_unread_show")) {
			visibleUnreadByTag("chat", true);
		} else if (intent.getAction().equals(
				"action_conversation_unread_show")) {
			visibleUnreadByTag("chat", true);
		} else if (intent.getAction().equals(
				"action_workbench_unread_hidden")) {
			visibleUnreadByTag("chat", false);
		} else if (intent.getAction().equals(
				"action_conversation_unread_hidden")) {
			visibleUnreadByTag("chat", false);
		}
		// After any callback, the setting dot is recomputed from a per-user preference: the value
		// 0 (never set) shows the dot, and onTabChanged writes 1 the first time the setting tab
		// opens, so from then on the dot is hidden.
		User user = User.getInstance();
		SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil
				.getInstance(this);
		String key = "SettingTabRedPointMarker"
				+ user.getUid() + "";
		if (sharedPreferencesUtil.getInt(key, 0) == 0) { // 第一次都是提示有未读数
			visibleUnreadByTag("setting", true);
		} else {
			visibleUnreadByTag("setting", false);
		}
    }

	private void visibleUnreadByTag(final String tag, final Boolean boo) {
		// tag must be one of the four entries in mTabTag; its position picks the indicator view
		// whose unread icon is shown (VISIBLE) or removed from layout (GONE).
		int index = mTabTag.indexOf(tag);
		TabWidget tabWidget = mTabHost.getTabWidget();
		Logger.d("jon", "jon new  visibleUnreadByTag:" + tabWidget.getTabCount());
		ImageView unreadIcon = (ImageView) tabWidget.getChildTabViewAt(index)
				.findViewById(R.id.tab_unread_icon);
		if (boo) {
			unreadIcon.setVisibility(View.VISIBLE);
		} else {
			unreadIcon.setVisibility(View.GONE);
		}
	}

    @Override
    public void onTabChanged(String tabId) {
        // 选项卡切换动画
        setTabWithAnim(mTabHost);
        if ("work".equals(tabId)) {
            // On the first call the work fragment does not exist yet, because it is only created
            // further down, so activityCallDo runs only on later switches back to the work tab.
            if(mFragmentManager.findFragmentByTag(tabId)!=null){
                HouseWorkSpaceFragment h = (HouseWorkSpaceFragment)mFragmentManager
                        .findFragmentByTag(mTabHost.getCurrentTabTag());
                h.activityCallDo();
            }
        }
		// The setting fragment pulls fresh recommendation data each time its tab is entered, but
		// only once it exists.
		if (tabId.equals("setting")
				&& mFragmentManager.findFragmentByTag(tabId) != null) {// 进入设置tab，主动拉服务器
			((SettingFragment) mFragmentManager.findFragmentByTag(tabId))
					.refreshRecommend();
		}
		// The four blocks below create any missing tab fragment and put it into its container by
		// tag, so on later tab changes these blocks find the fragments and skip creation. Because
		// commit() only schedules the transaction, the fragments created here are not yet found by
		// tag later in the same call.
		if (mFragmentManager.findFragmentByTag("customer") == null) {
			BaseFragment fragment = new CustomerFragment();
			fragment.onAttach(this);
			int contentViewID = mTabContent[mTabTag.indexOf("customer")];
			mFragmentManager.beginTransaction()
					.replace(contentViewID, fragment, "customer").commit();
		}
		if (mFragmentManager.findFragmentByTag("work") == null) {
			BaseFragment fragment = new HouseWorkSpaceFragment();
			fragment.onAttach(this);
			int contentViewID = mTabContent[mTabTag.indexOf("work")];
			mFragmentManager.beginTransaction()
					.replace(contentViewID, fragment, "work").commit();
		}
		if (mFragmentManager.findFragmentByTag("setting") == null) {
			BaseFragment fragment = new SettingFragment();
			fragment.onAttach(this);
			int contentViewID = mTabContent[mTabTag.indexOf("setting")];
			mFragmentManager.beginTransaction()
					.replace(contentViewID, fragment, "setting").commit();
		}
		if (mFragmentManager.findFragmentByTag("chat") == null) {
			BaseFragment fragment = new ConversationListFragment();
			fragment.onAttach(this);
			int contentViewID = mTabContent[mTabTag.indexOf("chat")];
			mFragmentManager.beginTransaction()
					.replace(contentViewID, fragment, "chat").commit();
		}
		// Opening the setting tab marks the per-user preference as visited (0 becomes 1) and hides
		// its dot; onFragmentCallback reads the same key to decide the dot.
		if ("setting".equals(tabId)) {// 进入设置tab
			User user = User.getInstance();
			SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil
					.getInstance(this);
			String key = "SettingTabRedPointMarker"
					+ user.getUid() + "";
			if (sharedPreferencesUtil.getInt(key, 0) == 0) { // 第一次则隐藏红点
				sharedPreferencesUtil.setInt(key, 1);
			}
			visibleUnreadByTag(tabId, false);
		}
		// These broadcasts go out only when the fragment is already registered, so on the very
		// first onTabChanged, when the fragments were just committed, neither notification is
		// sent.
		if (mFragmentManager.findFragmentByTag("setting") != null) {
			NewNotify.getInstance().sendNotify(
					"air.com.wuba.bangbang.common.proxy.SettingProxy.refresh_listdata_SettingFragment",
					new NotifyEntity());
		}
		if (mFragmentManager.findFragmentByTag("chat") != null) {
			NewNotify.getInstance().sendNotify(
					"air.com.wuba.bangbang.universal.proxy.ConversationProxy.CHECK_LOTTERY_SHOW_CONVERSATIONLISTFRAGMENT",
					new NotifyEntity());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		NewNotify.getInstance().removeNotify(
				"house_main_change_tag_notify", this);
		// viewType is static, so it is reset here to keep a pending jump to the customer tab from
		// carrying over to a new instance.
		viewType = 0;
	}

	// 小米push跳转
	public void miPushSkip() {
		Logger.d(getTag(), "mMiPushKey:", mMiPushKey);
		// Keys compared as plain strings pick a tab or a screen; several advertisement keys differ
		// only in the slot name passed to OperationsUtils and do nothing when that slot has no
		// advertisement.
		if (mMiPushKey.equals("fc_djj")
				|| mMiPushKey.equals("msg")
				|| mMiPushKey.equals("bb")) {
			mTabHost.setCurrentTab(mTabTag.indexOf("chat"));
		} else if (mMiPushKey.equals("fc_qfy")) {
			startActivity(new Intent(this, HouseGrapActivity.class));
		} else if (mMiPushKey.equals("fc_sign")) {
			startActivity(new Intent(this, HouseSignInActivity.class));
		} else if (mMiPushKey.equals("set")) {
			mTabHost.setCurrentTab(mTabTag.indexOf("setting"));
		} else if (mMiPushKey.equals("activity")) {
			Advertisement advertisement = OperationsUtils
                    .getAdvertisement("top_left");
			if (advertisement != null) {
				OperationsActivity.startOperationsActivity(this,
						advertisement.getLinkUrl(), advertisement.getType(),
						advertisement.getBrowser());
			}
		} else if (mMiPushKey.equals("sys")) {
			startActivity(new Intent(this, SystemMessageActivity.class));
		} else if (mMiPushKey.equals("default")) {
			Advertisement advertisement = OperationsUtils
                    .getAdvertisement("top_left");
			if (advertisement != null) {
				OperationsActivity.startOperationsActivity(this,
						advertisement.getLinkUrl(), advertisement.getType(),
						advertisement.getBrowser());
			}
		} else if (mMiPushKey.equals("ad_gift")) {
			Advertisement advertisement = OperationsUtils
                    .getAdvertisement("top_left");
			if (advertisement != null) {
				OperationsActivity.startOperationsActivity(this,
						advertisement.getLinkUrl(), advertisement.getType(),
						advertisement.getBrowser());
			}
		} else if (mMiPushKey.equals("ad_setting")) {
			Advertisement advertisement = OperationsUtils
                    .getAdvertisement("set_lottery");
			if (advertisement != null) {
				OperationsActivity.startOperationsActivity(this,
						advertisement.getLinkUrl(), advertisement.getType(),
						advertisement.getBrowser());
			}
		} else if (mMiPushKey.equals("ad_dialog")) {
			Advertisement advertisement = OperationsUtils
                    .getAdvertisement("popwin");
			if (advertisement != null) {
				OperationsActivity.startOperationsActivity(this,
						advertisement.getLinkUrl(), advertisement.getType(),
						advertisement.getBrowser());
			}
		} else if (mMiPushKey.equals("ad_pagetitle")) {
			Advertisement advertisement = OperationsUtils
                    .getAdvertisement("banner");
			if (advertisement != null) {
				OperationsActivity.startOperationsActivity(this,
						advertisement.getLinkUrl(), advertisement.getType(),
						advertisement.getBrowser());
			}
		} else if (mMiPushKey
				.equals("normal_post_list")) { // 常规信息管理提醒
			startActivity(new Intent(this, HouseInfomationManagementActivity.class));
		} else {
			// Unmatched keys are first tried as operation-guide keys, then parsed as a JSON
			// payload. A key that is not valid JSON throws JSONException, which is caught and
			// printed, so a plain unknown key simply opens nothing.
			operationsForActivity(mMiPushKey);
			try {
				dealCustomPushMsg();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Cleared after every branch, including the JSON one, so the key is handled once.
		mMiPushKey = "";
	}

    /**
     * 根据城市判断经纪人是否合法
     */
    private void brokerCheckByCity() {
        // The request is skipped only when this is not the first call and JobFunctionalUtils
        // reports that no check is needed; otherwise the mark is cleared and a request is sent.
        if ((!brokerCheckByCityCreateMark && !JobFunctionalUtils
                .checkNeedBrokerCheckByCity())) {
            Logger.d("HouseMainInterfaceActivity",
                    "brokerCheckByCity:not request");
            return;
        }
        brokerCheckByCityCreateMark = false;
        Logger.d("HouseMainInterfaceActivity", "brokerCheckByCity:request");
        // The proxy is created once and reused on later resumes; its result arrives in onResponse
        // under ACTION_BROKER_CHECK_BY_CITY.
        if (null == mHouseMainProxy) {
            mHouseMainProxy = new HouseMainProxy(getProxyCallbackHandler(),
                    this);
        }
        mHouseMainProxy.brokerCheckByCity();
    }

    private void dealCustomPushMsg() throws JSONException {
        // The whole push key is parsed as JSON. Field "k" selects the handler: "anjubao" or
        // "micro_house_sys". Any other value, or no "k" field, does nothing.
        JSONObject json = new JSONObject(mMiPushKey);
        if (json.has("k")) {
            if ("anjubao".equals(json.getString("k"))) {
                dealAnjubao(json);

            } else if("micro_house_sys".equals(json.getString("k"))){
                dealMicroHouse(json);
            }
        }
    }

    /**
     * 小米推送跳转到操作指引
     */
    public void operationsForActivity(String mMiPushKey) {
        // The parameter hides the static field of the same name. Each key opens one screen: the
        // resources manager for the five property kinds, the picture album for publishing, or
        // HouseBusinessManageActivity with a numeric "type" extra. Unknown keys fall through
        // silently.
        if (mMiPushKey.equals("house_source_manage_view")) {
            // 房源管理
            Intent intent = new Intent();
            intent.setClass(this,
                    HouseInfomationManagementActivity.class);
            startActivity(intent);
        } else if (mMiPushKey
                .equals("house_vip_cf_view")) {
            // 厂房
            Intent intent = new Intent();
            ArrayList<Integer> arrayList = new ArrayList<Integer>();

            // The item passed as "vo" describes the category: type, icon, category id string and
            // title. The "items" extra lists string resource ids for the tabs the manager should
            // show, in display order.
            HouseWorkbenchItemVo vo = new HouseWorkbenchItemVo(); // 工作台listview的item
            vo.setType(6);
            vo.setIcon(R.drawable.house_factory_icon);
            vo.setDispcateId("15");
            vo.setType(6);
            vo.setTitle(getResources().getString(R.string.workbench_factory_title));

            intent.setClass(this,
                    HouseResourcesManagerActivity.class);

            intent.putExtra("vo", vo);
            arrayList.add(Integer
                    .valueOf(R.string.house_inventory_tab_title));
            arrayList.add(Integer
                    .valueOf(R.string.house_priority_tab_title));
            arrayList.add(Integer
                    .valueOf(R.string.house_spread_tab_title));
            intent.putIntegerArrayListExtra("items", arrayList);
            // Started for result so that the manager can send back HOUSE_RESOUSE_RESPONSE_CODE
            // with CURRENT_TAB and have onActivityResult switch this screen's tab.
            startActivityForResult(intent, HOUSE_RESOUSE_REQUEST_CODE);
        } else if (mMiPushKey
                .equals("house_vip_esf_view")) {
            // 二手房
            Intent intent = new Intent();
            ArrayList<Integer> arrayList = new ArrayList<Integer>();

            HouseWorkbenchItemVo vo = new HouseWorkbenchItemVo(); // 工作台listview的item
            vo.setType(3);
            vo.setIcon(R.drawable.house_second_icon);
            vo.setDispcateId("12");
            vo.setTitle(getResources().getString(R.string.workbench_second_title));

            intent.setClass(this,
                    HouseResourcesManagerActivity.class);

            intent.putExtra("vo", vo);
            arrayList.add(Integer
                    .valueOf(R.string.house_inventory_tab_title));
            arrayList.add(Integer
                    .valueOf(R.string.house_priority_tab_title));
            // This category gets four tabs instead of three; the extra tab is
            // house_free_tab_title, placed before spread.
            arrayList.add(Integer
                    .valueOf(R.string.house_free_tab_title));
            arrayList.add(Integer
                    .valueOf(R.string.house_spread_tab_title));
            intent.putIntegerArrayListExtra("items", arrayList);
            startActivityForResult(intent, HOUSE_RESOUSE_REQUEST_CODE);
        } else if (mMiPushKey
                .equals("house_vip_sp_view")) {
            // 商铺
            Intent intent = new Intent();
            ArrayList<Integer> arrayList = new ArrayList<Integer>();

            HouseWorkbenchItemVo vo = new HouseWorkbenchItemVo(); // 工作台listview的item
            vo.setType(5);
            vo.setIcon(R.drawable.house_shop_icon);
            vo.setDispcateId("14");
            vo.setType(5);
            vo.setTitle(getResources().getString(R.string.workbench_shop_title));

            intent.setClass(this,
                    HouseResourcesManagerActivity.class);
            intent.putExtra("vo", vo);
            arrayList.add(Integer
                    .valueOf(R.string.house_inventory_tab_title));
            arrayList.add(Integer
                    .valueOf(R.string.house_priority_tab_title));
            arrayList.add(Integer
                    .valueOf(R.string.house_spread_tab_title));
            intent.putIntegerArrayListExtra("items", arrayList);
            startActivityForResult(intent, HOUSE_RESOUSE_REQUEST_CODE);
        } else if (mMiPushKey
                .equals("house_vip_xzl_view")) {
            // 写字楼
            HouseWorkbenchItemVo vo = new HouseWorkbenchItemVo(); // 工作台listview的item
            Intent intent = new Intent();
            ArrayList<Integer> arrayList = new ArrayList<Integer>();
            vo.setType(4);
            vo.setIcon(R.drawable.house_office_icon);
            vo.setDispcateId("13");
            vo.setType(4);
            vo.setTitle(getResources().getString(R.string.workbench_office_title));
            intent.setClass(this,
                    HouseResourcesManagerActivity.class);
            intent.putExtra("vo", vo);
            arrayList.add(Integer
                    .valueOf(R.string.house_inventory_tab_title));
            arrayList.add(Integer
                    .valueOf(R.string.house_priority_tab_title));
            arrayList.add(Integer
                    .valueOf(R.string.house_spread_tab_title));
            intent.putIntegerArrayListExtra("items", arrayList);
            startActivityForResult(intent, HOUSE_RESOUSE_REQUEST_CODE);
        } else if (mMiPushKey
                .equals("house_vip_zf_view")) {
            // 租房
            HouseWorkbenchItemVo vo = new HouseWorkbenchItemVo(); // 工作台listview的item
            vo.setType(2);
            vo.setIcon(R.drawable.house_rent_icon);
            vo.setTitle(getResources().getString(R.string.workbench_rent_title));
            // This category id joins two ids with "|", unlike the single-id categories above.
            vo.setDispcateId("8|10");
            vo.setTitle(getResources().getString(R.string.workbench_rent_title));
            Intent intent = new Intent();
            ArrayList<Integer> arrayList = new ArrayList<Integer>();
            intent.setClass(this,
                    HouseResourcesManagerActivity.class);
            intent.putExtra("vo", vo);
            arrayList.add(Integer
                    .valueOf(R.string.house_inventory_tab_title));
            arrayList.add(Integer
                    .valueOf(R.string.house_priority_tab_title));
            // The rent category's fourth tab is house_sincerity_tab_title rather than the free tab
            // used for the second-hand category.
            arrayList.add(Integer
                    .valueOf(R.string.house_sincerity_tab_title));
            arrayList.add(Integer
                    .valueOf(R.string.house_spread_tab_title));
            intent.putIntegerArrayListExtra("items", arrayList);
            startActivityForResult(intent, HOUSE_RESOUSE_REQUEST_CODE);
        } else if (mMiPushKey
                .equals("house_publish_view")) {
            // 发布房源
            open(HOUSE_SELECT_PICTURE_REQUEST_CODE);
        } else if (mMiPushKey
                .equals("house_advt_list_view")) {
            // 智能推荐
            Intent zhinengIntent = new Intent(this,
                    HouseBusinessManageActivity.class);
            // The "type" values 14, 12 and 13 are read by HouseBusinessManageActivity to select
            // which listing to show.
            zhinengIntent.putExtra("type", 14);
            startActivity(zhinengIntent);
        } else if (mMiPushKey
                .equals("house_cpc_list_view")) {
            // 精准推荐
            Intent jingzhunIntent = new Intent(this,
                    HouseBusinessManageActivity.class);
            jingzhunIntent.putExtra("type", 12);
            startActivity(jingzhunIntent);
        } else if (mMiPushKey
                .equals("house_top_list_view")) {
            // 置顶推荐
            Intent zhidingIntent = new Intent(this,
                    HouseBusinessManageActivity.class);
            zhidingIntent.putExtra("type", 13);
            startActivity(zhidingIntent);
        }
    }

	/**
	 * 小蜜推荐push微房源处理
	 */
	private void dealMicroHouse(final JSONObject json) {
		// Only the "url" field of the payload is used; optString yields an empty string when the
		// field is missing, and the detail screen receives the value object under its key.
		HouseMicroVo houseMicroVo = new HouseMicroVo(json.optString("url"));
		Intent intent = new Intent(this, HouseMicroDetailActivity.class);
		intent.putExtra(
				"HouseMicroDetailActivity.key_micro_house",
				houseMicroVo);
		startActivity(intent);
	}

	private void dealAnjubao(final JSONObject json) throws JSONException {
		Logger.trace("fcb_ajb_push");
		// A payload without "t" opens nothing. A "t" of "2" opens the detail screen for the demand
		// id, which defaults to "0" when absent; any other "t" opens the main screen.
		if (json.has("t")) {
			if ("2".equals(json.getString("t"))) {
				String anjubaoId = json.optString("intent_flag_demandid", "0");
				Intent intent = new Intent(this,
						AnjubaoDetailActivity.class);
				intent.putExtra("id", anjubaoId);
				startActivity(intent);
			} else {
				startActivity(new Intent(this, AnjubaoMainActivity.class));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Logger.d(getTag(), "requestCode:" + requestCode + " resultCode:"
				+ resultCode);
		List<String> temp = null;
        // Checked before and apart from the request code, so any started screen that returns this
        // result code can switch the tab, as long as data carries CURRENT_TAB.
        if (resultCode == HOUSE_RESOUSE_RESPONSE_CODE) {// 房工作台回传
            choseFragment(data);
        }
        switch (requestCode) {
			case HOUSE_SELECT_PICTURE_REQUEST_CODE: {// 从相册选择
				// The album path is taken only for result code 51201 with a "dataList" extra, and
				// only its first entry is used, for example ["/a.jpg", "/b.jpg"] gives picPath
				// "/a.jpg".
				if (resultCode == 51201 && data != null
						&& data.hasExtra("dataList")) {

					temp = (ArrayList<String>) data.getExtras().getSerializable(
							"dataList");

					if (temp != null) {
						picPath = temp.get(0);
                        Logger.d(getTag(), "从选图获得的图片：" + picPath);
                        enterEditPicture();
                    }
                }
                break;
			}

			case HOUSE_TAKE_PICTURE_REQUEST_CODE:// 从相机
				Logger.d(getTag(), "从系统相机返回:" + resultCode);
				if (resultCode == Activity.RESULT_OK) {
					// Compression runs on a worker thread; the empty message is posted to handler,
					// which runs on the main thread and starts the editor, while the media-scan
					// broadcast is sent from the worker thread.
					new Thread(new Runnable() {
						@Override
                        public void run() {
                            // The display width is used as both bounds, so the captured image is
                            // scaled to fit a square as wide as the screen, for example 1080 by
                            // 1080.
                            int contentW = getWindowManager()
                                    .getDefaultDisplay().getWidth();
                            // picFile must already point to the captured file when this result
                            // arrives; it is replaced with the compressed file, whose path the
                            // handler and the media scan both read.
                            picFile = CompressUtils.getCompressedBitmapFileSyc(
                                    picFile.getPath(), contentW, contentW);
                            Message msg = Message.obtain();
                            handler.sendMessage(msg);
                            Intent it = new Intent();
                            it.setAction(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            it.setData(Uri.fromFile(new File(picFile.getPath())));
                            sendBroadcast(it);
                        }
                    }).start();
                } else {
                    // Clearing picFile on a cancelled capture also makes handler skip the editor
                    // if a message is still pending.
                    picFile = null;
                }
                break;
        }
    }

	/**
	 * Shared between the camera branch of onActivityResult, the worker thread and handler; the
	 * worker writes it before posting the message that handler reads.
	 */
	public File picFile;

	private String picPath;

	private void enterEditPicture() {
		Intent intent = new Intent(this, HouseEditPictureActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("picPath", picPath);
		// The editor is started with startActivity, so HOUSE_EDIT_PICTURE_REQUEST_CODE only
		// travels as a bundle value and no result comes back to onActivityResult.
		bundle.putInt("requestCode", HOUSE_EDIT_PICTURE_REQUEST_CODE);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * Created when the activity is constructed on the main thread, so handleMessage runs there and
	 * can safely start the editor screen after background compression.
	 */
	private Handler handler = new Handler() {
		@Override
        public void handleMessage(Message msg) {
            if (picFile != null) {
                picPath = picFile.getPath();
                Logger.d(getTag(), "从相机获得的图片：" + picPath);
                enterEditPicture();
            }
        }
    };

	@Override
	protected void onResponse(ProxyEntity entity) {
		super.onResponse(entity);
		if (HouseMainProxy.ACTION_BROKER_CHECK_BY_CITY.equals(entity
				.getAction())) {
			// An error code of 0 means the broker failed the city check. The server text becomes
			// the dialog title, and the only button logs the user out.
			if (entity.getErrorCode() == 0) {
				Dialog dialog = new IMAlert.Builder(HouseMainInterfaceActivity.this)
                        .setEditable(false)
                        .setTitle((CharSequence)entity.getData())
                        .setIsShowNegativeButton(View.GONE)
                        .setPositiveButton("确定", new IMAlert.IOnClickListener() {
                            @Override
                            public void onClick(View view, int which) {
                                JobFunctionalUtils
                                        .logout(HouseMainInterfaceActivity.this);
                            }
                        }).create();
                // Not cancelable and with the negative button hidden, so the user cannot dismiss
                // the dialog without logging out.
                dialog.setCancelable(false);

                dialog.show();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // One-shot flag set by VisitorCallRemindActivity; it is cleared at once so the redirect
        // runs only on the first resume after it was set.
        if (VisitorCallRemindActivity.toCustomerCardActivity) {
            VisitorCallRemindActivity.toCustomerCardActivity = false;
            CustomerEntity customerEntity = (CustomerEntity)getIntent()
                    .getSerializableExtra("customer");
            Intent intent = null;
            // A customer with both phone and name opens the detail card; one missing either opens
            // the add-customer screen prefilled with the entity. In both cases viewType 2 requests
            // the customer tab.
            if (customerEntity != null) {
                if (StringUtils.isNotEmpty(customerEntity.getPhone())
                        && StringUtils.isNotEmpty(customerEntity.getName())) {
                    intent = new Intent(this, CustomerDetailActivity.class);
                    intent.putExtra("CUSTOMER_CARD_ENTITY", customerEntity);
                } else {
                    intent = new Intent(this, AddCustomerActivity.class);
                    intent.putExtra("CUSTOMER_VISITOR_ENTIRY", customerEntity);
                }

                viewType = 2;
            }
            // Index 2 is "customer" in mTabTag; viewType may also have been set to 2 by other code
            // before this resume.
            if (viewType == 2 && mTabHost != null) {
                mTabHost.setCurrentTab(2);
                viewType = 0;
            }
            if (intent != null) {
                startActivity(intent);
            }
        }
        // Runs on every resume; it sends a request only on the first call or when
        // JobFunctionalUtils reports that a check is needed.
        brokerCheckByCity();
    }

}
