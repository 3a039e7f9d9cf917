package air.com.wuba.bangbang.life.activity;

import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.CarLifeTestSupport;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import example.StandInServer;

/** 我的订单: a buyer's order waits for the seller, who confirms it from the list and opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class LifeMyOrdersActivityTest {

    @Test
    public void sellerConfirmsAWaitingOrder() throws Exception {
        StandInServer server = CarLifeTestSupport.login();
        Map<String, String> order = new HashMap<>();
        order.put("orderid", "7001");
        order.put("phone", "13800000000");
        order.put("buyernick", "张女士");
        order.put("createdate", String.valueOf(System.currentTimeMillis()));
        order.put("ordertitle", "日常保洁4小时");
        order.put("url", "");
        // State 1 is a waiting order. Confirming it turns it into 8.
        order.put("state", "1");
        server.kept("life.orders").clear();
        server.kept("life.orders").add(order);
        LifeMyOrdersActivity activity = Robolectric.buildActivity(LifeMyOrdersActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LifeMyOrdersActivity.class)).setup().get();
        // The row is kept so the detail can be opened after confirming.
        View row = CarLifeTestSupport.awaitText(activity, "日常保洁4小时");

        // With a single order, the first item's button is this order's.
        activity.findViewById(R.id.shenghuo_my_orders_item_btn).performClick();
        CarLifeTestSupport.await(() -> "8".equals(order.get("state")));
        // The row then shows the already-confirmed text.
        CarLifeTestSupport.awaitText(activity, activity.getString(R.string.life_already_sure));

        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.sh_my_orders_list)).getRefreshableView();
        list.performItemClick(row, list.getPositionForView(row), 0);
        LifeMyOrderDetailActivity detail = Robolectric.buildActivity(LifeMyOrderDetailActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        CarLifeTestSupport.awaitText(detail, "张女士");
        CarLifeTestSupport.awaitText(detail, "13800000000");
    }
}
