/*
 * Entity holding a title, a list of tag strings and a count. The count is set on its own and is
 * not kept in step with the list size.
 */
package com.dortefen.loginsdk.model;

import java.util.ArrayList;

public class TagList implements Entity {
    private int count;
    private ArrayList<String> tags;
    private String title;

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<String> getTags() {
        return this.tags;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public void addTag(String tag) {
        // tags starts null, so setTags must supply a list before addTag is called, or this throws
        // NullPointerException.
        this.tags.add(tag);
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
