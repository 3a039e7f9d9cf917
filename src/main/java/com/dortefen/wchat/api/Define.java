/*
 * Gathers the shared types of the chat API: the Msg record, ErrorInfo, status enums backed by int
 * codes, and the callback interfaces the *Api methods report through. Most enums have a
 * valueOf(int) that maps a stored code back to a constant and falls back to a fixed constant for
 * unknown codes, never throwing. Result callbacks mostly receive an ErrorInfo first, then the
 * result. Several interfaces at the end extend an SDK callback and supply a default for its method
 * that forwards to a differently named one, so an implementation written against the new name can
 * be passed where the SDK type is expected.
 */
package com.dortefen.wchat.api;

import com.dortefen.wchat.api.bean.ContactInfo;
import com.dortefen.wchat.api.bean.GlobalSearchResult;
import com.dortefen.wchat.api.bean.GlobalSearchedTalk;
import com.dortefen.wchat.api.bean.Talk;
import com.dortefen.wchat.api.bean.TalkInfo;
import com.dortefen.wchat.api.bean.UploadResultInfo;
import com.dortefen.wchat.api.bean.UserInfo;

import java.util.List;

public class Define {

    /**
     * Mutable message record: every field is public and each getter returns its field unchanged,
     * so a value set directly on a field is what the getter reports.
     */
    public static class Msg {
        public int is_deleted = 0;
        public int is_talk_deleted = 0;
        public int talk_list_hide = 0;
        public int unread_count_hide = 0;
        /**
         * Start at -1 rather than the 0 held by every other numeric field, so a newly built Msg
         * holds -1 in these two until they are assigned.
         */
        public long msg_index = -1;
        public long showed_count = -1;
        public String to_device_id;
        public String to_open_id;
        public long update_time;
        public long local_id;
        public long link_msg_id;
        public int msg_type;
        public String sender_id;
        public int sender_source;
        public String sender_device_id;
        public String sender_open_id;
        public String to_id;
        public int to_source;
        public String sender_info;
        public String to_info;
        /**
         * The three status fields are enum references and stay null on a new Msg; the matching
         * enum valueOf(int) turns a stored code back into a constant.
         */
        public ReadStatus read_status;
        public PlayStatus play_status;
        public String content_type;
        public String content;
        public String refer;
        public long msg_id;
        public SendStatus send_status;
        public String c_msg_id;
        public String at_info;

        public int getMsgType() {
            return msg_type;
        }

        public String getSenderId() {
            return sender_id;
        }

        public int getSenderSource() {
            return sender_source;
        }

        public String getSenderDeviceId() {
            return sender_device_id;
        }

        public String getSenderOpenId(){return sender_open_id;}

        public String getToId() {
            return to_id;
        }

        public int getToSource() {
            return to_source;
        }

        public String getToDeviceId() {
            return to_device_id;
        }

        public String getToOpenId(){return to_open_id;}

        public String getSenderInfo() {
            return sender_info;
        }
        public String getToInfo() {
            return to_info;
        }

        public long getLocalId() {
            return local_id;
        }

        public long getLinkMsgId() {
            return link_msg_id;
        }

        public int getIsDeleted() { return is_deleted; }

        public int getIsTalkDeleted() { return is_talk_deleted; }

        public long getUpdateTime() {
            return update_time;
        }

        public SendStatus getSendStatus() {
            return send_status;
        }

        public ReadStatus getReadStatus() {
            return read_status;
        }

        public PlayStatus getPlayStatus() {
            return play_status;
        }

        public String getContentType() {
            return content_type;
        }

        public String getContent() {
            return content;
        }

        public String getRefer() {
            return refer;
        }

        public long getMsgId() {
            return msg_id;
        }
        public int getTalkListHide(){ return  talk_list_hide; }
        public int getUnreadCountHide(){ return  unread_count_hide; }
    }

    public interface ErrorOnlyCb {
        void done(ErrorInfo error);
    }

    /**
     * The no-argument constructor leaves errorCode at 0 and errorMessage at the empty string.
     */
    public static class ErrorInfo {
        public int errorCode;
        public String errorMessage = "";

        public ErrorInfo() {
        }

        /**
         * Replaces a null message with "", so getErrorMessage on an instance built here returns a
         * non-null string unless the public errorMessage field is reassigned later.
         */
        public ErrorInfo(int code, String defeterminate) {
            this.errorCode = code;
            if (defeterminate == null) {
                this.errorMessage = "";
            } else {
                this.errorMessage = defeterminate;
            }
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }

