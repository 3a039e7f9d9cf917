/*
 * Base for the login presenters. It holds a weak reference to the hosting activity, a target
 * object whose presence gates result delivery, and a SparseArray of ResultCallbacks keyed by int.
 * Subclasses register callbacks with putCallback and deliver results through dispatchResult.
 * setTarget and clearTarget also create and clear the subscriptions kept by BasePresenter, and the
 * class builds the captcha image observable backed by CodeImageFetcher.
 */
package com.dortefen.loginsdk.login;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.util.SparseArray;

import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.model.LoginAuthenticationBean;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.presenter.BasePresenter;
import com.dortefen.loginsdk.presenter.ResultCallback;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * loginsdk登陆模块基类
 */

public class LoginBasePresenter extends BasePresenter {
    /**
     * Held weakly so a presenter that outlives the activity does not keep it alive; getActivity
     * returns null once the activity is collected.
     */
    private WeakReference<Activity> activityRef;
    private Object target;
    private SparseArray<ResultCallback> callbacks;

    /**
     * Both are 10. Subclass requestKey fields hide these, but methods declared here, such as
     * setCodeCallback, always use 10.
     */
    protected final int actionKey = 10;
    protected final int requestKey = 10;

    protected Pair<Boolean, PassportCommonBean> createResult(boolean success, PassportCommonBean passportCommonBean) {
        return new Pair<>(success, passportCommonBean);
    }

    public void setCodeCallback(ResultCallback<Pair<Boolean, PassportCommonBean>> callback) {
        putCallback(requestKey, callback);
    }

    /**
     * A non-null target enables dispatchResult and lets CodeImageFetcher emit.
     */
    public void setTarget(Object observable) {
        this.target = observable;
        createSubscriptions();
    }

    public void clearTarget() {
        this.target = null;
        clearSubscriptions();
    }

    public boolean hasTarget() {
        return target != null;
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    protected boolean isActivityAlive() {
        return (activityRef != null && activityRef.get() != null);
    }

    @Nullable
    protected Activity getActivity() {
        return isActivityAlive() ? activityRef.get() : null;
    }

    protected Object getTarget() {
        return target;
    }

    /**
     * Creates the map on first use; a second callback for the same key replaces the first.
     */
    public void putCallback(int actionKey, ResultCallback<?> callback) {
        if (callbacks == null) {
            callbacks = new SparseArray<>();
        }
        callbacks.put(actionKey, callback);
    }

    public <T> void dispatchResult(int actionKey, T data) {
        // Without a target, results are dropped before any callback lookup, so setTarget must be
        // called before requests finish.
        if (!hasTarget()) {
            SdkLogger.log("skip call action as target is invalid");
            return;
        }
        if (callbacks == null || callbacks.size() <= 0)
            return;
        ResultCallback callback = callbacks.get(actionKey);

        // An exception thrown by the callback is caught and only logged with key and data; the
        // throwable itself is not logged.
        if (callback != null)
            try {
                callback.onResult(data);
            } catch (Throwable ex) {
                SdkLogger.log("failed to call action:key=" + actionKey + ", data=" + data);
            }
    }

    /**
     * Registered with BasePresenter so clearSubscriptions also cancels a pending image fetch.
     */
    protected void subscribeAuthentication(String token, Subscriber<LoginAuthenticationBean> subscriber) {
        super.addSubscription(createAuthObservable(token).subscribe(subscriber));
    }

    private Observable<LoginAuthenticationBean> createAuthObservable(String token) {
        return Observable.create(new CodeImageFetcher(this, token))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
