package com.dortefen.loginsdk.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.dortefen.loginsdk.LoginTestSupport;
import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.external.LoginCallback;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.SimpleLoginCallback;
import com.dortefen.loginsdk.model.LoginSDKBean;
import com.dortefen.loginsdk.model.UserCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import example.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PhoneDynamicLoginActivityTest {

    @Test
    public void requestsTheCodeCountsDownAndLogsInWithIt() throws Exception {
        StandInServer server = LoginTestSupport.startApp();
        Map<String, String> account = LoginTestSupport.account("13900139000", "secret1", "10002");
        server.kept("account").add(account);
        // A one-element array lets the anonymous callback store a value that the test thread
        // polls, since captured locals must be effectively final.
        final String[] result = new String[1];
        LoginCallback callback = new SimpleLoginCallback() {
            @Override
            public void onLogin58Finished(boolean isSuccess, String message, LoginSDKBean data) {
                // Joins success and message as in "true:登录成功", so one string comparison checks
                // both.
                result[0] = isSuccess + ":" + message;
            }
        };
        LoginClient.register(callback);
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            LoginClient.launch(host, 21);
            // Under Robolectric launch only records the start on the host, so the screen is built
            // from that intent.
            Intent intent = shadowOf(host).getNextStartedActivity();
            PhoneDynamicLoginActivity screen = Robolectric.buildActivity(PhoneDynamicLoginActivity.class, intent).setup().get();

            ((EditText) screen.findViewById(R.id.dynamic_phone)).setText("13900139000");
            final Button getCode = (Button) screen.findViewById(R.id.get_affirm_button);
            getCode.performClick();
            final List<Map<String, String>> sms = server.kept("sms");
            // The button text ends with the countdown suffix once the code request has been
            // answered, so it also signals that the sms row exists.
            LoginTestSupport.await(() -> getCode.getText().toString().endsWith("秒后重发"));
            assertFalse(getCode.isEnabled());
            assertEquals("13900139000", sms.get(sms.size() - 1).get("mobile"));

            ((EditText) screen.findViewById(R.id.affirm_dynamic_phone)).setText(sms.get(sms.size() - 1).get("code"));
            screen.findViewById(R.id.phone_dynamic_password_button).performClick();
            LoginTestSupport.await(() -> result[0] != null);
            assertEquals("true:登录成功", result[0]);
            assertEquals("10002", LoginClient.getUserID(screen));
            assertTrue(LoginClient.isLogin(screen));
        } finally {
            LoginClient.unregister(callback);
            server.kept("account").remove(account);
        }
    }

    @Test
    public void phoneLoginAskedFromAThreadWithoutALooperDoesNotCrash() throws Exception {
        LoginTestSupport.startApp();
        final UserCenter userCenter = UserCenter.getInstance(RuntimeEnvironment.getApplication());
        final Throwable[] thrown = new Throwable[1];
        // A thread made with new Thread has no Looper unless it prepares one, so any step in
        // loginPhone that needs one would throw here; the throwable is stored because an exception
        // on the worker would not fail the test by itself.
        Thread worker = new Thread(() -> {
            try {
                userCenter.loginPhone("13900139001", "123456", "");
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        worker.start();
        // join waits for the worker to end, so its write to thrown is visible to the assertion.
        worker.join();
        assertNull(thrown[0]);
    }
}
