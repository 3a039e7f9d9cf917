package air.com.wuba.bangbang.business.activity;

import static air.com.wuba.bangbang.car.CarLifeTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.CarLifeTestSupport;
import air.com.wuba.bangbang.life.activity.LifeDetailActivity;
import air.com.wuba.bangbang.life.model.vo.LifeInfoManagerListItemVo;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import example.StandInServer;

/** 预约刷新: times booked for a post are posted; times in another form are refused on the screen. */
@RunWith(RobolectricTestRunner.class)
public class YuyueRefreshActivityTest {

    @Test
    public void bookedTimesArePosted() throws Exception {
        StandInServer server = CarLifeTestSupport.login();
        // Emptied so that get(0) below is this test's booking.
        server.kept("life.reserve").clear();
        LifeInfoManagerListItemVo post = new LifeInfoManagerListItemVo();
        post.postId = 6101;
        post.title = "保洁钟点工";
        post.cateName = "家政服务";
        // The post id 6101 must come back as "infoid" "6101" in the kept booking.
        LifeDetailActivity detail = Robolectric.buildActivity(LifeDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LifeDetailActivity.class).putExtra("life_detail_vo", post)).setup().get();
        detail.findViewById(R.id.life_detail_order_refresh).performClick();
        YuyueRefreshActivity booking = Robolectric.buildActivity(YuyueRefreshActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        await(() -> booking.findViewById(R.id.biz_create_ok) != null);
        EditText times = (EditText) booking.findViewById(R.id.biz_create_input);
        // "9点" is not in HH:mm form. The screen must set the error "时间格式不对" on the field and stay
        // open.
        times.setText("9点");
        booking.findViewById(R.id.biz_create_ok).performClick();
        assertEquals("时间格式不对", String.valueOf(times.getError()));

        // A full-width comma is accepted as separator and posted as an ASCII one: "09:00，18:30" is
        // kept as "09:00,18:30".
        times.setText("09:00，18:30");
        booking.findViewById(R.id.biz_create_ok).performClick();
        await(booking::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(booking).getResultCode());
        Map<String, String> kept = server.kept("life.reserve").get(0);
        assertEquals("6101", kept.get("infoid"));
        assertEquals("09:00,18:30", kept.get("times"));
    }
}
