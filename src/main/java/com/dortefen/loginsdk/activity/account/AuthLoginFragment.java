/*
 * Shows a login form whose phone and code fields are prefilled from the encrypted "type" argument.
 * The argument is decoded by AuthTokenParser, decrypted by AuthCipher with
 * LoginConfig.defaultPath, and split into mobile and secretCode. The login button checks those two
 * values and the network, then registers loginCallback with the UserCenter singleton, starts
 * loginAuth and shows the loading view. The title back button reports a cancel status to the host
 * LoadingController. loginCallback is removed again in onDestroy, and the lifecycle and visibility
 * hooks forward to WmdaAgent.
 */
package com.dortefen.loginsdk.activity.account;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.internal.LoadingController;
import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.login.LoginConfig;
import com.dortefen.loginsdk.model.BindAccountResult;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.utils.authlogin.AuthCipher;
import com.dortefen.loginsdk.utils.authlogin.AuthTokenParser;
import com.dortefen.loginsdk.utils.network.NetUtils;
import com.dortefen.loginsdk.views.AccountListDialog;
import com.dortefen.loginsdk.views.base.RequestLoadingView;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;

/**
 * 商盾授权登录
 */
public class AuthLoginFragment extends Fragment implements View.OnClickListener {

    /**
     * Key of the argument holding the encoded, encrypted token that fillAccountFromArgs turns into
     * the prefilled phone and code.
     */
    public static final String ARG_TYPE = "type";

    RequestLoadingView loadingView;
    private EditText phoneEdit;
    private EditText pwdEdit;

    /**
     * The click checks and submitLogin sends mobile and secretCode, not the EditText contents;
     * both start from the decrypted token.
     */
    String mobile;
    String secretCode;

    LoadingController actionListener;

    String selectedAccount;

    /**
     * One instance serves the fragment's whole lifetime, so unregisterLoginCallback removes the
     * same object that submitLogin added.
     */
    UserCenter.RequestListener loginCallback = new MerchantAuthCallback(this);

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Activity activity = getActivity();
        // actionListener stays null when the host does not implement LoadingController, and
        // onClick checks for null before reporting.
        if (activity instanceof LoadingController) {
            actionListener = (LoadingController) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = createView(inflater, container);
        // Runs after createView because it writes into phoneEdit and pwdEdit, which are only
        // looked up there.
        fillAccountFromArgs();
        return v;
    }

    private View createView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.loginsdk_account_auth_login_view, container, false);
        ImageButton leftRes = (ImageButton) v.findViewById(R.id.title_left_btn);
        Button leftTxtRes = (Button) v.findViewById(R.id.title_left_txt_btn);
        leftRes.setVisibility(View.VISIBLE);
        leftTxtRes.setVisibility(View.GONE);
        leftRes.setOnClickListener(this);

        TextView titleTxt = (TextView) v.findViewById(R.id.title);
        titleTxt.setVisibility(View.VISIBLE);
        titleTxt.setText(R.string.auth_login_title);

        Button rightTxtRes = (Button) v.findViewById(R.id.title_right_btn);
        rightTxtRes.setVisibility(View.GONE);

        phoneEdit = (EditText) v.findViewById(R.id.auth_phone_edit);
        pwdEdit = (EditText) v.findViewById(R.id.auth_pwd_edit);

        Button btn = (Button) v.findViewById(R.id.auth_login_button);
        btn.setOnClickListener(this);

        loadingView = (RequestLoadingView) v.findViewById(R.id.auth_login_request_loading);

        return v;
    }

    private void fillAccountFromArgs() {
        Bundle args = getArguments();
        if (args != null) {
            String type = args.getString(ARG_TYPE);
            if (type != null) {
                try {
                    // A failure in decoding or decrypting goes to the catch below, leaving mobile
                    // and secretCode unset and nothing prefilled.
                    byte[] decryptedToken = AuthCipher.decrypt(AuthTokenParser.decode(type), LoginConfig.defaultPath);
                    // The plaintext is built with the platform default charset and split on '&': a
                    // payload of the form A&B gives mobile A and secretCode B, and one with no '&'
                    // sets only mobile.
                    String[] info = new String(decryptedToken).split("&");

                    if (info == null)
                        return;

                    if (info.length > 0) {
                        mobile = info[0];
                        phoneEdit.setText(mobile);
                        phoneEdit.setSelection(mobile.length());
                        // The watcher is attached after setText, so the prefill itself does not
                        // reach it.
                        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
                    }

                    if (info.length > 1) {
                        secretCode = info[1];
                        pwdEdit.setText(secretCode);
                        pwdEdit.addTextChangedListener(new SecretCodeTextWatcher(this));
                    }

                } catch (Exception e) {
                    SdkLogger.logTaggedCompat("LOGIN_SDK", "商盾验证失败" + e.getMessage());
                }
                // These logs run whether or not decryption succeeded, so mobile may be printed as
                // null.
                SdkLogger.logTagged("LOGIN_SDK", "mobile=" + mobile);
                // the code itself is a credential, so only its presence is logged
                SdkLogger.logTagged("LOGIN_SDK", "secretcode=" + (TextUtils.isEmpty(secretCode) ? "" : "******"));
            }
        }
    }

    private void submitLogin() {
        UserCenter userCenter = UserCenter.getInstance(getActivity());
        // The callback is registered before loginAuth starts, so a result that UserCenter delivers
        // has a listener to reach.
        userCenter.addListener(loginCallback);
        userCenter.loginAuth(mobile, secretCode);
        loadingView.showDefaultLoading();
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        int id = v.getId();
        // Reports status 2 to the host; UserPhoneFragmentActivity treats that status as a
        // cancellation and finishes.
        if (R.id.title_left_btn == id) {
            if (actionListener != null) {
                actionListener.updateLoading(2, "取消商盾");
            }
        } else if (R.id.auth_login_button == id) {
            // The checks run in the order mobile, code, network; the first one that fails shows a
            // toast and nothing is submitted.
            if (TextUtils.isEmpty(mobile)) {
                ToastUtils.showToast(getActivity(), "手机号不能为空");
            } else if (TextUtils.isEmpty(secretCode)) {
                ToastUtils.showToast(getActivity(), "动态码不能为空");
            } else if (!NetUtils.isNetworkAvailable(getActivity())) {
                ToastUtils.showToast(getActivity(), R.string.net_unavailable_exception_msg);
            } else {
                submitLogin();
            }
        }
    }

    /**
     * Shows the account choice dialog with selectedAccount as its title and passes it this
     * fragment's loading view.
     */
    final void showBindAccountDialog(ArrayList<BindAccountResult.BindAccount> accountList) {
        AccountListDialog dialog = new AccountListDialog(getActivity(), R.style.bindAcountDialog);
        dialog.setAccounts(accountList);
        dialog.setDialogTitle(selectedAccount);
        dialog.setLoadingView(loadingView);
        dialog.show();
    }

    final void unregisterLoginCallback() {
        UserCenter userCenter = UserCenter.getInstance(getActivity());
        userCenter.removeListener(loginCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this removal the UserCenter singleton would keep loginCallback, which was built
        // with this fragment, after the fragment is destroyed.
        unregisterLoginCallback();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // This hook and the three below forward to WmdaAgent before calling the superclass method.
        WmdaAgent.onSupportFragmentHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        WmdaAgent.onSupportFragmentPaused(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        WmdaAgent.onSupportFragmentResumed(this);
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        WmdaAgent.setSupportFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }

}
