/*
 * Plain holder for a talk's display name and avatar URL, exposed as public fields with getters.
 */
package com.dortefen.wchat.api.bean;

public class TalkBaseInfo {

    public String avatar_url;

    public String name;

    public String getName() {
        return this.name;
    }

    public String getAvatarUrl() {
        return this.avatar_url;
    }

}
