/*
 * Pairs the view callbacks that the manage presenter drives with that presenter's abstract base,
 * giving both sides one shared contract.
 */
package air.com.wuba.bangbang.main.wuba.manage.contract;

import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.base.BaseView;
import air.com.wuba.bangbang.frame.datasource.remote.bean.UserInfoData;
import air.com.wuba.bangbang.main.wuba.manage.bean.ResourceCountBean;

/**
 * Groups the view callbacks with a presenter type; ManagePresenter declares nothing beyond
 * BasePresenter.
 */
public interface ManageContract {

    public interface ManageView extends BaseView{

        void onActionFailed(int flag, String msg);

        void onPublishDialogAction(int unitId);

        void onDataLoaded(UserInfoData userInfoData);

        /**
         * Receives resource counts plus a long dueUsers value for the publish dialog.
         */
        void showPublishDialog(ResourceCountBean resourceCountBean, long dueUsers);


    }

    abstract class ManagePresenter extends BasePresenter {
    }

}
