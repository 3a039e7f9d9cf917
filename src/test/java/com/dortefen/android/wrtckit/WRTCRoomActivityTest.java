package com.dortefen.android.wrtckit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import air.com.wuba.bangbang.frame.bean.User;
import air.com.wuba.bangbang.main.common.module.wchat.view.WChatActivity;

import com.android.gmacs.core.GmacsManager;
import com.android.gmacs.utils.GmacsUiUtil;
import com.common.gmacs.core.ClientManager;
import com.dortefen.android.wrtckit.controller.WRTCManager;
import com.dortefen.android.wrtckit.view.AudioConnectedFragment;

import example.CallSignalServer;
import example.StandInServer;
import example.WChatServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WRTCRoomActivityTest {
    private CallSignalServer signal;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        signal = CallSignalServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The chat manager is set up and the chat server started before the client logs in.
        GmacsManager.getInstance().initialize(app);
        User.getInstance().setmUserFrom("user_wuba");
        WChatServer.start();
        // -1 marks that no callback has come yet. The wait ends only on code 0, so a failed login
        // makes the setup time out.
        AtomicInteger login = new AtomicInteger(-1);
        ClientManager.getInstance().loginAsync("1001", 2, "1001", "token", (code, msg) -> login.set(code));
        await(() -> login.get() == 0);
        // The call manager gets the same user id and type 2 as the chat login.
        WRTCManager.getInstance().init("app", "app", "token", "1001", 2, "1001", app);
    }

    @After
    public void endCall() {
        // Ending any call clears the manager's current state, which the next test checks. The User
        // singleton is cleared as well.
        WRTCManager.getInstance().finishCall();
        User.setIntsance(null);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for about 8 s (800 rounds of 10 ms), running the main looper each round.
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Taps the call entry (index 3 video, 4 audio, 5 phone) of the chat screen's "more" panel and opens the call screen it asks for. */
    private static WRTCRoomActivity open(int entry, String callee) {
        Intent talk = GmacsUiUtil.createToChatActivity(RuntimeEnvironment.getApplication(), 0, callee, 2);
        WChatActivity chat = Robolectric.buildActivity(WChatActivity.class, talk).setup().get();
        // The call entries are reachable only once the "more" panel is open.
        chat.findViewById(com.android.gmacs.R.id.send_more_button).performClick();
        ((ViewGroup) chat.findViewById(com.android.gmacs.R.id.send_more_layout)).getChildAt(entry).performClick();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(chat).getNextStartedActivity();
        // The started intent may be recorded on the chat activity or on the application, so both
        // are checked.
        if (intent == null) intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WRTCRoomActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WRTCRoomActivity.class, intent).setup().get();
    }

    /** A call (entry 3 video, 4 audio), once its room on the signalling server is joined. */
    private WRTCRoomActivity call(int entry, String calleeName) throws InterruptedException {
        // Remembering the last room lets the wait tell this call's room from one an earlier call
        // left on the server.
        String before = signal.lastRoom();
        WRTCRoomActivity activity = open(entry, calleeName);
        await(() -> signal.lastRoom() != null && !signal.lastRoom().equals(before) && signal.log(signal.lastRoom()).contains("caller:join"));
        // One more idle lets the screen catch up with the joined room.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void outgoingCallWaitsForTheCalleeAndEndsWhenRefused() throws Exception {
        WRTCRoomActivity activity = call(4, "Bob");
        TextView action = (TextView) activity.findViewById(R.id.tv_audio_action);
        assertEquals("Bob", WRTCManager.getInstance().getCurrentState().callCommand.otherId);
        assertEquals(activity.getString(R.string.waiting_for_accepting), action.getText().toString());

        // The callee's refusal ends the call: the screen finishes, a toast shows, and no call
        // state is left.
        signal.calleeSays(signal.lastRoom(), "refuse");
        await(activity::isFinishing);
        assertEquals(activity.getString(R.string.toast_chat_cancel_remote), ShadowToast.getTextOfLatestToast());
        assertNull(WRTCManager.getInstance().getCurrentState());
    }

    @Test
    public void callerHangsUpWhileInviting() throws Exception {
        WRTCRoomActivity activity = call(4, "Carol");
        String room = signal.lastRoom();
        // Hanging up finishes the screen at once, but the cancel reaches the server later, hence
        // the wait below.
        activity.findViewById(R.id.btn_refuse).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.toast_chat_cancel), ShadowToast.getTextOfLatestToast());
        await(() -> signal.log(room).contains("caller:cancel"));
    }

    @Test
    public void phoneCallShowsTheDialScreenAndHangsUp() {
        WRTCRoomActivity activity = open(5, "Erin");
        assertEquals("Erin", WRTCManager.getInstance().getCurrentState().callCommand.otherId);
        assertEquals(activity.getString(R.string.ip_call_inviting),
                ((TextView) activity.findViewById(R.id.tv_freefone_action)).getText().toString());
        activity.findViewById(R.id.btn_disconnect).performClick();
        assertTrue(activity.isFinishing());
        assertNull(WRTCManager.getInstance().getCurrentState());
    }

    /** The callee, rung once the caller's offer is up, accepts the way its app does; the caller's screen connects. */
    private void accept(String room, String how) throws Exception {
        // The callee answers only after the caller's SDP offer has reached the room.
        await(() -> signal.log(room).contains("caller:sdp"));
        signal.calleeSays(room, how);
        await(() -> WRTCManager.getInstance().getCurrentState().status == 9);
        // Two seconds of looper time make the call clock tick, so it reads between 00:01 and
        // 00:09, e.g. 00:02.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @Test
    public void videoCallConnectsWhenAcceptedAndHangsUp() throws Exception {
        WRTCRoomActivity activity = call(3, "Dave");
        String room = signal.lastRoom();
        // Entry 3 starts the call with type 2. Switching to audio in the test below leaves type 1.
        assertEquals(2, WRTCManager.getInstance().getCurrentState().currentCallType);
        assertEquals(activity.getString(R.string.waiting_for_accepting),
                ((TextView) activity.findViewById(R.id.tv_audio_action)).getText().toString());

        accept(room, "accept");
        // The video screen shows its clock in tv_chat_time, while the audio screen uses time.
        assertTrue(((TextView) activity.findViewById(R.id.tv_chat_time)).getText().toString().matches("00:0[1-9]"));
        activity.findViewById(R.id.btn_disconnect).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.toast_chat_hang_up), ShadowToast.getTextOfLatestToast());
        assertNull(WRTCManager.getInstance().getCurrentState());
        await(() -> signal.log(room).contains("caller:bye"));
    }

    @Test
    public void videoCallSwitchedToAudioShowsTheAudioScreenAndTellsTheCallee() throws Exception {
        WRTCRoomActivity activity = call(3, "Gina");
        String room = signal.lastRoom();
        accept(room, "accept");
        activity.findViewById(R.id.btn_to_audio).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, WRTCManager.getInstance().getCurrentState().currentCallType);
        assertTrue(activity.getCurrentFragment() instanceof AudioConnectedFragment);
        await(() -> signal.log(room).contains("caller:audio"));
    }

    @Test
    public void videoCallAnsweredWithAudioOnlyBecomesAnAudioCall() throws Exception {
        WRTCRoomActivity activity = call(3, "Hugo");
        // Answering a video call with audio only turns it into type 1 and shows the audio screen's
        // clock.
        accept(signal.lastRoom(), "audio-accept");
        assertEquals(activity.getString(R.string.toast_chat_to_audio_connected), ShadowToast.getTextOfLatestToast());
        assertEquals(1, WRTCManager.getInstance().getCurrentState().currentCallType);
        assertTrue(((TextView) activity.findViewById(R.id.time)).getText().toString().matches("00:0[1-9]"));
    }

    @Test
    public void audioCallConnectsWhenAcceptedAndHangsUp() throws Exception {
        WRTCRoomActivity activity = call(4, "Frank");
        String room = signal.lastRoom();
        accept(room, "audio-accept");
        assertTrue(((TextView) activity.findViewById(R.id.time)).getText().toString().matches("00:0[1-9]"));
        activity.findViewById(R.id.disconnect).performClick();
        assertTrue(activity.isFinishing());
        assertNull(WRTCManager.getInstance().getCurrentState());
        await(() -> signal.log(room).contains("caller:bye"));
    }

    @Test
    public void calleeHangingUpEndsTheConnectedCall() throws Exception {
        WRTCRoomActivity activity = call(4, "Ivan");
        accept(signal.lastRoom(), "audio-accept");
        // The callee's bye, sent after the call is connected, ends the call on the caller's side.
        signal.calleeSays(signal.lastRoom(), "bye");
        await(activity::isFinishing);
        assertEquals(activity.getString(R.string.toast_chat_hang_up_remote), ShadowToast.getTextOfLatestToast());
        assertNull(WRTCManager.getInstance().getCurrentState());
    }
}
