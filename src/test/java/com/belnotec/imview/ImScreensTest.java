package com.belnotec.imview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.CommonTestSupport;
import air.com.wuba.bangbang.common.login.activity.LaunchActivityTest;
import air.com.wuba.bangbang.common.login.proxy.SocketLoginProxy;
import air.com.wuba.bangbang.common.login.proxy.SocketLogoutProxy;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.imservice.IMServiceManager;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.view.activity.ChatActivity;
import air.com.wuba.bangbang.house.activity.HouseMainInterfaceActivity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import example.ImSocketServer;
import example.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewGroup;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** The first generation's IM screens after the app's own login (HttpLoginProxy, which starts the IM login). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ImScreensTest.RealTabHost.class, ImScreensTest.RealTabSpec.class})
public class ImScreensTest {
    /** Lets TabHost add its tab views, which Robolectric's own shadow leaves out. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    // An empty shadow, like RealTabHost, so that TabSpec's own code runs as well.
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** Logs out as the app's LogoutService does, so that no service of an earlier login is left. */
    @Before
    @After
    public void logout() throws Exception {
        new SocketLogoutProxy().logout();
        IMServiceManager.getInstance().closeService();
        NewNotify.getInstance().removeAllNotify();
        // Clearing the User singleton makes the next login build a new user instead of reusing the
        // last test's.
        Field user = User.class.getDeclaredField("intsance");
        user.setAccessible(true);
        user.set(null, null);
        Field pending = SocketLoginProxy.class.getDeclaredField("mIsConnecting");
        pending.setAccessible(true);
        pending.set(null, false); // static state: an attempt an earlier test's start left pending
        App.isLive = false;
        StandInServer.start().kept("account").removeIf(a -> a.get("mobile").startsWith("138000023")); // this test's merchants
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) { // up to 30 s: AsyncTasks queue behind those of earlier tests
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * A house merchant (industry 0) logged in by the login proxy; the launcher logs the saved user in
     * again and opens its main screen, shown here on its talk tab.
     */
    private static HouseMainInterfaceActivity talkList(String mobile, String uid) throws Exception {
        CommonTestSupport.login(mobile, "secret", uid, 0);
        Intent opened = LaunchActivityTest.launch();
        assertEquals(HouseMainInterfaceActivity.class.getName(), opened.getComponent().getClassName());
        HouseMainInterfaceActivity main = Robolectric.buildActivity(HouseMainInterfaceActivity.class, opened).setup().get();
        ((TabHost) main.findViewById(R.id.main_interface_tab)).setCurrentTabByTag("chat");
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void merchantSeesItsTalksAndAnswersInTheChat() throws Exception {
        StandInServer.start();
        ImSocketServer server = ImSocketServer.start();
        // me must equal the uid passed to talkList below. All three messages are sent before the
        // merchant is online.
        long me = 40231, ben = server.uid("ben"), cy = server.uid("cy");
        server.deliver(ben, me, "hi");
        server.deliver(cy, me, "is the flat free?");
        server.deliver(cy, me, "still there?");

        HouseMainInterfaceActivity main = talkList("13800002301", "40231");
        // Both sides must see the login: the server's session and the app's own user state.
        await(() -> server.isOnline(me) && User.getInstance().isOnline());
        ListView talks = main.findViewById(R.id.common_conversation_listview);
        await(() -> talks.getAdapter() != null && talks.getAdapter().getCount() == 2);
        int benRow = -1; // the three came within a second: the two talks' order is not given
        for (int i = 0; i < 2; i++) {
            View row = talks.getAdapter().getView(i, null, talks);
            String last = text(row, R.id.common_conversation_list_content);
            // Ben's talk has one unread and shows its only text. Cy's has two unread and shows the
            // later one.
            assertEquals(last.equals("hi") ? "1" : "2", text(row, R.id.common_conversation_list_unread));
            if (last.equals("hi")) benRow = i; else assertEquals("still there?", last);
        }
        // With unread talks, the second tab shows its unread marker.
        assertEquals(View.VISIBLE, ((TabHost) main.findViewById(R.id.main_interface_tab)).getTabWidget().getChildTabViewAt(1)
                .findViewById(R.id.tab_unread_icon).getVisibility());

        talks.performItemClick(talks.getAdapter().getView(benRow, null, talks), benRow, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ben, open.getLongExtra("TOUID", 0));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        ListView msgs = chat.findViewById(R.id.common_chat_list);
        // The chat opens with Ben's one earlier message already listed.
        await(() -> msgs.getAdapter().getCount() == 1);
        for (String reply : new String[] {"hello ben", "it is free"}) {
            // Counting the records before each send makes the check look only at the record this
            // send adds.
            int sent = server.messages().size();
            ((EditText) chat.findViewById(R.id.common_chat_input)).setText(reply);
            chat.findViewById(R.id.common_chat_send).performClick();
            await(() -> server.messages().size() == sent + 1);
            ImSocketServer.Record r = server.messages().get(sent);
            assertTrue(r.from == me && r.to == ben && r.data.contains(reply));
        }
        server.deliver(ben, me, "how are you");
        // Four rows: Ben's "hi", the two replies, and his new message, which is last at index 3.
        await(() -> msgs.getAdapter().getCount() == 4);
        assertEquals("how are you", text(msgs.getAdapter().getView(3, null, msgs), R.id.common_chat_message_text));
    }

    @Test
    public void aDroppedConnectionLogsInAgainAndGetsWhatCameMeanwhile() throws Exception {
        StandInServer.start();
        ImSocketServer server = ImSocketServer.start();
        long me = 40232;
        HouseMainInterfaceActivity main = talkList("13800002302", "40232");
        await(() -> server.isOnline(me) && User.getInstance().isOnline());

        // The server ends the merchant's connection, and the next message is sent while it is
        // down.
        server.drop(me);
        server.deliver(server.uid("dan"), me, "while away");
        ListView talks = main.findViewById(R.id.common_conversation_listview);
        // The message shows up in the list only after the app has connected again and fetched it.
        // By then the server sees the merchant online again.
        await(() -> talks.getAdapter() != null && talks.getAdapter().getCount() > 0);
        assertEquals("while away", text(talks.getAdapter().getView(0, null, talks), R.id.common_conversation_list_content));
        assertTrue(server.isOnline(me));
        boolean offline = false;
        // Every broadcast sent is scanned, since others may follow the offline one.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) offline |= SocketLoginProxy.SOCKET_OFFLINE.equals(i.getAction());
        assertTrue(offline);
    }
}
