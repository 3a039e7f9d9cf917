package air.com.wuba.bangbang.life.activity;

import static air.com.wuba.bangbang.car.CarLifeTestSupport.await;
import static air.com.wuba.bangbang.car.CarLifeTestSupport.awaitText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.business.activity.PriorityCreateActivity;
import air.com.wuba.bangbang.car.CarLifeTestSupport;
import air.com.wuba.bangbang.common.CommonTestSupport;
import air.com.wuba.bangbang.common.login.activity.LaunchActivityTest;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import example.StandInServer;

/** The life workbench after login: the own posts are listed; a post's detail leads to its promotion and deletes it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CarLifeTestSupport.RealTabHost.class, CarLifeTestSupport.RealTabSpec.class})
public class LifeMainInterfaceActivityTest {

    // The login changes the shared user, so the user is put back after each test.
    @After
    public void restoreUser() {
        CarLifeTestSupport.restoreUser();
    }

    /** Starts the app with a life merchant saved by the login proxy; the launcher logs it in again and opens its main screen. */
    static LifeMainInterfaceActivity open() throws Exception {
        CommonTestSupport.login("13800000035", "secret35", "30035", 2);
        Intent opened = LaunchActivityTest.launch();
        // The launcher must route the life merchant to this screen, or the test stops here.
        assertEquals(LifeMainInterfaceActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(LifeMainInterfaceActivity.class, opened).setup().get();
    }

    @Test
    public void workbenchListsPostsAndOpensOne() throws Exception {
        StandInServer server = CarLifeTestSupport.login();
        Map<String, String> post = new HashMap<>();
        post.put("id", "6001");
        post.put("title", "家电清洗上门服务");
        post.put("cateName", "维修");
        post.put("state", "1");
        server.kept("life.posts").clear();
        server.kept("life.posts").add(post);
        LifeMainInterfaceActivity main = open();
        // The normal-info entry opens the list of own posts.
        main.findViewById(R.id.life_workspace_normal_info_bt).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LifeInfoManageActivity.class.getName(), next.getComponent().getClassName());

        LifeInfoManageActivity posts = Robolectric.buildActivity(LifeInfoManageActivity.class, next).setup().get();
        View row = awaitText(posts, "家电清洗上门服务");
        ListView list = ((PullToRefreshListView) posts.findViewById(R.id.life_info_manage_list)).getRefreshableView();
        // Tapping the row opens the post's detail, which is built from the intent the tap started.
        list.performItemClick(row, list.getPositionForView(row), 0);
        LifeDetailActivity detail = Robolectric.buildActivity(LifeDetailActivity.class, shadowOf(posts).getNextStartedActivity()).setup().get();
        awaitText(detail, "家电清洗上门服务");
        detail.findViewById(R.id.life_detail_first_push).performClick();
        Intent push = shadowOf(detail).getNextStartedActivity();
        assertEquals(PriorityCreateActivity.class.getName(), push.getComponent().getClassName());
        assertEquals(6001L, push.getLongExtra("postId", 0));

        // The head bar's right button asks to delete. Its dialog is confirmed next.
        detail.findViewById(R.id.head_bar_right_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.im_alert_positive).performClick();
        // The detail closes once the delete is done.
        await(detail::isFinishing);
        assertEquals("0", post.get("state"));
    }
}
