/*
 * Posted by loadContent. It attaches the activity's WebViewCallback and loads the stored url, with
 * its loading view, on the UI thread.
 */
package com.dortefen.loginsdk.activity;

/**
 * 在界面线程中加载页面
 */

class LoadPageRunnable implements Runnable {
    /**
     * 加载的activity
     */
    final BaseWebViewActivity activity;

    /**
     * @param activity 加载页面的activity
     */
    LoadPageRunnable(BaseWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // This check matters because onDestroy sets webView to null.
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        activity.webView.setWebCallback(activity.webCallback);
        activity.webView.loadPage(activity.url, activity.loadingView);
    }  
}
