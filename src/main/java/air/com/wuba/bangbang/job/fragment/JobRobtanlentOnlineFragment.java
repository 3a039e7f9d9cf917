/*
 * Shows a pull-to-refresh list of candidates waiting to be contacted. The user can select up to
 * the remaining daily quota and claim one row or the whole selection, and a one-time hint layer is
 * kept in step with sibling fragments through activity broadcasts. Every request goes through
 * JobBatchRobTalentManagerProxy, and each reply lands in onResponse, keyed by its action string. A
 * reply updates totalnum, leftnum and mArrayList, then calls onInitList, which preselects rows,
 * rebuilds needRobArray through checkSelected and switches between the empty state and the list
 * state in onControlView. onCreate must run first, because it creates the proxy that
 * onCreateView's filter reads and that lazyLoad uses.
 */
package air.com.wuba.bangbang.job.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.ChatActivity;
import air.com.wuba.bangbang.common.view.viewpager.BaseViewPagerFragment;
import air.com.wuba.bangbang.job.activity.JobBatchRobTalentsResultActivity;
import air.com.wuba.bangbang.job.activity.JobResumeDetailActivity;
import air.com.wuba.bangbang.job.adapter.JobBatchRobTalentAdapter;
import air.com.wuba.bangbang.job.model.vo.JobFilterJobVo;
import air.com.wuba.bangbang.job.model.vo.JobResumeListItemVo;
import air.com.wuba.bangbang.job.proxy.JobBatchRobTalentManagerProxy;
import air.com.wuba.bangbang.job.utils.JobChatInfoUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.filtercomponent.IFilterDataChangeListener;
import com.dortefen.bangbang.uicomponents.filtercomponent.IMFilterComponent;
import com.dortefen.bangbang.uicomponents.filtercomponent.IMFilterComponentDescriptor;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase.Mode;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase.OnRefreshListener;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 职位匹配 批量抢人 待沟通 listview
 */
public class JobRobtanlentOnlineFragment extends BaseViewPagerFragment implements OnClickListener, IMHeadBar.IOnBackClickListener, IFilterDataChangeListener {

    /**
     * Static flag read by onResume and by the ONLINE_TANLENT broadcast. When it is true, either
     * one reloads page 1 and clears it. onCreate resets it so that a value left by an earlier
     * instance does not cause a reload.
     */
    public static boolean mRobSucess = false;
    /**
     * Static flag that mirrors whether the hint layer is showing. showTalentsLayer sets it to
     * true, and every path that hides the layer sets it to false.
     */
    public static boolean mShowLayer = false;
    private IMLinearLayout mLayerLayout;
    private IMTextView mLayerLabel;
    private IMImageView mLayerClose;
    private IMLinearLayout mTopLayout;
    private IMLinearLayout mCheckall;
    private IMImageView mCheckallIcon;
    private IMTextView mTopLabel;
    private IMButton mTopButton;
    private PullToRefreshListView mListView;
    private JobBatchRobTalentAdapter mJobRobTalentAdapter;
    private IMFilterComponent mFilterComponent;
    private IMFilterComponentDescriptor mFilterDescriptor;
    /**
     * The same list object is handed to the adapter, so list replies replace its contents in place
     * instead of assigning a new list.
     */
    private ArrayList<JobResumeListItemVo> mArrayList;
    private View mLayoutRoot;
    private IMImageView mNoresumeImage;
    private IMTextView mNoresumeUp;
    private IMTextView mNoresumeDown;
    private IMButton mOptimizeButton;
    private FragmentManager mFragmentManager;
    private FragmentTransaction mFragmentTransaction;
    /**
     * Category id of the last job chosen in the filter. It is written only in onFilterDataChange.
     */
    private long mPos = 0;
    /**
     * Daily claim total, seeded from the cached job data and then overwritten by every server
     * reply. It appears only in the over-limit message.
     */
    private int totalnum = 0;
    /**
     * Remaining claims for today. It caps how many rows may be selected and decides whether the
     * selection controls are enabled. Because it starts at 0, those controls stay disabled until
     * the first reply arrives.
     */
    private int leftnum = 0;
    /**
     * True while the filter's job id is -1, and also before any filter choice is made. In the
     * empty state it hides the filter bar.
     */
    private boolean mIsAll = true;
    private JobBatchRobTalentManagerProxy mJobRobTalentManagerProxy;
    /**
     * Selected rows, rebuilt from scratch by each checkSelected call. It is null until the first
     * checkSelected, which onInitList triggers after the first list reply.
     */
    private ArrayList<JobResumeListItemVo> needRobArray;
    private AdapterClickListener mAdapterClickListener;
    /**
     * Row behind the last adapter click. The single-claim reply, onActivityResult and
     * onSkiptoChatview all act on it.
     */
    private JobResumeListItemVo voCurrent;
    private SharedPreferencesUtil spUtil;
    private LayerBroadcastReceiver mLayerReceiver;
    /**
     * Action strings for broadcasts exchanged with sibling fragments through the host activity.
     */
    public final static String CLOSE_LAYER = "close_layer";
    public final static String ONLINE_TANLENT = "online_tanlent";
    public final static String OVER_TANLENT = "over_tanlent";
    public final static String CHANGE_TAB = "change_tab";
    /**
     * Internal keys that sendBroadcast maps to the CLOSE_LAYER and OVER_TANLENT actions.
     */
    public String CLOSE = "close";
    public String OVER = "over";

