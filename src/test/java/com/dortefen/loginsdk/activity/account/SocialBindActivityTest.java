package com.dortefen.loginsdk.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dortefen.loginsdk.LoginTestSupport;
import com.dortefen.loginsdk.external.LoginCallback;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.SimpleLoginCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SocialBindActivityTest {

    @Test
    public void weixinBindRunsToTheSignInAnswerAndReportsTheCancel() throws Exception {
        LoginTestSupport.startApp();
        final String[] result = new String[1];
        LoginCallback callback = new SimpleLoginCallback() {
            @Override
            public void onSocialAccountBound(boolean isSuccess, String message) {
                result[0] = isSuccess + ":" + message;
            }
        };
        LoginClient.register(callback);
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            LoginClient.launch(host, 10);
            SocialBindActivity screen = Robolectric.buildActivity(SocialBindActivity.class,
                    shadowOf(host).getNextStartedActivity()).setup().get();
            // Runs the posted work so the install prompt is showing before the latest dialog is
            // read.
            ShadowLooper.idleMainLooper();

            Dialog notice = ShadowDialog.getLatestDialog();
            View root = notice.getWindow().getDecorView();
            // No Weixin client exists under Robolectric, so the bind flow stops at the install
            // prompt.
            assertTrue(findText(root, "请先安装微信") != null);
            // Refusing the prompt must report a cancelled bind and close the screen. A missing
            // button makes findText return null and the click throw, failing the test.
            findText(root, "否").performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("false:微信绑定取消", result[0]);
            assertTrue(screen.isFinishing());
        } finally {
            LoginClient.unregister(callback);
        }
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given text. The first match in
     * child order wins; null if none.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
