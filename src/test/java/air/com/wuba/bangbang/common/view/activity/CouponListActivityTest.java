package air.com.wuba.bangbang.common.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.CommonTestSupport;
import air.com.wuba.bangbang.common.model.vo.CouponListItemVO;
import air.com.wuba.bangbang.common.model.vo.ReqCouponInfoVO;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dortefen.loginsdk.LoginTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import example.StandInServer;

/** The coupons for a promotion: the user's own are listed, a code given out is added, an unknown one refused. */
@RunWith(RobolectricTestRunner.class)
public class CouponListActivityTest {

    static Map<String, String> coupon(StandInServer server, String code, String owner) {
        Map<String, String> c = new HashMap<>();
        c.put("couponCode", code);
        // The id is derived from the code: "QA131" gives "cQA131".
        c.put("couponId", "c" + code);
        c.put("limit", "满100可用");
        c.put("balance", "20");
        c.put("parValue", "20");
        // Expires 86,400,000 ms (one day) from now, so the coupon stays valid through the test.
        c.put("overdueTime", String.valueOf(System.currentTimeMillis() + 86400000L));
        if (owner != null) {
            c.put("owner", owner);
        }
        server.kept("coupon").add(c);
        return c;
    }

    @Test
    public void ownCouponsAreListedAndAGivenCodeIsAdded() throws Exception {
        StandInServer server = CommonTestSupport.login("13800000131", "secret131", "30131");
        coupon(server, "QA131", "30131");
        // Without an owner, the coupon is not listed at first but can still be added by its code.
        coupon(server, "QB131", null);
        // As the promotion screen opens it for a post.
        ReqCouponInfoVO vo = new ReqCouponInfoVO();
        vo.adSource = 3;
        vo.couponType = 3;
        vo.postId = "8101";
        Bundle extras = new Bundle();
        extras.putSerializable("vo", vo);
        CouponListActivity coupons = Robolectric.buildActivity(CouponListActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), CouponListActivity.class).putExtras(extras)).setup().get();
        ListView list = (ListView) coupons.findViewById(R.id.common_coupon_list);
        // Only the user's own coupon is listed before any code is added.
        LoginTestSupport.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("QA131", ((CouponListItemVO) list.getAdapter().getItem(0)).couponCode);

        EditText code = (EditText) coupons.findViewById(R.id.common_coupon_list_coupon_code_input);
        View root = coupons.getWindow().getDecorView();
        code.setText("NOPE");
        coupons.findViewById(R.id.common_coupon_list_addbtn).performClick();
        // The unknown code is refused with the server's message.
        LoginTestSupport.await(() -> CommonTestSupport.findText(root, "优惠券不存在或已被使用") != null);

        code.setText("QB131");
        coupons.findViewById(R.id.common_coupon_list_addbtn).performClick();
        // Adding a valid code grows the list from 1 to 2.
        LoginTestSupport.await(() -> list.getAdapter().getCount() == 2);
        coupons.findViewById(R.id.common_coupon_list_sure).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(coupons).getResultCode());
        @SuppressWarnings("unchecked")
        ArrayList<CouponListItemVO> chosen = (ArrayList<CouponListItemVO>) shadowOf(coupons).getResultIntent().getSerializableExtra("selectedArray");
        // The added coupon comes back first in the selection.
        assertEquals("QB131", chosen.get(0).couponCode);
    }
}
