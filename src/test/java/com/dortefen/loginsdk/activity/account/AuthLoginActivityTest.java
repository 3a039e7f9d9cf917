package com.dortefen.loginsdk.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.Base64;
import android.widget.EditText;

import com.dortefen.loginsdk.LoginTestSupport;
import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.external.LoginCallback;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.external.SimpleLoginCallback;
import com.dortefen.loginsdk.internal.ExtraKeys;
import com.dortefen.loginsdk.login.LoginConfig;
import com.dortefen.loginsdk.model.LoginSDKBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import example.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AuthLoginActivityTest {

    /**
     * The started intent is built as AuthLoginActivity; a null token leaves the shield param out.
     */
    private static AuthLoginActivity open(Activity host, String token) {
        Request request = new Request.Builder().setOperate(6).create();
        if (token != null) {
            request.getParams().putString(ExtraKeys.BUSINESS_SHIELD_PARAMS, token);
        }
        LoginClient.launch(host, request);
        return Robolectric.buildActivity(AuthLoginActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void shieldTokenFillsTheFormAndItsCodeLogsInWhileNoTokenIsRefused() throws Exception {
        StandInServer server = LoginTestSupport.startApp();
        server.kept("account").add(LoginTestSupport.account("13900139001", "secret1", "10021"));
        Map<String, String> issued = new HashMap<>();
        issued.put("mobile", "13900139001");
        issued.put("code", "654321");
        server.kept("shield").add(issued);
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // 1024-bit RSA with PKCS#1 padding takes up to 117 bytes of plain text; "mobile&code" here
        // is 18 bytes.
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, pair.getPublic());
        // The token is Base64 of the encrypted "mobile&code", matching the shield record kept
        // above.
        String token = Base64.encodeToString(cipher.doFinal("13900139001&654321".getBytes()), Base64.DEFAULT);
        String key = LoginConfig.defaultPath;
        // The screen decrypts with the key in defaultPath, so it is set to this private key and
        // restored in finally.
        LoginConfig.defaultPath = Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.DEFAULT);
        final String[] result = new String[1];
        LoginCallback callback = new SimpleLoginCallback() {
            @Override
            public void onLogin58Finished(boolean isSuccess, String message, LoginSDKBean data) {
                result[0] = isSuccess + ":" + message;
            }
        };
        // LoginClient keeps registered callbacks, so this one is unregistered in finally.
        LoginClient.register(callback);
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            // Without a token the phone field stays empty and the tap only shows the empty-phone
            // toast.
            open(host, null).findViewById(R.id.auth_login_button).performClick();
            assertTrue(ShadowToast.showedToast("手机号不能为空"));

            AuthLoginActivity screen = open(host, token);
            assertEquals("13900139001", ((EditText) screen.findViewById(R.id.auth_phone_edit)).getText().toString());
            screen.findViewById(R.id.auth_login_button).performClick();
            LoginTestSupport.await(() -> result[0] != null);
            assertEquals("true:商盾登录成功", result[0]);
            // The shield login makes the account's uid the current user.
            assertEquals("10021", LoginClient.getUserID(screen));
        } finally {
            LoginClient.unregister(callback);
            LoginConfig.defaultPath = key;
        }
    }
}
