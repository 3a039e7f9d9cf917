package air.com.wuba.bangbang.main;

import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.main.common.login.activity.LoginActivity;
import air.com.wuba.bangbang.main.common.login.activity.LoginActivityTest;
import air.com.wuba.bangbang.main.wuba.main.activity.WubaMainActivity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dortefen.loginsdk.LoginTestSupport;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import example.StandInServer;

/** Opens the new generation's screens as the app does, and reads or taps what they show. */
public final class MainScreens {

    private MainScreens() {
    }

    /** Signs in an own account (not a partner's) on the login screen and opens the main screen that the login's end starts. */
    public static WubaMainActivity open(StandInServer server, String uid) throws Exception {
        // The phone and password are built from uid, so uid 42 gives 13900142 and secret42.
        Map<String, String> account = LoginTestSupport.account("139001" + uid, "secret" + uid, uid);
        // The account exists only during the login and is removed in finally, even if the login
        // fails.
        server.kept("account").add(account);
        try {
            LoginActivity login = LoginActivityTest.login(server, "139001" + uid, "secret" + uid);
            // build records the main screen, so closeAll closes it.
            return build(WubaMainActivity.class, shadowOf(login).getNextStartedActivity()).get();
        } finally {
            server.kept("account").remove(account);
        }
    }

    /**
     * Lets butterknife's next tap through: it blocks taps until a message it posts to the tapped
     * view runs, which never happens when that view closes with the tap or the test ends first.
     */
    public static void allowTaps() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The target is null because enabled is a static flag shared by every butterknife
        // listener.
        enabled.set(null, true);
    }

    /** Opens the screen that the activity started last. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A null intent means nothing was started. The class is compared by name.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent + " instead of " + type.getSimpleName());
        }
        return build(type, intent).get();
    }

    /**
     * This list is shared across tests. closeAll empties it.
     */
    static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** Opens a screen from an intent; closeAll closes it. */
    public static <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(screen);
        return screen;
    }

    /**
     * Closes the screens the test opened, last first, as leaving the app does, so that their
     * login callbacks and event subscribers don't answer in later tests.
     */
    public static void closeAll() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            ActivityController<?> screen = OPENED.get(i);
            // A screen that is already destroyed is skipped, so none is destroyed twice.
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        OPENED.clear();
    }

    /** The texts a view shows, its children's included (a list is laid out first, as a frame would). */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof RecyclerView || v instanceof AbsListView) {
            // Lists create their rows only when laid out, and 480 by 1600 gives them room. Without
            // this, texts and find see no rows.
            v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 480, 1600);
        }
        if (v instanceof TextView && v.isShown()) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** Taps the shown text under root (the row or button that holds it), as a separate tap. */
    public static void tap(View root, String text) throws Exception {
        // Called for its layout of lists, so that find below sees their rows.
        texts(root);
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("'" + text + "' is not shown: " + texts(root));
        }
        // Climbs to the nearest view with a click listener. If none has one, the topmost view is
        // clicked and nothing happens.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        // Taps are reopened before each tap, so a block left by an earlier tap cannot swallow this
        // one.
        allowTaps();
        v.performClick();
        // Runs what the tap posted to the main looper before returning.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Searches depth-first and the first match wins. Only shown views count, and it lays nothing
     * out, which is why tap calls texts first.
     */
    public static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
