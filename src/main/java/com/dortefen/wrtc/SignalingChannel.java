package com.dortefen.wrtc;

import org.wrtc.IceCandidate;
import org.wrtc.SessionDescription;

import java.util.List;
import java.util.Map;

/** The signalling of a call: joining its room, passing descriptions and candidates, and commands. */
public interface SignalingChannel {

    /** Where and how to join: the room server, the room, the side and the business data. */
    class ConnectionInfo {
        public final String roomUrl;
        public final String roomId;
        public final boolean loopback;
        public final boolean outgoing;
        public final String platform;
        public final String isMixCall;
        public final String peerId;
        public final String bsParam;
        /**
         * The only mutable field, so it can be set after construction.
         */
        public String verifyParams;

        public ConnectionInfo(String roomUrl, String roomId, boolean loopback, boolean outgoing, String platform,
                              String isMixCall, String peerId, String bsParam) {
            this.roomUrl = roomUrl;
            this.roomId = roomId;
            this.loopback = loopback;
            this.outgoing = outgoing;
            this.platform = platform;
            this.isMixCall = isMixCall;
            this.peerId = peerId;
            this.bsParam = bsParam;
        }
    }

    /** What joining the room gave: the side, and the caller's offer and candidates when they came first. */
    class RoomParams {
        /**
         * offerSdp may be null, and iceCandidates may be null or empty, when nothing arrived
         * before joining.
         */
        public final boolean initiator;
        public final SessionDescription offerSdp;
        public final List<IceCandidate> iceCandidates;

        public RoomParams(boolean initiator, SessionDescription offerSdp, List<IceCandidate> iceCandidates) {
            this.initiator = initiator;
            this.offerSdp = offerSdp;
            this.iceCandidates = iceCandidates;
        }
    }

    interface SignalingEvents {
        void onConnectedToRoom(RoomParams params);

        void onRemoteDescription(boolean isFirstAnswer, SessionDescription sdp);

        void onRemoteIceCandidate(IceCandidate candidate);

        void onRemoteIceCandidatesRemoved(IceCandidate[] candidates);

        void onChannelClose();

        /**
         * Bye and extend commands carry a numeric code and free-text addon, like
         * onCommandReceived.
         */
        void onCmdChannelBye(int code, String addon);

        void onCmdChannelExtend(int code, String addon);

        void onChannelError(String description);

        void onJoinRoomFailed(int errorCode, String description);

        void onCommandReceived(String name, int code, String addon);
    }

    void connectToRoom(ConnectionInfo info);

    void reconnect();

    /**
     * The side that makes the offer uses sendOfferSdp; the other side uses sendAnswerSdp.
     */
    void sendOfferSdp(SessionDescription sdp);

    void sendAnswerSdp(SessionDescription sdp);

    void sendLocalIceCandidate(IceCandidate candidate);

    void sendLocalIceCandidateRemovals(IceCandidate[] candidates);

    /**
     * Each map entry is one field of the command message.
     */
    void sendCmdMessage(Map<String, String> message);

    void disconnectFromRoom();
}
