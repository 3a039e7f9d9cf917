/*
 * Callback contract for a request's result or error, keyed by request ID.
 */
package com.telnetor.sdk.callback;

import java.util.HashMap;

public interface ResponseCallback {

    void onSuccess(String requestID, Object result, HashMap extra);

    void onError(String requestID, String errorCode, String errorMsg, HashMap extra);
}
