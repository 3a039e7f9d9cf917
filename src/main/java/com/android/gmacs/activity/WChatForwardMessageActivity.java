package com.android.gmacs.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.android.gmacs.R;
import com.android.gmacs.adapter.ConversationListAdapter;
import com.android.gmacs.logic.MessageLogic;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.MessageManager;
import com.common.gmacs.core.RecentTalkManager;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.talk.Talk;

import java.util.ArrayList;
import java.util.List;

/** Forwards a message (the one handed to startSelf) to a talk the user picks from the recent ones. */
public class WChatForwardMessageActivity extends BaseActivity {
    /**
     * startSelf sets this, since the message is not put in the intent; it keeps its value until
     * the next startSelf.
     */
    private static IMMessage forwarding;
    private final List<Talk> talks = new ArrayList<>();
    private ConversationListAdapter adapter;

    public static void startSelf(Activity from, IMMessage message) {
        forwarding = message;
        from.startActivity(new Intent(from, WChatForwardMessageActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wchat_activity_forward);
    }

    @Override
    protected void initView() {
        ListView list = (ListView) findViewById(R.id.lv_forward_talks);
        adapter = new ConversationListAdapter(this, talks);
        list.setAdapter(adapter);
        list.setOnItemClickListener((p, v, position, id) -> {
            Talk talk = talks.get(position);
            Message.MessageUserInfo to = new Message.MessageUserInfo();
            to.mUserId = talk.mTalkOtherUserId;
            to.mUserSource = talk.mTalkOtherUserSource;
            // The message sent is what forwarding.copy() returns; with no message held, nothing is
            // sent.
            IMMessage copy = forwarding == null ? null : forwarding.copy();
            if (copy != null) {
                // Sent with an empty refer, with MessageLogic handling the send callbacks.
                MessageManager.getInstance().sendIMMsg(talk.mTalkType, copy, "", to, null, MessageLogic.getInstance());
            }
            // The screen closes after the first pick, whether or not anything was sent.
            finish();
        });
    }

    @Override
    protected void initData() {
        // Lists only normal and group talks.
        RecentTalkManager.getInstance().getTalkByMsgTypeAsync(new int[]{Gmacs.TalkType.TALKTYPE_NORMAL.getValue(), Gmacs.TalkType.TALKTYPE_GROUP.getValue()}, (code, msg, list, unread) -> runOnUiThread(() -> {
            if (code == 0 && list != null) {
                // The talks are appended to the list, not replacing it.
                talks.addAll(list);
                adapter.notifyDataSetChanged();
            }
        }));
    }
}
