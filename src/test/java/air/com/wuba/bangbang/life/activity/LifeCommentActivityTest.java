/*
 * Checks the life side's comment screens. A comment seeded in the server's life.comments list is
 * shown by LifeCommentActivity, opened into LifeCommentDetailActivity and answered by the seller,
 * and the reply must land in that same map under explain. The second test calls
 * LifeCommentDetailProxy directly to check that a reply containing an ampersand reaches the server
 * whole.
 */
package air.com.wuba.bangbang.life.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.CarLifeTestSupport;
import air.com.wuba.bangbang.life.proxy.LifeCommentDetailProxy;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import example.StandInServer;

/** 评价: a buyer's comment is listed, opened, and answered by the seller. */
@RunWith(RobolectricTestRunner.class)
public class LifeCommentActivityTest {

    @Test
    public void sellerRepliesToAComment() throws Exception {
        StandInServer server = CarLifeTestSupport.login();
        Map<String, String> comment = new HashMap<>();
        comment.put("id", "8001");
        comment.put("buyernick", "李先生");
        comment.put("content", "师傅很准时");
        comment.put("cent", "5");
        comment.put("ordertitle", "家电清洗");
        // The date is the current time in milliseconds, so the seeded comment carries a
        // present-day timestamp.
        comment.put("date", String.valueOf(System.currentTimeMillis()));
        server.kept("life.comments").clear();
        server.kept("life.comments").add(comment);
        // Built straight from an explicit intent, so no main screen or tab navigation is needed to
        // reach the list.
        LifeCommentActivity list = Robolectric.buildActivity(LifeCommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LifeCommentActivity.class)).setup().get();
        View row = CarLifeTestSupport.awaitText(list, "师傅很准时");
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.sh_comment_list)).getRefreshableView();
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        // The row click queues the detail intent with the comment's data, and the detail screen is
        // built from exactly that intent.
        Intent open = shadowOf(list).getNextStartedActivity();

        LifeCommentDetailActivity detail = Robolectric.buildActivity(LifeCommentDetailActivity.class, open).setup().get();
        CarLifeTestSupport.awaitText(detail, "师傅很准时");
        ((EditText) detail.findViewById(R.id.shenghuo_commentdetail_reply_txt)).setText("谢谢惠顾");
        detail.findViewById(R.id.shenghuo_commentdetail_reply_btn).performClick();
        // The server is expected to put the reply into the seeded map, so the test polls the map
        // until explain appears.
        CarLifeTestSupport.await(() -> comment.get("explain") != null);
        assertEquals("谢谢惠顾", comment.get("explain"));
    }

    @Test
    public void replyWithAnAmpersandIsSavedWhole() throws Exception {
        StandInServer server = CarLifeTestSupport.login();
        Map<String, String> comment = new HashMap<>();
        comment.put("id", "8002");
        server.kept("life.comments").clear();
        server.kept("life.comments").add(comment);
        // The handler is bound to the main looper, so whatever the proxy posts back runs when the
        // test idles that looper. An & in an unencoded form body would start a new parameter and
        // leave explain holding only 准时, so the whole string is expected back.
        new LifeCommentDetailProxy(new Handler(Looper.getMainLooper())).replayComment(1, "准时&专业，谢谢", "8002");
        CarLifeTestSupport.await(() -> comment.get("explain") != null);
        assertEquals("准时&专业，谢谢", comment.get("explain"));
    }
}
