/*
 * Handles the buttons of the fragment's loading dialog, which SmsRequestCallback opens on code
 * 514. Either button hides the dialog; the negative one also stores the phone number and replaces
 * the register page with PhoneDynamicLoginFragment.
 */
package com.dortefen.loginsdk.fragment;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.account.PhoneDynamicLoginFragment;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;
import com.dortefen.loginsdk.views.base.RequestLoadingDialog;

/*package*/
class LoadingDialogListener implements RequestLoadingDialog.DialogButtonListener {

    final PhoneRegisterFragment owner;

    LoadingDialogListener(PhoneRegisterFragment registerFragment) {
        owner = registerFragment;
    }

    @Override
    public void onPositiveClick(RequestLoadingDialog.State state, Object tag) {
        owner.loadingDialog.hideLoading();// 隐藏对话框
    }

    @Override
    public void onNegativeClick(RequestLoadingDialog.State state, Object tag) {
        owner.loadingDialog.hideLoading();// 隐藏对话框

        // The static flag is set in initTitleBar and cleared at the end here, so repeat clicks
        // cannot push a second login page before the register view is rebuilt.
        if (PhoneRegisterFragment.sFragmentActive) {
            LoginPrefs.setRememberUserPhone(owner.phone);// 存储用户手机号码

            FragmentManager fManager = owner.getFragmentManager();
            FragmentTransaction fTransaction = fManager.beginTransaction();
            PhoneDynamicLoginFragment loginFragment = new PhoneDynamicLoginFragment();
            // The login page receives the register page's arguments as they are.
            loginFragment.setArguments(owner.getArguments());
            fTransaction.setCustomAnimations(R.anim.loginsdk_push_left_in, R.anim.loginsdk_push_left_out,
                    R.anim.loginsdk_push_right_in, R.anim.loginsdk_push_right_out);
            fTransaction.replace(R.id.container, loginFragment);
            // The back-stack entry lets Back return to the register page.
            fTransaction.addToBackStack(null);
            fTransaction.commit();

            PhoneRegisterFragment.sFragmentActive = false;
        }
    }
}
