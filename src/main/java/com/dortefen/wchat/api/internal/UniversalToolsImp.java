package com.dortefen.wchat.api.internal;

import android.os.Message;

import com.dortefen.wchat.api.Define;
import com.dortefen.wchat.api.NotificationManager;
import com.dortefen.wchat.api.bean.CallbackHolder;
import com.dortefen.wchat.api.utils.NativeUtils;
import com.dortefen.wchat.api.bean.GlobalSearchResult;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Search, calls and sessions with the server. Its events use codes 28672 to 32767.
 */
class UniversalToolsImp extends BaseImp implements NotificationManager {

    UniversalToolsImp(WeakReference<ClientInternal> reference) { super(reference); }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        // Each message carries a CallbackHolder in obj, and msg.what picks the callback type. A
        // holder whose callback does not match its code throws ClassCastException. Codes not
        // listed here are ignored.
        CallbackHolder holder = (CallbackHolder) msg.obj;
        Define.ErrorInfo errorInfo = (Define.ErrorInfo) holder.getErrorInfo();
        Object obj = holder.getObj();
        switch (msg.what) {
            case 28673:
                ((Define.SearchResultCb) holder.getCallback()).done(errorInfo, (GlobalSearchResult) obj);
                break;
            case 28674:
                ((Define.UpdateVideoCallCb) holder.getCallback()).done(errorInfo);
                break;
            case 28675:
                ((Define.VideoCallCb) holder.getCallback()).done(errorInfo, (String) obj);
                break;
            case 28676:
                ((Define.MergeUserCb) holder.getCallback()).done(errorInfo);
                break;
            case 28677:
                ((Define.CheckMergeCb) holder.getCallback()).done(msg.arg2 == 1);
                break;
            // 28678 to 28680 all answer through a RequestSessionCb with a string.
            case 28678:
            case 28679: // startCall
            case 28680: // updateCallState
                ((Define.RequestSessionCb) holder.getCallback()).done(errorInfo, (String) obj);
                break;
        }
    }

    @Override
    public void searchGlobal(String key, int limit, long start_time, Define.SearchResultCb callback) {
        // Each public method hands its arguments to the native call, which answers later through
        // handleMessage. If the native call throws, the throwable is only counted and logged, and
        // this method does not call the callback itself.
        try {
            searchGlobalAsync(key, limit, start_time, callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    @Override
    public void updateVideoCall(String callId, int callType, String userId, int state, String svcChannelId, long svcAppId, String svcAppKey, int cid_source, String ex, String paExt, Define.UpdateVideoCallCb callback) {
        try {
            updateVideoCallAsync(callId, callType, userId, state, svcChannelId, svcAppId, svcAppKey, cid_source, ex, paExt, callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    @Override
    public void startVideoCall(String channel_id, int deviceType, String callId, String userId, String callerName, Define.VideoCallCb callback) {
        try {
            startVideoCallAsync(channel_id, deviceType, callId, userId, callerName, callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    @Override
    public void mergeUser(String token, int deviceType, Define.MergeUserCb callback) {
        try {
            mergeUserAsync(token, deviceType, callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    @Override
    public void checkUserMerge(String WB_openid, int deviceType, Define.CheckMergeCb callback) {
        try {
            checkUserMergeAsync(WB_openid, deviceType, callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    @Override
    public void requestSession(String sn, boolean issue, java.util.HashMap<String, String> sessionInfo, Define.RequestSessionCb cb) {
        try {
            requestSessionAsync(sn, issue, sessionInfo, cb);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    /**
     * callback is typed Object here, but its answer on 28679 is cast to RequestSessionCb.
     */
    @Override
    public void startCall(String peerId, int sessionType, String extend, String event, String attach, Object callback) {
        try {
            startCallAsync(peerId, sessionType, extend, event, attach, callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    /**
     * callback is typed Object here, but its answer on 28680 is cast to RequestSessionCb.
     */
    @Override
    public void updateCallState(String id, int sessionType, String event, int runningMode, String extend, long timeStamp, String userId, int confirmState, String timeoutFlag, String attach, Object callback) {
        try {
            updateCallStateAsync(id, sessionType, event, runningMode, extend, timeStamp, userId, confirmState, timeoutFlag, attach, callback);
        } catch (Throwable e1) {
            NativeUtils.reportError(e1);
        }
    }

    /**
     * These live in the native library. If it is not loaded, a call throws UnsatisfiedLinkError,
     * which the wrappers above report.
     */
    private native void searchGlobalAsync(String key, int limit, long startTime, Object callback);
    private native void updateVideoCallAsync(String callId, int callType, String userId, int state, String channelId, long appId, String appKey, int source, String ex, String paExt, Object callback);
    private native void startVideoCallAsync(String channelId, int deviceType, String callId, String userId, String callerName, Object callback);
    private native void mergeUserAsync(String token, int deviceType, Object callback);
    private native void checkUserMergeAsync(String openId, int deviceType, Object callback);
    private native void requestSessionAsync(String sn, boolean issue, Object info, Object callback);
    private native void startCallAsync(String peerId, int sessionType, String extend, String event, String attach, Object callback);
    private native void updateCallStateAsync(String id, int sessionType, String event, int runningMode, String extend, long timeStamp, String userId, int confirmState, String timeoutFlag, String attach, Object callback);
}
