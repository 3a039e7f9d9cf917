/*
 * Tests the house workbench after a house broker's login and holds the helpers the house tests
 * share. find searches a view tree depth first for a shown TextView or subtype holding some text,
 * await repeats find while idling the main looper, login and imLogin sign in through the real
 * launch path against a StandInServer, and openEntry clicks a workbench item and builds the screen
 * it starts. Listings are maps kept on the server that the app's requests also write back to, so
 * tests read fields such as "refreshes" and "state" from the same map. The RealTabHost and
 * RealTabSpec shadows are named in Config here and in HouseGrapActivityTest.
 */
package air.com.wuba.bangbang.house.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import example.StandInServer;

/** The house workbench after a house member's login, and the listings it opens. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = {HouseMainInterfaceActivityTest.RealTabHost.class, HouseMainInterfaceActivityTest.RealTabSpec.class})
public class HouseMainInterfaceActivityTest {

    /** Lets TabHost add its tab views, which Robolectric's own shadow leaves out. */
    @org.robolectric.annotation.Implements(android.widget.TabHost.class)
    public static class RealTabHost extends org.robolectric.shadows.ShadowViewGroup {
    }

    // Like RealTabHost, it declares no methods, so every TabSpec call runs the real code.
    @org.robolectric.annotation.Implements(android.widget.TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** The shown text view holding the text, or null. */
    public static TextView find(View v, String text) {
        // Because Button extends TextView, the default type also matches buttons.
        return find(v, text, TextView.class);
    }

    /** The shown view of the type holding the text, or null. */
    public static TextView find(View v, String text, Class<?> type) {
        // Checks the type before casting, so type has to be TextView or a subclass of it. The text
        // only has to contain the search string, and isShown requires the view and all its
        // ancestors to be visible.
        if (type.isInstance(v) && ((TextView) v).getText().toString().contains(text) && v.isShown()) {
            return (TextView) v;
        }
        // Children are searched in order and the first match wins, so an earlier view always beats
        // a later one holding the same text.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text, type);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** Waits a bounded time for the activity to show the text. */
    public static TextView await(Activity a, String text) throws InterruptedException {
        // Tries up to 100 times with 50 ms between, about five seconds, idling the looper so
        // results the app posts get shown.
        for (int i = 0; i < 100 && find(a.getWindow().getDecorView(), text) == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Returns null after the time is up, leaving each caller to assert.
        return find(a.getWindow().getDecorView(), text);
    }

    /** Starts and logs a house broker in as the app does (a member of the category, or none for null): the login proxy saves the account, the launcher logs it in again with its membership from the server and opens the main screen. */
    public static Intent login(StandInServer server, String dispcate) throws Exception {
        // The membership list is cleared, and refilled only for a non-null category, so null
        // leaves the server with no membership.
        server.kept("house.vip").clear();
        Map<String, String> vip = new HashMap<>();
        vip.put("dispcate", dispcate);
        if (dispcate != null) {
            server.kept("house.vip").add(vip);
        }
        // The account must be saved before launch() runs, because the launcher logs in again from
        // what was saved.
        air.com.wuba.bangbang.common.CommonTestSupport.login("13800000036", "secret36", "30036", 0);
        return air.com.wuba.bangbang.common.login.activity.LaunchActivityTest.launch();
    }

    /** Logs a house broker in as {@link #login} does and waits until the login has logged it in to the IM server too. */
    public static Intent imLogin(StandInServer server, String dispcate) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reflection because the field is private; set(null, …) works since it is static.
        java.lang.reflect.Field pending = air.com.wuba.bangbang.common.login.proxy.SocketLoginProxy.class.getDeclaredField("mIsConnecting");
        pending.setAccessible(true);
        pending.set(null, false); // static state: an attempt an earlier test's start left pending
        // Records how many broadcasts already exist, so only those sent by this login are
        // searched.
        int before = shadowOf(app).getBroadcastIntents().size();
        Intent opened = login(server, dispcate);
        // Up to 200 rounds of 50 ms, about ten seconds, rescanning the new broadcasts each time.
        for (int i = 0; i < 200; i++) {
            for (Intent b : shadowOf(app).getBroadcastIntents().subList(before, shadowOf(app).getBroadcastIntents().size())) {
                if (air.com.wuba.bangbang.common.login.proxy.SocketLoginProxy.SOCKET_LOGIN_SUCCESS.equals(b.getAction())) {
                    return opened;
                }
            }
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        throw new AssertionError("no IM login");
    }

    /** Clicks the workbench entry with the given title and opens the screen it starts. */
    public static <T extends Activity> T openEntry(HouseMainInterfaceActivity main, int title, Class<T> screen) throws Exception {
        View item = await(main, main.getString(title));
        assertNotNull("the entry is not shown", item);
        // Climbs from the title to the view tagged with HouseWorkbenchItemVo, which is the one
        // that takes the click.
        while (!(item.getTag() instanceof air.com.wuba.bangbang.house.model.vo.HouseWorkbenchItemVo)) {
            item = (View) item.getParent();
        }
        item.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Fails unless the click started exactly the expected screen.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Keeps the broker's only listing on the stand-in. */
    public static Map<String, String> post(StandInServer server, String id, String cateId, String title) {
        // Clears first so this is the broker's only listing, and returns the map so tests can
        // change fields or read what the server writes.
        server.kept("house.posts").clear();
        Map<String, String> post = new HashMap<>();
        post.put("id", id);
        post.put("cateId", cateId);
        post.put("title", title);
        post.put("village", "阳光花园");
        post.put("state", "1");
        server.kept("house.posts").add(post);
        return post;
    }

    @Test
    public void workbenchOpensRentListings() throws Exception {
        StandInServer server = StandInServer.start();
        Map<String, String> post = post(server, "8801", "8", "阳光花园两室一厅");
        Intent intent = login(server, "8");
        assertEquals(HouseMainInterfaceActivity.class.getName(), intent.getComponent().getClassName());
        HouseMainInterfaceActivity main = Robolectric.buildActivity(HouseMainInterfaceActivity.class, intent).setup().get();
        HouseResourcesManagerActivity list = openEntry(main, air.com.wuba.bangbang.R.string.workbench_rent_title, HouseResourcesManagerActivity.class);
        View row = await(list, "阳光花园两室一厅");
        assertNotNull("the listing is not shown", row);
        ListView rows = ((com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView) list.findViewById(R.id.house_resources_list)).getRefreshableView();
        while (row.getParent() != rows) {
            row = (View) row.getParent();
        }
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        HouseDetailActivity detail = Robolectric.buildActivity(HouseDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        // Cleared just before the first refresh, so that refresh is counted from an empty list.
        server.kept("house.refreshes").clear();
        detail.findViewById(R.id.house_detail_refresh_bt).performClick();
        for (int i = 0; i < 100 && !"1".equals(post.get("refreshes")); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("1", post.get("refreshes"));
        for (int i = 1; i < 5; i++) { // the day's free refreshes used up on other listings
            // Adds four entries, for i from 1 to 4.
            server.kept("house.refreshes").add(new HashMap<>());
        }
        // Clears messages already on screen, so the wait below can only match the refusal.
        com.dortefen.bangbang.uicomponents.crouton.Crouton.cancelAllCroutons();
        detail.findViewById(R.id.house_detail_refresh_bt).performClick();
        assertNotNull("a refresh beyond the allowance is not refused", await(detail, "今日刷新次数已用完"));
        // The listing's own count stays at 1 after the refused refresh.
        assertEquals("1", post.get("refreshes"));
    }

    @Test
    public void rentPriceInTenThousandsKeepsItsUnitWhenShownAgain() throws Exception {
        StandInServer server = StandInServer.start();
        // The price is given in tens of thousands with its unit, so redrawing the row must not
        // drop "万元".
        post(server, "8806", "8", "独栋别墅整租").put("price", "1.2万元");
        HouseMainInterfaceActivity main = Robolectric.buildActivity(HouseMainInterfaceActivity.class, login(server, "8")).setup().get();
        HouseResourcesManagerActivity list = openEntry(main, R.string.workbench_rent_title, HouseResourcesManagerActivity.class);
        assertNotNull(await(list, "独栋别墅整租"));
        ListView rows = ((com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView) list.findViewById(R.id.house_resources_list)).getRefreshableView();
        ((android.widget.BaseAdapter) ((android.widget.HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        ShadowLooper.idleMainLooper(); // the row is shown again
        assertNotNull("the price lost its unit", await(list, "1.2万元"));
    }

    @Test
    public void searchFindsOwnListingByEstate() throws Exception {
        StandInServer server = StandInServer.start();
        // The village changes to 碧水湾, and the search below types only part of it.
        post(server, "8803", "8", "整租一居").put("village", "碧水湾");
        HouseMainInterfaceActivity main = Robolectric.buildActivity(HouseMainInterfaceActivity.class, login(server, "8")).setup().get();
        HouseResourcesManagerActivity list = openEntry(main, R.string.workbench_rent_title, HouseResourcesManagerActivity.class);
        assertNotNull(await(list, "整租一居"));
        list.findViewById(R.id.resources_search_btn).performClick();
        HouseSearchActivity search = Robolectric.buildActivity(HouseSearchActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ((android.widget.EditText) search.findViewById(R.id.search_edit)).setText("碧水");
        search.findViewById(R.id.mPostSearchBT).performClick();
        // Found by the partial village name, although the title does not contain it.
        assertNotNull("the listing is not found", await(search, "整租一居"));
    }

    @Test
    public void nonMemberTakesDownAListing() throws Exception {
        StandInServer server = StandInServer.start();
        // Posted under membership ("vip" 1); the copy below is the same listing as a non-member
        // post ("vip" 0).
        Map<String, String> member = post(server, "8807", "8", "会员时发布的一居");
        member.put("vip", "1");
        Map<String, String> post = new HashMap<>(member);
        post.put("id", "8802");
        post.put("title", "翠苑一室出租");
        post.put("vip", "0");
        server.kept("house.posts").add(post);
        // A null category logs the broker in with no membership.
        HouseMainInterfaceActivity main = Robolectric.buildActivity(HouseMainInterfaceActivity.class, login(server, null)).setup().get();
        HouseInfomationManagementActivity list = openEntry(main, air.com.wuba.bangbang.R.string.common_infomation_management, HouseInfomationManagementActivity.class);
        // For each listing, opens the row's actions and presses 删除.
        for (String title : new String[] {"会员时发布的一居", "翠苑一室出租"}) {
            View row = await(list, title);
            assertNotNull("the listing is not shown", row);
            while (!row.hasOnClickListeners()) {
                row = (View) row.getParent();
            }
            row.performClick();
            ShadowLooper.idleMainLooper();
            await(list, "删除").performClick();
        }
        // The membership listing is refused with an alert and keeps its state "1".
        assertNotNull("a listing posted under membership is taken down here", await(list, list.getString(R.string.common_infomation_management_isvip_delete_alert)));
        assertEquals("1", member.get("state"));
        android.app.Dialog alert = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Confirms the non-member listing's deletion in the latest dialog.
        find(alert.getWindow().getDecorView(), list.getString(air.com.wuba.bangbang.R.string.ok), android.widget.Button.class).performClick();
        // Waits until the server has set the non-member listing's state to "0".
        for (int i = 0; i < 100 && !"0".equals(post.get("state")); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("0", post.get("state"));
    }
}
