/*
 * Starts the posting flow for the logged-in user. open builds a PostUser from the singleton User
 * and an industry code, then picks the next step by that code: the category picker, the template
 * publish page, a notice for broker car users, or an action sheet of other identities. Choosing an
 * action sheet entry and confirming the alert switches the user's identity. With a third-party
 * account it replays the login through the proxy callback; otherwise it opens the relogin
 * activity. The dialog and action sheet paths need this proxy to have been built with a
 * FragmentActivity.
 */
package air.com.wuba.bangbang.post;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.login.proxy.HttpLoginProxy;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.orm.ThirdLoginUserInfo;
import air.com.wuba.bangbang.common.proxy.BaseProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.ThirdLoginUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.common.view.activity.IndustryChangedReloginActivity;
import air.com.wuba.bangbang.post.activity.PostCategoryActivity;
import air.com.wuba.bangbang.post.model.PostUser;
import air.com.wuba.bangbang.template.activity.TemplatePublishActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.other.ActionSheet;
import com.dortefen.bangbang.uicomponents.other.IActionSheetListener;

import java.util.List;

/**
 * @ClassName: PostProxy
 * @Description: 发布代理类
 * 
 */
public class PostProxy extends BaseProxy implements IActionSheetListener {

    private int industryId;
    /** 获取登录用户信息Porxy **/
    private HttpLoginProxy mLoginProxy;
    /** 日志 TAG **/
    private final String TAG = "PostProxy";
    /**
     * Fixed category ids and names written into the PostUser on the job path (industry 4) and the
     * used-car path (industry 1).
     */
    private final String JOB_CATERORY_ID = "9224";
    private final String JOB_CATERORY_NAME = "全职招聘";
    private final String CAR_CATERORY_ID = "29";
    private final String CAR_CATERORY_NAME = "二手车";
    private FragmentActivity mActivity;
    /**
     * Action sheet button titles read from resources. Their order sets the index that
     * onOtherButtonClick receives, where 0 and 1 are mapped to industries.
     */
    private String[] mPublishMenuData;

    /**
     * 构造方法
     * 
     * @param context 上下文
     */
    public PostProxy(Context context) {
        // Leaves mActivity null, so an instance built this way must not reach the broker dialog or
        // the identity alert, which both build on mActivity.
        super(null, context);
        mPublishMenuData = context.getResources().getStringArray(R.array.select_publish_menu_text);
    }

    /**
     * 构造方法
     * 
     * @param context 上下文
     */
    public PostProxy(FragmentActivity context) {
        super(null, context);
        mActivity = context;
        mPublishMenuData = context.getResources().getStringArray(R.array.select_publish_menu_text);
    }

    /**
     * 构造方法
     * 
     * @param context 上下文
     */
    public PostProxy(FragmentActivity context, Handler handler) {
        super(null, context);
        mActivity = context;
        mPublishMenuData = context.getResources().getStringArray(R.array.select_publish_menu_text);
        // Only this constructor sets the inherited mHandler.
        mHandler = handler;
    }

    /**
     * @Title: open
     * @Description: 发布主页调用
     * @return void
     */
    public void open() {
        // -1 means no override, so open takes the industry code from the logged-in User.
        open(-1);
    }

