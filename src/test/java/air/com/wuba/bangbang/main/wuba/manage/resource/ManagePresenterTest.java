package air.com.wuba.bangbang.main.wuba.manage.resource;

import static org.junit.Assert.assertEquals;

import air.com.wuba.bangbang.frame.datasource.remote.bean.UserInfoData;
import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;
import air.com.wuba.bangbang.main.wuba.manage.bean.ResourceCountBean;
import air.com.wuba.bangbang.main.wuba.manage.contract.ManageContract;

import android.app.Activity;

import com.dortefen.loginsdk.LoginTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import example.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ManagePresenterTest {

    /** The manage tab: the list it is handed, or the error. */
    static class Tab implements ManageContract.ManageView {
        UserInfoData data;
        ApiException error;

        public void onDataLoaded(UserInfoData data) {
            this.data = data;
        }

        public void onRequestError(ApiException e) {
            error = e;
        }

        String action;

        public void onActionFailed(int flag, String msg) {
            // Flag and message are joined as "flag:msg", so one string compare checks both. An
            // example is OFF_SHELF_ACTION followed by ":下架成功".
            action = flag + ":" + msg;
        }

        public void onPublishDialogAction(int action) {
        }

        public void showPublishDialog(ResourceCountBean count, long infoId) {
        }
    }

    @Test
    public void publishedRecruitPostsAreListedWithTheirCounts() throws Exception {
        StandInServer server = LoginTestSupport.startApp();
        Map<String, String> post = new HashMap<>();
        post.put("title", "服务员");
        post.put("infoId", "1000");
        post.put("postDate", "2026-12-01");
        // The post must be kept before the request so that the list reply holds it. The finally
        // block removes it, so other tests reading "main.posts" see no extra row.
        server.kept("main.posts").add(post);

        Tab tab = new Tab();
        try {
            new ManagePresenter(tab, Robolectric.buildActivity(Activity.class).setup().get()).getInfoList(1, 10, 0, 0);
            // Either callback ends the wait. After an error, tab.data is still null and the next
            // line fails at once instead of timing out.
            LoginTestSupport.await(() -> tab.data != null || tab.error != null);

            // Exactly one row is expected, so "main.posts" must hold no other post when the test
            // starts.
            assertEquals(1, tab.data.getInfolist().size());
            assertEquals("服务员", tab.data.getInfolist().get(0).getTitle());
            assertEquals(1000L, tab.data.getInfolist().get(0).getInfoId());
            assertEquals(1, tab.data.getStateCnt().getImcinfoxsz());
        } finally {
            server.kept("main.posts").remove(post);
        }
    }

    @Test
    public void postTakenOffTheShelfIsListedOffAndAnUnknownOneFails() throws Exception {
        StandInServer server = LoginTestSupport.startApp();
        Map<String, String> post = new HashMap<>();
        post.put("title", "收银员");
        post.put("infoId", "1001");
        post.put("postDate", "2026-12-02");
        server.kept("main.posts").add(post);
        Tab tab = new Tab();
        ManagePresenter presenter = new ManagePresenter(tab, Robolectric.buildActivity(Activity.class).setup().get());
        try {
            presenter.takeOffShelf("9999");
            LoginTestSupport.await(() -> tab.action != null);
            // An id the server does not keep fails under the same action flag, with the message
            // 操作失败.
            assertEquals(ManagePresenter.OFF_SHELF_ACTION + ":操作失败", tab.action);

            // Clearing the field makes the next wait hold for the new callback rather than pass on
            // the old one.
            tab.action = null;
            presenter.takeOffShelf("1001");
            LoginTestSupport.await(() -> tab.action != null);
            assertEquals(ManagePresenter.OFF_SHELF_ACTION + ":下架成功", tab.action);
            presenter.getInfoList(1, 10, 0, 0);
            LoginTestSupport.await(() -> tab.data != null);
            // get(0) is post 1001 only while it is the sole kept post. A post taken off the shelf
            // lists with isShelfup 0.
            assertEquals(0, tab.data.getInfolist().get(0).getInfoTags().getIsShelfup());
        } finally {
            server.kept("main.posts").remove(post);
        }
    }
}
