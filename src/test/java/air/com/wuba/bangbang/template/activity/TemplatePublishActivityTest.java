/*
 * Robolectric tests of the car publish flow. Each test logs in through CarLifeTestSupport, opens
 * the car main screen, clicks info management, builds the CarPostActivity from the intent that
 * click started, and clicks its header's right button. For a non-broker that click starts
 * TemplatePublishActivity, and the test waits for the form's field labels; for a broker it must
 * show an alert and start nothing. The second test calls the page's "app" JavaScript interface
 * directly and checks that a later command still takes effect after one naming tv_color. The tab
 * host shadows come from CarLifeTestSupport, and @After undoes the changes the tests make to the
 * shared User.
 */
package air.com.wuba.bangbang.template.activity;

import static air.com.wuba.bangbang.car.CarLifeTestSupport.awaitText;
import static air.com.wuba.bangbang.car.CarLifeTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.CarLifeTestSupport;
import air.com.wuba.bangbang.car.activity.CarMainInterfaceActivity;
import air.com.wuba.bangbang.car.activity.CarMainInterfaceActivityTest;
import air.com.wuba.bangbang.car.activity.CarPostActivity;
import air.com.wuba.bangbang.common.model.bean.user.User;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

/** 发布车源: a dealer's publish opens the car template with its fields; a broker may not publish. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CarLifeTestSupport.RealTabHost.class, CarLifeTestSupport.RealTabSpec.class})
public class TemplatePublishActivityTest {

    @After
    public void restoreUser() {
        CarLifeTestSupport.restoreUser();
        // User.getInstance() is shared across tests, so a broker flag set here would otherwise
        // persist into the next test.
        User.getInstance().setIsBroker(false);
    }

    @Test
    public void dealerGetsTheCarTemplateAndBrokerNothing() throws Exception {
        CarLifeTestSupport.login();
        User.getInstance().setIsBroker(false);
        CarMainInterfaceActivity main = CarMainInterfaceActivityTest.open();
        main.findViewById(R.id.car_workspace_info_management_bt).performClick(); // 信息管理
        // Robolectric records started intents but does not launch them; building the recorded
        // intent with setup() runs the activity up to resumed.
        CarPostActivity posts = Robolectric.buildActivity(CarPostActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        posts.findViewById(R.id.head_bar_right_button).performClick();
        Intent publish = shadowOf(posts).getNextStartedActivity();
        assertEquals(TemplatePublishActivity.class.getName(), publish.getComponent().getClassName());
        TemplatePublishActivity form = Robolectric.buildActivity(TemplatePublishActivity.class, publish).setup().get();
        // The template fills the form asynchronously, so awaitText waits for each label instead of
        // checking once.
        awaitText(form, "车辆品牌");
        awaitText(form, "价格（万元）");

        // The same CarPostActivity is clicked again after the flag changes, which shows the broker
        // check is read at click time.
        User.getInstance().setIsBroker(true);
        posts.findViewById(R.id.head_bar_right_button).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertNotNull(findText(alert.getWindow().getDecorView(), posts.getString(R.string.car_post_not_publish)));
        // The earlier intent was already taken by getNextStartedActivity, so a null here means the
        // broker's click started nothing.
        assertNull(shadowOf(posts).getNextStartedActivity());
    }

    @Test
    public void aBackgroundForAViewTheFormLacksLeavesTheFormWorking() throws Exception {
        CarLifeTestSupport.login();
        CarMainInterfaceActivity main = CarMainInterfaceActivityTest.open();
        main.findViewById(R.id.car_workspace_info_management_bt).performClick(); // 信息管理
        CarPostActivity posts = Robolectric.buildActivity(CarPostActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        posts.findViewById(R.id.head_bar_right_button).performClick();
        TemplatePublishActivity form = Robolectric.buildActivity(TemplatePublishActivity.class, shadowOf(posts).getNextStartedActivity()).setup().get();
        awaitText(form, "车辆品牌");
        // The template's script, as its page calls window.app.executeCmd.
        Field page = TemplatePublishActivity.class.getDeclaredField("mWebView");
        page.setAccessible(true);
        Object app = shadowOf((WebView) page.get(form)).getJavascriptInterface("app");
        Method executeCmd = app.getClass().getMethod("executeCmd", String.class);
        // setAccessible lets invoke work even when the interface object's class is not public.
        executeCmd.setAccessible(true);
        // Each command is a JSON object with cmd, sessionId and args; this one asks for a "@null"
        // background on tv_color, and the next one sets tv_brand's text.
        executeCmd.invoke(app, "{\"cmd\":\"setBackgroundResource\",\"sessionId\":\"1\",\"args\":[\"tv_color\",\"@null\"]}");
        executeCmd.invoke(app, "{\"cmd\":\"setTextViewText\",\"sessionId\":\"2\",\"args\":[\"tv_brand\",\"大众 速腾\"]}");
        // The commands are posted, not run inline, so the main looper is advanced before checking
        // the text.
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS); // the commands run a moment later
        // The brand text showing proves that the second command ran after the first.
        awaitText(form, "大众 速腾");
    }
}
