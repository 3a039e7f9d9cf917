package com.dortefen.certify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.dortefen.certify.ui.CorporateResultFragment;
import com.dortefen.certify.ui.LicenseConfirmFragment;
import com.dortefen.certify.ui.LicenseFragment;
import com.dortefen.certify.ui.LicenseResultFragment;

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

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    private static Fragment page(CertifyActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.activity_certify);
    }

    private static Map<String, String> last(StandInServer server) {
        List<Map<String, String>> kept = server.kept("certify");
        return kept.get(kept.size() - 1);
    }

    @Test
    public void licenseUploadsThePhotoChecksTheFormAndSubmitsWhileARejectionLeadsBackToThePhoto() throws Exception {
        StandInServer server = StandInServer.start();
        CertifyManager.getInstance().init("app", "u10", "ppu");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CertifyManager.startCertify(host, CertifyItem.LICENSE, null);
        CertifyActivity screen = Robolectric.buildActivity(CertifyActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        screen.findViewById(R.id.btn_ok).performClick();
        AlertDialog sheet = (AlertDialog) ShadowDialog.getLatestDialog();
        sheet.getListView().performItemClick(null, 1, 1);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = File.createTempFile("licence", ".png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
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

        CertifyManager.open(host, null, "LicenseErrorFragment", "{\"reason\":\"执照照片不清晰\",\"enterpriseId\":\"e5\",\"state\":1}", null);
        CertifyActivity error = Robolectric.buildActivity(CertifyActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("执照照片不清晰", ((TextView) error.findViewById(R.id.result_prompt)).getText().toString());
        error.findViewById(R.id.btn_feedback).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page(error) instanceof LicenseConfirmFragment);
        assertEquals("e5", page(error).getArguments().getString("enterpriseID"));
    }

    @Test
    public void legalFormSendsTheCompanyAndEndsNotPassedWhenTheFaceCheckFails() throws Exception {
        StandInServer server = StandInServer.start();
        CertifyManager.getInstance().init("app", "u11", "ppu");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CertifyManager.open(host, null, "LegalInfoFragment", "{\"enterpriseId\":\"e7\",\"userName\":\"赵六\",\"personNameIsReadOnly\":1,"
                + "\"companyName\":\"星河商贸有限公司\",\"companyRegNo\":\"9111000012345\",\"type\":\"legal\"}", null);
        CertifyActivity screen = Robolectric.buildActivity(CertifyActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        EditText name = screen.findViewById(R.id.edt_legal);
        assertEquals("赵六", name.getText().toString());
        assertFalse("a name the server locked can be changed", name.isEnabled());
        assertFalse(screen.findViewById(R.id.authorize_button).isEnabled());
        ((EditText) screen.findViewById(R.id.edt_legal_id)).setText("11010519491231002X");
        assertTrue(screen.findViewById(R.id.authorize_button).isEnabled());

        screen.findViewById(R.id.authorize_button).performClick();
        waitFor(() -> page(screen) instanceof CorporateResultFragment);
        assertEquals(screen.getString(R.string.certify_failed), ((TextView) screen.findViewById(R.id.result_prompt)).getText().toString());
        Map<String, String> sent = last(server);
        assertEquals("legal", sent.get("kind"));
        assertEquals("e7", sent.get("enterpriseID"));
        assertEquals("11010519491231002X", sent.get("legalPersonIdNo"));
        assertEquals("u11", sent.get("uid"));
    }
}
