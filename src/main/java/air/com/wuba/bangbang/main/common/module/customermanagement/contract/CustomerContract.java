/*
 * Groups the view interfaces for customer screens: a list view that receives customers as a raw
 * ArrayList, and an error-listening view.
 */
package air.com.wuba.bangbang.main.common.module.customermanagement.contract;

import air.com.wuba.bangbang.base.ApiErrorCallback;
import air.com.wuba.bangbang.base.ApiErrorListener;

import java.util.ArrayList;

public interface CustomerContract {

    interface CustomerListView extends ApiErrorCallback {
        void showCustomers(ArrayList customers);
    }

    interface CustomerView extends ApiErrorListener {
    }
}
