/*
 * Robolectric tests of the quick-publish path, run against a StandInServer seeded with a company
 * that has an address and a location. Both tests go from the main screen's job-management button
 * to the job manager, then through its publish button to the job selector and into quick publish
 * with the job in row 1. One test changes the salary, publishes, and checks the success screen and
 * the job the server kept. The other checks that back opens a sheet instead of leaving the screen.
 */
package air.com.wuba.bangbang.job.activity;

import static air.com.wuba.bangbang.job.activity.JobScreens.await;
import static air.com.wuba.bangbang.job.activity.JobScreens.choices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;

import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import example.StandInServer;

/** Quick publish: from the job list a job is picked, its salary changed, and it is published at the last address. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {JobMainInterfaceActivityTest.RealTabHost.class, JobMainInterfaceActivityTest.RealTabSpec.class})
public class JobJiJianPublishActivityTest {

    @Test
    public void publishesPickedJobWithNewSalary() throws Exception {
        StandInServer server = StandInServer.start();
        // Clearing the jobs makes the published job index 0 of "job.jobs".
        server.kept("job.jobs").clear();
        server.kept("job.company").clear();
        Map<String, String> company = new HashMap<>();
        company.put("companyname", "好味餐厅");
        company.put("address", "朝阳区建国路八十八号");
        company.put("cityid", "1");
        company.put("localid", "1");
        company.put("sqid", "11");
        // The company carries a welfare, an address and coordinates, the last address that quick
        // publish uses.
        company.put("welfareid", "1");
        company.put("longitude", "116.4");
        company.put("latitude", "39.9");
        server.kept("job.company").add(company);

        JobMainInterfaceActivity main = JobScreens.main(1);
        main.findViewById(R.id.zp_management_job_btn).performClick();
        JobJobManagerActivity manager = JobScreens.next(main);
        manager.findViewById(R.id.head_bar_right_button).performClick(); // publish
        // The selector is started some time after the click, so the test peeks, without consuming,
        // until it appears.
        await(() -> shadowOf(manager).peekNextStartedActivity() != null);
        JobPublishSelectorActivity selector = JobScreens.next(manager);
        // More than one row is required because row 1 is clicked next.
        await(() -> choices() != null && choices().getCount() > 1);
        choices().performItemClick(null, 1, 0); // 收银员

        JobJiJianPublishActivity publish = JobScreens.next(selector);
        // The salary group starts the salary list as a normal activity, and its result is
        // delivered back by hand below.
        publish.findViewById(R.id.job_ji_jian_publish_item_jobmoney_group).performClick();
        await(() -> shadowOf(publish).peekNextStartedActivity() != null);
        Intent salaries = shadowOf(publish).getNextStartedActivity();
        JobJiJianPublishMoneyListActivity money = Robolectric.buildActivity(JobJiJianPublishMoneyListActivity.class, salaries).setup().get();
        // choices() now refers to the salary list, whose row 4 is "5000-8000".
        choices().performItemClick(null, 4, 0); // 5000-8000
        shadowOf(publish).receiveResult(salaries, shadowOf(money).getResultCode(), shadowOf(money).getResultIntent());
        publish.findViewById(R.id.job_ji_jian_publish_item_fabu).performClick();
        // After publishing, the wait ends when the next screen has been started, and only then are
        // the server's records read.
        await(() -> shadowOf(publish).peekNextStartedActivity() != null);

        assertEquals(JobPublishSuccessActivity.class, JobScreens.next(publish).getClass());
        // The job title comes from the row picked in the selector, and the salary from the row
        // picked in the salary list.
        assertEquals("收银员", server.kept("job.jobs").get(0).get("jobtitle"));
        assertEquals("5000-8000", server.kept("job.jobs").get(0).get("sal"));
    }

    @Test
    public void backOffersTheExitSheetFirst() throws Exception {
        StandInServer server = StandInServer.start();
        server.kept("job.company").clear();
        // This seed has no welfare, which the back test does not need.
        server.kept("job.company").add(new HashMap<>(Map.of("companyname", "好味餐厅", "address", "朝阳区建国路八十八号",
                "cityid", "1", "localid", "1", "sqid", "11", "longitude", "116.4", "latitude", "39.9")));
        JobMainInterfaceActivity main = JobScreens.main(1);
        main.findViewById(R.id.zp_management_job_btn).performClick();
        JobJobManagerActivity manager = JobScreens.next(main);
        manager.findViewById(R.id.head_bar_right_button).performClick();
        await(() -> shadowOf(manager).peekNextStartedActivity() != null);
        JobPublishSelectorActivity selector = JobScreens.next(manager);
        await(() -> choices() != null && choices().getCount() > 1);
        choices().performItemClick(null, 1, 0);
        JobJiJianPublishActivity publish = JobScreens.next(selector);

        // Down and up are both dispatched, so the activity's back handling runs as it would for a
        // real press.
        publish.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        publish.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The screen stays open, and the sheet title shows that the leave-or-stay choice is being
        // offered.
        assertFalse(publish.isFinishing());
        assertNotNull(JobScreens.inDialog(R.id.normal_as_title)); // leave or stay?
    }
}
