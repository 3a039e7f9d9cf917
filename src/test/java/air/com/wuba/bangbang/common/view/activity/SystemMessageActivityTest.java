package air.com.wuba.bangbang.common.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.CommonTestSupport;
import air.com.wuba.bangbang.common.model.IMUserDaoMgr;
import air.com.wuba.bangbang.common.model.orm.SystemMsg;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.dortefen.loginsdk.LoginTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The system messages the user has received: the list, newest first, and one message's page. */
@RunWith(RobolectricTestRunner.class)
public class SystemMessageActivityTest {

    /**
     * Stores the message directly in the system-message table, marked unread. The time also serves
     * as the message id, so each call in one test needs its own time.
     */
    static SystemMsg message(long time, int type, String title, String html) {
        SystemMsg msg = new SystemMsg();
        msg.setMsgid(time);
        msg.setTime(time);
        msg.setType(type);
        msg.setTitle(title);
        msg.setHtmlmsg(html);
        msg.setUnread(1);
        IMUserDaoMgr.getInstance().getmSystemMsgDao().insert(msg);
        return msg;
    }

    /**
     * Runs create through resume. The list's adapter may be set after setup returns, so callers
     * wait here before they read the list.
     */
    static SystemMessageActivity open() throws Exception {
        SystemMessageActivity activity = Robolectric.buildActivity(SystemMessageActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), SystemMessageActivity.class)).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.common_system_message_list);
        // Waits until the list has an adapter. Until then, getItem and the child views would have
        // nothing to read.
        LoginTestSupport.await(() -> list.getAdapter() != null);
        return activity;
    }

    @Test
    public void listShowsNewestFirstAndAMessageOpensItsPage() throws Exception {
        // Each test logs in with its own number, password and uid.
        CommonTestSupport.login("13800000031", "secret31", "30031");
        message(1000L, 1, "账户升级通知", "<p>升级内容</p>");
        // Time 2000 is later than 1000, so this message must be item 0 in a newest-first list.
        SystemMsg notice = message(2000L, 11, "活动预告", "<p>活动</p>");
        SystemMessageActivity activity = open();
        ListView list = (ListView) activity.findViewById(R.id.common_system_message_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("活动预告", ((SystemMsg) list.getAdapter().getItem(0)).getTitle());
        assertNotNull(CommonTestSupport.findText(list, "账户升级通知"));

        // A type 11 message has no page of its own; the others open theirs and count as read.
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Position 0 is the type 11 notice, so the click starts no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Position 1 is the older message, which has a page of its own.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SystemMessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Reads the row back from the table to check that the click stored unread as 0, not only
        // changed it in memory.
        assertEquals(0, IMUserDaoMgr.getInstance().getmSystemMsgDao().queryBuilder()
            .where(air.com.wuba.bangbang.common.model.orm.SystemMsgDao.Properties.Title.eq("账户升级通知")).unique().getUnread().intValue());
        // The type 11 click leaves this message's unread flag at 1.
        assertEquals(1, notice.getUnread().intValue());

        // The detail screen is built from the intent the click started. It loads the message's
        // html as data, not as a URL.
        SystemMessageDetailActivity page = Robolectric.buildActivity(SystemMessageDetailActivity.class, detail).setup().get();
        WebView web = (WebView) page.findViewById(R.id.system_message_web_view);
        assertEquals("<p>升级内容</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void withoutMessagesTheEmptyNoteShows() throws Exception {
        CommonTestSupport.login("13800000032", "secret32", "30032");
        SystemMessageActivity activity = open();
        // With no stored messages for this account, the note is shown in place of the list.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.common_system_message_default_tv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.common_system_message_list).getVisibility());
    }
}
