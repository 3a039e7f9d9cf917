/*
 * Serializable bean for a broker account response. It holds the msg, resultCode and respCode
 * fields along with the account name, head image URL, company and a set of order counts. Every
 * count is kept as a String, so callers must parse it before doing arithmetic, and any field left
 * unset reads as null.
 */
package air.com.wuba.bangbang.anjubao.model.vo;

import java.io.Serializable;

public class AnjubaoBrokerAccountVo implements Serializable {
	private String msg;
	private String resultCode;
	private String respCode;
	private String accountName;
	private String headUrl;
	/**
	 * Counts are kept as received, so a null or non-numeric value must be handled by the caller
	 * before parsing.
	 */
	private String allCount;//所有单数
	private String company;//所在公司
	
	/**
	 * The five per-state counts are separate fields, and nothing here checks that they add up to
	 * allCount.
	 */
	private String receivedCount;//已接收单数
	private String rejectedCount;//已拒绝单数
	private String overtimeCount;//已超时单数
	private String sawCount;//已查看单数
	private String dealedCount;//已处理单数
	
	
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getResultCode() {
		return resultCode;
	}
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
	public String getRespCode() {
		return respCode;
	}
	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}
	public String getHeadUrl() {
		return headUrl;
	}
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
	public String getAccountName() {
		return accountName;
	}
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	public String getAllCount() {
		return allCount;
	}
	public void setAllCount(String allCount) {
		this.allCount = allCount;
	}
	public String getCompany() {
		return company;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getReceivedCount() {
		return receivedCount;
	}
	public void setReceivedCount(String receivedCount) {
		this.receivedCount = receivedCount;
	}
	public String getRejectedCount() {
		return rejectedCount;
	}
	public void setRejectedCount(String rejectedCount) {
		this.rejectedCount = rejectedCount;
	}
	public String getOvertimeCount() {
		return overtimeCount;
	}
	public void setOvertimeCount(String overtimeCount) {
		this.overtimeCount = overtimeCount;
	}
	public String getSawCount() {
		return sawCount;
	}
	public void setSawCount(String sawCount) {
		this.sawCount = sawCount;
	}
	public String getDealedCount() {
		return dealedCount;
	}
	public void setDealedCount(String dealedCount) {
		this.dealedCount = dealedCount;
	}
	
	
}
