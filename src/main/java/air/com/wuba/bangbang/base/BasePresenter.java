/*
 * Base presenter that holds a view plus shared User, database and remote API singletons, all
 * filled in by attachView. It routes Rx work so each stream subscribes on the io scheduler and
 * delivers on the main thread. Every subscription goes into one CompositeSubscription, which
 * detachView cancels along with the last subscriber's progress dialog.
 */
package air.com.wuba.bangbang.base;

import air.com.wuba.bangbang.frame.bean.User;
import air.com.wuba.bangbang.frame.datasource.local.db.DatabaseManager;
import air.com.wuba.bangbang.frame.datasource.remote.RemoteApi;

import android.content.Context;
import android.support.annotation.NonNull;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class BasePresenter<V> implements Presenter<V> {
    public V view;
    protected User user;
    /**
     * Only the most recent subscriber passed to subscribe is kept, so detachView dismisses only
     * its progress dialog.
     */
    ProgressSubscriber subscriber;
    public Context mContext;
    private CompositeSubscription subscriptions;
    protected DatabaseManager localDataSource = null;
    public RemoteApi remoteDataSource;

    @Override
    public void attachView(@NonNull V view, Context context) {
        this.view = view;
        this.mContext = context;
        localDataSource = DatabaseManager.getInstance();
        user = User.getInstance();
        remoteDataSource = RemoteApi.getInstance(context);
    }

    /**
     * 以view本身作为Context进行绑定
     */
    public void attachAsContext(@NonNull V view) {
        // The view must itself be a Context, otherwise the cast throws ClassCastException.
        attachView(view, (Context) view);
    }

    @Override
    public void detachView() {
        localDataSource = null;
        this.view = null;

        if (subscriber != null)
            subscriber.dismissProgress();
        clearSubscriptions();
    }

    /**
     * 切断时同时切断订阅事件
     */
    public void clearSubscriptions() {
        // Nothing happens when no subscription was ever added or the composite holds none.
        if (subscriptions != null && subscriptions.hasSubscriptions()) {
            subscriptions.unsubscribe();
        }
    }

    /**
     * 统一订阅
     */
    public void subscribe(Observable observable, ProgressSubscriber subscriber) {
        this.subscriber = subscriber;

        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }

        subscriptions.add(
                observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(subscriber)
        );
    }
}
