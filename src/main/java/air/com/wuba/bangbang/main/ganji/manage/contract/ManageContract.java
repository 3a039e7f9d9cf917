/*
 * Pairs the manage screen's view, which selects tabs and shows user data, an empty state, or an
 * error code and message, with a presenter that only inherits API-error listening.
 */
package air.com.wuba.bangbang.main.ganji.manage.contract;

import air.com.wuba.bangbang.base.ApiErrorCallback;
import air.com.wuba.bangbang.base.ApiErrorListener;
import air.com.wuba.bangbang.frame.datasource.remote.bean.GanJiUserData;

public interface ManageContract {
    interface ManageView extends ApiErrorCallback {
        void selectTab(int index);

        void showUserData(GanJiUserData data);

        void showEmpty();

        void showError(int code, String message);
    }

    interface ManagePresenter extends ApiErrorListener {
    }
}
