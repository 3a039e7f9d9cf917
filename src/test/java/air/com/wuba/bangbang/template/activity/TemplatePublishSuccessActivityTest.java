package air.com.wuba.bangbang.template.activity;

import static air.com.wuba.bangbang.car.CarLifeTestSupport.await;
import static air.com.wuba.bangbang.car.CarLifeTestSupport.awaitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.CarLifeTestSupport;
import air.com.wuba.bangbang.car.model.vo.CarPublishSuccessVo;
import air.com.wuba.bangbang.common.model.bean.user.User;

import android.content.Intent;
import android.view.View;

import com.dortefen.bangbang.uicomponents.togglebutton.IMToggleButton;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import example.StandInServer;

/** 发布成功: without membership a tip stands instead of set-top and first push; a member's first push is paid, so refused. */
@RunWith(RobolectricTestRunner.class)
public class TemplatePublishSuccessActivityTest {

    /**
     * Industry and VIP are set on the user before setup, because the screen reads them while it is
     * created; VIP is 1 or 0.
     */
    static TemplatePublishSuccessActivity open(boolean vip) {
        User.getInstance().setIndustryID(1);
        User.getInstance().setVip(vip ? 1 : 0);
        // the publish page's script hands the published car on as its startActivity command does
        CarPublishSuccessVo car = new Gson().fromJson("{\"infoId\":\"2905\",\"vip\":" + vip + "}", CarPublishSuccessVo.class);
        // The car is passed under the "vo" extra, which is the key the screen reads.
        return Robolectric.buildActivity(TemplatePublishSuccessActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TemplatePublishSuccessActivity.class).putExtra("vo", car)).setup().get();
    }

    @After
    public void restoreUser() {
        CarLifeTestSupport.restoreUser();
    }

    @Test
    public void setTopNeedsMembershipAndFirstPushIsPaid() throws Exception {
        StandInServer server = CarLifeTestSupport.login();
        TemplatePublishSuccessActivity unpaid = open(false);
        await(() -> unpaid.findViewById(R.id.use_top_tips).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, unpaid.findViewById(R.id.understand_or_set_top).getVisibility());
        assertEquals(View.GONE, unpaid.findViewById(R.id.common_publish_success_ts_layout).getVisibility());

        TemplatePublishSuccessActivity member = open(true);
        IMToggleButton push = (IMToggleButton) member.findViewById(R.id.common_publish_success_togglebutton);
        // Clicking the toggle offers the push choices, and the test picks the 3-day one.
        push.performClick();
        awaitText(member, "优先推送3天").performClick();
        awaitText(member, member.getString(R.string.set_first_push_fail));
        // Once the push is refused, the toggle must be back off.
        assertFalse(push.getToggleState());
        // The request is still sent with infoid 2905 and pushdays 3, which match the car and the
        // chosen option.
        await(() -> server.calls().stream().anyMatch(c -> c.path.endsWith("/ershouche/postoperator")
                && "2905".equals(c.params.get("infoid")) && "3".equals(c.params.get("pushdays"))));
    }
}
