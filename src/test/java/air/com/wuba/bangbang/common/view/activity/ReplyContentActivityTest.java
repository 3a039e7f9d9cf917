package air.com.wuba.bangbang.common.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.CommonTestSupport;
import air.com.wuba.bangbang.common.model.vo.LeaveMessageDetailVo;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dortefen.loginsdk.LoginTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import example.StandInServer;

/** Replying to a visitor's message: a private reply is first offered as a public one; taken, the reply goes public. */
@RunWith(RobolectricTestRunner.class)
public class ReplyContentActivityTest {

    @Test
    public void aPrivateReplyIsSentPublicWhenTheTipIsTaken() throws Exception {
        StandInServer server = CommonTestSupport.login("13800000151", "secret151", "30151");
        LeaveMessageDetailVo detail = new LeaveMessageDetailVo();
        detail.setUserId(7151L);
        detail.setLeaveTime(1700000000000L);
        detail.setLeaveContent("请问还在出租吗？");
        // The status of 0 is expected back as oldstatus, and the reply goes out with status 1.
        detail.setStatus(0);
        // As the message list opens it for the message shown.
        ReplyContentActivity reply = Robolectric.buildActivity(ReplyContentActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), ReplyContentActivity.class)
                .putExtra("title", RuntimeEnvironment.getApplication().getString(R.string.reply_content)).putExtra("detail", detail)).setup().get();
        ((EditText) reply.findViewById(R.id.leave_message_content_tv)).setText("还在，欢迎来看房");
        // Count the replies first, so the check below holds whatever was sent before.
        int replies = server.kept("leavereply").size();
        reply.findViewById(R.id.head_bar_right_button).performClick();
        // The first tap only offers the tip. Taking it must send nothing yet, as the next line
        // checks.
        CommonTestSupport.tapInDialog(reply.getString(R.string.leave_message_public));
        assertEquals(0, server.kept("leavereply").size() - replies);
        // The second tap sends the reply and closes the screen.
        reply.findViewById(R.id.head_bar_right_button).performClick();
        LoginTestSupport.await(reply::isFinishing);

        List<Map<String, String>> sent = server.kept("leavereply");
        Map<String, String> last = sent.get(sent.size() - 1);
        assertEquals("7151", last.get("touid"));
        assertEquals("还在，欢迎来看房", last.get("message"));
        assertEquals("1", last.get("status"));
        assertEquals("0", last.get("oldstatus"));
        assertEquals(Activity.RESULT_OK, shadowOf(reply).getResultCode());
    }
}
