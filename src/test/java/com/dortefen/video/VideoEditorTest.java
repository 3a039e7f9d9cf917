/*
 * Tests the video editing presenter with EditorScreen as its view, which records each call as a
 * line of text in told. The clip path is registered with ShadowMediaPlayer so playback can be
 * prepared. The test picks a filter through the presenter's item click listener and checks what
 * the screen is told. It then composes the edited video twice. The first time no clip file exists
 * yet, and failure must reach both the callback and the screen. The second time a one-track MP4
 * has been written to the clip path, and the export must come out with one track.
 */
package com.dortefen.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.recorder.controller.VideoRecordSize;
import com.dortefen.recorder.effect.FilterResourceID;
import com.dortefen.recorder.effect.WBFilterManager;
import com.dortefen.recorder.ui.CustomGLSurfaceView;
import com.dortefen.watermask.StickerModel;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.TextTrackImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoEditorTest {

    /** The editing screen of the app that uses the video library: it notes what it is told. */
    static class EditorScreen implements IWBVideoEditorView {
        final Activity activity;
        final CustomGLSurfaceView preview;
        /**
         * Holds entries such as "play error", "failed", "result <path>" or "position id label
         * description". They are checked with contains, so order and extra calls do not matter.
         */
        final List<String> told = new ArrayList<>();

        EditorScreen(Activity activity) {
            this.activity = activity;
            preview = new CustomGLSurfaceView(activity, null);
        }

        public Context getContext() { return activity; }
        public CustomGLSurfaceView getPreview() { return preview; }
        public void setFilterIconAndSelectId(FilterResourceID iconId) { }
        public StickerModel getStickModel() { return null; }
        public void setPlayingViewEnable(boolean enable) { }
        public void showMediaPlayError() { told.add("play error"); }
        public void onAdapterSelectEffectID(View view, int position) { }
        public void setOnItemClick(int position, int id, String label, String description) {
            told.add(position + " " + id + " " + label + " " + description);
        }
        public void onComposeProgress(int progress) { }
        public void onVideoEditResultPath(String path) { told.add("result " + path); }
        public void onGenVideoFailed() { told.add("failed"); }
    }

    @Test
    public void choosingAFilterShowsItsNameAndTheEditedVideoIsMadeFromTheClip() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String clip = new File(activity.getCacheDir(), "clip.mp4").getPath();
        // Registers a 3000 ms duration with no preparation delay for the clip's data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip), new ShadowMediaPlayer.MediaInfo(3000, 0));
        EditorScreen screen = new EditorScreen(activity);
        ComposeVideoParam param = new ComposeVideoParam();
        WBVideoEditorPresenter presenter = new WBVideoEditorPresenter(screen, clip, new VideoRecordSize(), false, param);
        // Runs the tasks the constructor posted to the main looper before the test goes on.
        ShadowLooper.idleMainLooper();

        // Group 1 of the filter groups is expected to hold 17 filters.
        List<BaseFilterDes> filters = WBFilterManager.getFilterGroupList().get(1).mFilterList;
        assertEquals(17, filters.size());
        ListView list = new ListView(activity);
        // A plain adapter over the filters gives the listener a list to read from. The clicked
        // view's tag also carries the chosen filter.
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, filters));
        View item = new View(activity);
        item.setTag(filters.get(1));
        // Position 1 with id 1 matches the second filter, which the item view is tagged with.
        presenter.getEffectItemClickListener().onItemClick(list, item, 1, 1);
        ShadowLooper.idleMainLooper();
        assertTrue(item.isSelected());
        // setOnItemClick reports position, the filter's id, label and description, joined by
        // spaces as EditorScreen formats them.
        assertTrue(screen.told.toString(), screen.told.contains("1 1001 阿宝色 柔和的阿宝色调"));
        // a new filter is no failed video
        assertFalse(screen.told.toString(), screen.told.contains("failed"));

        screen.told.clear();
        List<String> heard = new ArrayList<>();
        ComposeVideoCallback callback = new ComposeVideoCallback() {
            public void onComposeProgress(int progress) { }
            public void onVideoEditResultPath(String path) { heard.add(path); }
            public void onGenVideoFailed() { heard.add("failed"); }
        };
        // The clip file has not been written at this point, so composing must fail.
        presenter.composeVideo(callback, 1, true);
        ShadowLooper.idleMainLooper();
        // The callback passed in hears the failure, and the screen is told as well.
        assertEquals("failed", heard.get(0));
        assertTrue(screen.told.contains("failed"));

        // once the clip is there, the edited video is made at the export path
        heard.clear();
        // A single text track with one line from 0 to 2000 ms is enough for mp4parser's
        // DefaultMp4Builder to write a valid MP4 at the clip path.
        TextTrackImpl track = new TextTrackImpl();
        track.getSubs().add(new TextTrackImpl.Line(0, 2000, "clip"));
        Movie movie = new Movie();
        movie.addTrack(track);
        try (FileOutputStream out = new FileOutputStream(clip)) {
            new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
        }
        // Set before the second compose; the result must appear exactly at this path.
        param.setExportVideoPath(new File(activity.getCacheDir(), "edited.mp4").getPath());
        presenter.composeVideo(callback, 1, true);
        // The result arrives later, so the loop polls up to 100 × 20 ms and idles the main looper
        // to deliver it.
        for (int i = 0; i < 100 && !screen.told.contains("result " + param.getExportVideoPath()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(param.getExportVideoPath(), heard.get(0));
        // The export must parse as an MP4 and, like the clip, hold one track.
        assertEquals(1, MovieCreator.build(param.getExportVideoPath()).getTracks().size());
        assertTrue(screen.told.contains("result " + param.getExportVideoPath()));
        presenter.onDestroy();
    }
}
