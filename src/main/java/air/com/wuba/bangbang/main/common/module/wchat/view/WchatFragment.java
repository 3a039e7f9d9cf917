/*
 * Base fragment for the conversation list: it shows recent talks in a ListView with an optional
 * connection-status header and an empty-state prompt, and leaves onTalksReady to subclasses. An
 * "initData" StringPair event asks TalkLogic for recent talks. Each RecentTalksEvent replaces the
 * contents of mTalks with the event's list, after insertServiceTalk pins the service account talk
 * to the top and strips the talks with ids "1" and "100", and then refreshes the adapter.
 * Connection changes arrive through ClientManager's listener and are posted to the UI thread
 * before the header is updated. Taps open the chat screen unless onItemClickDelegate takes them;
 * long presses offer mark-as-read or delete.
 */
package air.com.wuba.bangbang.main.common.module.wchat.view;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BaseFragment;
import air.com.wuba.bangbang.frame.analytics.TrackingEvents;
import air.com.wuba.bangbang.frame.bean.User;
import air.com.wuba.bangbang.frame.datasource.local.prefs.SharedPrefs;
import air.com.wuba.bangbang.frame.eventbus.StringPair;
import air.com.wuba.bangbang.main.common.module.wchat.callback.ChatListeners;
import air.com.wuba.bangbang.main.common.module.wchat.presenter.VisitorCardPresenter;
import air.com.wuba.bangbang.utils.helper.JsonUtils;
import com.dortefen.bangbang.uicomponents.util.LogUtils;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.gmacs.adapter.ConversationListAdapter;
import com.android.gmacs.event.RecentTalksEvent;
import com.android.gmacs.logic.TalkLogic;
import com.android.gmacs.utils.GmacsUiUtil;
import com.android.gmacs.view.GmacsDialog;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.RecentTalkManager;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.parse.talk.Talk;
import com.common.gmacs.utils.NetworkUtil;
import com.google.gson.Gson;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class WchatFragment<W extends VisitorCardPresenter> extends BaseFragment<W> implements ChatListeners.ChatMessageListener, View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ClientManager.ConnectListener {

    protected ListView mListView;

    /**
     * Built in initData around mTalks itself, so changes to mTalks appear after
     * notifyDataSetChanged; setAdapter can replace it.
     */
    private ConversationListAdapter mTalkAdapter;

    /**
     * The same list instance for the fragment's whole life: it is cleared and refilled, never
     * reassigned, because the adapter holds a reference to it.
     */
    protected ArrayList<com.common.gmacs.parse.talk.Talk> mTalks;

    protected LinearLayout mConnectionStatusHeaderView;

    /**
     * Created only when showDisconnectedHeader returns true; while it is null no header is added
     * and showOrHideDisconnectHeader does nothing.
     */
    private LinearLayout mConnectionStatusHeaderViewContainer;

    protected ImageView mConnectionStatusImageView;

    protected TextView mConnectionStatusTextView;

    protected LinearLayout mTalkListEmptyPromptView;

    private LinearLayout mSpecialHeaderView;

    private LinearLayout mSpecialFooterView;

    /**
     * Fixed at construction from the user's origin; it picks the service account id and user
     * source in insertServiceTalk.
     */
    private boolean mIsWubaUser;

    public WchatFragment() {
        mTalks = new ArrayList<>();
        mIsWubaUser = User.getInstance().getmUserFrom().equals("user_wuba");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.conversation_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }



    @Override
    protected void initData() {
        // Uses mListView, so initView must already have run.
        mTalkAdapter = new ConversationListAdapter(getActivity(), mTalks);
        mListView.setAdapter(mTalkAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
    }



    private void loadTalksFromCache() {
        // An empty string means no cache, and saveTalksToCache writes an empty string for a null
        // or empty list, so both cases add nothing; found entries are appended to mTalks without
        // clearing it first.
        String json = SharedPrefs.getInstance(mContext).getString("58ChatList", "");
        if(!"".equals(json)) {
            List<Talk> cacheData = JsonUtils.fromJsonList(json, Talk.class);
            mTalks.addAll(cacheData);
        }
    }


    protected void setAdapter(ConversationListAdapter adapter) {
        // onTalkListChanged refills mTalks and notifies only this adapter, so an adapter that does
        // not read mTalks will not reflect talk updates.
        mTalkAdapter = adapter;
        mListView.setAdapter(mTalkAdapter);
    }

    @Override
    public void initView() {
        mListView = (ListView) getView().findViewById(R.id.lv_conversation_list);
        mTalkListEmptyPromptView = (LinearLayout) getView().findViewById(R.id.ll_conversation_list_empty_prompt);
        // onDestroy removes this listener under the same check, so showDisconnectedHeader must
        // return the same value both times.
        if (showDisconnectedHeader()) {
            ClientManager.getInstance().regConnectListener(this);
            // The status view is wrapped in a container with AbsListView params so the inner view
            // can be set to GONE while the container stays in the list as a header.
            mConnectionStatusHeaderViewContainer = new LinearLayout(getActivity());
            mConnectionStatusHeaderViewContainer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            mConnectionStatusHeaderView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.gmacs_conversation_connection_status_header, mConnectionStatusHeaderViewContainer, false);
            mConnectionStatusTextView = (TextView) mConnectionStatusHeaderView.findViewById(R.id.gmacs_connection_status_text);
            mConnectionStatusImageView = (ImageView) mConnectionStatusHeaderView.findViewById(R.id.gmacs_connection_status_img);
            mConnectionStatusHeaderViewContainer.addView(mConnectionStatusHeaderView);
            // Applies the current status at once rather than waiting for the first change
            // callback.
            showOrHideDisconnectHeader(ClientManager.getInstance().getConnectionStatus());
        }
        if (mConnectionStatusHeaderViewContainer != null) {
            mListView.addHeaderView(mConnectionStatusHeaderViewContainer);
        }
        // getExtraHeaderView is called twice here, so an override that builds a new view on each
        // call adds a different instance from the one it checked; the extra header sits below the
        // connection header because it is added second.
        if (getExtraHeaderView() != null) {
            mListView.addHeaderView(getExtraHeaderView());
        }
    }

    protected View getExtraHeaderView() {
        return null;
    }

    protected boolean showDisconnectedHeader() {
        return true;
    }

    private void specialTalksPreparedWrapper(boolean isEmpty) {
        // When empty, the prompt is shown and the list shrinks to wrap its headers; otherwise the
        // prompt is hidden and the list fills its parent.
        if (isEmpty) {
            mTalkListEmptyPromptView.setVisibility(View.VISIBLE);
            mListView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            mTalkListEmptyPromptView.setVisibility(View.GONE);
            mListView.getLayoutParams().height = ViewGroup.LayoutParams.FILL_PARENT;
        }
        mListView.requestLayout();
    }

    protected void showOrHideDisconnectHeader(int networkState) {
        if (mConnectionStatusHeaderViewContainer != null) {
            // 1 and 2 show the connecting text, 3 hides the header, 4 shows the kicked-off text,
            // and any other value shows the disconnected text when the network is available or the
            // network-unavailable text when it is not.
            switch (networkState) {
                case 1:
                    mConnectionStatusHeaderView.setVisibility(View.VISIBLE);
                    mConnectionStatusTextView.setText(R.string.connection_status_connecting);
                    break;
                case 2:
                    mConnectionStatusHeaderView.setVisibility(View.VISIBLE);
                    mConnectionStatusTextView.setText(R.string.connection_status_connecting);
                    break;
                case 3:
                    mConnectionStatusHeaderView.setVisibility(View.GONE);
                    break;
                case 4:
                    mConnectionStatusHeaderView.setVisibility(View.VISIBLE);
                    mConnectionStatusTextView.setText(R.string.connection_status_kickedoff);
                    break;
                default:
                    mConnectionStatusHeaderView.setVisibility(View.VISIBLE);
                    if (NetworkUtil.isNetworkAvailable()) {
                        mConnectionStatusTextView.setText(R.string.connection_status_disconnected);
                    } else {
                        mConnectionStatusTextView.setText(R.string.network_unavailable);
                    }
                    break;
            }
        }
    }

    /**
     * Subclasses return true to take over a talk tap; the default false lets onItemClick open the
     * chat screen.
     */
    protected boolean onItemClickDelegate(Talk talk) {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        WmdaAgent.onItemClick(adapterView,view,i,l);
        // Adapter positions count header rows: with the connection header and one extra header,
        // row 2 maps to mTalks index 0, and header taps give a negative index that is ignored.
        i = i - mListView.getHeaderViewsCount();
        if (i >= 0 && i < mTalks.size()) {
            final Talk talk = mTalks.get(i);
            if (onItemClickDelegate(talk)) {
            } else {
                Intent intent = GmacsUiUtil.createToChatActivity(getActivity(), talk.mTalkType, talk.mTalkOtherUserId, talk.mTalkOtherUserSource);
                if (intent != null) {
                    startActivity(intent);
                }
            }
            // The tracking event is sent for every talk-row tap, whether or not the delegate
            // handled it.
            onClickAnalysisEvent(TrackingEvents.CLICK_WEILIAO_DETAIL,"");
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        final GmacsDialog.Builder dialogBuilder = new GmacsDialog.Builder(getActivity(), 1);
        int position = i - mListView.getHeaderViewsCount();
        if (position >= 0 && position < mTalks.size()) {
            final Talk talk = mTalks.get(position);
            // The top row with no unread messages consumes the press and shows no dialog; the top
            // row never offers delete.
            if (0 >= talk.mNoReadMsgCount && position == 0) {
                return true;
            } else {
                final int[] listTextIds;
                // Options: the top row with unread messages gets mark-as-read only, other rows
                // with unread messages get mark-as-read and delete, and rows with no unread
                // messages get delete only.
                if (talk.mNoReadMsgCount > 0) {
                    if (position == 0) {
                        listTextIds = new int[]{R.string.mark_as_read};
                    } else {
                        listTextIds = new int[]{R.string.mark_as_read, R.string.delete_talk};
                    }
                    dialogBuilder.setListTexts(listTextIds);
                } else {
                    listTextIds = new int[]{R.string.delete_talk};
                    dialogBuilder.setListTexts(listTextIds);
                }
                dialogBuilder.initDialog(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int wid, long id) {
                        WmdaAgent.onItemClick(adapterView,view,wid,id);
                        try {
                            // wid indexes listTextIds, so the dialog's option order is the array
                            // order built above.
                            if (listTextIds[wid] == R.string.mark_as_read) {
                                RecentTalkManager.getInstance().ackTalkShow(talk.mTalkOtherUserId, talk.mTalkOtherUserSource);
                            } else if (listTextIds[wid] == R.string.delete_talk) {
                                TalkLogic.getInstance().deleteTalk(talk.mTalkOtherUserId, talk.mTalkOtherUserSource);
                            }
                        }catch(StringIndexOutOfBoundsException e){
                            LogUtils.logDebug("wChat", "请检查当前操作列表数据时候正确!");
                        }
                        dialogBuilder.dismiss();
                    }
                }).create().show();
                return true;
            }
        }
        // Returns false for header rows, so the long press is not consumed there.
        return false;
    }

    @Override
    public void onClick(View view) {
        WmdaAgent.onViewClick(view);
    }

    @Override
    public void connectStatusChanged(final int connectionStatus) {
        // Views must be touched on the UI thread, so the header update is posted there; when the
        // fragment has no activity the update is dropped.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showOrHideDisconnectHeader(connectionStatus);
                }
            });
        }
    }

    @Override
    public void connectionTokenInvalid(String s) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTalkListChanged(RecentTalksEvent er) {
            // Clears and refills the same list the adapter holds; insertServiceTalk also edits the
            // event's list in place.
            mTalks.clear();
            List<Talk> insertList = insertServiceTalk(er.getTalks());
            if (insertList != null) {
            mTalks.addAll(insertList);
            }
            // If the adapter has not been created yet, mTalks is still filled, but neither the
            // list nor the empty prompt is refreshed until a later event.
            if (mTalkAdapter != null) {
                mTalkAdapter.notifyDataSetChanged();
                // The list can be empty only when nothing remains after filtering and the current
                // user is the service account, because otherwise a service talk is always
                // inserted.
                specialTalksPreparedWrapper(mTalks.size() == 0);
            }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(StringPair stringPair){
        if("initData".equals(stringPair.getFirst())){
            // onTalksReady runs as soon as the request is issued, not after a RecentTalksEvent
            // arrives, so subclasses cannot count on mTalks being filled yet.
            TalkLogic.getInstance().getRecentTalks();
            onTalksReady();
        }
    }

    protected abstract void onTalksReady();

    /**
     * Writes an empty string for a null or empty list, which loadTalksFromCache reads as no cache.
     */
    private void saveTalksToCache(ArrayList<com.common.gmacs.parse.talk.Talk> mTalks) {
        String chatList = "";
        if(mTalks != null && mTalks.size() != 0) {
            chatList = new Gson().toJson(mTalks);
        }
        LogUtils.logDebug("chatJson", "set:" + chatList);
        SharedPrefs.getInstance(mContext).putString("58ChatList", chatList);
    }

    // Moves the service account talk to the top (creating it if absent) and drops the system talks
    private List<com.common.gmacs.parse.talk.Talk> insertServiceTalk(List<com.common.gmacs.parse.talk.Talk> listTalk) {
        int userSourceId = 3;
        String serviceUserId = mIsWubaUser ? "48921338361874" : "710595359";
        com.common.gmacs.parse.talk.Talk serviceTalk = null;
        if (listTalk != null) {
            // After a removal, i is decremented so the element that shifted into slot i is checked
            // next: [A, service, "1", B] becomes [A, B] with serviceTalk held, and the result is
            // [service, A, B]. If the service id appears more than once, every copy is removed and
            // the last one is kept.
            for (int i = 0; i < listTalk.size(); ++i) {
                String talkId = listTalk.get(i).mTalkOtherUserId;
                if (talkId.equals(serviceUserId)) {
                    serviceTalk = listTalk.get(i);
                    listTalk.remove(i);
                    --i;
                }else if (talkId.equals("1")||talkId.equals("100")) {
                    listTalk.remove(i);
                    --i;
                }
            }
        } else {
            // A null input yields a new list holding only the service talk, or nothing if the
            // current user is the service account.
            listTalk = new ArrayList<com.common.gmacs.parse.talk.Talk>();
        }
        // Builds a placeholder only when the service talk is absent and the current user is not
        // the service account; it gets a fixed name, normal type, avatar, canned last message and
        // the current time.
        if (serviceTalk == null && !serviceUserId.equals(String.valueOf(user.getmUid()))) {
            serviceTalk = new com.common.gmacs.parse.talk.Talk();
            serviceTalk.mTalkOtherName = "帮帮小秘";
            serviceTalk.mTalkOtherUserId = serviceUserId;
            serviceTalk.mTalkType = Gmacs.TalkType.TALKTYPE_NORMAL.getValue();
            // Source is 2 for "user_wuba" users and 3 otherwise, set the same on the user info and
            // the talk.
            serviceTalk.mTalkOtherUserInfo = new UserInfo(serviceUserId, mIsWubaUser ? 2 : 3);
            serviceTalk.mTalkOtherUserInfo.setAvatar("https://pic.cdn.example/m1/bigimage/n_v2960cf2d7f33f424dad6f272f84f0726b.png");
            serviceTalk.mLastMessageStyle = new SpannableStringBuilder(getString(R.string.common_chat_reply_1));
            serviceTalk.mTalkOtherUserSource = mIsWubaUser ? 2 : userSourceId;
            serviceTalk.mTalkUpdateTime = System.currentTimeMillis();
        }
        if (serviceTalk != null) {
            // Pinned at index 0, the top row that onItemLongClick never offers to delete.
            listTalk.add(0, serviceTalk);
        }
        return listTalk;
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus before the base teardown, and removes the connect listener
        // under the same condition initView used to register it.
        EventBus.getDefault().unregister(this);
        if (showDisconnectedHeader()) {
            ClientManager.getInstance().unRegConnectListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
