/*
 * Lets the user pick an industry from a single-choice action sheet and, after a confirmation
 * alert, logs in again under the new industry. onCreate loads the list and preselects the first
 * checked entry. It relies on onCreateActionSheet having already stored mActionSheet. Confirming a
 * different industry broadcasts a notify and clears all notify listeners. It then either updates
 * the stored third-party account and asks for a password-less login, or updates the saved history
 * account and starts a password login. onResponse handles any proxy reply: it clears the busy
 * state and the static flag, returns the error code to the caller and finishes the activity.
 */
package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.login.proxy.HttpLoginProxy;
import air.com.wuba.bangbang.common.model.bean.common.IndustryEntity;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.config.CommonReportLogData;
import air.com.wuba.bangbang.common.model.newnotify.NewNotify;
import air.com.wuba.bangbang.common.model.newnotify.NotifyEntity;
import air.com.wuba.bangbang.common.model.orm.ThirdLoginUserInfo;
import air.com.wuba.bangbang.common.model.orm.UserInfo;
import air.com.wuba.bangbang.common.proxy.IndustryProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.ThirdLoginUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.actionsheets.ActionSheetType;
import com.dortefen.bangbang.uicomponents.actionsheets.ViewActionSheet;
import com.dortefen.bangbang.uicomponents.actionsheets.singlelist.SingleListActionSheet;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Title: SettingIndustryActivity
 * @Package air.com.wuba.bangbang.common.view.activity
 * @ClassName: SettingIndustryActivity
 * @Description: 设置用户行业
 *
 */
public class SettingIndustryActivity extends BaseActionSheetActivity {

    public final static int REQUEST_CODE = 0x63;
    /**
     * This result code is set on every reply in onResponse, and the reply's error code goes in the
     * "result_code" extra.
     */
    public final static int RESULT_CODE = 0x62;

    private ArrayList<IndustryEntity> mListData;
    private SingleListActionSheet mActionSheet;    // 选择View
    private IndustryProxy mIndustryProxy;          // 行业请求代理类
    private HttpLoginProxy mLoginProxy;         // login请求代理类

