/*
 * Robolectric tests that drive WmdaLiteAPI end to end against the application from
 * RuntimeEnvironment, always tracking event "1004". The first two tests read their result from
 * what StandInServer recorded. Sending happens off the test thread, so they poll up to 100 rounds,
 * idling the main looper and sleeping 50 ms each round, for about 5 s at most. The third test
 * reads what DbAdapter holds at the moment an earlier uncaught-exception handler runs.
 */
package com.dortefen.wmdalite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dortefen.wmdalite.api.WmdaLiteAPI;
import com.dortefen.wmdalite.database.DbAdapter;
import com.dortefen.wmdalite.datastruct.DataStructManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import example.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WmdaLiteTest {

    @Test
    public void trackedEventIsStoredAndSentWithTheDeviceId() throws Exception {
        StandInServer server = StandInServer.start();
        MDALiteUtil.errorCount = 0; // a send of an earlier test may still count as in flight
        Application app = RuntimeEnvironment.getApplication();
        WmdaLiteAPI.init(app, "lite-app", "lite-key", "", true, false);
        WmdaLiteAPI.trackEvent(app, "1004", Collections.singletonMap("state", "sent"));
        List<Map<String, String>> events = server.kept("wmdalite.events");
        Map<String, String> event = null;
        for (int i = 0; i < 100 && event == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            // Only the record whose appid equals the one passed to init counts, so records that do
            // not match this test's appid are ignored.
            event = new ArrayList<>(events).stream().filter(e -> "lite-app".equals(e.get("appid"))).findFirst().orElse(null);
        }
        String devid = DataStructManager.getInstance(app).getDeviceId();
        assertTrue(devid.length() > 0);
        // If polling ran out, event is still null and this throws NullPointerException rather than
        // failing an assertion.
        assertEquals("1004", event.get("id"));
        assertEquals(devid, event.get("devid"));
        // kv arrives as one string holding the tracked map, so the value "sent" is checked by
        // substring.
        assertTrue(event.get("kv").contains("sent"));
    }

    @Test
    public void reportCarriesTheUserIdTheAppSetsAndNotItsChannel() throws Exception {
        StandInServer server = StandInServer.start();
        MDALiteUtil.errorCount = 0;
        Application app = RuntimeEnvironment.getApplication();
        WmdaLiteAPI.init(app, "lite-user", "lite-key", "", true, false);
        WmdaLiteAPI.setUserId(app, "u42");
        WmdaLiteAPI.setChannelID(app, "ch9");
        WmdaLiteAPI.trackEvent(app, "1004", Collections.singletonMap("state", "sent"));
        JSONObject report = null;
        for (int i = 0; i < 100 && report == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            // Every recorded call is rescanned each round, and a later matching report replaces an
            // earlier one.
            for (StandInServer.Request r : server.calls()) {
                // Only bodies posted to a path ending in /wmdalite/report are parsed, as UTF-8
                // JSON.
                JSONObject sent = r.path.endsWith("/wmdalite/report") ? new JSONObject(new String(r.body, StandardCharsets.UTF_8)) : null;
                if (sent != null && "lite-user".equals(sent.optString("appid"))) {
                    report = sent;
                }
            }
        }
        // Only the user id is checked here; ch9 is set but its field is never asserted.
        assertEquals("u42", report.optString("userid"));
    }

    @Test
    public void crashIsStoredBeforeTheEarlierHandlerEndsTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The platform handler is kept so the finally block can put it back for later tests.
        Thread.UncaughtExceptionHandler platform = Thread.getDefaultUncaughtExceptionHandler();
        String[] storedWhenChained = new String[1];
        // the platform's handler, which ends the process, sees what was stored by then
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> storedWhenChained[0] = String.valueOf(new DbAdapter(app).getEvents()));
        try {
            WmdaLiteAPI.init(app, "lite-app", "lite-key", "", true, true);
            // Twenty events are tracked first, so the stored data already has entries when the
            // crash arrives.
            for (int i = 0; i < 20; i++) {
                WmdaLiteAPI.trackEvent(app, "1004", Collections.singletonMap("order", "o" + i));
            }
            // This passes only if the handler installed during init stores the crash and then
            // calls the handler set above, since only that one fills storedWhenChained.
            Thread crashing = new Thread(() -> { throw new IllegalStateException("order screen broke"); });
            crashing.start();
            crashing.join();
            assertTrue(storedWhenChained[0], storedWhenChained[0].contains("order screen broke"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(platform);
        }
    }
}
