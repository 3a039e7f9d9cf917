/*
 * Deletes a stored customer for the detail screen by passing its key to a CallRecordsProvider
 * built on the presenter's local data source and context. Nothing is returned, so the screen gets
 * no confirmation.
 */
package air.com.wuba.bangbang.main.common.module.customermanagement.presenter;

import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.frame.datasource.local.db.data.CallRecordsProvider;
import air.com.wuba.bangbang.main.common.module.customermanagement.activity.CustomerDetailActivity;

public class CustomerDetailPresenter extends BasePresenter{
    private CallRecordsProvider dataSource;

    public CustomerDetailPresenter(CustomerDetailActivity context) {
        attachAsContext(context);
        dataSource = new CallRecordsProvider(localDataSource, mContext);
    }

    public void deleteCustomer(String key) {
        dataSource.deleteCustomer(key);
    }
}
