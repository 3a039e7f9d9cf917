package air.com.wuba.bangbang.job.activity;

import static air.com.wuba.bangbang.job.activity.JobScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import air.com.wuba.bangbang.R;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import example.StandInServer;

/** Manage jobs: the management tab lists the published jobs, and a row's refresh button refreshes it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {JobMainInterfaceActivityTest.RealTabHost.class, JobMainInterfaceActivityTest.RealTabSpec.class})
public class JobJobManagerActivityTest {

    @Test
    public void listsJobsAndRefreshesOne() throws Exception {
        StandInServer server = StandInServer.start();
        server.kept("job.jobs").clear();
        Map<String, String> job = new HashMap<>();
        job.put("jobid", "1000");
        job.put("jobtitle", "服务员");
        job.put("jobstate", "1");
        job.put("sal", "3000-5000");
        job.put("updatetime", "2000-01-01 00:00");
        server.kept("job.jobs").add(job);

        JobMainInterfaceActivity main = JobScreens.main(1);
        main.findViewById(R.id.zp_management_job_btn).performClick();
        JobJobManagerActivity manager = JobScreens.next(main);
        ListView list = ((PullToRefreshListView) manager.findViewById(R.id.job_jobmanager_list)).getRefreshableView();
        await(() -> list.getCount() > 1);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("服务员", ((TextView) row.findViewById(R.id.job_job_mananger_item_title_txt)).getText().toString());

        row.findViewById(R.id.job_job_mananger_item_refresh_butt).performClick();
        await(() -> !"2000-01-01 00:00".equals(job.get("updatetime")));
        assertNotEquals("2000-01-01 00:00", job.get("updatetime"));
    }
}
