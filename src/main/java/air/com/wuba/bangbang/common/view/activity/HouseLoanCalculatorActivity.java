package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.view.fragment.CombinationLoanFragment;
import air.com.wuba.bangbang.common.view.fragment.CommercialLoanFragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 房贷计算器：商业贷款与组合贷款两页
 */
public class HouseLoanCalculatorActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_house_loan_calculator_activity);
		findViewById(R.id.common_house_loan_commercial_tab).setOnClickListener(this);
		findViewById(R.id.common_house_loan_combination_tab).setOnClickListener(this);
		// Skipped on recreation, so the page restored by the fragment manager is kept rather than
		// reset to the commercial tab.
		if (savedInstanceState == null) {
			show(new CommercialLoanFragment());
		}
	}

	private void show(Fragment fragment) {
		// replace drops the current page. Every tab click therefore builds a new fragment, and
		// input from the previous page is not kept.
		getSupportFragmentManager().beginTransaction().replace(R.id.common_house_loan_container, fragment).commit();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.common_house_loan_commercial_tab) {
			show(new CommercialLoanFragment());
		} else if (v.getId() == R.id.common_house_loan_combination_tab) {
			show(new CombinationLoanFragment());
		} else {
			super.onClick(v);
		}
	}
}
