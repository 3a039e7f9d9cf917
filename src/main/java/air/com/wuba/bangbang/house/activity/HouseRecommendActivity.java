/*
 * Loads, edits and saves a broker's listing-recommendation settings for two listing kinds, kept
 * under keys 1 (rent) and 2 (second-hand) in the broker map. onCreate builds the views, marks the
 * screen busy and asks HouseRecommendProxy for the broker parameters and the recommendation
 * switch. The replies return through onResponse, keyed by action string, and setView fills the
 * form from them. Saving, from the right button or from confirming on back, parses the four price
 * fields, zeroes any kind whose toggle is off, checks each range with checkValue and sends one
 * SetBrokerParamRequest per kind. The business-area picker calls getCityWheelData twice, once for
 * districts and once for their sub-areas, before opening a two-wheel dialog whose choice ends up
 * in mDistrictVo and mCityText. mCityId starts from shared preferences and is later overwritten by
 * the location callback set up in the constructor and by setView.
 */
package air.com.wuba.bangbang.house.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.config.ResultCode;
import air.com.wuba.bangbang.common.model.imservice.IMLocaltionService;
import air.com.wuba.bangbang.common.model.vo.LocationInfo;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.JsonUtils;
import air.com.wuba.bangbang.common.utils.SharedPreferencesUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.WheelDialog;
import air.com.wuba.bangbang.common.utils.http.HttpClient;
import air.com.wuba.bangbang.common.utils.http.HttpResponse;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.utils.vo.ShowData;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.house.proxy.HouseRecommendProxy;
import air.com.wuba.bangbang.job.model.JobInterfaceConfig;
import air.com.wuba.bangbang.job.model.vo.JobDistrictVo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;

import com.belnotec.bean.user.BrokerParam;
import com.belnotec.bean.user.GetBrokerResponse;
import com.belnotec.bean.user.SetBrokerParamRequest;
import com.dortefen.bangbang.uicomponents.IMAlert;
import com.dortefen.bangbang.uicomponents.IMEditText;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.togglebutton.IMToggleButton;
import com.dortefen.bangbang.uicomponents.togglebutton.listener.IOnToggleStateChangeListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房源添加推荐方式
 */
