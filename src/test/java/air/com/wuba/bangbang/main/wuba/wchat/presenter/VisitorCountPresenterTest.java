package air.com.wuba.bangbang.main.wuba.wchat.presenter;

import static org.junit.Assert.assertEquals;

import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;
import air.com.wuba.bangbang.main.wuba.wchat.listener.VisitorCardView;

import com.dortefen.loginsdk.LoginTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import example.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VisitorCountPresenterTest {

    @Test
    public void chatTabBadgeShowsHowManyVisitorsCame() throws Exception {
        StandInServer server = LoginTestSupport.startApp();
        java.util.List<Map<String, String>> added = new java.util.ArrayList<>();
        for (String id : new String[] {"501", "502"}) {
            Map<String, String> visitor = new HashMap<>();
            visitor.put("custId", id);
            visitor.put("custName", "访客" + id);
            visitor.put("viewInfoTitle", "服务员");
            added.add(visitor);
        }
        server.kept("main.visitors").addAll(added);
        // -1 marks "no count yet". A real count can be 0, so the wait tests for >= 0.
        final int[] badge = {-1};
        new VisitorCountPresenter(new VisitorCardView.FragmentView() {
            public void setUnreadCount(int count) {
                badge[0] = count;
            }

            // Errors are ignored, so a failed request leaves the badge at -1 and the wait runs
            // out.
            public void onApiError(ApiException e) {
            }
        }, RuntimeEnvironment.getApplication()).loadVisitorCount("40004");
        try {
            LoginTestSupport.await(() -> badge[0] >= 0);
            // 2 holds only if "main.visitors" has no other rows when the test starts.
            assertEquals(2, badge[0]);
        } finally {
            server.kept("main.visitors").removeAll(added);
        }
    }
}
