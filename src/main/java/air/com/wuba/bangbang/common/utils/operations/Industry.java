/*
 * Stores Advertisement values in a serializable, string-keyed map, and defines an enum whose
 * constants each carry a fixed string code.
 */
package air.com.wuba.bangbang.common.utils.operations;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Industry implements Serializable {

	public enum AdvertisementsType {
		AD_1("1"), AD_2("2"), AD_3("3"), AD_4("4"), AD_7("7");

		AdvertisementsType(String code) {
			nCode = code;
		}

		private String nCode;

		public String getValue() {
			return nCode;
		}

	}

	private Map<String, Advertisement> advertisements = new HashMap<String, Advertisement>();

	/**
	 * Adding an existing key replaces its earlier value; getAdvertisement returns null for keys
	 * never added.
	 */
	public void addAdvertisement(String key, Advertisement value) {
		advertisements.put(key, value);
	}

	public Advertisement getAdvertisement(String key) {
		return advertisements.get(key);
	}
}
