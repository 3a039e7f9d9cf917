package air.com.wuba.bangbang;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): runs the launcher under Robolectric, the app's host here, with the
 * server stand-in up, and prints each screen it reaches with the texts it shows. Surefire's default
 * patterns skip this class; run it with `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        example.StandInServer.start();
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Follows at most 10 started screens, and stops early once a screen starts no other.
        for (int screen = 0; intent != null && screen < 10; screen++) {
            // The started intent must name a class that extends Activity, or asSubclass throws.
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            intent = null;
            // Waits up to 15 s per screen, polling every 100 ms while running queued and delayed
            // UI tasks. A screen that starts nothing ends the walk only after the full wait.
            for (long end = System.currentTimeMillis() + 15000; intent == null && System.currentTimeMillis() < end; ) {
                ShadowLooper.idleMainLooper();
                ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
                // A start may go through the application or through the activity itself, so both
                // are checked.
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (intent == null) {
                    intent = shadowOf(activity).getNextStartedActivity();
                }
                if (intent == null) {
                    Thread.sleep(100);
                }
            }
            // Texts are read after the wait, so content loaded during it is printed too.
            List<String> texts = new ArrayList<>();
            collect(activity.getWindow().getDecorView(), texts);
            System.out.println("== screen: " + activity.getClass().getName());
            for (String text : texts) {
                System.out.println("   " + text);
            }
        }
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            // The hint is printed only for an empty field, in parentheses. An empty field with
            // hint "name" prints "(name)".
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                texts.add("(" + hint + ")");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
