/*
 * Watches each URL the web view is about to load. When one starts with the fixed success prefix,
 * it opens PostResultActivity with the "postResultSecondHand" extra and closes itself.
 */
package air.com.wuba.bangbang.main.wuba.post.recruit.activity;

import air.com.wuba.bangbang.main.common.view.activity.CommonWebView;

import android.content.Intent;

/**
 * 发布网页，检测到发布成功地址后跳转结果页
 */
public class PostWebActivity extends CommonWebView {

    @Override
    public boolean shouldOverrideUrl(String url) {

        if (url.startsWith("http://post.example/salepost/postsuccess/")) {
            Intent intent = new Intent(this, PostResultActivity.class);
            intent.putExtra("postResult", "postResultSecondHand");

            startActivity(intent);
            finish();
        }
        // The parent's decision is still returned for every URL, including a matched one after
        // finish has been called.
        return super.shouldOverrideUrl(url);
    }
}
