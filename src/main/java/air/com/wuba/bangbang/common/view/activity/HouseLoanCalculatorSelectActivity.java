package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.view.fragment.CommercialLoanFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 房贷计算器的选项：贷款年限（半年、1至30年）、利率或还款方式；选中项以type为结果码返回
 */
public class HouseLoanCalculatorSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private int mType;
	private List<String> mItems = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_house_loan_select_activity);
		// Without a type extra, the year list is shown.
		mType = getIntent().getIntExtra("type", CommercialLoanFragment.YEAR);
		if (mType == CommercialLoanFragment.YEAR) {
			mItems.add(getString(R.string.common_house_loan_half_year));
			// Gives 31 rows: half a year at position 0, then n years at position n.
			for (int year = 1; year <= 30; year++) {
				mItems.add(year + getString(R.string.common_house_loan_year));
			}
		} else if (mType == CommercialLoanFragment.RATE) {
			mItems.add(getString(R.string.normal_commercial_loan_default_rate));
			mItems.add(getString(R.string.normal_commercial_loan_eight_five_rate));
			mItems.add(getString(R.string.normal_commercial_loan_nine_rate));
			mItems.add(getString(R.string.normal_commercial_loan_one_one_rate));
		} else {
			mItems.add(getString(R.string.normal_commercial_loan_default_type));
			mItems.add(getString(R.string.normal_commercial_loan_equal_principal));
		}
		ListView list = (ListView) findViewById(R.id.common_house_loan_select_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, mItems));
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Checks the row whose text equals selectContent. A missing or unknown value gives indexOf
		// -1, so the first row is checked.
		list.setItemChecked(Math.max(0, mItems.indexOf(getIntent().getStringExtra("selectContent"))), true);
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		// The key matches the list shown, so the caller reads the extra for its own type.
		String key = mType == CommercialLoanFragment.YEAR ? "selectYear" : mType == CommercialLoanFragment.RATE ? "selectRate" : "selectType";
		data.putExtra(key, mItems.get(position));
		data.putExtra("position", position);
		// The result code is the type, not RESULT_OK, so the caller tells the three lists apart by
		// resultCode. position goes back with the text.
		setResult(mType, data);
		finish();
	}
}
