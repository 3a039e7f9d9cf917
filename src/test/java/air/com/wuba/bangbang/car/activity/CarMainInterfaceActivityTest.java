package air.com.wuba.bangbang.car.activity;

import static air.com.wuba.bangbang.car.CarLifeTestSupport.await;
import static air.com.wuba.bangbang.car.CarLifeTestSupport.awaitText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.CarLifeTestSupport;
import air.com.wuba.bangbang.car.proxy.CarSpecialProxy;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import example.StandInServer;

/** The car workbench after login: its counts, and a quick buy/sell message published from it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CarLifeTestSupport.RealTabHost.class, CarLifeTestSupport.RealTabSpec.class})
public class CarMainInterfaceActivityTest {

    @Test
    public void workbenchPublishesAQuickMessage() throws Exception {
        StandInServer server = CarLifeTestSupport.login();
        server.kept("car.quick").clear();
        Application app = RuntimeEnvironment.getApplication();
        new CarSpecialProxy(new Handler(Looper.getMainLooper()), app).httpLoginSuccess(null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        CarMainInterfaceActivity main = Robolectric.buildActivity(CarMainInterfaceActivity.class, intent).setup().get();
        TextView newInfo = (TextView) main.findViewById(R.id.car_workspace_new_information_text);
        await(() -> "0".equals(newInfo.getText().toString()));

        main.findViewById(R.id.car_workspace_car_district_rl).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        CarQuickBusinessListActivity quick = Robolectric.buildActivity(CarQuickBusinessListActivity.class, next).setup().get();
        await(() -> quick.findViewById(R.id.car_quick_publish_jishou_fabubtn) != null);
        ((TextView) quick.findViewById(R.id.car_quick_publish_jishou_content)).setText("急收一辆二手卡罗拉");
        ((TextView) quick.findViewById(R.id.car_quick_publish_jishou_name)).setText("王先生");
        ((TextView) quick.findViewById(R.id.car_quick_publish_jishou_phone)).setText("13800000000");
        quick.findViewById(R.id.car_quick_publish_jishou_citybar).performClick();
        TextView city = (TextView) quick.findViewById(R.id.car_quick_publish_jishou_city);
        await(() -> {
            quick.findViewById(R.id.car_quick_publish_jishou_city_choose_btn).performClick();
            return city.length() > 0;
        });
        quick.findViewById(R.id.car_quick_publish_jishou_fabubtn).performClick();
        await(() -> server.kept("car.quick").size() == 1);
        assertEquals("急收一辆二手卡罗拉", server.kept("car.quick").get(0).get("info"));
        awaitText(quick, "急收一辆二手卡罗拉");
    }
}
