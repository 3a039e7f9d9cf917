/*
 * Builds the house workbench screen: a head bar, a child notification fragment, four counters and
 * a column of item rows, one per type code, filled from HouseBenchFragmentProxy and
 * HouseSignInProxy results. Requests are fired from onCreateView, onResume, pull-down and the
 * login broadcast. Every reply comes back through onResponse, which stores counts, sets the
 * sign-in row text and then calls refreshListData to redraw the rows from mArrayList. Rows are
 * matched to data only by type, through the HouseWorkbenchItemVo each row carries as its tag. Two
 * dialogs are reused: alertDialog1 shows an advertisement picture once the image loader delivers
 * it, and alertDialog2 leads from a nearby-village prompt to a sign-in panel.
 */
package air.com.wuba.bangbang.house.fragment;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.anjubao.activity.AnjubaoMainActivity;
import air.com.wuba.bangbang.anjubao.activity.AnjubaoWelcomeActivity;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.CommonReportLogData;
import air.com.wuba.bangbang.common.proxy.OperationsProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.FunctionGuideUtils;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.ToolsUpdateCount;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.utils.operations.Advertisement;
import air.com.wuba.bangbang.common.utils.operations.OperationsUtils;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.common.view.activity.NormalToolsEntryActivity;
import air.com.wuba.bangbang.common.view.activity.OperationsActivity;
import air.com.wuba.bangbang.common.view.activity.SelectPictureActivity;
import air.com.wuba.bangbang.common.view.fragment.BaseFragment;
import air.com.wuba.bangbang.common.view.fragment.WorkbenchNotificationFragment;
import air.com.wuba.bangbang.house.activity.HouseBusinessManageActivity;
import air.com.wuba.bangbang.house.activity.HouseGrapActivity;
import air.com.wuba.bangbang.house.activity.HouseInfomationManagementActivity;
import air.com.wuba.bangbang.house.activity.HouseMainInterfaceActivity;
import air.com.wuba.bangbang.house.activity.HouseResourcesManagerActivity;
import air.com.wuba.bangbang.house.activity.HouseSignInActivity;
import air.com.wuba.bangbang.house.model.vo.HouseWorkbenchItemVo;
import air.com.wuba.bangbang.house.newhouse.activity.NewHouseActivity;
import air.com.wuba.bangbang.house.proxy.HouseBenchFragmentProxy;
import air.com.wuba.bangbang.house.proxy.HouseSignInProxy;
import air.com.wuba.bangbang.life.activity.PromotionGuidanceActivity;
import air.com.wuba.bangbang.post.PostProxy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.belnotec.bean.sign.GetStateResponse;
import com.belnotec.bean.sign.SignInResponse;
import com.belnotec.bean.sign.VillageInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMCustomScrollView;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMPullScrollView;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.other.ActionSheet;
import com.dortefen.bangbang.uicomponents.other.IActionSheetListener;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

/**
 * Description:工作台fragment <br>
 */
