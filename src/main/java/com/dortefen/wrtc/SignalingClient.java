/*
 * Turns the SignalingChannel calls of a call into JSON messages and feeds incoming lines back to
 * SignalingEvents. connectToRoom builds the join message first; because the link is not open yet,
 * the message is queued, and then the transport is asked to connect. The transport's onOpen
 * flushes the queue in order, so join goes out before anything queued after it. open and waiting
 * are shared between the caller's thread and the transport's reading thread, are touched only
 * inside synchronized(this), and onMessage runs on that reading thread.
 */
package com.dortefen.wrtc;

import android.net.Uri;

import com.dortefen.wrtc.util.SignalingTransport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.wrtc.IceCandidate;
import org.wrtc.SessionDescription;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Signalling over the transport, one JSON object a message: "join" with the connection info,
 * answered by "joined" (side, offer and candidates so far) or "join_failed" (code, msg); "sdp",
 * "candidate" and "remove_candidates" go to the other side; "message" carries a command (accept,
 * refuse, cancel, bye, busy, audio, video, keepalive); the server sends back "bye" and "extend"
 * with a code, and "command" with a name and code. Messages sent before the link is up wait for it.
 */
public class SignalingClient implements SignalingChannel, SignalingTransport.Events {
    private final SignalingEvents events;
    private final SignalingTransport transport;
    /**
     * Holds serialized messages, in send order, while the link is not open. onOpen clears it after
     * copying it, and reconnect and disconnectFromRoom clear it as well.
     */
    private final List<String> waiting = new ArrayList<>();
    /**
     * Kept from the last connectToRoom so that reconnect can rejoin with the same room parameters.
     * While it is null, reconnect only closes the transport.
     */
    private ConnectionInfo info;
    private boolean open;
    /**
     * Becomes true at the first remote answer and stays true, so at most one early answer is ever
     * reported as first.
     */
    private boolean answered;

    public SignalingClient(SignalingEvents events, SignalingTransport transport) {
        this.events = events;
        this.transport = transport;
    }

    @Override
    public void connectToRoom(ConnectionInfo info) {
        this.info = info;
        JSONObject join = new JSONObject();
        put(join, "cmd", "join");
        put(join, "room_id", info.roomId);
        put(join, "initiator", info.outgoing);
        put(join, "platform", info.platform);
        put(join, "isMixCall", info.isMixCall);
        put(join, "peer_id", info.peerId);
        put(join, "bs_para", info.bsParam);
        put(join, "verify", info.verifyParams);
        send(join);
        // Only the host of roomUrl is used; the port comes from SignalingTransport.port.
        transport.connect(Uri.parse(info.roomUrl).getHost(), this);
    }

    @Override
    public void reconnect() {
        synchronized (this) {
            // Marked not open before the transport closes, so messages sent in the meantime queue
            // for the new link instead of going to the closing socket.
            open = false;
            waiting.clear();
        }
        transport.close();
        if (info != null) connectToRoom(info);
    }

    private static void put(JSONObject j, String k, Object v) {
        try {
            j.put(k, v);
        } catch (JSONException e) {
            // JSONObject.put throws here only for unusable values, such as a non-finite number.
            // This converts that into an unchecked exception, so the message builders need no try
            // blocks.
            throw new IllegalArgumentException(e);
        }
    }

    private void send(JSONObject message) {
        String s = message.toString();
        // The open check and the enqueue share one lock with onOpen. A message is therefore either
        // queued before the queue is drained or sent directly once open is set.
        synchronized (this) {
            if (!open) {
                waiting.add(s);
                return;
            }
        }
        transport.send(s);
    }

    private static JSONObject candidate(IceCandidate c) {
        JSONObject j = new JSONObject();
        put(j, "id", c.sdpMid);
        put(j, "label", c.sdpMLineIndex);
        put(j, "candidate", c.sdp);
        return j;
    }

    private static IceCandidate candidate(JSONObject j) {
        // The opt getters give defaults for missing keys instead of throwing, so a partial
        // candidate object still yields an IceCandidate.
        return new IceCandidate(j.optString("id"), j.optInt("label"), j.optString("candidate"));
    }

    private void sendSdp(SessionDescription sdp) {
        JSONObject j = new JSONObject();
        put(j, "cmd", "sdp");
        put(j, "type", sdp.type.canonicalForm());
        put(j, "sdp", sdp.description);
        send(j);
    }

