/*
 * Lets the user gather up to six local pictures, stitch them vertically into one JPEG, upload it
 * and open a share panel with the returned address. Pictures come from the launching intent, the
 * camera or the picker, and new ones pass through HouseEditPictureActivity before being appended
 * to mPics, which HousePicEditShareView displays. A share tap runs saveJointPictureToDisk on a
 * HandlerThread: jointPics draws the stitched bitmap, exeScreenShot writes it and calls uploadPic,
 * and the upload callback sets mPicUrl and calls sharePic. mPicUrl caches the upload so a repeat
 * tap skips the work; adding or deleting a picture clears it. The head bar's button texts act as
 * the state that decides what back and right-button presses do.
 */
package air.com.wuba.bangbang.house.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.share.activity.ShareFragment;
import air.com.wuba.bangbang.common.share.model.ShareInfo;
import air.com.wuba.bangbang.common.utils.CompressUtils;
import air.com.wuba.bangbang.common.utils.FileUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.UploadUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.common.view.activity.SelectPictureActivity;
import air.com.wuba.bangbang.common.view.component.LocalImagePager;
import air.com.wuba.bangbang.common.view.component.LocalImageView;
import air.com.wuba.bangbang.house.component.HousePicEditShareView;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.listener.CommonListener;
import com.dortefen.bangbang.uicomponents.other.ActionSheet;
import com.dortefen.bangbang.uicomponents.other.IActionSheetListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Several listener interfaces are implemented here; onImageSelected, onComplete, onEdit and
 * onDismiss are deliberately left empty.
 */
public class HouseEditPictureShareActivity extends BaseActivity implements View.OnClickListener,IMHeadBar.IOnBackClickListener,IMHeadBar.IOnRightBtnClickListener,CommonListener,LocalImagePager.IImageRefresh,IActionSheetListener{
     
    /**
     * Request codes that onActivityResult switches on to tell camera, picker and editor results
     * apart.
     */
    public final static int HOUSE_TAKE_PICTURE_REQUEST_CODE = 60401; 
    public final static int HOUSE_SELECT_PICTURE_REQUEST_CODE = 60402; 
    public final static int HOUSE_EDIT_ADD_PICTURE_REQUEST_CODE = 60403; 
    
    /**
     * JPEG quality, on the 0–100 scale of Bitmap.compress, used when writing the stitched image.
     */
    public final static int PICTURE_QUALITY = 60;
    /**
     * Cap handed to the view through setMaxPicture each time its data is reloaded.
     */
    public final static int MAX_PIC_NUM = 6; 
    
    /**
     * Path of the newly obtained picture that enterEditPicture hands to the editor; set from the
     * camera handler or from the picker result.
     */
    private String addPicPath; 
    /**
     * Target file for the camera's output, later replaced by its compressed copy; saved in
     * onSaveInstanceState so it survives recreation of this activity while the camera app is in
     * front.
     */
    private File addPicFile;
    
    /**
     * First the picture passed in by the launching intent, later the path returned by the most
     * recent editor result.
     */
    private String mLastFilePath;
    /**
     * Width and height from the intent extras; they set the size of every slot in the stitched
     * image and stay 0 when the extras are missing.
     */
    private int mFileWidth;
    private int mFileHeight;

    private IMHeadBar mHeadBar;    
    private HousePicEditShareView mPicEditShareView; 
    /**
     * Held weakly so this activity does not keep the preview alive; each use checks get() for
     * null.
     */
    private WeakReference<LocalImageView> mBigImageView;
    
    /**
     * Bound to a fresh HandlerThread's looper on every save, so stitching and file writing run off
     * the main thread.
     */
    private Handler mJointSaveHandler;
    private IMLinearLayout mSaveOKTip;
    private IMButton mShareButt;
    private List<String> mPics = new ArrayList<String>();
    /**
     * Address of the uploaded stitched image; non-empty means the current picture list has already
     * been uploaded and can be shared directly.
     */
    private String mPicUrl;
    
