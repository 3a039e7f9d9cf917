package air.com.wuba.bangbang.house.newhouse.model;

import java.io.Serializable;

/**
 * Status of a new-house request: status 0 is success, text the message.
 */
public class ResponseStatusVo implements Serializable {
	/**
	 * Any value other than 0 counts as a failure; text then carries the message.
	 */
	private int status;
	private String text;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
