package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.proxy.HouseLoanCalculatorResultsProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;

import android.os.Bundle;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * 房贷计算结果：贷款总额、月数、还款总额、利息、月供（等额本金为首月、次月及末月）
 */
public class HouseLoanCalculatorResultsActivity extends BaseActivity {
	private HouseLoanCalculatorResultsProxy mResultsProxy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_house_loan_results_activity);
		mResultsProxy = new HouseLoanCalculatorResultsProxy(getProxyCallbackHandler(), this);
		mResultsProxy.getResults(getIntent());
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		// Every response is taken as a result, and its data must be a HouseLoan.
		HouseLoanCalculatorResultsProxy.HouseLoan loan = (HouseLoanCalculatorResultsProxy.HouseLoan) entity.getData();
		// Two decimals with at least one integer digit: 1234.5 gives "1234.50" and 0.456 gives
		// "0.46". If mPayMonth is not positive, the monthly field shows the first, second and last
		// payments as "a / b ... c".
		DecimalFormat df = new DecimalFormat("##0.00");
		set(R.id.common_house_loan_result_account, df.format(loan.mLoanAccount));
		set(R.id.common_house_loan_result_months, String.valueOf((int) loan.mLoanMonth));
		set(R.id.common_house_loan_result_total, df.format(loan.mTotalMoney));
		set(R.id.common_house_loan_result_interest, df.format(loan.mTotalInterest));
		set(R.id.common_house_loan_result_month_pay, loan.mPayMonth > 0 ? df.format(loan.mPayMonth)
				: df.format(loan.mfirstMonthPay) + " / " + df.format(loan.msecondMonthPay) + " ... " + df.format(loan.mlastMonthPay));
	}

	private void set(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}

	@Override
	protected void onDestroy() {
		// The proxy is destroyed before the base teardown.
		mResultsProxy.destroy();
		super.onDestroy();
	}
}
