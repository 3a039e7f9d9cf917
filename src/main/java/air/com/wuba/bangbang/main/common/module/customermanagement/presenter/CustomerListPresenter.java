/*
 * Gives the customer list screen call records loaded from a CallRecordsProvider and a filter over
 * a list it already holds. Loading is asynchronous: the emitted object is cast to ProxyEvent and
 * sent to view.onSuccess, and API errors go to view.onError.
 */
package air.com.wuba.bangbang.main.common.module.customermanagement.presenter;

import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.base.ResultCallback;
import air.com.wuba.bangbang.frame.datasource.local.db.callback.ResultSubscriber;
import air.com.wuba.bangbang.frame.datasource.local.db.data.CallRecordsProvider;
import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;
import air.com.wuba.bangbang.frame.eventbus.ProxyEvent;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class CustomerListPresenter extends BasePresenter<ResultCallback> {
    CallRecordsProvider dataSource;

    public CustomerListPresenter(ResultCallback callback, Context context) {
        // Unlike the presenters that use attachAsContext, this one receives the callback and the
        // context separately.
        attachView(callback, context);
        dataSource = new CallRecordsProvider(localDataSource, mContext);
    }

    public List filterCustomers(ArrayList arrayList, String input) {
        // Works on raw lists, so element type and matching rule are whatever the provider's
        // filterContacts applies.
        return dataSource.filterContacts(arrayList, input);
    }

    public void loadCustomers(){
        subscribe(dataSource.loadCallRecords(), new ResultSubscriber(mContext) {
            @Override
            public void onData(Object obj) {
                onCustomersLoaded((ProxyEvent) obj);
            }

            public void onCustomersLoaded(ProxyEvent event) {
                view.onSuccess(event);
            }

            @Override
            public void onApiError(ApiException e) {
                view.onError(e);
            }
        });
    }
}
