package air.com.wuba.bangbang.car;

import static org.junit.Assert.assertTrue;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.SystemInitialiser;
import air.com.wuba.bangbang.common.model.bean.user.User;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.crouton.Crouton;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.function.BooleanSupplier;

import example.StandInServer;

/** The state the app sets up at start and after a login, and bounded waits for the stand-in's answers. */
public final class CarLifeTestSupport {

    private CarLifeTestSupport() {
    }

    /** Lets TabHost add its tab views, which Robolectric's own shadow leaves out. */
    @Implements(android.widget.TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    /**
     * An empty shadow, so TabSpec runs its own code under Robolectric.
     */
    @Implements(android.widget.TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /**
     * These are static, so each login overwrites them and restoreUser gives back the values saved
     * by the last login.
     */
    private static int vip;
    private static int industry;

    /** The app's start and login set-up; the user's membership and industry are kept for {@link #restoreUser}. */
    public static StandInServer login() throws Exception {
        StandInServer server = StandInServer.start();
        // Read before the app's set-up runs, so the saved values are the ones from before this
        // login.
        vip = User.getInstance().isVip();
        industry = User.getInstance().getIndustryID();
        Application app = RuntimeEnvironment.getApplication();
        App.isLive = true;
        SystemInitialiser.getInstance().initSystemParametersInMainProgress(app);
        SystemInitialiser.getInstance().initSystemParametersAfterLogin(app);
        Crouton.cancelAllCroutons(); // croutons show one after another: one left by an earlier test would hold the next back
        return server;
    }

    /** Gives the user back the membership and industry it had before a test changed them. */
    public static void restoreUser() {
        User.getInstance().setVip(vip);
        User.getInstance().setIndustryID(industry);
    }

    /**
     * Polls up to 200 × 50 ms = 10 s, running the main looper after each sleep. Fails with "no
     * answer in time" if the condition is still false.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("no answer in time", condition.getAsBoolean());
    }

    public static TextView findText(View v, String text) {
        // Depth-first, and the first match wins. A partial text match counts, so "王先生" matches a
        // view showing "王先生 朝阳". isShown also requires every ancestor to be visible.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.isShown()) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = findText(((ViewGroup) v).getChildAt(i), text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    public static TextView awaitText(Activity a, String text) throws InterruptedException {
        View root = a.getWindow().getDecorView();
        // The search is repeated after the wait, because the condition only reports that some
        // match exists.
        await(() -> findText(root, text) != null);
        return findText(root, text);
    }
}
