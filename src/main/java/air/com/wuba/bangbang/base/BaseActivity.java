/*
 * Base screen that puts each subclass layout under a shared head bar, binds views, and wires
 * analytics, the current user, the event bus and a presenter before handing control to the
 * subclass's init(). onStart records the page start time, and onStop logs the time spent in
 * seconds. onResume and onPause track whether the screen is in the foreground, so that only a
 * visible screen reacts to a kick-out event by clearing login state and offering a relogin dialog.
 * An optional error layout switches between no-data, error and hidden states by request code, and
 * onDestroy releases the bus registration, bindings, presenter and busy dialog.
 */
package air.com.wuba.bangbang.base;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.frame.analytics.UbAnalysisLogger;
import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.frame.bean.User;
import air.com.wuba.bangbang.frame.constants.IntentKeys;
import air.com.wuba.bangbang.frame.datasource.local.prefs.SharedPrefs;
import air.com.wuba.bangbang.frame.eventbus.StringPair;
import air.com.wuba.bangbang.frame.permissions.PermissionsChecker;
import air.com.wuba.bangbang.frame.permissions.PermissionsActivity;
import air.com.wuba.bangbang.main.common.login.activity.LoginActivity;
import air.com.wuba.bangbang.main.common.view.activity.CommonWebView;
import air.com.wuba.bangbang.utils.DateUtils;
import air.com.wuba.bangbang.utils.StringUtils;
import air.com.wuba.bangbang.utils.helper.AppEnvironment;
import com.dortefen.bangbang.uicomponents.util.LogUtils;
import air.com.wuba.bangbang.utils.superscript.BadgeManager;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.gmacs.core.GmacsManager;
import com.common.gmacs.utils.GmacsConfig;
import com.umeng.analytics.MobclickAgent;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMLoadingDialog;
import com.dortefen.bangbang.uicomponents.dialog.alertdialog.IMAlert;
import com.dortefen.wbpush.Push;
import com.dortefen.wmda.api.WMDA;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import qiu.niorgai.StatusBarCompat;

