package air.com.wuba.bangbang.main.common.login.presenter;

import static org.junit.Assert.assertEquals;

import air.com.wuba.bangbang.main.common.login.callback.LoginCallbacks;

import android.app.Activity;

import com.dortefen.loginsdk.LoginTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import example.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {

    /** What the login screen is told, in order. */
    static class Screen implements LoginCallbacks.LoginCallback2 {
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
        server.kept("account").add(LoginTestSupport.account("13900139000", "secret2", "20002"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Screen screen = new Screen();
        LoginPresenter presenter = new LoginPresenter(screen, activity);

        presenter.loginWithAccount(activity, "13900139000", "wrongpw2");
        LoginTestSupport.await(() -> screen.result != null);
        assertEquals("failed:用户名或密码错误", screen.result);

        // The right one keeps the account in the login history and fetches the account's VIP
        // data with its new ticket.
        presenter.loginWithAccount(activity, "13900139000", "secret2");
        LoginTestSupport.await(() -> server.calls().stream().anyMatch(r -> r.path.endsWith("vip/validate_new")));
        StandInServer.Request vip = server.calls().stream().filter(r -> r.path.endsWith("vip/validate_new")).findFirst().get();
        assertEquals("20002", vip.param("userId", ""));
        assertEquals("13900139000", presenter.getLocalCurrentUser().getAccount());
    }
}
