package com.dortefen.wrtc;

import android.content.Context;
import android.media.AudioManager;

/** Which device a call's sound goes to: speaker, earpiece or wired headset (preferred when plugged). */
public class AudioRouter {
    public enum AudioDevice { SPEAKER_PHONE, WIRED_HEADSET, EARPIECE }

    private final AudioManager audioManager;
    private final Runnable onChange;
    private final boolean video;
    private AudioDevice selected;
    private int savedMode;
    private boolean savedSpeaker;

    private AudioRouter(Context context, Runnable onChange, boolean video) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.onChange = onChange;
        this.video = video;
    }

    public static AudioRouter create(Context context, Runnable onChange, boolean video) {
        return new AudioRouter(context, onChange, video);
    }

    @SuppressWarnings("deprecation")
    public void start() {
        // The mode and speaker state are saved before being changed so close() can restore them.
        // Calling close() without start() restores mode 0 and speaker off.
        savedMode = audioManager.getMode();
        savedSpeaker = audioManager.isSpeakerphoneOn();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        // A plugged headset comes first, then the speaker for video calls, otherwise the earpiece.
        selectAudioDevice(audioManager.isWiredHeadsetOn() ? AudioDevice.WIRED_HEADSET
                : video ? AudioDevice.SPEAKER_PHONE : AudioDevice.EARPIECE);
    }

    public AudioDevice getSelectedAudioDevice() {
        return selected;
    }

    @SuppressWarnings("deprecation")
    public boolean selectAudioDevice(AudioDevice device) {
        // Returns false with no headset plugged, leaving the routing and selected unchanged.
        if (device == AudioDevice.WIRED_HEADSET && !audioManager.isWiredHeadsetOn()) {
            return false;
        }
        // Headset and earpiece both just turn the speaker off.
        audioManager.setSpeakerphoneOn(device == AudioDevice.SPEAKER_PHONE);
        selected = device;
        // Runs on the caller's thread, even when the device did not change.
        if (onChange != null) onChange.run();
        return true;
    }

    public void close() {
        audioManager.setSpeakerphoneOn(savedSpeaker);
        audioManager.setMode(savedMode);
    }
}
