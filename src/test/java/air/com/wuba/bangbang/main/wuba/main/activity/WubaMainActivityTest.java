/*
 * Robolectric tests that drive the main screen against the server returned by
 * LoginTestSupport.startApp, for one account id at a time passed to MainScreens.open. Tests that
 * need data add maps to the server's kept lists ("main.posts", "main.postflags") before opening
 * the screen, and remove the same maps in finally blocks so other tests see the lists unchanged.
 * The screen is driven through clicks, taps on rows found by text, and raw touch events. Loading
 * ends after those calls return, so results are polled with LoginTestSupport.await rather than
 * asserted at once.
 */
package air.com.wuba.bangbang.main.wuba.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.main.MainScreens;
import air.com.wuba.bangbang.main.wuba.post.recruit.activity.PostWebActivity;
import air.com.wuba.bangbang.main.wuba.my.view.activity.SchoolActivity;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dortefen.loginsdk.LoginTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import example.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WubaMainActivityTest {

    @After
    public void closeScreens() {
        // Runs after every test, including failed ones, so screens opened through MainScreens do
        // not carry over into the next test.
        MainScreens.closeAll();
    }

    @Test
    public void mainScreenShowsItsTabsThePublishedPostsAndAnUnpaidAccount() throws Exception {
        StandInServer server = LoginTestSupport.startApp();
        Map<String, String> post = new HashMap<>();
        post.put("title", "服务员12");
        post.put("infoId", "1012");
        post.put("postDate", "2026-12-01");
        // The post is kept before the screen opens, so the first load after login already returns
        // it.
        server.kept("main.posts").add(post);
        try {
            Activity main = MainScreens.open(server, "20112");
            assertEquals("微聊", ((TextView) main.findViewById(R.id.tv_tab1)).getText().toString());
            assertEquals("管理", ((TextView) main.findViewById(R.id.tv_tab2)).getText().toString());
            assertEquals("推广", ((TextView) main.findViewById(R.id.tv_tab3)).getText().toString());
            assertEquals("我的", ((TextView) main.findViewById(R.id.tv_tab4)).getText().toString());
            // After the login the manage tab lists the account's posts from the server.
            LoginTestSupport.await(() -> MainScreens.texts(main.findViewById(R.id.manage_list)).contains("服务员12"));
            // The my tab offers the membership to an account that has none.
            assertEquals("成为会员", ((TextView) main.findViewById(R.id.im_vip)).getText().toString());
            // Filtered to the posts under review, of which there are none.
            View manage = (View) main.findViewById(R.id.manage_list).getParent();
            // Opens the status chooser, then taps the entry whose label is the checking_item
            // format filled with 0, a filter with zero matching posts.
            manage.findViewById(R.id.chooseStatus).performClick();
            MainScreens.tap(manage, String.format(main.getString(R.string.checking_item), 0));
            // The no_data view being shown marks the end of the filtered reload; only then can the
            // seeded post's absence be checked.
            LoginTestSupport.await(() -> manage.findViewById(R.id.no_data).isShown());
            assertFalse(MainScreens.texts(main.findViewById(R.id.manage_list)).contains("服务员12"));
            // reduce((a, b) -> b) keeps the last get_user_info call the server recorded, which is
            // the one the filter tap sent; "" is the default when infoState is absent.
            assertEquals("2", server.calls().stream().filter(r -> r.path.endsWith("get_user_info")).reduce((a, b) -> b).get().param("infoState", ""));
        } finally {
            // Removing in finally keeps this post out of the shared list even when an assertion
            // above fails.
            server.kept("main.posts").remove(post);
        }
    }

    @Test
    public void myTabOpensTheSchoolWithTheServersCourses() throws Exception {
        WubaMainActivity main = MainScreens.open(LoginTestSupport.startApp(), "20114");
        // Taps the row in rv_my whose text equals the my_school string; MainScreens.next then
        // returns the SchoolActivity that the tap started.
        MainScreens.tap(main.findViewById(R.id.rv_my), main.getString(R.string.my_school));
        SchoolActivity school = MainScreens.next(main, SchoolActivity.class);
        // The courses arrive asynchronously, so await polls for one title, and the second is
        // checked once the list has filled.
        LoginTestSupport.await(() -> MainScreens.texts(school.findViewById(R.id.rv_school)).contains("如何写好招聘标题"));
        assertTrue(MainScreens.texts(school.findViewById(R.id.rv_school)).contains("新手必看"));
    }

    @Test
    public void addButtonOpensOnlyThePostingTheAccountMayDo() throws Exception {
        StandInServer server = LoginTestSupport.startApp();
        Map<String, String> flags = new HashMap<>();
        flags.put("userId", "20118");
        flags.put("1006", "1");
        // These flags are stored for account 20118 and must be kept before MainScreens.open so
        // that this account's load sees them.
        server.kept("main.postflags").add(flags);
        try {
            WubaMainActivity main = MainScreens.open(server, "20118");
            main.findViewById(R.id.iv_bottom_add).performClick();
            ShadowDialog.getLatestDialog().findViewById(com.dortefen.bangbang.uicomponents.R.id.add_02).performClick();
            // The add_02 choice only shows a toast containing "暂不支持", and the null on the next
            // line shows that it started no activity.
            assertTrue(ShadowToast.getTextOfLatestToast().contains("暂不支持"));
            assertNull(shadowOf(main).getNextStartedActivity());

            // The same dialog is still the latest one, so add_01 can be clicked after the refused
            // choice.
            ShadowDialog.getLatestDialog().findViewById(com.dortefen.bangbang.uicomponents.R.id.add_01).performClick();
            SalePostListActivity sale = MainScreens.next(main, SalePostListActivity.class);
            assertTrue(MainScreens.texts(sale.findViewById(R.id.post_list)).contains("笔记本"));
            // A category opens its posting page, once.
            MainScreens.tap(sale.findViewById(R.id.post_list), "笔记本");
            assertEquals("笔记本", MainScreens.next(sale, PostWebActivity.class).getIntent().getStringExtra("extra_title"));
            // The PostWebActivity was already taken by next() above, so a null here shows that the
            // single tap started exactly one activity.
            assertNull(shadowOf(sale).getNextStartedActivity());
        } finally {
            server.kept("main.postflags").remove(flags);
        }
    }

    @Test
    public void manageTabListsBothPublishedPostsAfterAPull() throws Exception {
        StandInServer server = LoginTestSupport.startApp();
        WubaMainActivity main = MainScreens.open(server, "20116");
        View list = main.findViewById(R.id.manage_list);
        View manage = (View) list.getParent();
        String noData = main.getString(R.string.no_data);
        // Waits for the first load to end empty before adding posts; otherwise that load could
        // return them and the pull would prove nothing.
        LoginTestSupport.await(() -> MainScreens.texts(manage).contains(noData));
        List<Map<String, String>> posts = server.kept("main.posts");
        // post() both builds and adds each map; the returned references are what the finally block
        // removes.
        Map<String, String> first = post(posts, "1021", "服务员21"), second = post(posts, "1022", "厨师22");
        try {
            // pulled down at its top
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 300, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 300, 0));
            LoginTestSupport.await(() -> MainScreens.texts(list).contains("服务员21"));
            assertTrue(MainScreens.texts(list).contains("厨师22"));
            // Once the reload has filled the list, the no_data text is no longer shown anywhere
            // under the manage view.
            assertFalse(MainScreens.texts(manage).contains(noData));
        } finally {
            posts.remove(first);
            posts.remove(second);
        }
    }

    /** Keeps a published post of the account on the stand-in. */
    static Map<String, String> post(List<Map<String, String>> posts, String infoId, String title) {
        // Returns the same instance it adds, because List.remove in the caller's finally block
        // matches it by equals.
        Map<String, String> post = new HashMap<>();
        post.put("title", title);
        post.put("infoId", infoId);
        post.put("postDate", "2026-12-02");
        posts.add(post);
        return post;
    }
}
