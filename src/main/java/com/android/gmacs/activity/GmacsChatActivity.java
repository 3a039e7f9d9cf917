package com.android.gmacs.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import air.com.wuba.bangbang.common.view.activity.SelectPictureActivity;

import com.android.gmacs.R;
import com.android.gmacs.album.GmacsMediaActivity;
import com.android.gmacs.logic.MessageLogic;
import com.android.gmacs.msg.IMViewFactory;
import com.android.gmacs.msg.view.IMMessageView;
import com.android.gmacs.utils.FileProviderUtil;
import com.android.gmacs.view.SendMsgLayout;
import com.baidu.location.LocationClient;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.ContactsManager;
import com.common.gmacs.core.GmacsConstant;
import com.common.gmacs.core.MessageManager;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMImageMsg;
import com.common.gmacs.msg.data.IMLocationMsg;
import com.common.gmacs.msg.data.IMTextMsg;
import com.common.gmacs.parse.clientconfig.ClientConfig;
import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.talk.Talk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The chat with one user or group (talkType, userId, userSource in the intent): its messages,
 * newest at the bottom, and the bar to send text and open the other actions. Apps put their own
 * actions in through the hooks (setSendMoreItemResources, onMoreItemClick, onTalkDetailClick).
 */
public class GmacsChatActivity extends BaseActivity implements SendMsgLayout.Listener, MessageManager.ReceiveMsgListener {
    /** The title bar: the other side's name and the entry to the talk's details. */
    public static class TitleBar {
        public TextView title;
        public ImageView talkDetailEntry;
    }

