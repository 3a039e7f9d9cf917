/*
 * Lazily creates one shared manager whose constructor subscribes to the client's command callback
 * and queues each incoming command string as a CommandDispatchTask on GmacsTaskHandler, which
 * reads this manager's listener list. Call start and call state updates are forwarded to the
 * client's NotificationManager; start results are mapped to GmacsResultCode values and passed to
 * OnStartCallCb, while state update results are only logged. A static helper reports through
 * ClientManager that the callee has shown the invitation screen.
 */
package com.common.gmacs.core;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

import com.common.gmacs.parse.command.Command;
import com.dortefen.wchat.api.Client;
import com.dortefen.wchat.api.NotificationManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 处理下发的指令相关
 */
public class CommandManager {

    /**
     * volatile makes the double-checked locking in getInstance work, so other threads never see a
     * partly constructed instance.
     */
    private static volatile CommandManager instance;

    private CommandManager() {
        // Runs once because the constructor runs once; dispatching is moved off the callback
        // thread onto the task handler.
        Client.registerReceiveCommandCallback(new Client.ReceiveCommandCallback() {
            @Override
            public void handleReceiveCommand(String command) {
                GmacsTaskHandler.getInstance().execute(new CommandDispatchTask(CommandManager.this, command));
            }
        });
    }

    /**
     * The outer check skips the lock once the instance exists; the inner check stops two racing
     * threads from both constructing it.
     */
    public static CommandManager getInstance() {
        if (instance == null) {
            synchronized (CommandManager.class) {
                if (instance == null) {
                    instance = new CommandManager();
                }
            }
        }
        return instance;
    }


    /**
     * Shared with CommandDispatchTask, which locks on this same list; every read or write must
     * synchronize on it.
     */
    final List<OnReceivedCommandListener> listeners = new ArrayList<>();

    public interface OnReceivedCommandListener {
        void onReceivedCommand(Command command);
    }


    public void registerOnReceivedCommandListener(@NonNull OnReceivedCommandListener listener){
        synchronized (listeners){
            // Duplicates are ignored, so a listener registered twice is still notified once per
            // command.
            if(!listeners.contains(listener)){
                listeners.add(listener);
            }
        }
    }

    public void unRegisterOnReceivedCommandListener(@NonNull OnReceivedCommandListener listener){
        synchronized (listeners){
            // Removing a listener that was never registered does nothing.
            listeners.remove(listener);
        }
    }


    public void startCall(@NonNull String peerId, final @IntRange(from = 0) int sessionType,
                          @NonNull String extend, @NonNull String event, String attach,
                          OnStartCallCb cb) {
        // When no notification manager is available, no request is sent and cb is never called.
        NotificationManager callback = Client.getNotificationManager();
        if (callback != null) {
            callback.startCall(peerId, sessionType, extend, event, attach,
                    new GmacsCallBackHandler<CallStateResult.JSONCallStateResult>() {
                        // onError passes these to cb; nothing assigns them, so an error always
                        // reports a null room id and extend.
                        String roomId = null;
                        String extend1 = null;

                        @Override
                        protected void onSucess(CallStateResult.JSONCallStateResult result) {
                            String errCode = result.getErrorCode();
                            AppLogger.i("onRequestAvChatEvent = " + errCode);
                            // code stays SUCCESS for every reply; an error code matching neither
                            // case leaves roomId and extend1 null.
                            int code = GmacsResultCode.SUCCESS;
                            String roomId = null;
                            String extend1 = null;
                            switch (errCode) {
                                case StatusCode.STATE_SUCCESS:

                                    // On success the extra field holds the room id itself.
                                    roomId = result.getExtra();
                                    break;
                                case StatusCode.RESULT_IN_CALL:
                                    // When already in a call, extra is JSON:
                                    // {"childId":"r1","extend":"x"} yields roomId "r1" and extend1
                                    // "x"; a missing key gives "", and unparsable JSON leaves both
                                    // null while code remains SUCCESS.
                                    try {
                                        JSONObject infoObj = new JSONObject(result.getExtra());
                                        roomId = infoObj.optString("childId");
                                        extend1 = infoObj.optString("extend");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                            }
                            cb.onStartCall(code, roomId, extend1);
                        }

                        @Override
                        protected void onError(int errorCode) {
                            // Any error code not listed below is reported as PARSE_ERROR_UNKNOW.
                            int code = GmacsResultCode.PARSE_ERROR_UNKNOW;
                            switch (errorCode) {
                                case StatusCode.RESULT_CALL_TIMEOUT:
                                    code = GmacsResultCode.REQUEST_TIMEOUT;
                                    break;
                                case StatusCode.RESULT_ERROR:
                                    code = GmacsResultCode.ERROR;
                                    break;
                                case StatusCode.RESULT_NETWORK_ERROR:
                                    code = GmacsResultCode.REQUEST_NET_ERROR;
                                    break;
                            }

                            cb.onStartCall(code, roomId, extend1);
                        }
                    });
        }
    }

    public interface OnStartCallCb {
        void onStartCall(int state, String roomId, String extend);
    }


    public void updateCallState(@NonNull String id, final @IntRange(
            from = 0) int sessionType,
                                @NonNull String event,
                                final @IntRange(from = 0) int runningMode,
                                @NonNull String extend,
                                final @IntRange(from = 0) long timeStamp,
                                String userId,
                                final @IntRange(from = 0, to = 5) int confirmState,
                                @NonNull String timeoutFlag, String attach) {

        // The outcome is only logged and never reaches the caller, so callers get no confirmation.
        NotificationManager callback = Client.getNotificationManager();
        if (callback != null) {
            callback.updateCallState(id, sessionType, event, runningMode, extend, timeStamp, userId, confirmState, timeoutFlag, attach, new GmacsCallBackHandler<CallStateResult.JSONCallStateResult>() {
                @Override
                protected void onSucess(CallStateResult.JSONCallStateResult result) {
                    AppLogger.i("onRequestKillAvChatEvent success");
                }

                @Override
                protected void onError(int errorCode) {
                    AppLogger.i("onRequestKillAvChatEvent error = " + errorCode);
                }
            });
        }
    }


    public static void calleeHasShownInvitingActivity(@NonNull String myAnonymityId,
                                               final @IntRange(from = 0) int sessionType,
                                               @NonNull String avchatChannelId,
                                               String xrayId) {
        // 上报被叫已展示邀请界面
        JSONObject object = new JSONObject();
        try {
            // A null xrayId leaves the extend key out, because org.json put with a null value
            // removes that key.
            object.put("room_id", avchatChannelId);
            object.put("extend", xrayId);
            object.put("runningMode", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent through ClientManager.updateEvent under the event name "runningMode", with
        // runningMode fixed at 1 in the JSON payload.
        ClientManager.getInstance().updateEvent(myAnonymityId, sessionType, false,
                "runningMode", object.toString());
    }
}
