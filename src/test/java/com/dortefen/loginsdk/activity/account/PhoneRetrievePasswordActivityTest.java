package com.dortefen.loginsdk.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dortefen.loginsdk.LoginTestSupport;
import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.external.LoginCallback;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.SimpleLoginCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import example.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PhoneRetrievePasswordActivityTest {

    @Test
    public void retrieveScreenOpensFromLaunchAndEnablesItsButtonsOnlyForCompleteInput() {
        // No server is started: this test sends no request and checks only when the buttons turn
        // on.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginClient.launch(host, 20);
        Intent intent = shadowOf(host).getNextStartedActivity();
        PhoneRetrievePasswordActivity screen = Robolectric.buildActivity(PhoneRetrievePasswordActivity.class, intent).setup().get();

        assertEquals("找回密码", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        EditText phone = (EditText) screen.findViewById(R.id.retrieve_phone);
        Button getCode = (Button) screen.findViewById(R.id.get_affirm_button);
        Button submit = (Button) screen.findViewById(R.id.phone_retrieve_password_button);

        // Ten digits keep the code button off; the eleven-digit number on the next step turns it
        // on.
        phone.setText("1380013800");
        assertFalse(getCode.isEnabled());
        phone.setText("13800138000");
        assertTrue(getCode.isEnabled());

        ((EditText) screen.findViewById(R.id.affirm_retrieve_phone)).setText("123456");
        ((EditText) screen.findViewById(R.id.set_new_password)).setText("12345");
        // The submit button is gated by clickability, not enabled state. A 5-character password
        // leaves it off, and the 8-character one below turns it on.
        assertFalse(submit.isClickable());
        ((EditText) screen.findViewById(R.id.set_new_password)).setText("newpass1");
        assertTrue(submit.isClickable());
    }

    @Test
    public void resetsThePasswordWithTheSmsCodeAndReportsIt() throws Exception {
        StandInServer server = LoginTestSupport.startApp();
        Map<String, String> account = LoginTestSupport.account("13600136000", "oldpass1", "10003");
        server.kept("account").add(account);
        final String[] result = new String[1];
        LoginCallback callback = new SimpleLoginCallback() {
            @Override
            public void onResetPasswordFinished(boolean isSuccess, String message) {
                result[0] = isSuccess + ":" + message;
            }
        };
        LoginClient.register(callback);
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            LoginClient.launch(host, 20);
            PhoneRetrievePasswordActivity screen = Robolectric.buildActivity(PhoneRetrievePasswordActivity.class,
                    shadowOf(host).getNextStartedActivity()).setup().get();
            ((EditText) screen.findViewById(R.id.retrieve_phone)).setText("13600136000");
            final Button getCode = (Button) screen.findViewById(R.id.get_affirm_button);
            getCode.performClick();
            // Waiting for the countdown makes sure the code request has been answered before the
            // code is read.
            LoginTestSupport.await(() -> getCode.getText().toString().endsWith("秒后重发"));
            // The last entry is the code just sent to this phone.
            List<Map<String, String>> sms = server.kept("sms");
            ((EditText) screen.findViewById(R.id.affirm_retrieve_phone)).setText(sms.get(sms.size() - 1).get("code"));
            ((EditText) screen.findViewById(R.id.set_new_password)).setText("Newpass9");
            screen.findViewById(R.id.phone_retrieve_password_button).performClick();

            LoginTestSupport.await(() -> result[0] != null);
            assertEquals("true:找回密码成功", result[0]);
            // The server writes the new password into the same map it was given.
            assertEquals("Newpass9", account.get("password"));
            // The screen closes itself after a successful reset.
            assertTrue(screen.isFinishing());
        } finally {
            LoginClient.unregister(callback);
        }
    }
}
