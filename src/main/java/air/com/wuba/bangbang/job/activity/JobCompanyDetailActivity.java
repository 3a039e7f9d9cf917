/*
 * Loads a company profile through JobCompanyDetailProxy, shows it as a column of editable rows and
 * a picture grid, and saves it back after the user edits it. onCreate asks the proxy for the row
 * list and the company info, and keeps the Done button disabled until handCompanyInfo has the
 * data. Editing a row opens a child activity, and onActivityResult writes the returned value into
 * the proxy's info object and rebuilds the rows. Pictures are held twice: dataList holds the path
 * or URL strings shown in the grid, and jobCompanyPictureVoList holds one VO per picture, which
 * carries the uploaded URL and text. Saving checks the required fields, uploads every picture,
 * counts the upload responses in disposeImgUpload, and only after the last one saves the joined
 * picture string and the intro.
 */
package air.com.wuba.bangbang.job.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.common.SettingEntity;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.Config;
import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.CompressUtils;
import air.com.wuba.bangbang.common.utils.DensityUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.common.view.activity.SelectPictureActivity;
import air.com.wuba.bangbang.common.view.adapter.SettingAdapter;
import air.com.wuba.bangbang.common.view.component.JobCompanyLocalImagePager;
import air.com.wuba.bangbang.common.view.component.JobCompanyLocalImageView;
import air.com.wuba.bangbang.common.view.component.JobCompanySelectView;
import air.com.wuba.bangbang.job.component.JobCompanyImgSyncView;
import air.com.wuba.bangbang.job.component.JobCompanyInfoRowView;
import air.com.wuba.bangbang.job.model.vo.JobAreaVo;
import air.com.wuba.bangbang.job.model.vo.JobCompanyInfoVo;
import air.com.wuba.bangbang.job.model.vo.JobCompanyItemDataVo;
import air.com.wuba.bangbang.job.model.vo.JobCompanyPictureVo;
import air.com.wuba.bangbang.job.proxy.JobCompanyDetailProxy;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.IMLoadingDialog;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMScrollView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 企业详情
 */
