/*
 * Base Retrofit callback that turns an encrypted HttpResult response into a typed result or a
 * failure. onNext records request and response details in an ApiException and decrypts the body.
 * In MODE_RAW it passes the decrypted text straight to onData; otherwise it parses the text with
 * Gson into ResponseData<T> and checks ret. The class implements ParameterizedType so it can act
 * as its own Gson type token, with ResponseData as the raw type and T resolved by reflection on
 * the subclass. Failures from onNext and onError both reach onFailure, whose default posts a
 * diagnostics map on EventBus.
 */
package air.com.wuba.bangbang.frame.datasource.remote.callback;

import air.com.wuba.bangbang.base.ProgressSubscriber;
import air.com.wuba.bangbang.frame.datasource.remote.bean.HttpResult;
import air.com.wuba.bangbang.frame.datasource.remote.bean.ResponseData;
import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;
import air.com.wuba.bangbang.utils.CipherUtils;
import com.dortefen.bangbang.uicomponents.util.LogUtils;

import android.content.Context;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

/**
 * <pre>
 *  Retrofit subscriber base
 * </pre>
 */

public abstract class RetrofitSubscriber<T> extends ProgressSubscriber<Response<HttpResult>> implements ParameterizedType {
    /**
     * -1 selects the default parsed mode; only MODE_RAW changes what onNext does.
     */
    private int mode = -1;
    public static final int MODE_RAW = 1;

    public RetrofitSubscriber(Context context) {
        super(context);
    }

    public RetrofitSubscriber() {
        super();
    }

    public RetrofitSubscriber(int mode) {
        this.mode = mode;
    }

    public RetrofitSubscriber(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    /**
     * Built fresh on each onNext and kept in a field, so that a later onError can add its message
     * to the URL, status and headers already captured.
     */
    ApiException apiError;

    @Override
    public void onNext(Response<HttpResult> response) {
        // ProgressSubscriber receives the response before any decryption or parsing happens here.
        super.onNext(response);
        // The URL and method recorded below come from the request behind the network response.
        okhttp3.Request okhttp3Request = response.raw().networkResponse().request();

        apiError = new ApiException();
        apiError.setUrl(okhttp3Request.url().toString());
        apiError.setStatusCode(response.code());

        String header = response.headers().toString();
        apiError.setResponseHeader(header);

        long time = System.currentTimeMillis();
        apiError.setResponseTimestamp(time);
        apiError.setRequestMethod(okhttp3Request.method());
        // body() is null for unsuccessful responses
        apiError.setOriginalResponse(String.valueOf(response.body()));
        String decryptStr;
        if (response.isSuccessful()) {
            // Decrypts the body's data using its key. The plain text is logged and saved as
            // responseJson, so failure reports carry the decrypted JSON.
            decryptStr = (CipherUtils.decryptBase64Data(response.body().getKey(), response
                    .body().getData()));
            LogUtils.logDebug("OkHttp", "data-->" + decryptStr);
            apiError.setResponseJson(decryptStr);
            if (MODE_RAW == mode) {
                // T should be String in this mode. The cast is unchecked, so a mismatch shows up
                // as a ClassCastException inside the subclass's onData.
                onData((T) decryptStr);
                onCompleted();
            } else {
                // Passing this as the Type makes Gson build ResponseData<T>; for new
                // RetrofitSubscriber<VipData>(){} the data field is parsed as a VipData.
                ResponseData httpResult = new Gson().fromJson(decryptStr,
                        RetrofitSubscriber.this);
                // A ret of 0 means success, and onData runs before onCompleted; any other ret
                // sends the server msg to onFailure.
                if (httpResult.ret == 0) {
                    onData((T) httpResult.data);
                    apiError.setErrorMessage(httpResult.getMsg());
                    onCompleted();
                } else {
                    apiError.setErrorMessage(httpResult.getMsg());
                    onFailure(apiError);
                }
            }
        } else {
            try {
                // If reading the error body fails, the message stays unset but onFailure still
                // runs.
                apiError.setErrorMessage(response.errorBody().string());
            } catch (IOException e) {
                e.printStackTrace();
            }
            onFailure(apiError);
        }
    }


    @Override
    public void onError(Throwable e) {
        super.onError(e);
        LogUtils.logDebug("OkHttp", "Err-->" + e.getMessage());

        // apiError is already set when onNext ran first, so the URL, status and headers it
        // captured are kept and only the message is replaced; otherwise toApiException builds one
        // from the throwable alone.
        if (apiError == null) {
            apiError = toApiException(e);
        }else{
            apiError.setErrorMessage(e.getMessage());
        }

        onFailure(apiError);
    }



    public abstract void onData(T data);

    /**
     * Default reporting; a subclass that overrides this without calling super posts no error
     * event.
     */
    public void onFailure(ApiException e) {
        postErrorEvent(e);
    }



    /**
     * 上报接口调用失败的异常
     *
     * @param pe
     */
    private void postErrorEvent(ApiException pe) {
        // Numbers are turned into strings by concatenation, so a status of 500 is stored as "500";
        // the two param entries are always empty strings.
        Map<String, String> map = new HashMap<>();
        map.put("responseTimestamp", pe.getResponseTimestamp() + "");
        map.put("url", pe.getUrl());
        map.put("stutusCode", pe.getStatusCode() + "");
        map.put("requestMethod", pe.getRequestMethod());
        map.put("requestHeaderFiledsJSONString", pe.getResponseHeader());
        map.put("responseHeaderFiledsJSONString", pe.getResponseHeader());
        map.put("originalResponseJSONString", pe.getOriginalResponse());
        map.put("responseJSONString", pe.getResponseJson());
        map.put("encryptedParamJSONString", "");
        map.put("originalParamJSONString", "");

        // Posted as a plain HashMap on the default EventBus, so receivers subscribe by the map
        // type.
        EventBus.getDefault().post(map);
    }

    /**
     * Reads T from the subclass declaration, such as new RetrofitSubscriber<Foo>(){}. A subclass
     * that names no type argument and hands onData to one typed handler of its own, such as
     * handleVipData(VipData), gets that handler's parameter type; any other one throws here when
     * Gson parses.
     */
    @Override
    public Type[] getActualTypeArguments() {
        Type superclass = getClass().getGenericSuperclass();
        // A plain Class here means the direct superclass carries no type argument, as for a raw
        // subclass or for a subclass of a typed subclass, whose generic superclass is that
        // subclass's own Class.
        if (superclass instanceof Class) {
            for (Method handler : getClass().getDeclaredMethods()) {
                // getDeclaredMethods has no set order, so with several one-argument handlers the
                // pick is not fixed. Names declared anywhere from RetrofitSubscriber upward, such
                // as onData or onNext, are skipped.
                if (handler.getParameterTypes().length == 1 && !handler.isSynthetic() && !isInherited(handler.getName())) {
                    return new Type[]{handler.getGenericParameterTypes()[0]};
                }
            }
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterizedType = (ParameterizedType) superclass;
        return parameterizedType.getActualTypeArguments();
    }

    /**
     * Matches by name only, across RetrofitSubscriber, ProgressSubscriber and its supers up to
     * Object, private methods included; for example, onData or equals returns true, while
     * handleVipData returns false.
     */
    private static boolean isInherited(String name) {
        for (Class<?> c = RetrofitSubscriber.class; c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public Type getOwnerType() {
        // No enclosing type, so Gson treats ResponseData<T> as a top-level type.
        return null;
    }

    @Override
    public Type getRawType() {
        return ResponseData.class;
    }
}
