/*
 * Runs a quick vehicle-listing form with free text, a city, a contact name, a phone number and up
 * to four pictures, and sends it through CarQuickPublishProxy. A publish tap validates the fields
 * and builds a CarQuickPublishVO. Each picture is then compressed and uploaded in turn through the
 * ImageUploader callback chain, and once the last upload finishes the joined URLs are attached and
 * the proxy request goes out. On success, onResponse saves the data as JSON under a per-user key,
 * which onCreateView reads back to prefill the name, phone and city. The host activity gets
 * SHOW_MASK, HIDE_MASK and PUBLISH_SUCCESS intents through IFragmentCallbackListener. Picture
 * paths are kept in step between picRawPath, the thumbnail view and the full-screen viewer.
 */
package air.com.wuba.bangbang.car.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.model.vo.CarQuickPublishVO;
import air.com.wuba.bangbang.car.proxy.CarQuickPublishProxy;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.vo.City;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.CompressUtils;
import air.com.wuba.bangbang.common.utils.ImageUploader;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.SelectPictureActivity;
import air.com.wuba.bangbang.common.view.component.CarLocalImagePager;
import air.com.wuba.bangbang.common.view.component.CarLocalImageView;
import air.com.wuba.bangbang.common.view.component.CarPublishSelectView;
import air.com.wuba.bangbang.common.view.component.SelectProvinceAndCityView;
import air.com.wuba.bangbang.common.view.fragment.BaseFragment;
import air.com.wuba.bangbang.common.view.fragment.IFragmentCallbackListener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMEditText;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.IMView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 职专发布车源
 *
 */
