package air.com.wuba.bangbang.job.activity;

import static air.com.wuba.bangbang.job.activity.JobScreens.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.job.model.vo.JobPushOtherVo;
import air.com.wuba.bangbang.job.model.vo.JobResumeListItemVo;

import android.widget.EditText;
import android.widget.ListView;

import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import example.StandInServer;

/** Search resumes: the management tab's search finds the resumes that match the words typed; a found seeker is invited to a job, then the others while free invites last. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {JobMainInterfaceActivityTest.RealTabHost.class, JobMainInterfaceActivityTest.RealTabSpec.class})
public class JobSearchResumeActivityTest {

    @Test
    public void findsMatchingResumes() throws Exception {
        StandInServer server = StandInServer.start();
        server.kept("job.resumes").clear();
        // Two seekers; only 李四's applyposition matches the typed 厨师.
        String[][] seekers = {{"8001", "张三", "服务员"}, {"8002", "李四", "厨师"}};
        for (String[] s : seekers) {
            Map<String, String> resume = new HashMap<>();
            resume.put("resumeid", s[0]);
            resume.put("ruserid", s[0]);
            resume.put("name", s[1]);
            resume.put("applyposition", s[2]);
            server.kept("job.resumes").add(resume);
        }
        server.kept("job.pushed").clear();
        server.kept("job.jobs").clear();
        // The only job, so the invite dialog's first job is 1000.
        server.kept("job.jobs").add(new HashMap<>(Map.of("jobid", "1000", "jobtitle", "厨师", "jobstate", "1", "updatetime", "2000-01-01 00:00")));
        JobMainInterfaceActivity main = JobScreens.main(1);
        main.findViewById(R.id.zp_management_search_btn).performClick();
        JobSearchResumeActivity search = JobScreens.next(main);
        ((EditText) search.findViewById(R.id.job_et_resum_search_first)).setText("厨师");
        search.findViewById(R.id.job_bt_resum_search).performClick();

        JobResumeFilterActivity found = JobScreens.next(search);
        ListView list = ((PullToRefreshListView) found.findViewById(R.id.job_lv_resumeprof)).getRefreshableView();
        // Results load after the screen opens; position 0 is a header row.
        await(() -> list.getCount() > 1);
        assertEquals(2, list.getCount()); // the header row and the one match
        assertEquals("李四", ((JobResumeListItemVo) list.getItemAtPosition(1)).name);

        // inviting the seeker to apply to one of the jobs
        list.performItemClick(null, 1, 0);
        JobResumeDetailActivity detail = JobScreens.next(found);
        detail.findViewById(R.id.detail_talk).performClick();
        // The invite dialog shows once the job list it matches against is loaded.
        await(() -> JobScreens.inDialog(R.id.job_rg_matchjoblist) != null);
        JobScreens.inDialog(R.id.im_alert_negative).performClick(); // the first job is picked
        await(() -> !server.kept("job.pushed").isEmpty());
        assertEquals("1000", server.kept("job.pushed").get(0).get("infoid"));
        // rid carries the resume id, 8002 for 李四.
        assertEquals("8002", server.kept("job.pushed").get(0).get("rid"));
        // The batch invite screen opens only after the first push is sent.
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);

        // with free invites left, the other seekers are offered and invited at once
        JobBatchInviteActivity others = JobScreens.next(detail);
        ListView offered = (ListView) others.findViewById(R.id.job_batch_invite_list);
        assertEquals("张三", ((JobPushOtherVo) offered.getItemAtPosition(1)).name); // below the header row
        // Checks every offered seeker; only 张三 is left to offer.
        others.findViewById(R.id.job_batch_invite_checkall).performClick();
        others.findViewById(R.id.job_batch_invite_invite_btn).performClick();
        // The second push is awaited; index 1 holds it since the list was cleared at the start.
        await(() -> server.kept("job.pushed").size() > 1);
        assertEquals("8001", server.kept("job.pushed").get(1).get("rid"));
        await(() -> shadowOf(others).peekNextStartedActivity() != null);
        assertEquals(JobBatchInviteScuessActivity.class, JobScreens.next(others).getClass());
    }
}
