/*
 * Collects the two amounts and the year, rate and type choices for a combination loan, then
 * launches the result screen. Each selector opens HouseLoanCalculatorSelectActivity with its type
 * and current text. onActivityResult picks the field by resultCode, writes the returned text back,
 * and reports the accumulated choices to the host through mListener.onFragmentCallback. The
 * calculate button launches HouseLoanCalculatorResultsActivity only when checkInput finds both
 * amounts nonzero.
 */
package air.com.wuba.bangbang.common.view.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.view.activity.HouseLoanCalculatorResultsActivity;
import air.com.wuba.bangbang.common.view.activity.HouseLoanCalculatorSelectActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.IMAlert;

public class CombinationLoanFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * The request codes are passed to the select activity but never read back; onActivityResult
	 * switches on the YEAR, RATE and TYPE result codes instead.
	 */
	private static final int YEAR_REQUEST_CODE = 1;
	private static final int RATE_REQUEST_CODE = 2;
	private static final int TYPE_REQUEST_CODE = 3;

	public static final int YEAR = 1;
	public static final int RATE = 2;
	public static final int TYPE = 3;

	private View mLayoutRoot;

	private TextView mCommercialLoan;
	private TextView mFundLoan;
	private TextView mYearSelect;
	private TextView mRateSelect;
	private TextView mTypeSelect;
	private Button mButton;
	private Intent mIntent;
	/**
	 * Sent as the position extra to the results screen; it stays 20 until the year selector
	 * returns a position.
	 */
	private int mSelectYear = 20;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mLayoutRoot = inflater.inflate(
				R.layout.normal_combination_loan_fragment, container, false);

		mCommercialLoan = (TextView) mLayoutRoot
				.findViewById(R.id.normal_house_calculator_combination_commercial_loan_text);
		mFundLoan = (TextView) mLayoutRoot
				.findViewById(R.id.normal_house_calculator_combination_fund_loan_text);
		mYearSelect = (TextView) mLayoutRoot
				.findViewById(R.id.normal_combination_loan_year_select);
		mYearSelect.setOnClickListener(this);
		mRateSelect = (TextView) mLayoutRoot
				.findViewById(R.id.normal_combination_loan_rate_select);
		mRateSelect.setOnClickListener(this);
		mTypeSelect = (TextView) mLayoutRoot
				.findViewById(R.id.normal_combination_loan_type_select);
		mTypeSelect.setOnClickListener(this);
		mButton = (Button) mLayoutRoot
				.findViewById(R.id.normal_combination_loan_calculate_bt);
		mButton.setOnClickListener(this);
		// A single intent is reused for every host callback, so extras pile up: after choosing a
		// year and then a rate, it holds selectYear, position and selectRate, with type
		// overwritten to RATE.
		mIntent = new Intent();
		return mLayoutRoot;
	}

	@Override
	public void onClick(View v) {
		int resId = v.getId();
		Intent intent = new Intent(getActivity(),
				HouseLoanCalculatorSelectActivity.class);
		Intent intent1;
		switch (resId) {
		case R.id.normal_combination_loan_year_select:
			intent.putExtra("type", YEAR);
			intent.putExtra("selectContent", mYearSelect.getText().toString());
			startActivityForResult(intent, YEAR_REQUEST_CODE);
			break;
		case R.id.normal_combination_loan_rate_select:
			intent.putExtra("type", RATE);
			intent.putExtra("selectContent", mRateSelect.getText().toString());
			startActivityForResult(intent, RATE_REQUEST_CODE);
			break;
		case R.id.normal_combination_loan_type_select:
			intent.putExtra("type", TYPE);
			intent.putExtra("selectContent", mTypeSelect.getText().toString());
			startActivityForResult(intent, TYPE_REQUEST_CODE);
			break;
		case R.id.normal_combination_loan_calculate_bt:
			if (checkInput()) {
				intent1 = new Intent(getActivity(),
						HouseLoanCalculatorResultsActivity.class);
				// The amounts and selections are passed as the text shown on screen, not as the
				// parsed numbers.
				intent1.putExtra("loanType", 3);
				intent1.putExtra("commercialLoanAccount", mCommercialLoan
						.getText().toString());
				intent1.putExtra("fundLoanAccount", mFundLoan.getText()
						.toString());
				intent1.putExtra("rateSelect", mRateSelect.getText().toString());
				intent1.putExtra("typeSelect", mTypeSelect.getText().toString());
				intent1.putExtra("position", mSelectYear);
				startActivity(intent1);
			}

			break;

		default:
			break;

		}
	}

	private boolean checkInput() {
		boolean status = false;
		String comCount = mCommercialLoan.getText().toString();
		String fundCount = mFundLoan.getText().toString();
		double com = 0;
		double fund = 0;
		// A field that is empty or not a number leaves its value at 0, which triggers the same
		// alert as an entered zero. The commercial amount is checked first, so with "abc" and ""
		// only the commercial alert appears, and with "50" and "" the fund alert appears.
		try {
			com = Double.parseDouble(comCount);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		try {
			fund = Double.parseDouble(fundCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
		IMAlert imAlert;
		if (com == 0) {
			imAlert = new IMAlert.Builder(getActivity()).setEditable(false)
					.setTitle(R.string.please_input_account_of_commercial_loan)
					.setNegativeButton(R.string.ok, new IMAlert.IOnClickListener() {

						@Override
						public void onClick(View v, int which) {
						}
					}).create();
			imAlert.show();

		} else if (fund == 0) {
			imAlert = new IMAlert.Builder(getActivity()).setEditable(false)
					.setTitle(R.string.please_input_account_of_fund_loan)
					.setNegativeButton(R.string.ok, new IMAlert.IOnClickListener() {

						@Override
						public void onClick(View v, int which) {
						}
					}).create();
			imAlert.show();
		} else {
			status = true;
		}

		return status;

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		String selectContent;
		// The cases compare resultCode, so the select activity must return YEAR, RATE or TYPE as
		// its result code. Any other code, such as a cancel, changes nothing but still calls
		// onFragmentCallback with the previous extras.
		switch (resultCode) {
		case YEAR:
			mSelectYear = data.getIntExtra("position", 0);
			selectContent = data.getStringExtra("selectYear");
			mYearSelect.setText(selectContent);
			mIntent.putExtra("selectYear", selectContent);
			mIntent.putExtra("type", YEAR);
			mIntent.putExtra("position", mSelectYear);
			break;
		case RATE:
			selectContent = data.getStringExtra("selectRate");
			mRateSelect.setText(selectContent);
			mIntent.putExtra("selectRate", selectContent);
			mIntent.putExtra("type", RATE);
			break;
		case TYPE:
			selectContent = data.getStringExtra("selectType");
			mTypeSelect.setText(selectContent);
			mIntent.putExtra("selectType", selectContent);
			mIntent.putExtra("type", TYPE);
			break;
		default:
			break;

		}
		// mListener is the host activity, set in BaseFragment.onAttach.
		mListener.onFragmentCallback(mIntent);
	}

	/**
	 * Lets the host set the year position and reach the selector text views directly.
	 */
	public void setmSelectYear(int mSelectYear) {
		this.mSelectYear = mSelectYear;
	}

	public TextView getmYearSelect() {
		return mYearSelect;
	}

	public TextView getmRateSelect() {
		return mRateSelect;
	}

	public TextView getmTypeSelect() {
		return mTypeSelect;
	}

}
