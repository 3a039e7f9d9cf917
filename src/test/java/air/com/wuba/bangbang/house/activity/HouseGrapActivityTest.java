/*
 * Tests HouseGrapActivity against the "house.grab" list of a StandInServer, using
 * HouseMainInterfaceActivityTest's login, openEntry, find and await helpers. Each listing is a map
 * the server reads, and a grab writes "grabbed" back into that same map, which the tests poll. The
 * tall w360dp-h1200dp screen gives the lists room to lay out their rows, because find only matches
 * views that are shown.
 */
package air.com.wuba.bangbang.house.activity;

import static air.com.wuba.bangbang.house.activity.HouseMainInterfaceActivityTest.await;
import static air.com.wuba.bangbang.house.activity.HouseMainInterfaceActivityTest.login;
import static air.com.wuba.bangbang.house.activity.HouseMainInterfaceActivityTest.openEntry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import example.StandInServer;

/** Grabbing owners' listings from the workbench. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp", shadows = {HouseMainInterfaceActivityTest.RealTabHost.class, HouseMainInterfaceActivityTest.RealTabSpec.class})
public class HouseGrapActivityTest {

    @Test
    public void brokerGrabsAnOwnersListing() throws Exception {
        StandInServer server = StandInServer.start();
        // Cleared first so the list holds only this test's listings.
        server.kept("house.grab").clear();
        Map<String, String> h = new HashMap<>();
        h.put("id", "9001");
        h.put("location", "望京西园");
        h.put("owner", "刘先生");
        h.put("price", "6000");
        server.kept("house.grab").add(h);
        // A copy of the first listing with its own id and place; owner and price stay the same.
        Map<String, String> gone = new HashMap<>(h);
        gone.put("id", "9002");
        gone.put("location", "酒仙桥北路");
        server.kept("house.grab").add(gone);
        HouseMainInterfaceActivity main = Robolectric.buildActivity(HouseMainInterfaceActivity.class, login(server, "8")).setup().get();
        HouseGrapActivity grab = openEntry(main, R.string.house_grap_content, HouseGrapActivity.class);
        assertNotNull("the owner's listing is not shown", await(grab, "望京西园"));
        View withdrawn = await(grab, "酒仙桥北路");
        // Removed only after it is on screen, so the row is still listed but grabbing it fails on
        // the server.
        server.kept("house.grab").remove(gone); // the owner took it back
        // Climbs from the place text until its parent holds a grab button, so withdrawn becomes
        // the child of the row that holds both.
        while (HouseMainInterfaceActivityTest.find((View) withdrawn.getParent(), grab.getString(R.string.house_grap_immediately), android.widget.Button.class) == null) {
            withdrawn = (View) withdrawn.getParent();
        }
        HouseMainInterfaceActivityTest.find((View) withdrawn.getParent(), grab.getString(R.string.house_grap_immediately), android.widget.Button.class).performClick();
        assertNotNull("a withdrawn listing is not refused", await(grab, "没有这套房源"));
        // The second grab searches the whole window and takes the first shown button; the check on
        // h's "grabbed" below confirms it belonged to the remaining listing.
        HouseMainInterfaceActivityTest.find(grab.getWindow().getDecorView(), grab.getString(R.string.house_grap_immediately), android.widget.Button.class).performClick();
        // Polls for up to 100 × 50 ms, idling the looper each time so the app's callbacks run.
        for (int i = 0; i < 100 && !"1".equals(h.get("grabbed")); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("1", h.get("grabbed"));
        View row = await(grab, "望京西园");
        ListView list = ((com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView) grab.findViewById(R.id.house_grap_list)).getRefreshableView();
        // Climbs to the list's direct child, because getPositionForView and performItemClick
        // expect a row of the list itself.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent next = shadowOf(grab).getNextStartedActivity();
        assertEquals(GrapHouseWebviewActivity.class.getName(), next.getComponent().getClassName());
        // setup() only has to finish without throwing for the grabbed listing's page.
        Robolectric.buildActivity(GrapHouseWebviewActivity.class, next).setup();
    }

    @Test
    public void grabbedListingJoinsAnEmptyGrabbedList() throws Exception {
        StandInServer server = StandInServer.start();
        server.kept("house.grab").clear();
        Map<String, String> h = new HashMap<>();
        h.put("id", "9003");
        h.put("location", "望京东园");
        h.put("owner", "王女士");
        h.put("price", "5000");
        server.kept("house.grab").add(h);
        HouseMainInterfaceActivity main = Robolectric.buildActivity(HouseMainInterfaceActivity.class, login(server, "8")).setup().get();
        HouseGrapActivity grab = openEntry(main, R.string.house_grap_content, HouseGrapActivity.class);
        View row = await(grab, "望京东园");
        android.widget.TabHost tabs = (android.widget.TabHost) grab.findViewById(R.id.house_grap_tab);
        tabs.setCurrentTab(1); // nothing grabbed yet
        // The empty note may not exist until the tab's content is built, so the loop waits for it
        // to exist and be shown.
        for (int i = 0; i < 100 && (grab.findViewById(R.id.house_no_grapped_house_tv) == null
                || !grab.findViewById(R.id.house_no_grapped_house_tv).isShown()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(grab.findViewById(R.id.house_no_grapped_house_tv).isShown());
        // Back on the first tab, so the row's grab button is shown again and find can match it.
        tabs.setCurrentTab(0);
        while (HouseMainInterfaceActivityTest.find((View) row.getParent(), grab.getString(R.string.house_grap_immediately), android.widget.Button.class) == null) {
            row = (View) row.getParent();
        }
        HouseMainInterfaceActivityTest.find((View) row.getParent(), grab.getString(R.string.house_grap_immediately), android.widget.Button.class).performClick();
        for (int i = 0; i < 100 && !"1".equals(h.get("grabbed")); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // After the grab, the list that was empty is expected to show the listing without the
        // screen being opened again.
        tabs.setCurrentTab(1);
        assertNotNull("the grabbed listing is not in the grabbed list", await(grab, "望京东园"));
    }
}
