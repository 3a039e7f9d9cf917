/*
 * Coordinates sending, storing, querying and receiving chat messages as a lazily created singleton
 * on top of the MessageApi and TalkApi obtained from Client. Outgoing messages take one of two
 * routes: new ones go sendIMMsg, then saveMessage, then enqueueSend, while already stored ones go
 * from sendIMMsg straight to enqueueSend. From there the path is prepareSendMessage, then
 * sendMessage, which on retryable errors schedules retrySendMessage every 10 seconds on a private
 * HandlerThread until the totalRetryTime window closes. notifySendResult ends each chain.
 * pendingMessages, keyed by UUID, is the shared state through which stop, resume and
 * checkInterrupted halt or continue an in-flight chain, so an entry must exist before any send
 * step runs. A separate table of delayed callbacks is completed either by a timeout on the retry
 * thread or by cancelScheduledMessages when a matching HunterCommand arrives.
 */
package com.common.gmacs.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMTextMsg;
import com.common.gmacs.parse.Pair;
import com.common.gmacs.parse.clientconfig.ClientConfig;
import com.common.gmacs.parse.command.HunterCommand;
import com.common.gmacs.parse.contact.GmacsUser;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.search.SearchedTalk;
import com.common.gmacs.utils.GLog;
import com.common.gmacs.utils.GmacsEnvi;
import com.common.gmacs.utils.ListUtils;
import com.common.gmacs.utils.StringUtil;
import com.dortefen.wchat.api.Client;
import com.dortefen.wchat.api.Define;
import com.dortefen.wchat.api.MessageApi;
import com.dortefen.wchat.api.TalkApi;
import com.dortefen.wchat.api.bean.GlobalSearchedTalk;
import com.dortefen.wmdalite.api.WmdaLiteAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;

/**
 * 消息相关接口的管理类
 */
public class MessageManager {
    final String TAG = MessageManager.class.getSimpleName();
    /**
     * Held volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private volatile static MessageManager instance;

    /**
     * Listeners fed by registerReceiveCallback; every read and write happens while holding this
     * list's own monitor, and regReceiveMsgListener keeps duplicates out.
     */
    final ArrayList<ReceiveMsgListener> receiveListeners = new ArrayList<>();
    /**
     * Messages whose send chain is active, keyed by mUUID. enqueueSend adds an entry;
     * notifySendResult, checkInterrupted and a failed prepare remove it. stopSendingMessage and
     * resumeSendingMessage change the stored entry's status so the running chain sees the change
     * at its next check.
     */
    final ConcurrentHashMap<String, Message> pendingMessages = new ConcurrentHashMap<>();
    /**
     * Delayed callbacks grouped per key: the uuid passed to scheduleSendMessageDelay, later
     * matched against HunterCommand.wosFileName. Schedule, cancel and the timeout handler touch it
     * only inside synchronized(scheduledMessages), and the latter two remove a key once its list
     * is empty.
     */
    final HashMap<String, List<ScheduleMessageWrapper>> scheduledMessages = new HashMap<>();
    /**
     * Bound to the dedicated HandlerThread created in the constructor; it carries both the what ==
     * 1 timeouts of scheduled callbacks and the 10-second retry runnables.
     */
    Handler retryHandler;
    /**
     * Window in milliseconds, measured from message.mMsgUpdateTime, within which failed sends are
     * retried. 300000 ms is 5 minutes, so with at least 10 seconds between attempts a message gets
     * at most about 30 retries.
     */
    long totalRetryTime = 300000; // 消息发送总时间

