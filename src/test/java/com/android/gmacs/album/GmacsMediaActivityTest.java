package com.android.gmacs.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.frame.bean.User;
import air.com.wuba.bangbang.main.common.module.wchat.view.WChatActivity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.android.gmacs.R;
import com.android.gmacs.core.GmacsManager;
import com.android.gmacs.utils.GmacsUiUtil;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.msg.data.IMImageMsg;
import com.common.gmacs.parse.message.Message;

import example.StandInServer;
import example.WChatServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * These tests cover the picture pager opened from a talk, and how it closes without a talk.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GmacsMediaActivityTest {
    @Before
    public void setUp() {
        GmacsManager.getInstance().initialize(RuntimeEnvironment.getApplication());
    }

    /**
     * This polls up to 800 times every 10 ms, running main-looper tasks between checks.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void pictureOfATalkOpensThePagerWhoseLauncherOpensTheTalksAlbum() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StandInServer.start(); // its file server keeps the talk's pictures
        WChatServer server = WChatServer.start();
        AtomicInteger login = new AtomicInteger(-1);
        ClientManager.getInstance().loginAsync("2001", 2, "2001", "token", (code, msg) -> login.set(code));
        // The login completes before the picture is delivered, so the picture reaches a logged-in
        // client.
        await(() -> login.get() == 0);
        server.deliver("2002", 2, "2001", 2, "image", "{\"type\":\"image\",\"url\":\"http://im.example:8801/file/a.jpg\",\"image_width\":\"100\",\"image_height\":\"80\"}");
        User.getInstance().setmUserFrom("user_wuba"); // as the login sets it
        WChatActivity chat = Robolectric.buildActivity(WChatActivity.class, GmacsUiUtil.createToChatActivity(app, 0, "2002", 2)).setup().get();
        // The user is only needed while the chat is built, so it is cleared here to keep it from
        // outliving the test.
        User.setIntsance(null);
        ListView msgs = chat.findViewById(R.id.lv_chat_msgs);
        await(() -> msgs.getChildCount() == 1);

        msgs.getChildAt(0).performClick();
        GmacsMediaActivity media = Robolectric.buildActivity(GmacsMediaActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        View launcher = media.findViewById(R.id.album_launcher);
        await(() -> launcher.getVisibility() == View.VISIBLE); // once the picture has loaded
        // The pager holds exactly one page, for the talk's only picture.
        assertEquals(1, ((AlbumViewPager) media.findViewById(R.id.vp_content_image)).getAdapter().getCount());
        launcher.performClick();
        WChatAlbumBrowserActivity album = Robolectric.buildActivity(WChatAlbumBrowserActivity.class,
                shadowOf(media).getNextStartedActivity()).setup().get();
        // Opening the album also finishes the pager.
        assertTrue(media.isFinishing());
        GridView grid = album.findViewById(R.id.gv_album);
        await(() -> grid.getCount() == 1);
        assertEquals("http://im.example:8801/file/a.jpg", ((IMImageMsg) ((Message) grid.getItemAtPosition(0)).getMsgContent()).mUrl);
    }

    /**
     * When it has no talk extras, the media screen finishes itself during setup.
     */
    @Test
    public void mediaScreenWithoutATalkCloses() {
        GmacsMediaActivity media = Robolectric.buildActivity(GmacsMediaActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GmacsMediaActivity.class)).setup().get();
        assertTrue(media.isFinishing());
    }
}
