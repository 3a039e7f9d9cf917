package air.com.wuba.bangbang.life.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.CarLifeTestSupport;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import example.StandInServer;

/** 我的订单: a buyer's order waits for the seller, who confirms it from the list. */
@RunWith(RobolectricTestRunner.class)
public class LifeMyOrdersActivityTest {

    @Test
    public void sellerConfirmsAWaitingOrder() throws Exception {
        StandInServer server = StandInServer.start();
        Map<String, String> order = new HashMap<>();
        order.put("orderid", "7001");
        order.put("phone", "13800000000");
        order.put("buyernick", "张女士");
        order.put("createdate", String.valueOf(System.currentTimeMillis()));
        order.put("ordertitle", "日常保洁4小时");
        order.put("url", "");
        order.put("state", "1");
        server.kept("life.orders").clear();
        server.kept("life.orders").add(order);
        App.isLive = true;
        LifeMyOrdersActivity activity = Robolectric.buildActivity(LifeMyOrdersActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LifeMyOrdersActivity.class)).setup().get();
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 100 && CarLifeTestSupport.findText(root, "日常保洁4小时") == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("the order is not listed", CarLifeTestSupport.findText(root, "日常保洁4小时"));

        activity.findViewById(R.id.shenghuo_my_orders_item_btn).performClick();
        for (int i = 0; i < 100 && "1".equals(order.get("state")); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        assertEquals("8", order.get("state"));
        assertNotNull(CarLifeTestSupport.findText(root, activity.getString(R.string.life_already_sure)));
    }
}
