/* Stand-in for the Umeng social share SDK (not served by Maven Central): only the members this app calls. */
package com.umeng.socialize.media;

import java.util.HashMap;
import java.util.Map;

/** A web page to share: its url, title, thumbnail, description and extra values. */
public class UMWeb {
    private final String url;
    private String title;
    private String description;
    private UMImage thumb;
    private final Map<String, Object> extras = new HashMap<>();

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public void setmExtra(String key, Object value) {
        extras.put(key, value);
    }

    public Map<String, Object> getmExtra() {
        return extras;
    }

    public String toUrl() {
        return url;
    }
}
