/*
 * Static entry point with no state of its own: tracking, init, user id, page timing and WebView
 * setup go to the MdaManager instance for the given Context. The channel id goes to
 * DataStructManager, and the duration-tracking switch sets a static flag in MDALiteUtil.
 */
package com.dortefen.wmdalite.api;

import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dortefen.wmdalite.MDALiteUtil;
import com.dortefen.wmdalite.datastruct.DataStructManager;
import com.dortefen.wmdalite.manager.MdaManager;

import java.util.Map;

public class WmdaLiteAPI {

    /**
     * Same as the map overload below, with a null parameter map.
     */
    public static void trackEvent(Context context, String eventId) {
        MdaManager.getInstance(context).trackEvent(eventId, null);
    }

    public static void trackEvent(Context context, String eventId, Map<String, String> param) {
        MdaManager.getInstance(context).trackEvent(eventId, param);
    }

    public static void init(Context context
            , String appId, String appKey, String channel
            , boolean test, boolean isDebug) {
        MdaManager.getInstance(context).init(appId, appKey, channel, test, isDebug);
    }

    public static void setUserId(Context context, String userId) {
        MdaManager.getInstance(context).setUserId(userId);
    }

    /**
     * Page start and end pass the page name to MdaManager's beginEvent and endEvent respectively.
     */
    public static void onPageStart(Context context, String pageName) {
        MdaManager.getInstance(context).beginEvent(pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        MdaManager.getInstance(context).endEvent(pageName);
    }

    /**
     * The channel id is passed to DataStructManager's setPackageName, not to MdaManager.
     */
    public static void setChannelID(Context context, String channelId) {
        DataStructManager.getInstance(context).setPackageName(channelId);
    }

    /**
     * Sets a static field, so the flag applies process-wide and needs no Context.
     */
    public static void setActivityDurationTrackEnable(boolean flag) {
        MDALiteUtil.reportEnabled = flag;
    }

    /**
     * Same as the overload below, with a null WebChromeClient.
     */
    public static void initWebView(Context context, WebView webView) {
        MdaManager.getInstance(context).hookWebView(webView, null);
    }

    public static void initWebView(Context context, WebView webView, WebChromeClient chromeClient) {
        MdaManager.getInstance(context).hookWebView(webView, chromeClient);
    }

}
