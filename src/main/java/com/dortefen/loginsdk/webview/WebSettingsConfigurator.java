/*
 * Applies WebView settings to one WebSettings object: applyDefaults sets the baseline, and the
 * other methods adjust render priority, caching or zoom on top of it.
 */
package com.dortefen.loginsdk.webview;

import android.os.Build;
import android.webkit.WebSettings;

/**
 * webview的默认配置
 */
public class WebSettingsConfigurator {
    private final WebSettings settings;

    public WebSettingsConfigurator(WebSettings settings) {
        this.settings = settings;
    }

    /**
     * 页面的默认配置
     */
    public void applyDefaults() {
        settings.setJavaScriptEnabled(true);

        if (Build.VERSION.SDK_INT >= 11) {
            settings.setDisplayZoomControls(false);
            settings.setAllowContentAccess(true);
        }
        if (Build.VERSION.SDK_INT < 18) {
            settings.setPluginState(WebSettings.PluginState.ON);
            settings.setSavePassword(false);
        }

        if (Build.VERSION.SDK_INT > 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        settings.setPluginState(WebSettings.PluginState.ON);

        // 禁用缓存
        settings.setAppCacheEnabled(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setGeolocationEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
    }

    /**
     * loadPage calls this right after applyDefaults.
     */
    public void setHighRenderPriority() {
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
    }

    /**
     * Reverses the cache part of applyDefaults, so call it afterwards; in the reverse order
     * caching ends up off.
     */
    public void enableAppCache() {
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }

    /**
     * Turns on pinch zoom and wide viewport; on API 11 and up applyDefaults has already hidden the
     * on-screen zoom buttons.
     */
    public void enableZoomControls() {
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
    }
}
