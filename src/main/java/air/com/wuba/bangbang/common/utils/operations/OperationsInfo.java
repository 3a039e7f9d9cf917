/*
 * Keeps Industry objects in a string-keyed map, one level above each Industry's Advertisement map;
 * adding an existing key replaces the old entry.
 */
package air.com.wuba.bangbang.common.utils.operations;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class OperationsInfo implements Serializable {

	private Map<String, Industry> industries = new HashMap<String, Industry>();

	public void addIndustry(String key, Industry value) {
		industries.put(key, value);
	}

	public Industry getIndustry(String key) {
		return industries.get(key);
	}
}
