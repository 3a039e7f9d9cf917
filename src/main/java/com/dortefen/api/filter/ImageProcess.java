package com.dortefen.api.filter;

/**
 * Plain stand-in for the GL filter engine (a renderer that this machine does not have): the description of
 * a filter id, among those made.
 */
public class ImageProcess {
    /**
     * Returns null when no description with that id has been made.
     */
    public static BaseFilterDes getFilterDes(int id) {
        return BaseFilterDes.KNOWN.get(id);
    }
}
