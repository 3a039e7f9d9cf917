/*
 * Sends a request's headers and body as an HTTP POST to its URL, streams the reply into a
 * ResponseHandler, and reports the handler's result or an HttpError to a ConnectionCallback.
 * execute chooses the thread: on the main looper the work goes to NetUtil's shared pool, otherwise
 * doRequest runs on the caller's thread. No network, a non-2xx status or an exception all lead to
 * handleError, which retries while retryCount allows and otherwise delivers the error. The
 * cancelled flag is checked before connecting, after the status and after each chunk, and a
 * cancelled run ends the handler without delivering anything.
 */
package com.dortefen.xxzl.deviceid.http;

import android.os.Build;
import android.os.Looper;

import com.dortefen.xxzl.deviceid.protocol.HttpError;
import com.dortefen.xxzl.deviceid.util.DeviceIdLog;
import com.dortefen.xxzl.deviceid.util.NetUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class HttpConnection {
    public HttpRequest request;
    public ResponseHandler handler;
    /**
     * Used as both connect and read timeout, in milliseconds; 15000 is 15 seconds.
     */
    public int connectTimeout = 15000;
    /**
     * Shared by all retries of this connection and never reset: shouldRetry decrements it before
     * deciding, so the default 3 gives three attempts in all.
     */
    public int retryCount = 3;
    /**
     * Milliseconds slept before a retry, on the thread where the failure happened.
     */
    public int retryDelay = 3000;
    public ConnectionCallback callback;

    /**
     * Written by cancel from any thread and read by the request thread, so an atomic keeps the
     * flag visible across them.
     */
    private AtomicBoolean cancelled = new AtomicBoolean(false);

    public HttpConnection(HttpRequest request, ResponseHandler handler) {
        this.request = request;
        this.handler = handler;
    }

    private HttpURLConnection openConnection() throws IOException {
        URL url = new URL(request.getUrl());
        HttpURLConnection conn = (HttpURLConnection) NetUtil.openUrlConnection(url);
        conn.setRequestMethod("POST");
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(connectTimeout);
        conn.setUseCaches(false);
        conn.setDoInput(true);
        // Output must be enabled for writeBody to get a stream to write the body to.
        conn.setDoOutput(true);
        return conn;
    }

    private void writeBody(HttpURLConnection conn) throws IOException {
        OutputStream os = conn.getOutputStream();
        byte[] bodyData = request.getBody();
        os.write(bodyData);
        os.flush();
    }

    private void addHeaders(HttpURLConnection conn) {
        HashMap headers = request.getHeaders();
        if (headers == null) return;

        // Every value is sent through String.valueOf, so a null value goes out as the text "null".
        for (String key : (Set<String>) headers.keySet()) {
            Object value = headers.get(key);
            conn.addRequestProperty(key, String.valueOf(value));
        }
    }

    private boolean readResponse(HttpURLConnection conn) throws IOException {
        DeviceIdLog.logWithTag("ADHttpConnection", "executeThread read data in thread id " + Thread.currentThread().getId());
        handler.onStart();
        // The same array is overwritten on every read, so a handler that keeps data must copy the
        // first len bytes in onData.
        byte buffer[] = new byte[512];
        InputStream is = conn.getInputStream();
        while (true) {
            int bytesRead = is.read(buffer);
            if (bytesRead == -1) {
                break;
            }
            handler.onData(buffer, bytesRead);
            // Cancellation is seen only between chunks, so a blocked read still finishes or times
            // out first.
            if (isCancelled()) {
                onAborted();
                return false;
            }
        }
        handler.onEnd();
        closeConnection(conn);
        return true;
    }

    private void closeConnection(HttpURLConnection conn) {
        if (conn == null) return;

        try {
            conn.disconnect();
        } catch (Exception e) {
            DeviceIdLog.logException(e);
        }
    }

    private HttpError checkStatus(int statusCode) {
        // Only 200 to 299 pass; for example a 304 becomes error -2 with description "http status
        // code 304".
        if (statusCode < 200 || statusCode >= 300) {
            return HttpError.of(-2, "http status code " + statusCode);
        }
        return null;
    }

    private void configureKeepAlive() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            // This sets a process-wide system property, so it affects every HttpURLConnection, not
            // only this one.
            System.setProperty("http.keepAlive", "false");
        }
    }

    private void dispatch() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executeOffUi();
        } else {
            doRequest();
        }
    }

    private void executeAsync() {
        NetUtil.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    doRequest();
                } catch (Exception e) {
                    DeviceIdLog.logException(e);
                    onUnknownError();
                }
            }
        });

    }

    private void stopHandler() {
        if (handler != null)
            handler.onEnd();
    }

    public void handleError(HttpError error) {
        stopHandler();
        // Example with the default of 3: the first failure leaves 2 and retries, the second leaves
        // 1 and retries, the third reaches 0 and delivers the error.
        if (shouldRetry()) {
            DeviceIdLog.logWithTag("ADHttpConnection", "should retry to execute");
            try {
                Thread.sleep(retryDelay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            DeviceIdLog.logWithTag("ADHttpConnection", "retry connection " + retryCount);
            // Retries run nested on the current thread, so a failure on a worker thread calls
            // doRequest again directly.
            dispatch();
        } else {//error
            DeviceIdLog.logWithTag("ADHttpConnection", "on call back error = " + error.toString());
            deliverResult(error, null);
        }
    }

    public void deliverResult(HttpError error, Object result) {
        if (callback != null) {
            StringBuilder msg = new StringBuilder();
            msg.append("------------ connection finished -- \n").append(DeviceIdLog.toLogString(request)).append(DeviceIdLog.toLogString(handler));
            DeviceIdLog.logWithTag("ADHttpConnection", msg.toString());
            // The callback receives this connection along with the outcome; exactly one of error
            // or result is expected to matter.
            callback.deliverResult(this, error, result);
        } else {
            StringBuilder msg = new StringBuilder();
            msg.append("------------ connection finished (no callback) -- \n").append(DeviceIdLog.toLogString(request)).append(DeviceIdLog.toLogString(handler));
            DeviceIdLog.logWithTag("ADHttpConnection", msg.toString());
        }
    }

    public void onNetError(String msg) {
        DeviceIdLog.logWithTag("ADHttpConnection", "on net error");
        handleError(HttpError.of(
                -2,
                msg));
    }

    public boolean isCancelled() {
        return cancelled.get();
    }

    public void cancel() {
        // Only raises the flag; the running request notices it at its next check.
        cancelled.getAndSet(true);
    }

    /**
     * 如果在UI线程，则开启线程执行，否则直接执行
     */
    public void execute() {
        configureKeepAlive();
        dispatch();
    }

    public void executeOffUi() {
        // The counterpart of doRequest's check: this path exists only to move work off the main
        // thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("This thread(non_ui) forbids invoke.");
        }

        executeAsync();
    }

    public void doRequest() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new RuntimeException("This thread(ui) forbids invoke.");
        }

        // No connection is attempted without network; this takes the retry path with error -1.
        if (!NetUtil.isNetworkAvailable()) {
            onNetUnavailable();
            return;
        }

        if (isCancelled()) {
            onAborted();
            return;
        }

        try {
            HttpURLConnection conn = openConnection();
            addHeaders(conn);
            writeBody(conn);
            StringBuilder msg = new StringBuilder();
            msg.append("------------------------ connection starting -- ").append(DeviceIdLog.toLogString(request));
            DeviceIdLog.logWithTag("ADHttpConnection", msg.toString());
            // Reading the status code is what makes the request complete and sends the written
            // body.
            int statusCode = conn.getResponseCode();
            HttpError error = checkStatus(statusCode);
            if (error != null) {
                DeviceIdLog.logWithTag("ADHttpConnection", "error " + error.description);
                handleError(error);
                return;
            }

            if (isCancelled()) {
                onAborted();
                return;
            }

            // The handler's own result and error, not the status, decide what onSuccess delivers.
            readResponse(conn);
            handler.onComplete();
            onSuccess();
        } catch (IOException e) {
            DeviceIdLog.logException(e);
            onNetworkError();
        } catch (Exception e) {
            DeviceIdLog.logException(e);
            onUnknownError();
        } finally {
            // Runs on every exit, so the handler's onEnd may be called more than once on one run.
            stopHandler();
        }
    }

    public void onSuccess() {
        stopHandler();
        // Even after a 2xx reply, a handler can report an error here through getError.
        deliverResult(handler.getError(), handler.getResult());
    }

    public void onNetUnavailable() {
        handleError(HttpError.of(
                -1,
                "Net not available"));
    }

    public void onNetworkError() {
        onNetError("network error");
    }

    public void onUnknownError() {
        handleError(HttpError.of(
                Integer.MIN_VALUE,
                "unknow error"));
    }

    public void onAborted() {
        stopHandler();
    }

    public boolean shouldRetry() {
        retryCount--;
        if (retryCount <= 0)
            return false;
        return true;
    }
}
