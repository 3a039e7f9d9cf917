/*
 * Shows a dashboard of seven counters with a single time filter offering the last 7 days or
 * yesterday. init binds the views and click listeners, resets every counter to "-", builds the
 * filter and shows the busy state. It then issues two proxy requests: the counters for yesterday's
 * date, and the communication count. onResponse routes results by action string, and updateAllData
 * maps each item's type code "1" to "7" onto a TextView. Tapping a counter opens
 * LifeDataPlatformShowInfoActivity with the same type code and the last communication info. The
 * static LIVE_TIME collects foreground time, which is logged on destroy together with the detail
 * screen's own total.
 */
package air.com.wuba.bangbang.life.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.DateUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.life.model.vo.LifeDataPlatformBBCommuniInfo;
import air.com.wuba.bangbang.life.model.vo.LifeDataPlatformInfo;
import air.com.wuba.bangbang.life.proxy.LifeDataPlatformProxy;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.filtercomponent.IIMExFilterSelectListener;
import com.dortefen.bangbang.uicomponents.filtercomponent.IMExFilterComponent;
import com.dortefen.bangbang.uicomponents.filtercomponent.IMFilterListView;
import com.dortefen.bangbang.uicomponents.filterentities.BaseFilterEntity;

import java.util.ArrayList;
import java.util.Date;

/**
 * 
 * @ClassName: LifeDataPlatformActivity
 * @Description: 生活大数据平台
 */
