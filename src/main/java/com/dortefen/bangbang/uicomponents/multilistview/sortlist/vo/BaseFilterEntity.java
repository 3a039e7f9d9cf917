package com.dortefen.bangbang.uicomponents.multilistview.sortlist.vo;

/** The filter option of the multi-level lists: the same as the filter component's. */
public class BaseFilterEntity extends com.dortefen.bangbang.uicomponents.filterentities.BaseFilterEntity {

    /**
     * Only constructors; fields and accessors all come from the filter component's entity.
     */
    public BaseFilterEntity() {
    }

    public BaseFilterEntity(String id, String name) {
        super(id, name);
    }
}
