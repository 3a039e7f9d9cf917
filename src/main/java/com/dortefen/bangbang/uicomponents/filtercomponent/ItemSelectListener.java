package com.dortefen.bangbang.uicomponents.filtercomponent;

public interface ItemSelectListener {
	/**
	 * obj is the tapped item as tagged by the adapter.
	 */
	void onSelect(Object obj);
}
