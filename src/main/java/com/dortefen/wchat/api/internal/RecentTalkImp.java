package com.dortefen.wchat.api.internal;

import android.os.Message;

import com.dortefen.wchat.api.Define;
import com.dortefen.wchat.api.TalkApi;
import com.dortefen.wchat.api.bean.CallbackHolder;
import com.dortefen.wchat.api.utils.NativeUtils;
import com.dortefen.wchat.api.bean.Talk;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The recent talks and their messages. Its events use codes 12288 to 16383.
 */
class RecentTalkImp extends BaseImp implements TalkApi {

    /**
     * Events use codes 12288 to 16383, and only 12289 to 12293 are answered.
     */
    RecentTalkImp(WeakReference<ClientInternal> reference) { super(reference); }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        CallbackHolder holder = (CallbackHolder) msg.obj;
        Define.ErrorInfo errorInfo = (Define.ErrorInfo) holder.getErrorInfo();
        Object obj = holder.getObj();
        switch (msg.what) {
            // An unknown code falls through, so no callback is called.
            case 12289:
                ((Define.getMsgsCallback) holder.getCallback()).done(errorInfo, (List) obj);
                break;
            case 12290:
                ((Define.GetTalkByMsgTypeCb) holder.getCallback()).getTalkByMsgTypeCb(errorInfo, (List) obj, msg.arg2);
                break;
            case 12291:
                ((Define.DeleteTalkByMsgTypeCb) holder.getCallback()).deleteTalkByMsgTypeCb(errorInfo);
                break;
            case 12292:
                ((Define.GetTalkByIdCb) holder.getCallback()).getTalkByIdCb(errorInfo, (Talk) obj);
                break;
            // This cast matches the ErrorOnlyCb that deleteTalks and deleteTalkMessages pass.
            case 12293:
                ((Define.ErrorOnlyCb) holder.getCallback()).done(errorInfo);
                break;
        }
    }

    /**
     * Any Throwable from the native call is reported and not rethrown, so the caller never sees a
     * native failure.
     */
    @Override
    public void getMessages(String cid, int cid_type, int msg_id, Define.getMsgsCallback callback) {
        try {
            getMessagesAsync(cid, cid_type, msg_id, callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    @Override
    public void getTalksByMsgType(int[] msg_type, Define.GetTalkByMsgTypeCb callback) {
        try {
            getTalksByMsgTypeAsync(msg_type, callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    /**
     * Takes the same callback type as getTalksByMsgType and is answered through the same cast.
     */
    @Override
    public void getTalksByMsgTypeAndFlag(int[] msg_type, int flag, Define.GetTalkByMsgTypeCb callback) {
        try {
            getTalksByMsgTypeAndFlagAsync(msg_type, flag, callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    @Override
    public void deleteTalksByMsgType(int[] msg_type, Define.DeleteTalkByMsgTypeCb callback) {
        try {
            deleteTalksByMsgTypeAsync(msg_type, callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    /**
     * Takes no callback, so the result of the update never reaches handleMessage.
     */
    @Override
    public void updateTalkInfo(String cid, int cid_type, String topic, int flag, long seek_time) {
        try {
            updateTalkInfoAsync(cid, cid_type, topic, flag, seek_time);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    /**
     * Takes no arguments and no callback, so its outcome is never seen in this class.
     */
    @Override
    public void checkTalkListUserInfo() {
        try {
            checkTalkListUserInfoAsync();
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    @Override
    public void getTalkById(String cid, int cid_type, Define.GetTalkByIdCb callback) {
        try {
            getTalkByIdAsync(cid, cid_type, callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    @Override
    public void deleteTalks(String[] cids, Define.ErrorOnlyCb callback) {
        try {
            deleteTalksAsync(cids, callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    @Override
    public void deleteTalkMessages(String cid, int cid_type, int msg_type, String keystr, Define.ErrorOnlyCb callback) {
        try {
            deleteTalkMessagesAsync(cid, cid_type, msg_type, keystr, callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    /**
     * setTalkState and hideTalk take no callback, so handleMessage answers neither of them.
     */
    @Override
    public void setTalkState(String cid, int cid_type) {
        try {
            setTalkStateAsync(cid, cid_type);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    @Override
    public void hideTalk(String cid, int cid_type) {
        try {
            hideTalkAsync(cid, cid_type);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    /**
     * Callbacks go in as Object, so a callback of the wrong type fails only at the cast in
     * handleMessage.
     */
    private native void getMessagesAsync(String cid, int type, int msgId, Object callback);
    private native void getTalksByMsgTypeAsync(int[] msgTypes, Object callback);
    private native void getTalksByMsgTypeAndFlagAsync(int[] msgTypes, int flag, Object callback);
    private native void deleteTalksByMsgTypeAsync(int[] msgTypes, Object callback);
    private native void updateTalkInfoAsync(String cid, int type, String topic, int flag, long seekTime);
    private native void checkTalkListUserInfoAsync();
    private native void getTalkByIdAsync(String cid, int type, Object callback);
    private native void deleteTalksAsync(String[] cids, Object callback);
    private native void deleteTalkMessagesAsync(String cid, int type, int msgType, String key, Object callback);
    private native void setTalkStateAsync(String cid, int type);
    private native void hideTalkAsync(String cid, int type);
}
