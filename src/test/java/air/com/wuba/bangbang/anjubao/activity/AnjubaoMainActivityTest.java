/*
 * Drives the anjubao screens through Robolectric against a local server whose kept lists of
 * demands, notices and membership are seeded by each test and read back afterwards. demand seeds a
 * single demand, open logs in and opens the workbench entry, detail taps a row and builds the
 * detail screen from the started intent, and next clicks a view and builds the screen it starts.
 * Where the app writes to the server, a test polls up to 100 times, sleeping 50 ms and idling the
 * main looper each time (about five seconds), before it asserts.
 */
package air.com.wuba.bangbang.anjubao.activity;

import static air.com.wuba.bangbang.house.activity.HouseMainInterfaceActivityTest.await;
import static air.com.wuba.bangbang.house.activity.HouseMainInterfaceActivityTest.login;
import static air.com.wuba.bangbang.house.activity.HouseMainInterfaceActivityTest.openEntry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.house.activity.HouseMainInterfaceActivity;
import air.com.wuba.bangbang.house.activity.HouseMainInterfaceActivityTest;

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

/** Anjubao: customers' demands from the workbench, their detail, and taking a new one (members only). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HouseMainInterfaceActivityTest.RealTabHost.class, HouseMainInterfaceActivityTest.RealTabSpec.class})
public class AnjubaoMainActivityTest {

    /** The customer's demand, the only one the broker has, with no notices. */
    static Map<String, String> demand(StandInServer server, String id, String name, String status) {
        // Both lists are emptied first, so the list holds only this demand and shows no notice.
        server.kept("house.anjubao.demands").clear();
        server.kept("house.anjubao.notices").clear();
        Map<String, String> d = new HashMap<>();
        d.put("id", id);
        d.put("userTitle", name);
        d.put("localText", "朝阳");
        d.put("demandDesc", "两室 5000元以内");
        d.put("status", status);
        // The same map is returned, so tests can later read fields the app's calls changed on it,
        // such as status, house or messages.
        server.kept("house.anjubao.demands").add(d);
        return d;
    }

    static AnjubaoMainActivity open(StandInServer server) throws Exception {
        // Logs in through the house helper and builds the main workbench before opening the
        // anjubao entry by its title.
        HouseMainInterfaceActivity main = Robolectric.buildActivity(HouseMainInterfaceActivity.class, login(server, "8")).setup().get();
        return openEntry(main, R.string.workbench_anjubao_title, AnjubaoMainActivity.class);
    }

    /** Opens the customer's detail from the anjubao list, as the broker does. */
    static AnjubaoDetailActivity detail(StandInServer server, String id, String name) throws Exception {
        AnjubaoMainActivity main = open(server);
        View row = await(main, name);
        assertNotNull("the customer is not listed", row);
        // The text view that await finds is inside the row, so tapRow climbs to the list's child
        // before clicking.
        tapRow(main, row);
        // getNextStartedActivity takes the intent off the shadow's queue, so each started screen
        // can be read only once.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(id, next.getStringExtra("intent_flag_demandid"));
        return Robolectric.buildActivity(AnjubaoDetailActivity.class, next).setup().get();
    }

    /** Taps the list's row that holds the view, as a finger on it does. */
    static void tapRow(AnjubaoMainActivity main, View row) {
        // The refreshable view is the ListView inside the pull-to-refresh wrapper. Items are
        // clicked on that list, not on the wrapper.
        ListView list = ((com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView) main.findViewById(R.id.anjubao_mainpage_list)).getRefreshableView();
        // performItemClick and getPositionForView work on direct children of the list, so the loop
        // climbs from the matched text view to the row.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        list.performItemClick(row, list.getPositionForView(row), list.getItemIdAtPosition(list.getPositionForView(row)));
    }

    /** Clicks the view and opens the screen it starts. */
    static <T extends android.app.Activity> T next(android.app.Activity from, View click, Class<T> screen) {
        click.performClick();
        // Idling runs work posted by the click, so the started intent is queued before it is read.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(screen.getSimpleName() + " is not started", next);
        // Checks the started component by class name, so a click that opens another screen fails
        // here rather than later in setup.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void customerOpensItsDetail() throws Exception {
        StandInServer server = StandInServer.start();
        // With membership cleared, opening the detail and the customer page is checked for a
        // broker who is not a member.
        server.kept("house.anjubao.vip").clear();
        demand(server, "501", "王先生", "3");
        AnjubaoDetailActivity detail = detail(server, "501", "王先生");
        assertNotNull("the demand is not shown", await(detail, "两室 5000元以内"));
        // The demand area of the detail screen opens the customer's own page, which must show the
        // customer's name.
        AJBCustomerDetailActivity customer = next(detail, detail.findViewById(R.id.demand_layout), AJBCustomerDetailActivity.class);
        assertNotNull(await(customer, "王先生"));
    }

    @Test
    public void bookingAViewingOfOwnListing() throws Exception {
        StandInServer server = StandInServer.start();
        Map<String, String> d = demand(server, "503", "赵先生", "1");
        // Adds the broker's own listing with a village, so the house picker can find it by that
        // village name.
        HouseMainInterfaceActivityTest.post(server, "1203", "12", "金色家园三居").put("village", "金色家园");
        AnjubaoDetailActivity detail = detail(server, "503", "赵先生");
        View start = await(detail, detail.getString(R.string.anjubao_start_order));
        AnjubaoOrderTimeAct time = next(detail, start, AnjubaoOrderTimeAct.class);
        AnjubaoOrderHouseAct house = next(time, time.findViewById(R.id.ajb_order_time_next_button), AnjubaoOrderHouseAct.class);
        AnjubaoHouseSelectActivity select = next(house, house.findViewById(R.id.my_house_pool), AnjubaoHouseSelectActivity.class);
        View row = await(select, "金色家园");
        assertNotNull("the own listing is not offered", row);
        ListView list = ((com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView) select.findViewById(R.id.house_resources_list)).getRefreshableView();
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        // The row is found by its village text and climbed to the list's child, as in tapRow.
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent next = shadowOf(select).getNextStartedActivity();
        AnjubaoOrderInfoAct info = Robolectric.buildActivity(AnjubaoOrderInfoAct.class, next).setup().get();
        info.findViewById(R.id.ajb_finish_order_summit_btn).performClick();
        // Polls until the submitted order moves the demand's status away from "1".
        for (int i = 0; i < 100 && "1".equals(d.get("status")); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("4", d.get("status"));
        // Checks the server stored the picked listing on the demand; messages serves only as the
        // failure text.
        assertTrue(d.get("messages"), d.get("house").contains("金色家园"));
    }

    @Test
    public void memberTakesANewDemand() throws Exception {
        StandInServer server = StandInServer.start();
        server.kept("house.anjubao.vip").add(new HashMap<>()); // the test's own call pays
        Map<String, String> d = demand(server, "502", "李女士", "0");
        AnjubaoMainActivity main = open(server);
        assertNotNull("the new demand is not shown", await(main, "李女士"));
        View accept = await(main, "接单"); // the button shows its word
        accept.performClick();
        // Polls until accepting moves the status away from "0"; the test expects "1".
        for (int i = 0; i < 100 && "0".equals(d.get("status")); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("1", d.get("status"));
        // Clears membership so later tests start without it.
        server.kept("house.anjubao.vip").clear();
    }

    @Test
    public void bookingAViewingOfAHouseTypedIn() throws Exception {
        StandInServer server = StandInServer.start();
        Map<String, String> d = demand(server, "509", "冯女士", "1");
        AnjubaoDetailActivity detail = detail(server, "509", "冯女士");
        View start = await(detail, detail.getString(R.string.anjubao_start_order));
        AnjubaoOrderTimeAct time = next(detail, start, AnjubaoOrderTimeAct.class);
        AnjubaoOrderHouseAct house = next(time, time.findViewById(R.id.ajb_order_time_next_button), AnjubaoOrderHouseAct.class);
        AnjubaoPubHouseAct typed = next(house, house.findViewById(R.id.edit_house_pool), AnjubaoPubHouseAct.class);
        // Fields and values pair by index. The rooms field (shi_name_edit) first gets "0" to test
        // the refusal.
        int[] fields = {R.id.xiaoqu_name_edit, R.id.shi_name_edit, R.id.ting_name_edit, R.id.price_edit, R.id.area_edit};
        String[] values = {"Vanke1", "0", "1", "300", "89"};
        for (int i = 0; i < fields.length; i++) {
            ((android.widget.EditText) typed.findViewById(fields[i])).setText(values[i]);
        }
        typed.findViewById(R.id.edit_house_submit_btn).performClick();
        // A house with zero rooms must not be accepted, so no screen starts. The rooms field is
        // then set to 2 and submitted again.
        assertEquals("a house of no rooms was taken", null, shadowOf(typed).getNextStartedActivity());
        ((android.widget.EditText) typed.findViewById(R.id.shi_name_edit)).setText("2");
        AnjubaoOrderInfoAct info = next(typed, typed.findViewById(R.id.edit_house_submit_btn), AnjubaoOrderInfoAct.class);
        info.findViewById(R.id.ajb_finish_order_summit_btn).performClick();
        for (int i = 0; i < 100 && "1".equals(d.get("status")); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Submitting the typed house must move the status from "1" to "4" and store the typed
        // community name on the demand.
        assertEquals("4", d.get("status"));
        assertTrue(d.get("house"), d.get("house").contains("Vanke1"));
    }

    @Test
    public void memberRenouncesADemandWithAReason() throws Exception {
        StandInServer server = StandInServer.start();
        server.kept("house.anjubao.vip").add(new HashMap<>()); // the test's own call pays
        Map<String, String> d = demand(server, "505", "孙女士", "0");
        AnjubaoMainActivity main = open(server);
        assertNotNull("the new demand is not shown", await(main, "孙女士"));
        // Membership is cleared once the list is shown, so only the calls made while opening the
        // list see the broker as a member.
        server.kept("house.anjubao.vip").clear();
        main.findViewById(R.id.anjubao_demand_btn_cancel).performClick();
        Intent next = null;
        // Here the poll waits for the renounce screen to start rather than for a status change.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            next = shadowOf(main).getNextStartedActivity();
        }
        // Cancelling sets the status to "2" before any reason is given.
        assertEquals("2", d.get("status"));
        AnjbaoRenounceActivity renounce = Robolectric.buildActivity(AnjbaoRenounceActivity.class, next).setup().get();
        ((android.widget.RadioButton) renounce.findViewById(R.id.anjubao_renounce_four_radio)).setChecked(true);
        ((android.widget.EditText) renounce.findViewById(R.id.anjubao_renounce_other_reason_content)).setText("太远");
        // The first commit uses a two-character reason. The last assertion shows that a reason
        // under five characters must not be sent.
        renounce.findViewById(R.id.anjubao_renounce_commit_btn).performClick();
        ((android.widget.EditText) renounce.findViewById(R.id.anjubao_renounce_other_reason_content)).setText("客户要的小区不在我的服务区");
        // The second commit uses a longer reason, which must be sent and close the screen.
        renounce.findViewById(R.id.anjubao_renounce_commit_btn).performClick();
        for (int i = 0; i < 100 && !renounce.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(renounce.isFinishing());
        assertTrue(d.get("messages"), d.get("messages").contains("不在我的服务区"));
        assertTrue("a reason under five characters was sent", !d.get("messages").contains("太远"));
    }

    @Test
    public void revokingCallsTheServiceHotline() throws Exception {
        StandInServer server = StandInServer.start();
        // The hotline is put on the demand map, so the detail screen can read it for the revoke
        // call.
        demand(server, "506", "周先生", "3").put("hotline", "4000000000-123");
        AnjubaoDetailActivity detail = detail(server, "506", "周先生");
        assertNotNull(await(detail, "两室 5000元以内"));
        AJBRevokeDemandTipsActivity tips = next(detail, detail.findViewById(R.id.head_bar_right_button), AJBRevokeDemandTipsActivity.class);
        AJBRevokeDemandActivity revoke = next(tips, tips.findViewById(R.id.anjubao_revoke_demand_confirm_sure_btn), AJBRevokeDemandActivity.class);
        // The revoke screen must show the demand id.
        assertNotNull(await(revoke, "506"));
        revoke.findViewById(R.id.anjubao_revoke_demand_call_btn).performClick();
        android.app.Dialog alert = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        HouseMainInterfaceActivityTest.find(alert.getWindow().getDecorView(), "呼出", android.widget.Button.class).performClick();
        // The dial URI must keep the digits before the hyphen and join the part after it with a
        // comma in place of the hyphen.
        assertEquals("tel:4000000000,123", shadowOf(revoke).getNextStartedActivity().getDataString());
    }

    @Test
    public void revokeDoesNothingWhenTheDetailFailedToLoad() throws Exception {
        StandInServer server = StandInServer.start();
        demand(server, "513", "韩先生", "3");
        AnjubaoMainActivity main = open(server);
        View row = await(main, "韩先生");
        server.kept("house.anjubao.demands").clear(); // the service withdrew it meanwhile
        tapRow(main, row);
        AnjubaoDetailActivity detail = Robolectric.buildActivity(AnjubaoDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The detail screen must tell the load failure, because the demand was cleared before the
        // tap.
        assertNotNull("the failure is not told", await(detail, detail.getString(R.string.anjubao_request_fail)));
        detail.findViewById(R.id.head_bar_right_button).performClick();
        // With no detail loaded, the revoke button must start no screen.
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void viewingFinishesAfterTheBrokerConfirms() throws Exception {
        StandInServer server = StandInServer.start();
        Map<String, String> d = demand(server, "507", "吴先生", "4");
        AnjubaoDetailActivity detail = detail(server, "507", "吴先生");
        // Finishing the viewing first asks for confirmation in a dialog, whose confirm button
        // opens the confirm screen.
        await(detail, detail.getString(R.string.anjubao_finish_see)).performClick();
        android.app.Dialog alert = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        HouseMainInterfaceActivityTest.find(alert.getWindow().getDecorView(), "确定", android.widget.Button.class).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        AnjubaoFinishSeeConfirmActivity confirm = Robolectric.buildActivity(AnjubaoFinishSeeConfirmActivity.class, next).setup().get();
        confirm.findViewById(R.id.anjubao_finish_see_confirm_sure_btn).performClick();
        for (int i = 0; i < 100 && !confirm.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Confirming must set the demand's status from "4" to "20".
        assertEquals("20", d.get("status"));
    }

    @Test
    public void accountAndNoticesOpenFromTheList() throws Exception {
        StandInServer server = StandInServer.start();
        demand(server, "508", "郑先生", "3");
        Map<String, String> notice = new HashMap<>();
        notice.put("title", "服务通知");
        notice.put("content", "本周带看满意度第一");
        // A notice is seeded beside the demand, so the list shows both.
        server.kept("house.anjubao.notices").add(notice);
        AnjubaoMainActivity main = open(server);
        View row = await(main, "服务通知");
        assertNotNull("the notice is not listed", row);
        AJBBrokerAccountActivity account = next(main, main.findViewById(R.id.head_bar_right_button), AJBBrokerAccountActivity.class);
        // Polls until the account screen's received count shows "1", since its data arrive after
        // the screen is built.
        for (int i = 0; i < 100 && !"1".equals(((android.widget.TextView) account.findViewById(R.id.broker_receivedcount)).getText().toString()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("1", ((android.widget.TextView) account.findViewById(R.id.broker_receivedcount)).getText().toString());
        // Back on the list, tapping the notice row must open the notice screen showing its
        // content.
        tapRow(main, row);
        Intent next = shadowOf(main).getNextStartedActivity();
        AnjubaoSystemMsgActivity notices = Robolectric.buildActivity(AnjubaoSystemMsgActivity.class, next).setup().get();
        assertNotNull("the notice is not shown", await(notices, "本周带看满意度第一"));
    }

    @Test
    public void openingTheSecondRedMarkedDemandClearsItsMark() throws Exception {
        StandInServer server = StandInServer.start();
        Map<String, String> first = demand(server, "511", "钱先生", "3");
        first.put("flag", "1");
        // The second demand copies the first, including flag "1", so both rows carry the red mark
        // and differ only in id and name.
        Map<String, String> second = new HashMap<>(first);
        second.put("id", "512");
        second.put("userTitle", "陈女士");
        server.kept("house.anjubao.demands").add(second);
        AnjubaoMainActivity main = open(server);
        View row = await(main, "陈女士");
        tapRow(main, row);
        // Idles the looper so the list updates the tapped row before its mark is read.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, red(main, "陈女士"));
        // Only the opened demand loses its mark; the other keeps it.
        assertEquals(View.VISIBLE, red(main, "钱先生"));
    }

    /** The visibility of the red mark on the customer's row. */
    static int red(AnjubaoMainActivity main, String name) {
        View row = HouseMainInterfaceActivityTest.find(main.getWindow().getDecorView(), name);
        // findViewById also checks the view itself, so the loop stops at the first ancestor that
        // holds the red mark, which is the customer's row.
        while (row.findViewById(R.id.anjubao_red) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.anjubao_red).getVisibility();
    }

    @Test
    public void noticeShowsAboveServedCustomersOfAPayingBroker() throws Exception {
        StandInServer server = StandInServer.start();
        server.kept("house.anjubao.vip").add(new HashMap<>()); // the test's own call pays
        demand(server, "510", "钱先生", "3");
        // Map.of is immutable, so it is copied into a HashMap that the server can write to. This
        // demand has status "4" and no location or description.
        server.kept("house.anjubao.demands").add(new HashMap<>(Map.of("id", "511", "userTitle", "何女士", "status", "4")));
        Map<String, String> notice = new HashMap<>();
        notice.put("title", "服务通知");
        notice.put("content", "带看满意度周报");
        server.kept("house.anjubao.notices").add(notice);
        AnjubaoMainActivity main = open(server);
        // Membership is cleared only after the list is open, so the list is loaded as a paying
        // broker's.
        server.kept("house.anjubao.vip").clear();
        View row = await(main, "服务通知");
        assertNotNull("the notice is not listed", row);
        tapRow(main, row);
        AnjubaoSystemMsgActivity notices = Robolectric.buildActivity(AnjubaoSystemMsgActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertNotNull("the notice is not shown", await(notices, "带看满意度周报"));
    }

    @Test
    public void aPastTimePickedAfterAValidOneIsNotSent() throws Exception {
        StandInServer server = StandInServer.start();
        demand(server, "514", "蒋先生", "1");
        AnjubaoMainActivity main = open(server);
        AnjubaoOrderActivity order = Robolectric.buildActivity(AnjubaoOrderActivity.class,
                new Intent(main, AnjubaoOrderActivity.class).putExtra("intent_flag_demandid", "514")).setup().get();
        pickTime(order, 1, 0, 10); // next month, on the 1st at 10:00
        order.findViewById(R.id.anjubao_order_house_edit).performClick();
        air.com.wuba.bangbang.house.model.vo.HousePostVo vo = new air.com.wuba.bangbang.house.model.vo.HousePostVo();
        vo.postTitle = "金色家园三居";
        vo.postInfoId = 1203;
        // Feeds back the result the house picker would return, with the chosen listing under "vo",
        // so the order has a house without going through the picker.
        shadowOf(order).receiveResult(shadowOf(order).getNextStartedActivity(), android.app.Activity.RESULT_OK, new Intent().putExtra("vo", vo));
        pickTime(order, 0, 0, 0); // this month, on the 1st at 0:00: past, and refused
        // Only calls made after this point are scanned, so requests from setup are not counted.
        int before = server.calls().size();
        order.findViewById(R.id.anjubao_order_submit_btn).performClick();
        String time = null;
        for (int i = 0; i < 100 && time == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            for (StandInServer.Request r : server.calls().subList(before, server.calls().size())) {
                // Keeps the time parameter of the last update call seen. Calls to other paths
                // leave time as it is.
                time = r.path.endsWith("/house/tshouse/update") ? r.param("time", null) : time;
            }
        }
        // The sent time is compared in seconds against the clock in milliseconds. If no update
        // call arrives, time stays null and parseLong throws, which fails the test.
        assertTrue("a past time was sent: " + time, Long.parseLong(time) * 1000 > System.currentTimeMillis());
    }

    /** Opens the time wheel, turns month, day and hour to the given rows and confirms. */
    static void pickTime(AnjubaoOrderActivity order, int month, int day, int hour) {
        // Rows are wheel positions, not calendar values. The minute wheel is always set to row 0.
        order.findViewById(R.id.anjubao_order_time_edit).performClick();
        android.app.Dialog wheel = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        int[] wheels = {R.id.monthDataWheel, R.id.dateDataWheel, R.id.hourDataWheel, R.id.minuteDataWheel};
        int[] rows = {month, day, hour, 0};
        for (int i = 0; i < wheels.length; i++) {
            ((com.dortefen.bangbang.uicomponents.wheelview.IMWheelView) wheel.findViewById(wheels[i])).setCurrentItem(rows[i]);
        }
        // Confirming closes the wheel and hands the picked time to the order screen.
        wheel.findViewById(R.id.anjubao_time_selector_confirm_btn).performClick();
    }
}
