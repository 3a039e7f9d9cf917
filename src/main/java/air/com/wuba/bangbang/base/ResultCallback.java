/*
 * Generic callback reporting either a typed result on success or an ApiException.
 */
package air.com.wuba.bangbang.base;

import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;

public interface ResultCallback<T> {

    void onSuccess(T result);

    void onError(ApiException ex);
}
