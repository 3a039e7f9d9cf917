/*
 * Sits between a WebView and the app's own WebChromeClient, turning two JavaScript prompt()
 * keywords into tracked events and passing other callbacks through. When a prompt's message is
 * "wmdalite_event" or "wmdalite_kvevent", its default value is parsed as JSON and sent to
 * MdaManager.trackEvent, then the prompt is confirmed so no dialog appears. Any other prompt, and
 * most other overrides, go to the delegate with the same arguments and return its result.
 */
package com.dortefen.wmdalite.manager;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.dortefen.wmdalite.MDALiteUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class WebChromeClientWrapper extends WebChromeClient {
    /**
     * Replaced by a plain WebChromeClient when none is given, so the forwarding methods call it
     * without a null check.
     */
    WebChromeClient delegate = null;
    private Context mContext;

    /**
     * mContext is passed to MdaManager.getInstance, which caches one manager per application
     * context.
     */
    public WebChromeClientWrapper(Context context, WebChromeClient delegate) {
        mContext = context;
        if (null == delegate) {
            this.delegate = new WebChromeClient();
        } else {
            this.delegate = delegate;
        }
    }

    /**
     * Keywords match case-insensitively. Example: prompt("wmdalite_event", '{"eventId":"open"}')
     * tracks "open" with no properties, and a missing eventId gives optString's empty string.
     */
    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if ("wmdalite_event".equalsIgnoreCase(message)) {
            try {
                // Invalid JSON in defaultValue is only logged; the prompt is still confirmed
                // below.
                JSONObject json = new JSONObject(defaultValue);
                String eventId = json.optString("eventId");
                MdaManager.getInstance(mContext).trackEvent(eventId, null);
            } catch (JSONException e) {
                MDALiteUtil.logError("WBWebChromeClient", "track webview simple event error: " + e.toString());
            }
        } else if ("wmdalite_kvevent".equalsIgnoreCase(message)) {
            try {
                JSONObject json = new JSONObject(defaultValue);
                // eventId is removed first so the remaining keys become the properties:
                // '{"eventId":"buy","sku":"42"}' tracks "buy" with {sku=42}. A non-string eventId
                // fails the cast and is caught by the generic catch.
                String eventId = (String) json.remove("eventId");
                MDALiteUtil.logDebug("WBWebChromeClient", "onJsPrompt " + eventId);
                Map<String, String> data = new HashMap<String, String>();
                Iterator<String> it = json.keys();
                while (it.hasNext()) {
                    String k = it.next();
                    String v = json.getString(k);
                    data.put(k, v);
                }
                MdaManager.getInstance(mContext).trackEvent(eventId, data);
            } catch (JSONException e) {
                MDALiteUtil.logError("WBWebChromeClient", "track webview kvevent error: " + e.toString());
            } catch (Exception e) {
                MDALiteUtil.logError("WBWebChromeClient", "track webview kvevent error: " + e.toString());
            }
        } else {
            // Unrecognized prompts go to the delegate, whose return value decides whether the
            // WebView shows its own dialog, and result is left for the delegate to complete.
            if (null != delegate) {
                return delegate.onJsPrompt(view, url, message, defaultValue, result);
            }
        }
        // Both keyword branches end here, even after a parse error, so the page's pending prompt
        // completes and returning true tells the WebView the prompt was handled.
        result.confirm();
        return true;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return delegate.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onCloseWindow(WebView window) {
        delegate.onCloseWindow(window);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return delegate.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return delegate.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
        return delegate.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        delegate.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        delegate.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        delegate.onReceivedTitle(view, title);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {
        super.onReceivedTouchIconUrl(view, url, precomposed);
    }

    @Override
    public void onRequestFocus(WebView view) {
        delegate.onRequestFocus(view);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        delegate.onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        delegate.onHideCustomView();
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        delegate.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        delegate.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @TargetApi(21)
    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        delegate.onPermissionRequestCanceled(request);
    }

    @TargetApi(21)
    @Override
    public void onPermissionRequest(PermissionRequest request) {
        delegate.onPermissionRequest(request);
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        delegate.onConsoleMessage(message, lineNumber, sourceID);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return delegate.onConsoleMessage(consoleMessage);
    }

    @Override
    public Bitmap getDefaultVideoPoster() {
        return delegate.getDefaultVideoPoster();
    }

    @Override
    public View getVideoLoadingProgressView() {
        return delegate.getVideoLoadingProgressView();
    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {
        delegate.getVisitedHistory(callback);
    }

    @TargetApi(21)
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return delegate.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    @TargetApi(14)
    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        delegate.onShowCustomView(view, requestedOrientation, callback);
    }

    /**
     * The quota updater is forwarded as is, so the delegate alone decides the new database quota.
     */
    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize,
                                        long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        delegate.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize,
                totalQuota, quotaUpdater);
    }

    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        delegate.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
    }

    @Override
    public boolean onJsTimeout() {
        return delegate.onJsTimeout();
    }
}
