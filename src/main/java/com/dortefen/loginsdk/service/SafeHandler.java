package com.dortefen.loginsdk.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Defines a Handler class to point to a weak reference instance, but still implements the same api as an Handler so that the resulting
 * Handler object is garbage-collected when the {@link android.content.Context} ID destroyed, but it can still be used as if you can send/dispatch
 * messages/runnable to and from the SafeHandler.
 */
public abstract class SafeHandler {

    /**
     * Holds its owner weakly so queued messages do not keep the SafeHandler, and what it
     * references, alive.
     */
    private static class WeakHandler extends Handler {

        private WeakReference<SafeHandler> ref;

        public WeakHandler(SafeHandler holder) {
            ref = new WeakReference<SafeHandler>(holder);
        }

        public WeakHandler(SafeHandler holder, Looper l) {
            super(l);
            ref = new WeakReference<SafeHandler>(holder);
        }

        /**
         * Dispatches the message only if the holder is still alive and its {@link SafeHandler#isPaused()} method returns false
         */
        @Override
        public void dispatchMessage(Message msg) {
            SafeHandler holder = ref.get();
            // Messages and posted runnables are both dropped once the owner is collected or while
            // it reports paused.
            if (null != holder && !holder.isPaused()) {
                super.dispatchMessage(msg);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if (null != ref.get()) {
                // ref.get() is called twice; the owner can be collected between the calls.
                ref.get().onMessage(msg);
            }
        }


    }

    private final WeakHandler handler;

    public SafeHandler(Looper l) {
        handler = new WeakHandler(this, l);
    }

    /**
     * Binds to the calling thread's looper, so it needs a thread that has one.
     */
    public SafeHandler() {
        handler = new WeakHandler(this);
    }

    public final boolean post(Runnable r) {
        return handler.post(r);
    }

    public final boolean postAtTime(Runnable r, long uptimeMillis) {
        return handler.postAtTime(r, uptimeMillis);
    }

    /**
     * The token lets removeCallbacksWithToken drop this runnable without touching others.
     */
    public final boolean postAtTimeWithToken(Runnable r, Object token, long uptimeMillis) {
        return handler.postAtTime(r, token, uptimeMillis);
    }

    public final boolean hasMessages(int what) {
        return handler.hasMessages(what);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(r, delayMillis);
    }

    public final void removeCallbacks(Runnable r) {
        handler.removeCallbacks(r);
    }

    public final void removeCallbacksWithToken(Runnable r, Object token) {
        handler.removeCallbacks(r, token);
    }

    public final boolean sendMessage(Message msg) {
        return handler.sendMessage(msg);
    }

    public final boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final boolean sendEmptyMessageAtTime(int what, long uptimeMillis) {
        return handler.sendEmptyMessageAtTime(what, uptimeMillis);
    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        return handler.sendMessageDelayed(msg, delayMillis);
    }

    /**
     * Not final, unlike the other senders, so subclasses may intercept timed sends.
     */
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        return handler.sendMessageAtTime(msg, uptimeMillis);
    }

    /**
     * Messages sent straight to this Handler still pass the alive and paused check.
     */
    public final Handler getHandler() {
        return handler;
    }

    public final void removeMessages(int what) {
        handler.removeMessages(what);
    }

    public final void removeMessagesWithToken(int what, Object token) {
        handler.removeMessages(what, token);
    }

    public final void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    public Message obtainMessage() {
        return handler.obtainMessage();
    }

    public final Message obtainMessageWhat(int what) {
        return handler.obtainMessage(what);
    }

    public final Message obtainMessageWithObj(int what, Object obj) {
        return handler.obtainMessage(what, obj);
    }

    public final Message obtainMessageWithArgs(int what, int arg1, int arg2) {
        return handler.obtainMessage(what, arg1, arg2);
    }

    /**
     * Default does nothing; subclasses override it to handle messages.
     */
    public void onMessage(Message message) {
    }

    /**
     * Defined to run the Runnables/Messages if the host becomes "paused" to eventually skip their execution to the host
     *
     * @return Whether the host is paused
     */
    public abstract boolean isPaused();

}
