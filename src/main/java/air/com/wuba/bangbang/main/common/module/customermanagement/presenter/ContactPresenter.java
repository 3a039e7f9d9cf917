/*
 * Loads contacts and imports chosen ones through a CallRecordsProvider, delivering results to the
 * attached ResultCallback. Each operation runs as a subscription: onData casts the emitted object
 * to ProxyEvent and passes it to view.onSuccess, while onApiError forwards the exception to
 * view.onError.
 */
package air.com.wuba.bangbang.main.common.module.customermanagement.presenter;

import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.base.ResultCallback;
import air.com.wuba.bangbang.frame.datasource.local.db.callback.ResultSubscriber;
import air.com.wuba.bangbang.frame.datasource.local.db.data.CallRecordsProvider;
import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;
import air.com.wuba.bangbang.frame.eventbus.ProxyEvent;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.ContactEntity;

import java.util.Map;

public class ContactPresenter extends BasePresenter<ResultCallback> {
    private CallRecordsProvider dataSource;

    public ContactPresenter(ResultCallback view) {
        attachAsContext(view);

        dataSource = new CallRecordsProvider(localDataSource, mContext);
    }

    public void loadContacts() {
        subscribe(dataSource.loadContacts(), new ResultSubscriber(mContext) {
            @Override
            public void onData(Object obj) {
                // The cast is unchecked, so the provider's stream must emit ProxyEvent objects or
                // onData throws ClassCastException.
                onContactsLoaded((ProxyEvent) obj);
            }

            public void onContactsLoaded(ProxyEvent event) {
                view.onSuccess(event);
            }

            @Override
            public void onApiError(ApiException e) {
                view.onError(e);
            }
        });
    }

    public void importContacts(Map<String, ContactEntity> map) {
        // The map goes to the provider unchanged. The outcome reaches the same onSuccess and
        // onError as loadContacts, so the two results can be told apart only through the
        // ProxyEvent itself.
        subscribe(dataSource.importContacts(map), new ResultSubscriber(mContext) {
            @Override
            public void onData(Object obj) {
                onContactsImported((ProxyEvent) obj);
            }

            public void onContactsImported(ProxyEvent event) {
                view.onSuccess(event);
            }

            @Override
            public void onApiError(ApiException e) {
                view.onError(e);
            }
        });
    }
}
