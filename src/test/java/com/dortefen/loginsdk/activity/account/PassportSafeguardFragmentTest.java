package com.dortefen.loginsdk.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dortefen.loginsdk.LoginTestSupport;
import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.external.LoginClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import example.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PassportSafeguardFragmentTest {

    @Test
    public void riskyAccountConfirmsItsPhoneBySmsSetsANewPasswordAndIsLoggedIn() throws Exception {
        StandInServer server = LoginTestSupport.startApp();
        Map<String, String> account = LoginTestSupport.account("13900139003", "secret1", "10023");
        // The "warn" key is what marks the row risky; the first test later checks that the reset
        // removed it.
        account.put("warn", "wk1");
        server.kept("account").add(account);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginClient.requestLoginWithAccountPassword(host, "13900139003", "secret1");
        // The login runs asynchronously, so the test polls for a recorded activity start; peek
        // leaves the intent in place for the get that follows.
        LoginTestSupport.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(JumpFunctionActivity.class.getName(), intent.getComponent().getClassName());
        JumpFunctionActivity screen = Robolectric.buildActivity(JumpFunctionActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.phone_hasbind_hint).getVisibility());
        // Before the reset the stored user id is not this account's, so the warned login did not
        // complete.
        assertNotEquals("10023", LoginClient.getUserID(host));

        screen.findViewById(R.id.passport_get_affirm_button).performClick();
        List<Map<String, String>> sms = server.kept("sms");
        // The disabled button is taken as the sign that the request was handled, so the sms row is
        // read only after it.
        LoginTestSupport.await(() -> !screen.findViewById(R.id.passport_get_affirm_button).isEnabled());
        assertEquals("13900139003", sms.get(sms.size() - 1).get("mobile"));
        ((EditText) screen.findViewById(R.id.reset_passport_password)).setText("newpass9");
        ((EditText) screen.findViewById(R.id.resure_passport_vericode)).setText(sms.get(sms.size() - 1).get("code"));
        screen.findViewById(R.id.passport_login_button).performClick();
        // The screen finishing marks the end of the reset and login, after which the toast and
        // stored state can be checked.
        LoginTestSupport.await(screen::isFinishing);

        assertTrue(ShadowToast.showedToast("解除成功"));
        assertEquals("10023", LoginClient.getUserID(host));
        // The server updates the row object the test added, so the new password and the removed
        // "warn" key are read straight from account.
        assertEquals("newpass9", account.get("password"));
        assertFalse(account.containsKey("warn"));
        assertTrue(LoginClient.isLogin(host));
    }

    @Test
    public void riskyAccountWithoutABoundPhoneSendsTheCodeToTheNumberCorrectedAfterAWrongOne() throws Exception {
        StandInServer server = LoginTestSupport.startApp();
        // The first field is empty here, and the test logs in with "10024", the value given as the
        // third field.
        Map<String, String> account = LoginTestSupport.account("", "secret4", "10024");
        account.put("warn", "wk4");
        server.kept("account").add(account);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        LoginClient.requestLoginWithAccountPassword(host, "10024", "secret4");
        LoginTestSupport.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        JumpFunctionActivity screen = Robolectric.buildActivity(JumpFunctionActivity.class, intent).setup().get();
        EditText phone = (EditText) screen.findViewById(R.id.passport_telephone);
        assertEquals(View.VISIBLE, phone.getVisibility());
        List<Map<String, String>> sms = server.kept("sms");
        // Counts the sms rows already kept so later checks look only at what this test sends.
        int sent = sms.size();

        phone.setText("12345678901");
        screen.findViewById(R.id.passport_get_affirm_button).performClick();
        // The count is checked straight after the click without waiting, so "12345678901" is
        // turned away before any request is sent.
        assertEquals(sent, sms.size());
        phone.setText("13900139041");
        screen.findViewById(R.id.passport_get_affirm_button).performClick();
        LoginTestSupport.await(() -> sms.size() > sent);
        assertEquals("13900139041", sms.get(sms.size() - 1).get("mobile"));

        // A tap on the right end of the unfocused field, where no clear button shows, keeps the
        // number; so does a tap after a press on the clear button that was cancelled.
        screen.findViewById(R.id.reset_passport_password).requestFocus();
        // Half the field's height in from its right edge, the middle of a square area at the end
        // of the field where a clear button would be drawn.
        float right = phone.getWidth() - phone.getHeight() / 2f;
        touch(phone, MotionEvent.ACTION_DOWN, right);
        touch(phone, MotionEvent.ACTION_UP, right);
        assertEquals("13900139041", phone.getText().toString());
        phone.requestFocus();
        touch(phone, MotionEvent.ACTION_DOWN, right);
        touch(phone, MotionEvent.ACTION_CANCEL, right);
        // After the cancelled press, a full tap at x 1, far from the clear area, must not clear
        // the number either.
        touch(phone, MotionEvent.ACTION_DOWN, 1);
        touch(phone, MotionEvent.ACTION_UP, 1);
        assertEquals("13900139041", phone.getText().toString());
    }

    /**
     * Builds an event at the given x and the view's vertical middle, with down and event times 0
     * and no meta state, and dispatches it straight to the view.
     */
    private static void touch(View view, int action, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, view.getHeight() / 2f, 0));
    }
}
