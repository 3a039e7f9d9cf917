/*
 * Converts between the SDK's Define.Msg record and an app-side Message, and carries the
 * per-message state read elsewhere. buildMessage copies header fields and status enums into plain
 * fields, builds sender and receiver MessageUserInfo, then picks an IMMessage subclass by content
 * type and decodes the content JSON into it. buildMsg runs the reverse through fillDefineMsg,
 * writing users, flags, content JSON, statuses and at-mention JSON back. Content and message link
 * both ways through IMMessage.message. Self-sent detection compares the sender with the GmacsUser
 * login and forces the read status to 1.
 */
package com.common.gmacs.parse.message;

import android.text.TextUtils;

import com.common.gmacs.core.RecentTalkManager;
import com.common.gmacs.msg.ChannelMsgParser;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMAudioMsg;
import com.common.gmacs.msg.data.IMCallMsg;
import com.common.gmacs.msg.data.IMGroupNotificationMsg;
import com.common.gmacs.msg.data.IMImageMsg;
import com.common.gmacs.msg.data.IMLocationMsg;
import com.common.gmacs.msg.data.IMReqFriendMsg;
import com.common.gmacs.msg.data.IMTextMsg;
import com.common.gmacs.msg.data.IMTipMsg;
import com.common.gmacs.msg.data.IMUniversalCard1Msg;
import com.common.gmacs.msg.data.IMUniversalCard2Msg;
import com.common.gmacs.msg.data.IMUniversalCard3Msg;
import com.common.gmacs.msg.data.IMUniversalCard4Msg;
import com.common.gmacs.msg.data.IMVideoMsg;
import com.common.gmacs.parse.contact.GmacsUser;
import com.common.gmacs.parse.search.Searchable;
import com.common.gmacs.parse.talk.Talk;
import com.common.gmacs.parse.talk.TalkType;
import com.common.gmacs.utils.StringUtil;
import com.dortefen.wchat.api.Define;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 从服务器获取的消息数据
 */
public class Message implements Searchable {
    /**
     * Set by buildMessage from the sender fields of Define.Msg. checkIsSelfSendMessage requires it
     * to be non-null.
     */
    public MessageUserInfo mSenderInfo;

    /** The older form of this message, when it was built as one. */
    public MessageDetail mMsgDetail;

    /**
     * Set by buildMessage from the "to" fields of Define.Msg.
     */
    public MessageUserInfo mReceiverInfo;

    /**
     * 消息内容
     */
    private IMMessage mMsgContent;

    /**
     * 会话类型
     */
    public int mTalkType;

    /**
     * 本地消息ID
     */
    public long mLocalId;

    /**
     * 消息号
     */
    public long mMsgId;

    /**
     * 关联消息号
     */
    public long mLinkMsgId;

    /**
     * uuid
     */
    public String mUUID;

    /**
     * 如果用户删除消息，此字段为true
     */
    public boolean isDeleted;

    /**
     * 如果用户删除会话，此字段为true
     */
    public boolean isTalkDeleted;

    /**
     * 是否隐藏未读计数
     */
    public boolean shouldHideUnreadCount;

    /**
     * 是否不在聊天列表中显示
     */
    public boolean shouldHideOnTalkList;

    /**
     * at信息
     */
    public AtInfo[] atInfoArray;

    /**
     * 消息更新（创建）时间
     */
    public long mMsgUpdateTime;

    /**
     * 如果消息是登录用户自己发送的消息
     */
    public boolean mIsSelfSendMsg;

    /**
     * 发送状态
     */
    private int mSendStatus;

    /**
     * 读状态
     */
    private int mReadStatus;

    /**
     * 播放状态
     */
    private int mPlayStatus;

    /**
     * 标示
     */
    private String mRefer;

    /**
     * One endpoint of a message, as id, device and source. It is read from and written to
     * Define.Msg in the fromX and writeXTo pairs.
     */
    public static class MessageUserInfo {
        public String mUserId;
        public String mDeviceId;

        /**
         * 用户来源
         */
        public int mUserSource;

