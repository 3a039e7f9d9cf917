/*
 * Robolectric tests of the app's start path. Each test sets up saved login state or server
 * answers, runs the launcher activity named by a launch intent, and checks which screen it opens
 * next. launch() clears the launcher's static mInitialized flag by reflection before building the
 * activity. leadsOn polls the main looper until a next activity is started and then destroys the
 * launcher. launchNewer goes on through the LaunchActivity in the main.common.login package, for
 * users the first launcher hands over there. Entries added to the server's kept lists are removed
 * in finally blocks, and closeScreens closes the MainScreens screens after every test.
 */
package air.com.wuba.bangbang.common.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.CommonTestSupport;
import air.com.wuba.bangbang.common.login.proxy.HttpLoginProxy;
import air.com.wuba.bangbang.common.view.activity.ForceUpdateActivity;
import air.com.wuba.bangbang.common.view.activity.MainInterfaceActivity;
import air.com.wuba.bangbang.frame.datasource.local.prefs.SharedPrefs;
import air.com.wuba.bangbang.main.MainScreens;
import air.com.wuba.bangbang.main.ganji.main.activity.GanJiMainActivity;
import air.com.wuba.bangbang.main.wuba.main.activity.WubaMainActivity;

import android.app.Activity;
import android.content.Intent;

import com.dortefen.loginsdk.LoginTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import example.StandInServer;

