package air.com.wuba.bangbang.main.wuba.wchat.presenter;

import static org.junit.Assert.assertEquals;

import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;
import air.com.wuba.bangbang.main.wuba.wchat.bean.VisitorListBean;
import air.com.wuba.bangbang.main.wuba.wchat.contract.VisitorContract;

import android.app.Activity;

import com.dortefen.loginsdk.LoginTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import example.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VisitorPresenterTest {

    /** The visit records screen: the rows it is handed. */
    public static class Records extends Activity implements VisitorContract.VisitorView {
        /**
         * The contract hands an untyped List, so rows are cast when read.
         */
        List visitors;

        public void showVisitors(List visitors) {
            this.visitors = visitors;
        }

        /**
         * Only showVisitors records anything. An API error goes unseen and the wait runs out.
         */
        public void updateOnlineStatus(Map<String, String> mapData) {
        }

        public void onAttentionClick() {
        }

        public void onFavoriteChecked(Boolean result) {
        }

        public void onApiError(ApiException e) {
        }
    }

    @Test
    public void visitRecordsListWhoViewedWhichPost() throws Exception {
        StandInServer server = LoginTestSupport.startApp();
        Map<String, String> visitor = new HashMap<>();
        visitor.put("custId", "701");
        visitor.put("custName", "李女士");
        visitor.put("viewInfoTitle", "收银员");
        server.kept("main.visitors").add(visitor);
        try {
            Records records = Robolectric.buildActivity(Records.class).setup().get();
            new VisitorPresenter(records).loadVisitors();
            LoginTestSupport.await(() -> records.visitors != null);
            // The added visitor is appended to the kept list, so it is read from the last row.
            // This relies on the reply keeping that order.
            VisitorListBean row = (VisitorListBean) records.visitors.get(records.visitors.size() - 1);
            // The custId kept as the string "701" comes back as the long 701.
            assertEquals(701L, row.getCustId());
            assertEquals("李女士", row.getCustName());
            assertEquals("收银员", row.getViewInfoTitle());
        } finally {
            server.kept("main.visitors").remove(visitor);
        }
    }
}
