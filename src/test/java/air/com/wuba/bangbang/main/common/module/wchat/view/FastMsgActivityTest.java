package air.com.wuba.bangbang.main.common.module.wchat.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.CommonTestSupport;
import air.com.wuba.bangbang.common.view.activity.CommonSettingActivity;
import air.com.wuba.bangbang.main.MainScreens;
import air.com.wuba.bangbang.main.wuba.main.activity.WubaMainActivity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.android.gmacs.utils.GmacsUiUtil;
import com.dortefen.bangbang.uicomponents.swipe.SwipeMenuLayout;
import com.dortefen.loginsdk.LoginTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FastMsgActivityTest {

    @After
    public void closeScreens() {
        MainScreens.closeAll();
    }

    @Test
    public void quickReplyWrittenFromTheChatIsKeptAndAnEmptyOneIsRefused() throws Exception {
        WubaMainActivity main = MainScreens.open(LoginTestSupport.startApp(), "20119");
        WChatActivity chat = MainScreens.build(WChatActivity.class,
                GmacsUiUtil.createToChatActivity(main, 1, "704", 2)).get();
        chat.findViewById(R.id.chat_replay_edit).performClick();
        // Tapping the reply field in the chat opens the quick-reply editor.
        FastMsgActivity replies = MainScreens.next(chat, FastMsgActivity.class);

        // A row added after the three ready-made ones and left empty is refused.
        MainScreens.tap(replies.getWindow().getDecorView(), "添加");
        // Saving while the new row is still empty must show the refusal toast.
        MainScreens.tap(replies.getWindow().getDecorView(), "完成");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("快捷消息不能为空"));

        ListView list = replies.findViewById(R.id.fast_mag_list);
        MainScreens.texts(list);
        ((EditText) list.getChildAt(3).findViewById(R.id.fast_reply_text)).setText("您好，职位还在招");
        MainScreens.tap(replies.getWindow().getDecorView(), "完成");
        // A valid save closes the editor.
        assertTrue(replies.isFinishing());

        // A fresh editor built without an intent must read the saved reply back.
        FastMsgActivity again = MainScreens.build(FastMsgActivity.class, null).get();
        assertTrue(MainScreens.texts(again.getWindow().getDecorView()).contains("您好，职位还在招"));
    }

    @Test
    public void aQuickReplySwipedOpenInTheSettingsIsDeleted() throws Exception {
        CommonTestSupport.login("13800000027", "secret27", "30027");
        CommonSettingActivity settings = MainScreens.build(CommonSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommonSettingActivity.class)).get();
        ListView rows = settings.findViewById(R.id.mCommSettingLV);
        View row = MainScreens.find(rows, "快捷消息");
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        FastMsgActivity replies = MainScreens.next(settings, FastMsgActivity.class);

        ListView list = replies.findViewById(R.id.fast_mag_list);
        MainScreens.texts(list);
        SwipeMenuLayout first = (SwipeMenuLayout) list.getChildAt(0);
        String text = ((EditText) first.findViewById(R.id.fast_reply_text)).getText().toString();
        // The swipe runs along the first row's vertical middle.
        float y = first.getTop() + first.getHeight() / 2f;
        // These are DOWN at x 400, MOVE to 300 and then 50, and UP at 50, 10 ms apart: a 350 px
        // leftward swipe that must open the row's menu.
        int[] xs = {400, 300, 50, 50};
        for (int i = 0; i < xs.length; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, i == 0 ? MotionEvent.ACTION_DOWN
                    : i < 3 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, xs[i], y, 0));
        }
        assertTrue(first.isOpen());
        // The menu's first item deletes the row.
        first.getMenuView().getChildAt(0).performClick();
        assertFalse(MainScreens.texts(list).contains(text));

        // A fresh editor must not show the deleted reply, so the delete was stored.
        FastMsgActivity again = MainScreens.build(FastMsgActivity.class, null).get();
        assertFalse(MainScreens.texts(again.getWindow().getDecorView()).contains(text));
    }
}
