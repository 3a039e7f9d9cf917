package air.com.wuba.bangbang.common.view.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.anjubao.activity.AnjubaoMainActivity;
import air.com.wuba.bangbang.anjubao.activity.AnjubaoWelcomeActivity;
import air.com.wuba.bangbang.car.activity.CarMainInterfaceActivity;
import air.com.wuba.bangbang.common.model.bean.user.FriendInfo;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.bean.user.VipInfo;
import air.com.wuba.bangbang.common.model.config.CommonReportLogData;
import air.com.wuba.bangbang.common.model.imservice.ConversationService;
import air.com.wuba.bangbang.common.model.imservice.UserStateService;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.model.newnotify.NotifyEntity;
import air.com.wuba.bangbang.common.model.orm.Conversation;
import air.com.wuba.bangbang.common.proxy.ConversationProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.utils.operations.Advertisement;
import air.com.wuba.bangbang.common.utils.operations.OperationsUtils;
import air.com.wuba.bangbang.common.view.activity.BangbangTuanduiActivity;
import air.com.wuba.bangbang.common.view.activity.ChatActivity;
import air.com.wuba.bangbang.common.view.activity.ClientRecommendActivity;
import air.com.wuba.bangbang.common.view.activity.FootprintActivity;
import air.com.wuba.bangbang.common.view.activity.OperationsActivity;
import air.com.wuba.bangbang.common.view.activity.SystemMessageActivity;
import air.com.wuba.bangbang.common.view.adapter.ConversationListAdapter;
import air.com.wuba.bangbang.house.activity.HouseMainInterfaceActivity;
import air.com.wuba.bangbang.house.activity.HouseRecommendListActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.belnotec.bean.user.UserLastContactsRequest;
import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.swipe.SwipeMenu;
import com.dortefen.bangbang.uicomponents.swipe.SwipeMenuCreator;
import com.dortefen.bangbang.uicomponents.swipe.SwipeMenuItem;
import com.dortefen.bangbang.uicomponents.swipe.SwipeMenuListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 最近会话列表
 */
public class ConversationListFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, UserStateService.IUserQueryCallback, IMHeadBar.IOnBackClickListener {

    public static final String ACTION_CONVERSATION_UNREAD_HIDDEN = "action_conversation_unread_hidden";
    public static final String ACTION_CONVERSATION_UNREAD_SHOW = "action_conversation_unread_show";
    public static final String ACTION_CHAT_CHANGED = "action_chat_changed";
    public static final int ANJUBAOMAINACTIVITY_RESULT = 1;
	public static boolean mLotteryShow = false;

    private SwipeMenuListView mConversationListView;
    private ConversationProxy mConversationProxy;
    private List<Conversation> mConversationList;
    private ConversationListAdapter mAdapter;
    private SocketBroadcastReceiver mSocketReceiver;
    private Map<Long, FriendInfo> mInfoMap;
    private IMHeadBar mHeadBar;
    
    private boolean isGetRecentUser = false;
    
    /** 
     * 收到登录成功广播后获取最近会话列表
     */
    private class SocketBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // getAction() is called without a null check, so an Intent with no action would throw
            // here.
            if (null != intent &&intent.getAction().equals("com.dortefen.bangbang.common.login.success")) {
                mConversationProxy.getRecentChats();
                // Tells the next onResume to skip its own reload, because getRecentChats was just
                // triggered.
                isGetRecentUser = true;
            }
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate so it exists before onResume uses it.
        mConversationProxy = new ConversationProxy(getProxyCallbackHandler(), mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.conversation_list_fragment,container, false);

		mHeadBar = (IMHeadBar) rootView.findViewById(R.id.common_conversation_headbar);
        mHeadBar.setLotteryOnClickListener(this);
        mConversationListView = (SwipeMenuListView)rootView.findViewById(R.id.common_conversation_listview);
        mConversationListView.setMenuCreator(defaultCreator);
        mConversationListView.setOnItemClickListener(this);
        mConversationListView.setOnItemLongClickListener(listLongClickHandler);
        
