package com.dortefen.parsedata.bean;

import android.graphics.RectF;

import java.util.List;

/**
 * One watermark of the config: its type ("image", "gif", "zpng" or "text"), where it sits in design
 * units, when it shows, and its image or text.
 */
public class WatermarkElements extends BaseElements {
    public String type;
    /**
     * Position and size in design units, the same units as design.w.
     */
    public Rect rect;
    public Design design;
    public TimeRange timeRange;
    public Text text;
    public Img img;

    public static class Rect {
        public int x, y, w, h;
    }

    public static class Design {
        public int w;
    }

    public static class TimeRange {
        /**
         * Held as text; nothing here parses them into times.
         */
        public String start, end;
    }

    public static class Img {
        public String url;
    }

    public static class Font {
        public String Url;
        public boolean bold;
        public float size;
        public float linespace;
    }

    public static class Shadow {
        public int alpha;
        public float radius, x, y;
        public String color;
    }

    /** A text the user may pick instead of the default one. */
    public static class Rescources {
        public String value;
    }

    public static class Text {
        public String value;
        public String textColor;
        public boolean vertical;
        public boolean editable;
        public Font font;
        public Shadow shadow;
        public List<Rescources> resources;
        /** What the user typed; shown instead of the default text. */
        public String modifyvalue;
        /**
         * transient keeps these working values out of serialization, so they are not part of the
         * config.
         */
        public transient float realWidth, realHeight;
        public transient RectF firstDrawRect, txtSelectRect;

        public String getResultString() {
            return value;
        }
    }
}
