package air.com.wuba.bangbang.job.activity;

import static air.com.wuba.bangbang.job.activity.JobScreens.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import example.StandInServer;

/** Talents: the talents push opens the nearby seekers; inviting the picked ones pushes the job to them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {JobMainInterfaceActivityTest.RealTabHost.class, JobMainInterfaceActivityTest.RealTabSpec.class})
public class JobTalentsNearbyActivityTest {

    // The push key is static on the main screen; it is reset so it does not carry into the next
    // test.
    @After
    public void clearPushKey() {
        JobMainInterfaceActivity.setMiPushKey("");
    }

    @Test
    public void invitesNearbyTalents() throws Exception {
        StandInServer server = StandInServer.start();
        server.kept("job.talents").clear();
        server.kept("job.pushed").clear();
        Map<String, String> seeker = new HashMap<>();
        seeker.put("ruserid", "7001");
        seeker.put("name", "张三");
        seeker.put("distance", "1200");
        server.kept("job.talents").add(seeker);
        server.kept("job.jobs").clear();
        server.kept("job.jobs").add(new HashMap<>(Map.of("jobid", "1000", "jobtitle", "服务员", "jobstate", "1", "updatetime", "2000-01-01 00:00")));

        // Set before main opens, so main starts the talents screen itself and JobScreens.started
        // holds its intent.
        JobMainInterfaceActivity.setMiPushKey("zp_rencai");
        JobScreens.main(0);
        JobTalentsNearbyActivity nearby = Robolectric.buildActivity(JobTalentsNearbyActivity.class, JobScreens.started).setup().get();
        ListView list = (ListView) nearby.findViewById(R.id.job_talents_optimization_list);
        // No header row in this list: the seeker is at 0.
        await(() -> list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("张三", ((TextView) row.findViewById(R.id.job_talents_optimization_item_name)).getText().toString());

        nearby.findViewById(R.id.job_talents_optimization_invite_btn).performClick();
        await(() -> !server.kept("job.pushed").isEmpty());
        // The push names the seeker by ruid, the ruserid of the talent kept above.
        assertEquals("7001", server.kept("job.pushed").get(0).get("ruid"));
        await(() -> shadowOf(nearby).peekNextStartedActivity() != null);
        assertEquals(JobTalentsInviteActivity.class, JobScreens.next(nearby).getClass());
    }

    @Test
    public void checkAllTogglesTheSeekersInvited() throws Exception {
        StandInServer server = StandInServer.start();
        server.kept("job.talents").clear();
        server.kept("job.pushed").clear();
        server.kept("job.talents").add(new HashMap<>(Map.of("ruserid", "7001", "name", "张三", "distance", "1200")));
        server.kept("job.talents").add(new HashMap<>(Map.of("ruserid", "7002", "name", "王五", "distance", "800")));
        // Job 1000 becomes the only job to push.
        JobScreens.recruitingJob(server);

        JobMainInterfaceActivity.setMiPushKey("zp_rencai");
        JobScreens.main(0);
        JobTalentsNearbyActivity nearby = Robolectric.buildActivity(JobTalentsNearbyActivity.class, JobScreens.started).setup().get();
        ListView list = (ListView) nearby.findViewById(R.id.job_talents_optimization_list);
        await(() -> list.getAdapter().getCount() > 1);
        View checkAll = nearby.findViewById(R.id.job_talents_optimization_checkall);
        View invite = nearby.findViewById(R.id.job_talents_optimization_invite_btn);
        checkAll.performClick(); // the seekers come checked: this clears them, and nothing is sent
        invite.performClick();
        // Nothing is expected to be sent, so one idle runs what is posted instead of waiting five
        // seconds.
        ShadowLooper.idleMainLooper();
        assertEquals(0, server.kept("job.pushed").size());
        checkAll.performClick();
        invite.performClick();
        // Both seekers are pushed in the order they were kept, so index 1 is 7002.
        await(() -> server.kept("job.pushed").size() > 1);
        assertEquals("7002", server.kept("job.pushed").get(1).get("ruid"));
        await(() -> shadowOf(nearby).peekNextStartedActivity() != null);
        assertEquals(JobTalentsInviteActivity.class, JobScreens.next(nearby).getClass());
    }
}
