/*
 * Coordinates the IM SDK session and three places for work to run: the main handler for results, a
 * lazily created HandlerThread for ordered message work, and a single-thread executor for uploads
 * and HTTP calls. loginAsync records the user, starts the SDK, routes connection changes to
 * notifyConnection and logs in. loggedIn and connectionStatus are volatile because SDK threads
 * write them and any thread may read them. The HTTP helpers gather sorted parameters and hand them
 * to call, which posts a form to serverUrl plus a path on the upload thread and reports code and
 * message on the main thread.
 */
package com.common.gmacs.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.common.gmacs.parse.clientconfig.ClientConfig;
import com.common.gmacs.parse.contact.GmacsUser;
import com.common.gmacs.parse.message.GmacsUserInfo;
import com.common.gmacs.utils.GLog;
import com.common.gmacs.utils.GmacsConfig;
import com.common.gmacs.utils.GmacsEnvi;
import com.dortefen.wchat.api.Client;
import com.dortefen.wchat.api.Define;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The IM client: logs the user in through the SDK, follows the connection, runs the SDK's results
 * on the main thread (post), incoming messages in order (postLinear) and uploads beside them
 * (postUpload), and makes the HTTP calls of the IM server (file checks, hunter notices, events).
 */
public class ClientManager {
    /** The IM server's HTTP address. */
    public static String serverUrl = "http://im.example/gmacs";

    private static final ClientManager instance = new ClientManager();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread, so uploads and HTTP calls run one at a time in submission order and a slow
     * request delays the rest.
     */
    private static final ExecutorService uploads = Executors.newSingleThreadExecutor();
    /**
     * Created on the first postLinear under the class lock.
     */
    private static Handler linearHandler;

    /**
     * Guarded by synchronizing on the list itself.
     */
    private final List<ConnectListener> connectListeners = new ArrayList<>();
    private volatile boolean loggedIn;
    /**
     * Starts disconnected; only notifyConnection changes it.
     */
    private volatile int connectionStatus = Define.ConnectionStatus.STATUS_DISCONNECTED.getValue();
    private GmacsUserInfo gmacsUserInfo;
    private int serverEnvi;

    public interface CallBack {
        void done(int errorCode, String errorMessage);
    }

    public interface ConnectListener {
        void connectStatusChanged(int connectionStatus);

        void connectionTokenInvalid(String message);
    }

    public static ClientManager getInstance() {
        return instance;
    }

    public static void post(Runnable r) {
        // Always queued, never run inline, even when called on the main thread.
        mainHandler.post(r);
    }

    /**
     * synchronized so concurrent first calls cannot start two threads; the one looper thread runs
     * tasks in post order.
     */
    public static synchronized void postLinear(Runnable r) {
        if (linearHandler == null) {
            HandlerThread t = new HandlerThread("gmacs-linear");
            t.start();
            linearHandler = new Handler(t.getLooper());
        }
        linearHandler.post(r);
    }

    public static void postUpload(Runnable r) {
        uploads.execute(r);
    }

    public void setGmacsUserInfo(GmacsUserInfo info) {
        gmacsUserInfo = info;
    }

    public GmacsUserInfo getGmacsUserInfo() {
        return gmacsUserInfo;
    }

    /** 1 test, 2 pre-release, anything else the online servers. */
    public int getServerEnvi() {
        return serverEnvi;
    }

