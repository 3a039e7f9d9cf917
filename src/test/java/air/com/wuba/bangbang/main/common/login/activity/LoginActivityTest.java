package air.com.wuba.bangbang.main.common.login.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.frame.bean.User;
import air.com.wuba.bangbang.frame.datasource.local.prefs.SharedPrefs;
import air.com.wuba.bangbang.main.MainScreens;
import air.com.wuba.bangbang.main.ganji.main.activity.GanJiMainActivity;
import air.com.wuba.bangbang.main.wuba.main.activity.WubaMainActivity;
import air.com.wuba.bangbang.utils.helper.JsonUtils;

import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dortefen.loginsdk.LoginTestSupport;
import com.dortefen.loginsdk.activity.account.PhoneDynamicLoginActivity;
import com.dortefen.loginsdk.activity.account.ThirdLoginNoUIActivity;
import com.dortefen.loginsdk.activity.account.UserAccountFragmentActivity;
import com.dortefen.wbpush.receiver.GeTuiIntentService;
import com.dortefen.xxzl.deviceid.DeviceIdManager;
import com.dortefen.xxzl.deviceid.HttpService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import example.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Signs in on the login screen that the new-generation launcher opens, up to the IM login that
     * ends it, and returns the screen.
     */
    public static LoginActivity login(StandInServer server, String mobile, String password) throws Exception {
        // The launcher is built with no intent; its first started screen must be the login screen,
        // and that intent is reused to build it.
        ActivityController<LaunchActivity> launcher = MainScreens.build(LaunchActivity.class, null);
        Intent toLogin = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        launcher.pause().stop().destroy(); // it finished, as the system then destroys it
        LoginActivity login = MainScreens.build(LoginActivity.class, toLogin).get();
        // Clears earlier toasts so the latest toast read after this call comes from this sign-in
        // only.
        ShadowToast.reset();
        ((EditText) login.findViewById(R.id.login_account_edit)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_password_edit)).setText(password);
        MainScreens.allowTaps();
        login.findViewById(R.id.login_login_button).performClick();
        // The screen turns idle again when the login ends short of the main screen (a refused
        // password), or closes once the IM login that follows the account's VIP data has passed.
        Button button = login.findViewById(R.id.login_login_button);
        // Returns whether or not the sign-in succeeded, so callers check the outcome themselves
        // through the toast, the prefs or the started screens.
        LoginTestSupport.await(() -> login.isFinishing() || button.getText().toString().equals(login.getString(R.string.login_button_text1)));
        return login;
    }

    /**
     * Runs after every test, including failed ones, so screens left open cannot carry over into
     * the next test.
     */
    @After
    public void closeScreens() {
        MainScreens.closeAll();
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndTheRightOneOpensTheMainScreen() throws Exception {
        StandInServer server = LoginTestSupport.startApp();
        Map<String, String> account = LoginTestSupport.account("13900139011", "secret11", "20111");
        server.kept("account").add(account);
        try {
            // The wrong password goes first, so the toast checked next can only be the refusal.
            login(server, "13900139011", "wrong11");
            assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

            LoginActivity login = login(server, "13900139011", "secret11");
            // Takes the last matching call, which is the one from the second, successful sign-in.
            // get() throws if no such call was made.
            StandInServer.Request vip = server.calls().stream().filter(r -> r.path.endsWith("vip/validate_new")).reduce((a, b) -> b).get();
            assertEquals("20111", vip.param("userId", ""));
            // The IM login's success names the account's source: an own account opens WubaMainActivity.
            Intent main = shadowOf(login).getNextStartedActivity();
            assertEquals(WubaMainActivity.class.getName(), main.getComponent().getClassName());
            assertTrue(main.getBooleanExtra("loginFinish", false));
            assertTrue(SharedPrefs.getInstance(login).getBoolean("autoLogin", false));
            // getNextStartedActivity pops the queue, so after the Wuba intent has been taken
            // above, the check below sees only what this call starts.
            login.onLoginSuccess("user_ganji");
            assertEquals(GanJiMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.kept("account").remove(account);
        }
    }

    @Test
    public void launcherRestoresASavedLoginOrSignsInWithTheSavedPartnerTicket() throws Exception {
        StandInServer server = LoginTestSupport.startApp();
        SharedPrefs prefs = SharedPrefs.getInstance(RuntimeEnvironment.getApplication());
        User saved = new User();
        saved.setmUid(30333L);
        saved.setmUserFrom("user_wuba");
        prefs.putBoolean("autoLogin", true);
        prefs.putString("user", JsonUtils.toJson(saved));
        // The saved user JSON together with autoLogin lets the launcher skip the login screen; the
        // uid is restored at once, so no await is needed.
        LaunchActivity launch = MainScreens.build(LaunchActivity.class, null).get();
        assertEquals(WubaMainActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        assertEquals(30333L, User.getInstance().getmUid());

        Map<String, String> partner = new HashMap<>();
        partner.put("tmp_token", "t-7");
        partner.put("sscode", "ss-70007");
        partner.put("user_id", "70007");
        partner.put("user_name", "gj70007");
        server.kept("main.partners").add(partner);
        try {
            // autoLogin and the saved user from the first half are still set; the assertions below
            // expect the saved partner ticket to take precedence.
            prefs.putString("ganji_token", "ss-70007");
            launch = MainScreens.build(LaunchActivity.class, null).get();
            LoginTestSupport.await(launch::isFinishing);
            assertEquals(70007L, User.getInstance().getmUid());
            assertEquals(GanJiMainActivity.class.getName(), shadowOf(launch).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.kept("main.partners").remove(partner);
        }
    }

    @Test
    public void smsCodeSignsInThroughTheLoginClientsPhoneScreen() throws Exception {
        StandInServer server = LoginTestSupport.startApp();
        Map<String, String> account = LoginTestSupport.account("13900139013", "secret13", "20113");
        server.kept("account").add(account);
        try {
            ActivityController<LaunchActivity> launcher = MainScreens.build(LaunchActivity.class, null);
            LoginActivity login = MainScreens.build(LoginActivity.class, shadowOf(launcher.get()).getNextStartedActivity()).get();
            launcher.pause().stop().destroy(); // it finished, as the system then destroys it
            login.findViewById(R.id.sms_login).performClick();
            PhoneDynamicLoginActivity phone = MainScreens.build(PhoneDynamicLoginActivity.class,
                    shadowOf(login).getNextStartedActivity()).get();
            ((EditText) phone.findViewById(com.dortefen.loginsdk.R.id.dynamic_phone)).setText("13900139013");
            phone.findViewById(com.dortefen.loginsdk.R.id.get_affirm_button).performClick();
            List<Map<String, String>> sms = server.kept("sms");
            // Takes the last kept SMS, because earlier entries may belong to other numbers. Its
            // code is typed in next.
            LoginTestSupport.await(() -> !sms.isEmpty() && "13900139013".equals(sms.get(sms.size() - 1).get("mobile")));
            ((EditText) phone.findViewById(com.dortefen.loginsdk.R.id.affirm_dynamic_phone)).setText(sms.get(sms.size() - 1).get("code"));
            // Calls made before the submit are skipped, so any match found below comes from this
            // SMS sign-in.
            int before = server.calls().size();
            phone.findViewById(com.dortefen.loginsdk.R.id.phone_dynamic_password_button).performClick();

            // The login screen goes on with the account's VIP data under the new ticket.
            LoginTestSupport.await(() -> server.calls().stream().skip(before).anyMatch(r -> r.path.endsWith("vip/validate_new")));
            StandInServer.Request vip = server.calls().stream().skip(before).filter(r -> r.path.endsWith("vip/validate_new")).findFirst().get();
            assertEquals("20113", vip.param("userId", ""));
            // The ticket sent with the VIP request must carry the account id after "PPU_", as in
            // PPU_20113_.
            assertTrue(vip.param("ppu", "").startsWith("PPU_20113_"));
            // Then the IM login with the account's IM token, whose success opens the main screen.
            LoginTestSupport.await(login::isFinishing);
            assertEquals("im-20113", User.getInstance().getImToken());
            assertEquals(WubaMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.kept("account").remove(account);
        }
    }

    /** The login screen as the new-generation launcher opens it. */
    static LoginActivity loginScreen() {
        ActivityController<LaunchActivity> launcher = MainScreens.build(LaunchActivity.class, null);
        LoginActivity login = MainScreens.build(LoginActivity.class, shadowOf(launcher.get()).getNextStartedActivity()).get();
        launcher.pause().stop().destroy(); // it finished, as the system then destroys it
        return login;
    }

    @Test
    public void registerShowsItsButtonsWordsAndItsFieldsHints() throws Exception {
        LoginTestSupport.startApp();
        LoginActivity login = loginScreen();
        MainScreens.allowTaps();
        login.findViewById(R.id.login_register).performClick();
        UserAccountFragmentActivity register = MainScreens.next(login, UserAccountFragmentActivity.class);
        int[] views = {com.dortefen.loginsdk.R.id.btn_register, com.dortefen.loginsdk.R.id.btn_sms_code,
                com.dortefen.loginsdk.R.id.edt_phone, com.dortefen.loginsdk.R.id.edt_sms_code, com.dortefen.loginsdk.R.id.edt_password};
        // Index-aligned with views: the first two are buttons checked by their text, the other
        // three are fields checked by their hint.
        String[] shown = {"注册", "获取验证码", "请输入手机号", "请输入验证码", "请设置6-16位密码"};
        for (int i = 0; i < views.length; i++) {
            TextView v = register.findViewById(views[i]);
            assertEquals(shown[i], (i < 2 ? v.getText() : v.getHint()).toString());
        }
    }

    @Test
    public void refusingToInstallWeixinIsReportedAsACancel() throws Exception {
        LoginTestSupport.startApp();
        LoginActivity login = loginScreen();
        MainScreens.allowTaps();
        login.findViewById(R.id.weixinlogin).performClick();
        MainScreens.next(login, ThirdLoginNoUIActivity.class);
        // Answering 否 to the install prompt must end the sign-in as a cancel.
        MainScreens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "否");
        assertEquals("登录取消", ShadowToast.getTextOfLatestToast());
    }

    /** Logs a 58 account in on the login screen, on a device whose user granted what the app asks for. */
    private static StandInServer loggedIn(String uid) throws Exception {
        StandInServer server = LoginTestSupport.startApp();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        MainScreens.open(server, uid);
        return server;
    }

    /** Runs the service of the given kind that the app started last, as the system would. */
    private static void runService(Class<? extends IntentService> type) throws InterruptedException {
        Supplier<Optional<Intent>> started = () -> shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
                .filter(i -> type.getName().equals(i.getComponent().getClassName())).reduce((a, b) -> b);
        // The service may be started only after this point, so the method waits for its intent.
        LoginTestSupport.await(() -> started.get().isPresent());
        Robolectric.buildIntentService(type, started.get().get()).create().startCommand(0, 1);
    }

    @Test
    public void theMainScreenFetchesTheDeviceIdForTheUser() throws Exception {
        StandInServer server = loggedIn("20114");
        runService(HttpService.class);
        LoginTestSupport.await(() -> DeviceIdManager.getDeviceId(RuntimeEnvironment.getApplication()).length() > 0);
        // Reads the last kept device-id request, which must name the user signed in here.
        assertEquals("20114", server.kept("deviceid").get(server.kept("deviceid").size() - 1).get("uid"));
    }

    @Test
    public void theMainScreenBindsThePushTokenAndTheUser() throws Exception {
        StandInServer server = loggedIn("20115");
        // This is the count before the service runs; the service must add at least one more token
        // binding.
        int tokens = server.kept("push.bind_token").size();
        runService(GeTuiIntentService.class);
        LoginTestSupport.await(() -> server.kept("push.bind_user").stream().anyMatch(r -> "20115".equals(r.get("userid"))));
        assertTrue(server.kept("push.bind_token").size() > tokens);
    }
}
