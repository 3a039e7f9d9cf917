package com.telnetor.sdk.api;

import com.telnetor.sdk.common.PayResult;

/**
 * Holds the caller's result listener (set by Pay58) and the pay screen that waits for a WeChat
 * answer, and hands each result on to them.
 */
public class ResultManager {
    private static final ResultManager INSTANCE = new ResultManager();
    private Pay58ResultCallback resultListener;
    private Pay58ResultCallback wxResultListener;

    /**
     * Always returns the one shared instance.
     */
    public static ResultManager getIstance() {
        return INSTANCE;
    }

    public void setResultListener(Pay58ResultCallback listener) {
        resultListener = listener;
    }

    public void setWXResultListener(Pay58ResultCallback listener) {
        wxResultListener = listener;
    }

    /**
     * A result is dropped when no listener is set.
     */
    public void resultCallback(PayResult result) {
        if (resultListener != null) {
            resultListener.pay58ResultCallback(result);
        }
    }

    /**
     * WeChat results go only to this listener, never to resultListener, so each one has to be
     * forwarded on purpose.
     */
    public void wxResultCallback(PayResult result) {
        if (wxResultListener != null) {
            wxResultListener.pay58ResultCallback(result);
        }
    }
}
