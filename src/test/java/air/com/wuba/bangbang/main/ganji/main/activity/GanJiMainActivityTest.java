package air.com.wuba.bangbang.main.ganji.main.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.frame.bean.User;
import air.com.wuba.bangbang.frame.datasource.local.prefs.SharedPrefs;
import air.com.wuba.bangbang.main.common.login.activity.LaunchActivity;
import air.com.wuba.bangbang.main.MainScreens;

import android.app.Activity;
import android.widget.TextView;

import com.dortefen.loginsdk.LoginTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import example.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class GanJiMainActivityTest {

    @Test
    public void partnerAccountOpensItsMainScreenWithItsPostsAndName() throws Exception {
        StandInServer server = LoginTestSupport.startApp();
        Map<String, String> partner = new HashMap<>();
        partner.put("tmp_token", "t-8");
        partner.put("sscode", "ss-80008");
        partner.put("user_id", "80008");
        partner.put("user_name", "gj80008");
        Map<String, String> post = new HashMap<>();
        post.put("userId", "80008");
        post.put("infoId", "8001");
        post.put("title", "出租单间");
        server.kept("main.partners").add(partner);
        server.kept("main.partner_posts").add(post);
        try {
            SharedPrefs.getInstance(RuntimeEnvironment.getApplication()).putBoolean("autoLogin", true);
            SharedPrefs.getInstance(RuntimeEnvironment.getApplication()).putString("ganji_token", "ss-80008");
            LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
            LoginTestSupport.await(() -> User.getInstance().getmUid() == 80008L);
            // The IM login's success (its engine is not built here) opens the partner's main screen.
            launch.onLoginSuccess("user_ganji");
            Activity main = Robolectric.buildActivity(GanJiMainActivity.class, shadowOf(launch).getNextStartedActivity()).setup().get();
            assertEquals("服务", ((TextView) main.findViewById(R.id.tv_tab3)).getText().toString());
            LoginTestSupport.await(() -> MainScreens.texts(main.findViewById(R.id.manage_list)).contains("出租单间"));
            assertEquals("gj80008", ((TextView) main.findViewById(R.id.tv_mine_account)).getText().toString());
        } finally {
            server.kept("main.partners").remove(partner);
            server.kept("main.partner_posts").remove(post);
        }
    }
}
