/*
 * Checks three WebView screens and the links into them: a post's page opened from
 * InfomationManagementActivity, ShowStaticWebActivity started by its static helper, and
 * OperationsActivity, which either opens its link in the app or hands it to ACTION_VIEW. Each test
 * logs in, starts the screen from an activity, builds the started intent with buildActivity, and
 * reads the URL the WebView's shadow last loaded. The post test puts its data on the StandInServer
 * that login returns, so the post list loads it.
 */
package air.com.wuba.bangbang.common.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.CommonTestSupport;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.dortefen.loginsdk.LoginTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import example.StandInServer;

/** Web pages: a post of the user's, viewed from the information management, and a static page. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = {CommonTestSupport.RealTabHost.class, CommonTestSupport.RealTabSpec.class})
public class WebPagesTest {

    @Test
    public void aPostOfTheUserOpensItsPage() throws Exception {
        // login returns the StandInServer the app talks to; the post is put in its "post" list
        // before the list screen is built.
        StandInServer server = CommonTestSupport.login("13800000071", "secret71", "30071");
        Map<String, String> post = new HashMap<>();
        // The uid repeats the third login argument, so the post belongs to this account.
        post.put("uid", "30071");
        post.put("postId", "7101");
        post.put("title", "朝阳区两居室出租");
        post.put("postUrl", "http://m.classifieds.example/7101.shtml");
        post.put("time", String.valueOf(System.currentTimeMillis()));
        server.kept("post").add(post);
        MainInterfaceActivity main = Robolectric.buildActivity(MainInterfaceActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), MainInterfaceActivity.class)).setup().get();
        main.getSupportFragmentManager().findFragmentByTag("work").getView().findViewById(R.id.normal_infomation_management_bt).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(InfomationManagementActivity.class.getName(), next.getComponent().getClassName());

        InfomationManagementActivity posts = Robolectric.buildActivity(InfomationManagementActivity.class, next).setup().get();
        View root = posts.getWindow().getDecorView();
        LoginTestSupport.await(() -> CommonTestSupport.findText(root, "朝阳区两居室出租") != null);
        View header = CommonTestSupport.findText(root, "朝阳区两居室出租");
        // Climbs from the title text to the first ancestor with a click listener, the part of the
        // row that opens its actions.
        while (!header.hasOnClickListeners()) {
            header = (View) header.getParent();
        }
        header.performClick();
        // Idling lets the actions shown by the click appear before they are searched for by the
        // R.string.view label.
        ShadowLooper.idleMainLooper();
        CommonTestSupport.findText(root, posts.getString(R.string.view)).performClick();
        Intent page = shadowOf(posts).getNextStartedActivity();
        assertEquals(SimpleWebViewActivity.class.getName(), page.getComponent().getClassName());

        SimpleWebViewActivity web = Robolectric.buildActivity(SimpleWebViewActivity.class, page).setup().get();
        // The post's URL is loaded unchanged, with none of the parameters the static and
        // operations pages add.
        assertEquals("http://m.classifieds.example/7101.shtml",
            shadowOf((WebView) web.findViewById(R.id.common_simple_webview_view)).getLastLoadedUrl());
        assertNotNull(CommonTestSupport.findText(web.getWindow().getDecorView(), "朝阳区两居室出租"));
    }

    @Test
    public void aStaticPageShowsItsTitleAndAddress() throws Exception {
        CommonTestSupport.login("13800000072", "secret72", "30072");
        // A plain Activity serves only as the starter whose started intent the shadow records.
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ShowStaticWebActivity.startShowStaticWebActivity(from, "http://help.example/intro.html", "功能介绍");
        Intent next = shadowOf(from).getNextStartedActivity();
        ShowStaticWebActivity page = Robolectric.buildActivity(ShowStaticWebActivity.class, next).setup().get();
        assertNotNull(CommonTestSupport.findText(page.getWindow().getDecorView(), "功能介绍"));
        // Loaded with the app's version, and with the user's ticket among the cookies of the app's web service.
        assertEquals("http://help.example/intro.html?bangbangMAppVersion=1.0",
            shadowOf((WebView) page.findViewById(R.id.common_static_webview)).getLastLoadedUrl());
        // The cookie is looked up by host, and the ticket is read from User's instance, so this
        // only holds once login has set it.
        assertTrue(android.webkit.CookieManager.getInstance().getCookie("service.example")
            .contains(air.com.wuba.bangbang.common.model.bean.user.User.getInstance().getPPU()));
    }

    @Test
    public void aStaticPageClosesWithItsBackButton() throws Exception {
        CommonTestSupport.login("13800000074", "secret74", "30074");
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ShowStaticWebActivity.startShowStaticWebActivity(from, "http://help.example/intro.html", "功能介绍");
        org.robolectric.android.controller.ActivityController<ShowStaticWebActivity> page =
            Robolectric.buildActivity(ShowStaticWebActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        // The head bar's left button should finish the page.
        page.get().findViewById(R.id.head_bar_left_button).performClick();
        assertTrue(page.get().isFinishing());
        // destroy() runs the rest of the lifecycle that finish() only asked for.
        page.destroy();
    }

    @Test
    public void anOperationsLinkOpensInTheAppUnlessTheBrowserIsAskedFor() throws Exception {
        CommonTestSupport.login("13800000073", "secret73", "30073");
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // A last argument of "1" asks for the browser, so the starter gets a bare ACTION_VIEW
        // intent instead of OperationsActivity.
        OperationsActivity.startOperationsActivity(from, "http://activity.example/gift", "top_left", "1");
        assertEquals(android.content.Intent.ACTION_VIEW, shadowOf(from).getNextStartedActivity().getAction());

        // With "0" the same link opens in the app.
        OperationsActivity.startOperationsActivity(from, "http://activity.example/gift", "top_left", "0");
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(OperationsActivity.class.getName(), next.getComponent().getClassName());
        OperationsActivity page = Robolectric.buildActivity(OperationsActivity.class, next).setup().get();
        // The loaded URL adds industry, pos (the third argument), platform and the app version,
        // and the assertion fixes that order.
        assertEquals("http://activity.example/gift?industry=3&pos=top_left&platform=android&bangbangMAppVersion=1.0",
            shadowOf((WebView) page.findViewById(R.id.common_operations_web_view)).getLastLoadedUrl());
    }
}
