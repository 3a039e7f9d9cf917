/*
 * Subscriber base that lets the parent ProgressSubscriber handle each event first and then
 * forwards results to onData and errors, converted by toApiException, to onApiError.
 */
package air.com.wuba.bangbang.frame.datasource.local.db.callback;

import air.com.wuba.bangbang.base.ProgressSubscriber;
import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;

import android.content.Context;

/**
 * 将返回数据和异常分发给回调的被观察者
 */
public abstract class ResultSubscriber<T> extends ProgressSubscriber<T> {

    public ResultSubscriber() {
        super();
    }

    public ResultSubscriber(Context context) {
        super(context);
    }

    @Override
    public void onNext(T t) {
        super.onNext(t);
        onData(t);
    }

    @Override
    public void onError(Throwable e) {
        // The parent's onError runs before the conversion, so subclasses receive onApiError only
        // after it.
        super.onError(e);
        onApiError(toApiException(e));
    }

    /**
     * 返回的数据处理
     *
     * @param t 数据
     */
    public abstract void onData(T t);

    /**
     * 返回的异常处理
     *
     * @param e 网络请求返回的异常
     */
    public abstract void onApiError(ApiException e);

}
