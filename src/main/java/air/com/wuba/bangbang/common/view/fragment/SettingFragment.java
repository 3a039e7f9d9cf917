/*
 * Builds the settings screen: a list of setting rows backed by a list that SettingProxy supplies,
 * and a header that shows the company or user name, a logo and a completeness percentage. The
 * lifecycle methods start proxy requests for job data, user state and company info. Replies are
 * handled in onResponse, which rewrites the header or the list and tells the adapter to redraw.
 * The Android lifecycle runs onCreate before onCreateView and onResume, so the proxy, image
 * options and list it creates exist before the adapter wraps them; the header views exist only
 * after onCreateView. Row taps are routed by each row's title, and the header tap and the industry
 * picker's result lead to other screens or to a new login.
 */
package air.com.wuba.bangbang.common.view.fragment;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.activity.CarMainInterfaceActivity;
import air.com.wuba.bangbang.main.common.login.activity.LoginActivity;
import air.com.wuba.bangbang.common.login.special.SpecialProxyFactory;
import air.com.wuba.bangbang.common.model.bean.common.SettingEntity;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.CommonReportLogData;
import air.com.wuba.bangbang.common.proxy.OperationsProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.proxy.SettingProxy;
import air.com.wuba.bangbang.common.utils.DensityUtil;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.http.HttpCacheUtil;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.utils.operations.Advertisement;
import air.com.wuba.bangbang.common.utils.operations.OperationsUtils;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.common.view.activity.CommonSettingActivity;
import air.com.wuba.bangbang.common.view.activity.MainInterfaceBaseActivity;
import air.com.wuba.bangbang.common.view.activity.OperationsActivity;
import air.com.wuba.bangbang.common.view.activity.SettingIndustryActivity;
import air.com.wuba.bangbang.common.view.activity.WebRechargeActivity;
import air.com.wuba.bangbang.common.view.adapter.SettingAdapter;
import air.com.wuba.bangbang.house.activity.HouseMainInterfaceActivity;
import air.com.wuba.bangbang.house.activity.HouseMicroListActivity;
import air.com.wuba.bangbang.house.activity.HouseRecommendActivity;
import air.com.wuba.bangbang.job.activity.JobCompanyDetailActivity;
import air.com.wuba.bangbang.job.activity.JobMiscRecuActivity;
import air.com.wuba.bangbang.job.activity.JobSimplePublishInfoActivity;
import air.com.wuba.bangbang.job.model.JobMicroRecruitmentSharePrefTool;
import air.com.wuba.bangbang.life.activity.LifeMainInterfaceActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.belnotec.bean.user.GetUserStateResponse;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;

import java.util.ArrayList;

