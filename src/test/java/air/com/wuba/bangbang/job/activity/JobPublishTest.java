package air.com.wuba.bangbang.job.activity;

import static air.com.wuba.bangbang.job.activity.JobScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.vo.City;
import air.com.wuba.bangbang.job.model.vo.JobDistrictVo;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import example.StandInServer;

/**
 * Publish a job: at first login the shop type is asked, the jobs for it are picked (a salary changed),
 * the company is filled in and checked, and the server keeps the jobs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {JobMainInterfaceActivityTest.RealTabHost.class, JobMainInterfaceActivityTest.RealTabSpec.class})
public class JobPublishTest {

    @Test
    public void firstLoginPublishesPickedJobs() throws Exception {
        // Both lists are emptied so the asserts at the end see only this publish.
        StandInServer server = StandInServer.start();
        server.kept("job.jobs").clear();
        server.kept("job.company").clear();
        JobScreens.main(0);
        // JobScreens.started holds the intent main opened by itself at first login; the type
        // screen is built from it.
        JobSimplePublishTypeActivity type = Robolectric.buildActivity(JobSimplePublishTypeActivity.class, JobScreens.started).setup().get();
        GridView grid = (GridView) type.findViewById(R.id.grid_simple_publish_type);
        grid.performItemClick(null, 0, 0); // catering

        JobMiniReleaseActivity jobs = JobScreens.next(type);
        ListView list = (ListView) jobs.findViewById(R.id.job_lv_minirelease);
        // The adapter is set only once the jobs for the picked type are loaded.
        await(() -> list.getAdapter() != null);
        // getView builds a fresh row 0 from the adapter, the 服务员 row, and clicks its salary
        // button.
        list.getAdapter().getView(0, null, list).findViewById(R.id.job_bt_mini_salarey).performClick();
        // getNextStartedActivity takes the intent off the queue; it is kept to pair the result
        // with its request.
        Intent salaries = shadowOf(jobs).getNextStartedActivity();
        JobMiniRelSaLevelActivity level = Robolectric.buildActivity(JobMiniRelSaLevelActivity.class, salaries).setup().get();
        // The action sheet is shown after the level screen opens.
        await(() -> JobScreens.choices() != null && JobScreens.choices().getCount() > 0);
        JobScreens.choices().performItemClick(null, 5, 0); // 8000以上
        // Robolectric does not route a finished screen's result to its caller, so it is passed by
        // hand.
        shadowOf(jobs).receiveResult(salaries, shadowOf(level).getResultCode(), shadowOf(level).getResultIntent());
        // All four jobs are checked; only row 0's salary was changed, the rest keep 2000-3000.
        jobs.findViewById(R.id.job_rb_minirel_check_all).performClick();
        jobs.findViewById(R.id.job_bt_minirel_choseok).performClick();

        JobSimplePublishInfoActivity info = JobScreens.next(jobs);
        ((EditText) info.findViewById(R.id.job_publish_info_edit_name)).setText("好味餐厅");
        ((EditText) info.findViewById(R.id.job_publish_info_edit_phone)).setText("1380013800");
        pick(info, R.id.job_jobmodify_area_selector_city_txt, new Intent().putExtra("city_out", new City("1", "北京", "B")));
        JobDistrictVo district = new JobDistrictVo();
        district.setDistrictId(1);
        district.setDistrictName("朝阳");
        district.setCommerialGroupId(11);
        district.setCommerialGroupName("国贸");
        pick(info, R.id.job_jobmodify_area_selector_area_txt, new Intent().putExtra("resultVo", district));
        ((EditText) info.findViewById(R.id.job_jobmodify_area_selector_address_txt)).setText("朝阳区建国路八十八号");
        info.findViewById(R.id.job_publish_info_button).performClick();
        // No await here: the short phone is expected to stop the publish before any request goes
        // out.
        assertTrue(server.kept("job.jobs").isEmpty()); // the phone is one digit short

        ((EditText) info.findViewById(R.id.job_publish_info_edit_phone)).setText("13800138000");
        info.findViewById(R.id.job_publish_info_button).performClick();
        await(() -> shadowOf(info).peekNextStartedActivity() != null);
        JobPublishSuccessActivity done = JobScreens.next(info);
        assertTrue(done.findViewById(R.id.job_success_manager_button).isShown());
        List<String> titles = new ArrayList<>();
        for (Map<String, String> j : server.kept("job.jobs")) {
            titles.add(j.get("jobtitle") + " " + j.get("sal"));
        }
        // The order is the list order; only 服务员 carries the salary picked at position 5.
        assertEquals(List.of("服务员 8000以上", "收银员 2000-3000", "厨师 2000-3000", "店长 2000-3000"), titles);
        assertEquals("好味餐厅", server.kept("job.company").get(0).get("companyname"));
    }

    /** Taps a picker and hands back what it returns. */
    private static void pick(Activity screen, int id, Intent result) {
        // The picker screen is never built: its started intent is taken and answered with
        // RESULT_OK and the given result.
        screen.findViewById(id).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, result);
    }
}
