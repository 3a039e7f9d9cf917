/*
 * Lets the user pick up to a maximum number of local images from a grid and returns their paths to
 * the caller. onCreate reads the limit, earlier picks, folder and title from the launching intent.
 * A background task then queries the MediaStore for every image, newest first, attaches mini
 * thumbnails and fills an ImageGallery. The grid shows either all images or one folder's images.
 * Grid taps and the full-screen LocalImageView preview both edit the shared selectedImagePathList,
 * and enableBottomBar runs after each change so the buttons and the count stay current. The head
 * bar's back action opens the folder picker, whose result swaps the folder and reloads.
 */
package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.adapter.SelectPictureGridAdapter;
import air.com.wuba.bangbang.common.view.component.LocalImagePager;
import air.com.wuba.bangbang.common.view.component.LocalImageView;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.View;
import android.widget.GridView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.imselectpicture.ImageGallery;
import com.dortefen.bangbang.uicomponents.imselectpicture.LocalImage;
import com.dortefen.bangbang.uicomponents.utils.ImageLoaderUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 该类主要用选择图片
 */
public class SelectPictureActivity extends BaseActivity implements View.OnClickListener,
        IMHeadBar.IOnBackClickListener, IMHeadBar.IOnRightBtnClickListener, LocalImagePager.IImageRefresh {

    /**
     * 从该Activity返回上一个Activity，返回结果码
     */
    public static final int BACK_PREV_ACTIVITY_SELETED_OK_RESULTCODE = 51201;  // 选择完成  返回结果码

    /**
     * 进入文件夹选择Activity，请求码
     */
    public static final int ENTER_FOLDER_ACTIVITY_REQUESTCODE = 52901; // 进入文件夹  请求码

    /**
     * size：表明最多可选择的图片数量
     */
    public static final String SIZE = "SIZE";
    /**
     * selectedPicture:表明已经选择的图片
     */
    public static final String SELECTED_PICTURE = "SELECTED_PICTURE";
    /**
     * folderPath:表明文件夹的路径
     */
    public static final String FOLDER_PATH = "FOLDER_PATH";
    /**
     * title:表明标题
     */
    public static final String TITLE = "TITLE";

    /**
     * Reset to false in refreshData's onPreExecute and set to true in onPostExecute, before the
     * finishing check.
     */
    boolean mIsLoadingFinish = false;       //加载是否完成

    /**
     * Null means the grid shows every image; otherwise it shows only the images the gallery files
     * under this folder.
     */
    private String mFolderPath;             //文件夹路径
    private String mTitle;                  //标题

    private IMHeadBar mHeadBar;             //头部标题
    private GridView mGridView;             //最外层的Grid
    private SelectPictureGridAdapter mSelectPictureAdapter;         //选择图片的适配器
    private AdapterClickListener mAdapterClickListener;
    /**
     * 加载图片数据类
     */
    private ImageGallery mImageGallery;
    /**
     * 预览按钮
     */
    private IMTextView mReviewButt;
    /**
     * 完成按钮
     */
    private IMTextView mCompleteButt;

    /**
     * 已经选择图片的集合
     */
    private ArrayList<String> selectedImagePathList = new ArrayList<String>();
    /**
     * 显示图片的集合
     */
    private ArrayList<LocalImage> mImagesList = new ArrayList<LocalImage>();
    /**
     * 最多可选择的图片数量
     */
    private int mTotalSize = 1;

    /**
     * 显示图片的视图
     */
    private WeakReference<LocalImageView> mBigImageView;

    /**
     * Extras override the defaults only when present. A missing SIZE keeps the limit at 1, and
     * SELECTED_PICTURE is taken only when it is a non-null ArrayList, which then becomes the
     * working selection that later taps modify.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_activity_select_picture);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (intent.hasExtra(SIZE)) {
            // The default of 1 applies if the key exists but holds no int. A limit of 0 makes
            // every add attempt fail in addPath.
            mTotalSize = bundle.getInt(SIZE, 1);
        }
        if (intent.hasExtra(SELECTED_PICTURE) && bundle.getSerializable(SELECTED_PICTURE) != null
                && bundle.getSerializable(SELECTED_PICTURE) instanceof ArrayList<?>) {
            // The element type is not checked; entries are compared with LocalImage.path through
            // contains and equals, so they must be path strings.
            selectedImagePathList = (ArrayList<String>) bundle.getSerializable(SELECTED_PICTURE);
        }
        if (intent.hasExtra(FOLDER_PATH)) {
            mFolderPath = bundle.getString(FOLDER_PATH);
        }
        if (intent.hasExtra(TITLE)) {
            mTitle = bundle.getString(TITLE);
        }
        // Must run after the extras are read, because it uses mTitle for the head bar and starts
        // the load that depends on mFolderPath.
        init();
    }

    /**
     * Wires the head bar, adapter and grid, then starts loading. The adapter gets mImagesList at
     * construction, but refreshListView later replaces that field and hands the new list over
     * through notifyDataSetChanged(list).
     */
    private void init() {
        mHeadBar = (IMHeadBar) findViewById(R.id.select_picture_head_bar);
        mHeadBar.setOnBackClickListener(this);
        mHeadBar.setOnRightBtnClickListener(this);
        if (mTitle != null) {
            mHeadBar.setTitle(mTitle);
        }
        mAdapterClickListener = new AdapterClickListener();
        mSelectPictureAdapter = new SelectPictureGridAdapter(SelectPictureActivity.this, mImagesList,
                mAdapterClickListener);
        mGridView = (GridView) findViewById(R.id.select_picture_grid_view);
        ImageLoaderUtils.setPauseLoadingImageOnFly(mGridView);// 设置了加载停顿（滚动时停止加载图片）
        mGridView.setAdapter(mSelectPictureAdapter);
        // 刷新数据
        refreshData();
        // 初始化底部栏
        initBottomBar();
    }

    /*
     * 设置选中项目
     */
    private void setSelectedItem() {
        // Marks grid items whose path is already chosen. Picks from another folder simply match
        // nothing here.
        if (mImagesList != null && selectedImagePathList != null) {
            for (LocalImage image : mImagesList) {
                // contains uses String.equals, so a path matches only when it is written exactly
                // as the MediaStore DATA column returned it.
                if (selectedImagePathList.contains(image.path)) {
                    image.isSelected = true;
                }
            }
        }
    }

    /*
     * 初始化底部栏
     */
    private void initBottomBar() {
        mReviewButt = (IMTextView) findViewById(R.id.review);
        mCompleteButt = (IMTextView) findViewById(R.id.complete);
        mReviewButt.setOnClickListener(this);
        mCompleteButt.setOnClickListener(this);
        enableBottomBar();
    }
    
    /**
     * 设置底部栏显示
     */
    private void enableBottomBar() {
        // Both buttons are enabled as soon as one image is picked. Example: 2 picks with a limit
        // of 9 gives the complete text followed by (2/9).
        boolean boo = selectedImagePathList.size() > 0 ? true : false;
        mReviewButt.setEnabled(boo);
        mCompleteButt.setEnabled(boo);
        mCompleteButt.setText(getResources().getString(R.string.complete) + "(" + selectedImagePathList.size()
                + "/" + mTotalSize + ")");
        if (boo) {
            mReviewButt.setTextColor(getResources().getColor(R.color.hard_gray_text));
            mCompleteButt.setTextColor(getResources().getColor(R.color.hard_yellow_text));
        } else {
            mReviewButt.setTextColor(getResources().getColor(R.color.hard_gray_alpha_text));
            mCompleteButt.setTextColor(getResources().getColor(R.color.hard_yellow_alpha_text));
        }
    }

    /**
     * Finishes without calling setResult, so the caller gets the default canceled result and no
     * list.
     */
    @Override
    public void onRightBtnClick(View v) {
        Logger.trace("common_chat_upload_pic_cancle_btn_click");
        finish();
    }

    /**
     * The head bar's back action does not close this screen. It opens the folder picker, whose
     * answer arrives in onActivityResult under ENTER_FOLDER_ACTIVITY_REQUESTCODE.
     */
    @Override
    public void onBackClick(View v) {
        Logger.trace("common_chat_upload_pic_back_btn_click");
       
        Intent intent = new Intent(SelectPictureActivity.this, SelectPictureFolderActivity.class);
        startActivityForResult(intent, ENTER_FOLDER_ACTIVITY_REQUESTCODE);
    }

    /**
     * Only the folder-picker request is handled. A chosen folder updates mFolderPath and the title
     * and reloads the grid. The close code finishes this screen as well, so the user leaves both
     * screens at once. Any other result code leaves the current grid as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ENTER_FOLDER_ACTIVITY_REQUESTCODE:
                switch (resultCode) {
                    case SelectPictureFolderActivity.BACK_SELECT_PICTURE_ACTIVITY_RESULTCODE:
                        if (data != null) {
                            Bundle bundle = data.getExtras();
                            if (data.hasExtra(FOLDER_PATH)) {
                                mFolderPath = bundle.getString(FOLDER_PATH);
                            }
                            if (data.hasExtra(TITLE)) {
                                mTitle = bundle.getString(TITLE);
                                if (mTitle != null) {
                                    mHeadBar.setTitle(mTitle);
                                }
                            }
                            // 刷新数据
                            refreshData();
                        }
                        break;
                    case SelectPictureFolderActivity.CLOSE_SELECT_PICTURE_ACTIVITY_RESULTCODE:
                        finish();
                        break;
                }
                break;
        }
    }

    /**
     * Overridden so every screen started from here, the folder picker included, opens with the
     * left-to-right slide pair.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode){
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
    }
    
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.review:       // 预览
                Logger.d(getTag(), "点击预览");
                // Previews only the picked images, starting at the first one. A tap on a grid
                // image in AdapterClickListener previews the whole current list instead.
                showReview(selectedImagePathList, 0);
                break;

            case R.id.complete:     // 完成
                Logger.d(getTag(), "点击完成");
                // 当完成的时候，回调回去
                selectedComplete();
                // 日志记录
                Logger.trace("common_chat_upload_pic_done_btn_click");
                break;

            default:
                break;
        }
    }
    

    /**
     * 预览
     * @param imagePaths
     * @param position
     */
    private void showReview(ArrayList<String> imagePaths, int position) {
        if (imagePaths == null || imagePaths.size() == 0) {
            return;
        }
        mBigImageView = new WeakReference<LocalImageView>(new LocalImageView());
        mBigImageView.get().setMode("SELECT_MODE");
        mBigImageView.get().setImages(imagePaths, selectedImagePathList, mTotalSize);
        mBigImageView.get().setInitPosition(position);
        mBigImageView.get().show(getSupportFragmentManager());
    }

    /**
     * 选择图片添加到选择图片的集合
     * 
     * @param position
     *            选择图片位置
     * @return 若已选择的图片数量达到可选总数则返回false 否则返回true
     */
    private boolean addPath(int position) {
        // The limit is checked first. When the list already holds mTotalSize paths, the adapter is
        // told it cannot add, an alert shows the limit, and nothing changes. Otherwise the path at
        // position in the current mImagesList is appended and the buttons are refreshed. Example:
        // with a limit of 3, three picks return false and two picks add and return true. The
        // item's isSelected flag is not touched here; setImageSeleted does that when the change
        // comes from the preview.
        if (selectedImagePathList.size() >= mTotalSize) {
            mSelectPictureAdapter.setCanAdd(false);
            Crouton.makeText(SelectPictureActivity.this, "只能选择" + mTotalSize + "张图片", Style.ALERT).show();
            return false;
        } else {
            mSelectPictureAdapter.setCanAdd(true);
            LocalImage localImage = mImagesList.get(position);
            String path = localImage.path;
            selectedImagePathList.add(path); // 添加
            enableBottomBar();
            return true;
        }
        
    }

    /**
     * 将图片从已选择的图片集合中删除
     * 
     * @param position
     *            选择图片的位置
     */
    private void removePath(int position) {
        // Removes only the first entry equal to the item's path and then refreshes the buttons. If
        // the path is not picked, nothing changes and enableBottomBar is not called.
        LocalImage localImage = mImagesList.get(position);
        String path = localImage.path;
        for (int i = 0; i < selectedImagePathList.size(); i++) {
            if (selectedImagePathList.get(i).equals(path)) {
                selectedImagePathList.remove(i);
                enableBottomBar();
                break;
            }
        }
    }

    /**
     * 将数据返回上一页
     */
    private void selectedComplete() {
    	
    	// An empty selection returns without a result. The list goes back under the key dataList
    	// with BACK_PREV_ACTIVITY_SELETED_OK_RESULTCODE rather than the platform's RESULT_OK.
    	if(selectedImagePathList == null || selectedImagePathList.size() == 0)
    		return;
    	
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        //传递数据
        bundle.putStringArrayList("dataList", selectedImagePathList);
        // 将数据放入bundle
        intent.putExtras(bundle);

        setResult(BACK_PREV_ACTIVITY_SELETED_OK_RESULTCODE, intent);
        finish();
    }

    /**
     * Receives a path toggled in the preview and acts only once a preview has been opened. A path
     * in the grid goes through addPath or removePath, its grid flag is updated, and the new
     * selection is pushed back to the preview. A refused add returns before either update.
     */
    @Override
    public void onImageSelected(String path, boolean isSelect) {
        Logger.d(getTag(), "onImageSelected:" + path + " " + isSelect);
        if (mImagesList != null && mBigImageView != null) {
            int position = getImagePosition(path);
            // The path is not in the grid's current list, for example a pick made while another
            // folder was shown. The selection list is edited directly, with no grid flag to
            // update.
            if (position < 0) {
                if (!isSelect) {
                    selectedImagePathList.remove(path);
                } else if (selectedImagePathList.size() < mTotalSize) {
                    selectedImagePathList.add(path);
                } else {
                    return;
                }
                enableBottomBar();
                mBigImageView.get().setSelectedChange(selectedImagePathList);
                return;
            }
            if (isSelect) {
                if (!addPath(position)) {
                    return;
                }
            } else {
                removePath(position);
            }
            setImageSeleted(position, isSelect);
            mBigImageView.get().setSelectedChange(selectedImagePathList);
        }
    }

    /**
     * Completing from the preview takes the same route as the Complete button, including the
     * empty-selection guard.
     */
    @Override
    public void onComplete() {
        Logger.d(getTag(), "onComplete!");
        selectedComplete();
    }

    @Override
    public void onImageDelete(List<String> pictures, int position) {

    }

    @Override
    public void onEdit(String path, int position) {

    }

    /**
     * 通过图片路径向图片列表获取它的位置
     * 
     * @param path
     *            图片路径
     * @return 图片列表中的位置
     */
    private int getImagePosition(String path) {
        // Returns -1 for a path that is not in the current list.
        int position = -1;
        // Linear scan by exact path; if a path appears twice, the first match wins.
        for (int i = 0; i < mImagesList.size(); i++) {
            if (mImagesList.get(i).path.equals(path)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * 获得图片列表路径列表
     * 
     * @return 把图片列表路径列表获得
     */
    private ArrayList<String> getImagePathList() {
        // Builds a fresh list of the current grid's paths in display order, so a grid position is
        // also the matching preview index.
        ArrayList<String> imagePaths = new ArrayList<String>();
        for (int i = 0; i < mImagesList.size(); i++) {
            imagePaths.add(mImagesList.get(i).path);
        }
        return imagePaths;
    }

    /**
     * 设置图片被选择状态
     * 
     * @param position
     *            选择图选的位置
     * @param isSelect
     *            该图片是否被选择
     */
    private void setImageSeleted(int position, boolean isSelect) {
        // Sets the flag on the LocalImage the grid shares and redraws the whole grid.
        LocalImage localImage = mImagesList.get(position);
        localImage.isSelected = isSelect;
        mSelectPictureAdapter.notifyDataSetChanged();
    }

    /**
     * 加载所有图片到适配器
     */
    private void refreshData() {
        // Loads on a background thread. onPreExecute replaces mImageGallery with an empty one
        // before doInBackground fills it through listAllDir, so each reload starts from a fresh
        // grouping. onPostExecute runs on the UI thread and skips all UI work if the activity is
        // finishing. It shows either every image when mFolderPath is null or the gallery's list
        // for that folder.
        new AsyncTask<Void, Void, ArrayList<LocalImage>>() {
            @Override
            protected void onPreExecute() {
                mIsLoadingFinish = false;
                if (mImageGallery != null) {
                    mImageGallery = null;
                }
                mImageGallery = new ImageGallery();
                setOnBusy(true);
            }

            @Override
            protected ArrayList<LocalImage> doInBackground(Void... params) {
                return listAllDir();
            }

            @Override
            protected void onPostExecute(ArrayList<LocalImage> tmpList) {
                mIsLoadingFinish = true;
                // Activity 未结束时才更新界面
                if (!isFinishing()) {
                    
                    // With no images at all it alerts and finishes, but setOnBusy and the list
                    // refresh below still run in this same call.
                    if (tmpList == null || tmpList.size() == 0) {
                        Crouton.makeText(SelectPictureActivity.this, "本地暂无图片", Style.ALERT).show();
                        SelectPictureActivity.this.finish();
                    } else {
                        // 将全部图片加入“所有图片”分组
                        mImageGallery.add("&/*/%/$/@/#folder_all_images", tmpList);
                    }
                    setOnBusy(false);
                    // 没有选择要查看的目录
                    if (mFolderPath == null) {
                        refreshListView(tmpList);
                    } else {
                        // The cast assumes the gallery returns an ArrayList. A null result, for a
                        // folder the gallery does not know, keeps the previous grid contents.
                        ArrayList<LocalImage> temp = (ArrayList<LocalImage>) mImageGallery
                                .getImagesByFolderPath(mFolderPath);
                        if (temp != null) {
                            refreshListView(temp);
                        }
                    }
                }
            }
        }.execute();
    }

    // 刷新列表
    private void refreshListView(ArrayList<LocalImage> imagesList) {
        // Swaps in the new list, marks the paths already picked, then hands the list to the
        // adapter. Nothing happens if the adapter was never created.
        if (mSelectPictureAdapter != null) {
            mImagesList = imagesList;
            setSelectedItem();
            mSelectPictureAdapter.notifyDataSetChanged(mImagesList); // 广播数据
        }
    }

    // 添加到图库
    private ArrayList<LocalImage> listAllDir() {
        // Runs off the UI thread. The first query reads every external image's id and file path,
        // newest first, and each becomes a LocalImage added to the result, an id-keyed map and
        // mImageGallery. The second query reads mini-kind thumbnail rows and matches them back by
        // image id to fill thumbnails. Images without a mini thumbnail keep null, and thumbnail
        // rows with an unknown id are ignored. A null cursor from either query skips that pass.
        SparseArray<LocalImage> mImagePathMap = new SparseArray<LocalImage>();
        ArrayList<LocalImage> list = new ArrayList<LocalImage>();
        Cursor cursor = null;
        String[] proj = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
        String sortOrder = MediaStore.Images.Media.DATE_ADDED + " desc"; // 根据时间从新到老排列
        cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, null, null, sortOrder);
        if (cursor != null) {
            while (cursor.moveToNext()) { // 添加到图库
                LocalImage temp = new LocalImage();
                // Column indexes follow proj: 0 is _ID and 1 is DATA.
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
                // Index 0 here is IMAGE_ID, which matches the _ID key stored in the first pass.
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

    /**
     * 该适配器监听事件类
     */
    private class AdapterClickListener implements View.OnClickListener {
        /**
         * Each clickable grid view carries its item position as its tag, and that tag's text must
         * parse as a decimal integer. The view id picks the action: the image opens the preview at
         * that position, the checked icon unpicks, and the unchecked icon tries to pick.
         */
        @Override
        public void onClick(View v) {
        	Integer position = Integer.parseInt(v.getTag().toString());
        	Logger.d(getTag(), "点击第" + position + "项");
            switch (v.getId()) {

                case R.id.select_picture_grid_item_image:       // 预览图片
                	Logger.d(getTag(), "点击图片， 进入预览页");
                    showReview(getImagePathList(), position);
                    Logger.trace("common_chat_upload_pic_preview_btn_click");
                    break;

                case R.id.select_picture_grid_item_check:      // 已选图标
                	Logger.d(getTag(), "点击已选图标");
                    removePath(position);
                    break;
                case R.id.select_picture_grid_item_normal:      // 未选图标

                	 Logger.d(getTag(), "点击未选图标");
                    addPath(position);
                    break;

                default:
                    break;
            }
        }
    }
}
