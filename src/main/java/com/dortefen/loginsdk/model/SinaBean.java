package com.dortefen.loginsdk.model;

/**
 * Bean holding a screen name and a profile URL; toString prints only the screen name, under the
 * key screen_name, and leaves the URL out.
 */
public class SinaBean implements Entity {
    private String screenName;
    private String profileUrl;

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    @Override
    public String toString() {
        return "SinaBean [screen_name=" + screenName + "]";
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

}
