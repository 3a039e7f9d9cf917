package air.com.wuba.bangbang.anjubao.model.vo.SystemMsgVos;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of anjubao system messages with the answer's codes.
 */
public class AnjubaoSystemMsgListVo implements Serializable {
	private String respCode;
	private String message;
	/**
	 * Null until set. Read respCode and message before using the list.
	 */
	private ArrayList<AnjubaoSystemMsgVo> anjubaoSystemMsgVos;

	public String getRespCode() {
		return respCode;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public ArrayList<AnjubaoSystemMsgVo> getAnjubaoSystemMsgVos() {
		return anjubaoSystemMsgVos;
	}

	public void setAnjubaoSystemMsgVos(ArrayList<AnjubaoSystemMsgVo> anjubaoSystemMsgVos) {
		this.anjubaoSystemMsgVos = anjubaoSystemMsgVos;
	}
}
