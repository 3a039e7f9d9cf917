package com.dortefen.bangbang.uicomponents.imselectpicture;

/** A picture on the device as the selection screen lists it: its thumbnail and whether it is picked. */
public class LocalImage extends ImageItem {

    /**
     * Public fields that the selection screen reads and sets directly.
     */
    public String thumbnails;

    public boolean isSelected;
}
