package air.com.wuba.bangbang.common.trace.logger;

import android.content.Context;

/** Trace calls from where the app may not be running yet, such as a push receiver. */
public class TraceService {

    public static void trace(Context context, String k, String v, String extendParam, String extendValue) {
        // init comes first because the app may not have set the logger up yet.
        TraceLogger.init(context);
        TraceLogger.trace(k, v, extendParam, extendValue, null, null);
    }

    public static void uploadNow() {
        TraceLogger.uploadTraceImmediately();
    }
}
