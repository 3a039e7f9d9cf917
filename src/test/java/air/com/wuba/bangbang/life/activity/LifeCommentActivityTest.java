package air.com.wuba.bangbang.life.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.CarLifeTestSupport;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import example.StandInServer;

/** 评价: a buyer's comment is listed, opened, and answered by the seller. */
@RunWith(RobolectricTestRunner.class)
public class LifeCommentActivityTest {

    static void waitText(View root, String text) throws InterruptedException {
        for (int i = 0; i < 100 && CarLifeTestSupport.findText(root, text) == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("not shown: " + text, CarLifeTestSupport.findText(root, text));
    }

    @Test
    public void sellerRepliesToAComment() throws Exception {
        StandInServer server = StandInServer.start();
        Map<String, String> comment = new HashMap<>();
        comment.put("id", "8001");
        comment.put("buyernick", "李先生");
        comment.put("content", "师傅很准时");
        comment.put("cent", "5");
        comment.put("ordertitle", "家电清洗");
        comment.put("date", String.valueOf(System.currentTimeMillis()));
        server.kept("life.comments").clear();
        server.kept("life.comments").add(comment);
        App.isLive = true;
        LifeCommentActivity list = Robolectric.buildActivity(LifeCommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LifeCommentActivity.class)).setup().get();
        waitText(list.getWindow().getDecorView(), "师傅很准时");
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.sh_comment_list)).getRefreshableView();
        rows.performItemClick(rows.getChildAt(1), 1, 0);
        Intent open = shadowOf(list).getNextStartedActivity();

        LifeCommentDetailActivity detail = Robolectric.buildActivity(LifeCommentDetailActivity.class, open).setup().get();
        waitText(detail.getWindow().getDecorView(), "师傅很准时");
        ((EditText) detail.findViewById(R.id.shenghuo_commentdetail_reply_txt)).setText("谢谢惠顾");
        detail.findViewById(R.id.shenghuo_commentdetail_reply_btn).performClick();
        for (int i = 0; i < 100 && comment.get("explain") == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("谢谢惠顾", comment.get("explain"));
    }
}
