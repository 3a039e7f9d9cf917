/*
 * Fragment that lists nearby job seekers from JobTalentSelectionProxy, hides those already
 * invited, and lets the user select the rest and send them an invitation. onCreateView builds the
 * views and requests the list, and onResponse handles both the list result and the invitation
 * result. Each list refresh runs separateListDataArray, setBottomLayout, the adapter's setListData
 * and then checkSelected, in that order, because checkSelected reads mLeftArray, which only
 * separateListDataArray fills. The invite button sends the ids that checkSelected last joined. A
 * successful invite opens the invite screen, fetches the list again and sends a broadcast.
 * Returning from the resume detail page re-filters the list through onResume and onActivityResult.
 */
package air.com.wuba.bangbang.job.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.ChatActivity;
import air.com.wuba.bangbang.common.view.viewpager.BaseViewPagerFragment;
import air.com.wuba.bangbang.job.activity.JobResumeDetailActivity;
import air.com.wuba.bangbang.job.activity.JobResumeFilterActivity;
import air.com.wuba.bangbang.job.activity.JobSearchResumeActivity;
import air.com.wuba.bangbang.job.activity.JobTalentsInviteActivity;
import air.com.wuba.bangbang.job.adapter.JobTalentsNearbyAdapter;
import air.com.wuba.bangbang.job.model.vo.JobTalentSelectionVo;
import air.com.wuba.bangbang.job.proxy.JobTalentSelectionProxy;
import air.com.wuba.bangbang.job.utils.JobChatInfoUtil;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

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

import java.util.ArrayList;

/**
 * Acts as the click listener for the fragment's own buttons and as the list's item listener.
 * Buttons inside each row go through AdapterClickListener instead.
 */
public class JobTalentsNearbyFragment extends BaseViewPagerFragment implements View.OnClickListener, IMHeadBar.IOnBackClickListener, AdapterView.OnItemClickListener {
    private View mLayoutRoot;// root
    private IMLinearLayout mErrorLayout;// 错误页
    private IMRelativeLayout mNodataLayout;// 无数据显示页
    private IMTextView mNodataDownLabel;
    private IMButton mNodataButton;
    private IMLinearLayout mContentLayout;// 内容页
    private IMLinearLayout mBottomLayout;// 全选和邀请底部视图
    private IMRelativeLayout mBottomMoreLayout;// 底部看更多
    private IMLinearLayout mCheckall;// 全选按钮
    private IMImageView mCheckallIcon;// 全选图标
    private IMButton mInviteBtn;// 邀请按钮
    private IMListView mList;// 人才优选列表

    private AdapterClickListener mAdapterClickListener;// 适配器点击事件监听器
    private JobTalentsNearbyAdapter mListAdapter;// 适配器
    private Handler mWaveHandler;// 波浪Handler
    private IMLoadingDialog mDialog;// 对话框

    /**
     * The adapter gets this list when it is built. onResponse later swaps the reference for the
     * proxy's list, so the adapter must receive it again through setListData. After
     * separateListDataArray it holds only entries whose ispush is false.
     */
    private ArrayList<JobTalentSelectionVo> mListDataArray = new ArrayList<JobTalentSelectionVo>();// 列表数据
    /**
     * Filled only by separateListDataArray. Here it only decides which trace tag the invite click
     * logs.
     */
    private ArrayList<JobTalentSelectionVo> mIsPushedArray = new ArrayList<JobTalentSelectionVo>();// 已推送数据
    /**
     * Same entries and order as mListDataArray after separation. Select-all and checkSelected work
     * on this list.
     */
    private ArrayList<JobTalentSelectionVo> mLeftArray = new ArrayList<JobTalentSelectionVo>();// 列表剩余数据
    /**
     * Comma-joined ids of the selected entries, for example ids 11 and 42 give "11,42". It is
     * empty when nothing is selected.
     */
    private String needPushIds = "";// id列表
    /**
     * Stays null until checkSelected first runs. It is rebuilt as a new list on every call, so it
     * always holds the selection as of the last call.
     */
    private ArrayList<JobTalentSelectionVo> needPushArray;// 需要推送的数据

    private JobTalentSelectionProxy mProxy;// 代理

