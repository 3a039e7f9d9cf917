package example;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's servers (every host under .example, pointed at 127.0.0.1 by stubs/hosts):
 * one HTTP server on this machine that answers each call the app makes, in the shape its parser
 * reads, from what the request carries and what was posted before. Each part registers its routes
 * in its own file beside this one.
 */
public class StandInServer {

    /** One call as the server saw it: host, path, and the query and form fields together. */
    public static class Request {
        public final String method;
        public final String host;
        public final String path;
        public final Map<String, String> params;
        public final Map<String, String> headers;
        public final byte[] body;

        Request(String method, String host, String path, Map<String, String> params, Map<String, String> headers, byte[] body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.params = params;
            this.headers = headers;
            this.body = body;
        }

        public String param(String name, String fallback) {
            String v = params.get(name);
            return v == null ? fallback : v;
        }
    }

    public interface Route {
        String answer(Request request) throws Exception;
    }

    private static StandInServer instance;

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** What clients have posted, by kind, in the order it came. */
    private final Map<String, List<Map<String, String>>> store = new ConcurrentHashMap<>();
    private final List<Request> calls = new ArrayList<>();
    private HttpServer server;

    /** Starts the server once per process, with every part's routes. */
    public static synchronized StandInServer start() throws IOException {
        if (instance == null) {
            StandInServer s = new StandInServer();
            s.registerParts();
            s.listen(Integer.getInteger("standin.port", 80), Integer.getInteger("standin.tlsPort", 443));
            instance = s;
        }
        return instance;
    }

    private void registerParts() {
        // each part's routes
        CommonApi.register(this);
        JobApi.register(this);
        AnalyticsApi.register(this);
        PayApi.register(this);
        CertifyApi.register(this);
        ImApi.register(this);
        CarLifeApi.register(this);
        HouseApi.register(this);
        LoginApi.register(this);
        MainApi.register(this);
        MediaApi.register(this);
    }

    /** Serves each connection to 127.0.0.1:PORT on a thread of its own (the socket servers' stand-ins). */
    static void accept(int port, String name, Consumer<Socket> serve) throws IOException {
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> serve.accept(socket)).start();
                } catch (IOException e) {
                    return;
                }
            }
        }, name);
        t.setDaemon(true);
        t.start();
    }

    /** Routes by path, or by host and path ("host/path") where two hosts share a path. */
    public void route(String key, Route route) {
        routes.put(key, route);
    }

    /** What the stand-in keeps of a kind; its routes add while tests read, so readers see a copy that stays still. */
    public List<Map<String, String>> kept(String kind) {
        return store.computeIfAbsent(kind, k -> new CopyOnWriteArrayList<>());
    }

    public synchronized List<Request> calls() {
        return new ArrayList<>(calls);
    }

    /** Plain HTTP, and HTTPS with the stand-in's own certificate (stubs/standin.p12, which the tests trust). */
    private void listen(int port, int tlsPort) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "stubs/standin.p12"))) {
            char[] password = "standin".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            HttpsServer secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", tlsPort), 0);
            secure.setHttpsConfigurator(new HttpsConfigurator(tls));
            secure.createContext("/", this::handle);
            secure.start();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            try { parse(new String(body, StandardCharsets.UTF_8), params); } catch (IllegalArgumentException notAForm) { } // a binary body under the JDK's default type
        }
        Map<String, String> headers = new HashMap<>();
        exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
        Request request = new Request(exchange.getRequestMethod(), host, path, params, headers, body);
        synchronized (this) {
            calls.add(request);
        }
        Route route = routes.get(host + path);
        if (route == null) {
            route = routes.get(path);
        }
        int status = 200;
        String answer;
        if (route == null) {
            status = 404;
            answer = "{\"respCode\":404,\"errMsg\":\"no such call: " + path + "\"}";
        } else {
            try {
                answer = route.answer(request);
            } catch (Exception e) {
                status = 500;
                answer = "{\"respCode\":500,\"errMsg\":\"" + e + "\"}";
            }
        }
        byte[] out = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
