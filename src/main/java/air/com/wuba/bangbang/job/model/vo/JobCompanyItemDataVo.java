package air.com.wuba.bangbang.job.model.vo;

import java.io.Serializable;

/**
 * One option of a company picker (trade, welfare): its id, its text and whether it is picked.
 */
public class JobCompanyItemDataVo implements Serializable {
	/**
	 * The id is text, so compare it with equals, not ==.
	 */
	private String id;
	private String data;
	private boolean selected;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	/**
	 * Named getSelected, not isSelected; callers use this name.
	 */
	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
