package com.dortefen.certify;

import java.util.ArrayList;

/**
 * Receives the user's certify items once their statuses are in (onResult, also known as
 * onSuccess), or the error.
 */
public abstract class CertifyCallback {
    /**
     * Overriding onResult bypasses onSuccess, so override only one of the two.
     */
    public void onResult(ArrayList<CertifyItem> list) {
        onSuccess(list);
    }

    public void onSuccess(ArrayList<CertifyItem> list) {
    }

    public void onError(int code, String msg) {
    }
}
