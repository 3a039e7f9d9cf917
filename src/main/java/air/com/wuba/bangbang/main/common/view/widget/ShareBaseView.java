/*
 * Adds nothing to LoginPresenter; constructing it only passes the login view callbacks and the
 * context through to the presenter.
 */
package air.com.wuba.bangbang.main.common.view.widget;

import air.com.wuba.bangbang.main.common.login.presenter.LoginPresenter;
import air.com.wuba.bangbang.main.common.login.callback.LoginCallbacks;

import android.content.Context;

public class ShareBaseView extends LoginPresenter {
    public ShareBaseView(LoginCallbacks.LoginView mCallbacks, Context context) {
        super(mCallbacks, context);
    }
}