public class JobCompanyDetailActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener,
        AdapterView.OnItemClickListener, View.OnClickListener, JobCompanyLocalImagePager.IImageRefresh {
    /**
     * Output file for the camera: onClickTakePicture creates it, the worker thread in
     * onActivityResult replaces it with the compressed copy, and the handler's TAKE_PICTURE case
     * reads it back on the main thread.
     */
    protected File picFile;
    /**
     * Used both as a handler message code, to show the sync result and slide the banner away, and
     * as a value no other path checks.
     */
    public static final int SYNCHRONIZATION = 24;
    public static final int EXECUTE_MOSAIC = 22;
    /**
     * Request codes for the picture picker and the camera; TAKE_PICTURE is also reused as the
     * handler message that adds the compressed photo.
     */
    private static final int SELECTED_PICTURE = 20;
    private static final int TAKE_PICTURE = 21;

    /**
     * Milliseconds: 2500 is the length of the banner slide animation, and 500 is the delay before
     * the SYNCHRONIZATION message is sent.
     */
    public static final int SYNCHRONIZATION_TIME = 2500;
    public static final int SYNCHRONIZATION_STAY_TIME = 500;

    /**
     * Cap on the number of pictures, passed both to the grid and to the picker activity.
     */
    protected static int mMaxPictureCount = 8;
    private JobCompanyImgSyncView mJobCompanyImgSyncView;
    private IMRelativeLayout containerLinear;
    private IMTextView mSynchronizationTextView;
    /**
     * One VO per picture, in display order; its order sets the order of the saved picture string,
     * and element 0 supplies the fallback logo URL.
     */
    private ArrayList<JobCompanyPictureVo> jobCompanyPictureVoList = new ArrayList<JobCompanyPictureVo>();
    /**
     * Picture strings shown in the grid, either server URLs or local file paths; it stays null
     * until pictures are loaded or picked, and onSave treats null differently from empty.
     */
    private ArrayList<String> dataList;

    private ArrayList<SettingEntity> mArrayList;
    private IMScrollView mJobCompyDtlSV;
    private IMLinearLayout mJobCompyDtlLinear;
    /**
     * Request codes for the row editors; SELECT_TRADE, SELECT_PERTY and WORK_ADDRESS are also
     * passed to setItemWarning as indexes into mArrayList, so they must match the row order.
     */
    private final int SELECT_JOBTYPE = 0;
    private final int SELECT_TRADE = 1;
    private final int SELECT_PERTY = 2;
    private final int ADD_SIZE = 3;
    private final int SELECT_WELFARE = 4;
    private final int WORK_ADDRESS = 5;
    private final int COMPANY_INTRO = 6;
    private IMHeadBar mHeadBar;
    private SettingAdapter mSettingAdapter;
    private IMListView mDetaiListView;
    /**
     * Built during field initialisation with the activity's proxy callback handler, so its replies
     * arrive in onResponse; its mArrayList is the same list object as this class's mArrayList.
     */
    private JobCompanyDetailProxy mJobCompanyDetailProxy = new JobCompanyDetailProxy(getProxyCallbackHandler(), this);
    private LinearLayout mView;
    private Context mCtx;
    private IMButton mDoneButton;

    /**
     * Upload bookkeeping for one save batch: the number of responses, the number of successes, and
     * whether every picture succeeded; onSave and AlertClickListener reset all three before each
     * batch.
     */
    private int uploadPictureSuccessCount = 0;
    private int uploadPictureCount = 0;
    private boolean uploadPictureSuccess = false;
    private JobCompanySelectView mJobSelectView;
    private IMLoadingDialog dialog;
    private int addPictureDataSuccessCount = 0;
    /**
     * Holds the full-screen picture viewer, so that delete and reorder callbacks can update it or
     * dismiss it.
     */
    private WeakReference<JobCompanyLocalImageView> mJobComapnyImageViewReference;
    // 标记图片是从相册和拍照获取
    private boolean fromAlbum = false;

    /**
     * Set by any edit (a row result, a picture add, delete or reorder); onBack asks for
     * confirmation only while it is true.
     */
    private boolean hasChange;
    /**
     * Blocks a second launch of the area picker from quick repeated taps; onResume clears it when
     * the user comes back.
     */
    private boolean areaClicked;
    /**
     * Name of the launching screen, taken from the intent; finishActivity compares it to decide
     * where to go after closing.
     */
    private String activityName;

    /**
     * Created on the main thread, so both cases run on the UI thread; the camera worker thread
     * reaches the views only through this handler.
     */
    private Handler mhandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SYNCHRONIZATION:
                    // Shows the success text, then slides the whole container up by the banner's
                    // height.
                    mJobCompanyImgSyncView.showComplete();
                    mJobCompanyImgSyncView.setText(getResources().getString(
                            R.string.job_company_image_synchronization_ok_text));
                    createTranslateAnimation(containerLinear);
                    int scrollX = mJobCompyDtlLinear.getScrollX();
                    int scrollY = mJobCompyDtlLinear.getScrollY();
                    Logger.d("jon", "1111 scrollX=" + scrollX + "  scrollY=" + scrollY);
                    break;
                case TAKE_PICTURE:
                    // dataList may still be null when no pictures were loaded before the first
                    // photo.
                    if (dataList == null) {
                        dataList = new ArrayList<String>();
                    }
                    if (picFile != null) {
                        dataList.add(picFile.getPath());
                        addJobCompanyPictureVoList(picFile.getPath());
                    }
                    if (mJobSelectView != null) {
                        // Gives the grid the full list again, not only the new photo.
                        mJobSelectView.addPictureData(dataList, true);
                        addPictureDataSuccessCount = 0;
                    }
                    setOnBusy(false);
                    break;
                default:
                    break;
            }
        };
    };

    protected void onResume() {
        super.onResume();
        // Lets the area row open its picker again once the user has returned from it.
        areaClicked = false;
    }

    /**
     * Dispatches each proxy reply by its full action string: company info load, company info save,
     * and single picture upload.
     */
    protected void onResponse(ProxyEntity entity) {
        super.onResponse(entity);
        String action = entity.getAction();
        int code = entity.getErrorCode();
        if (action.equals("air.com.wuba.bangbang.job.proxy.JobCompanyDetailProxy.action_get_company_info")) {
            handCompanyInfo(entity, code);
        }
        if (action.equals("air.com.wuba.bangbang.job.proxy.JobCompanyDetailProxy.action_set_company_info")) {
            // The save reply ends the busy state whatever its code is.
            setOnBusy(false);
            if (code == 0) {
                // When the user has no logo flag, the first picture becomes the avatar, switched
                // to its tiny size: for example ".../big/a.jpg" becomes ".../tiny/a.jpg"; with no
                // pictures the avatar URL becomes "".
                if (!User.getInstance().getJobUserInfo().getLogo()) {
                    String logoString = "";
                    if (jobCompanyPictureVoList != null && jobCompanyPictureVoList.size() > 0) {
                        logoString = jobCompanyPictureVoList.get(0).getUploadUrl();
                    }
                    logoString = logoString.replace("/big/", "/tiny/").replace("/small/", "/tiny/");
                    User.getInstance().getJobUserInfo().setImageUrl(logoString);
                }
                // 更新联系人和联系电话
                User user = User.getInstance();
                if (mJobCompanyDetailProxy.getCompanyInfoVo() != null) {
                    user.getJobUserInfo().setContact(mJobCompanyDetailProxy.getCompanyInfoVo().contact);
                    user.getJobUserInfo().setPhone(mJobCompanyDetailProxy.getCompanyInfoVo().phone);
                }
                Logger.trace("save_company_info_success_" + Integer.toString(user.isVip()));
                Crouton.makeText(this, entity.getData().toString(), Style.CONFIRM).show();
                // The save ends the screen; on failure the activity stays open so the user can
                // retry.
                finishActivity();
            } else {
                Crouton.makeText(this, ResultCode.getError(800002), Style.ALERT).show();
                return;
            }
        }
        if ("ir.com.wuba.bangbang.job.proxy.JobCompanyDetailProxy.action_upload_pic".equals(action)) {
            // Each upload sends one reply here, so this runs once per picture in the batch.
            disposeImgUpload(entity, code);
        }
    }

    /**
     * Counts one upload reply and ends the batch when the count reaches dataList.size(). For
     * example, with 3 pictures, where the first two return 0 and the third returns 100, the third
     * reply reaches count 3 in the failure branch and shows the retry alert; if all three return
     * 0, the success count reaches 3 and the URLs and intro are saved. The reply data is a
     * two-element [local path, server URL] list, which updates the matching VO before counting.
     */
    private void disposeImgUpload(ProxyEntity entity, int code) {
        ArrayList<String> list = new ArrayList<String>();
        list = (ArrayList<String>) entity.getData();
        setJobCompanyPictureVoList_UploadUrl(list);
        // 记录上传次数
        uploadPictureCount++;
        switch (code) {
            // Codes 500000 and 100 take the failure branch; any other non-zero code is counted but
            // can never finish the batch.
            case 500000:
            case 100:
                if (uploadPictureCount == dataList.size()) {
                    setOnBusy(false);
                    initializeAlert(null, getResources().getString(R.string.job_company_picture_upload_not_all),
                            getResources().getString(R.string.ok), getResources().getString(R.string.cancel), null);
                }
                break;
            case 0:
                uploadPictureSuccessCount++;
                if (uploadPictureSuccessCount == dataList.size()) {
                    uploadPictureSuccess = true;
                }
                // The last reply decides: only a batch in which every reply was a success goes on
                // to save; a mixed batch shows the retry alert.
                if (uploadPictureCount == dataList.size()) {
                    setOnBusy(false);
                    if (uploadPictureSuccess) {
                        // Order matters here: the picture string is saved before the intro, and
                        // the set_company_info reply to that save is what finishes the activity.
                        mJobCompanyDetailProxy.saveJobCompanyPictureUrls(getUploadPictureUrls(jobCompanyPictureVoList));
                        mJobCompanyDetailProxy.saveCompanyIntro();
                    } else {
                        initializeAlert(null, getResources().getString(R.string.job_company_picture_upload_not_all),
                                getResources().getString(R.string.ok), getResources().getString(R.string.cancel), null);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fills the proxy's row list from the loaded info, rebuilds the rows, and turns the server
     * picture string into VOs and dataList. With zero pictures it enables Done at once and shows
     * the zero text. Otherwise the grid loads the pictures, and
     * onFinishImageLoaderAllPictureSuccess later sends the sync message. A null picture string
     * shows the failure text and slides the detail layout instead of the container.
     */
    private void handCompanyInfo(ProxyEntity entity, int code) {
        JobCompanyInfoVo vo = (JobCompanyInfoVo) entity.getData();
        if (code == 0) {
            if (vo != null) {
                mJobCompanyDetailProxy.setCompanyListValue(mArrayList, vo);
                addDynamicView(mJobCompyDtlLinear, mJobCompanyDetailProxy.mArrayList);
                if (mJobCompanyDetailProxy.getCompanyInfoVo().urls != null) {
                    setJobCompanyPictureVoList(mJobCompanyDetailProxy.getCompanyInfoVo().urls);
                    setDataList(jobCompanyPictureVoList);
                    if (!User.getInstance().getJobUserInfo().getLogo()) {
                        String logoString = "";
                        if (jobCompanyPictureVoList.size() > 0) {
                            logoString = jobCompanyPictureVoList.get(0).getUploadUrl();
                        }
                        User.getInstance().getJobUserInfo().setImageUrl(logoString);
                    }
                    // An empty string produces no VOs, so dataList stays empty and nothing will
                    // fire the image-loader callback; the sync message is scheduled here instead.
                    if (dataList.size() == 0) {
                        mJobCompanyImgSyncView.showComplete();
                        mJobCompanyImgSyncView.setText(getResources().getString(
                                R.string.job_company_image_synchronization_zero));
                        mhandler.sendEmptyMessageDelayed(SYNCHRONIZATION, SYNCHRONIZATION_STAY_TIME);
                        mDoneButton.setEnabled(true);
                        mDoneButton.setClickable(true);
                        setOnBusy(false);
                    }
                    if (mJobSelectView != null) {
                        setOnBusy(false);
                        mJobSelectView.addPictureData(dataList, true);
                        addPictureDataSuccessCount = 0;
                        mDoneButton.setEnabled(true);
                        mDoneButton.setClickable(true);
                    }
                } else {
                    mDoneButton.setEnabled(true);
                    mDoneButton.setClickable(true);
                    mJobCompanyImgSyncView.showComplete();
                    mJobCompanyImgSyncView.setText(getResources().getString(
                            R.string.job_company_image_synchronization_fail_text));
                    createTranslateAnimation(mJobCompyDtlLinear);
                    setOnBusy(false);
                }
            } else {
                Crouton.makeText(this, ResultCode.getError(800002), Style.ALERT).show();
                mJobCompanyImgSyncView.setVisibility(View.GONE);
                setOnBusy(false);
            }
        } else {
            Crouton.makeText(this, ResultCode.getError(800002), Style.ALERT).show();
            setOnBusy(false);
        }
    }

    /**
     * Order matters: getDetailListData must fill the proxy's row list before initializeView reads
     * it, and Done stays disabled until the getCompanyInfo reply arrives in handCompanyInfo.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCtx = this;
        setContentView(R.layout.job_company_detail);
        mHeadBar = (IMHeadBar) findViewById(R.id.setting_job_company_detail);
        mHeadBar.setOnBackClickListener(this);
        if (!StringUtils.isNullOrEmpty(mJobCompanyDetailProxy.getCompanyName())) {
            mHeadBar.setTitle(mJobCompanyDetailProxy.getCompanyName());
        }
        activityName = getIntent().getStringExtra("activityName");
        mDoneButton = (IMButton) findViewById(R.id.company_detail_done);
        mDoneButton.setOnClickListener(this);
        mJobCompanyDetailProxy.getDetailListData();
        initializeView();
        dialog = new IMLoadingDialog.Builder(this).setCancelable(false).setText("").create();
        // 获取企业资料
        mDoneButton.setEnabled(false);
        mDoneButton.setClickable(false);
        setOnBusy(true);
        mJobCompanyDetailProxy.getCompanyInfo();
    }

    /**
     * Must run after getDetailListData, because it takes the proxy's row list by reference and
     * draws the first rows from it.
     */
    private void initializeView() {
        mArrayList = mJobCompanyDetailProxy.mArrayList;
        mJobCompyDtlSV = (IMScrollView) findViewById(R.id.mJobCompyDtlSV);
        mJobCompyDtlLinear = (IMLinearLayout) findViewById(R.id.mJobCompyDtlLinear);
        mJobSelectView = (JobCompanySelectView) findViewById(R.id.mJobSelectView);
        containerLinear = (IMRelativeLayout) findViewById(R.id.containerLinear);
        initImageGridView(mJobSelectView);
        mJobCompanyImgSyncView = (JobCompanyImgSyncView) this.findViewById(R.id.mJobCompanyImgSyncView);
        // Gives the grid the scroll view that contains it.
        mJobSelectView.setParentSV(mJobCompyDtlSV);
        addDynamicView(mJobCompyDtlLinear, mArrayList);

    }

    /**
     * Clears and rebuilds every row from the entities. The section titles 公司信息, 职位信息 and 联系方式
     * become plain header labels. The contact and phone rows are built with the true flag and
     * given the proxy. Every other row opens its editor through handClick. Calling it again after
     * each edit is how changed values appear.
     */
    private void addDynamicView(LinearLayout linear, ArrayList<SettingEntity> entities) {
        linear.removeAllViews();
        for (final SettingEntity entity : entities) {
            if (entity.getLeftTitle().equals("公司信息") || entity.getLeftTitle().equals("职位信息")
                    || entity.getLeftTitle().equals("联系方式")) {
                addPlaceView(linear, entity.getLeftTitle());
            } else {
                JobCompanyInfoRowView rowView = null;
                if (entity.getLeftTitle().equals(getResources().getString(R.string.comm_linkman))
                        || entity.getLeftTitle().equals("联系电话")) {
                    rowView = new JobCompanyInfoRowView(this, true);
                    rowView.setCompanyProxy(mJobCompanyDetailProxy);
                } else {
                    rowView = new JobCompanyInfoRowView(this, false);
                }
                if (!StringUtils.isNullOrEmpty(entity.getLeftTitle())) {
                    rowView.setLeftLabel(entity.getLeftTitle());
                }
                if (!StringUtils.isNullOrEmpty(entity.getRightTitle())) {
                    rowView.setRightLabel(entity.getRightTitle());
                }
                rowView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        handClick(entity);
                    }
                });
                linear.addView(rowView);
            }
        }
    }

    /**
     * Stores the tapped entity as the proxy's current entity, so that setCurrEntityValue in
     * onActivityResult writes into this row. The editor is then chosen by matching the title
     * against string resources, and only the area editor is guarded against a double launch.
     */
    private void handClick(SettingEntity entity) {
        mJobCompanyDetailProxy.currEntity = entity;
        Intent intent = new Intent();
        if (entity.getLeftTitle().equals(getResources().getString(R.string.setting_job_company_wsyj))) {
            intent.setClass(mCtx, JobCompanyTypeActivity.class);
            intent.putExtra("id", mJobCompanyDetailProxy.getCompanyInfoVo().typeid);
            startActivityForResult(intent, SELECT_JOBTYPE, false);
        } else if (entity.getLeftTitle().equals(getResources().getString(R.string.setting_job_company_sshy))) {
            intent.setClass(mCtx, JobCompanyHyActivity.class);
            intent.putExtra("id", mJobCompanyDetailProxy.getCompanyInfoVo().industryid);
            intent.putExtra("names", mJobCompanyDetailProxy.getCompanyInfoVo().industry);
            intent.putExtra("title", R.string.setting_job_company_sshy);
            startActivityForResult(intent, SELECT_TRADE, false);
        } else if (entity.getLeftTitle().equals(getResources().getString(R.string.setting_job_company_gsxz))) {
            intent.setClass(mCtx, JobCompanyHyActivity.class);
            intent.putExtra("id", mJobCompanyDetailProxy.getCompanyInfoVo().propertyid);
            intent.putExtra("names", mJobCompanyDetailProxy.getCompanyInfoVo().property);
            intent.putExtra("title", R.string.setting_job_company_gsxz);
            startActivityForResult(intent, SELECT_PERTY, false);
        } else if (entity.getLeftTitle().equals(getResources().getString(R.string.setting_job_company_gsgm))) {
            intent.setClass(mCtx, JobCompanyHyActivity.class);
            intent.putExtra("id", mJobCompanyDetailProxy.getCompanyInfoVo().sizeid);
            intent.putExtra("names", mJobCompanyDetailProxy.getCompanyInfoVo().size);
            intent.putExtra("title", R.string.setting_job_company_gsgm);
            startActivityForResult(intent, ADD_SIZE, false);
        } else if (entity.getLeftTitle().equals(getResources().getString(R.string.setting_job_company_gsfl))) {
            intent.setClass(mCtx, JobCompanyFlActivity.class);
            JobCompanyItemDataVo vo = new JobCompanyItemDataVo();
            vo.setId(mJobCompanyDetailProxy.getCompanyInfoVo().welfareid);
            vo.setData(mJobCompanyDetailProxy.getCompanyInfoVo().welfare);
            // The server stores the welfare sync flag as the string "1"; any other value opens the
            // editor with the box unchecked.
            vo.setSelected(mJobCompanyDetailProxy.getCompanyInfoVo().syncWelfare.equals("1"));
            intent.putExtra("vo", vo);
            intent.putExtra("showCheckBox", 1);
            startActivityForResult(intent, SELECT_WELFARE, false);
        } else if (entity.getLeftTitle().equals(getResources().getString(R.string.setting_job_company_xxdz))) {
            if (!areaClicked) {
                areaClicked = true;
                intent.setClass(mCtx, JobAreaSelectorWithMapActivity.class);
                intent.putExtra("from", R.layout.job_company_detail);
                intent.putExtra("vo", mJobCompanyDetailProxy.getCompanyInfoVo().area);
                startActivityForResult(intent, WORK_ADDRESS);
            }

        } else if (entity.getLeftTitle().equals(getResources().getString(R.string.setting_job_company_gsjj))) {
            intent.setClass(mCtx, JobCompanyIntroActivity.class);
            intent.putExtra("names", mJobCompanyDetailProxy.getCompanyInfoVo().summary);
            startActivityForResult(intent, COMPANY_INTRO);
        }
    }

    /**
     * Adds a non-clickable header label at least 35 dp tall; for example, at a density of 2.0 that
     * is 70 px. A label that is not empty gets a 13 dp left margin and the gap text style. It
     * returns the parent layout, not the label.
     */
    private View addPlaceView(LinearLayout linear, String label) {
        TextView tempView = new TextView(this);
        LinearLayout.LayoutParams tvLayotParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tempView.setMinimumHeight((int) (35 * DensityUtil.getDeviceDensity(this)));
        if (!StringUtils.isNullOrEmpty(label)) {
            tempView.setText(label);
            tempView.setTextColor(getResources().getColor(R.color.job_detial_gap_color));
            tempView.setTextSize(DensityUtil.px2dip(this, getResources().getDimension(R.dimen.text_size_17)));
            tempView.setGravity(20);
            tvLayotParams.setMargins((int) (13 * DensityUtil.getDeviceDensity(this)), 0, 0, 0);
        }
        tempView.setEnabled(false);
        tempView.setClickable(false);
        linear.addView(tempView, tvLayotParams);
        return linear;
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public void onBackClick(View v) {
        onBack();
    }

    /**
     * Asks for confirmation only when something changed and Done is clickable, that is after the
     * info has loaded. The positive button goes through the welfare check and save; the negative
     * button leaves without saving.
     */
    private void onBack() {
        if (hasChange && mDoneButton.isClickable()) {
            IMAlert dialog = new IMAlert.Builder(this).setEditable(false)
                    .setTitle(R.string.job_company_back_confirm)
                    .setPositiveButton(R.string.ok, new IMAlert.IOnClickListener() {

                        @Override
                        public void onClick(View v, int which) {
                            Logger.trace("companyinfo_back_cancel");
                            checkCompanyWelfare();
                        }
                    }).setNegativeButton(R.string.cancel, new IMAlert.IOnClickListener() {

                        @Override
                        public void onClick(View v, int which) {
                            Logger.trace("companyinfo_back_save");
                            finishActivity();
                        }
                    }).create();
            if (!isFinishing()) {
                dialog.show();
            }
        } else {
            finishActivity();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Takes over back only when the support fragment back stack is empty; otherwise the
        // default handling pops the fragment first.
        if (keyCode == KeyEvent.KEYCODE_BACK && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fades the given view from fully opaque to transparent over SYNCHRONIZATION_TIME; its
     * listener callbacks do nothing.
     */
    private void createAlphaAnim(JobCompanyImgSyncView jobCompanyImgSyncView) {
        AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
        alphaAnim.setFillEnabled(true);
        alphaAnim.setDuration(SYNCHRONIZATION_TIME);
        alphaAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        jobCompanyImgSyncView.startAnimation(alphaAnim);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera result is compressed off the main thread to fit within 512 by 512, then
        // posted as TAKE_PICTURE so the lists and views are touched on the UI thread. fromAlbum is
        // set so that the grid's load callback does not resend the sync message or touch Done.
        if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {
            setOnBusy(true);
            // 添加相机
            fromAlbum = true;
            new Thread(new Runnable() {

                @Override
                public void run() {
                    picFile = CompressUtils.getCompressedBitmapFileSyc(picFile.getPath(), 512.0f, 512.0f);
                    Message msg = new Message();
                    msg.what = TAKE_PICTURE;
                    mhandler.sendMessage(msg);
                }
            }).start();
            return;
        }
        // Only the picker's result code 51201 is accepted. The selection replaces dataList
        // outright, and addJobCompanyPictureVoList(ArrayList) brings the VO list in line with it.
        if (requestCode == SELECTED_PICTURE && resultCode == 51201) {
            if (data != null && data.hasExtra("dataList")) {
                fromAlbum = true;
                List<String> temp = (ArrayList<String>) data.getExtras().getSerializable("dataList");
                if (temp != null) {
                    dataList = new ArrayList<String>();
                    dataList.addAll(temp);
                    addJobCompanyPictureVoList(dataList);
                }
                if (mJobSelectView != null) {
                    mJobSelectView.addPictureData(dataList, true);
                    addPictureDataSuccessCount = 0;
                }
            }
            return;
        } else if (requestCode == EXECUTE_MOSAIC) {
        } else {
            hasChange = true;
            setItemWarning(-1);
            if (data != null) {
                if (requestCode == SELECT_JOBTYPE) {
                    // typeid arrives as a string extra and is parsed to an int; the value 其它 is
                    // shown as an empty row value.
                    mJobCompanyDetailProxy.getCompanyInfoVo().typeid = Integer.valueOf(data.getStringExtra("id"));
                    if (!data.getStringExtra("value").trim().contentEquals("其它")) {
                        mJobCompanyDetailProxy.setCurrEntityValue(data.getStringExtra("value"));
                    } else {
                        mJobCompanyDetailProxy.setCurrEntityValue("");
                    }
                } else if (requestCode == SELECT_TRADE) {
                    mJobCompanyDetailProxy.getCompanyInfoVo().industryid = data.getStringExtra("id");
                    mJobCompanyDetailProxy.getCompanyInfoVo().industry = data.getStringExtra("value");
                    mJobCompanyDetailProxy.setCurrEntityValue(data.getStringExtra("value"));
                } else if (requestCode == SELECT_PERTY) {
                    mJobCompanyDetailProxy.getCompanyInfoVo().propertyid = data.getStringExtra("id");
                    mJobCompanyDetailProxy.getCompanyInfoVo().property = data.getStringExtra("value");
                    mJobCompanyDetailProxy.setCurrEntityValue(data.getStringExtra("value"));
                } else if (requestCode == ADD_SIZE) {
                    mJobCompanyDetailProxy.getCompanyInfoVo().sizeid = data.getStringExtra("id");
                    mJobCompanyDetailProxy.getCompanyInfoVo().size = data.getStringExtra("value");
                    mJobCompanyDetailProxy.setCurrEntityValue(data.getStringExtra("value"));
                } else if (requestCode == SELECT_WELFARE) {
                    JobCompanyItemDataVo resultVo = (JobCompanyItemDataVo) data.getSerializableExtra("resultVo");
                    mJobCompanyDetailProxy.getCompanyInfoVo().welfareid = resultVo.getId();
                    // Records whether the welfare text changed compared with the stored text;
                    // checkCompanyWelfare uses this to ask whether to apply it at save time.
                    if (!resultVo.getData().equals(mJobCompanyDetailProxy.getCompanyInfoVo().welfare)) {
                        mJobCompanyDetailProxy.getCompanyInfoVo().mWelfareChanged = true;
                    } else {
                        mJobCompanyDetailProxy.getCompanyInfoVo().mWelfareChanged = false;
                    }
                    mJobCompanyDetailProxy.getCompanyInfoVo().welfare = resultVo.getData();
                    mJobCompanyDetailProxy.getCompanyInfoVo().syncWelfare = resultVo.getSelected() ? "1" : "0";
                    mJobCompanyDetailProxy.setCurrEntityValue(resultVo.getData());
                } else if (requestCode == WORK_ADDRESS) {
                    JobAreaVo vo = (JobAreaVo) data.getSerializableExtra("resultVo");
                    if (vo != null) {
                        // The area goes through the proxy rather than being set directly, and only
                        // its address text is shown in the row.
                        mJobCompanyDetailProxy.saveCompanyArea(vo);
                        mJobCompanyDetailProxy.setCurrEntityValue(vo.address);
                    }
                } else if (requestCode == COMPANY_INTRO) {
                    mJobCompanyDetailProxy.getCompanyInfoVo().summary = data.getStringExtra("value");
                    mJobCompanyDetailProxy.setCurrEntityValue(data.getStringExtra("value"));
                }
                // Rebuilds the rows so the value written through setCurrEntityValue shows up.
                addDynamicView(mJobCompyDtlLinear, mJobCompanyDetailProxy.mArrayList);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        SettingEntity entity = (SettingEntity) parent.getAdapter().getItem(pos);
        mJobCompanyDetailProxy.currEntity = entity;
        Intent intent = new Intent();
        if (entity.getLeftTitle().equals(getResources().getString(R.string.setting_job_company_wsyj))) {
            intent.setClass(this, JobCompanyTypeActivity.class);
            intent.putExtra("id", mJobCompanyDetailProxy.getCompanyInfoVo().typeid);
            startActivityForResult(intent, SELECT_JOBTYPE, false);
        } else if (entity.getLeftTitle().equals(getResources().getString(R.string.setting_job_company_sshy))) {
            intent.setClass(this, JobCompanyHyActivity.class);
            intent.putExtra("id", mJobCompanyDetailProxy.getCompanyInfoVo().industryid);
            intent.putExtra("names", mJobCompanyDetailProxy.getCompanyInfoVo().industry);
            intent.putExtra("title", R.string.setting_job_company_sshy);
            startActivityForResult(intent, SELECT_TRADE);
        } else if (entity.getLeftTitle().equals(getResources().getString(R.string.setting_job_company_gsxz))) {
            intent.setClass(this, JobCompanyHyActivity.class);
            intent.putExtra("id", mJobCompanyDetailProxy.getCompanyInfoVo().propertyid);
            intent.putExtra("names", mJobCompanyDetailProxy.getCompanyInfoVo().property);
            intent.putExtra("title", R.string.setting_job_company_gsxz);
            startActivityForResult(intent, SELECT_PERTY);
        } else if (entity.getLeftTitle().equals(getResources().getString(R.string.setting_job_company_gsgm))) {
            intent.setClass(this, JobCompanyHyActivity.class);
            intent.putExtra("id", mJobCompanyDetailProxy.getCompanyInfoVo().sizeid);
            intent.putExtra("names", mJobCompanyDetailProxy.getCompanyInfoVo().size);
            intent.putExtra("title", R.string.setting_job_company_gsgm);
            startActivityForResult(intent, ADD_SIZE);
        } else if (entity.getLeftTitle().equals(getResources().getString(R.string.setting_job_company_gsfl))) {
            intent.setClass(this, JobCompanyFlActivity.class);
            JobCompanyItemDataVo vo = new JobCompanyItemDataVo();
            vo.setId(mJobCompanyDetailProxy.getCompanyInfoVo().welfareid);
            vo.setData(mJobCompanyDetailProxy.getCompanyInfoVo().welfare);
            vo.setSelected(mJobCompanyDetailProxy.getCompanyInfoVo().syncWelfare.equals("1"));
            intent.putExtra("vo", vo);
            intent.putExtra("showCheckBox", 1);
            startActivityForResult(intent, SELECT_WELFARE, false);
        } else if (entity.getLeftTitle().equals(getResources().getString(R.string.setting_job_company_xxdz))) {
            if (!areaClicked) {
                areaClicked = true;
                intent.setClass(this, JobAreaSelectorWithMapActivity.class);
                intent.putExtra("from", R.layout.job_company_detail);
                intent.putExtra("vo", mJobCompanyDetailProxy.getCompanyInfoVo().area);
                startActivityForResult(intent, WORK_ADDRESS);
            }
        } else if (entity.getLeftTitle().equals(getResources().getString(R.string.setting_job_company_gsjj))) {
            intent.setClass(this, JobCompanyIntroActivity.class);
            intent.putExtra("names", mJobCompanyDetailProxy.getCompanyInfoVo().summary);
            startActivityForResult(intent, COMPANY_INTRO);
        }
    }

    /**
     * The Done button always goes through the welfare check, which then calls onSave.
     */
    public void onClick(View arg0) {
        User user = User.getInstance();
        switch (arg0.getId()) {
            case R.id.company_detail_done:
                Logger.trace("click_company_setting_save_button_" + Integer.toString(user.isVip()));
                checkCompanyWelfare();
                break;
            default:
                break;
        }
    }

    /**
     * Validates trade, then property, then address, and stops at the first failure, which shows
     * its own alert and highlights the row. When all pass, the picture list decides the path: null
     * saves only the intro; empty saves an empty picture string and the intro; otherwise every
     * entry is uploaded and disposeImgUpload finishes the save.
     */
    private void onSave() {
        User user = User.getInstance();
        if (!checkCompanyTrade()) {
            Logger.trace("companyinfo_regular_showk_" + Integer.toString(user.isVip()) + "_companytrade");
            Logger.trace("companyinfo_regular_total_" + Integer.toString(user.isVip()));
        } else if (!checkCompanyProperty()) {
            Logger.trace("companyinfo_regular_showk_" + Integer.toString(user.isVip()) + "_companyproperty");
            Logger.trace("companyinfo_regular_total_" + Integer.toString(user.isVip()));
        } else if (!checkStationAdd()) {
            Logger.trace("companyinfo_regular_showk_" + Integer.toString(user.isVip()) + "_station");
            Logger.trace("companyinfo_regular_total_" + Integer.toString(user.isVip()));
        } else {
            setOnBusy(true);
            if (dataList == null) {
                mJobCompanyDetailProxy.saveCompanyIntro();
                User.getInstance().getJobUserInfo().setImageUrl(null);
            } else if (dataList.size() == 0) {
                uploadPictureSuccess = true;
                mJobCompanyDetailProxy.saveJobCompanyPictureUrls("");
                mJobCompanyDetailProxy.saveCompanyIntro();
                User.getInstance().getJobUserInfo().setImageUrl(null);
            } else {
                uploadPictureCount = 0;
                uploadPictureSuccessCount = 0;
                uploadPictureSuccess = false;
                for (String url : dataList) {
                    mJobCompanyDetailProxy.uploadImage(url, false);
                }
                // Until the uploads return, the avatar points at the first picture's local path or
                // URL.
                User.getInstance().getJobUserInfo().setImageUrl(dataList.get(0));
            }

        }
    }

    /**
     * A changed welfare text first asks whether to apply it; otherwise onSave runs directly.
     */
    private void checkCompanyWelfare() {
        if (mJobCompanyDetailProxy.getCompanyInfoVo().mWelfareChanged) {
            showMessageBox(getString(R.string.welfare_check_message));
        } else {
            onSave();
        }
    }

    /**
     * Both buttons save; they differ only in setting syncWelfare to "1" or "0" first.
     */
    private void showMessageBox(String msg) {
        Logger.trace("zp_company_welfare_show", Integer.toString(User.getInstance().isVip()));
        IMAlert.Builder builder = new IMAlert.Builder(this);
        builder.setTitle("更新福利待遇");
        builder.setMessage(msg);
        builder.setEditable(false);
        builder.setPositiveButton("应用", new IMAlert.IOnClickListener() {

            @Override
            public void onClick(View v, int which) {
                Logger.trace("zp_company_welfare_yes", Integer.toString(User.getInstance().isVip()));
                mJobCompanyDetailProxy.getCompanyInfoVo().syncWelfare = "1";
                User user = User.getInstance();
                Logger.trace("company_welfare_view_syn_button_selected_" + Integer.toString(user.isVip()));
                onSave();
            }
        });
        builder.setNegativeButton("不应用", new IMAlert.IOnClickListener() {

            @Override
            public void onClick(View v, int which) {
                Logger.trace("zp_company_welfare_no", Integer.toString(User.getInstance().isVip()));
                mJobCompanyDetailProxy.getCompanyInfoVo().syncWelfare = "0";
                onSave();
            }
        });
        builder.create().show();
    }

    /**
     * Flags only the entity at the given index as warning; -1, or any index outside the list,
     * clears every flag. An exception, such as one from a null list, is logged and leaves the
     * flags as they were.
     */
    private void setItemWarning(int index) {
        try {
            for (int i = 0; i < mArrayList.size(); i++) {
                mArrayList.get(i).warning = i == index;
            }
        } catch (Exception e) {
            Log.d(getTag(), "列表样式设置失败");
        }
    }

    /**
     * An empty industry id fails the check and flags row index 1 (SELECT_TRADE).
     */
    private boolean checkCompanyTrade() {
        boolean result = true;
        if (mJobCompanyDetailProxy.getCompanyInfoVo().industryid.equals("")) {
            Crouton.makeText(this, getResources().getString(R.string.job_company_setting_save_pattern1), Style.ALERT)
                    .show();
            setItemWarning(SELECT_TRADE);
            result = false;
        }
        return result;
    }

    /**
     * An empty property id fails the check and flags row index 2 (SELECT_PERTY).
     */
    private boolean checkCompanyProperty() {
        boolean result = true;
        if (mJobCompanyDetailProxy.getCompanyInfoVo().propertyid.equals("")) {
            Crouton
                    .makeText(this, getResources().getString(R.string.job_company_setting_save_perty_pattern),
                            Style.ALERT).show();
            setItemWarning(SELECT_PERTY);
            result = false;
        }
        return result;
    }
    /**
     * A null area passes the check. Otherwise the address must not be empty and must match both
     * patterns, and a later check overwrites the message of an earlier one. Any failure flags row
     * index 5 (WORK_ADDRESS).
     */
    private boolean checkStationAdd() {
        boolean result = true;
        String alertText = "";
        if (mJobCompanyDetailProxy.getCompanyInfoVo().area != null) {
            if (mJobCompanyDetailProxy.getCompanyInfoVo().area.address.equals("")) {
                alertText = getResources().getString(R.string.job_company_setting_save_address_pattern1);
            } else {
                // exp1 needs at least 4 characters of any kind, line breaks included; exp2 needs 4
                // to 50 characters with no line terminator. For example, "abc" fails exp1, a
                // 51-character address fails exp2, and "ab\ncd" passes exp1 but fails exp2.
                String exp1 = "^[\\s\\S]{4,}$";
                String exp2 = "^(.){4,50}$";
                if (!Pattern.matches(exp1, mJobCompanyDetailProxy.getCompanyInfoVo().area.address)) {
                    alertText = getResources().getString(R.string.job_company_setting_save_address_pattern2);
                } else if (!Pattern.matches(exp2, mJobCompanyDetailProxy.getCompanyInfoVo().area.address)) {
                    alertText = getResources().getString(R.string.job_company_setting_save_address_pattern2);
                }
            }

            // An upload sq id of 0 replaces any address message with the sq id message.
            if (Integer.toString(mJobCompanyDetailProxy.getCompanyInfoVo().area.getUploadSqID()).equals("")
                    || Integer.toString(mJobCompanyDetailProxy.getCompanyInfoVo().area.getUploadSqID()).equals("0")) {
                alertText = getResources().getString(R.string.job_company_setting_save_sqid_pattern);
            }

        }
        if (!StringUtils.isNullOrEmpty(alertText)) {
            Crouton.makeText(this, alertText, Style.ALERT).show();
            setItemWarning(WORK_ADDRESS);
            result = false;
        }
        return result;
    }

    /**
     * Wires the picture grid: the picture cap, the fragment manager for its dialogs, and callbacks
     * for the camera, the picker, the preview and load completion.
     */
    public void initImageGridView(JobCompanySelectView gridView) {
        gridView.setMaxPicture(mMaxPictureCount);
        gridView.setFragmentManager(getSupportFragmentManager());
        gridView.setListener(new JobCompanySelectView.ISelectPictureListener() {

            @Override
            public void onClickTakePicture() {
                // Each capture gets a new file named by the current time in milliseconds under the
                // external storage images folder, and the camera writes straight into it.
                File file = new File(Environment.getExternalStorageDirectory() + "/58bangbang/images");
                String fileName = System.currentTimeMillis() + ".jpg";
                picFile = new File(file, fileName);
                Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
                startActivityForResult(intent, TAKE_PICTURE);
            }

            public void onSelectPicture() {
                Intent intent = new Intent(JobCompanyDetailActivity.this, SelectPictureActivity.class);
                Bundle bundle = new Bundle();
                // The picker receives the current selection (possibly null) and the cap, and
                // returns a full replacement list.
                bundle.putStringArrayList("SELECTED_PICTURE", dataList);
                bundle.putInt("SIZE", mMaxPictureCount);
                intent.putExtras(bundle);
                startActivityForResult(intent, SELECTED_PICTURE);
            };

            public void onClickPicture(List<String> pictures, String url) {
                // Builds a new viewer on every tap and opens it at the index of the tapped
                // picture.
                mJobComapnyImageViewReference = new WeakReference<JobCompanyLocalImageView>(new JobCompanyLocalImageView());
                mJobComapnyImageViewReference.get().setImages(pictures);
                int position = getPosition(url, pictures);
                mJobComapnyImageViewReference.get().setInitPosition(position);
                mJobComapnyImageViewReference.get().show(getSupportFragmentManager());
            };

            // Only the first load of server pictures enables Done and schedules the sync banner;
            // loads after a camera or album pick do nothing here.
            public void onFinishImageLoaderAllPictureSuccess() {
                if (fromAlbum) {
                    // 相册打开的不管
                } else {
                    mhandler.sendEmptyMessageDelayed(SYNCHRONIZATION, SYNCHRONIZATION_STAY_TIME);
                    mDoneButton.setEnabled(true);
                    mDoneButton.setClickable(true);
                    setOnBusy(false);
                }
            };

            public void onFinishImageLoaderAllPictureFail() {
            };
        });
    }

    public int getPosition(String url, List<String> pictures) {
        int result = 0;
        if (url.startsWith("http://")) {
            for (int i = 0; i < pictures.size(); i++) {
                if (TextUtils.equals(url, pictures.get(i))) {
                    result = i;
                }
            }
        } else {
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

    /**
     * Takes the viewer's list as the new dataList and removes the VO at the same position, with
     * negative or too-large positions reset to 0. It then refreshes the grid and either updates
     * the viewer or dismisses it when no pictures remain.
     */
    public void onImageDelete(List<String> pictures, int position) {
        hasChange = true;
        dataList = (ArrayList<String>) pictures;
        if (dataList == null) {
            dataList = new ArrayList<String>();
        }
        if (position < 0 || position > pictures.size() || position > jobCompanyPictureVoList.size()) {
            position = 0;
        }
        jobCompanyPictureVoList.remove(position);
        if (mJobSelectView != null) {
            mJobSelectView.addPictureData(dataList, true);
            addPictureDataSuccessCount = 0;
        }
        if (mJobComapnyImageViewReference != null && mJobComapnyImageViewReference.get() != null) {
            if (dataList.size() <= 0) {
                mJobComapnyImageViewReference.get().dismiss();
            } else {
                mJobComapnyImageViewReference.get().onImageDelete(pictures, position);
            }
        }

    }

    /**
     * Copies the viewer's reordered list into a new dataList and moves the VO at index to the
     * front, matching the viewer's move-to-front.
     */
    public void onImagePositionChanged(List<String> pictures, int index) {
        hasChange = true;
        List<String> tempList = new ArrayList<String>();
        if (pictures != null) {
            tempList.addAll(pictures);
        }
        dataList = (ArrayList<String>) tempList;
        setJobCompanyPictureVoListPositionChanged(index);
        if (mJobSelectView != null) {
            mJobSelectView.addPictureData(dataList, true);
            addPictureDataSuccessCount = 0;
        }
        if (mJobComapnyImageViewReference != null && mJobComapnyImageViewReference.get() != null) {
            mJobComapnyImageViewReference.get().onImagePositionChanged(dataList, index);
        }
    }

    /**
     * 解析 "地址|说明|名称-地址|说明|名称" 格式的图片串
     */
    public void setJobCompanyPictureVoList(String urls) {
        // Each record is scanned in three passes: the name up to '|', the label up to the next
        // '|', and the detail up to '-'. Each i++ between passes skips a separator, and the outer
        // loop's i++ skips the '-'. For example, "a/big/1.jpg|L|D-b/small/2.jpg|M|E" yields two
        // VOs with names SERVER_PICTURE_URL+"a/tiny/1.jpg" and SERVER_PICTURE_URL+"b/tiny/2.jpg".
        // A '-' inside a detail ends that record early.
        if (jobCompanyPictureVoList == null) {
            jobCompanyPictureVoList = new ArrayList<JobCompanyPictureVo>();
        }
        // Appends to the existing list without clearing it first.
        if (urls != null && !"".equals(urls)) {
            int len = urls.length();
            for (int i = 0; i < len; i++) {
                StringBuilder name = new StringBuilder("");
                StringBuilder lable = new StringBuilder("");
                StringBuilder detail = new StringBuilder("");
                name.append(Config.SERVER_PICTURE_URL);
                for (; i < len; i++) {
                    if (urls.charAt(i) != '|') {
                        name.append(urls.charAt(i));
                    } else {
                        break;
                    }
                }
                i++;
                for (; i < len; i++) {
                    if (urls.charAt(i) != '|') {
                        lable.append(urls.charAt(i));
                    } else {
                        break;
                    }
                }
                i++;
                for (; i < len; i++) {
                    if (urls.charAt(i) != '-') {
                        detail.append(urls.charAt(i));
                    } else {
                        break;
                    }
                }
                String s = name.toString();
                s = s.replace("/big/", "/tiny/").replace("/small/", "/tiny/");
                JobCompanyPictureVo jobCompanyPictureVo = new JobCompanyPictureVo(s, null, lable.toString(),
                        detail.toString(), false);
                jobCompanyPictureVoList.add(jobCompanyPictureVo);
            }
            if (jobCompanyPictureVoList.size() > 0 && !User.getInstance().getJobUserInfo().getLogo()) {
                String logoString = "";
                if (jobCompanyPictureVoList.size() > 0) {
                    logoString = jobCompanyPictureVoList.get(0).getUploadUrl();
                }
                User.getInstance().getJobUserInfo().setImageUrl(logoString);
            }
        }
    }

    /**
     * Moves the element at postion to the front and keeps the rest in order: [A, B, C] with 2
     * becomes [C, A, B].
     */
    public void setJobCompanyPictureVoListPositionChanged(int postion) {
        hasChange = true;
        ArrayList<JobCompanyPictureVo> lists = new ArrayList<JobCompanyPictureVo>();
        lists.add(jobCompanyPictureVoList.get(postion));
        for (int i = 0; i < jobCompanyPictureVoList.size(); i++) {
            if (i != postion) {
                lists.add(jobCompanyPictureVoList.get(i));
            }
        }
        jobCompanyPictureVoList = lists;
    }

    /**
     * A camera photo gets its path as both the first and second constructor value, so the upload
     * reply, which matches on getDownUrl, finds it.
     */
    public void addJobCompanyPictureVoList(String url) {
        hasChange = true;
        if (jobCompanyPictureVoList == null) {
            jobCompanyPictureVoList = new ArrayList<JobCompanyPictureVo>();
        }
        if (url != null && !"".equals(url)) {
            JobCompanyPictureVo jobCompanyPictureVo = new JobCompanyPictureVo(url, url, null, null, false);
            jobCompanyPictureVoList.add(jobCompanyPictureVo);
        }
    }

    /**
     * Brings the VOs in line with a new picker selection. Existing VOs whose upload URL is in the
     * list are removed and then added again as new VOs at the end in selection order; VOs not in
     * the list, such as server pictures, are kept. For example, [A, B] with a selection of [B, C]
     * becomes [A, B, C].
     */
    public void addJobCompanyPictureVoList(ArrayList<String> lists) {
        if (jobCompanyPictureVoList != null && jobCompanyPictureVoList.size() > 0) {
            JobCompanyPictureVo type;
            for (Iterator<JobCompanyPictureVo> iterator = jobCompanyPictureVoList.iterator(); iterator.hasNext();) {
                type = iterator.next();
                for (String url : lists) {
                    if (type.getUploadUrl().equals(url)) {
                        iterator.remove();
                        hasChange = true;
                        break;
                    }
                }
            }
        }

        for (String url : lists) {
            boolean is = false;
            for (JobCompanyPictureVo jobCompanyPictureVo : jobCompanyPictureVoList) {
                if (url.equals(jobCompanyPictureVo.getUploadUrl())) {
                    is = true;
                    break;
                }
            }
            if (!is) {
                jobCompanyPictureVoList.add(new JobCompanyPictureVo(url, null, null, null, false));
                hasChange = true;
            }
        }

    }

    /**
     * 更新jobCompanyPictureVoList 的上传服务器成功的地址
     */
    public void setJobCompanyPictureVoList_UploadUrl(ArrayList<String> list) {
        // Accepts only an exact [old path, new URL] pair, and any other shape is ignored. Every VO
        // whose down URL equals the old path gets the new URL, with the server base added when
        // missing: "x/big/1.jpg" becomes SERVER_PICTURE_URL+"x/big/1.jpg".
        if (list != null && list.size() == 2) {
            String oldurl = list.get(0);
            String newurl = list.get(1);
            JobCompanyPictureVo type;
            for (Iterator<JobCompanyPictureVo> iterator = jobCompanyPictureVoList.iterator(); iterator.hasNext();) {
                type = iterator.next();
                if (type.getDownUrl().equals(oldurl)) {
                    if (newurl.contains(Config.SERVER_PICTURE_URL)) {
                        type.setUploadUrl(newurl);
                    } else {
                        type.setUploadUrl(Config.SERVER_PICTURE_URL + newurl);
                    }
                }
            }
        }
    }

    /**
     * Inverse of setJobCompanyPictureVoList: it strips the server base from each upload URL, joins
     * the URL, label and detail with '|', joins records with '-', and drops the trailing '-'. For
     * example, one VO with the URL base+"a.jpg", label L and detail D gives "a.jpg|L|D".
     */
    public static String getUploadPictureUrls(ArrayList<JobCompanyPictureVo> params) {
        String result = ""; // 图片的id|图片的说明描述|图片的名称-图片的id|图片的说明描述|图片的名称
        for (JobCompanyPictureVo j : params) {
            result += j.getUploadUrl().replace(Config.SERVER_PICTURE_URL, "") + "|" + j.getUrlLable() + "|"
                    + j.getUrlDetail() + "-";
        }
        return result.substring(0, result.length() - 1);
    }

    /**
     * Replaces dataList with the VOs' upload URLs only when lists has items; an empty or null
     * input leaves the current dataList as it is.
     */
    public void setDataList(ArrayList<JobCompanyPictureVo> lists) {
        if (dataList == null) {
            dataList = new ArrayList<String>();
        }

        if (lists != null && lists.size() > 0) {
            dataList.clear();
            for (JobCompanyPictureVo s : lists) {
                dataList.add(s.getUploadUrl());
            }
        }
    }

    /**
     * Builds and shows an alert whose positive button is handled by AlertClickListener; the
     * negative button appears only when its title is not blank. Back dismisses the alert on the
     * first press but returns false, so the key event is still passed on. Nothing is shown once
     * the activity is finishing.
     */
    private void initializeAlert(String title, String msg, String postTitle, String negativeTitle, View contentVeiw) {
        IMAlert.Builder builder = new IMAlert.Builder(this);
        builder.setEditable(false);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setContentView(contentVeiw);
        builder.setPositiveButton(postTitle, new AlertClickListener(true));
        if (StringUtils.isNotBlank(negativeTitle) && StringUtils.isNotEmpty(negativeTitle)) {
            builder.setNegativeButton(negativeTitle, new AlertClickListener(false));
        } else {
            builder.setIsShowNegativeButton(View.GONE);
        }
        IMAlert imAlert = builder.create();
        imAlert.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    dialog.dismiss();
                }
                return false;
            }
        });
        if (!isFinishing()) {
            imAlert.show();
        }
    }

    /**
     * The positive button runs a full new upload batch, with every picture and not only the failed
     * ones, and resets the counters first; with dataList null it saves only the intro. The
     * negative button does nothing further.
     */
    private class AlertClickListener implements IMAlert.IOnClickListener {
        private boolean isPositive = false;

        public AlertClickListener(boolean isPositive) {
            this.isPositive = isPositive;
        }

        @Override
        public void onClick(View v, int which) {
            if (isPositive) {
                if (dataList == null) {
                    mJobCompanyDetailProxy.saveCompanyIntro();
                } else {
                    setOnBusy(true);
                    uploadPictureCount = 0;
                    uploadPictureSuccessCount = 0;
                    uploadPictureSuccess = false;
                    for (String url : dataList) {
                        mJobCompanyDetailProxy.uploadImage(url, false);
                    }
                }
            }
        }
    }

    /**
     * Slides the given group up by the banner's current height over SYNCHRONIZATION_TIME; for
     * example, a 120 px banner gives a move of -120 px. When the animation ends, the banner is
     * hidden.
     */
    private void createTranslateAnimation(ViewGroup jobCompyDtlLinear) {
        TranslateAnimation an = new TranslateAnimation(0, 0, 0, -mJobCompanyImgSyncView.getHeight());
        an.setFillEnabled(true);

        an.setDuration(SYNCHRONIZATION_TIME);
        an.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mJobCompanyImgSyncView.getVisibility() != View.GONE) {
                    mJobCompanyImgSyncView.setVisibility(View.GONE);
                }
            }
        });
        jobCompyDtlLinear.startAnimation(an);
    }

    /**
     * A screen launched from the publish-success page goes back to the main interface with
     * CLEAR_TOP, which removes the activities above it; any other caller is simply finished.
     */
    private void finishActivity() {
        if (JobPublishSuccessActivity.activityName.equals(activityName)) {
            Intent intent = new Intent();
            intent.setClass(this, JobMainInterfaceActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }
}
