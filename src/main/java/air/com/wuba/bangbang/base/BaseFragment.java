/*
 * Abstract base for support-library fragments that inflates a subclass layout, binds it with
 * ButterKnife, builds a typed presenter and then runs the subclass's initView and initData hooks.
 * The lifecycle order matters: analytics is set in onCreate, the view and optional EventBus
 * registration in onCreateView, and mContext, mActivity, user and presenter only in
 * onActivityCreated. Helpers that use those fields must therefore run after onActivityCreated. It
 * also offers an error/no-data overlay, a shared loading dialog, toasts, event logging and
 * launching of a web page activity. Lifecycle and visibility callbacks are forwarded to WmdaAgent
 * before the framework handles them.
 */
package air.com.wuba.bangbang.base;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.frame.analytics.UbAnalysisLogger;
import air.com.wuba.bangbang.frame.bean.User;
import air.com.wuba.bangbang.frame.constants.IntentKeys;
import air.com.wuba.bangbang.frame.eventbus.StringPair;
import air.com.wuba.bangbang.main.common.view.activity.CommonWebView;
import air.com.wuba.bangbang.utils.StringUtils;
import com.dortefen.bangbang.uicomponents.util.LogUtils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dortefen.bangbang.uicomponents.IMLoadingDialog;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment<P extends BasePresenter> extends Fragment
        implements View.OnClickListener {

    /**
     * Simple name of the runtime subclass, so logs show the concrete fragment rather than this
     * base class.
     */
    protected final String TAG = getClass().getSimpleName();
    protected User user;
    protected Activity mActivity;
    public Context mContext;
    protected P presenter;
    public LayoutInflater mInflater;
    protected UbAnalysisLogger analytics;
    /**
     * Request code used for every activity started through startActivityWithExtras.
     */
    private int requestCode = 1002;
    /**
     * Created lazily by showBusyDialog and set back to null when dismissed there or in onDestroy.
     */
    private IMLoadingDialog busyDialog;
    protected View view;
    /**
     * Stays null until addErrLayout runs, and showErrLayout dereferences it, so addErrLayout must
     * be called first.
     */
    protected View errLayout;
    ImageView errImage;
    TextView errMessage;
    Button errRefreshButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.analytics = UbAnalysisLogger.getInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        mInflater = inflater;
        // Inflated without attaching to parent, because the fragment manager adds the returned
        // view itself.
        view = mInflater.inflate(getLayoutId(), parent, false);
        ButterKnife.bind(this, view);
        // EventBus throws if the same object registers twice, and onCreateView can run again for
        // one fragment instance, hence the isRegistered check; the registration then lasts until
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this) && isRegisterEventBus()) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mContext = getContext();
        mActivity = getActivity();
        user = User.getInstance();
        // The presenter is created after the view is bound, and initView then initData run last,
        // so both can use bound views, context, user and presenter.
        presenter = createPresenter();
        initView();
        initData();
    }

    //获取当前布局资源
    protected abstract int getLayoutId();

    /**
     * 初始化View
     */
    public abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 创建Presenter
     */
    protected abstract P createPresenter();

    /**
     * 添加错误提示布局
     *
     * @param parent
     */
    protected void addErrLayout(ViewGroup parent) {
        // Inflated with a null root, so the MATCH_PARENT params are set by hand before adding it
        // to parent; it starts hidden, and its refresh button is routed through onClick to
        // clickRefush.
        errLayout = mInflater.inflate(R.layout.err_layout, null);
        errMessage = (TextView) errLayout.findViewById(R.id.data_msg);
        errImage = (ImageView) errLayout.findViewById(R.id.data_img);
        errRefreshButton = (Button) errLayout.findViewById(R.id.data_refush);
        errRefreshButton.setOnClickListener(this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        errLayout.setLayoutParams(lp);
        errLayout.setVisibility(View.GONE);
        parent.addView(errLayout);
    }

    /**
     * 显示提示布局(查无数据or请求失败）
     *
     * @param size
     */
    protected void showErrLayout(int size) {
        // Skipped when the fragment is not attached, since getResources would fail then.
        // requestCodeShareOne shows the no-data text and image without the refresh button,
        // requestCodeShareTwo shows the error text and image with the button,
        // requestCodeShareThree hides the overlay, and any other value leaves it unchanged.
        if (isAdded()) {
            if (size == IntentKeys.requestCodeShareOne) {
                errLayout.setVisibility(View.VISIBLE);
                errMessage.setText(setNoDataMsg());
                errImage.setImageDrawable(getResources().getDrawable(setNoDataImg()));
                errRefreshButton.setVisibility(View.GONE);
            } else if (size == IntentKeys.requestCodeShareTwo) {
                errLayout.setVisibility(View.VISIBLE);
                errMessage.setText(getResources().getString(setErrMsg()));
                errImage.setImageDrawable(getResources().getDrawable(setErrImg()));
                errRefreshButton.setVisibility(View.VISIBLE);

            } else if (size == IntentKeys.requestCodeShareThree) {
                errLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 设置错误提示文字
     */
    protected int setErrMsg() {
        return R.string.data_err;
    }

    /**
     * 设置错误提示图片
     */
    protected int setErrImg() {
        return R.drawable.data_err;
    }

    /**
     * 查无数据提示文字
     */
    protected String setNoDataMsg() {
        // Unlike setErrMsg, overrides return the text itself rather than a string resource id.
        return getResources().getString(R.string.no_data);
    }

    /**
     * 查无数据提示图片
     */
    protected int setNoDataImg() {
        return R.drawable.no_data;
    }

    //点击请求失败中的刷新按钮
    protected void clickRefush() {
    }

    @Override
    public void onClick(View v) {
        // Every click is reported to WmdaAgent first; only the refresh button is handled here, so
        // subclasses overriding onClick should call super to keep both.
        WmdaAgent.onViewClick(v);
        switch (v.getId()) {
            case R.id.data_refush:
                clickRefush();
                break;
        }
    }

    protected void update() {
    }

    //是否需要订阅EventBus
    protected boolean isRegisterEventBus() {
        return false;
    }

    /**
     * 显示统一的消息提示框
     *
     * @param msg
     */
    public void showToast(String msg) {
        // Null or empty messages are ignored; mContext is only set in onActivityCreated, so call
        // this after that.
        if (msg == null || "".equals(msg)) {
            return;
        }
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    protected void onClickAnalysisEvent(String eventId) {
        // Same event, logged with an empty label.
        onClickAnalysisEvent(eventId, "");
    }

    protected void onClickAnalysisEvent(String eventId, String label) {
        // Sends the event with the user name and the VIP product ids joined by commas; analytics
        // comes from onCreate and user from onActivityCreated, so this needs both to have run.
        analytics.logEvent(getContext(), eventId, "", "", user.getmUserName(),
                StringUtils.join(user.getVipProductId(), ","), label, "", "");
    }

    protected PendingIntent getDefaultIntent(int flags) {
        Intent intent = new Intent();
        // Implicit intent matched by action name only; the PendingIntent uses request code 0 and
        // passes the caller's flags through.
        intent.setAction("air.com.wuba.bangbang.LOGIN_ACTIVITY");
        PendingIntent pendingIntent = PendingIntent.getActivity(getContext(),
                0, intent, flags);
        return pendingIntent;
    }

    /**
     * 判断app运行的情况 是否在前台
     *
     * @return true app在前台 false app在后台或已经被关闭
     */
    public boolean isAppOnTop() {
        boolean isOnTop = false;
        ActivityManager activityManager =
                (ActivityManager) getActivity()
                        .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the topmost task is requested; an empty list leaves the result false, otherwise it
        // is true when that task's top activity belongs to this app's package.
        List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(1);
        if (list.size() > 0) {
            if (getActivity().getPackageName().equals
                    (list.get(0).topActivity.getPackageName())) {
                isOnTop = true;
            }
        }
        return isOnTop;
    }

    /**
     * 设置Loading显示状态
     *
     * @param isBusy
     * @param msg
     */
    public final void showBusyDialog(boolean isBusy, String msg) {
        // Android 4.3及以上，当前显示页面未连接时直接返回
        if (Build.VERSION.SDK_INT >= 18 && (getActivity() == null || !isAdded())) return;

        // The dialog is built once with the first msg; later calls reuse it and its message until
        // a hide nulls it, so a new message takes effect only after a hide.
        if (isBusy) {

            if (busyDialog == null) {
                busyDialog = new IMLoadingDialog.Builder(getContext())
                        .setCancelable(false)
                        .setMessage(msg).create();
            }

            // Any exception from show() is logged and swallowed so the caller continues.
            try {
                if (isAdded()) {
                    busyDialog.show();
                }
            } catch (Exception e) {
                LogUtils.logDebug(TAG, " mBusyDialog.show() error");
            }
        } else {
            // A dialog that exists but is not showing is kept, along with its message.
            if (busyDialog != null && busyDialog.isShowing()) {
                busyDialog.dismiss();
                busyDialog = null;
            }
        }
    }

    /**
     * 设置页面Loading状态
     **/
    public void setOnBusy(boolean isBusy) {
        if (isAdded()) {
            // Uses the shared loading_tip text; does nothing while detached.
            showBusyDialog(isBusy, getText(R.string.loading_tip).toString());
        }
    }

    /**
     * 打开内置浏览器
     */
    public void openWebView(String url, String title) {
        startActivityWithExtras(CommonWebView.class, url, title);
    }

    /**
     * 接收EventBus事件
     */
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(StringPair event) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered in onDestroy rather than onDestroyView, matching the one-time registration
        // guarded in onCreateView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // 关闭时，若有Loading界面则销毁
        if (busyDialog != null) {
            // Dismissed before the reference is dropped so no dialog outlives the fragment.
            if (busyDialog.isShowing()) {
                busyDialog.dismiss();
            }

            // 清空对Dialog的引用
            busyDialog = null;
        }
    }

    public void startActivityWithExtras(Class clazz, String url, String title) {
        Intent intent = new Intent();
        // Url and title travel as the extras extra_url and extra_title.
        intent.putExtra("extra_url", url);
        intent.putExtra("extra_title", title);
        intent.setClass(getActivity(), clazz);
        // Started from the host Activity, so the result for requestCode 1002 reaches the
        // Activity's onActivityResult, not this fragment's.
        getActivity().startActivityForResult(intent, requestCode);
    }

    /**
     * 监听事件分发AutoBury兼容
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // WmdaAgent is notified before the framework callback, here and in the following
        // overrides.
        WmdaAgent.onSupportFragmentHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    /**
     * 监听事件分发AutoBury兼容
     */
    @Override
    public void onPause() {
        WmdaAgent.onSupportFragmentPaused(this);
        super.onPause();
    }

    /**
     * 监听事件分发AutoBury兼容
     */
    @Override
    public void onResume() {
        WmdaAgent.onSupportFragmentResumed(this);
        super.onResume();
    }

    /**
     * 监听事件分发AutoBury兼容
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        WmdaAgent.setSupportFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
