package air.com.wuba.bangbang.house.model.vo;

import java.io.Serializable;
import java.util.List;

/**
 * A page of listings to grab with the answer's code and message.
 */
public class HouseGrapListVo implements Serializable {
	/**
	 * Unset, respCode is 0.
	 */
	private int respCode;
	private String msg;
	/**
	 * mList stays null until set.
	 */
	private List<HouseGrapData> mList;

	public int getRespCode() {
		return respCode;
	}

	public void setRespCode(int respCode) {
		this.respCode = respCode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public List<HouseGrapData> getmList() {
		return mList;
	}

	public void setmList(List<HouseGrapData> mList) {
		this.mList = mList;
	}
}
