/*
 * Runs one audio or video call between two peers over a native media library, driven by signalling
 * commands and peer-connection events. joinRoom loads the native library if needed, builds the
 * connection info and asks a SignalingClient to connect; onConnectedToRoom stores the room
 * parameters, and startCall then creates the peer connection and either makes an offer or answers
 * the remote one. Most signalling and peer events are re-posted to a main-looper Handler, so the
 * shared state flags, queued ICE candidates and the call state are mostly read and written there.
 * ICE connection starts audio routing, network-based bitrate limits and periodic stats, and those
 * stats drive the bandwidth, frame-rate and connection-type callbacks. Every end path (hangup,
 * cancel, refuse, busy, bye commands, errors) ends in disconnect, which resets the flags and
 * releases signalling, peer connection, audio and renderers.
 */
package com.dortefen.wrtc;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.dortefen.wmdalite.api.WmdaLiteAPI;
import com.dortefen.wrtc.api.OnEnterRoomCallback;
import com.dortefen.wrtc.api.OnLoggingCallback;
import com.dortefen.wrtc.api.OnRequestRoomCallback;
import com.dortefen.wrtc.api.WRTCContext;
import com.dortefen.wrtc.util.AsyncHttpURLConnection;
import com.dortefen.wrtc.util.SignalingTransport;
import com.dortefen.wrtc.util.WRTCConfig;
import com.dortefen.wrtc.util.WRTCUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.wrtc.Camera2Enumerator;
import org.wrtc.EglBase;
import org.wrtc.IceCandidate;
import org.wrtc.Logging;
import org.wrtc.NetworkMonitor;
import org.wrtc.NetworkMonitorAutoDetect;
import org.wrtc.RendererCommon;
import org.wrtc.SessionDescription;
import org.wrtc.StatsReport;
import org.wrtc.SurfaceViewRenderer;
import org.wrtc.relinker.ReLinker;

/**
 * WRTC 通话session管理类
 */
public class WRTCSession implements SignalingChannel.SignalingEvents, PeerConnectionClient.PeerConnectionEvents {


    /**
     * Receives every status the session reports: call state, room status, audio mode, first video
     * frame and network or frame-rate warnings; each use checks it for null.
     */
    private WRTCContext.WRTCStatusCallback mWRTCCallback;
    /**
     * Set by the static loader below or by ReLinker in loadNativeLibrary; joinRoom refuses to
     * start a call while it is false and the retry also fails.
     */
    private static volatile boolean nativeLibLoaded = false;
    /**
     * Static, so it is shared by every session instance; setContext must run before joinRoom, the
     * toasts, createPeerConnection and the tracking calls, which all pass it on.
     */
    private static Context mContext;
    /**
     * Static JSON string built by setUserInfo and read by getUserInfo, which falls back to shared
     * preferences when this is empty.
     */
    private static String userInfo;
    private Toast toast;
    /**
     * Created fresh in each joinRoom and set to null by disconnect, so every command sender checks
     * it for null first.
     */
    private SignalingChannel signalingChannel; //信令通道
    private boolean useCamera2;
    private SignalingChannel.RoomParams roomParams; //房间参数
    /**
     * Set only by the ICE-connected message on the handler and cleared by resetCallState; stats
     * handling, DTMF input, the first-frame callback and reconnects all wait for it.
     */
    private boolean iceConnected; //ice是否连接上
    private PeerConnectionClient.PeerConnectionParams peerConnectionParams; //连接所需参数
    /**
     * Holds a remote SDP that arrived before the peer connection existed, so startCall can answer
     * it later; joinRoom clears it.
     */
    private SessionDescription remoteDescription = null; //其他节点的sdp
    private PeerConnectionClient peerConnectionClient = null; //实际通信处理类client
    private AudioRouter audioRouter = null; //音频管理类

    private EglBase eglBase; //egl上下文
    /**
     * Decides whether the peer connection is built with video; the pid config, audioAccept, fulled
     * code 104 and onVideoEnabled can turn it off, and resetCallState turns it back on.
     */
    private boolean renderVideo = true; //视频是否应发送音视频
    private OnLoggingCallback onLoggingCallback;
    private OnEnterRoomCallback enterRoomCallback;
    private String roomId;
    /**
     * Set when the signalling client reports the room joined; startCall, accept and audioAccept do
     * nothing until it is true.
     */
    private boolean joinedRoom; //是否加入房间
    /**
     * Makes startCall run its creation steps once per joined room; joinRoom and resetCallState
     * clear it.
     */
    private boolean peerCreated; //连接是否创建
    /**
     * Set by reportError before it reports, and read by the ICE-connected and stats handlers to
     * skip work while set.
     */
    private boolean closing; //是否正在关闭
    /**
     * True after the first remote answer while the callee is still ringing; the next remote
     * description is then applied as a local offer and the flag cleared.
     */
    private boolean ringing; //房主正在振铃
    private boolean outgoing;//是否主叫
    /**
     * Set by accept, audioAccept and fulled codes 102 and 104; together with iceConnected it moves
     * the call into the communication state.
     */
    private boolean accepted;//是否同意通话请求

    private boolean micEnabled = true;
    private int audioMode = 3001;//3001-扬声器，3002-听筒，3003-耳机
    private int videoWidth;
    private int videoHeight;

    private SignalingChannel.ConnectionInfo connectionInfo;

    /**
     * Tracking parameters rebuilt on each joinRoom and copied into the extra maps sent with later
     * tracking events.
     */
    private Map<String, String> trackParams = new HashMap<String, String>(); //埋点参数
    private WRTCUtils.CALL_STATE callState;


    /**
     * Remote ICE candidates received while no peer connection existed; startCall adds them after
     * it creates one, and joinRoom drops them.
     */
    private List<IceCandidate> queuedRemoteCandidates;
    /**
     * Latest batch of remote candidate removals received before a peer connection existed, applied
     * by startCall.
     */
    private IceCandidate[] queuedRemoteCandidateRemovals;


    private SurfaceViewRenderer localRenderer;
    private SurfaceViewRenderer remoteRenderer;


    private String connectionType = "0"; //链接类型，0-unknown，1-p2p，2-转发
    private String isMixCall = "false";
    /**
     * Time joinRoom began connecting; the toast delays and the ICE-connected delay are measured
     * from it.
     */
    private long connectStartTime = 0; //开始链接时间
    /**
     * Set to the connect time by updateCallConnected, and later overwritten in place with the
     * elapsed seconds when a call-length tracking event is sent.
     */
    private long callStartTime = 0;
    /**
     * Either 4001 or 4002; checkBandwidth notifies only when the value flips between the two.
     */
    private int bandwidthState = 4001;
    /**
     * Either 4003 or 4004; checkFrameRate notifies only when the value flips between the two.
     */
    private int frameRateState = 4003;
    private boolean toastEnabled = false;


    /**
     * native预加载
     */
    static {
        // Loads the native library once when the class is first used; on UnsatisfiedLinkError the
        // flag stays false and joinRoom retries through ReLinker.
        try {
            System.loadLibrary("wrtc_so");
            WRTCConfig.logDebug("loadlibrary", " WRTCSession System.loadlibrary");
            nativeLibLoaded = true;
            Logging.setNativeLibLoaded(nativeLibLoaded);
        } catch (UnsatisfiedLinkError e) {
            Logging.et("WRTCSession", "loadlibrary:" + e.getMessage());
            nativeLibLoaded = false;
        }
    }


