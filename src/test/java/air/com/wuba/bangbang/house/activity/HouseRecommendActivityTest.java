/*
 * Robolectric tests that drive the house customer-recommendation screens against a StandInServer.
 * Each test first sets up the main screen with an IM login for the server. It then opens the
 * recommendation list and passes through the introduce-function screen into the settings screen.
 * The shared helper next performs each hop: it clicks a view, takes the intent the current screen
 * started, checks its target and builds that screen from it. Between short sleeps the main looper
 * is idled, so that work posted back to it gets handled.
 */
package air.com.wuba.bangbang.house.activity;

import static air.com.wuba.bangbang.house.activity.HouseMainInterfaceActivityTest.imLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.view.activity.IntroduceFunctionActivity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import example.StandInServer;

/** Customer recommendation: the switch set from the recommendation list's settings is kept by the IM server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HouseMainInterfaceActivityTest.RealTabHost.class, HouseMainInterfaceActivityTest.RealTabSpec.class})
public class HouseRecommendActivityTest {

    // Fails on the assertion if the click started a different screen, so a wrong hop stops the
    // test before the screen is built; setup() takes the new activity through create, start and
    // resume.
    static <T extends Activity> T next(Activity from, View click, Class<T> screen) {
        click.performClick();
        // Takes the intent out of the shadow's queue, so each started screen is consumed once; if
        // the click started nothing this is null and the next line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void recommendationSwitchIsKept() throws Exception {
        StandInServer server = StandInServer.start();
        // The main screen is set up with the login intent before any recommendation screen is
        // built, and the test keeps no reference to it.
        Robolectric.buildActivity(HouseMainInterfaceActivity.class, imLogin(server, "8")).setup();
        // the conversation list opens the recommendations so
        HouseRecommendListActivity list = Robolectric.buildActivity(HouseRecommendListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HouseRecommendListActivity.class)).setup().get();
        // The settings row leads to the introduce-function screen rather than straight to the
        // settings, so two hops are needed.
        IntroduceFunctionActivity intro = next(list, list.findViewById(R.id.recommend_setting), IntroduceFunctionActivity.class);
        HouseRecommendActivity settings = next(intro, intro.findViewById(R.id.common_introduce_function_button), HouseRecommendActivity.class);
        // A fixed 40 rounds of 50 ms, about two seconds with no early exit, because nothing on
        // screen marks the moment the server's state has been applied.
        for (int i = 0; i < 40; i++) { // the switch's state from the server
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Turns the switch on only if it is off, so that it ends on whatever the server first
        // reported.
        if (settings.findViewById(R.id.setting_layout).getVisibility() != View.VISIBLE) {
            settings.findViewById(R.id.recommend_show_ck).performClick();
        }
        // A fresh settings screen is started from the same intro screen, so its switch can only
        // come from what the server kept.
        HouseRecommendActivity again = next(intro, intro.findViewById(R.id.common_introduce_function_button), HouseRecommendActivity.class);
        // Polls for at most 100 rounds of 50 ms, about five seconds, and stops as soon as the
        // layout shows.
        for (int i = 0; i < 100 && again.findViewById(R.id.setting_layout).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, again.findViewById(R.id.setting_layout).getVisibility());
    }

    @Test
    public void rentPriceTooLongForANumberDoesNotCrashTheSave() throws Exception {
        StandInServer server = StandInServer.start();
        Robolectric.buildActivity(HouseMainInterfaceActivity.class, imLogin(server, "8")).setup();
        HouseRecommendListActivity list = Robolectric.buildActivity(HouseRecommendListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HouseRecommendListActivity.class)).setup().get();
        IntroduceFunctionActivity intro = next(list, list.findViewById(R.id.recommend_setting), IntroduceFunctionActivity.class);
        HouseRecommendActivity settings = next(intro, intro.findViewById(R.id.common_introduce_function_button), HouseRecommendActivity.class);
        ((android.widget.EditText) settings.findViewById(R.id.rent_max_price)).setText("99999999999");
        settings.findViewById(R.id.head_bar_right_button).performClick();
        // The screen finishing is taken as the sign that the save went through; the wait gives up
        // after about five seconds and the assert then fails.
        for (int i = 0; i < 100 && !settings.isFinishing(); i++) { // saved, the screen closes
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(settings.isFinishing());
    }
}
