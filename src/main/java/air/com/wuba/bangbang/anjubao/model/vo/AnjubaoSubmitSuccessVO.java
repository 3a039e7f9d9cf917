package air.com.wuba.bangbang.anjubao.model.vo;

import java.io.Serializable;

/**
 * What the submit success screen shows: a picture and the anjubao introduction page.
 */
public class AnjubaoSubmitSuccessVO implements Serializable {
	/**
	 * Both are null until set.
	 */
	private String picUrl;
	private String anjubaoUrl;

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getAnjubaoUrl() {
		return anjubaoUrl;
	}

	public void setAnjubaoUrl(String anjubaoUrl) {
		this.anjubaoUrl = anjubaoUrl;
	}
}
