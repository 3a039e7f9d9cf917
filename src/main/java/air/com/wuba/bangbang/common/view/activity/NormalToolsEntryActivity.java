/*
 * Shows a menu of three tool entries: the figure assistant, the tax-fee calculator and the
 * house-loan calculator. Each entry stays visible unless the launching intent passes false for its
 * flag. Tapping an entry starts that tool and closes this screen, while tapping the blank area
 * only closes it. Every finish call is routed to finishWithoutAnim.
 */
package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.config.CommonReportLogData;
import air.com.wuba.bangbang.common.utils.log.Logger;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class NormalToolsEntryActivity extends BaseActivity implements View.OnClickListener {

	private View mBlankView;

	private LinearLayout mFigureAssistantButton;

	private LinearLayout mTaxFeeButton;

	private LinearLayout mHouseLoanButton;
	
	private RelativeLayout mBottomRelativeLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.normal_tools_entry);
		init();
	}

	private void init() {
		mBlankView = findViewById(R.id.normal_tools_entry_blank_area);
		mBlankView.setOnClickListener(this);

		mFigureAssistantButton = (LinearLayout) findViewById(R.id.normal_tools_figure_assistant_entry);
		mFigureAssistantButton.setOnClickListener(this);

		mTaxFeeButton = (LinearLayout) findViewById(R.id.normal_tools_tax_fee_calculator_entry);
		mTaxFeeButton.setOnClickListener(this);

		mHouseLoanButton = (LinearLayout) findViewById(R.id.normal_tools_house_loan_calculator_entry);
		mHouseLoanButton.setOnClickListener(this);
		mBottomRelativeLayout = (RelativeLayout) findViewById(R.id.normal_tools_entry_bottom);

		// 是否显示计算器入口
		Intent intent = getIntent();
		// Each flag defaults to true, so a caller hides an entry only by passing false explicitly.
		boolean hasTaxCal = intent.getBooleanExtra("hasTaxCal", true);
		boolean hasHouseLoanCal = intent.getBooleanExtra("hasHouseLoanCal", true);
		boolean hasFigureAssistant = intent.getBooleanExtra("hasFigureAssistant", true);

		
		if (!hasTaxCal) {
			mTaxFeeButton.setVisibility(View.GONE);
		}

		if (!hasHouseLoanCal) {
			mHouseLoanButton.setVisibility(View.GONE);
		}

		if (!hasFigureAssistant) {
			mFigureAssistantButton.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.normal_tools_entry_blank_area:
			finish();
			// The bottom_in and bottom_out transition is applied right after closing, and only
			// when the blank area is tapped.
			overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
			break;

		case R.id.normal_tools_figure_assistant_entry:
			// 图片助手
			startActivity(new Intent(this, FigureAssistantActivity.class));
			finish();
			break;
		case R.id.normal_tools_tax_fee_calculator_entry:
			// 税费计算器
			Logger.trace(CommonReportLogData.BASEDESKVIEW_TAX_CALCULATOR_CLICK);
			startActivity(new Intent(this, TaxCalculatorActivity.class));
			finish();
			break;

		case R.id.normal_tools_house_loan_calculator_entry:
			// 房贷计算器
			Logger.trace(CommonReportLogData.BASEDESKVIEW_CALCULATOR_CLICK);
			startActivity(new Intent(this, HouseLoanCalculatorActivity.class));
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void finish() {
		// finish calls from onClick also end up here.
		finishWithoutAnim();
	}

}
