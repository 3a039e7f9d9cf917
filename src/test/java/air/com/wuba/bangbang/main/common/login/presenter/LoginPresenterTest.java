/*
 * Exercises LoginPresenter against the StandInServer, with a Screen recording the last callback.
 * The first test seeds an account and tries a wrong password, expecting the server's message. It
 * then uses the right password and expects a vip/validate_new call carrying that account's id,
 * with the account kept as the current user. The second test seeds a partner ticket in
 * main.partners and expects an unknown ticket to be refused with the expiry message. The known
 * ticket must then store its sscode as ganji_token and set the uid. Each test detaches the
 * presenter in finally, and the first also removes its seeded account.
 */
package air.com.wuba.bangbang.main.common.login.presenter;

import static org.junit.Assert.assertEquals;

import air.com.wuba.bangbang.frame.bean.User;
import air.com.wuba.bangbang.frame.datasource.local.prefs.SharedPrefs;
import air.com.wuba.bangbang.main.common.login.callback.LoginCallbacks;

import android.app.Activity;

import com.dortefen.loginsdk.LoginTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import example.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {

    /** What the login screen is told, in order. */
    static class Screen implements LoginCallbacks.LoginView {
        String result;

        public void onLoginSuccess(String from) {
            result = "success:" + from;
        }

        public void onLoginFailed(String msg) {
            result = "failed:" + msg;
        }

        public void onSmsSent() {
        }

        public void onForgetPasswordOpened() {
        }

        public void onLoginReset() {
        }
    }

    @Test
    public void wrongPasswordShowsTheServerMessageAndRightOneFetchesTheAccount() throws Exception {
        StandInServer server = LoginTestSupport.startApp();
        Map<String, String> account = LoginTestSupport.account("13900139000", "secret2", "20002");
        server.kept("account").add(account);
        // A bare Activity is enough as both the presenter's host and its context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Screen screen = new Screen();
        LoginPresenter presenter = new LoginPresenter(screen, activity);
        try {
            presenter.loginWithAccount(activity, "13900139000", "wrongpw2");
            LoginTestSupport.await(() -> screen.result != null);
            assertEquals("failed:用户名或密码错误", screen.result);

            // The right one keeps the account in the login history and fetches the account's VIP
            // data with its new ticket.
            int before = server.calls().size();
            presenter.loginWithAccount(activity, "13900139000", "secret2");
            LoginTestSupport.await(() -> server.calls().stream().skip(before).anyMatch(r -> r.path.endsWith("vip/validate_new")));
            StandInServer.Request vip = server.calls().stream().skip(before).filter(r -> r.path.endsWith("vip/validate_new")).findFirst().get();
            // The default "" means a missing userId fails the comparison as an empty string rather
            // than as null.
            assertEquals("20002", vip.param("userId", ""));
            assertEquals("13900139000", presenter.getLocalCurrentUser().getAccount());
        } finally {
            // Done in finally so a failed assertion still detaches the presenter, and the seeded
            // account still leaves the shared list.
            presenter.detachView();
            server.kept("account").remove(account);
        }
    }

    @Test
    public void partnerTicketKeepsItsTokenAndAnUnknownTicketIsRefused() throws Exception {
        StandInServer server = LoginTestSupport.startApp();
        Map<String, String> partner = new HashMap<>();
        partner.put("tmp_token", "t-1");
        partner.put("sscode", "ss-60006");
        partner.put("user_id", "60006");
        partner.put("user_name", "gj60006");
        server.kept("main.partners").add(partner);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Screen screen = new Screen();
        LoginPresenter presenter = new LoginPresenter(screen, activity);
        try {
            presenter.loginGanji("t-unknown", "");
            LoginTestSupport.await(() -> screen.result != null);
            assertEquals("failed:登录已过期，请重新登录", screen.result);

            presenter.loginGanji("t-1", "");
            // The test waits on the stored token rather than on screen.result, because the refusal
            // above already set result and it stays non-null.
            LoginTestSupport.await(() -> !SharedPrefs.getInstance(activity).getString("ganji_token").isEmpty());
            assertEquals("ss-60006", SharedPrefs.getInstance(activity).getString("ganji_token"));
            // The uid is the seeded user_id "60006" read as a long.
            assertEquals(60006L, User.getInstance().getmUid());
        } finally {
            presenter.detachView();
        }
    }
}
