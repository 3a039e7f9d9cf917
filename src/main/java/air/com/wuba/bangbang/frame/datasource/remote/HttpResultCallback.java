/*
 * Decrypts each Retrofit HttpResult body into a JSON string, parses it with Gson into a
 * ResponseData of the subclass's type argument, and passes the outcome to onSuccess or onError.
 * The class is also the ParameterizedType that Gson reads, so a subclass must fix T, as an
 * anonymous HttpResultCallback<User> does. Network failures and thrown exceptions all reach
 * onError as an ApiException.
 */
package air.com.wuba.bangbang.frame.datasource.remote;

import air.com.wuba.bangbang.frame.datasource.remote.bean.HttpResult;
import air.com.wuba.bangbang.frame.datasource.remote.bean.ResponseData;
import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;
import air.com.wuba.bangbang.utils.CipherUtils;
import com.dortefen.bangbang.uicomponents.util.LogUtils;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class HttpResultCallback<T> implements ParameterizedType, Callback<HttpResult> {

    @Override
    public void onResponse(Call<HttpResult> call, Response<HttpResult> response) {
        try {
            String data = CipherUtils.decryptBase64Data(response.body().getKey(), response.body()
                    .getData());
            LogUtils.logDebug("OkHttp", "data-->" + data);

            // Passing this as the Type makes Gson build ResponseData with its data typed as T.
            ResponseData<T> result = new Gson().fromJson(data, this);
            // Only ret 0 counts as success; any other code reports the server's message.
            if (result != null && result.ret == 0) {
                onSuccess(result.data);
            } else {
                onError(new ApiException(result.getMsg()));
            }
        } catch (Exception e) {
            LogUtils.logDebug("OkHttp", e.getMessage());
            // A failure in decrypting or parsing is mapped the same way as a network failure.
            onError(toApiException(e));
        }
    }

    @Override
    public void onFailure(Call call, Throwable t) {
        LogUtils.logDebug("OkHttp", "Err-->" + t.getMessage());
        onError(toApiException(t));
    }

    // 100 marks a timeout, 101 a failed connection
    protected ApiException toApiException(Throwable t) {
        return t instanceof SocketTimeoutException ? new ApiException(100)
                : (t instanceof ConnectException ? new ApiException(101)
                        : new ApiException(t.getMessage()));
    }

    // This object is handed to Gson as the type ResponseData<X>, X being the subclass's type argument
    @Override
    public Type[] getActualTypeArguments() {
        // Only the immediate superclass is read, so T must be bound by a direct subclass.
        Type superClass = getClass().getGenericSuperclass();
        if (superClass instanceof Class) {
            // Thrown when a subclass extends the raw type without a type argument.
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superClass;
        return parameterized.getActualTypeArguments();
    }

    @Override
    public Type getOwnerType() {
        return null;
    }

    @Override
    public Type getRawType() {
        return ResponseData.class;
    }

    public abstract void onSuccess(T response);

    public abstract void onError(ApiException e);
}
