package air.com.wuba.bangbang.job.activity;

import static air.com.wuba.bangbang.job.activity.JobScreens.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.job.model.vo.JobResumeListItemVo;
import air.com.wuba.bangbang.job.model.vo.JobRobTalentVO;

import android.widget.ListView;

import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import example.StandInServer;

/** The workbench: after login it shows the talents to rob; its entry opens them, and robbing takes them. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = {JobMainInterfaceActivityTest.RealTabHost.class, JobMainInterfaceActivityTest.RealTabSpec.class})
public class JobMainInterfaceActivityTest {

    /** Lets TabHost add its tab views, which Robolectric's own shadow leaves out. */
    @org.robolectric.annotation.Implements(android.widget.TabHost.class)
    public static class RealTabHost extends org.robolectric.shadows.ShadowViewGroup {
    }

    // Listed with RealTabHost in each test's Config; it stands in for the stock TabSpec shadow and
    // adds no methods of its own.
    @org.robolectric.annotation.Implements(android.widget.TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Test
    public void workbenchTalentsAreRobbed() throws Exception {
        // The kept lists are cleared before filling, so the server answers only with what this
        // test adds.
        StandInServer server = StandInServer.start();
        Map<String, String> seeker = new HashMap<>();
        seeker.put("ruserid", "7001");
        seeker.put("resumeid", "8001");
        seeker.put("name", "张三");
        seeker.put("distance", "1200");
        server.kept("job.talents").clear();
        server.kept("job.talents").add(seeker);
        // Emptied so that entry 0 at the end can only be the resume this rob sent.
        server.kept("job.resumes").clear();

        JobMainInterfaceActivity main = JobScreens.main(0);
        ListView bench = (ListView) main.findViewById(R.id.job_workbench_list);
        // The workbench fills after the screen opens; robEntry stays -1 until the rob row shows
        // up.
        await(() -> robEntry(bench) >= 0);
        bench.performItemClick(null, robEntry(bench), 0);
        JobBatchRobTalentListActivity rob = JobScreens.next(main);
        ListView talents = ((PullToRefreshListView) rob.findViewById(R.id.robtanlent_online_list)).getRefreshableView();
        // Position 0 is a header row, so the seeker is at 1 and the count must pass 1.
        await(() -> talents.getCount() > 1);
        assertEquals("张三", ((JobResumeListItemVo) talents.getItemAtPosition(1)).name);

        rob.findViewById(R.id.job_batch_robtalent_btn).performClick();
        await(() -> shadowOf(rob).peekNextStartedActivity() != null);
        assertEquals(JobBatchRobTalentsResultActivity.class, JobScreens.next(rob).getClass());
        // 7001 is the ruserid of the one seeker kept above.
        assertEquals("7001", server.kept("job.resumes").get(0).get("ruserid"));
    }

    // The first position holding a JobRobTalentVO, or -1 when there is none.
    private static int robEntry(ListView bench) {
        for (int i = 0; i < bench.getCount(); i++) {
            if (bench.getItemAtPosition(i) instanceof JobRobTalentVO) {
                return i;
            }
        }
        return -1;
    }
}
