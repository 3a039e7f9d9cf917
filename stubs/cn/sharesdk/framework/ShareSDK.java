package cn.sharesdk.framework;

/** Stand-in for ShareSDK's entry class: no web sign-in page is kept, so there is no cookie to drop. */
public class ShareSDK {

    public static void removeCookieOnAuthorize(boolean remove) {
    }

    public static Platform getPlatform(String name) {
        return new Platform();
    }
}
