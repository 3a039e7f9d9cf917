package natives;

import android.util.Log;

import com.dortefen.wchat.api.Define;
import com.dortefen.wchat.api.bean.ContactInfo;
import com.dortefen.wchat.api.bean.Talk;
import com.dortefen.wchat.api.bean.UserInfo;
import com.dortefen.wchat.api.internal.ClientInternal;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the native IM engine libwchat, which can't be had: wchat.c beside this file is built
 * as that library and hands each native method here by name. Like the engine, it keeps each user's
 * messages and the users it has seen (its local store, here in memory for the process), talks to
 * the IM server (the stand-in example.WChatServer, at {@link #host}:{@link #port}) over one socket
 * of JSON lines, uploads pictures to the file server of example.ImApi ({@link #fileServer}), and
 * answers through ClientInternal.postEventFromNative with the event codes that the SDK's classes
 * dispatch. Calls run in order on one worker thread, as the engine's own.
 */
public final class WChatEngine {
    public static String host = "wchat.example";
    public static int port = 8803;
    /** Where pictures are uploaded to: the file server keeps each and answers its address. */
    public static String fileServer = "http://im.example:8801/file/";

    private static final String PREFIX = "Java_com_dortefen_wchat_api_internal_";
    private static final int ERROR_NETWORK = 40001;
    private static final WChatEngine engine = new WChatEngine();

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Map<String, Object> registered = new ConcurrentHashMap<>();
    private final Map<String, Store> stores = new HashMap<>();
    private final Map<Integer, CompletableFuture<JSONObject>> waiting = new ConcurrentHashMap<>();
    private volatile Store store;
    private Socket socket;
    private PrintWriter out;
    private int seq;
    private Method post;

    /** What the engine keeps of one user. */
    private static class Store {
        final String id;
        final int source;
        final List<Define.Msg> messages = new ArrayList<>();
        final Map<String, UserInfo> users = new HashMap<>();
        long nextLocalId = 1;

        Store(String id, int source) {
            this.id = id;
            this.source = source;
        }
    }

    /** A native method of ClassImp_method, called with its arguments. */
    public static void call(Object self, String function, Object[] args) {
        String name = function.substring(PREFIX.length());
        if (name.startsWith("ClientInternal_reg")) {
            engine.registered.put(name.substring("ClientInternal_".length()), args[0]);
            return;
        }
        engine.worker.execute(() -> {
            try {
                engine.run(name, args);
            } catch (Exception e) {
                Log.e("WChatEngine", name, e);
            }
        });
    }

    private void run(String name, Object[] a) throws Exception {
        Store s = store;
        switch (name) {
            case "ClientInternal_loginAsync":
                login((String) a[0], Integer.parseInt((String) a[2]), a[5]);
                return;
            case "ClientInternal_cleanup":
                store = null;
                disconnect();
                return;
            case "ClientInternal_init":
            case "RecentTalkImp_checkTalkListUserInfoAsync":
                return;
        }
        if (s == null) {
            return;
        }
        switch (name) {
            case "MessageImp_saveAsync":
            case "MessageImp_saveFakeMsgAsync": {
                Define.Msg m = (Define.Msg) a[0];
                Define.Msg kept = stored(s, m);
                if (kept != null) { // a stored message saved again: its content changed
                    kept.content = m.content;
                    post(4098, 0, 0, ok(), kept, a[1]);
                    break;
                }
                boolean fake = name.endsWith("FakeMsgAsync");
                m.local_id = s.nextLocalId++;
                m.update_time = System.currentTimeMillis();
                if (m.c_msg_id == null || m.c_msg_id.isEmpty()) m.c_msg_id = UUID.randomUUID().toString();
                m.send_status = fake ? Define.SendStatus.MSG_FAKE_MSG : m.send_status == null ? Define.SendStatus.MSG_UNSEND : m.send_status;
                if (m.read_status == null) m.read_status = Define.ReadStatus.MSG_READ;
                if (m.play_status == null) m.play_status = Define.PlayStatus.MSG_NOT_PLAYED;
                s.messages.add(m);
                post(fake ? 4116 : 4098, 0, 0, ok(), m, a[1]);
                talksChanged();
                break;
            }
            case "MessageImp_updateSendStatusAsync": {
                Define.Msg m = stored(s, (Define.Msg) a[0]);
                if (m != null) m.send_status = (Define.SendStatus) a[1];
                break;
            }
            case "MessageImp_sendAsync": {
                Define.Msg sending = (Define.Msg) a[0];
                Define.Msg m = stored(s, sending);
                if (m == null) m = sending;
                Define.ErrorInfo error = ok();
                try {
                    JSONObject answer = request(new JSONObject().put("op", "send").put("msg", toJson(sending)));
                    m.msg_id = answer.getLong("msg_id");
                    m.update_time = answer.getLong("time");
                    m.send_status = Define.SendStatus.MSG_SENT;
                } catch (Exception e) {
                    error = new Define.ErrorInfo(ERROR_NETWORK, String.valueOf(e));
                    m.send_status = Define.SendStatus.MSG_SEND_FAILED;
                }
                post(4099, 0, 0, error, m, a[1]);
                talksChanged();
                break;
            }
            case "MessageImp_getHistoryAsync": {
                long last = (Long) a[2];
                List<Define.Msg> talk = talk(s, (String) a[0], (Integer) a[1], m -> last < 0 || m.local_id < last);
                post(4100, 0, 0, ok(), talk.subList(Math.max(0, talk.size() - (Integer) a[3]), talk.size()), a[4]);
                break;
            }
            case "MessageImp_getHistoryAfterAsync": {
                long after = (Long) a[2];
                List<Define.Msg> talk = talk(s, (String) a[0], (Integer) a[1], m -> m.local_id > after);
                post(4117, 0, 0, ok(), talk.subList(0, Math.min(talk.size(), (Integer) a[3])), a[4]);
                break;
            }
            case "MessageImp_getMessagesAsync": {
                long[] ids = (long[]) a[2];
                post(4118, 0, 0, ok(), talk(s, (String) a[0], (Integer) a[1], m -> Arrays.stream(ids).anyMatch(id -> id == m.local_id)), a[3]);
                break;
            }
            case "MessageImp_getMessagesWithTypeInternal": {
                List<Object> kinds = Arrays.asList((Object[]) a[2]);
                long before = (Long) a[3];
                List<Define.Msg> found = talk(s, (String) a[0], (Integer) a[1], m -> kinds.contains(m.content_type) && (before < 0 || m.local_id < before));
                List<Define.Msg> newestFirst = new ArrayList<>();
                for (int i = found.size() - 1; i >= 0 && newestFirst.size() < (Integer) a[4]; i--) newestFirst.add(found.get(i));
                post(4119, 0, 0, ok(), newestFirst, a[5]);
                break;
            }
            case "MessageImp_deleteByMsgIdAsync":
                for (Define.Msg m : talk(s, (String) a[0], (Integer) a[1], m -> m.local_id == (Long) a[2])) m.is_deleted = 1;
                post(4101, 0, 0, ok(), null, a[3]);
                talksChanged();
                break;
            case "MessageImp_updatePlayStatusBatchByMsgIdAsync": {
                long[] ids = (long[]) a[2];
                for (Define.Msg m : talk(s, (String) a[0], (Integer) a[1], m -> Arrays.stream(ids).anyMatch(id -> id == m.local_id))) {
                    m.play_status = (Define.PlayStatus) a[3];
                }
                post(4114, 0, 0, ok(), null, a[5]);
                break;
            }
            case "MessageImp_ackTalksShowAsyncInternal": {
                String[] talks = (String[]) a[0];
                for (int i = 0; i + 1 < talks.length; i += 2) {
                    for (Define.Msg m : talk(s, talks[i], Integer.parseInt(talks[i + 1]), m -> true)) m.read_status = Define.ReadStatus.MSG_READ;
                }
                talksChanged();
                break;
            }
            case "RecentTalkImp_getTalksByMsgTypeAsync": {
                int[] types = (int[]) a[0];
                List<Talk> talks = new ArrayList<>();
                int unread = 0;
                for (Talk t : talks(s)) {
                    if (Arrays.stream(types).anyMatch(type -> type == t.talk_type)) {
                        talks.add(t);
                        unread += t.unread_count;
                    }
                }
                post(12290, 0, unread, ok(), talks, a[1]);
                break;
            }
            case "RecentTalkImp_getTalkByIdAsync": {
                Talk found = null;
                for (Talk t : talks(s)) if (t.other_id.equals(a[0]) && t.other_source == (Integer) a[1]) found = t;
                post(12292, 0, 0, ok(), found, a[2]);
                break;
            }
            case "RecentTalkImp_getMessagesAsync": {
                List<Define.Msg> talk = talk(s, (String) a[0], (Integer) a[1], m -> true);
                post(12289, 0, 0, ok(), talk.subList(Math.max(0, talk.size() - (Integer) a[2]), talk.size()), a[3]);
                break;
            }
            case "RecentTalkImp_deleteTalksAsync": {
                String[] talks = (String[]) a[0];
                for (int i = 0; i + 1 < talks.length; i += 2) {
                    for (Define.Msg m : talk(s, talks[i], Integer.parseInt(talks[i + 1]), m -> true)) m.is_talk_deleted = 1;
                }
                post(12293, 0, 0, ok(), null, a[1]);
                talksChanged();
                break;
            }
            case "ContactsImp_getUserInfoBatchAsync":
            case "ContactsImp_loadUserInfoBatchAsync":
            case "ContactsImp_fetchUserInfoBatchAsync": {
                String[] pairs = (String[]) a[0];
                Define.ErrorInfo error = ok();
                List<ContactInfo> found = new ArrayList<>();
                try {
                    for (int i = 0; i + 1 < pairs.length; i += 2) {
                        UserInfo user = name.startsWith("ContactsImp_get") ? s.users.get(pairs[i + 1] + "_" + pairs[i])
                                : user(s, pairs[i], Integer.parseInt(pairs[i + 1]), name.startsWith("ContactsImp_fetch"));
                        if (user != null) found.add(contact(user));
                    }
                } catch (Exception e) {
                    error = new Define.ErrorInfo(ERROR_NETWORK, String.valueOf(e));
                }
                post(8193, 0, 0, error, found, a[1]);
                break;
            }
            case "UniversalToolsImp_startCallAsync":
            case "UniversalToolsImp_updateCallStateAsync": {
                boolean start = name.endsWith("startCallAsync");
                Define.ErrorInfo error = ok();
                String result = null;
                try {
                    result = request(new JSONObject().put("op", start ? "call" : "call_state")
                            .put("args", new JSONArray(Arrays.copyOf(a, a.length - 1)))).getString("result");
                } catch (Exception e) {
                    error = new Define.ErrorInfo(ERROR_NETWORK, String.valueOf(e));
                }
                post(start ? 28679 : 28680, 0, 0, error, result, a[a.length - 1]);
                break;
            }
            case "ImageToolsImp_uploadImageAsync": {
                Define.ErrorInfo error = ok();
                String url = null;
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(fileServer).openConnection();
                    c.setDoOutput(true);
                    try (OutputStream body = c.getOutputStream()) {
                        Files.copy(Paths.get((String) a[0]), body);
                    }
                    url = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                } catch (Exception e) {
                    error = new Define.ErrorInfo(ERROR_NETWORK, String.valueOf(e));
                }
                post(16385, 0, 1, error, url, a[1]);
                break;
            }
            case "ContactsImp_getContactsAsync": {
                Define.ErrorInfo error = ok();
                List<ContactInfo> contacts = new ArrayList<>();
                try {
                    JSONArray users = request(new JSONObject().put("op", "contacts")).getJSONArray("users");
                    for (int i = 0; i < users.length(); i++) contacts.add(contact(keep(s, users.getJSONObject(i))));
                } catch (Exception e) {
                    error = new Define.ErrorInfo(ERROR_NETWORK, String.valueOf(e));
                }
                post(8202, 0, 0, error, contacts, a[0]);
                break;
            }
        }
    }

    private interface Filter {
        boolean keep(Define.Msg m);
    }

    private static Define.ErrorInfo ok() {
        return new Define.ErrorInfo(0, "");
    }

    private void post(int what, int arg1, int arg2, Define.ErrorInfo error, Object obj, Object callback) throws Exception {
        if (callback == null) {
            return;
        }
        if (post == null) {
            post = ClientInternal.class.getDeclaredMethod("postEventFromNative", Object.class, int.class, int.class, int.class,
                    Object.class, Object.class, Object.class);
            post.setAccessible(true);
        }
        post.invoke(null, ClientInternal.getInstance(), what, arg1, arg2, error, obj, callback);
    }

    private void talksChanged() throws Exception {
        post(19, 0, 0, ok(), null, registered.get("regTalkChangeCallback"));
    }

    private void connection(Define.ConnectionStatus status) throws Exception {
        post(4, 0, 0, ok(), status, registered.get("regConnectCb"));
    }

    private void login(String id, int source, Object callback) throws Exception {
        disconnect();
        store = stores.computeIfAbsent(source + "_" + id, k -> new Store(id, source));
        Define.ErrorInfo error = ok();
        try {
            connect(store);
        } catch (Exception e) {
            error = new Define.ErrorInfo(ERROR_NETWORK, String.valueOf(e));
        }
        post(1, 0, 0, error, null, callback);
        connection(error.errorCode == 0 ? Define.ConnectionStatus.STATUS_CONNECTED : Define.ConnectionStatus.STATUS_DISCONNECTED);
    }

    /** Opens the socket and logs the store's user in; the server then sends what came meanwhile. */
    private void connect(Store s) throws Exception {
        Socket c = new Socket(host, port);
        synchronized (this) {
            socket = c;
            out = new PrintWriter(new OutputStreamWriter(c.getOutputStream(), StandardCharsets.UTF_8), true);
        }
        Thread reader = new Thread(() -> read(c, s), "WChatEngineReader");
        reader.setDaemon(true);
        reader.start();
        request(new JSONObject().put("op", "login").put("id", s.id).put("source", s.source));
    }

    private synchronized void disconnect() {
        if (socket != null) {
            try {
                socket.close();
            } catch (Exception ignored) {
            }
            socket = null;
        }
    }

    /** Reads the server's lines: answers to requests, and messages for the user. */
    private void read(Socket c, Store s) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                JSONObject event = new JSONObject(line);
                if (event.has("seq")) {
                    CompletableFuture<JSONObject> answer = waiting.remove(event.getInt("seq"));
                    if (answer != null) answer.complete(event);
                } else if ("msg".equals(event.optString("op"))) {
                    worker.execute(() -> receive(s, event.optJSONObject("msg")));
                }
            }
        } catch (Exception ignored) {
        }
        worker.execute(() -> lost(c, s));
    }

    private void receive(Store s, JSONObject json) {
        try {
            Define.Msg m = fromJson(json);
            m.local_id = s.nextLocalId++;
            m.send_status = Define.SendStatus.MSG_SENT;
            m.read_status = Define.ReadStatus.MSG_UNREAD;
            m.play_status = Define.PlayStatus.MSG_NOT_PLAYED;
            s.messages.add(m);
            if (store == s) {
                post(18, 0, 0, ok(), m, registered.get("regRecvMsgCallback"));
                talksChanged();
            }
        } catch (Exception e) {
            Log.e("WChatEngine", "receive", e);
        }
    }

    /** The connection of a logged-in user broke: it says so and logs in again, for ten seconds at most. */
    private void lost(Socket c, Store s) {
        try {
            synchronized (this) {
                if (socket != c || store != s) return;
                socket = null;
            }
            connection(Define.ConnectionStatus.STATUS_DISCONNECTED);
            for (int i = 0; i < 20 && store == s; i++) {
                try {
                    connection(Define.ConnectionStatus.STATUS_CONNECTING);
                    connect(s);
                    connection(Define.ConnectionStatus.STATUS_CONNECTED);
                    return;
                } catch (Exception e) {
                    Thread.sleep(500);
                }
            }
        } catch (Exception e) {
            Log.e("WChatEngine", "reconnect", e);
        }
    }

    private JSONObject request(JSONObject call) throws Exception {
        CompletableFuture<JSONObject> answer = new CompletableFuture<>();
        synchronized (this) {
            if (out == null || socket == null) throw new IllegalStateException("not connected");
            int n = ++seq;
            waiting.put(n, answer);
            out.println(call.put("seq", n));
        }
        JSONObject result = answer.get(10, TimeUnit.SECONDS);
        if (result.optInt("code") != 0) throw new IllegalStateException(result.optString("msg"));
        return result;
    }

    /** The user's messages with one other side, oldest first, that the filter keeps. */
    private static List<Define.Msg> talk(Store s, String otherId, int otherSource, Filter filter) {
        List<Define.Msg> talk = new ArrayList<>();
        for (Define.Msg m : s.messages) {
            boolean self = s.id.equals(m.sender_id) && s.source == m.sender_source;
            String id = self ? m.to_id : m.sender_id;
            int source = self ? m.to_source : m.sender_source;
            if (m.is_deleted == 0 && otherId.equals(id) && otherSource == source && filter.keep(m)) talk.add(m);
        }
        return talk;
    }

    /** The recent talks, newest first: the last message of each other side, and what of it is unread. */
    private List<Talk> talks(Store s) throws Exception {
        Map<String, Talk> byOther = new HashMap<>();
        for (Define.Msg m : s.messages) {
            if (m.is_deleted == 1 || m.is_talk_deleted == 1 || m.talk_list_hide == 1) continue;
            boolean self = s.id.equals(m.sender_id) && s.source == m.sender_source;
            Talk t = byOther.computeIfAbsent((self ? m.to_source : m.sender_source) + "_" + (self ? m.to_id : m.sender_id), k -> new Talk());
            t.other_id = self ? m.to_id : m.sender_id;
            t.other_source = self ? m.to_source : m.sender_source;
            t.talk_type = m.msg_type;
            t.last_msg = m;
            t.update_time = m.update_time;
            if (!self && m.read_status == Define.ReadStatus.MSG_UNREAD && m.unread_count_hide == 0) t.unread_count++;
        }
        List<Talk> talks = new ArrayList<>(byOther.values());
        for (Talk t : talks) {
            UserInfo user;
            try {
                user = user(s, t.other_id, t.other_source, false);
            } catch (Exception e) {
                user = null;
            }
            if (user != null) {
                t.name = user.user_name;
                t.avatar_url = user.avatar;
            }
        }
        talks.sort((x, y) -> Long.compare(y.update_time, x.update_time));
        return talks;
    }

    /** A user from the store, or from the server when the store has none or it is to be fetched again. */
    private UserInfo user(Store s, String id, int source, boolean fetch) throws Exception {
        UserInfo user = s.users.get(source + "_" + id);
        if (user == null || fetch) {
            JSONArray found = request(new JSONObject().put("op", "users").put("ids", new JSONArray().put(id).put(source))).getJSONArray("users");
            if (found.length() > 0) user = keep(s, found.getJSONObject(0));
        }
        return user;
    }

    private static UserInfo keep(Store s, JSONObject json) {
        UserInfo user = new UserInfo();
        user.user_id = json.optString("id");
        user.user_source = json.optInt("source");
        user.user_name = json.optString("name");
        user.avatar = json.optString("avatar");
        s.users.put(user.user_source + "_" + user.user_id, user);
        return user;
    }

    private static ContactInfo contact(UserInfo user) {
        ContactInfo contact = new ContactInfo();
        contact.user_info = user;
        return contact;
    }

    private static Define.Msg stored(Store s, Define.Msg m) {
        for (Define.Msg kept : s.messages) if (kept.local_id == m.local_id) return kept;
        return null;
    }

    private static JSONObject toJson(Define.Msg m) throws Exception {
        return new JSONObject().put("sender_id", m.sender_id).put("sender_source", m.sender_source).put("to_id", m.to_id)
                .put("to_source", m.to_source).put("msg_type", m.msg_type).put("content_type", m.content_type)
                .put("content", m.content).put("refer", m.refer).put("c_msg_id", m.c_msg_id);
    }

    private static Define.Msg fromJson(JSONObject json) {
        Define.Msg m = new Define.Msg();
        m.sender_id = json.optString("sender_id");
        m.sender_source = json.optInt("sender_source");
        m.to_id = json.optString("to_id");
        m.to_source = json.optInt("to_source");
        m.msg_type = json.optInt("msg_type");
        m.content_type = json.optString("content_type");
        m.content = json.optString("content");
        m.refer = json.optString("refer");
        m.c_msg_id = json.optString("c_msg_id");
        m.msg_id = json.optLong("msg_id");
        m.update_time = json.optLong("time");
        return m;
    }
}
