/*
 * Contract for attaching a view with its Context and later detaching it.
 */
package air.com.wuba.bangbang.base;

import android.content.Context;

/**
 * 统一presenter管理接口
 */

public interface Presenter<V> {

    void attachView(V view, Context context);

    void detachView();
}
