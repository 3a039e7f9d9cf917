package air.com.wuba.bangbang.common.utils.http;

import com.loopj.android.http.AsyncHttpResponseHandler;

/** The answer handler that proxies give HttpClient: called back on the thread that made it. */
public abstract class HttpResponse extends AsyncHttpResponseHandler {
}
