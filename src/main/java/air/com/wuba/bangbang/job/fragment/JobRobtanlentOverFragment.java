/*
 * Shows a pager page listing talent items loaded through JobBatchRobTalentManagerProxy with list
 * type 3, with pull to refresh, resume detail and chat entry points. Loading waits until the view
 * exists and the page is visible. Later reloads come from pull to refresh, or from onResume and an
 * "over_tanlent" broadcast when the static mRobSucess flag is set. onResponse refills the shared
 * mArrayList and then onControlView chooses between the list and the empty state. A receiver
 * registered in onCreate and removed in onDestroy also hides the overlay layer on "close_layer".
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
import air.com.wuba.bangbang.job.activity.JobResumeDetailActivity;
import air.com.wuba.bangbang.job.activity.JobResumeFilterActivity;
import air.com.wuba.bangbang.job.activity.JobSearchResumeActivity;
import air.com.wuba.bangbang.job.adapter.JobBatchRobTalentAdapter;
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
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.IMLoadingDialog;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 下线能招聘列表
 */
public class JobRobtanlentOverFragment extends BaseViewPagerFragment implements View.OnClickListener, IMHeadBar.IOnBackClickListener {

    private View mLayoutRoot;
    private PullToRefreshListView mListView;
    /**
     * Backing list for the adapter, created once in onCreate and refilled in place with clear and
     * addAll rather than replaced, so the object given to the adapter in onCreateView stays the
     * one that holds the data.
     */
    private ArrayList<JobResumeListItemVo> mArrayList;
    private JobBatchRobTalentAdapter mJobRobTalentAdapter;
    /**
     * Item of the row clicked last; onSkiptoChatview reads every field it needs from here, so the
     * click listener must set it before that call.
     */
    private JobResumeListItemVo voCurrent;
    private AdapterClickListener mAdapterClickListener;
    private JobBatchRobTalentManagerProxy mJobRobTalentManagerProxy;
    private IMLoadingDialog dialog;
    /**
     * Static and public, so every instance shares it and other classes may set it; when true, the
     * next onResume or "over_tanlent" broadcast reloads the list and resets it to false, and
     * onCreate also resets it.
     */
    public static boolean mRobSucess = false;
    private FragmentManager mFragmentManager;
    private FragmentTransaction mFragmentTransaction;
    private SharedPreferencesUtil spUtil;
    private IMImageView mNoresumeImage;
    private IMTextView mNoresumeDown;
    private IMButton mOptimizeButton;
    private IMLinearLayout mLayerLayout;
    private IMRelativeLayout mBottomMoreLayout;
    private IMTextView mSearchButton;
    private int totalnum=0;
    private LayerBroadcastReceiver mLayerReceiver;