    /**
     * Row last handled by AdapterClickListener. onActivityResult copies the invited flag from the
     * detail page onto it.
     */
    private JobTalentSelectionVo voCurrent;// 当前列表项
    /**
     * Set when a resume detail page is opened, so that the next onResume filters the list again.
     * onResume clears it.
     */
    private boolean mClick = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutRoot = inflater.inflate(R.layout.job_talents_optimization_activity, container, false);
        init();
        User mUser = User.getInstance();
        Logger.trace("zpshow_talentselection_workbench_" + Integer.toString(mUser.isVip()));
        mDialog = new IMLoadingDialog.Builder(getActivity()).setCancelable(false).setText("").create();
        mProxy = new JobTalentSelectionProxy(getProxyCallbackHandler(), getActivity());
        // First load. Its result arrives in onResponse under the get_jobseekerlist action.
        mProxy.getJobSeeker("");
        return mLayoutRoot;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs on every return to the fragment, but it only refreshes after a detail page
        // was opened. An entry invited there then drops out of the list.
        if (mClick) {
            if ((mListDataArray != null) && (mListDataArray.size() > 0)) {
                separateListDataArray();
                setBottomLayout();
                mListAdapter.setListData(mListDataArray);
                checkSelected();
            } else {
                Logger.d(getTag(), "没有获取到人才优选数据");
            }
            mClick = false;
        }
    }

    private void init() {
        mErrorLayout = (IMLinearLayout) mLayoutRoot.findViewById(R.id.job_talents_optimization_error_layout);
        mNodataLayout = (IMRelativeLayout) mLayoutRoot.findViewById(R.id.job_talents_optimization_nodata_layout);
        mNodataDownLabel = (IMTextView) mLayoutRoot.findViewById(R.id.talents_optimization_noresume_down);
        mNodataDownLabel.setText(R.string.job_talents_nearby_noresume_down);
        mNodataButton = (IMButton) mLayoutRoot.findViewById(R.id.talents_optimization_noresume_optimize_button);
        mNodataButton.setText(R.string.job_prefer_searchmore);
        mContentLayout = (IMLinearLayout) mLayoutRoot.findViewById(R.id.job_talents_optimization_content);
        mBottomLayout = (IMLinearLayout) mLayoutRoot.findViewById(R.id.job_talents_optimization_bottom);
        mBottomMoreLayout = (IMRelativeLayout) mLayoutRoot.findViewById(R.id.job_talents_more_talents_layout);
        mCheckall = (IMLinearLayout) mLayoutRoot.findViewById(R.id.job_talents_optimization_checkall);
        mCheckallIcon = (IMImageView) mLayoutRoot.findViewById(R.id.job_talents_optimization_checkall_icon);
        mInviteBtn = (IMButton) mLayoutRoot.findViewById(R.id.job_talents_optimization_invite_btn);
        mList = (IMListView) mLayoutRoot.findViewById(R.id.job_talents_optimization_list);
        // 添加点击事件监听
        mAdapterClickListener = new AdapterClickListener();
        // The adapter gets the row click listener so that buttons inside each row report back to
        // AdapterClickListener.
        mListAdapter = new JobTalentsNearbyAdapter(getActivity(), R.layout.job_talents_nearby_list_item, mListDataArray, mAdapterClickListener);
        mList.setAdapter(mListAdapter);
        mList.setOnItemClickListener(this);

        mErrorLayout.setOnClickListener(this);
        mCheckall.setOnClickListener(this);
        mInviteBtn.setOnClickListener(this);
        mNodataButton.setOnClickListener(this);
    }


    @Override
    protected void onResponse(ProxyEntity entity) {
        // Clears the busy state for every response, whatever its action or error code.
        setOnBusy(false);
        String action = entity.getAction();
        int errorCode = entity.getErrorCode();
        // Actions are matched by their full string, so any other action falls through both
        // branches and is ignored.
        if (action.equals("air.com.wuba.bangbang.job.proxy.JobTalentSelectionProxy.action_get_jobseekerlist")) {
            if (errorCode != 0) {
                User mUser = User.getInstance();
                Logger.trace("zpshow_tanlantlist_fail_" + Integer.toString(mUser.isVip()));
                mErrorLayout.setVisibility(View.VISIBLE);
                mNodataLayout.setVisibility(View.GONE);
                mContentLayout.setVisibility(View.GONE);
            } else {
                User mUser = User.getInstance();
                Logger.trace("zpshow_tanlantlist_sucess_" + Integer.toString(mUser.isVip()));
                // Replaces the list reference rather than copying into it. This is why the adapter
                // gets the list again below.
                mListDataArray = (ArrayList<JobTalentSelectionVo>) entity.getData();
                // An empty or null result shows the no-data page without running
                // separateListDataArray, so mLeftArray and the selection keep their old contents.
                if ((mListDataArray != null) && (mListDataArray.size() > 0)) {
                    separateListDataArray();
                    setBottomLayout();
                    mListAdapter.setListData(mListDataArray);
                    checkSelected();
                } else {
                    Logger.d(getTag(), "没有获取到人才优选数据");
                    mErrorLayout.setVisibility(View.GONE);
                    mNodataLayout.setVisibility(View.VISIBLE);
                    mContentLayout.setVisibility(View.GONE);
                    Logger.trace("zp_near_czgdrc_show", Integer.toString(User.getInstance().isVip()));
                }
            }
        } else if (action.equals("air.com.wuba.bangbang.job.proxy.JobTalentSelectionProxy.action_push_jobseekerlist_data")) {
            if (errorCode != 0) {
                Crouton.makeText(getActivity(), getString(R.string.job_invite_fail), Style.ALERT).show();
            } else {
                // needPushArray is the snapshot from the last checkSelected, which matches the ids
                // sent. Marking each entry as pushed and hiding its receive and talk controls
                // prepares it for the invite screen.
                for (int i = 0; i < needPushArray.size(); i++) {
                    JobTalentSelectionVo vo = needPushArray.get(i);
                    vo.ispush = true;
                    vo.showReceive = false;
                    vo.showTalk = false;
                }
                Intent intent = new Intent(getActivity(), JobTalentsInviteActivity.class);
                intent.putExtra("needarray", needPushArray);
                intent.putExtra("from", 0);
                startActivity(intent);
                // The fresh list replaces the current one when its response arrives, and
                // separateListDataArray then moves the invited entries out.
                mProxy.getJobSeeker("");//邀请完成后，自动刷新一次数据
                // Other receivers registered for "change_over" learn that an invitation went out.
                Intent sendintent = new Intent("change_over");
                getActivity().sendBroadcast(sendintent);
            }
        }
    }

    /**
     * Splits mListDataArray by ispush while keeping order. For example, five entries with two
     * invited give mIsPushedArray two, mLeftArray three and mListDataArray three. mListDataArray
     * is cleared and refilled from mLeftArray, which is a separate list, so clearing it loses
     * nothing. Called again on an already filtered list, it moves only entries invited since the
     * last call, and mIsPushedArray then holds just those.
     */
    private void separateListDataArray() {
        mIsPushedArray.clear();
        mLeftArray.clear();

        for (int i = 0; i < mListDataArray.size(); i++) {
            JobTalentSelectionVo vo = mListDataArray.get(i);
            if (vo.ispush) {
                mIsPushedArray.add(vo);
            } else {
                mLeftArray.add(vo);
            }
        }

        mListDataArray.clear();
        mListDataArray.addAll(mLeftArray);

        // Picks the content page or the no-data page from how many uninvited entries remain, and
        // logs the no-data display.
        if ((mListDataArray != null) && (mListDataArray.size() > 0)) {
            mErrorLayout.setVisibility(View.GONE);
            mNodataLayout.setVisibility(View.GONE);
            mContentLayout.setVisibility(View.VISIBLE);
        } else {
            mErrorLayout.setVisibility(View.GONE);
            mNodataLayout.setVisibility(View.VISIBLE);
            mContentLayout.setVisibility(View.GONE);
            Logger.trace("zp_near_czgdrc_show", Integer.toString(User.getInstance().isVip()));
        }
    }

    private void setBottomLayout() {
        // Shows the select-all and invite bar and hides the "see more" bar on every refresh.
        mBottomLayout.setVisibility(View.VISIBLE);
        mBottomMoreLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackClick(View v) {
        // mActivity is the host activity held by the base fragment.
        mActivity.finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 点击了第几项
        Logger.d(getTag(), "点击了第" + position + "项");
    }

    @Override
    public void onClick(View v) {
        User mUser = User.getInstance();

        switch (v.getId()) {
            case R.id.job_talents_optimization_error_layout: // 失败重试
                // Marks the fragment busy and shows the content page at once, before the list
                // request returns. onResponse then switches pages again.
                setOnBusy(true);
                mProxy.getJobSeeker("");
                mErrorLayout.setVisibility(View.GONE);
                mNodataLayout.setVisibility(View.GONE);
                mContentLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.talents_optimization_noresume_optimize_button: // 无数据时按钮事件
                Logger.trace("zp_near_czgdrc_click", Integer.toString(User.getInstance().isVip()));
                // The cached search flag decides whether the filter screen or the search screen
                // opens. Both receive back_to_top set to 1.
                boolean isHaveRemSearchKey = mUser.getJobCache().getJobSearch();
                if (isHaveRemSearchKey) {
                    Intent searchIntent = new Intent(getActivity(), JobResumeFilterActivity.class);
                    searchIntent.putExtra("back_to_top", 1);
                    startActivity(searchIntent);
                } else {
                    Intent resultIntent = new Intent(getActivity(), JobSearchResumeActivity.class);
                    resultIntent.putExtra("back_to_top", 1);
                    startActivity(resultIntent);
                }
                break;
            case R.id.job_talents_optimization_checkall: // 全选
                Logger.trace("zpclick_sellectall_button_" + Integer.toString(mUser.isVip()));
                // Toggles all selections. With three uninvited entries and one selected, 1 != 3
                // selects all. With all three selected, 3 == 3 clears them. needPushArray must be
                // current, which checkSelected ensures after every change.
                boolean ifSelectAll = needPushArray.size() != mLeftArray.size();
                for (int i = 0; i < mLeftArray.size(); i++) {
                    JobTalentSelectionVo vo = mLeftArray.get(i);
                    vo.selected = ifSelectAll;
                }
                // Redraws the rows, then checkSelected rebuilds needPushArray, needPushIds and the
                // select-all icon from the new flags.
                mListAdapter.setListData(mListDataArray);
                checkSelected();
                break;
            case R.id.job_talents_optimization_invite_btn: // 邀请
                Logger.trace("zpclick_invitation_button_" + Integer.toString(mUser.isVip()));
                // Only the trace tag differs here, by whether any entry has already been invited.
                // The request below is the same either way.
                if (mIsPushedArray.size() > 0) {
                    Logger.trace("zpclick_msgflow_talents_invited", Integer.toString(User.getInstance().isVip()));
                } else {
                    Logger.trace("zpclick_msgflow_talents_notinvite", Integer.toString(User.getInstance().isVip()));
                }
                // Sends needPushIds as built by the last checkSelected. With nothing selected, an
                // alert is shown and no request goes out.
                if (needPushArray.size() > 0) {
                    setOnBusy(false);
                    mProxy.pushJobSeeker(needPushIds);
                } else {
                    Crouton.makeText(getActivity(), getString(R.string.job_selected_nothing), Style.ALERT).show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 只处理未邀请的列表数据
     */
    private void checkSelected() {
        // Only mLeftArray is scanned, so entries already invited never reach needPushIds.
        ArrayList<String> idArr = new ArrayList<String>();
        needPushIds = "";
        if (needPushArray != null) {
            needPushArray = null;
        }
        needPushArray = new ArrayList<JobTalentSelectionVo>();
        for (int i = 0; i < mLeftArray.size(); i++) {
            JobTalentSelectionVo vo = mLeftArray.get(i);
            if (vo.selected) {
                idArr.add(vo.id);
                needPushArray.add(vo);
            }
        }
        // The select-all icon is checked only when every uninvited entry is selected. With an
        // empty mLeftArray, 0 == 0 also shows it checked.
        if (idArr.size() == mLeftArray.size()) {
            mCheckallIcon.setImageResource(R.drawable.checked_pressed);
            Logger.trace("zp_near_allselect_button", "1");
        } else {
            mCheckallIcon.setImageResource(R.drawable.unchecked);
            Logger.trace("zp_near_allselect_button", "0");
        }
        // Joins ids in list order with commas. These are the ids the invite button sends.
        needPushIds = StringUtils.join(idArr, ",");
        Logger.d(getTag(), "needPushIds:", needPushIds);
    }

    private class AdapterClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The row view's tag holds the row index as text. parseInt throws if the tag is not
            // numeric, and the index is read from mListDataArray, which must be the list the
            // adapter shows.
            int position = Integer.parseInt(v.getTag().toString());
            voCurrent = mListDataArray.get(position);
            User mUser = User.getInstance();
            switch (v.getId()) {
                case R.id.job_talents_optimization_item_check_layout: // 勾选
                case R.id.job_talents_optimization_item_check_icon: // 勾选
                    // Flips one row's selection, then redraws and recomputes the selection state
                    // as select-all does.
                    voCurrent.selected = !voCurrent.selected;
                    mListAdapter.setListData(mListDataArray);
                    checkSelected();
                    break;
                case R.id.job_talents_optimization_item: // 整项
                    // An isresume value of 0 marks a visitor without a resume. Chat is only opened
                    // once they have been invited, and otherwise a no-resume alert is shown.
                    if (voCurrent.isresume == 0) { // 游客点击
                        Logger.trace("zp_near_visitor_click", Integer.toString(User.getInstance().isVip()));
                        if (voCurrent.ispush) {
                            // The entry id is parsed as a user id and compared with the signed-in
                            // uid to block chatting with oneself. A non-numeric id throws here.
                            if (Long.parseLong(voCurrent.id) == mUser.getUid()) {
                                Crouton.makeText(getActivity(), getString(R.string.job_chat_is_self), Style.ALERT).show();
                            } else {
                                Intent intent = new Intent(getActivity(), ChatActivity.class);
                                intent.putExtra("TOUID", Long.parseLong(voCurrent.id));
                                intent.putExtra("NICKNAME", voCurrent.name);
                                intent.putExtra("TYPE", 3);
                                // The job-info notice is sent before the chat screen opens. TYPE 3
                                // is passed to ChatActivity.
                                JobChatInfoUtil.sentAddInfoNotify(voCurrent.applyjob, Long.parseLong(voCurrent.id));
                                startActivity(intent);
                            }
                        } else {
                            Crouton.makeText(getActivity(), getString(R.string.job_noresume), Style.ALERT).show();
                        }
                    } else { // 发布简历者点击
                        Logger.trace("zp_near_resume_click", Integer.toString(User.getInstance().isVip()));
                        Intent resumeIntent = new Intent(getActivity(), JobResumeDetailActivity.class);
                        resumeIntent.putExtra("from", 0);
                        resumeIntent.putExtra("detail", voCurrent);
                        // Request code 0 with the row as the "detail" extra. mClick makes the next
                        // onResume filter again, in addition to any filtering done by
                        // onActivityResult.
                        startActivityForResult(resumeIntent, 0);
                        mClick = true;
                    }
                    break;
                case R.id.job_talents_optimization_item_talk: // 点击聊天
                    // The talk button skips the invited check that the whole-row branch applies to
                    // visitors, but keeps the self-chat block.
                    if (Long.parseLong(voCurrent.id) == mUser.getUid()) {
                        Crouton.makeText(getActivity(), getString(R.string.job_chat_is_self), Style.ALERT).show();
                    } else {
                        Intent intent = new Intent(getActivity(), ChatActivity.class);
                        intent.putExtra("TOUID", Long.parseLong(voCurrent.id));
                        intent.putExtra("NICKNAME", voCurrent.name);
                        intent.putExtra("TYPE", 3);
                        JobChatInfoUtil.sentAddInfoNotify(voCurrent.applyjob, Long.parseLong(voCurrent.id));
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 is handled, which carries the invited resume back. Other results
        // leave the list unchanged until the next onResume.
        if (resultCode == 2) {
            // 邀请过来的数据
            JobTalentSelectionVo inviteReusmeVo = (JobTalentSelectionVo) data.getSerializableExtra("air.com.wuba.bangbang.job.activity.JobResumeDetailActivity.invite_resume");
            if (inviteReusmeVo != null) {
                if (voCurrent != null) {
                    // Only ispush is copied, onto the row that opened the detail page. The filter
                    // below then moves the row out if it is now invited.
                    voCurrent.ispush = inviteReusmeVo.ispush;
                }
            }

            separateListDataArray();
            setBottomLayout();
            mListAdapter.setListData(mListDataArray);
            checkSelected();
            // setListData is followed by an explicit notifyDataSetChanged in this path, so the
            // list redraws after the entry is removed.
            mListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void lazyLoad() {
        // Returns early unless the base fragment reports it is both prepared and visible. Even
        // then nothing further happens, because loading begins in onCreateView.
        if (!isPrepared || !isVisible) {
            return;
        }

    }
}
