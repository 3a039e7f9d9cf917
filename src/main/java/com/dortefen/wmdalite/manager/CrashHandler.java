/*
 * Records an uncaught exception as a crash event in the shared event database, then hands control
 * to whatever default handler was installed before. getInstance keeps one handler per application
 * context. Each handler reuses that context's EventDispatcher, so the crash row lands in the same
 * DbAdapter the worker thread later reports from. install must run before a crash for any of this
 * to happen. uncaughtException writes first and chains second, or ends the process itself when
 * there was no earlier handler.
 */
package com.dortefen.wmdalite.manager;

import android.content.Context;

import com.dortefen.wmdalite.MDALiteUtil;
import com.dortefen.wmdalite.datastruct.bean.EventParameter;
import com.dortefen.wmdalite.datastruct.bean.FullHeader;
import com.dortefen.wmdalite.json.JsonLogic;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Keyed by application context, so handlers requested from different activities of one app
     * resolve to the same instance.
     */
    private static final Map<Context, CrashHandler> INSTANCES = new HashMap<Context, CrashHandler>();

    private final Context mContext;
    private final EventDispatcher dispatcher;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler(Context context) {
        mContext = context;
        dispatcher = EventDispatcher.getInstance(mContext);
    }

    public static CrashHandler getInstance(Context context) {
        // A null context yields null rather than an exception, so callers must check the result
        // before calling install.
        if (context == null) {
            return null;
        } else {
            synchronized (INSTANCES) {
                Context appContext = context.getApplicationContext();
                CrashHandler instance = INSTANCES.get(appContext);
                if (instance == null) {
                    instance = new CrashHandler(appContext);
                    INSTANCES.put(appContext, instance);
                }
                return instance;
            }
        }
    }

    public void install() {
        // The handler in place at this moment is kept so that uncaughtException can chain to it
        // after the crash row is written.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // A null throwable skips the database write but still chains or terminates below.
        if (e != null) {
            handleCrash(e);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        } else {
            try {
                // Gives the dispatcher worker thread about three seconds to write events still
                // queued before the process is killed.
                Thread.sleep(3000);
            } catch (InterruptedException e0) {
                MDALiteUtil.logException("CrashHandler", "Error : ", e0);
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
    }

    private void handleCrash(Throwable exception) {
        saveCrashLog(exception);
    }

    /**
     * Crash rows use event type 3 with an empty id and three properties: the handler's own
     * toString as "context", the exception's toString as "desc" and the printed stack as "stack".
     * Any failure is only logged, so the crash path still reaches the chained handler.
     */
    private void saveCrashLog(Throwable exception) {
        try {
            String timestamp = MDALiteUtil.getTimestampSeconds();
            ArrayList<FullHeader.KeyValue> properties = new ArrayList<FullHeader.KeyValue>();
            properties.add(new FullHeader.KeyValue("context", this.toString()));
            properties.add(new FullHeader.KeyValue("desc", exception.toString()));
            properties.add(new FullHeader.KeyValue("stack", stackTraceOf(exception)));
            EventParameter crash = new EventParameter("", 3, timestamp, properties);
            // Written here rather than queued, so the record is stored before the chained handler
            // ends the process.
            synchronized (dispatcher.database) {
                dispatcher.database.insertEvent(JsonLogic.toJsonObject(crash).toString());
            }
            MDALiteUtil.logDebug("CrashHandler", JsonLogic.toJsonObject(crash).toString());
        } catch (Exception e) {
            MDALiteUtil.logDebug("CrashHandler", "exception when saving crash log" + e);
        }
    }

    /**
     * Prints the stack into a string writer and runs the text through MDALiteUtil.truncate. If
     * printing or truncating throws, null is returned and stored as the "stack" value.
     */
    private static String stackTraceOf(Throwable throwable) {
        StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        String trace = null;
        try {
            throwable.printStackTrace(pw);
            trace = MDALiteUtil.truncate(sw.toString(), MDALiteUtil.timeoutMillis);
        } catch (Exception e) {
            MDALiteUtil.logDebug("CrashHandler", "Throwable printStackTrace error");
        } finally {
            pw.close();
        }
        return trace;
    }
}
