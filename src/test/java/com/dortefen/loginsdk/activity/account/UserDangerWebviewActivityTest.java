package com.dortefen.loginsdk.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dortefen.loginsdk.LoginTestSupport;
import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.external.LoginCallback;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.SimpleLoginCallback;
import com.dortefen.loginsdk.model.LoginSDKBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UserDangerWebviewActivityTest {

    @Test
    public void riskyLoginOpensTheVerificationPageAndClosingItFailsTheLogin() throws Exception {
        Map<String, String> account = LoginTestSupport.account("13900139002", "secret1", "10022");
        // The "risk" flag makes the server answer this login with a verification step instead of
        // success.
        account.put("risk", "1");
        LoginTestSupport.startApp().kept("account").add(account);
        final String[] result = new String[1];
        LoginCallback callback = new SimpleLoginCallback() {
            @Override
            public void onLogin58Finished(boolean isSuccess, String message, LoginSDKBean data) {
                result[0] = isSuccess + ":" + message;
            }
        };
        LoginClient.register(callback);
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            LoginClient.requestLoginWithAccountPassword(host, "13900139002", "secret1");
            // Peeks rather than takes, so the wait leaves the intent for the next line. It is read
            // from the application because the verification page is not started from the host.
            LoginTestSupport.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(UserDangerWebviewActivity.class.getName(), intent.getComponent().getClassName());
            UserDangerWebviewActivity screen = Robolectric.buildActivity(UserDangerWebviewActivity.class, intent).setup().get();

            assertEquals("安全验证", ((TextView) screen.findViewById(R.id.title)).getText().toString());
            assertEquals("https://passport.example/assem/app/verify/show",
                    shadowOf((WebView) screen.findViewById(R.id.loginsdk_webview)).getLastLoadedUrl());
            // No user is logged in while verification is pending.
            assertNotEquals("10022", LoginClient.getUserID(host));

            // Closing the page with the title's left button abandons verification.
            screen.findViewById(R.id.title_left_txt_btn).performClick();
            assertTrue(screen.isFinishing());
            // Only the failure is pinned, not its message; the full answer is the assertion's text
            // when it fails.
            assertTrue(result[0], result[0].startsWith("false:"));
        } finally {
            LoginClient.unregister(callback);
        }
    }
}
