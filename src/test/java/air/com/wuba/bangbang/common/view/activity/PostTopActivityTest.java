package air.com.wuba.bangbang.common.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.CommonTestSupport;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dortefen.loginsdk.LoginTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import example.StandInServer;

/** Putting a post on top: unpaid it is refused, paid it is placed; a placed post shows its placement. */
@RunWith(RobolectricTestRunner.class)
public class PostTopActivityTest {

    /**
     * Submits an amount of 3 for the post and waits until the screen finishes, whether it placed
     * or refused. The activity is returned so its result can be read.
     */
    static PostTopCreateActivity create(String postId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostTopCreateActivity.class)
            .putExtra("postId", postId).putExtra("optionType", 1);
        PostTopCreateActivity activity = Robolectric.buildActivity(PostTopCreateActivity.class, intent).setup().get();
        // The submit button may not exist until the screen has loaded.
        LoginTestSupport.await(() -> activity.findViewById(R.id.common_posttop_submit) != null);
        ((EditText) activity.findViewById(R.id.common_posttop_amount)).setText("3");
        activity.findViewById(R.id.common_posttop_submit).performClick();
        LoginTestSupport.await(activity::isFinishing);
        return activity;
    }

    @Test
    public void placingIsRefusedUnpaidAndSentOncePaid() throws Exception {
        StandInServer server = CommonTestSupport.login("13800000051", "secret51", "30051");
        // No payment is kept for 30051 yet, so the first try must be refused with an errorMsg.
        Activity refused = create("5101");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(refused).getResultCode());
        assertEquals("余额不足，请先充值", shadowOf(refused).getResultIntent().getStringExtra("errorMsg"));

        Map<String, String> paid = new HashMap<>();
        paid.put("uid", "30051");
        server.kept("paid").add(paid); // the test's own payment
        // The payment is removed in finally, so it stays out of the server's kept state for other
        // tests even when an assertion fails.
        try {
            Activity placed = create("5101");
            assertEquals(Activity.RESULT_OK, shadowOf(placed).getResultCode());
            assertEquals("推广已生效", shadowOf(placed).getResultIntent().getStringExtra("showMsg"));
            List<Map<String, String>> sent = server.kept("promotion");
            // Earlier entries may be in the list, so this request is taken as the last one.
            Map<String, String> last = sent.get(sent.size() - 1);
            assertEquals("5101", last.get("postid"));
            assertEquals("3", last.get("amount"));
        } finally {
            server.kept("paid").remove(paid);
        }
    }

    @Test
    public void aPlacedPostShowsItsPlacementAndAnotherClosesWithTheReason() throws Exception {
        StandInServer server = CommonTestSupport.login("13800000052", "secret52", "30052");
        Map<String, String> top = new HashMap<>();
        top.put("postid", "5201");
        top.put("desc", "置顶中，剩余3小时");
        top.put("startTime", "2026-12-14 08:00");
        top.put("endTime", "2026-12-14 11:00");
        // Only post 5201 has a placement. The second screen below asks for 5202 and gets none.
        server.kept("posttop").add(top);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PostTopStateActivity.class)
            .putExtra("postId", "5201").putExtra("stateId", 0).putExtra("postTitle", "两室一厅出租");
        PostTopStateActivity state = Robolectric.buildActivity(PostTopStateActivity.class, intent).setup().get();
        LoginTestSupport.await(() -> CommonTestSupport.findText(state.getWindow().getDecorView(), "置顶中，剩余3小时") != null);
        // The start and end times are shown joined with " - ".
        assertNotNull(CommonTestSupport.findText(state.getWindow().getDecorView(), "2026-12-14 08:00 - 2026-12-14 11:00"));

        PostTopStateActivity none = Robolectric.buildActivity(PostTopStateActivity.class,
            new Intent(intent).putExtra("postId", "5202")).setup().get();
        LoginTestSupport.await(none::isFinishing);
        assertEquals("该帖子未置顶", shadowOf(none).getResultIntent().getStringExtra("errorMsg"));
    }
}
