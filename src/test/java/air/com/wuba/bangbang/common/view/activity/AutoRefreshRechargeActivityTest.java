package air.com.wuba.bangbang.common.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.CommonTestSupport;
import air.com.wuba.bangbang.common.model.vo.AutoRefreshRechargeInfo;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.dortefen.loginsdk.LoginTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import example.StandInServer;

/** Buying automatic refreshes for a post: refused unpaid; paid, the chosen package is bought and its refreshes shown. */
@RunWith(RobolectricTestRunner.class)
public class AutoRefreshRechargeActivityTest {

    /** The packages screen as a post's management opens it, after a tap on the second package and "buy". */
    static AutoRefreshRechargeActivity buySecond() throws Exception {
        ArrayList<AutoRefreshRechargeInfo> packages = new ArrayList<>();
        packages.add(new AutoRefreshRechargeInfo("1", "3", "7", "21元"));
        packages.add(new AutoRefreshRechargeInfo("1", "5", "30", "90元"));
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("autorefreshrechargeinfo", packages);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AutoRefreshRechargeActivity.class).putExtras(bundle)
            .putExtra("immediarefreshprice", "2").putExtra("unitprice", "1").putExtra("infoid", "9101")
            .putExtra("posturl", "http://m.classifieds.example/9101.shtml");
        AutoRefreshRechargeActivity recharge = Robolectric.buildActivity(AutoRefreshRechargeActivity.class, intent).setup().get();
        ListView list = (ListView) recharge.findViewById(R.id.common_auto_refresh_list);
        // Index 1 is the second package, and the purchase request must carry index "1".
        list.performItemClick(list.getChildAt(1), 1, 1);
        recharge.findViewById(R.id.common_auto_refresh_buy).performClick();
        return recharge;
    }

    @Test
    public void unpaidIsRefusedAndPaidBuysTheChosenPackage() throws Exception {
        StandInServer server = CommonTestSupport.login("13800000121", "secret121", "30121");
        AutoRefreshRechargeActivity refused = buySecond();
        // With no payment kept for this uid, the server refuses with the balance message and the
        // screen stays open.
        LoginTestSupport.await(() -> CommonTestSupport.findText(refused.getWindow().getDecorView(), "余额不足，请先充值") != null);
        assertFalse(refused.isFinishing());

        Map<String, String> paid = new HashMap<>();
        paid.put("uid", "30121");
        // Keyed by uid 30121, the user logged in above.
        server.kept("paid").add(paid); // the test's own payment
        try {
            AutoRefreshRechargeActivity bought = buySecond();
            LoginTestSupport.await(bought::isFinishing);
            List<Map<String, String>> sent = server.kept("promotion");
            // The last entry is read, since earlier purchases on the same server may still be in
            // the list.
            assertEquals("1", sent.get(sent.size() - 1).get("index"));
            assertEquals("9101", sent.get(sent.size() - 1).get("infoid"));
            Intent next = shadowOf(bought).getNextStartedActivity();
            // 150 equals 5 × 30, the second and third fields of the chosen package.
            assertEquals(150, next.getIntExtra("mCount", 0));
            BuyAutoRefreshSuccessActivity success = Robolectric.buildActivity(BuyAutoRefreshSuccessActivity.class, next).setup().get();
            // The success screen shows 149, one less than the count it was given.
            assertEquals(success.getString(R.string.rest_autorefresh_count) + "149" + success.getString(R.string.time_str_listitem),
                ((TextView) success.findViewById(R.id.restautorefreshcount)).getText().toString());
        } finally {
            server.kept("paid").remove(paid);
        }
    }
}
