package com.dortefen.certify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import air.com.wuba.bangbang.main.MainScreens;

import com.dortefen.certify.ui.CertifyWebFragment;
import com.dortefen.certify.ui.ZhimaResultFragment;
import com.dortefen.certify.ui.FaceAuthResultFragment;
import com.dortefen.loginsdk.LoginTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.function.BooleanSupplier;

import example.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CertifyTest {

    /**
     * Runs at most 100 rounds, each sleeping 100 ms and then running pending main-looper tasks, so
     * it gives up after about ten seconds without failing itself; callers assert the same
     * condition afterwards, so a timeout surfaces as that assertion failing.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * MainScreens.closeAll runs after every test, so screens one test opened are closed before the
     * next starts its app.
     */
    @After
    public void closeScreens() {
        MainScreens.closeAll();
    }

    @Test
    public void listLeadsToZhimaFormWhichChecksTheCardAndSubmits() throws Exception {
        StandInServer server = LoginTestSupport.startApp();
        // The uid given to main is the one the server later records under "uid" for this submit.
        CertifyActivity form = CertifyCompanyTest.open(CertifyCompanyTest.list(CertifyCompanyTest.main(server, "20162")), "芝麻信用认证");
        EditText name = form.findViewById(R.id.name_edit);
        EditText card = form.findViewById(R.id.credit_edit);
        name.setText("张三");
        card.setText("110105194912310021");
        // Both fields are filled, yet the button stays disabled, so the card check runs as the
        // text changes and not only on click.
        assertFalse("a wrong check digit is let through", form.findViewById(R.id.authorize_button).isEnabled());
        // A lowercase x as the last character is accepted and uppercased in the field, and that
        // uppercased form is what reaches the server.
        card.setText("11010519491231002x");
        assertEquals("11010519491231002X", card.getText().toString());
        assertTrue(form.findViewById(R.id.authorize_button).isEnabled());

        form.findViewById(R.id.authorize_button).performClick();
        // The submit goes to the server before the web fragment replaces the form, so a single
        // looper idle is not enough and the test polls.
        waitFor(() -> form.getSupportFragmentManager().findFragmentById(R.id.activity_certify) instanceof CertifyWebFragment);
        assertTrue(form.getSupportFragmentManager().findFragmentById(R.id.activity_certify) instanceof CertifyWebFragment);
        // kept("certify") holds requests in arrival order, so the last row is this submit's.
        Map<String, String> sent = server.kept("certify").get(server.kept("certify").size() - 1);
        assertEquals("zhima", sent.get("kind"));
        assertEquals("20162", sent.get("uid"));
        assertEquals("11010519491231002X", sent.get("identityCard"));

        WebView page = (WebView) form.getSupportFragmentManager().findFragmentById(R.id.activity_certify).getView();
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://authcenter.example/authcenter/zhima/page?tuid="));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "certify://finish?code=2&msg=" + Uri.encode("信用分不足"));
        ShadowLooper.idleMainLooper();
        assertTrue(form.getSupportFragmentManager().findFragmentById(R.id.activity_certify) instanceof ZhimaResultFragment);
        assertEquals(form.getString(R.string.certify_failed), ((TextView) form.findViewById(R.id.result_prompt)).getText().toString());
        assertEquals("信用分不足", ((TextView) form.findViewById(R.id.result_reson)).getText().toString());
        assertEquals(2, shadowOf(form).getResultCode());
    }

    @Test
    public void identityCardAuthEndsNotPassedWhenTheFaceCheckFails() throws Exception {
        StandInServer server = LoginTestSupport.startApp();
        CertifyActivity form = CertifyCompanyTest.open(CertifyCompanyTest.list(CertifyCompanyTest.main(server, "20163")), "实名认证");
        ((EditText) form.findViewById(R.id.name_edit)).setText("李四");
        ((EditText) form.findViewById(R.id.credit_edit)).setText("11010519491231002X");
        form.findViewById(R.id.authorize_button).performClick();

        // The condition also needs the feedback button to be visible, so the wait lasts until the
        // result fragment has offered the appeal, not just until it is attached.
        waitFor(() -> form.getSupportFragmentManager().findFragmentById(R.id.activity_certify) instanceof FaceAuthResultFragment
                && form.findViewById(R.id.btn_feedback).getVisibility() == View.VISIBLE);
        assertEquals(form.getString(R.string.certify_failed), ((TextView) form.findViewById(R.id.result_prompt)).getText().toString());
        assertEquals("the appeal is offered when the server doubts", View.VISIBLE, form.findViewById(R.id.btn_feedback).getVisibility());
        // Here the result code comes from ErrorCode.faceauth_error, whereas in the first test it
        // came from the finish address.
        assertEquals(ErrorCode.faceauth_error.getCode(), shadowOf(form).getResultCode());
        assertEquals("the failed check is recorded as passed", 0, CertifyItem.ZHIMA.getStatus());
        Map<String, String> sent = server.kept("certify").get(server.kept("certify").size() - 1);
        // This path is sent with kind "realname" and the first test's with "zhima", so the server
        // tells the two flows apart by this field.
        assertEquals("realname", sent.get("kind"));
        assertEquals("20163", sent.get("uid"));
    }
}
