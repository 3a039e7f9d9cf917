package com.dortefen.loginsdk.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dortefen.loginsdk.LoginTestSupport;
import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.external.LoginCallback;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.external.SimpleLoginCallback;
import com.dortefen.loginsdk.internal.IntentFactory;
import com.dortefen.loginsdk.model.LoginSDKBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import example.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PhoneBindOrUnbindActivityTest {

    /**
     * Shared by the callback's three handlers; each flow reads the answer of the step just run, so
     * it is cleared before every submit.
     */
    private final String[] result = new String[1];

    @Test
    public void bindsAPhoneToTheLoggedInAccountAndUnbindsIt() throws Exception {
        StandInServer server = LoginTestSupport.startApp();
        // The login below uses the uid "10004" as the account name.
        Map<String, String> account = LoginTestSupport.account("", "Bindpw17", "10004");
        // The server updates this same map in place, which is what the later reads of "mobile"
        // rely on.
        server.kept("account").add(account);
        LoginCallback callback = new SimpleLoginCallback() {
            @Override
            public void onLogin58Finished(boolean isSuccess, String message, LoginSDKBean data) {
                result[0] = isSuccess + ":" + message;
            }

            @Override
            public void onBindPhoneFinished(boolean isSuccess, String message) {
                result[0] = isSuccess + ":" + message;
            }

            @Override
            public void onUnBindPhoneFinished(boolean isSuccess, String message) {
                result[0] = isSuccess + ":" + message;
            }
        };
        // Callbacks are registered on LoginClient statically, so one left behind would receive
        // answers from later tests; the finally always removes it.
        LoginClient.register(callback);
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            LoginClient.requestLoginWithAccountPassword(host, "10004", "Bindpw17");
            // result starts out null, so this waits only for the login answer.
            LoginTestSupport.await(() -> result[0] != null);
            assertEquals("true:登录成功", result[0]);

            // The operate value sets the screen's mode; the asserts show that 3 runs the bind flow
            // and 5 the unbind flow.
            PhoneBindOrUnbindActivity bind = open(host, 3);
            ((EditText) bind.findViewById(R.id.dynamic_phone)).setText("13500135000");
            submitWithSmsCode(server, bind);
            assertEquals("true:绑定成功", result[0]);
            assertEquals("13500135000", account.get("mobile"));
            assertEquals("13500135000", LoginClient.getUserPhone(host));
            assertTrue(LoginClient.isPhoneBound(host));

            PhoneBindOrUnbindActivity unbind = open(host, 5);
            // The bound phone is masked to its first three and last four digits, so 13500135000
            // shows as 135****5000.
            assertEquals("135****5000", ((TextView) unbind.findViewById(R.id.dynamic_hint_phone)).getText().toString());
            submitWithSmsCode(server, unbind);
            assertEquals("true:解绑成功", result[0]);
            assertEquals("", account.get("mobile"));
        } finally {
            LoginClient.unregister(callback);
        }
    }

    /** The bind screen from the extras the app's bind request carries (IntentFactory.createBindWebIntent). */
    private static PhoneBindOrUnbindActivity open(Activity host, int operate) {
        // setClass replaces the intent's target so the bind screen is built directly, keeping the
        // extras the request put there.
        Intent intent = IntentFactory.createBindWebIntent(host, new Request.Builder().setOperate(operate).create())
                .setClass(host, PhoneBindOrUnbindActivity.class);
        return Robolectric.buildActivity(PhoneBindOrUnbindActivity.class, intent).setup().get();
    }

    private void submitWithSmsCode(StandInServer server, PhoneBindOrUnbindActivity screen) throws Exception {
        final Button getCode = (Button) screen.findViewById(R.id.get_affirm_button);
        getCode.performClick();
        // The resend countdown starts only once the code request is answered, so the code is in
        // the server's sms list by now.
        LoginTestSupport.await(() -> getCode.getText().toString().endsWith("秒后重发"));
        List<Map<String, String>> sms = server.kept("sms");
        ((EditText) screen.findViewById(R.id.affirm_dynamic_phone)).setText(sms.get(sms.size() - 1).get("code"));
        // Cleared so the wait below cannot pass on the previous step's answer.
        result[0] = null;
        screen.findViewById(R.id.phone_dynamic_password_button).performClick();
        LoginTestSupport.await(() -> result[0] != null);
    }
}
