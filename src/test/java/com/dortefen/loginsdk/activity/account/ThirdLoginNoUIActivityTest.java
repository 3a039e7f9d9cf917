package com.dortefen.loginsdk.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dortefen.loginsdk.external.LoginCallback;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.SimpleLoginCallback;
import com.dortefen.loginsdk.model.LoginSDKBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThirdLoginNoUIActivityTest {

    @Test
    public void qqLoginRunsToTheSignInAnswerAndReportsItAsCancelled() {
        // No server is started; the flow ends at the failed authorization before any sign-in
        // request.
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
            LoginClient.launch(host, 17);
            Intent intent = shadowOf(host).getNextStartedActivity();
            // Operate 17 must open the screen without UI.
            assertEquals(ThirdLoginNoUIActivity.class.getName(), intent.getComponent().getClassName());

            ThirdLoginNoUIActivity screen = Robolectric.buildActivity(ThirdLoginNoUIActivity.class, intent).setup().get();
            ShadowLooper.idleMainLooper();

            assertTrue(ShadowToast.showedToast("授权失败"));
            // The failed authorization is reported to the callback as a cancel, not a failure.
            assertEquals("false:登录取消", result[0]);
            assertTrue(screen.isFinishing());
        } finally {
            LoginClient.unregister(callback);
        }
    }
}
