/*
 * Collects a loan amount and three choices (year, rate, type) and passes them to other screens.
 * Each choice label opens a selection screen for a result and sends the label's current text. The
 * returned value updates the label, is copied into a shared intent, and that intent goes to the
 * listener. The calculate button checks the amount, then starts the results screen. A price set
 * from outside is kept in a field and copied into the amount field once the view exists.
 */
package air.com.wuba.bangbang.common.view.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.view.activity.HouseLoanCalculatorResultsActivity;
import air.com.wuba.bangbang.common.view.activity.HouseLoanCalculatorSelectActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.IMAlert;

public class CommercialLoanFragment extends BaseFragment implements
        View.OnClickListener {

    /**
     * Sent as the "type" extra to the selection screen and matched against the result code in
     * onActivityResult; the values equal the request codes below.
     */
    public static final int YEAR = 1;
    public static final int RATE = 2;
    public static final int TYPE = 3;

    private View mLayoutRoot;
    private EditText mLoan;
    private TextView mYearSelect;
    private Button mButton;
    private TextView mRateSelect;
    private TextView mTypeSelect;
    /**
     * Reused across all selection results: each result adds its extras and overwrites "type", so
     * extras from earlier results stay; it is created in onCreateView.
     */
    private Intent mIntent;

    private static final int YEAR_REQUEST_CODE = 1;
    private static final int RATE_REQUEST_CODE = 2;
    private static final int TYPE_REQUEST_CODE = 3;

    /**
     * Position of the chosen year option, 20 until a year result or setmSelectYear replaces it;
     * sent to the results screen as "position".
     */
    private int mSelectYear = 20;
    private String mPrice = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mLayoutRoot = inflater.inflate(R.layout.normal_commercial_loan_fragment, container, false);
        mLoan = (EditText) mLayoutRoot.findViewById(R.id.normal_commercial_loan_account_et);
        if(!StringUtils.isNullOrEmpty(mPrice)) {
            mLoan.setText(mPrice);
        }
        mYearSelect = (TextView) mLayoutRoot.findViewById(R.id.normal_commercial_loan_year_select);
        mYearSelect.setOnClickListener(this);
        mRateSelect = (TextView) mLayoutRoot.findViewById(R.id.normal_commercial_loan_rate_select);
        mRateSelect.setOnClickListener(this);
        mTypeSelect = (TextView) mLayoutRoot.findViewById(R.id.normal_commercial_loan_type_select);
        mTypeSelect.setOnClickListener(this);
        mButton = (Button) mLayoutRoot.findViewById(R.id.normal_commercial_loan_calculate_bt);
        mButton.setOnClickListener(this);
        mIntent = new Intent();
        return mLayoutRoot;
    }

    /**
     * Stores the price for a later onCreateView and also writes it straight into the field when
     * the view already exists.
     */
    public void setPrice(String price) {
        mPrice = price;
        if( mLoan != null ) {
            mLoan.setText(mPrice);
        }
    }

    /**
     * Reads the live field text, so it includes the user's edits; before onCreateView it returns
     * an empty string.
     */
    public String getPrice() {
        return mLoan != null ? mLoan.getText().toString() : "";
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        // One selection intent serves the three label cases; the calculate case starts a different
        // screen and leaves this one unused.
        Intent intent = new Intent(getActivity(), HouseLoanCalculatorSelectActivity.class);
        switch (resId) {
            case R.id.normal_commercial_loan_year_select: {
                intent.putExtra("type", YEAR);
                intent.putExtra("selectContent", mYearSelect.getText().toString());
                startActivityForResult(intent, YEAR_REQUEST_CODE);
                break;
            }
            case R.id.normal_commercial_loan_rate_select: {
                intent.putExtra("type", RATE);
                intent.putExtra("selectContent", mRateSelect.getText().toString());
                startActivityForResult(intent, RATE_REQUEST_CODE);
                break;
            }
            case R.id.normal_commercial_loan_type_select: {
                intent.putExtra("type", TYPE);
                intent.putExtra("selectContent", mTypeSelect.getText().toString());
                startActivityForResult(intent, TYPE_REQUEST_CODE);
                break;
            }
            case R.id.normal_commercial_loan_calculate_bt: {
                String loanText = mLoan.getText().toString();
                // An empty or unparsable amount stays at 0.0, so "" and "abc" both lead to the
                // alert below; "350000" parses to 350000.0 and goes on.
                Double loan = 0.0;
                if (!TextUtils.isEmpty(loanText)) {
                    try {
                        loan = Double.parseDouble(loanText);
                    } catch (NumberFormatException e) {
                        loan = 0.0;
                        e.printStackTrace();
                    }
                }

                if (loan == 0.0) {
                    IMAlert imAlert = new IMAlert.Builder(getActivity())
                            .setEditable(false)
                            .setTitle(R.string.please_input_account_of_loan)
                            .setNegativeButton(R.string.ok, new IMAlert.IOnClickListener() {
                        @Override
                        public void onClick(View v, int which) {
                        }
                    }).create();
                    imAlert.show();
                    // Leaving the switch here keeps the results screen from starting.
                    break;
                }

                Intent intent1 = new Intent(getActivity(), HouseLoanCalculatorResultsActivity.class);
                intent1.putExtra("loanType", 1);
                // Sends the raw field text rather than the parsed number, along with the label
                // texts and the stored year position.
                intent1.putExtra("loanAccount", mLoan.getText().toString());
                intent1.putExtra("rateSelect", mRateSelect.getText().toString());
                intent1.putExtra("typeSelect", mTypeSelect.getText().toString());
                intent1.putExtra("position", mSelectYear);
                startActivity(intent1);
                break;
            }
            default : {
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The branch follows the result code returned by the selection screen, not the request
        // code.
        switch (resultCode) {
            case YEAR: {
                String selectYear = data.getStringExtra("selectYear");
                // Falls back to 0 when the result has no position; a returned 5 becomes the
                // position that calculate later sends.
                mSelectYear = data.getIntExtra("position", 0);
                mYearSelect.setText(selectYear);
                mIntent.putExtra("type", YEAR);
                mIntent.putExtra("selectYear", selectYear);
                mIntent.putExtra("position", mSelectYear);
                break;
            }
            case RATE: {
                String selectRate = data.getStringExtra("selectRate");
                mRateSelect.setText(selectRate);
                mIntent.putExtra("type", RATE);
                mIntent.putExtra("selectRate", selectRate);
                break;
            }
            case TYPE: {
                String selectType = data.getStringExtra("selectType");
                mTypeSelect.setText(selectType);
                mIntent.putExtra("type", TYPE);
                mIntent.putExtra("selectType", selectType);
                break;
            }
            default : {
                break;
            }
        }
        // Runs for every result, including unmatched codes, and passes the shared intent with all
        // extras gathered so far.
        mListener.onFragmentCallback(mIntent);
    }

    /**
     * Presets the year position sent by calculate without changing the year label.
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
