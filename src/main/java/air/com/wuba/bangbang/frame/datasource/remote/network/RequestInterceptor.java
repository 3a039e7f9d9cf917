package air.com.wuba.bangbang.frame.datasource.remote.network;

import air.com.wuba.bangbang.frame.bean.User;

import android.content.Context;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Sends the signed-in user's login cookie (PPU) with each call. */
public class RequestInterceptor implements Interceptor {

    public RequestInterceptor(Context context) {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // The cookie is read on every call, so a login or logout counts from the next request on.
        String ppu = User.getInstance().getmPPU();
        if (ppu != null) {
            // header() replaces any Cookie the request already had instead of adding a second one.
            builder.header("Cookie", ppu);
        }
        return chain.proceed(builder.build());
    }
}
