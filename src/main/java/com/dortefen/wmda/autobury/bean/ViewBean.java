/*
 * Describes one view in two stages. The constructor captures its class, id, sibling index, a key
 * object, child count and left/top offset; size, text, ids, layout params and an ExpandListBean
 * are filled in afterwards through setters. Anything not set keeps Java's default of 0 or null,
 * except parentIsView, which starts true. toString leaves out text, cateId and eventId.
 */
package com.dortefen.wmda.autobury.bean;

import android.view.ViewGroup;

public class ViewBean {
    /**
     * Raw Class type, so any class object is accepted and returned unchanged by getViewClass.
     */
    Class viewClass;
    String viewId;
    int index;
    /**
     * Typed as Object, so the constructor's key argument is kept exactly as given, whatever its
     * type.
     */
    Object viewBannerKey;
    int childCount;
    int left;
    int top;
    int width;
    int height;
    String text;
    String cateId;
    String eventId;
    /**
     * Holds the LayoutParams reference itself, so later changes to that object show through
     * getLayoutParams.
     */
    ViewGroup.LayoutParams layoutParams;
    ExpandListBean expandListBean;

    /**
     * Only setParentIsView changes this from its initial true.
     */
    boolean parentIsView = true;

    /**
     * Width and height are not parameters here; both read as 0 until setWidth and setHeight are
     * called.
     */
    public ViewBean(Class viewClass, String viewId, int index, Object key, int childCount, int left, int top) {
        this.viewClass = viewClass;
        this.viewId = viewId;
        this.index = index;
        this.viewBannerKey = key;
        this.childCount = childCount;
        this.left = left;
        this.top = top;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setParentIsView(boolean parentIsView) {
        this.parentIsView = parentIsView;
    }

    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    public void setExpandListBean(ExpandListBean bean) {
        this.expandListBean = bean;
    }

    public Class getViewClass() {
        return viewClass;
    }

    public String getViewId() {
        return viewId;
    }

    public int getIndex() {
        return index;
    }

    public Object getViewBannerKey() {
        return viewBannerKey;
    }

    public int getChildCount() {
        return childCount;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getText() {
        return text;
    }

    public String getCateId() {
        return cateId;
    }

    public String getEventId() {
        return eventId;
    }

    public ViewGroup.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    public ExpandListBean getExpandListBean() {
        return expandListBean;
    }

    public boolean isParentIsView() {
        return parentIsView;
    }

    @Override
    public String toString() {
        // expandListBean prints through the default Object.toString, because ExpandListBean does
        // not override it.
        return "ViewBean{" +
                "viewClass=" + viewClass +
                ", viewId='" + viewId + '\'' +
                ", index=" + index +
                ", viewBannerKey=" + viewBannerKey +
                ", childCount=" + childCount +
                ", left=" + left +
                ", top=" + top +
                ", width=" + width +
                ", height=" + height +
                ", layoutParams=" + layoutParams +
                ", expandListBean=" + expandListBean +
                ", parentIsView=" + parentIsView +
                '}';
    }
}
