/*
 * Computes mortgage repayment figures from the values a calculator screen puts into an Intent, and
 * returns them as a HouseLoan through BaseProxy's callback. getResults picks a commercial,
 * provident fund or combined calculation by loanType. Each branch turns the term selection into
 * years and looks up an annual rate by term bracket, first from SharedPreferences and otherwise
 * from the HouseLoanRateVO getters. It then runs the equal-installment or equal-principal formula,
 * chosen by matching the type string against string resources. Loan amounts arrive in units of ten
 * thousand; monthly figures come out in base units, while totals and interest stay in units of ten
 * thousand. Results are added into the single mHouseLoan with +=, which is how a combined loan
 * ends up with the sums of its commercial and fund parts.
 */
package air.com.wuba.bangbang.common.proxy;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.vo.HouseLoanRateVO;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;

public class HouseLoanCalculatorResultsProxy extends BaseProxy {

	/**
	 * The calculate methods fill this result object, and it is handed to the callback as the
	 * entity data.
	 */
	private HouseLoan mHouseLoan;

	/**
	 * Its getters supply the fallback rates when SharedPreferences has no stored value for a key.
	 */
	private HouseLoanRateVO mHouseloanRate;

	/**
	 * Zeroes every result field so that the += accumulation in the formula methods starts from 0.
	 */
	public HouseLoanCalculatorResultsProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler, context);
		mContext = context;
		mHouseLoan = new HouseLoan();
		mHouseLoan.mLoanAccount = 0;
		mHouseLoan.mCommercialAccount = 0;
		mHouseLoan.mFundAccount = 0;
		mHouseLoan.mLoanMonth = 0;
		mHouseLoan.mPayType = "";
		mHouseLoan.mCommercialRate = 0;
		mHouseLoan.mFundRate = 0;
		mHouseLoan.mTotalMoney = 0;
		mHouseLoan.mTotalInterest = 0;
		mHouseLoan.mPayMonth = 0;
		mHouseLoan.mfirstMonthPay = 0;
		mHouseLoan.msecondMonthPay = 0;
		mHouseLoan.mpenultimateMonthPay = 0;
		mHouseLoan.mlastMonthPay = 0;
		mHouseloanRate = new HouseLoanRateVO();
	}

	/**
	 * 得到计算后的结果
	 * 
	 * @param data
	 */
	public void getResults(Intent data) {
		// A missing or unknown loanType falls to the default branch, so the callback still fires
		// with the zeroed HouseLoan.
		int loanType = data.getIntExtra("loanType", -1);
		double commercialLoanAccount;
		double fundLoanAccount;
		int commercialyearSelect;
		String commercialRateSelect;
		String commercialTypeSelect;
		int fundYearSelect;
		String fundTypeSelect;
		int combinationyearSelect;
		String combinationRateSelect;
		String combinationTypeSelect;
		switch (loanType) {
			// 商业贷款
			case 1:
				// Double.parseDouble throws NumberFormatException on a non-numeric amount and
				// NullPointerException when the extra is absent; neither is caught here.
				commercialLoanAccount = Double.parseDouble(data.getStringExtra("loanAccount"));
				commercialyearSelect = data.getIntExtra("position", -1);
				commercialRateSelect = data.getStringExtra("rateSelect");
				commercialTypeSelect = data.getStringExtra("typeSelect");
				calculateBusiness(commercialLoanAccount, commercialyearSelect, commercialRateSelect, commercialTypeSelect);
				break;
			// 公积金贷款
			case 2:
				fundLoanAccount = Double.parseDouble(data.getStringExtra("loanAccount"));
				fundYearSelect = data.getIntExtra("position", -1);
				fundTypeSelect = data.getStringExtra("typeSelect");
				calculateFund(fundLoanAccount, fundYearSelect, fundTypeSelect);
				break;
			// 组合贷款
			case 3:
				commercialLoanAccount = Double.parseDouble(data.getStringExtra("commercialLoanAccount"));
				fundLoanAccount = Double.parseDouble(data.getStringExtra("fundLoanAccount"));
				combinationyearSelect = data.getIntExtra("position", -1);
				combinationRateSelect = data.getStringExtra("rateSelect");
				combinationTypeSelect = data.getStringExtra("typeSelect");
				calculateCombination(commercialLoanAccount, fundLoanAccount, combinationyearSelect, combinationRateSelect,
						combinationTypeSelect);
				break;
			default:
				break;
		}
		ProxyEntity proxyEntity = new ProxyEntity();
		proxyEntity.setData(mHouseLoan);
		callback(proxyEntity);
	}

	/**
	 * 计算商业贷款
	 * 
	 * @param loanAccount
	 * @param yearSelect
	 * @param rateSelect
	 * @param typeSelect
	 */
	private void calculateBusiness(double loanAccount, int yearSelect, String rateSelect, String typeSelect) {
		double year = 0;
		// Position 0 stands for half a year, and any other position is taken as that many years.
		// So position 0 gives 6 months and position 20 gives 240 months.
		if (yearSelect == 0) {
			year = 0.5;
		} else {
			year = yearSelect;
		}
		mHouseLoan.mLoanMonth = (int) (year * 12);
		double selectRate = 0;
		Resources resources = mContext.getResources();

		// The chosen label scales the base rate by 1, 0.85, 0.9 or 1.1. A label that matches none
		// of them leaves selectRate at 0, and so the rate is 0.
		if (rateSelect.equals(resources.getString(R.string.normal_commercial_loan_default_rate))) {
			selectRate = 1;
		} else if (rateSelect.equals(resources.getString(R.string.normal_commercial_loan_eight_five_rate))) {
			selectRate = 0.85f;
		} else if (rateSelect.equals(resources.getString(R.string.normal_commercial_loan_nine_rate))) {
			selectRate = 0.9f;
		} else if (rateSelect.equals(resources.getString(R.string.normal_commercial_loan_one_one_rate))) {
			selectRate = 1.1f;
		}
		double rate = getBusinessRate(year) * selectRate;
		mHouseLoan.mCommercialRate = rate;
		mHouseLoan.mCommercialAccount = loanAccount;
		mHouseLoan.mPayType = typeSelect;
		// A type string that matches neither resource skips both formulas, which leaves the totals
		// and monthly figures untouched.
		if (typeSelect.equals(resources.getString(R.string.normal_commercial_loan_default_type))) {
			calculateEqualInstallments(rate, year, loanAccount);
		} else if (typeSelect.equals(resources.getString(R.string.normal_commercial_loan_equal_principal))) {
			calculateEqualPrincipal(rate, year, loanAccount);
		}
	}

	/**
	 * 计算公积金贷款
	 */
	private void calculateFund(double loanAccount, int yearSelect, String typeSelect) {
		double year = 0;
		if (yearSelect == 0) {
			year = 0.5;
		} else {
			year = yearSelect;
		}
		mHouseLoan.mLoanMonth = (int) (year * 12);
		double rate = getFundRate(year);
		mHouseLoan.mFundRate = rate;
		mHouseLoan.mFundAccount = loanAccount;
		mHouseLoan.mPayType = typeSelect;
		Resources resources = mContext.getResources();
		if (typeSelect.equals(resources.getString(R.string.normal_commercial_loan_default_type))) {
			calculateEqualInstallments(rate, year, loanAccount);
		} else if (typeSelect.equals(resources.getString(R.string.normal_commercial_loan_equal_principal))) {
			calculateEqualPrincipal(rate, year, loanAccount);
		}
	}

	/**
	 * 计算组合贷款
	 */
	private void calculateCombination(double commercialLoanAccount, double fundLoanAccount, int yearSelect, String rateSelect,
			String typeSelect) {
		calculateBusiness(commercialLoanAccount, yearSelect, rateSelect, typeSelect);
		// Runs after calculateBusiness with the same term, so mLoanMonth and mPayType keep the
		// same values and the fund figures are added onto the commercial ones.
		calculateFund(fundLoanAccount, yearSelect, typeSelect);
	}

	/**
	 * 公式：每月月供额=[贷款本金×月利率×（1＋月利率）还款月数] ÷ {[（1＋月利率）还款月数]－1}
	 */
	private void calculateEqualInstallments(double rate, double years, double loanNumber) {
		// Rounds the annual rate to four decimals before dividing by 12. With 4.9 stored, rate is
		// 0.049 and monthRate is about 0.0040833.
		double monthRate = (double) Math.round(rate * 10000) / 10000 / 12;
		double months = years * 12;
		double tempNumber = Math.pow(1 + monthRate, months);
		// Worked example: a loan of 100 (one million base units) over 20 years gives 240 months, a
		// tempNumber of about 2.659 and a monthly payment near 6544 base units. totalRepayment is
		// then converted back to units of ten thousand.
		Double monthRepaymentNumber = (loanNumber * 10000 * monthRate * (tempNumber)) / (tempNumber - 1);
		double totalMonthRepayment = monthRepaymentNumber * months;
		double totalRepayment = totalMonthRepayment / 10000;
		Double totalRepaymentNumber = totalRepayment;
		Double totalInterest = totalRepayment - loanNumber;
		mHouseLoan.mTotalMoney += totalRepaymentNumber;
		mHouseLoan.mTotalInterest += totalInterest;
		mHouseLoan.mPayMonth += monthRepaymentNumber;
	}

	/**
	 * 公式：每月的还款额=贷款本金÷还款月数+（贷款本金-累计已还本金）×月利率
	 */
	private void calculateEqualPrincipal(double rate, double years, double loanNumber) {
		double monthRate = (double) Math.round(rate * 10000) / 10000 / 12;
		// Closed form of summing the shrinking interest over n months, P times the monthly rate
		// times (n + 1) / 2. For 100 at 0.0040833 over 240 months this is about 49.2, in units of
		// ten thousand.
		Double totalInterest = loanNumber * monthRate * (12 * years + 1) / 2;
		Double totalRepaymentNumber = totalInterest + loanNumber;
		Double firstMonth = getPrincipalMonthRepaymentNumber(loanNumber, years, 1, monthRate);
		Double secondMonth = getPrincipalMonthRepaymentNumber(loanNumber, years, 2, monthRate);
		// Month indexes are 1-based, so 12 * years - 1 and 12 * years are the penultimate and last
		// months. For a half-year term these are 5 and 6.
		Double penultimateMonth = getPrincipalMonthRepaymentNumber(loanNumber, years, 12 * years - 1, monthRate);
		Double lastMonth = getPrincipalMonthRepaymentNumber(loanNumber, years, 12 * years, monthRate);
		mHouseLoan.mTotalInterest += totalInterest;
		mHouseLoan.mTotalMoney += totalRepaymentNumber;
		mHouseLoan.mfirstMonthPay += firstMonth;
		mHouseLoan.msecondMonthPay += secondMonth;
		mHouseLoan.mpenultimateMonthPay += penultimateMonth;
		mHouseLoan.mlastMonthPay += lastMonth;
	}

	/**
	 * 每月的还款额=贷款本金÷还款月数+（贷款本金-累计已还本金）×月利率
	 * 
	 * @param loanNumber
	 * @param years
	 * @param month
	 * @param monthRate
	 * @return
	 */
	private double getPrincipalMonthRepaymentNumber(double loanNumber, double years, double month, double monthRate) {
		double months = years * 12;
		double allLoanNumber = loanNumber * 10000;
		// A fixed principal share plus interest on what remains after month - 1 payments. With one
		// million over 240 months at 0.0040833, month 1 gives about 4166.67 + 4083.33 = 8250, and
		// month 240 gives about 4183.68.
		return allLoanNumber / months + (allLoanNumber - allLoanNumber / months * (month - 1)) * monthRate;
	}

	/**
	 * 商业贷款年利率
	 * 
	 * @param years
	 * @return
	 */
	private double getBusinessRate(double years) {
		// Brackets are checked in order, so the half-year term falls in the first bracket (up to
		// 0.6) and a 1-year term falls in the second.
		double rate = 0;
		if (years <= 0) {
			rate = 0;
		} else if (years <= 0.6) {
			rate = SharedPreferencesUtil.getInstance(mContext).getFloat("commercial_loan_less_than_six_month",
					mHouseloanRate.getCommercial_loan_less_than_six_month());
		} else if (years <= 1) {
			rate = SharedPreferencesUtil.getInstance(mContext).getFloat("commercial_loan_less_than_one_year",
					mHouseloanRate.getCommercial_loan_less_than_one_year());
		} else if (years <= 3) {
			rate = SharedPreferencesUtil.getInstance(mContext).getFloat("commercial_loan_less_than_three_year",
					mHouseloanRate.getCommercial_loan_less_than_three_year());
		} else if (years <= 5) {
			rate = SharedPreferencesUtil.getInstance(mContext).getFloat("commercial_loan_less_than_five_year",
					mHouseloanRate.getCommercial_loan_less_than_five_year());
		} else {
			rate = SharedPreferencesUtil.getInstance(mContext).getFloat("commercial_loan_more_than_five_year",
					mHouseloanRate.getCommercial_loan_more_than_five_year());
		}

		// Stored rates are percentages; dividing by 100 turns 4.9 into 0.049.
		return rate / 100;
	}

	/**
	 * 公积金贷款年利率
	 * 
	 * @param years
	 * @return
	 */
	private double getFundRate(double years) {
		double rate = 0;
		if (years <= 0) {
			rate = 0;
		} else if (years <= 5) {
			rate = SharedPreferencesUtil.getInstance(mContext).getFloat("provident_fund_loan_less_than_five_year",
					mHouseloanRate.getProvident_fund_loan_less_than_five_year());
		} else {
			rate = SharedPreferencesUtil.getInstance(mContext).getFloat("provident_fund_loan_more_than_five_year",
					mHouseloanRate.getProvident_fund_loan_more_than_five_year());
		}
		return rate / 100;
	}

	/**
	 * Plain holder read by the callback receiver. mPayMonth is filled only by the
	 * equal-installment formula, and the four month fields only by the equal-principal one.
	 */
	public class HouseLoan {

		// 贷款总额
		public double mLoanAccount;

		// 商业贷款额
		public double mCommercialAccount;

		// 公积金贷款额
		public double mFundAccount;

		// 贷款时间
		public double mLoanMonth;

		// 还款类型
		public String mPayType;

		// 商业贷款利率
		public double mCommercialRate;

		// 公积金贷款利率
		public double mFundRate;

		// 还款总额
		public double mTotalMoney;

		// 利息总额
		public double mTotalInterest;

		// (等额本息)每月应还款
		public double mPayMonth;

		// (等额本金)首月还款额
		public double mfirstMonthPay;

		// (等额本金)第二月还款额
		public double msecondMonthPay;

		// (等额本金)倒数第二月还款额
		public double mpenultimateMonthPay;

		// (等额本金)末月还款额
		public double mlastMonthPay;

	}
}
