/*
 * Shows one daily metric for a chosen category as a line chart of per-day user totals above a list
 * of dated rows, with three summary figures shown only for VIP users. onCreate reads the intent
 * extras, then initValue builds the single filter list and either asks the proxy for detail data
 * or, for type 6, builds the rows from the serialized bbc extra. Proxy results arrive in
 * onResponse; both paths end in updataView, which filters and orders the entries, builds the rows
 * and calls setChartData. Tapping a row or a chart point restyles the rows and updates the summary
 * figures. The static LIVE_TIME adds up the time between each onResume and the following onStop.
 */
package air.com.wuba.bangbang.life.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.DateUtil;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.life.model.vo.LifeDataPlatformBBCAvg;
import air.com.wuba.bangbang.life.model.vo.LifeDataPlatformBBCDel;
import air.com.wuba.bangbang.life.model.vo.LifeDataPlatformBBCMax;
import air.com.wuba.bangbang.life.model.vo.LifeDataPlatformBBCUst;
import air.com.wuba.bangbang.life.model.vo.LifeDataPlatformBBCommuniInfo;
import air.com.wuba.bangbang.life.model.vo.LifeDataPlatfromDetailInfo;
import air.com.wuba.bangbang.life.proxy.LifeDataPlatformShowInfoProxy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.IMButton;
import com.dortefen.bangbang.uicomponents.IMImageView;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.charting.charts.IMLineChart;
import com.dortefen.bangbang.uicomponents.charting.components.MarkerView;
import com.dortefen.bangbang.uicomponents.charting.components.XAxis;
import com.dortefen.bangbang.uicomponents.charting.components.YAxis;
import com.dortefen.bangbang.uicomponents.charting.data.Entry;
import com.dortefen.bangbang.uicomponents.charting.data.LineData;
import com.dortefen.bangbang.uicomponents.charting.data.LineDataSet;
import com.dortefen.bangbang.uicomponents.charting.highlight.Highlight;
import com.dortefen.bangbang.uicomponents.charting.listener.OnChartValueSelectedListener;
import com.dortefen.bangbang.uicomponents.charting.utils.Utils;
import com.dortefen.bangbang.uicomponents.filtercomponent.IIMExFilterSelectListener;
import com.dortefen.bangbang.uicomponents.filtercomponent.IMExFilterComponent;
import com.dortefen.bangbang.uicomponents.filtercomponent.IMFilterListView;
import com.dortefen.bangbang.uicomponents.filterentities.BaseFilterEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LifeDataPlatformShowInfoActivity extends BaseActivity {
	/**
	 * Selected category id: it indexes titles for the filter header, is sent to the proxy as a
	 * string, and is compared with each entry's type; 6 is built locally instead of requested.
	 */
	private int currentType=1;
	/**
	 * Compared with 0 and 1 only; 1 enables the summary figures, 0 also forces the city and
	 * category ids to "-1".
	 */
	private int mIsVip = 0;
	private IMExFilterComponent filterCom;

	private IMLineChart mLineChart;
	private IMLinearLayout mDataDateLayout;
	private TextView tradeMax;
	private TextView tradeAvg;
	private TextView userSort;

	private IMButton mBackBtn;
	private IMTextView mChartTime;
	private IMTextView mChartUnit;
	private String mCityId;
	private String mCateId;
	private Date yesterdayTime;

	private LifeDataPlatformShowInfoProxy mProxy;
	private String[] titles;

	private ArrayList<LifeDataPlatfromDetailInfo> mlistInfo;
	private ArrayList<View> mDataDateView;
	private ArrayList<View> mViewArray;
	private LinearLayout mVipLayout;
	private ArrayList<String> optionNameArr;
	private ArrayList<String> titleArr;
	private IMFilterListView typeList;
	private LifeDataPlatformBBCommuniInfo bbCommuniInfo;
	/**
	 * Indexed by Date.getDay(), which returns 0 for Sunday through 6 for Saturday.
	 */
	private final String[] mDay = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
	
	private TextView mEmptyView;
	

	
	/**
	 * Public and static, so it is shared by every instance; onCreate resets it to 0 and onStop
	 * adds the milliseconds since the last onResume.
	 */
	public static long LIVE_TIME=0;
	private long record_time=0;

	/**
	 * Expects index 0 to be the newest entry; an empty or null list leaves the chart and the date
	 * caption unchanged.
	 */
	private void setChartData(
			final ArrayList<LifeDataPlatfromDetailInfo> listInfo) {

		ArrayList<Entry> valsWeekly = new ArrayList<Entry>();
		if (listInfo == null || listInfo.size() == 0) {
			return;
		}
		int mSize = listInfo.size();

		// X indexes run from 1 so that slot 0 lines up with the blank first label from getWeeks;
		// the last list element gets x 1 and element 0 gets x n.
		int index = 1;
		for (int i = mSize; i >= 1; i--) {// 本周
			LifeDataPlatfromDetailInfo localLifeDataPlatfromInfo = listInfo
					.get(i - 1);
			String str = String.valueOf(localLifeDataPlatfromInfo
					.getUserTotal());
			// The total goes through its decimal string into an int, so a total outside the int
			// range makes Integer.valueOf throw NumberFormatException.
			float val = Integer.valueOf(str).intValue();
			valsWeekly.add(new Entry(val, index++));
		}

		LineDataSet set1;
		set1 = new LineDataSet(valsWeekly, "本周");
		set1.setLineWidth(1f);
		set1.setCircleSize(3f);
		set1.setHighLightColor(Color.rgb(244, 117, 117));
		set1.setColor(Color.parseColor("#8dd8f7"));
		set1.setCircleColor(Color.parseColor("#43a8fd"));

		set1.setDrawValues(false);

		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(set1);

		// For n entries the label list has n + 2 items, so both ends of the x axis carry a blank
		// label.
		LineData data = new LineData(getWeeks(listInfo), dataSets);
		// Dates are in seconds, hence the factor 1000, and getMonth is zero based, hence the +1;
		// the last element gives the start of the range and element 0 the end, for example
		// "3.1-3.7".
		int startTimeMonth = new Date(listInfo.get(listInfo.size() - 1)
				.getDate() * 1000L).getMonth() + 1;
		int startTimeDate = new Date(listInfo.get(listInfo.size() - 1)
				.getDate() * 1000L).getDate();
		int endTimeMonth = new Date(listInfo.get(0).getDate() * 1000L)
				.getMonth() + 1;
		int endTimeDate = new Date(listInfo.get(0).getDate() * 1000L).getDate();
		String time = startTimeMonth + "." + startTimeDate + "-" + endTimeMonth
				+ "." + endTimeDate;
		String times = getResources().getString(
				R.string.life_data_platform_showinfo_chart_time);
		// Every "-" in the resource string is replaced by the range, so the resource is expected
		// to hold exactly one dash as the placeholder.
		times = times.replace("-", time);
		mChartTime.setText(Html.fromHtml(times));
		mLineChart.clear();
		mLineChart.setData(data);
	}

	// 得到周列表
	private List<String> getWeeks(
			final ArrayList<LifeDataPlatfromDetailInfo> listInfo) {
		List<String> mWeek = new ArrayList<String>();

		int length = listInfo.size();
		if (length == 0) {
			return mWeek;
		}
		// Labels start at the weekday of the oldest entry and advance one day per entry, so the
		// data must be consecutive days; for 3 entries starting on a Friday (5) the labels are "",
		// 周五, 周六, 周日, "".
		Date localdate = new Date(
				listInfo.get(length - 1).getDate() * 1000L);
		int index = localdate.getDay();

		int s2 = 0;
		mWeek.add("");
		while (s2 < length) {
			mWeek.add(mDay[(index + s2) % 7]);
			++s2;
		}
		mWeek.add("");
		return mWeek;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.life_data_platform_showinfo_activity);

		mBackBtn = (IMButton) findViewById(R.id.head_bar_left_button);
		mBackBtn.setOnClickListener(new BackOnClickListener());

		mLineChart = (IMLineChart) findViewById(R.id.line_chart);
		
		mChartTime = (IMTextView) findViewById(R.id.life_data_platform_showinfo_chart_time);
		mChartUnit = (IMTextView) findViewById(R.id.life_data_platform_showinfo_chart_unit);
		mChartUnit.setText(Html.fromHtml(getResources().getString(
				R.string.life_data_platform_showinfo_chart_unit)));
		
		initLineChart();

		mVipLayout = (LinearLayout) findViewById(R.id.life_data_platform_showinfo_isvip_layout);
		mDataDateLayout = (IMLinearLayout) findViewById(R.id.life_data_shwoinfo_detail);
		filterCom = (IMExFilterComponent) findViewById(R.id.im_filter_life_data_platform_showinfo);

		mProxy = new LifeDataPlatformShowInfoProxy(getProxyCallbackHandler(),
				this);
		
		initEmtpyView();
		Intent intent = getIntent();
		if (intent != null) {
			// The "type" extra must be a numeric string, because Integer.parseInt throws on null
			// or non-numeric text.
			currentType = Integer.parseInt(intent.getStringExtra("type"));
			bbCommuniInfo = (LifeDataPlatformBBCommuniInfo) intent
					.getSerializableExtra("bbc");
			// An empty object stands in when no bbc extra is present, so that
			// initBangbangComminucation has an object to read from.
			if (bbCommuniInfo == null)
				bbCommuniInfo = new LifeDataPlatformBBCommuniInfo();
			mCityId = intent.getStringExtra("cityid");
			mCateId = intent.getStringExtra("cateid");
			mIsVip = intent.getIntExtra("isVip", 0);
		}
		// Resetting here means LIVE_TIME counts only the time of the newest instance of this
		// screen.
		LIVE_TIME=0;
		initValue();
	}

	private void initLineChart(){
		mLineChart.setDescription("");

		mLineChart.setDrawGridBackground(false);
		mLineChart.setDoubleTapToZoomEnabled(false);
		
		mLineChart.setScaleYEnabled(false);
		mLineChart.setScaleXEnabled(false);
		
		// create a custom MarkerView (extend MarkerView) and specify the layout
		// to use for it
		MyMarkerView mv = new MyMarkerView(this, R.layout.custom_chart_marker_view);
		mLineChart.setMarkerView(mv);
		
		XAxis xAxis = mLineChart.getXAxis();

		mLineChart.getLegend().resetCustom();
		mLineChart.getLegend().setEnabled(false);

		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(false);
		xAxis.setDrawAxisLine(true);
		YAxis leftAxis = mLineChart.getAxisLeft();
		leftAxis.setLabelCount(5, false);

		YAxis rightAxis = mLineChart.getAxisRight();
		rightAxis.setInverted(false);
		rightAxis.setEnabled(false);
		mLineChart.animateX(2000);
		
		
		mLineChart.setNoDataText(getResources().getString(R.string.life_data_platform_nothing_tip));
		
		// A tap on a chart point is turned into a click on the matching row, so the row styling
		// and the summary figures follow the chart.
		mLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
			
			@Override
			public void onValueSelected(
					Entry entry, int dataSetIndex, Highlight highlight) {
				if(dataSetIndex==0){
					// The chart x index runs from 1 to n in reverse order of the rows, so size
					// minus x gives the row; with 7 rows, x 7 selects row 0 and x 1 selects row 6.
					View chooseView=mDataDateView.get(mDataDateView.size()-entry.getXIndex());
					chooseView.performClick();
				}
				
			}
			
			@Override
			public void onNothingSelected() {
				
			}
		});
	}
	
	private void initValue(){
		// Subtracts 86,400,000 ms, one day, from now; every request asks for data ending on that
		// date, formatted as yyyyMMdd.
		yesterdayTime = new Date(new Date().getTime() - 86400000L);
		titles = mProxy.getTitles();
		mlistInfo = new ArrayList<LifeDataPlatfromDetailInfo>();
		mDataDateView = new ArrayList<View>();
		optionNameArr = new ArrayList<String>();
		titleArr = new ArrayList<String>();
		mViewArray = new ArrayList<View>();

		typeList = new IMFilterListView(this, mProxy.getFliterItemListData());
		
		mViewArray.add(typeList);

		typeList.setOnSelectListener(new IIMExFilterSelectListener() {
			@Override
			public void getValue(final Object str) {

				onFilterChange(typeList, str);
			}
		});
		optionNameArr.add("");
		// currentType must be a valid index into the titles array returned by the proxy.
		titleArr.add(titles[currentType]);

		filterCom.setValue(optionNameArr, titleArr, mViewArray);

		tradeMax = (TextView) findViewById(R.id.showinfo_industrial_record);
		tradeAvg = (TextView) findViewById(R.id.showinfo_industry_average);
		userSort = (TextView) findViewById(R.id.showinfo_industry_defeat);

		// Non-VIP users get the second request argument 0 and city and category ids "-1" in place
		// of the intent's values; VIP users get 1 and the intent's ids.
		if (mIsVip == 0) {// 非vip用户
			mVipLayout.setVisibility(View.GONE);
			mCityId = "-1";
			mCateId = "-1";
			// Type 6 needs no request because its data comes from the bbc extra; it is handled
			// after the VIP branch.
			if(currentType!=6){
				setOnBusy(true);
				mProxy.getDetailData("7", 0, mCityId, mCateId,
					DateUtil.getFormatTime(yesterdayTime.getTime(), "yyyyMMdd"),
					String.valueOf(currentType));
			}
		} else {// vip用户
			mVipLayout.setVisibility(View.VISIBLE);
			if(currentType!=6){
				setOnBusy(true);
				mProxy.getDetailData("7", 1, mCityId, mCateId,
					DateUtil.getFormatTime(yesterdayTime.getTime(), "yyyyMMdd"),
					String.valueOf(currentType));
			}
			
		}
		if (currentType == 6) {
			initBangbangComminucation();
		}
		
	}
	
	public void onFilterChange(final IMFilterListView listView, final Object obj) {
		// Closes the open filter panel before the selection is applied.
		filterCom.onPressBack();
		if (obj != null) {
			if (obj instanceof BaseFilterEntity || listView == null) {
				// typeList is the only view in mViewArray, so location is 0 when the type list
				// fires.
				final int location = mViewArray.indexOf(listView);
				BaseFilterEntity fo = (BaseFilterEntity) obj;
				filterCom.setTitle(fo.getmName(), location);
				if (listView.equals(typeList)) {
					currentType = Integer.parseInt(fo.getmId());
					// The old figures are set to "0" until the new data arrives and updataView
					// fills them in again.
					tradeMax.setText("0");
					tradeAvg.setText("0");
					userSort.setText("0");
					if(currentType==6){
						initBangbangComminucation();
					}else{
						// mCityId and mCateId still hold what initValue left in them, so for
						// non-VIP users they are "-1".
						setOnBusy(true);
						// This request always uses flag 1 and yesterday's date, as initValue
						// does.
						mProxy.getDetailData(
								"7",
								1,
								mCityId,
								mCateId,
								DateUtil.getFormatTime(yesterdayTime.getTime(),
										"yyyyMMdd"), String.valueOf(currentType));
					}
					
				}
			}
		}
	}
	
	private void initBangbangComminucation(){
		// Empties the entries left by a previous load before the local type-6 data is added.
		mlistInfo.clear();
		ArrayList<LifeDataPlatformBBCAvg> avglists = bbCommuniInfo.getAvgdata();
		ArrayList<LifeDataPlatformBBCMax> maxlists = bbCommuniInfo.getMaxdata();
		ArrayList<LifeDataPlatformBBCUst> ustlists = bbCommuniInfo.getUsersort();
		ArrayList<LifeDataPlatformBBCDel> dellists = bbCommuniInfo.getDetaildata();
		// The max list sets the number of days; when the detail, average or rank list is shorter,
		// that day gets 0 or "0" in its place.
		for (int i = 0; i < maxlists.size(); i++) {
			LifeDataPlatfromDetailInfo tmp = new LifeDataPlatfromDetailInfo();
			tmp.setType("6");
			tmp.setDate(maxlists.get(i).getDate());
			tmp.setTradeMax(Long.valueOf(maxlists.get(i).getTrademax()));
			if(dellists.size()-1>=i){
				tmp.setUserTotal(Long.valueOf(dellists.get(i).getUsertotal()));
			} else {
				tmp.setUserTotal(0L);
			}
			if(avglists.size()-1>=i){
				tmp.setTradeAvg(avglists.get(i).getTradeavg());
			} else {
				tmp.setTradeAvg("0");
			}
			if(ustlists.size()-1>=i){
				tmp.setUserSort(ustlists.get(i).getUsersort());
			} else {
				tmp.setUserSort("0");
			}
			mlistInfo.add(tmp);
		}
		// The list keeps the order of the max list here, because updataView reverses only the
		// other types.
		updataView(6);
	}

	@Override
	protected void onResponse(final ProxyEntity entity) {
		// The busy state set before each request is cleared first, whatever the outcome.
		setOnBusy(false);
		final String action = entity.getAction();
		Object obj;
		obj = entity.getData();

		entity.getErrorCode();
		if ("GET_DETAIL_DATA_SUCCESS".equals(action)) {
			// The proxy's list replaces mlistInfo and is then filtered by the current type.
			mlistInfo = (ArrayList<LifeDataPlatfromDetailInfo>) obj;
			updataView(currentType);
		} else if ("GET_DETAIL_DATA_FAIL".equals(action)) {
			// On failure the rows from the previous load stay, but the chart and the three figures
			// are cleared.
			mLineChart.clear();
			tradeMax.setText("-");
			tradeAvg.setText("-");
			userSort.setText("-");
		}
	}

	private void updataView(int type) {
		// Clearing the rows also detaches mEmptyView, so it can be added again below without
		// already having a parent.
		mLineChart.clear();
		mDataDateLayout.removeAllViews();
		mDataDateView.clear();

		// When the list is null, the chart and the rows stay empty and no empty view is shown.
		if(mlistInfo != null){

		ArrayList<LifeDataPlatfromDetailInfo> listInfo = new ArrayList<LifeDataPlatfromDetailInfo>();

		for (int i = 0; i < mlistInfo.size(); i++) {
			LifeDataPlatfromDetailInfo localLifeDataPlatfromInfo = mlistInfo
					.get(i);
			// Entries whose type string differs from the requested type are left out, so a mixed
			// response shows one category only.
			if (localLifeDataPlatfromInfo.getType().equals(String.valueOf(type))) {
				listInfo.add(localLifeDataPlatfromInfo);
			}
		}
		// Proxy data is reversed so that row 0 holds the last entry of the response, which
		// setChartData takes as the newest day.
		if(type!=6){
			ArrayList<LifeDataPlatfromDetailInfo> tmp = new ArrayList<LifeDataPlatfromDetailInfo>();
			for(int x=listInfo.size()-1;x>=0;x--){
				tmp.add(listInfo.get(x));
			}
			listInfo.clear();
			listInfo.addAll(tmp);
		}

		for (int i = 0; i < listInfo.size(); i++) {
			final LifeDataPlatfromDetailInfo detailInfo =listInfo.get(i);
			final View retView = View.inflate(this, R.layout.life_data_platform_showinfo__fragment_item, null);
			IMTextView itemDate = (IMTextView) retView.findViewById(R.id.life_data_platform_showinfo_detail_item_date);
			IMTextView itemData = (IMTextView) retView.findViewById(R.id.life_data_platform_showinfo_detail_item_data);
			IMImageView itemLine = (IMImageView) retView.findViewById(R.id.life_data_platform_showinfo_detail_item_line);
			ImageView itemImage = (ImageView) retView.findViewById(R.id.life_data_platform_showinfo_detail_item_image);

			itemData.setText(StringUtils.ToCurrencyType(detailInfo.getUserTotal() + "") + getResources().getString(R.string.life_data_platform_ci));
			itemDate.setText("" + DateUtil.getFormatTime(detailInfo.getDate() * 1000L, "yyyy-MM-dd"));

			// Row 0 starts out selected, so for VIP users its values fill the summary figures at
			// first.
			if (mIsVip == 1) {
				if(i==0){
					tradeMax.setText(StringUtils.ToCurrencyType(detailInfo.getTradeMax() + ""));
					tradeAvg.setText(StringUtils.ToCurrencyType(detailInfo.getTradeAvg(), 0.0));
					userSort.setText(StringUtils.ToCurrencyType(detailInfo.getUserSort(), 0.0));
				}
			}
			
			// Each listener keeps its own row's values and position, so a later click shows that
			// row without looking up mlistInfo.
			retView.setOnClickListener(new ChangeCenterViewOnClickListener(detailInfo.getTradeMax(), detailInfo.getTradeAvg(), detailInfo.getUserSort(), i));
			mDataDateView.add(retView);

			// The divider is hidden on the last row only.
			if (i == listInfo.size() - 1)
				itemLine.setVisibility(View.GONE);
			if (i == 0) {
				itemData.setTextColor(this.getResources().getColor(R.color.life_data_platform_font_black));
				itemDate.setTextColor(this.getResources().getColor(R.color.life_data_platform_font_black));
				itemImage.setImageResource(R.drawable.life_data_platform_showfinfo_detail_item_select);
			}
			mDataDateLayout.addView(retView);
		}
		if(listInfo.size()==0){
			mDataDateLayout.addView(mEmptyView);
		}

		// The chart is drawn from the same ordered list as the rows, which keeps the chart index
		// and the row position matched.
		setChartData(listInfo);
		}
	}

	private void initEmtpyView(){
		if (this != null){
			mEmptyView = new TextView(this);
			mEmptyView.setText(R.string.life_data_platform_nothing_tip);
			mEmptyView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.MATCH_PARENT));
			mEmptyView.setTextSize(21);
			mEmptyView.setPadding(0, 50, 0, 0);
			mEmptyView.setBackgroundColor(getResources().getColor(
					R.color.white));

			mEmptyView.setGravity(Gravity.CENTER);
			mEmptyView.setTextAppearance(this, R.style.im_normal_text);
			// The gray color is set after setTextAppearance so that it takes effect even if the
			// style sets a color.
			mEmptyView.setTextColor(getResources().getColor(R.color.gray));
		}
	}
	/**
	 * 表格数据点击切换
	 */
	public class ChangeCenterViewOnClickListener implements View.OnClickListener {
		/**
		 * Values captured when the row is built; loca is the row's position in mDataDateView.
		 */
		public long Max;
		public String Avg;
		public String Sort;
		public int loca;

		public ChangeCenterViewOnClickListener(long max, String avg,
				String sort, int i) {
			this.Max = max;
			this.Avg = avg;
			this.Sort = sort;
			this.loca = i;
		}

		@Override
		public void onClick(final View v) {
			// Non-VIP users still get the row restyling and the chart highlight but no summary
			// figures.
			if (mIsVip == 1) {
				tradeMax.setText(StringUtils.ToCurrencyType(Max + ""));
				tradeAvg.setText(StringUtils.ToCurrencyType(Avg, 0.0));
				userSort.setText(StringUtils.ToCurrencyType(Sort, 0.0));
			}
			// Every row is restyled on each click: the chosen one black with the selected image,
			// all others gray.
			for (int j = 0; j < mDataDateView.size(); j++) {// 遍历所有有数据的view
				View retView = mDataDateView.get(j);

				IMTextView itemDate = (IMTextView) retView
						.findViewById(R.id.life_data_platform_showinfo_detail_item_date);
				IMTextView itemData = (IMTextView) retView
						.findViewById(R.id.life_data_platform_showinfo_detail_item_data);
				ImageView itemImage = (ImageView) retView
						.findViewById(R.id.life_data_platform_showinfo_detail_item_image);

				if (j == loca) {
					itemDate.setTextColor(getResources().getColor(
							R.color.life_data_platform_font_black));
					itemData.setTextColor(getResources().getColor(
							R.color.life_data_platform_font_black));
					itemImage.setImageResource(R.drawable.life_data_platform_showfinfo_detail_item_select);
					// Maps the row back to a chart position by counting from the end; with 7 rows,
					// row 0 gives 6 and row 6 gives 0.
					mLineChart.BaseXValDrawDetail(Math.abs(mDataDateView
							.size() - 1 - j));
				} else {
					itemDate.setTextColor(getResources().getColor(
							R.color.life_data_platform_font_gray));
					itemData.setTextColor(getResources().getColor(
							R.color.life_data_platform_font_gray));
					itemImage.setImageResource(R.drawable.life_data_platform_showinfo_detail_item_state);
				}
			}
		}
	}

	/**
	 * 返回按钮事件
	 */
	public class BackOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(final View v) {
			LifeDataPlatformShowInfoActivity.this.finish();
		}
	}
	
	/**
     * Custom implementation of the MarkerView.
     * 
     */
    private static class MyMarkerView extends MarkerView {

        /**
         * Shows the highlighted entry's value with no decimal places each time the marker is
         * redrawn.
         */
        private TextView tvContent;

        public MyMarkerView(Context context, int layoutResource) {
            super(context, layoutResource);

            tvContent = (TextView) findViewById(R.id.tvContent);
        }

        // callbacks everytime the MarkerView is redrawn, can be used to update the
        // content (user-interface)
        @Override
        public void refreshContent(Entry e, Highlight highlight) {

            tvContent.setText("" + Utils.formatNumber(e.getVal(), 0, true));
        }

        @Override
        public int getXOffset() {
            // this will center the marker-view horizontally
            return -(getWidth() / 2);
        }

        @Override
        public int getYOffset() {
            // this will cause the marker-view to be above the selected value
            return -getHeight();
        }
    }
    
    @Override
	protected void onResume() {
		super.onResume();
		// Marks the start of a visible period that onStop adds to LIVE_TIME.
		record_time=System.currentTimeMillis();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Adds the visible time since the last onResume; repeated resume and stop cycles add up.
		LIVE_TIME+=(System.currentTimeMillis()-record_time);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Releases the proxy created in onCreate once the activity is destroyed.
		if (mProxy != null) {
			mProxy.destroy();
		}
	}
}
