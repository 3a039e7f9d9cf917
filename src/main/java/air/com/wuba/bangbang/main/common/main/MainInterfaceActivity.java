/*
 * Hosts the main screen: a header bar, a bottom tab bar and a view pager of fragments supplied by
 * subclasses. A tab tap and a page swipe both go through selectTab, which keeps the pager, the
 * bar, the header title and the static currentTab in step. init registers device ID, analytics and
 * push, builds the pager and copies bundled JSON assets into shared preferences on a background
 * thread. Tab changes and onStop report how long the previous page was shown, timed from onStart
 * or from the last report. Until onDestroy the activity is the app's push listener and appends
 * push events to the shared pushLogs list; it also offers an add-post dialog, an update check and
 * a time-limited advert dialog.
 */
package air.com.wuba.bangbang.main.common.main;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseActivity;
import air.com.wuba.bangbang.base.BaseFragment;
import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.base.ProxyEventListener;
import air.com.wuba.bangbang.frame.analytics.AnalyticsEvent;
import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.frame.application.AppManager;
import air.com.wuba.bangbang.frame.bean.User;
import air.com.wuba.bangbang.frame.datasource.local.prefs.SharedPrefs;
import air.com.wuba.bangbang.frame.datasource.remote.ApiUrls;
import air.com.wuba.bangbang.frame.datasource.remote.bean.VipData;
import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;
import air.com.wuba.bangbang.frame.eventbus.MessageEvent;
import air.com.wuba.bangbang.frame.wpush.PushListener;
import air.com.wuba.bangbang.main.common.bean.UpdateBean;
import air.com.wuba.bangbang.main.common.view.activity.CommonWebView;
import air.com.wuba.bangbang.main.wuba.main.activity.SalePostListActivity;
import air.com.wuba.bangbang.main.wuba.main.adapter.MainPagerAdapter;
import air.com.wuba.bangbang.main.common.main.presenter.MainPresenter;
import air.com.wuba.bangbang.main.wuba.post.recruit.activity.RecruitPostActivity;
import air.com.wuba.bangbang.utils.DateUtils;
import air.com.wuba.bangbang.utils.AppUtils;
import air.com.wuba.bangbang.utils.log.Logger;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.android.gmacs.event.UnreadTotalEvent;
import com.android.gmacs.utils.GmacsUiUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.dortefen.bangbang.uicomponents.IMButtomBar;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.dialog.actionsheets.MainAddDialog;
import com.dortefen.bangbang.uicomponents.viewpager.MyVievPager;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.wbpush.Push;
import com.dortefen.wmda.api.WMDA;
import com.dortefen.wmda.autobury.WmdaAgent;
import com.dortefen.xxzl.deviceid.DeviceIdManager;