    /**
     * Registers the incoming-message callback first, then starts the retry thread and builds
     * retryHandler on its looper so all timeouts and retries run off the caller's thread.
     */
    private MessageManager() {
        registerReceiveCallback();
        HandlerThread ht = new HandlerThread("WChatSendMessageRetry");
        ht.start();
        retryHandler = new Handler(ht.getLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                // Only what == 1, the timeout posted by scheduleSendMessageDelay, is handled here;
                // retry Runnables posted with postDelayed run through their own callback and never
                // reach this branch.
                if (msg.what == 1) {
                    ScheduleMessageWrapper smw = (ScheduleMessageWrapper) msg.obj;
                    synchronized (scheduledMessages) {
                        // Looked up by the wrapper's own key; the entry may already be gone if
                        // cancelScheduledMessages or clearPending ran first.
                        List<ScheduleMessageWrapper> scheduledMessageWrappers = scheduledMessages.get(smw.key);
                        if (scheduledMessageWrappers != null) {
                            // ScheduleMessageWrapper does not override equals, so this remove
                            // matches by identity and takes out only this exact wrapper.
                            boolean removed = scheduledMessageWrappers.remove(smw);
                            // 可能在这过程中有CancelScheduledMessages，如果CancelScheduledMessages先执行，这里什么也不干
                            if (removed) {
                                // A timeout reports code 0 with no message, the same code the
                                // cancel path passes, so the waiting caller is released whichever
                                // comes first.
                                smw.callback.done(0, null);
                            }
                            // Dropping the key after its last wrapper leaves later lookups seeing
                            // null rather than an empty list.
                            if (scheduledMessageWrappers.isEmpty()) {
                                scheduledMessages.remove(smw.key);
                            }
                        }
                    }

                }
            }
        };
    }

    /**
     * The unsynchronized null check keeps later calls lock-free; the second check inside the lock
     * stops two threads that both saw null from building two instances.
     */
    public static MessageManager getInstance() {
        if (instance == null) {
            synchronized (MessageManager.class) {
                if (instance == null) {
                    instance = new MessageManager();
                }
            }
        }
        return instance;
    }

    /**
     * 判断是否是加好友消息
     */
    public static boolean isAddFriend(@NonNull final String talkId, @IntRange(from = 0) final int talkType) {
        // True only for the exact talkId "SYSTEM_FRIEND" together with talkType 1999; that id with
        // any other type, e.g. 1, returns false.
        return "SYSTEM_FRIEND".equals(talkId) && talkType == 1999;
    }

    /**
     * Acts only while the passed message is sending. The pending copy found by mUUID is marked
     * failed (status 2) and MSG_SEND_FAILED is persisted, so the next checkInterrupted or retry
     * test in that chain stops it. The caller's object is marked too, since it may be a different
     * instance from the stored one.
     */
    public void stopSendingMessage(Message message) {
        if (message.isMsgSending()) {
            final Message LM = pendingMessages.get(message.mUUID);
            if (LM != null && LM.isMsgSending()) {
                LM.setMsgSendStatus(2);
                updateMessageSendStatus(LM, Define.SendStatus.MSG_SEND_FAILED);
            }
            message.setMsgSendStatus(2);
        }
    }

    /**
     * 继续待发送消息
     *
     * @param message 待继续发送的消息
     * @param cb      SendIMMsgListener
     */
    public void resumeSendingMessage(Message message, SendIMMsgListener cb) {
        // Only failed messages that already carry a non-zero local id are resumed; anything else
        // is left untouched.
        if (message.isMsgSendFailed() && message.mLocalId != 0) {
            Message ms = pendingMessages.get(message.mUUID);
            // No pending entry means the old chain already ended, so a new one starts through
            // sendIMMsg; with mLocalId > 0 that persists MSG_SENDING and goes straight to
            // enqueueSend without saving again.
            if (ms == null) {
                sendIMMsg(message, cb);
            } else if (ms.isMsgSendFailed()) {
                ms.setMsgSendStatus(1);
                updateMessageSendStatus(ms, Define.SendStatus.MSG_SENDING);
            }
            message.setMsgSendStatus(1);
        }
    }

    /**
     * Judges the pending entry for mUUID, not the passed object. A missing, failed or deleted
     * entry, or a logged-out client, counts as interrupted. As a side effect an interrupted entry
     * is removed from pendingMessages, so a second call for the same UUID also returns true.
     */
    public boolean checkInterrupted(Message message) {
        Message pendingMessage = pendingMessages.get(message.mUUID);
        boolean interrupted = pendingMessage == null
                || pendingMessage.isMsgSendFailed()
                || !ClientManager.getInstance().isLoggedIn()
                || pendingMessage.isDeleted;

        if (interrupted && pendingMessage != null) {
            pendingMessages.remove(pendingMessage.mUUID);
        }
        return interrupted;
    }

    // 延迟回调，超时或收到对应的HunterCommand时通知回调
    public void scheduleSendMessageDelay(String uuid, Message message, ClientManager.CallBack cb) {
        ScheduleMessageWrapper smw = new ScheduleMessageWrapper(uuid, message, cb);
        // The wrapper is registered under the lock before the timeout is posted, so the timeout
        // handler finds it unless a cancel or clearPending removed it first.
        synchronized (scheduledMessages) {
            List<ScheduleMessageWrapper> scheduledMessageWrappers = scheduledMessages.get(uuid);
            if (scheduledMessageWrappers == null) {
                scheduledMessageWrappers = new ArrayList<>();
                scheduledMessages.put(uuid, scheduledMessageWrappers);
            }
            scheduledMessageWrappers.add(smw);
        }
        // Timeout defaults to 5000 ms. A positive hunterExpireTime from the client config replaces
        // it, e.g. 8000 gives 8000 ms, while 0, a negative value or a missing config keeps 5000.
        long delay = 5000;
        ClientConfig clientConfig = ClientManager.getInstance().getClientConfig();
        if (clientConfig != null && clientConfig.hunterExpireTime > 0)
            delay = clientConfig.hunterExpireTime;
        // The wrapper itself is the message obj so cancelScheduledMessages can withdraw exactly
        // this timeout with removeMessages(1, smw).
        retryHandler.sendMessageDelayed(retryHandler.obtainMessage(1, smw), delay);
    }

    // 取消处理延迟发送的消息
    void cancelScheduledMessages(HunterCommand command) {
        synchronized (scheduledMessages) {
            // HunterCommand.wosFileName is the lookup key, so it must equal the uuid given to
            // scheduleSendMessageDelay for anything to match.
            List<ScheduleMessageWrapper> scheduledMessageWrappers = scheduledMessages.get(command.wosFileName);
            if (scheduledMessageWrappers != null) {
                List<ScheduleMessageWrapper> cancelWrappers = new ArrayList<>();
                for (int i = 0; i < scheduledMessageWrappers.size(); i++) {
                    ScheduleMessageWrapper smw = scheduledMessageWrappers.get(i);
                    // Only wrappers whose receiver id and source both equal the command's toId and
                    // toSource are completed; others under the same key keep waiting for their own
                    // command or timeout.
                    if (TextUtils.equals(
                            smw.message.mReceiverInfo.mUserId, command.toId) &&
                            smw.message.mReceiverInfo.mUserSource == command.toSource
                            ) {
                        // Withdrawing the queued timeout first keeps the handler from also calling
                        // done for this wrapper.
                        retryHandler.removeMessages(1, smw);
                        // Matches are collected and removed after the loop so the list being
                        // indexed does not shift mid-iteration.
                        cancelWrappers.add(smw);
                        // If checkInterrupted finds the message interrupted it drops the pending
                        // entry, and this wrapper's callback is then never invoked at all.
                        if (!checkInterrupted(smw.message)) {
                            smw.callback.done(0, null);
                        }
                    }
                }
                scheduledMessageWrappers.removeAll(cancelWrappers);
                if (scheduledMessageWrappers.isEmpty()) {
                    scheduledMessages.remove(command.wosFileName);
                }
            }
        }
    }

    // 清理消息保存列表
    void clearPending() {
        // Empties both tables without touching retryHandler's queue; timeouts that fire later find
        // no list, and queued retries stop because checkInterrupted sees no pending entry.
        pendingMessages.clear();
        scheduledMessages.clear();
    }

    /**
     * 发送消息
     *
     * @param talkType     通话类型，参见TalkType。
     * @param imMsg        消息内容，参见MessageType.IMMessage
     * @param refer        消息扩展字段，由业务方自定义
     * @param receiverInfo 消息接收者的信息，具体参见MessageUserInfo
     * @param atInfoArray  本条消息需要at的信息
     * @param cb           SendIMMsgListener
     */
    public void sendIMMsg(@IntRange(from = 0) final int talkType, IMMessage imMsg, final String refer,
                          final Message.MessageUserInfo receiverInfo, final Message.AtInfo[] atInfoArray,
                          final SendIMMsgListener cb) {
        // Builds an outgoing Message from the parts, marked as self-sent by the logged-in user.
        final Message message = new Message();
        message.mReceiverInfo = receiverInfo;
        message.mIsSelfSendMsg = true;
        message.setMsgContent(imMsg);
        message.mSenderInfo = Message.MessageUserInfo.createLoginUserInfo();
        message.mTalkType = talkType;
        message.atInfoArray = atInfoArray;
        // onPreSaveMessage runs before setRefer, so any refer the listener sets is replaced by the
        // refer argument.
        if (cb != null) {
            cb.onPreSaveMessage(message);
        }
        message.setRefer(refer);
        // Continues in the Message overload, which chooses between save-then-send and a direct
        // resend.
        sendIMMsg(message, cb);
    }

    /**
     * 发送消息
     *
     * @param msg 待发送的消息
     * @param cb  SendIMMsgListener
     */
    public void sendIMMsg(@NonNull final Message msg, final SendIMMsgListener cb) {
        // A null receiver returns with no callback at all, so the caller gets neither
        // onAfterSaveMessage nor onSendMessageResult.
        if (msg.mReceiverInfo == null) {
            // 接收者不能为空
            return;
        }
        if (msg.mSenderInfo == null) {
            msg.mSenderInfo = Message.MessageUserInfo.createLoginUserInfo();
        }
        // A positive mLocalId means the message is already stored, so saving and checkDataValidity
        // are skipped and it goes straight to enqueueSend after being marked sending.
        if (msg.mLocalId > 0) {
            //会用于重发功能，如果存在localid，则不再存储消息，重发消息
            msg.setMsgSendStatus(1);
            //IM去发送消息,修改db状态
            updateMessageSendStatus(msg, Define.SendStatus.MSG_SENDING);
            enqueueSend(msg, cb);
        } else if (msg.getMsgContent().checkDataValidity()) {
            // 保存消息的前提是消息数据合法
            saveMessage(msg, cb);
        } else {
            // Invalid content is never stored; the message is marked failed (status 2) and only
            // onAfterSaveMessage reports ERROR_INVALID_PARAM, with no onSendMessageResult.
            msg.setMsgSendStatus(2);
            if (cb != null) {
                cb.onAfterSaveMessage(msg, Gmacs.Error.ERROR_INVALID_PARAM.getErrorCode(), Gmacs.Error.ERROR_INVALID_PARAM.getErrorMessage());
            }
        }
    }

    /**
     * message 需要修改的消息
     *
     * @param message  需要更改的消息
     * @param callBack 更改结果回调
     */
    public void updateMessage(@NonNull final Message message, final ClientManager.CallBack callBack) {
        // Only stored messages (mLocalId > 0) can be updated; an id of 0 or below reports
        // ERROR_INVALID_PARAM to the callback.
        if (message.mLocalId <= 0) {
            // 消息的主键不合法
            if (callBack != null) {
                callBack.done(Gmacs.Error.ERROR_INVALID_PARAM.getErrorCode(), Gmacs.Error.ERROR_INVALID_PARAM.getErrorMessage());
            }
            return;
        }
        MessageApi messageApi = Client.getTalkManager();
        // Without a MessageApi the call ends silently and callBack is not invoked.
        if (messageApi == null) {
            // 消息管理器不存在
            return;
        }
        Define.Msg msg = Message.buildMsg(message, false);
        // On success the returned local id, client UUID and server msg id are copied back onto the
        // caller's object before callBack runs; the callback receives the error code in both
        // outcomes.
        messageApi.saveMessage(msg, new Define.SaveMessageCallback() {
            @Override
            public void saveMsgCallback(final Define.ErrorInfo info, final Define.Msg msg) {
                ClientManager.post(new Runnable() {
                    @Override
                    public void run() {
                        if (info.getErrorCode() == 0) {
                            message.mLocalId = msg.local_id;
                            message.mUUID = msg.c_msg_id;
                            message.mMsgId = msg.msg_id;
                        }
                        if (callBack != null) {
                            callBack.done(info.getErrorCode(), info.getErrorMessage());
                        }

                    }
                });
            }
        });
    }

    /**
     * 异步拉取对话聊天记录
     *
     * @param talkId       对话id
     * @param talkType     对话类型，参见TalkType
     * @param lastMsgLocalId 指定的消息localId
     * @param pageSize     拉取的消息数量
     * @param cb           GetHistoryMsgCb
     */
    public void getHistoryAsync(@NonNull String talkId, @IntRange(from = 0L) int talkType, @IntRange(from = -1) long lastMsgLocalId,
                                @IntRange(from = 1) int pageSize, final GetHistoryMsgCb cb) {
        // Nothing happens without a MessageApi. On a non-zero error code only a debug log is
        // written and cb is never called; success delivers the converted list through
        // ClientManager.post.
        MessageApi tlkManager = Client.getTalkManager();
        if (tlkManager != null) {
            GLog.i(TAG, "getHistoryAsync.lastMsgLocalId:" + lastMsgLocalId);
            tlkManager.getHistoryMessages(talkId, talkType, lastMsgLocalId, pageSize, new Define.GetHistoryMessagesCallback() {
                @Override
                public void getHistoryMessagesCallback(final Define.ErrorInfo info, final List<Define.Msg> msgs) {
                    ClientManager.post(new Runnable() {
                        @Override
                        public void run() {
                            if (info.getErrorCode() != 0) {
                                GLog.d(TAG, "getHistoryAsync:errorCode " + info.getErrorCode()
                                        + " errorMessage " + info.getErrorMessage());
                                return;
                            }
                            if (cb != null) {
                                cb.done(info.getErrorCode(), info.getErrorMessage(), Message.buildMessage(msgs));
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 异步拉取指定localId之后的会话消息
     *
     * @param talkId   会话Id
     * @param talkType 会话类型，参见TalkType
     * @param localId  参考localId
     * @param pageSize 拉取条数
     * @param callback 获取历史消息的回调
     */
    public void getHistoryAfterAsync(@NonNull String talkId, @IntRange(from = 0L) int talkType, @IntRange(from = -1) long localId,
                                     @IntRange(from = 1) int pageSize, final GetHistoryMsgCb callback) {
        MessageApi messageApi = Client.getTalkManager();
        if (messageApi == null) {
            return;
        }
        GLog.i(TAG, "getHistoryAfterAsync.lastMsgLocalId:" + localId);
        // Delegates to getHistoryMessagesBefore with localId as the reference point; as in
        // getHistoryAsync, errors are only logged and callback runs only on success.
        messageApi.getHistoryMessagesBefore(talkId, talkType, localId, pageSize, new Define.GetHistoryMessagesBeforeCallback() {
            @Override
            public void getHistoryMessagesBeforeCallback(final Define.ErrorInfo errorInfo, final List<Define.Msg> msgList) {
                ClientManager.post(new Runnable() {
                    @Override
                    public void run() {
                        if (errorInfo.getErrorCode() != 0) {
                            GLog.d(TAG, "getHistoryAfterAsync:errorCode " + errorInfo.getErrorCode()
                                    + " errorMessage " + errorInfo.getErrorMessage());
                            return;
                        }
                        if (callback != null) {
                            callback.done(errorInfo.getErrorCode(), errorInfo.getErrorMessage(), Message.buildMessage(msgList));
                        }
                    }
                });
            }
        });
    }

    /**
     * 删除对话中的某条消息
     *
     * @param talkId       对话id
     * @param talkType     对话类型，参见TalkType
     * @param localId      消息id
     * @param cb CallBack
     */
    public void deleteMsgByLocalIdAsync(@NonNull String talkId, @IntRange(from = 0) int talkType,
                                        @IntRange(from = 0) long localId, final ClientManager.CallBack cb) {
        MessageApi messageApi = Client.getTalkManager();
        if (messageApi != null) {
            // Unlike the history queries, cb is called for both success and failure, with the
            // error code passed through after it is logged.
            messageApi.deleteMessageById(talkId, talkType, localId, new Define.DeleteMessageByIdCallback() {
                @Override
                public void deleteMessageByIdCallback(final Define.ErrorInfo errorInfo) {
                    ClientManager.post(new Runnable() {
                        @Override
                        public void run() {
                            if (errorInfo.getErrorCode() != 0) {
                                GLog.d(TAG, "deleteMsgByLocalIdAsync:errorCode "
                                        + errorInfo.getErrorCode()
                                        + " errorMessage "
                                        + errorInfo.getErrorMessage());
                            }
                            if (cb != null) {
                                cb.done(errorInfo.getErrorCode(), errorInfo.getErrorMessage());
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 批量修改播放状态
     *
     * @param userId     用户ID
     * @param userSource 用户source
     * @param msgIds     消息localId集合
     * @param playStatus 0 未播放，1 已播放
     * @param ignoreSelf 是否忽略自己的消息
     * @param cb         CallBack
     */
    public void updatePlayStatusBatchByLocalIdAsync(@NonNull String userId, @IntRange(from = 0) int userSource,
                                                    final long msgIds[], @IntRange(from = 0, to = 1) int playStatus,
                                                    boolean ignoreSelf, final ClientManager.CallBack cb) {
        MessageApi messageApi = Client.getTalkManager();
        if (messageApi != null) {
            // playStatus 0 or 1 is converted with Define.PlayStatus.valueOf; as with deletion, cb
            // receives the result whether or not it failed.
            messageApi.updatePlayStatusBatch(userId, userSource, msgIds, Define.PlayStatus.valueOf(playStatus), ignoreSelf, new Define.UpdatePlayStatusBatchCallback() {
                @Override
                public void updatePlayStatusBatchCallback(final Define.ErrorInfo errorInfo) {
                    ClientManager.post(new Runnable() {
                        @Override
                        public void run() {
                            if (errorInfo.getErrorCode() != 0) {
                                GLog.d(TAG, "updatePlayStatusBatchByLocalIdAsync:errorCode "
                                        + errorInfo.getErrorCode()
                                        + " errorMessage "
                                        + errorInfo.getErrorMessage());
                            }
                            if (cb != null) {
                                cb.done(errorInfo.getErrorCode(), errorInfo.getErrorMessage());
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 通过集合拉取消息
     *
     * @param userId     用户ID
     * @param userSource 用户source
     * @param msgLocalIds   消息ID集合
     * @param callback   获取消息回调
     */
    public void getMessagesAsync(@NonNull String userId, @IntRange(from = 0) int userSource, long msgLocalIds[],
                                 final GetHistoryMsgCb callback) {
        MessageApi messageApi = Client.getTalkManager();
        if (messageApi == null) {
            return;
        }
        // Errors are logged and end the call without invoking callback; on success the raw
        // Define.Msg list is converted with Message.buildMessage.
        messageApi.getMessagesByIds(userId, userSource, msgLocalIds, new Define.GetMessagesByIdsCallback() {
            @Override
            public void getMessagesByIdsCallback(final Define.ErrorInfo errorInfo, final List<Define.Msg> msgList) {
                ClientManager.post(new Runnable() {
                    @Override
                    public void run() {
                        if (errorInfo.getErrorCode() != 0) {
                            GLog.d(TAG, "getMessagesAsync:errorCode " + errorInfo.getErrorCode() + " errorMessage " + errorInfo.getErrorMessage());
                            return;
                        }
                        if (callback != null) {
                            callback.done(errorInfo.getErrorCode(), errorInfo.getErrorMessage(), Message.buildMessage(msgList));
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取首个未读消息所在的一页聊天记录
     *
     * @param userId     用户ID
     * @param userSource 用户source
     * @param size       聊天消息长度
     * @param callback   获取消息回调
     */
    public void getFirstUnreadPageAsync(@NonNull String userId, @IntRange(from = 0) int userSource, @IntRange(from = 1) int size,
                                        final GetHistoryMsgCb callback) {
        // Uses the TalkApi from Client.getGroupManager rather than the MessageApi the other
        // queries use; a missing manager ends the call silently, and only a zero error code
        // reaches callback.
        TalkApi tlkManager = Client.getGroupManager();
        if (tlkManager == null) {
            return;
        }
        tlkManager.getMessages(userId, userSource, size, new Define.getMessagesCallback() {
            @Override
            public void getMessagesCallback(final Define.ErrorInfo errorInfo, final List<Define.Msg> msgList) {
                ClientManager.post(new Runnable() {
                    @Override
                    public void run() {
                        if (errorInfo.getErrorCode() != 0) {
                            GLog.d(TAG, "getFirstUnreadPageAsync:errorCode " + errorInfo.getErrorCode() + " errorMessage " + errorInfo.getErrorMessage());
                            return;
                        }
                        if (callback != null) {
                            callback.done(errorInfo.getErrorCode(), errorInfo.getErrorMessage(), Message.buildMessage(msgList));
                        }
                    }
                });
            }
        });
    }

    /**
     * 解除receiveMessage接口回调
     *
     * @param receiveMsgListener 接收消息回调
     */
    public void unregReceiveMsgListener(@NonNull ReceiveMsgListener receiveMsgListener) {
        // Removal takes the same lock the dispatch loop holds, so it never overlaps a delivery
        // running on another thread.
        synchronized (receiveListeners) {
            receiveListeners.remove(receiveMsgListener);
        }
    }

    /**
     * 注册receiveMessage接口回调
     *
     * @param receiveMsgListener 消息接收回调
     */
    public void regReceiveMsgListener(@NonNull ReceiveMsgListener receiveMsgListener) {
        synchronized (receiveListeners) {
            // The contains check guards against double registration, so a listener added twice
            // still receives each message once.
            if (!receiveListeners.contains(receiveMsgListener)) {
                receiveListeners.add(receiveMsgListener);
            }
        }
    }

    /**
     * 保存一条本地消息
     *
     * @param talkType 对话类型
     * @param senderInfo 消息发送用户信息，具体参见MessageUserInfo。
     * @param receiverInfo 消息接收用户信息，具体参见MessageUserInfo。
     * @param refer 消息扩展字段，由业务方自定义
     * @param imMsg 消息体，IMMessage
     * @param shouldHideOnTalkList 是否隐藏COT
     * @param played 是否已本地播放
     * @param read 是否已读
     * @param back InsertLocalMessageCb
     */
    public void insertLocalMessage(@IntRange(from = 0) int talkType,
                                   @NonNull Message.MessageUserInfo senderInfo,
                                   @NonNull Message.MessageUserInfo receiverInfo,
                                   String refer,
                                   IMMessage imMsg,
                                   boolean shouldHideOnTalkList,
                                   boolean played,
                                   boolean read,
                                   final InsertLocalMessageCb back) {

        // Each validation failure only logs and returns; back is never called, just as when no
        // MessageApi exists further down.
        if (senderInfo == null || receiverInfo == null) {
            GLog.d(TAG, "insertLocalMessage: sendInfo or receiverInfo is null.");
            return;
        }

        if (TextUtils.isEmpty(senderInfo.mUserId)) {
            GLog.d(TAG, "insertLocalMessage: sendInfo's userId is empty.");
            return;
        }

        if (TextUtils.isEmpty(receiverInfo.mUserId)) {
            GLog.d(TAG, "insertLocalMessage: receiverInfo's userId is empty.");
            return;
        }

        final Message message = new Message();
        message.mReceiverInfo = receiverInfo;
        message.mSenderInfo = senderInfo;
        message.setMsgContent(imMsg);
        message.setMsgSendStatus(4); //标识不需要发送的消息
        // played and read map to status 1 or 0, e.g. played=true, read=false stores play status 1
        // and read status 0.
        message.setMsgPlayStatus(played ? 1 : 0);
        message.setMsgReadStatus(read ? 1 : 0);
        message.setRefer(refer);
        message.mTalkType = talkType;
        message.shouldHideOnTalkList = shouldHideOnTalkList;
        // Unread counting is always left on for inserted messages; only hiding from the talk list
        // is caller controlled.
        message.shouldHideUnreadCount = false;
        // The self-sent flag comes from checkIsSelfSendMessage here instead of being fixed to true
        // as sendIMMsg does, since any sender may be passed.
        message.checkIsSelfSendMessage();

        Define.Msg msg = Message.buildMsg(message, false);
        MessageApi messageApi = Client.getTalkManager();
        if (messageApi != null) {
            // saveFakeMessage stores the message without sending it. On success the stored ids,
            // update time and UUID are copied back, and back is called in both outcomes with the
            // same message object.
            messageApi.saveFakeMessage(msg, new Define.SaveFakeMessageCallback() {
                @Override
                public void saveFakeMessageCallback(final Define.ErrorInfo errorInfo, final Define.Msg msg) {
                    ClientManager.post(new Runnable() {
                        @Override
                        public void run() {
                            GLog.d(TAG, "saveFakeMsgAsync:errorCode " + errorInfo.getErrorCode() + " errorMessage " + errorInfo.getErrorMessage());
                            if (errorInfo.getErrorCode() == 0) {
                                message.mLocalId = msg.getLocalId();
                                message.mMsgId = msg.getMsgId();
                                message.mMsgUpdateTime = msg.getUpdateTime();
                                message.mUUID = msg.c_msg_id;
                            }

                            if (back != null) {
                                back.onInsertLocalMessage(errorInfo.getErrorCode(), errorInfo.getErrorMessage(), message);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 根据消息tag，获取对应的消息
     *
     * @param userId     用户id
     * @param userSource 用户source
     * @param tag        消息tag数组
     * @param localId    消息localId
     * @param localCount 需要获取的消息数量
     * @param callback   按消息tag获取指定会话内消息回调
     */
    public void getMessagesByShowTypeForSingleTalk(@NonNull String userId,
                                                   @IntRange(from = 0L) int userSource,
                                                   @NonNull String tag[],
                                                   @IntRange(from = 0L) long localId,
                                                   @IntRange(from = 0L) int localCount,
                                                   final GetMsgsWithTypeCb callback) {
        MessageApi messageApi = Client.getTalkManager();
        if (messageApi == null) {
            return;
        }
        // localId is the reference point and localCount the number to fetch; errors are logged and
        // skip callback.
        messageApi.getMessagesByType(userId, userSource, tag, localId, localCount, new Define.getMsgsWithTypeCallback() {
            @Override
            public void done(final Define.ErrorInfo errorInfo, final List<Define.Msg> msgList) {
                ClientManager.post(new Runnable() {
                    @Override
                    public void run() {
                        if (errorInfo.getErrorCode() != 0) {
                            GLog.d(TAG, "getMessagesByShowTypeForSingleTalk:errorCode "
                                    + errorInfo.getErrorCode()
                                    + " errorMessage "
                                    + errorInfo.getErrorMessage());
                            return;
                        }
                        if (null != callback) {
                            callback.done(errorInfo.getErrorCode(),
                                    errorInfo.errorMessage, Message.buildMessage(msgList));
                        }
                    }
                });
            }
        });
    }

    /**
     * 根据消息tag，获取对应的可见消息
     *
     * @param userList  Pair(userId,userSource)列表
     * @param tag       消息tag数组
     * @param count     需要获取的消息数量
     * @param callback  按消息tag获取会话内消息回调，多会话版本
     */
    public void getMessagesByShowTypeForTalks(@NonNull List<Pair> userList,
                                              @NonNull String tag[],
                                              @IntRange(from = 0L) int count,
                                              final GetTalksWithTypeCb callback) {
        MessageApi messageApi = Client.getTalkManager();
        if (messageApi == null) {
            return;
        }
        // The userList Pairs are flattened with ListUtils.getStringList before the call.
        messageApi.getTalksByType(ListUtils.getStringList(userList), tag, count, new Define.getTalksWithTypeCallback() {
            @Override
            public void done(final Define.ErrorInfo errorInfo, final List<GlobalSearchedTalk> globalSearchedTalkList) {
                ClientManager.post(new Runnable() {
                    @Override
                    public void run() {
                        if (errorInfo.getErrorCode() != 0) {
                            GLog.d(TAG, "getMessagesByShowTypeForTalks:errorCode "
                                    + errorInfo.getErrorCode()
                                    + " errorMessage "
                                    + errorInfo.getErrorMessage());
                            return;
                        }
                        if (null != callback) {
                            // Each GlobalSearchedTalk is wrapped in a SearchedTalk; the conversion
                            // is skipped entirely when no callback is set.
                            List<SearchedTalk> talkList = new ArrayList<>();
                            for (GlobalSearchedTalk searchedTalk : globalSearchedTalkList) {
                                talkList.add(new SearchedTalk(searchedTalk));
                            }
                            callback.done(errorInfo.getErrorCode(), errorInfo.getErrorMessage(), talkList);
                        }
                    }
                });
            }
        });
    }

    /**
     * 设置总重试发送消息时间
     * @param totalRetryTime 毫秒
     */
    public void setTotalRetryTime(@IntRange(from = 0) long totalRetryTime) {
        // Read at every retry decision in sendMessage and retrySendMessage, so a change also
        // affects chains already running. Setting 0 disables retries: the elapsed time since
        // mMsgUpdateTime is not below 0 ms unless the clock moves back, so the first retryable
        // error becomes final.
        this.totalRetryTime = totalRetryTime;
    }

    /**
     * 日志界面相关
     *
     * @param which 日志类型
     */
    public void showLog(int which) {
        // Builds a text message from and to the logged-in user carrying a fixed prefix followed by
        // which, already marked sent (status 3) and read, with a fixed mLocalId of 1000 and the
        // current time.
        final Message message = new Message();
        message.mReceiverInfo = Message.MessageUserInfo.createLoginUserInfo();
        message.mIsSelfSendMsg = true;
        IMTextMsg textMsg = new IMTextMsg();
        textMsg.mMsg = "*#58#:viewlog:1:" + which;
        message.setMsgContent(textMsg);
        message.mSenderInfo = message.mReceiverInfo;
        message.mTalkType = Gmacs.TalkType.TALKTYPE_NORMAL.getValue();
        message.setMsgSendStatus(3);
        message.setMsgReadStatus(1);

        message.mLocalId = 1000;
        message.mMsgUpdateTime = System.currentTimeMillis();

        Define.Msg msg = Message.buildMsg(message, false);
        MessageApi messageApi = Client.getTalkManager();
        if (messageApi != null) {
            // Sent straight through MessageApi.sendMessage, bypassing saveMessage, pendingMessages
            // and the retry logic; the result is only logged.
            messageApi.sendMessage(msg, new Define.SendMessageCallback() {
                @Override
                public void sendMsgCallback(final Define.ErrorInfo errorInfo, Define.Msg msg) {
                    GLog.d(TAG, errorInfo.toString());
                }
            });
        }
    }

    /**
     * 接收消息回调
     */
    public interface ReceiveMsgListener {
        /**
         * 接收消息回调
         * @param message 接收到的消息
         */
        void msgReceived(Message message);
    }

    /**
     * 拉取消息回调
     */
    public interface GetHistoryMsgCb {
        /**
         * @param code         成功为0，其它的为错误码
         * @param errorMessage 错误信息
         * @param msgs         消息列表
         */
        void done(int code, String errorMessage, List<Message> msgs);
    }

    /**
     * SendIMMsgListener 发送消息回调
     */
    public interface SendIMMsgListener {
        /**
         * message即将被存储之前之前被回调
         * @param message 即将存储的消息
         */
        void onPreSaveMessage(Message message);

        /**
         * message被存储之后被回调、无论存储是否成功
         * @param message      已经存储的消息
         * @param errorCode    errorCode
         * @param errorMessage errorMessage
         */
        void onAfterSaveMessage(Message message, int errorCode, String errorMessage);

        /**
         * message发送完成或者失败后回调
         * @param message      待发送消息
         * @param errorCode    errorCode
         * @param errorMessage errorMessage
         */
        void onSendMessageResult(Message message, int errorCode, String errorMessage);
    }

    /**
     * InsertLocalMessageCb 保存本地消息回调
     */
    public interface InsertLocalMessageCb {
        /**
         * @param code 成功为0，其它的为错误码
         * @param errorMessage 错误信息
         * @param message 已经存储的消息
         */
        void onInsertLocalMessage(int code, String errorMessage, Message message);
    }

    /**
     * getMsgsWithTypeCallback 按消息tag获取指定会话内消息回调
     */
    public interface GetMsgsWithTypeCb {
        /**
         *
         * @param code 成功为0，其它的为错误码
         * @param errorMessage 错误信息
         * @param msgs List<Message>
         */
        void done(int code, String errorMessage, List<Message> msgs);
    }

    /**
     * getTalksWithTypeCallback 按消息tag获取会话内消息回调，多会话版本
     */
    public interface GetTalksWithTypeCb {
        /**
         *
         * @param code 成功为0，其它的为错误码
         * @param errorMessage 错误信息
         * @param talks List<SearchedTalk>
         */
        void done(int code, String errorMessage, List<SearchedTalk> talks);
    }

    // 保存消息，保存成功后进入发送流程
    private void saveMessage(final Message message, final SendIMMsgListener cb) {
        // A missing MessageApi ends here with no callback, so neither onAfterSaveMessage nor
        // onSendMessageResult fires.
        MessageApi messageApi = Client.getTalkManager();
        if (messageApi != null) {
            // Status 0 and read status 1 are set before buildMsg so the stored row carries them.
            message.setMsgSendStatus(0);
            message.setMsgReadStatus(1);

            GLog.d(TAG, "saveMessage");
            messageApi.saveMessage(Message.buildMsg(message, false), new Define.SaveMessageCallback() {
                @Override
                public void saveMsgCallback(final Define.ErrorInfo info, final Define.Msg msg) {
                    ClientManager.post(new Runnable() {
                        @Override
                        public void run() {
                            if (info.getErrorCode() == 0) {
                                GLog.d(TAG, "saveMessage.mMsgUpdateTime:" + message.mMsgUpdateTime);
                                // These copies must precede enqueueSend: mUUID becomes the
                                // pendingMessages key and mMsgUpdateTime starts the retry window.
                                message.mLocalId = msg.local_id;
                                message.mMsgId = msg.msg_id;
                                message.mMsgUpdateTime = msg.update_time;
                                message.mUUID = msg.c_msg_id;
                                message.setMsgSendStatus(1);
                                //IM去发送消息,修改db状态
                                updateMsgSendStatus(msg, Define.SendStatus.MSG_SENDING);
                                // Sending is started before onAfterSaveMessage below is called.
                                enqueueSend(message, cb);
                            } else {
                                // A failed save leaves mLocalId unchanged, marks the message
                                // failed and stamps the current time; no send is attempted and
                                // onSendMessageResult is not called.
                                message.setMsgSendStatus(2);
                                message.mMsgUpdateTime = System.currentTimeMillis();
                                message.mUUID = msg.c_msg_id;
                            }

                            if (cb != null) {
                                cb.onAfterSaveMessage(message, info.getErrorCode(), info.getErrorMessage());
                            }
                        }
                    });
                }
            });
        }
    }

    // 消息上传和发送
    final void enqueueSend(final Message message, final SendIMMsgListener cb) {
        // The entry must exist before the send step, because sendMessage starts with
        // checkInterrupted and would return silently without it.
        pendingMessages.put(message.mUUID, message);
        // The content's prepareSendMessage reports through done; a non-zero code fails the message
        // without any network send.
        message.getMsgContent().prepareSendMessage(new ClientManager.CallBack() {
            @Override
            public void done(int errorCode, String errorMessage) {
                if (errorCode == 0) {
                    sendMessage(message, cb);
                } else {
                    message.setMsgSendStatus(2);
                    // IM去发送消息,修改db状态
                    updateMessageSendStatus(message, Define.SendStatus.MSG_SEND_FAILED);
                    // This failure path clears its own pending entry because notifySendResult is
                    // not used here.
                    pendingMessages.remove(message.mUUID);
                    if (cb != null) {
                        cb.onSendMessageResult(message, errorCode, errorMessage);
                    }
                }
            }
        });
    }

    final void sendMessage(final Message message, final SendIMMsgListener cb) {
        // Returns silently, with no callback, if the chain was stopped, deleted, logged out or
        // never registered; checkInterrupted has already dropped the entry.
        if (checkInterrupted(message)) {
            return;
        }
        MessageApi messageApi = Client.getTalkManager();
        if (messageApi == null) {
            return;
        }

        GLog.d(TAG, "sendMessage");
        //发送消息
        final Define.Msg msg = Message.buildMsg(message, true);
        // Length is in UTF-16 units as String.length counts them; content of 4001 fails with
        // ERROR_MESSAGE_CONTENT_OVERFLOW, while 4000 goes on to send.
        final int contentLength = msg.getContent().length();
        //判断消息大小
        if (contentLength > 4000) {
            message.setMsgSendStatus(2);
            //IM去发送消息,修改db状态
            updateMsgSendStatus(msg, Define.SendStatus.MSG_SEND_FAILED);
            notifySendResult(message, cb,
                    Gmacs.Error.ERROR_MESSAGE_CONTENT_OVERFLOW.getErrorCode(),
                    Gmacs.Error.ERROR_MESSAGE_CONTENT_OVERFLOW.getErrorMessage());

            return;
        }
        // Start time for escape_time, which is recorded only when the send succeeds.
        final long beginTime = System.currentTimeMillis();
        messageApi.sendMessage(msg, new Define.SendMessageCallback() {
            @Override
            public void sendMsgCallback(final Define.ErrorInfo info, final Define.Msg msg) {
                // This callback runs its body directly, not through ClientManager.post. Tracking
                // parameters are sent on every attempt under event 1002, and the same map is
                // reused for event 1007 when the chain ends.
                HashMap<String, String> paramMap = new HashMap<>();
                paramMap.put("sendmsg", String.valueOf(info.getErrorCode()));
                paramMap.put("msg", info.getErrorMessage());
                paramMap.put("msgtag", message.getMsgContent().showType);
                paramMap.put("msgId", String.valueOf(msg.getMsgId()));
                paramMap.put("userId", GmacsUser.getInstance().getUserId());
                paramMap.put("usersource", String.valueOf(GmacsUser.getInstance().getSource()));
                paramMap.put("uuid", msg.c_msg_id);

                if (info.getErrorCode() == 0) {
                    long time = System.currentTimeMillis() - beginTime;
                    paramMap.put("escape_time", String.valueOf(time));
                }

                WmdaLiteAPI.trackEvent(GmacsEnvi.appContext, "1002", paramMap);

                GLog.d(TAG, "sendMessage.code=" + info.getErrorCode() + ",sendMessage.error="
                        + info.getErrorMessage());
                IMMessage imMessage = message.getMsgContent();
                // Only text messages are tested against StringUtil.getLogPattern(); a full match
                // makes the message ineligible for retry, while other types leave matcher null and
                // pass this test.
                Matcher matcher = null;
                if ("text".equals(imMessage.showType)) {
                    matcher = StringUtil.getLogPattern().matcher(imMessage.getPlainText());
                }
                // A failure is retried only while logged in, not deleted, not stopped, with an
                // error code below 40000 and inside totalRetryTime. Example: stored at t and
                // failing with code 500 at t+295 s, it is retried; failing again at t+305 s, the
                // window has passed and it ends with status 2.
                boolean retry = ClientManager.getInstance().isLoggedIn()
                        && !(matcher != null && matcher.matches())
                        && !message.isDeleted
                        && !message.isMsgSendFailed()
                        && info.getErrorCode() < 40000
                        && (System.currentTimeMillis() - message.mMsgUpdateTime) < totalRetryTime;
                // Success overrides the computed retry flag, so it is always final.
                if (info.getErrorCode() == 0) {
                    retry = false;
                    message.setMsgSendStatus(3);
                    updateMsgSendStatus(msg, Define.SendStatus.MSG_SENT);
                } else if (retry) {
                    message.setMsgSendStatus(1); //重试状态为发送中
                    updateMsgSendStatus(msg, Define.SendStatus.MSG_SENDING);
                    // The retry runs on retryHandler's thread after 10 s, with the pending entry
                    // left in place so the chain stays interruptible.
                    retryHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            retrySendMessage(message, cb);
                        }
                    }, 10000/*10秒*/);
                } else {
                    message.setMsgSendStatus(2);
                    updateMsgSendStatus(msg, Define.SendStatus.MSG_SEND_FAILED);
                }
                // Only the final outcome copies server ids back and calls notifySendResult, which
                // removes the pending entry before notifying cb.
                if (!retry) {
                    WmdaLiteAPI.trackEvent(GmacsEnvi.appContext, "1007", paramMap);
                    message.mMsgId = msg.getMsgId();
                    message.mLinkMsgId = msg.getLinkMsgId();

                    notifySendResult(message, cb, info.getErrorCode(), info.getErrorMessage());
                }
            }
        });
    }

    // 消息重发
    final void retrySendMessage(final Message message, final SendIMMsgListener cb) {
        // The same check as sendMessage, so a stop, deletion, logout or clearPending between
        // attempts ends the chain silently.
        if (checkInterrupted(message)) {
            return;
        }

        MessageApi messageApi = Client.getTalkManager();
        if (messageApi == null) {
            return;
        }
        GLog.d(TAG, "sendMessageRetry" + message);
        // Rebuilt from the Message on each attempt; unlike sendMessage there is no 4000 length
        // check and no log-pattern test here.
        final Define.Msg msg = Message.buildMsg(message, true);
        final long beginTime = System.currentTimeMillis();
        messageApi.sendMessage(msg, new Define.SendMessageCallback() {
            @Override
            public void sendMsgCallback(final Define.ErrorInfo info, final Define.Msg upmsg) {
                // The callback body is handed to ClientManager.post, whereas sendMessage's
                // callback runs its body directly.
                ClientManager.post(new Runnable() {
                    @Override
                    public void run() {
                        GLog.d(TAG, "sendMessageRetry.code=" + info.getErrorCode() + ",sendMessageRetry.error="
                                + info.getErrorMessage());

                        // The same retry rule as sendMessage minus the log-pattern test; the
                        // window is still measured from the original mMsgUpdateTime, so repeated
                        // retries cannot extend it.
                        boolean retry = ClientManager.getInstance().isLoggedIn()
                                && !message.isDeleted
                                && !message.isMsgSendFailed()
                                && info.getErrorCode() < 40000
                                && (System.currentTimeMillis() - message.mMsgUpdateTime) < totalRetryTime;
                        final HashMap<String, String> paramMap = new HashMap<>();
                        paramMap.put("resend", String.valueOf(info.getErrorCode()));
                        paramMap.put("msg", info.getErrorMessage());
                        // Here msgtag comes from the returned Define.Msg's message type, while
                        // sendMessage uses the content's showType.
                        paramMap.put("msgtag", String.valueOf(upmsg.getMsgType()));
                        paramMap.put("msgId", String.valueOf(upmsg.getMsgId()));
                        paramMap.put("userId", GmacsUser.getInstance().getUserId());
                        paramMap.put("usersource", String.valueOf(GmacsUser.getInstance().getSource()));
                        paramMap.put("uuid", upmsg.c_msg_id);

                        if (info.getErrorCode() == 0) {
                            long time = System.currentTimeMillis() - beginTime;
                            paramMap.put("escape_time", String.valueOf(time));
                        }

                        // Each retry is tracked under event 1006; event 1007 is added only when
                        // the chain ends.
                        WmdaLiteAPI.trackEvent(GmacsEnvi.appContext, "1006", paramMap);
                        if (info.getErrorCode() == 0) {
                            retry = false;
                            message.setMsgSendStatus(3);
                            updateMsgSendStatus(upmsg, Define.SendStatus.MSG_SENT);
                        } else if (retry) {
                            message.setMsgSendStatus(1); //重试状态为发送中
                            updateMsgSendStatus(upmsg, Define.SendStatus.MSG_SENDING);
                            retryHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    retrySendMessage(message, cb);
                                }
                            }, 10000/*10秒*/);
                        } else {
                            message.setMsgSendStatus(2);
                            updateMsgSendStatus(upmsg, Define.SendStatus.MSG_SEND_FAILED);
                        }
                        // As in sendMessage, only a final outcome copies ids and notifies cb.
                        if (!retry) {
                            WmdaLiteAPI.trackEvent(GmacsEnvi.appContext, "1007", paramMap);
                            message.mMsgId = upmsg.getMsgId();
                            message.mLinkMsgId = upmsg.getLinkMsgId();

                            notifySendResult(message, cb, info.getErrorCode(), info.getErrorMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * The pending entry is removed before cb runs, so resumeSendingMessage called on a failed
     * message from inside the callback finds no entry and starts a fresh send.
     */
    final void notifySendResult(Message message, SendIMMsgListener cb, int errorCode, String errorMessage) {
        pendingMessages.remove(message.mUUID);
        if (cb != null) {
            cb.onSendMessageResult(message, errorCode, errorMessage);
        }
    }

    /**
     * Persists a status for a Message by building its Define.Msg first; the result is only logged,
     * via ClientManager.post.
     */
    private void updateMessageSendStatus(Message message, Define.SendStatus sendStatus) {
        MessageApi messageApi = Client.getTalkManager();
        if (messageApi != null) {
            messageApi.updateSendStatus(Message.buildMsg(message, false), sendStatus, new Define.UpdateSendStatusCallback() {
                @Override
                public void updateSendStatusCallback(final Define.ErrorInfo errorInfo) {
                    ClientManager.post(new Runnable() {
                        @Override
                        public void run() {
                            GLog.d(TAG, "updateSendStatusCallback:" + errorInfo.errorCode + errorInfo.errorMessage);
                        }
                    });
                }
            });
        }
    }

    /**
     * Variant for an already built Define.Msg, used inside send callbacks; the result is only
     * logged, directly in the callback.
     */
    private void updateMsgSendStatus(Define.Msg msg, Define.SendStatus sendStatus) {
        MessageApi messageApi = Client.getTalkManager();
        if (messageApi != null) {
            messageApi.updateSendStatus(msg, sendStatus, new Define.UpdateSendStatusCallback() {
                @Override
                public void updateSendStatusCallback(final Define.ErrorInfo errorInfo) {
                    GLog.d(TAG, "updateSendStatusCallback:" + errorInfo.errorCode + errorInfo.errorMessage);
                }
            });
        }
    }

    /**
     * Installed once from the constructor. Each incoming Define.Msg is handed to
     * ClientManager.postLinear, converted with Message.buildMessage and dropped if null or
     * deleted. Whatever remains is given to every registered listener while the listener lock is
     * held.
     */
    private void registerReceiveCallback() {
        Client.registerReceiveMsgCallback(new Client.RegReceiveMsgCb() {
            @Override
            public void done(final Define.Msg msg) {
                ClientManager.postLinear(new Runnable() {
                    @Override
                    public void run() {
                        final Message message = Message.buildMessage(msg);
                        GLog.d(TAG, "onReceivedMsg:"
                                + (message != null ? message.toString() : null));
                        if (message == null || message.isDeleted) {
                            return;
                        }

                        synchronized (receiveListeners) {
                            for (ReceiveMsgListener msgListener : receiveListeners) {
                                msgListener.msgReceived(message);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Pairs a delayed callback with its message and key; with no equals override, both list
     * removal and Handler.removeMessages match it by identity.
     */
    class ScheduleMessageWrapper {
        /**
         * The scheduledMessages key, kept so the timeout handler can find and prune its list.
         */
        String key;
        /**
         * Its receiver id and source are compared with the HunterCommand in
         * cancelScheduledMessages.
         */
        Message message;
        ClientManager.CallBack callback;

        ScheduleMessageWrapper(String key, Message msg, ClientManager.CallBack cb) {
            this.key = key;
            message = msg;
            callback = cb;
        }
    }
}
