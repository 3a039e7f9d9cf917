package air.com.wuba.bangbang.job.fragment;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.JobUserInfo;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.CommonReportLogData;
import air.com.wuba.bangbang.common.model.imservice.ConversationService;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.model.newnotify.NotifyEntity;
import air.com.wuba.bangbang.common.proxy.ConversationProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.update.JobUpdateProxy;
import air.com.wuba.bangbang.common.utils.AndroidUtil;
import air.com.wuba.bangbang.common.utils.DateUtil;
import air.com.wuba.bangbang.common.utils.InstallUtil;
import air.com.wuba.bangbang.common.utils.NetworkPromptUtil;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.utils.operations.Advertisement;
import air.com.wuba.bangbang.common.utils.operations.OperationsUtils;
import air.com.wuba.bangbang.common.view.activity.ChatActivity;
import air.com.wuba.bangbang.common.view.activity.ClientRecommendActivity;
import air.com.wuba.bangbang.common.view.activity.FootprintActivity;
import air.com.wuba.bangbang.common.view.activity.OperationsActivity;
import air.com.wuba.bangbang.common.view.fragment.BaseFragment;
import air.com.wuba.bangbang.common.view.fragment.IFragmentCallbackListener;
import air.com.wuba.bangbang.job.activity.JobBatchRobTalentListActivity;
import air.com.wuba.bangbang.job.activity.JobCheckPhoneActivity;
import air.com.wuba.bangbang.job.activity.JobMsgFlowActivity;
import air.com.wuba.bangbang.job.activity.JobPublishSelectorActivity;
import air.com.wuba.bangbang.job.activity.JobResumeDetailActivity;
import air.com.wuba.bangbang.job.activity.JobSimplePublishTypeActivity;
import air.com.wuba.bangbang.job.activity.JobTalentsNearbyActivity;
import air.com.wuba.bangbang.job.adapter.JobWorkbenchAdapter;
import air.com.wuba.bangbang.job.model.vo.JobCheckPhoneVO;
import air.com.wuba.bangbang.job.model.vo.JobMessageResumeVO;
import air.com.wuba.bangbang.job.model.vo.JobMessageVO;
import air.com.wuba.bangbang.job.model.vo.JobMiniRelJobListVo;
import air.com.wuba.bangbang.job.model.vo.JobRobTalentVO;
import air.com.wuba.bangbang.job.model.vo.JobTalentItemVO;
import air.com.wuba.bangbang.job.model.vo.JobWorkbenchItemVO;
import air.com.wuba.bangbang.job.proxy.JobPublishSelectorProxy;
import air.com.wuba.bangbang.job.proxy.JobResumeManagerProxy;
import air.com.wuba.bangbang.job.proxy.JobWorkBenchProxy;
import air.com.wuba.bangbang.job.utils.JobChatInfoUtil;
import air.com.wuba.bangbang.post.PostProxy;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMFrameLayout;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.actionsheets.NormalActionSheet;
import com.dortefen.bangbang.uicomponents.actionsheets.OnNormalASItemClickListener;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.swipe.SwipeMenu;
import com.dortefen.bangbang.uicomponents.swipe.SwipeMenuCreator;
import com.dortefen.bangbang.uicomponents.swipe.SwipeMenuItem;
import com.dortefen.bangbang.uicomponents.swipe.SwipeMenuListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressLint("ValidFragment")
public class JobWorkbenchFragment extends BaseFragment
    implements IMHeadBar.IOnBackClickListener, View.OnClickListener {

    public static final String ACTION_SET_TAB_UNREAD_SHOW = "action_set_tab_unread_show";
    public static final String ACTION_SET_TAB_UNREAD_HIDDEN = "action_set_tab_unread_hidden";
    private IMHeadBar headBar; // 头部标题栏
    private SwipeMenuListView listView; // 列表
    private JobWorkbenchAdapter adapter; // 适配器
    private ArrayList<JobMessageVO> listData = new ArrayList<JobMessageVO>(); // 列表数据
    private JobWorkBenchProxy mProxy;
    private ConversationProxy mConversationProxy;
    private IFragmentCallbackListener mListener;
    private boolean firstLogin; // 是否首次登陆的标识
    private SharedPreferencesUtil spUtil; // 缓存对象
    private User user; // 用户登录对象
    private FragmentManager mFragmentManager; // 碎片管理器
    private AlertDialog alertDialog; // 对话框
    private IMLinearLayout guideLinearLayout; // 顶部通告
    private IMFrameLayout operationsFramLayout; // 推广列表
    private boolean operationsFramLayoutIs; // 推广列表标识
    private NetworkPromptUtil networkPromptUtil; // 网络提示

    private IMButton guideButton;
    private JobPublishSelectorProxy selectorProxy = null;

    private boolean mAssistantItemClickable = true;

    private JobResumeManagerProxy resumeManagerProxy;

    private JobUserInfo jobUserInfo;

    private SocketBroadcastReceiver mSocketReceiver;
    int infoaccount = 0;

    public JobWorkbenchFragment() {
    }

    public JobWorkbenchFragment(IFragmentCallbackListener listener) {
        mListener = listener;
    }

    // 列表点击事件
    private AdapterView.OnItemClickListener listClickHandler = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            JobMessageVO data = (JobMessageVO) parent.getAdapter().getItem(position);

            // 点击小助手
            if (data != null && data.getType() == 0) {
                Logger.trace("zpclick_zphelp", Integer.toString(User.getInstance().isVip()));
                assistantItemClick(data);
            }
            // 百里挑一
            else if (data instanceof JobTalentItemVO) {
                disposeNewJobGuid(data);
            }
            // 消息盒子
            else if (data instanceof JobMessageResumeVO) {
                resumeItemClick((JobMessageResumeVO) data);
            }
            // 批量抢简历
            else if (data instanceof JobRobTalentVO) {
                robTalentClick((JobRobTalentVO) data);
            }
            // 聊天及足迹
            else if (data instanceof JobWorkbenchItemVO) {
                chatAndFootprintClick((JobWorkbenchItemVO) data);
            }
            // 电话验证
            else if (data instanceof JobCheckPhoneVO) {
                ckeckPhoneItemCLick((JobCheckPhoneVO) data);
            }
        }

    };

    // 列表长按处理事件
    private AdapterView.OnItemLongClickListener listLongClickHandler = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            boolean isLongClickHanled = true;
            JobMessageVO data = (JobMessageVO) parent.getAdapter().getItem(position);
            if (data instanceof JobMessageResumeVO) {
                showMessageBox(getString(R.string.job_message_delete_confirm), data);
            } else if (data instanceof JobWorkbenchItemVO
                    && (data.getType() == 4 || data.getType() == 8)) {
                showMessageBox(getString(R.string.job_message_delete_confirm), data);
            } else {
                isLongClickHanled = false;
            }
            return isLongClickHanled;
        }
    };

    /**
     * 发布按钮点击事件处理
     * */
    private View.OnClickListener publishButtonHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setOnBusy(true);
            selectorProxy = new JobPublishSelectorProxy(getProxyCallbackHandler(), getActivity());
            selectorProxy.loadData();
        }
    };

    /**
     * 指引按钮点击事件处理
     * */
    private View.OnClickListener guideButtonHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Logger.trace("message_publishview_button_click",
                    Integer.toString(User.getInstance().isVip()));
            setOnBusy(true);
            selectorProxy = new JobPublishSelectorProxy(getProxyCallbackHandler(), getActivity());
            selectorProxy.loadData();

        }
    };

    // 列表配置项
    private SwipeMenuCreator defaultCreator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            // Only view types 2 and 3 get a delete item. Other rows have an empty swipe menu.
            switch (menu.getViewType()) {
                case 2:
                case 3:
                    SwipeMenuItem nextFollowUpItem = new SwipeMenuItem(getActivity());
                    nextFollowUpItem.setBackground(getIMResources().getDrawable(
                            R.color.ui_delete_menu_bg_color));
                    nextFollowUpItem.setWidth((int) getIMResources().getDimension(
                            R.dimen.ui_delete_menu_width_dimen));
                    nextFollowUpItem.setIcon(R.drawable.swipe_menu_delete);
                    menu.addMenuItem(nextFollowUpItem);
                    break;
                default:
                    break;
            }
        }
    };

    SwipeMenuListView.OnMenuItemClickListener mOnMenuItemClickListener = new SwipeMenuListView.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
            // The position comes from the swipe list and is used directly as an index into
            // listData. This only works while the adapter shows listData unfiltered and in the
            // same order.
            final JobMessageVO data = listData.get(position);
            listData.remove(data);
            Logger.d(mTag, "shanchu" + data.rowOneText);
            updateListContent();
            mProxy.deleteLocalData(data);
            // Returning false lets the swipe menu close after the row is removed.
            return false;
        }
    };

    /**
     * 删除时的弹框
     * */
    private void showMessageBox(String msg, final JobMessageVO data) {
        NormalActionSheet as = new NormalActionSheet(getActivity());

        List<String> items = new ArrayList<String>();
        items.add("确定");
        // The action sheet has a single confirm entry. Picking it removes the row from the list
        // and from local storage, the same as a swipe delete.
        as.builder().setItems(items).setTitle(msg).setListener(new OnNormalASItemClickListener() {

            @Override
            public void onClick(String value) {
                listData.remove(data);
                Logger.d(mTag, "shanchu" + data.rowOneText);
                updateListContent();
                mProxy.deleteLocalData(data);
            }
        }).show();

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        user = User.getInstance();
        Logger.trace("zpshow_messageView_" + Integer.toString(user.isVip()));
        // The dialog is created only when attached. showLottery uses it without a null check, but
        // only after its own getActivity check.
        if (getActivity() != null) {
            alertDialog = new AlertDialog.Builder(getActivity()).create();
        }
        mSocketReceiver = new SocketBroadcastReceiver();
        // Registered on the activity here and unregistered in onDestroy. Both need the fragment to
        // still be attached.
        getActivity()
                .registerReceiver(mSocketReceiver,
                        new IntentFilter("com.dortefen.bangbang.common.login.success"));
        initializeData();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mSocketReceiver != null)
            getActivity().unregisterReceiver(mSocketReceiver);

        if (user != null) {
            // This clears the pending talent reload so a new instance does not inherit it.
            user.getJobCache().reGetTalent = false;
        }

        if (networkPromptUtil != null) {
            networkPromptUtil.destroy();
            networkPromptUtil = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mAssistantItemClickable = true;
        user = User.getInstance();
        Logger.trace("zpshow_message_view_" + Integer.toString(user.isVip()));
        // While a search filter is active, the list is left as it is. Reloading would replace the
        // filtered rows under the user.
        if (listView != null && listView.isSearched()) {
            Logger.d(mTag, "");
        } else {
            if (mProxy != null) {
                mProxy.loadLocalResumeData();
                mProxy.loadChatAndFootprint();
                mProxy.loadSystemMessage();
            }
            // reGetTalent is set when the user opens the talents screen (disposeTalentsNearby). It
            // is cleared here first, so talent data reloads only once per return.
            if (user != null && user.getJobCache().reGetTalent) {
                user.getJobCache().reGetTalent = false;
                if (mProxy != null) {
                    mProxy.loadTalentData();
                }
            }
        }
        // Any exception here is swallowed. A null jobUserInfo or headBar just leaves the title and
        // the tab badge unchanged.
        try {
            headBar.setTitle(jobUserInfo.getCompanyname());
            setTabUnreadNumber();
        } catch (Exception e) {
        }

        try {
            // The published-job count is stored as a string keyed by uid, defaulting to "0". A
            // parse failure keeps the previous infoaccount value.
            infoaccount = Integer.parseInt(spUtil.getString("job_publish_a_number_of_jobs"
                    + user.getUid(), "0"));
        } catch (Exception e) {
        }

        // Only the show path is handled here. Hiding the list when the count is 0 happens in
        // onResponse for "action_getJobloadflags". The operations layout is shown again only if it
        // was visible when the view was inflated.
        if (infoaccount > 0) {
            listView.setVisibility(View.VISIBLE);
            if (operationsFramLayoutIs) {
                operationsFramLayout.setVisibility(View.VISIBLE);
            }
        }
        if (networkPromptUtil != null) {
            networkPromptUtil.initReceiver();
        }

        checkShowLottery();

    }

    @Override
    public void onPause() {
        super.onPause();
        if (networkPromptUtil != null) {
            networkPromptUtil.pause();
        }
    }



    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = initializeView(inflater, container);
        return v;
    }

    private void initializeData() {
        // The proxy must exist before onResume, which loads data through it and skips the loads
        // only when it is null.
        mProxy = new JobWorkBenchProxy(getProxyCallbackHandler(), getActivity());
        mProxy.loadData();
        // 获取首次登陆的信息
        jobUserInfo = user.getJobUserInfo();
        getFirstLand();

    }

    private View initializeView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.job_workbench_fragment, container, false);
        // 获取头部标题栏
        headBar = (IMHeadBar) v.findViewById(R.id.job_workbench_bar);
        headBar.setLotteryOnClickListener(this);
        if (jobUserInfo != null) {
            headBar.setTitle(TextUtils.isEmpty(jobUserInfo.getCompanyname()) ? ""
                    : jobUserInfo.getCompanyname());
        } else {
            if (user != null) {
                headBar.setTitle(TextUtils.isEmpty(user.getCompanyName()) ? "" : user
                        .getCompanyName());
            }
        }

        headBar.findViewById(R.id.head_bar_right_button).setOnClickListener(publishButtonHandler);
        listView = (SwipeMenuListView) v.findViewById(R.id.job_workbench_list);
        // 配置适配器
        adapter = new JobWorkbenchAdapter(mActivity, new ItemButtonOnClickListener());
        // Search filtering matches on the three row-text fields of JobMessageVO.
        adapter.setFilter(JobMessageVO.class.getName(), new String[] {
                "rowOneText", "rowTwoText", "rowThreeText"
        });

        listView.setMenuCreator(defaultCreator);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listClickHandler);
        listView.setOnItemLongClickListener(listLongClickHandler);
        listView.setOnMenuItemClickListener(mOnMenuItemClickListener);

        resumeManagerProxy = new JobResumeManagerProxy(getProxyCallbackHandler(), getActivity());

        OperationsUtils.initOperationsAd3(getActivity(), v);

        operationsFramLayout = (IMFrameLayout) v.findViewById(R.id.operations_layout);

        guideLinearLayout = (IMLinearLayout) v.findViewById(R.id.guide_supernatant);

        guideButton = (IMButton) v.findViewById(R.id.guide_supernatant_btn);
        guideButton.setOnClickListener(guideButtonHandler);

        // This records whether the operations layout was visible after initOperationsAd3. Later
        // show and hide calls touch it only in that case, so a layout that started hidden stays
        // hidden.
        if (operationsFramLayout.getVisibility() == View.VISIBLE) {
            operationsFramLayoutIs = true;
        } else {
            operationsFramLayoutIs = false;
        }
        // 网络监听
        networkPromptUtil = new NetworkPromptUtil(getActivity(), v);
        networkPromptUtil.initReceiver();
        return v;
    }

    /*
     * 获取首次登录的状态，进行界面跳转
     */
    private void getFirstLand() {
        firstLogin = false;
        spUtil = SharedPreferencesUtil.getInstance(getActivity());
        String firstValue = spUtil.getString("first_land" + user.getUid());
        // The "first_land" key is written only when the company and job flags are both "0". That
        // makes the simple-publish screen open at most once per uid. A user with existing data
        // gets no key and is checked again on each create.
        if (StringUtils.isBlank(firstValue) || StringUtils.isEmpty(firstValue)) {// 首次登陆
            // getCreateqy and getCreatedJob are compared with equals on the returned value, so
            // neither may be null when jobUserInfo is set.
            if (jobUserInfo != null && jobUserInfo.getCreateqy().equals("0")
                    && jobUserInfo.getCreatedJob().equals("0")) {// 首次登陆未添加信息
                spUtil.setString("first_land" + user.getUid(), "1"); // 写入首次登陆状态
                Intent in = new Intent(getActivity(), JobSimplePublishTypeActivity.class);
                startActivity(in);
                firstLogin = true;
            }
        }
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        setOnBusy(false);
        // Responses with a nonzero error code are normally shown as an alert.
        // "action_get_free_resume" is the one exception: it is handled even on error, so its error
        // code can be passed on to JobMsgFlowActivity.
        if (entity.getErrorCode() == 0
                || entity.getAction().equals("action_get_free_resume")) {
            String action = entity.getAction();
            // 更新列表展示数据
            if (action.equals("action_update_displaylist")) {
                if (entity.getData() != null) {
                    // This replaces the listData reference with the list the proxy delivers. Swipe
                    // and long-press deletes then remove from this new list, so the adapter must
                    // always be handed the same instance through updateListContent.
                    listData = (ArrayList<JobMessageVO>) entity.getData();
                    updateListContent();
                }
            }
            // 显示选择发布器
            else if (action.equals("show_job_publish_selector_action")) {
                // A list payload opens the job selector. Any other payload falls back to opening
                // the generic post flow.
                if (entity != null && entity.getData() instanceof ArrayList) {
                    popPublishSelectorView((ArrayList<JobMiniRelJobListVo>) entity.getData());
                } else {
                    new PostProxy(getActivity()).open();
                }
            }
            // 免费简历
            else if (action.equals("action_get_free_resume")) {
                Intent intent = new Intent(getActivity(), JobMsgFlowActivity.class);
                // The data for this action must be a number string. Long.parseLong throws on
                // anything else, including a null data payload.
                intent.putExtra("time", Long.parseLong(entity.getData().toString()));
                intent.putExtra("resultcode", entity.getErrorCode());
                startActivity(intent);
            }
            // 显示指引
            else if ("action_getJobloadflags".equals(entity.getAction())) {
                try {
                    infoaccount = Integer.parseInt(spUtil.getString(
                            "job_publish_a_number_of_jobs" + user.getUid(), "0"));
                } catch (Exception e) {
                }
                if (infoaccount == 0) {
                    Logger.trace("zp_message_list_publish_show",
                            Integer.toString(User.getInstance().isVip()));
                    listView.setVisibility(View.GONE);
                    if (operationsFramLayoutIs) {

                        operationsFramLayout.setVisibility(View.GONE);
                    }
                }

            }

        } else {
            if (entity.getData() != null) {
                Crouton.makeText(getActivity(), entity.getData().toString(), Style.ALERT).show();
            }
        }
    }

    private Advertisement advertisement_front2;
    static String front_pic_url;
    private String Lottery_WebUrl_front;

    private void ansyLoadPic(Advertisement advertisement) {

        // The listener is created on the first call and then reused. It keeps the advertisement
        // passed that first time, while the image URL comes from front_pic_url on each call.
        if (mAnimateFirstListener == null) {
            mAnimateFirstListener = new MyAnsyImageLoaderListener(advertisement);
        }
        ImageLoader.getInstance().loadImage(front_pic_url,
                mAnimateFirstListener);

    }

    private class MyAnsyImageLoaderListener extends SimpleImageLoadingListener {

        private Advertisement mAdvertisement;

        public MyAnsyImageLoaderListener(Advertisement advertisement) {
            mAdvertisement = advertisement;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                bitmap = loadedImage;
                // && binds tighter than ||. The condition is true when the ad is on and its type
                // is either "job_guide" or "add_new_job_guid".
                if (mAdvertisement.getOn().equals("1")
                        && "job_guide".equals(mAdvertisement.getType())
                        || mAdvertisement.getOn().equals("1")
                        && "add_new_job_guid".equals(mAdvertisement.getType())) {
                    // If the target app is already installed, message 13 is sent to the update
                    // proxy's handler instead of showing the popup.
                    if (InstallUtil.isAppInstalled(mActivity,
                            JobUpdateProxy.newJobPackageNames)) {
                        if (updateProxy == null) {
                            updateProxy = new JobUpdateProxy(mActivity);
                        }
                        // 已安装
                        updateProxy.getHandler()
                                .obtainMessage(13, -1, -1, null)
                                .sendToTarget();
                    } else {
                        // 未安装
                        showLottery();
                        // showLottery reads the static bitmap set just above, so that assignment
                        // must come first.
                        showLotteryOpenWindow = true;
                        NewNotify.getInstance().sendNotify(
                                "action_into_workbench_three_time", new NotifyEntity());
                    }
                } else if (mAdvertisement.getOn().equals("1")) {
                    showLottery();
                    showLotteryOpenWindow = true;
                }

            }
        }

    }

    private JobUpdateProxy updateProxy;

    private void popPublishSelectorView(ArrayList<JobMiniRelJobListVo> arrayList) {

        Intent intent = new Intent(getActivity(), JobPublishSelectorActivity.class);
        intent.putExtra("listData", arrayList);
        startActivity(intent, false);

    }

    private void updateListContent() {
        if (adapter != null)
            adapter.setListData(listData);
        setTabUnreadNumber();
    }

    /**
     * The badge is shown only when jobs have been published (infoaccount > 0) and some row of type
     * 0, 2, 4, 8 or 103, or type 6 with subType 0, has unread items. The scan stops at the first
     * such row. With no listener, nothing is sent.
     */
    private void setTabUnreadNumber() {
        if (mListener != null) {
            boolean showUnreadNums = false;
            if (infoaccount > 0) {
                if (listData != null) {
                    for (int i = 0; i < listData.size(); i++) {
                        JobMessageVO data = listData.get(i);
                        switch (data.getType()) {
                            case 0:
                            case 2:
                            case 4:
                            case 8:
                            case 103:
                                if (data.getUnreadNumber() > 0) {
                                    showUnreadNums = true;
                                }
                                break;
                            case 6:
                                if (data.getSubType() == 0) {
                                    if (data.getUnreadNumber() > 0) {
                                        showUnreadNums = true;
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        if (showUnreadNums) {
                            break;
                        }
                    }
                }
            }
            // An intent is sent on every call, either SHOW or HIDDEN, so the host always receives
            // the current state.
            Intent intent = new Intent();
            if (showUnreadNums) {
                intent.setAction(ACTION_SET_TAB_UNREAD_SHOW);
            } else {
                intent.setAction(ACTION_SET_TAB_UNREAD_HIDDEN);
            }
            mListener.onFragmentCallback(intent);
        }
    }

    static Bitmap bitmap;

    private class SocketBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // After login succeeds, an empty company name is replaced by the user name before the
            // title is set. Recent chats are then fetched again.
            if (intent != null && intent.getAction().equals("com.dortefen.bangbang.common.login.success")) {

                if (jobUserInfo != null) {
                    if (jobUserInfo.getCompanyname().equals("")) {
                        jobUserInfo.setCompanyname(user.getUserName());

                    }
                    if (headBar != null) {
                        headBar.setTitle(jobUserInfo.getCompanyname());
                    }
                }
                mProxy.getRecentChats();
            }
        }
    }

    @Override
    public void onBackClick(View v) {
        if (getActivity() != null && advertisement_btn != null) {

            OperationsActivity.startOperationsActivity(getActivity(), Lottery_WebUrl_btn,
                    "top_left", advertisement_btn.getBrowser());
            Logger.trace(CommonReportLogData.OPERATION_LEFT_ADVER
                    + User.getInstance().getIndustryID());
        }

    }

    private Advertisement advertisement_front, advertisement_btn;
    private String Lottery_WebUrl_btn;
    private boolean showLotteryOpenWindow = false;

    /**
     * The flag is reset here on every resume and set only once an image has loaded. "job_guide" is
     * checked after "popwin", so when both are on, its link and picture URL win.
     */
    private void checkShowLottery() {
        showLotteryOpenWindow = false;
        if (getActivity() != null) {
            advertisement_btn = OperationsUtils.getAdvertisement("top_left");
            if (advertisement_btn != null && "1".equals(advertisement_btn.getOn())) {
                headBar.showLotteryImageView(true);
                Lottery_WebUrl_btn = advertisement_btn.getLinkUrl();
            }
            advertisement_front = OperationsUtils.getAdvertisement("popwin");
            advertisement_front2 = OperationsUtils
                    .getAdvertisement("job_guide");
            if (advertisement_front != null && "1".equals(advertisement_front.getOn())) {
                Lottery_WebUrl_front = advertisement_front.getLinkUrl();
                if (OperationsUtils.isShow(App.getApp(), "popwin")) {

                    front_pic_url = advertisement_front.getPicUrl();
                    ansyLoadPic(advertisement_front);
                }

            }

            if (advertisement_front2 != null && "1".equals(advertisement_front2.getOn())) {
                Lottery_WebUrl_front = advertisement_front2.getLinkUrl();
                if (OperationsUtils
                        .isShow(App.getApp(), "job_guide")) {

                    front_pic_url = advertisement_front2.getPicUrl();
                    ansyLoadPic(advertisement_front2);
                }

            }

            Advertisement advertisement_top = OperationsUtils
                    .getAdvertisement("banner");
            if (advertisement_top != null && "1".equals(advertisement_top.getOn())) {
            }

            Advertisement advertisement_door = OperationsUtils
                    .getAdvertisement("set_lottery");
            // The door flag is first written false and then set true only when "set_lottery" is
            // on. This way a switched-off ad clears an earlier true.
            SharedPreferencesUtil
                    .getHeaderInstance(getActivity())
                    .setBoolean(
                            User.getInstance().getUid() + "gift_activity_door"
                                    + User.getInstance().getIndustryID(), false);
            if (advertisement_door != null && "1".equals(advertisement_door.getOn())) {
                SharedPreferencesUtil.getHeaderInstance(getActivity())
                        .setBoolean(
                                User.getInstance().getUid() + "gift_activity_door"
                                        + User.getInstance().getIndustryID(), true);
            }

        }
    }

    // 聊天及足迹点击事件
    private void chatAndFootprintClick(JobWorkbenchItemVO item) {

        if (item != null) {
            // The unread count is cleared on the item before navigating, so the row shows as read
            // on return.
            item.setUnreadNumber(0);
            switch (item.getType()) {
                case 2:
                    // 足迹界面
                    Logger.trace(CommonReportLogData.SHOW_FOOTPRINT,
                            Integer.toString(User.getInstance().isVip()));
                    // Type 2 (footprint) clears unread for conversation 0 in category 4. Types 8
                    // and 4 use the item's uid in categories 5 and 4 respectively.
                    ConversationService.getInstance().clearUnread(0L, 4);
                    startActivity(new Intent(getActivity(), FootprintActivity.class));
                    break;
                case 8:
                    // 推荐简历
                    startActivity(new Intent(getActivity(), ClientRecommendActivity.class));
                    ConversationService.getInstance().clearUnread(item.getData().getUid().longValue(), 5);
                    break;
                case 4:
                    // 聊天界面
                    Logger.trace("zpclick_chatview_message_" + Integer.toString(user.isVip()));
                    Logger.trace("zpclick_chat_newmsg",
                            Integer.toString(User.getInstance().isVip()));

                    // Chatting with oneself is refused before any unread state is cleared.
                    if (item.getData().getUid().longValue() == user.getUid()) {
                        Crouton.makeText(getActivity(), getString(R.string.job_chat_is_self),
                                Style.ALERT).show();
                        return;
                    }
                    Intent intent = new Intent(mActivity, ChatActivity.class);
                    intent.putExtra("NICKNAME", item.getData().getTitle());
                    intent.putExtra("TOUID", item.getData().getUid());
                    intent.putExtra("TYPE", 3);
                    ConversationService.getInstance().clearUnread(item.getData().getUid().longValue(), 4);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    private void ckeckPhoneItemCLick(JobCheckPhoneVO data) {
        Logger.trace("zp_message_phone_click");
        startActivity(new Intent(getActivity(), JobCheckPhoneActivity.class));
        if (mProxy != null) {
            mProxy.setCheckPhoneUnread();
        }
    }

    private void robTalentClick(JobRobTalentVO item) {
        // The new-job guide is shown at most once per calendar day. A timestamp from today skips
        // straight to the target screen. Otherwise the ad, if on, is shown instead and the time
        // recorded, so the next tap that day goes through.
        long lastTime = SharedPreferencesUtil.getInstance(getIMActivity()).getLong(
                "job_new_guid");
        Advertisement jobGuidAdv = OperationsUtils
                .getAdvertisement("add_new_job_guid");

        if (DateUtil.isInCurrentDay(lastTime)) {
            enterRobTalent(item);
        } else {

            if (jobGuidAdv != null && "1".equals(jobGuidAdv.getOn())) {

                Lottery_WebUrl_front = jobGuidAdv.getLinkUrl();
                // Unlike disposeNewJobGuid, this path also asks isShow for "job_guide". The day
                // timestamp is still written when isShow refuses, so no guide appears and the tap
                // is used up for that day.
                if (OperationsUtils.isShow(App.getApp(), "job_guide")) {

                    front_pic_url = jobGuidAdv.getPicUrl();
                    ansyLoadPic(jobGuidAdv);
                }
                SharedPreferencesUtil.getInstance(getIMActivity()).setLong("job_new_guid",
                        System.currentTimeMillis());
            } else {
                enterRobTalent(item);
            }

        }

    }

    /**
     * 进入批量抢人列表界面相关信息
     * */
    private void enterRobTalent(JobRobTalentVO item) {
        Logger.trace("message_publish_button_click_" + Integer.toString(user.isVip()));
        item.setUnreadNumber(0);
        adapter.notifyDataSetChanged();
        startActivity(new Intent(getActivity(), JobBatchRobTalentListActivity.class));
    }

    // 消息盒子的点击事件
    private void resumeItemClick(JobMessageResumeVO data) {
        if (data != null && data.getData() != null) {
            messageDataTypeReport(data.getData().type);
            // Types 1 to 3 open resume details, 4 is a phone message, and 5 and 6 open a chat.
            // Closed items of types 1 to 4 ignore the tap.
            switch (data.getData().type) {
                case 1:
                case 2:
                case 3:

                    // Read state is updated locally first, then persisted through both proxies, so
                    // the list redraws without waiting for them.
                    if (data.getData().isClose == false) {
                        if (data.getData().isRead == false) {
                            data.getData().isRead = true;
                            adapter.notifyDataSetChanged();
                            resumeManagerProxy.sesetResumeRead(data.getData().id);
                            mProxy.setResumeReaded(data.getData());
                        }
                        if (data.getData().type == 2) // 收到简历
                        {
                            Logger.trace("zpclick_applyresume_newmsg",
                                    Integer.toString(User.getInstance().isVip()),
                                    "times", data.getData().updateDate, "uids", data.getData().ruserId);
                        }
                        if (data.getData().type == 3) {
                            Logger.trace("zpclick_consignresume_newmsg",
                                    Integer.toString(User.getInstance().isVip()),
                                    "times", data.getData().updateDate, "uids", data.getData().ruserId);

                        }
                        data.getData().isGive = false;
                        Intent intent = new Intent(getActivity(), JobResumeDetailActivity.class);
                        intent.putExtra("detail", data.getData());
                        startActivity(intent);
                    }

                    break;

                case 4: // 电话消息
                    if (data.getData().isClose == false) {
                        if (data.getData().isRead == false) {
                            data.getData().isRead = true;
                            adapter.notifyDataSetChanged();
                            resumeManagerProxy.sesetResumeRead(data.getData().id);
                            mProxy.setResumeReaded(data.getData());
                        }
                        if (data.getData().type == 4) {
                            Logger.trace("zclick_phone_newmsg",
                                    Integer.toString(User.getInstance().isVip()),
                                    "times", data.getData().updateDate, "uids", data.getData().ruserId);
                        }
                        Intent intentPhone = new Intent(getActivity(), JobResumeDetailActivity.class);
                        intentPhone.putExtra("detail", data.getData());
                        startActivity(intentPhone);
                    }

                    break;
                case 5:
                case 6:

                    // ruserId is a string and must parse as a long, or the tap throws. Chatting
                    // with oneself is refused.
                    if (Long.parseLong(data.getData().ruserId) == user.getUid()) {
                        Crouton.makeText(getActivity(), getString(R.string.job_chat_is_self),
                                Style.ALERT).show();
                        return;
                    }

                    if (data.getData().type == 5) {
                        Logger.trace("zclick_phone_newmsg",
                                Integer.toString(User.getInstance().isVip()),
                                "times", data.getData().updateDate, "uids", data.getData().ruserId);
                    }

                    Logger.d(getTag(), "进入聊天界面" + data.getData().name);
                    // 聊天界面
                    Intent chatIntent = new Intent(getActivity(), ChatActivity.class);
                    chatIntent.putExtra("NICKNAME", data.getData().name);
                    chatIntent.putExtra("TOUID", Long.parseLong(data.getData().ruserId));
                    chatIntent.putExtra("TYPE", 3);
                    // 发送扩展信息
                    JobChatInfoUtil.sentAddInfoNotify(data.getData().applyJob,
                            Long.parseLong(data.getData().ruserId));
                    startActivity(chatIntent);
                    break;
                default:
                    break;
            }

        }
    }

    // 按消息类型上报点击统计
    private void messageDataTypeReport(int type) {
        switch (type) {
            case 1:
                Logger.trace("zpclick_jobseekerwithoutresume_message_" + Integer.toString(user.isVip()));
                break;

            case 2:
                Logger.trace("zpclick_applyresume_message_" + Integer.toString(user.isVip()));
                break;

            case 3:
                Logger.trace("zpclick_entrust_message_" + Integer.toString(user.isVip()));
                break;

            // Type 4 reports two click events, and types 5 and 6 also report two.
            case 4:
                Logger.trace("zpclick_checkphone_message_" + Integer.toString(user.isVip()));
                Logger.trace("zpclick_jobseekerwithresume_message_" + Integer.toString(user.isVip()));
                break;

            case 5:
            case 6:
                Logger.trace("zpclick_checkphone_message_" + Integer.toString(user.isVip()));
                Logger.trace("zpclick_jobseekerwithoutresume_message_" + Integer.toString(user.isVip()));
                break;

            default:
                break;
        }

    }

    private void disposeNewJobGuid(JobMessageVO data) {
        long lastTime = SharedPreferencesUtil.getInstance(getIMActivity()).getLong(
                "job_new_guid");
        Advertisement jobGuidAdv = OperationsUtils
                .getAdvertisement("add_new_job_guid");

        // This follows the same once-per-day guide rule as robTalentClick. Here, though, the ad is
        // shown whenever it is on, without an isShow check.
        if (DateUtil.isInCurrentDay(lastTime)) {
            disposeTalentsNearby((JobTalentItemVO) data);
        } else {
            if (jobGuidAdv != null
                    && "1".equals(jobGuidAdv.getOn())) {
                Lottery_WebUrl_front = jobGuidAdv.getLinkUrl();
                front_pic_url = jobGuidAdv.getPicUrl();
                ansyLoadPic(jobGuidAdv);
                SharedPreferencesUtil.getInstance(getIMActivity()).setLong("job_new_guid",
                        System.currentTimeMillis());
            } else {
                disposeTalentsNearby((JobTalentItemVO) data);
            }
        }
    }

    /**
     * 百里挑一的点击事件
     * */
    private void disposeTalentsNearby(JobTalentItemVO data) {
        if (user != null) {
            user.getJobCache().reGetTalent = true;
        }
        // mTanlentsnum is the count still to view: num minus those already pushed. For example,
        // num 10 with pushed 4 gives 6.
        if (data.pushed > 0) {
            user.getJobCache().mTanlentsnum = data.num - data.pushed;
            Logger.trace("zpclick_feedback_message_" + Integer.toString(user.isVip()));

        } else {

            user.getJobCache().mTanlentsnum = data.num;
            Logger.trace("zpclick_talentselection_message_" + Integer.toString(user.isVip()));

        }
        Date currenttime = new Date();
        // Talents can only be opened between 08:00 and 21:59 local time. Outside that window an
        // alert is shown instead.
        if (currenttime.getHours() < 22 && currenttime.getHours() >= 8) {
            Intent intent = new Intent(getActivity(), JobTalentsNearbyActivity.class);
            // When every talent has been pushed (num equals pushed), the screen is opened in
            // "skip_over" mode.
            if (data.num - data.pushed == 0) {
                intent.putExtra("from", "skip_over");
            } else {
                intent.putExtra("from", "skip_nearby");
            }
            startActivity(intent);
        } else {

            Crouton.makeText(getActivity(), getString(R.string.job_message_click_tanlent_dateout_new),
                    Style.ALERT).show();
        }
    }

    private void showLottery() {

        if (getActivity() != null) {
            // show must run before getWindow setup. setContentView on the dialog window replaces
            // its default layout.
            alertDialog.show();
            alertDialog.setCanceledOnTouchOutside(false);
            final Window window = alertDialog.getWindow();
            WindowManager wm = getActivity().getWindowManager();

            // The window fills the screen, and the picture is fitted into a box 40px narrower and
            // 80px shorter. The smaller scale factor is used so the whole image fits. For example,
            // on a 1080x1920 screen the box is 1040x1840. A 520x460 bitmap gives scales 2.0 and
            // 4.0, so 2.0 is used and the result is 1040x920.
            int mWidth = wm.getDefaultDisplay().getWidth() - 40;
            int mHeight = wm.getDefaultDisplay().getHeight() - 80;


            window.setLayout(mWidth + 40, mHeight + 80);

            window.setContentView(R.layout.common_alert_lottery);

            IMImageView picImageView = (IMImageView) window.findViewById(R.id.lottery_front_pic);
            // This relies on the static bitmap having been set by the image listener. showLottery
            // is only called from there.
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float scale = (float) (1.0 * mWidth / width);
            float scale2 = (float) (1.0 * mHeight / height);
            Matrix matrix = new Matrix();
            if (scale > scale2) {
                matrix.setScale(scale2, scale2);
            } else {
                matrix.setScale(scale, scale);
            }
            Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            picImageView.setImageBitmap(bitmap2);

            IMImageView joinImageView = (IMImageView) window.findViewById(R.id.lottery_front_pic);

            IMImageView closeImageView = (IMImageView) window
                    .findViewById(R.id.common_close_iv_lottery);

            // The picture and the close icon both route to this fragment's onClick, keyed by view
            // id.
            joinImageView.setOnClickListener(this);

            closeImageView.setOnClickListener(this);

            // Close times are saved for both keys when the popup is shown. This lets
            // OperationsUtils.isShow hold back either popup afterwards.
            OperationsUtils.saveCloseTime(getActivity(), "popwin");
            OperationsUtils.saveCloseTime(getActivity(), "job_guide");

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lottery_front_pic:
                alertDialog.cancel();
                if (getActivity() != null) {
                    Advertisement newJobAdv = OperationsUtils
                            .getAdvertisement("add_new_job_guid");
                    // This follows the same precedence as the load listener: (front2 on and
                    // "job_guide") or (new-job ad on and "add_new_job_guid") starts the update
                    // check. Otherwise the guide link is opened.
                    if (advertisement_front2 != null && advertisement_front2.getOn().equals("1")
                            && "job_guide"
                                    .equals(advertisement_front2.getType())
                            || newJobAdv != null && newJobAdv.getOn().equals("1")
                            && "add_new_job_guid".equals(newJobAdv.getType())) {
                        updateProxy = new JobUpdateProxy(mActivity);
                        updateProxy.autoCheck(mActivity);
                        if (newJobAdv != null && newJobAdv.getOn().equals("1")
                                && "add_new_job_guid".equals(newJobAdv.getType())) {
                            Logger.trace("new_job_guid_click");
                        } else {
                            Logger.trace("job_advertisement_front_click");
                        }
                    } else if (advertisement_front2 != null) {
                        OperationsActivity.startOperationsActivity(getActivity(),
                                Lottery_WebUrl_front, advertisement_front2.getType(),
                                advertisement_front2.getBrowser());
                    }

                    // An active "popwin" ad also opens its page from the same tap, using
                    // Lottery_WebUrl_front as last set by checkShowLottery or a guide click.
                    if (advertisement_front != null && advertisement_front.getOn().equals("1")) {
                        OperationsActivity.startOperationsActivity(getActivity(),
                                Lottery_WebUrl_front, "popwin",
                                advertisement_front.getBrowser());
                        OperationsUtils.saveCloseTime(getActivity(), "popwin");
                    }

                    OperationsUtils.saveCloseTime(getActivity(), "job_guide");
                }
                break;
            case R.id.common_close_iv_lottery:
                alertDialog.cancel();

                Advertisement jobGuidAdv = OperationsUtils
                        .getAdvertisement("add_new_job_guid");
                Advertisement jobGuidAdv2 = OperationsUtils
                        .getAdvertisement("job_guide");
                // Only one close event is logged, with "add_new_job_guid" checked before
                // "job_guide".
                if (jobGuidAdv != null && jobGuidAdv.getOn().equals("1")
                        && "add_new_job_guid".equals(jobGuidAdv.getType())) {
                    Logger.trace("new_job_guid_click_close");
                } else if (jobGuidAdv2 != null && jobGuidAdv2.getOn().equals("1")
                        && "job_guide".equals(jobGuidAdv2.getType())) {
                    Logger.trace("job_guid_click_close");
                } else {
                    Logger.trace("job_advertisement_front_click_close");
                }

                if (getActivity() != null) {
                    OperationsUtils.saveCloseTime(getActivity(),
                            "popwin");
                    OperationsUtils.saveCloseTime(getActivity(), "job_guide");

                }
                break;

            default:
                break;
        }
    }

    private ImageLoadingListener mAnimateFirstListener;

    // 消息盒子中打电话的点击事件
    private class ItemButtonOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                // The adapter must tag the phone icon with a JobMessageResumeVO. Any other tag
                // type throws here.
                JobMessageResumeVO vo = (JobMessageResumeVO) v.getTag();
                switch (v.getId()) {
                    case R.id.job_workbench_three_row_phone_icon:
                        if (getActivity() != null) {
                            // Calls are only placed while attached, because the call helper needs
                            // an activity.
                            AndroidUtil.call(vo.getData().phone,
                                    JobWorkbenchFragment.this.getActivity());
                        }
                        break;
                    default:
                        break;
                }
            }

        }
    }

    /**
     * 小助手点击：获取免费简历并清除未读
     * */
    private void assistantItemClick(JobMessageVO data) {
        // This guard drops repeated taps while the free-resume request is running. It is set back
        // to true only in onResume.
        if (mAssistantItemClickable) {
            mAssistantItemClickable = false;
            setOnBusy(true);
            // Unread is cleared right after the request is sent, without waiting for the response.
            mProxy.getFreeResume();
            mProxy.setAssistantUnread();
        }

    }

}
