/*
 * Hosts the signed-in main screen: a view pager of subclass-supplied fragments driven by a bottom
 * tab bar, plus push, chat-connection and analytics wiring. onCreate registers a connectivity
 * receiver. init then sets up WMDA, push binding, the pager, the chat connect listener and an
 * update check. After that it either finishes auto login after 500 ms or starts ensureLogin. Tab
 * taps and swipes both go through selectPage, which calls ensureLogin again, while onTabSelected
 * and trackPageChange report page views keyed on previousTab. Other screens reach it through
 * EventBus StringPair events, and onDestroy undoes the listener, receiver and push registrations.
 */
package air.com.wuba.bangbang.main.common.main.view;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseActivity;
import air.com.wuba.bangbang.base.BaseFragment;
import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.frame.analytics.TrackingEvents;
import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.SystemInitialiser;
import air.com.wuba.bangbang.frame.bean.User;
import air.com.wuba.bangbang.frame.datasource.local.prefs.SharedPrefs;
import air.com.wuba.bangbang.frame.datasource.local.db.data.bean.UserInfo;
import air.com.wuba.bangbang.frame.eventbus.StringPair;
import air.com.wuba.bangbang.frame.wpush.PushListener;
import air.com.wuba.bangbang.main.common.bean.UpdateBean;
import air.com.wuba.bangbang.main.common.login.activity.LoginActivity;
import air.com.wuba.bangbang.main.common.login.presenter.LoginPresenter;
import air.com.wuba.bangbang.main.common.login.callback.LoginCallbacks.LoginView;
import air.com.wuba.bangbang.main.wuba.main.adapter.MainPagerAdapter;
import air.com.wuba.bangbang.main.wuba.main.receiver.NetworkChangeReceiver;
import air.com.wuba.bangbang.utils.AppUtils;
import com.dortefen.bangbang.uicomponents.util.LogUtils;
import air.com.wuba.bangbang.utils.superscript.BadgeManager;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import butterknife.BindView;

import com.android.gmacs.event.UnreadTotalEvent;
import com.android.gmacs.utils.GmacsUiUtil;
import com.common.gmacs.core.ClientManager;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.dortefen.bangbang.uicomponents.IMButtomBar;
import com.dortefen.bangbang.uicomponents.viewpager.MyVievPager;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.wbpush.Push;
import com.dortefen.wmda.api.WMDA;

