/*
 * Runs one audio or video call at a time over WRTCContext and keeps its single mutable State in
 * currentState. User actions (start, accept, refuse, cancel, hang up, switch type or camera)
 * become SDK calls and state changes. SDK room and status callbacks become state changes and
 * StateSubscriber events. Incoming call commands go through a queue drained by one background
 * thread, which joins one room at a time and sends a busy reply for any other room. A main-looper
 * handler counts call seconds, delays the video-connected notice and enforces a network timeout.
 * Every path ends in endCall, which notifies the UI, records a chat message, reports the state and
 * clears it.
 */
package com.dortefen.android.wrtckit.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.MainThread;
import android.text.TextUtils;

import com.android.gmacs.dragback.ParallaxBackActivityHelper;
import com.android.gmacs.event.UpdateInsertChatMsgEvent;
import com.android.gmacs.logic.CommandLogic;
import com.android.gmacs.sound.SoundPlayer;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.CommandManager;
import com.common.gmacs.core.Gmacs;
import com.common.gmacs.core.MessageManager;
import com.common.gmacs.msg.data.IMCallMsg;
import com.common.gmacs.parse.command.CallCommand;
import com.common.gmacs.parse.command.EventCommand;
import com.common.gmacs.parse.command.IPCallCommand;
import com.common.gmacs.parse.command.RunningModeCommand;
import com.common.gmacs.parse.contact.GmacsUser;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.utils.GLog;
import com.common.gmacs.utils.GmacsEnvi;
import com.common.gmacs.utils.GmacsUtils;
import com.common.gmacs.utils.NetworkUtil;
import com.common.gmacs.utils.ToastUtil;
import com.dortefen.android.wrtckit.R;
import com.dortefen.android.wrtckit.WRTCRoomActivity;
import com.dortefen.android.wrtckit.listener.GetPidListener;
import com.dortefen.android.wrtckit.listener.PidRequestListener;
import com.dortefen.android.wrtckit.util.ShowDialogUtil;
import com.dortefen.wrtc.api.OnEnterRoomCallback;
import com.dortefen.wrtc.api.OnLoggingCallback;
import com.dortefen.wrtc.api.OnRequestRoomCallback;
import com.dortefen.wrtc.api.WRTCContext;
import com.dortefen.wrtc.util.WRTCUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;
import org.wrtc.SurfaceViewRenderer;

/**
 * Serves four callback roles at once: CommandLogic's proxy, CommandManager's start-call callback,
 * the pid listener and WRTCContext's status callback. Because of this, every call event reaches
 * this one object and its currentState.
 */
