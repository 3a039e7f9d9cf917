/*
 * Extends the SDK chat screen with app-specific features: a detail popup whose single entry opens
 * a report page in the SDK browser, quick replies loaded from the local fast-reply table, and
 * extra send-more entries that start video, audio, free and mixed audio calls. initView creates
 * the presenter, pushes the activity onto ActivityStack and builds the fast-reply manager, so
 * getQuickMsgContents and updataQuickMsg depend on it having run. onDestroy detaches the presenter
 * and removes the activity from the stack. The labels given in setSendMoreItemResources and the
 * indices handled in onMoreItemClick share one order, so changing one list means changing the
 * other.
 */
package air.com.wuba.bangbang.main.common.module.wchat.view;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.frame.bean.User;
import air.com.wuba.bangbang.frame.datasource.local.db.DatabaseManager;
import air.com.wuba.bangbang.frame.datasource.local.db.data.ChatFastReplyManager;
import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;
import air.com.wuba.bangbang.frame.eventbus.StringPair;
import air.com.wuba.bangbang.main.common.module.wchat.adapter.PopAdapter;
import air.com.wuba.bangbang.main.common.module.wchat.callback.ChatListeners;
import air.com.wuba.bangbang.main.common.module.wchat.common.ChatFastReply;
import air.com.wuba.bangbang.main.common.module.wchat.presenter.VisitorCardPresenter;
import air.com.wuba.bangbang.utils.ActivityStack;
import air.com.wuba.bangbang.utils.AppUtils;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.android.gmacs.activity.GmacsChatActivity;
import com.android.gmacs.logic.CommandLogic;
import com.android.gmacs.utils.GmacsUiUtil;
import com.common.gmacs.parse.command.CallCommand;
import com.common.gmacs.parse.contact.GmacsUser;
import com.common.gmacs.parse.talk.TalkType;
import com.dortefen.bangbang.uicomponents.recyclerview.IRecyclerView;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class WChatActivity extends GmacsChatActivity implements ChatListeners.ChatEventListener,View.OnClickListener {
    /**
     * Created in initView and detached and nulled in onDestroy, so it is null before initView and
     * after destruction.
     */
    protected VisitorCardPresenter mPresenter;
    GmacsUser mGmacsUser;
    /**
     * Read once when the activity is constructed, so a later change to the User singleton's origin
     * is not seen here, though reportUser reads User again.
     */
    protected String mUserFrom;
    /**
     * True only when the other party of mTalk is the service account; stays false until initData
     * runs.
     */
    protected boolean mIsOfficialTalk;

    /**
     * Set in initView; getQuickMsgs uses it without a null check, so quick replies must not be
     * requested before initView.
     */
    private ChatFastReplyManager mFastReplyDao;

    /**
     * Labels for the four call entries, which sit at positions 3 to 6 of the seven-entry send-more
     * menu.
     */
    private static final String VIDEO_CHAT_LABEL = "视频聊天";
    private static final String AUDIO_CHAT_LABEL = "音频聊天";
    private static final String FREE_CALL_LABEL = "免费电话";
    private static final String MICRO_CHAT_CALL_LABEL = "微聊电话";

    public WChatActivity() {
        mGmacsUser = GmacsUser.getInstance();
        mUserFrom = User.getInstance().getmUserFrom();
        mIsOfficialTalk = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        mPresenter = new VisitorCardPresenter<>(this);
        ActivityStack.getInstance().push(this);
        // Tapping the reply edit view goes to onClick, which opens the quick-reply editor instead
        // of the default behaviour.
        sendMsgLayout.getChatReplayEditView().setOnClickListener(this);
        mFastReplyDao = new ChatFastReplyManager(DatabaseManager.getInstance());
    }

    /**
     * Any origin other than "user_wuba" selects the second service id; mTalk and its other user id
     * must be non-null here, or the equals call throws.
     */
    @Override
    protected void initData() {
        super.initData();
        // The service account id depends on which app the user came from
        mIsOfficialTalk = mTalk.mTalkOtherUserId.equals(mUserFrom.equals("user_wuba") ? "48921338361874" : "710595359") ;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mPresenter != null){
            mPresenter.detachView();
            mPresenter = null ;
        }
        ActivityStack.getInstance().remove(this);
    }
    @Override
    protected void onTalkDetailClick() {
        super.onTalkDetailClick();
        Log.d("click", "showMoreRightItem");
        // The layout is inflated with no parent, and the popup takes its size from the
        // WRAP_CONTENT values set on it below.
        final View contentView = LayoutInflater.from(this).inflate(R.layout.poplayout, null);
        final PopupWindow popupWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        final IRecyclerView popList = (IRecyclerView) contentView.findViewById(R.id.pop_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        popList.setLayoutManager(linearLayoutManager);

        popList.setHasFixedSize(true);
        popList.setPullRefreshEnabled(false);
        List<String> drawables = new ArrayList<>();
        // Entry format: label + "+" + drawable resource id
        drawables.add("举报+2130838224");

        ViewGroup.LayoutParams params = popList.getLayoutParams();
        // Sizes the list at 50dp per entry, converted to pixels: one entry gives 50dp, three would
        // give 150dp.
        params.height = AppUtils.dip2px(this, 50.0F) * drawables.size();
        popList.setLayoutParams(params);
        PopAdapter mAdapter = new PopAdapter(this, drawables);
        mAdapter.setItemClickListener(new PopAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only position 0, the report entry, is handled; the popup is dismissed after the
                // report page is started.
                if (position == 0) {
                    reportUser();
                    popupWindow.dismiss();
                }
            }
        });

        popList.setAdapter(mAdapter);

        ImageView v = mTitleBar.talkDetailEntry;
        if(v!=null) {
            // The popup is shown only when the title bar has the detail entry icon; otherwise it
            // is built but never displayed.
            popupWindow.showAsDropDown(v);
        }
    }

    private void reportUser(){
        // The parameters are serialized as one JSON object and appended to the URL as the bizjson
        // query value.
        Map<String,String> map = new HashMap<>();
        StringBuilder url = new StringBuilder("http://about.service.example/vote/weiliao/app");
        map.put("sceneid", "94");
        // The current user is both voter and user, and the other party's id fills both accused
        // fields.
        map.put("voterid", mGmacsUser.getUserId());
        map.put("userid", mGmacsUser.getUserId());
        map.put("accusedid", mTalk.mTalkOtherUserInfo.getId());
        map.put("accusedobjid", mTalk.mTalkOtherUserInfo.getId());
        map.put("accusedobjtype", "2");
        map.put("votetermsource", "3");
        // Source is "1" for the "user_wuba" origin and "2" for any other, read fresh from User
        // rather than from mUserFrom.
        map.put("votesource", User.getInstance().getmUserFrom().equals("user_wuba") ? "1" : "2");
        map.put("accusedsource", User.getInstance().getmUserFrom().equals("user_wuba") ? "1" : "2");
        JSONObject json = new JSONObject(map);
        url.append("?bizjson=" + json.toString());
        try {
            Intent intent = null;
            // The browser activity is looked up by the class name GmacsUiUtil returns; if that
            // class is missing, the trace is printed and no page opens.
            intent = new Intent(this,Class.forName(GmacsUiUtil.getBrowserClassName()));
            intent.putExtra("extra_url", String.valueOf(url));
            intent.putExtra("extra_title","举报");
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String[] getQuickMsgContents() {
        return getQuickMsgs();
    }

    private String[] getQuickMsgs(){
        List<ChatFastReply> replyList = mFastReplyDao.getChatFastReplies();
        List<String> msgList = new ArrayList<>();
        // A null or empty reply list gives an empty array rather than null, so callers can iterate
        // the result directly.
        if(replyList != null && replyList.size() != 0) {
            for (int i = 0; i < replyList.size(); i++) {
                msgList.add(replyList.get(i).getContent());
            }
        }
        return msgList.toArray(new String[0]);

    }

    @Override
    public void setSendMoreItemResources() {
        // Group talks get only image, camera and location, so onMoreItemClick receives only
        // indices 0 to 2 for them.
        if (TalkType.isGroupTalk(mTalk)) {
            int icons[] = new int[]{R.drawable.gmacs_ic_send_image, R.drawable.gmacs_ic_send_camera, R.drawable.gmacs_ic_send_location};
            String labels[] = new String[]{"图片", "拍摄", "位置"};
            sendMsgLayout.setSendMoreItemResources(icons, labels, getClientConfigHiddenEntrance());
        } else {
            // Call entries are offered only when the user id equals the device id; every other
            // case gets the same three entries as a group talk.
            if(TextUtils.equals(GmacsUser.getInstance().getUserId(), GmacsUser.getInstance().getDeviceId())){
                int icons[] = new int[]{R.drawable.gmacs_ic_send_image, R.drawable.gmacs_ic_send_camera, R.drawable.gmacs_ic_send_location,R.drawable.wchat_ic_send_video,R.drawable.wchat_ic_send_audio,R.drawable.wchat_ic_ip_call_normal,R.drawable.wchat_ic_ip_call_normal};
                String labels[] = new String[]{"图片", "拍摄", "位置",VIDEO_CHAT_LABEL,AUDIO_CHAT_LABEL,FREE_CALL_LABEL,MICRO_CHAT_CALL_LABEL};
                // The extra array {5,6} gives the positions of the free call and micro-chat call
                // entries in this list; icons and labels must keep the same length and order as
                // the cases in onMoreItemClick.
                sendMsgLayout.setSendMoreItemResources(icons, labels, new int[]{5,6}, getClientConfigHiddenEntrance());
            }else{
                int icons[] = new int[]{R.drawable.gmacs_ic_send_image, R.drawable.gmacs_ic_send_camera, R.drawable.gmacs_ic_send_location};
                String labels[] = new String[]{"图片", "拍摄", "位置"};
                sendMsgLayout.setSendMoreItemResources(icons, labels, getClientConfigHiddenEntrance());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updataQuickMsg(StringPair stringPair){
        // Reacts only to the pair whose first value is "updateQuickMsg"; it reloads the full list
        // from the database and skips the update if the send layout does not exist yet.
        if(stringPair.getFirst().equals("updateQuickMsg")){
            if (sendMsgLayout != null) {
                sendMsgLayout.updateQuickMsg(getQuickMsgs());
            }
        }
    }

    @Override
    public void onMoreItemClick(int mIndex) {
        // The index is the position in the labels array; indices outside 0 to 6 are ignored.
        switch (mIndex) {
            case 0:
                openAlbumActivity();
                break;
            case 1:
                openCameraActivity();
                break;
            case 2:
                openLocationActivity();
                break;
            case 3:
                startVideoCall();
                break;
            case 4:
                startAudioCall();
                break;
            case 5:
                startFreeCall();
                break;
            case 6:
                startMixedAudioCall();
                break;
        }
    }

    private void startVideoCall(){
        // Each call passes the other party's id, source, avatar and name plus a null last
        // argument; video, audio and free call differ only in the type string, while the mixed
        // audio call uses its own factory method.
        CallCommand callCommand = CallCommand.getInitiatorCallCommand("video",mTalk.mTalkOtherUserId,mTalk.mTalkOtherUserSource,mTalk.getOtherAvatar(),mTalk.getOtherName(),null);
        CommandLogic.getInstance().startCall(callCommand);
    }

    private void startAudioCall(){
        CallCommand callCommand = CallCommand.getInitiatorCallCommand("audio",mTalk.mTalkOtherUserId,mTalk.mTalkOtherUserSource,mTalk.getOtherAvatar(),mTalk.getOtherName(),null);
        CommandLogic.getInstance().startCall(callCommand);
    }

    private void startMixedAudioCall(){
        CallCommand callCommand = CallCommand.getInitiatorMixedAudioCallCommand(mTalk.mTalkOtherUserId,mTalk.mTalkOtherUserSource,mTalk.getOtherAvatar(),mTalk.getOtherName(),null);
        CommandLogic.getInstance().startCall(callCommand);
    }

    private void startFreeCall(){
        CallCommand callCommand = CallCommand.getInitiatorCallCommand("freecall",mTalk.mTalkOtherUserId,mTalk.mTalkOtherUserSource,mTalk.getOtherAvatar(),mTalk.getOtherName(),null);
        CommandLogic.getInstance().startCall(callCommand);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onApiError(ApiException e) {
    }

    @Override
    public void onClick(View view) {
        // The analytics hook runs for every click before the dispatch on view id.
        WmdaAgent.onViewClick(view);
        switch (view.getId()){
            case R.id.chat_replay_edit: {
                // Opens the quick-reply editor with editMode and autoSave both set to true.
                Intent intent = new Intent(this, FastMsgActivity.class);
                intent.putExtra("editMode", true);
                intent.putExtra("autoSave", true);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }
}
