package air.com.wuba.bangbang.common.trace;

import air.com.wuba.bangbang.common.trace.logger.TraceLogger;

import android.content.Context;

/** The app's user trace, kept and sent by TraceLogger. */
public class Trace {

    /**
     * Until this runs, trace and upload calls are silently dropped.
     */
    public static void init(Context context) {
        TraceLogger.init(context);
    }

    public static void trace(String k, String v, String extendParam1, String extendValue1,
                             String extendParam2, String extendValue2) {
        TraceLogger.trace(k, v, extendParam1, extendValue1, extendParam2, extendValue2);
    }

    public static void uploadTraceImmediately() {
        TraceLogger.uploadTraceImmediately();
    }
}
