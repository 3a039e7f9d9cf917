package cn.sharesdk.framework;

/** Stand-in for ShareSDK's PlatformDb: the token that the platform keeps after authorising. */
public class PlatformDb {

    String token;

    public String getToken() {
        return token;
    }
}
