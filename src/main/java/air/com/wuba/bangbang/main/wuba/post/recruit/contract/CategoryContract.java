/*
 * Pairs the category view and presenter: the view receives category data through showCategories
 * and API errors through ApiErrorCallback, while the presenter adds nothing beyond
 * ApiErrorListener.
 */
package air.com.wuba.bangbang.main.wuba.post.recruit.contract;

import air.com.wuba.bangbang.base.ApiErrorCallback;
import air.com.wuba.bangbang.base.ApiErrorListener;
import air.com.wuba.bangbang.frame.bean.FullRecruitCategoryBean;

public interface CategoryContract {
    interface CategoryView extends ApiErrorCallback{
        public void showCategories(FullRecruitCategoryBean categoryBeanList);
    }

    interface CategoryPresenter extends ApiErrorListener {

    }

}