    public void open(int industryId) {

        User user = User.getInstance();
        // The click is traced with the VIP flag appended, e.g. zpworkbench_jobpublish_click_1 when
        // isVip returns 1.
        Logger.trace("zpworkbench_jobpublish_click_" + Integer.toString(user.isVip()));
        Logger.d(TAG, "发布模块启动，校验用户数据和身份");
        /** 判断用户数据是否获取成功 **/
        if (user == null) {
            showTips(mContext, mContext.getText(R.string.post_param_error));
            Logger.e(TAG, " 当前登录用户信息获取失败，请重新登录");
        } else {
            Intent intent = null;

            /** PostUser 是在进入发布后,主动获取的发布所需的用户参数 **/
            PostUser postUser = new PostUser();
            postUser.setUserid(user.getUid());
            // Example: open(4) uses industry 4 even when the User is stored with 0, while open(-1)
            // copies the User's own code.
            if (industryId != -1) {

                postUser.setIndustryID(industryId);
            } else {
                postUser.setIndustryID(user.getIndustryID());
            }

            // Industry codes: 0 goes to category choice, 1 is used cars, 3 offers other identities
            // and 4 is jobs. Any other value, including 2, only shows an error toast. Only the
            // cases that set intent lead to a new activity below.
            switch (postUser.getIndustryID()) {
                case 0: // 跳转至分类选择页面
                    intent = new Intent(mContext, PostCategoryActivity.class);
                    break;

                case 1: // 1 二手车身份
                    // Brokers with the car identity cannot post here. They get an alert whose only
                    // button does nothing, and open returns before any activity starts.
                    if (user.getIsBroker()) {

                        IMAlert dialog = new IMAlert.Builder(mActivity).setEditable(false)
                                .setTitle(mActivity.getResources().getString(R.string.car_post_not_publish))
                                .setTitleStyle(R.style.custom_alert_title_style)
                                .setAlertTheme(R.style.custom_white_alert_style)
                                .setButtonStyle(R.drawable.alert_white_button_background).setIsShowNegativeButton(View.GONE)
                                .setPositiveButton(R.string.ok, new IMAlert.IOnClickListener() {

                            @Override
                            public void onClick(View v, int which) {

                            }
                        }).create();
                        dialog.show();
                        return;
                    } else {
                        postUser.setVIP(user.isVip() == 1);
                        postUser.setCategoryID(CAR_CATERORY_ID);
                        postUser.setCategoryName(CAR_CATERORY_NAME);

                        // Both branches open the same publish page. VIP users also carry their
                        // default city id in the PostUser.
                        if (postUser.isVIP()) {
                            // 默认城市参数
                            postUser.setCityID(String.valueOf(user.getCityDefaultID()));
                            intent = new Intent(mContext, TemplatePublishActivity.class);
                            break;
                        } else {// 非vip
                            intent = new Intent(mContext, TemplatePublishActivity.class);
                            break;
                        }
                    }

                case 3:// 进入其他身份提示框
                    postUser.setVIP(false);
                    // Leaves intent null, so the action sheet is the only outcome. The chosen
                    // entry is handled in onOtherButtonClick.
                    postByOther();

                    break;
                case 4:
                    // The job path reads getJobUserInfo and its createqy flag without null checks.
                    // A createqy of "1" marks the company as created and also copies the job phone
                    // and contact.
                    postUser.setCompanyCreated(user.getJobUserInfo().getCreateqy().equals("1"));
                    postUser.setVIP(user.isVip() == 1);
                    postUser.setCategoryID(JOB_CATERORY_ID);
                    postUser.setCategoryName(JOB_CATERORY_NAME);

                    if (user.getJobUserInfo().getCreateqy().equals("1")) {
                        postUser.setJobPhone(user.getJobUserInfo().getPhone());
                        postUser.setJobContact(user.getJobUserInfo().getContact());
                    }

                    intent = new Intent(mContext, TemplatePublishActivity.class);

                    break;

                default: // 其他类型身份
                    Logger.e(TAG, " 非法的身份信息(", user.getIndustryID(), ")，退出发布");
                    showTips(mContext, mContext.getText(R.string.post_industry_error));

                    break;
            }

            if (intent != null) {
                try {
                    // mContext need not be an Activity, and Android requires
                    // FLAG_ACTIVITY_NEW_TASK to start an activity from a non-activity context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("postuser", postUser);
                    mContext.startActivity(intent);

                } catch (Exception e) {
                    // A failed start is only logged, and the user sees no message.
                    Logger.e(TAG, " 发布跳转异常", e);
                }
            }
        }
    }

