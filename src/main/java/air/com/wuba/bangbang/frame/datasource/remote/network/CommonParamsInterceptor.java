package air.com.wuba.bangbang.frame.datasource.remote.network;

import air.com.wuba.bangbang.frame.datasource.remote.ApiUrls;

import android.content.Context;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Adds the parameters every call carries: the platform and the token made from the call's address. */
public class CommonParamsInterceptor implements Interceptor {
    private final Context context;

    public CommonParamsInterceptor(Context context) {
        // The application context is held so that the interceptor keeps no activity alive.
        this.context = context.getApplicationContext();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        String plain = url.newBuilder().query(null).build().toString();
        HttpUrl.Builder builder = url.newBuilder();
        // An os or token the caller set is kept as is and never added twice.
        if (url.queryParameter("os") == null) {
            builder.addQueryParameter("os", "android");
        }
        if (url.queryParameter("token") == null) {
            builder.addQueryParameter("token", ApiUrls.getInstance(context).buildToken(plain));
        }
        return chain.proceed(request.newBuilder().url(builder.build()).build());
    }
}
