/*
 * Tests the simple recording presenter, with RecordScreen collecting the result and the errors the
 * presenter reports while the test plays the camera's part. The test starts the preview by calling
 * surfaceCreated on the controller module and starts a recording. It reads the MediaRecorder by
 * reflection to learn its output path, writes a small file there and registers its duration with
 * Robolectric's metadata retriever, then stops. A second recording whose file has no duration
 * metadata must end in an error rather than a result.
 */
package com.dortefen.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.view.SurfaceView;

import com.dortefen.recorder.controller.VideoRecordSize;
import com.dortefen.video.ISimpleView;
import com.dortefen.video.SimpleVideoInfo;
import com.dortefen.video.WBSimplePresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SimpleRecordTest {

    /** The recording screen of the app that uses the video library: it notes what it is told. */
    static class RecordScreen implements ISimpleView {
        final Activity activity;
        final SurfaceView preview;
        /**
         * Each error is stored as "code message"; the list's toString is what the last assertion
         * compares.
         */
        final List<String> errors = new ArrayList<>();
        SimpleVideoInfo result;

        RecordScreen(Activity activity) {
            this.activity = activity;
            preview = new SurfaceView(activity);
            // Puts the SurfaceView into the activity's content so it is attached like a real
            // preview.
            activity.setContentView(preview);
        }

        public Activity getActivity() { return activity; }
        public SurfaceView getSurfaceView() { return preview; }
        public void onRecordResult(SimpleVideoInfo info) { result = info; }
        public void onRecordError(int code, String msg) { errors.add(code + " " + msg); }
        public void setRecordSize(VideoRecordSize size) { }
        public void onSurfaceCreated() { }
        public void onSurfaceDestroyed() { }
        public void onTakePicture(String path, Bitmap bitmap, boolean rotated) { }
        public void onFocusResult(boolean success) { }
    }

    @Test
    public void aRecordedClipIsHandedOnWithItsLength() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecordScreen screen = new RecordScreen(activity);
        WBSimplePresenter presenter = new WBSimplePresenter(screen);
        File dir = new File(activity.getCacheDir(), "clips");
        presenter.setVideoFileDir(dir.getPath());
        presenter.onResume();
        presenter.mControllerModule.surfaceCreated(screen.preview.getHolder());
        // Waits up to 100 × 20 ms for the preview, running main looper tasks in between.
        for (int i = 0; i < 100 && !presenter.isStartPreview(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(presenter.isStartPreview());

        presenter.startRecord(0);
        // The recorder sits inside the private cameraRecorder field of the controller module, so
        // it takes two reflection reads to reach it.
        MediaRecorder recorder = ReflectionHelpers.getField(ReflectionHelpers.getField(presenter.mControllerModule, "cameraRecorder"), "mediaRecorder");
        String clip = shadowOf(recorder).getOutputPath();
        // The clip must be written directly inside the directory given to setVideoFileDir.
        assertEquals(dir.getPath(), new File(clip).getParent());
        // what the camera would have written
        Files.write(new File(clip).toPath(), new byte[]{1, 2, 3});
        // The duration handed on comes from this registered metadata, so the result must report
        // 3000.
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        presenter.stopRecord(0, false, 0);
        assertEquals(clip, screen.result.path);
        assertEquals(3000, screen.result.duration);
        assertTrue(screen.errors.isEmpty());

        // a clip whose file tells no length is reported as an error
        presenter.onResume();
        // onResume starts the preview again for the second clip. Each pass of this loop also moves
        // the main looper clock on by 10 ms.
        for (int i = 0; i < 100 && !presenter.isStartPreview(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
        presenter.startRecord(0);
        // Read again after this startRecord so the output path belongs to the second recording.
        recorder = ReflectionHelpers.getField(ReflectionHelpers.getField(presenter.mControllerModule, "cameraRecorder"), "mediaRecorder");
        Files.write(new File(shadowOf(recorder).getOutputPath()).toPath(), new byte[]{1, 2, 3});
        presenter.stopRecord(0, false, 0);
        // The list's toString must show exactly one error, with code 2 and the presenter's
        // message.
        assertEquals("[2 file is not correct]", screen.errors.toString());
        presenter.onPause();
    }
}