    /**
     * 其他身份提示发布
     * 
     * @Title: postByOther
     * @return: void
     */
    private void postByOther() {
        // Casts mContext to FragmentActivity to get its fragment manager. It registers this proxy
        // as the listener, so taps come back to onOtherButtonClick and onDismiss.
        ActionSheet.createBuilder(mContext,
                ((FragmentActivity) mContext).getSupportFragmentManager()).setCancelButtonTitle(
                mContext.getString(R.string.cancel)).setOtherButtonTitles(
                mPublishMenuData).setCancelableOnTouchOutside(true).setListener(this)
                .show();

    }

    private void showTips(Context context, CharSequence msg) {
        Toast.makeText(context
                .getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDismiss(Fragment actionSheet, boolean isCancel) {
    }

    @Override
    public void onOtherButtonClick(Fragment actionSheet, int index) {
        Logger.d(getTag(), "actionsheet.......:", index);
        // Index 0 picks industry 0 with the house tip and index 1 picks industry 1 with the car
        // tip. Any other index keeps industry 0 and an empty alert title. The value is final so
        // the confirm listener can capture it.
        final int fIndustryId;
        String tipStr = "";
        if (index == 0) {
            fIndustryId = 0;
            tipStr = mActivity.getString(R.string.login_change_type_tip_house);
        } else if (index == 1) {
            fIndustryId = 1;
            tipStr = mActivity.getString(R.string.login_change_type_tip_car);
        } else {
            fIndustryId = 0;
        }

        Logger.d(getTag(), "changing shenfen....");

        // 显示 身份修改提示框
        final IMAlert dialog = new IMAlert.Builder(mActivity).setEditable(false)
                .setTitle(tipStr).setPositiveButton(R.string.ok, new IMAlert.IOnClickListener() {
                    @Override
                    public void onClick(View v, int which) {

                        // 切换到指定身份时候 保存当前登录的第三方用户账号的用户信息
                        if (!TextUtils.isEmpty(User.getInstance().getmThirdUserId())) {
                            // 获取Sp中存储的所有第三方登录信息
                            List<ThirdLoginUserInfo> list = ThirdLoginUtils.getThirdLoginUserList(mContext);
                            ThirdLoginUserInfo userInfo = null;
                            // 遍历存储数据，找到匹配的OpenId，将匹配到的三方账号信息保存到SP中
                            for (ThirdLoginUserInfo thirdLoginUserInfo : list) {
                                if (TextUtils.equals(thirdLoginUserInfo.getOpenid(),
                                        User.getInstance().getmThirdUserId())) {
                                    thirdLoginUserInfo.setIndustryValue(fIndustryId);
                                    userInfo = thirdLoginUserInfo;
                                    break;
                                }
                            }
                            // 更新保存的单个用户的存储信息 --方便登陆的时候获取，进行登录操作
                            ThirdLoginUtils.saveUserinfoIntoList(mContext, list);

                            // 修改身份之后，与重新登录走一样的流程（替换本地登录身份的值）
                            ((BaseActivity) mContext).setOnBusy(true);
                            ProxyEntity mEntity = new ProxyEntity();
                            mEntity.setAction("air.com.wuba.bangbang.universal.proxy.LoginProxy.ACTION_USER_PPU_RESULT");
                            mEntity.setData(userInfo);
                            callback(mEntity);
                        } else {
                            // Without a third-party id, the switch goes to
                            // IndustryChangedReloginActivity with the chosen code under
                            // IndustryId. CLEAR_TOP closes any activities above an existing
                            // instance of it in the task.
                            Intent intent = new Intent(mActivity,
                                    IndustryChangedReloginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("IndustryId", fIndustryId);

                            mActivity.startActivity(intent);
                        }
                    }
                }).setNegativeButton(R.string.cancel, new IMAlert.IOnClickListener() {

                    @Override
                    public void onClick(View v, int which) {
                    }
                }).create();

        dialog.show();
    }
}