public class HouseWorkSpaceFragment extends BaseFragment implements IMHeadBar.IOnRightBtnClickListener,
        IMCustomScrollView.OnDownPullListener, View.OnClickListener, IMHeadBar.IOnBackClickListener,
        IMPullScrollView.OnDownPullListener, IActionSheetListener {
    /**
     * Request codes for the picture flows; they are passed to the host activity's
     * startActivityForResult, so the results arrive there and not in this fragment.
     */
    private static final int SELECT_PICTURE = 0;
    private static final int TAKE_PICTURE = 1;
    /**
     * Key handed to FunctionGuideUtils in onCreate to decide whether the edit-picture guide image
     * is shown.
     */
    private static final String EDIT_PICTURE_GUIDE_KEY = "EDIT_PICTURE_GUIDE_KEY";// 编辑图片功能引导标识位

    /**
     * Sends the workbench requests; it is built with this fragment's callback handler, so its
     * replies arrive in onResponse.
     */
    private HouseBenchFragmentProxy mProxy;

    private FragmentManager mFragmentManager;
    /**
     * Reassigned in onCreateView each time the view is built.
     */
    FragmentTransaction mTransaction;

    /**
     * Data side of the rows, read from mProxy.getListData() in onCreateView and again in onResume;
     * refreshListData and refreshListBusinessTip walk it and find each item's row by type.
     */
    private ArrayList<HouseWorkbenchItemVo> mArrayList;

    /**
     * Row views created by initMainContentView or getItemViewByType; each row's tag is a
     * HouseWorkbenchItemVo whose type is the lookup key.
     */
    private ArrayList<IMRelativeLayout> mainContentViewArr;
    private View.OnClickListener mOnClickListener;
    /**
     * Listens for the login-success broadcast; registered in onCreate and unregistered in
     * onDestroy.
     */
    private SocketBroadcastReceiver mSocketReceiver;
    private TextView mYesterdayVisit;
    // 新录入房源的数量
    private int mNewGrapHouse = 0;
    /**
     * Time that came with mNewGrapHouse in the grab-house count reply; it is sent back through
     * postGrappedHouseCount when the type 1 row is tapped.
     */
    private long mNewGrapHouseTime = 0;
    private TextView mNewInformation;
    private TextView mFootPrint;
    private TextView mRecommendCustomer;
    /**
     * Created on the first pull-down, using the activity kept by onAttach.
     */
    private ToolsUpdateCount mToolsUpdate;
    private Activity mActivity;

    /**
     * Both are created in onCreate and reused: alertDialog1 holds the advertisement picture,
     * alertDialog2 the village prompt and then the sign-in panel.
     */
    private AlertDialog alertDialog1, alertDialog2;
    /**
     * Its onLoadingComplete stores the loaded bitmap and opens the picture dialog.
     */
    private ImageLoadingListener mAnimateFirstListener = new MyAnsyImageLoaderListener();
    private OperationsProxy operationsProxy;
    /**
     * Head-bar advertisement and its link, set by checkShowLottery and used by onBackClick.
     */
    private Advertisement advertisement_btn;
    private String Lottery_WebUrl_btn;
    /**
     * Popup advertisement and its link, set by checkShowLottery and used when the popup picture is
     * tapped.
     */
    private Advertisement advertisement_front;
    private String Lottery_WebUrl_front;
    /**
     * Static, so shared by all instances of this fragment; written by the image-loading listener
     * and read by showLottery.
     */
    static Bitmap bitmap;
    static String front_pic_url;// 图片URL
    private int bangbangyouli_show_state;// 记录邦邦有礼窗口已经显示的状态 0表示没有显示 1表示显示了
                                         // 2表示已经关闭
    private String latestVillageName;// 设置最近小区的名称

    /**
     * Latest sign-in state from a GET_STATE_SUCCESS reply; initSignState builds the sign-in row
     * text from it.
     */
    private GetStateResponse mSignState;
    private HouseSignInProxy mSignInProxy;
    /**
     * Village id from the first entry of the latest-village reply; sign_in_panel_init sends it
     * with the sign-in request.
     */
    private int villageId;
    /**
     * Static and reset to false in onCreate; set true when the village prompt is closed, which
     * stops GET_LATEST_VILLAGE_SUCCESS from opening it again but does not affect the failure
     * branch.
     */
    private static boolean signInCloseState;// 签到窗口的状态

    /**
     * Refreshes sign-in state and the head-bar name once a login succeeds.
     */
    private class SocketBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.dortefen.bangbang.common.login.success")) { // 刷新签到状态
                mSignInProxy.getState(); // 连线成功要更新签到状态
                // Asks the proxy for contact details only when the stored real name equals the
                // empty string; a null name does not match equals and is skipped.
                if (User.getInstance() != null && "".equals(User.getInstance().getUserRealName())) {
                    mProxy.getContactAndPhone();
                }
                // mHeadBar is only assigned in onCreateView, and the receiver is registered
                // earlier in onCreate, so a broadcast can arrive before the head bar exists.
                if (mHeadBar != null) {
                    setUserName();
                }
            }
        }
    }

    /**
     * Keeps the activity so onDownPull can build ToolsUpdateCount with it.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    /**
     * A child transaction is begun here, and onCreateView begins a new one each time it builds the
     * view and commits it once the notification fragment has been put into it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFragmentManager = getChildFragmentManager();
        mTransaction = mFragmentManager.beginTransaction();
        // Both proxies share the same callback handler, so replies from either land in the one
        // onResponse dispatch.
        mProxy = new HouseBenchFragmentProxy(this.getProxyCallbackHandler(), getActivity());
        mSignInProxy = new HouseSignInProxy(getProxyCallbackHandler(), getActivity());
        mSocketReceiver = new SocketBroadcastReceiver();
        // Registered on the activity, so onDestroy must unregister it on the same activity.
        getActivity().registerReceiver(mSocketReceiver, new IntentFilter("com.dortefen.bangbang.common.login.success"));
        if (getActivity() != null) {
            alertDialog1 = new AlertDialog.Builder(getActivity()).create();
            alertDialog2 = new AlertDialog.Builder(getActivity()).create();
        }

        // Each new instance starts with the ad dialog not shown and, since signInCloseState is
        // static, also clears the closed flag for every other instance.
        bangbangyouli_show_state = 0;
        signInCloseState = false;
        // The guide image is shown when FunctionGuideUtils.isShown returns true for the key.
        if (FunctionGuideUtils.isShown(EDIT_PICTURE_GUIDE_KEY, getActivity())) {
            FunctionGuideUtils.show(R.drawable.house_edit_picture_workspace_guide, EDIT_PICTURE_GUIDE_KEY,
                    getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSocketReceiver != null) {
            getActivity().unregisterReceiver(mSocketReceiver);
        }
    }

    /**
     * Builds the view, wires the head bar and notification fragment, creates the hidden rows, then
     * fires the first round of proxy requests whose replies fill the rows and counters.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // API levels 11 and up get the main layout; 10 and below get the v9 layout, and the pull
        // listener below is likewise only wired on 11 and up.
        if (Build.VERSION.SDK_INT > 10) {
            mLayoutRoot = inflater.inflate(R.layout.house_workbench_fragment, container, false);
        } else {
            mLayoutRoot = inflater.inflate(R.layout.house_workbench_fragment_v9, container, false);
        }

        mHeadBar = (IMHeadBar) mLayoutRoot.findViewById(R.id.common_workspace_headbar);
        // checkShowLottery and setUserName both use mHeadBar, so it must be looked up first.
        checkShowLottery();
        mHeadBar.setLotteryOnClickListener(this);
        mHeadBar.setOnRightBtnClickListener(this);
        setUserName();
        mNotificationFragment = WorkbenchNotificationFragment.getInstance(true, true, true);
        mTransaction = mFragmentManager.beginTransaction();
        mTransaction.replace(R.id.common_workbench_notification_layout, mNotificationFragment, "").commit();
        if (Build.VERSION.SDK_INT > 10) {
            IMCustomScrollView myScrollView = (IMCustomScrollView) mLayoutRoot.findViewById(R.id.scrollview);
            myScrollView.setOnDownPullListener(this);
        }

        mYesterdayVisit = (TextView) mLayoutRoot.findViewById(R.id.common_workbench_yesterday_visit_text);
        mNewInformation = (TextView) mLayoutRoot.findViewById(R.id.common_workbench_new_information_text);
        mFootPrint = (TextView) mLayoutRoot.findViewById(R.id.common_workbench_foot_print_text);
        mRecommendCustomer = (TextView) mLayoutRoot.findViewById(R.id.common_workbench_recommend_customer);

        mMainContentLayout = (IMLinearLayout) mLayoutRoot.findViewById(R.id.workbench_house_main);
        // Rows must exist before replies arrive, because refreshListData finds them by type; a
        // missing type would get an extra row appended at the bottom.
        initMainContentView();

        mProxy.getAnjubaoData();
        mArrayList = mProxy.getListData();
        mOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onItemClickHandler((HouseWorkbenchItemVo) view.getTag());
            }

        };

        mProxy.getRemaindAndProirity();
        mProxy.grapHouseData();
        mProxy.getNewHouseEntry();
        mYesterdayVisit.setFocusable(true);
        mYesterdayVisit.setFocusableInTouchMode(true);
        mYesterdayVisit.requestFocus();

        // 获取签到信息
        mSignInProxy.getState();

        mProxy.getYesterdayVisit();
        mProxy.getNewInformation();
        mProxy.getTodayCount();

        // 读取本地广告信息
        OperationsUtils.initOperationsAd3(getActivity(), mLayoutRoot);

        mProxy.getBusinessDescriptionTxt();

        return mLayoutRoot;
    }

    /**
     * Counts kept as strings for onDownPull; each starts at "0" so Integer.parseInt works before
     * any reply has arrived.
     */
    private String yesterdayVisitCount = "0";
    private String newInformationCount = "0";
    private String remindCount = "0";
    private String recommendCount = "0";

    /**
     * Rebuilds the rows: one hidden row per type code, in the order of the array, each tagged with
     * a fresh vo holding only its type; refreshListData later shows each row once its data comes
     * in.
     */
    private void initMainContentView() {
        if (mainContentViewArr == null) {
            mainContentViewArr = new ArrayList<IMRelativeLayout>();
        }
        mainContentViewArr.clear();
        // 工作台条目的显示顺序
        int[] type = new int[] { 11, 100, 9, 1, 2, 3, 4, 5, 6, 8, 12, 13, 14, 15, 10, 7 };

        // Clears the container, so rows are never doubled when this runs again. mainContentViewArr
        // is cleared above as well, so it keeps no earlier rows.
        mMainContentLayout.removeAllViews();

        // With the 16 codes above, 16 rows are added, the first for type 11 and the last for type
        // 7.
        for (int i = 0; i < type.length; i++) {
            IMRelativeLayout layout = (IMRelativeLayout) LayoutInflater.from(getActivity()).inflate(
                    R.layout.house_workbench_list_item, mMainContentLayout, false);
            HouseWorkbenchItemVo vo = new HouseWorkbenchItemVo();
            vo.setType(type[i]);
            // The tag is what getItemViewByType matches on and what the click listener reads.
            layout.setTag(vo);
            mMainContentLayout.addView(layout);
            layout.setVisibility(View.GONE);
            mainContentViewArr.add(layout);
            layout.setOnClickListener(workBenchItemClickListener);
        }
    }

    /**
     * Shared by every row; refreshListData replaces each row's tag with the list's vo, so a click
     * hands over the latest data for that type.
     */
    private View.OnClickListener workBenchItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onItemClickHandler((HouseWorkbenchItemVo) v.getTag());
        }

    };

    /**
     * Sets the description text of the type 13, 14 and 12 rows from the map keys "zd", "zn" and
     * "jz"; items of any other type get a row lookup but no change.
     */
    private void refreshListBusinessTip(Map<String, String> list) {
        for (int i = 0; i < mArrayList.size(); i++) {
            HouseWorkbenchItemVo vo = mArrayList.get(i);
            IMRelativeLayout layout = getItemViewByType(vo);
            HouseWorkbenchItemVo $vo = (HouseWorkbenchItemVo) layout.getTag();
            IMImageView item_iv = (IMImageView) layout.findViewById(R.id.house_workspace_item_iv);
            IMTextView item_title = (IMTextView) layout.findViewById(R.id.house_workspace_item_title);
            IMTextView item_text = (IMTextView) layout.findViewById(R.id.house_workspace_item_text);
            if (vo.getType() == 13) {
                // The text is stored on the vo as well as in the view, because onResponse calls
                // refreshListData right after this method and that redraws the text from
                // vo.getTxt().
                if (!StringUtils.isNullOrEmpty(list.get("zd"))) {
                    item_text.setText(list.get("zd"));
                    vo.setTxt(list.get("zd"));
                    item_text.setVisibility(View.VISIBLE);
                } else {
                    // An empty or missing value hides the text but leaves the vo's previous text
                    // in place.
                    item_text.setVisibility(View.GONE);
                }
                layout.setTag(vo);
                // These rows are shown even when they have no text.
                layout.setVisibility(View.VISIBLE);
                continue;
            } else if (vo.getType() == 14) {
                if (!StringUtils.isNullOrEmpty(list.get("zn"))) {
                    item_text.setText(list.get("zn"));
                    vo.setTxt(list.get("zn"));
                    item_text.setVisibility(View.VISIBLE);
                } else {
                    item_text.setVisibility(View.GONE);
                }
                layout.setTag(vo);
                layout.setVisibility(View.VISIBLE);
                continue;
            }

            else if (vo.getType() == 12) {
                if (!StringUtils.isNullOrEmpty(list.get("jz"))) {
                    item_text.setText(list.get("jz"));
                    vo.setTxt(list.get("jz"));
                    item_text.setVisibility(View.VISIBLE);
                } else {
                    item_text.setVisibility(View.GONE);
                }
                layout.setTag(vo);
                layout.setVisibility(View.VISIBLE);
                continue;
            }
        }
    }

    /**
     * Redraws every row from mArrayList: unread badge, icon, title and description, then tags the
     * row with the vo and shows it; items of type 0 get no row.
     */
    private void refreshListData() {
        for (int i = 0; i < mArrayList.size(); i++) {
            HouseWorkbenchItemVo vo = mArrayList.get(i);
            if (vo.getType() == 0) {
                continue;
            }
            IMRelativeLayout layout = getItemViewByType(vo);
            HouseWorkbenchItemVo $vo = (HouseWorkbenchItemVo) layout.getTag();
            IMImageView item_iv = (IMImageView) layout.findViewById(R.id.house_workspace_item_iv);
            IMTextView item_title = (IMTextView) layout.findViewById(R.id.house_workspace_item_title);
            IMTextView item_text = (IMTextView) layout.findViewById(R.id.house_workspace_item_text);
            IMRelativeLayout item_unread_group = (IMRelativeLayout) layout
                    .findViewById(R.id.house_workspace_item_unread_group);
            IMTextView item_unread = (IMTextView) layout.findViewById(R.id.house_workspace_item_unread);
            if (vo.isUnread_group()) {
                item_unread_group.setVisibility(View.VISIBLE);
                // An empty unread value keeps whatever badge text the row already had.
                if (StringUtils.isNotEmpty(vo.getUnread())) {
                    item_unread.setText(vo.getUnread());
                }
            } else {
                item_unread_group.setVisibility(View.GONE);
            }

            // Icon and title are only reset when they differ from the vo the row is currently
            // tagged with, which is this method's vo from the previous pass or the bare vo from
            // initMainContentView.
            if (vo.getIcon() != $vo.getIcon()) {
                Drawable dr = getIMResources().getDrawable(vo.getIcon());
                item_iv.setImageDrawable(dr);
            }
            if (!vo.getTitle().equals($vo.getTitle())) {
                item_title.setText(Html.fromHtml(vo.getTitle()));
            }
            // Rows of type 8, 7 and 15 never show description text; every other type shows
            // vo.getTxt() rendered as HTML.
            if (vo.getType() == 8
                    || vo.getType() == 7
                    || vo.getType() == 15) {
                item_text.setVisibility(View.GONE);
            } else {
                item_text.setVisibility(View.VISIBLE);
                item_text.setText(Html.fromHtml(vo.getTxt()));
            }
            // 置顶/广告/CPC 没有说明文字时隐藏
            if ((vo.getType() == 13
                    || vo.getType() == 14 || vo.getType() == 12)
                    && StringUtils.isNullOrEmpty(vo.getTxt())) {
                item_text.setVisibility(View.GONE);
            }
            layout.setTag(vo);
            layout.setVisibility(View.VISIBLE);
        }
        

    }
    
    /**
     * Returns the first row whose tagged type equals the vo's type, by a linear search over
     * mainContentViewArr. When none matches, it inflates a new hidden row, appends it at the
     * bottom of the container, tags it with the caller's vo and records it, so later lookups for
     * that type find it.
     */
    private IMRelativeLayout getItemViewByType(HouseWorkbenchItemVo v) {
        IMRelativeLayout layout = null;
        for (int i = 0; i < mainContentViewArr.size(); i++) {
            HouseWorkbenchItemVo vo = (HouseWorkbenchItemVo) mainContentViewArr.get(i).getTag();
            if (vo.getType() == v.getType()) {
                layout = mainContentViewArr.get(i);
                break;
            }
        }
        if (layout == null) {
            Logger.d(getTag(), "getItemViewByType() return null:", v.getType());
            layout = (IMRelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.house_workbench_list_item,
                    mMainContentLayout, false);
            mMainContentLayout.addView(layout);
            layout.setTag(v);
            layout.setVisibility(View.GONE);
            mainContentViewArr.add(layout);

        }
        return layout;
    }

    /**
     * On each return to the screen, asks again for sign-in state and reminder data and re-reads
     * the list from the proxy; grab-house data is requested only when the proxy has a spread item.
     */
    @Override
    public void onResume() {
        // 刷新抢房tips
        if (mProxy.getSpreadItemVo() != null) {
            mProxy.grapHouseData();
        }
        // 刷新签到状态
        mSignInProxy.getState();

        this.mArrayList = mProxy.getListData();
        mProxy.getRemaindAndProirity();
        super.onResume();
    }

    /**
     * The head bar's right button opens the posting flow.
     */
    @Override
    public void onRightBtnClick(View v) {
        new PostProxy(getActivity()).open();
        Logger.trace("house_workspace_fabu");
    }

    /**
     * Fires the three count requests again, then animates the counters with the values stored from
     * earlier replies; the new replies arrive later through onResponse and only set the text.
     */
    @Override
    public void onDownPull() {
        mProxy.getYesterdayVisit();
        mProxy.getNewInformation();
        mProxy.getTodayCount();
        if (mToolsUpdate == null) {
            mToolsUpdate = new ToolsUpdateCount(mActivity);
        }
        if (mYesterdayVisit != null) {
            // Integer.parseInt throws NumberFormatException if a stored count is not a plain
            // integer, such as "1.5".
            mToolsUpdate.yesterdayExcute(mYesterdayVisit, Integer.parseInt(yesterdayVisitCount));
        }
        if (mNewInformation != null) {
            mToolsUpdate.newInformationExcute(mNewInformation, Integer.parseInt(newInformationCount));
        }
        if (mFootPrint != null) {
            mToolsUpdate.remindExcute(mFootPrint, Integer.parseInt(remindCount));
        }
        if (mRecommendCustomer != null) {
            mToolsUpdate.recommendyExcute(mRecommendCustomer, Integer.parseInt(recommendCount));
        }
    }

    /**
     * Dispatches each proxy reply by its action string and, whichever branch ran, finishes with
     * refreshListData, so branches that already refresh redraw the rows twice.
     */
    @Override
    protected void onResponse(ProxyEntity entity) {
        String action = entity.getAction();
        int code = entity.getErrorCode();
        if (action.equals("GET_YESTERDAY_VISIT")) {
            if (entity.getData() != null) {
                yesterdayVisitCount = (String) entity.getData();
                mYesterdayVisit.setText(yesterdayVisitCount);
            }
        } else if (action.equals("GET_NEW_INFORMATION")) {
            if (entity.getData() != null) {
                newInformationCount = (String) entity.getData();
                mNewInformation.setText(newInformationCount);
            }
        } else if ( action.equals("air.com.wuba.bangbang.house.proxy.HouseBenchFragmentProxy.get_remaind_priority")
                || action.equals("air.com.wuba.bangbang.house.proxy.HouseBenchFragmentProxy.get_remaind_refresh") ) {
            refreshListData();
        }
        else if (action.equals("air.com.wuba.bangbang.house.proxy.HouseBenchFragmentProxy.get_grap_house")) {
            refreshListData();
            mProxy.getGrapHouseCount();
        } else if (action.equals("air.com.wuba.bangbang.house.proxy.HouseBenchFragmentProxy.get_grap_house_count")) {
            // Only error code 0 updates the grab-house counter; a reply without data keeps the
            // earlier count and time, and missing extras read as 0.
            if (code == 0) {
                if (entity.getData() != null) {
                    Intent intent = (Intent) entity.getData();
                    mNewGrapHouse = intent.getIntExtra("houseCount", 0);
                    mNewGrapHouseTime = intent.getLongExtra("time", 0);
                }
                refreshListData();
            }
        } else if (action.equals("GET_STATE_SUCCESS")) {
            mSignState = (GetStateResponse) entity.getData();
            // The village lookup starts only when an award is on, at least 3 sign-ins remain and
            // the ad dialog state is neither 0 nor 1; since this class only sets 0, 1 and 2, that
            // means the ad dialog was closed. With state 1 (dialog shown) nothing is asked.
            if (mSignState.ismIsAward() && mSignState.getmRemainSignCount() >= 3
                    && bangbangyouli_show_state != 0 && bangbangyouli_show_state != 1)
                change_village_name();// 邦邦有理的显示
            initSignState();
        } else if (action.equals("GET_STATE_FAIL")) {

        } else if ("POST_GRAPPED_HOUSE_COUNT".equals(action)) {
            // A POST_GRAPPED_HOUSE_COUNT reply clears the new-house count, so the row badge drops
            // on redraw.
            mNewGrapHouse = 0;
            refreshListData();
        } else if (action.equals("GET_LATEST_VILLAGE_SUCCESS")) {
            if (entity.getData() != null) {
                ArrayList<VillageInfo> list = (ArrayList<VillageInfo>) entity.getData();

                // Only the first village in the list is used, and only when its name is not empty.
                if (list != null && list.size() > 0) {
                    latestVillageName = list.get(0).getmVillageName();
                    if (!StringUtils.isNullOrEmpty(latestVillageName)) {
                        villageId = list.get(0).getmVillageId();
                        if (!signInCloseState) {
                            // 签到窗口已经关闭过则不再显示
                            showAlert();
                        }
                    }
                }
            }
        } else if (action.equals("GET_LATEST_SIGN_IN_VILLAGE_FAIL")) {
            // The failure branch opens the prompt without checking signInCloseState, showing
            // whatever latestVillageName was stored before.
            showAlert();
        } else if (entity.getAction().equals("SIGN_IN_SUCCESS")) {
            if (entity.getData() != null) {
                // The balance and the award-day string fill the sign-in panel set up by
                // sign_in_panel_init.
                SignInResponse signInResponse = (SignInResponse) entity.getData();
                int curMoney = signInResponse.getmCurMoney();
                String state = signInResponse.getmAwardDay();
                change_sign_in_show(curMoney, state);
            }

        } else if (action.equals("GET_TODAY_COUNT_RESULT")) {
            HouseBenchFragmentProxy.CountObject co = (HouseBenchFragmentProxy.CountObject) entity.getData();
            // Stored as strings so onDownPull can animate from them.
            remindCount = String.valueOf(co.getRemindCount());
            recommendCount = String.valueOf(co.getRecommendCount());
            mFootPrint.setText(remindCount);
            mRecommendCustomer.setText(recommendCount);
        } 
        else if (action.equals("GET_NEW_HOUSE_ENTRY")) {
            refreshListData();
        } else if (action.equals("GET_REALNAME_SUCCESS_ACTION")) {
            // A null name leaves the stored user name and title unchanged.
            if (entity.getData() == null) {

            } else if (User.getInstance() != null) {
                User.getInstance().setUserRealName(entity.getData().toString());
                setUserName();
            }

        }  else if(action.equals("GET_ANJUBAO_DATA_ACTION")){
        	if(entity.getData()!=null){
        		Logger.d("anjubaoInit");
        	}
        }
        else if("GET_BUSINESS_DESCRIPTION_TXT_SUCCESS".equals(action)){
            // The data is cast to a string map; the following refreshListData keeps the texts,
            // since they were written onto the vos.
            refreshListBusinessTip((Map<String, String>)entity.getData());
        }
        refreshListData();
    }

    /**
     * Asks for the latest village; its reply opens the village prompt through showAlert on success
     * or failure.
     */
    private void change_village_name() {
        mSignInProxy.getLatestDistrict();// 仅设置了小区名字
    }

    /**
     * Sign-in panel views, assigned by sign_in_panel_init once the join button is pressed;
     * change_sign_in_show writes to them.
     */
    private IMTextView tView;
    private IMImageView imageView1;
    private IMImageView imageView2;
    private IMImageView imageView3;
    private IMImageView imageView4;
    private IMImageView imageView5;
    private IMImageView imageView6;
    private IMImageView imageView7;

    /**
     * Shows the balance and colours the seven day views, one character of awardDays per view in
     * order: '0' gets the missed image, '1' the money image, '2' the future image, and any other
     * character leaves the background alone. For "1102222" the first two days show money, the
     * third missed, the rest future. A string longer than seven characters runs past the view
     * list.
     */
    private void change_sign_in_show(int curMoney, String awardDays) {
        ArrayList<IMImageView> list = new ArrayList<IMImageView>();
        list.add(imageView1);
        list.add(imageView2);
        list.add(imageView3);
        list.add(imageView4);
        list.add(imageView5);
        list.add(imageView6);
        list.add(imageView7);

        String string = getIMResources().getString(R.string.common_sign_balance);
        // Every '0' character in the resource string is replaced, so a balance of 10 turns each 0
        // into 10.
        string = string.replace("0", curMoney + "");
        tView.setText(Html.fromHtml(string));

        // An empty or null string is treated as all seven days in the future.
        if (StringUtils.isNullOrEmpty(awardDays)) {
            awardDays = "2222222";// 全部置为2
        }

        for (int i = 0; i < awardDays.length(); i++) {
            if (awardDays.charAt(i) == '0') {
                list.get(i).setBackgroundResource(R.drawable.common_signin_miss);
            } else if (awardDays.charAt(i) == '2') {
                list.get(i).setBackgroundResource(R.drawable.common_signin_future);
            } else if (awardDays.charAt(i) == '1') {
                list.get(i).setBackgroundResource(R.drawable.common_signin_getmoney);
            }
        }
    }

    /**
     * Routes the village prompt's close and join buttons to this fragment's onClick.
     */
    private void sign_in_alert_init(Window w) {
        IMImageView sign_in_close = (IMImageView) w.findViewById(R.id.common_near_village_close);
        IMButton sign_in_join = (IMButton) w.findViewById(R.id.common_sing_in_join);
        sign_in_close.setOnClickListener(this);
        sign_in_join.setOnClickListener(this);
    }

    /**
     * Chooses the sign-in row text: the default tip with the overall sign and visit totals when
     * the streak is interrupted or both day and visit counts are zero, otherwise the checked text
     * with "day" and "num" replaced, such as 3 days and 12 visits. The text goes onto the proxy's
     * sign-in vo and refreshListData then draws it.
     */
    private void initSignState() {
        if (mSignState.ismIsInterrupt()) {
            int allSignCount = mSignState.getAllSignCount();
            long allVisitCount = mSignState.getAllVisitCount();
            String tip = getIMResources().getString(R.string.house_sign_in_default_state_tip);
            // Each total is formatted by getStateFromatCount and followed by the wan string, for
            // example 25000 becoming "2.5" plus that string.
            tip = tip.replace("num", getStateFromatCount(allSignCount) + getIMResources().getString(R.string.house_workspace_wan));
            tip = tip.replace("count", getStateFromatCount(allVisitCount) + getIMResources().getString(R.string.house_workspace_wan));
            mProxy.getSignInItmeVo().setTxt(tip);
        } else {
            if (mSignState.getmSignDayCount() == 0 && mSignState.getmVisitCount() == 0) {
                int allSignCount = mSignState.getAllSignCount();
                long allVisitCount = mSignState.getAllVisitCount();
                String tip = getIMResources().getString(R.string.house_sign_in_default_state_tip);
                tip = tip
                        .replace("num", getStateFromatCount(allSignCount)
                                + getIMResources().getString(R.string.house_workspace_wan));
                tip = tip.replace("count", getStateFromatCount(allVisitCount)
                        + getIMResources().getString(R.string.house_workspace_wan));
                mProxy.getSignInItmeVo().setTxt(tip);
            } else {
                String string = getIMResources().getString(R.string.workbench_checked_content);
                string = string.replace("day", mSignState.getmSignDayCount() + "");
                string = string.replace("num", mSignState.getmVisitCount() + "");
                mProxy.getSignInItmeVo().setTxt(string);
            }
        }
        refreshListData();
    }
    
    /**
     * Counts above 10000 are divided by 10000 and printed with one decimal, so 25000 gives "2.5".
     * Anything up to and including 10000 is printed as a double, so 123 gives "123.0" and 10000
     * gives "10000.0".
     */
    private String getStateFromatCount(double count) {
        String result;
        if (count > 10000) {
            DecimalFormat format = new DecimalFormat(".0");
            result = format.format(count / 10000);
        } else {
            result = count + "";
        }
        return result;
    }

    private IMLinearLayout mMainContentLayout;
    private WorkbenchNotificationFragment mNotificationFragment;
    private IMHeadBar mHeadBar;
    private View mLayoutRoot;

    /**
     * Opens the screen for the tapped row's type; types with no case do nothing.
     */
    private void onItemClickHandler(HouseWorkbenchItemVo vo) {
        Intent intent = new Intent();
        ArrayList<Integer> arrayList = new ArrayList<Integer>();
        switch (vo.getType()) {
        case 1:
            // 抢房
            Logger.trace("qfyItemClick");
            // The grab-house count is posted back only when new houses were counted, and the list
            // opens either way with request code 10 through the host activity.
            if (mNewGrapHouse > 0) {
                mProxy.postGrappedHouseCount(mNewGrapHouseTime);
            }
            intent.setClass(getActivity(), HouseGrapActivity.class);
            getActivity().startActivityForResult(intent, 10);
            break;
        case 2:
            // Types 2 to 6 all open the resources manager with the vo and a list of tab title
            // resource ids; 2 and 3 get four tabs that differ in the third, while 4, 5 and 6 get
            // the same three.
            intent.setClass(getActivity(), HouseResourcesManagerActivity.class);
            intent.putExtra("vo", vo);
            arrayList.add(R.string.house_inventory_tab_title);
            arrayList.add(R.string.house_priority_tab_title);
            arrayList.add(R.string.house_sincerity_tab_title);
            arrayList.add(R.string.house_spread_tab_title);
            intent.putIntegerArrayListExtra("items", arrayList);
            getActivity().startActivityForResult(intent, 10);
            break;
        case 3:
            intent.setClass(getActivity(), HouseResourcesManagerActivity.class);
            intent.putExtra("vo", vo);
            arrayList.add(R.string.house_inventory_tab_title);
            arrayList.add(R.string.house_priority_tab_title);
            arrayList.add(R.string.house_free_tab_title);
            arrayList.add(R.string.house_spread_tab_title);
            intent.putIntegerArrayListExtra("items", arrayList);
            getActivity().startActivityForResult(intent, 10);
            break;
        case 4:
            intent.setClass(getActivity(), HouseResourcesManagerActivity.class);
            intent.putExtra("vo", vo);
            arrayList.add(R.string.house_inventory_tab_title);
            arrayList.add(R.string.house_priority_tab_title);
            arrayList.add(R.string.house_spread_tab_title);
            intent.putIntegerArrayListExtra("items", arrayList);
            getActivity().startActivityForResult(intent, 10);
            break;
        case 5:
            intent.setClass(getActivity(), HouseResourcesManagerActivity.class);
            intent.putExtra("vo", vo);
            arrayList.add(R.string.house_inventory_tab_title);
            arrayList.add(R.string.house_priority_tab_title);
            arrayList.add(R.string.house_spread_tab_title);
            intent.putIntegerArrayListExtra("items", arrayList);
            getActivity().startActivityForResult(intent, 10);
            break;
        case 6:
            intent.setClass(getActivity(), HouseResourcesManagerActivity.class);
            intent.putExtra("vo", vo);
            arrayList.add(R.string.house_inventory_tab_title);
            arrayList.add(R.string.house_priority_tab_title);
            arrayList.add(R.string.house_spread_tab_title);
            intent.putIntegerArrayListExtra("items", arrayList);
            getActivity().startActivityForResult(intent, 10);
            break;
        case 7:
            // 工具入口
            intent.setClass(getActivity(), NormalToolsEntryActivity.class);
            ((BaseActivity) getActivity()).startActivityWithoutAnim(intent);
            getActivity().overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
            break;
        case 8:
            intent.setClass(getActivity(), HouseInfomationManagementActivity.class);
            startActivity(intent);

            break;
        case 9:
            // 新楼盘
            Logger.trace("house_new_house_workbench_click");
            startActivity(new Intent(getActivity(), NewHouseActivity.class));
            break;
        case 10:
            Logger.trace("hos_pt_deskentry_click");
            showActionSheet();
            break;
        case 11:
            // Logs the new and servicing counts before choosing a screen.
            Logger.trace("fcb_ajb_index_enter","","new",User.getInstance().getAnjubaoInfo().getNewAmount()+"","old",User.getInstance().getAnjubaoInfo().getServicingAmount()+"");
        	// A show mode of 0 opens the main screen, 1 opens the welcome screen with the stored
        	// url, and any other value opens nothing.
        	if(User.getInstance().getmAnjubaoShowM() == 0){
        		startActivity(new Intent(getActivity(),AnjubaoMainActivity.class));
        	}else if(User.getInstance().getmAnjubaoShowM() == 1){
        		intent.setClass( getActivity() , AnjubaoWelcomeActivity.class);
        		intent.putExtra("url", User.getInstance().getAnjubaoInfo().getAjburl());
        		getActivity().startActivity(intent);
        	}
            break;
        case 12:
            // CPC登记
            Intent toCpcReg = new Intent(getActivity(), HouseBusinessManageActivity.class);
            // Types 12, 13 and 14 open the same business screen and pass their own type so it
            // knows which registration to show.
            toCpcReg.putExtra("type", 12);
            Logger.trace("house_workspace_cpc");
            startActivity(toCpcReg);

            break;
        case 13:
            // 置顶登记
            Intent toTopReg = new Intent(getActivity(), HouseBusinessManageActivity.class);
            toTopReg.putExtra("type", 13);
            startActivity(toTopReg);
            Logger.trace("house_workspace_top");
            break;
        case 14:
            // 广告登记
            Intent toAdReg = new Intent(getActivity(), HouseBusinessManageActivity.class);
            toAdReg.putExtra("type", 14);
            startActivity(toAdReg);
            Logger.trace("house_workspace_advt");
            break;
        case 15:
            // 推广教室
            Intent toPromotionGuidanceActivity = new Intent(getActivity(), PromotionGuidanceActivity.class);
            startActivity(toPromotionGuidanceActivity);
            Logger.trace("house_workspace_tuiguang_class");
            break;
        case 100:// 签到
            Intent signIn = new Intent(getActivity(), HouseSignInActivity.class);
            startActivity(signIn);
            break;
        default:
            break;
        }
    }

    /**
     * Offers camera and album; onOtherButtonClick maps index 0 to the camera and 1 to the album
     * picker.
     */
    public void showActionSheet() {
        String[] item = { getResources().getString(R.string.take_photo),getResources().getString(R.string.upload_from_album) };
        ActionSheet.createBuilder(getActivity(),//
                getActivity().getSupportFragmentManager()).setCancelButtonTitle("取消")//
                .setOtherButtonTitles(item)//
                .setCancelableOnTouchOutside(true)//
                .setListener(this)//
                .show();

    }

    /**
     * Names the photo file with the current time in milliseconds under an images folder on
     * external storage and keeps it on the host activity's picFile, so the host can find the photo
     * when the TAKE_PICTURE result comes back. The cast requires the host to be
     * HouseMainInterfaceActivity.
     */
    private void enterSystemCamera() {
        File file = new File(Environment.getExternalStorageDirectory() + "/58bangbang/images");
        String fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
        ((HouseMainInterfaceActivity) getActivity()).picFile = new File(file, fileName);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(((HouseMainInterfaceActivity) getActivity()).picFile));
        getActivity().startActivityForResult(intent, TAKE_PICTURE);
    }

    /**
     * Opens the picker with empty selection and data lists and a SIZE of 1; the SELECT_PICTURE
     * result goes to the host activity.
     */
    private void enterSeletePicture() {
        Intent intent = new Intent(getActivity(), SelectPictureActivity.class);
        Bundle bundle = new Bundle();
        ArrayList<Integer> selectData = new ArrayList<Integer>();
        ArrayList<String> dataList = new ArrayList<String>();
        bundle.putSerializable("selectData", selectData);
        bundle.putSerializable("dataList", dataList);
        bundle.putInt("SIZE", 1);
        intent.putExtras(bundle);
        getActivity().startActivityForResult(intent, SELECT_PICTURE);
    }

    /**
     * Handles the buttons of both dialogs; the row clicks go through workBenchItemClickListener
     * instead.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
        case R.id.lottery_front_pic:
            Logger.trace(CommonReportLogData.OPERATION_HOME_OPEN_ADVER + User.getInstance().getIndustryID());
            alertDialog1.cancel();
            // State 2 marks the ad dialog as closed, which lets a later GET_STATE_SUCCESS start
            // the village lookup.
            bangbangyouli_show_state = 2;// 已经关闭掉了
            if (getActivity() != null && advertisement_front != null) {
                // When the operations screen does not open, the host's operationsForActivity
                // handles the link, on the industry id 0 or host-type condition.
                if (!OperationsActivity.startOperationsActivity(getActivity(), Lottery_WebUrl_front, "popwin",
                        advertisement_front.getBrowser())) {
                    if (User.getInstance().getIndustryID() == 0 || getActivity() instanceof HouseMainInterfaceActivity) {
                        HouseMainInterfaceActivity parentActivity = (HouseMainInterfaceActivity) getActivity();
                        parentActivity.operationsForActivity(Lottery_WebUrl_front);
                    }
                }
            }
            break;
        case R.id.common_close_iv_lottery:
            bangbangyouli_show_state = 2;// 已经关闭掉了
            Logger.trace(CommonReportLogData.OPERATION_HOME_CLOSE_ADVER + User.getInstance().getIndustryID());
            alertDialog1.cancel();
            break;
        case R.id.commmon_sign_in_ok_btn:
            // Closes the sign-in panel and asks for the state again so the workbench row shows the
            // new sign-in.
            alertDialog2.cancel();
            mSignInProxy.getState();
            break;
        case R.id.common_near_village_close:// 点击取消窗口
            signInCloseState = true;
            alertDialog2.cancel();
            break;
        case R.id.common_sing_in_join:// 点击参加签到
            join_sign_in_activity();
            break;
        default:
            break;
        }

    }

    /**
     * Replaces the village prompt's content in the same dialog window with the sign-in panel.
     */
    private void join_sign_in_activity() {
        Window window = alertDialog2.getWindow();
        window.setContentView(R.layout.common_siginin_pannel);
        sign_in_panel_init(window);
    }

    /**
     * The panel views must be assigned before the sign-in request is sent, because its
     * SIGN_IN_SUCCESS reply writes into them through change_sign_in_show.
     */
    private void sign_in_panel_init(Window w) {
        tView = (IMTextView) w.findViewById(R.id.common_sign_in_balance_tv);
        imageView1 = (IMImageView) w.findViewById(R.id.common_sign_in_iv1);
        imageView2 = (IMImageView) w.findViewById(R.id.common_sign_in_iv2);
        imageView3 = (IMImageView) w.findViewById(R.id.common_sign_in_iv3);
        imageView4 = (IMImageView) w.findViewById(R.id.common_sign_in_iv4);
        imageView5 = (IMImageView) w.findViewById(R.id.common_sign_in_iv5);
        imageView6 = (IMImageView) w.findViewById(R.id.common_sign_in_iv6);
        imageView7 = (IMImageView) w.findViewById(R.id.common_sign_in_iv7);
        IMButton join_finish = (IMButton) w.findViewById(R.id.commmon_sign_in_ok_btn);
        join_finish.setOnClickListener(this);
        mSignInProxy.getRealNameAndSignIn(villageId);

    }

    @Override
    public void onDismiss(Fragment actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(Fragment actionSheet, int index) {
        if (index == 0) {
            enterSystemCamera();
        } else if (index == 1) {
            enterSeletePicture();
        }
    }

    /**
     * The head bar's back button acts as the left advertisement entry, with the same fallback as
     * the popup picture; nothing happens when no head-bar advertisement was found.
     */
    @Override
    public void onBackClick(View v) {
        if (getActivity() != null && advertisement_btn != null) {
            if (!OperationsActivity.startOperationsActivity(getActivity(), Lottery_WebUrl_btn, "top_left",
                    advertisement_btn.getBrowser())) {
                if (User.getInstance().getIndustryID() == 0 || getActivity() instanceof HouseMainInterfaceActivity) {
                    HouseMainInterfaceActivity parentActivity = (HouseMainInterfaceActivity) getActivity();
                    parentActivity.operationsForActivity(Lottery_WebUrl_btn);
                }
            }
            Logger.trace(CommonReportLogData.OPERATION_LEFT_ADVER + User.getInstance().getIndustryID());

        }
    }

    /**
     * Reads the advertisement switches, where an entry is on when its getOn() equals "1": the
     * head-bar icon and link, the popup link and picture, and the gift-entry flag in shared
     * preferences. Both the head-bar and popup entries read the "popwin" item.
     */
    public void checkShowLottery() {
        if (getActivity() != null) {
            String itemName;
            boolean isShow;
            // 标题栏入口
            itemName = "popwin";
            advertisement_btn = OperationsUtils.getAdvertisement(itemName);
            if (advertisement_btn != null) {
                isShow = "1".equals(advertisement_btn.getOn());
                if (isShow) {
                    mHeadBar.showLotteryImageView(true);
                    Lottery_WebUrl_btn = advertisement_btn.getLinkUrl();
                }
            }

            // 弹窗入口
            itemName = "popwin";
            advertisement_front = OperationsUtils.getAdvertisement(itemName);
            if (advertisement_front != null) {
                isShow = "1".equals(advertisement_front.getOn());
                if (isShow) {
                    Lottery_WebUrl_front = advertisement_front.getLinkUrl();
                    // The popup picture is loaded, and the dialog later shown, only when
                    // OperationsUtils.isShow allows it for this item.
                    if (OperationsUtils.isShow(App.getApp(), itemName)) {
                        front_pic_url = advertisement_front.getPicUrl();
                        AnsyLoadPic();
                    }
                }
            }

            // banner广告
            Advertisement advertisement_top = OperationsUtils.getAdvertisement("banner");
            if (advertisement_top != null) {
                isShow = "1".equals(advertisement_top.getOn());
                if (isShow) {
                }
            }

            // 礼品活动入口开关
            Advertisement advertisement_door = OperationsUtils.getAdvertisement("set_lottery");
            // The gift flag is reset to false under a key made of user id, "gift_activity_door"
            // and industry id, then set true only when that advertisement exists and is on.
            SharedPreferencesUtil.getHeaderInstance(getActivity()).setBoolean(
                    User.getInstance().getUid() + "gift_activity_door" + User.getInstance().getIndustryID(),
                    false);
            if (advertisement_door != null) {
                isShow = "1".equals(advertisement_door.getOn());
                if (isShow) {
                    SharedPreferencesUtil.getHeaderInstance(getActivity()).setBoolean(
                            User.getInstance().getUid() + "gift_activity_door" + User.getInstance().getIndustryID(),
                            true);
                }
            }
        }
    }

    /**
     * Loads front_pic_url asynchronously with the image loader; the dialog opens from the listener
     * when loading finishes.
     */
    private void AnsyLoadPic() {
        ImageLoader.getInstance().loadImage(front_pic_url, mAnimateFirstListener);
    }

    /**
     * A load that yields no bitmap leaves the dialog unopened.
     */
    private class MyAnsyImageLoaderListener extends SimpleImageLoadingListener {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                bitmap = loadedImage;
                showLottery();
            }
        }
    }

    /**
     * Shows the advertisement dialog with the loaded bitmap scaled to fit. An AlertDialog installs
     * its own content when first shown, so show() runs before the window's content is replaced.
     */
    private void showLottery() {

        if (getActivity() != null) {
            alertDialog1.show();
            bangbangyouli_show_state = 1;// 标记为1表示已经展示了
            alertDialog1.setCanceledOnTouchOutside(false);
            Window window = alertDialog1.getWindow();
            WindowManager wm = ((Activity) getActivity()).getWindowManager();
            // The picture box is the screen less 40 by 80 pixels, while the window itself is set
            // back to the full screen size.
            int mWidth = wm.getDefaultDisplay().getWidth() - 40;
            int mHeight = wm.getDefaultDisplay().getHeight() - 80;
            window.setLayout(mWidth + 40, mHeight + 80);
            window.setContentView(R.layout.common_alert_lottery);
            IMImageView picImageView = (IMImageView) window.findViewById(R.id.lottery_front_pic);

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float scale = (float) (1.0 * mWidth / width);
            float scale2 = (float) (1.0 * mHeight / height);
            Matrix matrix = new Matrix();
            // The smaller ratio wins so the whole picture fits: on a 720 by 1280 screen the box is
            // 680 by 1200, and a 340 by 800 bitmap gives ratios 2.0 and 1.5, so it is drawn at 1.5
            // as 510 by 1200.
            if (scale > scale2) {
                matrix.setScale(scale2, scale2);
            } else {
                matrix.setScale(scale, scale);
            }
            Bitmap bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            picImageView.setImageBitmap(bitmap1);

            IMImageView joinImageView = (IMImageView) window.findViewById(R.id.lottery_front_pic);
            IMImageView closeImageView = (IMImageView) window.findViewById(R.id.common_close_iv_lottery);
            joinImageView.setOnClickListener(this);
            closeImageView.setOnClickListener(this);
            // Records a close time for the "popwin" item at the moment the dialog is shown.
            OperationsUtils.saveCloseTime(getActivity(), "popwin");
        }

    }

    /**
     * Opens the nearby-village prompt full screen with latestVillageName and wires its close and
     * join buttons.
     */
    private void showAlert() {
        if (getActivity() != null) {
            alertDialog2.show();
            alertDialog2.setCanceledOnTouchOutside(false);
            Window window = alertDialog2.getWindow();
            WindowManager wm = ((Activity) getActivity()).getWindowManager();
            int mWidth = wm.getDefaultDisplay().getWidth();
            int mHeight = wm.getDefaultDisplay().getHeight();
            window.setLayout(mWidth, mHeight);
            window.setContentView(R.layout.common_singin_lottery);
            near_village = (IMTextView) window.findViewById(R.id.common_near_village);
            near_village.setText(latestVillageName);
            sign_in_alert_init(window);
        }

    }

    /**
     * Village name text in the prompt, set by showAlert.
     */
    private IMTextView near_village;

    /**
     * Public hook that asks for the sign-in state again.
     */
    public void activityCallDo() {
        mSignInProxy.getState();
    }
    
    /**设置名称*/
    private void setUserName(){
        final String userNickName = User.getInstance().getUserNickName();
        final String userName = User.getInstance().getUserName();
        final String userRealName = User.getInstance().getUserRealName();
        Logger.d(getTag(), "userNickName:", userNickName);
        Logger.d(getTag(), "userName:", userName);
        Logger.d(getTag(), "userRealName:", userRealName);
        // The title takes the first non-empty of real name, user name and nickname, falling back
        // to the default house string.
        if (!StringUtils.isNullOrEmpty(userRealName)) {
            mHeadBar.setTitle(userRealName);
        } else if(!StringUtils.isNullOrEmpty(userName)){
            mHeadBar.setTitle(userName);
        }else if(!StringUtils.isNullOrEmpty(userNickName)){
            mHeadBar.setTitle(userNickName);
        }else{
            mHeadBar.setTitle(getIMResources().getString(R.string.house));
        }
    }
}
