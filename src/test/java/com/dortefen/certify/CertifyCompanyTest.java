/*
 * Drives the company certification pages from start to finish under Robolectric. The app starts
 * with a server object that records every request. The main screen opens after login, the certify
 * list is reached from the my tab, and tapping a row opens its page. Tests fill forms and submit,
 * then check the fragment shown next and the fields the server kept under "certify". Polling
 * helpers wait out the asynchronous steps, and every screen is closed after each test.
 */
package com.dortefen.certify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import air.com.wuba.bangbang.main.MainScreens;
import air.com.wuba.bangbang.main.wuba.main.activity.WubaMainActivity;

import com.dortefen.certify.model.AuthItem;
import com.dortefen.certify.ui.CorporateResultFragment;
import com.dortefen.certify.ui.LicenseConfirmFragment;
import com.dortefen.certify.ui.LicenseFragment;
import com.dortefen.certify.ui.LicenseResultFragment;
import com.dortefen.loginsdk.LoginTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import example.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CertifyCompanyTest {

    /**
     * Polls up to 100 times, sleeping 100 ms and idling the main looper each round, for about ten
     * seconds in all. It returns quietly on timeout, so callers assert afterwards.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * The fragment now held in the certify container, used to tell which step is shown.
     */
    private static Fragment page(CertifyActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.activity_certify);
    }

    /**
     * The most recent body kept under "certify". If none was kept, get(-1) throws.
     */
    private static Map<String, String> last(StandInServer server) {
        List<Map<String, String>> kept = server.kept("certify");
        return kept.get(kept.size() - 1);
    }

    @After
    public void closeScreens() {
        MainScreens.closeAll();
    }

    /** Opens the main screen after the app's login, once the login's end has had the my tab check the certify states. */
    static WubaMainActivity main(StandInServer server, String uid) throws Exception {
        // Matching both the path and the uid header means an authlist call made for another user
        // does not end the wait.
        WubaMainActivity main = MainScreens.open(server, uid);
        LoginTestSupport.await(() -> server.calls().stream().anyMatch(r -> r.path.equals("/authcenter/authlist") && uid.equals(r.headers.get("uid"))));
        return main;
    }

    /** Opens the certify list as the app does, from the my tab of the main screen. */
    static ListView list(WubaMainActivity main) throws Exception {
        MainScreens.allowTaps();
        main.findViewById(air.com.wuba.bangbang.R.id.rl_certification).performClick();
        ListView rows = MainScreens.next(main, CertifyActivity.class).findViewById(R.id.lsv_certify);
        // Waits until the list holds four rows, so the certify states have arrived before a row is
        // looked up.
        LoginTestSupport.await(() -> rows.getAdapter().getCount() == 4);
        return rows;
    }

    /** The position of the row that shows the name. */
    private static int row(ListView rows, String name) {
        // A linear scan by name with no bounds check, so a name that no row shows runs past the
        // last item.
        int i = 0;
        while (!((AuthItem) rows.getAdapter().getItem(i)).getName().equals(name)) {
            i++;
        }
        return i;
    }

    /** Taps the row that shows the name and opens the page it starts. */
    static CertifyActivity open(ListView rows, String name) {
        int i = row(rows, name);
        // Builds the row view and fires the item-click listener, with position and id both set to
        // the index.
        rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
        // The list's context is its activity, and the CertifyActivity started from it is taken
        // next.
        return MainScreens.next((Activity) rows.getContext(), CertifyActivity.class);
    }

    @Test
    public void licenseFromTheListUploadsThePhotoChecksTheFormAndIsListedUnderReviewWhileARejectionLeadsBackToThePhoto() throws Exception {
        StandInServer server = LoginTestSupport.startApp();
        WubaMainActivity main = main(server, "20160");
        CertifyActivity screen = open(list(main), "营业执照认证");
        screen.findViewById(R.id.btn_ok).performClick();
        AlertDialog sheet = (AlertDialog) ShadowDialog.getLatestDialog();
        sheet.getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = File.createTempFile("licence", ".png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // Hands a picker result back to the screen, with a temp file's uri as its data.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> page(screen) instanceof LicenseFragment);
        assertEquals("license_image", last(server).get("kind"));

        ((EditText) screen.findViewById(R.id.edt_company)).setText("星河商贸有限公司");
        ((EditText) screen.findViewById(R.id.edt_legal)).setText("王五");
        ((TextView) screen.findViewById(R.id.edt_time)).setText("长期");
        EditText code = screen.findViewById(R.id.edt_company_code);
        code.setText("91110000");
        assertFalse("a short company code is let through", screen.findViewById(R.id.authorize_button).isEnabled());
        code.setText("9111000012345");
        assertTrue(screen.findViewById(R.id.authorize_button).isEnabled());
        screen.findViewById(R.id.authorize_button).performClick();
        waitFor(() -> page(screen) instanceof LicenseResultFragment);
        assertTrue(page(screen) instanceof LicenseResultFragment);
        Map<String, String> sent = last(server);
        assertEquals("license", sent.get("kind"));
        assertEquals("星河商贸有限公司", sent.get("corpName"));
        assertEquals("9111000012345", sent.get("corpNumber"));
        assertEquals("长期", sent.get("corpTime"));
        assertTrue(sent.get("url").startsWith("https://authcenter.example/authcenter/license/image/"));
        ListView rows = list(main);
        View listed = rows.getAdapter().getView(row(rows, "营业执照认证"), null, rows);
        assertEquals("审核中", ((TextView) listed.findViewById(R.id.certify_status)).getText().toString());

        // Opens the error page through CertifyManager with a JSON payload of reason, enterpriseId
        // and state, then builds the started intent into a fresh CertifyActivity.
        CertifyManager.open(main, null, "LicenseErrorFragment", "{\"reason\":\"执照照片不清晰\",\"enterpriseId\":\"e5\",\"state\":1}", null);
        CertifyActivity error = Robolectric.buildActivity(CertifyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("执照照片不清晰", ((TextView) error.findViewById(R.id.result_prompt)).getText().toString());
        error.findViewById(R.id.btn_feedback).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page(error) instanceof LicenseConfirmFragment);
        assertEquals("e5", page(error).getArguments().getString("enterpriseID"));
    }

    @Test
    public void legalFormFilledByHandFromTheListSubmitsAndShowsItsResult() throws Exception {
        StandInServer server = LoginTestSupport.startApp();
        CertifyActivity screen = open(list(main(server, "20161")), "法人认证");
        ((EditText) screen.findViewById(R.id.edt_company)).setText("星河商贸有限公司");
        ((EditText) screen.findViewById(R.id.edt_company_code)).setText("9111000012345");
        ((EditText) screen.findViewById(R.id.edt_legal)).setText("赵六");
        ((EditText) screen.findViewById(R.id.edt_legal_id)).setText("11010519491231002X");
        screen.findViewById(R.id.authorize_button).performClick();
        waitFor(() -> page(screen) instanceof CorporateResultFragment);
        assertEquals(screen.getString(R.string.certify_failed), ((TextView) screen.findViewById(R.id.result_prompt)).getText().toString());
        Map<String, String> sent = last(server);
        assertEquals("legal", sent.get("kind"));
        assertEquals("11010519491231002X", sent.get("legalPersonIdNo"));
        assertEquals("20161", sent.get("uid"));
    }

    @Test
    public void legalFormPrefilledForTheFaceCheckStartsItWithoutSendingTheForm() throws Exception {
        StandInServer server = LoginTestSupport.startApp();
        WubaMainActivity main = main(server, "20166");
        Bundle args = new Bundle();
        args.putString("q", "{\"code\":300001,\"companyName\":\"星河商贸有限公司\",\"companyRegNo\":\"9111000012345\",\"userName\":\"赵六\",\"userCardNo\":\"11010519491231002X\"}");
        CertifyManager.startCertify(main, CertifyItem.LegalAuth, args);
        CertifyActivity screen = MainScreens.next(main, CertifyActivity.class);
        screen.findViewById(R.id.authorize_button).performClick();
        // Runs the work posted by the click before the recorded calls are checked.
        ShadowLooper.idleMainLooper();
        assertTrue(server.calls().stream().noneMatch(r -> r.path.equals("/authcenter/authface/auth")));
    }
}
