/*
 * Web container for account pages. It reads the title and URL from the Request params and loads
 * the page. handlePageResult inspects jump strings coming from the page and sends the "params"
 * query value to the parser that matches the action, then passes the parsed result to its handler.
 * A businessFinish result is stored in loginResult before a runnable is posted to the UI thread;
 * pageClose only posts a finishing runnable. Closing through the title button or back reports the
 * flow as cancelled.
 */
package com.dortefen.loginsdk.activity.account;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.activity.ActivityNavigator;
import com.dortefen.loginsdk.activity.BaseWebViewActivity;
import com.dortefen.loginsdk.business.AccountUpdateHandler;
import com.dortefen.loginsdk.business.UserDangerHandler;
import com.dortefen.loginsdk.business.UserInfoHandler;
import com.dortefen.loginsdk.external.Request;
import com.dortefen.loginsdk.internal.LoadingController;
import com.dortefen.loginsdk.internal.LoginDispatcher;
import com.dortefen.loginsdk.model.AccountDetail;
import com.dortefen.loginsdk.parser.BusinessFinishParser;
import com.dortefen.loginsdk.parser.PageTransParser;
import com.dortefen.loginsdk.parser.SetPasswordParser;
import com.dortefen.loginsdk.parser.SetPpuParser;
import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * 帐户环境通用web容器
 */
public class UserCommonWebviewActivity extends BaseWebViewActivity implements View.OnClickListener {
    /**
     * Set from a businessFinish jump just before WebviewLoadRunnable is posted, so the runnable
     * can read it.
     */
    AccountDetail loginResult;
    Request request;
    /**
     * Callback bound to this activity, for the loading results of this screen.
     */
    LoadingController callback = new WebviewResultCallback(this);

    @Override
    protected void handlePageResult(String jump) throws Exception {
        // Jumps are ignored while the activity is finishing or when the string is empty.
        if (isFinishing() || TextUtils.isEmpty(jump)) {
            return;
        }
        String param = Uri.parse(jump).getQueryParameter("params");
        // Checked in order with contains, so a jump holding several action names is handled only
        // by the first branch that matches.
        if (jump.contains(PageTransParser.action)) {
            new UserDangerHandler(UserCommonWebviewActivity.this).handle(new PageTransParser(param).parse());
        } else if (jump.contains("setPpu")) { // 设置ppu
            new UserInfoHandler(UserCommonWebviewActivity.this).handle(new SetPpuParser(param).parse());
        } else if (jump.contains("setPassword")) { // 设置密码
            new AccountUpdateHandler(UserCommonWebviewActivity.this).handle(new SetPasswordParser(param).parse());
        } else if (jump.contains("businessFinish")) {
            loginResult = new BusinessFinishParser(param).parse();
            // These branches post to the UI thread instead of running in place, so this method is
            // expected to be called off the main thread.
            runOnUiThread(new WebviewLoadRunnable(UserCommonWebviewActivity.this));
        } else if (jump.contains("pageClose")) { // 关闭页面
            runOnUiThread(new WebviewFinishRunnable(UserCommonWebviewActivity.this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        request = LoginDispatcher.requestFromIntent(getIntent());
        // With no request or params, title and url keep whatever values they already had when
        // loadPage runs.
        if (request != null && request.getParams() != null) {
            title = request.getParams().getString("com.dortefen:loginsdk:web_jump_title");
            url = request.getParams().getString("com.dortefen:loginsdk:web_jump_url");
        }
        loadPage(url, title);
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        // Reports the cancel before closing, so the listener is told even though the activity goes
        // away at once.
        if (v.getId() == R.id.title_left_txt_btn) {
            LoginDispatcher.onLoginCancelled("web页面关闭", request);
            ActivityNavigator.closeActivity(this);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LoginDispatcher.onLoginCancelled("web页面关闭", request);
    }
}
