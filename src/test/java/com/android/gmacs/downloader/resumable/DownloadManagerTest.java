package com.android.gmacs.downloader.resumable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.common.gmacs.utils.GmacsEnvi;

import example.ImApi;
import example.StandInServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerTest {
    /**
     * Success and error both record the response code, so each test compares the whole sequence of
     * callbacks.
     */
    private final List<Integer> results = new ArrayList<>();
    private final DownloadListener listener = new DownloadListenerWrap() {
        @Override
        public void onSuccess(Response response) {
            results.add(response.responseCode);
        }

        @Override
        public void onError(Response response) {
            results.add(response.responseCode);
        }
    };

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        GmacsEnvi.init(RuntimeEnvironment.getApplication());
        // The recorded ranges are static and shared across tests, so they are cleared before each
        // one.
        ImApi.fileRanges.clear();
    }

    /** Runs the service the way the system would on the intent the manager sent. */
    private void runStartedService() throws InterruptedException {
        // The manager only sends the intent, so the service is built and started here as the
        // system would.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        // This waits up to 500 times 10 ms for the first callback.
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            Thread.sleep(10);
        }
        Thread.sleep(100); // the database task after the callback
        ShadowLooper.idleMainLooper();
    }

    private static String url(String name, int size) {
        return "http://im.example:" + ImApi.FILE_PORT + "/file/" + name + "?size=" + size;
    }

    @Test
    public void downloadsAFileAndKnowsItAfterwards() throws Exception {
        String url = url("video.mp4", 200000);
        assertNull(DownloadManager.getInstance().getDownloadState(url));
        DownloadManager.getInstance().start(url, listener);
        runStartedService();
        // Success is reported with the code -200.
        assertEquals(Arrays.asList(-200), results);
        String path = DownloadManager.getInstance().getFilePathByUrl(url);
        assertArrayEquals(ImApi.file("video.mp4", 200000), Files.readAllBytes(new File(path).toPath()));
        assertEquals(DownloadState.finished, DownloadManager.getInstance().getDownloadState(url));
    }

    @Test
    public void resumesAPausedDownloadFromWhereItStopped() throws Exception {
        String url = url("voice.amr", 5000);
        // The partial file must be where the manager looks for it: the request's directory, named
        // by the MD5 of the URL.
        Request request = new Request(url, new File(GmacsEnvi.appContext.getFilesDir(), "download").getAbsolutePath(), "x");
        File part = new File(request.getFileDir(), com.common.gmacs.utils.StringUtil.MD5(url));
        part.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(part)) {
            // The first 1000 of the 5000 bytes are written, matching currentLength in the stored
            // record.
            out.write(ImApi.file("voice.amr", 5000), 0, 1000);
        }
        DownloadInfo info = new DownloadInfo();
        info.url = url;
        info.fileName = part.getName();
        info.filePath = part.getParent();
        info.totalLength = 5000;
        info.currentLength = 1000;
        info.state = DownloadState.paused;
        DownloadDBHelper.getInstance().insert(info, GmacsEnvi.appContext);

        DownloadManager.getInstance().start(url, listener);
        runStartedService();
        assertEquals(Arrays.asList(-200), results);
        // The resumed download asks only for the rest of the file, from byte 1000 onward.
        assertEquals(Arrays.asList("bytes=1000-"), ImApi.fileRanges);
        assertArrayEquals(ImApi.file("voice.amr", 5000), Files.readAllBytes(part.toPath()));
    }

    @Test
    public void aMissingFileIsReportedWithItsHttpCode() throws Exception {
        DownloadManager.getInstance().start("http://im.example:" + ImApi.FILE_PORT + "/nothing", listener);
        runStartedService();
        assertEquals(Arrays.asList(404), results);
        // A 404 must not leave the URL marked as finished.
        assertTrue(DownloadManager.getInstance().getDownloadState("http://im.example:" + ImApi.FILE_PORT + "/nothing") != DownloadState.finished);
    }
}
