/*
 * Retry handler that reloads through loadContent without checking the network first, then logs a
 * nonetwork/reload action. ActionLogger writes this only after an ILoginAction has been set.
 */
package com.dortefen.loginsdk.activity;

import android.view.View;

import com.dortefen.loginsdk.analytics.ActionLogger;
import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * 无网络时的重试按钮点击监听
 */

class RetryClickListener implements View.OnClickListener {
    /**
     * activity对象
     */
    final BaseWebViewActivity activity;

    /**
     * @param activity 重新加载内容的activity
     */
    RetryClickListener(BaseWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        WmdaAgent.onViewClick(v);
        activity.loadContent();
        ActionLogger.logAction(activity, "nonetwork", "reload");
    }
}
