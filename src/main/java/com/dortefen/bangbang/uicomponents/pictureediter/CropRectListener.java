package com.dortefen.bangbang.uicomponents.pictureediter;

/** What the crop overlay reports to the view that holds the stickers. */
public interface CropRectListener {

    /** The locked rect was moved or resized to these edges. */
    void setRect(int left, int top, int right, int bottom);

    /**
     * A touch down outside the locked rect and its corners, in view coordinates.
     */
    void onCanvasPress(int x, int y);

    /**
     * A tap anywhere except the two corners, inside the rect or out, in view coordinates.
     */
    void onCanvasClick(int x, int y);

    /** The remove corner of the locked rect was tapped. */
    void onRemoveRequested();
}
