/*
 * Logs in with account and password and, when the server asks for one, runs a picture-code dialog
 * to finish the login. loginWithAccount stores the credentials and first sends them with an empty
 * code and key. LoginResultCallback then either reports the result or, on 785, stores the verify
 * key and opens the dialog, whose PictureCodeListener resends with the typed code. Images load
 * through subscribeAuthentication with PictureCodeSubscriber. The dialog, animation, credentials
 * and key sit in package-visible fields shared with those helper classes.
 */
package com.dortefen.loginsdk.login;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.analytics.ActionLogger;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.presenter.ResultCallback;
import com.dortefen.loginsdk.views.AuthDialog;

public class PictureCodeLoginTask extends LoginBasePresenter {

    /**
     * requestPictureCode registers its callback under this code, and the helper classes dispatch
     * messages such as cancels and network failures under 11 too; login results go out under 10.
     */
    protected final int requestCode = 11;

    String verifyKey;
    String userName;
    String password;
    AuthDialog pictureDialog;
    Animation loadingAnimation;
    /**
     * One listener object for the task's whole life, so the same instance can be added to and
     * removed from UserCenter across retries.
     */
    UserCenter.RequestListener loginCallback = new LoginResultCallback(this);

    public PictureCodeLoginTask(Activity activity) {
        super();
        setActivity(activity);
    }

    /**
     * 设置结果回调
     *
     * @param callback
     */
    public void requestPictureCode(ResultCallback<String> callback) {
        putCallback(requestCode, callback);
    }

    /**
     * @param username
     * @param password
     * @description 通过账号密码登录
     */
    public void loginWithAccount(@NonNull String username, @NonNull String password) {
        // Kept for the picture-code retry, which resends these same credentials.
        this.userName = username;
        this.password = password;
        UserCenter.getInstance(getActivity()).addListener(loginCallback);
        // Empty code and key: the first attempt carries no picture code.
        UserCenter.getInstance(getActivity()).loginWuba(username, password, "", "");
    }

    /**
     * @description 隐藏软键盘
     */
    final void hideKeyboard() {
        // getCurrentFocus is null when no view has focus; then there is no window token to use, so
        // nothing is done.
        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * @description 关闭图片验证码的对话框
     */
    final void dismissPictureDialog() {
        if (pictureDialog != null && pictureDialog.isShowing()) {
            // Stops the refresh animation before dismissing, so it does not keep running on the
            // hidden dialog.
            pictureDialog.setRefreshAnimated(loadingAnimation, false);
            pictureDialog.dismiss();
        }
    }

    /**
     * @description 图片验证码输入错误时刷新验证码和进行提示
     */
    final void onPictureCodeWrong() {
        refreshPictureCode();
        if (pictureDialog != null) {
            pictureDialog.setRefreshAnimated(loadingAnimation, false);
            pictureDialog.setVerifyTip(true, "验证码填写错误");
        }
        ActionLogger.logAction(getActivity(), "picturecode", "error", LoginConfig.clientSource);
    }

    /**
     * @description 请求验证码
     */
    final void refreshPictureCode() {
        // Clears earlier subscriptions before subscribing again, so only the newest image request
        // is tracked.
        clearSubscriptions();
        subscribeAuthentication(verifyKey, new PictureCodeSubscriber(this));
    }

    /**
     * @description 显示图片验证码对话框
     */
    final void showPictureCodeDialog() {
        // The dialog and its animation are created once and reused for later 785 responses; the
        // listeners are set again on each show.
        if (pictureDialog == null) {
            pictureDialog = new AuthDialog(getActivity());
            loadingAnimation = AnimationUtils.loadAnimation(pictureDialog.getContext(), R.anim.loginsdk_area_refresh_rotate);
        }
        refreshPictureCode();
        pictureDialog.setListener(new PictureCodeListener(this));
        pictureDialog.setBackInterceptor(new PictureCodeBackListener(this));
        pictureDialog.setTitleText(R.string.login_phone_verify_title);
        ActionLogger.logAction(getActivity(), "picturecode", "pageshow", LoginConfig.clientSource);
        // Inputs are cleared only when the dialog opens fresh; if it is already showing, typed
        // text stays and only the image is refreshed.
        if (!pictureDialog.isShowing()) {
            pictureDialog.clearInputs();
            pictureDialog.show();
        }
    }
}
