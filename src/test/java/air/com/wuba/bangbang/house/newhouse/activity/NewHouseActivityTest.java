package air.com.wuba.bangbang.house.newhouse.activity;

import static air.com.wuba.bangbang.house.activity.HouseMainInterfaceActivityTest.await;
import static air.com.wuba.bangbang.house.activity.HouseMainInterfaceActivityTest.find;
import static air.com.wuba.bangbang.house.activity.HouseMainInterfaceActivityTest.login;
import static air.com.wuba.bangbang.house.activity.HouseMainInterfaceActivityTest.openEntry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.house.activity.HouseMainInterfaceActivity;
import air.com.wuba.bangbang.house.activity.HouseMainInterfaceActivityTest;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import example.StandInServer;

/** New houses: a building from the workbench, binding a store, then reporting a customer for it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HouseMainInterfaceActivityTest.RealTabHost.class, HouseMainInterfaceActivityTest.RealTabSpec.class})
public class NewHouseActivityTest {

    // Runs the whole flow on one server. The listed building opens store binding, and a wrong
    // store code is refused before the right one binds. The report screen then carries the
    // building, and the reported customer reaches the list's second tab and its progress page.
    @Test
    public void brokerBindsAStoreAndReportsACustomer() throws Exception {
        StandInServer server = StandInServer.start();
        Map<String, String> building = new HashMap<>();
        building.put("buildid", "701");
        building.put("buildname", "万科城");
        // Clearing first makes 万科城 the only building, so the report button found by id below
        // belongs to its row.
        server.kept("house.newhouse.buildings").clear();
        server.kept("house.newhouse.buildings").add(building);
        Map<String, String> store = new HashMap<>();
        store.put("code", "A100");
        store.put("id", "55");
        store.put("name", "望京店");
        server.kept("house.newhouse.stores").add(store);
        // Starts empty so the wait below ends only when this binding is recorded.
        server.kept("house.newhouse.bound").clear();
        List<Map<String, String>> customers = server.kept("house.newhouse.customers");
        // Starts empty so the poll and get(0) below read this test's report and no other.
        customers.clear();
        HouseMainInterfaceActivity main = Robolectric.buildActivity(HouseMainInterfaceActivity.class, login(server, "8")).setup().get();
        NewHouseActivity list = openEntry(main, R.string.house_new_house_item_title, NewHouseActivity.class);
        assertNotNull("the building is not listed", await(list, "万科城"));
        list.findViewById(R.id.house_building_item_report).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        NewHouseBindStoreActivity bind = Robolectric.buildActivity(NewHouseBindStoreActivity.class, next).setup().get();
        ((EditText) bind.findViewById(R.id.house_new_house_bind_store_code)).setText("B999");
        bind.findViewById(R.id.house_new_house_bind_btn).performClick();
        assertNotNull("a wrong code is not refused", await(bind, "门店码错误"));
        ((EditText) bind.findViewById(R.id.house_new_house_bind_store_code)).setText("A100");
        bind.findViewById(R.id.house_new_house_bind_btn).performClick();
        Button ok = null;
        // Polls up to 100 times at 50 ms, about 5 s. The sleep lets work off the main thread
        // finish, and the idle runs what it posted, such as the confirm dialog. If no ok button
        // shows in time, the click below fails with a NullPointerException.
        for (int i = 0; i < 100 && ok == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            ok = ShadowDialog.getLatestDialog() == null ? null : (Button) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), bind.getString(R.string.ok), Button.class);
        }
        ok.performClick();
        // The confirmed binding reaches the server's bound list before the report screen is
        // started.
        for (int i = 0; i < 100 && server.kept("house.newhouse.bound").isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Advances the main looper clock by 3 s so delayed posts run; the report screen is started
        // by one of them, and without this no started intent is found.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        next = shadowOf(bind).getNextStartedActivity();
        NewHouseReportUserActivity report = Robolectric.buildActivity(NewHouseReportUserActivity.class, next).setup().get();
        assertNotNull(await(report, "万科城"));
        report.findViewById(R.id.house_new_house_intention_txt).performClick();
        // The intention text opens the building selector; setting it up checks that the reported
        // building is offered for choosing.
        NewHouseBuildingSelectorActivty buildings = Robolectric.buildActivity(NewHouseBuildingSelectorActivty.class, shadowOf(report).getNextStartedActivity()).setup().get();
        assertNotNull("the buildings to choose are not shown", await(buildings, "万科城"));
        ((EditText) report.findViewById(R.id.house_new_house_custom_name_txt)).setText("陈先生");
        ((EditText) report.findViewById(R.id.house_new_house_custom_number_txt)).setText("13800138000");
        ((android.widget.CheckBox) report.findViewById(R.id.house_new_house_agreement_checkbox)).setChecked(true);
        report.findViewById(R.id.house_new_house_report_now_txt).performClick();
        for (int i = 0; i < 100 && customers.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The report sends customName and buildingIds as the fields checked here.
        assertEquals("陈先生", customers.get(0).get("customName"));
        // Each chosen id is followed by a comma, so the single building 701 gives "701,".
        assertEquals("701,", customers.get(0).get("buildingIds"));
        ((android.widget.TabHost) list.findViewById(R.id.house_new_house_tab)).setCurrentTab(1);
        android.view.View row = await(list, "陈先生");
        assertNotNull("the reported customer is not listed", row);
        // Climbs from the matched text to the row that is a direct child of the AdapterView,
        // because getPositionForView and performItemClick need the row itself.
        while (!(row.getParent() instanceof android.widget.AdapterView)) {
            row = (android.view.View) row.getParent();
        }
        android.widget.AdapterView<?> rows = (android.widget.AdapterView<?>) row.getParent();
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        NewHouseMyCustomerDetailActivity progress = Robolectric.buildActivity(NewHouseMyCustomerDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        assertNotNull("the report is not in the progress", await(progress, "已报备"));
    }

    // The building row opens its detail page, whose news link shows the news kept under the same
    // buildid, 702.
    @Test
    public void buildingDetailShowsItsNews() throws Exception {
        StandInServer server = StandInServer.start();
        Map<String, String> building = new HashMap<>();
        building.put("buildid", "702");
        building.put("buildname", "金地名京");
        server.kept("house.newhouse.buildings").clear();
        server.kept("house.newhouse.buildings").add(building);
        Map<String, String> news = new HashMap<>();
        news.put("buildid", "702");
        news.put("info", "金地名京本周开盘");
        server.kept("house.newhouse.news").add(news);
        HouseMainInterfaceActivity main = Robolectric.buildActivity(HouseMainInterfaceActivity.class, login(server, "8")).setup().get();
        NewHouseActivity list = openEntry(main, R.string.house_new_house_item_title, NewHouseActivity.class);
        android.view.View row = await(list, "金地名京");
        assertNotNull("the building is not listed", row);
        while (!(row.getParent() instanceof android.widget.AdapterView)) {
            row = (android.view.View) row.getParent();
        }
        android.widget.AdapterView<?> rows = (android.widget.AdapterView<?>) row.getParent();
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        NewHouseDetailActivity detail = Robolectric.buildActivity(NewHouseDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        detail.showNews(); // the detail page's news link
        NewConsulationActivity consult = Robolectric.buildActivity(NewConsulationActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertNotNull("the news is not shown", await(consult, "本周开盘"));
    }
}
