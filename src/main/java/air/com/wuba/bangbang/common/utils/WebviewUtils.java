package air.com.wuba.bangbang.common.utils;

import air.com.wuba.bangbang.App;
import air.com.wuba.bangbang.common.model.bean.user.User;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

public class WebviewUtils 
{

    public static void synCookies() {
        // The sync manager is created before CookieManager is used, as older Android versions
        // require.
        CookieSyncManager.createInstance(App.getApp());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        StringBuffer ppu = new StringBuffer();

        ppu.append(User.getInstance().getPPU());
        ppu.append("; domain=service.example");
        ppu.append("; path=\"/\"");
        // Each setCookie call stores one name=value pair, so the three cookies are set separately,
        // all for the same domain and root path.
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
    
    
    public static void clearWebCookie() {
        CookieSyncManager.createInstance(App.getApp());
        CookieManager cookieManager = CookieManager.getInstance();
        // Removes every cookie in the WebView store, not only the ones set in synCookies.
        cookieManager.removeAllCookie();
    }
}
