/*
 * Checks that ToolsUpdateCount.yesterdayExcute steps a label up to a count and stops there.
 */
package air.com.wuba.bangbang.common.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.dortefen.loginsdk.LoginTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The workbench's counts count up on their labels and stop at the count itself. */
@RunWith(RobolectricTestRunner.class)
public class ToolsUpdateCountTest {

    @Test
    public void theLabelEndsOnTheCount() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView label = new TextView(activity);
        new ToolsUpdateCount(activity).yesterdayExcute(label, 3);
        // Either "2" or "3" ends the wait, because the poll can catch the step before the last or
        // the last step itself.
        LoginTestSupport.await(() -> label.getText().toString().matches("[23]"));
        Thread.sleep(1000); // each step shows for 200 ms
        ShadowLooper.idleMainLooper();
        // After the extra sleep and looper idle, any remaining steps have run, so the label must
        // rest on exactly 3.
        assertEquals("3", label.getText().toString());
    }
}