public class LifeDataPlatformActivity extends BaseActivity implements
		IMHeadBar.IOnBackClickListener, IMHeadBar.IOnRightBtnClickListener {

	/**
	 * Number dialed when the tip text is tapped in onClick.
	 */
	private final String PHONE_NUMBER = "400-000-0000";
	private IMHeadBar mHeadBar;
	private TextView mTipPhone;
	private TextView mUserVisit;
	private TextView mInfoShow;
	private TextView mInfoClick;
	private TextView mBangBangContact;
	private TextView mPhoneClick;
	private TextView mOrderSuccess;
	private TextView mBusinessClick;

	private RelativeLayout mUserVisitLayout;
	private RelativeLayout mInfoshowLayout;
	private RelativeLayout mInfoClickLayout;
	private RelativeLayout mBangBangContactLayout;
	private RelativeLayout mPhoneClickLayout;
	private RelativeLayout mOrderSuccessLayout;
	private RelativeLayout mBusinessClickLayout;

	private IMFilterListView mTimeList;

	private IMExFilterComponent mFilterCom;

	private ArrayList<String> mOptionNameArr;

	private ArrayList<String> mTitleArr;

	private ArrayList<View> mViewArray;

	/**
	 * Computed once in init; both the first request and every filter request send it formatted as
	 * yyyyMMdd.
	 */
	private Date yesterdayTime;

	private LifeDataPlatformBBCommuniInfo bbCommuniInfo;
	
	/**
	 * Static and so shared across instances; initValue resets it to 0 on each create and onStop
	 * adds the time elapsed since the last onResume.
	 */
	public static long LIVE_TIME = 0;

	private LifeDataPlatformProxy mProxy;
	
	private int currentTime = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.life_data_platform_activity);
		init();
	}

	private void init() {
		mHeadBar = (IMHeadBar) findViewById(R.id.life_data_platform_headbar);
		mHeadBar.setOnBackClickListener(this);
		mHeadBar.setOnRightBtnClickListener(this);
		mHeadBar.setRightButtonText(R.string.life_data_platform_explain);

		mTipPhone = (TextView) findViewById(R.id.life_data_platform_tip_phone);
		mTipPhone.setText(Html.fromHtml(getResources().getString(
				R.string.life_data_platform_tip_phone)));// 让电话号码可以点击来拨打电话咨询
		mTipPhone.setOnClickListener(this);

		mUserVisit = (TextView) findViewById(R.id.vip_top_relative_visitor_number);
		mInfoShow = (TextView) findViewById(R.id.vip_info_num_show);
		mInfoClick = (TextView) findViewById(R.id.vip_info_num_click);
		mBangBangContact = (TextView) findViewById(R.id.bangbang_goutong_number);
		mPhoneClick = (TextView) findViewById(R.id.phone_click_number);
		mOrderSuccess = (TextView) findViewById(R.id.order_number);
		mBusinessClick = (TextView) findViewById(R.id.business_click_number);

		mUserVisitLayout = (RelativeLayout) findViewById(R.id.life_data_platform_top);
		mUserVisitLayout.setOnClickListener(this);

		mInfoshowLayout = (RelativeLayout) findViewById(R.id.life_data_platform_center_info_show_num);
		mInfoshowLayout.setOnClickListener(this);

		mInfoClickLayout = (RelativeLayout) findViewById(R.id.life_data_platform_center_info_click_num);
		mInfoClickLayout.setOnClickListener(this);

		mBangBangContactLayout = (RelativeLayout) findViewById(R.id.life_data_platform_bottom_bangbang_communication);
		mBangBangContactLayout.setOnClickListener(this);

		mPhoneClickLayout = (RelativeLayout) findViewById(R.id.life_data_platform_bottom_phone_clicked);
		mPhoneClickLayout.setOnClickListener(this);

		mOrderSuccessLayout = (RelativeLayout) findViewById(R.id.life_data_platform_bottom_booking_success);
		mOrderSuccessLayout.setOnClickListener(this);

		mBusinessClickLayout = (RelativeLayout) findViewById(R.id.life_data_platform_bottom_business_clicked);
		mBusinessClickLayout.setOnClickListener(this);
		
		initValue();
		// The busy state is cleared by whichever of the two responses arrives first. The date is
		// now minus 86,400,000 ms, that is 24 hours.
		setOnBusy(true);
		// 获取昨天的日期
		yesterdayTime = new Date(new Date().getTime() - 24 * 60 * 60 * 1000);
		// 初始化代理
		mProxy = new LifeDataPlatformProxy(getProxyCallbackHandler(), this);
		// 访问网络获取数据
		mProxy.getDataByTimeAndCityIdAndTypeId("7", "-1", "-1", 0, DateUtil
				.getFormatTime(yesterdayTime.getTime(), "yyyyMMdd"));
		// Requested once with "7" only; filter changes never repeat it, so this count keeps its
		// 7-day value.
		mProxy.getBBCommunication("7");
	}

	/**
	 * 初始化赋值
	 */
	private void initValue() {
		// 重置所有textview的值为“-”
		initTextViewValue();
		// 只有邦邦沟通次数没有筛选
		mBangBangContact.setText("-");
		LIVE_TIME = 0;
		// An empty placeholder so onClick can always pass "bbc", even before the communication
		// response arrives.
		bbCommuniInfo = new LifeDataPlatformBBCommuniInfo();
		Resources res = getResources();
		// 筛选相关
		mFilterCom = (IMExFilterComponent) this.findViewById(R.id.im_ex_filter_com);

		mOptionNameArr = new ArrayList<String>();
		mOptionNameArr.add(res.getString(R.string.life_data_platform_time));

		mTitleArr = new ArrayList<String>();
		mTitleArr.add(res.getString(R.string.life_data_platform_time_seven));

		mViewArray = new ArrayList<View>();

		ArrayList<BaseFilterEntity> timeDate = new ArrayList<BaseFilterEntity>();
		// The entity ids "7" and "1" become the time argument of the stats request when that
		// option is picked.
		timeDate.add(new BaseFilterEntity("7", res
				.getString(R.string.life_data_platform_time_seven)));
		timeDate.add(new BaseFilterEntity("1", res
				.getString(R.string.life_data_platform_time_yesterday)));

		// The filter holds a single list, so it sits at index 0 of mViewArray, and that index is
		// the title position used in onFilterChange.
		mTimeList = new IMFilterListView<BaseFilterEntity>(this, timeDate);

		mTimeList.setOnSelectListener(new IIMExFilterSelectListener() {

			@Override
			public void getValue(Object obj) {
				onFilterChange(mTimeList, obj);
			}
		});

		mViewArray.add(mTimeList);

		// The three lists are parallel: entry i supplies the option name, the initial title and
		// the dropdown view.
		mFilterCom.setValue(mOptionNameArr, mTitleArr, mViewArray);
	}

	/**
	 * 筛选监听
	 * 
	 * @param view
	 * @param obj
	 */
	private void onFilterChange(IMFilterListView view, Object obj) {
		// Closes the dropdown first, then retitles the slot at the view's index with the picked
		// name. An empty id falls back to "7". A new request is sent here without switching the
		// busy state on.
		mFilterCom.onPressBack();
		if (obj != null && (obj instanceof BaseFilterEntity || view == null)) {
			int position = mViewArray.indexOf(view);
			BaseFilterEntity Vo = (BaseFilterEntity) obj;
			String txt = Vo.getmName();
			mFilterCom.setTitle(txt, position);
			if (view.equals(mTimeList)) {
				if (StringUtils.isNullOrEmpty(Vo.getmId())) {
					mProxy.getDataByTimeAndCityIdAndTypeId("7", "-1", "-1", 0,
							DateUtil.getFormatTime(yesterdayTime.getTime(),
									"yyyyMMdd"));
				} else {
					mProxy.getDataByTimeAndCityIdAndTypeId(Vo.getmId(), "-1",
							"-1", 0, DateUtil.getFormatTime(yesterdayTime
									.getTime(), "yyyyMMdd"));
				}
				
			}
		}
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		setOnBusy(false);

		// Both request types arrive here; the two separate if chains let each action be handled
		// independently.
		String action = entity.getAction();
		Object object = entity.getData();
		final int statusCode = entity.getErrorCode();

		if ("GET_DATA_PLATFORM_INFO_SUCCESS".equals(action)) {

			// Data that is not an ArrayList is ignored, leaving the displayed values unchanged.
			if (object instanceof ArrayList) {
				updateAllData((ArrayList<LifeDataPlatformInfo>) object);
			}
		} else if ("GET_DATA_PLATFORM_INFO_FAIL".equals(action)) {
			initTextViewValue();
		}

		if ("GET_DATA_PLATFORM_BANGBANG_COMMUNICATION_SUCCESS".equals(action)) {
			// The communication count replaces "-". This object is also what onClick later
			// forwards as "bbc".
			bbCommuniInfo = (LifeDataPlatformBBCommuniInfo) object;
			mBangBangContact.setText(bbCommuniInfo.getBbtotalpv() + "");
		} else if ("GET_DATA_PLATFORM_BANGBANG_COMMUNICATION_FAIL".equals(action)) {
			mBangBangContact.setText("-");
		}

	}

	/**
	 * @Description：网络访问未成功时，都显示为“-”
	 * @return void
	 */
	private void initTextViewValue() {
		mUserVisit.setText("-");
		mInfoShow.setText("-");
		mInfoClick.setText("-");
		mPhoneClick.setText("-");
		mOrderSuccess.setText("-");
		mBusinessClick.setText("-");
	}

	/**
	 * Each counter opens the detail screen with the same type code that updateAllData uses to fill
	 * it. For example, the info-click layout sends "3", the code written into mInfoClick.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.life_data_platform_top:

			intent.setClass(this, LifeDataPlatformShowInfoActivity.class);
			intent.putExtra("isVip", 0);
			intent.putExtra("type", "2");
			intent.putExtra("bbc", bbCommuniInfo);
			Logger.trace("life_data_platform_visitor");
			startActivity(intent);
			break;

		case R.id.life_data_platform_center_info_show_num:

			intent.setClass(this, LifeDataPlatformShowInfoActivity.class);
			intent.putExtra("isVip", 0);
			intent.putExtra("type", "1");
			intent.putExtra("bbc", bbCommuniInfo);
			Logger.trace("life_data_platform_show_info");
			startActivity(intent);
			break;

		case R.id.life_data_platform_center_info_click_num:

			intent.setClass(this, LifeDataPlatformShowInfoActivity.class);
			intent.putExtra("isVip", 0);
			intent.putExtra("type", "3");
			intent.putExtra("bbc", bbCommuniInfo);
			Logger.trace("life_data_platform_onclick_info");
			startActivity(intent);
			break;

		case R.id.life_data_platform_bottom_bangbang_communication:

			intent.setClass(this, LifeDataPlatformShowInfoActivity.class);
			intent.putExtra("isVip", 0);
			intent.putExtra("type", "6");
			intent.putExtra("bbc", bbCommuniInfo);
			Logger.trace("life_data_platform_bbcomminu");
			startActivity(intent);
			break;

		case R.id.life_data_platform_bottom_phone_clicked:

			intent.setClass(this, LifeDataPlatformShowInfoActivity.class);
			intent.putExtra("isVip", 0);
			intent.putExtra("type", "4");
			intent.putExtra("bbc", bbCommuniInfo);
			Logger.trace("life_data_platform_clickphone");
			startActivity(intent);
			break;

		case R.id.life_data_platform_bottom_booking_success:

			intent.setClass(this, LifeDataPlatformShowInfoActivity.class);
			intent.putExtra("isVip", 0);
			intent.putExtra("type", "5");
			intent.putExtra("bbc", bbCommuniInfo);
			Logger.trace("life_data_platform_ordersuccess");
			startActivity(intent);
			break;

		case R.id.life_data_platform_bottom_business_clicked:

			intent.setClass(this, LifeDataPlatformShowInfoActivity.class);
			intent.putExtra("isVip", 0);
			intent.putExtra("type", "7");
			intent.putExtra("bbc", bbCommuniInfo);
			Logger.trace("life_data_platform_business_click");
			startActivity(intent);
			break;

		case R.id.life_data_platform_tip_phone:
			// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
			intent.setAction(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + PHONE_NUMBER));
			startActivity(intent);
			break;
		}

	}
	
	/**
	 * 
	 * @Description: 网络请求成功后，更新所有数据
	 * @param arrayList
	 * @return void 
	 */
	private void updateAllData(ArrayList<LifeDataPlatformInfo> arrayList){
		// A null list changes nothing and an empty list resets the counters to "-". Items with
		// other type codes are skipped, and a repeated code overwrites the earlier value.
		if (arrayList != null) {
			int size = arrayList.size();
			if(size == 0){
				initTextViewValue();
			}
			for (int index = 0; index < size; index ++) {
				LifeDataPlatformInfo dataInfo = arrayList.get(index);
				String type = dataInfo.getType();
				if ("2".equals(type)) {
					mUserVisit.setText(StringUtils.ToCurrencyType(dataInfo.getUserTotal()+""));
				} else if ("1".equals(type)) {
					mInfoShow.setText(StringUtils.ToCurrencyType(dataInfo.getUserTotal()+""));
				} else if ("3".equals(type)) {
					mInfoClick.setText(StringUtils.ToCurrencyType(dataInfo.getUserTotal()+""));
				} else if ("6".equals(type)) {
					// Type "6" writes the same view as the communication response, so whichever of
					// the two responses arrives last is the one shown.
					mBangBangContact.setText(StringUtils.ToCurrencyType(dataInfo.getUserTotal()+""));
				} else if ("4".equals(type)) {
					mPhoneClick.setText(StringUtils.ToCurrencyType(dataInfo.getUserTotal()+""));
				} else if ("5".equals(type)) {
					mOrderSuccess.setText(StringUtils.ToCurrencyType(dataInfo.getUserTotal()+""));
				} else if ("7".equals(type)) {
					mBusinessClick.setText(StringUtils.ToCurrencyType(dataInfo.getUserTotal()+""));
				}
			}
		}
	}
	
	/**
	 * Timestamp taken in onResume; onStop uses it to add this visible stretch to LIVE_TIME.
	 */
	private long record_time = 0;
	@Override
	protected void onResume() {
		super.onResume();
		record_time = System.currentTimeMillis();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Example: resuming at 10,000 ms and stopping at 25,000 ms adds 15,000 ms.
		LIVE_TIME += (System.currentTimeMillis() - record_time);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mProxy != null) {
			mProxy.destroy();
		}
		// Logs this screen's accumulated time plus the detail screen's static total as one trace
		// value.
		Logger.trace("life_data_platform_live_time", String.valueOf(LIVE_TIME + LifeDataPlatformShowInfoActivity.LIVE_TIME));
	}

	@Override
	public void onBackClick(View v) {
		finish();
	}

	/**
	 * The head bar's right button opens the explanation screen.
	 */
	@Override
	public void onRightBtnClick(View v) {
		startActivity(new Intent(this, LifeDataPlatformExplainActivity.class));
	}

}
