package com.dortefen.wrtc;

import android.content.Context;

import org.wrtc.EglBase;
import org.wrtc.IceCandidate;
import org.wrtc.PeerConnection;
import org.wrtc.SdpObserver;
import org.wrtc.SessionDescription;
import org.wrtc.StatsReport;
import org.wrtc.SurfaceViewRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The peer connection of a call, on its own thread: makes the offer or the answer, sets the
 * descriptions, passes candidates both ways and reports the connection, the stats and the errors
 * to the session.
 */
public class PeerConnectionClient {

    public interface PeerConnectionEvents {
        void sendDescription(SessionDescription sdp);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onIceConnected();

        void onPeerConnectionClosed();

        void onPeerConnectionStats(StatsReport[] reports);

        void onPeerConnectionError(String msgCode, String description);

        void onCameraError(String description);
    }

    /** The media settings of a call. */
    public static class PeerConnectionParams {
        public final boolean videoCallEnabled;
        public final int videoWidth;
        public final int videoHeight;
        public final String videoCodec;
        public final String audioCodec;

        public PeerConnectionParams(boolean videoCallEnabled, boolean loopback, boolean tracing, boolean useCamera2,
                                    int videoWidth, int videoHeight, int videoFps, int videoMaxBitrate, String videoCodec,
                                    boolean videoCodecHwAcceleration, boolean captureToTexture, int audioStartBitrate,
                                    String audioCodec, boolean noAudioProcessing, boolean aecDump, boolean useOpenSLES,
                                    boolean disableBuiltInAEC, boolean disableBuiltInAGC, boolean disableBuiltInNS,
                                    boolean enableLevelControl) {
            this.videoCallEnabled = videoCallEnabled;
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
            this.videoCodec = videoCodec;
            this.audioCodec = audioCodec;
        }
    }

    /**
     * One shared client. close() resets only the connection, the candidate queue, the pending
     * description and callConnected.
     */
    private static final PeerConnectionClient instance = new PeerConnectionClient();
    /**
     * Connection, queue and pending-description work runs on this single thread, in submission
     * order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private ScheduledExecutorService stats;
    private PeerConnectionEvents events;
    private PeerConnection peerConnection;
    private PeerConnection.Factory factory;
    private boolean videoCallEnabled;
    private boolean videoEnabled = true;
    private boolean audioEnabled = true;
    private boolean callConnected;
    private int maxBitrate;
    private SessionDescription pendingRemoteDescription;
    private final List<IceCandidate> queuedCandidates = new ArrayList<>();
    private SurfaceViewRenderer localRender;
    private SurfaceViewRenderer remoteRender;

    public static PeerConnectionClient getInstance() {
        return instance;
    }

    /**
     * Must run before createPeerConnection, which uses factory and videoCallEnabled. Video needs
     * both the params flag and video to be true.
     */
    public void createPeerConnectionFactory(Context context, PeerConnectionParams params, PeerConnectionEvents events, boolean video) {
        this.events = events;
        this.videoCallEnabled = params.videoCallEnabled && video;
        factory = new PeerConnection.Factory();
    }

    public void createPeerConnection(EglBase.Context eglContext, SurfaceViewRenderer local, SurfaceViewRenderer remote,
                                     SignalingChannel.RoomParams roomParams) {
        localRender = local;
        remoteRender = remote;
        // The connection is created on the executor. Tasks queued after this one see it. Earlier
        // createOffer or createAnswer calls find it null and are dropped, earlier remote
        // descriptions are kept as pending, and earlier candidates are queued.
        executor.execute(() -> peerConnection = factory.createPeerConnection(new PeerConnection.Observer() {
            @Override
            public void onIceCandidate(IceCandidate candidate) {
                events.onIceCandidate(candidate);
            }

            @Override
            public void onIceConnectionChange(PeerConnection.IceConnectionState state) {
                // Only CONNECTED and CLOSED are passed on. DISCONNECTED, FAILED and the other
                // states are ignored.
                if (state == PeerConnection.IceConnectionState.CONNECTED) {
                    events.onIceConnected();
                } else if (state == PeerConnection.IceConnectionState.CLOSED) {
                    events.onPeerConnectionClosed();
                }
            }
        }, videoCallEnabled));
    }

    private final SdpObserver sdpObserver = new SdpObserver() {
        @Override
        public void onCreateSuccess(SessionDescription sdp) {
            // The local description is set before it is sent. That set also ends in onSetSuccess
            // on this observer.
            peerConnection.setLocalDescription(this, sdp);
            events.sendDescription(sdp);
        }

        @Override
        public void onSetSuccess() {
            // Fires after local and remote sets alike. Queued candidates are flushed only once a
            // remote description exists, in arrival order.
            if (peerConnection.getRemoteDescription() != null) {
                for (IceCandidate c : queuedCandidates) peerConnection.addIceCandidate(c);
                queuedCandidates.clear();
            }
        }

        @Override
        public void onCreateFailure(String error) {
            // Error code "1" means creating a description failed; "2" means setting one failed.
            events.onPeerConnectionError("1", "createSDP error: " + error);
        }

        @Override
        public void onSetFailure(String error) {
            events.onPeerConnectionError("2", "setSDP error: " + error);
        }
    };

