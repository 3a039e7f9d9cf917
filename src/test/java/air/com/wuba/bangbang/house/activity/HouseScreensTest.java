package air.com.wuba.bangbang.house.activity;

import static air.com.wuba.bangbang.house.activity.HouseMainInterfaceActivityTest.await;
import static org.junit.Assert.assertNotNull;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.anjubao.activity.AnjubaoOrderActivity;
import air.com.wuba.bangbang.anjubao.activity.AnjubaoSubmitSuccess;
import air.com.wuba.bangbang.anjubao.activity.AnjubaoWelcomeActivity;
import air.com.wuba.bangbang.anjubao.model.vo.AnjubaoSubmitSuccessVO;
import air.com.wuba.bangbang.house.model.vo.HousePublishSuccessVo;
import air.com.wuba.bangbang.house.model.vo.HouseXiaoQuVo;
import air.com.wuba.bangbang.house.newhouse.activity.NewHouseMapActivity;
import air.com.wuba.bangbang.house.newhouse.model.NewHouseVo;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import example.StandInServer;

/** The screens that no code of the app starts open from the extras they read. */
@RunWith(RobolectricTestRunner.class)
public class HouseScreensTest {

    /**
     * Each screen is built from the extras it reads and must open without throwing. Only the
     * estate selector and the publish success screen are also checked for content.
     */
    @Test
    public void screensWithoutACallerOpen() throws Exception {
        StandInServer server = StandInServer.start();
        Application app = RuntimeEnvironment.getApplication();
        App.isLive = true;
        Map<String, String> estate = new HashMap<>();
        estate.put("name", "玉兰花园");
        // Added without clearing, so estates from earlier tests may be listed too. The search only
        // needs this one.
        server.kept("house.estates").add(estate);
        HouseXiaoQuVo city = new HouseXiaoQuVo();
        city.setCityId("1");
        HouseXiaoQuSelectorActivity estates = Robolectric.buildActivity(HouseXiaoQuSelectorActivity.class,
                new Intent(app, HouseXiaoQuSelectorActivity.class).putExtra("vo", city)).setup().get();
        ((EditText) estates.findViewById(R.id.house_xiaoquselector_search_text)).setText("玉兰");
        estates.findViewById(R.id.house_xiaoquaelector_search_btn).performClick();
        assertNotNull("the estate is not found", await(estates, "玉兰花园"));

        // Only the info id is set, and nothing here marks membership. The screen is expected to
        // offer the paid top spot.
        HousePublishSuccessVo published = new HousePublishSuccessVo();
        published.setInfoId("8806");
        HousePublishSuccessActivity success = Robolectric.buildActivity(HousePublishSuccessActivity.class,
                new Intent(app, HousePublishSuccessActivity.class).putExtra("vo", published)).setup().get();
        assertNotNull("a listing without membership is offered a paid top spot", await(success, "了解置顶"));

        // From here the screens are only built. Setup must not throw, and their content is not
        // checked.
        Robolectric.buildActivity(HouseDetailWebviewActivity.class, new Intent(app, HouseDetailWebviewActivity.class).putExtra("postURL_M", "http://m.example/8806")).setup();
        Robolectric.buildActivity(HouseAccuratePromotionActivity.class, new Intent(app, HouseAccuratePromotionActivity.class).putExtra("infoid", "8806")).setup();
        Robolectric.buildActivity(NewHouseMapActivity.class, new Intent(app, NewHouseMapActivity.class).putExtra("vo", new NewHouseVo())).setup();
        Robolectric.buildActivity(AnjubaoWelcomeActivity.class, new Intent(app, AnjubaoWelcomeActivity.class).putExtra("url", "http://m.example/ajb")).setup();
        Robolectric.buildActivity(AnjubaoSubmitSuccess.class, new Intent(app, AnjubaoSubmitSuccess.class).putExtra("vo", new AnjubaoSubmitSuccessVO())).setup();
        Robolectric.buildActivity(AnjubaoOrderActivity.class, new Intent(app, AnjubaoOrderActivity.class).putExtra("intent_flag_demandid", "510")).setup();
    }
}
