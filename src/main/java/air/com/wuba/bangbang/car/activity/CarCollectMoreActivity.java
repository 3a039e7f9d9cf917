/*
 * Shows a filter screen for collected car listings with three choices: sort order, seller identity
 * and price range, pre-filled from the CarRequestCollectDataVo passed in the "requestvo" extra.
 * onCreate loads the layout and, when an intent is present, calls init, which binds views and
 * listeners and then calls setView to restore the earlier choices. Each click updates the shared
 * fields mSort, mIdentity, mStartPrice, mEndPrice and mPriceSection; preset price buttons also
 * write their bounds into the two input boxes, and any text change in those boxes clears the
 * preset highlight. The complete button runs checkPrice on the typed range and, if it passes,
 * selectedOK returns all five values and finishes.
 */
package air.com.wuba.bangbang.car.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.model.vo.CarRequestCollectDataVo;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMEditText;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

public class CarCollectMoreActivity extends BaseActivity implements View.OnClickListener, IMHeadBar.IOnBackClickListener {

	private IMHeadBar mHeadBar;
	private IMLinearLayout mLayout;
	private IMLinearLayout mJustPublish;
	private IMImageView mJustPublishIcon;
	private IMLinearLayout mChangedPrice;
	private IMImageView mChangedPriceIcon;
	private IMLinearLayout mJustRefresh;
	private IMImageView mJustRefreshIcon;
	private IMLinearLayout mAll;
	private IMImageView mAllIcon;
	private IMLinearLayout mPersonage;
	private IMImageView mPersonageIcon;
	private IMLinearLayout mMerchant;
	private IMImageView mMerchantIcon;
	private IMButton mUnlimited;
	private IMButton mMillionBelow3;
	private IMButton mMillion35;
	private IMButton mMillion510;
	private IMButton mMillion1020;
	private IMButton mMillion2030;
	private IMButton mMillion3050;
	private IMButton mMillionAbove50;
	private IMEditText mStartPriceInput;
	private IMEditText mEndPriceInput;
	private IMLinearLayout mComplete;
	/**
	 * Sort key sent back to the caller: "adddate", "param10126" or "postdate", matching groupA
	 * indices 0, 1 and 2 in selectSomething.
	 */
	private String mSort = "adddate";
	/**
	 * Identity filter sent back to the caller: "0|1" for all, "0" for personage and "1" for
	 * merchant, matching groupB indices 0, 1 and 2.
	 */
	private String mIdentity = "0|1";
	/**
	 * Price bounds as strings, set by preset clicks and overwritten from the input boxes when
	 * complete is pressed.
	 */
	private String mStartPrice;
	private String mEndPrice;
	/**
	 * Index of the chosen preset price button, 0 to 7; -1 means none, and it changes only on a
	 * preset click.
	 */
	private int mPriceSection = -1;
	private CarRequestCollectDataVo mRequestVo;