@SuppressLint("ValidFragment")
public class CarQuickPublishJishouFragment extends BaseFragment implements View.OnClickListener,
        CarLocalImagePager.IImageRefresh {

    /**
     * 显示半透明层
     */
    public static final String SHOW_MASK = "JISHOU_SHOW_MASK";
    /**
     * 隐藏半透明层
     */
    public static final String HIDE_MASK = "JISHOU_HIDE_MASK";
    /**
     * 通知发布成功的action
     */
    public static final String PUBLISH_SUCCESS = "JISHOU_PUBLISH_SUCCESS";

    // 最大上传图片个数
    private final static int MAX_PICTURE_COUNT = 4;

    /**
     * Upper limit for the content text; the counter starts at this value and validation rejects
     * anything longer.
     */
    private int maxChars = 200;

    /**
     * Stays null unless the host activity implements the interface; the mask and success
     * notifications are all sent through it.
     */
    private IFragmentCallbackListener mListener;
    private View view;
    /**
     * Created in onCreate with the base fragment's callback handler, so its replies arrive in
     * onResponse; it is destroyed in onDestroy.
     */
    private CarQuickPublishProxy mProxy;
    private IMEditText content;
    private IMTextView cityLabel;
    private IMEditText nameTxt;
    private IMEditText phoneTxt;
    /**
     * Overlay holding the city wheel; it is shown by the city bar and hidden either by the done
     * button or by a tap on its background.
     */
    private View cityChooser;
    private IMButton cityDoneBtn;

    private SelectProvinceAndCityView mCityWheel;
    private IMTextView countTxt;
    /**
     * Set from the cache, the wheel or setPublishContent; getPublishData reads its id and name,
     * and the label is always updated together with it.
     */
    private City currentCity;

    // 拍照
    private ArrayList<String> picRawPath;
    /**
     * Output file for the camera; after capture it is replaced by the compressed copy before its
     * path joins the list.
     */
    private File picFile;
    private CarPublishSelectView selectPictureView;
    /**
     * The viewer is reachable only through this weak reference, so the refresh and delete
     * callbacks check get() before using it.
     */
    private WeakReference<CarLocalImageView> mCarImageViewReference;

    /**
     * Count of publishes still allowed, read from the arguments; it is shown in the hint, and
     * publishing is refused when it is zero or less.
     */
    public int publishCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A proxy failure is not fatal to the form, but its callbacks need the handler from the
        // base class.
        mProxy = new CarQuickPublishProxy(getProxyCallbackHandler(), this.getActivity());
        // Needs an arguments bundle; a missing "leftcount" reads as 0, which makes
        // checkDataValidation refuse to publish.
        publishCount = this.getArguments().getInt("leftcount");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.car_quick_publish_jishou_fragment, container, false);

        content = (IMEditText) view.findViewById(R.id.car_quick_publish_jishou_content);
        cityLabel = (IMTextView) view.findViewById(R.id.car_quick_publish_jishou_city);
        nameTxt = (IMEditText) view.findViewById(R.id.car_quick_publish_jishou_name);
        phoneTxt = (IMEditText) view.findViewById(R.id.car_quick_publish_jishou_phone);

        // Tapping the city bar opens the chooser overlay through cityChooseHandler.
        view.findViewById(R.id.car_quick_publish_jishou_citybar).setOnClickListener(cityChooseHandler);
        cityChooser = view.findViewById(R.id.car_quick_publish_jishou_city_choose);

        // onClick's switch has no case for the chooser's own id, so taps on the overlay itself
        // fall to the default branch and change nothing.
        cityChooser.setOnClickListener(this);
        cityDoneBtn = (IMButton) view.findViewById(R.id.car_quick_publish_jishou_city_choose_btn);
        mCityWheel = (SelectProvinceAndCityView) view.findViewById(R.id.cityWheel);

        IMView cityBg = (IMView) view.findViewById(R.id.car_quick_publish_jishou_city_choose_background);

        cityBg.setOnClickListener(this);

        countTxt = (IMTextView) view.findViewById(R.id.car_quick_publish_jishou_content_count);
        // The counter is set to the full limit here and then kept as "limit minus length" by
        // contentTextChangeHandler.
        countTxt.setText(String.valueOf(maxChars));
        content.addTextChangedListener(contentTextChangeHandler);

        // The hint places the remaining publish count between two string resources.
        content.setHint(getString(R.string.car_publish_hint_front) + publishCount
                + getString(R.string.car_publish_hint_behind));

        // 读取缓存
        try {
            User user = User.getInstance();
            SharedPreferencesUtil mShareObject = SharedPreferencesUtil
                    .getInstance(getActivity());
            // Same key format as the write in onResponse, so each user id gets its own cached
            // form.
            String key = "carquickpublishcache" + String.valueOf(user.getUid());
            Gson json = new Gson();
            // If nothing usable is stored, Gson returns null for null or empty input, and the next
            // line's dereference throws into the catch, leaving the form blank.
            _currentUploadData = json.fromJson(mShareObject.getString(key), CarQuickPublishVO.class);
            City cacheCity = new City(_currentUploadData.getPublishCity(),
                    _currentUploadData.getPublishCityName(), "A");
            currentCity = cacheCity;

            // Only name, phone and city are restored; the cached text and images are not put back
            // into the form.
            nameTxt.setText(_currentUploadData.getUserName());
            phoneTxt.setText(_currentUploadData.getTelNumber());
            cityLabel.setText(currentCity.getName());

        } catch (Exception e) {
            Logger.d(getTag(), "读缓存数据失败");
        }

        IMButton fabu = (IMButton) view.findViewById(R.id.car_quick_publish_jishou_fabubtn);
        fabu.setOnClickListener(publishHandler);
        cityDoneBtn.setOnClickListener(cityChooseDoneHandler);

        selectPictureView = (CarPublishSelectView) view.findViewById(R.id.select_picture_view);
        // The thumbnail view needs the activity's fragment manager to show its own dialogs, and it
        // is capped at the same four pictures as the picker.
        selectPictureView.setFragmentManager(getActivity().getSupportFragmentManager());
        selectPictureView.setMaxPicture(MAX_PICTURE_COUNT);
        selectPictureView.setListener(new CarPublishSelectView.ISelectPictureListener() {
            @Override
            public void onClickTakePicture() {// 拍照
                // The capture target is a timestamp-named JPEG in an images folder on external
                // storage, so each shot gets a new name.
                String dir = Environment
                        .getExternalStorageDirectory()
                        + "/58bangbang/images";
                File dirFile = new File(dir);
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                String fileName = System.currentTimeMillis() + ".jpg";
                picFile = new File(dirFile, fileName);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
                // Request code 1 selects the camera branch of onActivityResult.
                startActivityForResult(intent, 1);
            }

            @Override
            public void onFinishImageLoaderAllPictureSuccess() {
                // 每张图片都加载成功

            }

            @Override
            public void onFinishImageLoaderAllPictureFail() {
                // 至少有一张图片加载失败
            }

            @Override
            public void onSelectPicture() {// 选择图片
                // Opens the gallery picker with the current selection and the four-picture cap;
                // its result is matched in onActivityResult by request code 0 together with a
                // specific result code.
                Intent intent = new Intent(getActivity(), SelectPictureActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("SELECTED_PICTURE", selectPictureView.getPictureData());
                bundle.putInt("SIZE", MAX_PICTURE_COUNT);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            }

            @Override
            public void onClickPicture(List<String> pictures, String url) {
                // 切换到查看大图
                // pictures为所有图片
                // url为当前点击图片的地址

                mCarImageViewReference = new WeakReference<CarLocalImageView>(new CarLocalImageView());
                mCarImageViewReference.get().setIImageRefresh(CarQuickPublishJishouFragment.this);
                mCarImageViewReference.get().setImages(pictures);
                // The start position is found by getPosition, so a tapped local file is matched by
                // file name alone.
                int position = getPosition(url, pictures);
                mCarImageViewReference.get().setInitPosition(position);
                mCarImageViewReference.get().show(getActivity().getSupportFragmentManager());

            }
        });
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast is guarded, so a host that does not implement the interface leaves mListener
        // null rather than failing here.
        if (activity instanceof IFragmentCallbackListener) {
            this.mListener = (IFragmentCallbackListener) activity;
        }
    }

    /**
     * 取指定url图片在list中index
     * 
     * @param url
     * @param pictures
     * @return
     */
    public int getPosition(String url, List<String> pictures) {
        int result = 0;

        if (url.startsWith("http://")) {
            // 网络图片
            for (int i = 0; i < pictures.size(); i++) {
                if (TextUtils.equals(url, pictures.get(i))) {
                    result = i;
                }
            }
        } else {
            // 本地图片
            String[] arr = url.split("/");
            String source = arr[arr.length - 1];
            for (int i = 0; i < pictures.size(); i++) {
                String[] temp = pictures.get(i).split("/");
                if (TextUtils.equals(source, temp[temp.length - 1])) {
                    result = i;
                }
            }
        }

        return result;
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        // Only replies for the upload action are handled, and error code 0 means success.
        if (entity.getAction().equals("car_quick_publish_upload_action")) {
            if (entity.getErrorCode() == 0) {
                // 保存信息
                User user = User.getInstance();
                SharedPreferencesUtil mShareObject = SharedPreferencesUtil
                        .getInstance(this.getActivity());
                // The whole submitted VO, including text and image URLs, is stored under the key
                // that onCreateView reads back on the next open.
                String key = "carquickpublishcache" + String.valueOf(user.getUid());
                Gson json = new Gson();
                mShareObject.setString(key, json.toJson(_currentUploadData).toString());

                Intent intent = new Intent();
                intent.setAction(PUBLISH_SUCCESS);
                mListener.onFragmentCallback(intent);
            } else {
                try {
                    // The error payload is shown as the message; if it is not a String, or showing
                    // it fails, the generic failure text is used instead.
                    Crouton.makeText(getActivity(), (String) entity.getData(), Style.CONFIRM).show();
                } catch (Exception e) {
                    Crouton.makeText(getActivity(), getString(R.string.car_publish_quick_fail), Style.CONFIRM)
                            .show();

                }

            }
            // Busy is cleared after both success and failure, ending the state set by
            // publishHandler.
            this.setOnBusy(false);
        }
    }

    /**
     * URLs collect here in upload order; checkAndUploadImages replaces the list at the start of
     * each publish.
     */
    private ArrayList<String> uploadedImageUrls = new ArrayList<String>();

    /**
     * Each URL is followed by "|", so ["u1", "u2"] becomes "u1|u2|" and no pictures give an empty
     * string. The result is sent as the image field of the pending VO.
     */
    private void doUploadData() {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < uploadedImageUrls.size(); i++) {
            buf.append(uploadedImageUrls.get(i) + "|");
        }
        String combineImageString = buf.toString();
        _currentUploadData.setPublishType(1);
        _currentUploadData.setImageUrls(combineImageString);
        mProxy.uploadQuickPublish(_currentUploadData);
    }

    /**
     * callback
     */
    private ImageUploader.ImageUploaderStateChangeHandler imageUploadCompleteHandler = new ImageUploader.ImageUploaderStateChangeHandler() {
        @Override
        public void OnUploadComplete(final String urlAddress) {
            List<String> al = new ArrayList<String>();
            if (selectPictureView != null) {
                al = selectPictureView.getPictureData();
            }
            uploadedImageUrls.add(urlAddress);
            if (_currentUploadingImageIndex == al.size() - 1) {
                doUploadData();
                // The index is reset once the form data is sent.
                _currentUploadingImageIndex = 0;
            } else {
                _currentUploadingImageIndex++;
                CompressUtils.getCompressedBitmapFileAsyc(al.get(_currentUploadingImageIndex),
                        1024, 1024, new CompressUtils.ICompressImageCompleteResult() {
                            @Override
                            public void onResult(final File result) {
                                new ImageUploader(result, imageUploadCompleteHandler);
                            }
                        });
            }
        }

        @Override
        public void OnStartUpload() {

        }

        @Override
        public void OnUploadError() {
            // Error callbacks are posted through mHandler so the message and the busy reset run on
            // its thread. The chain stops here, and the next publish resets the index and URL
            // list.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Crouton.makeText(getActivity(), "图片上传失败请重试", Style.CONFIRM).show();
                    setOnBusy(false);
                }
            });
        }
    };

    private View.OnClickListener cityChooseDoneHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A null selection keeps the old label and the old city.
            City selectedCity = mCityWheel.getSelectedCity();
            if (selectedCity != null) {
                currentCity = selectedCity;
                cityLabel.setText(currentCity.getName());
            }
            // Closing the chooser also tells the host to drop its mask, the counterpart of
            // SHOW_MASK in cityChooseHandler.
            cityChooser.setVisibility(View.INVISIBLE);

            Intent intent = new Intent();
            intent.setAction(HIDE_MASK);
            mListener.onFragmentCallback(intent);
        }
    };

    private View.OnClickListener cityChooseHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The soft keyboard is hidden through the decor view's window token so it does not
            // cover the wheel, and the host is asked to show its mask.
            cityChooser.setVisibility(View.VISIBLE);

            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
            }

            Intent intent = new Intent();
            intent.setAction(SHOW_MASK);
            mListener.onFragmentCallback(intent);
        }
    };

    /**
     * Position in the view's picture list of the image being uploaded.
     */
    private int _currentUploadingImageIndex = 0;
    /**
     * The VO being published; set by publishHandler and later given its image URLs, and written to
     * the cache on success.
     */
    private CarQuickPublishVO _currentUploadData;

    /**
     * Starts a publish upload. State from any earlier attempt is cleared first. With no pictures
     * the data goes out at once; otherwise the first picture is compressed and uploaded, and
     * imageUploadCompleteHandler continues from there.
     */
    private void checkAndUploadImages() {
        _currentUploadingImageIndex = 0;
        uploadedImageUrls = new ArrayList<String>();

        List<String> al;
        al = new ArrayList<String>();
        if (selectPictureView != null) {
            al = selectPictureView.getPictureData();
        }
        if (al.size() == 0) {
            doUploadData();
        } else {
            CompressUtils.getCompressedBitmapFileAsyc(al.get(_currentUploadingImageIndex), 1024, 1024,
                    new CompressUtils.ICompressImageCompleteResult() {
                        @Override
                        public void onResult(final File result) {
                            new ImageUploader(result, imageUploadCompleteHandler);
                        }
                    });
        }
    }

    /**
     * 相机拍照后的回调
     * 
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch runs inside a catch that ignores exceptions, so a missing result (for
        // example a cancelled picker with null data) ends without effect.
        try {
            if (picRawPath == null) {
                picRawPath = new ArrayList<String>();
            }
            // The picker returns the full new selection, which replaces the list and the
            // thumbnails.
            if (requestCode == 0 && resultCode == 51201) { // 返回选择图片对话框
                picRawPath = (ArrayList<String>) data.getExtras().getSerializable("dataList");
                selectPictureView.addPictureData(picRawPath, true);
            } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) { // 系统拍照
                picRawPath = new ArrayList<String>();
                picRawPath.addAll(selectPictureView.getPictureData());
                this.setOnBusy(true);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        picFile = CompressUtils.getCompressedBitmapFileSyc(picFile.getPath(), 512, 512);
                        Message msg = Message.obtain();
                        handler.sendMessage(msg);
                    }
                }).start();
            } else if (requestCode == 2) {
                Activity activity = this.getActivity();
                if (resultCode == activity.RESULT_OK && selectPictureView != null) {
                    if (data == null) {
                        return;
                    }
                    // 返回图片路径(src,dst)
                    String src = data.getStringExtra("srcPath");
                    String dst = data.getStringExtra("dstPath");
                    if (src == null || dst == null) {
                        return;
                    }
                    // 更新界面(替换picturedata中src为dst)
                    if (picRawPath != null) {
                        // src路径纠正
                        if (src.startsWith("http://")) {
                            src = src.replace("/big/", "/tiny/");
                        }
                        // 遍历替换urldata中所有src为dst
                        int index = picRawPath.indexOf(src);
                        // Each pass replaces the first remaining match, so all duplicates of src
                        // are swapped.
                        while (index >= 0) {
                            picRawPath.set(index, dst);
                            index = picRawPath.indexOf(src);
                        }
                    }
                    selectPictureView.addPictureData(picRawPath, true);

                    // 通知集合有变动
                    if (mCarImageViewReference != null && mCarImageViewReference.get() != null) {
                        // An open viewer is given the updated list, positioned on the replaced
                        // picture.
                        mCarImageViewReference.get().onImageRefresh(selectPictureView.getPictureData(),
                                getPosition(dst, selectPictureView.getPictureData()));
                    }
                }
            }
        } catch (Exception e) {
            // error
        }
    }

    /**
     * Plain handler used to post upload error handling back from the uploader callback.
     */
    private Handler mHandler = new Handler();

    /**
     * 拍照
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (picRawPath == null) {
                picRawPath = new ArrayList<String>();
            }

            // picFile now points at the compressed copy made on the background thread.
            if (picFile != null) {
                picRawPath.add(picFile.getPath());
            }
            selectPictureView.addPictureData(picRawPath, true);
            // Ends the busy state started in the camera branch of onActivityResult.
            setOnBusy(false);
        }
    };

    private View.OnClickListener publishHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Logs a trace event for the publish tap before validation runs.
            Logger.trace("car_quick_business_publish_click", "", "type", "1");

            // Old red borders are cleared first, so only the field that fails this time is marked.
            clearRedBorder();
            final CarQuickPublishVO data = getPublishData();
            if (data != null) {
                data.setPublishType(1);
                _currentUploadData = data;
                checkAndUploadImages();
                // Busy is set after the upload starts; success, failure or upload error each clear
                // it.
                setOnBusy(true, R.string.loading_upload_tip);
            }
        }
    };

    /**
     * Returns null when validation fails; otherwise the image field starts empty and is filled by
     * doUploadData once uploads finish.
     */
    public CarQuickPublishVO getPublishData() {
        if (!this.checkDataValidation()) {
            return null;
        }
        CarQuickPublishVO data = new CarQuickPublishVO();
        data.setImageUrls("");
        data.setPublishCity(currentCity.getId());
        data.setUserName(nameTxt.getText().toString());
        data.setTelNumber(phoneTxt.getText().toString());
        data.setInfo(content.getText().toString());
        data.setPublishCityName(currentCity.getName());
        return data;
    }

    /**
     * Builds a snapshot of whatever is filled in, skipping null views and values, and stores the
     * city as an object rather than as id and name. It is the counterpart of setPublishContent.
     */
    public CarQuickPublishVO getPublishContent() {
        CarQuickPublishVO chatdt = new CarQuickPublishVO();
        if (content != null && content.getText() != null) {
            chatdt.setInfo(content.getText().toString());
        }
        if (currentCity != null) {
            chatdt.setCity(currentCity);
        }
        if (nameTxt != null && nameTxt.getText() != null) {
            chatdt.setUserName(nameTxt.getText().toString());
        }
        if (phoneTxt != null && phoneTxt.getText() != null) {
            chatdt.setTelNumber(phoneTxt.getText().toString());
        }

        return chatdt;
    }

    /**
     * Only non-empty values overwrite the form. The views must already exist, since they are
     * dereferenced after the null check on data.
     */
    public void setPublishContent(CarQuickPublishVO data) {
        if (data != null) {
            if (!StringUtils.isNullOrEmpty(data.getInfo())) {
                content.setText(data.getInfo());
            }
            if (data.getCity() != null) {
                currentCity = data.getCity();
                cityLabel.setText(currentCity.getName());
            }
            if (!StringUtils.isNullOrEmpty(data.getUserName())) {
                nameTxt.setText(data.getUserName());
            }
            if (!StringUtils.isNullOrEmpty(data.getTelNumber())) {
                phoneTxt.setText(data.getTelNumber());
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure, which shows an alert and, except for the
     * publish count, marks that field red. Earlier alerts are cancelled first, so only one shows.
     * The city is judged by its label text, not by currentCity.
     */
    private boolean checkDataValidation() {
        Crouton.cancelAllCroutons();
        if (content.getText().toString().length() == 0) {
            Crouton.makeText(getActivity(), getString(R.string.car_publish_alert_content), Style.ALERT).show();
            content.setBackgroundResource(R.drawable.red_edittext_border_background);
            return false;
        }
        if (content.getText().toString().length() > maxChars) {
            Crouton.makeText(getActivity(), getString(R.string.car_publish_alert_chars_cross), Style.ALERT)
                    .show();
            content.setBackgroundResource(R.drawable.red_edittext_border_background);
            return false;
        }
        if (cityLabel.getText().toString().length() == 0) {
            Crouton.makeText(getActivity(), getString(R.string.car_publish_alert_city), Style.ALERT).show();
            cityLabel.setBackgroundResource(R.drawable.red_edittext_border_background);
            return false;
        }
        if (nameTxt.getText().toString().length() == 0) {
            Crouton.makeText(getActivity(), getString(R.string.car_publish_alert_name), Style.ALERT).show();
            nameTxt.setBackgroundResource(R.drawable.red_edittext_border_background);
            return false;
        }
        if (nameTxt.getText().toString().length() > 5) {
            Crouton.makeText(getActivity(), getString(R.string.car_publish_alert_name_rule), Style.ALERT)
                    .show();
            nameTxt.setBackgroundResource(R.drawable.red_edittext_border_background);
            return false;
        }
        if (!nameTxt.getText().toString().matches("^[\u4e00-\u9fa5]+$")) {
            Crouton.makeText(getActivity(), getString(R.string.car_publish_alert_name_rule), Style.ALERT)
                    .show();
            nameTxt.setBackgroundResource(R.drawable.red_edittext_border_background);
            return false;
        }
        if (phoneTxt.getText().toString().length() == 0) {
            Crouton.makeText(getActivity(), getString(R.string.car_publish_alert_phone_null), Style.ALERT)
                    .show();
            phoneTxt.setBackgroundResource(R.drawable.red_edittext_border_background);
            return false;
        }
        // The phone must be exactly 11 digits starting with 13, 14, 15 or 18; a number starting
        // with 12 fails.
        if (!phoneTxt.getText().toString().matches("^(13|14|15|18)\\d{9}$")) {
            Crouton.makeText(getActivity(), getString(R.string.car_publish_alert_phone_rule), Style.ALERT)
                    .show();
            phoneTxt.setBackgroundResource(R.drawable.red_edittext_border_background);
            return false;
        }
        if (publishCount <= 0) {
            Crouton.makeText(getActivity(), getString(R.string.car_publish_count_no_more), Style.ALERT)
                    .show();
            return false;
        }
        return true;
    }

    /**
     * Content gets back its normal edit background, while the other fields have their background
     * removed with resource 0.
     */
    private void clearRedBorder() {
        content.setBackgroundResource(R.drawable.car_quick_publish_edit_bg);
        cityLabel.setBackgroundResource(0);
        nameTxt.setBackgroundResource(0);
        phoneTxt.setBackgroundResource(0);
    }

    private TextWatcher contentTextChangeHandler = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the characters left, which can go negative; 205 characters show -5, and
            // validation then rejects the text.
            countTxt.setText(String.valueOf(maxChars - content.getText().length()));
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mProxy != null) {
            // Releases the proxy created in onCreate.
            mProxy.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the dim background closes the chooser without reading the wheel, so the
            // current city is kept.
            case R.id.car_quick_publish_jishou_city_choose_background:
                cityChooser.setVisibility(View.INVISIBLE);

                Intent intent = new Intent();
                intent.setAction(HIDE_MASK);
                mListener.onFragmentCallback(intent);
                break;

            default:
                break;
        }
    }

    /**
     * Called by the viewer after a deletion. The list is cast and used directly as the new picture
     * list, and an out-of-range position falls back to 0. The thumbnails are refreshed; the viewer
     * is closed when no pictures remain, otherwise it gets the new list.
     */
    @Override
    public void onImageDelete(List<String> images, int position) {

        // The reference is copied once, so the null checks and calls below use the same reference.
        WeakReference<CarLocalImageView> reference = mCarImageViewReference;

        picRawPath = (ArrayList<String>) images;
        if (picRawPath == null) {
            picRawPath = new ArrayList<String>();
        }
        if (position < 0 || position > images.size()) {
            position = 0;
        }

        if (selectPictureView != null) {
            selectPictureView.addPictureData(picRawPath, true);
        }
        if (reference != null && reference.get() != null) {
            Logger.d("BUGFIX", "mCarImageViewReference.get() is not null");
            if (picRawPath.size() <= 0) {
                reference.get().dismiss();
            } else {
                reference.get().onImageDelete(images, position);
            }
        } else {
            Logger.d("BUGFIX", "mCarImageViewReference.get() is null");
        }
    }

    @Override
    public void onImagePositionChanged(List<String> images, int index) {
        List<String> tempList = new ArrayList<String>();
        if (images != null) {
            tempList.addAll(images);
        }
        picRawPath = (ArrayList<String>) tempList;
        if (selectPictureView != null) {
            selectPictureView.addPictureData(picRawPath, true);
        }
        if (mCarImageViewReference != null && mCarImageViewReference.get() != null) {
            mCarImageViewReference.get().onImagePositionChanged(picRawPath, index);
        }
    }

}
