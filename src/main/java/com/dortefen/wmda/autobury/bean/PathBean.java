/*
 * Records one element's event and category ids, path string, index, text, size and position as
 * nine values fixed by the constructor. Getters cover every field except x and y, which show up
 * only in toString.
 */
package com.dortefen.wmda.autobury.bean;

public class PathBean {
    private String eventId;
    private String cateId;
    private String path;
    private int index;
    private String text;
    private int width;
    private int height;
    private int x;
    private int y;

    /**
     * Width and height arrive as w and h. Callers must keep the argument order exactly, since
     * swapping any of the four strings or the five ints still compiles.
     */
    public PathBean(String eventId, String cateId, String path, int index, String text, int w, int h, int x, int y) {
        this.eventId = eventId;
        this.cateId = cateId;
        this.path = path;
        this.index = index;
        this.text = text;
        this.width = w;
        this.height = h;
        this.x = x;
        this.y = y;
    }

    public String getPath() {
        return path;
    }

    public int getIndex() {
        return index;
    }

    public String getText() {
        return text;
    }

    public String getEventId() {
        return eventId;
    }

    public String getCateId() {
        return cateId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        // Builds a one-line debug string. Width and height are labelled w and h, and a null string
        // field prints as 'null' inside quotes.
        return "PathBean{" +
                "eventId='" + eventId + '\'' +
                ", cateId='" + cateId + '\'' +
                ", path='" + path + '\'' +
                ", index=" + index +
                ", text='" + text + '\'' +
                ", w=" + width +
                ", h=" + height +
                ", x=" + x +
                ", y=" + y +
                '}';
    }
}
