/*
 * Web container for account-risk pages, opened through start with a title and URL. It loads that
 * page and takes no action on jump strings. Closing through the title button calls
 * UserCenter.handleWrongCode with an empty PassportCommonBean before finishing.
 */
package com.dortefen.loginsdk.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.ActivityNavigator;
import com.dortefen.loginsdk.activity.BaseWebViewActivity;
import com.dortefen.loginsdk.model.PassportCommonBean;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * 帐户环境存在风险 web容器
 */
public class UserDangerWebviewActivity extends BaseWebViewActivity implements View.OnClickListener {

    /**
     * Stores title and URL in the TITLE and URL extras that initViews reads back.
     * FLAG_ACTIVITY_NEW_TASK lets the context passed in be a non-activity context.
     */
    public static void start(Context c, String title, String url) {
        Intent intent = new Intent();
        intent.putExtra("TITLE", title);
        intent.putExtra("URL", url);
        intent.setClass(c, UserDangerWebviewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(intent);
    }

    @Override
    protected void handlePageResult(String jump) throws Exception {
        if (isFinishing() || TextUtils.isEmpty(jump)) {
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        Intent it = getIntent();
        // Missing extras come back as null and are passed to loadPage unchanged.
        url = it.getStringExtra("URL");
        title = it.getStringExtra("TITLE");
        loadPage(url, title);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        // Only the title's left button is handled: the activity is closed, UserCenter receives an
        // empty bean, and then the activity finishes.
        if (v.getId() == R.id.title_left_txt_btn) {
            ActivityNavigator.closeActivity(this);
            UserCenter.getInstance(this).handleWrongCode(new PassportCommonBean());
            finish();
        }
    }

}
