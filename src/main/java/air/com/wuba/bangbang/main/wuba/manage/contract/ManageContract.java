package air.com.wuba.bangbang.main.wuba.manage.contract;

import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.base.BaseView;
import air.com.wuba.bangbang.frame.datasource.remote.bean.UserInfoData;
import air.com.wuba.bangbang.main.wuba.manage.bean.ResourceCountBean;

/**
 * Groups the view callbacks with a presenter type; ManageView2 declares nothing beyond
 * BasePresenter.
 */
public interface ManageContract {

    public interface ManageView extends BaseView{

        void onError(int flag, String msg);

        void onTotalLoaded(int unitId);

        void onUserInfoLoaded(UserInfoData userInfoData);

        void onResourceCount(ResourceCountBean resourceCountBean, long dueUsers);


    }

    public interface ManageView2 extends BasePresenter {
    }

}