        /* package */ static MessageUserInfo fromSender(Define.Msg dmsg) {
            // A null record yields null, which buildMessage then stores as the sender.
            if (dmsg == null) {
                return null;
            }
            MessageUserInfo senderInfo = new MessageUserInfo();
            senderInfo.mUserId = dmsg.getSenderId();
            senderInfo.mUserSource = dmsg.getSenderSource();
            senderInfo.mDeviceId = dmsg.getSenderDeviceId();
            return senderInfo;
        }

        /* package */ static MessageUserInfo fromReceiver(Define.Msg dmsg) {
            if (dmsg == null) {
                return null;
            }
            MessageUserInfo receiverInfo = new MessageUserInfo();
            receiverInfo.mUserId = dmsg.getToId();
            receiverInfo.mUserSource = dmsg.getToSource();
            receiverInfo.mDeviceId = dmsg.getToDeviceId();
            return receiverInfo;
        }

        /**
         * Snapshot of the current GmacsUser. Later login changes are not reflected in it.
         */
        public static MessageUserInfo createLoginUserInfo() {
            MessageUserInfo loginUserInfo = new MessageUserInfo();
            loginUserInfo.mUserId = GmacsUser.getInstance().getUserId();
            loginUserInfo.mUserSource = GmacsUser.getInstance().getSource();
            loginUserInfo.mDeviceId = GmacsUser.getInstance().getDeviceId();
            return loginUserInfo;
        }

        /* package */ void writeSenderTo(Define.Msg dmsg) {
            if (dmsg != null) {
                dmsg.sender_id = this.mUserId;
                dmsg.sender_device_id = this.mDeviceId;
                // sender_info is always cleared to "", whatever the record held before.
                dmsg.sender_info = "";
                dmsg.sender_source = this.mUserSource;
            }
        }

        /* package */ void writeReceiverTo(Define.Msg dmsg) {
            if (dmsg != null) {
                dmsg.to_id = this.mUserId;
                // A null device id is written as "". The sender device id above is written as is.
                dmsg.to_device_id = (this.mDeviceId == null ? "" : this.mDeviceId);
                dmsg.to_source = this.mUserSource;
            }
        }

        @Override
        public String toString() {
            return "MessageUserInfo{" +
                    "mUserId='" + mUserId + '\'' +
                    ", mDeviceId='" + mDeviceId + '\'' +
                    ", mUserSource=" + mUserSource +
                    '}';
        }
    }

    /**
     * One @-mention, given by a user and a character range in the text. Only the four constructor
     * fields go through at_info JSON.
     */
    public static class AtInfo {
        /**
         * Held only in memory; encodeAtInfo never writes it and loadFromDefineMsg never sets it.
         */
        private String nameToShow;
        public String userId;
        public int userSource;
        public int startPosition;
        public int endPosition;

        public AtInfo(String userId, int userSource, int startPosition, int endPosition) {
            this.userId = userId;
            this.userSource = userSource;
            this.startPosition = startPosition;
            this.endPosition = endPosition;
        }

        public String getNameToShow() {
            return nameToShow;
        }

        public void setNameToShow(String nameToShow) {
            this.nameToShow = nameToShow;
        }
    }

    /**
     * 按startPosition从大到小排序
     */
    public static class AtComparator implements Comparator<AtInfo> {

