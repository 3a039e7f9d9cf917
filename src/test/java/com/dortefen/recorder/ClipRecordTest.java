/*
 * Drives the clip recording presenter of the video library under Robolectric, with ClipScreen as
 * its view. Each test registers a back-facing camera, builds WBVideoPresenter and reads its
 * private RecorderController by reflection. It calls surfaceCreated on that controller directly,
 * then waits until the preview is ready before recording. The first test records two one-frame
 * clips and expects the joined result to be an MP4 with one track. The second stops a clip before
 * any frame and expects recording to end.
 */
package com.dortefen.recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.dortefen.recorder.controller.ProgressView;
import com.dortefen.recorder.controller.RecorderController;
import com.dortefen.recorder.controller.VideoRecordSize;
import com.dortefen.recorder.controller.VideoRecorderSurfaceView;
import com.dortefen.recorder.ui.SquareLayout;
import com.dortefen.video.IWBVideoView;
import com.dortefen.video.WBVideoPresenter;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ClipRecordTest {

    /** The clip recording screen of the app that uses the video library. */
    static class ClipScreen implements IWBVideoView {
        final Activity activity;
        final VideoRecorderSurfaceView preview;
        final ProgressView progress;
        /**
         * Set by onVideoResultPath; the test polls it to learn that the joined clip is ready.
         */
        String result;
        boolean next;

        ClipScreen(Activity activity) {
            this.activity = activity;
            preview = new VideoRecorderSurfaceView(activity, null);
            progress = new ProgressView(activity, null);
        }

        public SurfaceView getCameraPreview() { return preview; }
        public ProgressView getProgressView() { return progress; }
        /**
         * Returns null, so the presenter runs without a square layout view.
         */
        public SquareLayout getSquareLayoutView() { return null; }
        public Activity getVideoActivity() { return activity; }
        public void onRecordProgress(int p) { }
        public void onVideoResultPath(String path, VideoRecordSize size) { result = path; }
        public void onVideoLastFrame(Bitmap bitmap) { }
        public void showCameraErrorToast() { }
        /**
         * Fixes the record size at 480×480, which the frame fed in by the test is sized to match.
         */
        public void setRecordSize(VideoRecordSize size) { size.width = 480; size.height = 480; }
        public void setNextEnable(boolean enable) { next = enable; }
    }

    /**
     * Polls up to 200 times, 20 ms apart, about 4 seconds in all. Between polls it runs the main
     * looper's due tasks so results posted back to the main thread arrive. It fails the test if
     * the condition is still false.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void recordedClipsAreJoinedAndHandedOn() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers camera id 0 as facing back so the presenter has a camera to find.
        ShadowCamera.addCameraInfo(0, back);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecordConfiguration.getInstance(activity).initDuration(0, 17000);
        ClipScreen screen = new ClipScreen(activity);
        WBVideoPresenter presenter = new WBVideoPresenter(screen, false);
        // mRecordController is private, so ReflectionHelpers reads it to let the test feed surface
        // and frame events itself.
        RecorderController controller = ReflectionHelpers.getField(presenter, "mRecordController");
        presenter.onResume();
        controller.surfaceCreated(screen.preview.getHolder());
        await(controller::isPreviewReady);

        for (int clip = 0; clip < 2; clip++) {
            presenter.onStartRecord();
            assertTrue(presenter.isRecording());
            // One YUV 4:2:0 frame at 480×480 is 480*480 luma bytes plus half as many chroma bytes,
            // 345600 bytes in all; the camera argument is null.
            controller.onPreviewFrame(new byte[480 * 480 * 3 / 2], null);
            presenter.onEndRecord();
        }
        // Asks for the recorded clips to be joined; the path comes back later through
        // onVideoResultPath.
        presenter.onNext();
        await(() -> screen.result != null);
        // MovieCreator has to parse the file, so this also checks that the joined output is a
        // readable MP4.
        assertEquals(1, MovieCreator.build(screen.result).getTracks().size());
        presenter.onPause();
        presenter.onDestroy();
    }

    @Test
    public void aClipStoppedBeforeAnyFrameEndsRecording() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecordConfiguration.getInstance(activity).initDuration(0, 17000);
        ClipScreen screen = new ClipScreen(activity);
        WBVideoPresenter presenter = new WBVideoPresenter(screen, false);
        RecorderController controller = ReflectionHelpers.getField(presenter, "mRecordController");
        presenter.onResume();
        controller.surfaceCreated(screen.preview.getHolder());
        await(controller::isPreviewReady);

        presenter.onStartRecord();
        assertTrue(presenter.isRecording());
        // No frame reached the controller between start and end, yet the presenter must report
        // that it has stopped recording.
        presenter.onEndRecord();
        assertFalse(presenter.isRecording());
        presenter.onPause();
        presenter.onDestroy();
    }
}