    @Override
    public void sendOfferSdp(SessionDescription sdp) { sendSdp(sdp); }

    @Override
    public void sendAnswerSdp(SessionDescription sdp) { sendSdp(sdp); }

    @Override
    public void sendLocalIceCandidate(IceCandidate candidate) {
        JSONObject j = candidate(candidate);
        put(j, "cmd", "candidate");
        send(j);
    }

    @Override
    public void sendLocalIceCandidateRemovals(IceCandidate[] candidates) {
        JSONObject j = new JSONObject();
        JSONArray a = new JSONArray();
        for (IceCandidate c : candidates) a.put(candidate(c));
        put(j, "cmd", "remove_candidates");
        put(j, "candidates", a);
        send(j);
    }

    @Override
    public void sendCmdMessage(Map<String, String> message) {
        JSONObject j = new JSONObject();
        put(j, "cmd", "message");
        // The string map becomes a nested object under msg rather than top-level fields.
        put(j, "msg", new JSONObject(message));
        send(j);
    }

    @Override
    public void disconnectFromRoom() {
        synchronized (this) {
            open = false;
            waiting.clear();
        }
        transport.close();
    }

    @Override
    public void onOpen() {
        List<String> queued;
        synchronized (this) {
            open = true;
            // The queue is copied and cleared under the lock, then sent outside it, so the socket
            // writes do not hold the lock that send needs.
            queued = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (String s : queued) transport.send(s);
    }

    @Override
    public void onMessage(String message) {
        try {
            JSONObject j = new JSONObject(message);
            switch (j.optString("cmd")) {
                case "joined": {
                    // The offer is optional: without offer_sdp, RoomParams gets null, and a
                    // missing candidates array gives an empty list.
                    SessionDescription offer = j.has("offer_sdp")
                            ? new SessionDescription(SessionDescription.Type.OFFER, j.getString("offer_sdp")) : null;
                    List<IceCandidate> candidates = new ArrayList<>();
                    JSONArray a = j.optJSONArray("candidates");
                    for (int i = 0; a != null && i < a.length(); i++) candidates.add(candidate(a.getJSONObject(i)));
                    events.onConnectedToRoom(new RoomParams(j.optBoolean("initiator"), offer, candidates));
                    break;
                }
                case "join_failed":
                    events.onJoinRoomFailed(j.optInt("code"), j.optString("msg"));
                    break;
                case "sdp": {
                    SessionDescription.Type type = SessionDescription.Type.fromCanonicalForm(j.getString("type"));
                    // firstAnswer is true only for an ANSWER flagged early that arrives before any
                    // other answer. An early answer followed by a final answer gives true, then
                    // false; a final answer first makes every later answer false.
                    boolean firstAnswer = type == SessionDescription.Type.ANSWER && !answered && j.optBoolean("early");
                    answered |= type == SessionDescription.Type.ANSWER;
                    events.onRemoteDescription(firstAnswer, new SessionDescription(type, j.getString("sdp")));
                    break;
                }
                case "candidate":
                    events.onRemoteIceCandidate(candidate(j));
                    break;
                case "remove_candidates": {
                    // Unlike joined, this uses getJSONArray, so a missing candidates key throws
                    // and ends in onChannelError.
                    JSONArray a = j.getJSONArray("candidates");
                    IceCandidate[] cs = new IceCandidate[a.length()];
                    for (int i = 0; i < cs.length; i++) cs[i] = candidate(a.getJSONObject(i));
                    events.onRemoteIceCandidatesRemoved(cs);
                    break;
                }
                case "bye":
                    events.onCmdChannelBye(j.optInt("code"), j.optString("addon"));
                    break;
                case "extend":
                    events.onCmdChannelExtend(j.optInt("code"), j.optString("addon"));
                    break;
                case "command":
                    events.onCommandReceived(j.optString("name"), j.optInt("code"), j.optString("addon"));
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            // Any malformed line, or a missing key that a case requires, is reported as a channel
            // error instead of escaping to the transport's thread.
            events.onChannelError("bad signalling message: " + message);
        }
    }

    @Override
    public void onClose() {
        events.onChannelClose();
    }

    @Override
    public void onError(String description) {
        events.onChannelError(description);
    }
}
