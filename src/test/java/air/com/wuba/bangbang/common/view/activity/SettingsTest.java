package air.com.wuba.bangbang.common.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.CommonTestSupport;
import air.com.wuba.bangbang.common.login.proxy.HttpLoginProxy;
import air.com.wuba.bangbang.common.model.bean.common.SettingEntity;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.orm.UserInfo;
import air.com.wuba.bangbang.main.common.login.activity.LoginActivity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.dortefen.loginsdk.LoginTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import example.StandInServer;

/** The settings tab and its screens: the common settings, the about page, logging out and choosing the industry. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = {CommonTestSupport.RealTabHost.class, CommonTestSupport.RealTabSpec.class})
public class SettingsTest {

    /** Taps the row of the list that is titled so, and returns the screen it opens. */
    static Intent tapRow(Activity activity, ListView list, String title) {
        // Rows are matched by their left title, so the test does not depend on where a row sits in
        // the list.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(((SettingEntity) list.getAdapter().getItem(i)).getLeftTitle())) {
                // getChildAt(i) is null for a row that is not laid out, so the row must be on
                // screen.
                list.performItemClick(list.getChildAt(i), i, i);
                // Idle so that the click's startActivity is recorded before it is read.
                ShadowLooper.idleMainLooper();
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        // No row has this title. Fail and name the title instead of returning null.
        throw new AssertionError("no row " + title);
    }

    /** The settings tab of the main screen that a login opens. */
    static MainInterfaceActivity settingsTab() {
        MainInterfaceActivity main = Robolectric.buildActivity(MainInterfaceActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), MainInterfaceActivity.class)).setup().get();
        ((TabHost) main.findViewById(R.id.main_interface_tab)).setCurrentTabByTag("setting");
        // Commits the tab switch, so the setting fragment and its view exist.
        ShadowLooper.idleMainLooper();
        return main;
    }

    @Test
    public void settingsOpenAboutAndLogOutBackToTheLoginScreen() throws Exception {
        CommonTestSupport.login("13800000021", "secret21", "30021");
        MainInterfaceActivity main = settingsTab();
        ListView tabList = (ListView) main.getSupportFragmentManager().findFragmentByTag("setting").getView().findViewById(R.id.common_setting_list);
        Intent next = tapRow(main, tabList, main.getString(R.string.common_setting_title));
        assertEquals(CommonSettingActivity.class.getName(), next.getComponent().getClassName());

        CommonSettingActivity settings = Robolectric.buildActivity(CommonSettingActivity.class, next).setup().get();
        ListView list = (ListView) settings.findViewById(R.id.mCommSettingLV);
        SettingAboutActivity about = Robolectric.buildActivity(SettingAboutActivity.class,
            tapRow(settings, list, settings.getString(R.string.setting_about_title))).setup().get();
        assertNotNull(CommonTestSupport.findText(about.getWindow().getDecorView(), "V1.0 Beta"));
        about.findViewById(R.id.user_agreement).performClick();
        assertEquals(UserAgreementActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.mCommSettingBT).performClick();
        CommonTestSupport.tapInDialog("退出登录");
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // After logging out the account must stay saved, with auto login turned off.
        UserInfo saved = new HttpLoginProxy(null, settings).getHistoryUserInfo();
        assertEquals("13800000021", saved.getAccount());
        assertFalse("the next start would log the user in again", saved.getIsautologin());
    }

    @Test
    public void choosingAnotherIndustryLogsInAgainUnderIt() throws Exception {
        CommonTestSupport.login("13800000022", "secret22", "30022");
        MainInterfaceActivity main = settingsTab();
        ListView tabList = (ListView) main.getSupportFragmentManager().findFragmentByTag("setting").getView().findViewById(R.id.common_setting_list);
        Intent next = tapRow(main, tabList, main.getString(R.string.setting_industry_title));
        assertEquals(SettingIndustryActivity.class.getName(), next.getComponent().getClassName());

        SettingIndustryActivity industry = Robolectric.buildActivity(SettingIndustryActivity.class, next).setup().get();
        // The choices open in a dialog as soon as the screen starts, so the list comes from the
        // latest dialog.
        ListView choices = CommonTestSupport.findList(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView());
        choices.performItemClick(choices.getChildAt(1), 1, 1); // 生活服务
        CommonTestSupport.tapInDialog(industry.getString(R.string.ok));
        LoginTestSupport.await(industry::isFinishing);
        assertEquals(SettingIndustryActivity.RESULT_CODE, shadowOf(industry).getResultCode());
        // A result_code of 0 marks success. Row 1 is expected to become industry id 2, both in
        // memory and in the saved login.
        assertEquals(0, shadowOf(industry).getResultIntent().getIntExtra("result_code", -1));
        assertEquals(2, User.getInstance().getIndustryID());
        assertEquals("2", new HttpLoginProxy(null, industry).getHistoryUserInfo().getIndustryid());
    }

    @Test
    public void feedbackIsSentOnlyWhenLongEnough() throws Exception {
        StandInServer server = CommonTestSupport.login("13800000023", "secret23", "30023");
        CommonSettingActivity settings = Robolectric.buildActivity(CommonSettingActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), CommonSettingActivity.class)).setup().get();
        Intent next = tapRow(settings, (ListView) settings.findViewById(R.id.mCommSettingLV), settings.getString(R.string.setting_response_title));
        ResponseActivity response = Robolectric.buildActivity(ResponseActivity.class, next).setup().get();
        // Count first, so the checks below hold whatever earlier tests sent.
        int kept = server.kept("feedback").size();

        ((EditText) response.findViewById(R.id.response_text)).setText("太短了");
        response.findViewById(R.id.head_bar_right_button).performClick();
        assertNotNull(CommonTestSupport.findText(response.getWindow().getDecorView(), response.getString(R.string.common_feedback_too_short)));
        assertEquals(kept, server.kept("feedback").size());

        ((EditText) response.findViewById(R.id.response_text)).setText("发布页面的城市列表里找不到我们县城");
        response.findViewById(R.id.head_bar_right_button).performClick();
        LoginTestSupport.await(response::isFinishing);
        // The last feedback kept is the one just sent.
        Map<String, String> sent = server.kept("feedback").get(server.kept("feedback").size() - 1);
        assertEquals("30023", sent.get("uid"));
        assertEquals("发布页面的城市列表里找不到我们县城", sent.get("content"));
    }

    @Test
    public void myAccountOpensThePayCentreWithTheUsersTicket() throws Exception {
        CommonTestSupport.login("13800000024", "secret24", "30024");
        MainInterfaceActivity main = settingsTab();
        ListView tabList = (ListView) main.getSupportFragmentManager().findFragmentByTag("setting").getView().findViewById(R.id.common_setting_list);
        Intent next = tapRow(main, tabList, main.getString(R.string.setting_my_acount));
        WebRechargeActivity account = Robolectric.buildActivity(WebRechargeActivity.class, next).setup().get();
        org.robolectric.shadows.ShadowWebView web = shadowOf((android.webkit.WebView) account.findViewById(R.id.webView));
        assertEquals("https://paycenter.example/wapaccount?payfrom=6&platfrom=app", web.getLastLoadedUrl());
        // The pay page gets the user's PPU as its cookie header. The next line requires it to hold
        // "PPU=".
        assertEquals(User.getInstance().getPPU(), web.getLastAdditionalHttpHeaders().get("cookie"));
        assertTrue(User.getInstance().getPPU().contains("PPU="));
    }
}
