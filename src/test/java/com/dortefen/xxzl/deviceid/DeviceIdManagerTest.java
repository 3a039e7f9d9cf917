package com.dortefen.xxzl.deviceid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;

import example.StandInServer;

/**
 * Runs the device-id flow against StandInServer and checks that the id is kept on the device and
 * reported back on the next request.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the service as the main screen does and waits for the id it hands out. */
    private String fetch() throws Exception {
        // The anonymous listener cannot assign a local variable, so it writes into this one-slot
        // array instead.
        final String[] got = new String[1];
        UpdateListener listener = new UpdateListener() {
            @Override
            public void onUpdate(String deviceId, String smartId) {
                got[0] = deviceId;
            }
        };
        DeviceIdManager.register(app, listener);
        DeviceIdManager.start(app, "YOUR_DEVICE_ID_APP_KEY", "42");
        // Robolectric only records started services, so the service is built and its intent handed
        // to onHandleIntent by hand.
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildIntentService(HttpService.class, started).create().get().onHandleIntent(started);
        // Waits up to 200 × 50 ms = 10 s, idling the main looper so the listener can run; on
        // timeout got[0] stays null and the caller's length() check throws.
        for (int i = 0; i < 200 && got[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Unregisters so the next fetch() starts with only its own listener.
        DeviceIdManager.unregister(app, listener);
        return got[0];
    }

    @Test
    public void deviceIdIsFetchedKeptAndSentBack() throws Exception {
        StandInServer server = StandInServer.start();
        String first = fetch();
        assertTrue(first.length() > 0);
        assertEquals(first, DeviceIdManager.getDeviceId(app));

        // A second fetch must return the stored id, and the last "deviceid" request must carry
        // that id with the same app key and uid.
        assertEquals(first, fetch());
        List<Map<String, String>> sent = server.kept("deviceid");
        Map<String, String> last = sent.get(sent.size() - 1);
        assertEquals(first, last.get("deviceid"));
        assertEquals("YOUR_DEVICE_ID_APP_KEY", last.get("appid"));
        assertEquals("42", last.get("uid"));
    }
}