public class WRTCManager implements CommandLogic.WRTCProxy, CommandManager.OnStartCallCb, GetPidListener,
        WRTCContext.WRTCStatusCallback {
    private static final String TAG = WRTCManager.class.getSimpleName();

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed instance.
     */
    private volatile static WRTCManager instance = null;

    /**
     * Null until the first onReceivedCall starts the thread; after that the same thread keeps
     * running.
     */
    private Thread callCommandDispatcher;

    /**
     * Receives pid requests from requestPid. When it is null, requestPid does nothing.
     */
    private PidRequestListener pidListener;
    
    /**
     * The single UI listener. endCall clears it, and release clears it only when the caller passes
     * this same instance.
     */
    private StateSubscriber stateSubscriber;

    /**
     * Non-null exactly while a call is active: createCallState sets it and endCall clears it. It
     * is volatile because the dispatcher thread reads it while the UI thread and SDK callbacks
     * write it. Most public methods return early when it is null.
     */
    private volatile com.dortefen.android.wrtckit.model.State currentState;

    /**
     * Counts failed room requests in requestRoomWithPid. createCallState and
     * switchFromIPCall2AudioCall reset it to zero.
     */
    private int retryCount;
    /**
     * Handler message 1 increments it once per second; endCall copies it into the state and then
     * zeroes it.
     */
    private int chatDurationSeconds;
    /**
     * createCallState builds a new one on the main looper for each call, and endCall drops it
     * after removing its messages, so no message outlives its call.
     */
    private TimeCountHandler timeCountHandler;
    /**
     * Unbounded FIFO of incoming call commands; onReceivedCall puts, the dispatcher takes one at a
     * time.
     */
    private LinkedBlockingQueue<CallCommand> callCommandQueue = new LinkedBlockingQueue<CallCommand>();
    /**
     * Set by the join-room callbacks, guarded by this manager's monitor. The dispatcher waits
     * until it is true.
     */
    private boolean roomJoinFinished;

    /**
     * Callbacks for the call screen. Handler-driven ones (chat time, delayed video connected,
     * timeout endings) run on the main looper; the others run on whatever thread delivered the SDK
     * or command event.
     */
    public interface StateSubscriber {
        void onJoinedToRoom();
        void onVideoConnected();
        void onVideoInvitingSwitchToAudioInvitingLocal();
        void onVideoInvitingSwitchToAudioInvitingRemote();
        void onVideoConnectedSwitchToAudioConnectedLocal();
        void onVideoInvitingSwitchToAudioConnectedRemote();
        void onVideoConnectedSwitchToAudioConnectedRemote();
        void onAudioConnected();
        void onChatTimeChanged(int seconds);
        void onCameraSwitch(boolean isRearMode);
        void onSwitchUI();
        void onFinishedWithState(com.dortefen.android.wrtckit.model.State state);
        void onError(String msg);
        void onIPCallRingtone();
        void onCalleeNoPhoneNumber();
        void onNetworkStats(int type);
        void onAudioModeChanged(int audioMode);
    }

    private WRTCManager() {

    }

    /**
     * The unsynchronized first check keeps later calls lock-free. The second check inside the lock
     * stops two threads that both saw null from each creating an instance.
     */
    public static WRTCManager getInstance() {
        if (instance == null) {
            synchronized (WRTCManager.class) {
                if (instance == null) {
                    instance = new WRTCManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化WRTC SDK：设置context、运行环境、日志回调及用户信息
     */
    public void init(String imAppId, String clientType, String imToken, String userId, int source, String deviceId, Context context) {
        // Must run before any call work. It sets the context and release value, hooks logging,
        // registers this object, then registers the user.
        WRTCContext.setContext(context);
        // Server environments 1, 2 and 4 map to release 3, 2 and 1; any other environment leaves
        // release at 0.
        int release = 0;
        switch (ClientManager.getInstance().getServerEnvi()) {
            case 1:
                release = 3;
                break;
            case 2:
                release = 2;
                break;
            case 4:
                release = 1;
                break;
            default:
                break;
        }
        WRTCContext.setRelease(release);

        // SDK log lines are forwarded to the native log; structured log events in the map are
        // dropped.
        WRTCContext.getInstance().setLoggingListener(new OnLoggingCallback() {
            @Override
            public void onLogCallBack(String s) {
                GLog.nativeLog(s);
            }

            @Override
            public void onLogEventCallBack(Map<String, String> map) {

            }
        });

        CommandLogic.getInstance().setWRTCProxy(this);

        // Both registrations happen before initWithUserInfo, so the manager is wired in before the
        // user is registered with the SDK.
        WRTCContext.getInstance().setWRTCCallback(this);
        // Registration parameters: source is sent as a decimal string and rtc_appid is fixed at
        // "1".
        Map<String, String> regParas = new HashMap<String, String>();
        regParas.put("im_appid", imAppId);
        regParas.put("client_type", clientType);
        regParas.put("im_token", imToken);
        regParas.put("userid", userId);
        regParas.put("source", String.valueOf(source));
        regParas.put("deviceid", deviceId);
        regParas.put("rtc_appid", "1");
        WRTCContext.initWithUserInfo(regParas);
    }

    /**
     * Maps a keypad key to the SDK key code. "*" becomes 0x0a (10) and "#" becomes 0x0b (11), just
     * above the digits 0 to 9 that pass through Integer.parseInt. For example, "5" sends 5, while
     * any other non-numeric string throws NumberFormatException.
     */
    public void inputKeypadNumber(String num) {
        if("*".equals(num)) {
            WRTCContext.getInstance().inputKeypadNumber(0x0a);
        } else if("#".equals(num)) {
            WRTCContext.getInstance().inputKeypadNumber(0x0b);
        } else {
            WRTCContext.getInstance().inputKeypadNumber(Integer.parseInt(num));
        }
    }

    /**
     * Hands both renderers to the SDK. Unlike resume and pause, it does not check for an active
     * call.
     */
    public void start(SurfaceViewRenderer localRender, SurfaceViewRenderer remoteRender) {
        WRTCContext.getInstance().initVideoRenderer(localRender, remoteRender);
    }

    /**
     * Forwards the resume only while a call exists; pause below follows the same rule.
     */
    public void resume() {
        if (currentState != null) {
            WRTCContext.getInstance().onResume();
        }
    }

    public void pause() {
        if (currentState != null) {
            WRTCContext.getInstance().onPause();
        }
    }

    /**
     * Acts on a COMMUNICATION state only while status is 8, which accept, audioAccept and a
     * successful onStartCall set. It promotes the call to 9 once, so a repeated callback does not
     * restart the timer. The connectMsg that onRoomStatus set earlier (101, 102 or 104 give 1, 2
     * or 3) then decides what the subscriber hears.
     */
    @Override
    public void onCallConnected(WRTCUtils.CALL_STATE call_state) {
        GLog.i(TAG, "call_state=" + call_state);
        if (call_state == WRTCUtils.CALL_STATE.WRTC_CALL_STATE_COMMUNICATION) {
            if (currentState != null && currentState.status == 8) {
                currentState.status = 9;
                // Removing message 1 before sending it keeps exactly one chain of one-second ticks
                // running.
                timeCountHandler.removeMessages(1);
                timeCountHandler.sendEmptyMessage(1);
                switch (currentState.connectMsg) {
                    case 1:
                        if (stateSubscriber != null) {
                            // With connectMsg 1, a video call does not report connected at once:
                            // message 2 fires onVideoConnected after one second unless
                            // onVideoFirstFrameRendered takes it first. An audio call reports at
                            // once.
                            if (currentState.currentCallType == 2) {
                                timeCountHandler.sendEmptyMessageDelayed(2, 1000);
                            } else if (currentState.currentCallType == 1) {
                                stateSubscriber.onAudioConnected();
                            }
                        }
                        break;
                    // With connectMsg 2, the delayed video path is taken whatever the call type.
                    case 2:
                        if (stateSubscriber != null) {
                            timeCountHandler.sendEmptyMessageDelayed(2, 1000);
                        }
                        break;
                    // Status 104 has already turned a video call into audio, so this branch
                    // reports audio connected only for type 1.
                    case 3:
                        if (currentState.currentCallType == 1) {
                            if (stateSubscriber != null) {
                                stateSubscriber.onAudioConnected();
                            }
                        }
                        break;
                    default:
                        GLog.e(TAG, "P2P连接成功，但是没有收到信令回调！");
                        break;
                }
            }
        } else if(call_state == WRTCUtils.CALL_STATE.WRTC_CALL_STATE_RINGTONE) {
            if(currentState != null) {
                currentState.isIPCallRinging = true;
                if (stateSubscriber != null) {
                    stateSubscriber.onIPCallRingtone();
                }
            }
        }
    }

    /**
     * Races handler message 2. A first frame that arrives while message 2 is pending removes it
     * and reports video connected at once. If message 2 already fired, hasMessages is false and
     * nothing is reported twice. Example: a frame at 400 ms reports at 400 ms; a frame at 1500 ms
     * reports nothing, because the handler already reported at 1000 ms.
     */
    @Override
    public void onVideoFirstFrameRendered() {
        if(timeCountHandler != null) {
            if(timeCountHandler.hasMessages(2)) {
                timeCountHandler.removeMessages(2);
                if (currentState != null && stateSubscriber != null) {
                    stateSubscriber.onVideoConnected();
                }
            }
        }
    }

    /**
     * Maps SDK room status codes onto the current call. Several ending codes are acted on by only
     * one side, chosen by isInitiator, and the other side ignores them.
     */
    @Override
    public void onRoomStatus(int status, String message) {
        GLog.e(TAG, "status=" + status + ",message=" + message);
        // Codes that arrive with no active call are only logged. Otherwise every code is stored in
        // statusCode first, so the record and report made at the end carry it.
        if(currentState == null) {
            return;
        }
        currentState.statusCode = status;

        switch (status) {
            // 101, 102 and 104 only note which connect signal arrived; onCallConnected reads
            // connectMsg when media comes up.
            case 101:
                currentState.connectMsg = 1;
                break;
            case 102:
                currentState.connectMsg = 2;
                break;
            case 104:
                currentState.connectMsg = 3;
                // With 104, the remote side has switched a video call to audio, so isSelfAction
                // becomes false before the subscriber is told.
                if (currentState.currentCallType == 2) {
                    currentState.isSelfAction = false;
                    currentState.currentCallType = 1;
                    if (stateSubscriber != null) {
                        stateSubscriber.onVideoInvitingSwitchToAudioConnectedRemote();
                    }
                }
                break;
            // 201 ends the call only for the callee. A mixed-call message ends it through
            // endCall(false): no chat record is inserted, but the state is still reported.
            case 201:
                if (!currentState.isInitiator) {
                    currentState.status = 0;
                    currentState.isSelfAction = false;
                    if(CallCommand.isMixed(message)) {
                        endCall(false);
                    } else {
                        endCallWithRecord();
                    }
                }
                break;
            // 202 ends only the initiator's call, with status 1, the same status refuse sets
            // locally.
            case 202:
                if (currentState.isInitiator) {
                    currentState.status = 1;
                    currentState.isSelfAction = false;
                    endCallWithRecord();
                }
                break;
            // 203 is acted on by the callee and 204 by the initiator; both end with status 3, the
            // value hangup sets locally.
            case 203:
                if (!currentState.isInitiator) {
                    currentState.status = 3;
                    currentState.isSelfAction = false;
                    endCallWithRecord();
                }
                break;
            case 204:
                if (currentState.isInitiator) {
                    currentState.status = 3;
                    currentState.isSelfAction = false;
                    endCallWithRecord();
                }
                break;
            // 205 and 206 end either side with status 10. Only the error text differs: it names
            // the local party or the other party depending on isInitiator, and the choice is
            // reversed between the two codes.
            case 205:
                currentState.status = 10;
                if (currentState.isInitiator)
                    currentState.errorMessage = "通话异常，通话取消";
                else
                    currentState.errorMessage = "对方通话异常，通话取消";
                endCallWithRecord();
                break;
            case 206:
                currentState.status = 10;
                if (currentState.isInitiator)
                    currentState.errorMessage = "对方通话异常，通话取消";
                else
                    currentState.errorMessage = "通话异常，通话取消";
                endCallWithRecord();
                break;
            // 207 ends with status 2 and leaves isSelfAction as it was.
            case 207:
                currentState.status = 2;
                endCallWithRecord();
                break;
            // 208 ends with status 5, the same status that rejectBusyCall records for a busy
            // reply.
            case 208:
                currentState.status = 5;
                currentState.isSelfAction = false;
                endCallWithRecord();
                break;
            // 209 and 210 end with status 10 and the same error text on either side.
            case 209:
            case 210:
                currentState.status = 10;
                currentState.errorMessage = "通话异常，通话取消";
                endCallWithRecord();
                break;
            case 1000:
                // 22秒内未恢复则按网络异常结束通话
                timeCountHandler.removeMessages(3);
                timeCountHandler.sendEmptyMessageDelayed(3, 22000);
                break;
            case 1001:
                // 1001 is a remote switch to audio. At status 9 the subscriber hears that a
                // connected call changed; at any earlier status it hears of a change while
                // inviting.
                if (currentState.currentCallType == 2) {
                    currentState.isSelfAction = false;
                    currentState.currentCallType = 1;
                    if (stateSubscriber != null) {
                        if (currentState.status == 9) {
                            stateSubscriber.onVideoConnectedSwitchToAudioConnectedRemote();
                        } else {
                            stateSubscriber.onVideoInvitingSwitchToAudioInvitingRemote();
                        }
                    }
                }
                break;
            // 2001 and 2002 end either side with status 3, like a remote hang-up.
            case 2001:
            case 2002:
                currentState.status = 3;
                currentState.isSelfAction = false;
                endCallWithRecord();
                break;
            // 2004 ends the call from this side: the initiator cancels and the callee hangs up in
            // the SDK. It is marked as a self action and carries the no-permission message.
            case 2004:
                if(currentState.isInitiator) {
                    WRTCContext.getInstance().cancel(null);
                    currentState.status = 0;
                } else {
                    WRTCContext.getInstance().hangup(null);
                    currentState.status = 3;
                }
                currentState.isSelfAction = true;
                currentState.errorMessage = GmacsEnvi.appContext.getString(R.string.toast_chat_no_permission);
                endCallWithRecord();
                break;
            default:
                break;
        }
    }

    /**
     * Statuses 3001 to 3003 map to audio modes 1 to 3; any other status gives 0. The subscriber is
     * told even with no call, and the mode is stored on the state only when a call exists.
     */
    @Override
    public void onAudioModeStatus(int status) {
        int audioMode = 0;
        switch (status) {
            case 3001:
                audioMode = 1;
                break;
            case 3002:
                audioMode = 2;
                break;
            case 3003:
                audioMode = 3;
                break;
        }
        if(stateSubscriber != null) {
            stateSubscriber.onAudioModeChanged(audioMode);
        }
        if(currentState != null) {
            currentState.audioMode = audioMode;
        }
    }

    /**
     * 4001 and 4002 map to network status 0 and 1. Any other code keeps the previous value but
     * still sends it to the subscriber again. Nothing happens without a call.
     */
    @Override
    public void onNetworkAndFrameRateStats(int status) {
        if(currentState != null) {
            switch (status) {
                case 4001:
                    currentState.networkStatus = 0;
                    break;
                case 4002:
                    currentState.networkStatus = 1;
                    break;
            }
            if (stateSubscriber != null) {
                stateSubscriber.onNetworkStats(currentState.networkStatus);
            }
        }
    }

    /**
     * Starts an outgoing call, or brings an existing one forward. The work runs in a runnable
     * posted with runOnUiThread, the same way incoming-call setup posts its createCallState, so
     * checking currentState and creating a state cannot interleave with an incoming call.
     */
    @Override
    public void startCall(final CallCommand command) {
        if(command == null)
            return;

        GmacsUtils.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(currentState == null) {
                    // Without a network no state is created; a single-button dialog is shown on
                    // the top activity, but only if it is not finishing.
                    if(NetworkUtil.isNetworkAvailable()){
                        SoundPlayer.getInstance().stopPlayAndAnimation();
                        // The state is created before the activity launches, so currentState is
                        // already set by then. A mixed call also asks for a pid now; onGetPid
                        // stores it for a later switchToIPCall.
                        createCallState(command);
                        if(command.isMixed) {
                            requestPid(command.otherId);
                        }
                          Intent intent = new Intent(GmacsEnvi.appContext, WRTCRoomActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        GmacsEnvi.appContext.startActivity(intent);
                    } else {
                        Activity activity = ParallaxBackActivityHelper.getPeakActivity();
                        if(activity != null && !activity.isFinishing() ) {
                            ShowDialogUtil.showSingleButtonDialog(activity, 0, R.string.no_network, 0, null);
                        }
                    }
                } else if(TextUtils.equals(currentState.callCommand.otherId, command.otherId)
                            && currentState.callCommand.otherSource == command.otherSource) {
                    // Same peer (same id and source): a connected call with a subscriber just
                    // switches its UI. Status 8, or status 9 with no subscriber, relaunches the
                    // room activity. Status 7 does nothing.
                    if (currentState.status == 9 && stateSubscriber != null) {
                        stateSubscriber.onSwitchUI();
                    } else if (currentState.status == 9 || currentState.status == 8) {
                        Intent intent = new Intent(GmacsEnvi.appContext, WRTCRoomActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        GmacsEnvi.appContext.startActivity(intent);
                    }
                } else {
                    // A call with someone else is active, so the new request is dropped with a
                    // toast that names the current call as video for type 2 and audio for any
                    // other type.
                    ToastUtil.showToast(GmacsEnvi.appContext.getString(R.string.calling,
                            (currentState.currentCallType == 2 ? "视频" : "音频")));
                }
            }
        });
    }

    /**
     * Returns -1 when there is no call; otherwise the current type, which the switch methods and
     * audio fallbacks change during the call.
     */
    @Override
    public int getChattingType() {
        return ((currentState != null) ? currentState.currentCallType : -1);
    }

    /**
     * Queues the command and starts the dispatcher on first use. From then on, every incoming
     * command is handled in arrival order on that one thread, not on the caller's.
     */
    @Override
    public void onReceivedCall(CallCommand cmd) {
        try {
            callCommandQueue.put(cmd);
            if(callCommandDispatcher == null) {
                callCommandDispatcher = new CallCommandDispatcher();
                callCommandDispatcher.start();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Background consumer of callCommandQueue. It records IP call commands as chat messages, and
     * when idle joins the room of an incoming call and blocks until the join result is known.
     * While a call is active, it sends a busy reply for another room and drops commands for the
     * room already in use.
     */
    private class CallCommandDispatcher extends Thread {
        private volatile boolean stopped = false;

        CallCommandDispatcher() {
            super("CallCommandDispatcher");
        }

        @Override
        public void run() {
            super.run();

            while(true) {
                try {
                    // take blocks until a command arrives.
                    final CallCommand command = callCommandQueue.take();
                    GLog.d(TAG, command.toString());
                    if (command instanceof IPCallCommand) {
                        insertIPCallMessage((IPCallCommand) command);
                    } else {
                        // Idle case: the flag is cleared under the monitor before joining, so a
                        // result left over from an earlier join cannot satisfy the wait below.
                        if(currentState == null) {
                            synchronized (WRTCManager.this) {
                                roomJoinFinished = false;
                            }
                            // The SDK room is reset to the incoming room id, then joined as callee
                            // (first argument false). Here "from" is the caller and "to" is this
                            // user, the reverse of joinRoom.
                            resetRoomWith(command.roomId);
                            Map<String, String> extParas = new HashMap<String, String>();
                            extParas.put("fromId", command.otherId);
                            extParas.put("fromSource", String.valueOf(command.otherSource));
                            extParas.put("toId", GmacsUser.getInstance().getUserId());
                            extParas.put("toSource", String.valueOf(GmacsUser.getInstance().getSource()));
                            extParas.put("bs_para", command.extend);
                            WRTCContext.getInstance().joinToRoom(false, new OnEnterRoomCallback() {
                                @Override
                                public void onConnectedRoom() {
                                    // createCallState runs on the UI thread, where outgoing calls
                                    // are also created, so an active call is never replaced.
                                    GmacsUtils.getInstance().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (currentState != null) {
                                                rejectBusyCall(command);
                                            } else {
                                                WRTCManager.getInstance().createCallState(command);
                                                SoundPlayer.getInstance().stopPlayAndAnimation();

                                                Intent intent = new Intent(GmacsEnvi.appContext, WRTCRoomActivity.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                GmacsEnvi.appContext.startActivity(intent);

                                                if (command.isMixed) {
                                                    CommandManager.calleeHasShownInvitingActivity(command.otherId, command.otherSource,
                                                            command.roomId, "");
                                                }
                                            }
                                            // The flag is raised only after the state is created,
                                            // so the next command the dispatcher takes already
                                            // sees this call and gets a busy reply if it is for
                                            // another room.
                                            synchronized (WRTCManager.this) {
                                                roomJoinFinished = true;
                                                WRTCManager.this.notifyAll();
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onJoinToRoomError(int error, String message) {
                                    // A failed join leaves the manager state untouched. A separate
                                    // callee state with status 0 and the SDK error code is
                                    // recorded, which insertCallMessage inserts hidden and without
                                    // unread, and is then reported.
                                    com.dortefen.android.wrtckit.model.State state = new com.dortefen.android.wrtckit.model.State(command.callType);
                                    state.callCommand = command;
                                    state.isInitiator = false;
                                    state.isSelfAction = false;
                                    state.status = 0;
                                    state.statusCode = error;
                                    insertCallMessage(state);
                                    reportCallState(state);

                                    synchronized (WRTCManager.this) {
                                        roomJoinFinished = true;
                                        WRTCManager.this.notifyAll();
                                    }
                                }
                            }, extParas);

                            // 等待进入房间的结果后再处理下一条呼叫
                            synchronized (WRTCManager.this) {
                                // Blocks the dispatcher until a join callback sets
                                // roomJoinFinished and calls notifyAll.
                                while (!roomJoinFinished) {
                                    WRTCManager.this.wait();
                                }
                            }
                        } else if(!TextUtils.equals(currentState.callCommand.roomId, command.roomId)) {
                            rejectBusyCall(command);
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    if(stopped)
                        break;
                }
            }
        }
    }

    /**
     * Marks that the callee has shown the inviting screen. This happens only when a
     * RunningModeCommand with running mode 1 targets the room of the current mixed call; other
     * commands and rooms are ignored.
     */
    @Override
    @MainThread
    public void updateCallState(EventCommand cmd) {
        if(cmd instanceof RunningModeCommand) {
            if(currentState != null) {
                CallCommand callCommand = currentState.callCommand;
                if(callCommand.isMixed
                        && TextUtils.equals(callCommand.roomId, ((RunningModeCommand) cmd).roomId)) {
                    if(((RunningModeCommand) cmd).runningMode == 1) {
                        currentState.calleeShownInvitingActivity = true;
                    }
                }
            }
        }
    }

    /**
     * Ends the call according to its phase. Before connection (status 7 or 8) the initiator
     * cancels and the callee refuses; otherwise it hangs up. Each path ends in endCallWithRecord.
     */
    @Override
    @MainThread
    public void finishCall() {
        if(currentState == null)
            return;

        if(currentState.status == 7
                || currentState.status == 8) {
            if(currentState.isInitiator) {
                cancel();
            } else {
                refuse();
            }
        } else {
            hangup();
        }
    }

    /****************************************************  User operation Start ********************************************************/
    private void requestRoomWithPid(final String pid) {
        // Asks the SDK for a room id. On success it stores the id and joins as initiator with the
        // given pid (null for normal calls). Each failure retries recursively until retryCount
        // reaches 3, so at most four requests are made: the first plus three retries. After that
        // the call ends with status 6. A success that arrives after the call has ended is ignored.
        WRTCContext.getInstance().requestRoomInfo(new OnRequestRoomCallback() {
            @Override
            public void onRequestRoom(boolean isSuccess, String roomId) {
                if(isSuccess) {
                    if(currentState != null) {
                        currentState.callCommand.roomId = roomId;
                        joinRoom(pid);
                    }
                } else {
                    if(retryCount < 3) {
                        ++retryCount;
                        requestRoomWithPid(pid);
                    } else {
                        if(currentState != null) {
                            currentState.status = 6;
                            currentState.errorMessage = "发起聊天失败，请重新尝试";
                            endCallWithRecord();
                        }
                    }
                }
            }
        });
    }
    
    /**
     * 请求房间号，获取成功后进入房间并通知服务器呼叫对方，失败时最多重试3次
     */
    public void requestRoomInfo() {
        // A null pid makes joinRoom leave out the pid and voipType entries.
        requestRoomWithPid((String) null);
    }
    
    /**
     * step 0：发送接受命令，开始接受通话
     */
    public void accept() {
        // Status 8 must be set before the SDK reports media connected, because onCallConnected
        // only promotes status 8 to 9.
        if(currentState != null) {
            currentState.isSelfAction = true;
            currentState.status = 8;
            WRTCContext.getInstance().accept(null);
            WRTCContext.getInstance().enableOnConnectedToRoomInternal();
        }
    }

    /**
     * step 0：发送接受命令，以音频方式接受通话
     */
    public void audioAccept() {
        if(currentState != null) {
            // Type 1 is set before accepting, so onCallConnected treats the call as audio when it
            // connects.
            currentState.currentCallType = 1;
            currentState.isSelfAction = true;
            currentState.status = 8;
            WRTCContext.getInstance().audioAccept(null);
            WRTCContext.getInstance().enableOnConnectedToRoomInternal();
        }
    }

    /**
     * step 0：发送拒绝命令，拒绝通话请求
     */
    public void refuse() {
        if(currentState != null) {
            // The SDK refusal is sent first. The state is then marked as refused by this user,
            // with status 1 and code 202, before it is recorded and cleared.
            WRTCContext.getInstance().refuse(null);

            currentState.status = 1;
            currentState.statusCode = 202;
            currentState.isSelfAction = true;
            endCallWithRecord();
        }
    }

    /**
     * step 0：发送取消命令，取消发起的呼叫
     */
    public void cancel() {
        if(currentState != null) {
            // The initiator's counterpart of refuse: status 0 and code 201.
            WRTCContext.getInstance().cancel(null);

            currentState.status = 0;
            currentState.statusCode = 201;
            currentState.isSelfAction = true;
            endCallWithRecord();
        }
    }
    
    /**
     * step 0：取消当前通话，使用pid发起免费通话
     */
    public boolean switchToIPCall() {
        // Needs a pid, which onGetPid stores for mixed calls. Without a call or a pid, it returns
        // false and changes nothing.
        if(currentState == null) {
            return false;
        }

        if (TextUtils.isEmpty(currentState.pid)) {
            return false;
        }
        
        // Cancels the current call with its extend data and turns video off, then reuses the same
        // state: status back to 7, type 3, and a new room requested with the pid, so joinRoom adds
        // pid and voipType.
        WRTCContext.getInstance().cancel(currentState.callCommand.extend);
        getInstance().initVideoEnable(false);
        
        currentState.status = 7;
        currentState.currentCallType = 3;
        currentState.isSelfAction = true;
        requestRoomWithPid(currentState.pid);
        
        return true;
    }
    
    /**
     * step 0：取消免费通话，改为发起语音通话
     */
    public void switchFromIPCall2AudioCall() {
        // Undoes switchToIPCall. It cancels, turns video off, resets the retry counter and sets
        // the command's callType to "audio", then requests a new room without a pid.
        if(currentState != null) {
            WRTCContext.getInstance().cancel(null);
            getInstance().initVideoEnable(false);
            currentState.status = 7;
            currentState.currentCallType = 1;
            currentState.isSelfAction = true;
            retryCount = 0;
            currentState.callCommand.callType = "audio";
            requestRoomInfo();
        }
    }

    /**
     * step 0：发送hang_up命令，挂断通话
     */
    public void hangup() {
        // Code 203 for the initiator and 204 for the callee, the same codes onRoomStatus acts on
        // for the opposite side.
        if(currentState != null) {
            WRTCContext.getInstance().hangup(null);
            
            currentState.status = 3;
            if(currentState.isInitiator)
                currentState.statusCode = 203;
            else
                currentState.statusCode = 204;
            currentState.isSelfAction = true;
            endCallWithRecord();
        }
    }

    /**
     * 切换前后摄像头
     */
    public void switchCamera() {
        // The flag is flipped before the SDK switch, so the subscriber receives the new camera
        // side.
        if(currentState != null) {
            currentState.isRearCamera = !currentState.isRearCamera;
            WRTCContext.getInstance().switchCamera();
            if(stateSubscriber != null) {
                stateSubscriber.onCameraSwitch(currentState.isRearCamera);
            }
        }
    }


    public void switchUI() {
        if(currentState != null) {
           if(stateSubscriber != null) {
               stateSubscriber.onSwitchUI();
           }
        }
    }

    /**
     * Stores the negation of the SDK toggle result as the mute flag and returns it; with no call
     * it returns false.
     */
    public boolean onToggleMicMute() {
        if(currentState != null) {
            currentState.isMicMute = !WRTCContext.getInstance().onToggleMicMute();
        }
        return (currentState != null && currentState.isMicMute);
    }

    /**
     * 切换麦克风模式
     */
    public void onToggleMicMode() {
        // The toggle is posted to the call's main-looper handler, so it runs on the main thread.
        // With no active call there is no handler and nothing happens.
        if(timeCountHandler != null) {
            timeCountHandler.post(new Runnable() {
                @Override
                public void run() {
                    WRTCContext.getInstance().onToggleMicMode();
                }
            });
        }
    }

    /**
     * Forwarded only while a call exists; both switch methods use it to turn video off before
     * requesting a new room.
     */
    public void initVideoEnable(boolean videoEnable) {
        if(currentState != null) {
            WRTCContext.getInstance().initVideoEnable(videoEnable);
        }
    }

    /**
     * Sets the type to 2 or 1. Turning video off notifies the subscriber: as a change while
     * inviting at status 7 or 8, or as a change while connected at status 9. Turning video on
     * sends no notification.
     */
    public void onVideoEnabled(boolean videoEnable) {
        if(currentState != null) {
            WRTCContext.getInstance().onVideoEnabled(videoEnable);
            currentState.currentCallType = (videoEnable ? 2 : 1);

            if(!videoEnable) {
                if(currentState.status == 7
                        || currentState.status == 8) {
                    stateSubscriber.onVideoInvitingSwitchToAudioInvitingLocal();
                } else  if(currentState.status == 9) {
                    stateSubscriber.onVideoConnectedSwitchToAudioConnectedLocal();
                }
            }
        }
    }

    public void changeRender(SurfaceViewRenderer localRender, SurfaceViewRenderer remoteRender) {
        WRTCContext.getInstance().changeRender(localRender, remoteRender);
    }

    public void switchRender() {
        WRTCContext.getInstance().switchRender();
    }

    /****************************************************  User operation End ********************************************************/

    public void setWRTCStateSubscriber(StateSubscriber stateSubscriber) {
        this.stateSubscriber = stateSubscriber;
    }

    public void setPidRequestListener(PidRequestListener pidRequestListener) {
        this.pidListener = pidRequestListener;
    }

    /**
     * Clears the subscriber only if it is the one passed, so a screen being torn down cannot
     * remove a newer screen's subscriber.
     */
    public void release(StateSubscriber listener) {
        if(stateSubscriber == listener) {
            stateSubscriber = null;
        }
    }

    /**
     * Returns the live state object; it becomes null when endCall runs.
     */
    public com.dortefen.android.wrtckit.model.State getCurrentState() {
        return currentState;
    }
    
    /**
     * Creates the one call state: status 7, isSelfAction equal to isInitiator, retry counter reset
     * and a fresh main-looper handler. It overwrites any existing state, which is why callers
     * check currentState first on the UI thread.
     */
    private void createCallState(CallCommand command) {
        currentState = new com.dortefen.android.wrtckit.model.State(command.callType);
        retryCount = 0;
        currentState.callCommand = command;
        currentState.isInitiator = command.isInitiator;
        currentState.isSelfAction = command.isInitiator;
        currentState.status = 7;

        timeCountHandler = new TimeCountHandler(Looper.getMainLooper());
    }

    private void resetRoomWith(String roomId) {
        WRTCContext.getInstance().resetRoomWith(roomId);
    }
    
    /**
     * Joins as initiator (first argument true) with this user as "from" and the peer as "to"; a
     * non-empty pid adds pid and voipType 0. It needs currentState, which requestRoomWithPid
     * checks just before calling it. On success it signals the call to the peer through
     * CommandManager with this object as callback, so the result comes back in onStartCall. On
     * error it ends the call with status 6.
     */
    private void joinRoom(String pid) {
        Map<String, String> extPara = new HashMap<String, String>();
        extPara.put("fromId", GmacsUser.getInstance().getUserId());
        extPara.put("fromSource", String.valueOf(GmacsUser.getInstance().getSource()));
        extPara.put("toId", currentState.callCommand.getOtherId());
        extPara.put("toSource", String.valueOf(currentState.callCommand.getOtherSource()));
        if(!TextUtils.isEmpty(pid)){
            extPara.put("pid", pid);
            extPara.put("voipType", "0");
        }
        extPara.put("bs_para", currentState.callCommand.extend);
        extPara.put("isMixCall", currentState.callCommand.isMixed ? "true" : "false");

        WRTCContext.getInstance().joinToRoom(true, new OnEnterRoomCallback() {
            @Override
            public void onConnectedRoom() {
                // The state is checked again because the call may have ended during the join.
                if(currentState != null) {
                    CallCommand callCommand = currentState.callCommand;
                    if (callCommand != null) {
                        CommandManager.getInstance().startCall(callCommand.getOtherId(), callCommand.getOtherSource(),
                                callCommand.roomId, currentState.getCurrentCallType(), callCommand.extend, WRTCManager.this);
                    }

                    if(stateSubscriber != null) {
                        stateSubscriber.onJoinedToRoom();
                    }
                }
            }

            @Override
            public void onJoinToRoomError(int error, String message) {
                if(currentState != null) {
                    currentState.status = 6;
                    currentState.statusCode = error;
                    currentState.errorMessage = "发起聊天失败，请重新尝试";
                    endCallWithRecord();
                }
            }
        },extPara);
    }
    
    /**
     * 发送繁忙信令
     *
     * @param roomID 房间ID
     * @param param keys-value： key：fromId value：发起者的id <br/>
     *            key：fromSource value：发起者的source <br/>
     *            key: toId value 接收者的id <br/>
     *            key: toSource value 接收者的source <br/>
     */
    private void sendBusySignal(String roomID, Map<String, String> param) {
        WRTCContext.getInstance().busy(roomID, param, null);
    }

    /**
     * Sends a busy signal with the caller as "from" and this user as "to". It then records and
     * reports a separate state with status 5 and code 208, leaving currentState untouched.
     */
    private void rejectBusyCall(CallCommand command) {
        Map<String, String> extParas = new HashMap<String, String>();
        extParas.put("fromId", command.otherId);
        extParas.put("fromSource", String.valueOf(command.otherSource));
        extParas.put("toId", GmacsUser.getInstance().getUserId());
        extParas.put("toSource", String.valueOf(GmacsUser.getInstance().getSource()));
        sendBusySignal(command.roomId, extParas);
        com.dortefen.android.wrtckit.model.State state = new com.dortefen.android.wrtckit.model.State(command.callType);
        state.callCommand = command;
        state.isInitiator = false;
        state.isSelfAction = false;
        state.status = 5;
        state.statusCode = 208;
        insertCallMessage(state);
        reportCallState(state);
    }

    /****************************************************  Record to Chat Start ********************************************************/
    private void insertIPCallMessage(IPCallCommand cmd) {
        // Records an IP call command as a local chat message sent from the other user to this
        // user.
        GLog.d(TAG, "" + cmd);
        IMCallMsg imCallMsg = new IMCallMsg();
        if(cmd.isMixed)
            imCallMsg.callType = 4;
        else
            imCallMsg.callType = 3;

        Message.MessageUserInfo otherUserInfo = new Message.MessageUserInfo();
        otherUserInfo.mUserId = cmd.getOtherId();
        otherUserInfo.mUserSource = cmd.getOtherSource();
        boolean ifShow = false;
        boolean ifCountUnread = false;

        imCallMsg.durationInSeconds = cmd.duration;
        // Statuses up to 6 are kept as they are. Higher ones become 0 when the duration is zero
        // and 3 otherwise. Example: msg_status 9 with duration 42 gives final state 3, which is
        // shown and counts as unread; with duration 0 it gives 0, which is inserted hidden.
        if(cmd.msg_status <= 6) {
            imCallMsg.finalState = cmd.msg_status;
        } else {
            if(imCallMsg.durationInSeconds == 0) {
                imCallMsg.finalState = 0;
            } else {
                imCallMsg.finalState = 3;
            }
        }

        // Final states 0, 5 and 2 are inserted without being shown and without raising the unread
        // count.
        if(imCallMsg.finalState == 0
                || imCallMsg.finalState == 5
                || imCallMsg.finalState == 2) {
            ifShow = false;
            ifCountUnread = false;
        } else {
            ifShow = true;
            ifCountUnread = true;
        }
        MessageManager.getInstance().insertLocalMessage(Gmacs.TalkType.TALKTYPE_NORMAL.getValue(), otherUserInfo,
                Message.MessageUserInfo.createLoginUserInfo(), "", imCallMsg, false, ifShow, ifCountUnread, insertLocalMessageCallback);
    }

    /**
     * Uses the same final-state mapping as insertIPCallMessage. The type is 4 for mixed calls and
     * the state's type otherwise. Direction follows who started the call, and the initiator's
     * record is always shown.
     */
    private void insertCallMessage(com.dortefen.android.wrtckit.model.State state) {
        IMCallMsg imCallMsg = new IMCallMsg();
        CallCommand cmd = state.callCommand;
        Message.MessageUserInfo fromUserInfo;
        Message.MessageUserInfo toUserInfo;
        boolean ifShow = false;
        boolean ifCountUnread = false;

        imCallMsg.durationInSeconds = state.durationInSeconds;
        if(cmd.isMixed)
            imCallMsg.callType = 4;
        else
            imCallMsg.callType = state.currentCallType;

        if(state.status <= 6) {
            imCallMsg.finalState = state.status;
        } else {
            if(imCallMsg.durationInSeconds == 0) {
                imCallMsg.finalState = 0;
            } else {
                imCallMsg.finalState = 3;
            }
        }

        toUserInfo = new Message.MessageUserInfo();
        toUserInfo.mUserId = cmd.getOtherId();
        toUserInfo.mUserSource = cmd.getOtherSource();
        if(state.isInitiator) {
            fromUserInfo = Message.MessageUserInfo.createLoginUserInfo();
            ifShow = true;
            ifCountUnread = true;
        } else {
            // 被叫方：消息由对方发给本人
            fromUserInfo = toUserInfo;
            toUserInfo = Message.MessageUserInfo.createLoginUserInfo();
            if(imCallMsg.finalState == 0
                    || imCallMsg.finalState == 5
                    || imCallMsg.finalState == 2) {
                ifShow = false;
                ifCountUnread = false;
            } else {
                ifShow = true;
                ifCountUnread = true;
            }
        }
        MessageManager.getInstance().insertLocalMessage(Gmacs.TalkType.TALKTYPE_NORMAL.getValue(), fromUserInfo,
                toUserInfo, "", imCallMsg, false, ifShow, ifCountUnread, insertLocalMessageCallback);
    }

    /**
     * On success (error code 0) the inserted message is posted on the default EventBus; a failed
     * insert posts nothing.
     */
    private MessageManager.InsertLocalMessageCb insertLocalMessageCallback = new MessageManager.InsertLocalMessageCb() {
        @Override
        public void onInsertLocalMessage(int errorCode, String errorMsg, Message message) {
            if (errorCode == 0) {
                EventBus.getDefault().post(new UpdateInsertChatMsgEvent(message));
            }
        }
    };

    /**
     * Sends the final state through CommandManager.updateCallState. For type 3, the sender is
     * always this user and the extend data is rebuilt from duration, status and the original
     * extend. Other types set "from" and "to" by isInitiator and pass extend unchanged.
     */
    private void reportCallState(com.dortefen.android.wrtckit.model.State state) {
        CallCommand cmd = state.callCommand;
        if(state.currentCallType == 3) {
            String fromId = GmacsUser.getInstance().getUserId();
            int fromSource = GmacsUser.getInstance().getSource();
            String toId = cmd.otherId;
            int toSource = cmd.otherSource;
            String ext = IPCallCommand.getExtends(state.durationInSeconds, state.status, cmd.extend);
            CommandManager.getInstance().updateCallState(fromId, fromSource, toId, toSource,
                                cmd.roomId, state.durationInSeconds, "", state.statusCode, state.getCurrentCallType(), ext);
        } else {
            String fromId;
            int fromSource;
            String toId;
            int toSource;
            if(state.isInitiator) {
                fromId = GmacsUser.getInstance().getUserId();
                fromSource = GmacsUser.getInstance().getSource();
                toId = cmd.otherId;
                toSource = cmd.otherSource;
            } else {
                fromId = cmd.otherId;
                fromSource = cmd.otherSource;
                toId = GmacsUser.getInstance().getUserId();
                toSource = GmacsUser.getInstance().getSource();
            }
            CommandManager.getInstance().updateCallState(fromId, fromSource, toId, toSource,
                    cmd.roomId, state.durationInSeconds, "", state.statusCode, state.getCurrentCallType(), cmd.extend);
        }
    }

    /**
     * The usual ending path: it inserts a chat record as well as reporting.
     */
    private void endCallWithRecord() {
        endCall(true);
    }

    /**
     * Synchronized, and does nothing once the call has already been cleared. The order is:
     * notify the UI, record, report, then clear.
     */
    private synchronized void endCall(boolean showErrorMessage) {
        if (currentState == null) {
            return;
        }
        // The subscriber gets onError when an error message is set and onFinishedWithState
        // otherwise, never both.
        if (stateSubscriber != null) {
            if (TextUtils.isEmpty(currentState.errorMessage)) {
                stateSubscriber.onFinishedWithState(currentState);
            } else {
                stateSubscriber.onError(currentState.errorMessage);
            }
        }
        // The second counter is moved into the state before recording, so the record and report
        // carry the call length; it is then zeroed for the next call.
        currentState.durationInSeconds = chatDurationSeconds;
        chatDurationSeconds = 0;
        // When the flag is false, as for a mixed-call 201, no chat record is inserted, but the
        // state is still reported.
        if(showErrorMessage)
            insertCallMessage(currentState);
        reportCallState(currentState);
        // Clearing the subscriber and state turns later callbacks for this call into no-ops, since
        // most entry points check currentState.
        stateSubscriber = null;
        currentState = null;
        // Pending ticks, the delayed video notice and the network timeout are all removed, so none
        // of them fires after the call has ended.
        if (timeCountHandler != null) {
            timeCountHandler.removeMessages(1);
            timeCountHandler.removeMessages(2);
            timeCountHandler.removeMessages(3);
            timeCountHandler = null;
        }
    }
    /****************************************************  Record to Chat End ********************************************************/


    @Override
    public void onStartCall(final int code, final String calleeRoomId, final String msg) {
        // Receives the result of the start-call signal sent by joinRoom. It runs on the UI thread
        // and acts only if the room id matches the current call, so results for a call that has
        // ended or moved to another room are ignored.
        GmacsUtils.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(currentState != null
                        && currentState.callCommand != null
                        && TextUtils.equals(currentState.callCommand.roomId, calleeRoomId) ) {
                    // A non-zero code cancels in the SDK and ends the call. 41102 and 41103 give
                    // status 6 with a block message, 42024 gives status 0 with the unsupported
                    // text, and any other code gives status 6 with a retry message.
                    if(code != 0) {
                        WRTCContext.getInstance().cancel(null);

                        currentState.statusCode = code;
                        currentState.isSelfAction = true;
                        String errorMsg;
                        switch (code) {
                            case 41102:
                                errorMsg = "您已被拉黑";
                                currentState.status = 6;
                                break;
                            case 41103:
                                errorMsg = "您已将对方拉黑";
                                currentState.status = 6;
                                break;
                            case 42024:
                                errorMsg = GmacsEnvi.appContext.getString(R.string.toast_callee_unsupported);
                                currentState.status = 0;
                                break;
                            default:
                                errorMsg = "呼叫失败，请重试";
                                currentState.status = 6;
                                break;
                        }
                        currentState.errorMessage = errorMsg;
                        endCallWithRecord();

                    } else {
                        // Success moves the call to status 8, so the later COMMUNICATION state in
                        // onCallConnected can promote it to 9.
                        currentState.status = 8;
                        WRTCContext.getInstance().enableOnConnectedToRoomInternal();
                    }
                }
            }
        });
    }

    @Override
    public void onGetPid(int code, String message, String calleeId, String pid) {
         // Acts only while a call to the same callee id is active. For a mixed call, a successful
         // pid is only stored, for switchToIPCall. For a "freecall" it starts the room request
         // with that pid.
         GLog.i(TAG, "pid=" + pid);
        if(currentState != null) {
            CallCommand callCommand = currentState.callCommand;
            if(callCommand.otherId.equals(calleeId)) {
                if(callCommand.isMixed) {
                    if(code == 0) {
                        currentState.pid = pid;
                    }
                } else if("freecall".equals(callCommand.callType)){
                    if (code == 0) {
                        requestRoomWithPid(pid);
                    } else if (code == 50013) {
                        //被叫端未绑定手机号码
                        if (currentState != null && stateSubscriber != null) {
                            stateSubscriber.onCalleeNoPhoneNumber();
                        }
                    } else {
                        // Any other failure cancels the call, which records and reports it, and
                        // then shows the message that came with the pid result.
                        cancel();
                        ToastUtil.showToast(message);
                    }
                }
            }
        }

    }

    /**
     * Without a pid listener no request is sent.
     */
    public void requestPid(String otherId) {
        if(pidListener != null) {
            pidListener.onRequestPid(otherId, this);
        }
    }

    /**
     * Main-looper handler owned by one call. Message 1 is the one-second duration tick, message 2
     * the delayed video-connected notice, and message 3 the network timeout that status 1000
     * schedules.
     */
    private class TimeCountHandler extends Handler {
        TimeCountHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            if(msg.what == 1) {//每秒累计通话时长
                // Each tick schedules the next one a second later, so the chain runs until endCall
                // removes message 1. After 65 ticks the subscriber sees 65 seconds.
                ++chatDurationSeconds;
                sendMessageDelayed(obtainMessage(1), 1000);
                if(stateSubscriber != null) {
                    stateSubscriber.onChatTimeChanged(chatDurationSeconds);
                }
            } else if(msg.what == 2) {//video connected
                if(currentState != null && stateSubscriber != null) {
                    stateSubscriber.onVideoConnected();
                }
            } else if (msg.what == 3) {//网络超时，结束通话
                // Sets the no-network message first, then ends the call with hangup when connected
                // (status 9) or cancel otherwise, so both the subscriber and the record carry that
                // message.
                if (currentState != null) {
                    currentState.errorMessage = GmacsEnvi.appContext.getString(R.string.toast_chat_no_netwrok);
                    if(currentState.status == 9) {
                        WRTCManager.getInstance().hangup();
                    } else {
                        WRTCManager.getInstance().cancel();
                    }
                }
            }
        }
    }
}
