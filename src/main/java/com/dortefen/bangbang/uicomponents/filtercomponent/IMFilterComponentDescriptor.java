/*
 * Holds the data behind one filter: a key, a list of option labels, a map from key to lists of
 * options, and a map from key to the option chosen for it. Getters return the stored objects
 * themselves, so changes a caller makes to a returned map or list show up here.
 */
package com.dortefen.bangbang.uicomponents.filtercomponent;

import java.util.ArrayList;
import java.util.Map;

public class IMFilterComponentDescriptor<T> {
    private String filterKey;
    private ArrayList<String> filterContent;
    private Map<String, ArrayList<T>> mFilterDatas;
    private Map<String, T> hasChosenDataMap;

    public IMFilterComponentDescriptor(String filterKey) {
        this(filterKey, null);
    }

    IMFilterComponentDescriptor(String filterKey, ArrayList<String> filterContent) {
        this.filterKey = filterKey;
        this.filterContent = filterContent;
    }

    /**
     * Takes a raw map, so its key and value types are not checked, and it leaves the filter key
     * and content null.
     */
    public IMFilterComponentDescriptor(Map mFilterDatas) {
        this.mFilterDatas = mFilterDatas;
    }

    public String getFilterKey() {
        return filterKey;
    }

    public void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
    }

    public ArrayList<String> getFilterContent() {
        return filterContent;
    }

    public void setFilterContent(ArrayList<String> filterContent) {
        this.filterContent = filterContent;
    }

    public Map<String, ArrayList<T>> getmFilterDatas() {
        return mFilterDatas;
    }

    public void setmFilterDatas(Map<String, ArrayList<T>> mFilterDatas) {
        this.mFilterDatas = mFilterDatas;
    }

    public Map<String, T> getHasChosenDataMap() {
        return hasChosenDataMap;
    }

    public void setHasChosenDataMap(Map<String, T> hasChosenDataMap) {
        this.hasChosenDataMap = hasChosenDataMap;
    }
}
