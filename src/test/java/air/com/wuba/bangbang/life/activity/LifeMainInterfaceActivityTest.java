package air.com.wuba.bangbang.life.activity;

import static air.com.wuba.bangbang.car.CarLifeTestSupport.await;
import static air.com.wuba.bangbang.car.CarLifeTestSupport.awaitText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.business.activity.PriorityCreateActivity;
import air.com.wuba.bangbang.car.CarLifeTestSupport;
import air.com.wuba.bangbang.life.proxy.LifeSpacialProxy;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import example.StandInServer;

/** The life workbench after login: the own posts are listed; a post's detail leads to its promotion and deletes it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CarLifeTestSupport.RealTabHost.class, CarLifeTestSupport.RealTabSpec.class})
public class LifeMainInterfaceActivityTest {

    @After
    public void restoreUser() {
        CarLifeTestSupport.restoreUser();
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
        Application app = RuntimeEnvironment.getApplication();
        new LifeSpacialProxy(new Handler(Looper.getMainLooper()), app).httpLoginSuccess(null);
        LifeMainInterfaceActivity main = Robolectric.buildActivity(LifeMainInterfaceActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        main.findViewById(R.id.life_workspace_normal_info_bt).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LifeInfoManageActivity.class.getName(), next.getComponent().getClassName());

        LifeInfoManageActivity posts = Robolectric.buildActivity(LifeInfoManageActivity.class, next).setup().get();
        View row = awaitText(posts, "家电清洗上门服务");
        ListView list = ((PullToRefreshListView) posts.findViewById(R.id.life_info_manage_list)).getRefreshableView();
        list.performItemClick(row, list.getPositionForView(row), 0);
        LifeDetailActivity detail = Robolectric.buildActivity(LifeDetailActivity.class, shadowOf(posts).getNextStartedActivity()).setup().get();
        awaitText(detail, "家电清洗上门服务");
        detail.findViewById(R.id.life_detail_first_push).performClick();
        Intent push = shadowOf(detail).getNextStartedActivity();
        assertEquals(PriorityCreateActivity.class.getName(), push.getComponent().getClassName());
        assertEquals(6001L, push.getLongExtra("postId", 0));

        detail.findViewById(R.id.head_bar_right_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.im_alert_positive).performClick();
        await(detail::isFinishing);
        assertEquals("0", post.get("state"));
    }
}