        /**
         * Returns the same fixed category string for every instance, whatever the code.
         */
        public String getErrorCategory(){
            return "gmacs";
        }
    }

    /**
     * Proxy settings: Port starts at 80, and the String fields start null.
     */
    public static class ProxyInfo {
        public String Host;
        public int Port = 80;
        public String Bypass;
        public String User;
        public String Pass;
    }

    /**
     * Each constant's value equals its ordinal, 0 to 3. This enum has no int-to-constant lookup,
     * so code that converts a stored code back must provide its own.
     */
    public enum ConnectionStatus {
        STATUS_DISCONNECTED(0),
        STATUS_WAITING(1),
        STATUS_CONNECTING(2),
        STATUS_CONNECTED(3)
        ;
        private int value;
        private ConnectionStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum NetworkStatus {
        NETWORK_STATUS_NONE(0),
        NETWORK_STATUS_WAP(1),
        NETWORK_STATUS_2G(2),
        NETWORK_STATUS_3G(3),
        NETWORK_STATUS_4GLTE(4),
        NETWORK_STATUS_WIFI(5),
        NETWORK_STATUS_LAN(6)
        ;

        /**
         * Overloads the built-in valueOf(String). Codes 0 to 6 map to the matching constant, and
         * any other code, such as -1 or 7, falls back to NETWORK_STATUS_NONE.
         */
        public static NetworkStatus valueOf(int net) {
            switch (net) {
                case 0 :
                    return NETWORK_STATUS_NONE;
                case 1 :
                    return NETWORK_STATUS_WAP;
                case 2 :
                    return NETWORK_STATUS_2G;
                case 3 :
                    return NETWORK_STATUS_3G;
                case 4 :
                    return NETWORK_STATUS_4GLTE;
                case 5 :
                    return NETWORK_STATUS_WIFI;
                case 6 :
                    return NETWORK_STATUS_LAN;
                default:
                    return NETWORK_STATUS_NONE;
            }
        }

        private int value;
        private NetworkStatus(int value) {
            this.value = value;
        }
    }

    public enum AppStatus {
        STATUS_RUNNING(0),
        STATUS_SUSPENDED(1),
        ;
        private int value;
        private AppStatus(int value) {
            this.value = value;
        }

        /**
         * Declared without static, so it must be called on an existing constant, though the
         * receiver does not affect the result: 0 gives STATUS_RUNNING and every other code, such
         * as 2, gives STATUS_SUSPENDED.
         */
        public AppStatus valueOf(int value) {
            switch (value) {
                case 0 :
                    return AppStatus.STATUS_RUNNING;
                default :
                    return AppStatus.STATUS_SUSPENDED;
            }
        }

        public int getValue() {
            return value;
        }
    }

    public enum HttpExtendFlag {
        EXTEND_FLAG_NONE(0),
        EXTEND_FLAG_GROUP_MESSAGE(1),
        EXTEND_FLAG_IP_CALL(2),
        ;
        private long value;
        /**
         * Codes 0, 1 and 2 map to their constants. Any other code falls back to
         * EXTEND_FLAG_GROUP_MESSAGE, not EXTEND_FLAG_NONE, so valueOf(5) yields the group-message
         * flag.
         */
        public static HttpExtendFlag valueOf(long value) {
            if (value == 0) {
                return HttpExtendFlag.EXTEND_FLAG_NONE;
            } else if (value == 1) {
                return HttpExtendFlag.EXTEND_FLAG_GROUP_MESSAGE;
            } else if (value == 2) {
                return HttpExtendFlag.EXTEND_FLAG_IP_CALL;
            } else {
                return HttpExtendFlag.EXTEND_FLAG_GROUP_MESSAGE;
            }
        }

        private HttpExtendFlag(long value) {
            this.value = value;
        }
    }

    public enum ServerLevel {
        SERV_ONLINE(0),
        SERV_TEST(1),
        SERV_QATEST(2),
        SERV_PREREALEASE(3),
        SERV_INTEGRATE(4),
        SERV_LOAD(5);

        /**
         * Codes 0 to 5 map in declaration order; any other code, such as 9, falls back to
         * SERV_ONLINE.
         */
        public static ServerLevel valueOf(int value) {
            switch (value) {
                case 0:
                    return ServerLevel.SERV_ONLINE;
                case 1:
                    return ServerLevel.SERV_TEST;
                case 2:
                    return ServerLevel.SERV_QATEST;
                case 3:
                    return ServerLevel.SERV_PREREALEASE;
                case 4:
                    return ServerLevel.SERV_INTEGRATE;
                case 5:
                    return ServerLevel.SERV_LOAD;
                default:
                    return ServerLevel.SERV_ONLINE;
            }
        }

