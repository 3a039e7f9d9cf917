package air.com.wuba.bangbang.anjubao.model.vo;

import java.io.Serializable;

/**
 * Result of an operation on a demand (grab, renounce, revoke...): codes and the demand's new status.
 */
public class AnjubaoDemandResultVo implements Serializable {
	/**
	 * Serializable with the default serialVersionUID, so any change to the fields changes the
	 * stream form.
	 */
	private String demandId;
	private String respCode;
	private String resultCode;
	private String msg;
	/**
	 * The demand's status after the operation, as the server gives it.
	 */
	private String status;

	public String getDemandId() {
		return demandId;
	}

	public void setDemandId(String demandId) {
		this.demandId = demandId;
	}

	public String getRespCode() {
		return respCode;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
