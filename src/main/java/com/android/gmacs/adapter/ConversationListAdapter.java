package com.android.gmacs.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.gmacs.R;
import com.common.gmacs.parse.talk.Talk;

import java.util.List;

/** The talks of the talk list: the other side, the last message, its time and the unread count. */
public class ConversationListAdapter extends BaseAdapter {
    protected final Context context;
    protected final List<Talk> talks;

    public ConversationListAdapter(Context context, List<Talk> talks) {
        this.context = context;
        this.talks = talks;
    }

    @Override
    public int getCount() { return talks.size(); }

    @Override
    public Talk getItem(int position) { return talks.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when the list passes one. Every field below is set on each
        // call, so a reused row keeps nothing of its previous talk.
        View v = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.gmacs_item_conversation, parent, false);
        Talk talk = talks.get(position);
        // An empty or missing name falls back to the other side's user id.
        String name = talk.getOtherName();
        ((TextView) v.findViewById(R.id.tv_conversation_name)).setText(name == null || name.isEmpty() ? talk.mTalkOtherUserId : name);
        // A non-empty draft replaces the last message. A missing message or content shows as empty
        // text, and an update time of 0 or less shows no time.
        String last = talk.mLastMessage == null || talk.mLastMessage.getMsgContent() == null ? ""
                : talk.mLastMessage.getMsgContent().getPlainText();
        ((TextView) v.findViewById(R.id.tv_conversation_msg_text)).setText(talk.mDraft != null && !talk.mDraft.isEmpty()
                ? context.getString(R.string.draft, talk.mDraft) : last);
        ((TextView) v.findViewById(R.id.tv_conversation_msg_time)).setText(talk.mTalkUpdateTime <= 0 ? ""
                : DateUtils.getRelativeTimeSpanString(talk.mTalkUpdateTime));
        TextView unread = (TextView) v.findViewById(R.id.tv_conversation_msg_count);
        unread.setVisibility(talk.mNoReadMsgCount > 0 ? View.VISIBLE : View.GONE);
        // Counts above 99 read "99+" (150 shows "99+"). At zero the badge is hidden.
        unread.setText(talk.mNoReadMsgCount > 99 ? "99+" : String.valueOf(talk.mNoReadMsgCount));
        return v;
    }
}
