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

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.dortefen.loginsdk.LoginTestSupport;
import com.dortefen.loginsdk.activity.account.PhoneDynamicLoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import example.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Signs in on the login screen that the new-generation launcher opens, up to the IM login that
     * ends it, and returns the screen.
     */
    public static LoginActivity login(StandInServer server, String mobile, String password) throws Exception {
        ActivityController<LaunchActivity> launcher = MainScreens.build(LaunchActivity.class, null);
        Intent toLogin = shadowOf(launcher.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        launcher.pause().stop().destroy(); // it finished, as the system then destroys it
        LoginActivity login = MainScreens.build(LoginActivity.class, toLogin).get();
        ShadowToast.reset();
        ((EditText) login.findViewById(R.id.login_account_edit)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_password_edit)).setText(password);
        MainScreens.allowTaps();
        login.findViewById(R.id.login_login_button).performClick();
        // The screen turns idle again when the login ends short of the main screen (a refused
        // password), or closes once the IM login that follows the account's VIP data has passed.
        Button button = login.findViewById(R.id.login_login_button);
        LoginTestSupport.await(() -> login.isFinishing() || button.getText().toString().equals(login.getString(R.string.login_button_text1)));
        return login;
    }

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
            login(server, "13900139011", "wrong11");
            assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());

            LoginActivity login = login(server, "13900139011", "secret11");
            StandInServer.Request vip = server.calls().stream().filter(r -> r.path.endsWith("vip/validate_new")).reduce((a, b) -> b).get();
            assertEquals("20111", vip.param("userId", ""));
            // The IM login's success names the account's source: an own account opens WubaMainActivity.
            Intent main = shadowOf(login).getNextStartedActivity();
            assertEquals(WubaMainActivity.class.getName(), main.getComponent().getClassName());
            assertTrue(main.getBooleanExtra("loginFinish", false));
            assertTrue(SharedPrefs.getInstance(login).getBoolean("autoLogin", false));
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
            LoginTestSupport.await(() -> !sms.isEmpty() && "13900139013".equals(sms.get(sms.size() - 1).get("mobile")));
            ((EditText) phone.findViewById(com.dortefen.loginsdk.R.id.affirm_dynamic_phone)).setText(sms.get(sms.size() - 1).get("code"));
            int before = server.calls().size();
            phone.findViewById(com.dortefen.loginsdk.R.id.phone_dynamic_password_button).performClick();

            // The login screen goes on with the account's VIP data under the new ticket.
            LoginTestSupport.await(() -> server.calls().stream().skip(before).anyMatch(r -> r.path.endsWith("vip/validate_new")));
            StandInServer.Request vip = server.calls().stream().skip(before).filter(r -> r.path.endsWith("vip/validate_new")).findFirst().get();
            assertEquals("20113", vip.param("userId", ""));
            assertTrue(vip.param("ppu", "").startsWith("PPU_20113_"));
            // Then the IM login with the account's IM token, whose success opens the main screen.
            LoginTestSupport.await(login::isFinishing);
            assertEquals("im-20113", User.getInstance().getImToken());
            assertEquals(WubaMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.kept("account").remove(account);
        }
    }
}
