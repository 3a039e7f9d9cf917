package air.com.wuba.bangbang.car.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.model.vo.CarDataVO;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import example.StandInServer;

/** 精准推广: a car without a plan opens the plan screen; a saved plan shows on the status screen. */
@RunWith(RobolectricTestRunner.class)
public class CarJingzhunActivityTest {

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), running the main looper each time. Returns
     * null if nothing started, and the caller's getComponent then throws.
     */
    static Intent next(Activity a) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = shadowOf(a).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void planIsSavedAndShownWithItsBid() throws Exception {
        StandInServer.start();
        // Set as the login helper sets it, since no launcher runs in this test.
        App.isLive = true;
        CarDataVO car = new CarDataVO();
        car.setmPostID(2903);
        car.setmTitle("本田雅阁");
        // The detail screen reads the car from the "vo" extra; post id 2903 is the car the plan is
        // saved for.
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), CarDetailActivity.class).putExtra("vo", car);
        CarDetailActivity carScreen = Robolectric.buildActivity(CarDetailActivity.class, detail).setup().get();
        carScreen.findViewById(R.id.car_detail_jingzhun).performClick();
        Intent plan = next(carScreen);
        assertEquals(CarJingzhunActivity.class.getName(), plan.getComponent().getClassName());

        CarJingzhunActivity planScreen = Robolectric.buildActivity(CarJingzhunActivity.class, plan).setup().get();
        ((EditText) planScreen.findViewById(R.id.car_jingzhun_bid)).setText("0.5");
        ((EditText) planScreen.findViewById(R.id.car_jingzhun_budget)).setText("20");
        planScreen.findViewById(R.id.car_jingzhun_save).performClick();
        Intent status = next(planScreen);
        assertEquals(CarJingzhunStatusActivity.class.getName(), status.getComponent().getClassName());

        CarJingzhunStatusActivity statusScreen = Robolectric.buildActivity(CarJingzhunStatusActivity.class, status).setup().get();
        TextView bid = (TextView) statusScreen.findViewById(R.id.car_jingzhun_state_chujia);
        // The same bounded polling as next(), here until the bid text holds "0.5".
        for (int i = 0; i < 100 && !bid.getText().toString().contains("0.5"); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The actual text is the failure message, so a wrong bid shows what was drawn.
        assertTrue(bid.getText().toString(), bid.getText().toString().contains("0.5"));
    }
}
