package air.com.wuba.bangbang.job.activity;

import static air.com.wuba.bangbang.job.activity.JobScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.CommonTestSupport;
import air.com.wuba.bangbang.common.view.activity.InfomationDetailActivity;
import air.com.wuba.bangbang.job.model.vo.JobResumeListItemVo;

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

/** Manage jobs: the management tab lists the published jobs; a row's refresh button refreshes it, its candidates are those who applied to it; its page closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {JobMainInterfaceActivityTest.RealTabHost.class, JobMainInterfaceActivityTest.RealTabSpec.class})
public class JobJobManagerActivityTest {

    // One job row carries three actions. Its refresh button changes updatetime, and its candidates
    // are the applicants to that job alone. Its page closes the job, setting jobstate to "0".
    @Test
    public void listsJobsAndRefreshesOne() throws Exception {
        StandInServer server = StandInServer.start();
        Map<String, String> job = JobScreens.recruitingJob(server);
        job.put("sal", "3000-5000");
        server.kept("job.resumes").clear();
        // Resume 8001 applied to job 1000 and 8002 to job 1001, so only 张三 is a candidate for the
        // recruiting job.
        for (String[] a : new String[][] {{"8001", "张三", "1000"}, {"8002", "李四", "1001"}}) {
            server.kept("job.resumes").add(new HashMap<>(Map.of("resumeid", a[0], "ruserid", a[0], "name", a[1], "type", "2", "applyjobid", a[2])));
        }

        JobMainInterfaceActivity main = JobScreens.main(1);
        main.findViewById(R.id.zp_management_job_btn).performClick();
        JobJobManagerActivity manager = JobScreens.next(main);
        ListView list = ((PullToRefreshListView) manager.findViewById(R.id.job_jobmanager_list)).getRefreshableView();
        // Position 0 is the header row, so a count above 1 means the first job is loaded.
        await(() -> list.getCount() > 1);
        // Builds the row through the adapter so its buttons carry the listeners the adapter binds.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("服务员", ((TextView) row.findViewById(R.id.job_job_mananger_item_title_txt)).getText().toString());

        row.findViewById(R.id.job_job_mananger_item_refresh_butt).performClick();
        // The refresh must move updatetime off the value the job started with.
        await(() -> !"2000-01-01 00:00".equals(job.get("updatetime")));
        assertNotEquals("2000-01-01 00:00", job.get("updatetime"));

        row.findViewById(R.id.job_job_mananger_item_resume_butt).performClick(); // its candidates
        JobResumeListActivity candidates = JobScreens.next(manager);
        ListView applied = ((PullToRefreshListView) candidates.findViewById(R.id.job_resumelist_list)).getRefreshableView();
        await(() -> applied.getCount() > 1);
        // The header row and the one applicant to this job.
        assertEquals(2, applied.getCount()); // the header row and the one applicant to this job
        assertEquals("张三", ((JobResumeListItemVo) applied.getItemAtPosition(1)).name);

        row.findViewById(R.id.job_job_mananger_item).performClick(); // its page, where it is closed
        InfomationDetailActivity page = JobScreens.next(manager);
        page.findViewById(R.id.infomation_detail_close_butt).performClick();
        JobScreens.inDialog(R.id.im_alert_positive).performClick();
        await(() -> "0".equals(job.get("jobstate")));
        assertEquals("0", job.get("jobstate"));
    }

    // Filtering by the closed state leaves only the closed job 厨师 under the header row.
    @Test
    public void listFollowsTheChosenJobState() throws Exception {
        StandInServer server = StandInServer.start();
        JobScreens.recruitingJob(server).put("sal", "3000-5000");
        // A second job with jobstate "0", the closed one, beside the recruiting job.
        server.kept("job.jobs").add(new HashMap<>(Map.of("jobid", "1001", "jobtitle", "厨师", "jobstate", "0", "updatetime", "2000-01-01 00:00", "sal", "3000-5000")));
        JobMainInterfaceActivity main = JobScreens.main(1);
        main.findViewById(R.id.zp_management_job_btn).performClick();
        JobJobManagerActivity manager = JobScreens.next(main);
        ListView list = ((PullToRefreshListView) manager.findViewById(R.id.job_jobmanager_list)).getRefreshableView();
        await(() -> list.getCount() > 2); // the header row and both jobs
        // The state filter is opened by clicking the parent of its label text.
        View decor = manager.getWindow().getDecorView();
        ((View) CommonTestSupport.findText(decor, manager.getString(R.string.job_jobmanagement_jobstatus)).getParent()).performClick();
        String closed = manager.getString(R.string.job_jobmanagement_jobstatus_closed);
        View panel = decor.findViewById(R.id.im_fliter_list_view);
        await(() -> CommonTestSupport.findText(panel, closed) != null);
        CommonTestSupport.findText(panel, closed).performClick();
        // The header row plus the one closed job gives 2.
        await(() -> list.getAdapter().getCount() == 2); // the header row and the closed job
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("厨师", ((TextView) row.findViewById(R.id.job_job_mananger_item_title_txt)).getText().toString());
    }
}
