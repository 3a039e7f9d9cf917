/*
 * Runs the chat screen WChatActivity against WChatServer after user 3100 is logged in to the chat
 * client. Messages come in through server.deliver and go out through the send box or the forward
 * screen. The tests read them back from the message list or from server.sent(). Covered are a sent
 * text that keeps the intent's refer, picture, voice and video rows and their clicks, paging in
 * older messages, rich text with out-of-order placeholders, and forwarding a location and a
 * picture to another talk. Every wait goes through the local await, which idles the main looper
 * between polls.
 */
package com.android.gmacs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.frame.bean.User;
import air.com.wuba.bangbang.main.common.module.wchat.view.WChatActivity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.album.GmacsMediaActivity;
import com.android.gmacs.core.GmacsManager;
import com.android.gmacs.sound.SoundPlayer;
import com.android.gmacs.utils.GmacsUiUtil;
import com.android.gmacs.view.NetworkImageView;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.core.GmacsConstant;
import com.common.gmacs.core.MessageManager;
import com.common.gmacs.msg.data.IMLocationMsg;
import com.common.gmacs.parse.message.Message;
import com.common.gmacs.parse.talk.Talk;

import example.WChatServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GmacsChatActivityTest {
    /**
     * Picture content shared by two tests. The width and height are strings, as the rows are
     * expected to read them.
     */
    private static final String PICTURE = "{\"type\":\"image\",\"url\":\"http://img.example/p.jpg\",\"image_width\":\"100\",\"image_height\":\"80\"}";
    private WChatServer server;

    @Before
    public void setUp() throws Exception {
        server = WChatServer.start();
        GmacsManager.getInstance().initialize(RuntimeEnvironment.getApplication());
        User.getInstance().setmUserFrom("user_wuba"); // as the login sets it
        // The code starts at -1, so 0 is seen only after the login callback has actually reported
        // success.
        AtomicInteger login = new AtomicInteger(-1);
        ClientManager.getInstance().loginAsync("3100", 2, "3100", "token", (code, msg) -> login.set(code));
        await(() -> login.get() == 0);
    }

    @After
    public void tearDown() {
        // Clearing the User singleton and stopping sound keep the login's user-from and any
        // playback out of the next test.
        User.setIntsance(null);
        SoundPlayer.getInstance().stopPlayAndAnimation();
    }

    /**
     * Polls up to 800 times with 10 ms sleeps, about eight seconds, idling the main looper each
     * round. The final assertion makes a timeout fail the test.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Opens a chat with userId, with a refer extra added to the intent that sent messages are
     * expected to carry.
     */
    private static WChatActivity open(String userId) {
        return Robolectric.buildActivity(WChatActivity.class, GmacsUiUtil.createToChatActivity(RuntimeEnvironment.getApplication(), 0, userId, 2)
                .putExtra(GmacsConstant.EXTRA_REFER, "{\"invitation\":{}}")).setup().get();
    }

    /**
     * Returns the plain text of the message at that list position, read from the adapter's item
     * rather than from the row view.
     */
    private static String text(ListView list, int position) {
        return ((Message) list.getItemAtPosition(position)).getMsgContent().getPlainText();
    }

    @Test
    public void sentTextShowsInTheTalkWithTheIntentsRefer() throws Exception {
        WChatActivity chat = open("42");
        ((EditText) chat.findViewById(R.id.send_msg_edit_text)).setText("hello");
        chat.findViewById(R.id.send_text).performClick();

        ListView list = (ListView) chat.findViewById(R.id.lv_chat_msgs);
        await(() -> list.getAdapter().getCount() == 1); // shown once the engine has saved it
        assertEquals("hello", text(list, 0));
        assertEquals("{\"invitation\":{}}", ((Message) list.getItemAtPosition(0)).getRefer());
    }

    /**
     * The tall screen lets all three rows be laid out as children, since getChildCount counts only
     * rows that are on screen.
     */
    @Test
    @Config(qualifiers = "h800dp")
    public void receivedPictureVoiceAndVideoShowThroughTheirViews() throws Exception {
        WChatActivity chat = open("3101");
        ListView list = (ListView) chat.findViewById(R.id.lv_chat_msgs);
        server.deliver("3101", 2, "3100", 2, "image", PICTURE);
        server.deliver("3101", 2, "3100", 2, "audio", "{\"type\":\"audio\",\"url\":\"http://img.example/v.amr\",\"duration\":3}");
        server.deliver("3101", 2, "3100", 2, "video", "{\"type\":\"video\",\"url\":\"http://img.example/m.mp4\",\"duration\":65,"
                + "\"thumbnail_url\":\"http://img.example/t.jpg\",\"thumbnail_width\":\"90\",\"thumbnail_height\":\"160\"}");
        await(() -> list.getChildCount() == 3);

        View picture = list.getChildAt(0), voice = list.getChildAt(1), video = list.getChildAt(2);
        assertTrue(picture.findViewById(R.id.pic) instanceof NetworkImageView);
        assertEquals("[\u8bed\u97f3]", ((TextView) voice.findViewById(R.id.tv_msg_text)).getText().toString());
        // The 65-second duration is shown as minutes and zero-padded seconds, 65 = 1×60 + 5,
        // giving "1:05".
        assertEquals("1:05", ((TextView) video.findViewById(R.id.video_duration)).getText().toString());
        picture.performClick();
        Intent media = shadowOf(chat).getNextStartedActivity();
        assertEquals(GmacsMediaActivity.class.getName(), media.getComponent().getClassName());
        // The media screen must receive the local id of the very message clicked, here row 0.
        assertEquals(((Message) list.getItemAtPosition(0)).mLocalId, media.getLongExtra("mediaLocalId", 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the clock starts near 0, inside the video's 500 ms against double taps
        video.performClick();
        assertEquals(((Message) list.getItemAtPosition(2)).mLocalId, shadowOf(chat).getNextStartedActivity().getLongExtra("mediaLocalId", 0));
        // The media player shadow needs info for the URL before it can play. 3000 ms matches the 3
        // seconds in the audio content.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://img.example/v.amr"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        voice.performClick();
        assertEquals("http://img.example/v.amr", SoundPlayer.getInstance().getPlaying());
    }

    @Test
    public void scrollingToTheTopLoadsTheOlderPageAbove() throws Exception {
        AtomicInteger received = new AtomicInteger();
        // Only messages from 3102 are counted, so traffic from other senders cannot end the wait
        // early.
        MessageManager.ReceiveMsgListener counter = m -> received.addAndGet("3102".equals(m.mSenderInfo.mUserId) ? 1 : 0);
        MessageManager.getInstance().regReceiveMsgListener(counter);
        for (int i = 0; i < 25; i++) server.deliver("3102", 2, "3100", 2, "text", "{\"type\":\"text\",\"msg\":\"m" + i + "\"}");
        await(() -> received.get() == 25);
        MessageManager.getInstance().unregReceiveMsgListener(counter);
        ListView list = (ListView) open("3102").findViewById(R.id.lv_chat_msgs);
        // The first page holds 20 of the 25 messages, the newest, so position 0 is m5 (25 − 20 =
        // 5).
        await(() -> list.getCount() == 20);
        assertEquals("m5", text(list, 0));

        // Selecting position 0 reaches the top, which loads the 5 older messages above. The list
        // then holds m0 at 0 through m24 at 24.
        list.setSelection(0);
        await(() -> list.getCount() == 25);
        assertEquals("m0", text(list, 0));
        assertEquals("m24", text(list, 24));
    }

    @Test
    public void richTextWithItsPlaceholdersOutOfOrderShowsEachLinkText() throws Exception {
        WChatActivity chat = open("3105");
        ListView list = (ListView) chat.findViewById(R.id.lv_chat_msgs);
        // {1} takes format[1], "our new shop", and {0} takes format[0], "jobs", so "see {1} or
        // {0}" becomes "see our new shop or jobs".
        String extra = "{\"richtext_format\":{\"richtext\":\"see {1} or {0}\","
                + "\"format\":[{\"linktext\":\"jobs\"},{\"linktext\":\"our new shop\"}]}}";
        server.deliver("3105", 2, "3100", 2, "text", new JSONObject().put("type", "text").put("msg", "x").put("extra", extra).toString());
        await(() -> list.getCount() == 1);
        assertEquals("see our new shop or jobs", text(list, 0));
    }

    @Test
    public void forwardingAGoogleLocationSendsThePlaceItShows() throws Exception {
        // A message from 3107 first creates a talk with 3107, giving the forward screen a target
        // other than the open chat.
        server.deliver("3107", 2, "3100", 2, "text", "{\"type\":\"text\",\"msg\":\"hi\"}");
        WChatActivity chat = open("3106");
        ListView list = (ListView) chat.findViewById(R.id.lv_chat_msgs);
        server.deliver("3106", 2, "3100", 2, "location",
                "{\"type\":\"location\",\"address\":\"Shop\",\"map_source\":\"google\",\"latitude\":39.9,\"longitude\":116.4}");
        await(() -> list.getChildCount() == 1);
        IMLocationMsg shown = (IMLocationMsg) ((Message) list.getItemAtPosition(0)).getMsgContent();
        // The long click opens the message's action dialog. The test clicks item 1 of its list,
        // which leads to the forward screen.
        list.getChildAt(0).performLongClick();
        ((ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 1, 1);

        WChatForwardMessageActivity forward = Robolectric.buildActivity(WChatForwardMessageActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        ListView talks = (ListView) forward.findViewById(R.id.lv_forward_talks);
        await(() -> talks.getCount() >= 2);
        int to = 0;
        while (!"3107".equals(((Talk) talks.getItemAtPosition(to)).mTalkOtherUserId)) to++;
        talks.performItemClick(null, to, to);
        await(() -> server.sent().stream().anyMatch(m -> "3107".equals(m.optString("to_id"))));
        JSONObject sent = server.sent().stream().filter(m -> "3107".equals(m.optString("to_id"))).findFirst().get();
        IMLocationMsg received = new IMLocationMsg();
        // The sent content is decoded by the same IMLocationMsg class. The coordinates are
        // compared with the shown message's values rather than the raw 39.9 and 116.4, within
        // 1e-9.
        received.decode(new JSONObject(sent.getString("content")));
        assertEquals(shown.mLatitude, received.mLatitude, 1e-9);
        assertEquals(shown.mLongitude, received.mLongitude, 1e-9);
    }

    @Test
    public void forwardingAPictureSendsItToTheChosenTalk() throws Exception {
        server.deliver("3104", 2, "3100", 2, "text", "{\"type\":\"text\",\"msg\":\"hi\"}");
        WChatActivity chat = open("3103");
        ListView list = (ListView) chat.findViewById(R.id.lv_chat_msgs);
        server.deliver("3103", 2, "3100", 2, "image", PICTURE);
        await(() -> list.getChildCount() == 1);
        list.getChildAt(0).performLongClick();
        ((ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).performItemClick(null, 1, 1);

        WChatForwardMessageActivity forward = Robolectric.buildActivity(WChatForwardMessageActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        ListView talks = (ListView) forward.findViewById(R.id.lv_forward_talks);
        await(() -> talks.getCount() >= 2);
        int to = 0;
        while (!"3104".equals(((Talk) talks.getItemAtPosition(to)).mTalkOtherUserId)) to++;
        talks.performItemClick(null, to, to);
        await(() -> server.sent().stream().anyMatch(m -> "3104".equals(m.optString("to_id"))));
        JSONObject sent = server.sent().stream().filter(m -> "3104".equals(m.optString("to_id"))).findFirst().get();
        assertEquals("image", sent.getString("content_type"));
        assertEquals("http://img.example/p.jpg", new JSONObject(sent.getString("content")).getString("url"));
        // The forward screen is expected to close itself once the picture has been sent.
        assertTrue(forward.isFinishing());
    }
}
