package air.com.wuba.bangbang.job.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.common.CommonTestSupport;
import air.com.wuba.bangbang.common.login.activity.LaunchActivityTest;
import air.com.wuba.bangbang.common.model.bean.user.User;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import example.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Test steps shared by the job screens: log in as the app does, then follow the screens it starts. */
public final class JobScreens {

    /** What the main screen started by itself as it opened (the first-login publish, a push's screen), or null. */
    static Intent started;

    /** The server's only published job: 服务员 (1000), recruiting, last refreshed long ago. */
    public static Map<String, String> recruitingJob(StandInServer server) {
        // Cleared first, so this job is the only one the server returns.
        server.kept("job.jobs").clear();
        Map<String, String> job = new HashMap<>();
        job.put("jobid", "1000");
        job.put("jobtitle", "服务员");
        job.put("jobstate", "1");
        job.put("updatetime", "2000-01-01 00:00");
        server.kept("job.jobs").add(job);
        return job;
    }

    /** Starts the app with a job merchant saved by the login proxy, as the launcher logs it in again, and opens the main screen on the tab given. */
    static JobMainInterfaceActivity main(int tab) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Drops any user left by an earlier test, so the login below sets a fresh one.
        User.getInstance().setJobUserInfo(null);
        // A kept search would change which screens main opens.
        User.getInstance().getJobCache().setJobSearch(false); // no search kept from before
        CommonTestSupport.login("13800000040", "secret40", "30040", 4);
        Intent opened = LaunchActivityTest.launch();
        // The launcher must route a logged-in job merchant to the main screen, or the test stops
        // here.
        assertEquals(JobMainInterfaceActivity.class.getName(), opened.getComponent().getClassName());
        // Drops what the launcher started, so started below holds only what main starts.
        shadowOf(app).clearNextStartedActivities();
        JobMainInterfaceActivity main = Robolectric.buildActivity(JobMainInterfaceActivity.class, opened).setup().get();
        ((TabHost) main.findViewById(air.com.wuba.bangbang.R.id.zp_main_interface_tab)).setCurrentTab(tab);
        // Runs what the screen and the tab switch posted, so a screen main starts by itself is
        // queued before it is read.
        ShadowLooper.idleMainLooper();
        // Null when main started nothing.
        started = shadowOf(app).getNextStartedActivity();
        shadowOf(app).clearNextStartedActivities();
        return main;
    }

    /** Opens the screen that {@code from} started last. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) throws Exception {
        // Takes the intent off the queue; with nothing started, intent is null and this throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class comes from the intent by name; a caller expecting another type gets
        // ClassCastException on assignment.
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** The child of {@code group} that shows {@code text}, or null. */
    static View row(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // && binds tighter than ||; the direct child is returned, even when the match is a
            // TextView deeper inside it.
            if (child instanceof TextView && text.equals(((TextView) child).getText().toString())
                    || child instanceof ViewGroup && row((ViewGroup) child, text) != null) {
                return child;
            }
        }
        return null;
    }

    /** The list of the action sheet shown last, or null. */
    static ListView choices() {
        return (ListView) inDialog(air.com.wuba.bangbang.R.id.list);
    }

    /** The view of the given id in the dialog shown last that has one, or null. */
    static View inDialog(int id) {
        View view = null;
        // Later matches overwrite earlier ones, so the last shown dialog that has the id wins.
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                view = d.findViewById(id);
            }
        }
        return view;
    }

    /** Runs the main looper (its clock too) until the condition holds or five seconds pass. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // 100 rounds of 50 ms give the five seconds; when the condition never holds it returns
        // silently and the caller's assert fails.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            // The real sleep lets background requests run; the idle then moves the looper clock 50
            // ms and runs what they posted.
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }
}
