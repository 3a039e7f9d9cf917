/*
 * Pairs an int type with a list of ViewBean entries; getViews returns the constructor's list
 * itself, not a copy.
 */
package com.dortefen.wmda.autobury.bean;

import java.util.List;

public class ViewListBean {
    int type;
    List<ViewBean> views;

    public ViewListBean(int type, List<ViewBean> views) {
        this.type = type;
        this.views = views;
    }

    public int getType() {
        return type;
    }

    public List<ViewBean> getViews() {
        return views;
    }
}
