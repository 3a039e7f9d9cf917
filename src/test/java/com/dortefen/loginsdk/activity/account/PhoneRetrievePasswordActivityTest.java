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

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.external.LoginClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneRetrievePasswordActivityTest {

    @Test
    public void retrieveScreenOpensFromLaunchAndEnablesItsButtonsOnlyForCompleteInput() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginClient.launch(host, 20);
        Intent intent = shadowOf(host).getNextStartedActivity();
        PhoneRetrievePasswordActivity screen = Robolectric.buildActivity(PhoneRetrievePasswordActivity.class, intent).setup().get();

        assertEquals("找回密码", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        EditText phone = (EditText) screen.findViewById(R.id.retrieve_phone);
        Button getCode = (Button) screen.findViewById(R.id.get_affirm_button);
        Button submit = (Button) screen.findViewById(R.id.phone_retrieve_password_button);

        phone.setText("1380013800");
        assertFalse(getCode.isEnabled());
        phone.setText("13800138000");
        assertTrue(getCode.isEnabled());

        ((EditText) screen.findViewById(R.id.affirm_retrieve_phone)).setText("123456");
        ((EditText) screen.findViewById(R.id.set_new_password)).setText("12345");
        assertFalse(submit.isClickable());
        ((EditText) screen.findViewById(R.id.set_new_password)).setText("newpass1");
        assertTrue(submit.isClickable());
    }
}
