package com.dortefen.loginsdk.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThirdLoginActivityTest {

    @Test
    public void weixinAndWeiboLoginsRunToTheSignInAnswers() throws Exception {
        LoginTestSupport.startApp();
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
            // Launching operate 11 opens ThirdLoginActivity for Weixin.
            LoginClient.launch(host, 11);
            ThirdLoginActivity weixin = Robolectric.buildActivity(ThirdLoginActivity.class,
                    shadowOf(host).getNextStartedActivity()).setup().get();
            // No looper idling is needed: the missing client is reported while the screen is being
            // set up.
            assertEquals("false:未安装微信客户端", result[0]);
            assertEquals(weixin.getString(R.string.wx_uninstall_remind), ((TextView) ShadowDialog.getLatestDialog()
                    .findViewById(R.id.message)).getText().toString());
            // The screen stays open behind the reminder dialog instead of finishing.
            assertFalse(weixin.isFinishing());

            // Launching operate 25 opens the Weibo login on the same activity. Its answer
            // overwrites result, so the asserts above must run first.
            LoginClient.launch(host, 25);
            ThirdLoginActivity weibo = Robolectric.buildActivity(ThirdLoginActivity.class,
                    shadowOf(host).getNextStartedActivity()).setup().get();
            // The authorization failure is posted, so the looper is run before the toast and
            // callback are checked.
            ShadowLooper.idleMainLooper();
            assertTrue(ShadowToast.showedToast("授权失败"));
            assertEquals("false:登录失败", result[0]);
            assertTrue(weibo.isFinishing());
        } finally {
            LoginClient.unregister(callback);
        }
    }
}
