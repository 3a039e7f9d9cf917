/*
 * Robolectric tests of two account screens, each starting from a CommonTestSupport login. The SMS
 * validation screen keeps the entered code on the User singleton and finishes only when the code
 * is all digits; otherwise it shows an error and stays open. The supplementary profile screen,
 * opened with a partner sign-in's extras, will not complete until a role is picked. With a role
 * picked, it closes only after the login's answer arrives and then opens the main screen.
 */
package air.com.wuba.bangbang.common.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.CommonTestSupport;
import air.com.wuba.bangbang.common.login.activity.SupplementaryProfileActivity;
import air.com.wuba.bangbang.common.model.bean.user.User;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.dortefen.loginsdk.LoginTestSupport;

/** The account's own screens: the SMS code a payment asks for, and completing a new partner sign-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void anSmsCodeIsKeptOnlyWhenItIsANumber() throws Exception {
        // The login gives User a current instance for the screen to store the code on.
        CommonTestSupport.login("13800000101", "secret101", "30101");
        SMSValidtionActivity sms = Robolectric.buildActivity(SMSValidtionActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), SMSValidtionActivity.class)).setup().get();
        ((EditText) sms.findViewById(R.id.sms_validation_textinput)).setText("12a4");
        sms.findViewById(R.id.sms_validation_textinput_btn).performClick();
        assertNotNull(CommonTestSupport.findText(sms.getWindow().getDecorView(), "验证码不合法"));
        assertFalse(sms.isFinishing());

        ((EditText) sms.findViewById(R.id.sms_validation_textinput)).setText("0123456");
        sms.findViewById(R.id.sms_validation_textinput_btn).performClick();
        assertEquals("0123456", User.getInstance().getSmsCode());
        assertTrue(sms.isFinishing());
    }

    @Test
    public void aNewPartnerSignInNeedsTheIndustryChosen() throws Exception {
        CommonTestSupport.login("13800000102", "secret102", "30102");
        // As the login proxy opens it for a partner account that no industry is known for.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupplementaryProfileActivity.class)
            .putExtra("user_name", "微信用户").putExtra("open_id", "o-102").putExtra("access_token", "t-102")
            .putExtra("flat_type", "wechat").putExtra("binded", true).putExtra("expirein", 0L);
        SupplementaryProfileActivity profile = Robolectric.buildActivity(SupplementaryProfileActivity.class, intent).setup().get();
        assertEquals("微信用户", ((TextView) profile.findViewById(R.id.username)).getText().toString());
        // No role has been picked, so the complete tap must leave the screen open.
        profile.findViewById(R.id.login_complete_button).performClick();
        assertFalse("it went on without an industry", profile.isFinishing());
    }

    @Test
    public void aNewPartnerSignInWithTheIndustryChosenGoesOnToTheMainScreen() throws Exception {
        CommonTestSupport.login("13800000103", "secret103", "30103");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SupplementaryProfileActivity.class)
            .putExtra("user_name", "微信用户").putExtra("open_id", "o-103").putExtra("access_token", "t-103")
            .putExtra("flat_type", "wechat").putExtra("binded", true).putExtra("expirein", 0L);
        SupplementaryProfileActivity profile = Robolectric.buildActivity(SupplementaryProfileActivity.class, intent).setup().get();
        // Tapping the role row opens the list of roles, and idling the looper lets it show before
        // its entry is found by text.
        profile.findViewById(R.id.role_layout).performClick();
        ShadowLooper.idleMainLooper();
        CommonTestSupport.findText(profile.getWindow().getDecorView(), "其它").performClick();
        Thread.sleep(1600); // a tap within 1.5 s of the last one is taken as a double tap
        profile.findViewById(R.id.login_complete_button).performClick();
        // The screen must still be open right after the tap, since it finishes only on the login's
        // answer. The await then polls until it does.
        assertFalse("the screen closed before the login's answer", profile.isFinishing());
        LoginTestSupport.await(profile::isFinishing);
        assertEquals(MainInterfaceActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }
}
