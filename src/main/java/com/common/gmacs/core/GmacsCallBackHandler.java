package com.common.gmacs.core;

import com.dortefen.wchat.api.Define;

/**
 * Takes the SDK's answer to a call request (its error and the JSON the server sent) and hands the
 * parsed answer, or the error code, to the subclass.
 */
abstract class GmacsCallBackHandler<T> implements Define.RequestSessionCb {
    protected abstract void onSucess(T result);

    protected abstract void onError(int errorCode);

    @SuppressWarnings("unchecked")
    public void done(Define.ErrorInfo error, String json) {
        // A null error counts as success.
        if (error != null && error.getErrorCode() != 0) {
            onError(error.getErrorCode());
            return;
        }
        // Any exception building the result, or thrown by onSucess itself, is reported as
        // RESULT_ERROR (-1); the cast assumes T is JSONCallStateResult.
        try {
            onSucess((T) new CallStateResult.JSONCallStateResult(json));
        } catch (Exception e) {
            onError(StatusCode.RESULT_ERROR);
        }
    }
}
