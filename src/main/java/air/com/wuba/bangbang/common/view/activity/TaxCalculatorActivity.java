/*
 * Collects a house price and a floor area as text and sends them unparsed to
 * TaxCalculatorResultsActivity, which does the parsing and the calculation. Tapping the calculate
 * button builds and starts that intent, and the head bar's back button closes the screen.
 */
package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dortefen.bangbang.uicomponents.IMHeadBar;

/**
 * 房产税计算器页面
 */
public class TaxCalculatorActivity extends BaseActivity implements
		View.OnClickListener ,IMHeadBar.IOnBackClickListener{

	private IMHeadBar mHeadBar;
	private EditText mPriceEditText;
	private EditText mSquareEditText;
	private Button mCalculateButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.normal_tax_calculator);

		init();
	}

	private void init() {

		mHeadBar = (IMHeadBar) findViewById(R.id.normal_tax_calculator_headbar);
		mHeadBar.setOnBackClickListener(this);
		mPriceEditText = (EditText) findViewById(R.id.normal_tax_calculator_price_et);
		mSquareEditText = (EditText) findViewById(R.id.normal_tax_calculator_square_et);
		mCalculateButton = (Button) findViewById(R.id.normal_tax_calculator_bt);
		mCalculateButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		int resId = v.getId();

		switch (resId) {
		case R.id.normal_tax_calculator_bt: {
			// The extra keys "price" and "area" must match those read by
			// TaxCalculatorResultsActivity, and empty fields are sent as empty strings.
			Intent intent = new Intent(this, TaxCalculatorResultsActivity.class);
			intent.putExtra("price",
					mPriceEditText.getText().toString());
			intent.putExtra("area",
					mSquareEditText.getText().toString());
			this.startActivity(intent);
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackClick(View v) {
		this.finish();
	}
}