        /**
         * Ties return 0. Because Arrays.sort on objects is stable, mentions with equal start
         * positions keep their parsed order.
         */
        @Override
        public int compare(AtInfo a, AtInfo b) {
            if (a.startPosition > b.startPosition) {
                return -1;
            } else if (a.startPosition < b.startPosition) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    /**
     * 根据Gmacs sdk返回的Define.Msg对象创建Message对象
     * @param dmsg Gmacs sdk返回的Define.Msg对象
     * @return
     */
    public static Message buildMessage(Define.Msg dmsg) {
        // Header fields are loaded first, so mIsSelfSendMsg and the read status are already set
        // when content is decoded.
        if (dmsg == null) {
            return null;
        } else {
            Message msg = new Message();
            msg.loadFromDefineMsg(dmsg);

            msg.mSenderInfo = MessageUserInfo.fromSender(dmsg);
            msg.mReceiverInfo = MessageUserInfo.fromReceiver(dmsg);

            msg.setMsgContent(msg.parseMsgContent(dmsg));
            return msg;
        }
    }

    /**
     * 根据Gmacs sdk返回的Define.Msg对象创建Message对象
     * @param dmsgList Define.Msg对象列表
     * @return Message列表，顺序与输入的dmsgList相同
     */
    public static List<Message> buildMessage(List<Define.Msg> dmsgList) {
        // Output has the same length and order as the input. Null Define.Msg entries become null
        // Messages.
        List<Message> msgList = new ArrayList<Message>();
        if (dmsgList != null) {
            for (Define.Msg dmsg : dmsgList) {
                msgList.add(buildMessage(dmsg));
            }
        }

        return msgList;
    }

    /**
     * 构造一个Gmacs sdk的Define.Msg对象，用于发送
     * @param msg 源Message对象
     * @return
     */
    public static Define.Msg buildMsg(Message msg, boolean isSending) {
        // isSending picks encodeForSending over encode for the content JSON. See fillDefineMsg.
        if (msg == null) {
            return null;
        } else {
            Define.Msg dmsg = new Define.Msg();
            msg.fillDefineMsg(dmsg, isSending);
            return dmsg;
        }
    }

    /**
     * 获取消息内容
     * @return
     */
    public IMMessage getMsgContent() {
        return mMsgContent;
    }

    /**
     * 设置消息内容
     * @param msgContent
     */
    public void setMsgContent(IMMessage msgContent) {
        // A null argument is ignored and keeps the current content. The back-link lets the content
        // reach its owning message.
        if (msgContent != null) {
            mMsgContent = msgContent;
            mMsgContent.message = this;
        }
    }

    public String getRefer() {
        return mRefer;
    }

    public void setRefer(String mRefer) {
        this.mRefer = mRefer;
    }

    /**
     * 判断消息是否发送失败
     * @return true：消息发送失败， false：消息发送成功或者正在发送
     */
    public boolean isMsgSendFailed() {
        // Compares the raw int stored from Define.SendStatus against the FAILED enum value.
        if (mSendStatus == Define.SendStatus.MSG_SEND_FAILED.getValue()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置当前消息的发送状态
     * @param sendStatus 消息发送状态
     * @see com.dortefen.wchat.api.Define.SendStatus
     */
    public void setMsgSendStatus(int sendStatus) {
        mSendStatus = sendStatus;
    }

    /**
     * 获得当前消息的发送状态
     * @see com.dortefen.wchat.api.Define.SendStatus
     */
    public int getSendStatus() {
        return mSendStatus;
    }

    /**
     * 设置当前消息的状态
     * @param readStatus
     * @see com.dortefen.wchat.api.Define.ReadStatus
     */
    public void setMsgReadStatus(int readStatus){
        mReadStatus = readStatus;
    }

    /**
     * 获得当前消息的已读状态
     * @return 1已读
     */
    public int getReadStatus() {
        return mReadStatus;
    }

    /**
     * 获得当前消息的播放状态
     * @return
     */
    public int getMsgPlayStatus() {
        return mPlayStatus;
    }

    /**
     * 设置当前消息的播放状态
     * @param playStatus
     */
    public void setMsgPlayStatus(int playStatus){
        mPlayStatus = playStatus;
    }

    /**
     * 判断消息是否正在发送
     * @return true：消息正在发送， false：消息没有发送或者已经发送完成
     */
    public boolean isMsgSending() {
        if (mSendStatus == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断消息是否发送完成
     * @return true：消息已成功发送， false：消息没有发送或者正在发送
     */
    public boolean isMsgSendSuccess() {
        if (mSendStatus == 3) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 根据消息类型进行消息不同格式解析
     * @param dmsg 消息内容
     * @return
     */
    private IMMessage parseMsgContent(Define.Msg dmsg) {
        // Returns a non-null content in every case. Empty or invalid JSON, a type mismatch, or an
        // unknown type all give the unsupported-tip message.
        String contentJsonString = dmsg.getContent();
        JSONObject jContent = null;
        if (!TextUtils.isEmpty(contentJsonString)) {
            try {
                jContent = new JSONObject(contentJsonString);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        IMMessage msgContent = null;
        if (jContent != null) {
            // 检查消息类型（c_type）与消息内容中的type字段是否相等
            String typeInContent = jContent.optString("type");
            // The content's own "type" must equal the record's content type. A null record type
            // fails this equals, so the switch never sees null.
            if (!TextUtils.isEmpty(typeInContent) && typeInContent.equals(dmsg.getContentType())) {
                switch (dmsg.getContentType()) {
                    case "text":
                        // 文本消息
                        msgContent = new IMTextMsg();
                        break;
                    case "image":
                        // 图片消息
                        msgContent = new IMImageMsg();
                        break;
                    case "video":
                        //视频消息
                        msgContent = new IMVideoMsg();
                        break;
                    case "audio":
                        // 音频消息
                        msgContent = new IMAudioMsg();
                        break;
                    case "location":
                        // 位置消息
                        msgContent = new IMLocationMsg();
                        break;
                    case "tip":
                        // 提示消息
                        msgContent = new IMTipMsg();
                        break;
                    case "operation_tip":
                        //群组操作提示消息
                        msgContent = new IMGroupNotificationMsg();
                        break;
                    case "call":
                        // 通话消息
                        msgContent = new IMCallMsg();
                        break;

                        // 添加好友消息
                    case "req_friend":
                        msgContent = new IMReqFriendMsg();
                        break;
                    case "universal_card1":
                        msgContent = new IMUniversalCard1Msg();
                        break;
                    case "universal_card2":
                        msgContent = new IMUniversalCard2Msg();
                        break;
                    case "universal_card3":
                        msgContent = new IMUniversalCard3Msg();
                        break;
                    case "universal_card4":
                        msgContent = new IMUniversalCard4Msg();
                        break;
                    default:
                        //其余未知消息类型，先去判断是否有自定义消息解析器
                        if (!(ChannelMsgParser.getInstance().getImMessageParser() == null)) {
                            msgContent = ChannelMsgParser.getInstance().getImMessageParser().parseImMessage(dmsg.getContentType());
                        }
                        break;
                }
            }
        }

        // 不支持的消息类型显示提示
        if(msgContent == null) {
            // The tip is not decoded and has no back-link yet; buildMessage sets that link through
            // setMsgContent.
            msgContent = createUnsupportedTip();
        } else {
            // The back-link is set before decode, so decode can reach this message.
            msgContent.message = this;
            msgContent.decode(jContent);
        }
        return msgContent;
    }

    private IMMessage createUnsupportedTip() {
        IMTipMsg msgContent;
        msgContent = new IMTipMsg();
        msgContent.mText = "当前版本暂不支持查看此消息";
        return msgContent;
    }

    /**
     * 判断消息发送者的名字是否显示
     * @return
     */
    public boolean isShowSenderName() {
        boolean isShowName = false;

        if (mMsgContent != null) {
            isShowName = mMsgContent.isShowSenderName();
        }

        return isShowName;
    }

    /**
     * 判断消息是否是登录用户自己发送的
     */
    public void checkIsSelfSendMessage() {
        // This only ever sets the flag to true and never clears it. Read status 1 is the same
        // value loadFromDefineMsg forces for self-sent messages.
        if (mSenderInfo.mUserId != null && mSenderInfo.mUserId.equals(GmacsUser.getInstance().getUserId())
                && mSenderInfo.mUserSource == GmacsUser.getInstance().getSource()) {
            mIsSelfSendMsg = true;
            // 自己发的消息直接设置为已读消息
            setMsgReadStatus(1);
        }
    }

    /**
     * Users are written only when present. Otherwise the record keeps whatever values it already
     * held.
     */
    private void fillDefineMsg(Define.Msg dmsg, boolean isSending) {
        //设置消息来源id
        if (mSenderInfo != null) {
            mSenderInfo.writeSenderTo(dmsg);
        }
        //设置消息目的id
        if (mReceiverInfo != null) {
            mReceiverInfo.writeReceiverTo(dmsg);
        }

        // 消息类型
        dmsg.msg_type = mTalkType;
        // 消息逻辑id
        dmsg.local_id = mLocalId;

        dmsg.msg_id = mMsgId;

        dmsg.unread_count_hide = shouldHideUnreadCount ? 1 : 0;

        dmsg.talk_list_hide = shouldHideOnTalkList ? 1 : 0;

        dmsg.c_msg_id = mUUID;

        // 消息具体内容
        if (mMsgContent != null) {
            // Content fields are left untouched when there is no content. The "type" key is put
            // first so the encoder adds its fields next to it, matching the type check in
            // parseMsgContent.
            dmsg.content_type = mMsgContent.showType;

            JSONObject jContent = new JSONObject();
            try {
                jContent.put("type", dmsg.content_type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Chooses the encoder by purpose: encodeForSending when building a record to send,
            // encode otherwise.
            if (isSending) {
                mMsgContent.encodeForSending(jContent);
            } else {
                mMsgContent.encode(jContent);
            }
            dmsg.content = jContent.toString();
        }

        //消息读未读状态
        dmsg.read_status = Define.ReadStatus.valueOf(mReadStatus);
        //消息发送状态
        dmsg.send_status = Define.SendStatus.valueOf(mSendStatus);
        //消息播放状态
        dmsg.play_status = Define.PlayStatus.valueOf(mPlayStatus);
        // The int statuses are turned back into Define enums with valueOf, the reverse of the
        // getValue calls in loadFromDefineMsg.
        dmsg.update_time = mMsgUpdateTime;
        dmsg.refer = StringUtil.replaceNull(mRefer);
        // Writes "" when there are no mentions.
        dmsg.at_info = encodeAtInfo(atInfoArray);
    }

    /**
     * 把at对象数组转化为字符串
     * @param atInfoArray
     * @return
     */
    private String encodeAtInfo(AtInfo[] atInfoArray) {
        // Returns "" for a null or empty array rather than an empty JSON object.
        String atInfo = "";
        // Produces {"targets":[{"id","source","pos_start","pos_end"},...]} in array order, the
        // same shape loadFromDefineMsg reads.
        if(atInfoArray != null && atInfoArray.length != 0){
            JSONObject jAtInfo = new JSONObject();
            JSONArray jTargets = new JSONArray();
            try {
                for(AtInfo at: atInfoArray){
                    JSONObject jTmp = new JSONObject();
                    jTmp.put("id", at.userId);
                    jTmp.put("source", at.userSource);
                    jTmp.put("pos_start", at.startPosition);
                    jTmp.put("pos_end", at.endPosition);
                    jTargets.put(jTmp);
                }
                jAtInfo.put("targets", jTargets);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            atInfo = jAtInfo.toString();
        }
        return atInfo;
    }

    //拿到Define.Msg对象之后，进行解析，给各个变量赋值
    private void loadFromDefineMsg(Define.Msg dmsg) {
        //设置消息会话类型
        mTalkType = dmsg.getMsgType();

        //设置消息逻辑id
        mLocalId = dmsg.getLocalId();
        //设置消息服务器端消息id
        mMsgId = dmsg.getMsgId();
        //设置关联消息ID
        mLinkMsgId = dmsg.getLinkMsgId();

        //消息是否删除
        isDeleted = dmsg.getIsDeleted() == 1 ? true : false;
        //消息对应的会话是否删除
        isTalkDeleted = dmsg.getIsTalkDeleted() == 1 ? true : false;
        //消息是否隐藏未读计数
        shouldHideUnreadCount = dmsg.getUnreadCountHide() == 1 ? true : false;
        //消息是否隐藏会话列表
        shouldHideOnTalkList = dmsg.getTalkListHide() == 1 ? true : false;

        // Read straight from the field, so a null c_msg_id stays null.
        mUUID = dmsg.c_msg_id;

        //解析at字段
        JSONObject jAtInfo = null;
        // A missing, empty or invalid at_info leaves atInfoArray null. A "targets" array with no
        // objects gives a zero-length array.
        if (!TextUtils.isEmpty(dmsg.at_info)) {
            try {
                jAtInfo = new JSONObject(dmsg.at_info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(jAtInfo != null){
            JSONArray jTargetArray = jAtInfo.optJSONArray("targets");
            if(jTargetArray != null){
                // Entries that are not objects are skipped. Missing keys default to "" for the id
                // and 0 for the numbers.
                ArrayList<AtInfo> atInfoList = new ArrayList<AtInfo>(jTargetArray.length());
                for(int i = 0; i < jTargetArray.length(); i++){
                    JSONObject jTarget = jTargetArray.optJSONObject(i);
                    if(jTarget != null){
                        atInfoList.add(new AtInfo(jTarget.optString("id"),
                                jTarget.optInt("source"),
                                jTarget.optInt("pos_start"),
                                jTarget.optInt("pos_end")));
                    }
                }
                atInfoArray = new AtInfo[atInfoList.size()];
                atInfoList.toArray(atInfoArray);
                // Sorted by start position, largest first: starts 0, 10 and 4 come out as 10, 4,
                // 0. Editing ranges in array order therefore leaves the positions of the remaining
                // entries unchanged.
                Arrays.sort(atInfoArray,new AtComparator());
            }
        }

        // 消息创建时间
        mMsgUpdateTime = dmsg.getUpdateTime();

        // 消息发送状态
        mSendStatus = dmsg.getSendStatus().getValue();

        //消息读未读状态
        mReadStatus = dmsg.getReadStatus().getValue();

        //消息播放状态
        mPlayStatus = dmsg.getPlayStatus().getValue();

        // Needs a non-empty sender id that matches the login user, plus a matching source.
        mIsSelfSendMsg = isSelfSender(dmsg);

        // Overrides the read status just copied from the record.
        if (mIsSelfSendMsg) {
            // 自己发的消息直接设置为已读消息
            mReadStatus = 1;
        }

        mRefer = dmsg.getRefer();
    }

    /**
     * Unlike checkIsSelfSendMessage, this rejects an empty sender id as well as a null one.
     */
    private static boolean isSelfSender(Define.Msg dmsg) {
        String senderId = dmsg.getSenderId();
        if (!TextUtils.isEmpty(senderId) && senderId.equals(GmacsUser.getInstance().getUserId())
                && dmsg.getSenderSource() == GmacsUser.getInstance().getSource()) {
            return true;
        }

        return false;
    }

    /**
     * 取出会话中的对方的信息
     *
     * @return
     */
    public MessageUserInfo getTalkOtherUserInfo() {
        // Self-sent and group messages return the receiver, which is the peer or the group. Other
        // messages return the sender. The result is null when the chosen info was never set.
        if (mIsSelfSendMsg) {
            // 如果是自己发的消息，返回到达信息
            return mReceiverInfo;
        }
        if (TalkType.isGroupTalk(this)) {
            // 如果是群聊消息，返回到达信息
            return mReceiverInfo;
        }

        //其余情况全部返回消息源，即对方信息
        return mSenderInfo;
    }

    @Override
    public boolean equals(Object o) {
        // Two Messages are equal when their local ids match. A Talk is equal when its id matches
        // the talk id derived from this message.
        if (o == null) {
            return false;
        }

        if (o instanceof Message) {
            return ((Message) o).mLocalId == this.mLocalId;
        } else if (o instanceof Talk) {
            return ((Talk) o).getTalkId().equals(Talk.getTalkId(this));
        }

        return false;
    }

    @Override
    public String toString() {
        return "Message{" +
                "mSenderInfo=" + mSenderInfo +
                ", mReceiverInfo=" + mReceiverInfo +
                ", mMsgContent=" + mMsgContent +
                ", mTalkType=" + mTalkType +
                ", mLocalId=" + mLocalId +
                ", mMsgId=" + mMsgId +
                ", mLinkMsgId=" + mLinkMsgId +
                ", mUUID='" + mUUID + '\'' +
                ", isDeleted=" + isDeleted +
                ", isTalkDeleted=" + isTalkDeleted +
                ", shouldHideUnreadCount=" + shouldHideUnreadCount +
                ", shouldHideOnTalkList=" + shouldHideOnTalkList +
                ", atInfoArray=" + Arrays.toString(atInfoArray) +
                ", mMsgUpdateTime=" + mMsgUpdateTime +
                ", mIsSelfSendMsg=" + mIsSelfSendMsg +
                ", sendStatus=" + mSendStatus +
                ", readStatus=" + mReadStatus +
                ", playStatus=" + mPlayStatus +
                ", refer='" + mRefer + '\'' +
                '}';
    }

    /**
     * 判断消息对应的会话是否被设置成了免打扰
     *
     * @return
     */
    public boolean isSilent() {
        Message.MessageUserInfo userInfo = getTalkOtherUserInfo();

        // Requires getTalkOtherUserInfo to return non-null. Otherwise this line throws a
        // NullPointerException.
        return RecentTalkManager.getInstance().isSilent(userInfo.mUserId, userInfo.mUserSource);
    }

}
