/*
 * Offers message storage, sending and history queries over native calls. Each public method
 * forwards its arguments and callback to a private native method, catching and reporting any
 * Throwable so callers never receive one. Results come back through handleMessage, which
 * ClientHandler calls on the handler thread for codes 4096–8191. It casts the holder's callback to
 * the type each code expects. postEventFromNative can reach the client from this object through
 * the weak reference given to its constructor.
 */
package com.dortefen.wchat.api.internal;

import android.os.Message;

import com.dortefen.wchat.api.Define;
import com.dortefen.wchat.api.MessageApi;
import com.dortefen.wchat.api.bean.CallbackHolder;
import com.dortefen.wchat.api.utils.NativeUtils;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Package-private, so only code in this package, such as ClientInternal.getMessage, can construct
 * it.
 */
class MessageImp extends BaseImp implements MessageApi {

    public MessageImp(WeakReference<ClientInternal> reference) { super(reference); }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        CallbackHolder holder = (CallbackHolder) msg.obj;
        Define.ErrorInfo errorInfo = (Define.ErrorInfo) holder.getErrorInfo();
        Object obj = holder.getObj();
        switch (msg.what) {
            case 4098:
                ((Define.SaveMessageCallback) holder.getCallback()).saveMsgCallback(errorInfo, (Define.Msg) obj);
                break;
            case 4099:
                ((Define.SendMessageCallback) holder.getCallback()).sendMsgCallback(errorInfo, (Define.Msg) obj);
                break;
            case 4100:
                ((Define.GetHistoryCallback) holder.getCallback()).getHistoryCallback(errorInfo, (List) obj);
                break;
            case 4101:
                ((Define.DeleteByMsgIdCallback) holder.getCallback()).deleteByMsgIdCallback(errorInfo);
                break;
            case 4114:
                ((Define.UpdatePlayStatusBatchByMsgIdCallback) holder.getCallback()).updatePlayStatusBatchByMsgIdCallback(errorInfo);
                break;
            case 4116:
                ((Define.SaveFakeMsgCallback) holder.getCallback()).done(errorInfo, (Define.Msg) obj);
                break;
            case 4117:
                ((Define.GetHistoryCallback) holder.getCallback()).getHistoryCallback(errorInfo, (List) obj);
                break;
            case 4118:
                ((Define.GetHistoryCallback) holder.getCallback()).getHistoryCallback(errorInfo, (List) obj);
                break;
            case 4119:
                ((Define.getMsgsWithTypeCallback) holder.getCallback()).done(errorInfo, ((List) obj));
                break;
            case 4120:
                ((Define.getTalksWithTypeCallback) holder.getCallback()).done(errorInfo, ((List) obj));
                break;
            // The object arrives as a decimal String, so "42" gives a count of 42; a non-numeric
            // or null value throws NumberFormatException, which ClientHandler catches and reports.
            case 4121:
                ((Define.getMsgsCountCallback) holder.getCallback()).done(errorInfo, Integer.valueOf((String)obj));
                break;
        }
    }

    @Override
    public void saveMessage(Define.Msg msg, Define.SaveMessageCallback callback) {
        try {
            // Any Throwable, including UnsatisfiedLinkError, is reported and swallowed, and the
            // callback is not invoked here; the other wrappers below behave the same way.
            saveAsync(msg, callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    @Override
    public void sendMessage(Define.Msg msg, Define.SendMessageCallback callback) {
        try {
            sendAsync(msg, callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    @Override
    public void getHistoryMessages(String talk, int count, long date, int flag, Define.GetHistoryCallback callback) {
        try {
            getHistoryAsync(talk, count, date, flag, callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    @Override
    public void deleteMessageById(String talk, int id, long date, Define.DeleteByMsgIdCallback callback) {
        try {
            deleteByMsgIdAsync(talk, id, date, callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    @Override
    public void updatePlayStatusBatch(String talk, int count, long[] ids, Define.PlayStatus status, boolean auto, Define.UpdatePlayStatusBatchByMsgIdCallback callback) {
        try {
            // A null ids array becomes an empty one, so the native side always receives an array.
            updatePlayStatusBatchByMsgIdAsync(talk, count, ids == null ? new long[0] : ids, status, auto, callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    @Override
    public void updateSendStatus(Define.Msg msg, Define.SendStatus status, Define.UpdateSendStatusCallback callback) {
        try {
            updateSendStatusAsync(msg, status, callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    @Override
    public void clearMessages(String[] talks) {
        try {
            // No callback is passed, so the caller gets no completion signal from this method.
            ackTalksShowAsyncInternal(talks);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    @Override
    public void saveFakeMessage(Define.Msg msg, Define.SaveFakeMsgCallback callback) {
        try {
            saveFakeMsgAsync(msg, callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    @Override
    public void getHistoryMessagesBefore(String talk, int count, long earliest_date, int before, Define.GetHistoryCallback callback) {
        try {
            // Forwards talk, count, earliest_date and before in that order to native
            // getHistoryAfterAsync.
            getHistoryAfterAsync(talk, count, earliest_date, before, callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    @Override
    public void getMessagesByIds(String talk, int flag, long[] ids, Define.GetHistoryCallback callback) {
        try {
            // Same null-to-empty substitution as updatePlayStatusBatch.
            getMessagesAsync(talk, flag, ids == null ? new long[0] : ids, callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    @Override
    public void getMessagesByType(String talk, int count, String[] type, long timeStamp, int flag, Define.getMsgsWithTypeCallback callback) {
        try {
            // The String[] of types passes where the native method takes Object[], which Java
            // array covariance allows.
            getMessagesWithTypeInternal(talk, count, type, timeStamp, flag, callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    @Override
    public void getTalksByType(String[] talks, String[] union, int flag, Define.getTalksWithTypeCallback callback) {
        try {
            // Both String arrays pass as Object[] the same way; a null array is passed through
            // unchanged.
            getTalksWithTypeInternal(talks, union, flag, callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    /* Save Message */
    private native void saveAsync(Object msg , Object callback);
    
    /* Send Message */
    private native void sendAsync(Object msg, Object callback);
    
    /* Get History Message */
    private native void getHistoryAsync(String talkId, int count, long lastMsgId, int aclLevel, Object callback);

    /* Delete Message by id */
    private native void deleteByMsgIdAsync(String talkId, int type, long date, Object callback);

    /* update Play Status Batch by msgId*/
    private native void updatePlayStatusBatchByMsgIdAsync(String talkId, int type, long[] ids, Object status, boolean toBool, Object callback);

    /* update Msg Status*/
    private native void updateSendStatusAsync(Object msg, Object status, Object callback);

    /* ack talks show */
    private native void ackTalksShowAsyncInternal(String[] talks);

    /* saveFakeMsg */
    private native void saveFakeMsgAsync(Object msg, Object callback);

    /* getHistoryAfterAsync */
    private native void getHistoryAfterAsync(String talkId, int type, long after, int count, Object callback);

    /* getMessagesAsync */
    private native void getMessagesAsync(String talkId, int type, long[] ids, Object callback);

    /* getMsgsWithTypeCallback */
    private native void getMessagesWithTypeInternal(String talkId, int type, Object[] ids, long msgId, int count, Object callback);

    /* getTalksWithTypeCallback */
    private native void getTalksWithTypeInternal(Object[] talkIds, Object[] msgTypes, int count, Object callback);
}
