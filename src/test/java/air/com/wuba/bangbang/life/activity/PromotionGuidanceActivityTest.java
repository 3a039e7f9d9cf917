package air.com.wuba.bangbang.life.activity;

import static air.com.wuba.bangbang.car.CarLifeTestSupport.awaitText;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.CarLifeTestSupport;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 推广课堂: the lessons come from the stand-in, and a lesson opens its page. */
@RunWith(RobolectricTestRunner.class)
public class PromotionGuidanceActivityTest {

    @Test
    public void lessonOpensItsPage() throws Exception {
        CarLifeTestSupport.login();
        PromotionGuidanceActivity lessons = Robolectric.buildActivity(PromotionGuidanceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PromotionGuidanceActivity.class)).setup().get();
        View row = awaitText(lessons, "如何让信息排在前面");
        // This list is a plain ListView, not wrapped in a pull-to-refresh view.
        ListView list = (ListView) lessons.findViewById(R.id.common_lv_promotion_guide);
        list.performItemClick(row, list.getPositionForView(row), 0);
        ClassRoomWebActivity page = Robolectric.buildActivity(ClassRoomWebActivity.class, shadowOf(lessons).getNextStartedActivity()).setup().get();
        WebView web = (WebView) page.findViewById(R.id.common_wb_classroom);
        String url = shadowOf(web).getLastLoadedUrl();
        // Only the page's path is fixed. The host in front of it is not checked.
        assertTrue(url, url.endsWith("/business/bbteach/1.html"));
    }
}