    @Override
    protected void lazyLoad() {
        // Requests only when the view is built (isPrepared) and the page is visible; clearing
        // isPrepared afterwards stops later visibility changes from repeating the first load.
        if(isPrepared&& isVisible){
            setOnBusy(true);
            mJobRobTalentManagerProxy.getBatchTalentsList(3);
            isPrepared = false;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        totalnum = User.getInstance().getJobCache().mRobTotalnum;
        mArrayList = new ArrayList<JobResumeListItemVo>();
        // The proxy is built before any view exists; its results come back through the callback
        // handler into onResponse.
        mJobRobTalentManagerProxy = new JobBatchRobTalentManagerProxy(getProxyCallbackHandler(),getIMActivity());
        // onResponse has no branch for this request's result, so it reaches only super.onResponse.
        mJobRobTalentManagerProxy.getTanlentPositions();

        mFragmentManager = getChildFragmentManager();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        mRobSucess = false;
        mLayerReceiver = new LayerBroadcastReceiver();
        // The same receiver object is registered under two filters; the single unregisterReceiver
        // call in onDestroy removes both registrations.
        getIMActivity().registerReceiver(mLayerReceiver ,new IntentFilter("close_layer"));//注册receiver
        getIMActivity().registerReceiver(mLayerReceiver ,new IntentFilter("over_tanlent"));//注册receiver
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.mLayoutRoot = inflater.inflate(R.layout.job_robtanlent_offline_list, container, false);
        mListView = (PullToRefreshListView) mLayoutRoot.findViewById(R.id.robtanlent_offline_list);
        mLayerLayout = (IMLinearLayout) mLayoutRoot.findViewById(R.id.job_batch_robtalent_other_layer_layout);
        // Every state view starts hidden; onControlView decides which ones appear once the first
        // response arrives.
        mLayerLayout.setVisibility(View.GONE);
        mNoresumeImage = (IMImageView) mLayoutRoot.findViewById(R.id.robtanlent_offline_noresume_icon);
        mNoresumeDown = (IMTextView) mLayoutRoot.findViewById(R.id.robtanlent_offline_noresume_down);
        mOptimizeButton = (IMButton) mLayoutRoot.findViewById(R.id.robtanlent_offline_noresume_optimize_button);
        mNoresumeImage.setVisibility(View.GONE);
        mNoresumeDown.setVisibility(View.GONE);
        mOptimizeButton.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
        mOptimizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets a flag in the shared job cache before finishing the host activity, so the
                // flag outlives this screen.
                User.getInstance().getJobCache().mSkiptoManage = true;
                mActivity.finish();
            }
        });
        mBottomMoreLayout = (IMRelativeLayout) mLayoutRoot.findViewById(R.id.job_batch_robtalent_more_talents_layout);
        mSearchButton = (IMTextView) mLayoutRoot.findViewById(R.id.job_batch_robtalent_more_talents_label);
        mBottomMoreLayout.setVisibility(View.GONE);
        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skipToSearch();
            }
        });
        this.mAdapterClickListener = new AdapterClickListener();
        // The adapter gets the click listener, which expects each clickable row view to carry its
        // list position as its tag.
        this.mJobRobTalentAdapter = new JobBatchRobTalentAdapter(getIMActivity(), R.layout.job_batch_robtalent_online_list_item, this.mArrayList,this.mAdapterClickListener,3);
        this.mListView.setAdapter(this.mJobRobTalentAdapter);
        // Only pulling from the top is enabled, so there is no paging; each refresh reloads the
        // whole list.
        this.mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        this.mListView.setOnRefreshListener(new RefreshListener());
        dialog = new IMLoadingDialog.Builder(getIMActivity()).setCancelable(false).setText("").create();
        // isPrepared is set just before lazyLoad so the first request fires here if the page is
        // already visible; if not, nothing is requested at this point.
        isPrepared = true;
        lazyLoad();
        return mLayoutRoot;
    }
    /**
     * 跳转到简历搜索界面
     */
    private void skipToSearch(){
        // A true cache flag opens the filter screen, a false one opens the resume search screen.
        boolean isHaveRemSearchKey = User.getInstance().getJobCache().getJobSearch();
        if(isHaveRemSearchKey){
            Intent searchIntent = new Intent(getActivity(),
                    JobResumeFilterActivity.class);
            startActivity(searchIntent);
        }else{
            Intent resultIntent = new Intent(getActivity(), JobSearchResumeActivity.class);
            startActivity(resultIntent);
        }
    }
    private void sendBroadcast(){
        // "close_layer" reaches this fragment's own receiver as well as any other receiver
        // registered for that action.
        Intent intent=new Intent("close_layer");
        getIMActivity().sendBroadcast(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads once after returning from a screen that set the flag, then clears it so a later
        // resume does not reload again.
        if(mRobSucess){
            mJobRobTalentManagerProxy.getBatchTalentsList(3);
            mRobSucess = false;
        }
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        ArrayList<JobResumeListItemVo> mTalentList;
        String action = entity.getAction();
        int errorCode = entity.getErrorCode();
        // Busy state is cleared for every response, including actions this fragment does not
        // handle.
        this.setOnBusy(false);
        String szErrorString;
        HashMap<String, Object> map;
        if (action.equals("air.com.wuba.bangbang.job.proxy.JobBatchRobTalentManagerProxy.action_get_batch_talentslist_data")) {
            if (errorCode == 0) {
                map = (HashMap<String, Object>) entity.getData();
                mTalentList = (ArrayList<JobResumeListItemVo>) map.get("talentList");
                // Clearing before addAll makes the response replace the list; an empty talentList
                // leaves it empty, and onControlView(false) then shows the empty prompt.
                if (this.mArrayList.size() != 0) {
                    this.mArrayList.clear();
                }

                this.mArrayList.addAll(mTalentList);
                mListView.setVisibility(View.VISIBLE);
                mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                onControlView(false);
                this.mJobRobTalentAdapter.notifyDataSetChanged();
                mListView.onRefreshComplete();
            } else {
                mListView.onRefreshComplete();
                szErrorString = ResultCode.getError(800002);
                Crouton.makeText(getIMActivity(), szErrorString, Style.ALERT).show();
            }
        }
        // The base class is called after the local handling, so it sees every response too.
        super.onResponse(entity);
    }

    /**
     * 根据列表数据切换空视图和列表的显示
     */
    public void onControlView(boolean isWholeList) {
        if (isWholeList) {
            if (mArrayList != null && mArrayList.size() > 0) {
                mNoresumeImage.setVisibility(View.GONE);
                mNoresumeDown.setVisibility(View.GONE);
                mOptimizeButton.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                mBottomMoreLayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mLayerLayout.getLayoutParams();
                layoutParams.bottomMargin = dp2px(60);
                mLayerLayout.setLayoutParams(layoutParams);
            } else {
                mNoresumeImage.setVisibility(View.GONE);
                mNoresumeDown.setVisibility(View.GONE);
                mOptimizeButton.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
                mBottomMoreLayout.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mLayerLayout.getLayoutParams();
                layoutParams.bottomMargin = dp2px(60);
                mLayerLayout.setLayoutParams(layoutParams);
            }
        } else {
            if (mArrayList != null && mArrayList.size() > 0) {
                mNoresumeImage.setVisibility(View.GONE);
                mNoresumeDown.setVisibility(View.GONE);
                mOptimizeButton.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                mBottomMoreLayout.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mLayerLayout.getLayoutParams();
                layoutParams.bottomMargin = dp2px(60);
                mLayerLayout.setLayoutParams(layoutParams);
            } else {
                mNoresumeImage.setVisibility(View.VISIBLE);
                mNoresumeDown.setVisibility(View.VISIBLE);
                mOptimizeButton.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                mBottomMoreLayout.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mLayerLayout.getLayoutParams();
                layoutParams.bottomMargin = 0;
                mLayerLayout.setLayoutParams(layoutParams);
            }
        }

    }

    private int dp2px( int dp){
        // Converts using the display density and truncates; at density 2.0, 60 dp gives 120 px,
        // and at 1.5 it gives 90.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp, getResources().getDisplayMetrics());
    }
    private class AdapterClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // The row tag's text is parsed as the list index; a tag that is not a decimal number
            // throws NumberFormatException, and an index past the list end throws on get.
            int index = Integer.parseInt(view.getTag().toString());
            voCurrent = mArrayList.get(index);
            switch (view.getId()) {
                case R.id.job_robtalent_online_item_group:
                    Logger.trace("zpbatch_robtanlent_over_item_click", Integer.toString(User.getInstance().isVip()));
                    // A positive resumeID opens the detail screen with the item; otherwise the
                    // item is treated as a chat contact through ruserId.
                    if(voCurrent.resumeID > 0){
                        Intent intent = new Intent(getIMActivity(),JobResumeDetailActivity.class);
                        intent.putExtra("from",3);
                        intent.putExtra("detail",voCurrent);
                        JobRobtanlentOverFragment.this.startActivity(intent);
                    }else{
                        User user = User.getInstance();
                        // ruserId must hold a decimal long; chatting is refused when it equals the
                        // signed-in user's uid.
                        long touid = Long.parseLong(voCurrent.ruserId);
                        long sujectUid = user.getUid();
                        if(touid == sujectUid){
                        Crouton.makeText(getIMActivity(), getString(R.string.job_chat_is_self), Style.ALERT).show();
                        }else {
                            onSkiptoChatview(getActivity());
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }
    private class RefreshListener implements PullToRefreshBase.OnRefreshListener<IMListView> {
        @Override
        public void onRefresh(PullToRefreshBase<IMListView> refreshView) {
            // Pull to refresh reloads regardless of mRobSucess and leaves the flag as it is.
            mJobRobTalentManagerProxy.getBatchTalentsList(3);

        }
    }
    private class LayerBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored; a null action would still throw on equals.
            if(intent==null){
                return;
            }
            if(intent.getAction().equals("close_layer")){
                mLayerLayout.setVisibility(View.GONE);
                // Also clears a static flag in JobRobtanlentOnlineFragment, so that page also
                // treats the layer as closed.
                JobRobtanlentOnlineFragment.mShowLayer = false;
            }else if (intent.getAction().equals("over_tanlent")){
                // Reloads only when the flag is set and then clears it, so repeated broadcasts
                // after one success trigger one reload.
                if(mRobSucess){
                    mJobRobTalentManagerProxy.getBatchTalentsList(3);
                    mRobSucess = false;
                }
            }

        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registrations made in onCreate.
        getIMActivity().unregisterReceiver(mLayerReceiver);
    }
    @Override
    public void onBackClick(View view) {
        this.mActivity.finish();
    }

    /**
     * Builds a chat intent for voCurrent. The first chat with a given user is detected through a
     * preference key made of "rob_tanlent_chat" and the user id; that key is then marked and two
     * invitation messages are attached with ACTION 2. Later chats with the same user open without
     * DATA.
     */
    public void onSkiptoChatview(FragmentActivity mActivity) {
        Intent intent = new Intent(mActivity, ChatActivity.class);
        intent.putExtra("TOUID", Long.parseLong(voCurrent.ruserId));
        intent.putExtra("NICKNAME", voCurrent.name);
        intent.putExtra("TYPE", 3);
        // The add-info notice is sent on every call, before the first-chat check.
        JobChatInfoUtil.sentAddInfoNotify(voCurrent.applyJob, Long.parseLong(voCurrent.ruserId));
        spUtil = SharedPreferencesUtil.getInstance(mActivity);
        String value= spUtil.getString("rob_tanlent_chat"+Long.parseLong(voCurrent.ruserId));
        if( StringUtils.isNullOrEmpty(value)) {
            // 首次与该用户聊天时附带邀请提示消息
            spUtil.setString("rob_tanlent_chat"+Long.parseLong(voCurrent.ruserId), "1");
            String ms1, ms2;
            // Resume-backed items describe district, sex, education and experience, others only
            // distance; each field is read with toString, so a null field throws.
            if (voCurrent.resumeID > 0) {
                ms1 = "您已成功邀请求职者" + '"' + voCurrent.name.toString() + '"' + "！Ta可能通过电话或即时消息联系您";
                ms2 = "Ta在" + voCurrent.district.toString() +"/"+voCurrent.sex.toString()+"/"+voCurrent.educational.toString()+"/"+voCurrent.experience.toString()+ "，正在找"+voCurrent.applyJob.toString()+"相关工作。2分钟内只有您能联系Ta，抓住这个机会说点什么吧，提高Ta的求职意向，免得被其他招聘方抢走哦！";
            } else {
                ms1 = "您已成功邀请" + '"' + voCurrent.name.toString() + '"' + "！Ta可能通过电话或即时消息联系您";
                ms2 = "Ta（" + voCurrent.distance.toString() + "），正在找"+voCurrent.applyJob.toString()+"工作。2分钟内只有您能联系Ta，抓住这个机会说点什么吧，提高Ta的求职意向，免得被其他招聘方抢走哦！";
            }
            ArrayList<String> strArr = new ArrayList<String>();
            strArr.add(ms1);
            strArr.add(ms2);
            intent.putExtra("ACTION", 2);

            intent.putStringArrayListExtra("DATA", strArr);
        }
        startActivity(intent);
    }
}
