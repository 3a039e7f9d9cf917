package com.android.gmacs.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.main.MainScreens;
import air.com.wuba.bangbang.main.common.module.wchat.view.WChatActivity;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.gmacs.R;
import com.common.gmacs.parse.contact.Contact;
import com.common.gmacs.parse.message.Message;
import com.dortefen.loginsdk.LoginTestSupport;

import example.StandInServer;
import example.WChatServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The new generation's IM after the app's login: its talk list, a talk, and the contacts (IM engine and server stand-ins). */
@RunWith(RobolectricTestRunner.class)
public class WChatTalksTest {
    /**
     * Screens opened by a test are closed so they do not carry into the next one.
     */
    @After
    public void closeScreens() {
        MainScreens.closeAll();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The list row of the talk with NAME, -1 when there is none. */
    private static int row(ListView talks, String name) {
        for (int i = talks.getHeaderViewsCount(); i < talks.getAdapter().getCount(); i++) {
            if (name.equals(text(talks.getAdapter().getView(i, null, talks), R.id.tv_conversation_name))) return i;
        }
        return -1;
    }

    @Test
    public void loginConnectsAndShowsTheTalksWhatCameWhileAwayAndTheContacts() throws Exception {
        StandInServer server = LoginTestSupport.startApp();
        WChatServer im = WChatServer.start();
        im.user("20131", 2, "Bo", "");
        im.user("20132", 2, "Cy", "");
        // Cy is a contact with no message, so Cy shows among the contacts but has no talk.
        im.contact("20130", 2, "20132", 2);
        // This message is delivered before login, so it is what came in while the user was away.
        im.deliver("20131", 2, "20130", 2, "text", "{\"type\":\"text\",\"msg\":\"hello while away\"}");

        Activity main = MainScreens.open(server, "20130");
        assertTrue(im.isOnline("20130", 2));
        ListView talks = main.findViewById(R.id.lv_conversation_list);
        LoginTestSupport.await(() -> row(talks, "Bo") >= 0);
        int position = row(talks, "Bo");
        View row = talks.getAdapter().getView(position, null, talks);
        assertEquals("Bo", text(row, R.id.tv_conversation_name));
        assertEquals("hello while away", text(row, R.id.tv_conversation_msg_text));
        // The single message that came while away counts as one unread message.
        assertEquals("1", text(row, R.id.tv_conversation_msg_count));
        LoginTestSupport.await(() -> !ContactLogic.getInstance().getContactList().isEmpty());
        // This relies on Cy being the only contact.
        Contact cy = ContactLogic.getInstance().getContactList().get(0);
        assertEquals("Cy", cy.getName());

        talks.performItemClick(row, position, 0);
        WChatActivity chat = MainScreens.next(main, WChatActivity.class);
        ListView msgs = chat.findViewById(R.id.lv_chat_msgs);
        // The title is also awaited, because it can fill in after the messages do.
        LoginTestSupport.await(() -> msgs.getAdapter().getCount() == 1 && "Bo".equals(((TextView) chat.findViewById(R.id.title)).getText().toString()));
        assertEquals("hello while away", ((Message) msgs.getAdapter().getItem(0)).getMsgContent().getPlainText());
        im.deliver("20131", 2, "20130", 2, "text", "{\"type\":\"text\",\"msg\":\"and now\"}");
        LoginTestSupport.await(() -> msgs.getAdapter().getCount() == 2);
    }

    @Test
    public void aDroppedConnectionComesBackWithWhatCameMeanwhile() throws Exception {
        StandInServer server = LoginTestSupport.startApp();
        WChatServer im = WChatServer.start();
        im.user("20141", 2, "Di", "");
        Activity main = MainScreens.open(server, "20140");
        ListView talks = main.findViewById(R.id.lv_conversation_list);
        // The header holding the connection status is GONE while the connection is up.
        View header = (View) talks.findViewById(R.id.gmacs_connection_status_text).getParent();
        LoginTestSupport.await(() -> im.isOnline("20140", 2) && header.getVisibility() == View.GONE);

        // The message is delivered while the connection is down and must arrive once it
        // reconnects.
        im.drop("20140", 2);
        im.deliver("20141", 2, "20140", 2, "text", "{\"type\":\"text\",\"msg\":\"while dropped\"}");
        LoginTestSupport.await(() -> row(talks, "Di") >= 0);
        assertEquals("while dropped", text(talks.getAdapter().getView(row(talks, "Di"), null, talks), R.id.tv_conversation_msg_text));
        assertTrue(im.isOnline("20140", 2));
        assertEquals(View.GONE, header.getVisibility());
    }
}
