package com.dortefen.wmdalite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dortefen.wmdalite.api.WmdaLiteAPI;
import com.dortefen.wmdalite.datastruct.DataStructManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import example.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WmdaLiteTest {

    @Test
    public void trackedEventIsStoredAndSentWithTheDeviceId() throws Exception {
        StandInServer server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        WmdaLiteAPI.init(app, "lite-app", "lite-key", "", true, false);
        WmdaLiteAPI.trackEvent(app, "1004", Collections.singletonMap("state", "sent"));
        List<Map<String, String>> events = server.kept("wmdalite.events");
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        String devid = DataStructManager.getInstance(app).getDeviceId();
        assertTrue(devid.length() > 0);
        Map<String, String> event = events.get(events.size() - 1);
        assertEquals("1004", event.get("id"));
        assertEquals(devid, event.get("devid"));
        assertTrue(event.get("kv").contains("sent"));
    }
}