public class HouseRecommendActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener,
		IMHeadBar.IOnRightBtnClickListener, CompoundButton.OnCheckedChangeListener, View.OnClickListener,
		IOnToggleStateChangeListener {

	// Head Bar
	private IMHeadBar mHeadBar;
	// 推荐开关
	private IMToggleButton mShowRecommendCk;
	// 城区
	private IMTextView mCityText;
	// 租房开关
	private IMToggleButton mRentCk;
	// 租房布布币
	private IMEditText mRentMinPrice;
	private IMEditText mRentMaxPrice;
	// 二手房开关
	private IMToggleButton mSecondCk;
	// 二手房布布币
	private IMEditText mSecondMinPrice;
	private IMEditText mSecondMaxPrice;
	// 设置区域
	private IMLinearLayout mSettingLayout;
	// 租房布布币
	private IMLinearLayout mRentLayout;
	// 二手房布布币
	private IMLinearLayout mSecondLayout;
	// 设置商区
	private IMRelativeLayout mBussAreaLayout;

	/**
	 * Created in onCreate and destroyed in onDestroy; its getGetBrokerResponse holds the last
	 * fetched broker data, which both setView and saveHandler read.
	 */
	private HouseRecommendProxy mRecommendProxy;

	/**
	 * Stays null until a pair is picked in the wheel dialog; once set, saveHandler uses its ids as
	 * the new area and biz ids for both requests.
	 */
	private JobDistrictVo mDistrictVo;

	private IMLinearLayout mRentGapLayout;
	/**
	 * Made visible by setView only when the broker map contains key 1.
	 */
	private IMLinearLayout mRentSettingLayout;

	private IMLinearLayout mSecondGapLayout;
	private IMLinearLayout mSecondSettingLayout;

	private IMLinearLayout mBackgroundLayout;

	/**
	 * Snapshots of the four price fields, taken at the end of setView; onBackClick compares the
	 * current text against them, and all four are empty strings until the broker reply arrives.
	 */
	private String oldRentMin = "";
	private String oldRentMax = "";
	private String oldSecMin = "";
	private String oldSecMax = "";
	/**
	 * Set by the rent and second-hand toggles, by opening the area picker, or by a price
	 * difference on back; cleared by any set_broker reply.
	 */
	private boolean isChanged;
	/**
	 * Starting city id from shared preferences; replaced by the location callback ("0" on failure)
	 * and by setView when a kind has prices.
	 */
	private String mCityId = SharedPreferencesUtil.getInstance(this).getString("locate_city_id");

	/**
	 * True from the start of saveHandler until the next set_broker or set_switch reply; it decides
	 * whether a set_broker reply finishes the activity or shows the failure tip.
	 */
	private boolean isShowSucc;

	@Override
	protected void onResponse(ProxyEntity response) {
		String action = response.getAction();
		int code = response.getErrorCode();

		if (action.equals("air.com.wuba.bangbang.house.proxy.HouseRecommendProxy.action_set_broker")) {
			isChanged = false;
			// With both requests sent, only the first set_broker reply acts here, because it
			// clears isShowSucc; code 0 then finishes the activity, and a later reply only resets
			// isChanged.
			if (isShowSucc) {
				isShowSucc = false;
				if (code == 0) {
					finish();
				} else {
					Crouton.makeText(this, getResources().getString(R.string.house_recommend_setting_fail), Style.ALERT)
							.show();
					setOnBusy(false);
				}
			}
		} else if (action.equals("air.com.wuba.bangbang.house.proxy.HouseRecommendProxy.action_get_broker")) {
			if (code == 0) {
				GetBrokerResponse resp = mRecommendProxy.getGetBrokerResponse();
				setView(resp);
			} else {
				Crouton.makeText(this, getResources().getString(R.string.house_setting_fail), Style.ALERT).show();
			}
		} else if (action.equals("air.com.wuba.bangbang.house.proxy.HouseRecommendProxy.action_get_switch")) {
			if (code == 0) {
				// Only the "on" value changes the screen; "off" keeps the hidden layout and
				// unchecked toggle set up in onCreate.
				Boolean isChecked = (Boolean) response.getData();
				if (isChecked) {// 开关是开的初始化状态，和界面布局
					mShowRecommendCk.initToggleState(true);
					mSettingLayout.setVisibility(View.VISIBLE);
				}
			} else {
				Crouton.makeText(this, getResources().getString(R.string.fail_load_setting_infomation), Style.ALERT)
						.show();
			}
		} else if (action.equals("air.com.wuba.bangbang.house.proxy.HouseRecommendProxy.action_set_switch")) {
			if (code == 0) {
				Crouton.makeText(this, getResources().getString(R.string.common_update_success), Style.INFO).show();
			} else {
				Crouton.makeText(this, getResources().getString(R.string.fail_server_data), Style.ALERT).show();
			}
			// A switch reply also clears isShowSucc, so if it lands between a save and its
			// set_broker reply, that reply will not finish the activity.
			isShowSucc = false;
		}

		setOnBusy(false);
	}

	public HouseRecommendActivity() {
		// The location request starts as soon as the activity object is built; whichever of this
		// callback and setView writes mCityId last decides the city used by the area picker.
		IMLocaltionService.getInstance().getLocation(new IMLocaltionService.OnLocationListener() {
			@Override
			public void onSuccess(LocationInfo info) {
				mCityId = info.getCityId();
			}

			@Override
			public void onFailure(int errorCode) {
				Logger.d(getTag(), errorCode);
				mCityId = "0";
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_recommend_setting_activity);
		// The proxy gets the callback handler, so its replies arrive in onResponse; the same
		// handler later schedules the delayed tip in checkValue.
		mRecommendProxy = new HouseRecommendProxy(getProxyCallbackHandler(), this);

		mHeadBar = (IMHeadBar) findViewById(R.id.recommend_headbar);
		mHeadBar.setOnBackClickListener(this);
		mHeadBar.setOnRightBtnClickListener(this);

		mShowRecommendCk = (IMToggleButton) findViewById(R.id.recommend_show_ck);
		mShowRecommendCk.initToggleState(false);
		mCityText = (IMTextView) findViewById(R.id.recommend_city);

		mRentCk = (IMToggleButton) findViewById(R.id.recommend_rent_ck);
		mRentCk.initToggleState(false);
		mRentMinPrice = (IMEditText) findViewById(R.id.rent_min_price);

		mRentMinPrice.setInputType(InputType.TYPE_CLASS_PHONE);// 设置输入框为电话格式
		mRentMaxPrice = (IMEditText) findViewById(R.id.rent_max_price);
		mRentMaxPrice.setInputType(InputType.TYPE_CLASS_PHONE);// 设置输入框为电话格式

		mSecondCk = (IMToggleButton) findViewById(R.id.recommend_second_ck);
		mSecondCk.initToggleState(false);
		mSecondMinPrice = (IMEditText) findViewById(R.id.second_min_price);
		mSecondMinPrice.setInputType(InputType.TYPE_CLASS_PHONE);// 设置输入框为电话格式
		mSecondMaxPrice = (IMEditText) findViewById(R.id.second_max_price);
		mSecondMaxPrice.setInputType(InputType.TYPE_CLASS_PHONE);// 设置输入框为电话格式

		mSettingLayout = (IMLinearLayout) findViewById(R.id.setting_layout);
		// Stays hidden until the switch reply reports "on" or the user turns the master toggle on.
		mSettingLayout.setVisibility(View.GONE);
		mRentLayout = (IMLinearLayout) findViewById(R.id.rent_layout);
		mSecondLayout = (IMLinearLayout) findViewById(R.id.second_layout);

		mBussAreaLayout = (IMRelativeLayout) findViewById(R.id.buss_area_layout);
		mBussAreaLayout.setOnClickListener(this);
		mShowRecommendCk.setIOnToggleStateChangeListener(this);
		mRentCk.setIOnToggleStateChangeListener(this);
		mSecondCk.setIOnToggleStateChangeListener(this);
		mRentGapLayout = (IMLinearLayout) findViewById(R.id.rent_gap_ll);
		mRentSettingLayout = (IMLinearLayout) findViewById(R.id.rent_setting_ll);
		mSecondGapLayout = (IMLinearLayout) findViewById(R.id.second_gap_ll);
		mSecondSettingLayout = (IMLinearLayout) findViewById(R.id.second_setting_ll);
		mBackgroundLayout = (IMLinearLayout) findViewById(R.id.recommend_back_ll);
		mBackgroundLayout.setOnClickListener(this);

		isShowSucc = false;
		// Both requests go out together, and each reply calls setOnBusy(false), so the busy state
		// ends with whichever reply comes first.
		setOnBusy(true);
		mRecommendProxy.getBroker();
		mRecommendProxy.getUserRecommendState();
	}

	// 赋值
	private void setView(GetBrokerResponse resp) {
		HashMap<Integer, BrokerParam> map = resp.getMap();

		if (map.containsKey(1)) {// 显示租房
			mRentSettingLayout.setVisibility(View.VISIBLE);
			if (map.get(1).getPriceMin() == 0 && map.get(1).getPriceMax() == 0) {
				mRentCk.initToggleState(false);
			} else {
				mRentCk.initToggleState(true);
				mRentLayout.setVisibility(View.VISIBLE);

				mRentMinPrice.setText("" + map.get(1).getPriceMin());
				mRentMaxPrice.setText("" + map.get(1).getPriceMax());
				mCityText.setText(map.get(1).getBussinessName());
				mCityId = "" + map.get(1).getCityId();

			}
		} else {
			mRentCk.initToggleState(false);
			mRentMinPrice.setText("");
			mRentMaxPrice.setText("");
			mCityText.setText("");
		}

		if (map.containsKey(2)) {// 显示二手房
			mSecondSettingLayout.setVisibility(View.VISIBLE);
			if (map.get(2).getPriceMin() == 0 && map.get(2).getPriceMax() == 0) {
				mSecondCk.initToggleState(false);
			} else {
				mSecondCk.initToggleState(true);
				mSecondLayout.setVisibility(View.VISIBLE);

				mSecondMinPrice.setText("" + map.get(2).getPriceMin());
				mSecondMaxPrice.setText("" + map.get(2).getPriceMax());
				mCityText.setText(map.get(2).getBussinessName());
				mCityId = "" + map.get(2).getCityId();

			}
		} else {
			mSecondMinPrice.setText("");
			mSecondMaxPrice.setText("");
			mSecondCk.initToggleState(false);

			// The area text is cleared only when neither kind exists, because a rent entry may
			// already have set it.
			if (!map.containsKey(1)) {
				mCityText.setText("");
			}
		}

		// The snapshot is taken after filling, so text written by setView itself does not count as
		// a user change.
		oldRentMin = mRentMinPrice.getText().toString();
		oldRentMax = mRentMaxPrice.getText().toString();
		oldSecMin = mSecondMinPrice.getText().toString();
		oldSecMax = mSecondMaxPrice.getText().toString();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mRecommendProxy != null) {
			mRecommendProxy.destroy();
		}
	}

	@Override
	public void onBackClick(View view) {
		// isChanged can already be true from a toggle or the area picker even when every field
		// still matches its snapshot.
		if ((!oldRentMin.equals(mRentMinPrice.getText().toString()))
				|| (!oldRentMax.equals(mRentMaxPrice.getText().toString()))
				|| (!oldSecMin.equals(mSecondMinPrice.getText().toString()))
				|| (!oldSecMax.equals(mSecondMaxPrice.getText().toString()))) {
			isChanged = true;
		}

		if (isChanged) {
			IMAlert alert = null;
			alert = new IMAlert.Builder(HouseRecommendActivity.this).setEditable(false)
					.setTitle(R.string.house_recommend_return_tips)
					.setPositiveButton(R.string.ok, new IMAlert.IOnClickListener() {

						@Override
						public void onClick(View view, int which) {
							// Saving does not close the screen by itself; onResponse finishes the
							// activity only when the first set_broker reply returns code 0.
							saveHandler();
						}
					}).setNegativeButton(R.string.cancel, new IMAlert.IOnClickListener() {

						@Override
						public void onClick(View view, int which) {
							// Cancel leaves without sending anything, discarding the edits.
							finish();
						}
					}).create();

			alert.show();
		} else {
			finish();
		}

	}

	@Override
	public void onRightBtnClick(View view) {
		saveHandler();
	}

	/**
	 * Parses the fields, then sends the rent request and, nested inside it, the second-hand
	 * request. If the rent range fails checkValue, neither request is sent. Example: rent on with
	 * min "" and max "" gives 0..999999; rent off gives 0..0, which setView reads back as off on
	 * the next load.
	 */
	private void saveHandler() {

		GetBrokerResponse response = mRecommendProxy.getGetBrokerResponse();
		int rentPriceMin;
		if (StringUtils.isNullOrEmpty(mRentMinPrice.getText().toString())) {
			rentPriceMin = 0;
		} else {
			// TYPE_CLASS_PHONE allows characters such as "+" or "#", so a value that cannot be
			// parsed is treated as 0, as in the second-hand fields.
			try {
				rentPriceMin = Integer.parseInt(mRentMinPrice.getText().toString());
			} catch (NumberFormatException e) {
				e.printStackTrace();
				rentPriceMin = 0;
			}
		}
		int rentPriceMax;
		if (StringUtils.isNullOrEmpty(mRentMaxPrice.getText().toString())) {
			// An empty maximum means no upper bound and is sent as 999999.
			rentPriceMax = 999999;
		} else {
			try {
				rentPriceMax = Integer.parseInt(mRentMaxPrice.getText().toString());
			} catch (NumberFormatException e) {
				e.printStackTrace();
				rentPriceMax = 0;
			}
		}

		int secondPriceMax = 0;
		int secondPriceMin;
		if (StringUtils.isNullOrEmpty(mSecondMinPrice.getText().toString())) {
			secondPriceMin = 0;
		} else {
			try {
				secondPriceMin = Integer.parseInt(mSecondMinPrice.getText().toString());
			} catch (NumberFormatException e) {
				e.printStackTrace();
				secondPriceMin = 0;
			}
		}
		if (StringUtils.isNullOrEmpty(mSecondMaxPrice.getText().toString())) {
			secondPriceMax = 999999;
		} else {
			try {
				secondPriceMax = Integer.parseInt(mSecondMaxPrice.getText().toString());
			} catch (NumberFormatException e) {
				e.printStackTrace();
				secondPriceMin = 0;
			}
		}
		// A kind whose toggle is off is stored as 0/0, the same pair setView treats as switched
		// off.
		if (!mRentCk.getToggleState()) {
			rentPriceMin = 0;
			rentPriceMax = 0;
		}
		if (!mSecondCk.getToggleState()) {
			secondPriceMin = 0;
			secondPriceMax = 0;
		}

		// Set before validation, so a failed check leaves it true until the next set_broker or
		// set_switch reply.
		isShowSucc = true;
		if (checkValue(rentPriceMin, rentPriceMax, getString(R.string.house_rent_title))) {
			setOnBusy(true);
			SetBrokerParamRequest request = new SetBrokerParamRequest();
			request.setVip(mRecommendProxy.isUserVip());
			// Type 1 is the same key setView reads as rent from the broker map.
			request.setUserType(1);
			request.setPriceMin(rentPriceMin);
			request.setPriceMax(rentPriceMax);
			// Old and new location ids both start from the stored parameters, so without a new
			// pick the location is sent back unchanged.
			if (response != null && response.getMap().containsKey(1)) {
				BrokerParam param = response.getMap().get(1);

				request.setOldAreaId(param.getAreaId());
				request.setOldBizId(param.getBizId());
				request.setOldCityId(param.getCityId());
				request.setNewAreaId(param.getAreaId());
				request.setNewBizId(param.getBizId());
				request.setNewCityId(param.getCityId());
			}
			// The displayed area text is sent as the new business name for both kinds, whichever
			// kind it was loaded from.
			request.setNewBussinessName(mCityText.getText().toString());

			if (mDistrictVo != null) {
				request.setNewAreaId(mDistrictVo.getDistrictId());
				request.setNewBizId(mDistrictVo.getCommerialGroupId());
			}

			mRecommendProxy.SetBrokerParam(request);

			if (checkValue(secondPriceMin, secondPriceMax, getString(R.string.house_second_title))) {
				setOnBusy(true);
				SetBrokerParamRequest secondRequest = new SetBrokerParamRequest();
				secondRequest.setUserType(2);
				secondRequest.setVip(mRecommendProxy.isUserVip());
				secondRequest.setPriceMin(secondPriceMin);
				secondRequest.setPriceMax(secondPriceMax);
				if (response != null && response.getMap().containsKey(2)) {
					BrokerParam param = response.getMap().get(2);

					secondRequest.setOldAreaId(param.getAreaId());
					secondRequest.setOldBizId(param.getBizId());
					secondRequest.setOldCityId(param.getCityId());
					secondRequest.setNewAreaId(param.getAreaId());
					secondRequest.setNewBizId(param.getBizId());
					secondRequest.setNewCityId(param.getCityId());
				}

				secondRequest.setNewBussinessName(mCityText.getText().toString());

				if (mDistrictVo != null) {
					secondRequest.setNewAreaId(mDistrictVo.getDistrictId());
					secondRequest.setNewBizId(mDistrictVo.getCommerialGroupId());
				}
				setOnBusy(true);
				mRecommendProxy.SetBrokerParam(secondRequest);
			}

		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	/**
	 * Returns false only when max < min; a zero maximum only warns. Example: min 100, max 0 fails,
	 * and the zero message replaces the range message; min 0, max 0 (a kind switched off) passes
	 * but still shows the zero warning.
	 */
	private boolean checkValue(int min, int max, String title) {
		boolean rs = true;
		String tipString = "";
		if (max < min) {
			tipString = title + "的最高价格应该大于起始价格";
			rs = false;
		}

		if (max == 0) {
			tipString = title + "的最高价格为零系统将不会为您推荐数据";
		}

		if (!StringUtils.isNullOrEmpty(tipString)) {// 二手房报警晚显示
			// When the rent maximum field reads exactly "0" and the title equals "二手房", the
			// second-hand tip is posted 2000 ms later instead of being shown at once.
			if (mRentMaxPrice.getText().toString().equals("0") && title.equals("二手房")) {
				final String delayedTip = tipString;
				getProxyCallbackHandler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Crouton.makeText(HouseRecommendActivity.this, delayedTip, Style.ALERT).show();

					}
				}, 2000);
			} else {
				Crouton.makeText(HouseRecommendActivity.this, tipString, Style.ALERT).show();
			}
		}
		return rs;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.recommend_back_ll:
				// 隐藏键盘
				try {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// If no view has focus, getCurrentFocus returns null; the resulting exception
					// is ignored, like any other in this block.
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} catch (Exception e) {

				}
				break;
			case R.id.buss_area_layout:
				// Marks the screen changed before the dialog opens, so back asks for confirmation
				// even if no area is picked.
				isChanged = true;
				showCityShuangGunLun();
				break;
			default:
				break;
		}
	}

	@Override
	public void onToggleStateChange(View view, boolean state) {
		switch (view.getId()) {
			case R.id.recommend_show_ck:
				mSettingLayout.setVisibility(state ? View.VISIBLE : View.GONE);
				// The master switch is sent to the server at once, unlike the two kind toggles,
				// which are only saved by saveHandler.
				mRecommendProxy.setRecommendSwitch(state);
				break;
			case R.id.recommend_rent_ck:
				isChanged = true;
				mRentLayout.setVisibility(state ? View.VISIBLE : View.GONE);
				break;
			case R.id.recommend_second_ck:
				isChanged = true;
				mSecondLayout.setVisibility(state ? View.VISIBLE : View.GONE);
				break;
			default:
				break;
		}
	}

	/**
	 * Fetches districts for mCityId, drops a leading "不限" entry, then fetches the sub-areas of the
	 * first remaining district. The two-wheel dialog opens only after both lists arrive; firstList
	 * and secondList mirror the wheels so refreshUI can map the picked indexes back to JSON.
	 */
	private void showCityShuangGunLun() {

		final ArrayList<ShowData> firstList = new ArrayList<ShowData>();
		final ArrayList<ShowData> secondList = new ArrayList<ShowData>();

		final WheelDialog.IAyncRefreshUIListener wheelListener = new WheelDialog.IAyncRefreshUIListener() {

			@Override
			public void onFirstWheelScrollingFinished(ShowData selectedData, final WheelDialog mWheelDialog) {
				if (mWheelDialog != null) {
					try {
						final JSONObject obj0 = (JSONObject) selectedData.mValue;
						String url = JobInterfaceConfig.TAB_WORK_DITRICTS + "?cid=" + obj0.getInt("districtid");
						getCityWheelData(url, new IShuangGunlunDataListener() {
							@Override
							public void onData(ArrayList<ShowData> list) {
								secondList.clear();
								secondList.addAll(list);
								mWheelDialog.loadSecondDataWheel(list);
							}
						});
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void refreshUI(String string1, int index1, String string2, int index2) {

				JSONObject result = new JSONObject();

				try {
					// The bounds check skips a pick made while secondList still holds an older
					// sub-area list that is shorter than the picked index.
					if (firstList.size() > index1 && secondList.size() > index2) {
						ShowData d = firstList.get(index1);
						result.put("districtName", d.mLabel);
						ShowData d2 = secondList.get(index2);
						result.put("commerialGroupName", d2.mLabel);

						final JSONObject jd = (JSONObject) d.mValue;
						final JSONObject jd2 = (JSONObject) d2.mValue;

						// The district name and id come from the first wheel's JSON; the group
						// name, id, latitude and longitude come from the second wheel's JSON,
						// which uses the same "districtname"/"districtid" keys.
						mDistrictVo = new JobDistrictVo();
						mDistrictVo.setDistrictName((jd.getString("districtname")));
						mDistrictVo.setDistrictId(jd.getInt("districtid"));
						mDistrictVo.setCommerialGroupName((jd2.getString("districtname")));
						mDistrictVo.setCommerialGroupId(jd2.getInt("districtid"));
						mDistrictVo.setLatitude(jd2.getDouble("latitude"));
						mDistrictVo.setLongitude(jd2.getDouble("longitude"));

						Logger.d(getTag(), JsonUtils.makeDataToJson(mDistrictVo));
						mCityText.setText(mDistrictVo.getDistrictName() + " " + mDistrictVo.getCommerialGroupName());

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};

		setOnBusy(true);
		// The city id is read when the picker opens, so a location fix or broker reply that
		// arrives later only affects the next opening.
		String cid = mCityId;
		getCityWheelData(JobInterfaceConfig.TAB_WORK_DITRICTS + "?cid=" + cid, new IShuangGunlunDataListener() {

			@Override
			public void onData(final ArrayList<ShowData> list1) {
				firstList.clear();
				// getCityWheelData keeps a "不限" entry only when it is the sole result, so this
				// step can leave an empty list, and the size check below then skips opening the
				// dialog.
				if (list1.size() > 0 && list1.get(0).mLabel.equals("不限")) {
					list1.remove(0);
				}

				firstList.addAll(list1);
				// When the filtered list is empty or its first value is null, the busy state is
				// cleared and no dialog is shown.
				if (list1.size() > 0 && list1.get(0).mValue != null) {
					final JSONObject obj1 = (JSONObject) list1.get(0).mValue;

					try {
						getCityWheelData(
								JobInterfaceConfig.TAB_WORK_DITRICTS + "?cid=" + obj1.getInt("districtid"),
								new IShuangGunlunDataListener() {
									@Override
									public void onData(final ArrayList<ShowData> list2) {
										secondList.clear();
										secondList.addAll(list2);
										setOnBusy(false);
										Dialog dialog = new WheelDialog().createAyncTwoWheelViewDialog(
												HouseRecommendActivity.this, list1, list2, wheelListener);

										dialog.show();

									}
								});

					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					setOnBusy(false);
				}
			}
		});

	}

	/**
	 * Receives one parsed wheel list; called only when the request and its JSON both succeed.
	 */
	private interface IShuangGunlunDataListener {
		void onData(ArrayList<ShowData> list1);
	}

	/**
	 * Makes a GET request and turns each element of respData.result into a ShowData whose label is
	 * districtname, whose value is the raw JSON object and whose position is the index in the
	 * array. A "不限" element is skipped unless it is the only element, and positions keep the array
	 * index: ["不限","A","B"] yields A at 1 and B at 2.
	 */
	private void getCityWheelData(final String url, final IShuangGunlunDataListener dl) {
		HttpClient hc = new HttpClient(false);
		final ArrayList<ShowData> arr = new ArrayList<ShowData>();

		hc.get(url, new HttpResponse() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				// The bytes are decoded with the platform default charset.
				String d = new String(response);
				Logger.d(getTag(), "GET_JOB_DISTRICT_LIST_DATA:", d);

				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(d);
					if (jsonObject.getInt("respCode") == 0) {
						// respData arrives as a string holding JSON, so it is parsed a second time
						// before result and resultcode are read.
						JSONObject respData = new JSONObject(jsonObject.getString("respData"));
						JSONArray resultDataArray = respData.getJSONArray("result");
						if (respData.getInt("resultcode") == 0) {
							for (int i = 0; i < resultDataArray.length(); i++) {
								if (resultDataArray.getJSONObject(i).getString("districtname").equals("不限")
										&& resultDataArray.length() > 1) {
									continue;
								}

								ShowData sd = new ShowData();
								sd.mLabel = resultDataArray.getJSONObject(i).getString("districtname");
								sd.mPosition = i;
								JSONObject obj = resultDataArray.getJSONObject(i);
								sd.mValue = obj;
								arr.add(sd);
							}

							dl.onData(arr);
						} else {
							Logger.e(getTag(), "get area List data error!");
							showError();
						}
					} else {
						Logger.e(getTag(), "get area List data error!");
						showError();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Logger.e(getTag(), "get area List data error!");
					showError();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

				showError();

			}

			// Shared by every failure path: shows the error text for code 800001 and clears the
			// busy state, and the data listener is never called.
			void showError() {
				Crouton.makeText(HouseRecommendActivity.this, ResultCode.getError(800001), Style.ALERT)
						.show();
				Logger.e(getTag(), "get area List data error!");
				setOnBusy(false);
			}
		});
	}

}
