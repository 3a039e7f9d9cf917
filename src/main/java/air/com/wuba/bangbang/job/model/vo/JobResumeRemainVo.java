/*
 * A plain holder for the free resume count and two balance values, with no parsing of its own.
 * Only the free count is numeric; the other two are kept as strings.
 */
package air.com.wuba.bangbang.job.model.vo;

/**
 * 简历相关余额和剩余免费简历数
 * 
 */
public class JobResumeRemainVo {

	private int freeresume; 			// 剩余免费简历数
	/**
	 * Stored as text, so a caller has to parse it before doing arithmetic.
	 */
	private String resumeremain; 		// 剩余简历数
	private String balanceremain;		// 剩余余额

	public int getFreeresume() {
		return freeresume;
	}

	public void setFreeresume(int freeresume) {
		this.freeresume = freeresume;
	}

	public String getResumeremain() {
		return resumeremain;
	}

	public void setResumeremain(String resumeremain) {
		this.resumeremain = resumeremain;
	}

	public String getBalanceremain() {
		return balanceremain;
	}

	public void setBalanceremain(String balanceremain) {
		this.balanceremain = balanceremain;
	}
}
