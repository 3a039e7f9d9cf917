/*
 * Tests StickerModel on an ImageViewOverlay laid out at 720×720 with a blank bitmap. It first
 * checks how time strings turn into milliseconds against a 1000 ms video. It then adds a text
 * sticker and drives it with touch events through the overlay: a drag moves its crop rect, a tap
 * on its text opens a popup editor whose text replaces the sticker's, and a tap elsewhere
 * deselects it. Finally it saves the picture and moves the clock past the sticker's end time, so
 * the model must remove it.
 */
package com.dortefen.watermask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dortefen.parsedata.bean.WatermarkElements;
import com.dortefen.video.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class StickerModelTest {

    /**
     * Polls up to 100 times, 20 ms apart, about 2 seconds in all, running main looper tasks
     * between polls. It fails the test if the condition never holds.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Builds an editable text element at x 180, y 90, 360 wide and 180 high, on a design 720 wide,
     * shown from time "0" until end.
     */
    private static WatermarkElements text(String value, String end) {
        WatermarkElements e = new WatermarkElements();
        e.type = "text";
        e.rect = new WatermarkElements.Rect();
        e.rect.x = 180;
        e.rect.y = 90;
        e.rect.w = 360;
        e.rect.h = 180;
        e.design = new WatermarkElements.Design();
        e.design.w = 720;
        e.timeRange = new WatermarkElements.TimeRange();
        e.timeRange.start = "0";
        e.timeRange.end = end;
        e.text = new WatermarkElements.Text();
        e.text.value = value;
        e.text.textColor = "#FF3300";
        e.text.font = new WatermarkElements.Font();
        e.text.font.size = 20;
        e.text.editable = true;
        e.text.resources = new ArrayList<>();
        return e;
    }

    @Test
    public void stickerIsAddedMovedSavedAndRemovedAtItsEndTime() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageViewOverlay picture = new ImageViewOverlay(activity, null);
        activity.setContentView(picture, new ViewGroup.LayoutParams(720, 720));
        // Measures and lays out by hand so the overlay already has its 720×720 size before the
        // image and stickers are placed.
        picture.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        picture.layout(0, 0, 720, 720);
        picture.setImageDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888)), null, 1f, 3f);

        StickerModel model = new StickerModel(activity, picture);
        model.setVideoLength(1000);
        // Against a 1000 ms length, "%50" gives 500 and "%-25" with false gives 750, which is 1000
        // less a quarter. An empty string gives the full 1000.
        assertEquals(500, model.analyzeTime("%50", true));
        assertEquals(750, model.analyzeTime("%-25", false));
        assertEquals(1000, model.analyzeTime("", true));

        model.addStickerView(text("门店", "%50"), 0);
        // The sticker's bitmap is produced later; a non-null result bitmap means the sticker is in
        // place.
        await(() -> model.getResultBitmap() != null);
        StickerView sticker = model.hightlistViews.get(0);
        assertTrue(sticker.isSelected());
        RectF before = new RectF(sticker.getCropRectF());
        // The element's rect as left, top, right and bottom: 180, 90, 180+360=540 and 90+180=270.
        assertEquals(new RectF(180, 90, 540, 270), before);

        // dragging the sticker moves it by the finger's way
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 150, 0));
        // The finger goes from (300,150), inside the rect, to (350,170), a move of 50 right and 20
        // down.
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 350, 170, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 350, 170, 0));
        // Adding that move gives 180+50=230, 90+20=110, 540+50=590 and 270+20=290.
        assertEquals(new RectF(230, 110, 590, 290), sticker.getCropRectF());
        // a touch on its text opens the editor, and the text typed there replaces it
        RectF text = sticker.elements.text.txtSelectRect;
        // The test treats txtSelectRect as relative to the sticker, so the tap goes at its centre
        // offset by the sticker's new top-left corner (230,110).
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 25, MotionEvent.ACTION_DOWN, 230 + text.centerX(), 110 + text.centerY(), 0));
        View editor = sticker.popupWindow.getContentView();
        ((EditText) editor.findViewById(R.id.edit_txt)).setText("新店");
        // Pressing the use button must store the typed text as modifyvalue and close the popup.
        editor.findViewById(R.id.use_btn).performClick();
        assertEquals("新店", sticker.elements.text.modifyvalue);
        assertFalse(sticker.popupWindow.isShowing());
        // a text that begins with a new line is taken as well
        text = sticker.elements.text.txtSelectRect;
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 27, MotionEvent.ACTION_DOWN, 230 + text.centerX(), 110 + text.centerY(), 0));
        editor = sticker.popupWindow.getContentView();
        ((EditText) editor.findViewById(R.id.edit_txt)).setText("\n新店");
        editor.findViewById(R.id.use_btn).performClick();
        // For the text with a leading newline, only the popup closing is checked.
        assertFalse(sticker.popupWindow.isShowing());
        // a touch away from every sticker selects none
        picture.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_DOWN, 700, 700, 0));
        // (700,700) lies outside the moved rect, which spans 230 to 590 across and 110 to 290
        // down.
        assertFalse(sticker.isSelected());

        // The saved picture keeps the overlay's 720×720 size.
        Bitmap saved = model.saveStickerPicture();
        assertEquals(720, saved.getWidth());
        assertEquals(720, saved.getHeight());

        // at half of the video's length the sticker goes
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // 600 ms is past the sticker's end, since "%50" of 1000 is 500 ms, so the model must end
        // up empty.
        await(model::isEmpty);
    }
}
