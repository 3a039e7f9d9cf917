/*
 * Callback for responses that arrive as plain strings; it turns each one into a ResponseData<T>
 * for onDataReceived or an ApiException for onFailure. parseResponse parses the text with Gson,
 * using the subscriber itself as the ResponseData<T> type token. If rawResult is set, it instead
 * wraps the whole string unparsed. A parse failure or a non-zero error code goes to onFailure, and
 * success calls onDataReceived and then onCompleted.
 */
package air.com.wuba.bangbang.frame.datasource.remote.callback;

import air.com.wuba.bangbang.base.ProgressSubscriber;
import air.com.wuba.bangbang.frame.datasource.remote.bean.ResponseData;
import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;
import com.dortefen.bangbang.uicomponents.util.LogUtils;

import android.content.Context;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * <pre>
 *  子类可以扩展多个回调
 * </pre>
 */

public abstract class StringSubscriber<T> extends ProgressSubscriber implements ParameterizedType {
    /**
     * false by default, so the no-flag constructors always parse with Gson.
     */
    private boolean rawResult = false;

    @Override
    public void onNext(Object data) {
        // A non-String item throws ClassCastException here; ProgressSubscriber's onNext is reached
        // through parseResponse.
        String result = (String) data;
        parseResponse(result);
    }

    public StringSubscriber(boolean rawResult) {
        super();
        this.rawResult = rawResult;
    }
    public StringSubscriber(Context context,boolean rawResult) {
        super(context);
        this.rawResult = rawResult;
    }

    public StringSubscriber() {
        super();
    }

    public StringSubscriber(Context context) {
        super(context);
    }

    public void parseResponse(String result) {
        super.onNext(result);

        LogUtils.logDebug("OkHttp", "httpResult-->" + result);
        ResponseData httpResult;
        if (!rawResult) {
            try {
                // Every ( and ) is stripped first, so ({"a":1}) becomes {"a":1}; parentheses
                // inside string values are removed as well.
                httpResult = new Gson().fromJson(result.replaceAll("\\(", "").replaceAll("\\)", ""),
                        StringSubscriber.this);
            } catch (Exception e) {
                // Any parse exception, including one from a null result, reports the raw text and
                // stops there.
                onFailure(new ApiException(result));
                return;
            }
        } else {
            httpResult = new ResponseData();
            httpResult.setResult(result);
        }

        // onDataReceived runs before onCompleted; a non-zero code reports msg instead.
        if (httpResult.getErrorCode() == 0) {
            onDataReceived(httpResult);
            onCompleted();
        } else {
            onFailure(new ApiException(httpResult.getMsg()));
        }
    }


    @Override
    public void onError(Throwable e) {
        super.onError(e);
        onFailure(toApiException(e));
    }

    public abstract void onDataReceived(ResponseData<T> data);

    public abstract void onFailure(ApiException ex);

    @Override
    public Type[] getActualTypeArguments() {
        Type superclass = getClass().getGenericSuperclass();
        // There is no fallback for a subclass without a type argument. The throw happens when Gson
        // parses, so a subclass built with rawResult true, which skips Gson, still works.
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterizedType = (ParameterizedType) superclass;
        return parameterizedType.getActualTypeArguments();
    }

    @Override
    public Type getOwnerType() {
        return null;
    }

    @Override
    public Type getRawType() {
        return ResponseData.class;
    }
}