/**
 * 更多Fragment-控制器
 *
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String ACCOUNT_EXIT = "account_exit";// 账号注销

    private View mLayoutRoot;

    private IMListView mListView;

    private IMButton mBtnExit;// 注销

    private SettingAdapter mSettingAdapter;

    /**
     * This instance is passed to the proxy's add methods, and their return values are never used,
     * so any change they make reaches the adapter only through this shared list followed by
     * notifyDataSetChanged.
     */
    private ArrayList<SettingEntity> mSettingListData;// 数据源

    private SettingProxy mSettingProxy;// 代理

    public static String DORR_TEXTTIP = "";

    private IMRelativeLayout mSettingJobLayout;// 设置中的招聘

    private IMImageView mSettingCompanyLogo;// logo

    private IMTextView mSettingCompanName;// 公司名称

    private IMTextView mSettingUserName;// 用户名称

    private IMTextView mSettingCompanyer;// 工牌完善度

    private IMImageView mSetCompnyArrowIV;

    FragmentTransaction mTransaction;

    /**
     * Built once in onCreate and reused for every logo load. It shows the bundled company logo for
     * an empty URL or a failed load.
     */
    DisplayImageOptions options;

    /**
     * Read once in onCreate from the set_lottery config. It stays null when none is stored, and
     * then tapping the prize row does nothing.
     */
    private Advertisement ad;

    /**
     * These three lottery values are passed together to addOrRemovePrize on each resume.
     * mLotteryOn defaults to "0", with empty text and an empty link.
     */
    private String mLotteryTextTip = "";

    private String mLotteryOn = "0";

    private String mLotteryUrl = "";

    /**
     * Dispatches a proxy reply by its action text. The text is compared literally, so an action
     * that differs by any character falls through every branch and is ignored.
     */
    @Override
    protected void onResponse(ProxyEntity entity) {
        String action = entity.getAction();
        if (action.equals("air.com.wuba.bangbang.common.proxy.SettingProxy.action_get_job_data")) {
            // The success flag arrives as an object whose text is parsed. Only "true", in any
            // case, updates the header; any other text leaves it unchanged.
            boolean isSuccess = Boolean.valueOf(entity.getData().toString());
            User user = User.getInstance();
            if (isSuccess) {
                handleCompanyName(user);
                setCompanyLogo(user);
            }

        } else if (action.equals("air.com.wuba.bangbang.common.proxy.SettingProxy.action_get_user_state")) {
            GetUserStateResponse response = (GetUserStateResponse)entity.getData();
            // The recommend row is added only for broker state, but the adapter is notified either
            // way so the list matches the shared data.
            if (response.isBrokerState()) {
                mSettingProxy.addRecommendSetting(mSettingListData);
            }
            mSettingAdapter.notifyDataSetChanged();
        } else if ("air.com.wuba.bangbang.common.proxy.SettingProxy.refresh_listdata_SettingFragment".equals(action)) {
            refreshListData();
        } else if ("SettingProxy.action_get_company_info".equals(action)) {
            updateCompanyInfo();

        }
    }

    /**
     * 更新当前公司信息
     */
    private void updateCompanyInfo() {
        handleCompanyName(User.getInstance());
        setCompanyLogo(User.getInstance());

    }

    /**
     * 设置logo
     *
     * @param user
     */
    private void setCompanyLogo(User user) {
        // Picks the logo source by industry ID. IDs 0 to 3 use the stored company logo, 4 uses the
        // job profile image, and any other ID leaves the URL null.
        String imageUrl = null;
        switch (user.getIndustryID()) {
            case 0:// 当为个人/商家时默认为默认头像，切忌不能清空
            case 1:
            case 2:
            case 3:
                imageUrl = user.mCompanyLogo;
                break;
            case 4:
                if (user.getJobUserInfo() != null) {
                    imageUrl = user.getJobUserInfo().getImageUrl();
                }
                break;
        }

        // A null or empty URL shows the bundled logo and skips the loader. For example, industry 4
        // with no job profile ends here.
        if (StringUtils.isNullOrEmpty(imageUrl)) {
            mSettingCompanyLogo.setImageResource(R.drawable.job_company_logo);
            return;
        }

        // Loads asynchronously with the shared options. Of the listener callbacks, only a failure
        // does anything: it logs a readable reason under the fragment's tag.
        ImageLoader.getInstance().displayImage(imageUrl, mSettingCompanyLogo, options, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                String message = null;
                switch (failReason.getType()) {
                    case IO_ERROR:
                        message = "Input/Output error";
                        break;
                    case DECODING_ERROR:
                        message = "Image can't be decoded";
                        break;
                    case NETWORK_DENIED:
                        message = "Downloads are denied";
                        break;
                    case OUT_OF_MEMORY:
                        message = "Out Of Memory error";
                        break;
                    case UNKNOWN:
                        message = "Unknown error";
                        break;
                }
                // A failure type not listed above leaves the message null, and it is passed to the
                // logger as it is.
                Logger.d(getTag(), message);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            }
        });
    }

    /**
     * 设置公司名称
     *
     * @param user
     */
    private void handleCompanyName(User user) {
        // Fills the header according to the industry ID. IDs outside 0 to 4 change no view.
        String compnyName = "";
        switch (user.getIndustryID()) {
            case 0:
            case 1:
            case 2:
            case 3:
                compnyName = user.mSetCompnyName;
                // For IDs 0 to 3 the header is not a link: taps are turned off, and the arrow and
                // the completeness text are hidden.
                mSettingJobLayout.setClickable(false);
                mSetCompnyArrowIV.setVisibility(View.INVISIBLE);
                mSettingCompanyer.setVisibility(View.INVISIBLE);

                // When a company name is present, it goes into the user-name view and the login
                // name goes into the company-name view. This is the reverse of how industry 4
                // fills the two views.
                if (!StringUtils.isNullOrEmpty(compnyName)) {
                    mSettingCompanName.setText(getIMResources().getString(R.string.login_username) + user.getUserName());
                    mSettingUserName.setText(compnyName);
                } else {
                    // Without a company name only the user-name view is filled. It is centred in
                    // its parent and given a 20 dp bottom padding, converted to pixels for the
                    // device.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mSettingUserName
                        .getLayoutParams();
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mSettingUserName.setLayoutParams(layoutParams);
                    mSettingUserName.setPadding(0, 0, 0, DensityUtil.dip2px(getActivity(), 20));
                    mSettingUserName.setText(getIMResources().getString(R.string.login_username) + user.getUserName());
                }
                break;
            case 4:
                // Returns before touching any view when the job profile or its createqy value is
                // missing.
                if (user == null || user.getJobUserInfo() == null || user.getJobUserInfo().getCreateqy() == null)
                    return;
                // Only a createqy of "1" shows the profile's company name; any other value shows
                // the no-company text.
                if ("1".equals(user.getJobUserInfo().getCreateqy())) {
                    compnyName = user.getJobUserInfo().getCompanyname();
                } else
                    compnyName = getIMResources().getString(R.string.job_nocompany_info);
                mSettingJobLayout.setClickable(true);
                mSetCompnyArrowIV.setVisibility(View.VISIBLE);

                // The text is the label followed by the raw percentage. For example, a companyper
                // of 80 gives the label, then "80%".
                mSettingCompanyer.setText(getIMResources().getString(R.string.setting_job_company_companyer)
                    + User.getInstance().getJobUserInfo().getCompanyper() + "%");
                // If the chosen name is empty, the company-name view keeps its previous text.
                if (!StringUtils.isNullOrEmpty(compnyName)) {
                    mSettingCompanName.setText(compnyName);
                }
                mSettingUserName.setText(getIMResources().getString(R.string.login_username) + user.getUserName());
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created first because every later lifecycle step and every onResponse branch calls
        // through this proxy.
        mSettingProxy = new SettingProxy(getProxyCallbackHandler(), mActivity);

        // RGB_565 uses two bytes per pixel instead of the four of ARGB_8888 and drops alpha.
        // EXACTLY scales the image to the view size, and the fade-in lasts 300 ms.
        options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.job_company_logo).showImageOnFail(R.drawable.job_company_logo)
            .resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300))
            .build();

        // The list must exist before onCreateView builds the adapter around this same instance.
        mSettingListData = mSettingProxy.getListData();

        // The header is redrawn from User when a company-info action reaches onResponse.
        mSettingProxy.getCompnyInfo();

        if (getActivity() != null) {
            // With no stored config, the lottery entry is off ("0") and has empty text and an
            // empty link.
            ad = OperationsUtils.getAdvertisement("set_lottery");
            if (null != ad) {
                mLotteryTextTip = ad.getTextTip();
                mLotteryOn = ad.getOn();
                mLotteryUrl = ad.getLinkUrl();
            } else {
                mLotteryTextTip = "";
                mLotteryOn = "0";
                mLotteryUrl = "";
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The logo is reloaded from the current User on every resume, so a change made on another
        // screen shows on return.
        setCompanyLogo(User.getInstance());
        // Uses the lottery values captured in onCreate. A config fetched later reaches this list
        // only after the fragment is created again.
        mSettingProxy.addOrRemovePrize(mSettingListData, mLotteryOn, mLotteryTextTip, mLotteryUrl);
        // 添加微招聘入口
        mSettingProxy.addMicroJob(mSettingListData);
        // Runs after the rows are added or removed, so the badge check and the redraw cover the
        // current rows.
        refreshListData();

        // For industry 4 the company name is set again from the job profile. A missing profile
        // throws, the exception is swallowed, and the previous text stays.
        try {
            if (User.getInstance().getIndustryID() == 4) {
                String jobCompanyName = "";
                if ("1".equals(User.getInstance().getJobUserInfo().getCreateqy())) {
                    jobCompanyName = User.getInstance().getJobUserInfo().getCompanyname();
                } else
                    jobCompanyName = getIMResources().getString(R.string.job_nocompany_info);
                mSettingCompanName.setText(jobCompanyName);
            }
        } catch (Exception e) {

        }

        // 获取运营配置
        if (null != getActivity() && getActivity() instanceof MainInterfaceBaseActivity) {
            // The operations config is requested again only when the host activity's earlier fetch
            // did not succeed, so a successful fetch is not repeated.
            OperationsProxy op = ((MainInterfaceBaseActivity)getActivity()).getOperationsProxy();
            if (null != op && !op.isSuccess()) {
                op.getOperationsConfig("set_lottery");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching, because the returned root is added to the container by the
        // fragment manager.
        mLayoutRoot = inflater.inflate(R.layout.common_setting_fragment, container, false);

        mListView = (IMListView)mLayoutRoot.findViewById(R.id.common_setting_list);
        mListView.needMeasure(true);
        // The adapter wraps the list filled in onCreate, so later changes to that list show once
        // notifyDataSetChanged is called.
        mSettingAdapter = new SettingAdapter(mActivity, mSettingListData);
        mListView.setAdapter(mSettingAdapter);
        mListView.setOnItemClickListener(this);

        mSettingJobLayout = (IMRelativeLayout)mLayoutRoot.findViewById(R.id.setting_job_layout);
        // Setting a listener makes the header clickable, but handleCompanyName turns clicking off
        // again for industry IDs 0 to 3.
        mSettingJobLayout.setOnClickListener(this);

        mSettingCompanyLogo = (IMImageView)mLayoutRoot.findViewById(R.id.setting_company_logo);
        mSettingCompanName = (IMTextView)mLayoutRoot.findViewById(R.id.setting_company_name);

        mSettingUserName = (IMTextView)mLayoutRoot.findViewById(R.id.setting_user_name);

        mSettingCompanyer = (IMTextView)mLayoutRoot.findViewById(R.id.setting_company_companyper);

        mSetCompnyArrowIV = (IMImageView) mLayoutRoot.findViewById(R.id.mSetCompnyArrowIV);
        // 设置公司信息
        if (User.getInstance().getJobUserInfo() != null) {
            // Pre-fills the completeness text before the job-data reply arrives.
            mSettingCompanyer.setText(getIMResources().getString(R.string.setting_job_company_companyer)
                + User.getInstance().getJobUserInfo().getCompanyper() + "%");
        }

        // Both requests start only once the views exist, because the onResponse branches for their
        // replies write into the header and the adapter.
        mSettingProxy.getSettingJobData();

        mSettingProxy.getUserState();
        return mLayoutRoot;
    }

    /**
     * 刷新推荐数据
     */
    public void refreshRecommend() {
        // Asks for user state again. The broker flag in the reply decides again whether the
        // recommend row is added.
        mSettingProxy.getUserState();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Rows are identified by comparing their left title with string resources, so a row whose
        // title matches none of them does nothing.
        SettingEntity setting = mSettingListData.get(pos);
        String title = setting.getLeftTitle();
        if (title.equals(getIMResources().getString(R.string.setting_my_acount))) {

            User user = User.getInstance();
            SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(getActivity());
            // Opening the account row stores 1 under a per-user key. That makes isMyMoneyNewIcon
            // return false, and the next list refresh drops the badge.
            String key = "MyMoneyNewIcon" + String.valueOf(user.getUid());
            if (sharedPreferencesUtil.getInt(key, 0) == 0) {
                sharedPreferencesUtil.setInt(key, 1);
            }

            Logger.trace("common_my_capical_click", "", "industryid",
                String.valueOf(User.getInstance().getIndustryID()));
            Intent accountIntent = new Intent(getActivity(), WebRechargeActivity.class);
            startActivity(accountIntent);

        } else if (title.equals(getIMResources().getString(R.string.setting_industry_title))) {
            // Request code 99 is checked in onActivityResult together with result code 98.
            startActivityForResult(new Intent(getActivity(), SettingIndustryActivity.class),
                99, false);
            Logger.trace("common_user_identity_btn_click");
        } else if (title.equals(getIMResources().getString(R.string.setting_prize_title))) {
            // The prize row acts only when there is a host activity and a set_lottery config.
            if (null != getActivity() && null != ad) {
                // If the operations activity does not take the link, the link goes to the host
                // main activity, but only when the host type matches the industry ID: house with
                // 0, car with 1, life with 2.
                if (!OperationsActivity.startOperationsActivity(getActivity(), mLotteryUrl, "set_lottery",
                    ad.getBrowser())) {
                    if (getActivity() != null) {
                        if (getActivity() instanceof HouseMainInterfaceActivity) {
                            if (User.getInstance().getIndustryID() == 0) {
                                HouseMainInterfaceActivity activity = (HouseMainInterfaceActivity)getActivity();
                                activity.operationsForActivity(mLotteryUrl);
                            }
                        } else if (getActivity() instanceof CarMainInterfaceActivity) {
                            if (User.getInstance().getIndustryID() == 1) {
                                CarMainInterfaceActivity activity = (CarMainInterfaceActivity)getActivity();
                                activity.operationsForActivity(mLotteryUrl);
                            }
                        } else if (getActivity() instanceof LifeMainInterfaceActivity) {
                            if (User.getInstance().getIndustryID() == 2) {
                                LifeMainInterfaceActivity activity = (LifeMainInterfaceActivity)getActivity();
                                activity.operationsForActivity(mLotteryUrl);
                            }
                        }
                    }
                }
            }
        } else if (title.equals(getIMResources().getString(R.string.setting_clear_cache))) {
            onClearCache();
        } else if (title.equals(getActivity().getString(R.string.setting_recommend_title))) {
            Logger.trace(CommonReportLogData.CLICK_RECOMMEND_VIEW);
            Intent intent = new Intent(getActivity(), HouseRecommendActivity.class);
            startActivity(intent);
        } else if (title.equals(getActivity().getString(R.string.job_setting_micro_recu))) {// 微招聘
            Logger.trace("zp_small_click", Integer.toString(User.getInstance().isVip()));
            Intent microIntent = new Intent(getIMActivity(), JobMiscRecuActivity.class);
            // The share URL comes from the stored micro-recruitment create info and is sent as the
            // share_page_url extra.
            String url = JobMicroRecruitmentSharePrefTool
                .getCreateInfo().getUrl();

            microIntent.putExtra("share_page_url", url);
            startActivity(microIntent);
        } else if (title.equals(getActivity().getString(R.string.common_setting_title))) {
            Intent intent = new Intent(getActivity(), CommonSettingActivity.class);
            startActivity(intent);
            Logger.trace("common_setting_list_btn_click");
        } else if (title.equals(getActivity().getString(R.string.comm_setting_micro_house))) {
            Logger.trace("hos_mic_enter_click");
            Intent intent = new Intent(getActivity(), HouseMicroListActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 清除缓存
     */
    private void onClearCache() {
        // The cache is deleted only from the positive button; the negative button is given no
        // listener.
        IMAlert.Builder builder = new IMAlert.Builder(getActivity());
        builder.setEditable(false);
        builder.setTitle(R.string.common_setting_title);
        builder.setMessage(R.string.setting_clear_cache_dialog);
        builder.setPositiveButton(R.string.ok, new IMAlert.IOnClickListener() {

            @Override
            public void onClick(View v, int which) {
                HttpCacheUtil.delAllCache();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.create().show();
    }

    @Override
    public void onClick(View v) {
        // Only the job header is handled, and it navigates only for industry 4. For other IDs the
        // tap is logged and nothing else happens.
        switch (v.getId()) {
        case R.id.setting_job_layout:
            User user = User.getInstance();
            Logger.trace("click_company_setting_item_" + Integer.toString(user.isVip()));

            switch (user.getIndustryID()) {
            case 4:
                // Without the job user info the tap does nothing.
                if (user.getJobUserInfo() == null)
                    break;
                // Users with a created company open its detail page. All others open the simple
                // publish page with "from" set to "1".
                if ("1".equals(user.getJobUserInfo().getCreateqy())) {// 已创建公司
                    Intent intent = new Intent(getActivity(), JobCompanyDetailActivity.class);
                    startActivity(intent);
                } else {
                    Intent mIntent = new Intent(getActivity(), JobSimplePublishInfoActivity.class);
                    mIntent.putExtra("from", "1");
                    startActivity(mIntent);
                }
                break;
            }
        }
    }

    /**
     * 查看“我的资金”是否显示NEW小图标
     *
     * @return 未查看过时为true
     */
    private boolean isMyMoneyNewIcon() {
        // Returns true while the per-user key still holds 0, which is also the default when it is
        // absent. Writing 0 back keeps that value. Only a tap on the account row in onItemClick
        // sets the key to 1.
        boolean result = false;
        User user = User.getInstance();
        SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(mActivity);
        String key = "MyMoneyNewIcon" + String.valueOf(user.getUid());
        if (sharedPreferencesUtil.getInt(key, 0) == 0) {
            sharedPreferencesUtil.setInt(key, 0);
            result = true;
        }
        return result;
    }

    /**
     * Updates the completeness text for industry 4 and the account row's badge, then redraws. The
     * list part is skipped while the list or the adapter is null.
     */
    public void refreshListData() {
        // 设置公司信息
        if (User.getInstance().getIndustryID() == 4 && User.getInstance().getJobUserInfo() != null) {
            mSettingCompanyer.setText(getIMResources().getString(R.string.setting_job_company_companyer)
                + User.getInstance().getJobUserInfo().getCompanyper() + "%");
        }
        if (mSettingListData != null && mSettingAdapter != null) {
            for (SettingEntity s : mSettingListData) {
                // The account row is found by its title. Its icon is the unread badge until the
                // row is opened, and null after that.
                if (s.getLeftTitle().equals(mActivity.getResources().getString(R.string.setting_my_acount))) {// 我的资金
                    if (!isMyMoneyNewIcon()) {
                        s.setIconSrc(null);
                    } else {
                        s.setIconSrc(App.getApp().getApplicationContext().getResources().getDrawable(R.drawable.icon_tab_unread));
                    }
                }
            }
            mSettingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only the industry picker's result: request 99 with result 98. Any other result
        // is ignored.
        if (resultCode == 98
            && requestCode == 99) {
            Activity activity = getActivity();
            if (activity != null) {
                // A result_code of 0 replays a successful login through the proxy made for the
                // current industry ID. Any other value, including -1 when the extra is missing,
                // opens the login screen.
                int resultCodeNoLogin = data.getIntExtra("result_code", -1);
                switch (resultCodeNoLogin) {
                case 0:
                    SpecialProxyFactory.create(User.getInstance().getIndustryID(),
                        ((BaseActivity)activity).getProxyCallbackHandler(), activity).httpLoginSuccess(null);
                    break;
                default:
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);

                }
                // The host activity is finished after either path, so the user does not return to
                // this settings screen.
                activity.finish();
            }
        }
    }

}
