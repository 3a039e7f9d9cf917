package com.dortefen.loginsdk.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.dortefen.loginsdk.LoginTestSupport;
import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.external.LoginClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import example.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class QuickRegisterFragmentTest {

    @Test
    public void registersThePhoneWithTheSmsCodeAndLogsTheNewUserIn() throws Exception {
        StandInServer server = LoginTestSupport.startApp();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Operate 16 opens UserPhoneFragmentActivity; the registration fragment's views are found
        // through the activity.
        LoginClient.launch(host, 16);
        Intent intent = shadowOf(host).getNextStartedActivity();
        UserPhoneFragmentActivity screen = Robolectric.buildActivity(UserPhoneFragmentActivity.class, intent).setup().get();

        ((EditText) screen.findViewById(R.id.dynamic_phone)).setText("13700137000");
        final Button getCode = (Button) screen.findViewById(R.id.get_affirm_button);
        getCode.performClick();
        LoginTestSupport.await(() -> getCode.getText().toString().endsWith("秒后重发"));
        List<Map<String, String>> sms = server.kept("sms");
        ((EditText) screen.findViewById(R.id.affirm_dynamic_phone)).setText(sms.get(sms.size() - 1).get("code"));
        ((EditText) screen.findViewById(R.id.affirm_pwd_phone)).setText("Reg7pass");
        screen.findViewById(R.id.reg_dynamic_password_button).performClick();

        // No callback is registered, so the success toast is what shows the registration finished.
        LoginTestSupport.await(() -> ShadowToast.showedToast("注册成功"));
        // The server appends the new account to the end of the kept list.
        Map<String, String> account = server.kept("account").get(server.kept("account").size() - 1);
        assertEquals("13700137000", account.get("mobile"));
        assertEquals("Reg7pass", account.get("password"));
        // The new account's uid being current shows registration also logged the user in.
        assertEquals(account.get("uid"), LoginClient.getUserID(screen));
    }
}
