package air.com.wuba.bangbang.common.model.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 省份及其城市
 */
public class Province implements Serializable {
	private String id;
	private String name;
	private String letter;
	/**
	 * Starts empty and keeps cities in the order added; getCities hands out this same list, not a
	 * copy.
	 */
	private List<City> cities = new ArrayList<City>();

	public Province(String id, String name, String letter) {
		this.id = id;
		this.name = name;
		this.letter = letter;
	}

	public void addCity(City city) {
		cities.add(city);
	}

	/**
	 * index must be from 0 to getCityNum(), or the list throws IndexOutOfBoundsException; later
	 * cities shift back one.
	 */
	public void addCity(int index, City city) {
		cities.add(index, city);
	}

	public String getName() {
		return name;
	}

	public List<City> getCities() {
		return cities;
	}

	public int getCityNum() {
		return cities.size();
	}
}
