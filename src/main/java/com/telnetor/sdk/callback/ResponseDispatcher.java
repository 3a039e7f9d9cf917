/*
 * Moves response callbacks from whatever thread reports them onto the Android main thread.
 * onSuccess and onError pack their arguments into a HashMap, tag a Message with a kind code and
 * post it to a handler bound to the main looper. The handler unpacks the map and calls the
 * matching deliver method, which subclasses implement. The map keys the senders write must match
 * the keys the handler reads.
 */
package com.telnetor.sdk.callback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public abstract class ResponseDispatcher implements ResponseCallback {

    private static final int MESSAGE_SUCCESS = 1;
    private static final int MESSAGE_ERROR = 2;
    private static final int MESSAGE_PROGRESS = 3;

    /**
     * Holds the dispatcher only weakly, so a queued message does not keep it alive; if it has been
     * collected, the message is dropped.
     */
    private static class MainThreadHandler extends Handler {

        private final WeakReference<ResponseDispatcher> dispatcher;

        public MainThreadHandler(Looper looper, ResponseDispatcher dispatcher) {
            super(looper);
            this.dispatcher = new WeakReference<>(dispatcher);
        }

        @Override
        public void handleMessage(Message msg) {
            ResponseDispatcher dispatcher = this.dispatcher.get();
            switch (msg.what) {
                case MESSAGE_SUCCESS:
                    if (dispatcher != null) {
                        HashMap map = (HashMap) msg.obj;
                        // The senders always put every key, even with null values, so the map is
                        // non-empty for any message they build.
                        if (map != null && map.size() > 0) {
                            dispatcher.deliverSuccess((String) map.get("requestID"), map.get("result"), (HashMap) map.get("extra"));
                        }
                    }
                    break;
                case MESSAGE_ERROR:
                    if (dispatcher != null) {
                        HashMap map = (HashMap) msg.obj;
                        if (map != null && map.size() > 0) {
                            dispatcher.deliverError((String) map.get("requestID"), (String) map.get("errorCode"), (String) map.get("errorMsg"), (HashMap) map.get("extra"));
                        }
                    }
                    break;
                case MESSAGE_PROGRESS:
                    if (dispatcher != null) {
                        HashMap map = (HashMap) msg.obj;
                        if (map != null && map.size() > 0) {
                            // Progress maps must carry Long and Boolean values under these keys; a
                            // missing one fails when it is unboxed for deliverProgress.
                            dispatcher.deliverProgress((String) map.get("requestID"), (Long) map.get("bytesWrite"), (Long) map.get("contentLength"), (Boolean) map.get("done"));
                        }
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * Created with each instance, so every dispatcher has its own main-thread handler whatever
     * thread constructs it.
     */
    private final Handler handler = new MainThreadHandler(Looper.getMainLooper(), this);

    /**
     * Does nothing by default; subclasses override it to receive progress on the main thread.
     */
    public void deliverProgress(String requestID, long bytesWrite, long contentLength, boolean done) {

    }

    public abstract void deliverSuccess(String requestID, Object result, HashMap extra);

    public abstract void deliverError(String requestID, String errorCode, String errorMsg, HashMap extra);

    @Override
    public void onSuccess(String requestID, Object result, HashMap extra) {
        Message msg = Message.obtain();
        HashMap map = new HashMap();
        map.put("requestID", requestID);
        map.put("result", result);
        map.put("extra", extra);
        msg.obj = map;
        msg.what = MESSAGE_SUCCESS;
        handler.sendMessage(msg);
    }

    @Override
    public void onError(String requestID, String errorCode, String errorMsg, HashMap extra) {
        Message msg = Message.obtain();
        HashMap map = new HashMap();
        map.put("requestID", requestID);
        map.put("errorCode", errorCode);
        map.put("errorMsg", errorMsg);
        map.put("extra", extra);
        msg.obj = map;
        msg.what = MESSAGE_ERROR;
        handler.sendMessage(msg);
    }
}
