package com.dortefen.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dortefen.cache.api.IEffectDownloadListener;
import com.dortefen.cache.rule.StickerCacheFileHelper;
import com.dortefen.cache.util.FodderUtil;
import com.dortefen.cache.util.WBCommonUtils;
import com.dortefen.parsedata.bean.GroupData;
import com.dortefen.parsedata.bean.WatermarkElements;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import example.StandInServer;

/**
 * Runs under Robolectric so the download's main-looper callbacks can be run by hand with
 * ShadowLooper.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerDownloadTest {

    private static WatermarkElements image(String url) {
        WatermarkElements e = new WatermarkElements();
        e.type = "image";
        e.img = new WatermarkElements.Img();
        e.img.url = url;
        return e;
    }

    @Test
    public void stickerGroupIsDownloadedIntoTheCacheOnce() throws Exception {
        StandInServer.start();
        // FodderUtil reads this static context, so it is set before the first getUnloadParam call.
        WBCommonUtils.mContext = RuntimeEnvironment.getApplication();
        String url = "http://static.example/sticker/heart.png";
        GroupData group = new GroupData();
        group.watermarks = new ArrayList<>(Collections.singletonList(image(url)));
        // Before any download the single image url is reported as not yet loaded.
        assertEquals(Collections.singletonList(url), FodderUtil.getUnloadParam(WBCommonUtils.mContext, group));

        List<String> heard = new ArrayList<>();
        IEffectDownloadListener listener = new IEffectDownloadListener() {
            public void onSuccess() { heard.add("success"); }
            public void onFail(int code) { heard.add("fail"); }
            public void setProgress(int percent) { }
        };
        FodderUtil.downloadStick(listener, group);
        // Polls for up to about 5 s (100 × 50 ms), idling the main looper each turn so the
        // listener's callbacks can run.
        for (int i = 0; i < 100 && heard.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Collections.singletonList("success"), heard);
        File kept = new File(StickerCacheFileHelper.getFilePath(url));
        // Checks that the kept file holds the served bytes, not only that a file exists at the
        // cache path.
        assertEquals("sticker file heart.png", new String(Files.readAllBytes(kept.toPath()), "UTF-8"));
        assertTrue(FodderUtil.hasDownloaded(WBCommonUtils.mContext, url));
        // Once cached, the url drops out of the unloaded list, so the group would not be fetched
        // again.
        assertTrue(FodderUtil.getUnloadParam(WBCommonUtils.mContext, group).isEmpty());

        // a file the server doesn't have is a failure, and nothing is kept
        heard.clear();
        group.watermarks.set(0, image("http://static.example/sticker/missing.png"));
        FodderUtil.downloadStick(listener, group);
        for (int i = 0; i < 100 && heard.isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Only the first callback is checked here, unlike the success case.
        assertEquals("fail", heard.get(0));
        assertFalse(FodderUtil.hasDownloaded(WBCommonUtils.mContext, "http://static.example/sticker/missing.png"));
    }
}
