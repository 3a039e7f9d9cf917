package air.com.wuba.bangbang.main.wuba.wchat.view;

import static org.junit.Assert.assertEquals;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.main.MainScreens;
import air.com.wuba.bangbang.main.wuba.main.activity.WubaMainActivity;

import android.widget.TextView;

import com.dortefen.loginsdk.LoginTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import example.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VisitorActivityTest {

    @After
    public void closeScreens() {
        MainScreens.closeAll();
    }

    @Test
    public void chatTabCountsTheVisitorsAndOpensTheirList() throws Exception {
        StandInServer server = LoginTestSupport.startApp();
        Map<String, String> visitor = new HashMap<>();
        visitor.put("custId", "702");
        visitor.put("custName", "赵先生");
        visitor.put("viewInfoTitle", "厨师");
        server.kept("main.visitors").add(visitor);
        try {
            WubaMainActivity main = MainScreens.open(server, "20115");
            // The badge view may not exist until the chat tab is built. Its text stays empty until
            // the count arrives, so both are checked.
            LoginTestSupport.await(() -> main.findViewById(R.id.unread_count) != null
                    && ((TextView) main.findViewById(R.id.unread_count)).getText().length() > 0);
            // The expected count is the whole kept size, so visitors kept by other tests still
            // match.
            assertEquals(String.valueOf(server.kept("main.visitors").size()), ((TextView) main.findViewById(R.id.unread_count)).getText().toString());
            // headerLeft on the main screen opens the visitor list.
            main.findViewById(R.id.headerLeft).performClick();
            VisitorActivity visitors = MainScreens.next(main, VisitorActivity.class);
            // The list fills in after it opens, so the test waits for the added visitor's name.
            LoginTestSupport.await(() -> MainScreens.texts(visitors.findViewById(R.id.visitor_list)).contains("赵先生"));
        } finally {
            server.kept("main.visitors").remove(visitor);
        }
    }
}
