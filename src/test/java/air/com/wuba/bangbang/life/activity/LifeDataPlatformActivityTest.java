package air.com.wuba.bangbang.life.activity;

import static air.com.wuba.bangbang.car.CarLifeTestSupport.await;
import static air.com.wuba.bangbang.car.CarLifeTestSupport.awaitText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.CarLifeTestSupport;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import example.StandInServer;

/** 数据平台: without a paid membership the plain platform opens, with the visits of the posts and the bookings. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CarLifeTestSupport.RealTabHost.class, CarLifeTestSupport.RealTabSpec.class})
public class LifeDataPlatformActivityTest {

    @After
    public void restoreUser() {
        CarLifeTestSupport.restoreUser();
    }

    @Test
    public void unpaidPlatformShowsVisitsAndBookings() throws Exception {
        StandInServer server = CarLifeTestSupport.login();
        Map<String, String> post = new HashMap<>();
        post.put("id", "6201");
        post.put("title", "管道疏通");
        // The 12 visits must show as the visitor number and again on the visits list.
        post.put("visits", "12");
        post.put("state", "1");
        server.kept("life.posts").clear();
        server.kept("life.posts").add(post);
        Map<String, String> order = new HashMap<>();
        order.put("orderid", "7201");
        // State 8 is what a confirmed order gets in LifeMyOrdersActivityTest. This single order
        // makes the order number 1.
        order.put("state", "8");
        server.kept("life.orders").clear();
        server.kept("life.orders").add(order);
        LifeMainInterfaceActivity main = LifeMainInterfaceActivityTest.open();
        // A one-element array, so the lambda can hand back the started intent.
        Intent[] next = new Intent[1];
        // The click is repeated on each poll until a start is recorded, so an early click that
        // starts nothing does not fail the test.
        await(() -> {
            main.findViewById(R.id.life_data_platform_ll).performClick();
            return (next[0] = shadowOf(main).getNextStartedActivity()) != null;
        });
        assertEquals(LifeDataPlatformActivity.class.getName(), next[0].getComponent().getClassName());

        LifeDataPlatformActivity platform = Robolectric.buildActivity(LifeDataPlatformActivity.class, next[0]).setup().get();
        TextView visitors = (TextView) platform.findViewById(R.id.vip_top_relative_visitor_number);
        await(() -> "12".equals(visitors.getText().toString()));
        assertEquals("1", ((TextView) platform.findViewById(R.id.order_number)).getText().toString());
        ((View) awaitText(platform, "商家点击数").getParent()).performClick();
        Intent clicks = shadowOf(platform).getNextStartedActivity();
        assertEquals(LifeDataPlatformShowInfoActivity.class.getName(), clicks.getComponent().getClassName());
        assertEquals("7", clicks.getStringExtra("type"));
        // The top area and the clicks row open the same screen, with different type extras.
        platform.findViewById(R.id.life_data_platform_top).performClick();
        Intent visits = shadowOf(platform).getNextStartedActivity();
        assertEquals("2", visits.getStringExtra("type"));
        awaitText(Robolectric.buildActivity(LifeDataPlatformShowInfoActivity.class, visits).setup().get(), "12");
    }
}
