/*
 * Requests one page of customers from the remote data source, either the main list or the partner
 * list, and shows it through the CustomerListView. Both methods build a parameter map, subscribe
 * with a RetrofitSubscriber, cast the result to its response type and pass getInfolist to
 * view.showCustomers. Any failure reaches the view as a new ApiException with a fixed code, not
 * the one received.
 */
package air.com.wuba.bangbang.main.common.module.customermanagement.presenter;

import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.frame.bean.User;
import air.com.wuba.bangbang.frame.datasource.remote.bean.GanJiUserData;
import air.com.wuba.bangbang.frame.datasource.remote.bean.UserInfoData;
import air.com.wuba.bangbang.frame.datasource.remote.callback.RetrofitSubscriber;
import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;
import air.com.wuba.bangbang.main.common.module.customermanagement.contract.CustomerContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CustomerInfoPresenter extends BasePresenter<CustomerContract.CustomerListView> {
    public CustomerInfoPresenter(CustomerContract.CustomerListView view) {
        attachAsContext(view);
    }

    public void loadCustomerPage(int pageIndex, int pageSize, int pageType, int Type) {
        User user = User.getInstance();
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        // The user id is sent as a string: uid 42 goes out as "42".
        map.put("userId", String.valueOf(user.getmUid()));
        // pageType travels under the key "isVIpInfo" and Type under "infoState".
        map.put("isVIpInfo", pageType);
        map.put("infoState", Type);
        subscribe(remoteDataSource.getUserInfo(map), new RetrofitSubscriber(mContext) {
            @Override
            public void onData(Object obj) {
                onCustomerPageLoaded((UserInfoData) obj);
            }

            public void onCustomerPageLoaded(UserInfoData customerListEntity) {
                // The info list is cast to a raw ArrayList, so its element type is not checked
                // here.
                view.showCustomers((ArrayList) customerListEntity.getInfolist());
            }

            @Override
            public void onFailure(ApiException e) {
                view.onApiError(new ApiException(107));
            }

        });
    }

    /**
     * Same flow as loadCustomerPage, but it calls getPartnerUserInfo and sends pline where the
     * other sends isVIpInfo. It reads the id from the user field instead of User.getInstance().
     */
    public void loadGanJiCustomerPage(int pageIndex, int pageSize, int pline, int infoState) {
        Map<String, Object> map = new HashMap<>();
        map.put("pageIndex", pageIndex);
        map.put("pageSize", pageSize);
        map.put("userId", String.valueOf(user.getmUid()));
        map.put("pline", pline);
        map.put("infoState", infoState);
        subscribe(remoteDataSource.getPartnerUserInfo(map), new RetrofitSubscriber(mContext) {
            @Override
            public void onData(Object obj) {
                onGanJiCustomerPageLoaded((GanJiUserData) obj);
            }

            public void onGanJiCustomerPageLoaded(GanJiUserData ganjiListEntity) {
                view.showCustomers((ArrayList) ganjiListEntity.getInfolist());
            }

            @Override
            public void onFailure(ApiException e) {
                view.onApiError(new ApiException(107));
            }
        });
    }
}
