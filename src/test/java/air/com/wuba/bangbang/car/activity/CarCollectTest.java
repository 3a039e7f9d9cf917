/*
 * Drives the car merchant's collect tab under Robolectric against a StandInServer whose
 * "car.market" store each test clears and then fills through car(). Each test logs in, seeds cars,
 * opens the main screen on tab index 1, and follows the flow screen by screen. It reads the next
 * started intent from the shadow and builds that activity from it. Filter screens hand their
 * result back to the main screen through receiveResult, so the list reloads. Waits go through
 * await and awaitText because the list fills asynchronously. The last test only parses a detail
 * JSON and opens no screen.
 */
package air.com.wuba.bangbang.car.activity;

import static air.com.wuba.bangbang.car.CarLifeTestSupport.await;
import static air.com.wuba.bangbang.car.CarLifeTestSupport.awaitText;
import static air.com.wuba.bangbang.car.CarLifeTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.CarLifeTestSupport;
import air.com.wuba.bangbang.car.model.vo.CarCollectDetailVo;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.custom.lettersortlist.IMLetterSortView;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import example.StandInServer;

/** 收车: the market's cars on the collect tab, a car's detail with its owner and price history, the brands, the age and seller filters. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CarLifeTestSupport.RealTabHost.class, CarLifeTestSupport.RealTabSpec.class})
public class CarCollectTest {

    // Adds one car to the server's "car.market" store with userid fixed at 9001 and the year as a
    // string under "shangpainianyue", then returns the map so callers can add keys such as brand,
    // price or isBiz before the screen is opened.
    static Map<String, String> car(StandInServer server, String id, String title, int year) {
        Map<String, String> car = new HashMap<>();
        car.put("infoid", id);
        car.put("userid", "9001");
        car.put("title", title);
        car.put("shangpainianyue", String.valueOf(year));
        server.kept("car.market").add(car);
        return car;
    }

    /** The car merchant's main screen, opened from the launcher, on its 收车 tab. */
    static CarMainInterfaceActivity collectTab() throws Exception {
        // Tab index 1 is selected directly on the TabHost, not by tapping its indicator.
        CarMainInterfaceActivity main = CarMainInterfaceActivityTest.open();
        ((TabHost) main.findViewById(R.id.car_main_interface_tab)).setCurrentTab(1);
        return main;
    }

    @Test
    public void marketCarIsListedAndOpened() throws Exception {
        StandInServer server = CarLifeTestSupport.login();
        // Clearing first keeps cars from other tests out of the list, so the row lookups and the
        // later "no longer shown" waits see only this test's cars.
        server.kept("car.market").clear();
        Map<String, String> car = car(server, "3001", "丰田凯美瑞 2012款", 2012);
        car.put("brand", "丰田");
        car.put("MinPrice", "8.5");
        car.put("price", "8.5");
        car.put("lxr", "赵先生");
        CarMainInterfaceActivity main = collectTab();
        // awaitText returns the view showing the title once it appears, and that view is then
        // clicked as the row. Its position is looked up in the ListView wrapped by
        // PullToRefreshListView.
        View row = awaitText(main, "丰田凯美瑞 2012款");
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.car_collect_list)).getRefreshableView();
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        // The click must start the detail screen with the seeded car's infoid, 3001.
        assertEquals("3001", detail.getStringExtra("infoid"));
        CarCollectDetailActivity carScreen = Robolectric.buildActivity(CarCollectDetailActivity.class, detail).setup().get();
        // Seeing the "lxr" value 赵先生 proves the detail screen loaded this car's owner from the
        // server.
        awaitText(carScreen, "赵先生");
        carScreen.findViewById(R.id.car_collect_detail_update_layout).performClick();
        CarHistoryActivity history = Robolectric.buildActivity(CarHistoryActivity.class, shadowOf(carScreen).getNextStartedActivity()).setup().get();
        // The seeded price 8.5 must appear in the history screen as 8.5万.
        awaitText(history, "8.5万");

        main.findViewById(R.id.car_collect_brand).performClick();
        Intent brands = shadowOf(main).getNextStartedActivity();
        // the brand list is a letter-sorted list: its rows are read from it, not from the screen
        IMLetterSortView<?> first = (IMLetterSortView<?>) Robolectric.buildActivity(CarCollectTypeActivity.class, brands)
                .setup().get().findViewById(R.id.firstListView);
        // getSortList is null until the brand list has loaded, so the null check keeps the wait
        // from throwing while it polls.
        await(() -> first.getSortList() != null && first.getSortList().stream().anyMatch(e -> "丰田".equals(e.getContent())));
    }

    @Test
    public void ageFilterKeepsNewerCars() throws Exception {
        StandInServer server = CarLifeTestSupport.login();
        server.kept("car.market").clear();
        // The new car's year comes from the clock, so it is one year old whenever the test runs,
        // while 2009 stays fixed far back.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        car(server, "3002", "本田思域 新车", thisYear - 1);
        car(server, "3003", "大众速腾 老车", 2009);
        CarMainInterfaceActivity main = collectTab();
        // Waiting for the old car first proves the unfiltered list loaded, so its later absence
        // comes from the filter and not from an empty load.
        awaitText(main, "大众速腾 老车");
        main.findViewById(R.id.car_collect_age).performClick();
        Intent ages = shadowOf(main).getNextStartedActivity();
        CarCollectYearActivity year = Robolectric.buildActivity(CarCollectYearActivity.class, ages).setup().get();
        year.findViewById(R.id.car_collect_one_year).performClick();
        // Robolectric does not pass results between hand-built activities, so the year screen's
        // result code and intent are handed to the main screen against the intent that started the
        // year screen.
        shadowOf(main).receiveResult(ages, shadowOf(year).getResultCode(), shadowOf(year).getResultIntent());
        View root = main.getWindow().getDecorView();
        // findText returns null when no view shows the text, so this waits until the reload has
        // dropped the 2009 car.
        await(() -> findText(root, "大众速腾 老车") == null);
        awaitText(main, "本田思域 新车");
    }

    @Test
    public void moreFilterKeepsPersonalSellersAndChecksPrices() throws Exception {
        StandInServer server = CarLifeTestSupport.login();
        server.kept("car.market").clear();
        // isBiz is stored as the strings "false" and "true", marking one personal seller and one
        // dealer.
        car(server, "3004", "别克君威 个人", 2015).put("isBiz", "false");
        car(server, "3005", "别克英朗 车商", 2015).put("isBiz", "true");
        CarMainInterfaceActivity main = collectTab();
        awaitText(main, "别克英朗 车商");
        main.findViewById(R.id.car_collect_more).performClick();
        Intent filters = shadowOf(main).getNextStartedActivity();
        CarCollectMoreActivity more = Robolectric.buildActivity(CarCollectMoreActivity.class, filters).setup().get();
        ((TextView) more.findViewById(R.id.car_collect_start_price)).setText("20");
        ((TextView) more.findViewById(R.id.car_collect_end_price)).setText("5");
        // A start price of 20 above an end price of 5 must raise the price alert and keep the
        // filter screen open.
        more.findViewById(R.id.car_collect_year_complete).performClick();
        awaitText(more, more.getString(R.string.car_collect_price_value_alert));
        assertFalse(more.isFinishing());

        ((TextView) more.findViewById(R.id.car_collect_start_price)).setText("");
        ((TextView) more.findViewById(R.id.car_collect_end_price)).setText("");
        // Both prices are cleared first so the price check passes, and then only the
        // personal-seller choice is applied.
        more.findViewById(R.id.car_collect_more_personage).performClick();
        more.findViewById(R.id.car_collect_year_complete).performClick();
        shadowOf(main).receiveResult(filters, shadowOf(more).getResultCode(), shadowOf(more).getResultIntent());
        View root = main.getWindow().getDecorView();
        await(() -> findText(root, "别克英朗 车商") == null);
        awaitText(main, "别克君威 个人");
    }

    @Test
    public void negotiablePriceStaysNegotiableAfterARefresh() throws Exception {
        CarCollectDetailVo vo = CarCollectDetailVo.parse(new JSONObject(
                "{\"price\":\"面议\",\"refresh\":[{\"dTs\":1700000000000}]}"));
        // The history entry takes the negotiable price as it stands instead of turning it into a
        // number.
        assertEquals("面议", vo.getHistoryArr().get(0).getPrice());
    }
}
