/*
 * Single-method callback that hands an ApiException to its implementer.
 */
package air.com.wuba.bangbang.base;

import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;

public interface ApiErrorCallback {

    void onApiError(ApiException e);
}
