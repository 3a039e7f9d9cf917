package air.com.wuba.bangbang.job.activity;

import static air.com.wuba.bangbang.job.activity.JobScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.job.model.vo.JobOptimizeVo;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

import example.StandInServer;

/** Promotion: the optimizing screen offers the free refresh of the recruiting jobs and carries it out. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {JobMainInterfaceActivityTest.RealTabHost.class, JobMainInterfaceActivityTest.RealTabSpec.class})
public class JobCustomizationOptimizeActivityTest {

    // The free refresh offered for the recruiting job 服务员 passes through the optimizing screen to
    // the optimized one and moves the job's updatetime off 2000-01-01 00:00.
    @Test
    public void refreshesTheOfferedJobs() throws Exception {
        StandInServer server = StandInServer.start();
        // The test reads updatetime from this map after the refresh, so it must be the row the
        // server updates.
        Map<String, String> job = JobScreens.recruitingJob(server);
        JobScreens.main(0); // loads what may be optimized
        // JobOptimizeVo is a single shared instance filled by the main screen's load; it must hold
        // the refreshable jobs before the customization screen is built.
        await(() -> !JobOptimizeVo.getInstance().getRefreshJobArr().isEmpty());

        // as the optimize fragment opens it
        JobCustomizationOptimizeActivity custom = Robolectric.buildActivity(JobCustomizationOptimizeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JobCustomizationOptimizeActivity.class)).setup().get();
        assertNotNull(JobScreens.row((ViewGroup) custom.findViewById(R.id.zp_customization_optimize_options_sublayout1), "服务员"));
        custom.findViewById(R.id.zp_management_optimize_button).performClick();
        JobOptimizingActivity optimizing = JobScreens.next(custom);
        // The optimizing screen moves on to the result by itself once the refresh answers, so the
        // test waits for that start.
        await(() -> shadowOf(optimizing).peekNextStartedActivity() != null);
        assertEquals(JobOptimizedActivity.class, JobScreens.next(optimizing).getClass());
        assertNotEquals("2000-01-01 00:00", job.get("updatetime"));
    }
}
