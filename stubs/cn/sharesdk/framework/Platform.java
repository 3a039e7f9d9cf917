package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's Platform (third-party sign-in and share, a sign-in service that is not
 * rebuilt): an account that was never authorised, so nothing is valid and removing it clears it.
 */
public class Platform {

    private final PlatformDb db = new PlatformDb();

    public boolean isValid() {
        return db.getToken() != null && db.getToken().length() > 0;
    }

    public void removeAccount() {
        removeAccount(false);
    }

    public void removeAccount(boolean all) {
        db.token = null;
    }

    public void SSOSetting(boolean disable) {
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Shares through the platform's app: no such app is on this machine, so nothing is sent. */
    public boolean share(String title, String text, String url, String imageUrl) {
        return false;
    }
}
