package com.common.gmacs.parse.talk;

import com.common.gmacs.parse.contact.UserInfo;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.search.Searchable;
import com.dortefen.wchat.api.bean.TalkInfo;

import java.util.ArrayList;
import java.util.List;

/** A talk with one user or group: its last message, unread count and draft. */
public class Talk implements Searchable {
    public String mTalkOtherUserId;
    public int mTalkOtherUserSource;
    public int mTalkType;
    public UserInfo mTalkOtherUserInfo;
    public Message mLastMessage;
    public int mNoReadMsgCount;
    public String mDraft;
    public long mTalkUpdateTime;
    public String mTalkOtherName;
    public CharSequence mLastMessageStyle;

    /** The key of a talk: the other side's source and id. */
    public static String getTalkId(int otherUserSource, String otherUserId) {
        // Example: source 2 and id "abc" give "2_abc". Two talks share a key only when both source
        // and id match.
        return otherUserSource + "_" + otherUserId;
    }

    public static String getTalkId(Message message) {
        // message must not be null, and neither may its other-side info.
        Message.MessageUserInfo other = message.getTalkOtherUserInfo();
        return getTalkId(other.mUserSource, other.mUserId);
    }

    public String getTalkId() {
        return getTalkId(mTalkOtherUserSource, mTalkOtherUserId);
    }

    /**
     * These come from mTalkOtherUserInfo, not from mTalkOtherName. They are null when no user info
     * is attached.
     */
    public String getOtherName() {
        return mTalkOtherUserInfo == null ? null : mTalkOtherUserInfo.getName();
    }

    public String getOtherAvatar() {
        return mTalkOtherUserInfo == null ? null : mTalkOtherUserInfo.getAvatar();
    }

    /**
     * A null info gives null. Otherwise the name and avatar go onto a fresh UserInfo.
     * mTalkOtherName and mLastMessageStyle are left unset.
     */
    public static Talk buildTalk(TalkInfo info) {
        if (info == null) {
            return null;
        }
        Talk talk = new Talk();
        talk.mTalkOtherUserId = info.other_id;
        talk.mTalkOtherUserSource = info.other_source;
        talk.mTalkType = info.talk_type;
        talk.mTalkOtherUserInfo = new UserInfo(info.other_id, info.other_source);
        talk.mTalkOtherUserInfo.setName(info.getName());
        talk.mTalkOtherUserInfo.setAvatar(info.getAvatarUrl());
        talk.mLastMessage = Message.buildMessage(info.last_msg);
        talk.mNoReadMsgCount = info.unread_count;
        talk.mDraft = info.draft;
        talk.mTalkUpdateTime = info.update_time;
        return talk;
    }

    public static Talk putFromSDK(TalkInfo info) {
        return buildTalk(info);
    }

    public static List<Talk> putFromSDKBatch(List<TalkInfo> infos) {
        // A null list gives an empty list, never null. A null entry adds a null Talk.
        List<Talk> talks = new ArrayList<>();
        if (infos != null) {
            for (TalkInfo info : infos) talks.add(buildTalk(info));
        }
        return talks;
    }
}
