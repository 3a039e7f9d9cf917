package com.android.gmacs.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.frame.bean.User;
import air.com.wuba.bangbang.main.common.module.wchat.view.WChatActivity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.core.GmacsManager;
import com.android.gmacs.utils.GmacsUiUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GmacsMediaActivityTest {
    @Before
    public void setUp() {
        GmacsManager.getInstance().initialize(RuntimeEnvironment.getApplication());
    }

    @Test
    public void albumOfATalkOpensAndItsMediaScreenShowsThePager() {
        Application app = RuntimeEnvironment.getApplication();
        User.getInstance().setmUserFrom("user_wuba"); // as the login sets it
        WChatActivity chat = Robolectric.buildActivity(WChatActivity.class, GmacsUiUtil.createToChatActivity(app, 0, "2002", 2)).setup().get();
        User.setIntsance(null);
        chat.findViewById(R.id.send_more_button).performClick();
        ((ViewGroup) chat.findViewById(R.id.send_more_layout)).getChildAt(0).performClick();
        WChatAlbumBrowserActivity album = Robolectric.buildActivity(WChatAlbumBrowserActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        assertEquals("2002", ((TextView) album.findViewById(R.id.tv_album_title)).getText().toString());
        assertEquals(View.VISIBLE, album.findViewById(R.id.tv_album_empty).getVisibility());

        GmacsMediaActivity media = Robolectric.buildActivity(GmacsMediaActivity.class, new Intent(app, GmacsMediaActivity.class)
                .putExtra("userId", "2002").putExtra("userSource", 2).putExtra("beginLocalId", 7L)
                .putExtra("mediaLocalId", 7L).putExtra("mediaCount", 1)).setup().get();
        assertFalse(media.isFinishing());
        assertTrue(media.findViewById(R.id.vp_content_image) instanceof AlbumViewPager);
        media.findViewById(R.id.album_launcher).performClick();
        Intent next = shadowOf(media).getNextStartedActivity();
        assertEquals(WChatAlbumBrowserActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2002", next.getStringExtra("userId"));
    }

    @Test
    public void mediaScreenWithoutATalkCloses() {
        GmacsMediaActivity media = Robolectric.buildActivity(GmacsMediaActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GmacsMediaActivity.class)).setup().get();
        assertTrue(media.isFinishing());
    }
}
