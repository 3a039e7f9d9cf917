package com.belnotec.imview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.SystemInitialiser;
import air.com.wuba.bangbang.common.login.proxy.SocketLoginProxy;
import air.com.wuba.bangbang.common.login.proxy.SocketLogoutProxy;
import air.com.wuba.bangbang.common.login.special.SpecialProxy;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.imservice.IMServiceManager;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.view.activity.ChatActivity;
import air.com.wuba.bangbang.common.view.activity.MainInterfaceActivity;

import android.app.Application;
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

/** The first generation's IM screens after the app's IM login (SocketLoginProxy, as HttpLoginProxy starts it). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ImScreensTest.RealTabHost.class, ImScreensTest.RealTabSpec.class})
public class ImScreensTest {
    /** Lets TabHost add its tab views, which Robolectric's own shadow leaves out. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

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
        Field user = User.class.getDeclaredField("intsance");
        user.setAccessible(true);
        user.set(null, null);
        Field pending = SocketLoginProxy.class.getDeclaredField("mIsConnecting");
        pending.setAccessible(true);
        pending.set(null, false); // static state: an attempt an earlier test's start left pending
        App.isLive = false;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) { // up to 30 s: AsyncTasks queue behind those of earlier tests
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** What HttpLoginProxy does once the web login has passed. */
    private static void login(ImSocketServer server, String name) {
        App.isLive = true; // as the launcher leaves it
        User.getInstance().setUserName(name);
        User.getInstance().setPPU("ppu-" + name);
        User.getInstance().setUid(server.uid(name));
        SystemInitialiser.getInstance().initSystemParametersAfterLogin(RuntimeEnvironment.getApplication());
        new SocketLoginProxy(RuntimeEnvironment.getApplication()).startLogin();
    }

    /** The main screen that the login opens (SpecialProxy), on its talk tab. */
    private static MainInterfaceActivity talkList() {
        Application app = RuntimeEnvironment.getApplication();
        new SpecialProxy(null, app).httpLoginSuccess(null);
        MainInterfaceActivity main = Robolectric.buildActivity(MainInterfaceActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ((TabHost) main.findViewById(R.id.main_interface_tab)).getTabWidget().getChildTabViewAt(1).performClick();
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void loginShowsTheTalksAndTheChatSendsAndReceives() throws Exception {
        StandInServer.start();
        ImSocketServer server = ImSocketServer.start();
        long ann = server.uid("ann"), ben = server.uid("ben");
        server.deliver(ben, ann, "hi ann");

        login(server, "ann");
        MainInterfaceActivity main = talkList();
        await(() -> server.isOnline(ann) && User.getInstance().isOnline());
        ListView talks = main.findViewById(R.id.common_conversation_listview);
        await(() -> talks.getAdapter() != null && talks.getAdapter().getCount() > 0);
        View row = talks.getAdapter().getView(0, null, talks);
        assertEquals("hi ann", text(row, R.id.common_conversation_list_content));
        assertEquals("1", text(row, R.id.common_conversation_list_unread));
        assertEquals(View.VISIBLE, ((TabHost) main.findViewById(R.id.main_interface_tab)).getTabWidget().getChildTabViewAt(1)
                .findViewById(R.id.tab_unread_icon).getVisibility());

        talks.performItemClick(row, 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ben, open.getLongExtra("TOUID", 0));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        ListView msgs = chat.findViewById(R.id.common_chat_list);
        await(() -> msgs.getAdapter().getCount() == 1);
        int sent = server.messages().size();
        ((EditText) chat.findViewById(R.id.common_chat_input)).setText("hello ben");
        chat.findViewById(R.id.common_chat_send).performClick();
        await(() -> server.messages().size() == sent + 1);
        server.deliver(ben, ann, "how are you");
        await(() -> msgs.getAdapter().getCount() == 3);
        assertEquals("how are you", text(msgs.getAdapter().getView(2, null, msgs), R.id.common_chat_message_text));
    }

    @Test
    public void aDroppedConnectionLogsInAgainAndGetsWhatCameMeanwhile() throws Exception {
        StandInServer.start();
        ImSocketServer server = ImSocketServer.start();
        long cat = server.uid("cat");
        login(server, "cat");
        MainInterfaceActivity main = talkList();
        await(() -> server.isOnline(cat) && User.getInstance().isOnline());

        server.drop(cat);
        server.deliver(server.uid("dan"), cat, "while away");
        ListView talks = main.findViewById(R.id.common_conversation_listview);
        await(() -> talks.getAdapter() != null && talks.getAdapter().getCount() > 0);
        assertEquals("while away", text(talks.getAdapter().getView(0, null, talks), R.id.common_conversation_list_content));
        assertTrue(server.isOnline(cat));
        boolean offline = false;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) offline |= SocketLoginProxy.SOCKET_OFFLINE.equals(i.getAction());
        assertTrue(offline);
    }
}
