package air.com.wuba.bangbang.common.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.CommonTestSupport;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dortefen.loginsdk.LoginTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

/** Picking pictures from the device's store, by all pictures or by folder, within the number allowed. */
@RunWith(RobolectricTestRunner.class)
public class PicturesTest {

    /** The device's picture store, holding the given files, newest first. */
    public static class Pictures extends ContentProvider {
        /**
         * Static, so the picker helper can set it before the activity queries. Each call to picker
         * replaces it for every later query.
         */
        public static String[] files = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // MatrixCursor.addRow throws unless the row has as many values as the projection has
            // columns. The picker must therefore ask for exactly two columns: an id and a path.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only the external images URI yields files. Any other URI gets an empty cursor with
            // the same columns.
            for (int i = 0; uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) && i < files.length; i++) {
                // Ids start at 1: three files give ids 1, 2 and 3.
                cursor.addRow(new Object[] {i + 1, files[i]});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The picker as the workbench opens it: one picture allowed. */
    static SelectPictureActivity picker(String... files) throws Exception {
        // Set before the activity is built, so its first query already sees these files.
        Pictures.files = files;
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new Pictures());
        Bundle extras = new Bundle();
        // A size of 1 allows a single picture. The refusal of the second pick depends on it.
        extras.putInt(SelectPictureActivity.SIZE, 1);
        SelectPictureActivity picker = Robolectric.buildActivity(SelectPictureActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), SelectPictureActivity.class).putExtras(extras)).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.select_picture_grid_view);
        // Ends either when the picker closes (empty store) or when the grid holds every file. The
        // files.length > 0 guard keeps an empty store from matching an empty adapter at once.
        LoginTestSupport.await(() -> picker.isFinishing() || files.length > 0 && grid.getAdapter().getCount() == files.length);
        ShadowLooper.idleMainLooper();
        return picker;
    }

    static void tapPick(SelectPictureActivity picker, int position) {
        GridView grid = (GridView) picker.findViewById(R.id.select_picture_grid_view);
        // The click goes to the item's normal view inside the cell, not to the cell itself.
        grid.getChildAt(position).findViewById(R.id.select_picture_grid_item_normal).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void onePictureIsPickedAndASecondIsRefused() throws Exception {
        CommonTestSupport.login("13800000091", "secret91", "30091");
        SelectPictureActivity picker = picker("/sdcard/DCIM/Camera/a.jpg", "/sdcard/Pictures/b.jpg");
        tapPick(picker, 0);
        // "(1/1)" is the number picked over the number allowed.
        assertEquals(picker.getString(R.string.complete) + "(1/1)", ((TextView) picker.findViewById(R.id.complete)).getText().toString());
        tapPick(picker, 1);
        // The refused pick must leave only the first file in the result below.
        assertNotNull(CommonTestSupport.findText(picker.getWindow().getDecorView(), "只能选择1张图片"));

        picker.findViewById(R.id.complete).performClick();
        assertEquals(SelectPictureActivity.BACK_PREV_ACTIVITY_SELETED_OK_RESULTCODE, shadowOf(picker).getResultCode());
        assertEquals(Arrays.asList("/sdcard/DCIM/Camera/a.jpg"),
            shadowOf(picker).getResultIntent().getStringArrayListExtra("dataList"));
    }

    @Test
    public void aFolderShowsOnlyItsPictures() throws Exception {
        CommonTestSupport.login("13800000092", "secret92", "30092");
        SelectPictureActivity picker = picker("/sdcard/DCIM/Camera/a.jpg", "/sdcard/Pictures/b.jpg", "/sdcard/Pictures/c.jpg");
        picker.findViewById(R.id.head_bar_left_button).performClick();
        Intent toFolders = shadowOf(picker).getNextStartedActivity();
        SelectPictureFolderActivity folders = Robolectric.buildActivity(SelectPictureFolderActivity.class, toFolders).setup().get();
        ListView list = (ListView) folders.findViewById(R.id.select_picture_folder_list);
        LoginTestSupport.await(() -> list.getAdapter().getCount() == 3); // all pictures and the two folders
        // The folder rows' order is not fixed here, so find the row of /sdcard/Pictures by its
        // item. indexOf gives -1 if it is absent.
        int pictures = new ArrayList<Object>() {{
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                add(list.getAdapter().getItem(i));
            }
        }}.indexOf("/sdcard/Pictures");
        list.performItemClick(list.getChildAt(pictures), pictures, pictures);
        assertEquals(SelectPictureFolderActivity.BACK_SELECT_PICTURE_ACTIVITY_RESULTCODE, shadowOf(folders).getResultCode());

        // The folder screen's result is not handed back automatically, so it is delivered to the
        // picker by hand.
        shadowOf(picker).receiveResult(toFolders, shadowOf(folders).getResultCode(), shadowOf(folders).getResultIntent());
        GridView grid = (GridView) picker.findViewById(R.id.select_picture_grid_view);
        // Two: b.jpg and c.jpg are the only files under /sdcard/Pictures.
        LoginTestSupport.await(() -> grid.getAdapter().getCount() == 2);
    }

    @Test
    public void anEmptyStoreSaysSoAndCloses() throws Exception {
        CommonTestSupport.login("13800000093", "secret93", "30093");
        SelectPictureActivity picker = picker();
        assertNotNull(CommonTestSupport.findText(picker.getWindow().getDecorView(), "本地暂无图片"));
        assertEquals(true, picker.isFinishing());
    }
}
