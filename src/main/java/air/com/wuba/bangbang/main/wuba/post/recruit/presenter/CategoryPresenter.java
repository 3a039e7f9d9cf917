/*
 * Fetches the full-time recruiting category tree for a given cached version and hands a newer tree
 * to the CategoryView. loadCategories subscribes to the remote call, and its subscriber compares
 * the returned version with the one passed in. Only when the version has changed does it clear the
 * stored selections, show the categories and start saveCategoryCache, which writes the tree as
 * JSON to SharedPrefs on its own thread. Failures and unchanged versions both reach the view
 * through onApiError.
 */
package air.com.wuba.bangbang.main.wuba.post.recruit.presenter;

import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.frame.bean.FullRecruitCategoryBean;
import air.com.wuba.bangbang.frame.datasource.local.prefs.SharedPrefs;
import air.com.wuba.bangbang.frame.datasource.remote.callback.RetrofitSubscriber;
import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;
import air.com.wuba.bangbang.main.wuba.post.recruit.contract.CategoryContract;

import com.google.gson.Gson;

public class CategoryPresenter extends BasePresenter<CategoryContract.CategoryView> {

    public CategoryPresenter(CategoryContract.CategoryView view) {
        attachAsContext(view);
    }

    public void loadCategories(final String version) {
        subscribe(remoteDataSource.getFulltimeCategory(version), new RetrofitSubscriber(mContext) {
            @Override
            public void onData(Object data) {
                onSuccess((FullRecruitCategoryBean) data);
            }

            public void onSuccess(FullRecruitCategoryBean bean) {
                // An unchanged version carries no new data, so the view gets an ApiException with
                // code 0 instead of showCategories.
                if (version.equals(bean.getVersion())) {
                    view.onApiError(new ApiException(0));
                } else {
                    SharedPrefs instance = SharedPrefs.getInstance(CategoryPresenter.this.mContext);
                    // Resets the two stored selection indices to -1 before the new tree is shown;
                    // the background save later writes the same values again.
                    instance.putInt("cate01", -1);
                    instance.putInt("cate02", -1);
                    view.showCategories(bean);
                    saveCategoryCache(bean);
                }
            }

            @Override
            public void onFailure(ApiException e) {
                view.onApiError(e);
            }
        });
    }

    private void saveCategoryCache(final FullRecruitCategoryBean category) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                String json = gson.toJson(category);
                SharedPrefs instance = SharedPrefs.getInstance(CategoryPresenter.this.mContext);
                instance.putString("categoryJson", json);
                instance.putInt("cate01", -1);
                instance.putInt("cate02", -1);
            }
        }).start();
    }
}
