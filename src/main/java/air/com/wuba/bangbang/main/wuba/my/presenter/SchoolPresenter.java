/*
 * Loads the school list from the remote source and reports which school was chosen. loadSchools
 * sends the app's version code and either passes the response to the view or shows a load error.
 * submitSchoolChoice posts the school id with a count of "1" and ignores both success and failure.
 */
package air.com.wuba.bangbang.main.wuba.my.presenter;

import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.frame.datasource.remote.callback.RetrofitSubscriber;
import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;
import air.com.wuba.bangbang.main.wuba.my.bean.SchoolBean;
import air.com.wuba.bangbang.main.wuba.my.view.activity.SchoolActivity;
import air.com.wuba.bangbang.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * @description school activity
 */
public class SchoolPresenter extends BasePresenter<SchoolActivity> {

    public SchoolPresenter(SchoolActivity context) {
        this.attachAsContext(context);
    }

    public void loadSchools() {
        Map<String, String> paramsMap = new HashMap<>();
        // The version code comes from AppUtils using the presenter's context and is sent as a
        // decimal string.
        paramsMap.put("version", String.valueOf(AppUtils.getVersionCode(mContext)));

        subscribe(remoteDataSource.getCollege(paramsMap), new RetrofitSubscriber<SchoolBean>() {

            @Override
            public void onData(SchoolBean response) {
                handleResult(response);
            }

            @Override
            public void onFailure(ApiException e) {
                view.showLoadError();

            }

            public void handleResult(SchoolBean response) {
                view.showSchoolData(response);
            }
        });
    }

    /***
     * 上报选择
     *
     * @param schoolId 学校id
     */
    public void submitSchoolChoice(String schoolId) {
        Map<String, String> params = new HashMap<>();
        params.put("id", schoolId);
        params.put("num", "1");
        // A raw RetrofitSubscriber with empty callbacks: the result and any error are dropped, so
        // the UI gets no feedback from this call.
        subscribe(remoteDataSource.updateCourseView(params), new RetrofitSubscriber() {
            @Override
            public void onData(Object response) {

            }

            @Override
            public void onFailure(ApiException e) {
            }
        });
    }
}
