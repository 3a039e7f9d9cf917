package com.dortefen.api.filter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Plain stand-in for the GL filter engine (a renderer that this machine does not have): a filter's
 * description (id, name, label, description) and the filter it makes; the engine knows each
 * description made, by id.
 */
public class BaseFilterDes {
    /**
     * Every description registers itself here by id. A later one with the same id replaces the
     * earlier one.
     */
    static final Map<Integer, BaseFilterDes> KNOWN = new ConcurrentHashMap<>();
    public int id;
    public String name, label, description;

    public BaseFilterDes(int id, String name, String label, String description) {
        this.id = id;
        this.name = name;
        this.label = label;
        this.description = description;
        KNOWN.put(id, this);
    }

    /**
     * The beauty description always uses id 999. Each call makes a new one and replaces the
     * registered entry.
     */
    public static BaseFilterDes createBeautyFilter() {
        return new BaseFilterDes(999, "beauty", "beauty", null);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public BaseFilter newFilter() {
        return new BaseFilter(this);
    }
}
