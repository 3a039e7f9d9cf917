package air.com.wuba.bangbang.life.activity;

import static air.com.wuba.bangbang.car.CarLifeTestSupport.await;
import static air.com.wuba.bangbang.car.CarLifeTestSupport.awaitText;
import static air.com.wuba.bangbang.car.CarLifeTestSupport.findText;
import static org.junit.Assert.assertEquals;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.CarLifeTestSupport;
import air.com.wuba.bangbang.life.model.vo.LifeInfoManagerListItemVo;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import example.StandInServer;

/** 手动刷新: the free refresh of a post is offered, confirmed and done; for the next one a paid package is offered. */
@RunWith(RobolectricTestRunner.class)
public class LifeDetailActivityTest {

    @Test
    public void freeRefreshIsDoneOnce() throws Exception {
        StandInServer server = CarLifeTestSupport.login();
        Map<String, String> post = new HashMap<>();
        post.put("id", "6401");
        post.put("title", "钟点工保洁");
        post.put("state", "1");
        server.kept("life.posts").clear();
        server.kept("life.posts").add(post);
        LifeInfoManagerListItemVo vo = new LifeInfoManagerListItemVo();
        vo.postId = 6401;
        vo.title = "钟点工保洁";
        vo.cateName = "家政服务";
        LifeDetailActivity detail = Robolectric.buildActivity(LifeDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LifeDetailActivity.class).putExtra("life_detail_vo", vo)).setup().get();
        detail.findViewById(R.id.life_detail_manual_refresh_bt).performClick();
        // The latest dialog may be null, or an older one, until the refresh offer shows.
        await(() -> ShadowDialog.getLatestDialog() != null
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "今天可免费刷新1次") != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.im_alert_positive).performClick();
        awaitText(detail, "刷新成功");
        assertEquals("1", post.get("refreshes"));

        // the next refresh is paid: the auto-refresh packages on sale are offered instead
        Map<String, String> pack = new HashMap<>();
        pack.put("status", "1");
        pack.put("dayRefreshCount", "3");
        pack.put("days", "7");
        pack.put("value", "30");
        server.kept("autorefresh").add(pack);
        try {
            detail.findViewById(R.id.life_detail_manual_refresh_bt).performClick();
            await(() -> findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                    detail.getString(R.string.recommond_buy_refresh)) != null);
        } finally {
            server.kept("autorefresh").remove(pack);
        }
        // The count is still 1: the second tap offered packages without refreshing.
        assertEquals("1", post.get("refreshes"));
    }
}
