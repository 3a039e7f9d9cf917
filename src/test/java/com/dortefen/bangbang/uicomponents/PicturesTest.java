/*
 * Runs the picture widgets under Robolectric. The cases cover tag bubbles and a movable sticker on
 * the crop view, drag-to-reorder in the drag grid, pinch and pan in the photo view, and check
 * marks in the picture picker grid. The crop view reports events through a key/value callback that
 * appends "key=value" strings to reports, and tests read them in order. Gestures are built from
 * synthetic events, some with several pointers. Idling the main looper lets posted work and timed
 * long presses run.
 */
package com.dortefen.bangbang.uicomponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.dortefen.bangbang.uicomponents.callback.KeyValueCallback;
import com.dortefen.bangbang.uicomponents.draggridview.DragItemListener;
import com.dortefen.bangbang.uicomponents.imselectpicture.ImageItem;
import com.dortefen.bangbang.uicomponents.imselectpicture.PictureGridAdapter;
import com.dortefen.bangbang.uicomponents.pictureediter.CropImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PicturesTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Keeps the crop view's reports in arrival order. It is an instance field, so each test starts
     * with it empty.
     */
    private final List<Object> reports = new ArrayList<Object>();

    /**
     * Builds a crop view holding a blank bitmap. Both the bitmap and the view's measure and layout
     * are 1000x1000. The callback is wired to reports.
     */
    private CropImageView cropView() {
        CropImageView view = new CropImageView(activity, null);
        view.setLayoutParams(new FrameLayout.LayoutParams(1000, 1000));
        view.setImageBitmap(Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888));
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 1000);
        view.setCommonListener(new KeyValueCallback() {
            @Override
            public void accept(String key, Object value) {
                reports.add(key + "=" + value);
            }
        });
        return view;
    }

    /**
     * Event time is always 0, so no gesture built from this helper depends on elapsed event time.
     */
    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /**
     * Tapping a bubble reports CLICK_SOMETHING_ACTION with its icon's resource id, until
     * enableBubbleView(false) is called. checkBubbleTextIsNotEmpty becomes true once the location
     * bubble has text. That bubble then stays VISIBLE, while the second, still empty, becomes
     * GONE.
     */
    @Test
    public void tagBubblesReportTapsAndOnlyTheFilledOnesAreKept() {
        CropImageView view = cropView();
        ViewGroup tags = (ViewGroup) view.findViewById(R.id.tag_canvas);
        view.addIconBubble(R.drawable.location_icon, "小区");
        view.addIconBubble(R.drawable.infomation_icon, "我的信息");
        view.addIconBubble(R.drawable.location_icon, "third");
        assertEquals(2, tags.getChildCount());

        View location = tags.getChildAt(0);
        tap(location, 5, 5);
        assertEquals("CLICK_SOMETHING_ACTION=" + R.drawable.location_icon, reports.get(0));
        view.enableBubbleView(false);
        tap(location, 5, 5);
        // Still one report: after disabling, the second tap reports nothing.
        assertEquals(1, reports.size());

        assertFalse(view.checkBubbleTextIsNotEmpty());
        view.setTagText(R.drawable.location_icon, "阳光小区");
        assertTrue(view.checkBubbleTextIsNotEmpty());
        assertEquals(View.VISIBLE, location.getVisibility());
        assertEquals(View.GONE, tags.getChildAt(1).getVisibility());
    }

    /**
     * The image behind addTags loads asynchronously, so the loop polls up to 100 times at 50 ms,
     * idling the looper, until a sticker view appears.
     */
    @Test
    public void stickerMovesWithTheCropFrameAndItsCornerRemovesIt() throws Exception {
        // ImageLoader must be initialised before addTags asks it for the image.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
        CropImageView view = cropView();
        ViewGroup stickers = (ViewGroup) view.findViewById(R.id.crop_canvas);
        View overlay = view.findViewById(R.id.crop_overlay_view);
        view.addTags("drawable://" + R.drawable.location_icon);
        for (int i = 0; i < 100 && stickers.getChildCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("OBJECT_ARRAY_ACTION=1", reports.get(0));
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) stickers.getChildAt(0).getLayoutParams();
        // The sticker's starting position and width come from its FrameLayout margins; the drag
        // below is measured from these.
        int left = lp.leftMargin, top = lp.topMargin, width = lp.width;

        // Touches go to the overlay, which moves the sticker. The down lands 1 px inside the
        // sticker's top-left, and the move shifts it by (50, 30).
        touch(overlay, MotionEvent.ACTION_DOWN, left + 1, top + 1);
        touch(overlay, MotionEvent.ACTION_MOVE, left + 51, top + 31);
        touch(overlay, MotionEvent.ACTION_UP, left + 51, top + 31);
        assertEquals(left + 50, lp.leftMargin);
        assertEquals(top + 30, lp.topMargin);
        assertEquals(width, lp.width);

        // A tap at (999, 999), outside the sticker, comes first; the corner tap that follows
        // removes nothing, so the count stays 1.
        tap(overlay, 999, 999);
        // left+50+width, top+30 is the moved sticker's top-right corner.
        tap(overlay, left + 50 + width, top + 30);
        assertEquals(1, stickers.getChildCount());

        // A tap inside the sticker comes before the corner tap, and now the corner removes the
        // sticker and reports 0.
        tap(overlay, left + 51, top + 31);
        tap(overlay, left + 50 + width, top + 30);
        assertEquals(0, stickers.getChildCount());
        assertEquals("OBJECT_ARRAY_ACTION=0", reports.get(reports.size() - 1));
    }

    /**
     * An adapter of four cells whose last cell, "+", sits after the three pictures. Each swap and
     * remove callback is recorded as a string so the test can check their order.
     */
    private static class Pictures extends ArrayAdapter<String> implements DragItemListener {
        final List<String> calls = new ArrayList<String>();

        Pictures(Activity activity) {
            super(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c", "+"));
        }

        @Override
        public void onItemSwap(int fromPosition, int toPosition) {
            calls.add("swap " + fromPosition + ">" + toPosition);
        }

        @Override
        public void onItemRemove(int fromPosition) {
            calls.add("remove " + fromPosition);
        }
    }

    /**
     * Touches the grid at the centre of a child. A child's left and top are relative to the grid,
     * so no offset is needed.
     */
    private static void touchAt(View grid, int action, View item) {
        touch(grid, action, item.getLeft() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f);
    }

    /**
     * A plain down and up on cell 1 counts as a click. Holding cell 0 starts a drag. Passing over
     * cell 3 ("+") swaps nothing, and landing on cell 2 swaps 0 with 2. Releasing reports remove 2
     * and then remove -1, and no extra click is counted.
     */
    @Test
    public void longPressedPictureSwapsWithTheOneItIsDraggedOntoButNotWithTheAddButton() {
        IMDragGridView grid = new IMDragGridView(activity);
        grid.setNumColumns(4);
        Pictures pictures = new Pictures(activity);
        grid.setAdapter(pictures);
        // Only the first three cells count as pictures, which keeps "+" out of swaps.
        grid.setItemCount(3);
        final List<Integer> clicks = new ArrayList<Integer>();
        grid.setOnClickItemListener(new IMDragGridView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                clicks.add(position);
            }
        });
        activity.setContentView(grid);
        ShadowLooper.idleMainLooper();

        touchAt(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(1));
        touchAt(grid, MotionEvent.ACTION_UP, grid.getChildAt(1));
        assertEquals(Arrays.asList(1), clicks);

        touchAt(grid, MotionEvent.ACTION_DOWN, grid.getChildAt(0));
        // Advances the main looper clock by 1100 ms while the finger is still down, so the delayed
        // long-press action runs.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(1100));
        touchAt(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(3));
        touchAt(grid, MotionEvent.ACTION_MOVE, grid.getChildAt(2));
        touchAt(grid, MotionEvent.ACTION_UP, grid.getChildAt(2));
        assertEquals(Arrays.asList("swap 0>2", "remove 2", "remove -1"), pictures.calls);
        assertEquals(1, clicks.size());
    }

    /**
     * A long press hides the picked cell. ACTION_CANCEL shows it again and reports only remove -1,
     * with no swap.
     */
    @Test
    public void aDragThatTheSystemCancelsPutsThePictureBack() {
        IMDragGridView grid = new IMDragGridView(activity);
        grid.setNumColumns(4);
        Pictures pictures = new Pictures(activity);
        grid.setAdapter(pictures);
        grid.setItemCount(3);
        activity.setContentView(grid);
        ShadowLooper.idleMainLooper();

        View first = grid.getChildAt(0);
        touchAt(grid, MotionEvent.ACTION_DOWN, first);
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(View.INVISIBLE, first.getVisibility());
        touchAt(grid, MotionEvent.ACTION_CANCEL, first);
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(Arrays.asList("remove -1"), pictures.calls);
    }

    /**
     * Builds an event with one finger per x value, all at y=500. Ids run 0 to n-1 in order, so
     * repeated calls keep the same id for the same finger.
     */
    private static MotionEvent fingers(int action, long time, float... xs) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 500;
        }
        return MotionEvent.obtain(0, time, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * The fingers start at 300 and 700, a half gap of 200. Ten moves of 20 widen the half gap to
     * 400, doubling the distance, and the scale falls between 1.5 and 2.5. Twenty more moves of 40
     * reach a half gap of 1200, six times the start, and the scale stops at exactly 3.
     */
    @Test
    public void pinchingZoomsThePhotoUpToThreeTimes() {
        IMPhotoView photo = new IMPhotoView(activity);
        photo.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        photo.layout(0, 0, 1000, 1000);
        assertEquals(1f, photo.getScale(), 0f);

        photo.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 0, 300));
        // Shifting 1 into the pointer-index bits marks index 1 as the finger that just went down.
        photo.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 300, 700));
        float spread = 200;
        for (int t = 20; t <= 200; t += 20) {
            spread += 20;
            photo.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, t, 500 - spread, 500 + spread));
        }
        assertTrue(photo.getScale() > 1.5f && photo.getScale() < 2.5f);
        for (int t = 220; t <= 600; t += 20) {
            spread += 40;
            photo.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, t, 500 - spread, 500 + spread));
        }
        assertEquals(3f, photo.getScale(), 0f);
    }

    @Test
    public void draggingGoesOnFromTheFingerThatStaysWhenTheFollowedOneLifts() {
        IMPhotoView photo = new IMPhotoView(activity);
        photo.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        photo.layout(0, 0, 1000, 1000);
        photo.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, 0, 300));
        photo.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 300, 700));
        // ACTION_POINTER_UP with no index bits lifts the finger at index 0, leaving only id 1
        // down.
        photo.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP, 20, 300, 700));
        MotionEvent.PointerProperties[] second = {new MotionEvent.PointerProperties()};
        second[0].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords()};
        at[0].x = 720;
        at[0].y = 500;
        // Pointer id 1 moves from 700 to 720, 20 px to the right, so the image's x translation
        // must end at 20.
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_MOVE, 1, second, at, 0, 0, 1, 1, 0, 0, 0, 0));
        float[] values = new float[9];
        photo.getImageMatrix().getValues(values);
        assertEquals(20f, values[Matrix.MTRANS_X], 0f);
    }

    /**
     * The listener allows at most one selected path and returns whether it accepted the change.
     * The first click selects item 0 and shows its check. The second click is refused, so that
     * item's check stays GONE. Clicking item 0 again unselects it.
     */
    @Test
    public void tappingAPictureTogglesItsCheckMarkOnlyWhenTheListenerAgrees() {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity));
        List<ImageItem> items = new ArrayList<ImageItem>();
        for (String path : new String[] {"/sdcard/a.jpg", "/sdcard/b.jpg"}) {
            ImageItem item = new ImageItem();
            item.path = path;
            items.add(item);
        }
        final List<String> selected = new ArrayList<String>();
        // The same selected list goes to the adapter and is changed by the listener; the check
        // marks are expected to follow it.
        PictureGridAdapter adapter = new PictureGridAdapter(activity, items, selected);
        adapter.setSelectionListener(new PictureGridAdapter.SelectionListener() {
            @Override
            public boolean onToggleSelection(int position, String path, boolean select) {
                if (select && !selected.isEmpty()) {
                    return false;
                }
                if (select) selected.add(path); else selected.remove(path);
                return true;
            }
        });
        GridView grid = new GridView(activity);
        grid.setAdapter(adapter);
        activity.setContentView(grid);
        // Lets the grid lay out its items so getChildAt returns their views.
        ShadowLooper.idleMainLooper();
        View first = grid.getChildAt(0), second = grid.getChildAt(1);
        View firstCheck = first.findViewById(R.id.select_picture_grid_item_check);
        assertEquals(View.GONE, firstCheck.getVisibility());

        first.performClick();
        second.performClick();
        assertEquals(View.VISIBLE, firstCheck.getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.select_picture_grid_item_check).getVisibility());
        assertEquals(Arrays.asList("/sdcard/a.jpg"), selected);

        first.performClick();
        assertEquals(View.GONE, firstCheck.getVisibility());
        assertTrue(selected.isEmpty());
    }
}
