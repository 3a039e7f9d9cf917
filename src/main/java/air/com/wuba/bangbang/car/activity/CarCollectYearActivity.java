/*
 * Lets the user choose a car-age range, either with preset buttons or by typing a start and end
 * year, and returns it to the caller. init binds the views and reads the current calendar year,
 * which serves as the hint and the upper bound. setView then restores any earlier choice from the
 * request VO. Each preset button sets both years relative to this year, plus a section code, and
 * finishes at once. The complete button reads the two inputs and finishes only when checkYear
 * accepts them, after which selectedOK returns start year, end year and section.
 */
package air.com.wuba.bangbang.car.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.model.vo.CarRequestCollectDataVo;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMEditText;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.util.Calendar;

/**
 * 想车页-车龄选择
 */
public class CarCollectYearActivity extends BaseActivity implements
		View.OnClickListener, IMHeadBar.IOnBackClickListener {

	/** 结果码 */
	public static final int RESULT_CODE_YEAR = 0;

	private IMHeadBar mHeadBar;
	private IMLinearLayout mLayout;
	/** 不限 */
	private IMButton mUnlimited;
	private IMButton mOneYear;
	private IMButton mTwoYear;
	private IMButton mThreeYear;
	private IMButton mFiveYear;
	private IMButton mEightYear;
	/** 完成 */
	private IMLinearLayout mComplete;
	/** 开始年份(输入框) */
	private IMEditText mStartYearInput;
	/** 结束年份(输入框) */
	private IMEditText mEndYearInput;
	/** 开始年份 */
	private String mStartYear;
	/** 结束年份 */
	private String mEndYear;
	/** 车龄选择区间变量(0:不限,1-5:对应车龄按钮,-1:未选择) */
	private int mYearSection = -1;
	/** 请求参数vo */
	private CarRequestCollectDataVo mRequestVo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_collect_year_activity);
		// 获取传递过来的意向车信息
		Intent intent = getIntent();
		if (intent == null) {
			finish();
		} else {
			mRequestVo = (CarRequestCollectDataVo) intent
					.getSerializableExtra("requestvo");
			init();
		}
	}

	/**
	 * 初始化
	 */
	private void init() {
		mHeadBar = (IMHeadBar) this.findViewById(R.id.car_collect_year_headbar);
		mHeadBar.setOnBackClickListener(this);
		mLayout = (IMLinearLayout) this.findViewById(R.id.car_collect_year_layout);
		mUnlimited = (IMButton) this.findViewById(R.id.car_collect_year_unlimited);
		mOneYear = (IMButton) this.findViewById(R.id.car_collect_one_year);
		mTwoYear = (IMButton) this.findViewById(R.id.car_collect_two_year);
		mThreeYear = (IMButton) this.findViewById(R.id.car_collect_three_year);
		mFiveYear = (IMButton) this.findViewById(R.id.car_collect_five_year);
		mEightYear = (IMButton) this.findViewById(R.id.car_collect_eight_year);
		mStartYearInput = (IMEditText) this.findViewById(R.id.car_collect_start_year);
		mEndYearInput = (IMEditText) this.findViewById(R.id.car_collect_end_year);
		mComplete = (IMLinearLayout) this.findViewById(R.id.car_collect_year_complete);
		// Taps on the blank layout hide the soft keyboard and never finish the screen.
		mLayout.setOnClickListener(this);
		mUnlimited.setOnClickListener(this);
		mOneYear.setOnClickListener(this);
		mTwoYear.setOnClickListener(this);
		mThreeYear.setOnClickListener(this);
		mFiveYear.setOnClickListener(this);
		mEightYear.setOnClickListener(this);
		mComplete.setOnClickListener(this);

		// 获得今年的年份
		mThisYear = Calendar.getInstance().get(Calendar.YEAR);
		mStartYearInput.setHint(String.valueOf(mThisYear));
		mEndYearInput.setHint(String.valueOf(mThisYear));
		setView();
	}

	/** 今年 */
	private int mThisYear;

	/**
	 * 为页面控件赋值
	 */
	private void setView() {
		// Without a request VO the inputs stay empty and no preset button is selected.
		if (mRequestVo != null) {
			if (mRequestVo.getStartYear() != null
					&& !mRequestVo.getStartYear().equals("")) {
				mStartYearInput.setText(mRequestVo.getStartYear());
			}
			if (mRequestVo.getEndYear() != null
					&& !mRequestVo.getEndYear().equals("")) {
				mEndYearInput.setText(mRequestVo.getEndYear());
			}
			// Section codes are positions, not years: 4 marks the five-year button and 5 the
			// eight-year button.
			switch (mRequestVo.getYearSection()) {
			case 0:
				mUnlimited.setSelected(true);
				break;
			case 1:
				mOneYear.setSelected(true);
				break;
			case 2:
				mTwoYear.setSelected(true);
				break;
			case 3:
				mThreeYear.setSelected(true);
				break;
			case 4:
				mFiveYear.setSelected(true);
				break;
			case 5:
				mEightYear.setSelected(true);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 后退
	 */
	@Override
	public void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 设置所选选项效果
	 * 
	 * @param butt
	 *            ：所选项按钮
	 */
	private void setButtonSelected(IMButton butt) {
		// Clears every preset first so that only one looks selected; passing null just clears them
		// all.
		mUnlimited.setSelected(false);
		mOneYear.setSelected(false);
		mTwoYear.setSelected(false);
		mThreeYear.setSelected(false);
		mFiveYear.setSelected(false);
		mEightYear.setSelected(false);
		if (butt != null) {
			butt.setSelected(true);
		}
	}

	@Override
	public void onClick(View v) {
		// Starts true so preset buttons finish at once; only the complete and blank-layout cases
		// can turn it false.
		boolean yearOK = true;
		switch (v.getId()) {
		case R.id.car_collect_year_complete:// 完成
			Logger.trace("car_complete_cheling_click");
			// Typed years do not change mYearSection, so the result carries the last preset code,
			// or -1 if none was tapped.
			mStartYear = mStartYearInput.getText().toString();
			mEndYear = mEndYearInput.getText().toString();
			yearOK = checkYear();
			break;
		case R.id.car_collect_year_layout:
			Logger.d(getTag(), "点击空白区域");
			hideIMSoftKeyboard();
			yearOK = false;
			mLayout.requestFocus();
			break;
		case R.id.car_collect_year_unlimited:// 不限
			Logger.trace("car_hot_cheling_click", "", "age", "0");
			mStartYear = "";
			mEndYear = "";
			this.mYearSection = 0;
			setButtonSelected(mUnlimited);
			break;
		case R.id.car_collect_one_year:
			Logger.trace("car_hot_cheling_click", "", "age", "1");
			// With Y as this year, the one-year preset gives the range Y-1 to Y.
			mStartYear = String.valueOf(mThisYear - 1);
			mEndYear = String.valueOf(mThisYear);
			this.mYearSection = 1;
			setButtonSelected(mOneYear);
			break;
		case R.id.car_collect_two_year:
			Logger.trace("car_hot_cheling_click", "", "age", "2");
			mStartYear = String.valueOf(mThisYear - 2);
			mEndYear = String.valueOf(mThisYear);
			this.mYearSection = 2;
			setButtonSelected(mTwoYear);
			break;
		case R.id.car_collect_three_year:
			Logger.trace("car_hot_cheling_click", "", "age", "3");
			mStartYear = String.valueOf(mThisYear - 3);
			mEndYear = String.valueOf(mThisYear);
			this.mYearSection = 3;
			setButtonSelected(mThreeYear);
			break;
		case R.id.car_collect_five_year:
			Logger.trace("car_hot_cheling_click", "", "age", "4");
			// Code 4 goes five years back, from Y-5 to Y.
			mStartYear = String.valueOf(mThisYear - 5);
			mEndYear = String.valueOf(mThisYear);
			this.mYearSection = 4;
			setButtonSelected(mFiveYear);
			break;
		case R.id.car_collect_eight_year:
			Logger.trace("car_hot_cheling_click", "", "age", "5");
			mStartYear = String.valueOf(mThisYear - 8);
			mEndYear = String.valueOf(mThisYear);
			this.mYearSection = 5;
			setButtonSelected(mEightYear);
			break;

		default:
			break;
		}
		Logger.d(getTag(), "mStartYear:", mStartYear);
		Logger.d(getTag(), "mEndYear:", mEndYear);
		if (yearOK) {
			selectedOK();
		}
	}

	/**
	 * 判断年份是否有效
	 */
	private boolean checkYear() {
		// Both fields empty means no limit and passes. Only one field filled gives the unfilled
		// alert. Two numbers pass only if both lie in 1970..this year and start <= end, so start
		// "2015" with end "2012" gets the value alert, and start "1960" gets the range alert.
		boolean yearOK = false;
		try {
			if ((mStartYear.equals("") && !mEndYear.equals(""))
					|| (!mStartYear.equals("") && mEndYear.equals(""))) {
				Crouton.makeText(this,
						getString(R.string.car_collect_year_unfilled_alert),Style.ALERT)
						.show();
			} else if (mStartYear.equals("") && mEndYear.equals("")) {
				yearOK = true;
			} else {
				// Non-numeric text throws NumberFormatException, which the catch below turns into
				// the format alert.
				int startYear = Integer.parseInt(mStartYear);
				int endYear = Integer.parseInt(mEndYear);
				if (startYear >= 1970 && startYear <= mThisYear
						&& endYear >= 1970 && endYear <= mThisYear) {
					if (startYear > endYear) {
						Crouton.makeText(this,
								getString(R.string.car_collect_year_value_alert),
								Style.ALERT).show();
					} else {
						Logger.d(getTag(), "checkYear:", startYear, endYear);
						yearOK = true;
					}
				} else {
					Crouton.makeText(this,
							getString(R.string.car_collect_year_range_alert)
									+ String.valueOf(mThisYear), Style.ALERT)
							.show();
				}
			}
		} catch (Exception e) {
			Logger.d(getTag(), "e:", e);
			Crouton.makeText(this,
					getString(R.string.car_collect_year_format_alert)
							+ String.valueOf(mThisYear),Style.ALERT)
					.show();
		}
		return yearOK;
	}
	/**
	 * 所选操作ok默认的回调操作
	 */
	private void selectedOK() {
		Intent intent = new Intent();
		intent.putExtra("startyear", mStartYear);
		intent.putExtra("endyear", mEndYear);
		// Put as an int, unlike the two years, which are strings and may be empty.
		intent.putExtra("yearsection", mYearSection);
		setResult(RESULT_CODE_YEAR, intent);
		finish();
	}
}
