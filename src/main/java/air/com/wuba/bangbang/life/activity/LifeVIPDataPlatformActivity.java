/*
 * A VIP statistics dashboard for one city-and-category pair, picked from a list passed in the
 * intent. It builds a two-tab filter (pair and day span) and sends LifeDataPlatformProxy three
 * kinds of request: per-type counters, popular rankings and a BangBang communication total.
 * Answers come back to onResponse keyed by action string; counters go to updateAllData, rankings
 * are cached and drawn by updataBottomView as a bar chart plus numbered rows. currentType (index
 * into wltInfos) and currentTime (day span) are shared by filter changes, requests and the
 * detail-screen intents. init must run before initValue, which uses the views and proxy that init
 * creates.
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
import air.com.wuba.bangbang.life.model.vo.LifeDataPlatformUvWltInfo;
import air.com.wuba.bangbang.life.model.vo.LifeVIPDataPlatformPopularInfo;
import air.com.wuba.bangbang.life.model.vo.LifeVIPDataPlatformPopularItemVo;
import air.com.wuba.bangbang.life.proxy.LifeDataPlatformProxy;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMRelativeLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.charting.charts.IMBarChart;
import com.dortefen.bangbang.uicomponents.charting.components.XAxis;
import com.dortefen.bangbang.uicomponents.charting.components.YAxis;
import com.dortefen.bangbang.uicomponents.charting.data.BarData;
import com.dortefen.bangbang.uicomponents.charting.data.BarDataSet;
import com.dortefen.bangbang.uicomponents.charting.data.BarEntry;
import com.dortefen.bangbang.uicomponents.filtercomponent.IIMExFilterSelectListener;
import com.dortefen.bangbang.uicomponents.filtercomponent.IMExFilterComponent;
import com.dortefen.bangbang.uicomponents.filtercomponent.IMFilterListView;
import com.dortefen.bangbang.uicomponents.filterentities.BaseFilterEntity;

import java.util.ArrayList;
import java.util.Date;

/**
 * The head bar's back button closes the screen and its right button opens the explanation screen.
 */
