/*
 * Checks the data center reached from the My tab of WubaMainActivity. The first test seeds a
 * visitor and expects the 访客 figure to match the server's visitor count, with 刷新 not yet shown. It
 * then adds 刷新 from MoreDataActivity and expects a label saved for the user. The second test waits
 * for the detail table and checks that its last row is today's date. The first test's finally
 * removes its visitor and every label for user 20117, so repeated runs do not pile up entries.
 */
package air.com.wuba.bangbang.main.wuba.my.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.main.MainScreens;
import air.com.wuba.bangbang.main.wuba.main.activity.WubaMainActivity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dortefen.loginsdk.LoginTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import example.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DataCenterActivityTest {

    @After
    public void closeScreens() {
        MainScreens.closeAll();
    }

    @Test
    public void dataCenterShowsTheAccountsFiguresAndAddsALabel() throws Exception {
        StandInServer server = LoginTestSupport.startApp();
        Map<String, String> visitor = new HashMap<>();
        visitor.put("custId", "703");
        visitor.put("custName", "钱女士");
        visitor.put("viewInfoTitle", "店长");
        // The list is shared, so the expected figure is read back from its size rather than fixed
        // at one.
        server.kept("main.visitors").add(visitor);
        try {
            WubaMainActivity main = MainScreens.open(server, "20117");
            MainScreens.tap(main.findViewById(R.id.rv_my), main.getString(R.string.my_data_center));
            DataCenterActivity center = MainScreens.next(main, DataCenterActivity.class);
            LoginTestSupport.await(() -> MainScreens.texts(center.getWindow().getDecorView()).contains("访客"));
            // The figure sits beside its 访客 label, so the label's parent is the tile that also
            // holds tv_data_center_content.
            View visitors = (View) MainScreens.find(center.getWindow().getDecorView(), "访客").getParent();
            assertEquals(String.valueOf(server.kept("main.visitors").size()),
                    ((TextView) visitors.findViewById(R.id.tv_data_center_content)).getText().toString());
            assertFalse(MainScreens.texts(center.getWindow().getDecorView()).contains("刷新"));

            center.findViewById(R.id.fl_data_center_more).performClick();
            // The more screen is started only after a response, so the test waits for a queued
            // intent before taking it.
            LoginTestSupport.await(() -> shadowOf(center).peekNextStartedActivity() != null);
            MoreDataActivity more = MainScreens.next(center, MoreDataActivity.class);
            LoginTestSupport.await(() -> MainScreens.texts(more.getWindow().getDecorView()).contains("刷新"));
            View row = (View) MainScreens.find(more.getWindow().getDecorView(), "刷新").getParent();
            // The toggle on the 刷新 row is what sends the add request. The success toast is the
            // sign that the server has answered.
            row.findViewById(R.id.tv_add_data_toggle).performClick();
            LoginTestSupport.await(() -> "添加成功！".equals(ShadowToast.getTextOfLatestToast()));
            // The newest label is taken as the last entry of main.labels. Its item id, status and
            // user id are compared as strings.
            Map<String, String> added = server.kept("main.labels").get(server.kept("main.labels").size() - 1);
            assertEquals("3", added.get("itemId"));
            assertEquals("1", added.get("status"));
            assertEquals("20117", added.get("userId"));
        } finally {
            server.kept("main.visitors").remove(visitor);
            server.kept("main.labels").removeIf(label -> "20117".equals(label.get("userId")));
        }
    }

    @Test
    public void detailTableEndsWithToday() throws Exception {
        WubaMainActivity main = MainScreens.open(LoginTestSupport.startApp(), "20117");
        MainScreens.tap(main.findViewById(R.id.rv_my), main.getString(R.string.my_data_center));
        DataCenterActivity center = MainScreens.next(main, DataCenterActivity.class);
        RecyclerView table = center.findViewById(R.id.rv_db);
        // A count above 7 is the test's sign that the table's rows have arrived, and that its
        // adapter is set, before the test scrolls.
        LoginTestSupport.await(() -> table.getAdapter() != null && table.getAdapter().getItemCount() > 7);
        // Scrolling to the last position lays out the final row, so the texts gathered from the
        // table include it.
        table.scrollToPosition(table.getAdapter().getItemCount() - 1);
        assertTrue(MainScreens.texts(table).contains(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
    }
}
