/*
 * Manages web view cookies and decides which URLs count as the app's own pages. synCookies stores
 * three cookies for service.example: the user's PPU, the app version and the device IMEI.
 * clearWebCookie wipes the whole cookie store, and isAppPage checks a URL's scheme, then its host
 * or path prefix.
 */
package air.com.wuba.bangbang.common.utils;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.update.TemplateUpdateProxy;

import android.net.Uri;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

public class WebviewUtils 
{

    public static void synCookies() {
        // The sync manager is created before CookieManager is used, as older Android releases
        // require.
        CookieSyncManager.createInstance(App.getApp());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        StringBuffer ppu = new StringBuffer();

        // The PPU string is written as is, so it must already hold the cookie's name=value pair.
        ppu.append(User.getInstance().getPPU());
        ppu.append("; domain=service.example");
        ppu.append("; path=\"/\"");
        cookieManager.setCookie("service.example", ppu.toString());

        StringBuffer version = new StringBuffer();
        version.append("Version=" + AndroidUtil.getAppVersionName(App.getApp()) );
        version.append("; domain=service.example");
        version.append("; path=\"/\"");
        cookieManager.setCookie("service.example", version.toString());

        StringBuffer imei = new StringBuffer();
        imei.append("IMEI=\"" + AndroidUtil.getIMEI(App.getApp()) + "\"");
        imei.append("; domain=service.example");
        imei.append("; path=\"/\"");
        cookieManager.setCookie("service.example", imei.toString());
    }
    
    
    /**
     * Whether a page is one of the app's own, the only ones that may command the app through a web
     * view's script bridge: a page of the app's hosts (all under .example) or one of its publishing
     * templates.
     */
    public static boolean isAppPage(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        // Local files pass only under the bundled asset template folder or the downloaded template
        // path.
        if ("file".equals(uri.getScheme())) {
            return url.startsWith("file:///android_asset/template/")
                    || url.startsWith(new TemplateUpdateProxy().getTemplatePath());
        }
        return ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))
                && uri.getHost() != null && uri.getHost().endsWith(".example");
    }

    public static void clearWebCookie() {
        CookieSyncManager.createInstance(App.getApp());
        CookieManager cookieManager = CookieManager.getInstance();
        // Removes every stored cookie, not only the three set by synCookies.
        cookieManager.removeAllCookie();
    }
}
