/*
 * Loads one page of the current user's promoted listings and passes it to a PromotedView.
 * loadPromoted builds the request map from the user id and paging values and picks the
 * top-placement or the other list endpoint from wantTop. It subscribes with a RetrofitSubscriber
 * that delivers the data to showPromotedData or the error to onApiError.
 */
package air.com.wuba.bangbang.main.wuba.promoted.presenter;

import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.frame.bean.User;
import air.com.wuba.bangbang.frame.datasource.remote.callback.RetrofitSubscriber;
import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;
import air.com.wuba.bangbang.main.wuba.promoted.bean.PromotedData;
import air.com.wuba.bangbang.main.wuba.promoted.contract.PromotedContract;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PromotedPresenter extends BasePresenter<PromotedContract.PromotedView> {

    public PromotedPresenter(PromotedContract.PromotedView view, Context context) {
        attachView(view, context);
    }

    public void loadPromoted(boolean wantTop, int pageSize, int pageIndex) {
        // The raw map mixes value types: pageSize and pageIndex go in as Integers, the two flags
        // as the string "0".
        Map map = new HashMap();
        map.put("userId", User.getInstance().getmUid());
        map.put("pageSize", pageSize);
        map.put("pageIndex", pageIndex);
        map.put("isVIpInfo", "0");
        map.put("infoState", "0");
        subscribe(
                wantTop ? remoteDataSource.getTopList(map) : remoteDataSource.getCpList(map),
                new RetrofitSubscriber() {
                    @Override
                    public void onData(Object data) {
                        onSuccess((PromotedData) data);
                    }

                    public void onSuccess(PromotedData data) {
                        view.showPromotedData(data);
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        view.onApiError(e);
                    }
                });
    }
}
