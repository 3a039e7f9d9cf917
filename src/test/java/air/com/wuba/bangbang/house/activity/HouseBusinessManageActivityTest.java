package air.com.wuba.bangbang.house.activity;

import static air.com.wuba.bangbang.house.activity.HouseMainInterfaceActivityTest.await;
import static air.com.wuba.bangbang.house.activity.HouseMainInterfaceActivityTest.login;
import static air.com.wuba.bangbang.house.activity.HouseMainInterfaceActivityTest.openEntry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import example.StandInServer;

/** Promotion (paid): the broker's listings offered for a top spot, none of them promoted yet. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HouseMainInterfaceActivityTest.RealTabHost.class, HouseMainInterfaceActivityTest.RealTabSpec.class})
public class HouseBusinessManageActivityTest {

    @Test
    public void listingIsOfferedForATopSpot() throws Exception {
        NewNotify.getInstance().removeAllNotify(); // as a logout does: screens of earlier tests would hear this screen's notices
        StandInServer server = StandInServer.start();
        HouseMainInterfaceActivity main = Robolectric.buildActivity(HouseMainInterfaceActivity.class, login(server, "8")).setup().get();
        Map<String, String> post = new HashMap<>();
        // The uid of the account that login just set, so the post counts as the broker's.
        post.put("uid", String.valueOf(User.getInstance().getUid()));
        post.put("postId", "8805");
        post.put("title", "置顶候选两居");
        post.put("cateId", "8");
        server.kept("post").add(post);
        HouseBusinessManageActivity manage = openEntry(main, R.string.workbench_zhiding, HouseBusinessManageActivity.class);
        // The first tab shows the no-post tip before the switch to tab 1, where the candidates are
        // listed.
        assertNotNull(await(manage, manage.getString(R.string.business_manager_not_post_tip)));
        ((TabHost) manage.findViewById(R.id.house_business_manager_tabhost)).setCurrentTab(1);
        View row = await(manage, "置顶候选两居");
        // The post is taken off the server's list as soon as it is seen, so later screens that
        // read the same list do not get it.
        server.kept("post").remove(post);
        assertNotNull("the listing is not offered", row);
        // performItemClick needs the list's direct child and its position, so climb from the title
        // to that row.
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent web = shadowOf(manage).getNextStartedActivity();
        assertEquals(air.com.wuba.bangbang.business.activity.BusinessProductWebActivity.class.getName(), web.getComponent().getClassName());
    }
}
