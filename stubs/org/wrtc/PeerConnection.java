package org.wrtc;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the call engine's peer connection (org.wrtc): it carries no media. It answers
 * offers and answers with SDP naming the tracks asked for, gathers one host candidate once its
 * local description is set, and is connected as soon as both descriptions are set.
 */
public class PeerConnection {
    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public interface Observer {
        void onIceCandidate(IceCandidate candidate);

        void onIceConnectionChange(IceConnectionState state);
    }

    private final Observer observer;
    private final boolean video;
    private SessionDescription local;
    private SessionDescription remote;
    private final List<IceCandidate> remoteCandidates = new ArrayList<>();
    private IceConnectionState state = IceConnectionState.NEW;

    PeerConnection(Observer observer, boolean video) {
        this.observer = observer;
        this.video = video;
    }

    private SessionDescription describe(SessionDescription.Type type) {
        return new SessionDescription(type, "v=0\r\no=- 0 0 IN IP4 127.0.0.1\r\ns=-\r\nm=audio 9 RTP/SAVPF 111\r\n"
                + (video ? "m=video 9 RTP/SAVPF 96\r\n" : ""));
    }

    public void createOffer(SdpObserver o) { o.onCreateSuccess(describe(SessionDescription.Type.OFFER)); }

    public void createAnswer(SdpObserver o) {
        if (remote == null) o.onCreateFailure("no remote offer");
        else o.onCreateSuccess(describe(SessionDescription.Type.ANSWER));
    }

    public void setLocalDescription(SdpObserver o, SessionDescription sdp) {
        local = sdp;
        o.onSetSuccess();
        observer.onIceCandidate(new IceCandidate(video ? "video" : "audio", 0, "candidate:1 1 udp 2122260223 127.0.0.1 9 typ host"));
        check();
    }

    public void setRemoteDescription(SdpObserver o, SessionDescription sdp) {
        remote = sdp;
        o.onSetSuccess();
        check();
    }

    public SessionDescription getLocalDescription() { return local; }

    public SessionDescription getRemoteDescription() { return remote; }

    public boolean addIceCandidate(IceCandidate c) { return remoteCandidates.add(c); }

    public boolean removeIceCandidates(IceCandidate[] cs) {
        for (IceCandidate c : cs) remoteCandidates.remove(c);
        return true;
    }

    public IceConnectionState iceConnectionState() { return state; }

    private void check() {
        if (local != null && remote != null && state == IceConnectionState.NEW) {
            state = IceConnectionState.CONNECTED;
            observer.onIceConnectionChange(state);
        }
    }

    public void close() {
        state = IceConnectionState.CLOSED;
        observer.onIceConnectionChange(state);
    }

    /** Stand-in for the engine's factory of peer connections. */
    public static class Factory {
        public PeerConnection createPeerConnection(Observer observer, boolean video) {
            return new PeerConnection(observer, video);
        }
    }
}