        mConversationListView.setOnMenuItemClickListener(mOnMenuItemClickListener);
        checkLotteryShow();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSocketReceiver = new SocketBroadcastReceiver();
        // Registered on each view creation and unregistered only in onDestroy.
        getActivity().registerReceiver(mSocketReceiver, new IntentFilter("com.dortefen.bangbang.common.login.success"));


    }

    public void checkLotteryShow () {
        if(mLotteryShow && mHeadBar != null ){
            mHeadBar.showLotteryImageView(true);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        Logger.trace(CommonReportLogData.CLOUDMSG_SHOW_MSG_LIST);
        checkLotteryShow();
        // The flag is reset on every resume, so only the first resume after a login broadcast
        // skips the query.
        if(!isGetRecentUser){
            Logger.d("ConversationService", "ConversationListFramgent onResume");
            mConversationProxy.selectAllConversation();
        }
        isGetRecentUser = false;
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        super.onResponse(entity);
        if (entity
                .getAction()
                .equals("air.com.wuba.bangbang.universal.proxy.ConversationProxy.SELECT_CONVERSATION_RESULT")) {
            Log.i("byt:", "查询最近会话返回结果");
            // The first result wraps the returned list and builds the adapter; later results copy
            // into that same list, so the adapter keeps its reference.
            if (mAdapter == null) {
                mConversationList = Collections
                        .synchronizedList((List<Conversation>) entity.getData());
                mAdapter = new ConversationListAdapter(mConversationList, mActivity);
                mConversationListView.setAdapter(mAdapter);

                if(User.getInstance().getmAnjubaoShowAjb()==1){

                    NotifyEntity notify = new NotifyEntity();
                    notify.setObject(User.getInstance().getAnjubaoInfo());
                    NewNotify.getInstance().sendNotify("INIT_ANJUBAO_MESSAGE", notify);
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                mConversationList.clear();
                // Later results are cast to ArrayList, while the first only needs List.
                mConversationList.addAll((ArrayList<Conversation>) entity.getData());
                mAdapter.notifyDataSetChanged();
            }
            notifyActivityUpdate();
        } else if ("air.com.wuba.bangbang.universal.proxy.ConversationProxy.CHECK_LOTTERY_SHOW_CONVERSATIONLISTFRAGMENT".equals(entity.getAction())) {
			checkLotteryShow();
		} else if ("refresh_unread_count".equals(entity.getAction())) {
            // mConversationList is null until the first select result, so this branch assumes that
            // result came first.
            Iterator<Conversation> iterator = mConversationList.iterator();
            while (iterator.hasNext()) {
                Conversation conversation = iterator.next();
                // Type 7 rows show the unread count held on User, not their own stored value.
                if (conversation.getType() == 7) {
                    conversation.setUnread(User.getInstance()
                            .getmAnjubaoUnReadCounts());
                }
            }
            mAdapter.notifyDataSetChanged();
        }else if ("anjubao_new_meg".equals(entity.getAction())) {
        }
    }

    /**
     * 通知最近会话界面刷新头部会话未读数
     */
    private void notifyActivityUpdate() {
        if (mListener != null) {
            Intent intent = new Intent();
            /** 当没有最近会话时不会进行用户昵称的查询 */
            if(null != mConversationList && mConversationList.size()>0) {
                List<Long> uidList = new ArrayList<Long>();

                long num = 0;
                for (Conversation conv : mConversationList) {
                    if (conv.getType().equals(7)) {
                        conv.setUnread(User.getInstance().getmAnjubaoUnReadCounts());
                    }
                    // Counts conversations with unread messages, not the messages; any count above
                    // zero shows the badge.
                    if (conv.getUnread() != null && conv.getUnread() > 0) {
                        num++;
                    }

                    // Only type 1 rows are sent to the user info query; querySucceed then marks
                    // them online or offline.
                    if (conv.getType().equals(1)) {
                        uidList.add(conv.getUid());
                    }
                }
    
                UserStateService.getInstance().queryUserInfo(uidList, this);
                
                if (num > 0) {
                    intent.setAction(ACTION_CONVERSATION_UNREAD_SHOW);
                } else {
                    intent.setAction(ACTION_CONVERSATION_UNREAD_HIDDEN);
                }
            } else {
                intent.setAction(ACTION_CONVERSATION_UNREAD_HIDDEN);
            }

            mListener.onFragmentCallback(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Assumes list positions match mConversationList one to one, with no header rows
        // offsetting them.
        Conversation item = mConversationList.get(position);
        if (item != null) {
            if (item.getType() == 1) {
                mConversationProxy.clearChatUnread(item.getUid());
                Intent intent = new Intent(mActivity, ChatActivity.class);
                intent.putExtra("TOUID", item.getUid());
                // The nickname from the last user query wins over the stored title.
                if(mInfoMap != null && mInfoMap.containsKey(item.getUid())) {
                    intent.putExtra("NICKNAME", mInfoMap.get(item.getUid()).getAccount());
                } else {
                    intent.putExtra("NICKNAME", item.getTitle());
                }

                // The log reads the first VIP entry and its first category; any missing item
                // throws, and it is only logged so the chat still opens.
                try {
                    Logger.trace(
                            CommonReportLogData.USE_RECENT_FRIEND_VIEW,
                            "",
                            "cid",
                            User.getInstance().getVipInfos().get(0)
                                    .getDispcateList().get(0),
                            "industryid",
                            Integer.toString(User.getInstance()
                                    .getIndustryID()));
                } catch (Exception e) {
                    Logger.e(mTag, e.getMessage());
                }
                startActivity(intent);
                Logger.trace(CommonReportLogData.CLOUDMSG_ENTER_CHAT);
            } else if (item.getType() == 3) {
                // 系统消息提醒
                startActivity(new Intent(getActivity(), SystemMessageActivity.class));
                mConversationProxy.clearSystemMsgUnread();
            } else if (item.getType() == 4) {
                item.setUnread(0);
                mConversationProxy.clearFootUnread();
                Logger.trace(CommonReportLogData.SHOW_FOOTPRINT); // 打开足迹时上报
                startActivity(new Intent(getActivity(), FootprintActivity.class));
           
            } else if (item.getType() == 2) {
                startActivity(new Intent(getActivity(), BangbangTuanduiActivity.class));
                ConversationService.getInstance().clearUnread(0, 2);
            } else if (item.getType() == 5) {
                startActivity(new Intent(getActivity(), ClientRecommendActivity.class));
                mConversationProxy.clearClientRecommend(item.getUid());
            } else if (item.getType() == 6) {
                startActivity(new Intent(getActivity(), HouseRecommendListActivity.class));
                Logger.trace("house_msglist_recommend_click");
                mConversationProxy.clearIntelligentRecommend(item.getUid());
            } else if (item.getType() == 7) {
                Logger.trace("fcb_ajb_notice_enter");
                // Values of getmAnjubaoShowM other than 0 and 1 open nothing.
                if (User.getInstance().getmAnjubaoShowM() == 0) {
                    startActivity(new Intent(getActivity(),
                            AnjubaoMainActivity.class));
                } else if (User.getInstance().getmAnjubaoShowM() == 1) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), AnjubaoWelcomeActivity.class);
                    intent.putExtra(
                            "url",
                            User.getInstance().getAnjubaoInfo().getAjburl());
                    getActivity().startActivity(intent);
                }
            }
        }
    }

    @Override
    public void querySucceed(List<FriendInfo> resultData) {

        // Results that arrive while the list is empty are dropped and the old map is kept.
        if(mConversationList != null && mConversationList.size() != 0) {
            if (mInfoMap == null) {
                mInfoMap = new HashMap<Long, FriendInfo>();
            } else {
                mInfoMap.clear();
            }
            for (FriendInfo info : resultData) {
                mInfoMap.put(info.getUid(), info);
            }
            for (Conversation conversation : mConversationList) {
                if (mInfoMap != null) {
                    if (mInfoMap.containsKey(conversation.getUid())) {
                        final FriendInfo info = mInfoMap.get(conversation.getUid());
                        // Conversations with no match keep their previous reserve1 text.
                        conversation.setReserve1(info.getIsOnline() ? "(在线)" : "(离线)");
                    }
                }
            }
           mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void queryError(int errorCode) {
        // no need handle
    }

    private SwipeMenuCreator defaultCreator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            // Only view type 1 gets the swipe delete item; other rows get an empty menu.
            switch (menu.getViewType()) {
                case 1:
                    SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                    deleteItem.setBackground(getIMResources().getDrawable(R.color.ui_delete_menu_bg_color));
                    deleteItem.setWidth((int)getIMResources().getDimension(R.dimen.ui_delete_menu_width_dimen));
                    deleteItem.setIcon(R.drawable.swipe_menu_delete);
                    menu.addMenuItem(deleteItem);
                    break;

                default:
                    break;
            }
        }
    };

   SwipeMenuListView.OnMenuItemClickListener mOnMenuItemClickListener = new SwipeMenuListView.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
            // Deletes with no confirmation, unlike a long press.
            final Conversation data = mConversationList.get(position);
            if(data == null) {
                return true;
            }
            ConversationService.getInstance().clearUnread(data.getUid(), data.getType());
            mConversationProxy.deleteLocalData(data);
            // Reloads from storage so the list matches the deletion; the reload result rebuilds
            // the adapter contents.
            mConversationProxy.selectAllConversation();
            if (mListener != null) {
                Intent intent = new Intent();
                intent.setAction(ACTION_CHAT_CHANGED);
                mListener.onFragmentCallback(intent);
            }
            // Returning false lets the list close the swipe menu.
            return false;
        }
    };

    private AdapterView.OnItemLongClickListener listLongClickHandler = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                int position, long id) {
            final Conversation data = mConversationList.get(position);
            if (data != null) {
                // Only types 1, 5 and 6 can be deleted; all others show a cannot-delete notice.
                if (data.getType() == 1) {
                    // 聊天记录
                    showMessageBox("是否删除最近联系人中的" + data.getTitle(), data);
                } else if (data.getType() == 6 || data.getType() == 5) {
                	showMessageBox("是否删除" + data.getTitle(), data);
                } else {
                    Crouton.makeText(getActivity(),
                            getString(R.string.common_system_cannot_delete),
                            Style.ALERT).show();
                }
            }

            // Always consumes the long press, so no item click follows it.
            return true;
        }
    };


    private void showMessageBox(String msg, final Conversation data) {
        IMAlert.Builder builder = new IMAlert.Builder(getActivity());
        builder.setTitle(msg);
        builder.setEditable(false);
        builder.setPositiveButton("确定", new IMAlert.IOnClickListener() {

            @Override
            public void onClick(View v, int which) {
                ConversationService.getInstance().clearUnread(data.getUid(), data.getType());
                mConversationProxy.deleteLocalData(data);
                mConversationProxy.selectAllConversation();
                if (mListener != null) {
                    Intent intent = new Intent();
                    intent.setAction(ACTION_CHAT_CHANGED);
                    mListener.onFragmentCallback(intent);
                }

            }
        });
        builder.setNegativeButton("取消", new IMAlert.IOnClickListener() {
            @Override
            public void onClick(View v, int which) {
                // Cancelling closes any swipe menu left open.
                mConversationListView.smoothCloseMenu();
            }
        });
        builder.create().show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sets the shared page size of the last contacts request back to 1 when this fragment goes
        // away.
        UserLastContactsRequest.mPageSize = 1;

        if (mSocketReceiver != null) {
            // getActivity() may already be null at this point, which would throw.
            getActivity().unregisterReceiver(mSocketReceiver);
        }
    }

    @Override
    public void onBackClick(View v) {
        if(getActivity() == null){
            return;
        }
        Advertisement advertisement =
                OperationsUtils.getAdvertisement(
                        "top_left");
        boolean isOperationsActivityClick = false;
        if (advertisement != null) {
            isOperationsActivityClick =
                    OperationsActivity.startOperationsActivity(getActivity(),
                            advertisement.getLinkUrl(),
                            "top_left",
                            advertisement.getBrowser());
            // The activity is checked again because starting the operations screen may have
            // detached this fragment.
            if (isOperationsActivityClick || getActivity() == null) {
                return;
            }
            if (getActivity() instanceof HouseMainInterfaceActivity) {
                /** 家装 */
                if (User.getInstance().getIndustryID() == 0) {
                    HouseMainInterfaceActivity parentActivity = (HouseMainInterfaceActivity) getActivity();
                    parentActivity.operationsForActivity(advertisement.getLinkUrl());
                }
            } else if (getActivity() instanceof CarMainInterfaceActivity) {
                /** 汽车 */
                if (User.getInstance().getIndustryID() == 1) {
                    CarMainInterfaceActivity parentActivity = (CarMainInterfaceActivity) getActivity();
                    parentActivity.operationsForActivity(advertisement.getLinkUrl());
                }
            }
        }
    }
}
