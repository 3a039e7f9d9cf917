package air.com.wuba.bangbang.job.activity;

import static air.com.wuba.bangbang.job.activity.JobScreens.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.model.PhoneStatusObserver;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import example.StandInServer;

/** An incoming call from a seeker who sent a resume shows that resume in a dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {JobMainInterfaceActivityTest.RealTabHost.class, JobMainInterfaceActivityTest.RealTabSpec.class})
public class JobDialogActivityTest {

    // A ringing broadcast with the caller's number, given to the app's declared receivers, starts
    // the resume dialog for the seeker whose phone matches.
    @Test
    public void incomingCallShowsTheCallersResume() throws Exception {
        StandInServer server = StandInServer.start();
        // Clearing makes 李四 the only resume, and its phone is the number the call carries.
        server.kept("job.resumes").clear();
        Map<String, String> seeker = new HashMap<>();
        seeker.put("resumeid", "8002");
        seeker.put("name", "李四");
        seeker.put("phone", "13911112222");
        server.kept("job.resumes").add(seeker);

        PhoneStatusObserver.cleanInstance(); // the one an earlier test's login made, on that test's application
        // Opened after cleanInstance, so the observer is made anew on this test's application.
        JobScreens.main(0);
        Application app = RuntimeEnvironment.getApplication();
        Intent ringing = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
        // The system gives the caller's number only to an app that may read the call log (since
        // Android 9); below target 23 what the manifest asks for is granted at install.
        String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        // Without that permission the broadcast carries only the state, as the system would send
        // it.
        if (Arrays.asList(asked).contains(Manifest.permission.READ_CALL_LOG)) {
            ringing.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "13911112222");
        }
        // and hands the broadcast to each receiver that the manifest declares for it
        for (ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(ringing, 0)) {
            ((BroadcastReceiver) Class.forName(r.activityInfo.name).getDeclaredConstructor().newInstance()).onReceive(app, ringing);
        }
        // The receiver starts the dialog from the application context, so the start is looked for
        // on the application's shadow rather than an activity's.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent dialog = shadowOf(app).getNextStartedActivity();
        // The intent names only its component, so the class is compared by name.
        assertEquals(JobDialogActivity.class.getName(), dialog.getComponent().getClassName());
        JobDialogActivity shown = Robolectric.buildActivity(JobDialogActivity.class, dialog).setup().get();
        assertEquals("李四", ((TextView) shown.findViewById(R.id.job_dialog_nameTextView)).getText().toString());
    }
}