public class LifeVIPDataPlatformActivity extends BaseActivity implements
		IMHeadBar.IOnRightBtnClickListener, IMHeadBar.IOnBackClickListener {
	private IMHeadBar mHeadBar;// 标题栏

	/**
	 * Filter drop-downs; typeList is added to mViewArray first and timeList second, so their
	 * indexes there are also their tab indexes for filterCom.setTitle.
	 */
	private IMFilterListView typeList, timeList;

	/**
	 * Day span sent as the first argument of each data request; 7 matches the initial time tab
	 * title, and a time filter choice replaces it with the entry's parsed id.
	 */
	private int currentTime = 7;
	/**
	 * Index into wltInfos taken from the type filter entry's id; 0 selects the first pair, the
	 * same pair whose name fills the initial type tab title.
	 */
	private int currentType = 0;

	/**
	 * Set once in initValue to now minus one day and formatted as yyyyMMdd for every data request,
	 * so it is not recomputed while the screen stays open.
	 */
	private Date yesterdayTime;
	private IMExFilterComponent filterCom;
	/**
	 * Parallel lists given to filterCom.setValue: entry i of optionNameArr, titleArr and
	 * mViewArray describe the same filter tab.
	 */
	private ArrayList<String> optionNameArr,// 筛选条件的大类名称
			titleArr;// 筛选条件的名称
	private ArrayList<View> mViewArray;

	/**
	 * Sends the network requests; results reach onResponse through the callback handler given in
	 * init, and onDestroy releases it.
	 */
	private LifeDataPlatformProxy mProxy;
	private ArrayList<LifeDataPlatformUvWltInfo> wltInfos;

	private IMRelativeLayout top_visitor_number, center_info_show,
			center_info_click, bottom_bangbang_communication,
			bottom_phone_clicked, bottom_booking_success, bottom_business_click;
	/**
	 * One instance serves all seven panels and tells them apart by view id.
	 */
	private DataPlatformOnClickListener dataPlatformOnClickListener;
	// 访客数据
	private TextView top_relative_visitor_number, top_show_industrial_record,
			top_show_industry_average, top_show_industry_defeat;
	// 信息显示数据
	private TextView info_num_show, show_industrial_record,
			show_industry_average, show_industry_defeat;
	private TextView info_num_click, click_industrial_record,
			click_industry_average, click_industry_defeat;
	private TextView bangbang_goutong_number, phone_click_number, order_number,
			business_click_nummber;// bottom

	/**
	 * Milliseconds this screen has been visible, summed over resume/stop spans; init sets it back
	 * to 0 for each new instance, and onDestroy logs it.
	 */
	static public long LIVE_TIME = 0;
	/**
	 * Time of the latest onResume, subtracted in onStop.
	 */
	private long record_time = 0;

	// ************************* 图表相关 *********************************
	/**
	 * 商圈机热门行业
	 */
	private IMTextView business_circle_view, business_circle_line;
	/**
	 * 人气品类/城区区域
	 */
	private IMTextView popular_categories_view, popular_categories_line,
			city_and_region_view, city_and_region_line;

	private IMLinearLayout vip_bottom_view;
	private TabOnClickListener tabOnClickListener;

	/**
	 * Starts empty in initValue, is replaced by a successful BangBang response, and travels as the
	 * "bbc" extra to the detail screen.
	 */
	private LifeDataPlatformBBCommuniInfo bbCommuniInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because init looks every view up by id.
		setContentView(R.layout.life_vip_data_platform_activity);
		// The extra may be missing, so an empty list stands in for it. initValue sends its first
		// requests only for a non-empty list; the click listener still reads entries by index.
		wltInfos = (ArrayList<LifeDataPlatformUvWltInfo>) getIntent()
				.getSerializableExtra("cityAndCate");
		if (null == wltInfos)
			wltInfos = new ArrayList<LifeDataPlatformUvWltInfo>();
		// init must come first: initValue calls setters on the views and reads filter entries from
		// the proxy that init creates.
		init();
		initValue();

	}

	@TargetApi(11)
	private void init() {

		mHeadBar = (IMHeadBar) findViewById(R.id.life_vip_data_platform_headbar);
		mHeadBar.setOnRightBtnClickListener(this);
		mHeadBar.setOnBackClickListener(this);
		mHeadBar.setRightButtonText(R.string.life_data_platform_explain);

		mProxy = new LifeDataPlatformProxy(getProxyCallbackHandler(), this);

		// Seeds the proxy's filter entries from the pairs; initValue later reads them back through
		// getFliterItemListData.
		mProxy.initFliterListData(wltInfos);
		mBarChart = (IMBarChart) findViewById(R.id.bar_chart);
		initBarChart();
		LIVE_TIME = 0;

		top_visitor_number = (IMRelativeLayout) findViewById(R.id.life_vip_data_platform_top);
		center_info_click = (IMRelativeLayout) findViewById(R.id.life_vip_data_platform_center_info_click_num);
		center_info_show = (IMRelativeLayout) findViewById(R.id.life_vip_data_platform_center_info_show_num);

		bottom_bangbang_communication = (IMRelativeLayout) findViewById(R.id.life_vip_data_platform_bottom_bangbang_communication);
		bottom_phone_clicked = (IMRelativeLayout) findViewById(R.id.life_vip_data_platform_bottom_phone_clicked);
		bottom_booking_success = (IMRelativeLayout) findViewById(R.id.life_vip_data_platform_bottom_booking_success);
		bottom_business_click = (IMRelativeLayout) findViewById(R.id.life_vip_data_platform_bottom_business_click);
		dataPlatformOnClickListener = new DataPlatformOnClickListener();

		// 访客数据
		top_relative_visitor_number = (TextView) findViewById(R.id.vip_top_relative_visitor_number);
		top_show_industrial_record = (TextView) findViewById(R.id.vip_top_show_industrial_record);
		top_show_industry_average = (TextView) findViewById(R.id.vip_top_show_industry_average);
		top_show_industry_defeat = (TextView) findViewById(R.id.vip_top_show_industry_defeat);
		// 信息显示数据
		info_num_show = (TextView) findViewById(R.id.vip_info_num_show);
		show_industrial_record = (TextView) findViewById(R.id.vip_show_industrial_record);
		show_industry_average = (TextView) findViewById(R.id.vip_show_industry_average);
		show_industry_defeat = (TextView) findViewById(R.id.vip_show_industry_defeat);

		info_num_click = (TextView) findViewById(R.id.vip_info_num_click);

		click_industrial_record = (TextView) findViewById(R.id.vip_click_industrial_record);
		click_industry_average = (TextView) findViewById(R.id.vip_click_industry_average);
		click_industry_defeat = (TextView) findViewById(R.id.vip_click_industry_defeat);

		bangbang_goutong_number = (TextView) findViewById(R.id.vip_bangbang_goutong_number);
		phone_click_number = (TextView) findViewById(R.id.vip_phone_click_number);
		order_number = (TextView) findViewById(R.id.vip_order_number);
		business_click_nummber = (TextView) findViewById(R.id.vip_business_click_number);

		business_circle_view = (IMTextView) findViewById(R.id.life_data_platform_popular_business_circle_text);
		business_circle_line = (IMTextView) findViewById(R.id.life_data_platform_popular_business_circle_line);

		popular_categories_view = (IMTextView) findViewById(R.id.life_data_platform_popular_categories_text);
		popular_categories_line = (IMTextView) findViewById(R.id.life_data_platform_popular_categories_line);
		city_and_region_view = (IMTextView) findViewById(R.id.life_data_platform_city_and_region_text);
		city_and_region_line = (IMTextView) findViewById(R.id.life_data_platform_city_and_region_line);

		tabOnClickListener = new TabOnClickListener();
		vip_bottom_view = (IMLinearLayout) findViewById(R.id.life_vip_dataplatform_bottom_view);
		// Builds the placeholder that updataBottomView shows when a ranking list is empty.
		initEmtpyView();
	}

	@TargetApi(14)
	private void initBarChart() {

		// Nine colors shared by the bars and the ranking rows; rows pick color i % 9, so the tenth
		// row (i = 9) reuses the first color.
		mChartColors = new int[] {
				getResources().getColor(R.color.life_data_chart_color_1),
				getResources().getColor(R.color.life_data_chart_color_2),
				getResources().getColor(R.color.life_data_chart_color_3),
				getResources().getColor(R.color.life_data_chart_color_4),
				getResources().getColor(R.color.life_data_chart_color_5),
				getResources().getColor(R.color.life_data_chart_color_6),
				getResources().getColor(R.color.life_data_chart_color_7),
				getResources().getColor(R.color.life_data_chart_color_8),
				getResources().getColor(R.color.life_data_chart_color_9), };

		mBarChart.setDescription("");

		mBarChart.setMaxVisibleValueCount(60);
		mBarChart.setPinchZoom(true);
		mBarChart.setDrawBarShadow(false);

		mBarChart.setDrawGridBackground(false);
		// Both scale directions are turned off; the x-axis extent is set per data load through
		// setScaleMinima in updataBottomView.
		mBarChart.setScaleYEnabled(false);
		mBarChart.setScaleXEnabled(false);
		XAxis xl = mBarChart.getXAxis();
		xl.setPosition(XAxis.XAxisPosition.BOTTOM);
		xl.setSpaceBetweenLabels(0);
		xl.setDrawGridLines(false);

		YAxis rightAxis = mBarChart.getAxisRight();
		rightAxis.setEnabled(false);

		YAxis leftAxis = mBarChart.getAxisLeft();
		leftAxis.setLabelCount(5, true);

		mBarChart.setNoDataText(getResources().getString(
				R.string.life_data_platform_nothing_tip));

		mBarChart.getAxisLeft().setDrawGridLines(false);
		mBarChart.animateY(2000);

		mBarChart.getLegend().setEnabled(false);

	}

	/**
	 * Every tab is first reset to gray with its underline hidden, then only the chosen tab is
	 * turned orange and underlined; NOTHIING falls to default and leaves all three gray.
	 */
	private void setTabType(CurrentTabType type) {
		business_circle_view.setTextColor(getResources().getColor(
				R.color.life_data_platform_font_gray));
		popular_categories_view.setTextColor(getResources().getColor(
				R.color.life_data_platform_font_gray));
		city_and_region_view.setTextColor(getResources().getColor(
				R.color.life_data_platform_font_gray));
		business_circle_line.setVisibility(View.GONE);
		popular_categories_line.setVisibility(View.GONE);
		city_and_region_line.setVisibility(View.GONE);

		switch (type) {

		case BUSINESS_CIRCLE_LINE:
			business_circle_line.setVisibility(View.VISIBLE);
			business_circle_view.setTextColor(getResources().getColor(
					R.color.life_data_platform_font_orange));
			break;
		case POPULAR_CATEGORIES_LINE:
			popular_categories_line.setVisibility(View.VISIBLE);
			popular_categories_view.setTextColor(getResources().getColor(
					R.color.life_data_platform_font_orange));
			break;
		case CITY_AND_REGION_LINE:
			city_and_region_line.setVisibility(View.VISIBLE);
			city_and_region_view.setTextColor(getResources().getColor(
					R.color.life_data_platform_font_orange));
			break;
		default:
			break;
		}
	}

	/**
	 * Puts dashes in the counters, builds the filter tabs, wires all click listeners and sends the
	 * first requests.
	 */
	private void initValue() {
		initTextViewValue();
		// initTextViewValue does not touch this counter, so its dash is set here; it is later
		// filled by the BangBang response or by a type "6" entry.
		bangbang_goutong_number.setText("-");

		// One day is 24 * 60 * 60 * 1000 = 86,400,000 ms, which still fits in an int before it is
		// subtracted from the long time.
		yesterdayTime = new Date(new Date().getTime() - 24 * 60 * 60 * 1000);
		filterCom = (IMExFilterComponent) findViewById(R.id.im_filter_life_data_platform);
		xChartData = new ArrayList<String>();
		yChartData = new ArrayList<BarEntry>();
		optionNameArr = new ArrayList<String>();
		titleArr = new ArrayList<String>();
		mViewArray = new ArrayList<View>();
		mPopularInfo = new LifeVIPDataPlatformPopularInfo();
		bbCommuniInfo = new LifeDataPlatformBBCommuniInfo();

		optionNameArr.add(getResources().getString(
				R.string.life_data_platform_type));
		// The type tab title reads "city-category" for the first pair, e.g. city "A" with category
		// "B" gives "A-B"; with no pairs it is empty.
		if (wltInfos != null && wltInfos.size() > 0) {
			titleArr.add(wltInfos.get(0).getCityname() + "-"
					+ wltInfos.get(0).getCatename());
		} else {
			titleArr.add("");
		}

		// Entry list 0 holds the type choices and list 1 the time choices, matching the tab order
		// below.
		typeList = new IMFilterListView(this, mProxy.getFliterItemListData(0));
		mViewArray.add(typeList);
		typeList.setOnSelectListener(new IIMExFilterSelectListener() {

			@Override
			public void getValue(Object entities) {
				onFilterChange(typeList, entities);
			}
		});

		// 时间筛选
		optionNameArr.add(getResources()
				.getString(R.string.life_data_platform_time));
		titleArr.add(getResources().getString(
				R.string.life_data_platform_time_seven));

		timeList = new IMFilterListView(this, mProxy.getFliterItemListData(1));
		timeList.setOnSelectListener(new IIMExFilterSelectListener() {

			@Override
			public void getValue(Object entities) {
				onFilterChange(timeList, entities);
			}
		});
		mViewArray.add(timeList);

		filterCom.setValue(optionNameArr, titleArr, mViewArray);

		top_visitor_number.setOnClickListener(dataPlatformOnClickListener);
		center_info_show.setOnClickListener(dataPlatformOnClickListener);
		center_info_click.setOnClickListener(dataPlatformOnClickListener);

		bottom_booking_success.setOnClickListener(dataPlatformOnClickListener);
		bottom_phone_clicked.setOnClickListener(dataPlatformOnClickListener);
		bottom_bangbang_communication
				.setOnClickListener(dataPlatformOnClickListener);
		bottom_business_click.setOnClickListener(dataPlatformOnClickListener);

		business_circle_view.setOnClickListener(tabOnClickListener);
		popular_categories_view.setOnClickListener(tabOnClickListener);
		city_and_region_view.setOnClickListener(tabOnClickListener);
		// The business-circle tab is highlighted before any ranking data arrives.
		setTabType(CurrentTabType.BUSINESS_CIRCLE_LINE);
		// The busy state is cleared by the first onResponse of any action.
		setOnBusy(true);
		if (wltInfos.size() > 0) {
		mProxy.getDataByTimeAndCityIdAndTypeId(String.valueOf(currentTime),
				String.valueOf(wltInfos.get(currentType).getCityid()),
				String.valueOf(wltInfos.get(currentType).getCateid()), 1,
				DateUtil.getFormatTime(yesterdayTime.getTime(), "yyyyMMdd"));
		// Uses entry 0 directly, which here is the same pair as currentType because currentType
		// still starts at 0.
		mProxy.getVIPPopular(String.valueOf(currentTime),
				String.valueOf(wltInfos.get(0).getCityid()),
				String.valueOf(wltInfos.get(0).getCateid()), "10");
		}
		// Sent even when the pair list is empty, and with a fixed argument rather than
		// currentTime.
		mProxy.getBBCommunication("7");
	}

	/**
	 * Closes the drop-down, writes the chosen entry's name into the tab at the filter's index,
	 * stores the parsed id in currentTime or currentType, then sends both data requests again;
	 * e.g. a time entry with id "30" makes the next requests use "30". A non-numeric id makes
	 * Integer.parseInt throw NumberFormatException.
	 */
	public void onFilterChange(IMFilterListView filterView, Object entitie) {
		filterCom.onPressBack();
		if (null != entitie
				&& (entitie instanceof BaseFilterEntity || filterView == null)) {
			int index = mViewArray.indexOf(filterView);
			BaseFilterEntity vo = (BaseFilterEntity) entitie;
			filterCom.setTitle(vo.getmName(), index);
			if (filterView.equals(timeList)) {
				currentTime = Integer.parseInt(vo.getmId());
			} else if (filterView.equals(typeList)) {
				currentType = Integer.parseInt(vo.getmId());
			}

			mProxy.getDataByTimeAndCityIdAndTypeId(String.valueOf(currentTime),
					String.valueOf(wltInfos.get(currentType).getCityid()),
					String.valueOf(wltInfos.get(currentType).getCateid()), 1,
					DateUtil.getFormatTime(yesterdayTime.getTime(), "yyyyMMdd"));
			mProxy.getVIPPopular(String.valueOf(currentTime),
					String.valueOf(wltInfos.get(currentType).getCityid()),
					String.valueOf(wltInfos.get(currentType).getCateid()), "10");
		}
	}

	/**
	 * Handles proxy results: the first chain covers counters and rankings, the second the BangBang
	 * total, so one response can match at most one branch of each chain.
	 */
	@Override
	protected void onResponse(ProxyEntity entity) {
		setOnBusy(false);
		String action = entity.getAction();
		Object data = entity.getData();
		entity.getErrorCode();

		if ("GET_DATA_PLATFORM_INFO_SUCCESS".equals(action)) {
			if (data instanceof ArrayList<?>) {
				// The list is cast unchecked; the instanceof test only confirms it is an
				// ArrayList.
				updateAllData((ArrayList<LifeDataPlatformInfo>) data);
			}
		} else if ("GET_DATA_PLATFORM_INFO_FAIL".equals(action)) {
			initTextViewValue();
		} else if ("life_vip_get_popular_success".equals(action)) {
			if (data instanceof LifeVIPDataPlatformPopularInfo) {
				mPopularInfo = (LifeVIPDataPlatformPopularInfo) data;
				// The new rankings are cached, and the view always switches back to the
				// business-circle tab, whatever tab was selected before.
				updataBottomView(CurrentTabType.BUSINESS_CIRCLE_LINE);
			}
		} else if ("life_vip_get_popular_fail".equals(action)) {
			// On failure the ranking rows are removed while the tab highlight stays as it was.
			vip_bottom_view.removeAllViews();
		}

		if ("GET_DATA_PLATFORM_BANGBANG_COMMUNICATION_SUCCESS".equals(action)) {

			bbCommuniInfo = ((LifeDataPlatformBBCommuniInfo) data);
			// The total is formatted through StringUtils.ToCurrencyType after being turned into a
			// string.
			bangbang_goutong_number.setText(StringUtils
					.ToCurrencyType(bbCommuniInfo.getBbtotalpv() + ""));
		} else if ("GET_DATA_PLATFORM_BANGBANG_COMMUNICATION_FAIL".equals(action)) {
			bangbang_goutong_number.setText("-");
		}

	}

	/**
	 * Puts dashes in the visitor, show, click, phone and order counters; the BangBang and
	 * business-click counters are left unchanged here.
	 */
	private void initTextViewValue() {
		// 访客数据
		top_relative_visitor_number.setText("-");
		top_show_industrial_record.setText("-");
		top_show_industry_average.setText("-");
		top_show_industry_defeat.setText("-");
		// 信息显示数据
		info_num_show.setText("-");
		show_industrial_record.setText("-");
		show_industry_average.setText("-");
		show_industry_defeat.setText("-");

		info_num_click.setText("-");
		click_industrial_record.setText("-");
		click_industry_average.setText("-");
		click_industry_defeat.setText("-");

		phone_click_number.setText("-");
		order_number.setText("-");

	}

	/**
	 * Each info type code fills one panel: "2" visitors, "1" shows, "3" clicks, "6" BangBang
	 * communication, "4" phone clicks, "5" orders, "7" business clicks. These codes match the
	 * "type" extras sent by DataPlatformOnClickListener. An empty list puts "-" back in the
	 * counters. Types not in the list keep their earlier text.
	 */
	private void updateAllData(ArrayList<LifeDataPlatformInfo> mVipDataInfos) {
		// A null list changes nothing on screen.
		if (null != mVipDataInfos) {
			int mVipDataInfosLength = mVipDataInfos.size();
			if (mVipDataInfosLength == 0)
				initTextViewValue();
			for (int i = 0; i < mVipDataInfosLength; i++) {
				LifeDataPlatformInfo info = mVipDataInfos.get(i);
				String type = info.getType();
				if ("2".equals(type)) {
					// 访客总数
					top_relative_visitor_number.setText(StringUtils
							.ToCurrencyType(info.getUserTotal() + ""));
					// 历史极值
					top_show_industrial_record.setText(StringUtils
							.ToCurrencyType(info.getTradeMax() + ""));
					// 同行平均
					top_show_industry_average.setText(StringUtils
							.ToCurrencyType(info.getTradeAvg() + "", 0D));
					// 同行击败
					top_show_industry_defeat.setText(StringUtils
							.ToCurrencyType(info.getUserSort() + "", 0D));
				} else if ("1".equals(type)) {
					info_num_show.setText(StringUtils.ToCurrencyType(info
							.getUserTotal() + ""));

					show_industrial_record.setText(StringUtils
							.ToCurrencyType(info.getTradeMax() + ""));
					show_industry_average.setText(StringUtils.ToCurrencyType(
							info.getTradeAvg(), 0D));
					show_industry_defeat.setText(StringUtils.ToCurrencyType(
							info.getUserSort(), 0D));
				} else if ("3".equals(type)) {
					// Unlike the other totals, the click total is shown as its plain string
					// without ToCurrencyType.
					info_num_click.setText(info.getUserTotal() + "");

					click_industrial_record.setText(StringUtils
							.ToCurrencyType(info.getTradeMax() + ""));
					click_industry_average.setText(StringUtils.ToCurrencyType(
							info.getTradeAvg(), 0D));
					click_industry_defeat.setText(StringUtils.ToCurrencyType(
							info.getUserSort(), 0D));
				} else if ("6".equals(type)) {
					bangbang_goutong_number.setText(StringUtils
							.ToCurrencyType(info.getUserTotal() + ""));
				} else if ("4".equals(type)) {
					phone_click_number.setText(StringUtils
							.ToCurrencyType(info.getUserTotal() + ""));
				} else if ("5".equals(type)) {
					order_number.setText(StringUtils
							.ToCurrencyType(info.getUserTotal() + ""));
				} else if ("7".equals(type)) {
					business_click_nummber.setText(StringUtils
							.ToCurrencyType(info.getUserTotal() + ""));
				}
			}

		}

	}

	private LifeVIPDataPlatformPopularInfo mPopularInfo;

	/**
	 * Switches between the three cached ranking lists; no new request is sent, so the data shown
	 * is whatever mPopularInfo last held.
	 */
	public class TabOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.life_data_platform_popular_business_circle_text:
				updataBottomView(CurrentTabType.BUSINESS_CIRCLE_LINE);
				break;
			case R.id.life_data_platform_popular_categories_text:
				updataBottomView(CurrentTabType.POPULAR_CATEGORIES_LINE);
				break;
			case R.id.life_data_platform_city_and_region_text:
				updataBottomView(CurrentTabType.CITY_AND_REGION_LINE);
				break;
			default:
				break;
			}

		}
	}

	/**
	 * 更新柱状图和下面的介绍排名列表
	 * 
	 * @param type
	 */
	private void updataBottomView(CurrentTabType type) {
		// Rebuilds the whole bottom area: old rows go, the chosen tab is highlighted, and chart
		// data and rows are created again from the cached list.
		vip_bottom_view.removeAllViews();
		setTabType(type);
		mBarChart.setVisibility(View.VISIBLE);
		// Starts empty, so NOTHIING, which matches no branch, leads to the empty placeholder.
		ArrayList<LifeVIPDataPlatformPopularItemVo> list = new ArrayList<LifeVIPDataPlatformPopularItemVo>();
		if (type == CurrentTabType.BUSINESS_CIRCLE_LINE) {
			list = mPopularInfo.getPopularDistrict();
		} else if (type == CurrentTabType.CITY_AND_REGION_LINE) {
			list = mPopularInfo.getPopularArea();
		} else if (type == CurrentTabType.POPULAR_CATEGORIES_LINE) {
			list = mPopularInfo.getPopularService();
		}
		xChartData.clear();
		yChartData.clear();
		for (int i = 0; i < list.size(); i++) {
			LifeVIPDataPlatformPopularItemVo itemVo = list.get(i);
			// Each bar gets a blank x label; names are shown only in the rows below the chart.
			xChartData.add("");
			// A percentage like "12.5%" loses its "%" and becomes 12.5f at x index i; text that is
			// still not a number after that makes Float.valueOf throw NumberFormatException.
			yChartData.add(new BarEntry(Float.valueOf(itemVo.getPrecent()
					.replace("%", "")), i));

			View itemView = View.inflate(this,
					R.layout.life_vip_data_platform_activity_bottom_item, null);

			IMTextView sequence_number = (IMTextView) itemView
					.findViewById(R.id.life_vip_data_platform_bottom_item_sequence_number);
			// Zero-pads one-digit positions: i = 0 gives "01:", i = 8 gives "09:", i = 9 gives
			// "10:".
			if (i < 9) {
				sequence_number.setText("0" + (i + 1) + ":");
			} else {
				sequence_number.setText((i + 1) + ":");
			}

			IMTextView name = (IMTextView) itemView
					.findViewById(R.id.life_vip_data_platform_bottom_item_name);
			name.setText("" + itemVo.getCityname());
			IMTextView percentage = (IMTextView) itemView
					.findViewById(R.id.life_vip_data_platform_bottom_item_percentage);
			percentage.setText("" + itemVo.getPrecent());
			IMImageView imImageView = (IMImageView) itemView
					.findViewById(R.id.life_vip_data_platform_bottom_item_color);
			imImageView.setBackgroundColor(mChartColors[i
					% mChartColors.length]);

			vip_bottom_view.addView(itemView);
		}
		// With no entries the placeholder replaces the rows and the chart is hidden.
		if (list.size() == 0) {
			vip_bottom_view.addView(mEmptyView);
			mBarChart.setVisibility(View.GONE);
		}
		// The minimum x scale grows with the bar count divided by five: 10 bars give 2.0, 5 bars
		// 1.0, no bars 0.
		mBarChart.setScaleMinima(xChartData.size() * 1f / 5f, 1f);
		// getBarData reads xChartData and yChartData, so it must run after the loop has refilled
		// them.
		mBarChart.setData(getBarData());
		mBarChart.invalidate();
	}

	// ************************************************************
	/**
	 * 柱状图数值
	 */
	private ArrayList<BarEntry> yChartData;

	/**
	 * 柱状图横轴标签
	 */
	private ArrayList<String> xChartData;
	private IMBarChart mBarChart;
	/**
	 * Filled in initBarChart and read by both getBarData and the row colors, so initBarChart must
	 * run before updataBottomView.
	 */
	public static int[] mChartColors;

	/**
	 * A single instance is reused; removeAllViews at the start of updataBottomView detaches it
	 * before it is added again.
	 */
	private TextView mEmptyView;

	/**
	 * NOTHIING matches no case in setTabType or updataBottomView, so it means no tab is chosen and
	 * no list is shown.
	 */
	private enum CurrentTabType {
		BUSINESS_CIRCLE_LINE, POPULAR_CATEGORIES_LINE, CITY_AND_REGION_LINE, NOTHIING
	};

	/**
	 * Wraps the bar values in one data set with the shared colors, no value labels and 33 percent
	 * bar spacing, labelled by xChartData.
	 */
	private BarData getBarData() {
		BarDataSet barDataSet1 = new BarDataSet(yChartData, "Data Set");
		barDataSet1.setColors(mChartColors);
		barDataSet1.setDrawValues(false);
		barDataSet1.setBarSpacePercent(33);
		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		dataSets.add(barDataSet1);

		BarData data = new BarData(xChartData, dataSets);
		return data;
	}

	private void initEmtpyView() {
		if (this == null) {
			return;
		}
		// A full-size white text view with centered text, padded 50 px from the top.
		mEmptyView = new TextView(this);
		mEmptyView.setText(R.string.life_data_platform_nothing_tip);
		mEmptyView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.MATCH_PARENT));

		mEmptyView.setTextSize(21);
		mEmptyView.setPadding(0, 50, 0, 0);
		mEmptyView.setBackgroundColor(getResources().getColor(R.color.white));
		mEmptyView.setGravity(Gravity.CENTER);
		// The style is applied before setTextColor, so the gray set next takes the place of the
		// style's text color.
		mEmptyView.setTextAppearance(this, R.style.im_normal_text);
		mEmptyView.setTextColor(getResources().getColor(R.color.gray));
	}

	/**
	 * Opens the detail screen for the selected city and category, using the same type code as the
	 * clicked panel. Business click uses "7".
	 */
	public class DataPlatformOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// Every click carries the VIP flag, the current pair's ids and the BangBang info; the
			// switch then adds only the panel's type code and a trace event.
			Intent mIntent = new Intent(LifeVIPDataPlatformActivity.this,
					LifeDataPlatformShowInfoActivity.class);
			mIntent.putExtra("isVip", 1);
			mIntent.putExtra(
					"cityid",
					String.valueOf(wltInfos.get(currentType).getCityid()));
			mIntent.putExtra(
					"cateid",
					String.valueOf(wltInfos.get(currentType).getCateid()));
			mIntent.putExtra("bbc", bbCommuniInfo);
			switch (view.getId()) {
			case R.id.life_vip_data_platform_top:
				mIntent.putExtra("type", "2");
				Logger.trace("life_vip_data_platform_visitor");
				break;
			case R.id.life_vip_data_platform_center_info_show_num:
				mIntent.putExtra("type", "1");
				Logger.trace("life_vip_data_platform_show_info");
				break;
			case R.id.life_vip_data_platform_center_info_click_num:
				mIntent.putExtra("type", "3");
				Logger.trace("life_vip_data_platform_onclick_info");
				break;
			case R.id.life_vip_data_platform_bottom_bangbang_communication:
				mIntent.putExtra("type", "6");
				Logger.trace("life_vip_data_platform_bbcomminu");
				break;
			case R.id.life_vip_data_platform_bottom_phone_clicked:
				mIntent.putExtra("type", "4");
				Logger.trace("life_vip_data_platform_clickphone");
				break;
			case R.id.life_vip_data_platform_bottom_business_click:
				mIntent.putExtra("type", "7");
				Logger.trace("life_vip_data_platform_business_click");
				break;
			case R.id.life_vip_data_platform_bottom_booking_success:
				mIntent.putExtra("type", "5");
				Logger.trace("life_vip_data_platform_ordersuccess");
				break;
			}
			startActivity(mIntent);
		}
	}

	/**
	 * Closing the screen leads to onStop and onDestroy, which add to and log the visible time.
	 */
	@Override
	public void onBackClick(View view) {
		finish();
	}

	@Override
	public void onRightBtnClick(View view) {
		startActivity(new Intent(this, LifeDataPlatformExplainActivity.class));

	}

	/**
	 * Marks the start of a visible span that onStop closes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		record_time = System.currentTimeMillis();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Adds the span since the latest resume; e.g. resumed at 1,000 ms and stopped at 6,000 ms
		// adds 5,000 ms.
		LIVE_TIME += System.currentTimeMillis() - record_time;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mProxy != null)
			mProxy.destroy();
		// Logs this screen's visible time together with the detail screen's own static counter as
		// one value.
		Logger.trace("life_vip_data_platform_live_time",
				String.valueOf(LIVE_TIME + LifeDataPlatformShowInfoActivity.LIVE_TIME));

	}
}