import ezy.boost.update.IUpdateParser;
import ezy.boost.update.UpdateInfo;
import ezy.boost.update.UpdateManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class MainInterfaceActivity extends BaseActivity implements PushListener,
        LoginView, IMButtomBar.OnTabChangeListener {

    @BindView(R.id.viewPager)
    MyVievPager mContentViewPager;
    private App app;
    private UserInfo userInfo;
    private String lastMessageId;
    protected abstract List<BaseFragment> getFragments();

    /**
     * Static, so it is shared by every instance; selectPage sets it and onDestroy resets it to 0.
     */
    public static int currentPage = 0;

    /**
     * Defaults used when getTabTitles returns null; selectPage indexes it by page position, so it
     * needs an entry for each fragment.
     */
    private int[] tabTitles = {R.string.head_bar_wchat,
            R.string.head_bar_manage, R.string.head_bar_service,
            R.string.head_bar_my};

    protected abstract int[] getTabTitles();

    protected abstract int[] getTabIcons();

    protected abstract String[] getTabNames();

    protected abstract String[] getTabTags();

    /**
     * Time of the last back press, used by onKeyDown for the two-second double-press exit.
     */
    private long lastBackPressTime = 0;
    /**
     * Makes the first onTabSelected call skip page-view tracking.
     */
    private boolean isFirst = true;
    /**
     * Tab whose viewing time is being measured; it changes only inside trackPageChange, and only
     * when tabNames is non-null.
     */
    private int previousTab = 0;
    private List<BaseFragment> mFragments;
    private Dialog dialog;
    private ViewPager.OnPageChangeListener pageChangeListener;
    @BindView(R.id.main_buttom)
    public IMButtomBar mainButtomView;
    private String[] tabTags;
    private String[] tabNames;
    /**
     * loginFinished marks login as done and loggingIn marks a check in progress; together they
     * stop ensureLogin from starting twice.
     */
    private boolean loginFinished = false;
    private boolean loggingIn = false;

    @Override
    protected BasePresenter createPresenter() {
        // The presenter is the LoginPresenter, which later casts in ensureLogin, checkUpdate and
        // the connect listener rely on.
        return createLoginPresenter();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls read the new extras.
        setIntent(intent);
    }

    @Override
    protected int setLayout() {
        return R.layout.new_bang_activity_main;
    }

    protected LoginPresenter createLoginPresenter() {
        return new LoginPresenter(this,mContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mainButtomView must already be bound once super.onCreate returns, or this call fails.
        mainButtomView.setTabChangeListener(this);
        GmacsUiUtil.setAppMainClassName(getClass().getName());
        SystemInitialiser.getInstance().initSystemParametersAfterLogin(mContext);
        // The analytics profile is signed in with the MD5 hex of the user id rather than the raw
        // id.
        MobclickAgent.onProfileSignIn(org.apache.commons.codec.digest.DigestUtils.md5Hex(String.valueOf(User.getInstance().getmUid())));
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        networkReceiver=new NetworkChangeReceiver();
        // Kept in networkReceiver so onDestroy can unregister the same instance.
        registerReceiver(networkReceiver, filter);

    }

    @Override
    protected void init() {
        initWmda();
        initWpush();
        initViewPager();
        registerConnectListener();
        checkUpdate();

        tabTags = getTabTags();
        tabNames = getTabNames();
        // When the subclass returns null, the default tabTitles and the bar's own texts stay in
        // place.
        if (getTabTitles() != null) {
            tabTitles = getTabTitles();
            mainButtomView.setTexts(tabTitles);
        }
        mHeadbar.setTitle(getString(tabTitles[0]));
        int[] tabIcons = getTabIcons();
        if (tabIcons != null) {
            mainButtomView.setImages(tabIcons);
        }
        mHeadbar.setBackButtonVisible(false);
        // Login counts as finished when the launching intent says so, or always for "user_ganji"
        // users.
        loginFinished = getIntent().getBooleanExtra("loginFinish", false);
        if ("user_ganji".equals(currentUser.getmUserFrom())) {
            loginFinished = true;
        }
        // Only the first init call of this instance runs the login step.
        if (firstRun) {
            if (loginFinished) {
                // The delayed message carries no data; the handler calls finishAutoLogin after
                // about 500 ms.
                handler.sendMessageDelayed(new Message(),500);
            } else {
                ensureLogin();
            }
            firstRun = false;
        }

    }

    private boolean firstRun=true;

    /**
     * Every message it receives finishes auto login.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            finishAutoLogin();
        }
    };

    @Override
    public void onLoginReset() {
        loggingIn = false;
        SharedPrefs.getInstance(mContext).putBoolean("autoLogin", false);
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("loginFrom", "loginInvalid");
        startActivity(intent);
        finish();
    }

    @Override
    public void onLoginSuccess(String status) {
        loggingIn = false;
        finishAutoLogin();
    }

    @Override
    public void onLoginFailed(String msg) {
        // Only loggingIn is cleared, so the next selectPage or "login58" event runs ensureLogin
        // again.
        loggingIn = false;
    }

    @Override
    public void onSmsSent() {
    }

    private void ensureLogin() {
        // Example: if a tab switch arrives while a PPU check is running, loggingIn is true and the
        // call returns at once. Once loginFinished is true, nothing runs.
        if (!loginFinished && !loggingIn) {
            loggingIn = true;

            userInfo = ((LoginPresenter) presenter).getLocalCurrentUser();
            // With no PPU or no locally stored user, the user is sent to LoginActivity and this
            // screen finishes. Otherwise the presenter checks the PPU, and loggingIn stays true
            // until one of the LoginView callbacks above clears it.
            if (TextUtils.isEmpty(LoginClient.getPPU(mContext)) || userInfo == null) {
                Intent intent = new Intent();
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
                finish();
            } else {
                ((LoginPresenter)presenter).checkPpu();
            }
        }

    }

    private void finishAutoLogin() {
        // Marks login done, saves autoLogin as true and posts "initData" on EventBus.
        loginFinished = true;
        SharedPrefs.getInstance(mContext).putBoolean("autoLogin", true);
        EventBus.getDefault().post(new StringPair("initData"));
    }


    private ClientManager.ConnectListener connectListener;

    protected void registerConnectListener() {
        // Kept in a field so onDestroy can unregister the same listener.
        connectListener = new ClientManager.ConnectListener() {
            @Override
            public void connectStatusChanged(int p0) {
                // 4: kicked out by a login elsewhere
                if (4 == p0) {
                    showKickOutNotification();
                    BadgeManager.resetBadge(getApplication());
                }
            }

            @Override
            public void connectionTokenInvalid(String reason) {
                // For "user_wuba" users an invalid token triggers a chat re-login through the
                // presenter; other users get the invalid-login prompt. The badge is reset in both
                // cases.
                if (currentUser.getmUserFrom().equals("user_wuba")) {
                    ((LoginPresenter) presenter).reloginChatServer();
                } else {
                    onLoginInvalid();
                }
                BadgeManager.resetBadge(getApplication());
            }
        };
        ClientManager.getInstance().regConnectListener(connectListener);
    }

    /**
     * Runs on a background thread. A map with errFrom "wchat" is logged after that key is removed.
     * A map with a "url" key is logged as well, so {"errFrom":"wchat","url":...} is logged twice,
     * the second time without errFrom.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onMessageEvent(Map<String, String> event) {
        if ("wchat".equals(event.get("errFrom"))) {
            event.remove("errFrom");
            analytics.logError(mContext, event);
        }
        if (event.get("url") != null) {
            analytics.logError(mContext, event);
        }
    }

    /**
     * Set on the first kick-out notification; cancleNotification only cancels once it is non-null.
     */
    NotificationManager notificationManager;

    private void showKickOutNotification() {
        //如果匿名用户账号合并弹框已经弹出，则不显示被踢下线通知
        if (App.sAnonymousMergeDialogShown) {
            return;
        }
        // "HasKickOut" is posted before the notification is built.
        EventBus.getDefault().post(new StringPair("HasKickOut"));
        notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setContentTitle("安全提示").
                setContentText("您的账号已在其他地方登陆").
                setContentIntent(getDefaultIntent(Notification.FLAG_AUTO_CANCEL)).
                setTicker("示例应用账号安全提示").
                setWhen(System.currentTimeMillis()).
                setDefaults(Notification.DEFAULT_VIBRATE).
                setSmallIcon(R.drawable.app_icon1);
        Notification notification = builder.build();
        // This assignment replaces any flags the builder set, leaving only auto-cancel.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // A fixed id of 1 makes repeated kick-outs replace one notification instead of stacking.
        notificationManager.notify(1, notification);
    }

    private void initWmda() {
        User user = User.getInstance();
        WMDA.setUserID(String.valueOf(user.getmUid()));
        // "58" for "user_wuba" users, "GJ" for every other source.
        WMDA.setUS1("UserFrom", user.getmUserFrom().equals("user_wuba") ? "58" : "GJ");
        WMDA.setUS2("UserName", user.getmUserName());
        WMDA.setUS3("Version", AppUtils.getVersionName(this));
    }

    private void initViewPager() {
        mFragments = getFragments();
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), mFragments);
        mContentViewPager.setAdapter(pagerAdapter);
        // Keeps every page alive: 4 fragments give a limit of 3. A single fragment gives 0, which
        // ViewPager raises to its default of 1.
        mContentViewPager.setOffscreenPageLimit(mFragments.size() - 1);
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes go through selectPage, like taps, so they also trigger ensureLogin and
                // update the bar and title.
                selectPage(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        mContentViewPager.addOnPageChangeListener(pageChangeListener);
        mContentViewPager.setCurrentItem(0);

    }

    private void initWpush() {
        long uid = User.getInstance().getmUid();
        Log.d(TAG, "user: id=" + uid);
        // The push SDK is bound to the user id as a decimal string.
        Push.getInstance().binderUserID(uid + "");
        app = App.getApp();
        // Makes this activity receive push callbacks; onDestroy clears it.
        app.setmPushListener(this);
    }

    /**
     * Shows the kick-out prompt with the invalid-login message.
     */
    public void onLoginInvalid() {
        showKickOut(R.string.login_invalid_msg);
    }

    MainPagerAdapter pagerAdapter;

    public boolean isOnHomeTab() {
        // Because previousTab only moves when tabNames is non-null, this stays true if the
        // subclass returns no tab names.
        return previousTab == 0;
    }

    @Override
    protected String getEventOperateType() {
        return null;
    }

    @Override
    public void onTabSelected(int newTab) {
        // A negative tab is not selected; seller events for "user_wuba" users need a non-null
        // tabTags with an entry for newTab.
        if (newTab >= 0) {
            selectPage(newTab);
            if ("user_wuba".equals(User.getInstance().getmUserFrom())) {
                if (tabTags[newTab].equals(TrackingEvents.CLICK_WEILIAO)) {
                    addSellerEvent(TrackingEvents.APP_WECHAT);
                }
                if (tabTags[newTab].equals(TrackingEvents.CLICK_MANAGE)) {
                    addSellerEvent(TrackingEvents.APP_INFO);
                }
                if (tabTags[newTab].equals(TrackingEvents.CLICK_TUIGUANG)) {
                    addSellerEvent(TrackingEvents.APP_TUIGUANG);
                }
                if (tabTags[newTab].equals(TrackingEvents.CLICK_MINE)) {
                    addSellerEvent(TrackingEvents.APP_MY58);
                }
            }
        }
        // avoid track page view events for the first
        if (isFirst) {
            isFirst = false;
            return;
        }
        //avoid track page view events for the same page twice
        if (newTab != previousTab) {
            // Negative tabs are not tracked.
            if (newTab < 0) {
                return;
            }
            // Example: previousTab is 0 and the user taps tab 2 after the first call.
            // selectPage(2) runs, tab 0's time is logged, previousTab becomes 2 and tab 2's tag is
            // sent as a click event.
            trackPageChange(newTab);
            if (tabTags != null) {
                onClickAnalysisEvent(tabTags[newTab], "");
            }
        }
    }

    // Reports the page view of the tab shown so far, then makes newTab the current one.
    private void trackPageChange(int newTab) {
        if (tabNames != null) {
            // The session value is the time elapsed since the start time set in onStart or the
            // last page change.
            String session = String.valueOf(analytics.getElapsedTime());
            String prePageName = tabNames[previousTab];

            if (currentUser == null) {
                currentUser = User.getInstance();
            }
            if (currentUser == null) {
                analytics.logEvent(MainInterfaceActivity.this, prePageName,
                        session, "", "", "", "", "", "");
            } else {
                analytics.logEvent(MainInterfaceActivity.this, prePageName,
                        session, "", currentUser.getmUserName(),
                        String.valueOf(User.getInstance().getCurProductId()), "", "",
                        "");
            }
            previousTab = newTab;
            // Restarts timing so the next report covers only newTab.
            analytics.setStartTime(System.currentTimeMillis());
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Reports the current tab's time when the screen stops; onStart restarts the clock, so
        // background time is not counted.
        trackPageChange(previousTab);
    }

    @Override
    protected void onStart() {
        super.onStart();
        analytics.setStartTime(System.currentTimeMillis());
    }


    public void checkUpdate() {
        ((LoginPresenter)presenter).checkAppUpdate();
    }

    private void selectPage(int position) {
        // Every page change first makes sure login has been started or finished.
        ensureLogin();
        currentPage = position;
        mContentViewPager.setCurrentItem(position);
        mainButtomView.selectTab(position);
        // tabTitles must hold an entry for position, or this throws.
        mHeadbar.setTitle(getResources().getString(tabTitles[position]));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cancleNotification(StringPair stringPair) {
        if (stringPair.getFirst().equals("cancelNotification")) {
            if (notificationManager != null) {
                notificationManager.cancelAll();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishSelf(StringPair stringPair) {
        // The isFinishing check skips a second finish when the event arrives during shutdown.
        if ("finishMain".equals(stringPair.getFirst()) && !isFinishing()) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void login(StringPair stringPair) {
        if ("login58".equals(stringPair.getFirst())) {
            ensureLogin();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnreadTotalCountEvent(UnreadTotalEvent event) {
        // The bar shows only whether any unread messages exist, not their count.
        mainButtomView.setUnread(event.getTotal() > 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long current = System.currentTimeMillis();
            // Example: a press long after the last one shows the toast and stores its time. A
            // second press 1500 ms later finishes, while one 2500 ms later shows the toast again.
            // Returning false keeps the default back handling from running.
            if (current - lastBackPressTime > 2000) {
                showToast("再按一次退出程序");
                lastBackPressTime = current;
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onForgetPasswordOpened() {
        UpdateManager.create(this).setUrl("https://updates.example/api/v2/update").setParser(new IUpdateParser() {
            @Override
            public UpdateInfo parse(String json) throws Exception {
                Gson gson = new Gson();
                UpdateBean updateBean = gson.fromJson(json, UpdateBean.class);
                UpdateInfo p = new UpdateInfo();
                // Every response this parser handles is reported as an update, and it is never
                // ignorable or silent.
                p.hasUpdate = true;
                p.updateContent = updateBean.getContent();
                p.versionCode = updateBean.getVersionCode();
                p.versionName = updateBean.getVersion();
                p.url = updateBean.getAddress();
                p.md5 = updateBean.getMd5();
                p.size = updateBean.getSize();
                // Forced only when the server field equals "1".
                p.isForce = updateBean.getIsForcedToUpdate().equals("1");
                p.isIgnorable = false;
                p.isSilent = false;
                return p;
            }
        }).check();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to the share SDK before this screen's own check.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0x6f) {
            // A result for request code 0x6f posts "authentication" on EventBus.
            EventBus.getDefault().post(new StringPair("authentication"));
        }
    }

    @Override
    protected void onDestroy() {
        // Resets the static page index so a new instance starts on tab 0.
        currentPage = 0;
        app.setmPushListener(null);
        if (connectListener != null) {
            ClientManager.getInstance().unRegConnectListener(connectListener);
        }
        mContentViewPager.removeOnPageChangeListener(pageChangeListener);
        // Matches the registration in onCreate; the receiver is unregistered before
        // super.onDestroy.
        unregisterReceiver(networkReceiver);
        super.onDestroy();
        
    }

    // Wpush start
    static public List<String> pushLogs = new CopyOnWriteArrayList<String>();

    @Override
    public void onDeviceIDAvalible(String deviceid) {
        String showString = String.format("onDeviceIDAvalible :%s", deviceid);
        LogUtils.logDebug(TAG, "onDeviceIDAvalible :" + showString);
        // pushLogs is a static copy-on-write list, so push callbacks can append while it is being
        // read elsewhere.
        pushLogs.add(showString);
    }

    @Override
    public void onError(int error_code, String reson) {

    }


    @Override
    public void onNotificationClicked(String s) {

    }

    @Override
    public void OnMessage(Push.PushMessage pushMessage) {
        String showString;
        LogUtils.logDebug(TAG, "OnMessage:" + pushMessage.messageContent);

        // Notify messages are labelled "Notify"; every other type is labelled "PassThrough".
        String type = pushMessage.messageType == Push.MessageType.Notify ?
                "Notify" : "PassThrough";
        // pushType is added to the log line only when messageInfos is present.
        if (pushMessage.messageInfos != null) {
            showString = String.format("messgeID:%s messageType:%s messaegContent:%s pushType:%s", pushMessage.messageID, type,
                    pushMessage.messageContent, pushMessage.messageInfos.get("pushType"));
        } else {
            showString = String.format("messgeID:%s messageType:%s messaegContent:%s", pushMessage.messageID, type,
                    pushMessage.messageContent);
        }
        pushLogs.add(showString);
        Message message = Message.obtain();
        message.obj = showString;
        // Keeps the id of the most recent push message.
        lastMessageId = pushMessage.messageID;

    }



    /**
     * Created and registered in onCreate, unregistered in onDestroy.
     */
    private NetworkChangeReceiver networkReceiver;

    // Wpush end
}
