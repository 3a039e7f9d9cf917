package com.dortefen.bangbang.uicomponents.filtercomponent;

/** A filter list listener that hears the chosen item as getValue. */
public interface IIMExFilterSelectListener extends ItemSelectListener {

    void getValue(Object data);

    @Override
    default void onSelect(Object obj) {
        // Forwards every selection, unchanged, to getValue.
        getValue(obj);
    }
}
