/*
 * Lists local image folders and reports the chosen one to SelectPictureActivity. onCreate sets up
 * the head bar and the list. A background task then queries the MediaStore for all images,
 * attaches mini thumbnails and groups them in an ImageGallery, which the SelectFolderAdapter
 * displays. Tapping a folder returns its path and display name with
 * BACK_SELECT_PICTURE_ACTIVITY_RESULTCODE, while the head bar's right button returns
 * CLOSE_SELECT_PICTURE_ACTIVITY_RESULTCODE so the picture screen closes too. Every finish plays a
 * right-to-left slide.
 */
package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.view.adapter.SelectFolderAdapter;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.imselectpicture.ImageGallery;
import com.dortefen.bangbang.uicomponents.imselectpicture.LocalImage;

import java.util.ArrayList;

/**
 * 该类主要用选择文件夹
 */
public class SelectPictureFolderActivity extends BaseActivity implements IMHeadBar.IOnRightBtnClickListener{

    /**
     * back_select_picture_activitiy:选择图片的Activity为返回结果码
     */
    public static final int BACK_SELECT_PICTURE_ACTIVITY_RESULTCODE = 153601;  // 从文件夹选择界面，返回选择图片界面  返回结果码
    /**
     * close_select_picture_activity：选择图片的Activity关闭码
     */
    public static final int CLOSE_SELECT_PICTURE_ACTIVITY_RESULTCODE = 163401; // 从图片选择界面，返回对话界面 返回结果码

    private IMHeadBar mHeadBar;     //头部
    private IMListView mFolderList; //列表
    private SelectFolderAdapter mSelectFolderAdapter;   //选择文件夹的适配器


    /**
     * Created once in onCreate and filled by listAllDir. refreshData runs only from onCreate, so
     * the gallery is built once per activity instance.
     */
    private ImageGallery mImageGallery; //图库

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_select_picture_folder);
        mHeadBar = (IMHeadBar) findViewById(R.id.select_picture_folder_head_bar);
        mHeadBar.setOnRightBtnClickListener(this);
        mFolderList = (IMListView) findViewById(R.id.select_picture_folder_list);
        mSelectFolderAdapter = new SelectFolderAdapter(this);
        mFolderList.setAdapter(mSelectFolderAdapter);
        // Must exist before refreshData starts, because listAllDir puts every image into it from
        // the background thread.
        mImageGallery = new ImageGallery();
        refreshData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void initListener() {
        mFolderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SelectFolderAdapter adapter = (SelectFolderAdapter) parent.getAdapter();
                // The folder path is looked up through the adapter inside the click callback. A
                // null item is ignored, so that click does nothing.
                String folderPath = (String) adapter.getItem(position);
                // 进入到选择图片的Activity
                if(folderPath != null) {
                    enterSelectPictureActivity(folderPath);
                }
            }
        });
    }

    /**
     * 进入选择图片的activity
     */
    private void enterSelectPictureActivity(String folderPath) {
        // Sends the folder path and the name ImageGallery derives from it under the keys
        // SelectPictureActivity reads in onActivityResult, then closes.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        //传递数据
        bundle.putString(SelectPictureActivity.FOLDER_PATH, folderPath);
        bundle.putString(SelectPictureActivity.TITLE, ImageGallery.getFolderNameByPath(this, folderPath));
        // 将数据放入bundle
        intent.putExtras(bundle);

        setResult(SelectPictureFolderActivity.BACK_SELECT_PICTURE_ACTIVITY_RESULTCODE, intent);
        finish();
    }
    
    
    @Override
    public void onRightBtnClick(View v) {
        // Returns no data; on this code the picture screen finishes itself as well.
        setResult(CLOSE_SELECT_PICTURE_ACTIVITY_RESULTCODE);
        finish();
    }
    
    /**
     * Overridden so the folder-chosen exit, the close exit and the no-images exit all play the
     * right-to-left slide pair.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }
    
    /**
     * 加载所有图片到适配器
     */
    private void refreshData() {
        // Queries on a background thread and updates the list on the UI thread only if the
        // activity is not finishing. With no images it alerts and finishes, yet it still clears
        // the busy state and refreshes the adapter in the same call.
        new AsyncTask<Void, Void, ArrayList<LocalImage>>() {
            @Override
            protected void onPreExecute() {
                setOnBusy(true);
            }

            @Override
            protected ArrayList<LocalImage> doInBackground(Void... params) {
                return listAllDir();
            }

            @Override
            protected void onPostExecute(ArrayList<LocalImage> tmpList) {
                // Activity 未结束时才更新界面
                if (!isFinishing()) {

                    if (tmpList == null || tmpList.size() == 0) {
                        Crouton.makeText(SelectPictureFolderActivity.this, "本地暂无图片", Style.ALERT).show();
                        SelectPictureFolderActivity.this.finish();
                    } else {
                        // 将全部图片加入“所有图片”分组
                        mImageGallery.add("&/*/%/$/@/#folder_all_images", tmpList);
                    }
                    setOnBusy(false);
                    refreshListView();
                }
            }
        }.execute();
    }

    // 刷新列表
    private void refreshListView() {
        if (mSelectFolderAdapter != null) {
            // Passes the whole gallery; how folders are grouped and listed is left to the adapter.
            mSelectFolderAdapter.setData(mImageGallery);
            mSelectFolderAdapter.notifyDataSetChanged(); // 广播数据
        }
    }

    /**
     * 查询外存储器中的所有图片，并按文件夹加入图库
     * 
     * @return 所有图片的列表
     */
    private ArrayList<LocalImage> listAllDir() {
        // Uses the same two-pass MediaStore query as the picture screen: image ids and paths
        // newest first, then mini thumbnails matched by image id. Images without a mini thumbnail
        // keep a null thumbnail, and a null cursor skips its pass.
        SparseArray<LocalImage> mImagePathMap = new SparseArray<LocalImage>();
        ArrayList<LocalImage> list = new ArrayList<LocalImage>();
        Cursor cursor = null;
        String[] proj = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
        String sortOrder = MediaStore.Images.Media.DATE_ADDED + " desc"; // 根据时间从新到老排列
        cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, null, null, sortOrder);
        if (cursor != null) {
            while (cursor.moveToNext()) { // 添加到图库
                LocalImage temp = new LocalImage();
                temp.path = cursor.getString(1);
                temp.thumbnails = null;
                list.add(temp);
                mImagePathMap.put(cursor.getInt(0), temp);
                mImageGallery.put(temp);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        
        String[] proj1 = { MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA };
        cursor = getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, proj1,
                MediaStore.Images.Thumbnails.KIND + " = ?", new String[] { String.valueOf(MediaStore.Images.Thumbnails.MINI_KIND) }, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                LocalImage temp = mImagePathMap.get(cursor.getInt(0));
                if (temp != null) {
                    temp.thumbnails = cursor.getString(1);
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        mImagePathMap.clear();
        return list;
    }

}
