/*
 * Drives account-and-password login through RxJava. login and loginWithCaptcha store their
 * arguments and build an observable that runs the request on the io scheduler and maps the result
 * on the main thread. Each then subscribes a result subscriber. Subscriptions are registered with
 * the base presenter so clearSubscriptions can cancel them, and results reach the ResultCallback
 * stored under key 11 by setLoginCallback.
 */
package com.dortefen.loginsdk.login;

import android.util.Pair;

import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.presenter.ResultCallback;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccountLoginPresenter extends LoginBasePresenter {

    /**
     * Hides the base class requestKey of 10, so login callbacks sit in a separate slot from code
     * callbacks. Base methods such as setCodeCallback still use 10.
     */
    private final int requestKey = 11;
    private String areaCode;
    private String account;
    private String password;
    private String captchaCode;
    private String smsCode;

    public AccountLoginPresenter() {
        super();
    }

    public void setLoginCallback(ResultCallback<Pair<Boolean, PassportCommonBean>> callback) {
        putCallback(requestKey, callback);
    }

    public void login(String account, String password, String loginId, String loginType) {
        this.account = account;
        this.password = password;
        this.captchaCode = loginId;
        this.smsCode = loginType;
        // The subscriber dispatches to slot 11, the same key setLoginCallback fills.
        Subscription observable = createLoginObservable(account, password, loginId, loginType).subscribe(new AccountLoginSubscriber(this));
        super.addSubscription(observable);
    }

    public void loginWithCaptcha(String account, String password, String area_code, String loginId, String loginType) {
        this.account = account;
        this.password = password;
        this.areaCode = area_code;
        this.captchaCode = loginId;
        this.smsCode = loginType;
        Subscription observable = createLoginObservableWithCaptcha(account, password, area_code, loginId, loginType).subscribe(new AccountLoginResultSubscriber(this));
        super.addSubscription(observable);
    }

    /**
     * The arguments go to AccountLoginOnSubscribe in order, so loginId and loginType fill its
     * areaCode and captcha slots.
     */
    private Observable<Pair<Boolean, PassportCommonBean>> createLoginObservable(String pid, String pwd, String loginId, String loginType) {
        return Observable.create(new AccountLoginOnSubscribe(this, pid, pwd, loginId, loginType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new AccountLoginMapper(this));
    }

     /**
      * A code of 0 counts as success; every other code yields false. The bean is kept in both
      * cases so callers can read its code and message.
      */
     Pair<Boolean, PassportCommonBean> toLoginResult(PassportCommonBean passportCommonBean) {
        if (passportCommonBean.getCode() == 0) {
            return createResult2(true, passportCommonBean);
        } else {
            return createResult2(false, passportCommonBean);
        }
    }

    private Observable<Pair<Boolean, PassportCommonBean>> createLoginObservableWithCaptcha(String account, String password, String area_code, String captchaCode, String smsCode) {
        return Observable.create(new PassportCodeRequest(this, account, password, area_code, captchaCode, smsCode))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new PassportResultMapper(this));
    }

    @Override
    public void clearSubscriptions() {
        super.clearSubscriptions();
    }

    private Pair<Boolean, PassportCommonBean> createResult2(boolean success, PassportCommonBean passportResultBean) {
        return new Pair<>(success, passportResultBean);
    }
}
