/*
 * Receives IMFilterComponent's own map of chosen values by key after each dropdown row is picked.
 */
package com.dortefen.bangbang.uicomponents.filtercomponent;

import java.util.Map;

public interface FilterChangeListener {
	void onChooseFilterChanged( Map<String, Object> entities);
}