    /**
     * Created with no looper argument while the activity is constructed, so it runs on the main
     * thread; the camera compression thread posts an empty message here to start the editor from
     * the UI thread.
     */
    private Handler handler = new Handler(){
                
        @Override
        public void handleMessage(Message msg) {
            //system camera
            if(addPicFile != null){
                addPicPath = addPicFile.getPath();//压缩后图片path
                Logger.d(getTag(), "从相机获得的图片："+addPicPath);
                enterEditPicture();
            }
        }
    };    
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_edit_picture_share_activity);
        // Restores the camera target file saved in onSaveInstanceState, so a camera result
        // arriving after recreation still finds its file.
        if(savedInstanceState != null && savedInstanceState.containsKey("addPicFile")){
            addPicFile = new File(savedInstanceState.getString("addPicFile"));
        }
        
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Each extra is read only when present; otherwise the field keeps its default of null or
        // 0.
        if(intent.hasExtra("filePath")){
            mLastFilePath = bundle.getString("filePath");
        }
        if(intent.hasExtra("fileW")){
            mFileWidth = bundle.getInt("fileW");
            Logger.d(getTag(),"mFileWidth:"+mFileWidth);
        }
        if(intent.hasExtra("fileH")){
            mFileHeight = bundle.getInt("fileH");
            Logger.d(getTag(),"mFileHeight:"+mFileHeight);            
        }
        init();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if(addPicFile != null){
            outState.putString("addPicFile", addPicFile.getPath());
        }
    }

    /**
     * 初始化控件
     */
    private void init()
    {
        mHeadBar = (IMHeadBar) findViewById(R.id.house_edit_picture_share_headbar);
        mPicEditShareView = (HousePicEditShareView)findViewById(R.id.house_pic_edit_share_view);
        mSaveOKTip = (IMLinearLayout)findViewById(R.id.house_pic_edit_save_tip);
        mShareButt = (IMButton)findViewById(R.id.edit_picture_share_butt);
        
        mPicEditShareView.setCommonListener(this);
        mHeadBar.showBackButtonIcon(false);
        mHeadBar.setOnBackClickListener(this);
        mHeadBar.setOnRightBtnClickListener(this);
        
        mShareButt.setOnClickListener(this);
       
        initView();        
    }
    
    /**
     * 初始化输入数据
     */
    private void initView(){
        // The starting list holds at most the one picture from the intent; a null or empty path
        // gives an empty list.
        List<String> arr= new ArrayList<String>();
        
        if (!StringUtils.isNullOrEmpty(mLastFilePath))
        {
            arr.add(mLastFilePath);
        }
        mPics = arr;
        
        // The maximum is set before the data so the view applies the cap to the list it receives.
        mPicEditShareView.setMaxPicture(MAX_PIC_NUM);   
        mPicEditShareView.addPictureData(mPics,true);
    }
    
    /**
     * switch headbar
     * @param share
     */
    private void switchHeadBar(boolean share){     
        //切换中间区图片编辑与string显示
        if(share){
            // Share mode shows the editor view and hides the right button; the back text becomes
            // the cancel string, which back() later reads to choose cancelEdit.
            mSaveOKTip.setVisibility(View.GONE);
            mPicEditShareView.setVisibility(View.VISIBLE);        
            mHeadBar.setRightButtonVisibility(View.GONE);
            
            mHeadBar.setTitle(getResources().getString(R.string.share));
            mHeadBar.setBackButtonText(getResources().getString(R.string.cancel));
            mHeadBar.showBackButtonIcon(false);   
                    
        }else {
            // Saved mode shows the confirmation tip; the right text becomes the workspace string,
            // which onRightBtnClick matches to finish, and the back text becomes the back string,
            // which back() matches to return to share mode.
            mSaveOKTip.setVisibility(View.VISIBLE);
            mPicEditShareView.setVisibility(View.GONE);   
            
            mHeadBar.setRightButtonText(getResources().getString(R.string.house_workspace));
            mHeadBar.setTitle(getResources().getString(R.string.house_save_ok));
            mHeadBar.setBackButtonText(getResources().getString(R.string.back));
            mHeadBar.showBackButtonIcon(true);                        
        }
    }
    
    /**
     * 返回
     */
    private void back(){
        // The current back-button text is compared with resource strings, so the texts set in
        // switchHeadBar act as the screen state; a text matching neither string makes the press do
        // nothing.
        if(mHeadBar.getBackButtonText().equals(getResources().getString(R.string.cancel))){
            cancelEdit();
        } else if(mHeadBar.getBackButtonText().equals(getResources().getString(R.string.back))){
            switchHeadBar(true);
        }   
    }
    
    @Override
    public void onBackClick(View v)
    {
        back();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result;
        // The back key is always consumed and routed through back(), so the default finish never
        // runs for it.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            back();
            result = true;
        }else {
            result =  super.onKeyDown(keyCode, event);
        }
        return result;
    }  
    
    @Override
    public void onRightBtnClick(View v)
    {
        // The saved-string text switches to the saved state and the workspace text closes the
        // activity; any other text is ignored.
        if(mHeadBar.getRightButtonText().equals(getResources().getString(R.string.save))){   
            switchHeadBar(false);
        } else if(mHeadBar.getRightButtonText().equals(getResources().getString(R.string.house_workspace))){
            finish();
        }
    }        

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        switch (v.getId()){
            case R.id.edit_picture_share_butt:{
                Logger.d(getTag(),"点击分享");
                Logger.trace( "hos_pt_shareview_share");//分享点击次数
                
                // The list is re-read from the view because deletions or additions may have
                // changed it; an empty list shows an alert and stops.
                mPics = mPicEditShareView.getPictureData();
                if(mPics == null || mPics.size()==0){
                    Crouton.makeText(this, this.getResources().getString(R.string.house_share_alert), Style.ALERT).show();
                    break;
                }
                // With no cached address the whole stitch, save and upload chain runs and ends in
                // sharePic; otherwise the earlier upload is reused.
                if(StringUtils.isNullOrEmpty(mPicUrl)){
                    saveJointPictureToDisk();
                }else {
                    sharePic();
                }                
                break;
            }
            default:
                break;
                
        }
    }
    
    @Override
    public void doSomething(String name, Object obj)
    {
        // Events raised by the picture view are told apart by name; the add event opens the camera
        // or album choice.
        if(name.equals("CLICK_ADD_PICTURE")){ 
            showActionSheet(); 
        //click one picture to show a large view
        } else if(name.equals("CLICK_ONE_PICTURE")){           
            @SuppressWarnings("unchecked")
            Map<String,ArrayList<String>> map = (HashMap<String,ArrayList<String>>)obj;
            mPics = map.get("allPic");
            String currentPic = map.get("currentPic").get(0);//当前点击的图片           
            int currentPosition = 0;             
            for(int i = 0;i<mPics.size();i++){//list中的位置
                if(currentPic.equals(mPics.get(i))){
                    currentPosition = i;
                    break;
                }                
            }       
            showReview(mPics, currentPosition);
        }
    }
    
    @Override
    public void onImageSelected(String id, boolean mode)
    {
    }
    
    @Override
    public void onComplete()
    {
    }
    
    @Override
    public void onEdit(String id, int position)
    {
    }
    
    @Override
    public void onImageDelete(List<String> pictures, int position)
    {
        // A deletion in the preview replaces the list and clears mPicUrl, so the next share
        // re-stitches and re-uploads.
        mPics = (ArrayList<String>)pictures;
        mPicUrl = null;
        
        if(mPics == null){
            mPics = new ArrayList<String>();
        }
        
        //hotfix illegal input
        if(position<0||position>mPics.size()){
            position = 0;
        }
        
        if(mPicEditShareView != null){
            mPicEditShareView.addPictureData(mPics,true);
        }
        // While the preview still exists it is dismissed once no pictures remain, otherwise it
        // receives the new list and position.
        if(mBigImageView != null && mBigImageView.get() != null){
            Logger.d( "BUGFIX","mCarImageViewReference.get() is not null");            
            if(mPics.size()<=0){               
                mBigImageView.get().dismiss();
            }else {
                mBigImageView.get().onImageDelete(pictures, position);
            }
        }else {
            Logger.d( "BUGFIX","mCarImageViewReference.get() is null");                        
        }
    }
    
    /**
     * load large images and then view
     */
    private void showReview(List<String> imagePaths,int position){
        if (imagePaths == null || imagePaths.size() == 0)
        {
            return;
        }
        // A new preview is built on every tap and held only through the weak reference before
        // being shown as a fragment in delete mode.
        mBigImageView = new WeakReference<LocalImageView>(new LocalImageView());
        mBigImageView.get().setMode("DELETE_MODE");
        mBigImageView.get().setImages(imagePaths);
        mBigImageView.get().setInitPosition(position);
        mBigImageView.get().show(getSupportFragmentManager());
    }

    //取消编辑
    private void cancelEdit()
    {
        // Confirmation before leaving: the positive button finishes the activity, the negative one
        // leaves everything as it is.
        IMAlert deleteDialog = new IMAlert.Builder(this).setEditable(false)
                .setTitle(getResources().getString(R.string.house_edit_picture_share_ask_cancel))
                .setPositiveButton(R.string.ok, new IMAlert.IOnClickListener()
                {
                    
                    @Override
                    public void onClick(View view, int buttonId)
                    {                        
                        finish();
                    }
                })
                .setNegativeButton(R.string.cancel, new IMAlert.IOnClickListener()
                {
                    
                    @Override
                    public void onClick(View view, int buttonId)
                    {
                        // Cancel
                    }
                })
                .create();
        deleteDialog.show();

    }  
    
    //拼图 纵向拼接所有图片
    private Bitmap jointPics(){
        // Returns null for a missing or empty list, which exeScreenShot treats as nothing to save.
        Bitmap bitmap = null;
        if(mPics==null||mPics.size()==0){
            return bitmap;
        }
        
        //以传入的图片宽高为基准
        float originW = mFileWidth; 
        float originH = mFileHeight;
        float originWHRate = originW/originH;
        
        float compressW =  originW;
        float compressH = compressW / originWHRate;
        
        int totalW = (int)compressW;
        // The cast binds before the multiplication, so the slot height is truncated once and then
        // multiplied by the picture count.
        int totalH = (int)compressH*mPics.size();
        // RGB_565 uses two bytes per pixel, so the 720×2880 example takes about 4.1 MB.
        bitmap = Bitmap.createBitmap(totalW, totalH, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        Bitmap bm = null;
        try{
            Logger.d(getTag(),"开始拼图！");
            for(int i=0;i<mPics.size();i++){
                // Each picture is decoded straight to slot size, drawn at i times the slot height
                // and recycled at once, so only one source bitmap is held at a time; an exception
                // is logged and the partly drawn canvas is still returned.
                bm = CompressUtils.getCompressedBitmap(mPics.get(i),(int)compressW,(int)compressH);
                canvas.drawBitmap(bm, 0, i*(int) compressH, null);
                if(bm != null){
                    bm.recycle();
                    System.gc();
                }
                
            }
        }catch(Exception ex){
            Logger.e(this.getTag(), "exception", ex);              
        }
        return bitmap;
    }
    
    //保存拼接后图片至sdcard 显示完成
    private void saveJointPictureToDisk(){
        // The busy indicator is raised on the caller's thread before the work is posted to the new
        // thread.
        HandlerThread handlerThread = new HandlerThread("joint");
        handlerThread.start();
        mJointSaveHandler = new Handler(handlerThread.getLooper());

        Logger.d(getTag(), "开始拼图并保存到磁盘！");

        setOnBusyWithString(true, getResources().getString(R.string.house_in_hand));
        mJointSaveHandler.post(new Runnable() {
            @Override
            public void run() {
                exeScreenShot();
            }
        });
    }
    
    /**
     * Synchronized so overlapping saves run one after another; a null result clears the busy
     * indicator and returns early.
     */
    private synchronized void exeScreenShot(){     
        Bitmap bitmap = jointPics();
        
        if (bitmap == null)
        {
            Logger.d(this.getTag(), "拼图数据为null！");
            setOnBusyWithString(false, getResources().getString(R.string.house_in_hand));
            return;
        }
                
        long dateTaken = System.currentTimeMillis();
        // The file name is the current time in milliseconds, under an images folder on external
        // storage.
        String eximagePath = Environment.getExternalStorageDirectory() + "/58bangbang/images/" + dateTaken + ".jpg";
        
        File f = new File(eximagePath);
        // The file and any missing parent folders are created before the stream opens.
        if (!f.exists() || f.isDirectory()){
            FileUtil.createNewFileAndParentDir(f);
        }
        
        FileOutputStream fileOutputStream = null;        
        try
        {
            fileOutputStream = new FileOutputStream(eximagePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, PICTURE_QUALITY, fileOutputStream);
            Logger.d(this.getTag(),"file:  " + eximagePath);

            // 通知系统扫描这个图片
            Intent intent = new Intent();
            // The media scanner broadcast lets the gallery index the new JPEG.
            intent.setAction("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(Uri.fromFile(new File(eximagePath)));
            sendBroadcast(intent);

            // The processing indicator is swapped for the loading one before the upload, which
            // clears it in its callback.
            setOnBusyWithString(false, getResources().getString(R.string.house_in_hand));
            
            //save ok then upload pic to server;
            Logger.d( this.getTag(), "开始上传：" + System.currentTimeMillis());
            setOnBusyWithString(true, getResources().getString(R.string.house_loading));
            uploadPic(eximagePath);
            
        }
        catch (Exception ex)
        {
            Logger.e(this.getTag(), "exception", ex);
            Logger.d(this.getTag(), "拼图保存到磁盘遇到异常！");
            setOnBusyWithString(false, getResources().getString(R.string.house_in_hand));
        }
        finally
        {

            // Runs on success and failure: the stream is closed and the stitched bitmap recycled,
            // since the file now holds its pixels.
            if (fileOutputStream != null)
            {
                try
                {
                    fileOutputStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
            if (bitmap != null)
            {
                bitmap.recycle();
                System.gc();
            }
            Logger.d(this.getTag(),"拼图保存到磁盘完成！");
        }        
    }
    
    //上传拼接后图片
    private void uploadPic(String path){
        // The callback accepts only a non-empty result containing .jpg or .jpeg; it prefixes the
        // image host, stores the address in mPicUrl and opens sharing. The loading indicator is
        // cleared for any result.
        File uploadFile = new File(path);
        UploadUtils.UploadProcess proc = new UploadUtils.UploadProcess();
        UploadUtils.IUploadImageCompleteResult result = new UploadUtils.IUploadImageCompleteResult(){            

            @Override
            public void onResult(String urlValue)
            {
                //上传完成后获取服务器图片路径
                Logger.d(getTag(), "上传拼图后返回URL："+urlValue);
                if(!StringUtils.isNullOrEmpty(urlValue)&&(urlValue.contains(".jpg")||urlValue.contains(".jpeg"))){
                    mPicUrl = "http://pic.example"+urlValue;
                    sharePic();                          
                }
                setOnBusyWithString(false, getResources().getString(R.string.house_loading));        
                Logger.d( getTag(), "上传完成：" + System.currentTimeMillis());
            }
            
        };
        
        // The server address comes from UploadUtils, and the process object is passed along with
        // the callback.
        UploadUtils.uploadPicFile(uploadFile, UploadUtils.getImageServerURL(), proc, result);
    }
    
    //图片分享
    private void sharePic(){
        // Does nothing without an uploaded address; the same address serves as both the share link
        // and the share image.
        if(!StringUtils.isNullOrEmpty(mPicUrl)){
            Logger.d(getTag(), "调起分享面板："+mPicUrl);
            ShareInfo info = new ShareInfo();
            info.setTitle("优质靠谱好房源");//分享标题
            info.setText(" ");//分享文本
            
            info.setUrl(mPicUrl);//分享内目标链接
            info.setImageUrl(mPicUrl);//分享图片链接
            new ShareFragment().open(getSupportFragmentManager(), info);
        }
    }    
    
    //select image
    public void showActionSheet()
    {
        // Item order fixes the indexes in onOtherButtonClick: 0 is the camera, 1 the album.
        String[] items = new String[]{getResources().getString(R.string.take_photo),
                getResources().getString(R.string.upload_from_album)};
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消").setOtherButtonTitles(items)
                .setCancelableOnTouchOutside(true).setListener(this).show();
    }   
    
    @Override
    public void onDismiss(Fragment actionSheet, boolean isCancel)
    {
    }
    
    @Override
    public void onOtherButtonClick(Fragment actionSheet, int index)
    {
        // Any other index, such as the cancel button, is ignored.
        if(index==0){
            enterSystemCamera();      
            
        }
        else if(index == 1){                       
            enterSeletePicture();
        }
    }
    
    //相机拍照
    private void enterSystemCamera(){
        // The camera writes to a millisecond-named file in the images folder; mkdirs creates the
        // folders if needed, and addPicFile keeps the target for the result.
        File myDir = new File(Environment.getExternalStorageDirectory()+"/58bangbang/images");
        myDir.mkdirs();
        String fileName = String.valueOf(System.currentTimeMillis()) + ".jpg";
        addPicFile  = new File(myDir,fileName);
        Intent cameraIntent = new   Intent(MediaStore.ACTION_IMAGE_CAPTURE);   
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(addPicFile));
        startActivityForResult(cameraIntent,HOUSE_TAKE_PICTURE_REQUEST_CODE); 
    }
    
    //相册选择
    private void enterSeletePicture()
    {
        Intent intent = new Intent(this, SelectPictureActivity.class);
        Bundle bundle = new Bundle();
        // Empty selection lists and a SIZE of 1 ask the picker for a single new picture.
        bundle.putSerializable("selectData", new ArrayList<String>());
        bundle.putSerializable("dataList", new ArrayList<String>());
        bundle.putInt("SIZE", 1);
        intent.putExtras(bundle);
        startActivityForResult(intent,HOUSE_SELECT_PICTURE_REQUEST_CODE);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d(getTag(),"requestCode:"+requestCode+" resultCode:"+resultCode);
        switch (requestCode) {
            case HOUSE_TAKE_PICTURE_REQUEST_CODE:
                Logger.d(getTag(),"从系统相机返回:"+resultCode);
                // The photo is compressed on a worker thread to fit the screen width in both
                // dimensions; addPicFile then points at the compressed file, and the empty message
                // makes the main-thread handler open the editor.
                if(resultCode== Activity.RESULT_OK){
                    new Thread(new Runnable(){                        
                        @SuppressWarnings("deprecation")
                        public void run() {
                            int mWindowWidth = getWindowManager().getDefaultDisplay().getWidth();
                            addPicFile = CompressUtils.getCompressedBitmapFileSyc(addPicFile.getPath(), mWindowWidth, mWindowWidth);
                            Message msg = Message.obtain();
                            handler.sendMessage(msg);
                            
                            // 通知系统来保存
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                            intent.setData(Uri.fromFile(new File(addPicFile.getPath())));
                            sendBroadcast(intent);     
                        }                        
                    }).start();                    
                }else {//异常值或者resultCode==0(取消)
                    // A cancelled or failed capture drops the target file so the handler has
                    // nothing to edit.
                    addPicFile = null;
                    return;
                }
                
                break;
                
            case HOUSE_SELECT_PICTURE_REQUEST_CODE:
                // The picker's result code is matched against this literal value, and only the
                // first returned path is used.
                if (resultCode == 51201)
                {
                    if (data != null && data.hasExtra("dataList"))
                    {
                        List<String> temp = (ArrayList<String>) data.getExtras()
                                .getSerializable("dataList");
                        
                        if (temp != null)
                        {
                            addPicPath = temp.get(0);
                            Logger.d(getTag(),"从选图获得的图片："+addPicPath);
                            enterEditPicture();                            
                        }
                    }
                    
                }
                break;
                
            case HOUSE_EDIT_ADD_PICTURE_REQUEST_CODE:
                // The editor's result code is matched against this literal value; a non-empty
                // returned path is appended, the cached upload is cleared and the view is reloaded
                // with the cap applied.
                if (resultCode == 142202 && data != null)
                {
                    if(data.hasExtra("filePath")){
                        mLastFilePath = data.getExtras().getString("filePath");
                    }
                    if(!StringUtils.isNullOrEmpty(mLastFilePath)){
                        mPics.add(mLastFilePath);
                        mPicUrl = null;
                    }
                    mPicEditShareView.setMaxPicture(MAX_PIC_NUM);   
                    mPicEditShareView.addPictureData(mPics,true);                      
                }               
                break;
            default:
                break;
        }
    }
    
    //enter edit picture
    private void enterEditPicture(){        
        // The editor receives the path and the request code; its result returns here under the
        // same code and is handled in onActivityResult.
        Intent intent = new Intent(this, HouseEditPictureActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("picPath", addPicPath);
        bundle.putInt("requestCode", HOUSE_EDIT_ADD_PICTURE_REQUEST_CODE);
        intent.putExtras(bundle);
        startActivityForResult(intent,HOUSE_EDIT_ADD_PICTURE_REQUEST_CODE);  
    }
}