import ezy.boost.update.j;
import ezy.boost.update.p;
import ezy.boost.update.q;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class MainInterfaceActivity extends BaseActivity implements ProxyEventListener, PushListener, IMButtomBar.OnTabChangeListener {
    @BindView(R.id.main_buttom)
    IMButtomBar mainButtomView;
    @BindView(R.id.viewPager)
    MyVievPager mContentViewPager;
    @BindView(R.id.main_header)
    IMHeadBar headBar;
    /**
     * Shared by all instances and appended from push callbacks; the copy-on-write list lets it be
     * appended and iterated from different threads without external locking.
     */
    public static List<String> pushLogs = new CopyOnWriteArrayList<>();
    /**
     * Set from each incoming push message, so it holds the ID of the most recent one.
     */
    private String lastMessageId;
    private App app;

    MainPagerAdapter pagerAdapter;
    private Dialog advertDialog;

    private ViewPager.OnPageChangeListener pageChangeListener;
    private String[] analysisTypes;
    private String[] pageNames;
    private MainAddDialog addDialog;
    private List<BaseFragment> mFragments;
    /**
     * Default header titles for four tabs, replaced when getTabTitles returns non-null; selectTab
     * indexes it by tab position, so it needs an entry for every page.
     */
    private int[] tabTitles = {R.string.head_bar_wchat, R.string.head_bar_manage, R.string.head_bar_service, R.string.head_bar_my};

    /**
     * Delegates to createMainPresenter so a subclass can supply its own MainPresenter; loadData
     * relies on this by casting mPresenter back to MainPresenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return createMainPresenter();
    }

    /**
     * Stores the new intent so later getIntent calls see the latest one rather than the intent
     * that first started the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected int setLayout() {
        return R.layout.new_bang_activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainButtomView.setTabChangeListener(this);

        loadData();
    }

    @Override
    protected void init() {

        initDeviceInfo();

        initWmda();

        initWpush();

        // Initializes the app manager; the statement after it signs the analytics profile in with
        // the 40-character SHA-1 hex digest of the user ID rather than the raw ID.
        AppManager.getInstance().init(mContext);

        //友盟设置用户id
        MobclickAgent.onProfileSignIn(org.apache.commons.codec.digest.DigestUtils.sha1Hex(String.valueOf(User.getInstance().getmUid())));

        GmacsUiUtil.setAppMainClassName(getClass().getName());

        analysisTypes = getAnalysisTypes();
        pageNames = getPageNames();

        // getTabTitles is called twice; a null result keeps the four default titles and leaves the
        // bottom bar's texts untouched, while the header always starts on the title at index 0.
        if (getTabTitles() != null) {
            tabTitles = getTabTitles();
            mainButtomView.setTexts(tabTitles);
        }
        headBar.setTitle(getString(tabTitles[0]));

        // A null image array keeps whatever images the bottom bar already has.
        int[] images = getTabImages();
        if (images != null) {
            mainButtomView.setImages(images);
        }


        headBar.showBackButton(false);

        initViewPager();

        loadCityAndCategoryJson();
    }

    /**
     * Runs on a plain background thread so asset reading does not block the UI. Each file is
     * copied only while its prefs key is empty, so later launches skip it, and its lines are
     * joined with no separator. Both copies share one try block, so an exception in the city copy
     * also skips the category copy for that run; both are tried again on the next launch because
     * their keys stay empty.
     */
    private void loadCityAndCategoryJson() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (TextUtils.isEmpty(SharedPrefs.getInstance(mContext).getString("cityJson", ""))) {
                        InputStreamReader is = new InputStreamReader(getAssets().open("cityJson.json"), "UTF-8");
                        BufferedReader br = new BufferedReader(is);
                        String line;
                        StringBuffer sb = new StringBuffer();
                        while ((line = br.readLine()) != null) {
                            sb.append(line);
                        }

                        SharedPrefs.getInstance(mContext).putString("cityJson", sb.toString());
                    }
                    if (TextUtils.isEmpty(SharedPrefs.getInstance(mContext).getString("categoryJson", ""))) {
                        InputStreamReader is = new InputStreamReader(getAssets().open("recruitCategoryJson.json"), "UTF-8");
                        BufferedReader br = new BufferedReader(is);
                        String line;
                        StringBuffer sb = new StringBuffer();
                        while ((line = br.readLine()) != null) {
                            sb.append(line);
                        }
                        SharedPrefs.getInstance(mContext).putString("categoryJson", sb.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();


    }

    /**
     * Starts the device-ID service with one of two app keys depending on whether the user origin
     * equals the literal checked here, and passes the same result to setAddition on the bottom
     * bar.
     */
    private void initDeviceInfo() {
        if (User.getInstance().getmUserFrom().equals("user_wuba")) {
            DeviceIdManager.start(this, "YOUR_DEVICEID_APP_KEY_1", LoginClient.getUserID(this));

            mainButtomView.setAddition(true);
        } else {
            DeviceIdManager.start(this, "YOUR_DEVICEID_APP_KEY_2", LoginClient.getUserID(this));

            mainButtomView.setAddition(false);
        }

    }

    /**
     * Tags analytics with the user ID, a two-way origin label from the same origin check as
     * initDeviceInfo, the user name and the app version name.
     */
    private void initWmda() {
        User user = User.getInstance();
        WMDA.setUserID(String.valueOf(user.getmUid()));
        WMDA.setUS1("UserFrom", user.getmUserFrom().equals("user_wuba") ? "58" : "GJ");
        WMDA.setUS2("UserName", user.getmUserName());
        WMDA.setUS3("Version", AppUtils.getVersionName(this));
    }

    /**
     * Page order follows getFragments, and throughout this class the page index is also the tab
     * index.
     */
    private void initViewPager() {
        mFragments = getFragments();
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), mFragments);
        mContentViewPager.setAdapter(pagerAdapter);
        // Keeps every page alive: with four fragments the limit is 3, so swiping never destroys a
        // fragment's view.
        mContentViewPager.setOffscreenPageLimit(mFragments.size() - 1);
        // Swipes only call selectTab; page-stay and click analytics are sent from onTabChanged,
        // not from here.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        mContentViewPager.addOnPageChangeListener(pageChangeListener);
        mContentViewPager.setCurrentItem(0);
    }

    /**
     * Requests the listed permissions in one batch with request code 123, only on API 23 and up
     * where runtime permissions exist; on older versions nothing happens.
     */
    public void requestAppPermissions() {
        //6.0版本全局权限申请
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_LOGS,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.SET_DEBUG_APP,
                    Manifest.permission.SYSTEM_ALERT_WINDOW,
                    Manifest.permission.GET_ACCOUNTS,
                    Manifest.permission.WRITE_APN_SETTINGS
            }, 123);
        }
    }

    /**
     * Only forwards to super; no code in this class reacts to request code 123.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Binds the push service to the current user ID as a string and registers this activity as the
     * app's push listener; onDestroy clears that registration so the app object does not keep a
     * finished activity.
     */
    private void initWpush() {
        long uid = User.getInstance().getmUid();
        Log.d(TAG, "user: id=" + uid);
        Push.getInstance().binderUserID(uid + "");
        app = (App) App.getApp();
        app.setmPushListener(this);
    }

    protected MainPresenter createMainPresenter() {
        return new MainPresenter(this);
    }

    @Override
    protected String getEventOperateType() {
        return null;
    }

    /**
     * Tab index whose page-stay timer is running; it is changed only inside reportPageStay.
     */
    private int lastPosition = 0;

    /**
     * The first call only clears initialSelect and reports nothing. Later calls send the page stay
     * and the tab's click event only when the tab differs from lastPosition, so tapping the
     * current tab again sends nothing. analysisTypes needs an entry for every tab index.
     */
    @Override
    public void onTabChanged(int position) {
        selectTab(position);

        if (initialSelect) {
            initialSelect = false;
        } else if (position != lastPosition) {
            reportPageStay(position);
            if (analysisTypes != null) {
                onClickAnalysisEvent(analysisTypes[position], "");
            }
        }
    }

    /**
     * The dialog is built once and cached, so the post flags read at the first opening also decide
     * the enabled items for every later opening in this activity.
     */
    @Override
    public void showAddDialog() {
        if (addDialog == null) {
            addDialog = new MainAddDialog(this).builder();
            VipData.PostFlagBean postFlag = User.getInstance().getPostFlag();
            addDialog.setOnItemClickListener(new MainAddDialog.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // Item 1 opens the sale post list and item 2 the recruit post screen, each
                    // only when its flag equals "1"; any other item, or a flag other than "1",
                    // shows the unsupported-category toast instead.
                    switch (position) {
                        case 1:
                            if ("1".equals(postFlag.get_$1006())) {
                                addDialog.dismiss();
                                startActivity(new Intent(MainInterfaceActivity.this, SalePostListActivity.class));
                            } else {
                                showUnsupportedCategoryToast();
                            }
                            break;
                        case 2:
                            if ("1".equals(postFlag.get_$1002())) {
                                startActivity(new Intent(MainInterfaceActivity.this, RecruitPostActivity.class));
                                addDialog.dismiss();
                            } else {
                                showUnsupportedCategoryToast();
                            }
                            break;
                        default:
                            showUnsupportedCategoryToast();
                            break;
                    }
                }
            });
            // Only a flag equal to "0" disables an item; any other value, null included, leaves it
            // enabled, but a click on it still shows the toast unless the flag is "1".
            if ("0".equals(postFlag.get_$1006())) {
                addDialog.setItemEnabled(1, false);
            }
            if ("0".equals(postFlag.get_$1002())) {
                addDialog.setItemEnabled(2, false);
            }
        }
        addDialog.show();
    }

    private void showUnsupportedCategoryToast() {
        showToast("易邻通暂不支持该类别的信息发布，请您登录pc商家中心进行信息发布。");
    }

    /**
     * Sends a page event for the page being left, pageNames[lastPosition], with the stored start
     * time, then moves lastPosition to the given tab and restarts the timer. Example: on tab 0,
     * tapping tab 2 sends pageNames[0] and sets lastPosition to 2. When pageNames is null nothing
     * is sent and lastPosition stays 0.
     */
    private void reportPageStay(int position) {
        if (this.pageNames != null) {
            String pageStartTime = String.valueOf(mPageAnalysis.getStartTime());
            String pageName = this.pageNames[lastPosition];
            // Fetches the user again if the field is empty; if it is still null, the event is sent
            // with blank user fields.
            if (mUser == null) {
                mUser = User.getInstance();
            }
            if (mUser == null) {
                mPageAnalysis.sendPageEvent(this, pageName, pageStartTime, "", "", "", "", "", "");
            } else {
                mPageAnalysis.sendPageEvent(this, pageName, pageStartTime, "", mUser.getmUserName(),
                        String.valueOf(User.getInstance().getCurProductId()), "", "", "");
            }
            lastPosition = position;
            mPageAnalysis.setStartTime(System.currentTimeMillis());
        }
    }

    /**
     * True until the first onTabChanged call, which is therefore not reported.
     */
    private boolean initialSelect = true;

    /**
     * Both arrays are indexed by tab position and may be null to turn off page-stay or click
     * reporting.
     */
    protected abstract String[] getPageNames();
    protected abstract String[] getAnalysisTypes();

    /**
     * Reports the current page's stay when the activity stops being visible; passing lastPosition
     * leaves the tracked tab unchanged.
     */
    @Override
    protected void onStop() {
        super.onStop();
        reportPageStay(lastPosition);
    }

    /**
     * Restarts the stay timer each time the activity becomes visible, so time spent in the
     * background is not counted.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mPageAnalysis.setStartTime(System.currentTimeMillis());
    }

    public void loadData() {
        ((MainPresenter) mPresenter).fetchData();
    }

    /**
     * Index of the selected tab, readable by other classes; reset to 0 in onDestroy.
     */
    public static int currentTab = 0;

    /**
     * Keeps pager, bottom bar, header title and currentTab in step; position must be a valid index
     * into both tabTitles and the fragment list.
     */
    private void selectTab(int position) {
        currentTab = position;
        mContentViewPager.setCurrentItem(position);
        mainButtomView.setCurrentTab(position);
        headBar.setTitle(getResources().getString(tabTitles[position]));

    }

    /**
     * Delivered on the main thread so the bar can be updated directly; the badge shows only when
     * the total is above 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnreadTotalCountEvent(UnreadTotalEvent event) {
        mainButtomView.setUnread(event.getTotal() > 0);
    }

    /**
     * Presenter callbacks: each shows either the result text or the error message as a long toast.
     */
    @Override
    public void onSuccess(Object o) {
        Toast.makeText(mContext, o.toString(), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailure(ApiException e) {
        Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
    }

    private long lastBackPressTime = 0;

    /**
     * Back shows a hint and records the time; a second back within 2000 ms finishes the activity.
     * Example: presses at 0 ms and 1500 ms finish it, while presses at 0 ms and 2500 ms show the
     * hint twice. The first press always shows the hint, since lastBackPressTime starts at 0.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                showToast("再按一次退出程序");
                lastBackPressTime = System.currentTimeMillis();
                consumed = false;
            } else {
                finish();
                consumed = false;
            }
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    /**
     * Points the updater at the update URL and supplies a parser for its JSON reply.
     */
    public void checkAppUpdate() {
        q.cx(this).fl("https://update.example/api/v2/update").b(new j() {
            @Override
            public p aY(String json) throws Exception {
                UpdateBean getUpdateBean = new Gson().fromJson(json, UpdateBean.class);
                p update = new p();
                update.beT = true;
                update.beY = getUpdateBean.getContent();
                update.versionCode = getUpdateBean.getVersionCode();
                update.versionName = getUpdateBean.getVersion();
                update.url = getUpdateBean.getAddress();
                update.md5 = getUpdateBean.getMd5();
                update.size = getUpdateBean.getSize();
                boolean isForce = getUpdateBean.getIsForcedToUpdate().equals("1");
                update.beU = isForce;
                update.beW = false;
                update.isSilent = false;
                return update;
            }
        }).Dx();
    }

    /**
     * Forwards every result to the share SDK so it can complete flows it started; request code 111
     * also posts an "authentication" MessageEvent on the default EventBus.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111) {
            EventBus.getDefault().post(new MessageEvent("authentication"));
        }
    }

    /**
     * Shows the advert only inside the fixed window set by the two date literals, and at most once
     * every three days.
     */
    public void showAdvertDialog() {
        long startDate = DateUtils.toMillis("2017-05-08 00:00:00", "yyyy-MM-dd");
        long endDate = DateUtils.toMillis("2017-05-23 00:00:00", "yyyy-MM-dd");
        long now = DateUtils.getCurrentTime();
        if (now <= endDate && now >= startDate && now >= SharedPrefs.getInstance(this).getLong("advertNextTime", 0)) {
            // The next allowed time is saved before the dialog appears: 1000*60*60*24*3 =
            // 259,200,000 ms, which fits in int range. The default of 0 lets the first check pass.
            SharedPrefs.getInstance(this).putLong("advertNextTime", now + 1000 * 60 * 60 * 24 * 3);
            advertDialog = new Dialog(this, R.style.edit_AlertDialog_style);
            advertDialog.setContentView(R.layout.push_dialog);
            ImageView ivAdvert = (ImageView) advertDialog.findViewById(R.id.iv_advert);
            ImageButton ibClose = (ImageButton) advertDialog.findViewById(R.id.ib_close);
            // Tapping the image logs the advert click and opens the VIP page in CommonWebView,
            // then dismisses the dialog.
            ivAdvert.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    onClickAnalysisEvent(AnalyticsEvent.ADVERT_CLICK, "");
                    Intent intent = new Intent();
                    intent.putExtra("web_url", new ApiUrls(MainInterfaceActivity.this).getVipUrl());
                    intent.putExtra("web_title", getString(R.string.my_vip));
                    intent.setClass(MainInterfaceActivity.this, CommonWebView.class);
                    startActivity(intent);
                    advertDialog.dismiss();
                }
            });
            ibClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WmdaAgent.onViewClick(v);
                    advertDialog.dismiss();
                }
            });
            advertDialog.show();
            advertDialog.setCanceledOnTouchOutside(true);
            // Centers the dialog by updating its window attributes.
            WindowManager.LayoutParams params = advertDialog.getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            advertDialog.onWindowAttributesChanged(params);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Resets the static tab index and removes this activity as push listener and as pager listener
     * before the base teardown.
     */
    @Override
    protected void onDestroy() {
        currentTab = 0;
        app.setmPushListener(null);
        mContentViewPager.removeOnPageChangeListener(pageChangeListener);
        super.onDestroy();
    }

    /**
     * Logs the device ID and keeps a copy in pushLogs.
     */
    @Override
    public void onDeviceIDAvalible(String deviceid) {
        String log = String.format("onDeviceIDAvalible :%s", deviceid);
        Logger.d(TAG, "onDeviceIDAvalible :" + log);
        pushLogs.add(log);
    }

    @Override
    public void onError(int errorCode, String messsageID) {

    }

    @Override
    public void onNotificationClicked(String text) {

    }

    /**
     * Builds one log line per message, adding pushType only when messageInfos is present, appends
     * it to pushLogs and remembers the message ID.
     */
    @Override
    public void OnMessage(Push.PushMessage message) {
        Logger.d(TAG, "OnMessage:" + message.messageContent);
        String messageType = (message.messageType == Push.MessageType.Notify) ? "Notify" : "PassThrough";
        String log = message.messageInfos != null ?
                String.format("messgeID:%s messageType:%s messaegContent:%s pushType:%s", message.messageID, messageType,
                        message.messageContent, message.messageInfos.get("pushType"))
                : String.format("messgeID:%s messageType:%s messaegContent:%s", message.messageID, messageType,
                message.messageContent);
        pushLogs.add(log);
        Message.obtain().obj = log;
        lastMessageId = message.messageID;
    }

    /**
     * Null keeps the default titles; otherwise one string resource per tab, in page order.
     */
    protected abstract int[] getTabTitles();

    /**
     * Null keeps the bottom bar's current images.
     */
    protected abstract int[] getTabImages();

    /**
     * The list order gives the page order, and each index is also used as the tab index.
     */
    protected abstract List<BaseFragment> getFragments();
}