    public void setServerEnvi(int serverEnvi) {
        this.serverEnvi = serverEnvi;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public int getConnectionStatus() {
        return connectionStatus;
    }

    public ClientConfig getClientConfig() {
        // Returns null without an app context or a stored value; otherwise the stored value is
        // parsed as text.
        Object json = GmacsEnvi.appContext == null ? null : GmacsConfig.ClientConfig.getParam("client_config", null);
        return json == null ? null : ClientConfig.parse(json.toString());
    }

    public void regConnectListener(ConnectListener listener) {
        synchronized (connectListeners) {
            // A listener already registered is not added twice.
            if (!connectListeners.contains(listener)) connectListeners.add(listener);
        }
    }

    public void unRegConnectListener(ConnectListener listener) {
        synchronized (connectListeners) {
            connectListeners.remove(listener);
        }
    }

    private void notifyConnection(int status) {
        connectionStatus = status;
        synchronized (connectListeners) {
            // Listeners are called while the lock is held, on whatever thread reports the status.
            for (ConnectListener l : connectListeners) l.connectStatusChanged(status);
        }
    }

    /**
     * Starts the SDK for the user and logs in with the IM token; the callback gets 0 once logged in,
     * else the SDK's error (or why the SDK could not start).
     */
    public void loginAsync(String userId, int userSource, String deviceId, String token, final CallBack callBack) {
        // The user is set before init so call() can read the id, and it stays set even when init
        // fails.
        GmacsUser.getInstance().set(userId, userSource, deviceId);
        Client.InitResult init = Client.init("bangbang", GmacsEnvi.appContext.getFilesDir().getAbsolutePath(),
                String.valueOf(serverEnvi), userId, GLog.loggable, GmacsEnvi.appContext);
        // A failed init is reported as ERROR_INVALID_PARAM with the SDK's load message, or "" when
        // init returned null.
        if (init == null || !init.initSucceed) {
            loggedIn = false;
            final String msg = init == null ? "" : init.loadMsg;
            post(() -> callBack.done(Gmacs.Error.ERROR_INVALID_PARAM.getErrorCode(), msg));
            return;
        }
        Client.registerConnectListener((err, status) -> notifyConnection(status.getValue()));
        Client.login(userId, token, String.valueOf(userSource), deviceId, 0, error -> {
            // Set on the SDK's callback thread before the result is posted to the main thread.
            loggedIn = error.getErrorCode() == 0;
            post(() -> callBack.done(error.getErrorCode(), error.getErrorMessage()));
        });
    }

    public void logout() {
        // The flag is cleared before the SDK is released, then listeners are told the connection
        // is down.
        loggedIn = false;
        Client.release();
        notifyConnection(Define.ConnectionStatus.STATUS_DISCONNECTED.getValue());
    }

    /** Asks the server whether an uploaded file is still kept; 0 when it is. */
    public void checkFile(String wosFileName, String source, String url, CallBack cb) {
        // The TreeMap sorts by key, so the form after user_id reads file_name, source, url.
        Map<String, String> p = new TreeMap<>();
        p.put("file_name", wosFileName);
        p.put("source", source);
        p.put("url", url);
        call("/file/check", p, cb);
    }

    /** Tells the server of an uploaded file to be checked before the message goes to the receiver. */
    public void notifyHunter(String wosFileName, String url, String showType, String format, long size, String toId,
                             int toSource, CallBack cb) {
        Map<String, String> p = new TreeMap<>();
        p.put("file_name", wosFileName);
        p.put("url", url);
        p.put("type", showType);
        p.put("format", format);
        p.put("size", String.valueOf(size));
        p.put("to_id", toId);
        p.put("to_source", String.valueOf(toSource));
        call("/hunter/notify", p, cb);
    }

    /** Reports an event of a session (a call's running mode, ...). */
    public void updateEvent(String userId, int sessionType, boolean needAck, String event, String data) {
        Map<String, String> p = new TreeMap<>();
        p.put("user_id", userId);
        p.put("session_type", String.valueOf(sessionType));
        // Sent as the text "true" or "false".
        p.put("need_ack", String.valueOf(needAck));
        p.put("event", event);
        p.put("data", data);
        // Without a callback the server's answer is dropped.
        call("/event/update", p, null);
    }

    /** Posts the form on an upload thread; the answer's "code" and "msg" go to the callback. */
    private void call(final String path, final Map<String, String> params, final CallBack cb) {
        postUpload(() -> {
            int code;
            String msg;
            try {
                // user_id always leads the form. A null id makes URLEncoder throw, which the catch
                // turns into code -1.
                StringBuilder form = new StringBuilder("user_id=" + URLEncoder.encode(GmacsUser.getInstance().getUserId(), "UTF-8"));
                for (Map.Entry<String, String> e : params.entrySet()) {
                    // Values go through String.valueOf, so a null becomes the text "null"; keys
                    // are fixed ASCII and are not encoded.
                    form.append('&').append(e.getKey()).append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                }
                HttpURLConnection c = (HttpURLConnection) new URL(serverUrl + path).openConnection();
                // setDoOutput makes HttpURLConnection send a POST.
                c.setDoOutput(true);
                c.setConnectTimeout(10000);
                c.setReadTimeout(10000);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.toString().getBytes("UTF-8"));
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                // getInputStream throws for an HTTP error status, which ends as code -1 with the
                // exception's text.
                try (InputStream in = c.getInputStream()) {
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
                }
                JSONObject answer = new JSONObject(body.toString("UTF-8"));
                // A missing "code" gives -1, the same as a failure; a missing "msg" gives "".
                code = answer.optInt("code", -1);
                msg = answer.optString("msg");
            } catch (Exception e) {
                code = -1;
                msg = String.valueOf(e);
            }
            if (cb != null) {
                // Copied because code and msg are assigned in two branches and so are not
                // effectively final.
                final int c2 = code;
                final String m2 = msg;
                post(() -> cb.done(c2, m2));
            }
        });
    }
}
