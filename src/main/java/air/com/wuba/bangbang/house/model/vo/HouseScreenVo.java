package air.com.wuba.bangbang.house.model.vo;

import java.io.Serializable;

/**
 * One screening option of the listing filters (type 0 all, others by state).
 */
public class HouseScreenVo implements Serializable {
	private int id;
	private String name;
	private int type;
	/**
	 * A new option has id and type 0, which reads as "all", and is not selected.
	 */
	private boolean selected;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
