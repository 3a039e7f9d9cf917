package example;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the call signalling server on 127.0.0.1: rooms of a caller and a callee that join
 * with one JSON message a line; it passes descriptions and candidates between them (keeping the
 * caller's offer for a callee that joins later) and turns each side's commands into what the other
 * side is told. The callee can also be played from here (calleeSays), as the callee's app would.
 */
public class CallSignalServer {
    public static final int PORT = 8802;
    private static CallSignalServer instance;

    static final class Room {
        volatile OutputStream caller;
        volatile OutputStream callee;
        volatile boolean virtualCallee;
        String offer;
        final JSONArray candidates = new JSONArray();
        final List<String> log = new CopyOnWriteArrayList<>();
    }

    private final Map<String, Room> rooms = new ConcurrentHashMap<>();
    private final List<String> roomIds = new CopyOnWriteArrayList<>();

    public static synchronized CallSignalServer start() throws IOException {
        if (instance == null) {
            CallSignalServer s = new CallSignalServer();
            StandInServer.accept(PORT, "call-signal-standin", s::serve);
            instance = s;
        }
        return instance;
    }

    /** A new room, as the room server hands out. */
    public String newRoom() {
        String id = "room-" + (roomIds.size() + 1) + "-" + System.nanoTime() % 100000;
        rooms.put(id, new Room());
        roomIds.add(id);
        return id;
    }

    public String lastRoom() {
        return roomIds.isEmpty() ? null : roomIds.get(roomIds.size() - 1);
    }

    /** What happened in a room, in order: "caller:join", "callee:refuse", ... */
    public List<String> log(String roomId) {
        Room r = rooms.get(roomId);
        return r == null ? new ArrayList<>() : new ArrayList<>(r.log);
    }

    /** The callee (played here) sends a command: accept, audio-accept, refuse, bye, busy. */
    public void calleeSays(String roomId, String type) throws JSONException {
        Room r = rooms.get(roomId);
        r.virtualCallee = true;
        command(r, false, new JSONObject().put("type", type));
        if (type.endsWith("accept") && r.offer != null) {
            answer(r);
        }
    }

    private static void write(OutputStream out, JSONObject message) {
        if (out == null) return;
        try {
            synchronized (out) {
                out.write((message.toString() + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException ignored) {
        }
    }

    private static void answer(Room r) throws JSONException {
        write(r.caller, new JSONObject().put("cmd", "sdp").put("type", "answer").put("sdp", r.offer.replace("o=-", "o=callee")));
    }

    private void serve(Socket socket) {
        Room room = null;
        boolean caller = false;
        try (Socket s = socket) {
            OutputStream out = s.getOutputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            for (String line; (line = in.readLine()) != null; ) {
                JSONObject m = new JSONObject(line);
                String cmd = m.optString("cmd");
                if ("join".equals(cmd)) {
                    room = rooms.get(m.optString("room_id"));
                    if (room == null) {
                        write(out, new JSONObject().put("cmd", "join_failed").put("code", 404).put("msg", "no such room"));
                        continue;
                    }
                    caller = m.optBoolean("initiator");
                    room.log.add((caller ? "caller:" : "callee:") + "join");
                    JSONObject joined = new JSONObject().put("cmd", "joined").put("initiator", caller);
                    if (caller) {
                        room.caller = out;
                    } else {
                        room.callee = out;
                        if (room.offer != null) joined.put("offer_sdp", room.offer).put("candidates", room.candidates);
                        write(room.caller, new JSONObject().put("cmd", "command").put("name", "fulled").put("code", 101));
                    }
                    write(out, joined);
                } else if (room == null) {
                    write(out, new JSONObject().put("cmd", "join_failed").put("code", 400).put("msg", "join first"));
                } else if ("message".equals(cmd)) {
                    command(room, caller, m.getJSONObject("msg"));
                } else {
                    if (caller && "sdp".equals(cmd)) {
                        room.offer = m.optString("sdp");
                        if (room.virtualCallee && room.log.stream().anyMatch(e -> e.startsWith("callee:") && e.endsWith("accept"))) {
                            answer(room);
                        }
                    }
                    if (caller && "candidate".equals(cmd)) room.candidates.put(m);
                    room.log.add((caller ? "caller:" : "callee:") + cmd);
                    write(caller ? room.callee : room.caller, m);
                }
            }
        } catch (IOException | JSONException e) {
            // the side went away
        } finally {
            if (room != null) {
                if (caller) room.caller = null; else room.callee = null;
            }
        }
    }

    /** One side's command, and what the other side hears of it. */
    private void command(Room room, boolean fromCaller, JSONObject msg) throws JSONException {
        String type = msg.optString("type");
        room.log.add((fromCaller ? "caller:" : "callee:") + type);
        OutputStream other = fromCaller ? room.callee : room.caller;
        String addon = msg.optString("addon");
        switch (type) {
            case "accept":
                write(other, new JSONObject().put("cmd", "command").put("name", "fulled").put("code", 102).put("addon", addon));
                break;
            case "audio-accept":
                write(other, new JSONObject().put("cmd", "command").put("name", "fulled").put("code", 104).put("addon", addon));
                break;
            case "audio":
            case "video":
                write(other, new JSONObject().put("cmd", "command").put("name", type).put("addon", addon));
                break;
            case "refuse":
                write(other, new JSONObject().put("cmd", "bye").put("code", 202).put("addon", addon));
                break;
            case "cancel":
                write(other, new JSONObject().put("cmd", "bye").put("code", 201).put("addon", addon));
                break;
            case "bye":
                write(other, new JSONObject().put("cmd", "bye").put("code", fromCaller ? 203 : 204).put("addon", addon));
                break;
            case "busy":
                write(other, new JSONObject().put("cmd", "bye").put("code", 207).put("addon", addon));
                break;
            default:
                break;
        }
    }
}
