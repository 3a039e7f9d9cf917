/*
 * Tests for the appeal that follows a failed face check. A realname submission leads to the
 * feedback button, then a confirm page, then a recorder activity that records a clip and uploads
 * it, and finally a result page. openRecorder drives the certification form until the recorder's
 * intent is started and returns that intent, and each test launches the recorder itself. record
 * plays the part of the camera surface and the device's recorder. The helpers read the fragment
 * shown and the server's last request on a path.
 */
package com.dortefen.certify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.TextView;

import air.com.wuba.bangbang.main.MainScreens;

import com.dortefen.certify.ui.VideoConfirmFragment;
import com.dortefen.certify.ui.VideoPlayFragment;
import com.dortefen.certify.ui.VideoResultFragment;
import com.dortefen.loginsdk.LoginTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import example.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CertifyVideoTest {

    /**
     * Polls at most 100 times, 100 ms apart, and idles the main looper each round; it returns
     * silently when time runs out.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * MediaRecorderActivity is also passed here, so it is a CertifyActivity.
     */
    private static Fragment page(CertifyActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.activity_certify);
    }

    /**
     * Walks all recorded calls and keeps the last one whose path matches. It returns null when
     * none does.
     */
    private static StandInServer.Request lastCall(StandInServer server, String path) {
        StandInServer.Request found = null;
        for (StandInServer.Request call : server.calls()) {
            found = path.equals(call.path) ? call : found;
        }
        return found;
    }

    @After
    public void closeScreens() {
        MainScreens.closeAll();
    }

    private static Intent openRecorder(StandInServer server, String uid) throws Exception {
        // Grants camera and audio permissions and registers a back and a front camera, so the
        // recorder can open a camera under Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        CertifyActivity form = CertifyCompanyTest.open(CertifyCompanyTest.list(CertifyCompanyTest.main(server, uid)), "实名认证");
        ((EditText) form.findViewById(R.id.name_edit)).setText("周七");
        ((EditText) form.findViewById(R.id.credit_edit)).setText("11010519491231002X");
        form.findViewById(R.id.authorize_button).performClick();
        // findViewById is checked for null first, because the feedback button only exists once the
        // result page is shown.
        waitFor(() -> form.findViewById(R.id.btn_feedback) != null && form.findViewById(R.id.btn_feedback).isShown());
        form.findViewById(R.id.btn_feedback).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page(form) instanceof VideoConfirmFragment);

        form.findViewById(R.id.btn_ok).performClick();
        // Pressing OK starts the recorder, but Robolectric does not launch it. The started intent
        // is returned so the test can build the activity itself.
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        return shadowOf(form).getNextStartedActivity();
    }

    private static void record(MediaRecorderActivity recorder) throws Exception {
        SurfaceView surface = recorder.findViewById(R.id.surfaceview);
        // Calls each surface callback by hand, as a real surface would once it is ready, before
        // recording starts.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // The first click starts recording and the second stops it. The clip file is written in
        // between, at the path under the external cache directory that the recorder uses.
        recorder.findViewById(R.id.btnStartStop).performClick();
        File clip = new File(recorder.getExternalCacheDir(), "videos/up.mp4");
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24}); // what the device's recorder writes
        recorder.findViewById(R.id.btnStartStop).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void appealAfterAFailedFaceCheckRecordsAVideoAndUploadsIt() throws Exception {
        StandInServer server = LoginTestSupport.startApp();
        Intent recorderIntent = openRecorder(server, "20164");
        assertEquals(MediaRecorderActivity.class.getName(), recorderIntent.getComponent().getClassName());
        StandInServer.Request check = lastCall(server, "/authcenter/feedback/check");
        // The feedback check request carried the name from the form and feedopt 1.
        assertEquals("周七", check.param("name", null));
        assertEquals("1", check.param("feedopt", null));

        MediaRecorderActivity recorder = Robolectric.buildActivity(MediaRecorderActivity.class, recorderIntent).setup().get();
        record(recorder);
        assertTrue(page(recorder) instanceof VideoPlayFragment);
        // The play page shows the "q" extra from the recorder's intent.
        assertEquals(recorderIntent.getStringExtra("q"), ((TextView) recorder.findViewById(R.id.txt_msg)).getText().toString());

        recorder.findViewById(R.id.btn_upload).performClick();
        // Uploading finishes the recorder. The server keeps a "feedback" record, and the upload
        // body must contain the intent's "oid" extra.
        waitFor(() -> recorder.isFinishing());
        assertTrue(recorder.isFinishing());
        List<Map<String, String>> kept = server.kept("certify");
        assertEquals("feedback", kept.get(kept.size() - 1).get("kind"));
        String upload = new String(lastCall(server, "/authcenter/feedback/upload").body, "UTF-8");
        assertTrue("the appeal's oid is not sent", upload.contains(recorderIntent.getStringExtra("oid")));
        // The recorder starts a CertifyActivity that shows VideoResultFragment and sets result
        // code 1.
        CertifyActivity result = Robolectric.buildActivity(CertifyActivity.class, shadowOf(recorder).getNextStartedActivity()).setup().get();
        assertTrue(page(result) instanceof VideoResultFragment);
        assertEquals(1, shadowOf(result).getResultCode());
    }

    @Test
    public void aRecordPageRecreatedByARotationStillOpensThePlayPage() throws Exception {
        Intent recorderIntent = openRecorder(LoginTestSupport.startApp(), "20165");
        // recreate() before recording plays the part of a rotation, and the play page must still
        // open afterwards.
        MediaRecorderActivity recorder = Robolectric.buildActivity(MediaRecorderActivity.class, recorderIntent).setup().recreate().get();
        record(recorder);
        assertTrue(page(recorder) instanceof VideoPlayFragment);
    }
}
