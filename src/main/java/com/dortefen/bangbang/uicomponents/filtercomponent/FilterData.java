/*
 * Holds one filter set: option lists per key, display names, and preselected values per key. Each
 * field is stored as given, without copying or checks. IMFilterComponent makes one button per key
 * of the entities map, fills each dropdown from the list under that key, and labels buttons from
 * valueMap.
 */
package com.dortefen.bangbang.uicomponents.filtercomponent;

import java.util.ArrayList;
import java.util.Map;

public class FilterData<T> {
	private String name;
	private ArrayList<String> names;
	private Map<String, ArrayList<T>> entities;
	private Map<String, T> valueMap;
	public FilterData( Map<String, ArrayList<T>> entities) {
		this.entities = entities;
	}
	
	public FilterData( String name ) {
		this(name, null);
	}
	
	FilterData( String name, ArrayList<String> names ) {
		this.name = name;
		this.names = names;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public ArrayList<String> getNames() {
		return names;
	}
	public void setNames(ArrayList<String> names) {
		this.names = names;
	}
	public Map<String, ArrayList<T>> getEntities() {
		return entities;
	}
	public void setEntities(Map<String, ArrayList<T>> entities) {
		this.entities = entities;
	}

	public Map<String, T> getValueMap() {
		return valueMap;
	}

	public void setValueMap(Map<String, T> valueMap) {
		this.valueMap = valueMap;
	}
	
}
