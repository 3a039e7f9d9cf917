/*
 * A single shared facade through which the app drives one long-lived WRTCSession: most instance
 * methods forward straight to that session, while the static setters change global settings held
 * by WRTCSession and WRTCConfig. The usual order is to set the context, user info and status
 * callback, initialise the renderers, then request or reset a room, join it, and later accept,
 * refuse or hang up. The busy reply is the one path that does not touch the shared session.
 */
package com.dortefen.wrtc.api;

import android.content.Context;

import com.dortefen.wrtc.WRTCSession;
import com.dortefen.wrtc.util.WRTCUtils;
import com.dortefen.wrtc.util.WRTCConfig;

import java.util.Map;

import org.wrtc.SurfaceViewRenderer;

public class WRTCContext {
    private static WRTCContext instance;
    /**
     * This session is created together with the singleton and is never replaced, so every call on
     * the facade acts on the same session state.
     */
    private WRTCSession mWRTCSession = new WRTCSession();
    private WRTCStatusCallback mWRTCCallback;

    /**
     * The instance is created on the first call; the second null check inside the class lock stops
     * a thread that waited for the lock from building another instance.
     */
    public static WRTCContext getInstance() {
        if (instance == null) {
            synchronized (WRTCContext.class) {
                if (instance == null) {
                    instance = new WRTCContext();
                }
            }
        }
        return instance;
    }

    public static void setContext(Context context) {
        WRTCSession.setContext(context);
    }

    /**
     * 设置服务器环境
     */
    public static void setRelease(int environment) {
        WRTCConfig.setReleaseEnv(environment);
    }

    /**
     * 获得当前环境
     */
    public static int getCurrentEnv() {
        return WRTCConfig.getCurrentEnv();
    }

    private WRTCContext() {
    }

    /**
     * 需要调用，不然获取不到底层状态回调
     */
    public void setWRTCCallback(WRTCStatusCallback mWRTCCallback) {
        // The callback is kept here as well as passed to the session, so hangup can clear this
        // copy later.
        this.mWRTCCallback = mWRTCCallback;
        mWRTCSession.setWRTCCallback(mWRTCCallback);
    }

    public void setLoggingListener(OnLoggingCallback callback) {
        mWRTCSession.setLoggingListener(callback);
    }

    public void initVideoRenderer(SurfaceViewRenderer pipRenderer, SurfaceViewRenderer fullScreenRenderer) {
        mWRTCSession.initRenderers(pipRenderer, fullScreenRenderer);
    }

    /**
     * 设置SDK相应的用户信息
     */
    public static void initWithUserInfo(final Map<String, String> userInfo) {
        WRTCSession.setUserInfo(userInfo);
    }

    public void setVideoResolution(int width, int height) {
        mWRTCSession.setVideoSize(width, height);

    }

    public void requestRoomInfo(final OnRequestRoomCallback callback) {
        mWRTCSession.requestRoomInfo(callback);
    }

    public void resetRoomWith(String roomId) {
        mWRTCSession.resetRoomWith(roomId);
    }

    /**
     * @param isOutgoing 是否外呼
     */
    public void joinToRoom(final boolean isOutgoing,
                           final OnEnterRoomCallback callback,
                           Map<String, String> retainInfo) {
        mWRTCSession.joinToRoom(isOutgoing, callback, retainInfo);
    }

    public boolean inputKeypadNumber(int number) {
        return mWRTCSession.inputKeypadNumber(number);
    }

    /**
     * Despite its name, this only tells the session to start the call.
     */
    public void enableOnConnectedToRoomInternal() {
        mWRTCSession.startCall();
    }

    /**
     * 假设用户在会话中，呼叫另一个用户，另一个用户返回在忙线中
     * <p>
     * ⚠️注意:为了同一个用户，多(同)端登录的情况处理，
     * busy的处理，使用独立的session进行处理，
     * 这样能够尽量减少，对当前正在进行的会话产生影响。
     */
    public void busy(String roomId, final Map<String, String> retainInfo, final String addOnSignaling) {
        // This session is built fresh on each call and kept only by the anonymous callback, so
        // joining and signalling busy here leaves mWRTCSession's room, renderers and state
        // untouched.
        final WRTCSession session = new WRTCSession();
        session.resetRoomWith(roomId);
        // Joins as not outgoing. Busy is sent only once the room reports a connection; a join
        // error is ignored, so no busy reply goes out and the caller is not told.
        session.joinToRoom(false, new OnEnterRoomCallback() {
            @Override
            public void onConnectedRoom() {
                session.sendBusy(addOnSignaling);
            }

            @Override
            public void onJoinToRoomError(int i, String s) {

            }
        }, retainInfo);
    }

    /**
     * 被叫接听电话使用
     */
    public void accept(String addOnSignaling) {
        mWRTCSession.accept(addOnSignaling);
    }

    /**
     * 被叫拒绝接听时候使用
     */
    public void refuse(String addOnSignaling) {
        mWRTCSession.refuse(addOnSignaling);
    }

    /**
     * 转音频时候使用
     */
    public void audioAccept(String addOnSignaling) {
        mWRTCSession.audioAccept(addOnSignaling);
    }

    public void cancel(String cancel) {
        mWRTCSession.cancel(cancel);
    }

    public void switchRender() {
        mWRTCSession.switchRender();
    }

    /**
     * 更换视频渲染视图
     */
    public void changeRender(SurfaceViewRenderer pipRenderer, SurfaceViewRenderer fullScreenRenderer) {
        mWRTCSession.setRenderers(pipRenderer, fullScreenRenderer);
    }

    public void hangup(String addOnSignaling) {
        mWRTCSession.hangup(addOnSignaling);
        // Only this facade's reference is cleared; the session keeps the callback that
        // setWRTCCallback gave it.
        mWRTCCallback = null;
    }

    /**
     * 切换摄像头
     */
    public void switchCamera() {
        mWRTCSession.switchCamera();
    }

    /**
     * 麦克风静音
     *
     * @return true 静音 false开启
     */
    public boolean onToggleMicMute() {
        return mWRTCSession.onToggleMicMute();
    }

    /**
     * 扬声器 听筒切换
     *
     * @return true 扬声器 false 听筒
     */
    public boolean onToggleMicMode() {
        // The mic-mode toggle is carried out by switching the speakerphone, so the returned flag
        // reports the speaker state.
        return mWRTCSession.toggleSpeakerPhone();
    }

    public void initVideoEnable(boolean videoEnabled) {
        mWRTCSession.initVideoEnabled(videoEnabled);
    }

    public void onVideoEnabled(boolean videoEnabled) {
        mWRTCSession.onVideoEnabled(videoEnabled);
    }

    public void onPause() {
        mWRTCSession.pause();
    }

    public void onResume() {
        mWRTCSession.resume();
    }

    /***
     *底层通知
     */
    public interface WRTCStatusCallback {
        void onCallConnected(WRTCUtils.CALL_STATE state);

        void onRoomStatus(int errorCode, String msg);

        void onNetworkAndFrameRateStats(int status);

        void onVideoFirstFrameRendered();

        void onAudioModeStatus(int device);
    }

}