    /**
     * ice链接成功
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message 100 is sent by onIceConnected, and 101 tears the call down after reporting
            // status 2003. Because the handler is bound to the main looper, the state changes here
            // happen on the main thread. For 100, iceConnected and the ICE call state are recorded
            // before the closed check, so a late ICE event still changes them; audio routing,
            // network monitoring and stats start only while a peer connection exists and no close
            // is in progress.
            switch (msg.what) {
                case 100:
                    // Example: connecting began at 10,000 ms and ICE connected at 11,250 ms, so
                    // the toast reads delay=1250ms.
                    final long delta = System.currentTimeMillis() - connectStartTime;
                    showToast("ICE connected, delay=" + delta + "ms");
                    Logging.dt("WRTCSession", "onIceConnected");
                    WRTCConfig.logDebug("WRTCSession", "onIceConnected");
                    WRTCConfig.logDebug("TWO_ANSWER", "onIceConnected");
                    iceConnected = true;
                    callState = WRTCUtils.CALL_STATE.WRTC_CALL_STATE_ICE;
                    if (peerConnectionClient == null || closing) {
                        WRTCConfig.logWarning("WRTCSession", "Call is connected in closed or error state");
                        return;
                    }
                    //设置音频
                    startAudioRouter();
                    startNetworkMonitor();

                    updateCallConnected();
                    // Starts periodic stats with a period of 3000; the reports come back through
                    // onPeerConnectionStats.
                    peerConnectionClient.enableStatsEvents(true, 3000);
                    break;
                case 101:
                    showToast("ICE DISCONNECTED");
                    Logging.e("WRTCSession", "ICE DISCONNECTED");
                    onRoomStatus(2003, null);//断网
                    // Status is reported before disconnect, and disconnect also removes any
                    // still-queued handler work.
                    disconnect();
                    break;
            }
        }
    };


    /**
     * Works out the call state from the flags and always reports it, even when no branch changed
     * it. Example: ICE connects before the callee accepts, so the state stays ICE; when fulled
     * code 102 later sets accepted, this runs again, stamps callStartTime and reports
     * COMMUNICATION. While ringing, RINGTONE wins over both flags.
     */
    public void updateCallConnected() {
        if (ringing) {
            callState = WRTCUtils.CALL_STATE.WRTC_CALL_STATE_RINGTONE;
        } else if (iceConnected && accepted) {
            peerConnectionClient.setCallConnected(accepted && iceConnected);
            callStartTime = System.currentTimeMillis();
            callState = WRTCUtils.CALL_STATE.WRTC_CALL_STATE_COMMUNICATION;
        }
        Logging.dt("wrtcConnect","WRTCSession callConnected state = "+callState+" --- iceConnected = "+iceConnected+" accept = "+accepted);
        if (mWRTCCallback != null) {
            mWRTCCallback.onCallConnected(callState);
        }
    }

    public void notifyVideoFirstFrame() {
        if (mWRTCCallback != null) {
            mWRTCCallback.onVideoFirstFrameRendered();
        }
    }

    public void onRoomStatus(int status, String message) {
        WRTCConfig.logDebug("WRTCSession", "onRoomStatus: " + status + " message:" + message);
        if (mWRTCCallback != null) {
            mWRTCCallback.onRoomStatus(status, message);
        }
    }

    public static void setContext(Context mContext) {
        WRTCSession.mContext = mContext;
    }

