package air.com.wuba.bangbang.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.R;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import example.StandInServer;

/** 优先推送: the first push of a user is free; after it a push must be paid, and stays unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PriorityCreateActivityTest {

    /**
     * Waits up to 5 s for the ok button to exist, then returns the screen either way. Callers fail
     * later if it never appeared.
     */
    static PriorityCreateActivity open(long postId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PriorityCreateActivity.class).putExtra("postId", postId);
        PriorityCreateActivity a = Robolectric.buildActivity(PriorityCreateActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && a.findViewById(R.id.biz_create_ok) == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return a;
    }

    /**
     * Bounded to 5 s and does not fail by itself. The result-code assertions that follow catch a
     * screen that never finished.
     */
    static void waitFinished(Activity a) throws InterruptedException {
        for (int i = 0; i < 100 && !a.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void firstPushIsFreeAndTheNextIsNotGiven() throws Exception {
        StandInServer server = StandInServer.start();
        App.isLive = true;
        PriorityCreateActivity free = open(5001);
        // A free push asks for nothing, so the input field is hidden.
        assertEquals(View.GONE, free.findViewById(R.id.biz_create_input).getVisibility());
        free.findViewById(R.id.biz_create_ok).performClick();
        waitFinished(free);
        assertEquals(Activity.RESULT_OK, shadowOf(free).getResultCode());
        boolean kept = false;
        for (Map<String, String> p : server.kept("life.priority")) {
            // Any kept entry with infoId "5001" counts, whatever the order or the other entries.
            kept |= "5001".equals(p.get("infoId"));
        }
        assertTrue("the free push was not kept", kept);

        PriorityCreateActivity paid = open(5002);
        // The same user's second push shows the input. Even with "3" entered, the screen ends with
        // RESULT_CANCELED, so no push is given.
        assertEquals(View.VISIBLE, paid.findViewById(R.id.biz_create_input).getVisibility());
        ((android.widget.EditText) paid.findViewById(R.id.biz_create_input)).setText("3");
        paid.findViewById(R.id.biz_create_ok).performClick();
        waitFinished(paid);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(paid).getResultCode());
    }
}
