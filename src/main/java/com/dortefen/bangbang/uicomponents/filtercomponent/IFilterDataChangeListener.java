package com.dortefen.bangbang.uicomponents.filtercomponent;

import java.util.Map;

/** A filter listener that hears the chosen filters as onFilterDataChange. */
public interface IFilterDataChangeListener extends FilterChangeListener {

    void onFilterDataChange(Map<String, Object> filterData);

    @Override
    default void onChooseFilterChanged(Map<String, Object> entities) {
        // Routes the general callback here, so implementers write only onFilterDataChange.
        onFilterDataChange(entities);
    }
}
