/*
 * Entry page for jumps from outside that adds one account fragment, chosen by the intent's
 * "58_User" tag. PassportSafeGuard, TelVerify, PhoneBind and ThirdBindRegisterFragment each map to
 * their own fragment, and any other non-empty tag opens ResetPwdFragment. The mobile, token, warn
 * key, mobile code, third-party login type and user name extras are read once and passed to the
 * chosen fragment's newInstance. Without a tag nothing is added.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.BaseFragmentActivity;
import com.dortefen.loginsdk.log.SdkLogger;

/**
 * 用于外部跳转进入，主要用于直接跳转修改密码、 手机验证、 绑定手机功能页面
 */
public class JumpFunctionActivity extends BaseFragmentActivity {

    private final static String JUMP_TAG = "jump_tag";
    /**
     * Intent extra key that holds the tag deciding which fragment is shown.
     */
    private static String tagExtraKey = "58_User";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginsdk_account_fragment_group);

        // Only on first creation, since a restored page gets its fragment back from the manager.
        if (savedInstanceState == null) {
            Intent getData = getIntent();
            String phoneData = getData.getStringExtra("MOBILE");
            String smsTokenData = getData.getStringExtra("TOKEN");
            String warnKeyData = getData.getStringExtra("WARNKEY");
            String mobileCodData = getData.getStringExtra("MOBILECODE");
            String thirdLoginType = getData.getStringExtra("THIRDLOGINTYPE");
            String userNameData = getData.getStringExtra("USERNAME");

            // The token is written as *** when present and left empty otherwise.
            SdkLogger.logTagged("Userlogin", "--mobile" + phoneData + "--token"
                    + (TextUtils.isEmpty(smsTokenData) ? "" : "***"));

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction trs = fragmentManager.beginTransaction();
            String tagData = getData.getStringExtra(tagExtraKey);
            // An empty or missing tag skips the transaction and leaves the container empty.
            if (!TextUtils.isEmpty(tagData)) {
                if (tagData.equals("PassportSafeGuard")) {
                    PassportSafeguardFragment passportSafeguard = PassportSafeguardFragment.newInstance(
                            phoneData, smsTokenData, "", "", false, warnKeyData, thirdLoginType, userNameData);
                    trs.add(R.id.container, passportSafeguard);
                } else if (tagData.equals("TelVerify")) {
                    TelVerifyFragment telVerify = TelVerifyFragment.newInstance(
                            phoneData, smsTokenData, "", "", "", false, warnKeyData, thirdLoginType, userNameData);
                    trs.add(R.id.container, telVerify);
                } else if (tagData.equals("PhoneBind")) {
                    PhoneBindFragment phoneBind = PhoneBindFragment.newInstance(smsTokenData, "bind", thirdLoginType);
                    trs.add(R.id.container, phoneBind);
                } else if (tagData.equals("ThirdBindRegisterFragment")) {
                    BindPhoneFragment bindPhoneFragment = BindPhoneFragment.newInstance(smsTokenData);
                    trs.add(R.id.container, bindPhoneFragment);
                } else {
                    // Only the reset-password branch reads USERID.
                    String userIdData = getData.getStringExtra("USERID");
                    ResetPwdFragment resetPwd = ResetPwdFragment.newInstance(
                            smsTokenData, userIdData, warnKeyData, mobileCodData, userNameData);
                    trs.add(R.id.container, resetPwd);
                }
                // Committed only when a tag was present.
                trs.commit();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The context is cast to Activity, so any other context throws ClassCastException. The intent
     * carries no extras, so onCreate finds no tag and adds no fragment.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, JumpFunctionActivity.class);
        ((Activity) context).startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
