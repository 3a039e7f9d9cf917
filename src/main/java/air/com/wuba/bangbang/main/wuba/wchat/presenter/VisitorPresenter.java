/*
 * Loads the lists for the visitor screen and reports them to VisitorContract.VisitorView. These
 * are remote visit records, the same records cached as JSON in shared preferences under
 * "footList", favorites from the local favoritesStore, and online flags for favorite users. It
 * also parses visitor-card JSON into VisitorCardInfo for the inherited card dialog, and asks the
 * server whether a visitor is a favorite. Remote calls go through the inherited subscribe with a
 * RetrofitSubscriber, and results arrive in view.showVisitors or in the view's narrower callbacks.
 */
package air.com.wuba.bangbang.main.wuba.wchat.presenter;

import air.com.wuba.bangbang.frame.datasource.local.prefs.SharedPrefs;
import air.com.wuba.bangbang.frame.datasource.local.db.callback.ResultSubscriber;
import air.com.wuba.bangbang.frame.datasource.local.db.data.bean.FavoritesCustomer;
import air.com.wuba.bangbang.frame.datasource.remote.callback.RetrofitSubscriber;
import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;
import air.com.wuba.bangbang.main.common.module.wchat.presenter.VisitorCardPresenter;
import air.com.wuba.bangbang.main.wuba.wchat.contract.VisitorContract;
import air.com.wuba.bangbang.main.wuba.wchat.bean.VisitorCardInfo;
import air.com.wuba.bangbang.main.wuba.wchat.bean.VisitorInfo;
import air.com.wuba.bangbang.main.wuba.wchat.bean.VisitorListBean;
import air.com.wuba.bangbang.main.wuba.wchat.bean.VisitorListStore;
import air.com.wuba.bangbang.utils.helper.JsonUtils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitorPresenter extends VisitorCardPresenter<VisitorContract.VisitorView> implements VisitorContract.VisitorPresenterApi {

    private VisitorListStore visitorStore;
    public VisitorPresenter(VisitorContract.VisitorView view) {
        super(view);
        visitorStore = new VisitorListStore(mContext);
    }

    public void loadVisitors() {
        // Requests the current user's footprint list. getResultList goes straight to showVisitors,
        // so an empty list lets the activity fall back to its cache logic.
        subscribe(remoteDataSource.getUserFootprint(Long.valueOf(user.getmUid())), new RetrofitSubscriber() {
            @Override
            public void onData(Object data) {
                handleVisitorInfo((VisitorInfo) data);
            }

            public void handleVisitorInfo(VisitorInfo visitors) {
                view.showVisitors(visitors.getResultList());

            }

            @Override
            public void onFailure(ApiException e) {
                view.onApiError(e);
            }
        });
    }



    public void loadCachedVisitors() {
        String visitorListJson = SharedPrefs.getInstance(mContext).getString("footList");

        // A missing or empty cache string, or JSON that yields null or an empty list, produces no
        // callback at all, and the view is left as it was.
        if (!TextUtils.isEmpty(visitorListJson)) {
            List<VisitorListBean> visitorList = JsonUtils.fromJsonList(visitorListJson, VisitorListBean.class);
            if(visitorList!=null&&visitorList.size()!=0){
                view.showVisitors(visitorList);
            }
        }
    }

    public void saveCachedVisitors(List<VisitorListBean> visitors) {
        // Overwrites the whole cached list; the key must match the one loadCachedVisitors reads.
        String json = JsonUtils.toJson(visitors);
        SharedPrefs.getInstance(mContext).putString("footList", json);
    }

    public void loadFavorites(String userId) {
        // Observable.just takes an already computed value, so the favorites query runs right here
        // on the calling thread, before subscribe is reached.
        subscribe(rx.Observable.just(favoritesStore.getFavorites(userId)), new ResultSubscriber() {
            @Override
            public void onData(Object favorites) {
                handleFavorites((List<FavoritesCustomer>) favorites);
            }

            public void handleFavorites(List<FavoritesCustomer> favoritesCustomers) {
                // A null result becomes an empty list, so the view shows its empty state instead
                // of receiving null.
                if (favoritesCustomers == null) {
                    favoritesCustomers = new ArrayList<>();
                }
                view.showVisitors(favoritesCustomers);
            }

            @Override
            public void onApiError(ApiException e) {
                view.onApiError(e);
            }
        });
    }

    public void loadOnlineStatus(String userIds) {
        // userIds goes to the server as one string; the activity builds it as comma-terminated
        // ids.
        subscribe(remoteDataSource.getUserOnline(userIds), new RetrofitSubscriber(1) {
            @Override
            public void onData(Object objectData) {
                onSuccess((String) objectData);
            }

            public void onSuccess(String response) {
                try {
                    HashMap<String, String> mapData = new HashMap<>();
                    JSONObject jsRoot = new JSONObject(response);
                    // Copies every key of data.result into a map from user id to status string.
                    // For example, {"data":{"result":{"12":"1","34":"0"}}} gives {12=1, 34=0}, and
                    // the activity treats "1" as online. A parse error is printed and the view is
                    // not updated.
                    JSONObject jsonData = jsRoot.getJSONObject("data").getJSONObject("result");
                    Iterator iterator = jsonData.keys();
                    while (iterator.hasNext()) {
                        String key = String.valueOf(iterator.next());
                        mapData.put(key, (String) jsonData.get(key));
                    }
                    view.updateOnlineStatus(mapData);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(ApiException e) {

            }
        });
    }

    @Override
    public void handleApiError(ApiException e) {

    }

    public void parseVisitorCard(String visitorCard) {
        VisitorCardInfo visitorCardData = JsonUtils.fromJson(visitorCard, VisitorCardInfo.class);
        // A null parse result is ignored and no dialog is shown.
        if (visitorCardData != null) {
            showCardDialog(visitorCardData);
        }
    }

    public void checkFavorite(String userId, String custId) {
        // Calls updateFootprintView for the user and customer, then reads the boolean at "data". A
        // body without it is reported to the view as false rather than as an error.
        subscribe(remoteDataSource.updateFootprintView(userId, custId), new RetrofitSubscriber(1) {
            @Override
            public void onData(Object objectData) {
                onSuccess((String) objectData);
            }

            public void onSuccess(String response) {
                try {
                    JSONObject jsRoot = new JSONObject(response);
                    boolean isFavorite = jsRoot.getBoolean("data");
                    view.onFavoriteChecked(isFavorite);
                } catch (JSONException e) {
                    view.onFavoriteChecked(false);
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