        private int value;
        private ServerLevel(int value) {
            this.value = value;
        }
    }

    public enum SendStatus {
        MSG_UNSEND(0),
        MSG_SENDING(1),
        MSG_SEND_FAILED(2),
        MSG_SENT(3),
        MSG_FAKE_MSG(4),
        MSG_CLIENT_ONLY(5)
        ;
        /**
         * Codes 0 to 5 map to the constant with that value; an unknown code such as 7 falls back
         * to MSG_UNSEND, so it reads as not yet sent.
         */
        public static SendStatus valueOf(int value) {
            if (value == 0) {
                return MSG_UNSEND;
            } else if (value == 1) {
                return MSG_SENDING;
            } else if (value == 2) {
                return MSG_SEND_FAILED;
            } else if (value == 3) {
                return MSG_SENT;
            } else if (value == 4) {
                return MSG_FAKE_MSG;
            } else if (value == 5) {
                return MSG_CLIENT_ONLY;
            } else {
                return MSG_UNSEND;
            }
        }

        private int value;
        private SendStatus(int value) {
            this.value = value;
        }

        /**
         * Returns the same code that valueOf accepts, so valueOf(s.getValue()) gives back s for
         * each of the six constants; this pair lets a status round-trip through an int.
         */
        public int getValue() {
            return value;
        }
    }

    public enum ReadStatus {
        MSG_UNREAD(0),
        MSG_READ(1)
        ;

        /**
         * Any code other than 1, including negative ones, reads as MSG_UNREAD.
         */
        public static ReadStatus valueOf(int value) {
            if (value == 0) {
                return MSG_UNREAD;
            } else if (value == 1) {
                return MSG_READ;
            } else {
                return MSG_UNREAD;
            }
        }

