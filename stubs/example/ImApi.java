package example;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The IM part's servers: the address list of the IM socket servers and that socket server itself,
 * the file server of message attachments (on FILE_PORT, answering byte ranges and keeping what is
 * uploaded), and the call rooms: /room/getroomid hands out a room of the signalling server (CallSignalServer); the IM
 * server's HTTP calls (gmacs/...) check files of the file server and keep hunter notices and events.
 */
public class ImApi {
    public static final int FILE_PORT = 8801;
    /** The Range header of each file call, "" when there was none. */
    public static final List<String> fileRanges = new CopyOnWriteArrayList<>();
    /** The files uploaded, by name. */
    private static final Map<String, byte[]> uploaded = new ConcurrentHashMap<>();

    static void register(StandInServer s) {
        try {
            ImSocketServer.start();
            serveFiles();
            CallSignalServer.start();
            WChatServer.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.route("im.example/server/server_new.xml", r ->
                "<servers><node ip=\"im.example\" port=\"" + ImSocketServer.PORT + "\"/></servers>");
        s.route("im.example/gmacs/file/check", r -> r.param("url", "").contains(":" + FILE_PORT + "/file/")
                ? "{\"code\":0,\"msg\":\"\"}" : "{\"code\":40404,\"msg\":\"file expired\"}");
        s.route("im.example/gmacs/hunter/notify", r -> {
            s.kept("hunter").add(r.params);
            return "{\"code\":0,\"msg\":\"\"}";
        });
        s.route("im.example/gmacs/event/update", r -> {
            s.kept("event").add(r.params);
            return "{\"code\":0,\"msg\":\"\"}";
        });
        s.route("/room/getroomid", r ->
                "{\"errcode\":0,\"errmsg\":\"ok\",\"room_id\":\"" + CallSignalServer.start().newRoom() + "\"}");
    }

    /** The content of file NAME of SIZE bytes: its name over and over. */
    public static byte[] file(String name, int size) {
        byte[] out = new byte[size];
        for (int i = 0; i < size; i++) out[i] = (byte) name.charAt(i % name.length());
        return out;
    }

    /**
     * Files at /file/NAME?size=SIZE; a POST to /file/ keeps its body as a new file and answers the
     * file's address.
     */
    private static void serveFiles() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", FILE_PORT), 0);
        server.createContext("/file/", ex -> {
            if ("POST".equals(ex.getRequestMethod())) {
                String name = UUID.randomUUID() + ".jpg";
                uploaded.put(name, ex.getRequestBody().readAllBytes());
                byte[] url = ("http://" + ex.getRequestHeaders().getFirst("Host") + "/file/" + name).getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, url.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(url);
                }
                return;
            }
            String name = ex.getRequestURI().getPath().substring("/file/".length());
            String query = ex.getRequestURI().getQuery();
            byte[] all = uploaded.containsKey(name) ? uploaded.get(name)
                    : file(name, query != null && query.startsWith("size=") ? Integer.parseInt(query.substring(5)) : 1024);
            String range = ex.getRequestHeaders().getFirst("Range");
            fileRanges.add(range == null ? "" : range);
            // Only an open range of the form bytes=N- sets the start; any other form, such as
            // bytes=0-99, gets status 206 and the whole file, where an HTTP server sends just the
            // bytes asked for.
            int from = range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.replaceAll("\\D", "")) : 0;
            int status = range == null ? 200 : from < all.length ? 206 : 416;
            ex.sendResponseHeaders(status, status == 416 ? -1 : all.length - from);
            try (OutputStream os = ex.getResponseBody()) {
                if (status != 416) os.write(all, from, all.length - from);
            }
        });
        server.start();
    }
}
