/*
 * Backs the customer management screen with two asynchronous loads from a CallRecordsProvider and
 * a synchronous filter over customer entities. loadPendingCustomers reads the provider's
 * loadCustomers, while loadCustomers reads loadCallRecords. Both report through the same
 * view.onSuccess and view.onError, so any distinction between their results must come from the
 * ProxyEvent.
 */
package air.com.wuba.bangbang.main.common.module.customermanagement.presenter;

import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.base.ResultCallback;
import air.com.wuba.bangbang.frame.datasource.local.db.callback.ResultSubscriber;
import air.com.wuba.bangbang.frame.datasource.local.db.data.CallRecordsProvider;
import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;
import air.com.wuba.bangbang.frame.eventbus.ProxyEvent;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.CustomerEntity;

import android.content.Context;

import java.util.ArrayList;

public class CustomerManagePresenter extends BasePresenter<ResultCallback> {
    CallRecordsProvider dataSource;

    public CustomerManagePresenter(ResultCallback callback, Context context) {
        attachView(callback, context);
        dataSource = new CallRecordsProvider(localDataSource, mContext);
    }

    public ArrayList<CustomerEntity> filterCustomers(ArrayList<CustomerEntity> arrayList, String input) {
        // The caller supplies the list, since this presenter keeps no loaded data of its own to
        // filter.
        return dataSource.filterCustomers(arrayList, input);
    }

    public void loadPendingCustomers() {
        subscribe(dataSource.loadCustomers(), new ResultSubscriber(mContext) {
            @Override
            public void onData(Object obj) {
                onPendingCustomersLoaded((ProxyEvent) obj);
            }

            public void onPendingCustomersLoaded(ProxyEvent event) {
                view.onSuccess(event);
            }

            @Override
            public void onApiError(ApiException e) {
                view.onError(e);
            }
        });
    }

    public void loadCustomers() {
        // Despite the method name, this subscribes to call records, exactly like
        // CustomerListPresenter.loadCustomers.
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
