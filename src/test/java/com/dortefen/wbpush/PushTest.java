package com.dortefen.wbpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.dortefen.wbpush.parameter.PushSettings;
import com.dortefen.wbpush.receiver.GeTuiIntentService;
import com.igexin.sdk.GTIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import example.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The row with the value that the app sent after the given count of rows. */
    private static Map<String, String> await(List<Map<String, String>> kept, int before, String key, String value) throws Exception {
        for (int i = 0; i < 200; i++) {
            for (int j = before; j < kept.size(); j++) {
                if (value.equals(kept.get(j).get(key))) {
                    return kept.get(j);
                }
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        throw new AssertionError("no " + key + "=" + value + " in " + kept);
    }

    /** Runs the push channel's service as its SDK would, with the intent the app or SDK started. */
    private void runChannel(Intent intent) {
        Robolectric.buildIntentService(GeTuiIntentService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void deviceRegistersBindsAndReceivesMessages() throws Exception {
        StandInServer server = StandInServer.start();
        // the user grants what the app asks for at its start
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_SETTINGS, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // the device shows its home screen
        ActivityManager.RunningTaskInfo home = new ActivityManager.RunningTaskInfo();
        home.topActivity = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");
        ActivityManager tasks = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(tasks).setTasks(Collections.singletonList(home));
        Push push = Push.getInstance();
        int users = server.kept("push.bind_user").size(), tokens = server.kept("push.bind_token").size();
        int aliases = server.kept("push.bind_alias").size(), reports = server.kept("push.msg_report").size();
        push.registerPush(app, "YOUR_WPUSH_APP_ID", "YOUR_WPUSH_APP_KEY", app.getPackageName());
        Intent channel = null;
        for (int i = 0; i < 200 && channel == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            channel = shadowOf(app).getNextStartedService();
        }
        // once the device has its id, its push channel starts
        assertEquals(GeTuiIntentService.class.getName(), channel.getComponent().getClassName());
        String devid = PushSettings.getInstance().getDeviceId(app);
        assertTrue(devid.length() > 0);

        // the main screen binds its user before the channel's token has come: the bind waits for it
        push.binderUserID("42");
        assertEquals(users, server.kept("push.bind_user").size());
        // the channel hands its client id over, and the token is bound to the device
        runChannel(channel);
        Map<String, String> token = await(server.kept("push.bind_token"), tokens, "devid", devid);
        assertTrue(token.get("token_list").contains(channel.getStringExtra(GTIntentService.CLIENT_ID)));
        assertEquals(devid, await(server.kept("push.bind_user"), users, "userid", "42").get("devid"));

        push.binderAlias("agent-7");
        assertEquals(devid, await(server.kept("push.bind_alias"), aliases, "alias", "agent-7").get("devid"));

        // a message arrives: its arrival is reported, it is kept in the history and shown
        String msgid = "m" + System.nanoTime();
        runChannel(new Intent(app, GeTuiIntentService.class).putExtra(GTIntentService.MESSAGE_ID, msgid)
                .putExtra(GTIntentService.PAYLOAD, "{\"title\":\"New customer\",\"content\":\"Zhang called\"}".getBytes()));
        assertEquals(devid, await(server.kept("push.msg_report"), reports, "msgid", msgid).get("devid"));
        assertTrue(PushSettings.getInstance().hasHistoryMessage(msgid, app));
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals("New customer", shown.get(0).extras.getString(Notification.EXTRA_TITLE));

        // another arrives while the device shows no task: it is shown too
        shadowOf(tasks).setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
        runChannel(new Intent(app, GeTuiIntentService.class).putExtra(GTIntentService.MESSAGE_ID, "m" + System.nanoTime())
                .putExtra(GTIntentService.PAYLOAD, "{\"title\":\"Callback\",\"content\":\"Li called\"}".getBytes()));
        shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2, shown.size());
    }
}
