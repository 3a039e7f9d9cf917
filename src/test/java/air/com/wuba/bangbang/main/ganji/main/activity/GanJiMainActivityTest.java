package air.com.wuba.bangbang.main.ganji.main.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.frame.datasource.local.prefs.SharedPrefs;
import air.com.wuba.bangbang.main.common.login.activity.LaunchActivity;
import air.com.wuba.bangbang.main.MainScreens;
import air.com.wuba.bangbang.main.common.module.customermanagement.activity.CustomerActivity;

import android.app.Activity;
import android.widget.TextView;

import com.dortefen.loginsdk.LoginTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import example.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GanJiMainActivityTest {

    @After
    public void closeScreens() {
        MainScreens.closeAll();
    }

    @Test
    public void partnerAccountOpensItsMainScreenWithItsPostsAndName() throws Exception {
        StandInServer server = LoginTestSupport.startApp();
        Map<String, String> partner = new HashMap<>();
        partner.put("tmp_token", "t-8");
        partner.put("sscode", "ss-80008");
        partner.put("user_id", "80008");
        partner.put("user_name", "gj80008");
        Map<String, String> post = new HashMap<>();
        // The post's userId matches the partner's user_id, so it is listed for this partner.
        post.put("userId", "80008");
        post.put("infoId", "8001");
        post.put("title", "出租单间");
        server.kept("main.partners").add(partner);
        server.kept("main.partner_posts").add(post);
        try {
            // With autoLogin and a saved partner ticket, the launcher signs in as the partner
            // without the login screen.
            SharedPrefs.getInstance(RuntimeEnvironment.getApplication()).putBoolean("autoLogin", true);
            SharedPrefs.getInstance(RuntimeEnvironment.getApplication()).putString("ganji_token", "ss-80008");
            LaunchActivity launch = MainScreens.build(LaunchActivity.class, null).get();
            // The IM login's success opens the partner's main screen.
            LoginTestSupport.await(launch::isFinishing);
            // The main screen is built from the intent the launcher started after its IM login.
            Activity main = MainScreens.build(GanJiMainActivity.class, shadowOf(launch).getNextStartedActivity()).get();
            // A partner account's third tab reads 服务, where an own account's reads 推广.
            assertEquals("服务", ((TextView) main.findViewById(R.id.tv_tab3)).getText().toString());
            LoginTestSupport.await(() -> MainScreens.texts(main.findViewById(R.id.manage_list)).contains("出租单间"));
            assertEquals("gj80008", ((TextView) main.findViewById(R.id.tv_mine_account)).getText().toString());
            // The service tab leads to the customer management.
            MainScreens.tap(main.findViewById(R.id.service_list), main.getString(R.string.service_client));
            assertEquals(CustomerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.kept("main.partners").remove(partner);
            server.kept("main.partner_posts").remove(post);
        }
    }
}