/**
 * 所有activity的基类  封装了数据加载失败、数据加载中的布局
 * 具体的逻辑代码由子类去实现
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity implements
    View.OnClickListener {

  /**
   * Taken from the runtime class, so log lines name the concrete subclass rather than this base
   * class.
   */
  protected final String TAG = getClass().getSimpleName();
  /**
   * Passed to PermissionsActivity by startPermissionsActivity and checked again in
   * onActivityResult.
   */
  public static final int PERMISSIONS_REQUEST_CODE = 101;
  protected P presenter;
  public Context mContext;

  private IMLoadingDialog busyDialog;
  public LayoutInflater inflater;
  ViewGroup baseLayout;
  /**
   * Set twice: once by findViewById in addLayout and again by ButterKnife.bind in initView, both
   * resolving R.id.headbar.
   */
  @BindView(R.id.headbar)
  public IMHeadBar mHeadbar;

  /**
   * Stays null until addErrLayout runs, and showErrLayout dereferences it.
   */
  protected View errLayout;

  ImageView errImage;
  TextView errMessage;
  Button errRetryButton;
  protected UbAnalysisLogger analytics;
  protected User currentUser;
  public AppEnvironment appEnvironment;
  public PermissionsChecker permissionManager;


  private Unbinder unbinder;
  private boolean isResumed = false;// true while the activity is in the foreground
  /**
   * This screen's own start time; the analytics logger's start time is shared by all screens.
   */
  private long pageStartTime;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LogUtils.logDebug(TAG, "---> onCreate  <---");
    initView();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    LogUtils.logDebug(TAG, "---> onNewIntent  <---");
  }

  /**
   * Order matters here. setContentView must run before ButterKnife.bind so the head bar exists to
   * bind, and the presenter is created before init() so subclass setup can use it. The analytics
   * start time set here is overwritten in onStart.
   */
  private void initView() {
    mContext = this;
    inflater = (LayoutInflater) this
        .mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    setContentView(addLayout());
    unbinder = ButterKnife.bind(this);
    analytics = UbAnalysisLogger.getInstance(mContext);
    analytics.setStartTime(System.currentTimeMillis());
    currentUser = User.getInstance();

    // Registers only when not already registered and the subclass opts in through
    // isRegisterEventBus. handleEvent below supplies the required subscriber method.
    if (!EventBus.getDefault().isRegistered(this)) {
      if (isRegisterEventBus()) {
        EventBus.getDefault().register(this);
      }
    }

    StatusBarCompat.setStatusBarColor(this, ContextCompat.getColor(this, R.color.headbar_bg_color));
    presenter = createPresenter();
    appEnvironment = AppEnvironment.getInstance().init(getApplicationContext());
    init();
  }

  /**
   * Inflates base_layout with no parent, hooks the head bar to this activity, then appends the
   * subclass's setLayout() view with explicit match-parent params, because a parentless inflate
   * drops the layout's own root params.
   */
  private View addLayout() {
    baseLayout = (ViewGroup) inflater.inflate(R.layout.base_layout, null);
    mHeadbar = (IMHeadBar) baseLayout.findViewById(R.id.headbar);
    mHeadbar.bindActivity(this);
    baseLayout.addView(inflater.inflate(setLayout(), null),
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT));
    return baseLayout;
  }


  protected abstract int setLayout();

  protected abstract void init();

  protected abstract P createPresenter();

  /**
   * addPageAnalysisEvent logs nothing when this returns null or an empty string.
   */
  protected abstract String getEventOperateType();//set activity eventOpreateType,used for analytics

  /**
   * getCurrentFocus is null when no view has focus, and the resulting NullPointerException is
   * caught and printed instead of crashing.
   */
  protected void hideSoftKeyboard() {
    try {
      InputMethodManager imm = (InputMethodManager) getSystemService(
          Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    } catch (NullPointerException e) {
      e.printStackTrace();
    }
  }

  /**
   * 显示加载页面
   *
   * @param busy
   */
  public final void setOnBusy(boolean busy) {
    // On API 18 and above this returns early once the activity is destroyed, so no dialog is built
    // or shown for a dead window.
    if (Build.VERSION.SDK_INT >= 18 && isDestroyed()) {
      return;
    }

    if (busy) {
      // Built lazily as a non-cancelable dialog and reused for as long as the reference is kept.
      if (busyDialog == null) {
        busyDialog = new IMLoadingDialog.Builder(this)
            .setCancelable(false)
            .setMessage(this.getText(R.string.loading_tip).toString())
            .create();
      }
      // Showing is skipped while finishing, and any exception from show() is logged rather than
      // rethrown.
      try {
        if (!isFinishing()) {
          busyDialog.show();
        }
      } catch (Exception e) {
        LogUtils.logDebug(TAG, " mBusyDialog.show() error");
      }
    } else {
      // Hiding both dismisses and drops the dialog, so the next busy call builds a fresh one.
      if (busyDialog != null && busyDialog.isShowing()) {
        busyDialog.dismiss();
        busyDialog = null;
      }
    }
  }

  /* Seller login tracking event */
  protected void addSellerEvent(String eventType) {
    User user = User.getInstance();
    StringBuilder builder = new StringBuilder();
    String date = DateUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd")
        .replaceAll("-", "");
    builder.append(user.getmUid())
        .append("|kh|").append(user.getRoleType())
        .append("|")
        .append(user.getRole())
        .append("|bangbang|")
        .append(eventType)
        .append("|index|")
        .append(date);
    Map<String, String> tags = new HashMap<>();
    tags.put("VipLoginInfo", builder.toString());
    analytics.logSellerEvent(mContext, tags);
  }

  /*click analysis*/

  protected void onClickAnalysisEvent(String name) {
    onClickAnalysisEvent(name, "");
  }

  /**
   * With no current user the user name and product fields are sent blank. Otherwise it sends the
   * user name and the VIP product ids joined with commas, and extrajson goes in the seventh
   * argument either way.
   */
  protected void onClickAnalysisEvent(String name, String extrajson) {
    if (currentUser == null) {
      analytics.logEvent(this, name, "", "", "",
          "",
          extrajson, "", "");
    } else {
      analytics.logEvent(this, name, "", "", String.valueOf(currentUser.getmUserName()),
          StringUtils.join(currentUser.getVipProductId(), ","),
          extrajson, "", "");
    }
  }

  /**
   * Logs only the event name, with every other field blank.
   */
  protected void onClickAnalysisNoBean(String name) {
    analytics.logEvent(this, name, "", "", "", "", "", "", "");
  }

  /**
   * Called by Dispatch showKickDialog
   *
   * @param messageId
   */
  protected void showKickOut(int messageId) {
    unregister();
    showKickDialog(messageId);
  }

  /**
   * Called by Dispatch showKickDialog
   */
  protected void unregister() {
    SharedPrefs mSharedPrefs = SharedPrefs.getInstance(mContext);
    GmacsManager.getInstance().stopGmacs();
    GmacsConfig.ClientConfig.removeParam("login");
    Push.getInstance().binderUserID("");
    if (TextUtils.isEmpty(currentUser.getmUserFrom()) || !currentUser.getmUserFrom()
        .equals("user_wuba")) {
      SharedPrefs.getInstance(mContext).remove("ganji_token");
    } else {
      mSharedPrefs.putString("dataYesterday", "");
      mSharedPrefs.putString("dataChart", "");
      mSharedPrefs.putString("dataDetail", "");
    }
    // After this, onClickAnalysisEvent logs blank user fields, while addPageAnalysisEvent fetches
    // User.getInstance() again.
    currentUser = null;
    WMDA.setUserID(null);
    WMDA.setUS1("UserFrom", null);
    WMDA.setUS2("UserName", null);
    WMDA.setUS3("Version", null);
    mSharedPrefs.putString("58ChatList", "");
    mSharedPrefs.putString("58ManageList", "");
    mSharedPrefs.putString("58PromotedList", "");
    mSharedPrefs.putInt("58ManageInfoStatus", 0);
    mSharedPrefs.putInt("58ManageVipType", 0);
    mSharedPrefs.putInt("58ManagePage", 1);
    mSharedPrefs.putInt("58PromotedPage", 1);

    mSharedPrefs.putString("user", "");
    BadgeManager.clearBadges(this);

    mSharedPrefs.putBoolean("autoLogin", false);
  }

  /**
   * Both buttons take the same route: post cancelNotification, open LoginActivity, post
   * finishMain, and finish this screen. Only the loginFrom extra differs, "restartLoginQuite" for
   * -2 and "restartLoginHasPressed" for -1. Any other click id does nothing.
   */
  private void showKickDialog(int resId) {
    new IMAlert.Builder(this)
        .setTitleResource(R.string.login_kickout_alert_titie)
        .setMessageResource(resId)
        .setNegativeTextResource(R.string.login_kickout_console_label).setPositiveTextResource(R.string.login_kickout_relogin_label)
        .setOnButtonClickListener(new IMAlert.AlertClickListener() {
          @Override
          public void onButtonClick(View view, int clickEventId) {
            switch (clickEventId) {
              case -2:
                EventBus.getDefault()//退出登录
                    .post(new StringPair("cancelNotification"));
                Intent quiteIntent = new Intent();
                quiteIntent.setClass(BaseActivity.this, LoginActivity.class);
                quiteIntent.putExtra("loginFrom", "restartLoginQuite");
                startActivity(quiteIntent);
                EventBus.getDefault()
                    .post(new StringPair("finishMain"));
                finish();
                break;
              case -1:
                EventBus.getDefault()//重新登录
                    .post(new StringPair("cancelNotification"));
                Intent loginIntent = new Intent();
                loginIntent.setClass(BaseActivity.this, LoginActivity.class);
                loginIntent.putExtra("loginFrom", "restartLoginHasPressed");
                startActivity(loginIntent);
                EventBus.getDefault()
                    .post(new StringPair("finishMain"));
                finish();
                break;
            }
          }
        })
        .create()
        .show();
  }

  /**
   * A subclass that returns false is never registered, so it also never receives the kick-out
   * event handled below.
   */
  protected boolean isRegisterEventBus() {
    return true;
  }

  /**
   * Runs on the main thread. The static App.sAnonymousMergeDialogShown flag is set before the
   * dialog is shown, so only the first resumed screen that gets "HasKickOut" reacts. Paused
   * screens and later events are ignored until something resets the flag.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void handleEvent(StringPair stringPair) {
    /*** 踢出账户 **/
    if (stringPair.getFirst() != null && stringPair.getFirst().equals("HasKickOut") && !App.sAnonymousMergeDialogShown
        && isResumed) {
      App.sAnonymousMergeDialogShown = true;
      showKickOut(R.string.login_kickout_alert_msg);
    }
  }


  /**
   * Uses the window's decor view, which peekDecorView returns as null before it exists, so unlike
   * hideSoftKeyboard this needs no focused view.
   */
  public void retractKeyBoard() {
    // 隐藏手机键盘
    View vw = getWindow().peekDecorView();
    if (vw != null) {
      InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(vw.getWindowToken(), 0);
    }
  }

  /**
   * The URL and title are passed under the "extra_url" and "extra_title" keys.
   */
  public void goCommonWebView(String url, String title) {
    Intent intent = new Intent();
    intent.putExtra("extra_url", url);
    intent.putExtra("extra_title", title);
    intent.setClass(this, CommonWebView.class);
    startActivity(intent);
  }

  /**
   * err layout
   *
   * @param contentParent
   */
  protected void addErrLayout(ViewGroup contentParent) {
    errLayout = inflater.inflate(R.layout.err_layout, null);
    errMessage = (TextView) errLayout.findViewById(R.id.data_msg);
    errImage = (ImageView) errLayout.findViewById(R.id.data_img);
    errRetryButton = (Button) errLayout.findViewById(R.id.data_refush);
    errRetryButton.setOnClickListener(this);
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    errLayout.setLayoutParams(layoutParams);
    errLayout.setVisibility(View.GONE);
    contentParent.addView(errLayout);
  }

  /**
   * show noData ,err,cancle 上拉刷新后的布局显示
   *
   * @param requestCode
   */
  protected void showErrLayout(int requestCode) {
    if (requestCode == IntentKeys.requestCodeShareOne) {//no data
      errLayout.setVisibility(View.VISIBLE);
      // setNoDataMsg returns ready text, while setErrMsg returns a string resource id, so
      // subclasses override them differently.
      errMessage.setText(setNoDataMsg());
      errImage.setImageDrawable(getResources().getDrawable(setNoDataImg()));
      errRetryButton.setVisibility(View.GONE);
    } else if (requestCode == IntentKeys.requestCodeShareTwo) {//err
      errLayout.setVisibility(View.VISIBLE);
      errMessage.setText(getResources().getString(setErrMsg()));
      errImage.setImageDrawable(getResources().getDrawable(setErrImg()));
      errRetryButton.setVisibility(View.VISIBLE);
    } else if (requestCode == IntentKeys.requestCodeShareThree) {//cancel
      errLayout.setVisibility(View.GONE);
    }
  }

  protected int setErrMsg() {
    return R.string.data_err;
  }

  protected int setErrImg() {
    return R.drawable.data_err;
  }

  protected String setNoDataMsg() {
    return getResources().getString(R.string.no_data);
  }

  protected int setNoDataImg() {
    return R.drawable.no_data;
  }

  /**
   * Empty hook that a subclass overrides to reload after the retry button is tapped.
   */
  protected void clickRefush() {
  }

  @Override
  public void onClick(View v) {
    // Every click that reaches this method is reported to WMDA before dispatch, so subclasses that
    // override onClick must call super to keep that reporting and the retry handling.
    WmdaAgent.onViewClick(v);
    switch (v.getId()) {
      case R.id.data_refush:
        clickRefush();
        break;
    }
  }

  /**
   * Null or empty messages are silently skipped.
   */
  public void showToast(String msg) {
    if (msg == null || "".equals(msg))
      return;
    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
  }

  public void startPermissionsActivity(String[] permissions) {
    PermissionsActivity.startForResult(this, PERMISSIONS_REQUEST_CODE, permissions);
  }

  @Override
  protected void onStop() {
    LogUtils.logDebug(TAG, "---> onStop    <---");
    super.onStop();
    addPageAnalysisEvent();
  }

  /**
   * Dwell time is whole seconds since the latest onStart, truncated. For example, a start at 10000
   * ms and a stop at 72500 ms gives 62500 / 1000 = 62. Nothing is logged when the event type is
   * null or empty.
   */
  private void addPageAnalysisEvent() {
    if (getEventOperateType() != null && !"".equals(getEventOperateType())) {
      String timeCount = String.valueOf((System.currentTimeMillis() - pageStartTime) / 1000);
      // currentUser may have been nulled by unregister, so it is fetched again before logging.
      if (currentUser == null) {
        currentUser = User.getInstance();
      }
      if (currentUser == null) {
        analytics.logEvent(this, getEventOperateType(), timeCount, "", "",
            "", "", "", "");
      } else {
        analytics.logEvent(this, getEventOperateType(), timeCount, "",
            currentUser.getmUserName(),
            StringUtils.join(currentUser.getVipProductId(), ","), "", "", "");
      }
    }
  }

  /**
   * True only for null or the empty string. Whitespace counts as non-empty.
   */
  public boolean isEmpty(String inputStr) {
    boolean isEmpty;
    if (null == inputStr || inputStr.equals("")) {
      isEmpty = true;
    } else {
      isEmpty = false;
    }
    return isEmpty;
  }

  /**
   * Builds an implicit intent for the login action with request code 0, passing the caller's flags
   * through unchanged.
   */
  protected PendingIntent getDefaultIntent(int flags) {
    Intent event = new Intent();
    event.setAction("air.com.wuba.bangbang.LOGIN_ACTIVITY");
    return PendingIntent.getActivity(this, 0, event, flags);
  }

  @Override
  protected void onDestroy() {
    /*Activity的生命周期Destroy一般和create对应，create做了什么，destroy就做什么*/
    LogUtils.logDebug(TAG, "---> onDestroy <---");
    super.onDestroy();
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    // unbind() throws IllegalStateException if the bindings were already cleared, so this must run
    // only once per binding.
    unbinder.unbind();
    analytics = null;
    // Detaching lets the presenter stop calling back into this view, and nulling it guards
    // repeated teardown.
    if (presenter != null) {
      presenter.detachView();
      presenter=null;
    }
    if (null != busyDialog) {
      if (busyDialog.isShowing()) {
        busyDialog.dismiss();
      }
      busyDialog = null;
    }
  }

  @Override
  protected void onPause() {
    LogUtils.logDebug(TAG, "---> onPause   <---");
    super.onPause();
    // Cleared here so handleEvent ignores kick-out events while this screen is not in the
    // foreground.
    isResumed = false;
    //友盟自定义页面
    MobclickAgent.onPause(this);
  }

  @Override
  protected void onResume() {
    LogUtils.logDebug(TAG, "---> onResume  <---");
    super.onResume();
    isResumed = true;
    //友盟自定义页面
    MobclickAgent.onResume(this);
  }

  @Override
  protected void onStart() {
    LogUtils.logDebug(TAG, "---> onStart   <---");
    super.onStart();
    // Reset on every start, so each visible stretch is timed separately. The same value is pushed
    // to the shared analytics logger.
    pageStartTime = System.currentTimeMillis();
    analytics.setStartTime(pageStartTime);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // When fragments are on the back stack, Back pops one of them instead of closing the activity.
    // The repeat-count check stops a held key from popping repeatedly.
    if (keyCode == KeyEvent.KEYCODE_BACK
        && event.getRepeatCount() == 0 && getSupportFragmentManager().getBackStackEntryCount() > 0) {
      getSupportFragmentManager().popBackStack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 1001: permissions were denied
    if (requestCode == PERMISSIONS_REQUEST_CODE && resultCode == 1001) {
      finish();//由于权限不进行跳转
    }
  }
}
