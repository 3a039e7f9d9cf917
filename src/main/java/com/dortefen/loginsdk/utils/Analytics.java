/*
 * Writes login cookies into the WebView CookieManager under one fixed domain, taking them from
 * either an HTTP cookie list or a name/value map, and flushes them through CookieSyncManager. Each
 * cookie gets path / and an expiry 30 days from now. Whenever a cookie named PPU is written, its
 * value is also stored in LoginPrefs. clearPpuCookie overwrites PPU with an empty value.
 * Exceptions inside the write paths are logged rather than passed to callers.
 */
package com.dortefen.loginsdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;

import com.dortefen.loginsdk.log.SdkLogger;
import com.dortefen.loginsdk.utils.prefs.LoginPrefs;

/**
 * cookies 管理类
 */

public class Analytics {

    /**
     * Cookie 写入的域名
     */
    private static final String DOMAIN = ".portal.example";

    private static final String TAG = "CookiesManager";

    /**
     * Days added to the current time to build every cookie's expires attribute; see
     * getCookieExpireDate.
     */
    private static final int COOKIE_EXPIRE_DAYS = 30;

    /**
     * 单次设定Cookie
     */
    public static void setCookies(Context context, List<Cookie> cookies) {
        // A null or empty list does nothing, so no CookieSyncManager is created and nothing is
        // synced.
        if (cookies != null && cookies.size() > 0) {
            setCookiesForDomain(context, DOMAIN, cookies, CookieManager.getInstance());
        }
    }

    private static void setCookiesForDomain(Context context, String domain, List<Cookie> cookies,
            CookieManager manager) {
        try {
            // Created before the loop so that sync() at the end can flush every cookie set below
            // to storage.
            CookieSyncManager syncManager = CookieSyncManager.createInstance(context);
            for (Cookie cookie : cookies) {
                StringBuffer cookieBuffer = new StringBuffer();
                // For a cookie a=1 this builds a="1";
                // domain=.portal.example;path="/";expires="<date 30 days ahead>", with the value
                // wrapped in double quotes.
                cookieBuffer.append(cookie.getName()).append("=\"").append(cookie.getValue()).append("\"; domain=" + domain);
                cookieBuffer.append(";path=\"/\";expires=\"" + getCookieExpireDate() + "\"");
                // A failure on one cookie is logged and the loop goes on to the rest.
                try {
                    manager.setCookie(domain, cookieBuffer.toString());
                } catch(Exception e) {
                    SdkLogger.logErrorCompat("Exception", "", e);
                }
                // PPU is saved to LoginPrefs even if setCookie above threw for it.
                if ("PPU".equals(cookie.getName())) {
                    LoginPrefs.setPpu(cookie.getValue());
                }
            }
            syncManager.sync();
        } catch(Exception e) {
            SdkLogger.logErrorCompat(TAG, "", e);
        }
    }

    public static void setCookiesFromMap(Context context, HashMap<String, String> cookies) {
        if (cookies != null && cookies.size() > 0) {
            setCookiesForDomainFromMap(context, DOMAIN, cookies);
        }
    }

    private static void setCookiesForDomainFromMap(Context context, String domain,
            HashMap<String, String> cookies) {
        if (cookies == null) {
            return;
        }

        try {
            // Uses the application context, whereas setCookiesForDomain passes the caller's
            // context directly.
            CookieSyncManager syncManager = CookieSyncManager.createInstance(context.getApplicationContext());
            final CookieManager cookieManager = CookieManager.getInstance();
            for (Map.Entry<String, String> cookie : cookies.entrySet()) {
                final String key = cookie.getKey();
                final String value = cookie.getValue();
                StringBuffer cookieBuffer = new StringBuffer();
                cookieBuffer.append(key).append("=\"").append(value);
                cookieBuffer.append("\"; domain=" + domain);
                cookieBuffer.append(";path=\"/\";expires=\"" + getCookieExpireDate() + "\"");
                try {
                    cookieManager.setCookie(domain, cookieBuffer.toString());
                } catch(Exception e) {
                    SdkLogger.logErrorCompat(TAG, "", e);
                }
                // Same PPU rule as the list path: the raw map value is stored in LoginPrefs.
                if ("PPU".equals(key)) {
                    LoginPrefs.setPpu(value);
                }
            }
            syncManager.sync();
        } catch(Exception e) {
            SdkLogger.logErrorCompat(TAG, "cookie-exception", e);
        }
    }

    public static void clearPpuCookie(Context context) {
        try {
            // The domain here lacks the leading dot that DOMAIN has for the writes above.
            clearPpuCookieForDomain(context, "portal.example");
        } catch(Exception e) {
            SdkLogger.logErrorCompat("Exception", "", e);
        }
    }

    private static void clearPpuCookieForDomain(Context context, String domain) throws Exception {
        CookieSyncManager syncManager = CookieSyncManager.createInstance(context);
        // Builds PPU=; domain=portal.example;... with an empty, unquoted value and the usual
        // 30-day expiry, so PPU is overwritten with nothing rather than expired.
        String cookieStr = new StringBuffer()
                .append("PPU").append("=").append("")
                .append("; domain=" + domain)
                .append(";path=\"/\";expires=\"" + getCookieExpireDate() + "\"")
                .toString();
        CookieManager.getInstance().setCookie(domain, cookieStr);
        syncManager.sync();
    }

    @SuppressWarnings("unused")
    private static String nullToEmpty(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }
    
    private static String getCookieExpireDate(){
        Calendar calendar = Calendar.getInstance();
        // Adding to DAY_OF_YEAR rolls over month and year boundaries, so a date in late December
        // plus 30 days lands in the next year.
        calendar.add(Calendar.DAY_OF_YEAR, COOKIE_EXPIRE_DAYS);
        // Date.toGMTString gives the form "d mon yyyy hh:mm:ss GMT", which is placed inside the
        // quoted expires attribute.
        return calendar.getTime().toGMTString();
    }
}
