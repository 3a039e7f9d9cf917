/*
 * Gives RxJava access to the greenDAO table of VisitorListBean rows, using the dataAccessor and
 * dao that AbstractDataSource provides. createDao supplies the table's DAO from the
 * DatabaseManager singleton. loadAll reads every row and saveAll inserts a batch; both do their
 * work only when the returned Observable is subscribed, because Observable.create defers its body
 * until then.
 */
package air.com.wuba.bangbang.main.wuba.wchat.bean;

import air.com.wuba.bangbang.frame.datasource.local.db.DatabaseManager;
import air.com.wuba.bangbang.frame.datasource.local.db.data.AbstractDataSource;
import air.com.wuba.bangbang.frame.datasource.local.db.greendao.VisitorListBeanDao;

import android.content.Context;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

import rx.Observable;
import rx.Subscriber;

public class VisitorListStore extends AbstractDataSource {

    @Override
    protected AbstractDao createDao() {
        return getVisitorListDao();
    }

    public VisitorListStore(Context mContext) {
        super(mContext);
    }

    protected VisitorListBeanDao getVisitorListDao(){
        return DatabaseManager.getInstance().getVisitorListBeanDao();
    }

    public Observable<List<VisitorListBean>> loadAll() {
        return Observable.create(new Observable.OnSubscribe<List<VisitorListBean>>() {
            @Override
            public void call(Subscriber<? super List<VisitorListBean>> subscriber) {
                // Runs on the subscribing thread and emits the whole table as one list.
                subscriber.onNext((List<VisitorListBean>) dataAccessor.queryAll(dao));
            }
        });
    }

    public boolean isAvailable(){
        return dataAccessor.isAvailable(dao);
    }

    public boolean saveVisitor(VisitorListBean visitor) {
        // Inserts a single row immediately on the caller's thread and returns the accessor's
        // result.
        return dataAccessor.insert(dao, visitor);
    }

    public Observable<Boolean> saveAll(List<VisitorListBean> visitors) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // When the DAO is unavailable nothing is written and false is emitted. Otherwise
                // every visitor is inserted in order and true is emitted, even for an empty list.
                if(isAvailable()){
                    for (VisitorListBean visitor : visitors) {
                        saveVisitor(visitor);
                    }
                    subscriber.onNext(true);
                }else{
                    subscriber.onNext(false);
                }
            }
        });
    }

}
