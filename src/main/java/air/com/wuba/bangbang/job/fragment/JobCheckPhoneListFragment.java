/*
 * Shows a paged list of resume entries with pull-down refresh and pull-up paging. Each row can
 * dial the entry's phone, open a chat or open the resume detail. onCreateView wires the views,
 * applies an optional "title" argument, then calls JobCheckPhoneListProxy.initData.
 * RefreshListener calls refreshListData on a pull-down and getMoreListData on a pull-up.
 * onResponse handles two actions: "get_phone_list" replaces the adapter's data and
 * "get_more_phone" appends to it. Row taps go to ChatActivity for type 5 entries, or to
 * JobResumeDetailActivity for entries that are not closed.
 */
package air.com.wuba.bangbang.job.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.AndroidUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.ChatActivity;
import air.com.wuba.bangbang.common.view.fragment.BaseFragment;
import air.com.wuba.bangbang.job.activity.JobResumeDetailActivity;
import air.com.wuba.bangbang.job.activity.JobResumeFilterActivity;
import air.com.wuba.bangbang.job.activity.JobSearchResumeActivity;
import air.com.wuba.bangbang.job.adapter.JobCheckPhoneListAdapter;
import air.com.wuba.bangbang.job.model.vo.JobResumeListItemVo;
import air.com.wuba.bangbang.job.model.vo.JobTalkAboutIdType;
import air.com.wuba.bangbang.job.model.vo.JobTalkAboutVO;
import air.com.wuba.bangbang.job.proxy.JobCheckPhoneListProxy;
import air.com.wuba.bangbang.job.utils.JobChatInfoUtil;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.IMLoadingDialog;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public class JobCheckPhoneListFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    private IMHeadBar headerBar;
    private Context context;
    private PullToRefreshListView listView;
    private IMLinearLayout mNoresumeMsgGroup;
    private IMButton mSearchButton;
    private JobCheckPhoneListAdapter adapter;
    private JobCheckPhoneListProxy proxy;
    private IMLoadingDialog dialog;
    /**
     * Replaced by each "get_phone_list" response; pages from "get_more_phone" go to the adapter
     * through appendToList.
     */
    private ArrayList<JobResumeListItemVo> mArrayList;

    private static final int COUNT = 10;

    private class RefreshListener implements PullToRefreshBase.OnRefreshListener<IMListView> {

        @Override
        public void onRefresh(PullToRefreshBase<IMListView> refreshView) {
            // Both branches return their results through onResponse, under different actions: a
            // refresh comes back as "get_phone_list" and a further page as "get_more_phone".
            if (refreshView.isHeaderShown()){
                //下拉
                proxy.refreshListData();
            } else{
                //上滑
                proxy.getMoreListData();
            }
        }
    }

    private class ItemButtonOnClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // The adapter-bound button carries its row's JobResumeListItemVo as the tag. Views
            // without a tag are ignored. The call button dials vo.phone, and any other id is only
            // logged.
            if (v.getTag()!=null){
                final JobResumeListItemVo vo = (JobResumeListItemVo)v.getTag();
                switch (v.getId()){
                    case R.id.job_check_phone_with_resume_call:
                        AndroidUtil.call(vo.phone,getActivity());
                        break;
                    default:
                        Logger.d(getTag(),"查看电话页面，自定义按钮点击");
                        break;
                }
            }
        }
    }

    /**
     * Like the chat list, the back click is forwarded to mListener as an Intent with action "back"
     * instead of being handled here.
     */
    private class OnBackListener implements IMHeadBar.IOnBackClickListener{
        @Override
        public void onBackClick(View v) {
            Intent intent = new Intent();
            intent.setAction("back");
            mListener.onFragmentCallback(intent);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        User user = User.getInstance();
        Logger.trace("zpshow_phone_tab_"+Integer.toString(user.isVip()));
        View v = inflater.inflate(R.layout.job_check_phone_list_fragment, container, false);
        headerBar = (IMHeadBar) v.findViewById(R.id.job_check_phone_list_headbar);
        headerBar.setOnBackClickListener(new OnBackListener());
        context = v.getContext();
        dialog = new IMLoadingDialog.Builder(context)
                .setCancelable(false)
                .setText("").create();
        listView = (PullToRefreshListView) v.findViewById(R.id.job_check_phone_list_view);
        mNoresumeMsgGroup = (IMLinearLayout) v.findViewById(R.id.job_check_phone_nodata_msg_group);
        mSearchButton = (IMButton) v.findViewById(R.id.phone_job_noresume_search_button);
        mNoresumeMsgGroup.setVisibility(View.GONE);
        // Unlike the chat list, both the list and the empty-state group start hidden. The first
        // "get_phone_list" response decides which one appears.
        listView.setVisibility(View.GONE);
        initListView();
        // A non-empty "title" argument replaces the header title. A missing argument bundle or an
        // empty title keeps the title from the layout.
        Bundle data =  getArguments();
        if (data!=null){
            if (!StringUtils.isNullOrEmpty(data.getString("title"))){
                headerBar.setTitle(data.getString("title"));
            }

        }
        // The busy state is set before the proxy starts loading and is cleared at the top of
        // onResponse.
        setOnBusy(true);
        proxy = new JobCheckPhoneListProxy(getProxyCallbackHandler(),mActivity);
        proxy.initData();
        return v;
    }

    private void initListView() {
        adapter = new JobCheckPhoneListAdapter(getActivity(),new ItemButtonOnClickListener());
        listView.setOnRefreshListener(new RefreshListener());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        mSearchButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                User user = User.getInstance();
                boolean isHaveRemSearchKey =  user.getJobCache().getJobSearch();
                if (isHaveRemSearchKey){
                    Intent intent = new Intent(getActivity(), JobResumeFilterActivity.class);
                    startActivity(intent);
                }else{
                    startActivity(new Intent(getActivity(), JobSearchResumeActivity.class));
                }
            }
        });
    }

    /**
     * This only works once onCreateView has set headerBar. A call made before that has no effect
     * and the title is not kept.
     */
    public void settitle(String title){
        if (headerBar!=null){
            headerBar.setTitle(title);
        }
    }
    @SuppressWarnings("unchecked")
    @Override
    protected void onResponse(ProxyEntity entity) {
        setOnBusy(false);
        // On failure the refresh indicator is stopped and a generic alert is shown. The adapter
        // data and visibility are left as they were.
        if (entity.getErrorCode() != 0) {
            listView.onRefreshComplete();
            Crouton.makeText(getActivity(), getResources().getString(R.string.fail_common_error), Style.ALERT).show();
        } else {
            if (entity.getAction().equals("get_phone_list")) {
                mArrayList = (ArrayList<JobResumeListItemVo>) entity.getData();
                adapter.setListData(mArrayList);
                listView.setVisibility(View.VISIBLE);
                // Both pull directions become active only after the first successful load. Until
                // then the list has no refresh listener gestures.
                listView.setMode(PullToRefreshBase.Mode.BOTH);
                // A null or empty result overrides the visibility set just above: the empty-state
                // group is shown and the list is hidden again.
                if (mArrayList != null && mArrayList.size() > 0) {
                    mNoresumeMsgGroup.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }else{
                    mNoresumeMsgGroup.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
            }else if(entity.getAction().equals("get_more_phone")){
                ArrayList<JobResumeListItemVo> al = (ArrayList<JobResumeListItemVo>)entity.getData();
                // An empty further page ends the pull-up indicator and leaves the current rows as
                // they are.
                if (al.size() == 0){
                    listView.onRefreshComplete();
                }else {
                    // A non-empty page is added after the existing rows. The list is made visible
                    // and both pull modes are turned on again.
                    adapter.appendToList(al);
                    listView.setVisibility(View.VISIBLE);
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                    if (al.size() > 0) {
                        listView.setVisibility(View.VISIBLE);
                    } else {
                        listView.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                }
            }

        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
         //position默认指向顶部，所以从索引1开始
        if (position >= 1) {
            JobResumeListItemVo vo = adapter.getItem(position-1);
            // Entries of type 5 open a chat with the entry's user. All other types open the resume
            // detail.
            if(vo.type == 5){
                Logger.d(getTag(),"进入聊天界面"+vo.name);
                User user = User.getInstance();
                // ruserId is a decimal string that Long.parseLong turns into a number; a string
                // that is not a number throws NumberFormatException. Matching the current uid
                // blocks a chat with yourself.
                if (Long.parseLong(vo.ruserId) == user.getUid()) {
                    Crouton.makeText(getActivity(), getString(R.string.job_chat_is_self), Style.ALERT).show();
                } else{
                    Intent chatIntent = new Intent(getActivity(), ChatActivity.class);
                    // The infoId is wrapped in a JobTalkAboutVO marked as TYPE_JOB_ID and passed
                    // as "DATA_SHOW_JOB_TALKING_ABOUT" together with ACTION 5. These extras come
                    // on top of those the chat list also sends.
                    JobTalkAboutVO temp = new JobTalkAboutVO();
                    temp.infoId = vo.infoId;
                    temp.type = JobTalkAboutIdType.TYPE_JOB_ID;
                    chatIntent.putExtra("NICKNAME", vo.name);
                    chatIntent.putExtra("TOUID", Long.parseLong(vo.ruserId));
                    chatIntent.putExtra("TYPE", 3);
                    chatIntent.putExtra("ACTION", 5);
                    chatIntent.putExtra("DATA_SHOW_JOB_TALKING_ABOUT", temp);
                    // The notification for applyJob and the recipient's uid is sent before
                    // ChatActivity starts.
                    JobChatInfoUtil.sentAddInfoNotify(vo.applyJob, Long.parseLong(vo.ruserId));
                    startActivity(chatIntent);
                }
            }else{
              // A closed resume shows an alert ending with the entry's name and opens nothing.
              if(vo.isClose){
                    Crouton.makeText(getActivity(), "关闭的简历，无法操作！"+vo.name, Style.ALERT).show();
              }else{
                    Intent intent = new Intent(getActivity(),JobResumeDetailActivity.class);
                    // The whole entry is passed as "detail" with "from" set to 4, and the activity
                    // is started for a result with request code 5.
                    intent.putExtra("detail", vo);
                    intent.putExtra("from", 4);
                    startActivityForResult(intent, 5);
                }

            }
        }
    }
}
