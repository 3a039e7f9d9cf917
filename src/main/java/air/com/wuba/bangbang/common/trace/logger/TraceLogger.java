/*
 * Keeps records of user actions in a file and sends them to the trace server. trace and
 * uploadTraceImmediately both run their work on one single-thread executor, so writes and uploads
 * happen one after another in call order and never overlap. Nothing happens until init has stored
 * the application context; calls made before that are dropped.
 */
package air.com.wuba.bangbang.common.trace.logger;

import air.com.wuba.bangbang.common.utils.log.Logger;

import android.content.Context;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Records what the user does: each record is appended to the trace file off the main thread, and
 * the file's records are sent to the trace server on upload.
 */
public class TraceLogger {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static Context sContext;

    public static void init(Context context) {
        // The application context is kept rather than the caller's, so this static field never
        // holds an activity.
        sContext = context.getApplicationContext();
    }

    public static void trace(String k, String v, String extendParam1, String extendValue1,
                             String extendParam2, String extendValue2) {
        if (sContext != null) {
            EXECUTOR.execute(new WriteLoggerFileRunnable(sContext, k, v, extendParam1, extendValue1,
                extendParam2, extendValue2));
        }
    }

    /** Sends the kept records, one call each, and empties the file. */
    public static void uploadTraceImmediately() {
        if (sContext == null) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(TraceLoggerConfig.getTraceFilePath(sContext));
                try {
                    if (!file.isFile()) {
                        return;
                    }
                    // Each non-empty line becomes one GET request, with the line as the query
                    // after "s=1&". The response code is read only so that the request actually
                    // completes.
                    for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                        if (line.length() > 0) {
                            HttpURLConnection conn = (HttpURLConnection) new URL(new URI("http", "trace.example", "/logreport/up", "s=1&" + line, null).toASCIIString()).openConnection();
                            conn.getResponseCode();
                            conn.disconnect();
                        }
                    }
                    // The file is deleted only after every line was sent. Any failure skips the
                    // delete, so the next upload sends all lines again, including ones that
                    // already went out.
                    file.delete();
                } catch (Exception e) {
                    Logger.e("TraceLogger", "upload failed", e);
                }
            }
        });
    }
}
