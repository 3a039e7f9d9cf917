package com.dortefen.wmda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.dortefen.wmda.api.WMDA;
import com.dortefen.wmda.api.WMDAConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.main.common.module.customermanagement.common.AddCustomerView;
import example.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WmdaTest {

    /** The first event with the key among those kept after the given count. */
    private static Map<String, String> await(List<Map<String, String>> kept, int from, String key) throws Exception {
        // Each round moves the main looper clock 50 ms, so the page's 200 ms delay passes on the
        // fourth round; 200 rounds also allow about 10 s of real time for the send.
        for (int i = 0; i < 200; i++) {
            for (int j = from; j < kept.size(); j++) {
                if (kept.get(j).containsKey(key)) {
                    return kept.get(j);
                }
            }
            // the page is taken 200 ms after the screen resumes
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        throw new AssertionError("no event with " + key + " in " + kept);
    }

    @Test
    public void pageAndClickAreStoredAndSent() throws Exception {
        StandInServer server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        List<Map<String, String>> events = server.kept("wmda.events");
        // Counted before init, so that events left on the server by earlier runs are never
        // matched.
        int before = events.size();
        WMDA.init(new WMDAConfig(app, "YOUR_WMDA_APP_ID", "YOUR_WMDA_APP_KEY", "test"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AddCustomerView bar = new AddCustomerView(host);
        host.setContentView(bar);

        Map<String, String> page = await(events, before, "appPage");
        // The page is named after the host activity, since the view is the content of a plain
        // Activity.
        assertEquals(Activity.class.getCanonicalName(), page.get("appPage"));
        assertTrue(page.get("uuid").length() > 0);

        bar.findViewById(R.id.mSendSmsBT).performClick();
        Map<String, String> click = await(events, before, "elemPath");
        // The click is tied to the page it happened on through the same pageId.
        assertEquals(page.get("pageId"), click.get("pageId"));
        assertTrue(click.get("elemPath").contains("Button"));
    }
}
