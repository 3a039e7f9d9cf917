package air.com.wuba.bangbang.job.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.job.proxy.JobSpecialProxy;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import example.StandInServer;

/** The workbench: after login the job main screen opens on the day's entries. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = {JobMainInterfaceActivityTest.RealTabHost.class, JobMainInterfaceActivityTest.RealTabSpec.class})
public class JobMainInterfaceActivityTest {

    /** Lets TabHost add its tab views, which Robolectric's own shadow leaves out. */
    @org.robolectric.annotation.Implements(android.widget.TabHost.class)
    public static class RealTabHost extends org.robolectric.shadows.ShadowViewGroup {
    }

    @org.robolectric.annotation.Implements(android.widget.TabHost.TabSpec.class)
    public static class RealTabSpec {
    }


    @Test
    public void workbenchShowsEntries() throws Exception {
        StandInServer server = StandInServer.start();
        Map<String, String> seeker = new HashMap<>();
        seeker.put("ruserid", "7001");
        seeker.put("resumeid", "8001");
        seeker.put("name", "张三");
        server.kept("job.talents").clear();
        server.kept("job.talents").add(seeker);
        Application app = RuntimeEnvironment.getApplication();
        air.com.wuba.bangbang.App.isLive = true; // as LaunchActivity leaves it
        User.getInstance().setVip(0);
        new JobSpecialProxy(new Handler(Looper.getMainLooper()), app).httpLoginSuccess(null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(JobMainInterfaceActivity.class.getName(), intent.getComponent().getClassName());
        JobMainInterfaceActivity activity = Robolectric.buildActivity(JobMainInterfaceActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.job_workbench_list);
        for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(list.getAdapter().getCount() > 0);
    }
}
