package air.com.wuba.bangbang.car.activity;

import static air.com.wuba.bangbang.car.CarLifeTestSupport.await;
import static air.com.wuba.bangbang.car.CarLifeTestSupport.awaitText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.CarLifeTestSupport;
import air.com.wuba.bangbang.common.CommonTestSupport;
import air.com.wuba.bangbang.common.login.activity.LaunchActivityTest;
import air.com.wuba.bangbang.frame.datasource.local.db.DatabaseManager;
import air.com.wuba.bangbang.frame.datasource.local.db.data.CallRecordsProvider;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.CustomerEntity;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import example.StandInServer;

/** The car workbench after login: its counts, a quick buy/sell message published from it, the own customers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CarLifeTestSupport.RealTabHost.class, CarLifeTestSupport.RealTabSpec.class})
public class CarMainInterfaceActivityTest {

    /** Starts the app with a car merchant saved by the login proxy; the launcher logs it in again and opens its main screen. */
    public static CarMainInterfaceActivity open() throws Exception {
        // Industry 1 here, where the three-argument login passes 3 ("all").
        CommonTestSupport.login("13800000041", "secret41", "30041", 1);
        Intent opened = LaunchActivityTest.launch();
        // The launcher must route this account to the car main screen; any other screen fails here
        // before anything is built.
        assertEquals(CarMainInterfaceActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(CarMainInterfaceActivity.class, opened).setup().get();
    }

    @Test
    public void workbenchPublishesAQuickMessage() throws Exception {
        StandInServer server = CarLifeTestSupport.login();
        // Cleared so that the size check below counts only this test's message.
        server.kept("car.quick").clear();
        CarMainInterfaceActivity main = open();
        TextView newInfo = (TextView) main.findViewById(R.id.car_workspace_new_information_text);
        // The count loads after setup; "0" means it has arrived.
        await(() -> "0".equals(newInfo.getText().toString()));

        main.findViewById(R.id.car_workspace_car_district_rl).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        CarQuickBusinessListActivity quick = Robolectric.buildActivity(CarQuickBusinessListActivity.class, next).setup().get();
        // The publish form may not exist right after setup, so wait for its button before typing.
        await(() -> quick.findViewById(R.id.car_quick_publish_jishou_fabubtn) != null);
        ((TextView) quick.findViewById(R.id.car_quick_publish_jishou_content)).setText("急收一辆二手卡罗拉");
        ((TextView) quick.findViewById(R.id.car_quick_publish_jishou_name)).setText("王先生");
        ((TextView) quick.findViewById(R.id.car_quick_publish_jishou_phone)).setText("13800000000");
        quick.findViewById(R.id.car_quick_publish_jishou_citybar).performClick();
        TextView city = (TextView) quick.findViewById(R.id.car_quick_publish_jishou_city);
        // The city button is tapped on every poll until a city is filled in, because the choices
        // may not be loaded at the first tap.
        await(() -> {
            quick.findViewById(R.id.car_quick_publish_jishou_city_choose_btn).performClick();
            return city.length() > 0;
        });
        quick.findViewById(R.id.car_quick_publish_jishou_fabubtn).performClick();
        // Publishing reaches the server asynchronously; exactly one kept message is expected.
        await(() -> server.kept("car.quick").size() == 1);
        assertEquals("急收一辆二手卡罗拉", server.kept("car.quick").get(0).get("info"));
        awaitText(quick, "急收一辆二手卡罗拉");
    }

    @Test
    public void workbenchOpensOwnCustomers() throws Exception {
        CarLifeTestSupport.login();
        CustomerEntity customer = new CustomerEntity();
        customer.setName("孙经理");
        customer.setPhone("13900000001");
        // kept as the add-customer form keeps it
        new CallRecordsProvider(DatabaseManager.getInstance(), RuntimeEnvironment.getApplication()).addCustomerIfAbsent(customer);
        CarMainInterfaceActivity main = open();
        main.findViewById(R.id.car_workspace_customer_bt).performClick();
        awaitText(Robolectric.buildActivity(CarCustomerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get(), "孙经理");
    }
}
