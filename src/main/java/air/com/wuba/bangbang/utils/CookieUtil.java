/*
 * Writes cookies into the app's WebView cookie store. The first method sets the user's PPU value,
 * the app version name and the device IMEI on one host. The second sets a stored token as an ssid
 * cookie on two domains. The third removes all cookies. Each method creates the CookieSyncManager
 * instance before getting the CookieManager.
 */
package air.com.wuba.bangbang.utils;

import air.com.wuba.bangbang.frame.bean.User;
import air.com.wuba.bangbang.frame.datasource.local.prefs.SharedPrefs;

import android.content.Context;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CookieUtil {

	public static void syncWubaCookies(Context context) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);

		StringBuffer ppucode = new StringBuffer();
		// The PPU string is used unchanged as the cookie's name=value part, with no name added in
		// front of it.
		ppucode.append(User.getInstance().getmPPU()).append("; domain=portal.example").append("; path=\"/\"");
		cookieManager.setCookie("portal.example", ppucode.toString());
		

		StringBuffer version = new StringBuffer();
		version.append("Version=" + AppUtils.getVersionName(context))
				.append("; domain=portal.example").append("; path=\"/\"");
		cookieManager.setCookie("portal.example", version.toString());

		StringBuffer imei = new StringBuffer();
		imei.append("IMEI=\"" + AppUtils.getImei(context) + "\"")
				.append("; domain=portal.example").append("; path=\"/\"");
		cookieManager.setCookie("portal.example", imei.toString());
	}

	public static void syncGanjiCookies(Context context) {
		String sscode = SharedPrefs.getInstance(context).getString("ganji_token");
		
		try {
			// Encoding stops characters such as ';' or '=' in the token from splitting the cookie
			// string; if encoding throws, the raw token is used.
			sscode = URLEncoder.encode(sscode, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		
		StringBuffer buffer = new StringBuffer();
		buffer.append("ssid=").append(sscode).append("; domain=")
				.append(".classifieds-cn.example").append("; path=\"/\"");
		// The same ssid value goes to both domains; the leading dot lets their subdomains receive
		// it.
		cookieManager.setCookie(".classifieds-cn.example", buffer.toString());
		Log.d("cookie", "sscode set");

		StringBuffer buffer1 = new StringBuffer();
		buffer1.append("ssid=").append(sscode).append("; domain=")
				.append(".classifieds.example").append("; path=\"/\"");
		cookieManager.setCookie(".classifieds.example", buffer1.toString());
		Log.d("cookie", "sscode1 set");

	}

	public static void clearCookies(Context context) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		// This removes cookies for every host, not just the ones set above.
		cookieManager.removeAllCookie();
	}
}
