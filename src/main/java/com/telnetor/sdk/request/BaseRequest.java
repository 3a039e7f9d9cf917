/*
 * Builds an HTTP request through the inherited HttpRequest.Builder, sends it with HttpClient, and
 * relays the outcome to a caller-supplied ResponseCallback. Subclasses call execute, which stores
 * its arguments in fields, assembles the request, takes a config copy and registers this object as
 * the client's callback. When the client calls back, string results are converted with
 * TripleDesCipher.decrypt3Des, while streams and readers pass through unchanged. Errors and null
 * results go to the wrapped callback's onError, and a null callback turns every notification into
 * a no-op.
 */
package com.telnetor.sdk.request;

import com.telnetor.sdk.body.UserAgentHolder;
import com.telnetor.sdk.callback.ResponseCallback;
import com.telnetor.sdk.error.ErrorCode;
import com.telnetor.sdk.http.HttpClient;
import com.telnetor.sdk.http.HttpRequest;
import com.telnetor.sdk.http.ParamList;
import com.telnetor.sdk.http.SdkConfig;
import com.telnetor.sdk.util.TripleDesCipher;

import java.io.InputStream;
import java.io.Reader;
import java.util.HashMap;

public abstract class BaseRequest extends HttpRequest.Builder implements ResponseCallback {
    private static final String TAG = BaseRequest.class.getSimpleName();
    public static long sequence = 0;

    protected String requestId;
    protected String url;
    protected Object body;
    protected ParamList params;
    protected ParamList files;

    /**
     * 请求HTTP方法
     */
    protected String method2 = "POST";

    protected int maxRetries = 2;
    protected ParamList headers2;
    protected int priority = 1;
    protected SdkConfig config;

    /**
     * May be null; dispatch and notifyError both check for null, so with no callback every result
     * and error is discarded.
     */
    protected ResponseCallback callback;

    public BaseRequest(ResponseCallback callback) {
        super();
        this.priority = 1;
        this.callback = callback;
    }

    public void notifySuccess(String requestID, Object result, HashMap extra) {
        dispatch(requestID, result, extra);
    }

    protected void notifyError(String requestID, String errorCode, String errorMsg, HashMap extra) {
        if (callback != null) {
            callback.onError(requestID, errorCode, errorMsg, extra);
        }
    }

    /**
     * Reuses headers2 if a subclass has already filled it, so the PPU entry is added on top of
     * those headers, and each call runs addParam again on the same list.
     */
    protected ParamList buildHeaders() {
        if (headers2 == null) {
            headers2 = new ParamList();
        }
        headers2.addParam("PPU", UserAgentHolder.getUserAgent());
        return headers2;
    }

    /**
     * The builder setters run in this order before build(); the body argument goes to setTag, and
     * the HTTP method comes from method2.
     */
    protected HttpRequest buildRequest(String serviceUrl, Object body, ParamList params, ParamList files) {
        setUrl(serviceUrl);
        setTag(body);
        setMethod(this.method2);
        setPathAndQuery(url, params);
        setHeaders(buildHeaders());
        setBody(maxRetries, files);
        return build();
    }

    /**
     * Creates a default SdkConfig only on first use, then stores config.copy() back in the field
     * and returns that copy.
     */
    protected SdkConfig buildConfig() {
        if (config == null) {
            config = new SdkConfig();
        }
        config = config.copy();
        return config;
    }

    /**
     * Called on HttpClient's success path: a String result is replaced by its decrypt3Des output,
     * an InputStream or Reader is forwarded with null extra, and a null result becomes
     * EMPTY_RESULT. An exception from decrypting or from the callback's own onSuccess becomes
     * PARSE_ERROR.
     */
    @Override
    public void onSuccess(String requestID, Object result, HashMap extra) {
        try {
            if (result != null) {
                if (result instanceof String) {
                    String decrypt = TripleDesCipher.decrypt3Des((String) result);
                    notifySuccess(requestID, decrypt, extra);
                } else if (result instanceof InputStream) {
                    notifySuccess(requestID, result, null);
                } else if (result instanceof Reader) {
                    notifySuccess(requestID, result, null);
                }
            } else {
                String code = "" + ErrorCode.EMPTY_RESULT.getCode();
                String message = ErrorCode.EMPTY_RESULT.getMessage();
                notifyError(requestID, code, message, extra);
            }
        } catch (Exception e) {
            String code = "" + ErrorCode.PARSE_ERROR.getCode();
            String message = ErrorCode.PARSE_ERROR.getMessage();
            notifyError(requestID, code, message, extra);
        }
    }

    /**
     * Failures reported by the client reach the wrapped callback unchanged.
     */
    @Override
    public void onError(String requestID, String errorCode, String errorMsg, HashMap extra) {
        notifyError(requestID, errorCode, errorMsg, extra);
    }

    protected void dispatch(String requestID, Object result, HashMap extra) {
        if (this.callback != null) {
            this.callback.onSuccess(requestID, result, extra);
        }
    }

    /**
     * Sets requestId to serviceUrl and stores the other arguments before building. Passing this to
     * the client routes every outcome back through onSuccess and onError here.
     */
    protected void execute(String serviceUrl, Object body, ParamList params, ParamList files) {
        this.requestId = serviceUrl;
        this.body = body;
        this.params = params;
        this.files = files;
        HttpRequest request = buildRequest(serviceUrl, body, params, files);
        SdkConfig config = buildConfig();
        HttpClient.getInstance().execute(request, config, this);
    }
}
