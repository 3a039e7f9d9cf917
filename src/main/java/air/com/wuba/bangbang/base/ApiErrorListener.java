/*
 * Declares one method that is passed an ApiException, for implementers to handle.
 */
package air.com.wuba.bangbang.base;

import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;

public interface ApiErrorListener {

    void onApiError(ApiException e);
}
