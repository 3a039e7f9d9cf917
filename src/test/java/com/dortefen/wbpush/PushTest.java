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
import android.text.TextUtils;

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

    private static List<Map<String, String>> await(List<Map<String, String>> kept) throws Exception {
        for (int i = 0; i < 200 && kept.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return kept;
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
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(home));
        Push push = Push.getInstance();
        push.registerPush(app, "YOUR_WPUSH_APP_ID", "YOUR_WPUSH_APP_KEY", app.getPackageName());
        await(server.kept("push.device"));
        for (int i = 0; i < 200 && TextUtils.isEmpty(PushSettings.getInstance().getDeviceId(app)); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        String devid = PushSettings.getInstance().getDeviceId(app);
        assertTrue(devid.length() > 0);

        // the channel hands its client id over, and the token is bound to the device
        Intent channel = shadowOf(app).getNextStartedService();
        assertEquals(GeTuiIntentService.class.getName(), channel.getComponent().getClassName());
        runChannel(channel);
        Map<String, String> token = await(server.kept("push.bind_token")).get(0);
        assertEquals(devid, token.get("devid"));
        assertTrue(token.get("token_list").contains(channel.getStringExtra(GTIntentService.CLIENT_ID)));

        push.binderAlias("agent-7");
        assertEquals("agent-7", await(server.kept("push.bind_alias")).get(0).get("alias"));

        // a message arrives: its arrival is reported, it is kept in the history and shown
        runChannel(new Intent(app, GeTuiIntentService.class).putExtra(GTIntentService.MESSAGE_ID, "m1")
                .putExtra(GTIntentService.PAYLOAD, "{\"title\":\"New customer\",\"content\":\"Zhang called\"}".getBytes()));
        Map<String, String> report = await(server.kept("push.msg_report")).get(0);
        assertEquals("m1", report.get("msgid"));
        assertEquals(devid, report.get("devid"));
        assertTrue(PushSettings.getInstance().hasHistoryMessage("m1", app));
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals("New customer", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
    }
}
