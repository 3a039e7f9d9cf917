package air.com.wuba.bangbang.house.activity;

import static air.com.wuba.bangbang.house.activity.HouseMainInterfaceActivityTest.await;
import static air.com.wuba.bangbang.house.activity.HouseMainInterfaceActivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import example.StandInServer;

/** From the settings tab: the micro listings. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HouseMainInterfaceActivityTest.RealTabHost.class, HouseMainInterfaceActivityTest.RealTabSpec.class})
public class HouseMicroListActivityTest {

    /** Taps the settings row with the title and opens the screen it starts. */
    static <T extends Activity> T fromSettings(HouseMainInterfaceActivity main, int title, Class<T> screen) throws Exception {
        ((TabHost) main.findViewById(R.id.main_interface_tab)).setCurrentTab(3);
        // The tab is switched first because find only matches shown views, so rows on a hidden tab
        // are never found.
        View row = await(main, main.getString(title));
        assertNotNull("the settings row is not shown", row);
        // Climbs to the adapter view's direct child, the row that performItemClick and
        // getPositionForView take.
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        // Null if the tap started nothing, and the check then fails at getComponent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    // A listing on the server is shown in the micro list, and tapping it opens its detail page.
    @Test
    public void microListingOpensItsPage() throws Exception {
        StandInServer server = StandInServer.start();
        // The price is set on the kept map after post(), so the server sees it.
        HouseMainInterfaceActivityTest.post(server, "8804", "8", "微房源南北通透两居").put("price", "5200");
        HouseMainInterfaceActivity main = Robolectric.buildActivity(HouseMainInterfaceActivity.class, login(server, "8")).setup().get();
        HouseMicroListActivity list = fromSettings(main, R.string.comm_setting_micro_house, HouseMicroListActivity.class);
        View row = await(list, "微房源南北通透两居");
        assertNotNull("the listing is not shown", row);
        // As in fromSettings, the row is the adapter view's direct child.
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> rows = (AdapterView<?>) row.getParent();
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(HouseMicroDetailActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(HouseMicroDetailActivity.class, next).setup();
    }
}
