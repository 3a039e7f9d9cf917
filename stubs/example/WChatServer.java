package example;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the IM server of the new generation's IM engine (natives.WChatEngine, the engine's
 * own stand-in): JSON lines over one socket per client on 127.0.0.1:PORT. It logs users in, gives
 * each sent message its id and time, pushes it to the receiver when connected or keeps it until the
 * receiver logs in, and answers the users and the contact list it was told of.
 */
public class WChatServer {
    public static final int PORT = 8803;
    private static WChatServer instance;

    private final Map<String, PrintWriter> online = new ConcurrentHashMap<>();
    private final Map<String, Socket> sockets = new ConcurrentHashMap<>();
    private final Map<String, List<JSONObject>> offline = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    private final Map<String, List<String>> contacts = new ConcurrentHashMap<>();
    private final List<JSONObject> sent = new CopyOnWriteArrayList<>();
    private final AtomicLong ids = new AtomicLong(5000);

    public static synchronized WChatServer start() throws IOException {
        if (instance == null) {
            WChatServer s = new WChatServer();
            StandInServer.accept(PORT, "wchat-standin", s::serve);
            instance = s;
        }
        return instance;
    }

    private static String key(String id, int source) {
        return source + "_" + id;
    }

    /** A user that the server knows, with name and avatar. */
    public void user(String id, int source, String name, String avatar) throws Exception {
        users.put(key(id, source), new JSONObject().put("id", id).put("source", source).put("name", name).put("avatar", avatar));
    }

    /** Puts a user on an owner's contact list. */
    public void contact(String ownerId, int ownerSource, String id, int source) {
        contacts.computeIfAbsent(key(ownerId, ownerSource), k -> new CopyOnWriteArrayList<>()).add(key(id, source));
    }

    /** A message from one user to another, as if the sender's client had sent it. */
    public JSONObject deliver(String fromId, int fromSource, String toId, int toSource, String contentType, String content) throws Exception {
        return send(new JSONObject().put("sender_id", fromId).put("sender_source", fromSource).put("to_id", toId).put("to_source", toSource)
                .put("msg_type", 2).put("content_type", contentType).put("content", content));
    }

    /** The messages sent so far, oldest first. */
    public List<JSONObject> sent() {
        return new ArrayList<>(sent);
    }

    public boolean isOnline(String id, int source) {
        return online.containsKey(key(id, source));
    }

    /** Breaks a user's connection, as a network loss would. */
    public void drop(String id, int source) throws IOException {
        Socket s = sockets.remove(key(id, source));
        online.remove(key(id, source));
        if (s != null) s.close();
    }

    private JSONObject send(JSONObject msg) throws Exception {
        msg.put("msg_id", ids.incrementAndGet()).put("time", System.currentTimeMillis());
        sent.add(msg);
        String to = key(msg.getString("to_id"), msg.getInt("to_source"));
        synchronized (this) {
            PrintWriter out = online.get(to);
            if (out != null) {
                out.println(new JSONObject().put("op", "msg").put("msg", msg));
            } else {
                offline.computeIfAbsent(to, k -> new ArrayList<>()).add(msg);
            }
        }
        return msg;
    }

    private void serve(Socket socket) {
        String me = null;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            PrintWriter out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
            for (String line; (line = in.readLine()) != null; ) {
                JSONObject call = new JSONObject(line);
                JSONObject answer = new JSONObject().put("seq", call.getInt("seq")).put("code", 0);
                switch (call.getString("op")) {
                    case "login":
                        me = key(call.getString("id"), call.getInt("source"));
                        synchronized (this) {
                            out.println(answer);
                            online.put(me, out);
                            sockets.put(me, socket);
                            List<JSONObject> waiting = offline.remove(me);
                            if (waiting != null) for (JSONObject m : waiting) out.println(new JSONObject().put("op", "msg").put("msg", m));
                        }
                        continue;
                    case "send":
                        JSONObject msg = send(call.getJSONObject("msg"));
                        answer.put("msg_id", msg.getLong("msg_id")).put("time", msg.getLong("time"));
                        break;
                    case "users":
                        JSONArray asked = call.getJSONArray("ids"), found = new JSONArray();
                        for (int i = 0; i + 1 < asked.length(); i += 2) {
                            JSONObject user = users.get(key(asked.getString(i), asked.getInt(i + 1)));
                            if (user != null) found.put(user);
                        }
                        answer.put("users", found);
                        break;
                    case "contacts":
                        JSONArray list = new JSONArray();
                        for (String c : contacts.getOrDefault(me, new ArrayList<>())) if (users.containsKey(c)) list.put(users.get(c));
                        answer.put("users", list);
                        break;
                    case "call": // peer, source, room, kind, extend: the answer names the room the caller made
                    case "call_state":
                        answer.put("result", new JSONObject().put("error_code", "0")
                                .put("extra", "call".equals(call.getString("op")) ? call.getJSONArray("args").getString(2) : "").toString());
                        break;
                    default:
                        answer.put("code", 404).put("msg", "no such call");
                }
                synchronized (this) {
                    out.println(answer);
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (me != null && sockets.get(me) == socket) {
                online.remove(me);
                sockets.remove(me);
            }
        }
    }
}
