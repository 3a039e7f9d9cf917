package air.com.wuba.bangbang.common.share.proxy;

import static org.junit.Assert.assertEquals;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.share.model.ShareCallBack;
import air.com.wuba.bangbang.common.share.model.ShareInfo;
import air.com.wuba.bangbang.common.share.model.SharePlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Sharing to WeChat without the WeChat app reports why to the caller instead of sending. */
@RunWith(RobolectricTestRunner.class)
public class ShareProxyTest {

    @Test
    public void weixinWithoutTheAppFailsWithItsReason() {
        final List<String> errors = new ArrayList<String>();
        ShareInfo info = new ShareInfo();
        info.setTitle("好房出租");
        info.setUrl("http://m.example/p/1");
        info.setSharePlatform(SharePlatform.WEIXIN);
        // Every callback records itself, so any extra call beyond the error shows up in the count.
        new ShareProxy(RuntimeEnvironment.getApplication()).share(info, new ShareCallBack() {
            public void onShare(ShareInfo s) {
                errors.add("shared");
            }

            public void onComplete(ShareInfo s) {
                errors.add("completed");
            }

            public void onError(ShareInfo s, String err) {
                errors.add(err);
            }

            public void onCancel(ShareInfo s) {
                errors.add("cancelled");
            }
        });
        // Exactly one entry: the error arrived, and no share, completion or cancel came with it.
        assertEquals(1, errors.size());
        // The test environment has no app installed for SharePlatform.WEIXIN.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.share_weixin_inavailable), errors.get(0));
    }
}
