/*
 * Fetches the number of visitor footprints for a user and shows it as the view's unread count. The
 * request goes through the inherited remoteDataSource and subscribe, and a failed request is
 * forwarded to the view's onApiError.
 */
package air.com.wuba.bangbang.main.wuba.wchat.presenter;

import air.com.wuba.bangbang.frame.datasource.remote.callback.RetrofitSubscriber;
import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;
import air.com.wuba.bangbang.main.common.module.wchat.presenter.VisitorCardPresenter;
import air.com.wuba.bangbang.main.wuba.wchat.listener.VisitorCardView;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitorCountPresenter extends VisitorCardPresenter<VisitorCardView.FragmentView> {

    public VisitorCountPresenter(VisitorCardView.FragmentView fragmentView,Context context) {
        super(fragmentView,context);
    }

    public void loadVisitorCount(String userId) {
        subscribe(remoteDataSource.getFootprintViewNum(userId), new RetrofitSubscriber(1) {
            @Override
            public void onData(Object objectData) {
                onSuccess((String) objectData);
            }

            public void onSuccess(String response) {
                try {
                    // Expects a body like {"data":{"count":3}}, which sets an unread count of 3. A
                    // missing key or a non-integer value throws JSONException; that is only
                    // printed, so the view keeps its previous count.
                    int visitorCount = new JSONObject(response).getJSONObject("data").getInt("count");
                    view.setUnreadCount(visitorCount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(ApiException e) {
                view.onApiError(e);
            }
        });
    }

}
