package air.com.wuba.bangbang.house.newhouse.model;

import java.io.Serializable;

/**
 * A store found by its code; id -1 means the code was refused and name then holds the message.
 */
public class NewHouseStoreVo implements Serializable {
	private long id;
	private String name;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * Holds the refusal message instead of a name when id is -1, so check id before showing it.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
