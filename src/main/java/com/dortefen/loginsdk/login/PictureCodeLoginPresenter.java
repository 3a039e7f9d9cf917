/*
 * Runs login requests that may require a picture captcha. login, loginWithCode and submitCode each
 * send a code request on the io scheduler and map it on the main thread through handleResponse.
 * Based on the server code, handleResponse finishes, shows or refreshes the captcha dialog, or
 * fails. The dialog is created from the activity on first use, its listener calls back into
 * refreshCodeImage and submitCode, and sessionToken links the image fetch to the later submission.
 * Results reach the callback under key 10.
 */
package com.dortefen.loginsdk.login;

import android.app.Activity;
import android.util.Pair;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.analytics.ActionLogger;
import com.dortefen.loginsdk.model.VerifyCodeResult;
import com.dortefen.loginsdk.presenter.ResultCallback;
import com.dortefen.loginsdk.utils.ToastUtils;
import com.dortefen.loginsdk.views.AuthDialog;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 图形验证码登录
 */

public class PictureCodeLoginPresenter extends LoginBasePresenter {

    /**
     * Same value as the base key, so setCallback and the inherited setCodeCallback fill the same
     * slot.
     */
    private final int requestKey = 10;
    Animation refreshAnimation;
    String sessionToken;
    AuthDialog codeDialog;
    String extraCode;
    String account;
    String password;

    public PictureCodeLoginPresenter(Activity activity) {
        super();
        setActivity(activity);
    }

    public void setCallback(ResultCallback<Pair<Boolean, VerifyCodeResult>> callback) {
        putCallback(requestKey, callback);
    }

    public void login(String account, String password) {
        // Created once and reused across calls; the dialog stays null if no activity is alive.
        if (getActivity() != null && codeDialog == null) {
            codeDialog = new AuthDialog(getActivity());
        }
        this.account = account;
        this.password = password;
        // Empty strings fill the image code, captcha id and ticket slots for the first attempt.
        Subscription observable = createCodeRequest(account, password, "", "", "").subscribe(new ImageCodeFetchSubscriber(this));
        super.addSubscription(observable);
    }

    public void loginWithCode(String account, String password, String code) {
        if (getActivity() != null && codeDialog == null) {
            codeDialog = new AuthDialog(getActivity());
        }
        this.account = account;
        this.password = password;
        this.extraCode = code;
        Subscription observable = createCodeRequest(account, password, "", "", extraCode).subscribe(new ImageCodeRefreshSubscriber(this));
        super.addSubscription(observable);
    }

    final void submitCode(String phone, String imageCode, String captchaId, String ticket) {
        // Uses the password stored by the last login or loginWithCode call, so one of them must
        // have run first.
        Subscription observable = createCodeRequest(phone, password, imageCode, captchaId, ticket).subscribe(new ImageCodeVerifySubscriber(this));
        super.addSubscription(observable);
    }

    private Observable<Pair<Boolean, VerifyCodeResult>> createCodeRequest(String phone, String pwd, String authCode, String captchaId, String ticket) {
        return Observable.create(new CodeRequestOnSubscribe(this, phone, pwd, authCode, captchaId, ticket))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new CodeResultMapper(this));
    }

    public Pair<Boolean, VerifyCodeResult> handleResponse(VerifyCodeResult passportResult) {
        // Example: code 785 stores the ticket as sessionToken, starts an image fetch and shows the
        // dialog, then returns (false, result). The dialog's confirm later calls submitCode with
        // that token.
        switch (passportResult.getCode()) {

            case 0://0登陆成功
                dismissCodeDialog();
                if (isDialogShowable()) {
                    ToastUtils.showToast(getActivity(), passportResult.getMsg());
                }
                return createCodeResult(true, passportResult);

            // These codes end the flow: the dialog closes, the server message is toasted, and a
            // failure is returned.
            case 1:
            case -1:
            case -2:
            case 5:
            case 6:
            case 7:
            case 8:
            case 513:
            case 531:
            case 545:
            case 546:
            case 547:
            case 548:
            case 549:
            case 550:
                dismissCodeDialog();
                if (isDialogShowable()) {
                    ToastUtils.showToast(getActivity(), passportResult.getMsg());
                }
                return createCodeResult(false, passportResult);

            // 514 only closes the dialog, with no toast, and reaches the shared failure result
            // below.
            case 514:
                dismissCodeDialog();
                break;
            case 785:
                sessionToken = passportResult.getTicket();
                refreshCodeImage();
                // The listener is set on every 785 so the dialog calls back into this presenter.
                codeDialog.setListener(new PictureCodeDialogListener(this));
                codeDialog.setTitleText(R.string.login_phone_verify_title);
                ActionLogger.logAction(codeDialog.getContext(), "picturecode", "pageshow", LoginConfig.clientSource);

                // Inputs are cleared only when the dialog is newly shown, so a repeated 785 while
                // it is visible keeps what was typed.
                if (!codeDialog.isShowing()) {
                    codeDialog.clearInputs();
                    codeDialog.show();
                }
                break;
            case 786:
                //786图形验证码错误，更新图形验证码信息
                refreshCodeImage();
                if (codeDialog != null) {
                    // Loaded once and cached for later wrong-code responses.
                    if (refreshAnimation == null) {
                        refreshAnimation = AnimationUtils.loadAnimation(codeDialog.getContext(), R.anim.loginsdk_area_refresh_rotate);
                    }
                    codeDialog.setRefreshAnimated(refreshAnimation, true);
                    codeDialog.setVerifyTip(true, "验证码填写错误");
                    ActionLogger.logAction(codeDialog.getContext(), "picturecode", "error", LoginConfig.clientSource);
                }
                break;

            // Unlisted codes show the toast before dismissing, the reverse order of the listed
            // failure codes.
            default:
                if (isDialogShowable()) {
                    ToastUtils.showToast(getActivity(), passportResult.getMsg());
                }
                dismissCodeDialog();
                break;
        }
        // Every branch that breaks out of the switch reports failure, including 785 and 786, which
        // leave the dialog open for another attempt.
        return createCodeResult(false, passportResult);
    }

    /**
     * Toasts need an activity that exists and is not finishing.
     */
    private boolean isDialogShowable() {
        return getActivity() != null && !getActivity().isFinishing();
    }


    final void refreshCodeImage() {
        // Earlier subscriptions are cleared through BasePresenter before the new image fetch is
        // added.
        super.clearSubscriptions();
        subscribeAuthentication(sessionToken, new CodeImageSubscriber(this));
    }

    final void dismissCodeDialog() {
        // The isShowing check makes repeated calls from several branches harmless.
        if (codeDialog != null && codeDialog.isShowing()) {
            codeDialog.dismiss();
            codeDialog.hideKeyboard();
        }
    }

    private void releaseDialog() {
        if (codeDialog != null) {
            codeDialog.hideKeyboard();
        }
    }

    private Pair<Boolean, VerifyCodeResult> createCodeResult(boolean success, VerifyCodeResult passportResultBean) {
        return new Pair<>(success, passportResultBean);
    }
}
