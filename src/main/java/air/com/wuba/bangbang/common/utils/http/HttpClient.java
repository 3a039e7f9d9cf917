package air.com.wuba.bangbang.common.utils.http;

import air.com.wuba.bangbang.common.model.bean.user.User;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.Header;

/**
 * The app's HTTP client: sends the signed-in user's PPU cookie with each call. A cached client
 * answers a GET from the answer kept for it, until HttpCacheUtil drops it. A client can carry a
 * value for the handler to read back.
 */
public class HttpClient extends AsyncHttpClient {

    private final boolean useCache;
    private Object data;

    public HttpClient() {
        this(false);
    }

    public HttpClient(boolean useCache) {
        this.useCache = useCache;
        // The PPU is read once, here. A client made before sign-in sends no cookie, and one kept
        // after sign-out sends the old one.
        String ppu = User.getInstance().getPPU();
        if (ppu != null && ppu.length() > 0) {
            addHeader("Cookie", ppu);
        }
    }

    /**
     * A client carrying data never caches.
     */
    public HttpClient(Object data) {
        this(false);
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    @Override
    public RequestHandle get(Context context, String url, RequestParams params, final ResponseHandlerInterface handler) {
        // Only GET through this overload can be answered from the cache; POST always goes to the
        // network.
        if (!useCache) {
            return super.get(context, url, params, handler);
        }
        // The key includes the params text, so one URL with different params is kept apart.
        final String key = params == null ? url : url + "?" + params;
        byte[] cached = HttpCacheUtil.getCache(key);
        if (cached != null) {
            // A hit reports 200 with no headers and returns null instead of a RequestHandle, so
            // callers must allow a null handle.
            handler.sendSuccessMessage(200, new Header[0], cached);
            return null;
        }
        return super.get(context, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] body) {
                // Only non-null successful bodies are kept, and failures leave any kept answer as
                // it was. The wrapped handler gets the real status and headers.
                if (body != null) {
                    HttpCacheUtil.saveCache(key, body);
                }
                handler.sendSuccessMessage(status, headers, body);
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
                handler.sendFailureMessage(status, headers, body, error);
            }
        });
    }
}
