package com.dortefen.wrtc.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** An HTTP call on its own thread; the answer's body or the error goes to the events. */
public class AsyncHttpURLConnection {
    public interface AsyncHttpEvents {
        void onHttpError(String errorMessage);

        void onHttpComplete(String response);
    }

    private final String method;
    private final String url;
    private final String message;
    private final AsyncHttpEvents events;

    public AsyncHttpURLConnection(String method, String url, String message, AsyncHttpEvents events) {
        this.method = method;
        this.url = url;
        this.message = message;
        this.events = events;
    }

    /**
     * Returns at once. The events are called on the new thread, not on the caller's thread.
     */
    public void send() {
        new Thread(this::sendSync, "AsyncHttpURLConnection").start();
    }

    private void sendSync() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod(method);
            // Connecting and reading each time out after 8 seconds, which ends in onHttpError.
            c.setConnectTimeout(8000);
            c.setReadTimeout(8000);
            // A POST always sends a body, which is empty when message is null. Other methods send
            // a body only when message is set.
            if (message != null || "POST".equals(method)) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write((message == null ? "" : message).getBytes("UTF-8"));
                }
            }
            // Any status other than 200, including other 2xx codes, is an error, and the body is
            // not read.
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                events.onHttpError("Non-200 response to " + method + " to URL: " + url + " : " + c.getResponseCode());
                return;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            }
            events.onHttpComplete(body.toString("UTF-8"));
        } catch (Exception e) {
            events.onHttpError("HTTP " + method + " to " + url + " error: " + e.getMessage());
        }
    }
}
