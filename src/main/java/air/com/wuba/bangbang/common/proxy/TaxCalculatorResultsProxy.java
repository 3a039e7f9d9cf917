package air.com.wuba.bangbang.common.proxy;

import android.content.Context;
import android.os.Handler;

/**
 * 购房税费计算（单价元/平方米 × 面积）：契税按面积 90、144 平方米分档 1%、1.5%、3%，评估费 0.5%，
 * 印花税 0.05%，交易手续费每平方米 3 元
 */
public class TaxCalculatorResultsProxy extends BaseProxy {
	public static final String ACTION_GET_TAX_RESULTS = "action_get_tax_results";

	public static class TaxFee {
		public double mTotalPrice;
		public double mDeedTax;
		public double mAssessmentTax;
		public double mValidateTax;
		public double mOtherFee;
		public double mTotalTax;
	}

	public TaxCalculatorResultsProxy(Handler proxyCallbackHandler, Context context) {
		super(proxyCallbackHandler, context);
	}

	public void getResults(double price, double area) {
		TaxFee fee = new TaxFee();
		// price is per square metre, e.g. 10000 × 100 m² = 1,000,000.
		fee.mTotalPrice = price * area;
		// Bounds are inclusive: 90 m² pays 1%, 144 m² pays 1.5%, and anything over 144 pays 3%.
		double deedRate = area <= 90 ? 0.01 : area <= 144 ? 0.015 : 0.03;
		fee.mDeedTax = fee.mTotalPrice * deedRate;
		fee.mAssessmentTax = fee.mTotalPrice * 0.005;
		fee.mValidateTax = fee.mTotalPrice * 0.0005;
		// Charged on area, not price: 100 m² gives 300.
		fee.mOtherFee = area * 3;
		// E.g. 1,000,000 at 100 m²: 15000 + 5000 + 500 + 300 = 20800.
		fee.mTotalTax = fee.mDeedTax + fee.mAssessmentTax + fee.mValidateTax + fee.mOtherFee;
		ProxyEntity entity = new ProxyEntity();
		entity.setAction(ACTION_GET_TAX_RESULTS);
		entity.setErrorCode(0);
		entity.setData(fee);
		// Pure arithmetic with no network call, so the result is always code 0.
		callback(entity);
	}
}
