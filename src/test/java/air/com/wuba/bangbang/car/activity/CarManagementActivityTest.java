package air.com.wuba.bangbang.car.activity;

import static air.com.wuba.bangbang.car.CarLifeTestSupport.await;
import static air.com.wuba.bangbang.car.CarLifeTestSupport.awaitText;
import static air.com.wuba.bangbang.car.CarLifeTestSupport.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.CarLifeTestSupport;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import example.StandInServer;

/** 车源管理: the cars on show, a batch push that needs pushes left, and a car's detail; 信息管理: a post's options. */
@RunWith(RobolectricTestRunner.class)
public class CarManagementActivityTest {

    @Test
    public void showingCarsArePushedOnlyWithPushesLeft() throws Exception {
        StandInServer server = CarLifeTestSupport.login();
        Map<String, String> car = new HashMap<>();
        car.put("id", "2902");
        car.put("cateId", "29");
        car.put("title", "丰田卡罗拉");
        car.put("price", "9.8");
        car.put("state", "1");
        // The cars on show are served from the house.posts store.
        server.kept("house.posts").add(car);
        CarManagementActivity activity = Robolectric.buildActivity(CarManagementActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarManagementActivity.class)).setup().get();
        View root = activity.getWindow().getDecorView();
        awaitText(activity, "丰田卡罗拉");
        // The push bar shows because a car is on show.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.car_management_push_bar).getVisibility());

        // With every car checked, the push must be refused with the not-enough note, because no
        // pushes are left.
        activity.findViewById(R.id.car_management_push_bar_check_all).performClick();
        activity.findViewById(R.id.car_management_push_bar_confirm_push).performClick();
        // Checked at once without waiting, so the note must appear during the tap itself.
        assertNotNull("a push went on without pushes left", findText(root, activity.getString(R.string.car_push_day_not_enough)));

        ListView list = (ListView) activity.findViewById(R.id.car_showing_list);
        // The first drawn row is position 0, the only car here.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CarDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void searchFindsOwnShowingCar() throws Exception {
        StandInServer server = CarLifeTestSupport.login();
        Map<String, String> car = new HashMap<>();
        car.put("id", "2904");
        car.put("cateId", "29");
        car.put("title", "大众帕萨特");
        car.put("state", "1");
        server.kept("house.posts").add(car);
        // nothing in the app starts the search screen: it is opened for the cars on show
        Intent search = new Intent(RuntimeEnvironment.getApplication(), CarSearchActivity.class).putExtra("type", "showing");
        CarSearchActivity activity = Robolectric.buildActivity(CarSearchActivity.class, search).setup().get();
        ((TextView) activity.findViewById(R.id.search_edit)).setText("帕萨特");
        activity.findViewById(R.id.mPostSearchBT).performClick();
        awaitText(activity, "大众帕萨特");
    }

    @Test
    @Config(shadows = {CarLifeTestSupport.RealTabHost.class, CarLifeTestSupport.RealTabSpec.class})
    public void postRefreshedFromItsOpenedRow() throws Exception {
        StandInServer server = CarLifeTestSupport.login();
        // Cleared so that refreshes from earlier tests do not stay in the store.
        server.kept("house.refreshes").clear();
        Map<String, String> car = new HashMap<>();
        car.put("id", "2906");
        car.put("cateId", "29");
        car.put("title", "本田雅阁");
        car.put("state", "1");
        server.kept("house.posts").add(car);
        CarMainInterfaceActivity main = CarMainInterfaceActivityTest.open();
        main.findViewById(R.id.car_workspace_info_management_bt).performClick();
        CarPostActivity posts = Robolectric.buildActivity(CarPostActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = (ListView) posts.findViewById(R.id.car_post_list);
        // The posts load asynchronously; selecting the last one needs the count.
        await(() -> list.getCount() > 0);
        list.setSelection(list.getCount() - 1); // the newest post is last
        View row = awaitText(posts, "本田雅阁");
        while (!row.hasOnClickListeners()) { // a tap lands on the row's header, the title's nearest clickable parent
            row = (View) row.getParent();
        }
        row.performClick();
        // The refresh option showing proves the row opened.
        awaitText(posts, posts.getString(R.string.refresh));
        list.performItemClick(row, list.getCount() - 1, 0); // the list's own tap on the row redraws the opened row
        ShadowLooper.idleMainLooper();
        // The option is looked up again after the redraw, because the view found before it may
        // have been replaced.
        awaitText(posts, posts.getString(R.string.refresh)).performClick();
        // Succeeds once the kept post's refreshes field reads "1", i.e. one refresh went through.
        await(() -> "1".equals(car.get("refreshes")));
        awaitText(posts, posts.getString(R.string.car_management_operate_success));
    }
}