    protected Talk mTalk;
    public SendMsgLayout sendMsgLayout;
    protected final TitleBar mTitleBar = new TitleBar();
    /**
     * Kept oldest first: history pages go in front, new messages go at the end.
     */
    protected final List<Message> mMessages = new ArrayList<>();
    private final IMViewFactory viewFactory = new IMViewFactory();
    private BaseAdapter adapter;
    protected ListView chatListView;
    /** What the next message carries in its refer field (see updateRefer). */
    protected String refer;
    /** The local id of the oldest message whose older page was asked for. */
    private long pagedBefore = -1;
    private static final int REQUEST_PICTURES = 1, REQUEST_CAMERA = 2, MAX_PICTURES = 9;
    /** The file the camera writes the photo to. */
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which also runs initView and initData.
        requestWindowNoTitle(true);
        setContentView(R.layout.gmacs_activity_chat);
    }

    @Override
    protected void initView() {
        mTitleBar.title = (TextView) findViewById(R.id.title);
        mTitleBar.talkDetailEntry = (ImageView) findViewById(R.id.right_image_btn);
        mTitleBar.talkDetailEntry.setOnClickListener(v -> onTalkDetailClick());
        sendMsgLayout = (SendMsgLayout) findViewById(R.id.send_msg_layout);
        sendMsgLayout.setListener(this);
        chatListView = (ListView) findViewById(R.id.lv_chat_msgs);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() { return mMessages.size(); }

            @Override
            public Message getItem(int position) { return mMessages.get(position); }

            // Rows are identified by the message's local id.
            @Override
            public long getItemId(int position) { return mMessages.get(position).mLocalId; }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Every row is built anew, so convertView is not reused.
                IMMessage content = mMessages.get(position).getMsgContent();
                IMMessageView view = viewFactory.createItemView(content);
                // Content that the factory has no view for is shown as its plain text.
                if (view == null) {
                    TextView t = new TextView(GmacsChatActivity.this);
                    t.setText(content.getPlainText());
                    return t;
                }
                View v = view.createIMView(GmacsChatActivity.this, LayoutInflater.from(GmacsChatActivity.this), parent);
                view.setDataForView(content);
                return v;
            }
        };
        chatListView.setAdapter(adapter);
        chatListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // Fires while the top row is visible. pagedBefore keeps the id already asked for,
                // so repeated scroll events ask once per top message; a new page changes the top
                // and allows the next request.
                if (first == 0 && !mMessages.isEmpty() && mMessages.get(0).mLocalId != pagedBefore) loadHistory(pagedBefore = mMessages.get(0).mLocalId);
            }
        });
    }

    /** Puts the page of messages older than the given one (-1: the last page) above those shown. */
    private void loadHistory(long before) {
        // Pages hold up to 20 messages; the list changes only on success.
        MessageManager.getInstance().getHistoryAsync(mTalk.mTalkOtherUserId, mTalk.mTalkOtherUserSource, before, 20, (code, msg, msgs) ->
                ClientManager.post(() -> {
                    if (code == 0 && msgs != null) {
                        mMessages.addAll(0, msgs);
                        adapter.notifyDataSetChanged();
                        // Keeps the old top message in view: after 20 are put above it, it is row
                        // 20. The first load (-1) is not repositioned.
                        if (before != -1) chatListView.setSelection(msgs.size());
                    }
                }));
    }

    @Override
    protected void initData() {
        // Without a user id the screen closes before any listener is registered or history is
        // loaded.
        if (!parseExtraObjects(getIntent())) {
            finish();
            return;
        }
        // The title shows the user id until the name arrives; if the lookup fails, the id stays.
        mTitleBar.title.setText(mTalk.mTalkOtherUserId);
        sendMsgLayout.updateQuickMsg(getQuickMsgContents());
        setSendMoreItemResources();
        ContactsManager.getInstance().getUserInfoAsync(mTalk.mTalkOtherUserId, mTalk.mTalkOtherUserSource, (code, msg, user) -> {
            if (code == 0 && user != null) {
                mTalk.mTalkOtherUserInfo = user;
                mTitleBar.title.setText(user.getName());
            }
        });
        MessageManager.getInstance().regReceiveMsgListener(this);
        loadHistory(-1);
    }

    /** Reads the talk from the intent; false when it names no user to talk with. */
    protected boolean parseExtraObjects(Intent intent) {
        mTalk = new Talk();
        mTalk.mTalkType = intent.getIntExtra(GmacsConstant.EXTRA_TALK_TYPE, 0);
        mTalk.mTalkOtherUserId = intent.getStringExtra(GmacsConstant.EXTRA_USER_ID);
        mTalk.mTalkOtherUserSource = intent.getIntExtra(GmacsConstant.EXTRA_USER_SOURCE, 0);
        mTalk.mTalkOtherUserInfo = new UserInfo(mTalk.mTalkOtherUserId, mTalk.mTalkOtherUserSource);
        // mTalk is filled even when this returns false.
        return !TextUtils.isEmpty(mTalk.mTalkOtherUserId);
    }

    /** Sets refer before each message is sent: the one the intent gives; subclasses may fill it. */
    protected void updateRefer() {
        // Read anew before each send; subclasses override this to set their own refer.
        refer = getIntent().getStringExtra(GmacsConstant.EXTRA_REFER);
    }

    @Override
    protected void onDestroy() {
        // Removes the listener registered in initData.
        MessageManager.getInstance().unregReceiveMsgListener(this);
        super.onDestroy();
    }

    @Override
    public void msgReceived(final Message message) {
        Message.MessageUserInfo other = message.getTalkOtherUserInfo();
        // Only messages whose other side matches both this talk's source and id are shown. The
        // callback may come off the main thread, hence runOnUiThread.
        if (other != null && other.mUserSource == mTalk.mTalkOtherUserSource && other.mUserId.equals(mTalk.mTalkOtherUserId)) {
            runOnUiThread(() -> showMessage(message));
        }
    }

    protected void showMessage(Message message) {
        // A message the list already holds, by Message.equals, is not added again.
        if (!mMessages.contains(message)) mMessages.add(message);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSendText(String text) {
        IMTextMsg msg = new IMTextMsg();
        msg.mMsg = text;
        sendMsg(msg);
    }

    /** Sends a message to the other side of the talk and shows it once it is saved. */
    protected void sendMsg(IMMessage msg) {
        Message.MessageUserInfo to = new Message.MessageUserInfo();
        to.mUserId = mTalk.mTalkOtherUserId;
        to.mUserSource = mTalk.mTalkOtherUserSource;
        // refer is refreshed before every send, so each message carries the current value.
        updateRefer();
        MessageManager.getInstance().sendIMMsg(mTalk.mTalkType, msg, refer, to, null, new MessageManager.SendIMMsgListener() {
            @Override
            public void onPreSaveMessage(Message message) {
                MessageLogic.getInstance().onPreSaveMessage(message);
            }

            @Override
            public void onAfterSaveMessage(Message message, int errorCode, String errorMessage) {
                MessageLogic.getInstance().onAfterSaveMessage(message, errorCode, errorMessage);
                // The message is shown once saved; the send result below only redraws the rows.
                runOnUiThread(() -> showMessage(message));
            }

            @Override
            public void onSendMessageResult(Message message, int errorCode, String errorMessage) {
                MessageLogic.getInstance().onSendMessageResult(message, errorCode, errorMessage);
                runOnUiThread(adapter::notifyDataSetChanged);
            }
        });
    }

    /** Removes a message from the talk and from the screen. */
    public void deleteMessage(final Message message) {
        MessageManager.getInstance().deleteMsgByLocalIdAsync(mTalk.mTalkOtherUserId, mTalk.mTalkOtherUserSource, message.mLocalId,
                (code, msg) -> {
                    // The row is removed only when the delete succeeds.
                    if (code == 0) runOnUiThread(() -> {
                        mMessages.remove(message);
                        adapter.notifyDataSetChanged();
                    });
                });
    }

    /** Opens a picture or video of the talk full screen, from where it shows in the list. */
    public void launchMediaActivity(Intent intent, IMMessage message) {
        intent.setClass(this, GmacsMediaActivity.class);
        intent.putExtra("userId", mTalk.mTalkOtherUserId);
        intent.putExtra("userSource", mTalk.mTalkOtherUserSource);
        // The media view opens at this one message, with a count of 1.
        intent.putExtra("mediaLocalId", message.message.mLocalId);
        intent.putExtra("beginLocalId", message.message.mLocalId);
        intent.putExtra("mediaCount", 1);
        startActivity(intent);
    }

    /**
     * Hook for subclasses; empty here.
     */
    protected void onTalkDetailClick() {
    }

    public String[] getQuickMsgContents() {
        // No quick messages by default.
        return new String[0];
    }

    public void setSendMoreItemResources() {
        // One entry, the album at index 0; the server's hidden-entrance list is passed along.
        sendMsgLayout.setSendMoreItemResources(new int[]{R.drawable.gmacs_ic_send_image}, new String[]{getString(R.string.album)},
                getClientConfigHiddenEntrance());
    }

    @Override
    public void onMoreItemClick(int index) {
        // Index 0 opens the album; other indices do nothing here.
        if (index == 0) openAlbumActivity();
    }

    /** The actions the server says to leave out. */
    protected String getClientConfigHiddenEntrance() {
        ClientConfig config = ClientManager.getInstance().getClientConfig();
        // Null while there is no client config.
        return config == null ? null : config.hiddenEntrance;
    }

    /** Pictures of the device's store, picked with the app's picker; each comes back to onActivityResult and is sent. */
    protected void openAlbumActivity() {
        startActivityForResult(new Intent(this, SelectPictureActivity.class).putExtra(SelectPictureActivity.SIZE, MAX_PICTURES), REQUEST_PICTURES);
    }

    /** A photo that the camera writes to a file of the app (through its file provider); it is sent when the camera returns. */
    protected void openCameraActivity() {
        // A new file per call, named by time; photo keeps it for onActivityResult.
        photo = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        // The camera is another app, so it gets a content URI from the file provider, not the
        // cache path.
        Uri output = FileProvider.getUriForFile(this, FileProviderUtil.getFileProviderAuthority(this), photo);
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output), REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker answers with its own result code, not RESULT_OK; every path in "dataList" is
        // sent as its own message.
        if (requestCode == REQUEST_PICTURES && resultCode == SelectPictureActivity.BACK_PREV_ACTIVITY_SELETED_OK_RESULTCODE) {
            for (String path : data.getStringArrayListExtra("dataList")) sendMsg(new IMImageMsg(path, null, false));
        } else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            // The photo is sent only when the camera reports RESULT_OK.
            sendMsg(new IMImageMsg(photo.getPath(), null, false));
        }
    }

    /** Sends where the device is, with the address that the location SDK gives for it. */
    protected void openLocationActivity() {
        final LocationClient client = new LocationClient(getApplicationContext());
        client.registerLocationListener(location -> {
            // Stopped at the first answer, so one start sends at most one location; a null
            // location sends nothing.
            client.stop();
            if (location != null) {
                // Longitude comes first, then latitude.
                sendMsg(new IMLocationMsg(location.getLongitude(), location.getLatitude(), location.getAddrStr(), null));
            }
        });
        client.start();
    }
}
