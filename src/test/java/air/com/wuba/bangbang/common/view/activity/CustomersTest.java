/*
 * Exercises two customer screens reached from MainInterfaceActivity: the customers tab, fed by a
 * customer written through CallRecordsProvider, and the footprint list with the chat it opens, fed
 * by ClientFootprint rows inserted into IMUserDaoMgr's DAO. Data is always written after login and
 * before the screen is built, so each screen's first load reads it. The Config swaps in
 * CommonTestSupport's RealTabHost and RealTabSpec shadows so the main screen's tabs are built.
 * Results arrive later than the clicks, so checks go through LoginTestSupport.await and
 * ShadowLooper.idleMainLooper.
 */
package air.com.wuba.bangbang.common.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.CommonTestSupport;
import air.com.wuba.bangbang.common.model.IMUserDaoMgr;
import air.com.wuba.bangbang.common.model.orm.ClientFootprint;
import air.com.wuba.bangbang.frame.datasource.local.db.DatabaseManager;
import air.com.wuba.bangbang.frame.datasource.local.db.data.CallRecordsProvider;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.CustomerEntity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dortefen.loginsdk.LoginTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The user's customers: the customer cards of the customers tab and the visitors' footprints. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = {CommonTestSupport.RealTabHost.class, CommonTestSupport.RealTabSpec.class})
public class CustomersTest {

    // setup() runs the activity through to resumed, so its "work" fragment has a view as soon as
    // this returns.
    static MainInterfaceActivity main() {
        return Robolectric.buildActivity(MainInterfaceActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), MainInterfaceActivity.class)).setup().get();
    }

    // Must be called after login and before FootprintActivity is built; every row is marked
    // unread, which the chat test counts on.
    static ClientFootprint footprint(long fromUid, String name, long time) {
        ClientFootprint footprint = new ClientFootprint();
        footprint.setFromuid(fromUid);
        footprint.setShowname(name);
        footprint.setTime(time);
        footprint.setUnread(1);
        IMUserDaoMgr.getInstance().getmClientFootprintDao().insert(footprint);
        return footprint;
    }

    @Test
    public void aCustomerCardOpensTheCustomersDetails() throws Exception {
        CommonTestSupport.login("13800000061", "secret61", "30061");
        // Written before main() so the customers tab's first load lists this customer.
        new CallRecordsProvider(DatabaseManager.getInstance(), RuntimeEnvironment.getApplication())
            .addCustomerIfAbsent(new CustomerEntity("王先生", "来电", "13912345678", "两居室", "周末看房", new java.util.ArrayList<>()));
        MainInterfaceActivity main = main();
        ((TabHost) main.findViewById(R.id.main_interface_tab)).setCurrentTabByTag("customer");
        // Switching tabs posts the fragment change; idling lets it commit, since
        // findFragmentByTag("customer") is read right after.
        ShadowLooper.idleMainLooper();
        View tab = main.getSupportFragmentManager().findFragmentByTag("customer").getView();
        ListView list = (ListView) tab.findViewById(R.id.common_customer_list);
        // The list fills after the tab opens, so the test polls for the name instead of reading it
        // at once.
        LoginTestSupport.await(() -> CommonTestSupport.findText(list, "王先生") != null);
        assertEquals(View.GONE, tab.findViewById(R.id.common_customer_empty).getVisibility());

        // Child 0 is the only card, as this test wrote just one customer.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomerDetailActivity.class.getName(), detail.getComponent().getClassName());
        CustomerDetailActivity card = Robolectric.buildActivity(CustomerDetailActivity.class, detail).setup().get();
        assertEquals("13912345678", ((TextView) card.findViewById(R.id.common_customer_detail_phone_text_tv)).getText().toString());
        assertEquals("两居室", ((TextView) card.findViewById(R.id.common_customer_detail_requirement_text_tv)).getText().toString());
        // viewType is a static field, so whatever value the detail screen leaves in it would carry
        // into later tests in the same run.
        air.com.wuba.bangbang.common.view.fragment.CustomerFragment.viewType = 0; // the details leave the tab on the call records
    }

    @Test
    public void footprintsShowOneRowPerVisitorAndOpenAChat() throws Exception {
        CommonTestSupport.login("13800000062", "secret62", "30062");
        // Visitor 7001 comes twice, at times 1000 and 3000, and 7002 once, at 2000: the list
        // should show two rows, one per visitor, not three.
        footprint(7001L, "访客甲", 1000L);
        footprint(7001L, "访客甲", 3000L);
        footprint(7002L, "访客乙", 2000L);
        MainInterfaceActivity main = main();
        main.getSupportFragmentManager().findFragmentByTag("work").getView().findViewById(R.id.common_workbench_notify_footprint).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(FootprintActivity.class.getName(), next.getComponent().getClassName());

        FootprintActivity footprints = Robolectric.buildActivity(FootprintActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        TextView count = (TextView) footprints.findViewById(R.id.print_foot_numbers);
        // The count text only holds a "2" once the footprints have loaded, which makes it a signal
        // to wait on.
        LoginTestSupport.await(() -> count.getText().toString().contains("2"));
        // "共有2条足迹" counts visitors, two here, although three footprints were written.
        assertEquals("共有2条足迹", count.getText().toString());
        ListView list = (ListView) footprints.findViewById(R.id.common_foot_print_list);
        assertNotNull(CommonTestSupport.findText(list, "访客乙"));

        // Child 0 is expected to be 7001, whose latest visit at 3000 is newer than 7002's at 2000.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent chat = shadowOf(footprints).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(7001L, chat.getLongExtra("TOUID", 0));
    }

    @Test
    public void eachUnreadFootprintOfTheVisitorShowsOnceInTheChat() throws Exception {
        CommonTestSupport.login("13800000063", "secret63", "30063");
        // Three unread footprints of one visitor, collapsed into one row in the list.
        footprint(7003L, "访客丙", 1000L);
        footprint(7003L, "访客丙", 2000L);
        footprint(7003L, "访客丙", 3000L);
        MainInterfaceActivity main = main();
        main.getSupportFragmentManager().findFragmentByTag("work").getView().findViewById(R.id.common_workbench_notify_footprint).performClick();
        FootprintActivity footprints = Robolectric.buildActivity(FootprintActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = (ListView) footprints.findViewById(R.id.common_foot_print_list);
        LoginTestSupport.await(() -> list.getChildCount() > 0);
        list.performItemClick(list.getChildAt(0), 0, 0);

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(footprints).getNextStartedActivity()).setup().get();
        ListView messages = (ListView) chat.findViewById(R.id.common_chat_list);
        LoginTestSupport.await(() -> messages.getAdapter().getCount() > 0);
        // The adapter first turns non-empty on the first message; the sleep and idle give the rest
        // time to arrive, so the count of exactly 3 catches doubled or dropped messages, not a
        // partial load.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(3, messages.getAdapter().getCount());
    }
}
