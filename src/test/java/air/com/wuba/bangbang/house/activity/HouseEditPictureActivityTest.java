/*
 * Robolectric tests of the house workbench picture flow. The camera entry on
 * HouseMainInterfaceActivity leads to an album pick, which opens HouseEditPictureActivity. There
 * the picture is tagged through the estate and broker tag screens, saved, and shown in
 * HouseEditPictureShareActivity, which uploads and shares it. Screens are built one at a time, and
 * each one's result is handed back to the previous screen with receiveResult in the order the real
 * screens would return it. Helpers write a PNG into the app's files, climb views to the tappable
 * workbench item, drive the pick-and-tag steps, and build touch events. Work done off the main
 * thread is awaited by short sleeps between looper idles.
 */
package air.com.wuba.bangbang.house.activity;

import static air.com.wuba.bangbang.house.activity.HouseMainInterfaceActivityTest.await;
import static air.com.wuba.bangbang.house.activity.HouseMainInterfaceActivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import example.StandInServer;

/** Pictures: one picked from the album from the workbench, tagged, then made into a picture to share. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HouseMainInterfaceActivityTest.RealTabHost.class, HouseMainInterfaceActivityTest.RealTabSpec.class})
public class HouseEditPictureActivityTest {

    @Test
    public void albumPictureIsTaggedAndShared() throws Exception {
        StandInServer server = StandInServer.start();
        java.util.Map<String, String> estate = new java.util.HashMap<>();
        estate.put("name", "翠湖天地");
        // The estate name is put in the server's house.estates list so that the village search
        // below can find it.
        server.kept("house.estates").add(estate);
        air.com.wuba.bangbang.common.model.vo.LocationInfo here = new air.com.wuba.bangbang.common.model.vo.LocationInfo();
        here.setCityId("1"); // the map service's answer for the device's place
        // The location service gets a last known place with city id 1 before the main screen is
        // built.
        air.com.wuba.bangbang.common.model.imservice.IMLocaltionService.getInstance().setmLastLocationInfo(here);
        HouseMainInterfaceActivity main = Robolectric.buildActivity(HouseMainInterfaceActivity.class, login(server, "8")).setup().get();
        File picture = picture(main, "room.png");
        tapCameraEntry(main);
        await(main, main.getString(R.string.upload_from_album)).performClick();
        // The album's intent is answered directly with request code 51201 and the chosen path
        // under "dataList". The album screen itself is never built.
        Intent pick = shadowOf(main).getNextStartedActivity();
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getPath());
        shadowOf(main).receiveResult(pick, 51201, new Intent().putExtra("dataList", chosen));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HouseEditPictureActivity.class.getName(), next.getComponent().getClassName());
        HouseEditPictureActivity edit = Robolectric.buildActivity(HouseEditPictureActivity.class, next).setup().get();
        edit.findViewById(R.id.edit_picture_next_butt).performClick();
        edit.doSomething("CLICK_SOMETHING_ACTION", R.drawable.location_icon); // a touch on the estate bubble
        Intent village = shadowOf(edit).getNextStartedActivity();
        HouseVillageTagActivity estates = Robolectric.buildActivity(HouseVillageTagActivity.class, village).setup().get();
        ((android.widget.EditText) estates.findViewById(R.id.village_search_edit)).setText("翠湖");
        // await returns the text view showing the estate. The loop climbs its parents to the
        // list's direct child, because performItemClick and getPositionForView need the row
        // itself.
        View row = await(estates, "翠湖天地");
        assertNotNull("the estate is not found", row);
        android.widget.ListView list = (android.widget.ListView) estates.findViewById(R.id.village_search_list);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        list.performItemClick(row, list.getPositionForView(row), 0);
        // The estate screen's result code and intent are fed back to the editor as that screen
        // would return them.
        shadowOf(edit).receiveResult(village, shadowOf(estates).getResultCode(), shadowOf(estates).getResultIntent());
        edit.doSomething("CLICK_SOMETHING_ACTION", R.drawable.infomation_icon); // a touch on the broker's bubble
        Intent mine = shadowOf(edit).getNextStartedActivity();
        HouseInfoTagActivity info = Robolectric.buildActivity(HouseInfoTagActivity.class, mine).setup().get();
        ((android.widget.EditText) info.findViewById(R.id.info_tag_real_name)).setText("张经纪");
        info.findViewById(R.id.head_bar_right_button).performClick();
        shadowOf(edit).receiveResult(mine, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        assertNotNull("the broker's name is not on the picture", await(edit, "张经纪"));
        edit.findViewById(R.id.edit_picture_complete_butt).performClick();
        Intent share = null;
        // Saving the picture runs asynchronously, so the loop waits up to 100 rounds of 50 ms,
        // about 5 s, for the share screen's intent.
        for (int i = 0; i < 100 && share == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            share = shadowOf(edit).getNextStartedActivity();
        }
        assertNotNull("no picture to share", share);
        assertEquals(HouseEditPictureShareActivity.class.getName(), share.getComponent().getClassName());
        // A non-empty file at filePath shows that the tagged picture was written.
        assertTrue(new File(share.getStringExtra("filePath")).length() > 0);
        org.robolectric.android.controller.ActivityController<HouseEditPictureShareActivity> sharing =
            Robolectric.buildActivity(HouseEditPictureShareActivity.class, share).setup();
        HouseEditPictureShareActivity shared = sharing.get();
        // The upload count is taken before the tap, so the assertion below shows exactly one new
        // upload.
        int uploads = server.kept("picture").size();
        shared.findViewById(R.id.edit_picture_share_butt).performClick();
        // The share panel is a fragment added once the upload returns. The loop waits until the
        // fragment manager holds one.
        for (int i = 0; i < 100 && shared.getSupportFragmentManager().getFragments().isEmpty(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("the picture is not uploaded", uploads + 1, server.kept("picture").size());
        assertTrue("the share panel is not open", shared.getSupportFragmentManager().getFragments().get(0) instanceof air.com.wuba.bangbang.common.share.activity.ShareFragment);
        sharing.recreate(); // the device is turned while the panel is open
        // After recreate, the fragment manager must have restored the panel on the new activity,
        // so it is read from sharing.get() rather than from shared.
        android.support.v4.app.DialogFragment panel = (android.support.v4.app.DialogFragment) sharing.get().getSupportFragmentManager().getFragments().get(0);
        android.widget.ListView platforms = ((android.app.AlertDialog) panel.getDialog()).getListView();
        platforms.performItemClick(platforms.getChildAt(0), 0, 0); // WeChat moments, without the WeChat app
        ShadowLooper.idleMainLooper();
        // The latest toast must carry the text shown when the WeChat app is unavailable, read from
        // the string resource.
        assertEquals(shared.getString(R.string.share_weixin_inavailable),
            ((android.widget.TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView()).getText().toString());
    }

    @Test
    public void albumPictureIsPreviewedAndZoomed() throws Exception {
        StandInServer server = StandInServer.start();
        HouseMainInterfaceActivity main = Robolectric.buildActivity(HouseMainInterfaceActivity.class, login(server, "8")).setup().get();
        File picture = picture(main, "hall.png");
        // The static file list plus a provider registered under the MediaStore authority give the
        // album screen's media query one picture to show.
        air.com.wuba.bangbang.common.view.activity.PicturesTest.Pictures.files = new String[] {picture.getPath()};
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(android.provider.MediaStore.AUTHORITY,
            new air.com.wuba.bangbang.common.view.activity.PicturesTest.Pictures());
        tapCameraEntry(main);
        await(main, main.getString(R.string.upload_from_album)).performClick();
        android.app.Activity album = Robolectric.buildActivity(air.com.wuba.bangbang.common.view.activity.SelectPictureActivity.class,
            shadowOf(main).getNextStartedActivity()).setup().get();
        android.widget.GridView grid = (android.widget.GridView) album.findViewById(R.id.select_picture_grid_view);
        // The grid fills only after the album's loading has run, so the loop waits for its first
        // cell.
        for (int i = 0; i < 100 && grid.getChildCount() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        grid.getChildAt(0).findViewById(R.id.select_picture_grid_item_image).performClick();
        ShadowLooper.idleMainLooper();
        View decor = album.getWindow().getDecorView();
        com.dortefen.bangbang.uicomponents.IMPhotoView photo = null;
        for (int i = 0; i < 100 && (photo == null || photo.getDrawable() == null); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            photo = (com.dortefen.bangbang.uicomponents.IMPhotoView) decor.findViewById(R.id.common_im_image_pager_item_photoview);
        }
        assertNotNull("the picture is not previewed", photo.getDrawable());
        // The pager title counts pictures as current / total, and one picture gives "1 / 1".
        assertEquals("1 / 1", ((android.widget.TextView) decor.findViewById(R.id.image_pager_title)).getText().toString());
        // Laying the view out at 1000 by 1000 puts the touch coordinates below inside it.
        photo.layout(0, 0, 1000, 1000);
        photo.dispatchTouchEvent(fingers(android.view.MotionEvent.ACTION_DOWN, 0, 300));
        // The second finger goes down as pointer index 1 at x 700, while the first is at 300, so
        // they start 400 apart.
        photo.dispatchTouchEvent(fingers(android.view.MotionEvent.ACTION_POINTER_DOWN | (1 << android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 300, 700));
        // Ten moves run from t 20 to 200. The spread grows from 220 to 400, with the fingers at
        // 500 minus and plus the spread. The last move puts them at 100 and 900, 800 apart, twice
        // the starting distance, which should zoom the picture past 1.5.
        for (int t = 20, spread = 220; t <= 200; t += 20, spread += 20) {
            photo.dispatchTouchEvent(fingers(android.view.MotionEvent.ACTION_MOVE, t, 500 - spread, 500 + spread));
        }
        assertTrue("the picture does not zoom", photo.getScale() > 1.5f);
    }

    // Builds a finger event with one pointer per x value, with pointer ids 0 up to n−1 and every y
    // at 500. The down time is 0 and the event time is the given time, so later moves read as time
    // passing since the touch began.
    private static android.view.MotionEvent fingers(int action, long time, float... xs) {
        android.view.MotionEvent.PointerProperties[] props = new android.view.MotionEvent.PointerProperties[xs.length];
        android.view.MotionEvent.PointerCoords[] coords = new android.view.MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            props[i] = new android.view.MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = android.view.MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new android.view.MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 500;
        }
        return android.view.MotionEvent.obtain(0, time, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void pictureDroppedOnTheNextSwapsWithIt() throws Exception {
        StandInServer server = StandInServer.start();
        HouseMainInterfaceActivity main = Robolectric.buildActivity(HouseMainInterfaceActivity.class, login(server, "8")).setup().get();
        tapCameraEntry(main);
        HouseEditPictureActivity edit = pickAndComplete(main, "front.png");
        HouseEditPictureShareActivity shared = Robolectric.buildActivity(HouseEditPictureShareActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        com.dortefen.bangbang.uicomponents.IMDragGridView grid = (com.dortefen.bangbang.uicomponents.IMDragGridView) shared.findViewById(R.id.pic_grid);
        touch(grid, android.view.MotionEvent.ACTION_DOWN, 1, 0);
        // The grid is touched at position 1 with no hold, which taps its add cell.
        touch(grid, android.view.MotionEvent.ACTION_UP, 1, 0); // the add cell
        HouseEditPictureActivity added = pickAndComplete(shared, "back.png");
        // The second editor's result goes to the share screen, which adds the picture next to the
        // first.
        shadowOf(shared).receiveResult(added.getIntent(), shadowOf(added).getResultCode(), shadowOf(added).getResultIntent());
        ArrayList<String> before = ((air.com.wuba.bangbang.house.component.HousePicEditShareView) shared.findViewById(R.id.house_pic_edit_share_view)).getPictureData();
        assertEquals(2, before.size());
        // The hold of 700 ms before the move is what turns this touch into a drag.
        touch(grid, android.view.MotionEvent.ACTION_DOWN, 0, 700); // held past the long press
        touch(grid, android.view.MotionEvent.ACTION_MOVE, 1, 100);
        touch(grid, android.view.MotionEvent.ACTION_UP, 1, 0);
        // Dropping cell 0 on cell 1 must swap the two paths in the view's data, and the grid's
        // first item must then be the former second picture.
        assertEquals(java.util.Arrays.asList(before.get(1), before.get(0)),
            ((air.com.wuba.bangbang.house.component.HousePicEditShareView) shared.findViewById(R.id.house_pic_edit_share_view)).getPictureData());
        assertEquals(before.get(1), grid.getItemAtPosition(0));
        // Every cell must be visible again after the drop, including the one hidden while it was
        // dragged.
        for (int i = 0; i < grid.getChildCount(); i++) {
            assertEquals("a picture stays hidden", View.VISIBLE, grid.getChildAt(i).getVisibility());
        }
    }

    @Test
    public void pictureThatCannotBeSavedIsReported() throws Exception {
        StandInServer server = StandInServer.start();
        HouseMainInterfaceActivity main = Robolectric.buildActivity(HouseMainInterfaceActivity.class, login(server, "8")).setup().get();
        File images = new File(android.os.Environment.getExternalStorageDirectory(), "58bangbang/images");
        air.com.wuba.bangbang.common.utils.FileUtil.deleteFileDir(images);
        images.getParentFile().mkdirs();
        // With a plain file at the images folder's path, the folder cannot be created, so saving
        // the tagged picture fails.
        assertTrue(images.createNewFile()); // a file where the pictures' folder would be: nothing can be saved there
        tapCameraEntry(main);
        HouseEditPictureActivity edit = pickAndComplete(main, "front.png");
        // The busy dialog must be dismissed after the failure, and the toast must carry the
        // save_failed text.
        assertTrue("the busy indicator stays up", !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertEquals(edit.getString(R.string.save_failed),
            ((android.widget.TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView()).getText().toString());
    }

    /** Taps the workbench's 拍照 entry, which opens its action sheet. */
    private static void tapCameraEntry(HouseMainInterfaceActivity main) throws Exception {
        // await finds the title text. The loop climbs from it to the view tagged with a
        // HouseWorkbenchItemVo, which is the item that takes the click.
        View entry = await(main, main.getString(R.string.workbench_camera_title));
        while (!(entry.getTag() instanceof air.com.wuba.bangbang.house.model.vo.HouseWorkbenchItemVo)) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        // Idling lets the action sheet show, so the album entry can be found afterwards.
        ShadowLooper.idleMainLooper();
    }

    /** A small picture in the app's files, as the album would hold it. */
    private static File picture(android.app.Activity activity, String name) throws java.io.IOException {
        File picture = new File(activity.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 200 by 150 ARGB bitmap is written as PNG, a lossless format, so the quality
            // argument of 100 has no effect. try-with-resources closes the file before its path is
            // handed on.
            Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    /** Picks a new picture from the album of the open action sheet, then tags it in the editor and completes it. */
    private static HouseEditPictureActivity pickAndComplete(android.app.Activity from, String name) throws Exception {
        File picture = picture(from, name);
        await(from, from.getString(R.string.upload_from_album)).performClick();
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture.getPath());
        // The album's intent is answered directly, as in the test above. The editor's intent is
        // then the next one started from the same screen.
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivity(), 51201, new Intent().putExtra("dataList", chosen));
        HouseEditPictureActivity edit = Robolectric.buildActivity(HouseEditPictureActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        edit.findViewById(R.id.edit_picture_next_butt).performClick();
        edit.doSomething("CLICK_SOMETHING_ACTION", R.drawable.infomation_icon); // a touch on the broker's bubble
        Intent mine = shadowOf(edit).getNextStartedActivity();
        HouseInfoTagActivity info = Robolectric.buildActivity(HouseInfoTagActivity.class, mine).setup().get();
        ((android.widget.EditText) info.findViewById(R.id.info_tag_real_name)).setText("张经纪");
        info.findViewById(R.id.head_bar_right_button).performClick();
        // The broker's tag result is handed back before completing, so the editor has the name to
        // draw on the picture.
        shadowOf(edit).receiveResult(mine, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        edit.findViewById(R.id.edit_picture_complete_butt).performClick();
        // Completing saves in the background. The loop waits up to 100 rounds of 50 ms for the
        // editor to finish, and returns it whether or not it did, leaving callers to check the
        // outcome.
        for (int i = 0; i < 100 && !edit.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return edit;
    }

    /** A finger on the grid's cell at the given position, then the given time passing. */
    private static void touch(android.widget.GridView grid, int action, int position, long millis) {
        // Advancing the main looper's clock 20 ms first runs anything posted by the previous
        // touch, such as a pending tap.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        // Child indexes start at the first visible position, so it is subtracted from the adapter
        // position.
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        // The event lands at the centre of the cell, with down time and event time both 0.
        android.view.MotionEvent event = android.view.MotionEvent.obtain(0, 0, action, (cell.getLeft() + cell.getRight()) / 2f, (cell.getTop() + cell.getBottom()) / 2f, 0);
        grid.dispatchTouchEvent(event);
        // Advancing the clock after the event lets timed callbacks fire. After a DOWN, 700 ms goes
        // past the platform's long-press timeout, while 0 or 100 does not.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }
}