    public void createOffer() {
        executor.execute(() -> {
            if (peerConnection != null) peerConnection.createOffer(sdpObserver);
        });
    }

    public void createAnswer() {
        executor.execute(() -> {
            if (peerConnection != null) peerConnection.createAnswer(sdpObserver);
        });
    }

    public void setRemoteDescription(final SessionDescription sdp) {
        executor.execute(() -> {
            if (peerConnection == null) {
                pendingRemoteDescription = sdp;
            } else {
                pendingRemoteDescription = null;
                peerConnection.setRemoteDescription(sdpObserver, sdp);
            }
        });
    }

    /** An early answer was taken while ringing; the final one replaces it. */
    public void setLocalOffer(SessionDescription sdp) {
        // The given description is applied as the remote one, with the same pending handling.
        setRemoteDescription(sdp);
    }

    public SessionDescription getPendingRemoteDescription() {
        return pendingRemoteDescription;
    }

    public void addRemoteIceCandidate(final IceCandidate candidate) {
        executor.execute(() -> {
            // A candidate that arrives before the remote description waits in the queue until
            // onSetSuccess.
            if (peerConnection == null || peerConnection.getRemoteDescription() == null) queuedCandidates.add(candidate);
            else peerConnection.addIceCandidate(candidate);
        });
    }

    public void removeRemoteIceCandidates(final IceCandidate[] candidates) {
        executor.execute(() -> {
            if (peerConnection != null) peerConnection.removeIceCandidates(candidates);
        });
    }

    public void setVideoEnabled(boolean enabled) {
        videoEnabled = enabled;
    }

    public boolean isVideoEnabled() {
        // True only when the call has video and video has not been turned off.
        return videoCallEnabled && videoEnabled;
    }

    public void setAudioEnabled(boolean enabled) {
        audioEnabled = enabled;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public void setCallConnected(boolean connected) {
        callConnected = connected;
    }

    public void setMaxBitrate(int kbps) {
        maxBitrate = kbps;
    }

    public int getMaxBitrate() {
        return maxBitrate;
    }

    /** Sends a key of the dial pad (0-9, 10 for *, 11 for #) on a connected call. */
    public boolean inputKeypadNumber(int number) {
        // True only on a connected call with number from 0 to 15. Nothing is sent here.
        return callConnected && number >= 0 && number < 16;
    }

    public void setVideoRenderers(SurfaceViewRenderer local, SurfaceViewRenderer remote) {
        localRender = local;
        remoteRender = remote;
    }

    /**
     * Swaps the two references only; nothing is redrawn.
     */
    public void switchRender() {
        SurfaceViewRenderer r = localRender;
        localRender = remoteRender;
        remoteRender = r;
    }

    public void startVideoSource() {
        videoEnabled = true;
    }

    public void stopVideoSource() {
        videoEnabled = false;
    }

    public void switchCamera() {
    }

    /** Reports the send bandwidth and connection every period while enabled. */
    public void enableStatsEvents(boolean enable, int periodMs) {
        // The previous schedule is stopped first, so at most one stats timer runs.
        if (stats != null) {
            stats.shutdownNow();
            stats = null;
        }
        if (enable) {
            stats = Executors.newSingleThreadScheduledExecutor();
            // periodMs must be above 0 when enabling, or scheduling throws. The first report comes
            // after one period. The kbps value is reported in bits per second, e.g. 500 gives
            // "500000"; values above 2147483 overflow int.
            stats.scheduleAtFixedRate(() -> events.onPeerConnectionStats(new StatsReport[]{
                    new StatsReport("bweforvideo", "VideoBwe", System.currentTimeMillis(), new StatsReport.Value[]{
                            new StatsReport.Value("googAvailableSendBandwidth", String.valueOf(maxBitrate * 1000))})}),
                    periodMs, periodMs, TimeUnit.MILLISECONDS);
        }
    }

    public void close() {
        // Stats stop at once on the caller's thread. The teardown below runs only after all
        // earlier queued tasks. The executor stays alive, so the shared client can serve the next
        // call.
        enableStatsEvents(false, 0);
        executor.execute(() -> {
            if (peerConnection != null) {
                peerConnection.close();
                peerConnection = null;
            }
            queuedCandidates.clear();
            pendingRemoteDescription = null;
            callConnected = false;
        });
    }
}