/**
 * The tab host and tab spec shadows from CommonTestSupport apply to every test here, because
 * several tests switch tabs on a main screen.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = {CommonTestSupport.RealTabHost.class, CommonTestSupport.RealTabSpec.class})
public class LaunchActivityTest {

    /** Runs the launcher as the system starts it and returns the screen it opens next. */
    public static Intent launch() throws Exception {
        // The package manager resolves the manifest's launcher entry, so the activity under test
        // is the one the system would start, not a class named here.
        return launch(RuntimeEnvironment.getApplication().getPackageManager()
            .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    static Intent launch(Intent launch) throws Exception {
        // The launcher lets one launch flow run per process; each test is a fresh start of the app.
        java.lang.reflect.Field initialized = LaunchActivity.class.getDeclaredField("mInitialized");
        // Passing null as the target of set only works because mInitialized is static. Setting it
        // false before building makes this launch behave like a first start.
        initialized.setAccessible(true);
        initialized.set(null, false);
        // Named by the launch intent, as the system does: the launcher class is looked up at run time.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() takes the activity through create, start, resume and visible before polling for
        // the screen it opens.
        return leadsOn(Robolectric.buildActivity(launcher, launch).setup());
    }

    /** Waits for the launch screen to open its next screen, then closes it. */
    static Intent leadsOn(ActivityController<? extends Activity> controller) throws Exception {
        // The loop runs at most 150 rounds of 100 ms, about 15 s. Each round idles the main looper
        // so that work posted from other threads runs, and it stops at the first started activity.
        Intent next = null;
        for (int i = 0; i < 150 && next == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            next = shadowOf(controller.get()).getNextStartedActivity();
        }
        // The launcher is destroyed before the assertion, so it is torn down even when it started
        // nothing.
        controller.destroy();
        assertNotNull("the launcher started no screen", next);
        return next;
    }

    /** Runs the newer generation's start that the launcher hands a user without a first-generation login to. */
    static Intent launchNewer() throws Exception {
        Intent next = launch();
        // The fully qualified name tells the newer LaunchActivity apart from the launcher of the
        // same simple name in this package.
        assertEquals(air.com.wuba.bangbang.main.common.login.activity.LaunchActivity.class.getName(), next.getComponent().getClassName());
        Activity start = MainScreens.build(air.com.wuba.bangbang.main.common.login.activity.LaunchActivity.class, next).get();
        // Once the second launcher is finishing, its next started activity is the result. That is
        // null if it finished without starting a screen.
        LoginTestSupport.await(start::isFinishing);
        return shadowOf(start).getNextStartedActivity();
    }

    @After
    public void closeScreens() {
        // Closing every screen after each test keeps one test's activities from receiving another
        // test's answers.
        MainScreens.closeAll();
    }

    @Test
    public void launcherWithoutSavedUserReachesLoginScreen() throws Exception {
        // No login happens first, so the launcher finds no saved user.
        StandInServer server = StandInServer.start();
        Intent next = launchNewer();
        assertEquals("air.com.wuba.bangbang.main.common.login.activity.LoginActivity", next.getComponent().getClassName());
        boolean askedConfig = false;
        for (StandInServer.Request r : server.calls()) {
            // With |=, a single request to the config path anywhere in the recorded calls is
            // enough.
            askedConfig |= r.path.equals("/mobile/android/config.xml");
        }
        assertTrue("the start-up config was not asked for", askedConfig);
    }

    @Test
    public void loginAtTheLoginScreenTakesTheNextStartStraightToTheMainScreen() throws Exception {
        StandInServer server = LoginTestSupport.startApp();
        // The user logged in with id 20128 is saved on the device.
        MainScreens.open(server, "20128");
        MainScreens.closeAll(); // the user leaves the app, whose process ends
        // Clearing the in-memory user means the next start can only get user 20128 back from what
        // was saved.
        air.com.wuba.bangbang.frame.bean.User.setIntsance(null);
        assertEquals(WubaMainActivity.class.getName(), launchNewer().getComponent().getClassName());
        assertEquals(20128L, air.com.wuba.bangbang.frame.bean.User.getInstance().getmUid());

        // A partner login keeps its token, with which the next start signs in again.
        Map<String, String> partner = new HashMap<>();
        partner.put("tmp_token", "t-9");
        partner.put("sscode", "ss-90028");
        partner.put("user_id", "90028");
        partner.put("user_name", "gj90028");
        // The partner record sits in the server's kept list only until the finally block removes
        // it, even when an assertion fails.
        server.kept("main.partners").add(partner);
        try {
            // The saved token matches the record's sscode, so the next start signs in as partner
            // user 90028 and reaches the GanJi main screen.
            SharedPrefs.getInstance(RuntimeEnvironment.getApplication()).putString("ganji_token", "ss-90028");
            assertEquals(GanJiMainActivity.class.getName(), launchNewer().getComponent().getClassName());
            assertEquals(90028L, air.com.wuba.bangbang.frame.bean.User.getInstance().getmUid());
        } finally {
            server.kept("main.partners").remove(partner);
        }
    }

    @Test
    public void autoLoginWithAnEmptySavedUserOpensTheLoginScreenAlone() throws Exception {
        StandInServer server = LoginTestSupport.startApp();
        MainScreens.open(server, "20129");
        MainScreens.closeAll(); // the user leaves the app, whose process ends
        air.com.wuba.bangbang.frame.bean.User.setIntsance(null);
        // The saved user record is blanked after a real login, so the auto-login has nothing to
        // restore.
        SharedPrefs.getInstance(RuntimeEnvironment.getApplication()).putString("user", ""); // no saved user record
        Intent next = launch();
        Activity start = MainScreens.build(air.com.wuba.bangbang.main.common.login.activity.LaunchActivity.class, next).get();
        LoginTestSupport.await(start::isFinishing);
        assertEquals("air.com.wuba.bangbang.main.common.login.activity.LoginActivity",
            shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity removes each intent it returns. A second call therefore returns
        // null only if the login screen was the only screen started.
        assertNull("the main screen opened too", shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void aSecondStartInTheSameProcessRunsItsOwnLaunch() throws Exception {
        StandInServer.start();
        // This call resets mInitialized and runs one full launch. The direct build below does not
        // reset it, so the second launcher starts with the flag as the first launch left it.
        launch(); // the first launch screen leads on and closes; the process lives on
        // The activity is built without an intent, and leadsOn fails the test if it opens no
        // screen.
        leadsOn(Robolectric.buildActivity(LaunchActivity.class).setup());
    }

    @Test
    public void savedUserIsLoggedInAgainAndReachesTheMainScreenOfTheIndustry() throws Exception {
        StandInServer server = CommonTestSupport.login("13800000011", "secret11", "30011");
        // Counting the validate calls made during login lets the later check prove that the launch
        // itself made at least one more.
        int checks = (int) server.calls().stream().filter(r -> r.path.equals("/ppu/validate")).count();
        Intent next = launch();
        assertEquals(MainInterfaceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("the saved ticket was not checked",
            server.calls().stream().filter(r -> r.path.equals("/ppu/validate")).count() > checks);

        // The main screen: workbench, messages, customers and settings tabs.
        MainInterfaceActivity main = Robolectric.buildActivity(MainInterfaceActivity.class, next).setup().get();
        // Idling the looper attaches the tab fragments before they are looked up by tag.
        ShadowLooper.idleMainLooper();
        for (String tab : new String[] {"work", "chat", "customer", "setting"}) {
            assertNotNull("no " + tab + " tab", main.getSupportFragmentManager().findFragmentByTag(tab));
        }
        ((android.widget.TabHost) main.findViewById(R.id.main_interface_tab)).setCurrentTabByTag("setting");
        ShadowLooper.idleMainLooper();
        // The settings tab counts as showing the user when the mobile number appears anywhere in
        // the window's views.
        assertNotNull("the settings tab does not name the user", CommonTestSupport.findText(main.getWindow().getDecorView(), "13800000011"));
    }

    @Test
    public void carAndJobMerchantsReachTheirMainScreensSettingsTabIncluded() throws Exception {
        settingsTabOfSavedUser("13800000014", 1, air.com.wuba.bangbang.car.activity.CarMainInterfaceActivity.class, R.id.car_main_interface_tab);
        settingsTabOfSavedUser("13800000015", 4, air.com.wuba.bangbang.job.activity.JobMainInterfaceActivity.class, R.id.zp_main_interface_tab);
    }

    private static void settingsTabOfSavedUser(String mobile, int industry, Class<? extends Activity> screen, int tabHost) throws Exception {
        // The user id is "300" followed by the last two digits of the mobile number. For
        // "13800000014", substring(9) is "14", which gives "30014". The industry is passed as the
        // last argument.
        CommonTestSupport.login(mobile, "secret", "300" + mobile.substring(9), industry);
        Intent next = launch();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, next).setup();
        Activity main = controller.get();
        ((android.widget.TabHost) main.findViewById(tabHost)).setCurrentTabByTag("setting");
        ShadowLooper.idleMainLooper();
        assertNotNull("the settings tab does not name the user", CommonTestSupport.findText(main.getWindow().getDecorView(), mobile));
        controller.destroy(); // its fragments drop the answers still on their way, which a later test would get
    }

    @Test
    public void forcedUpdateOfTheUsersIndustryStandsInFrontOfTheApp() throws Exception {
        StandInServer server = StandInServer.start();
        Map<String, String> config = new HashMap<>();
        // This entry stays in the server's updateconfig list until the finally block removes it.
        // With it present, the launch below opens ForceUpdateActivity for the user logged in next,
        // instead of a main screen.
        config.put("type", "3");
        config.put("enable", "1");
        config.put("url", "http://downloads.example/new.apk");
        server.kept("updateconfig").add(config);
        try {
            CommonTestSupport.login("13800000012", "secret12", "30012");
            Intent next = launch();
            assertEquals(ForceUpdateActivity.class.getName(), next.getComponent().getClassName());
            ForceUpdateActivity update = Robolectric.buildActivity(ForceUpdateActivity.class, next).setup().get();
            // The next start does not log in by itself, and a tap opens the update's page.
            assertFalse(new HttpLoginProxy(null, update).getHistoryUserInfo().getIsautologin());
            update.findViewById(R.id.update_mask_layout).performClick();
            Intent view = shadowOf(update).getNextStartedActivity();
            // The started intent carries the configured download URL as its data.
            assertEquals("http://downloads.example/new.apk", view.getDataString());
        } finally {
            server.kept("updateconfig").remove(config);
        }
    }

    @Test
    public void aTappedPushOpensTheScreenItNamesAfterTheLogin() throws Exception {
        CommonTestSupport.login("13800000013", "secret13", "30013");
        com.xiaomi.mipush.sdk.MiPushMessage push = new com.xiaomi.mipush.sdk.MiPushMessage("m-1", "sys", "");
        // The receiver starts an activity for the push on the application context. The intent is
        // read back from the application's shadow.
        new air.com.wuba.bangbang.common.mipush.MiPushMessageReceiver().onReceiveMessage(RuntimeEnvironment.getApplication(), push);
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("sys", ((com.xiaomi.mipush.sdk.MiPushMessage) launch.getSerializableExtra("pushmessage")).getContent());

        // The push's intent is run through launch(Intent). Its component is resolved as the
        // launcher class, so the push must have targeted the launcher.
        Intent next = launch(launch);
        assertEquals(MainInterfaceActivity.class.getName(), next.getComponent().getClassName());
        MainInterfaceActivity main = Robolectric.buildActivity(MainInterfaceActivity.class, next).setup().get();
        // Created with the launcher's intent, the main screen immediately opens the system message
        // screen that the push named.
        assertEquals(air.com.wuba.bangbang.common.view.activity.SystemMessageActivity.class.getName(),
            shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
