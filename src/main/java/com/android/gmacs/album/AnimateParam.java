package com.android.gmacs.album;

/** Where a picture opens from (its thumbnail's size and place on screen) and how long it takes. */
public class AnimateParam {
    /**
     * Thumbnail size is in pixels. A width of 0 or less turns off both the opening and closing
     * scale animations.
     */
    public final int thumbnailWidth;
    public final int thumbnailHeight;
    public final int x;
    public final int y;
    public final long duration;
    public final boolean animate;

    public AnimateParam(int thumbnailWidth, int thumbnailHeight, int x, int y, long duration, boolean animate) {
        this.thumbnailWidth = thumbnailWidth;
        this.thumbnailHeight = thumbnailHeight;
        this.x = x;
        this.y = y;
        this.duration = duration;
        this.animate = animate;
    }
}
