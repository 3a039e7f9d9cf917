package air.com.wuba.bangbang.main.wuba.post.recruit.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import air.com.wuba.bangbang.frame.bean.FullRecruitCategoryBean;
import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;
import air.com.wuba.bangbang.main.wuba.post.recruit.contract.CategoryContract;

import android.app.Activity;

import com.dortefen.loginsdk.LoginTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoryPresenterTest {

    /** The category picker: the tree it is shown, or the error. */
    public static class Picker extends Activity implements CategoryContract.CategoryView {
        FullRecruitCategoryBean shown;
        ApiException error;

        public void showCategories(FullRecruitCategoryBean categories) {
            shown = categories;
        }

        public void onApiError(ApiException e) {
            error = e;
        }
    }

    @Test
    public void newerCategoryTreeIsShownAndACurrentCacheIsKept() throws Exception {
        LoginTestSupport.startApp();
        Picker picker = Robolectric.buildActivity(Picker.class).setup().get();
        // With version "0", the full tree comes back.
        new CategoryPresenter(picker).loadCategories("0");
        // Waiting on either callback lets an error end the wait. The next line then fails on a
        // null tree.
        LoginTestSupport.await(() -> picker.shown != null || picker.error != null);
        assertEquals("餐饮", picker.shown.getData().get(0).getName());
        assertEquals("服务员", picker.shown.getData().get(0).getChildren().get(0).getName());

        Picker again = Robolectric.buildActivity(Picker.class).setup().get();
        // Asking again with the version just received shows no tree. Instead the presenter reports
        // an error whose code is 0.
        new CategoryPresenter(again).loadCategories(picker.shown.getVersion());
        LoginTestSupport.await(() -> again.shown != null || again.error != null);
        assertNull(again.shown);
        assertEquals(0, again.error.getCode());
    }
}
