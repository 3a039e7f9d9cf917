package com.dortefen.android.wrtckit;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.common.gmacs.utils.ToastUtil;
import com.dortefen.android.wrtckit.controller.FloatingViewController;
import com.dortefen.android.wrtckit.controller.WRTCManager;
import com.dortefen.android.wrtckit.model.State;
import com.dortefen.android.wrtckit.view.AudioConnectedFragment;
import com.dortefen.android.wrtckit.view.AudioInviteFragment;
import com.dortefen.android.wrtckit.view.BaseFragment;
import com.dortefen.android.wrtckit.view.IPCallFragment;
import com.dortefen.android.wrtckit.view.VideoConnectedFragment;

import org.wrtc.SurfaceViewRenderer;

/**
 * The call screen of the call going on: the inviting screen first (or the phone call screen), then
 * the audio or video call; it follows the call's states and closes when the call ends.
 */
public class WRTCRoomActivity extends Activity implements WRTCManager.StateSubscriber {
    /** The other side's avatar and its blurred copy, kept for the fragments. */
    public Bitmap avatar;
    public Bitmap blur;
    private BaseFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        State state = WRTCManager.getInstance().getCurrentState();
        // With no current call there is nothing to show. The activity finishes before the layout
        // is set or it subscribes to state changes.
        if (state == null) {
            finish();
            return;
        }
        setContentView(R.layout.wrtc_activity_room);
        // Subscribed before the call is started or shown, so the state callbacks from here on
        // reach this screen.
        WRTCManager.getInstance().setWRTCStateSubscriber(this);
        // Only a video call (type 2) starts with the two renderers. Audio and phone calls turn
        // video off.
        if (state.currentCallType == 2) {
            WRTCManager.getInstance().start((SurfaceViewRenderer) findViewById(R.id.local_video_view),
                    (SurfaceViewRenderer) findViewById(R.id.remote_video_view));
        } else {
            WRTCManager.getInstance().initVideoEnable(false);
        }
        show(state);
        // Only the caller, still calling (status 7), asks for the call's setup, and only on first
        // creation. A recreated activity does not ask again.
        if (savedInstanceState == null && state.isInitiator && state.status == 7) {
            if (state.currentCallType == 3) {
                // A phone call first needs the callee's phone id; the other kinds ask for the
                // room.
                WRTCManager.getInstance().requestPid(state.callCommand.otherId);
            } else {
                WRTCManager.getInstance().requestRoomInfo();
            }
        }
    }

    /** Puts up the fragment of the call's kind and status. */
    private void show(State state) {
        BaseFragment next;
        // The phone call screen is kept across status changes and is made only when another
        // fragment is showing.
        if (state.currentCallType == 3) {
            next = fragment instanceof IPCallFragment ? fragment : new IPCallFragment();
        } else if (state.status == 9) {
            next = state.currentCallType == 2 ? new VideoConnectedFragment() : new AudioConnectedFragment();
        } else {
            next = new AudioInviteFragment();
        }
        if (next != fragment) {
            fragment = next;
            // commitAllowingStateLoss lets a state callback swap the screen after
            // onSaveInstanceState without throwing.
            getFragmentManager().beginTransaction().replace(R.id.wrtc_fragment_container, (Fragment) fragment).commitAllowingStateLoss();
        }
    }

    public BaseFragment getCurrentFragment() {
        return fragment;
    }

    private void showCurrent() {
        State state = WRTCManager.getInstance().getCurrentState();
        if (state != null) show(state);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WRTCManager.getInstance().resume();
    }

    @Override
    protected void onPause() {
        WRTCManager.getInstance().pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        WRTCManager.getInstance().release(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back does not end the call or close the screen directly; it asks the manager to switch
        // the UI.
        WRTCManager.getInstance().switchUI();
    }

    @Override
    public void onJoinedToRoom() {
        // Joining the room clears any connection status text.
        if (fragment != null) fragment.setConnectionStatus(null);
    }

    @Override
    public void onVideoConnected() { showCurrent(); }

    @Override
    public void onVideoInvitingSwitchToAudioInvitingLocal() { showCurrent(); }

    @Override
    public void onVideoInvitingSwitchToAudioInvitingRemote() {
        ToastUtil.showToast(R.string.toast_chat_to_audio_inviting);
        showCurrent();
    }

    @Override
    public void onVideoConnectedSwitchToAudioConnectedLocal() { showCurrent(); }

    @Override
    public void onVideoInvitingSwitchToAudioConnectedRemote() {
        ToastUtil.showToast(R.string.toast_chat_to_audio_connected);
        showCurrent();
    }

    @Override
    public void onVideoConnectedSwitchToAudioConnectedRemote() {
        ToastUtil.showToast(R.string.toast_chat_to_audio_connected);
        showCurrent();
    }

    @Override
    public void onAudioConnected() { showCurrent(); }

    @Override
    public void onChatTimeChanged(int seconds) {
        // Example: 125 seconds shows "02:05". Minutes do not wrap into hours, so 3725 seconds
        // shows "62:05".
        if (fragment != null) fragment.chatTimeCounting(String.format("%02d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    public void onCameraSwitch(boolean isRearMode) {
    }

    @Override
    public void onSwitchUI() {
        // The floating window is built on the application context because this activity finishes
        // right after.
        new FloatingViewController(getApplicationContext()).show();
        finish();
    }

    @Override
    public void onFinishedWithState(State state) {
        // Status 3 (ended) shows a hang-up text and any other status a cancel text. isSelfAction
        // picks the own or the remote wording.
        int text = state.isSelfAction ? (state.status == 3 ? R.string.toast_chat_hang_up : R.string.toast_chat_cancel)
                : (state.status == 3 ? R.string.toast_chat_hang_up_remote : R.string.toast_chat_cancel_remote);
        ToastUtil.showToast(text);
        finish();
    }

    @Override
    public void onError(String msg) {
        ToastUtil.showToast(msg);
        finish();
    }

    @Override
    public void onIPCallRingtone() {
        if (fragment != null) fragment.setConnectionStatus(getString(R.string.ip_call_inviting));
    }

    @Override
    public void onCalleeNoPhoneNumber() {
        ToastUtil.showToast(R.string.toast_callee_no_phone);
        // The call is cancelled, because a phone call cannot go on without the callee's number.
        WRTCManager.getInstance().cancel();
    }

    @Override
    public void onNetworkStats(int type) {
        // Network type 1 shows the network_state text; any other type clears it.
        if (fragment != null) fragment.setConnectionStatus(type == 1 ? getString(R.string.network_state) : null);
    }

    @Override
    public void onAudioModeChanged(int audioMode) {
        if (fragment != null) fragment.updateAudioMode(audioMode);
    }
}