    /**
     * This flag is static, so every instance and any other class share it. It is set when the
     * change is confirmed and cleared in onResponse.
     */
    public static boolean isChangingIndustry=false;
    public SettingIndustryActivity() {
        // The proxy is built in the constructor, so it already exists when onCreate uses it.
        mIndustryProxy = new IndustryProxy(this.getProxyCallbackHandler(), this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mListData = IndustryProxy.getListData(this);
        // The loop below finds the default only through the checked flags, which this call is
        // expected to set.
        mIndustryProxy.setUserChecked(mListData);

        // pos stays -1 when the list is null, empty or has no checked entry. Otherwise the first
        // checked entry wins: flags false, true, true give pos 1.
        int pos = -1;
        if (mListData != null) {
            for (int i = 0; i < mListData.size(); i++) {
                if (mListData.get(i) != null) {
                    if (mListData.get(i).getChecked()) {
                        pos = i;
                        // 只要哪个有checked，就是默认的
                        break;
                    }
                }
            }
        }
        // mActionSheet must already be set by onCreateActionSheet, or this call fails with a null
        // reference.
        mActionSheet.loadListData(mListData, pos);
    }

    @Override
    protected String getDefaultTitleName() {
        return getResources().getString(R.string.setting_industry_title);
    }

    @Override
    protected ActionSheetType getActionSheetType() {
        return ActionSheetType.SingleList;
    }

    @Override
    protected void onCreateActionSheet(ViewActionSheet actionSheet) {
        mActionSheet = (SingleListActionSheet) actionSheet;
        mActionSheet.setOnActionSheetListener(mSingleOnActionSheetListener);
        // 设置显示字段
        mActionSheet.setDisplayField("title");
    }

    /**
     * The choice is kept in a field because the alert's button listener runs later and reads it
     * from here.
     */
    private IndustryEntity chooseEntity;
    private SingleListActionSheet.OnActionSheetListener mSingleOnActionSheetListener = new SingleListActionSheet.OnActionSheetListener() {

        @Override
        public void onItemClick(int position) {
            chooseEntity = mListData.get(position);
            Logger.trace(CommonReportLogData.CHOOSEVIEW_SHENGFEN_CONFIRM_CLICK);
            User user=User.getInstance();
            // Picking the industry the user already has does nothing and shows no alert.
            if (chooseEntity.getValue() != user.getIndustryID()){
                IMAlert.Builder alertBuilder = new IMAlert.Builder(SettingIndustryActivity.this);
    
                alertBuilder.setEditable(false);
                alertBuilder.setTitle(R.string.change_industry);
                alertBuilder.setTitleStyle(R.style.custom_alert_title_style);
                alertBuilder.setAlertTheme(R.style.custom_white_alert_style);
                alertBuilder.setButtonStyle(R.drawable.alert_white_button_background);
                alertBuilder.setPositiveButton(R.string.ok, new IMAlert.IOnClickListener() {
    
                    @Override
                    public void onClick(View v, int which) {
                        isChangingIndustry=true;
                        setOnBusy(true);
                        if (mLoginProxy == null) {
                            mLoginProxy = new HttpLoginProxy(getProxyCallbackHandler(), SettingIndustryActivity.this);
                        }
                        // The broadcast is sent before removeAllNotify, so listeners still
                        // registered at this point receive it.
                        NewNotify.getInstance().sendNotify("FINISH_ALL_ACTIVITY_AND_CLEAN_DATA",new NotifyEntity());
                        NewNotify.getInstance().removeAllNotify();
                        // A non-empty third-party user id sends the flow down the third-party
                        // login path instead of the password login.
                        if (!TextUtils.isEmpty(User.getInstance().getmThirdUserId())) {
                            List<ThirdLoginUserInfo> list = ThirdLoginUtils.getThirdLoginUserList(SettingIndustryActivity.this);
                            ThirdLoginUserInfo userInfo=null;
                            // Only the first stored entry whose openid matches is updated, and
                            // only then does the User singleton get the new industry.
                            for (ThirdLoginUserInfo info : list) {
                                if (TextUtils.equals(info.getOpenid(), User.getInstance().getmThirdUserId())) {
                                    info.setIndustryValue(chooseEntity.getValue());
                                    userInfo=info;
                                    User.getInstance().setIndustryID(chooseEntity.getValue());
                                    break;
                                }
                            }
                            // The list is written back even when no entry matched.
                            ThirdLoginUtils.saveUserinfoIntoList(SettingIndustryActivity.this, list);
                            HttpLoginProxy thirdLoginProxy = new HttpLoginProxy(getProxyCallbackHandler(), SettingIndustryActivity.this);
                            setOnBusy(true);
                            // The login request is sent only when a matching third-party entry was
                            // found; otherwise a toast is shown.
                            if (userInfo!=null) {//第三方登录接口
                                thirdLoginProxy.getPPUWithoutPassword(userInfo.getType());
                            }else {Toast.makeText(SettingIndustryActivity.this, "切换身份登录失败，请重试！", Toast.LENGTH_SHORT).show();}
                            Logger.trace("common_user_switch_identity_btn_click");
                            return;//不走本地登录
                        }
                        // The saved account gets the new industry and is stored before the login
                        // starts, so later reads of the history see the new value.
                        UserInfo uinfo = mLoginProxy.getHistoryUserInfo();
                        uinfo.setIndustryid(String.valueOf(chooseEntity.getValue()));
                        mLoginProxy.saveHistoryUserInfo(uinfo);
    
                        // The id makes a round trip through the string field, so a value of 5
                        // becomes "5" and then 5 again; text that cannot be parsed gives -1.
                        int industryId = -1;
                        try {
                            industryId = Integer.parseInt(uinfo.getIndustryid());
                        } catch (Exception e) {
                            industryId = -1;
                            e.printStackTrace();
                        }
                        mLoginProxy.startLogin(SettingIndustryActivity.this, uinfo.getAccount(), uinfo.getPassword(), industryId);
                    }
    
                });
    
                // Cancelling changes no state, and neither the busy flag nor the static flag is
                // set.
                alertBuilder.setNegativeButton(R.string.cancel, new IMAlert.IOnClickListener() {
    
                    @Override
                    public void onClick(View v, int which) {
                    }
                });
    
                IMAlert imAlert = alertBuilder.create();
                imAlert.show();
            }
        }
    };

    @Override
    public void notifyCallback(NotifyEntity entity) {

    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        entity.getAction();
        int responseCode = entity.getErrorCode();
        // The busy state and the flag are cleared for every reply, whatever the error code.
        setOnBusy(false);
        isChangingIndustry=false;
        Intent intent = new Intent();
        intent.putExtra("result_code", responseCode);
        this.setResult(RESULT_CODE, intent);
        SettingIndustryActivity.this.finish();

    }
}