        private int value;
        private ReadStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum PlayStatus {
        MSG_NOT_PLAYED(0),
        MSG_PLAYED(1)
        ;

        /**
         * Any code other than 1 reads as MSG_NOT_PLAYED, so only an exact 1 counts as played.
         */
        public static PlayStatus valueOf(int value) {
            if (value == 0) {
                return MSG_NOT_PLAYED;
            } else if (value == 1) {
                return MSG_PLAYED;
            } else {
                return MSG_NOT_PLAYED;
            }
        }

        private int value;
        private PlayStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public interface SaveMessageCallback {
        void saveMsgCallback(ErrorInfo errorInfo, Msg msg);
    }

    public interface SendMessageCallback {
        void sendMsgCallback(ErrorInfo errorInfo, Msg msg);
    }

    public interface GetHistoryCallback {
        void getHistoryCallback(ErrorInfo errorInfo, List<Msg> msgList);
    }

    /**
     * Has the same shape as getMsgsWithTypeCallback but is a distinct type, so an implementation
     * of one cannot be passed where the other is expected.
     */
    public interface getMsgsCallback {
        void done(ErrorInfo errorInfo, List<Msg> msgList);
    }
    public interface getMsgsWithTypeCallback {
        void done(ErrorInfo errorInfo, List<Msg> msgList);
    }
    public interface getTalksWithTypeCallback {
        void done(ErrorInfo errorInfo, List<GlobalSearchedTalk> msgList);
    }
    public interface getMsgsCountCallback {
        void done(ErrorInfo errorInfo, int count);
    }

    public interface DeleteByMsgIdCallback {
        void deleteByMsgIdCallback(ErrorInfo errorInfo);
    }

    public interface UpdatePlayStatusBatchByMsgIdCallback {
        void updatePlayStatusBatchByMsgIdCallback(ErrorInfo errorInfo);
    }

    public interface UpdateSendStatusCallback {
        void updateSendStatusCallback(ErrorInfo errorInfo);
    }

    public interface SaveFakeMsgCallback {
        void done(ErrorInfo error, Msg msg);
    }

    public interface DelContactCb {
        void delContactCallback(ErrorInfo errorInfo);
    }

    public interface GetContactsCb {
        void getContactsCb(ErrorInfo errorInfo, List<ContactInfo> contactInfoList);
    }

    public interface StarCb {
        void starCb(ErrorInfo errorInfo);
    }

    public interface UnStarCb {
        void unStarCb(ErrorInfo errorInfo);
    }

    public interface AddBlackListCb {
        void addBlackListCb(ErrorInfo errorInfo);
    }

    public interface DeleteBlackListCb {
        void deleteBlackListCb(ErrorInfo errorInfo);
    }

    public interface IsBlackedCb {
        void isBlackedCb(ErrorInfo errorInfo, int black);
    }

    public interface RemarkCb {
        void remarkCb(ErrorInfo errorInfo);
    }

    public interface ReportUserCb {
        void reportUserCb(ErrorInfo errorInfo, boolean blackEnable, String toast);
    }

    public interface GetPublicAccountListCb {
        void getPublicAccountListCb(ErrorInfo errorInfo, List<UserInfo> list);
    }

    public interface GetPAFunctionConfCb {
        void getPAFunctionConfCb(ErrorInfo errorInfo, String menu);
    }

    public interface GetUserInfoBatchCb {
        void done(ErrorInfo errorInfo, List<ContactInfo> list);
    }

    public interface ContactsCb {
        void done(List<ContactInfo> list);
    }

    public interface RequestSessionCb {
        void done(ErrorInfo errorInfo, String callId);
    }

    public interface MergeUserCb {
        void done(ErrorInfo errorInfo);
    }

    public interface CheckMergeCb {
        void done(boolean mergeStatus);
    }

    public interface VideoCallCb {
        void done(ErrorInfo errorInfo, String callId);
    }

    public interface UpdateVideoCallCb {
        void done(ErrorInfo errorInfo);
    }

    public interface SearchResultCb {
        void done(ErrorInfo errorInfo, GlobalSearchResult result);
    }

    public interface GetTalkByIdCb {
        void getTalkByIdCb(ErrorInfo errorInfo, Talk talk);
    }

    public interface GetTalkByMsgTypeCb {
        void getTalkByMsgTypeCb(ErrorInfo errorInfo, List<Talk> list,int totalUnReadCount);
    }

    public interface DeleteTalkByIdCb {
        void deleteTalkByIdCb(ErrorInfo errorInfo);
    }

    public interface DeleteTalkByMsgTypeCb {
        void deleteTalkByMsgTypeCb(ErrorInfo errorInfo);
    }

    /**
     * Declares two abstract overloads of done, one for the final URL result and one for progress,
     * so it cannot be written as a lambda; implementers must supply both.
     */
    public interface UploadCallback {
        void done(ErrorInfo errorInfo, String necUrl);

        void done(int progress);
    }

    public interface UploadListener {
        void onDone(ErrorInfo error, String necUrl);

        /**
         * Progress arrives as a total and an offset, not as the single int that UploadCallback
         * uses.
         */
        void onProgress(int total, int offset);
    }

    /**
     * Extends the done-and-progress pair with onGetFileId, which delivers an id in a call separate
     * from the final UploadResultInfo.
     */
    public interface FileUploadListener {
        void onGetFileId(String id);

        void onDone(ErrorInfo errorInfo, UploadResultInfo path);

        void onProgress(int total, int offset);
    }

    public interface CreateGroupCb {
        /**
         * Besides the ErrorInfo, carries the new gid and add_member_errcode, a second error code
         * kept apart from the main one.
         */
        void done(ErrorInfo errorInfo, String gid, int add_member_errcode);
    }

    public interface GroupCb {
        void done(ErrorInfo errorInfo);
    }

    public interface NativeMethodExceptionCallback {
        /**
         * Receives the name of the method, the Throwable it raised and an isPhantom flag.
         */
        void onCatch(String methodName, Throwable e, boolean isPhantom);
    }


    /* The callbacks under the names the gmacs layer uses; each is the SDK callback it is passed as. */
    public interface SimpleCallback extends GroupCb, ErrorOnlyCb, DeleteTalkByMsgTypeCb {
        /**
         * GroupCb and ErrorOnlyCb both declare done(ErrorInfo), so a single done implements both.
         * This default forwards the talk-deletion callback to done, which leaves done as the only
         * abstract method and lets the interface be written as a lambda.
         */
        @Override
        default void deleteTalkByMsgTypeCb(ErrorInfo errorInfo) { done(errorInfo); }
    }

    /**
     * Adds nothing to CreateGroupCb, so any implementation can be passed as either type.
     */
    public interface GetGroupCallback extends CreateGroupCb {
    }

    public interface RequestSessionCallback extends RequestSessionCb {
    }

    /**
     * Implementers write done; calls to the SDK method getContactsCb reach it through the default
     * below with the list unchanged.
     */
    public interface GetContactCallback extends GetContactsCb {
        void done(ErrorInfo errorInfo, List<ContactInfo> contactInfoList);

        @Override
        default void getContactsCb(ErrorInfo errorInfo, List<ContactInfo> list) { done(errorInfo, list); }
    }

    /**
     * The default passes the Talk object to done, where it arrives typed as TalkInfo.
     */
    public interface GetTalkCallback extends GetTalkByIdCb {
        void done(ErrorInfo errorInfo, TalkInfo talk);

        @Override
        default void getTalkByIdCb(ErrorInfo errorInfo, Talk talk) { done(errorInfo, talk); }
    }

    public interface GetTalksByMsgTypeCallback extends GetTalkByMsgTypeCb {
        void done(ErrorInfo errorInfo, List<TalkInfo> talks, int totalUnReadCount);

        @Override
        default void getTalkByMsgTypeCb(ErrorInfo errorInfo, List<Talk> list, int totalUnReadCount) {
            // A List<Talk> cannot be passed as List<TalkInfo> under Java generics, so the list is
            // copied into a new ArrayList. A null list stays null, and later changes to the
            // original list do not show in the copy.
            done(errorInfo, list == null ? null : new java.util.ArrayList<TalkInfo>(list), totalUnReadCount);
        }
    }

    /**
     * Adds nothing to Client.RegTalkChangeCb; it only gives that type a name in Define.
     */
    public interface TalkChangeCallback extends Client.RegTalkChangeCb {
    }

    /**
     * Each of the three history adapters below maps getHistoryCallback to its own method name.
     * MessageApi.getHistoryMessages, getHistoryMessagesBefore and getMessagesByIds can therefore
     * each be given a callback named after its request.
     */
    public interface GetHistoryMessagesCallback extends GetHistoryCallback {
        void getHistoryMessagesCallback(ErrorInfo errorInfo, List<Msg> msgList);

        @Override
        default void getHistoryCallback(ErrorInfo errorInfo, List<Msg> msgList) { getHistoryMessagesCallback(errorInfo, msgList); }
    }

    public interface GetHistoryMessagesBeforeCallback extends GetHistoryCallback {
        void getHistoryMessagesBeforeCallback(ErrorInfo errorInfo, List<Msg> msgList);

        @Override
        default void getHistoryCallback(ErrorInfo errorInfo, List<Msg> msgList) { getHistoryMessagesBeforeCallback(errorInfo, msgList); }
    }

    public interface GetMessagesByIdsCallback extends GetHistoryCallback {
        void getMessagesByIdsCallback(ErrorInfo errorInfo, List<Msg> msgList);

        @Override
        default void getHistoryCallback(ErrorInfo errorInfo, List<Msg> msgList) { getMessagesByIdsCallback(errorInfo, msgList); }
    }

    /**
     * Forwards done to getMessagesCallback, so a callback for TalkApi.getMessages can be written
     * against that name.
     */
    public interface getMessagesCallback extends getMsgsCallback {
        void getMessagesCallback(ErrorInfo errorInfo, List<Msg> msgList);

        @Override
        default void done(ErrorInfo errorInfo, List<Msg> msgList) { getMessagesCallback(errorInfo, msgList); }
    }

    /**
     * Lets MessageApi.deleteMessageById take a callback written against deleteMessageByIdCallback.
     */
    public interface DeleteMessageByIdCallback extends DeleteByMsgIdCallback {
        void deleteMessageByIdCallback(ErrorInfo errorInfo);

        @Override
        default void deleteByMsgIdCallback(ErrorInfo errorInfo) { deleteMessageByIdCallback(errorInfo); }
    }

    /**
     * Lets MessageApi.updatePlayStatusBatch take a callback written against
     * updatePlayStatusBatchCallback.
     */
    public interface UpdatePlayStatusBatchCallback extends UpdatePlayStatusBatchByMsgIdCallback {
        void updatePlayStatusBatchCallback(ErrorInfo errorInfo);

        @Override
        default void updatePlayStatusBatchByMsgIdCallback(ErrorInfo errorInfo) { updatePlayStatusBatchCallback(errorInfo); }
    }

    /**
     * Lets MessageApi.saveFakeMessage take a callback whose method is named
     * saveFakeMessageCallback.
     */
    public interface SaveFakeMessageCallback extends SaveFakeMsgCallback {
        void saveFakeMessageCallback(ErrorInfo errorInfo, Msg msg);

        @Override
        default void done(ErrorInfo errorInfo, Msg msg) { saveFakeMessageCallback(errorInfo, msg); }
    }
}
