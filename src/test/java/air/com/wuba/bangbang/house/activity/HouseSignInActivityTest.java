package air.com.wuba.bangbang.house.activity;

import static air.com.wuba.bangbang.house.activity.HouseMainInterfaceActivityTest.await;
import static air.com.wuba.bangbang.house.activity.HouseMainInterfaceActivityTest.find;
import static air.com.wuba.bangbang.house.activity.HouseMainInterfaceActivityTest.imLogin;
import static air.com.wuba.bangbang.house.activity.HouseMainInterfaceActivityTest.openEntry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;

import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import example.StandInServer;

/** Signing in at an estate from the workbench, then the sign-in history. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HouseMainInterfaceActivityTest.RealTabHost.class, HouseMainInterfaceActivityTest.RealTabSpec.class})
public class HouseSignInActivityTest {

    // A broker searches an estate from the workbench and signs in there. The success screen then
    // leads to a history that lists the sign-in.
    @Test
    public void brokerSignsInAtAnEstate() throws Exception {
        StandInServer server = StandInServer.start();
        Map<String, String> estate = new HashMap<>();
        estate.put("name", "望湖小区");
        server.kept("house.estates").add(estate);
        HouseMainInterfaceActivity main = Robolectric.buildActivity(HouseMainInterfaceActivity.class, imLogin(server, "8")).setup().get();
        // the map service's answer for the device's place (its lookup path carries the coordinates, which the stand-in server can't route)
        air.com.wuba.bangbang.common.model.vo.LocationInfo here = new air.com.wuba.bangbang.common.model.vo.LocationInfo();
        // The location is set on the service before the sign-in screen opens.
        here.setCityId("1");
        air.com.wuba.bangbang.common.model.imservice.IMLocaltionService.getInstance().setmLastLocationInfo(here);
        HouseSignInActivity sign = openEntry(main, R.string.workbench_check_item_title, HouseSignInActivity.class);
        ((android.widget.EditText) sign.findViewById(R.id.house_sign_in_search_text)).setText("望湖");
        sign.findViewById(R.id.house_sign_in_search_btn).performClick();
        assertNotNull("the estate is not found", await(sign, "望湖小区"));
        // Clicks the first shown sign-now button in the window.
        find(sign.getWindow().getDecorView(), sign.getString(R.string.house_sign_in_item_sign_now), Button.class).performClick();
        Intent next = null;
        // Polls for up to 200 × 50 ms = 10 s until the sign-in starts a screen. If none starts,
        // next stays null and the check below fails at getComponent.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = shadowOf(sign).getNextStartedActivity();
        }
        assertEquals(HouseSignInSuccessActivity.class.getName(), next.getComponent().getClassName());
        HouseSignInSuccessActivity success = Robolectric.buildActivity(HouseSignInSuccessActivity.class, next).setup().get();
        // The head bar's right button opens the sign-in history.
        success.findViewById(R.id.head_bar_right_button).performClick();
        HouseSignHistoryActivity history = Robolectric.buildActivity(HouseSignHistoryActivity.class, shadowOf(success).getNextStartedActivity()).setup().get();
        // A history row reads as the estate name, a space, then the sign-in string.
        assertNotNull("the sign-in is not in the history", await(history, "望湖小区 " + history.getString(R.string.house_sign_in)));
    }
}
