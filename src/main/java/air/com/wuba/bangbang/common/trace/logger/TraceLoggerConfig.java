package air.com.wuba.bangbang.common.trace.logger;

import android.content.Context;

import java.io.File;

/** Where the trace records wait to be sent. */
public class TraceLoggerConfig {

    /**
     * The path lies under the app's private files folder, so no storage permission is needed; the
     * trace folder is not created here.
     */
    public static String getTraceFilePath(Context context) {
        return new File(context.getFilesDir(), "trace/trace.log").getPath();
    }
}
