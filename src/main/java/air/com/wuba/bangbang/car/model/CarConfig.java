/*
 * Holds the base URL that CarServerApiConfig prefixes to its endpoint paths.
 */
package air.com.wuba.bangbang.car.model;

public class CarConfig {
	public static final String BaseURL = "http://api.example";
}
