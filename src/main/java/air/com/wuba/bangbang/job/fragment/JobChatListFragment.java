/*
 * Shows the current user's job chat conversations. onCreateView inflates the layout, wires the
 * header, the list and the empty-state search button, then creates a JobChatListProxy with the
 * fragment's proxy callback handler and calls initData. onResponse handles the
 * "job_get_messages_complete" result: it fills the adapter and switches between the list and the
 * empty-state group. Tapping a row opens ChatActivity for that conversation, unless the
 * conversation's uid is the current user's own.
 */
package air.com.wuba.bangbang.job.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.orm.Conversation;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.ChatActivity;
import air.com.wuba.bangbang.common.view.fragment.BaseFragment;
import air.com.wuba.bangbang.job.activity.JobResumeFilterActivity;
import air.com.wuba.bangbang.job.activity.JobSearchResumeActivity;
import air.com.wuba.bangbang.job.adapter.JobChatListAdapter;
import air.com.wuba.bangbang.job.model.vo.JobConversation;
import air.com.wuba.bangbang.job.proxy.JobChatListProxy;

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
import com.dortefen.bangbang.uicomponents.IMLoadingDialog;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public class JobChatListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private IMHeadBar headerBar;
    private Context context;
    private PullToRefreshListView listView;
    private JobChatListAdapter adapter;
    private JobChatListProxy proxy;
    private IMLinearLayout mNoresumeMsgGroup;
    private IMButton mSearchButton;
    private IMLoadingDialog dialog;

    /**
     * The back button does not close anything itself. It sends an Intent with action "back" to
     * mListener and leaves navigation to the host.
     */
    private class OnBackClickListener implements IMHeadBar.IOnBackClickListener {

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
        // The trace tag ends with the VIP value, so isVip() returning 1 gives "zpshow_talk_tab_1".
        Logger.trace("zpshow_talk_tab_"+Integer.toString(user.isVip()));
        View v = inflater.inflate(R.layout.job_chat_list_fragment, container, false);
        headerBar = (IMHeadBar) v.findViewById(R.id.zp_chat_list_header);
        headerBar.setOnBackClickListener(new OnBackClickListener());
        context = v.getContext();
        listView = (PullToRefreshListView) v.findViewById(R.id.zp_chat_list_view);
        mNoresumeMsgGroup = (IMLinearLayout) v.findViewById(R.id.job_chat_nodata_msg_group);
        mSearchButton = (IMButton) v.findViewById(R.id.chat_job_noresume_search_button);
        // The list starts visible and the empty-state group hidden; the first successful response
        // decides which of the two stays.
        mNoresumeMsgGroup.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        initListView();
        // initListView has already run, so listView and adapter are set before initData can lead
        // to a call of onResponse.
        proxy = new JobChatListProxy(getProxyCallbackHandler(), mActivity);
        proxy.initData();
        dialog = new IMLoadingDialog.Builder(context).setCancelable(false).setText("").create();
        // The busy state stays on until onResponse clears it, which it does on both success and
        // error.
        setOnBusy(true);
        return v;
    }

    private void initListView() {
        // Pull gestures are turned off, so the list changes only through the initData result.
        // onResponse still calls onRefreshComplete.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);        
        adapter = new JobChatListAdapter(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // In the empty state, the button opens JobResumeFilterActivity if the job cache reports a
        // remembered search. Otherwise it opens JobSearchResumeActivity.
        mSearchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                User user = User.getInstance();
                boolean isHaveRemSearchKey = user.getJobCache().getJobSearch();
                if (isHaveRemSearchKey) {
                    Intent intent = new Intent(getActivity(), JobResumeFilterActivity.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), JobSearchResumeActivity.class));
                }
            }
        });
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        setOnBusy(false);
        // A non-zero error code only ends a running refresh. The list, the empty state and the
        // adapter keep what they showed before, and no message appears.
        if (entity.getErrorCode() != 0) {
            if (listView.isRefreshing()) {
                listView.onRefreshComplete();
            }
        } else {
            // A successful response with any other action only clears the busy state.
            if (entity.getAction().equals("job_get_messages_complete")) {
                ArrayList<JobConversation> al = (ArrayList<JobConversation>) entity.getData();
                // The adapter receives the list even when it is null. A null or zero-size list
                // shows the empty-state group and hides the list.
                adapter.setListData(al);
                if (al != null && al.size() > 0) {
                    mNoresumeMsgGroup.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }else{
                    mNoresumeMsgGroup.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //position默认指向顶部，所以从索引1开始
        if (position >= 1) {
            // A tap at position 3, for example, maps to adapter item 2; position 0 is ignored.
            Conversation vo = adapter.getItem(position-1);
            User user = User.getInstance();
            // Opening a chat with yourself is blocked. The alert is shown and no activity starts.
            if (vo.getUid() == user.getUid()) {
                Crouton.makeText(getActivity(), getString(R.string.job_chat_is_self), Style.ALERT).show();
                return;
            }
            Intent chatIntent = new Intent(getActivity(), ChatActivity.class);
            chatIntent.putExtra("NICKNAME",vo.getTitle());
            chatIntent.putExtra("TOUID", vo.getUid());
            // The chat is started with the same NICKNAME, TOUID and TYPE 3 extras that
            // JobCheckPhoneListFragment sends for type 5 rows.
            chatIntent.putExtra("TYPE", 3);
            startActivity(chatIntent);
        }
    }
}
