/*
 * Covers the life side's precise promotion screen, reached from the workbench entry on
 * LifeMainInterfaceActivity. Each test logs in through CarLifeTestSupport and seeds one post in
 * the server's life.posts list. It then builds LifeBusinessManageActivity from the intent the main
 * screen queued and works on tab 1, where own posts are listed. The first test follows the post
 * into BusinessProductWebActivity and checks that the loaded URL carries the post's id. The second
 * takes the post down on the server and expects a pull-to-refresh to show the empty tip.
 * restoreUser runs after each test so the login does not carry over.
 */
package air.com.wuba.bangbang.life.activity;

import static air.com.wuba.bangbang.car.CarLifeTestSupport.awaitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.business.activity.BusinessProductWebActivity;
import air.com.wuba.bangbang.car.CarLifeTestSupport;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;

import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import example.StandInServer;

/** 精准推广: nothing is bought yet, and an own post opens the product's page for that post. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CarLifeTestSupport.RealTabHost.class, CarLifeTestSupport.RealTabSpec.class})
public class LifeBusinessManageActivityTest {

    @After
    public void restoreUser() {
        // Runs after every test, pass or fail, so the user changed by login cannot leak into later
        // test classes.
        CarLifeTestSupport.restoreUser();
    }

    @Test
    public void ownPostOpensTheProductPage() throws Exception {
        NewNotify.getInstance().removeAllNotify(); // as a logout does: screens of earlier tests would hear this screen's notices
        StandInServer server = CarLifeTestSupport.login();
        Map<String, String> post = new HashMap<>();
        post.put("id", "6301");
        post.put("title", "空调清洗");
        post.put("state", "1");
        server.kept("life.posts").clear();
        server.kept("life.posts").add(post);
        LifeMainInterfaceActivity main = LifeMainInterfaceActivityTest.open();
        main.findViewById(R.id.life_workspace_jingzhun_rl).performClick(); // the workbench's precise promotion entry
        // Robolectric only records the intent a click starts, so the manage screen is built by
        // hand from that intent and taken through its full setup.
        LifeBusinessManageActivity manage = Robolectric.buildActivity(LifeBusinessManageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Waiting for the first tab's nothing-bought tip shows the screen has finished its first
        // load before the test switches tabs.
        awaitText(manage, manage.getString(R.string.business_manager_not_post_tip));
        ((TabHost) manage.findViewById(R.id.life_business_manager_tabhost)).setCurrentTab(1);
        View row = awaitText(manage, "空调清洗");
        ListView list = ((PullToRefreshListView) manage.findViewById(R.id.house_business_manager_list)).getRefreshableView();
        // getPositionForView gives the row's own adapter position, so the click reaches the same
        // item whose text was found even if the list places other items before it.
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent page = shadowOf(manage).getNextStartedActivity();
        assertEquals(BusinessProductWebActivity.class.getName(), page.getComponent().getClassName());
        BusinessProductWebActivity web = Robolectric.buildActivity(BusinessProductWebActivity.class, page).setup().get();
        String url = shadowOf((WebView) web.findViewById(R.id.business_product_web_activity_webview)).getLastLoadedUrl();
        // Only a substring is pinned, type=1 followed by infoid=6301 from the seeded post. Other
        // query parameters may vary, and the URL is passed as the failure message.
        assertTrue(url, url.contains("type=1&infoid=6301"));
    }

    @Test
    public void pullDownAfterThePostIsGoneShowsTheNoPostTip() throws Exception {
        // Notices are cleared for the same reason as in the first test.
        NewNotify.getInstance().removeAllNotify();
        StandInServer server = CarLifeTestSupport.login();
        Map<String, String> post = new HashMap<>();
        post.put("id", "6302");
        post.put("title", "油烟机清洗");
        post.put("state", "1");
        server.kept("life.posts").clear();
        server.kept("life.posts").add(post);
        LifeMainInterfaceActivity main = LifeMainInterfaceActivityTest.open();
        main.findViewById(R.id.life_workspace_jingzhun_rl).performClick();
        LifeBusinessManageActivity manage = Robolectric.buildActivity(LifeBusinessManageActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ((TabHost) manage.findViewById(R.id.life_business_manager_tabhost)).setCurrentTab(1);
        awaitText(manage, "油烟机清洗");
        // The map is the same object held in the server's list, so setting state to 0 here is what
        // the next refresh reads.
        post.put("state", "0"); // taken down meanwhile
        // Going through the fragment tagged "new" pins the refresh to that tab's own list, rather
        // than to any other view with the same id.
        View page = manage.getSupportFragmentManager().findFragmentByTag("new").getView();
        ((PullToRefreshListView) page.findViewById(R.id.house_business_manager_list)).setRefreshing(true);
        // The expected text is business_new_not_post_tip, the tab's own empty text, which differs
        // from the tip shown on first open.
        awaitText(manage, manage.getString(R.string.business_new_not_post_tip));
    }
}
