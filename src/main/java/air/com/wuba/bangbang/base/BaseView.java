package air.com.wuba.bangbang.base;

import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;

/**
 * What every view of a presenter handles: a request that failed.
 */
public interface BaseView {
    /**
     * Called with the error of a request that failed.
     */
    void onRequestError(ApiException apiException);
}
