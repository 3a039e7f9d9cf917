/*
 * Opens the socket on a new thread for each connect call and reports onOpen once connected. That
 * thread then reads lines until the stream ends and passes each one to onMessage. close closes the
 * socket, which ends a blocked read; because the thread checks isClosed, a close from this side
 * produces neither onClose nor onError.
 */
package com.dortefen.wrtc.util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The link to the call signalling server: one JSON message a line over a TCP connection to the
 * room server's host (port {@link #port}); what arrives goes to the events on the reading thread.
 */
public class SignalingTransport {
    public interface Events {
        void onOpen();

        void onMessage(String message);

        void onClose();

        void onError(String description);
    }

    /**
     * Read at each connect, so a change applies only to the next connection.
     */
    public static int port = 8802;
    private Socket socket;
    private OutputStream out;
    private volatile boolean closed;

    public void connect(final String host, final Events events) {
        closed = false;
        final Socket s = new Socket();
        socket = s;
        new Thread(() -> {
            try {
                // Gives up after 8000 ms, and the failure goes to onError.
                s.connect(new InetSocketAddress(host, port), 8000);
                out = s.getOutputStream();
                events.onOpen();
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                for (String line; (line = in.readLine()) != null; ) {
                    events.onMessage(line);
                }
                if (!s.isClosed()) events.onClose();
            } catch (Exception e) {
                if (!s.isClosed()) events.onError(String.valueOf(e.getMessage()));
            }
        }, "SignalingTransport").start();
    }

    public synchronized boolean send(String message) {
        try {
            // Each message gets a trailing newline to keep the one-message-per-line framing, so a
            // message must not contain a raw line break. synchronized keeps concurrent sends from
            // interleaving their bytes. A send made before out is set throws inside the try and
            // returns false.
            out.write((message + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void close() {
        closed = true;
        try {
            if (socket != null) socket.close();
        } catch (Exception ignored) {
        }
    }
}
