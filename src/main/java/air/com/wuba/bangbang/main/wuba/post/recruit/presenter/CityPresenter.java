/*
 * Fetches the city list for a cached version and refreshes ChoiceCityActivity. When the server
 * returns a different version, the three stored city selection keys are reset to -1 and the
 * activity shows the new list. saveCityCache then stores the list as JSON under cityJson on a
 * separate thread and resets the keys again there. A matching version and a failed request both
 * end in refreshCities with no new data.
 */
package air.com.wuba.bangbang.main.wuba.post.recruit.presenter;

import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.frame.bean.CityBean;
import air.com.wuba.bangbang.frame.datasource.local.prefs.SharedPrefs;
import air.com.wuba.bangbang.frame.datasource.remote.callback.RetrofitSubscriber;
import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;
import air.com.wuba.bangbang.main.wuba.post.recruit.activity.ChoiceCityActivity;

import com.google.gson.Gson;

public class CityPresenter extends BasePresenter<ChoiceCityActivity> {

    public CityPresenter(ChoiceCityActivity view) {
        attachAsContext(view);
    }

    public void loadCities(final String version) {
        subscribe(remoteDataSource.getCityList(version), new RetrofitSubscriber(mContext) {
            @Override
            public void onData(Object data) {
                onSuccess((CityBean) data);
            }

            public void onSuccess(CityBean bean) {
                // The returned version is the receiver here, so a null passed-in version simply
                // compares unequal. For example, cached "3" and returned "3" skip the reset
                // entirely.
                if (bean.getVersion().equals(version)) {
                    view.refreshCities();
                } else {
                    SharedPrefs instance = SharedPrefs.getInstance(CityPresenter.this.mContext);
                    instance.putInt("city01", -1);
                    instance.putInt("city02", -1);
                    instance.putInt("city03", -1);
                    view.showCities(bean);
                    saveCityCache(bean);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                e.printStackTrace();
                view.refreshCities();
            }
        });
    }


    private void saveCityCache(final CityBean city) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                String json = gson.toJson(city);
                SharedPrefs instance = SharedPrefs.getInstance(CityPresenter.this.mContext);
                instance.putString("cityJson", json);
                instance.putInt("city01", -1);
                instance.putInt("city02", -1);
                instance.putInt("city03", -1);
            }
        }).start();
    }
}