	// 选中某一项时返回的Code
	public static final int RESULT_CODE_MORE = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.car_collect_more_activity);
		Intent intent = this.getIntent();
		// With no intent the activity closes before init, so no view is bound and no listener is
		// registered.
		if (intent == null) {
			finish();
		} else {
			// The extra may be absent; setView then skips all restoring and the field defaults
			// stay.
			mRequestVo = (CarRequestCollectDataVo) intent.getSerializableExtra("requestvo");
			init();
		}
	}

	private void init() {
		mHeadBar = (IMHeadBar) findViewById(R.id.car_collect_more_headbar);
		mHeadBar.setOnBackClickListener(this);

		mLayout = (IMLinearLayout) findViewById(R.id.car_collect_more_layout);

		mJustPublish = (IMLinearLayout) findViewById(R.id.car_collect_more_publish);
		mJustPublishIcon = (IMImageView) findViewById(R.id.car_collect_more_publish_check_icon);
		mChangedPrice = (IMLinearLayout) findViewById(R.id.car_collect_more_price);
		mChangedPriceIcon = (IMImageView) findViewById(R.id.car_collect_more_price_check_icon);
		mJustRefresh = (IMLinearLayout) findViewById(R.id.car_collect_more_refresh);
		mJustRefreshIcon = (IMImageView) findViewById(R.id.car_collect_more_refresh_check_icon);

		mAll = (IMLinearLayout) findViewById(R.id.car_collect_more_all);
		mAllIcon = (IMImageView) findViewById(R.id.car_collect_more_all_check_icon);
		mPersonage = (IMLinearLayout) findViewById(R.id.car_collect_more_personage);
		mPersonageIcon = (IMImageView) findViewById(R.id.car_collect_more_personage_check_icon);
		mMerchant = (IMLinearLayout) findViewById(R.id.car_collect_more_business);
		mMerchantIcon = (IMImageView) findViewById(R.id.car_collect_more_business_check_icon);

		mUnlimited = (IMButton) findViewById(R.id.car_collect_more_unlimited);
		mMillionBelow3 = (IMButton) findViewById(R.id.car_collect_3_million_below);
		mMillion35 = (IMButton) findViewById(R.id.car_collect_3_5_million);
		mMillion510 = (IMButton) findViewById(R.id.car_collect_5_10_million);
		mMillion1020 = (IMButton) findViewById(R.id.car_collect_10_20_million);
		mMillion2030 = (IMButton) findViewById(R.id.car_collect_20_30_million);
		mMillion3050 = (IMButton) findViewById(R.id.car_collect_30_50_million);
		mMillionAbove50 = (IMButton) findViewById(R.id.car_collect_50_million_above);

		mStartPriceInput = (IMEditText) findViewById(R.id.car_collect_start_price);
		mEndPriceInput = (IMEditText) findViewById(R.id.car_collect_end_price);

		mComplete = (IMLinearLayout) findViewById(R.id.car_collect_year_complete);

		mLayout.setOnClickListener(this);
		mJustPublish.setOnClickListener(this);
		mChangedPrice.setOnClickListener(this);
		mJustRefresh.setOnClickListener(this);
		mAll.setOnClickListener(this);
		mPersonage.setOnClickListener(this);
		mMerchant.setOnClickListener(this);
		mUnlimited.setOnClickListener(this);
		mMillionBelow3.setOnClickListener(this);
		mMillion35.setOnClickListener(this);
		mMillion510.setOnClickListener(this);
		mMillion1020.setOnClickListener(this);
		mMillion2030.setOnClickListener(this);
		mMillion3050.setOnClickListener(this);
		mMillionAbove50.setOnClickListener(this);
		mComplete.setOnClickListener(this);
		// The hints show the bounds 0 and 9999, the same inclusive range that checkPrice accepts.
		mStartPriceInput.setHint("0");
		mStartPriceInput.addTextChangedListener(mTextWatcher);
		mEndPriceInput.setHint("9999");
		mEndPriceInput.addTextChangedListener(mTextWatcher);

		setView();
	}

	private void setView() {
		if (mRequestVo != null) {

			// 发布 涨价 刷新
			if (mRequestVo.getSort() != null) {
				if (mRequestVo.getSort().equals("adddate")) {
					selectSomething("groupA", 0);
					mSort = "adddate";
				} else if (mRequestVo.getSort().equals("param10126")) {
					selectSomething("groupA", 1);
					mSort = "param10126";
				} else if (mRequestVo.getSort().equals("postdate")) {
					selectSomething("groupA", 2);
					mSort = "postdate";
				}
			}

			if (mRequestVo.getIdentity() != null) {
				// 全部 个人 商家
				if (mRequestVo.getIdentity().equals("0|1")) {
					selectSomething("groupB", 0);
					mIdentity = "0|1";
				} else if (mRequestVo.getIdentity().equals("0")) {
					selectSomething("groupB", 1);
					mIdentity = "0";
				} else if (mRequestVo.getIdentity().equals("1")) {
					selectSomething("groupB", 2);
					mIdentity = "1";
				}
			}

			// Setting text here fires mTextWatcher, which clears every price button, so the preset
			// button must be selected after this, in the switch below.
			if (!StringUtils.isNullOrEmpty(mRequestVo.getStartPrice())) {
				mStartPriceInput.setText(mRequestVo.getStartPrice());
			}
			if (!StringUtils.isNullOrEmpty(mRequestVo.getEndPrice())) {
				mEndPriceInput.setText(mRequestVo.getEndPrice());
			}
			// A section outside 0 to 7, such as -1, selects no button.
			switch (mRequestVo.getPriceSection()) {
				case 0:
					mUnlimited.setSelected(true);
					break;
				case 1:
					mMillionBelow3.setSelected(true);
					break;
				case 2:
					mMillion35.setSelected(true);
					break;
				case 3:
					mMillion510.setSelected(true);
					break;
				case 4:
					mMillion1020.setSelected(true);
					break;
				case 5:
					mMillion2030.setSelected(true);
					break;
				case 6:
					mMillion3050.setSelected(true);
					break;
				case 7:
					mMillionAbove50.setSelected(true);
					break;
			}

		}
	}

	@Override
	public void onBackClick(View v) {
		// Closes without calling setResult, so none of the choices on this screen are returned.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Works like a radio group: all three icons of the group are reset to unchecked, then the one
	 * at index is checked; an index outside 0 to 2 leaves the whole group unchecked, and an
	 * unknown group name changes nothing.
	 */
	private void selectSomething(String group, int index) {
		if (group.equals("groupA")) {
			mJustPublishIcon.setImageResource(R.drawable.option_check);
			mChangedPriceIcon.setImageResource(R.drawable.option_check);
			mJustRefreshIcon.setImageResource(R.drawable.option_check);

			switch (index) {
				case 0:
					mJustPublishIcon.setImageResource(R.drawable.option_checked);
					break;
				case 1:
					mChangedPriceIcon.setImageResource(R.drawable.option_checked);
					break;
				case 2:
					mJustRefreshIcon.setImageResource(R.drawable.option_checked);
					break;
			}

		} else if (group.equals("groupB")) {
			mAllIcon.setImageResource(R.drawable.option_check);
			mPersonageIcon.setImageResource(R.drawable.option_check);
			mMerchantIcon.setImageResource(R.drawable.option_check);

			switch (index) {
				case 0:
					mAllIcon.setImageResource(R.drawable.option_checked);
					break;
				case 1:
					mPersonageIcon.setImageResource(R.drawable.option_checked);
					break;
				case 2:
					mMerchantIcon.setImageResource(R.drawable.option_checked);
					break;
			}
		}
	}

	/**
	 * Clears the highlight on all eight preset price buttons, then highlights butt; passing null
	 * leaves every button unselected.
	 */
	private void setButtonSelected(IMButton butt) {
		mUnlimited.setSelected(false);
		mMillionBelow3.setSelected(false);
		mMillion35.setSelected(false);
		mMillion510.setSelected(false);
		mMillion1020.setSelected(false);
		mMillion2030.setSelected(false);
		mMillion3050.setSelected(false);
		mMillionAbove50.setSelected(false);

		if (butt != null) {
			butt.setSelected(true);
		}
	}

	private TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			Logger.d(getTag(), "s:", s);
			// This also runs on programmatic setText, so each preset click sets the boxes first
			// and only then selects its button; in the other order the highlight would be wiped.
			setButtonSelected(null);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Tapping the blank area hides the keyboard and moves focus off the price inputs.
			case R.id.car_collect_more_layout:
				Logger.d(getTag(), "点击空白区域");
				hideIMSoftKeyboard();
				mLayout.requestFocus();
				break;
			case R.id.car_collect_more_publish:
				// Each option logs a trace event with its index before the selection and the
				// stored field are updated.
				Logger.trace("car_shouche_more_sort_click", "", "sort", "0");
				selectSomething("groupA", 0);
				mSort = "adddate";
				break;
			case R.id.car_collect_more_price:
				Logger.trace("car_shouche_more_sort_click", "", "sort", "1");
				selectSomething("groupA", 1);
				mSort = "param10126";
				break;
			case R.id.car_collect_more_refresh:
				Logger.trace("car_shouche_more_sort_click", "", "sort", "2");
				selectSomething("groupA", 2);
				mSort = "postdate";
				break;

			case R.id.car_collect_more_all:
				Logger.trace("car_shouche_more_identity_click", "", "identity", "0");
				selectSomething("groupB", 0);
				mIdentity = "0|1";
				break;
			case R.id.car_collect_more_personage:
				Logger.trace("car_shouche_more_identity_click", "", "identity", "1");
				selectSomething("groupB", 1);
				mIdentity = "0";
				break;
			case R.id.car_collect_more_business:
				Logger.trace("car_shouche_more_identity_click", "", "identity", "2");
				selectSomething("groupB", 2);
				mIdentity = "1";
				break;

			case R.id.car_collect_more_unlimited:
				Logger.trace("car_shouche_more_hot_price_click", "", "price", "0");
				// Empty start and end prices mean no price limit; checkPrice accepts both boxes
				// empty as valid.
				mStartPrice = "";
				mEndPrice = "";
				mPriceSection = 0;
				mStartPriceInput.setText("");
				mEndPriceInput.setText("");
				// Runs after the setText calls, whose watcher has already cleared every button, so
				// this highlight stays.
				setButtonSelected(mUnlimited);
				break;
			case R.id.car_collect_3_million_below:
				Logger.trace("car_shouche_more_hot_price_click", "", "price", "1");
				mStartPrice = "0";
				mEndPrice = "3";
				mPriceSection = 1;
				mStartPriceInput.setText("0");
				mEndPriceInput.setText("3");
				setButtonSelected(mMillionBelow3);
				break;
			case R.id.car_collect_3_5_million:
				Logger.trace("car_shouche_more_hot_price_click", "", "price", "2");
				mStartPrice = "3";
				mEndPrice = "5";
				mPriceSection = 2;
				mStartPriceInput.setText("3");
				mEndPriceInput.setText("5");
				setButtonSelected(mMillion35);
				break;
			case R.id.car_collect_5_10_million:
				Logger.trace("car_shouche_more_hot_price_click", "", "price", "3");
				mStartPrice = "5";
				mEndPrice = "10";
				mPriceSection = 3;
				mStartPriceInput.setText("5");
				mEndPriceInput.setText("10");
				setButtonSelected(mMillion510);
				break;
			case R.id.car_collect_10_20_million:
				Logger.trace("car_shouche_more_hot_price_click", "", "price", "4");
				mStartPrice = "10";
				mEndPrice = "20";
				mPriceSection = 4;
				mStartPriceInput.setText("10");
				mEndPriceInput.setText("20");
				setButtonSelected(mMillion1020);
				break;
			case R.id.car_collect_20_30_million:
				Logger.trace("car_shouche_more_hot_price_click", "", "price", "5");
				mStartPrice = "20";
				mEndPrice = "30";
				mPriceSection = 5;
				mStartPriceInput.setText("20");
				mEndPriceInput.setText("30");
				setButtonSelected(mMillion2030);
				break;
			case R.id.car_collect_30_50_million:
				Logger.trace("car_shouche_more_hot_price_click", "", "price", "6");
				mStartPrice = "30";
				mEndPrice = "50";
				mPriceSection = 6;
				mStartPriceInput.setText("30");
				mEndPriceInput.setText("50");
				setButtonSelected(mMillion3050);
				break;
			case R.id.car_collect_50_million_above:
				Logger.trace("car_shouche_more_hot_price_click", "", "price", "7");
				mStartPrice = "50";
				// 9999 serves as the upper bound, the highest value checkPrice accepts.
				mEndPrice = "9999";
				mPriceSection = 7;
				mStartPriceInput.setText("50");
				mEndPriceInput.setText("9999");
				setButtonSelected(mMillionAbove50);
				break;

			case R.id.car_collect_year_complete:
				Logger.trace("car_complete_more_click");
				// The bounds are read from the boxes rather than taken from the preset fields, so
				// a typed edit made after choosing a preset wins.
				mStartPrice = mStartPriceInput.getText().toString();
				mEndPrice = mEndPriceInput.getText().toString();
				// On a failed check an alert is shown and the screen stays open so the user can
				// correct the range.
				if (checkPrice()) {
					selectedOK();
				}
				break;
		}
		// The current state is logged after every click, including clicks that matched no case.
		Logger.d(getTag(), "mSort:", mSort);
		Logger.d(getTag(), "mIdentity:", mIdentity);
		Logger.d(getTag(), "mStartPrice:", mStartPrice);
		Logger.d(getTag(), "mEndPrice:", mEndPrice);
	}

	/**
	 * 检测价格
	 */
	private boolean checkPrice() {
		boolean result = false;
		try {
			// Exactly one box filled is rejected with the unfilled alert, e.g. start "3" with end
			// "" returns false.
			if ((mStartPrice.equals("") && !mEndPrice.equals("")) || (!mStartPrice.equals("") && mEndPrice.equals(""))) {
				Crouton.makeText(CarCollectMoreActivity.this, getString(R.string.car_collect_price_unfilled_alert), Style.ALERT).show();
			} else if (mStartPrice.equals("") && mEndPrice.equals("")) {
				result = true;
				return result;
			} else {
				// Non-numeric text such as "abc" makes parseInt throw, which the catch below turns
				// into the format alert.
				int startPrice = Integer.parseInt(mStartPrice);
				int endPrice = Integer.parseInt(mEndPrice);
				// Both bounds must lie within 0 to 9999 inclusive: "10000" or "-1" parse fine but
				// get the range alert.
				if (startPrice < 0 || startPrice > 9999 || endPrice < 0 || endPrice > 9999) {
					Crouton.makeText(CarCollectMoreActivity.this, getString(R.string.car_collect_price_range_alert), Style.ALERT).show();
				} else {
					// The start must be strictly below the end: "5" to "5" is rejected, while "3"
					// to "5" or "50" to "9999" returns true.
					if (startPrice >= endPrice) {
						Crouton.makeText(CarCollectMoreActivity.this, getString(R.string.car_collect_price_value_alert), Style.ALERT).show();
					} else {
						Logger.d(getTag(), "checkPrice:", startPrice, endPrice);
						result = true;
						return result;
					}
				}
			}
		} catch (Exception e) {
			Logger.d(getTag(), "e:", e);
			Crouton.makeText(CarCollectMoreActivity.this, getString(R.string.car_collect_price_format_alert), Style.ALERT).show();
		}
		return result;
	}

	/**
	 * 通知选中排序规则
	 */
	private void selectedOK() {
		// Returns the choices as extras under "sort", "identity", "startprice", "endprice" and
		// "pricesection"; the caller must read them with these keys.
		Intent intent = new Intent();
		intent.putExtra("sort", mSort);
		intent.putExtra("identity", mIdentity);
		intent.putExtra("startprice", mStartPrice);
		intent.putExtra("endprice", mEndPrice);
		intent.putExtra("pricesection", mPriceSection);
		// 设置选中结果码
		this.setResult(RESULT_CODE_MORE, intent);
		finish();
	}

}
