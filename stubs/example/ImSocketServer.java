package example;

import com.belnotec.imsocket.CSHeader;
import com.belnotec.protocol.ImBase;
import com.belnotec.protocol.Msg;
import com.belnotec.protocol.PbMessage;
import com.google.protobuf.ByteString;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the IM socket server: packets of a 48-byte CSHeader and an ImBase body on
 * 127.0.0.1. It logs users in (under the uid of their passport account, LoginApi's), keeps the
 * chat messages that are sent, pushes them to a connected receiver or keeps them offline until
 * asked for, and answers the profile, recent talk, sign-in and broker calls from what was sent
 * before (field numbers as in com.belnotec.imview's logic classes).
 */
public class ImSocketServer {
    public static final int PORT = 8800;
    private static ImSocketServer instance;

    public static final class Record {
        public final long id, from, to, time;
        public final String data;
        boolean read;

        Record(long id, long from, long to, long time, String data) {
            this.id = id; this.from = from; this.to = to; this.time = time; this.data = data;
        }
    }

    private final Map<String, Long> uids = new ConcurrentHashMap<>();
    private final Map<Long, Map<Integer, String>> profiles = new ConcurrentHashMap<>();
    private final Map<Long, OutputStream> online = new ConcurrentHashMap<>();
    private final Map<Long, List<Record>> offline = new ConcurrentHashMap<>();
    private final List<Record> messages = new ArrayList<>();
    private final Map<Long, Map<Integer, PbMessage>> brokers = new ConcurrentHashMap<>();
    private final Map<Long, List<PbMessage>> signIns = new ConcurrentHashMap<>();

    public static synchronized ImSocketServer start() throws IOException {
        if (instance == null) {
            ImSocketServer s = new ImSocketServer();
            StandInServer.accept(PORT, "im-socket-standin", s::serve);
            instance = s;
        }
        return instance;
    }

    /** The uid of a user name, kept from its first login: that of the passport account (LoginApi) of that mobile or uid, else a new one. */
    public long uid(String userName) {
        return uids.computeIfAbsent(userName, n -> {
            for (Map<String, String> account : new ArrayList<>(standIn().kept("account"))) {
                if (n.equals(account.get("mobile")) || n.equals(account.get("uid"))) {
                    return Long.parseLong(account.get("uid"));
                }
            }
            return 1000L + uids.size() + 1;
        });
    }

    private static StandInServer standIn() {
        try {
            return StandInServer.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The messages sent so far, oldest first. */
    public synchronized List<Record> messages() {
        return new ArrayList<>(messages);
    }

    /** Whether a user is connected and logged in now. */
    public boolean isOnline(long uid) {
        return online.containsKey(uid);
    }

    /** Closes a user's connection, as a network drop would. */
    public void drop(long uid) throws IOException {
        online.remove(uid).close();
    }

    /** Sends a chat message from a user as the server would, to a receiver online or offline. */
    public synchronized Record deliver(long from, long to, String data) {
        Record r = new Record(System.currentTimeMillis() + messages.size(), from, to, System.currentTimeMillis() / 1000, data);
        messages.add(r);
        OutputStream out = online.get(to);
        ImBase.CProtocolServerResp push = push(r);
        if (out == null || !write(out, push)) {
            offline.computeIfAbsent(to, k -> new ArrayList<>()).add(r);
        }
        return r;
    }

    private static ImBase.CProtocolServerResp push(Record r) {
        Msg.CMsgPBContent content = Msg.CMsgPBContent.newBuilder().setMsgid(r.id).setTime(r.time).setMsgType(1)
                .setFromUid(r.from).setToUid(r.to).setMsgData(r.data).build();
        return ImBase.CProtocolServerResp.newBuilder().setType(ImBase.CProtocolType.PUSH).setCmd("msg")
                .setSubCmd("tmp_notify").setCode(200000).setProtocolContent(content.toByteString()).build();
    }

    private static boolean write(OutputStream out, ImBase.CProtocolServerResp resp) {
        byte[] body = resp.toByteArray();
        try {
            synchronized (out) {
                out.write(new CSHeader(2, body.length).getBytes());
                out.write(body);
                out.flush();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private void serve(Socket socket) {
        long uid = 0;
        OutputStream out = null;
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            out = s.getOutputStream();
            byte[] head = new byte[48];
            while (true) {
                in.readFully(head);
                CSHeader header = new CSHeader();
                header.wapper(head);
                if (header.magic_num != CSHeader.MAGIC) {
                    return;
                }
                byte[] body = new byte[header.org_len];
                in.readFully(body);
                if (header.cmd == 5) {
                    return;
                }
                if (header.cmd == 3 || body.length == 0) {
                    continue;
                }
                ImBase.CProtocolClientReq req = ImBase.CProtocolClientReq.parseFrom(body);
                ImBase.CProtocolServerResp.Builder resp = ImBase.CProtocolServerResp.newBuilder()
                        .setType(ImBase.CProtocolType.RESPONSE).setCmd(req.getCmd()).setSubCmd(req.getSubCmd()).setSeq(req.getSeq());
                PbMessage in2 = PbMessage.parseFrom(req.getProtocolContent());
                int code = 200000;
                ByteString answer;
                if (header.cmd == 4) {
                    uid = uid(in2.str(1));
                    profiles.computeIfAbsent(uid, k -> new HashMap<>()).put(2, in2.str(1));
                    online.put(uid, out);
                    answer = new PbMessage().put(1, uid).toByteString();
                } else {
                    answer = answer(uid == 0 ? req.getUid() : uid, req.getCmd() + "/" + req.getSubCmd(), req.getProtocolContent(), in2);
                    if (answer == null) {
                        code = 404000;
                        answer = ByteString.EMPTY;
                    }
                }
                write(out, resp.setCode(code).setProtocolContent(answer).build());
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            if (uid != 0) {
                online.remove(uid, out);
            }
        }
    }

    private synchronized ByteString answer(long uid, String call, ByteString raw, PbMessage in) throws IOException {
        PbMessage out = new PbMessage();
        switch (call) {
            case "msg/send":
            case "msg/send_tmp": {
                Msg.CMsgPBContent m = Msg.CMsgPBContent.parseFrom(raw);
                Record r = deliver(uid, m.getToUid(), m.getMsgData());
                return Msg.CMsgSendResp.newBuilder().setMsgTimestamp(r.time).build().toByteString();
            }
            case "msg/ack":
            case "msg/ack_tmp":
                for (Record r : messages) if (r.id == in.num(1)) r.read = true;
                return out.toByteString();
            case "msg/get_offline_msg": {
                Msg.CMsgGetOfflineMsgResp.Builder b = Msg.CMsgGetOfflineMsgResp.newBuilder();
                List<Record> queue = offline.getOrDefault(uid, new ArrayList<>());
                int count = in.num(1) > 0 ? (int) in.num(1) : queue.size();
                for (int i = 0; i < count && !queue.isEmpty(); i++) {
                    Record r = queue.remove(0);
                    b.addMsgs(Msg.COfflineMsgData.newBuilder().setMsgData(push(r).toByteString()).build());
                    b.setLastMsgId(r.id).setLastMsgTime(r.time);
                }
                return b.build().toByteString();
            }
            case "msg/get_online_msg_new": {
                Msg.CMsgGetOnlineNewReq q = Msg.CMsgGetOnlineNewReq.parseFrom(raw);
                List<Record> talk = new ArrayList<>();
                for (Record r : messages) {
                    boolean between = (r.from == uid && r.to == q.getToUid()) || (r.from == q.getToUid() && r.to == uid);
                    if (between && (q.getStartTimestamp() <= 0 || r.time < q.getStartTimestamp())) talk.add(r);
                }
                Msg.CMsgGetOnlineNewResp.Builder b = Msg.CMsgGetOnlineNewResp.newBuilder();
                for (Record r : talk.subList(Math.max(0, talk.size() - Math.max(q.getMsgCount(), 1)), talk.size())) {
                    b.addMsgData(Msg.COnlineMsgDataNew.newBuilder().setMsgId(r.id).setFromUid(r.from).setMsgContent(r.data).setTimestamp(r.time).build());
                }
                return b.build().toByteString();
            }
            case "user/query":
                for (Long u : in.nums(1)) {
                    PbMessage result = new PbMessage().put(1, u);
                    Map<Integer, String> p = profiles.getOrDefault(u, new HashMap<>());
                    for (Long f : in.nums(2)) result.add(2, new PbMessage().put(1, f).put(2, p.getOrDefault(f.intValue(), "")));
                    out.add(1, result);
                }
                return out.toByteString();
            case "user/set_info":
                for (PbMessage v : in.msgs(1, PbMessage.class)) profiles.computeIfAbsent(uid, k -> new HashMap<>()).put((int) v.num(1), v.str(2));
                return out.toByteString();
            case "user/last_contacts": {
                Map<Long, Record> last = new LinkedHashMap<>();
                Map<Long, Integer> unread = new HashMap<>();
                for (Record r : messages) {
                    if (r.from != uid && r.to != uid) continue;
                    long peer = r.from == uid ? r.to : r.from;
                    last.remove(peer);
                    last.put(peer, r);
                    if (r.to == uid && !r.read) unread.merge(peer, 1, Integer::sum);
                }
                List<Long> peers = new ArrayList<>(last.keySet());
                for (int i = peers.size() - 1; i >= 0; i--) {
                    long peer = peers.get(i);
                    Record r = last.get(peer);
                    out.add(1, new PbMessage().put(1, peer).put(2, profiles.getOrDefault(peer, new HashMap<>()).getOrDefault(2, ""))
                            .put(3, r.data).put(4, r.time).put(5, unread.getOrDefault(peer, 0)));
                }
                return out.toByteString();
            }
            case "user/set_broker":
                brokers.computeIfAbsent(uid, k -> new HashMap<>()).put((int) in.num(1), in);
                return out.toByteString();
            case "user/state":
                return out.put(1, brokers.containsKey(uid) ? 1 : 0).toByteString();
            case "user/get_broker":
                for (PbMessage b : brokers.getOrDefault(uid, new HashMap<>()).values()) out.add(1, b);
                return out.toByteString();
            case "sign/sign_in": {
                List<PbMessage> list = signIns.computeIfAbsent(uid, k -> new ArrayList<>());
                List<String> estates = HouseApi.estateNames(standIn()); // the estate search's ids are places in this list
                String estate = in.num(3) > 0 && in.num(3) <= estates.size() ? estates.get((int) in.num(3) - 1) : "";
                list.add(new PbMessage().put(1, in.num(3)).put(2, estate).put(3, System.currentTimeMillis() / 1000).put(4, 1));
                return out.put(1, 0).put(2, String.valueOf(list.size())).toByteString();
            }
            case "sign/history":
            case "sign/last_village":
            case "sign/latest_village":
                for (PbMessage s : signIns.getOrDefault(uid, new ArrayList<>())) {
                    out.add(1, call.equals("sign/history") ? s : new PbMessage().put(1, s.num(1)).put(2, s.str(2)));
                }
                return out.toByteString();
            case "sign/state": {
                int days = signIns.getOrDefault(uid, new ArrayList<>()).size();
                return out.put(4, days).put(6, days).toByteString();
            }
            case "sign/village_rank":
            case "vip/recommend_count":
            case "statis/bang_query":
                return out.toByteString();
            default:
                return null;
        }
    }
}
