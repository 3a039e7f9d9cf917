package com.dortefen.loginsdk.activity.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.dortefen.loginsdk.LoginTestSupport;
import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.external.LoginClient;
import com.dortefen.loginsdk.external.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class UserCommonWebviewActivityTest {

    @Test
    public void safetyPageLoadsItsUrlAndStoresThePpuThePageHandsBack() throws Exception {
        LoginTestSupport.startApp().kept("account").add(LoginTestSupport.account("13200132000", "Safepw17", "10007"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A logged-in user is set up first; the page's ppu is then stored as that user's.
        LoginClient.requestLoginWithAccountPassword(host, "13200132000", "Safepw17");
        LoginTestSupport.await(() -> "10007".equals(LoginClient.getUserID(host)));
        String url = "https://passport.example/assem/app/safe/show";
        // The page URL and title come from the request; the screen must show both unchanged.
        LoginClient.launch(host, new Request.Builder().setOperate(22).setJumpLoginUrl(url).setJumpLoginTitle("账户安全").create());
        UserCommonWebviewActivity screen = Robolectric.buildActivity(UserCommonWebviewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Runs the posted load so the WebView has a last loaded URL.
        ShadowLooper.idleMainLooper();

        assertEquals("账户安全", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        WebView web = (WebView) screen.findViewById(R.id.loginsdk_webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        shadowOf(web).getWebViewClient().shouldInterceptRequest(web,
                "passport://setPpu?params=" + Uri.encode("{\"ppu\":\"PPU_FROM_PAGE\"}"));
        assertEquals("PPU_FROM_PAGE", LoginClient.getPPU(screen));
    }
}
