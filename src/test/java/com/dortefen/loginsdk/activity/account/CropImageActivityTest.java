package com.dortefen.loginsdk.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.dortefen.loginsdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CropImageActivityTest {

    @Test
    public void pickedPictureIsCroppedToASmallSquareAvatarFile() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File picked = new File(dir, "picked.png");
        // A 400×300 picture that is not square, so the crop must pick a square area.
        Bitmap source = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File avatar = new File(dir, "avatar.png");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class)
                .putExtra("uri", Uri.fromFile(picked).toString())
                .putExtra("output", Uri.fromFile(avatar).toString())
                .putExtra("outputFormat", "PNG")
                .putExtra("circleCrop", true);
        ActivityController<CropImageActivity> controller = Robolectric.buildActivity(CropImageActivity.class, intent).setup();
        CropImageActivity screen = controller.get();
        // Polls up to 2.5 s (50 × 50 ms) for the picture to be loaded into the crop view.
        for (int i = 0; i < 50 && ((android.widget.ImageView) screen.findViewById(R.id.cv_croper_image)).getDrawable() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The activity is made visible only after the picture is in place, before the save is
        // tapped.
        controller.visible();
        ShadowLooper.idleMainLooper();

        screen.findViewById(R.id.btn_croper_save).performClick();
        // The save finishes the screen asynchronously, so this polls up to 2.5 s.
        for (int i = 0; i < 50 && !screen.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Bitmap saved = BitmapFactory.decodeFile(avatar.getPath());
        assertNotNull(saved);
        // The saved avatar is 120×120, whatever the source size.
        assertEquals(120, saved.getWidth());
        assertEquals(120, saved.getHeight());
    }
}
