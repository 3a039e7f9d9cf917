package com.dortefen.loginsdk.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dortefen.loginsdk.LoginTestSupport;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXCallbackEntryActivityTest {

    /**
     * Builds the entry screen, hands it a sign-in answer with the given error code and code, and
     * checks that the screen finishes right after handling it.
     */
    private static WXCallbackEntryActivity answer(int errCode, String code) {
        WXCallbackEntryActivity entry = Robolectric.buildActivity(WXCallbackEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXCallbackEntryActivity.class)).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        return entry;
    }

    @Test
    public void weixinSignInAnswerIsKeptForTheLoginAndACancelKeepsNoCode() throws Exception {
        LoginTestSupport.startApp();
        // An ERR_OK answer sets RESULT_OK and keeps both the success flag and its code in
        // LoginPrefs.
        assertEquals(Activity.RESULT_OK, shadowOf(answer(BaseResp.ErrCode.ERR_OK, "WXCODE1")).getResultCode());
        assertTrue(LoginPrefs.isWeixinSuccess());
        assertEquals("WXCODE1", LoginPrefs.getWeixinCode());

        // A cancel carries no code, and the kept code then reads as empty, so the code from the
        // answer before does not survive.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(answer(BaseResp.ErrCode.ERR_USER_CANCEL, null)).getResultCode());
        assertEquals("", LoginPrefs.getWeixinCode());
    }
}
