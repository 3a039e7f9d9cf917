package com.dortefen.loginsdk.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.dortefen.loginsdk.LoginTestSupport;
import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.account.UserAccountFragmentActivity;
import com.dortefen.loginsdk.model.LoginSDKBean;
import com.dortefen.loginsdk.utils.crypto.Base64Decoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {

    @Test
    public void rightPasswordStoresTheUserAndWrongOneIsRefusedWithTheServerMessage() throws Exception {
        LoginTestSupport.startApp().kept("account").add(LoginTestSupport.account("13800138000", "secret1", "10001"));
        final String[] result = new String[1];
        LoginCallback callback = new SimpleLoginCallback() {
            @Override
            public void onLogin58Finished(boolean isSuccess, String message, LoginSDKBean data) {
                result[0] = isSuccess + ":" + message;
            }
        };
        LoginClient.register(callback);
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // True means the input passed the local checks and a request went out; the server
            // refuses the wrong password, and its message arrives through the callback.
            assertTrue(LoginClient.requestLoginWithAccountPassword(activity, "13800138000", "wrongpw1"));
            LoginTestSupport.await(() -> result[0] != null);
            assertEquals("false:用户名或密码错误", result[0]);

            // Cleared so the next await waits for the second login's callback instead of returning
            // on the first one's value.
            result[0] = null;
            assertTrue(LoginClient.requestLoginWithAccountPassword(activity, "13800138000", "secret1"));
            LoginTestSupport.await(() -> result[0] != null);
            assertEquals("true:登录成功", result[0]);
            assertEquals("10001", LoginClient.getUserID(activity));
            assertTrue(LoginClient.isLogin(activity));

            // The login page shows the remembered password again.
            LoginClient.launch(activity, 1);
            UserAccountFragmentActivity page = Robolectric.buildActivity(UserAccountFragmentActivity.class,
                    shadowOf(activity).getNextStartedActivity()).setup().get();
            EditText password = page.findViewById(R.id.login_password);
            // The field is empty right after setup and is filled later, so the test polls before
            // comparing.
            LoginTestSupport.await(() -> password.getText().length() > 0);
            assertEquals("secret1", password.getText().toString());
        } finally {
            LoginClient.unregister(callback);
        }
    }

    @Test
    public void theKeyDecoderReadsBase64WithoutPaddingOrWithALineBreak() {
        // The first input lacks its padding and the second splits the text with a newline; both
        // must give the same bytes.
        assertEquals("secret1", new String(Base64Decoder.decode("c2VjcmV0MQ".toCharArray())));
        assertEquals("secret1", new String(Base64Decoder.decode("c2VjcmV0\nMQ==".toCharArray())));
    }
}
