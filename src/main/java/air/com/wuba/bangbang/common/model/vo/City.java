package air.com.wuba.bangbang.common.model.vo;

import java.io.Serializable;

/**
 * 城市：id、名称、拼音首字母
 */
public class City implements Serializable {
	private String id;
	private String name;
	private String letter;

	/**
	 * Fields are set only here and there are no setters, so a City does not change after
	 * construction.
	 */
	public City(String id, String name, String letter) {
		this.id = id;
		this.name = name;
		this.letter = letter;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getLetter() {
		return letter;
	}
}
