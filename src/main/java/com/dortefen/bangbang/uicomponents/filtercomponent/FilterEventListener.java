/*
 * Callbacks for a filter panel being shown or hidden; IMFilterListView implements both with empty
 * bodies.
 */
package com.dortefen.bangbang.uicomponents.filtercomponent;

public interface FilterEventListener {
	void onFilterShown();
	void onFilterHidden();
}
