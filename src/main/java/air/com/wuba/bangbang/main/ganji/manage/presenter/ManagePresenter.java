/*
 * Builds request maps for listing queries and deletions, sends them through the base class's
 * remoteDataSource with subscribe, and reports each outcome to the attached view. List responses
 * go to showUserData and every list failure becomes ApiException code 107. A successful delete
 * calls showEmpty, and a failed delete passes its own exception to onApiError.
 */
package air.com.wuba.bangbang.main.ganji.manage.presenter;

import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.frame.datasource.remote.bean.GanJiUserData;
import air.com.wuba.bangbang.frame.datasource.remote.bean.OperationResultData;
import air.com.wuba.bangbang.frame.datasource.remote.callback.RetrofitSubscriber;
import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;
import air.com.wuba.bangbang.main.ganji.manage.contract.ManageContract;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ManagePresenter extends BasePresenter<ManageContract.ManageView> {
    public static int DEFAULT_PAGE_SIZE = 10;
    public static int ALTERNATE_PAGE_SIZE = 11;


    public ManagePresenter(ManageContract.ManageView view, Context context) {
        attachView(view, context);
    }

    /**
     * pline carries the fragment's type filter id and infoState its status filter id; the user id
     * is sent as a string.
     */
    public void loadInfoList(int pageIndex, int pageSize, int pline, int infoState) {
        Map params = new HashMap();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("userId", String.valueOf(user.getmUid()));
        params.put("pline", pline);
        params.put("infoState", infoState);

        subscribe(
                remoteDataSource.getPartnerUserInfo(params),
                new RetrofitSubscriber() {
                    @Override
                    public void onData(Object object) {
                        onUserData((GanJiUserData) object);
                    }

                    public void onUserData(GanJiUserData data) {
                        ManagePresenter.this.view.showUserData(data);
                    }

                    @Override
                    public void onFailure(ApiException ex) {
                        // The failure's own code and message are dropped; the view always receives
                        // code 107, which ManageFragment shows as its error panel.
                        ManagePresenter.this.view.onApiError(new ApiException(107));
                    }
                }
        );
    }

    /**
     * isTrueDelete is 0 or 1 as the fragment sends it; the user id goes under the key userid and
     * is not turned into a string.
     */
    public void deleteInfos(String ids, int isTrueDelete) {
        Map params = new HashMap();
        params.put("infoIds", ids);
        params.put("isTrueDelete", isTrueDelete);
        params.put("userid", user.getmUid());

        subscribe(
                remoteDataSource.deletePartnerInfo(params),
                new RetrofitSubscriber(mContext) {
                    @Override
                    public void onData(Object object) {
                        onOperationResult((OperationResultData) object);
                    }

                    public void onOperationResult(OperationResultData result) {
                        // The result's content is not read; any successful response only triggers
                        // showEmpty, which reloads the list.
                        ManagePresenter.this.view.showEmpty();
                    }

                    @Override
                    public void onFailure(ApiException ex) {
                        ManagePresenter.this.view.onApiError(ex);
                    }
                }
        );
    }


}
