package com.dortefen.bangbang.uicomponents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dortefen.bangbang.uicomponents.callback.KeyValueCallback;
import com.dortefen.bangbang.uicomponents.pictureediter.CropImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PicturesTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> reports = new ArrayList<Object>();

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

    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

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
        assertEquals(1, reports.size());

        assertFalse(view.checkBubbleTextIsNotEmpty());
        view.setTagText(R.drawable.location_icon, "阳光小区");
        assertTrue(view.checkBubbleTextIsNotEmpty());
        assertEquals(View.VISIBLE, location.getVisibility());
        assertEquals(View.GONE, tags.getChildAt(1).getVisibility());
    }

    @Test
    public void stickerMovesWithTheCropFrameAndItsCornerRemovesIt() throws Exception {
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
        int left = lp.leftMargin, top = lp.topMargin, width = lp.width;

        touch(overlay, MotionEvent.ACTION_DOWN, left + 1, top + 1);
        touch(overlay, MotionEvent.ACTION_MOVE, left + 51, top + 31);
        touch(overlay, MotionEvent.ACTION_UP, left + 51, top + 31);
        assertEquals(left + 50, lp.leftMargin);
        assertEquals(top + 30, lp.topMargin);
        assertEquals(width, lp.width);

        tap(overlay, 999, 999);
        tap(overlay, left + 50 + width, top + 30);
        assertEquals(1, stickers.getChildCount());

        tap(overlay, left + 51, top + 31);
        tap(overlay, left + 50 + width, top + 30);
        assertEquals(0, stickers.getChildCount());
        assertEquals("OBJECT_ARRAY_ACTION=0", reports.get(reports.size() - 1));
    }
}