    @Override
    protected void lazyLoad() {
        // Loads only when the view exists (isPrepared is set at the end of onCreateView) and the
        // page is visible. Clearing isPrepared afterwards keeps later visibility changes from
        // reloading the list again.
        if (!isPrepared || !isVisible) {
            return;
        }
        setOnBusy(true);
        // Requests page 1. The reply is handled in the talentslist branch of onResponse, which
        // clears the busy state.
        mJobRobTalentManagerProxy.getBatchTalentsList(1);
        isPrepared = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Seeds totalnum so the over-limit message has a value before any reply arrives.
        totalnum = User.getInstance().getJobCache().mRobTotalnum;
        mArrayList = new ArrayList<JobResumeListItemVo>();
        // The proxy posts its results to this fragment's callback handler, and they arrive in
        // onResponse. Positions are requested here, before onCreateView builds the filter
        // descriptor from the proxy's filter data.
        mJobRobTalentManagerProxy = new JobBatchRobTalentManagerProxy(getProxyCallbackHandler(), JobRobtanlentOnlineFragment.this.getIMActivity());
        mJobRobTalentManagerProxy.getTanlentPositions();
        mFragmentManager = getChildFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        // Resets both static flags for this new instance.
        mRobSucess = false;
        mShowLayer = false;
        mLayerReceiver = new LayerBroadcastReceiver();
        // One receiver is registered for two actions on the activity so that sibling fragments can
        // reach it. onDestroy unregisters it.
        getIMActivity().registerReceiver(mLayerReceiver, new IntentFilter(CLOSE_LAYER));
        getIMActivity().registerReceiver(mLayerReceiver, new IntentFilter(ONLINE_TANLENT));

        Logger.trace("zpbatch_robtanlent_view_show", Integer.toString(User.getInstance().isVip()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when a claim elsewhere has flagged this list as stale, then clears the flag
        // so the reload happens once.
        if (mRobSucess) {
            mJobRobTalentManagerProxy.getBatchTalentsList(1);
            mRobSucess = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutRoot = inflater.inflate(R.layout.job_robtanlent_online_list, container, false);
        mListView = (PullToRefreshListView) mLayoutRoot.findViewById(R.id.robtanlent_online_list);
        mLayerLayout = (IMLinearLayout) mLayoutRoot.findViewById(R.id.job_batch_robtalent_layer_layout); //提示层
        // An empty listener makes the layer consume taps, so they do not reach the views beneath
        // it.
        mLayerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mLayerLabel = (IMTextView) mLayoutRoot.findViewById(R.id.job_batch_robtalent_layer_label);
        mLayerClose = (IMImageView) mLayoutRoot.findViewById(R.id.job_batch_robtalent_layer_close);
        mLayerLabel.setText("每天最多可抢40人，注意限额哦！");
        mLayerClose.setOnClickListener(this);
        // Shows the hint layer only the first time, per user id.
        showTalentsLayer();

        mNoresumeImage = (IMImageView) mLayoutRoot.findViewById(R.id.robtanlent_online_noresume_icon);
        mNoresumeUp = (IMTextView) mLayoutRoot.findViewById(R.id.robtanlent_online_noresume_up);
        mNoresumeDown = (IMTextView) mLayoutRoot.findViewById(R.id.robtanlent_online_noresume_down);
        mOptimizeButton = (IMButton) mLayoutRoot.findViewById(R.id.robtanlent_online_noresume_optimize_button);
        mOptimizeButton.setOnClickListener(this);
        mAdapterClickListener = new AdapterClickListener();
        mJobRobTalentAdapter = new JobBatchRobTalentAdapter(getIMActivity(), R.layout.job_batch_robtalent_online_list_item, mArrayList, mAdapterClickListener,
                1);
        mListView.setAdapter(mJobRobTalentAdapter);
        mListView.setMode(Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new RefreshListener());

        mFilterComponent = (IMFilterComponent) mLayoutRoot.findViewById(R.id.robtanlent_online_filter);
        // The filter's options come from the proxy, and this fragment is the listener, so a choice
        // ends up in onFilterDataChange.
        mFilterDescriptor = new IMFilterComponentDescriptor(this.mJobRobTalentManagerProxy.getFilterData());
        this.mFilterComponent.initializeData(this.mFilterDescriptor, this);
        mFilterComponent.notifyDataChanged();

        mTopLayout = (IMLinearLayout) mLayoutRoot.findViewById(R.id.job_batch_robtalent_layout);
        mCheckall = (IMLinearLayout) mLayoutRoot.findViewById(R.id.job_batch_robtalent_checkall);
        mCheckallIcon = (IMImageView) mLayoutRoot.findViewById(R.id.job_batch_robtalent_checkall_icon);
        mTopLabel = (IMTextView) mLayoutRoot.findViewById(R.id.job_batch_robtalent_amount_label);
        mTopButton = (IMButton) mLayoutRoot.findViewById(R.id.job_batch_robtalent_btn);
        mTopLabel.setText("剩余：" + Integer.toString(leftnum) + "人");
        mTopButton.setOnClickListener(this);
        mCheckall.setOnClickListener(this);

        // The selection controls start dimmed (alpha 100 of 255) and unclickable. onControlView
        // enables them once a reply reports leftnum > 0.
        mCheckall.getBackground().setAlpha(100);
        mTopLabel.getBackground().setAlpha(100);
        mTopButton.setBackgroundResource(R.drawable.brown_button_background);
        mTopButton.setClickable(false);
        mCheckall.setClickable(false);

        // Everything starts hidden until the first list reply. onControlView then picks the empty
        // state or the list state.
        mNoresumeImage.setVisibility(View.GONE);
        mNoresumeUp.setVisibility(View.GONE);
        mNoresumeDown.setVisibility(View.GONE);
        mOptimizeButton.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);

        if (mIsAll) {
            mFilterComponent.setVisibility(View.GONE);
        }else{
            mFilterComponent.setVisibility(View.VISIBLE);
        }
        mTopLayout.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) mLayerLayout.getLayoutParams();
        // The layer sits 60dp above the bottom while the list state is possible. onControlView
        // sets this to 0 in the empty state.
        layoutParams.bottomMargin = dp2px(60);
        mLayerLayout.setLayoutParams(layoutParams);
        // Marks the view as ready, then tries to load at once. If the page is not visible yet,
        // lazyLoad returns without loading.
        isPrepared = true;
        lazyLoad();
        return mLayoutRoot;
    }

    private void showTalentsLayer() {
        spUtil = SharedPreferencesUtil.getInstance(getIMActivity());
        // The key includes the user id, and a missing or empty value means the layer has not been
        // shown yet. Storing "1" makes it a one-time display per user on this device's
        // preferences.
        String firstValue = spUtil.getString("batch_rob_tanlent_layer"+User.getInstance().getUid());
        if (StringUtils.isNullOrEmpty(firstValue)) {
            spUtil.setString("batch_rob_tanlent_layer"+User.getInstance().getUid(), "1");
            mLayerLayout.setVisibility(View.VISIBLE);
            mShowLayer = true;
        }
    }

    private class AdapterClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            // The adapter tags each clickable view with its row index. parseInt throws if the tag
            // is not a number.
            int position = Integer.parseInt(v.getTag().toString());
            voCurrent = mArrayList.get(position);

            switch (v.getId()) {
                case R.id.job_robtalent_online_item_check_layout:
                case R.id.job_robtalent_online_item_check_icon:
                    Logger.trace("zpbatch_robtanlent_online_singleselect_click", Integer.toString(User.getInstance().isVip()));
                    // Only new selections are limited; deselecting is always allowed. For example,
                    // with leftnum 3 and three rows already selected, a fourth selection is
                    // refused with the alert and the row stays unchanged.
                    if(!voCurrent.selected){
                        if(needRobArray!=null&&needRobArray.size() >= leftnum){
                            Crouton.makeText(getIMActivity(), "每天只能抢" + Integer.toString(totalnum) + "人，已超过数目了哦！", Style.ALERT).show();
                            return;
                        }
                    }
                    voCurrent.selected = !voCurrent.selected;
                    // Pushes the changed flag to the adapter, then rebuilds needRobArray, the top
                    // button and the check-all icon.
                    mJobRobTalentAdapter.setListData(mArrayList);
                    checkSelected();
                    break;
                case R.id.job_robtalent_online_item_group:
                    Logger.trace("zpbatch_robtanlent_online_item_click", Integer.toString(User.getInstance().isVip()));
                    // A positive resumeID means the candidate has a resume to open; otherwise an
                    // alert is shown. The detail screen is started with request code 0, and its
                    // result code 2 is handled in onActivityResult.
                    if (voCurrent.resumeID > 0) {
                        closeTalentsLayer();
                        Intent intent = new Intent(JobRobtanlentOnlineFragment.this.getIMActivity(), JobResumeDetailActivity.class);
                        intent.putExtra("from", 3);
                        intent.putExtra("detail", voCurrent);
                        JobRobtanlentOnlineFragment.this.startActivityForResult(intent, 0);
                    } else {
                        Crouton.makeText(JobRobtanlentOnlineFragment.this.getIMActivity(), JobRobtanlentOnlineFragment.this.getString(R.string.job_batch_rob_talent_noresume_titile), Style.ALERT).show();
                    }
                    break;
                case R.id.job_robtalent_online_item_button:
                    setOnBusy(true);
                    // 格式：ruserId_infoId_resumeID_distance
                    String str = "";
                    // Encodes the row as ruserId_infoId_resumeID_distance. For example, 12, 34, 0
                    // and "1km" give "12_34_0_1km". The reply comes back in the ahead_talents
                    // branch of onResponse.
                    str = new StringBuilder(str).append(voCurrent.ruserId).append("_").append(Long.toString(voCurrent.infoId)).append("_")
                            .append(Long.toString(voCurrent.resumeID)).append("_").append(voCurrent.distance).toString();
                    mJobRobTalentManagerProxy.getAheadTalent(str);
                    Logger.trace("zpbatch_robtanlent_online_robbutton_click", Integer.toString(User.getInstance().isVip()));
                    break;
                default:
                    break;
            }
        }
    }

    private class RefreshListener implements OnRefreshListener<IMListView> {
        @Override
        public void onRefresh(PullToRefreshBase<IMListView> refreshView) {
            // Pull-to-refresh reloads page 1. onInitList or the error path ends the refresh
            // animation.
            mJobRobTalentManagerProxy.getBatchTalentsList(1);
        }
    }

    private class LayerBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // CLOSE_LAYER hides the layer here as well, so a close in any listening fragment
                // hides it everywhere.
                if (intent.getAction().equals(CLOSE_LAYER)) {
                    mLayerLayout.setVisibility(View.GONE);
                    mShowLayer = false;
                } else if (intent.getAction().equals(ONLINE_TANLENT)) {
                    // ONLINE_TANLENT reloads only when mRobSucess was set, then clears it.
                    if (mRobSucess) {
                        mJobRobTalentManagerProxy.getBatchTalentsList(1);
                        mRobSucess = false;
                    }
                }
            }
        }
    }

    /**
     * Preselects the first min(rows, leftnum, 10) rows. For example, 25 rows with leftnum 7 select
     * 7, and 25 rows with leftnum 40 select 10. A negative leftnum skips preselection. It then
     * refreshes the adapter, ends the pull-to-refresh animation and updates the layout.
     */
    public void onInitList() {
        int smallerNum = getSmallerNum();
        if (smallerNum >= 0) {
            int selectNum = 0;
            if (smallerNum < 10) {
                selectNum = smallerNum;
            } else {
                selectNum = 10;
            }
            for (int i = 0; i < selectNum; i++) {
                mArrayList.get(i).selected = true;
            }
            checkSelected();
        }
        mJobRobTalentAdapter.notifyDataSetChanged();
        mListView.onRefreshComplete();

        onControlView();
    }

    /**
     * Switches between the list state and the empty state based on whether mArrayList has rows. In
     * both states it refreshes the remaining-count label.
     */
    public void onControlView() {
        if (mArrayList != null && mArrayList.size() > 0) {
            mNoresumeImage.setVisibility(View.GONE);
            mNoresumeUp.setVisibility(View.GONE);
            mNoresumeDown.setVisibility(View.GONE);
            mOptimizeButton.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mFilterComponent.setVisibility(View.VISIBLE);
            mTopLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) mLayerLayout.getLayoutParams();
            layoutParams.bottomMargin = dp2px(60);
            mLayerLayout.setLayoutParams(layoutParams);

            // Selection controls are enabled only while claims remain today.
            if (leftnum > 0) {
                mCheckall.getBackground().setAlpha(255);
                mTopLabel.getBackground().setAlpha(255);
                mTopButton.setBackgroundResource(R.drawable.yellow_button_background);
                mTopButton.setClickable(true);
                mCheckall.setClickable(true);
            } else {
                mCheckall.getBackground().setAlpha(100);
                mTopLabel.getBackground().setAlpha(100);
                mTopButton.setBackgroundResource(R.drawable.brown_button_background);
                mTopButton.setClickable(false);
                mCheckall.setClickable(false);
            }
            mTopLabel.setText("剩余：" + Integer.toString(leftnum) + "人");
        } else {
            mNoresumeImage.setVisibility(View.VISIBLE);
            mNoresumeUp.setVisibility(View.VISIBLE);
            mNoresumeDown.setVisibility(View.VISIBLE);
            mOptimizeButton.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);

            // In the empty state the filter stays visible while a specific job is chosen, so the
            // user can switch back.
            if(mIsAll){
                mFilterComponent.setVisibility(View.GONE);
            }else{
                mFilterComponent.setVisibility(View.VISIBLE);
            }

            mTopLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) mLayerLayout
                            .getLayoutParams();
            // With the bottom bar gone, the layer drops to the bottom edge.
            layoutParams.bottomMargin = 0;
            mLayerLayout.setLayoutParams(layoutParams);

            mCheckall.getBackground().setAlpha(100);
            mTopLabel.getBackground().setAlpha(100);
            mTopButton.setBackgroundResource(R.drawable.brown_button_background);
            mTopButton.setClickable(false);
            mCheckall.setClickable(false);
            mTopLabel.setText("剩余：" + Integer.toString(leftnum) + "人");
        }
    }

    private int dp2px(int dp) {
        // Converts dp to pixels for the current screen density; the cast drops the fraction. For
        // example, 60dp at density 2.0 gives 120px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private int getSmallerNum() {
        // Returns the smaller of the row count and leftnum, which is the most rows that can be
        // selected at once.
        return (mArrayList.size() <= leftnum ? mArrayList.size() : leftnum);
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    protected void onResponse(ProxyEntity entity) {
        String action = entity.getAction();
        int code = entity.getErrorCode();
        // Every reply clears the busy state before any branch runs, including branches that return
        // early.
        setOnBusy(false);
        // Single-claim reply. The data is a String array of total, left and an id. A non-empty id
        // removes rows with that id and flags the over fragment. An empty id removes rows matching
        // voCurrent and flags the offline fragment. Both paths then rebuild the list.
        if (entity.getAction().equals("air.com.wuba.bangbang.job.proxy.JobBatchRobTalentManagerProxy.action_get_ahead_talents_data")) {
            if (code == 0 && voCurrent != null) {
                String[] resultArr = (String[]) entity.getData();
                totalnum = Integer.parseInt(resultArr[0]);
                leftnum = Integer.parseInt(resultArr[1]);
                String str = resultArr[2];
                if (!str.equals("")) {
                    JobRobtanlentOverFragment.mRobSucess = true;
                    if (mArrayList != null && mArrayList.size() > 0) {
                        for (int i = 0; i < mArrayList.size(); i++) {
                            if (mArrayList.get(i).ruserId.equals(str)) {
                                mArrayList.remove(i);
                            }
                        }
                    }
                    onInitList();
                } else {
                    JobRobtanlentOfflineFragment.mRobSucess = true;
                    if (mArrayList != null && mArrayList.size() > 0) {
                        for (int i = 0; i < mArrayList.size(); i++) {
                            if (mArrayList.get(i).ruserId.equals(voCurrent.ruserId)) {
                                mArrayList.remove(i);
                            }
                        }
                    }
                    onInitList();
                }
                final User user = User.getInstance();
                // Claiming oneself shows an alert and returns without sending the OVER broadcast.
                // parseLong throws if ruserId is not numeric.
                if (Long.parseLong(voCurrent.ruserId) == user.getUid()) {
                    Crouton.makeText(getIMActivity(), getString(R.string.job_chat_is_self), Style.ALERT).show();
                    return;
                } else {
                    Crouton.makeText(getIMActivity(), getString(R.string.job_rob_talent_success), Style.INFO).show();
                    // Announces a successful claim to other listeners through OVER_TANLENT.
                    sendBroadcast(OVER);
                }
            } else if (voCurrent != null) {
                // On failure, the reply data's text is shown as the alert message.
                Crouton.makeText(getIMActivity(), entity.getData().toString(), Style.ALERT).show();
            }
        } else if (entity.getAction().equals("air.com.wuba.bangbang.job.proxy.JobBatchRobTalentManagerProxy.action_get_batch_ahead_talents_data")) {
            if (code == 0) {
                String[] resultArr = (String[]) entity.getData();
                JobRobtanlentOverFragment.mRobSucess = true;
                totalnum = Integer.parseInt(resultArr[0]);
                leftnum = Integer.parseInt(resultArr[1]);
                String str = resultArr[2]; //直接抢成功的人
                String[] spStr = str.split(",");
                ArrayList<JobResumeListItemVo> resultArray = new ArrayList<JobResumeListItemVo>();
                // 添加到抢成功列表
                if (spStr != null && spStr.length > 0) {
                    for (int i = 0; i < needRobArray.size();i++){
                        JobResumeListItemVo vos = needRobArray.get(i);
                        for (int j = 0; j < spStr.length;j++){
                            if(vos.ruserId.equals(spStr[j])){
                                vos.status =3;
                                resultArray.add(vos);
                            }
                        }
                    }
                } else {
                    return;
                }

                // Walks backwards so that removing a row does not shift the indices still to be
                // visited.
                for (int i = mArrayList.size()-1; i >= 0; i--){
                    JobResumeListItemVo voa = mArrayList.get(i);
                    for (int j = 0; j < spStr.length;j++){
                        if(voa.ruserId.equals(spStr[j])){
                            mArrayList.remove(i);
                        }
                    }
                }
                // Rebuilds selection and layout, hides the hint layer everywhere, then opens the
                // result screen with only the claimed rows.
                onInitList();
                closeTalentsLayer();

                Intent intent = new Intent(getIMActivity(), JobBatchRobTalentsResultActivity.class);
                intent.putExtra("needRobArray", resultArray);
                startActivity(intent);
            } else {
                Crouton.makeText(getIMActivity(), entity.getData().toString(), Style.ALERT).show();
                return;
            }
        } else if (action.equals("air.com.wuba.bangbang.job.proxy.JobBatchRobTalentManagerProxy.action_get_batch_talentslist_data")) {
            // The base class's loaded flag is set whether or not the request succeeded.
            mHasLoadedOnce = true;
            if (code == 0) {
                // The success data is a map holding the totalnumStr, leftnumStr and talentList
                // keys. Its contents replace mArrayList in place, so the adapter keeps the same
                // list reference.
                HashMap<String, Object> talentMap = (HashMap<String, Object>) entity.getData();
                totalnum = Integer.parseInt(talentMap.get("totalnumStr").toString());
                leftnum = Integer.parseInt(talentMap.get("leftnumStr").toString());
                ArrayList<JobResumeListItemVo> mTalentList = (ArrayList<JobResumeListItemVo>) talentMap.get("talentList");
                if (mArrayList.size() != 0) {
                    mArrayList.clear();
                }
                mArrayList.addAll(mTalentList);
                onInitList();
            } else {
                // On failure the refresh animation is stopped here, because onInitList is not
                // reached.
                mListView.onRefreshComplete();
                Crouton.makeText(getIMActivity(), ResultCode.getError(800002), Style.ALERT).show();
            }
        }
        // The base handler runs after this fragment's handling, except where a branch returned
        // early.
        super.onResponse(entity);
    }

    private void closeTalentsLayer() {
        // Hides the layer locally and broadcasts CLOSE_LAYER so sibling fragments hide theirs.
        // This fragment's own receiver also hears that broadcast.
        mLayerLayout.setVisibility(View.GONE);
        mShowLayer = false;
        sendBroadcast(CLOSE);
    }

    /**
     * Opens a chat with voCurrent, which must be non-null. The first time per candidate id, a
     * preference marker is stored and two intro messages are passed with ACTION 2. The text
     * includes district and education details when a resume exists, or distance otherwise. Later
     * visits open the chat without them.
     */
    public void onSkiptoChatview(FragmentActivity mActivity) {
        closeTalentsLayer();
        Intent intent = new Intent(mActivity, ChatActivity.class);
        intent.putExtra("NICKNAME", voCurrent.name);
        intent.putExtra("TOUID", Long.parseLong(voCurrent.ruserId));
        intent.putExtra("TYPE", 3);
        JobChatInfoUtil.sentAddInfoNotify(voCurrent.applyJob, Long.parseLong(voCurrent.ruserId));
        spUtil = SharedPreferencesUtil.getInstance(mActivity);
        String value = spUtil.getString("rob_tanlent_chat"+Long.parseLong(voCurrent.ruserId));
        if (StringUtils.isNullOrEmpty(value)) {
            spUtil.setString("rob_tanlent_chat"+Long.parseLong(voCurrent.ruserId), "1");
            String ms1 = null;
            String ms2 = null;
            if (voCurrent.resumeID > 0) {
                ms1 = "您已成功邀请求职者\"" + voCurrent.name.toString() + "\"！Ta可能通过电话或即时消息联系您";
                ms2 = "Ta在" + voCurrent.district.toString() + "/" + voCurrent.sex.toString() + "/"
                        + voCurrent.educational.toString() + "/" + voCurrent.experience.toString() + "，正在找" + voCurrent.applyJob.toString()
                        + "相关工作。2分钟内只有您能联系Ta，抓住这个机会说点什么吧，提高Ta的求职意向，免得被其他招聘方抢走哦！";
            } else {
                ms1 = "您已成功邀请\"" + voCurrent.name.toString() + "\"！Ta可能通过电话或即时消息联系您";
                ms2 = "Ta（" + voCurrent.distance.toString() + "），正在找" + voCurrent.applyJob.toString() + "工作。2分钟内只有您能联系Ta，抓住这个机会说点什么吧，提高Ta的求职意向，免得被其他招聘方抢走哦！";
            }
            ArrayList<String> strArr = new ArrayList<String>();
            strArr.add(ms1);
            strArr.add(ms2);
            intent.putExtra("ACTION", 2);
            intent.putStringArrayListExtra("DATA", strArr);
        }
        startActivity(intent);
    }

    @Override
    public void onBackClick(View v) {
        // Back in the head bar closes the hosting activity.
        mActivity.finish();
    }

    public void onTopButtonStyle() {
        // The claim button is active only while at least one row is selected.
        if (needRobArray != null && needRobArray.size() > 0) {
            mTopButton.setClickable(true);
            mTopButton.setBackgroundResource(R.drawable.yellow_button_background);
        } else {
            mTopButton.setBackgroundResource(R.drawable.brown_button_background);
            mTopButton.setClickable(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the two registerReceiver calls in onCreate.
        getIMActivity().unregisterReceiver(mLayerReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 from the detail screen means the candidate was invited. The first row with
        // that ruserId is removed, leftnum is lowered locally without a server reply, and the over
        // fragment is flagged to reload. Nothing happens if no row has been clicked.
        if (resultCode == 2) {
            JobResumeListItemVo inviteReusmeVo = (JobResumeListItemVo) data.getSerializableExtra("air.com.wuba.bangbang.job.activity.JobResumeDetailActivity.invite_resume");
            if (voCurrent == null) {
                return;
            }
            if (mArrayList != null && mArrayList.size() > 0) {
                for (int i = 0; i < mArrayList.size(); i++) {
                    if (mArrayList.get(i).ruserId.equals(inviteReusmeVo.ruserId)) {
                        mArrayList.remove(i);
                        leftnum--;
                        onInitList();
                        JobRobtanlentOverFragment.mRobSucess = true;
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void onFilterDataChange(Map<String, Object> filterData) {
        // Only type 0 entries, the job choice, are acted on. Any later type 0 entry overwrites an
        // earlier one. A job id of -1 means all jobs. After the loop, page 1 is reloaded with the
        // new proxy settings.
        Set<Entry<String, Object>> set = filterData.entrySet();
        Iterator<Entry<String, Object>> i = set.iterator();
        while (i.hasNext()) {
            Entry<String, Object> me = i.next();
            JobFilterJobVo mFilterJobVo = (JobFilterJobVo) me.getValue();
            switch (mFilterJobVo.type) {
                case 0:
                    // Long.valueOf throws NumberFormatException if the entry's id is not numeric.
                    mPos = Long.valueOf(mFilterJobVo.getmId());
                    mJobRobTalentManagerProxy.setJobid(mFilterJobVo.getJobsID());
                    mJobRobTalentManagerProxy.setCateid(Long.valueOf(mFilterJobVo.getmId()));
                    mJobRobTalentManagerProxy.setCatename(mFilterJobVo.getmName());
                    if (mFilterJobVo.getJobsID().equals("-1")) {
                        mIsAll = true;
                    } else {
                        mIsAll = false;
                    }
                    break;
                default:
                    break;
            }
        }
        Logger.trace("zpbatch_robtanlent_online_jobselect_click", Integer.toString(User.getInstance().isVip()));
        mJobRobTalentManagerProxy.getBatchTalentsList(1);
        setOnBusy(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 关闭提示层
            case R.id.job_batch_robtalent_layer_close:
                closeTalentsLayer();
                break;
            case R.id.robtanlent_online_noresume_optimize_button:
                Logger.trace("zp_robtanlent_online_skipbtn_click", Integer.toString(User.getInstance().isVip()));
                // Sends an activity-wide broadcast with the action "skip_off" when the empty-state
                // button is pressed.
                Intent intentOver = new Intent("skip_off");
                getIMActivity().sendBroadcast(intentOver);
                break;
            case R.id.job_batch_robtalent_checkall:
                boolean boo;
                // Toggles the first smallerNum rows. If the selected count already equals
                // smallerNum they are all cleared; otherwise they are all selected. For example,
                // with smallerNum 5, five selected rows clear to none, and three selected rows
                // become the first five. Rows beyond smallerNum are left as they are.
                int smallerNum = getSmallerNum();
                if (smallerNum >= 0) {
                    if(needRobArray.size() == smallerNum){
                        boo = false;
                    }else{
                        boo = true;
                    }
                    for (int i = 0; i < smallerNum; i++) {
                        mArrayList.get(i).selected = boo;
                    }
                    mJobRobTalentAdapter.setListData(mArrayList);
                    checkSelected();
                }
                Logger.trace("zpbatch_robtanlent_online_allselect_click", Integer.toString(User.getInstance().isVip()));
                break;
            case R.id.job_batch_robtalent_btn:
                setOnBusy(true);
                // Builds one batch string. Each row is encoded as in a single claim, and each
                // later entry is prepended with a comma, so the selection order is reversed: rows
                // A, B, C give "C,B,A". An empty selection returns before any request is sent. The
                // reply arrives in the batch branch of onResponse.
                String str = "";
                if (null != needRobArray) {
                    if(needRobArray.size() == 0){
                        return;
                    }
                    if(needRobArray.size()>0){
                        for (int i = 0; i < needRobArray.size(); i++) {
                            JobResumeListItemVo tempVo = needRobArray.get(i);
                            if (i == 0) {
                                str = new StringBuilder(str).append(tempVo.ruserId).append("_").append(Long.toString(tempVo.infoId)).append("_")
                                        .append(Long.toString(tempVo.resumeID)).append("_").append(tempVo.distance).toString();
                            } else {
                                str = new StringBuilder().append(tempVo.ruserId).append("_").append(Long.toString(tempVo.infoId)).append("_")
                                        .append(Long.toString(tempVo.resumeID)).append("_").append(tempVo.distance).append(",").append(str).toString();
                            }
                        }
                        Logger.trace("zpbatch_robtanlent_online_onebuttonrob_click", Integer.toString(User.getInstance().isVip()));
                        Logger.trace("zpbatch_robtanlent_online_robnumber_click", Integer.toString(User.getInstance().isVip()), "robnumber",
                                Integer.toString(needRobArray.size()));
                    }
                }
                mJobRobTalentManagerProxy.getBatchAheadTalent(str);
                break;
            default:
                break;
        }
    }

    private void sendBroadcast(String type) {
        // Maps CLOSE to the CLOSE_LAYER action and OVER to OVER_TANLENT. Any other key sends
        // nothing.
        if (type.equals(CLOSE)) {
            Intent intent = new Intent(CLOSE_LAYER);
            getIMActivity().sendBroadcast(intent);
        } else if (type.equals(OVER)) {
            Intent intent = new Intent(OVER_TANLENT);
            getIMActivity().sendBroadcast(intent);
        }
    }

    private void checkSelected(){
        // Rebuilds needRobArray from every row flagged selected, then updates the top button. The
        // check-all icon is full when the count equals min(rows, leftnum) and is non-zero, partial
        // when it is lower but non-zero, and unchecked at zero. If the count exceeds min(rows,
        // leftnum), for example after leftnum drops, no branch matches and the icon stays as it
        // was.
        ArrayList<String> idArr = new ArrayList<String>();
        if(needRobArray != null){
            needRobArray = null;
        }
        needRobArray = new ArrayList<JobResumeListItemVo>();
        if (mArrayList.size() > 0) {
            for (int i = 0; i < mArrayList.size(); i++) {
                JobResumeListItemVo vo = mArrayList.get(i);
                if (vo.selected) {
                    idArr.add(vo.ruserId);
                    needRobArray.add(vo);
                }
            }
        }
        onTopButtonStyle();
        int smallerNum = getSmallerNum();
        if (idArr.size() == smallerNum) {
            if (smallerNum == 0) {
                mCheckallIcon.setImageResource(R.drawable.unchecked);
            } else {
                mCheckallIcon.setImageResource(R.drawable.checked_pressed);
            }
        } else if (idArr.size() < smallerNum && idArr.size() != 0) {
            mCheckallIcon.setImageResource(R.drawable.partselect);
        } else if (idArr.size() == 0) {
            mCheckallIcon.setImageResource(R.drawable.unchecked);
        }
    }
}
