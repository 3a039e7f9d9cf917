/*
 * Lets the add-customer screen save a new customer or update a stored one through a
 * CallRecordsProvider built on the presenter's local data source and context.
 */
package air.com.wuba.bangbang.main.common.module.customermanagement.presenter;

import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.frame.datasource.local.db.data.CallRecordsProvider;
import air.com.wuba.bangbang.main.common.module.customermanagement.activity.AddCustomerActivity;
import air.com.wuba.bangbang.main.common.module.customermanagement.bean.CustomerEntity;

public class AddCustomerPresenter extends BasePresenter{
    private CallRecordsProvider dataSource;

    public AddCustomerPresenter(AddCustomerActivity context) {
        attachAsContext(context);
        dataSource = new CallRecordsProvider(localDataSource, mContext);
    }

    public Boolean saveCustomer(CustomerEntity customerEntity) {
        // Returns the provider's Boolean unchanged.
        return dataSource.addCustomerIfAbsent(customerEntity);
    }

    public void updateCustomer(String key, CustomerEntity customerEntity) {
        // key and entity go straight to the provider. Nothing is returned, so the screen gets no
        // result from an update.
        dataSource.updateCustomer(key, customerEntity);
    }
}
