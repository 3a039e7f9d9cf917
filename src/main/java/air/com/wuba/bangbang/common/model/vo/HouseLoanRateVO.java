package air.com.wuba.bangbang.common.model.vo;

import java.io.Serializable;

/**
 * 房贷利率（百分比）：商业贷款按年限，公积金贷款按五年内外
 */
public class HouseLoanRateVO implements Serializable {
	/**
	 * Values are percentages, e.g. 4.9 stands for the fraction 0.049. A float keeps about seven
	 * significant digits, so 4.9f is held as 4.900000095. Format the value before display rather
	 * than printing it raw.
	 */
	private float commercial_loan_less_than_six_month;
	private float commercial_loan_less_than_one_year;
	private float commercial_loan_less_than_three_year;
	private float commercial_loan_less_than_five_year;
	/**
	 * The last commercial bucket is the only one for terms beyond five years.
	 */
	private float commercial_loan_more_than_five_year;
	/**
	 * Provident-fund rates have only two buckets, split at five years.
	 */
	private float provident_fund_loan_less_than_five_year;
	private float provident_fund_loan_more_than_five_year;

	/**
	 * Accessor names keep the underscores and match the field names one to one.
	 */
	public float getCommercial_loan_less_than_six_month() { return commercial_loan_less_than_six_month; }
	public void setCommercial_loan_less_than_six_month(float commercial_loan_less_than_six_month) { this.commercial_loan_less_than_six_month = commercial_loan_less_than_six_month; }
	public float getCommercial_loan_less_than_one_year() { return commercial_loan_less_than_one_year; }
	public void setCommercial_loan_less_than_one_year(float commercial_loan_less_than_one_year) { this.commercial_loan_less_than_one_year = commercial_loan_less_than_one_year; }
	public float getCommercial_loan_less_than_three_year() { return commercial_loan_less_than_three_year; }
	public void setCommercial_loan_less_than_three_year(float commercial_loan_less_than_three_year) { this.commercial_loan_less_than_three_year = commercial_loan_less_than_three_year; }
	public float getCommercial_loan_less_than_five_year() { return commercial_loan_less_than_five_year; }
	public void setCommercial_loan_less_than_five_year(float commercial_loan_less_than_five_year) { this.commercial_loan_less_than_five_year = commercial_loan_less_than_five_year; }
	public float getCommercial_loan_more_than_five_year() { return commercial_loan_more_than_five_year; }
	public void setCommercial_loan_more_than_five_year(float commercial_loan_more_than_five_year) { this.commercial_loan_more_than_five_year = commercial_loan_more_than_five_year; }
	public float getProvident_fund_loan_less_than_five_year() { return provident_fund_loan_less_than_five_year; }
	public void setProvident_fund_loan_less_than_five_year(float provident_fund_loan_less_than_five_year) { this.provident_fund_loan_less_than_five_year = provident_fund_loan_less_than_five_year; }
	public float getProvident_fund_loan_more_than_five_year() { return provident_fund_loan_more_than_five_year; }
	public void setProvident_fund_loan_more_than_five_year(float provident_fund_loan_more_than_five_year) { this.provident_fund_loan_more_than_five_year = provident_fund_loan_more_than_five_year; }
}
