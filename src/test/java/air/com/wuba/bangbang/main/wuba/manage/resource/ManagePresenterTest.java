package air.com.wuba.bangbang.main.wuba.manage.resource;

import static org.junit.Assert.assertEquals;

import air.com.wuba.bangbang.frame.datasource.remote.bean.UserInfoData;
import air.com.wuba.bangbang.frame.datasource.remote.network.ApiException;
import air.com.wuba.bangbang.main.wuba.manage.bean.ResourceCountBean;
import air.com.wuba.bangbang.main.wuba.manage.contract.ManageContract;

import com.dortefen.loginsdk.LoginTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

        public void onActionFailed(int flag, String msg) {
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
        server.kept("main.posts").add(post);

        Tab tab = new Tab();
        try {
            new ManagePresenter(tab, RuntimeEnvironment.getApplication()).getInfoList(1, 10, 0, 0);
            LoginTestSupport.await(() -> tab.data != null || tab.error != null);

            assertEquals(1, tab.data.getInfolist().size());
            assertEquals("服务员", tab.data.getInfolist().get(0).getTitle());
            assertEquals(1000L, tab.data.getInfolist().get(0).getInfoId());
            assertEquals(1, tab.data.getStateCnt().getImcinfoxsz());
        } finally {
            server.kept("main.posts").remove(post);
        }
    }
}
