package air.com.wuba.bangbang.common.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import example.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void launcherWithoutSavedUserReachesLoginScreen() throws Exception {
        StandInServer server = StandInServer.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
            .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Named by the launch intent, as the system does: the launcher class is looked up at run time.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("the launcher started no screen", next);
        assertEquals("air.com.wuba.bangbang.main.common.login.activity.LoginActivity", next.getComponent().getClassName());
        boolean askedConfig = false;
        for (StandInServer.Request r : server.calls()) {
            askedConfig |= r.path.equals("/mobile/android/config.xml");
        }
        assertTrue("the start-up config was not asked for", askedConfig);
    }
}
