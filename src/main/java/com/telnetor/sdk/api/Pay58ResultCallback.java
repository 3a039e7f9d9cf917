package com.telnetor.sdk.api;

import com.telnetor.sdk.common.PayResult;

/**
 * Receives the outcome of a pay or recharge started through Pay58.
 */
public interface Pay58ResultCallback {
    /**
     * ResultManager also uses this type for the WeChat answer listener.
     */
    void pay58ResultCallback(PayResult result);
}
