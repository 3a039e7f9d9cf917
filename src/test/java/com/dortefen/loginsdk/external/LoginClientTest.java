package com.dortefen.loginsdk.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dortefen.loginsdk.LoginTestSupport;
import com.dortefen.loginsdk.activity.account.PhoneDynamicLoginActivity;
import com.dortefen.loginsdk.activity.account.PhoneRetrievePasswordActivity;
import com.dortefen.loginsdk.model.LoginSDKBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import example.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LoginClientTest {

    @Test
    public void passwordLoginRejectsEmptyAccountAndShortPasswordWithTheirMessages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // No server is started in this test, so each refusal returns false with a toast before any
        // request; the checks come in order (empty account, empty password, then a length of 6 to
        // 16), so "123" fails on length.
        assertFalse(LoginClient.requestLoginWithAccountPassword(activity, "", "secret1"));
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());

        assertFalse(LoginClient.requestLoginWithAccountPassword(activity, "merchant01", ""));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        assertFalse(LoginClient.requestLoginWithAccountPassword(activity, "merchant01", "123"));
        assertEquals("密码长度为6到16位", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userInfoGivesTheAccountsNicknameAndPhone() throws Exception {
        Map<String, String> account = LoginTestSupport.account("13200132005", "Infopw17", "10031");
        StandInServer server = LoginTestSupport.startApp();
        server.kept("account").add(account);
        final LoginSDKBean[] info = new LoginSDKBean[1];
        LoginCallback callback = new SimpleLoginCallback() {
            @Override
            public void onFetchUserInfoFinished(boolean isSuccess, String message, LoginSDKBean data) {
                info[0] = data;
            }
        };
        LoginClient.register(callback);
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            LoginClient.requestLoginWithAccountPassword(host, "13200132005", "Infopw17");
            // Login is asynchronous; the stored phone appearing is taken as the sign it has
            // finished before user info is asked for.
            LoginTestSupport.await(() -> "13200132005".equals(LoginClient.getUserPhone(host)));
            LoginClient.requestUserInfo(host);
            LoginTestSupport.await(() -> info[0] != null);
            // For this account the nickname and the phone are both the login number "13200132005".
            assertEquals("13200132005", info[0].getNickname());
            assertEquals("13200132005", info[0].getPhone());
        } finally {
            LoginClient.unregister(callback);
            server.kept("account").remove(account);
        }
    }

    @Test
    public void logoutLeavesTheUserLoggedOutWithoutAPpu() throws Exception {
        Map<String, String> account = LoginTestSupport.account("13200132006", "Outpw17", "10032");
        StandInServer server = LoginTestSupport.startApp();
        server.kept("account").add(account);
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            LoginClient.requestLoginWithAccountPassword(host, "13200132006", "Outpw17");
            // Waits for both the login flag and a non-empty PPU, so logout has a session to clear.
            LoginTestSupport.await(() -> LoginClient.isLogin(host) && !LoginClient.getPPU(host).isEmpty());

            LoginClient.logoutAccount(host);
            assertFalse(LoginClient.isLogin(host));
            // After logout the PPU reads as the empty string, not null.
            assertEquals("", LoginClient.getPPU(host));
        } finally {
            server.kept("account").remove(account);
        }
    }

    @Test
    public void launchOpensTheScreenOfEachOperateAndReportsAnUnknownOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        LoginClient.launch(activity, 21);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhoneDynamicLoginActivity.class.getName(), next.getComponent().getClassName());
        // Operate 21 opens PhoneDynamicLoginActivity and passes the Request under "request",
        // carrying the operate code.
        assertEquals(21, ((Request) next.getParcelableExtra("request")).getOperate());

        LoginClient.launch(activity, 20);
        assertEquals(PhoneRetrievePasswordActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        final String[] failure = new String[1];
        LoginCallback callback = new SimpleLoginCallback() {
            @Override
            public void onLogin58Finished(boolean isSuccess, String message, LoginSDKBean data) {
                failure[0] = isSuccess + ":" + message;
            }
        };
        LoginClient.register(callback);
        try {
            LoginClient.launch(activity, 4);
            // getNextStartedActivity removes each intent it returns, so the earlier launches are
            // gone and null here means launch with 4 started nothing; it reports through the
            // callback instead.
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertEquals("false:服务不支持", failure[0]);
        } finally {
            LoginClient.unregister(callback);
        }
    }
}
