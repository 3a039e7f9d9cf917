/* Stand-in for the Umeng social share SDK (not served by Maven Central): only the members this app calls. */
package com.umeng.socialize.media;

import java.util.HashMap;
import java.util.Map;

/** A web page to share: its url, title, thumbnail, description and extra values. */
public class j {
    private final String url;
    private String title;
    private String description;
    private UMImage thumb;
    private final Map<String, Object> extras = new HashMap<>();

    public j(String url) {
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

    public void b(UMImage thumb) {
        this.thumb = thumb;
    }

    public void i(String key, Object value) {
        extras.put(key, value);
    }

    public Map<String, Object> Au() {
        return extras;
    }

    public String Av() {
        return url;
    }
}