    /**
     * 保存用户信息，并写入本地缓存
     */
    public static void setUserInfo(Map<String, String> map) {
        // Stores the map as JSON in memory and also in shared preferences under USER_INFO when a
        // context is set; commit writes it synchronously so a later process can read it back.
        userInfo = WRTCConfig.mapToJsonString(map);
        if (mContext != null && userInfo != null) {
            SharedPreferences.Editor editor = WRTCConfig.getSharedPrefs(mContext).edit();
            editor.putString("USER_INFO", userInfo);
            editor.commit();
        }
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    /**
     * 读取用户信息，内存中没有时从本地缓存读取
     */
    private String getUserInfo() {
        // Returns in-memory user info when non-empty, otherwise the stored preference, otherwise
        // an empty string when there is neither a value nor a context.
        String info;
        if (!TextUtils.isEmpty(WRTCSession.userInfo)) {
            info = WRTCSession.userInfo;
        } else {
            info = "";
            if (mContext != null) {
                info = WRTCConfig.getSharedPrefs(mContext).getString("USER_INFO", "");
            }
        }
        return info;
    }


    /**
     * Attached only to the remote renderer in initRenderers, so only that renderer's first frame
     * reaches the status callback.
     */
    private RendererCommon.RendererEvents rendererEvents = new RendererCommon.RendererEvents() {
        @Override
        public void onFirstFrameRendered() {
            // Re-posted to the main handler so iceConnected is read there; a first frame before
            // ICE is connected is not reported.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (iceConnected) {
                        Logging.dt("WRTCSession", "onFirstFrameRendered");
                        WRTCConfig.logDebug("aileyRender", "onFirstFrameRendered");
                        notifyVideoFirstFrame();
                    }
                }
            });

        }

        @Override
        public void onFrameResolutionChanged(int i, int i1, int i2) {

        }
    };



    /**
     * Connection type read when network monitoring starts; the observer below changes the bitrate
     * but not this field.
     */
    private NetworkMonitorAutoDetect.ConnectionType networkConnectionType = NetworkMonitorAutoDetect.ConnectionType.CONNECTION_NONE;

    /**
     * Applies the same bitrate rule as startNetworkMonitor whenever the connection type changes:
     * 700 on Wi-Fi, 500 for every other type, including none.
     */
    private NetworkMonitor.NetworkObserver networkObserver = new NetworkMonitor.NetworkObserver() {
        @Override
        public void onConnectionTypeChanged(NetworkMonitorAutoDetect.ConnectionType connectionType) {
            Logging.dt("WRTCSession", "onConnectionTypeChanged type:" + connectionType);
            switch (connectionType) {
                case CONNECTION_WIFI:
                    setMaxBitrate(700);
                    break;
                default:
                    setMaxBitrate(500);
                    break;
            }
        }
    };

    /**
     * Always logs the message; when toasts are enabled it cancels the previous toast first, so
     * only the latest message stays on screen.
     */
    private void showToast(String msg) {
        WRTCConfig.logDebug("WRTCSession", msg);
        if (toastEnabled) {
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
            toast.show();
        }

    }


    public void setWRTCCallback(WRTCContext.WRTCStatusCallback mWRTCCallback) {
        this.mWRTCCallback = mWRTCCallback;
    }


    /**
     * Stores the listener and also hands it to the Logging class, so native and Java log lines
     * reach the same callback.
     */
    public void setLoggingListener(OnLoggingCallback loggingListener) {
        onLoggingCallback = loggingListener;
        Logging.setLoggingCallBack(onLoggingCallback);
    }



    /**
     * 初始化绘制视图
     * 1.初始化渲染sufaceview，egl
     * 2.初始化egl渲染视图
     */
    public void initRenderers(SurfaceViewRenderer localRenderer, SurfaceViewRenderer remoteRenderer) {
        // Must run before startCall for a video call, because startCall stops when video is on and
        // there is no EGL base. releaseRenderers also releases and clears eglBase, so the null
        // check below always creates a fresh EGL context here.
        renderVideo = true;
        releaseRenderers();
        this.localRenderer = localRenderer;
        this.remoteRenderer = remoteRenderer;

        if (eglBase == null) {
            eglBase = EglBase.create();
        }
        this.localRenderer.init(eglBase.getEglBaseContext(), null); //初始化egl
        // Only the remote renderer gets rendererEvents; the local one draws the preview with no
        // event listener.
        this.remoteRenderer.init(eglBase.getEglBaseContext(), rendererEvents);
        // Puts the local preview surface above the remote surface when both overlap.
        this.localRenderer.setZOrderMediaOverlay(true); //执行Surface的z轴顺序
    }

    /**
     * Swaps in new views while a call may be running: it needs an EGL base from initRenderers and
     * two non-null views, releases the old views but keeps the EGL context, and rebinds the peer
     * connection to the new ones. The new remote view gets no rendererEvents here.
     */
    public void setRenderers(SurfaceViewRenderer localRenderer, SurfaceViewRenderer remoteRenderer) {
        if (eglBase == null || localRenderer == null || remoteRenderer == null) {
            return;
        }
        if (this.localRenderer != null) {
            this.localRenderer.release();
            this.localRenderer = null;
        }
        if (this.remoteRenderer != null) {
            this.remoteRenderer.release();
            this.remoteRenderer = null;
        }
        this.localRenderer = localRenderer;
        this.remoteRenderer = remoteRenderer;
        this.localRenderer.init(eglBase.getEglBaseContext(), null);
        this.remoteRenderer.init(eglBase.getEglBaseContext(), null);
        this.localRenderer.setZOrderMediaOverlay(true);
        if (peerConnectionClient != null) {
            peerConnectionClient.setVideoRenderers(this.localRenderer, this.remoteRenderer);
        }
    }

    /**
     * 设置视频是否开启
     *
     * @param renderVideo
     */
    public void initVideoEnabled(boolean renderVideo) {
        // The log line prints the old value, because the assignment comes after it.
        WRTCConfig.logDebug("WRTCSession", "initVideoEnabled renderVideo : " + this.renderVideo);
        this.renderVideo = renderVideo;

    }

    /**
     * Sets the room id that the next joinRoom puts into the tracking parameters and the connection
     * info; requestRoomInfo calls it with the server's room id.
     */
    public void resetRoomWith(String roomId){
        this.roomId = roomId;
    }

    /**
     * 创建连接
     */
    private void createPeerConnection() {

        // Camera2 support is checked on each call and used both for camera capture and for the
        // texture-capture flag of the parameters.
        useCamera2 = Camera2Enumerator.isSupported(mContext);
        // 创建connectionParams.
        peerConnectionParams = new PeerConnectionClient.PeerConnectionParams(
                /*videoCallEnabled*/renderVideo,
                /*loopback*/false,
                /*tracing*/false, useCamera2,
                /*videoWidth*/videoWidth, /*videoHeight*/videoHeight,
                /*videoFps*/0,
                /*videoMaxBitrate*/0,
                /*videoCodec*/"H264", /*videoCodecHwAcceleration*/true, useCamera2,
                /*audioStartBitrate*/0,
                /*audioCodec*/"OPUS",
                /*noAudioProcessing*/false,
                /*aecDump*/false,
                /*useOpenSLES*/true,
                /*disableBuiltInAEC*/false,
                /*disableBuiltInAGC*/false,
                /*disableBuiltInNS*/false,
                /*enableLevelControl*/false);

        // Uses the shared instance returned by getInstance, so the peer-connection factory is
        // built on that one client with this session as its event listener.
        peerConnectionClient = PeerConnectionClient.getInstance();
        long delta = System.currentTimeMillis() - connectStartTime;
        peerConnectionClient.createPeerConnectionFactory(mContext, peerConnectionParams, this, renderVideo);
        showToast("Creating peer connection, delay=" + delta + "ms");
    }


    public void requestRoomInfo(final OnRequestRoomCallback callback) {
        Logging.dt("WRTCSession", "request roomId");
        String url = WRTCConfig.getRoomIdUrl();
        // POSTs to the room-id URL and re-posts both outcomes to the main handler, so the callback
        // always runs on the main thread. The response must be JSON with errcode, errmsg and
        // room_id; a missing key or bad JSON reaches the catch and reports false with the
        // exception text.
        AsyncHttpURLConnection httpConnection =
                new AsyncHttpURLConnection(
                        "POST", url, null, new AsyncHttpURLConnection.AsyncHttpEvents() {
                    @Override
                    public void onHttpError(final String errorMessage) {
                        Logging.e("WRTCSession", "Room connection error: " + errorMessage);
                        WRTCConfig.logError("WRTCSession", "Room connection error: " + errorMessage);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onRequestRoom(false, errorMessage);
                                }
                            }
                        });

                    }

                    @Override
                    public void onHttpComplete(final String response) {
                        WRTCConfig.logDebug("WRTCSession", "request room_id = " + response);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject object = new JSONObject(response);
                                    int errcode = object.getInt("errcode");
                                    String errmsg = object.getString("errmsg");
                                    //errcode 为0 代表请求成功
                                    if (errcode == 0 || callback == null) {
                                        // Reached on errcode 0, or on any errcode when there is no
                                        // callback; a non-empty room_id is then stored through
                                        // resetRoomWith in both cases.
                                        String room_id = object.getString("room_id");
                                        if (!TextUtils.isEmpty(room_id)) {
                                            resetRoomWith(room_id);
                                            if (callback != null) {
                                                callback.onRequestRoom(true, room_id);
                                            }
                                        } else if (callback != null) {
                                            callback.onRequestRoom(false, "room_id is null");
                                        }
                                    } else {
                                        // Only reached with a non-null callback, since a null
                                        // callback always takes the branch above.
                                        callback.onRequestRoom(false, errmsg);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    if (callback != null) {
                                        callback.onRequestRoom(false, e.getMessage());
                                    }
                                }
                            }
                        });

                    }
                });
        httpConnection.send();
    }



    /**
     * 启动音频管理类
     */
    private void startAudioRouter() {
        // Create and audio manager that will take care of audio routing,
        // audio modes, audio device enumeration etc.
        audioRouter = AudioRouter.create(mContext, new Runnable() {
            // This method will be called each time the audio state (number and
            // type of devices) has been changed.
            @Override
            public void run() {
                // Runs each time the set or kind of audio device changes, so the reported audio
                // mode follows the device.
                onAudioDeviceChanged();
            }
        }, renderVideo);
        // Store existing audio settings and change audio mode to
        // MODE_IN_COMMUNICATION for best possible VoIP performance.
        audioRouter.start();
    }

    /**
     * Sets the starting bitrate from the current connection type and then registers the observer
     * for later changes; disconnect removes the observer. Without a monitor instance neither step
     * happens.
     */
    private void startNetworkMonitor() {
        if (NetworkMonitor.getInstance() != null) {
            networkConnectionType = NetworkMonitor.getInstance().getCurrentConnectionType();
            Logging.dt("WRTCSession", "onConnectionTypeChanged init type:" + networkConnectionType);
            switch (networkConnectionType) {
                case CONNECTION_WIFI:
                    setMaxBitrate(700);
                    break;
                default:
                    setMaxBitrate(500);
                    break;
            }
            NetworkMonitor.getInstance().addNetworkObserver(networkObserver);
        }
    }

    /**
     * Ignored when there is no peer connection, for example when a network change arrives after
     * disconnect.
     */
    private void setMaxBitrate(int bitRate) {
        Logging.dt("WRTCSession", "setMaxBitrate:" + bitRate);
        if (peerConnectionClient != null) {
            peerConnectionClient.setMaxBitrate(bitRate);
        }
    }

    /**
     * Sends a keypad digit only on a connected call; values 0 to 15 are accepted, so 16 or -1
     * return false without touching the peer connection.
     */
    public boolean inputKeypadNumber(final int number) {
        if (peerConnectionClient != null && iceConnected) {
            if (number >= 0 && number < 16) {
                return peerConnectionClient.inputKeypadNumber(number);
            }
        }
        return false;
    }

    public void joinToRoom(final boolean outgoing, final OnEnterRoomCallback timeoutCallback, Map<String, String> configMap) {
        joinRoom(outgoing, timeoutCallback, configMap);
    }

    /**
     * 开始连接协议的地方，去加入合适的连接房间号
     */
    public void joinRoom(final boolean outgoing, final OnEnterRoomCallback timeoutCallback, Map<String, String> configMap) {
        // Retries loading the native library through ReLinker when the static loader failed; if
        // that still fails, the session is torn down and status 209 is reported before any
        // signalling starts.
        if (!nativeLibLoaded) {
            if (!loadNativeLibrary(mContext)) {
                disconnect();
                onRoomStatus(209, "loadlibrary failed");
                return;
            } else {
                Logging.setNativeLibLoaded(nativeLibLoaded);
            }
        }

        // Starts every attempt in the NEW state and resets the tracking map, so values from an
        // earlier call do not carry over.
        callState = WRTCUtils.CALL_STATE.WRTC_CALL_STATE_NEW;
        this.outgoing = outgoing;

        String peerId = "";
        String platform = "";
        String bs_parm = "";

        if (trackParams != null) {
            trackParams.clear();
        } else {
            trackParams = new HashMap<>();
        }
        //读取configMap 中内容
        if (configMap != null) {
            // Uses the room id already set by resetRoomWith or requestRoomInfo; tracking
            // parameters are collected only when a config map is given.
            trackParams.put("roomId", roomId);
            if (configMap.containsKey("fromId")) {
                // The peer id is the other side: fromId for an incoming call, toId for an outgoing
                // one. Example: outgoing with fromId=a and toId=b gives peerId b.
                if (!this.outgoing) {
                    peerId = configMap.get("fromId");
                }
                trackParams.put("fromId", configMap.get("fromId"));
            }
            if (configMap.containsKey("fromSource")) {
                trackParams.put("fromSource", configMap.get("fromSource"));
            }
            if (configMap.containsKey("toId")) {
                if (this.outgoing) {
                    peerId = configMap.get("toId");
                }
                trackParams.put("toId", configMap.get("toId"));
            }
            if (configMap.containsKey("toSource")) {
                trackParams.put("toSource", configMap.get("toSource"));
            }
            if (configMap.containsKey("isMixCall")) {
                isMixCall = configMap.get("isMixCall");
            }
            // A pid marks a free call, which sends no local video, so renderVideo is forced off
            // before the connection info and the peer connection are built.
            if (configMap.containsKey("pid")) {
                //freecall 自由通话
                platform = "freecall";
                renderVideo = false; //不上传视频流
            } else {
                platform = renderVideo ? "video" : "audio";
            }
            // The platform string (freecall, video or audio) is tracked under the isMixCall key,
            // while the isMixCall field keeps the config value sent in the connection info.
            trackParams.put("isMixCall", platform);
            trackParams.put("version", "1.1.4_build_16836");

            if (configMap.containsKey("bs_para")) {
                bs_parm = configMap.get("bs_para");
            }
        }
        WmdaLiteAPI.trackEvent(mContext, this.outgoing ? "4001" : "4101", trackParams);
        //重置切换房间
        joinedRoom = false;
        // Clears the state of any previous room so a second join starts from scratch: no joined
        // flag, no peer, no ringing, no stored SDP, unknown connection type and no queued
        // candidates.
        peerCreated = false;
        ringing = false;
        remoteDescription = null;
        connectionType = "0";
        if (queuedRemoteCandidates != null) {
            queuedRemoteCandidates.clear();
            queuedRemoteCandidates = null;
        }
        if (queuedRemoteCandidateRemovals != null) {
            queuedRemoteCandidateRemovals = null;
        }

        // Kept so onConnectedToRoom and onJoinRoomFailed can report the outcome of this join.
        enterRoomCallback = timeoutCallback;
        String roomUri = WRTCConfig.getServerUrl();

        // A new signalling client per join, with this session receiving its events; the connection
        // info carries the direction, platform, mix flag, peer id and bs_para value.
        signalingChannel = new SignalingClient(this, new SignalingTransport());
        connectionInfo = new SignalingChannel.ConnectionInfo(roomUri, this.roomId, false, this.outgoing, platform, this.isMixCall, peerId, bs_parm);

        if (signalingChannel == null) {
            Logging.et("WRTCSession", "AppRTC client is not allocated for a call.");
            disconnect();
            onRoomStatus(209, "failed to allocate AppRTC client");
        } else {
            connectStartTime = System.currentTimeMillis();
            Logging.dt("WRTCSession", "Connecting to:" + connectionInfo.roomUrl);
            // For a free call, the verify parameters are the stored user info plus pid and a
            // voipType of "1" or "0". If the stored user info is empty or not a JSON object, the
            // JSONObject constructor throws and the method returns without connecting to the room.
            if (configMap != null && configMap.containsKey("pid")) {
                WRTCConfig.logDebug("WRTCSession", "pid: " + configMap.get("pid"));
                try { //拼接参数
                    JSONObject json = new JSONObject(getUserInfo());
                    json.put("pid", configMap.get("pid"));
                    // Only an explicit "1" gives voipType 1; a missing key or any other value
                    // gives "0".
                    String voipType = "0";
                    if (configMap.containsKey("voipType") && "1".equals(configMap.get("voipType"))) {
                        voipType = "1";
                    }
                    json.put("voipType", voipType);
                    connectionInfo.verifyParams = json.toString();
                } catch (Exception e) {
                    Logging.et("WRTCSession", "parse verify params exception.");
                    WRTCConfig.logError("WRTCSession", "parse verify params exception.");
                    return;
                }
            } else {
                connectionInfo.verifyParams = getUserInfo();
            }
            signalingChannel.connectToRoom(connectionInfo);
        }

    }

    /**
     * 发送忙线信令
     *
     * @param addon
     */
    public void sendBusy(String addon) {
        // Sends a busy command if signalling exists, then disconnects after 1000 ms, which leaves
        // time for the command to be sent.
        if (signalingChannel != null) {
            Map<String, String> messageBusy = new HashMap<>();
            messageBusy.put("type", "busy");
            if (!TextUtils.isEmpty(addon)) {
                messageBusy.put("addon", addon);
            }
            signalingChannel.sendCmdMessage(messageBusy);

        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logging.dt("WRTCSession", "is busy");
                disconnect();
            }
        }, 1000);

    }

    /**
     * 接听通话，发送信令
     *
     * @param addon
     */
    public void accept(String addon) {
        // Ignored before the room is joined; otherwise marks the call accepted and sends the
        // accept command with the optional addon.
        if (joinedRoom) {
            accepted = true;
            if (signalingChannel != null) {
                Map<String, String> messageAccept = new HashMap<>();
                messageAccept.put("type", "accept");
                if (!TextUtils.isEmpty(addon)) {
                    messageAccept.put("addon", addon);
                }
                signalingChannel.sendCmdMessage(messageAccept);
            }
        }

    }

    /**
     * 拒绝通话
     */
    public void refuse(String addon) {
        // Tracks the refusal, sends the refuse command when signalling exists, and always
        // disconnects, even when no command could be sent.
        WmdaLiteAPI.trackEvent(mContext, "4103", trackParams);
        if (signalingChannel != null) {
            Map<String, String> messageRefuse = new HashMap<>();
            messageRefuse.put("type", "refuse");
            if (!TextUtils.isEmpty(addon)) {
                messageRefuse.put("addon", addon);
            }
            signalingChannel.sendCmdMessage(messageRefuse);
        }
        Logging.dt("WRTCSession", "refuse");
        disconnect();
    }

    /**
     * 取消通话
     */
    public void cancel(String addon) {
        // Same pattern as refuse, with the cancel command and its own tracking event.
        WmdaLiteAPI.trackEvent(mContext, "4002", trackParams);
        if (signalingChannel != null) {
            Map<String, String> messageCancel = new HashMap<>();
            messageCancel.put("type", "cancel");
            if (!TextUtils.isEmpty(addon)) {
                messageCancel.put("addon", addon);
            }
            signalingChannel.sendCmdMessage(messageCancel);
        }

        disconnect();
    }

    /**
     * 结束通话
     */
    public void hangup(String addon) {
        // Converts callStartTime into whole seconds of call time for the duration field. Example:
        // connected at 1,000,000 ms and hung up at 1,065,500 ms gives (65,500)/1000 = 65.
        callStartTime = (System.currentTimeMillis() - callStartTime) / 1000;
        Map<String, String> trackTime = new HashMap<String, String>();
        trackTime.putAll(trackParams);
        trackTime.put("duration", String.valueOf(callStartTime));
        WmdaLiteAPI.trackEvent(mContext, outgoing ? "4006" : "4107", trackTime);
        if (signalingChannel != null) {
            Map<String, String> messageHangup = new HashMap<>();
            messageHangup.put("type", "bye");
            if (!TextUtils.isEmpty(addon)) {
                messageHangup.put("addon", addon);
            }
            // A bye from a user hangup carries msgcode 0; reportError sends bye with an error code
            // instead.
            messageHangup.put("msgcode", "0");
            signalingChannel.sendCmdMessage(messageHangup);
        }

        Logging.dt("WRTCSession", "hangup");
        disconnect();
    }


    /**
     * Accepts the call audio-only: video is turned off locally before the audio-accept command
     * goes out, and playback moves to the earpiece. Ignored before the room is joined.
     */
    public void audioAccept(String addition) {
        if (joinedRoom) {
            //自由通话状态下服务器只发送音频
            renderVideo = false;
            accepted = true;
            if (peerConnectionClient != null) {
                peerConnectionClient.setVideoEnabled(false);//不启动本地视频采集
            }
            WRTCConfig.logDebug("WRTCSession", "audioAccept sendCmdMessage audio");
            if (signalingChannel != null) {
                Map<String, String> messageAudio = new HashMap<>();
                messageAudio.put("type", "audio-accept");
                if (!TextUtils.isEmpty(addition)) {
                    messageAudio.put("addon", addition);
                }
                signalingChannel.sendCmdMessage(messageAudio);
            }
            routeAudioToEarpiece();
        }

    }

    /**
     * 修改声音的播放位置
     */
    private void routeAudioToEarpiece() {
        // Leaves a wired headset or the earpiece selected; any other device, such as the speaker,
        // is switched to the earpiece.
        if (audioRouter != null) {
            AudioRouter.AudioDevice device = audioRouter.getSelectedAudioDevice();
            if (device != AudioRouter.AudioDevice.WIRED_HEADSET && device != AudioRouter.AudioDevice.EARPIECE) {
                audioRouter.selectAudioDevice(AudioRouter.AudioDevice.EARPIECE);
            }

        }
    }

    /**
     * Passed straight to the peer connection; nothing happens without one.
     */
    public void switchRender() {
        if (peerConnectionClient != null) {
            peerConnectionClient.switchRender();
        }
    }


    /**
     * 状态改变
     */
    private void onAudioDeviceChanged() {
        // Logs the device and refreshes the reported audio mode.
        Logging.dt("WRTCSession", "onAudioManagerChangedState ---" + audioRouter.getSelectedAudioDevice());
        updateAudioMode();
    }

    /**
     * Maps the selected device to 3001, 3002 or 3003 and always reports the mode while an audio
     * router exists; a device not listed keeps the previous mode, which is still reported.
     */
    public void updateAudioMode() {
        if (audioRouter != null) {
            switch (audioRouter.getSelectedAudioDevice()) {
                case SPEAKER_PHONE:
                    audioMode = 3001;
                    break;
                case EARPIECE:
                    audioMode = 3002;
                    break;
                case WIRED_HEADSET:
                    audioMode = 3003;
                    break;
            }
            if (mWRTCCallback != null) {
                mWRTCCallback.onAudioModeStatus(audioMode);
            }
        }

    }

    /**
     * Restores the per-call flags and counters to their starting values; outgoing, connectionType,
     * stored SDP and queued candidates are reset by joinRoom instead.
     */
    private void resetCallState() {
        iceConnected = false;
        renderVideo = true;
        joinedRoom = false;
        accepted = false;
        peerCreated = false;
        closing = false;
        micEnabled = true;
        ringing = false;
        audioMode = 3001;
        frameRateState = 4003;
        bandwidthState = 4001;
        callStartTime = 0;
    }

    /**
     * 断开所有连接
     */
    private void disconnect() {
        // Resets state first so handlers that run later see no ICE connection and no joined room.
        // Each resource is closed and then set to null, so a second disconnect finds nothing to
        // close.
        Logging.dt("WRTCSession", "disconnect");
        resetCallState();

        if (signalingChannel != null) {
            signalingChannel.disconnectFromRoom();
            signalingChannel = null;
        }
        if (peerConnectionClient != null) {
            peerConnectionClient.close();
            peerConnectionClient = null;
        }
        if (audioRouter != null) {
            audioRouter.close();
            audioRouter = null;
        }

        // Also releases the EGL base, so initRenderers must be called again before the next video
        // call.
        releaseRenderers();
        // Drops all pending handler work, including a delayed reconnect, a delayed busy disconnect
        // and posted SDP or candidate tasks.
        handler.removeCallbacksAndMessages(null);
        if (NetworkMonitor.getInstance() != null) {
            NetworkMonitor.getInstance().removeNetworkObserver(networkObserver);
        }
    }

    /**
     * Releases both views and the EGL base; an EGL release failure is logged and the field still
     * becomes null.
     */
    private void releaseRenderers() {
        if (localRenderer != null) {
            localRenderer.release();
            localRenderer = null;
        }
        if (remoteRenderer != null) {
            remoteRenderer.release();
            remoteRenderer = null;
        }
        if (eglBase != null) {
            // Caught so that a failed EGL release does not stop the rest of disconnect.
            try {
                eglBase.release();
            } catch (RuntimeException e) {
                WRTCConfig.logError("WRTCSession", e.toString());
            }
            eglBase = null;
        }
    }

    /**
     * 上报异常，关闭系统
     *
     * @param disconnectCode
     * @param msgCode
     * @param errorMessage
     */
    private void reportError(final int disconnectCode, final String msgCode, final String errorMessage) {
        // Runs on the main handler and only while closing is false: it tracks the error, sends bye
        // with msgCode when one is given and signalling exists, then reports and disconnects.
        // disconnect resets closing through resetCallState, so the flag is false again afterwards.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!closing) {
                    closing = true;
                    Map<String, String> errorCode = new HashMap<>();
                    errorCode.putAll(trackParams);
                    errorCode.put("errorCode", String.valueOf(disconnectCode));
                    WmdaLiteAPI.trackEvent(mContext, outgoing ? "4005" : "4105", errorCode);
                    if (signalingChannel != null && !TextUtils.isEmpty(msgCode)) {
                        Map<String, String> messageError = new HashMap<>();
                        messageError.put("type", "bye");
                        messageError.put("msgcode", msgCode);
                        signalingChannel.sendCmdMessage(messageError);
                    }
                    reportCriticalError(disconnectCode, errorMessage);
                }

            }
        });

    }

    /**
     * Wraps the message as a small JSON text for the status callback; example: code 2001 with
     * message timeout is reported as 2001 and {"error":"timeout"}.
     */
    private void reportCriticalError(final int disconnectCode, final String errorMessage) {
        Logging.et("WRTCSession", "Critical error " + " status = " + disconnectCode + "  errorMessage = " + errorMessage);
        onRoomStatus(disconnectCode, "{\"error\":\"" + errorMessage + "\"}");
        disconnect();
    }


    /**
     * 开始会话
     */
    public void startCall() {
        // Needs a joined room and room parameters; peerCreated is set before the later checks, so
        // once this point is passed, further calls return early until joinRoom or disconnect
        // clears the flag.
        if (!joinedRoom) {
            WRTCConfig.logDebug("WRTCSession", "can't Creating peer connection, please join a room first!");
            return;
        }
        if (peerCreated || roomParams == null) {
            return;
        }
        peerCreated = true;
        final long delta = System.currentTimeMillis() - connectStartTime;
        createPeerConnection();
        showToast("Creating peer connection, delay=" + delta + "ms");
        if (peerConnectionClient == null) {
            return;
        }
        if (renderVideo && eglBase == null) {
            return;
        }
        // 创建PeerConnection.
        peerConnectionClient.createPeerConnection(renderVideo ? eglBase.getEglBaseContext() : null, localRenderer, remoteRenderer, roomParams);
        //判断是否为主叫，否则生成answer
        if (roomParams.initiator) {
            // The initiator makes the offer; the answer comes back through onRemoteDescription.
            showToast("Creating OFFER...");
            peerConnectionClient.createOffer();
        } else {
            // The callee answers the first remote SDP found, in this order: the offer in the room
            // parameters, the client's pending remote description, then an SDP stored by
            // onRemoteDescription before the client existed.
            if (roomParams.offerSdp != null) {
                peerConnectionClient.setRemoteDescription(roomParams.offerSdp);
                showToast("Creating ANSWER...");
                peerConnectionClient.createAnswer();
            } else if (peerConnectionClient.getPendingRemoteDescription() != null) {
                peerConnectionClient.setRemoteDescription(peerConnectionClient.getPendingRemoteDescription());
                showToast("Creating ANSWER...");
                peerConnectionClient.createAnswer();

            } else if (remoteDescription != null) {
                WRTCConfig.logDebug("RTCClient", "remoteSdp != null create Answer");
                peerConnectionClient.setRemoteDescription(remoteDescription);
                showToast("Creating ANSWER...");
                peerConnectionClient.createAnswer();
            }

            // Candidates are added after the remote description is set: first those from the room
            // parameters, then those queued before the peer connection existed.
            if (roomParams.iceCandidates != null) {
                //遍历roomParams 的candidates 并添加
                for (IceCandidate candidate : roomParams.iceCandidates) {
                    peerConnectionClient.addRemoteIceCandidate(candidate);
                }

            }
            //添加远程的候选者
            if (queuedRemoteCandidates != null && queuedRemoteCandidates.size() > 0) {
                // The queue is not cleared here; the next joinRoom clears it.
                for (IceCandidate candidate : queuedRemoteCandidates) {
                    peerConnectionClient.addRemoteIceCandidate(candidate);
                }
            }

            // Removals queued before the peer connection existed are applied last, after the
            // candidates they may remove.
            if (queuedRemoteCandidateRemovals != null && queuedRemoteCandidateRemovals.length > 0) {
                peerConnectionClient.removeRemoteIceCandidates(queuedRemoteCandidateRemovals);
            }

        }
    }

    /**
     * 切换摄像头
     */
    public void switchCamera() {
        // Passed to the peer connection; nothing happens without one.
        Logging.dt("WRTCSession", "switchCamera");
        if (peerConnectionClient != null) {
            peerConnectionClient.switchCamera();
        }
    }

    /**
     * 麦克风静音
     */
    public boolean onToggleMicMute() {
        // Flips the mic only when a peer connection exists and returns the resulting state;
        // without one the current value is returned unchanged.
        Logging.dt("WRTCSession", "onToggleMicMute");
        if (peerConnectionClient != null) {
            micEnabled = !micEnabled;
            peerConnectionClient.setAudioEnabled(micEnabled);
        }
        return micEnabled;
    }

    /**
     * 扬声器切换
     */
    public boolean toggleSpeakerPhone() {
        // Toggles between speaker and earpiece. A wired headset returns false without switching;
        // from the speaker it selects the earpiece, and from any other device it selects the
        // speaker. The result is whatever selectAudioDevice returns.
        if (audioRouter != null) {
            Logging.dt("WRTCSession", "onMicSpeaker");
            AudioRouter.AudioDevice curStatus = audioRouter.getSelectedAudioDevice();
            boolean isSuccess = false;
            if (curStatus == AudioRouter.AudioDevice.WIRED_HEADSET) {
                isSuccess = false;
            } else {
                AudioRouter.AudioDevice toDevice = curStatus == AudioRouter.AudioDevice.SPEAKER_PHONE ? AudioRouter.AudioDevice.EARPIECE : AudioRouter.AudioDevice.SPEAKER_PHONE;
                isSuccess = audioRouter.selectAudioDevice(toDevice);
            }
            return isSuccess;
        }
        return false;
    }

    /**
     * 当前是否开启音视频
     *
     * @param enabled
     */
    public void onVideoEnabled(boolean enabled) {
        // Updates the local flag, tells the peer with a video or audio command, then turns local
        // video on or off; each step is skipped if its object is gone.
        renderVideo = enabled;
        WRTCConfig.logDebug("WRTCSession", "onVideoEnable renderVideo : " + renderVideo);
        if (signalingChannel != null) {
            WRTCConfig.logDebug("WRTCSession", "sendCmdMessage " + (renderVideo ? "video" : "audio"));
            Map<String, String> messageAudio = new HashMap<>();
            messageAudio.put("type", enabled ? "video" : "audio");
            signalingChannel.sendCmdMessage(messageAudio);
        }

        if (peerConnectionClient != null) {
            peerConnectionClient.setVideoEnabled(enabled);
        }
    }

    /**
     * Stops the local video source, for example while the app is in the background; resume
     * restarts it.
     */
    public void pause() {
        if (peerConnectionClient != null) {
            peerConnectionClient.stopVideoSource();
        }
    }

    public void resume() {
        if (peerConnectionClient != null) {
            peerConnectionClient.startVideoSource();
        }
    }


    /**
     * Scans the send-bandwidth value with two thresholds. Example: at 80000 while the state is
     * 4001, it flips to 4002 and notifies; a second 80000 notifies nothing; 150000 flips back to
     * 4001. A value of 0 or below leaves the state as it is.
     */
    private void checkBandwidth(StatsReport report) {
        for (StatsReport.Value value : report.values) {
            if (value.name.equals("googAvailableSendBandwidth")) {
                int bandWidth = Integer.valueOf(value.value);
                if (bandWidth < 100000 && bandWidth > 0) { //低于0.1M的上行带宽，判定为网络差，需要进行提示
                    if (bandwidthState == 4001) {
                        bandwidthState = 4002;
                        if (mWRTCCallback != null) {
                            mWRTCCallback.onNetworkAndFrameRateStats(bandwidthState);
                        }
                    }
                } else if (bandWidth >= 100000) {
                    if (bandwidthState == 4002) {
                        bandwidthState = 4001;
                        if (mWRTCCallback != null) {
                            mWRTCCallback.onNetworkAndFrameRateStats(bandwidthState);
                        }
                    }
                }
            }
        }
    }

    /**
     * Records whether the active candidate pair uses a relay (2) or a direct path (1). The scan
     * stops at the first value handled while no active flag has been seen, so the type is read
     * only when googActiveConnection=true comes before googRemoteCandidateType.
     */
    private void updateConnectionType(StatsReport report) {
        boolean statsChanged = false;
        boolean isActiveConnection = false;
        for (StatsReport.Value value : report.values) {
            if (value.name.equals("googActiveConnection")) {
                isActiveConnection = value.value.equals("true") ? true : false;
            }
            if (!isActiveConnection) {
                break;
            }
            if (value.name.equals("googRemoteCandidateType")) {
                if (!TextUtils.isEmpty(value.value) && isActiveConnection) {
                    // True only when the type was still 0, so the tracking event is sent once per
                    // call, even if later reports change the type.
                    statsChanged = connectionType.equals("0") ? true : false;//第一次赋值
                    connectionType = value.value.equals("relay") ? "2" : "1";
                    if (statsChanged) {  //首次赋值上传埋点
                        Map<String, String> map = new HashMap<>();
                        map.putAll(trackParams);
                        map.put("connect", connectionType);
                        map.put("isMixCall", isMixCall);
                        WmdaLiteAPI.trackEvent(mContext, outgoing ? "4009" : "4109", map);
                    }
                    Logging.d("WRTCSession", "updatePeerConnectionType:" + connectionType + "--" + value.value);
                }
                break;
            }

        }

    }

    /**
     * Same hysteresis as checkBandwidth, applied to the sent frame rate with a threshold of 15: 10
     * moves 4003 to 4004, 20 moves it back, and 0 changes nothing.
     */
    private void checkFrameRate(StatsReport report) {
        for (StatsReport.Value value : report.values) {
            if (value.name.equals("googFrameRateSent")) {  //本地发送的视频帧率
                int frameRate = Integer.valueOf(value.value);
                if (frameRate > 0 && frameRate < 15) {
                    if (frameRateState == 4003) {
                        frameRateState = 4004;
                        if (mWRTCCallback != null) {
                            mWRTCCallback.onNetworkAndFrameRateStats(frameRateState);
                        }
                    }
                } else if (frameRate >= 15) {
                    if (frameRateState == 4004) {
                        frameRateState = 4003;
                        if (mWRTCCallback != null) {
                            mWRTCCallback.onNetworkAndFrameRateStats(frameRateState);
                        }
                    }
                }
            }
        }
    }

    /**
     * SignalingEvents interface implementation.
     */
    @Override
    public void onConnectedToRoom(final SignalingChannel.RoomParams params) {
        // The flags are set on the calling thread, while the callback is posted to the main
        // handler; startCall depends on both joinedRoom and roomParams being set here.
        Logging.dt("WRTCSession", "onConnectedToRoom");
        joinedRoom = true;
        roomParams = params;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (enterRoomCallback != null) {
                    enterRoomCallback.onConnectedRoom();
                }
            }
        });

    }

    @Override
    public void onRemoteDescription(final boolean isFirstAnswer, final SessionDescription sdp) {
        // Without a peer connection the SDP is stored for startCall. Otherwise, while ringing, it
        // is applied as the local offer and ringing ends; if not ringing, a first answer starts
        // ringing, the SDP is applied as remote, and only a non-initiator creates an answer.
        handler.post(new Runnable() {
            @Override
            public void run() {
                long delta = System.currentTimeMillis() - connectStartTime;
                if (peerConnectionClient == null) {
                    Logging.et("WRTCSession", "Received remote SDP for non-initilized peer connection.");
                    remoteDescription = sdp;
                } else {
                    Logging.dt("TWO_ANSWER", "onRemoteDescription isFirstAnswer:" + isFirstAnswer);
                    Logging.dt("WRTCSession", "Received remote " + sdp.type + ", delay=" + delta + "ms");
                    if (ringing) {
                        Logging.dt("TWO_ANSWER", "onRemoteDescription setLocalOffer");
                        peerConnectionClient.setLocalOffer(sdp);
                        ringing = false;  //开始通话设置ringing为false
                    } else {
                        if (isFirstAnswer) {
                            ringing = isFirstAnswer;
                        }
                        peerConnectionClient.setRemoteDescription(sdp);
                        if (!roomParams.initiator) {
                            // 只有接收方生成answer
                            Logging.dt("WRTCSession", "onRemoteDescription Creating ANSWER...");
                            peerConnectionClient.createAnswer();
                        }
                    }

                }
            }
        });
    }

    @Override
    public void onRemoteIceCandidate(final IceCandidate candidate) {
        // Candidates that come before the peer connection exists are queued at once on the calling
        // thread; later ones are posted to the main handler and added there.
        if (peerConnectionClient == null) {
            WRTCConfig.logError("WRTCSession", "Received ICE candidate for a non-initialized peer connection.");
            if (queuedRemoteCandidates == null) {
                queuedRemoteCandidates = new ArrayList<>();
            }
            queuedRemoteCandidates.add(candidate);
            WRTCConfig.logError("WRTCSession", "Received ICE candidate for a non-initialized peer connection. then addList");

        } else {
            WRTCConfig.logDebug("WRTCSession", "onRemoteIceCandidate: " + candidate);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    peerConnectionClient.addRemoteIceCandidate(candidate);
                }
            });
        }
    }

    @Override
    public void onRemoteIceCandidatesRemoved(final IceCandidate[] candidates) {
        // Only the latest batch of early removals is kept, so an earlier batch is replaced, not
        // merged.
        if (peerConnectionClient == null) {
            if (queuedRemoteCandidateRemovals == null) {
                queuedRemoteCandidateRemovals = new IceCandidate[candidates.length];
            }
            queuedRemoteCandidateRemovals = candidates;
            WRTCConfig.logError("WRTCSession", "Received ICE candidate removals for a non-initialized peer connection." + queuedRemoteCandidateRemovals.length);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    peerConnectionClient.removeRemoteIceCandidates(candidates);
                }
            });
        }
    }

    @Override
    public void onChannelClose() {
        Logging.dt("WRTCSession", "onChannelClose");
        WRTCConfig.logDebug("WRTCSession", "onChannelClose");
        // Reconnects only when media is already up: after 1000 ms, if ICE is connected and a
        // signalling channel exists. disconnect cancels the pending reconnect by clearing the
        // handler.
        if (iceConnected && signalingChannel != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    signalingChannel.reconnect();
                }
            }, 1000);
        }
    }

    @Override
    public void onCmdChannelBye(final int code, final String addon) {
        // Maps the bye code to a status, tracks it, disconnects, and then reports the status with
        // the addon. The status stays -1 when a direction check fails; example: code 202 on the
        // callee side reports -1, and an unknown code such as 299 is reported as 209.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Logging.dt("WRTCSession", "onCmdChannelBye; dropping PeerConnection --bye code=" + code);
                int status = -1;
                switch (code) {
                    case 201://对方挂断
                        // A hangup bye is reported as 201 only on the callee side; an initiator,
                        // or a session without room parameters, gets -1.
                        if (roomParams == null || roomParams.initiator) {
                            //主叫  不做处理
                        } else {
                            status = 201;
                        }
                        break;
                    case 202://对方取消
                        if (roomParams != null && roomParams.initiator) {
                            WmdaLiteAPI.trackEvent(mContext, "4003", trackParams);
                            status = 202;
                        }
                        break;
                    case 203://对方拒绝
                        if (roomParams != null && !roomParams.initiator) {
                            // The call length is worked out the same way as in hangup, in whole
                            // seconds.
                            callStartTime = (System.currentTimeMillis() - callStartTime) / 1000;
                            Map<String, String> trackTime = new HashMap<String, String>();
                            trackTime.putAll(trackParams);
                            trackTime.put("duration", String.valueOf(callStartTime));
                            WmdaLiteAPI.trackEvent(mContext, "4106", trackTime);
                            status = 203;
                        }
                        break;
                    case 204://接收方超时
                        if (roomParams != null && roomParams.initiator) {

                            callStartTime = (System.currentTimeMillis() - callStartTime) / 1000;
                            Map<String, String> trackTime = new HashMap<String, String>();
                            trackTime.putAll(trackParams);
                            trackTime.put("duration", String.valueOf(callStartTime));
                            WmdaLiteAPI.trackEvent(mContext, "4007", trackTime);
                            status = 204;
                        }
                        break;
                    case 205://通话中断
                        Map<String, String> errorCode205 = new HashMap<>();
                        errorCode205.putAll(trackParams);
                        errorCode205.put("errorCode", String.valueOf(205));
                        WmdaLiteAPI.trackEvent(mContext, outgoing ? "4008" : "4108", errorCode205);
                        status = 205;
                        break;
                    case 206://连接异常
                        Map<String, String> errorCode206 = new HashMap<>();
                        errorCode206.putAll(trackParams);
                        errorCode206.put("errorCode", String.valueOf(206));
                        WmdaLiteAPI.trackEvent(mContext, outgoing ? "4008" : "4108", errorCode206);
                        status = 206;
                        break;
                    // Busy is always reported as 207; only the initiator side sends the tracking
                    // event.
                    case 207://对方忙线
                        if (roomParams != null && roomParams.initiator) {
                            WmdaLiteAPI.trackEvent(mContext, "4004", trackParams);
                        }
                        status = 207;
                        break;
                    case 208://多人fail
                        if (roomParams != null && roomParams.initiator) {
                            Map<String, String> errorCode = new HashMap<>();
                            errorCode.putAll(trackParams);
                            errorCode.put("errorCode", String.valueOf(208));
                            WmdaLiteAPI.trackEvent(mContext, "4005", errorCode);
                        }
                        status = 208;
                        break;
                    case 210:
                        Map<String, String> errorCode210 = new HashMap<>();
                        errorCode210.putAll(trackParams);
                        errorCode210.put("errorCode", String.valueOf(210));
                        WmdaLiteAPI.trackEvent(mContext, outgoing ? "4005" : "4105", errorCode210);
                        status = 210;
                        break;
                    default:
                        Map<String, String> errorCodeElse = new HashMap<>();
                        errorCodeElse.putAll(trackParams);
                        errorCodeElse.put("errorCode", String.valueOf(209));
                        WmdaLiteAPI.trackEvent(mContext, outgoing ? "4005" : "4105", errorCodeElse);
                        status = 209;
                        break;
                }
                disconnect();
                onRoomStatus(status, addon);
            }
        });

    }

    @Override
    public void onCmdChannelExtend(final int code, final String addon) {
        // Only code 301 is tracked and reported as 301; every other code is reported as -1. Unlike
        // bye, the call stays up.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Logging.dt("WRTCSession", "onCmdChannelExtend msgcode = " + code + "addon = " + addon);
                int status = -1;
                switch (code) {
                    case 301:
                        WmdaLiteAPI.trackEvent(mContext, "4011", trackParams);
                        status = 301;
                        break;
                    default:
                        break;
                }
                onRoomStatus(status, addon);
            }
        });
    }

    @Override
    public void onChannelError(final String description) {
        Logging.et("WRTCSession", "onChannelError" + description);
        // Channel errors pass no message code, so reportError sends no bye before disconnecting.
        reportError(2001, null, description);
    }

    @Override
    public void onJoinRoomFailed(final int errorCode, final String description) {
        // Only tracks the failure and tells the enter-room callback; the session is not
        // disconnected here.
        Logging.et("WRTCSession", "failed to join room " + " errcode = " + errorCode + " description = " + description);
        handler.post(new Runnable() {
            @Override
            public void run() {
                Map<String, String> trackMap = new HashMap<>();
                trackMap.putAll(trackParams);
                trackMap.put("errorCode", String.valueOf(errorCode));
                WmdaLiteAPI.trackEvent(mContext, outgoing ? "4005" : "4105", trackMap);
                if (enterRoomCallback != null) {
                    enterRoomCallback.onJoinToRoomError(errorCode, description);
                }

            }
        });

    }

    @Override
    public void onCommandReceived(final String name, final int code, final String addon) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Commands from the peer are handled on the main handler. For fulled, 101 and 103
                // are only reported; 102 also marks the call accepted and refreshes the call
                // state; 104 does the same after switching to audio-only, turning off local video
                // and routing to the earpiece.
                switch (name) {
                    case "fulled":
                        WRTCConfig.logDebug("aileyfulled", " " + name + "--" + code);
                        if (code == 101) {
                            onRoomStatus(101, addon);
                        } else if (code == 102) {
                            WRTCConfig.logDebug("aileyConnect", "102");
                            WmdaLiteAPI.trackEvent(mContext, "4010", trackParams);
                            onRoomStatus(102, addon);
                            accepted = true;
                            updateCallConnected();//onCallConnected
                        } else if (code == 103) {
                            onRoomStatus(103, addon);
                        } else if (code == 104) {
                            WmdaLiteAPI.trackEvent(mContext, "4010", trackParams);//音频
                            if (peerConnectionClient != null) {
                                peerConnectionClient.setVideoEnabled(false);
                            }
                            renderVideo = false;//不启动本地视频采集
                            routeAudioToEarpiece(); //修改默认播放器
                            onRoomStatus(104, addon);
                            accepted = true;
                            updateCallConnected();
                        }
                        break;
                    case "audio":
                        WRTCConfig.logDebug("aileyfulled", " " + name + "--" + code);
                        if (peerConnectionClient != null) {
                            peerConnectionClient.setVideoEnabled(false);//不启动本地视频采集
                        }
                        onRoomStatus(1001, addon);//audio
                        break;
                    case "video":
                        if (peerConnectionClient != null) {
                            peerConnectionClient.setVideoEnabled(true);
                        }
                        onRoomStatus(1002, addon);//video
                        break;
                    // A keepalive is answered with a keepalive command and reported as status
                    // 1000.
                    case "keepalive":
                        if (signalingChannel != null) {
                            Map<String, String> keepalive = new HashMap<>();
                            keepalive.put("type", "keepalive");
                            signalingChannel.sendCmdMessage(keepalive);
                        }
                        onRoomStatus(1000, addon);
                    default:
                        break;
                }
            }
        });

    }


    @Override
    public void sendDescription(final SessionDescription sdp) {
        // Sends local SDP made by the peer connection: the initiator sends it as the offer, the
        // callee as the answer; it is dropped if signalling is gone.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (signalingChannel != null) {
                    long delta = System.currentTimeMillis() - connectStartTime;
                    showToast("Sending " + sdp.type + ", delay=" + delta + "ms");
                    // 主叫发送offer  被叫发送answer
                    if (roomParams.initiator) {
                        signalingChannel.sendOfferSdp(sdp);
                    } else {
                        signalingChannel.sendAnswerSdp(sdp);
                    }
                }


            }
        });
    }



    @Override
    public void onIceCandidate(final IceCandidate candidate) {
        Logging.dt("WRTCSession", "onIceCandidate");
        WRTCConfig.logDebug("WRTCSession", "onIceCandidate ---" + candidate.toString());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (signalingChannel != null) {
                    signalingChannel.sendLocalIceCandidate(candidate);
                }
            }
        });
    }

    @Override
    public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (signalingChannel != null) {
                    signalingChannel.sendLocalIceCandidateRemovals(candidates);
                }
            }
        });
    }


    @Override
    public void onIceConnected() {
        WRTCConfig.logDebug("WRTCSession", "port onIceConnected");
        // Only sends message 100; the state changes and audio and network start-up happen in the
        // handler on the main thread.
        handler.sendEmptyMessage(100);
    }


    @Override
    public void onPeerConnectionClosed() {
        WRTCConfig.logDebug("WRTCSession", "onPeerConnectionClosed");
    }

    @Override
    public void onPeerConnectionStats(final StatsReport[] reports) {
        // Empty or null report arrays are ignored; the rest are read on the main thread, and only
        // while ICE is connected and no close is in progress.
        if (reports != null && reports.length != 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (closing || !iceConnected) {  //判断是否正在关闭或者还未连接
                        return;
                    }
                    for (StatsReport report : reports) {
                        WRTCConfig.logDebug("ailey", "statsreport:" + report.toString());
                        // Sorts reports by id and type: the bandwidth report, local send streams
                        // for frame rate, and candidate pairs for connection type.
                        if (report.id.equals("bweforvideo")) {
                            checkBandwidth(report);
                        }
                        if (report.type.equals("ssrc")) {
                            if (report.id.contains("ssrc") && report.id.contains("send")) {
                                checkFrameRate(report);
                            }
                        }
                        if (report.type.equals("googCandidatePair")) {
                            updateConnectionType(report);
                        }
                    }

                }
            });
        }
    }

    @Override
    public void onPeerConnectionError(final String msgCode, final String description) {
        Logging.et("WRTCSession", "onPeerConnectionError msgcode = " + msgCode + " dsp = " + description);
        // Peer-connection errors pass their message code, so a bye with that code is sent before
        // the call is torn down with status 2002.
        reportError(2002, msgCode, description);
    }

    @Override
    public void onCameraError(final String description) {
        Logging.et("WRTCSession", "onCameraError");
        // Camera errors are reported as 2004 and send a bye with message code 4.
        reportError(2004, "4", description);
    }

    /**
     * Loads the library through ReLinker with a silent logger and version string 3. The listener
     * sets the flag, and the method returns the flag's value at the moment loadLibrary returns.
     */
    private boolean loadNativeLibrary(Context context) {
        ReLinker.log(new ReLinker.Logger() {
            @Override
            public void log(String message) {
            }
        }).loadLibrary(context, "wrtc_so", String.valueOf(3), new ReLinker.LoadListener() {
            @Override
            public void success() {
                WRTCConfig.logDebug("WRTCSession", "loadlibrary Relinker " + nativeLibLoaded);
                nativeLibLoaded = true;
            }

            @Override
            public void failure(String message, Throwable t) {
                WRTCConfig.logError("WRTCSession", "loadlibrary Relinker failed :" + message);
                nativeLibLoaded = false;
            }
        });
        return nativeLibLoaded;
    }

}
