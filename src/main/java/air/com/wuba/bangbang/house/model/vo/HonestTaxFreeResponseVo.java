package air.com.wuba.bangbang.house.model.vo;

import java.io.Serializable;

/**
 * Answer to setting a listing's tax-free or honest flag: code 0 is success, info the message.
 */
public class HonestTaxFreeResponseVo implements Serializable {
	/**
	 * Unset, code is 0, the same as success.
	 */
	private int code;
	private String info;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
