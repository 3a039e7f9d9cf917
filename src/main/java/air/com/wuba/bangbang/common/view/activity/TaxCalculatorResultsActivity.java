/*
 * Turns the price and area passed from the calculator screen into numbers, asks
 * TaxCalculatorResultsProxy for the fee breakdown and shows it once the reply reaches onResponse.
 * init must run before the request is sent, because onResponse writes straight into the text
 * views. The inputs are shown without digit grouping and every fee with two decimals.
 */
package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.proxy.TaxCalculatorResultsProxy;
import air.com.wuba.bangbang.common.utils.StringUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 房产税计算结果页面
 */
public class TaxCalculatorResultsActivity extends BaseActivity implements
		IMHeadBar.IOnBackClickListener {

	/**
	 * Used when an extra is missing or empty, so the calculation then runs with 0.
	 */
	private final static String DEFAULT_AREA = "0";
	private final static String DEFAULT_PRICE = "0";

	private IMHeadBar mHeadBar;
	/**
	 * 房产税计算的代理
	 */
	private TaxCalculatorResultsProxy mProxy;
	private Intent mIntent;
	private double mFPrice;
	private double mFArea;
	private TextView mPrice;
	private TextView mArea;
	private TextView mTotalPrice;
	private TextView mDeedTax;
	private TextView mAssessmentTax;
	private TextView mValidateTax;
	private TextView mOtherFee;
	private TextView mTotalTax;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.normal_tax_calculator_results);
		init();
		// Replies come back through the callback handler to onResponse.
		mProxy = new TaxCalculatorResultsProxy(this.getProxyCallbackHandler(),
				this);
		mIntent = getIntent();
		String price = mIntent.getStringExtra("price");
		String area = mIntent.getStringExtra("area");

		if (StringUtils.isNullOrEmpty(price)) {
			price = DEFAULT_PRICE;
		}

		// Non-numeric text such as "12a" or "." counts as 0, the default of an empty field.
		try {
			mFPrice = Double.parseDouble(price);
		} catch (NumberFormatException e) {
			mFPrice = 0;
		}

		if (StringUtils.isNullOrEmpty(area)) {
			area = DEFAULT_AREA;
		}

		try {
			mFArea = Double.parseDouble(area);
		} catch (NumberFormatException e) {
			mFArea = 0;
		}

		// Sent only after both values are settled, so the proxy always gets finite numbers or 0.
		mProxy.getResults(mFPrice, mFArea);
	}

	private void init() {
		mHeadBar = (IMHeadBar) findViewById(R.id.normal_tax_calculator_results_headbar);
		mHeadBar.setOnBackClickListener(this);
		mPrice = (TextView) findViewById(R.id.normal_tax_calculator_results_price);
		mArea = (TextView) findViewById(R.id.normal_tax_calculator_results_square);
		mTotalPrice = (TextView) findViewById(R.id.normal_tax_calculator_total_price_text);
		mDeedTax = (TextView) findViewById(R.id.normal_tax_calculator_deed_tax_text);
		mAssessmentTax = (TextView) findViewById(R.id.normal_calculator_assessment_tax_text);
		mValidateTax = (TextView) findViewById(R.id.normal_tax_calculator_validate_tax_tex);
		mOtherFee = (TextView) findViewById(R.id.normal_tax_calculator_other_fee_text);
		mTotalTax = (TextView) findViewById(R.id.normal_tax_calculator_total_tax_text);
	}

	@Override
	protected void onResponse(ProxyEntity entity) {

		NumberFormat numberFormat = NumberFormat.getInstance();
		// 显示数字时不使用三位一组以","分隔的样式。
		numberFormat.setGroupingUsed(false);

		super.onResponse(entity);
		// Every reply is treated as a TaxFee; no action is checked before the cast.
		TaxCalculatorResultsProxy.TaxFee taxFee = (TaxCalculatorResultsProxy.TaxFee) entity.getData();

		// With grouping off, a price of 1234567.0 shows as "1234567", not with separators.
		mPrice.setText(numberFormat.format(mFPrice));
		mArea.setText(numberFormat.format(mFArea));
		// The pattern always prints two decimals and at least one integer digit, e.g. 0.5 becomes
		// "0.50" and 1234.567 becomes "1234.57".
		DecimalFormat df = new DecimalFormat("##0.00");
		mTotalPrice.setText(String
				.valueOf(df.format(taxFee.mTotalPrice)));
		mDeedTax.setText(String.valueOf(df.format(taxFee.mDeedTax)));
		mAssessmentTax.setText(String.valueOf(df
				.format(taxFee.mAssessmentTax)));
		mValidateTax.setText(String.valueOf(df
				.format(taxFee.mValidateTax)));
		mOtherFee.setText(String.valueOf(df.format(taxFee.mOtherFee)));
		mTotalTax.setText(String.valueOf(df.format(taxFee.mTotalTax)));
	}

	@Override
	public void onBackClick(View v) {
		this.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The proxy is released after super.onDestroy and nulled.
		mProxy.destroy();
		mProxy = null;
	}
}
