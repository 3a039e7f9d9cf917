package com.dortefen.recorder.effect;

/** The icons that the editor view gives the filter list: the one each filter shows and the mark of the chosen one. */
public class FilterResourceID {
    /**
     * WBFilterManager.setIconId keeps this object itself, so later changes to its fields show
     * there.
     */
    public int iconId;
    public int selectId;
}
