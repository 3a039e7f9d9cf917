package air.com.wuba.bangbang.house.newhouse.model;

import java.io.Serializable;

/**
 * One new-house news item: its time and text.
 */
public class NewConsulationVo implements Serializable {
	/**
	 * Kept as text; the adapter shows it as it is, under the title.
	 */
	private String time;
	private String title;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
