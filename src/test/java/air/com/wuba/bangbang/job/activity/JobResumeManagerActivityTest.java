/*
 * Drives the job side's resume manager in Robolectric against the StandInServer. The first test
 * seeds one unread resume in the server's job.resumes list and opens the manager from the main
 * screen's resume button. It then follows that row into the detail screen and on to the
 * package-buying page. The second test checks that the back key first closes an open apply filter
 * rather than the screen. Both use JobScreens to open screens and wait, and the real tab host
 * shadows from JobMainInterfaceActivityTest so switching tabs actually swaps the content.
 */
package air.com.wuba.bangbang.job.activity;

import static air.com.wuba.bangbang.job.activity.JobScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import example.StandInServer;

/** Resumes: the received list shows what seekers sent; opening one marks it read and shows its page; its phone is paid. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {JobMainInterfaceActivityTest.RealTabHost.class, JobMainInterfaceActivityTest.RealTabSpec.class})
public class JobResumeManagerActivityTest {

    @Test
    public void receivedResumeOpensAndIsRead() throws Exception {
        StandInServer server = StandInServer.start();
        // Cleared first so rows left in this shared list by earlier tests cannot move the seeded
        // resume away from the position read below.
        server.kept("job.resumes").clear();
        Map<String, String> resume = new HashMap<>();
        resume.put("resumeid", "8001");
        resume.put("id", "8001");
        resume.put("ruserid", "7001");
        resume.put("name", "张三");
        resume.put("type", "2");
        resume.put("isread", "false");
        resume.put("url", "http://web.recruit.example/resume/8001");
        server.kept("job.resumes").add(resume);

        JobMainInterfaceActivity main = JobScreens.main(1);
        main.findViewById(R.id.zp_management_resume_btn).performClick();
        JobResumeManagerActivity manager = JobScreens.next(main);
        ListView list = ((PullToRefreshListView) manager.findViewById(R.id.apply_resume_list)).getRefreshableView();
        // The seeded resume is read at position 1, so a count above 1 is the sign that the first
        // load has reached the list.
        await(() -> list.getCount() > 1);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("张三", ((TextView) row.findViewById(R.id.noread_resume_name)).getText().toString());

        list.performItemClick(row, 1, 0);
        JobResumeDetailActivity detail = JobScreens.next(manager);
        assertEquals(resume.get("url"), shadowOf((WebView) detail.findViewById(R.id.detail_web)).getLastLoadedUrl());
        // The server is expected to write "true" into the very map seeded above once the detail
        // screen reports the resume as read, so the test polls that map rather than any view.
        await(() -> "true".equals(resume.get("isread")));
        assertEquals("true", resume.get("isread"));

        // the phone is paid: with no balance the packages to buy are offered
        detail.findViewById(R.id.no_phone_layout).performClick();
        // The buy screen is started only after the phone request comes back, so the test waits for
        // a queued start before taking it.
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        JobBuyResumePackageActivity buy = JobScreens.next(detail);
        assertEquals("http://web.jobapp.example/resume/buy",
                shadowOf((WebView) buy.findViewById(R.id.job_buyresume_package_webview)).getLastLoadedUrl());
    }

    @Test
    public void backClosesTheApplyFilterAfterATabSwitch() throws Exception {
        StandInServer.start();
        JobMainInterfaceActivity main = JobScreens.main(1);
        main.findViewById(R.id.zp_management_resume_btn).performClick();
        JobResumeManagerActivity manager = JobScreens.next(main);
        TabHost tabs = (TabHost) manager.findViewById(R.id.zp_resume_manager_tab);
        // The round trip through tab 1 is the condition the test name refers to: the back key must
        // still reach tab 0's apply filter after a switch.
        tabs.setCurrentTab(1);
        tabs.setCurrentTab(0);
        ViewGroup filter = (ViewGroup) manager.findViewById(R.id.apply_resume_filter);
        ((ViewGroup) filter.getChildAt(0)).getChildAt(0).findViewById(R.id.option_group).performClick(); // the first filter
        // Child 1 of the filter is the panel that opening the first option makes visible, and it
        // is the one back must hide.
        assertEquals(View.VISIBLE, filter.getChildAt(1).getVisibility());

        // A full press is dispatched, down then up, and the screen must consume it by hiding the
        // panel while staying open.
        manager.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        manager.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(manager.isFinishing());
        assertEquals(View.GONE, filter.getChildAt(1).getVisibility());
    }
}
