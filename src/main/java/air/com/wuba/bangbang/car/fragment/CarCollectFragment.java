/*
 * Shows a filterable car listing with pull-to-refresh and detail navigation. onCreate builds the
 * proxy, and onCreateView wires the views and starts the first load. Results come back through
 * onResponse, keyed by an action string. The four filter buttons open screens for result, each
 * given the shared mRequestVo. onActivityResult copies the returned extras into mRequestVo and
 * reloads the list. onCreate must run before onCreateView, since the first load uses mProxy
 * straight away.
 */
package air.com.wuba.bangbang.car.fragment;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.activity.CarCollectAreaActivity;
import air.com.wuba.bangbang.car.activity.CarCollectDetailActivity;
import air.com.wuba.bangbang.car.activity.CarCollectMoreActivity;
import air.com.wuba.bangbang.car.activity.CarCollectTypeActivity;
import air.com.wuba.bangbang.car.activity.CarCollectYearActivity;
import air.com.wuba.bangbang.car.adapter.CarCollectAdapter;
import air.com.wuba.bangbang.car.model.vo.CarCollectVo;
import air.com.wuba.bangbang.car.model.vo.CarRequestCollectDataVo;
import air.com.wuba.bangbang.car.proxy.CarCollectFragmentProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.ImageLoaderUtils;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.fragment.BaseFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dortefen.bangbang.uicomponents.IMListView;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.other.DownarrowTextView;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshBase;
import com.dortefen.bangbang.uicomponents.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public class CarCollectFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Each request code marks which filter screen is returning, so onActivityResult can route its
	 * extras to the matching condition method.
	 */
	public static final int REQUEST_CODE_AREA = 0;
	public static final int REQUEST_CODE_TYPE = 1;
	public static final int REQUEST_CODE_YEAR = 2;
	public static final int REQUEST_CODE_MORE = 3;

	private View mLayoutRoot;
	private DownarrowTextView mArea;
	private DownarrowTextView mBrand;
	private DownarrowTextView mYear;
	private DownarrowTextView mMore;
	private IMTextView mNodataTip;
	private PullToRefreshListView mCollectList;
	private AdapterClickListener mAdapterClickListener;
	private CarCollectAdapter mListAdapter;
	/**
	 * Backs the adapter at first. A full-load result in onResponse replaces it, and onItemClick
	 * reads clicked items from it.
	 */
	private ArrayList<CarCollectVo> mListDataArr = new ArrayList<CarCollectVo>();
	/**
	 * Holds the filter state used by every load and refresh. Each filter screen receives it as the
	 * "requestvo" extra, and its returned values are written back here.
	 */
	private CarRequestCollectDataVo mRequestVo = new CarRequestCollectDataVo();
	private CarCollectFragmentProxy mProxy;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The proxy reports results to the callback handler, and they reach onResponse. It is
		// created here because onCreateView starts a load at once.
		mProxy = new CarCollectFragmentProxy(getProxyCallbackHandler(),
				mActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.trace("car_shouche_click");
		mLayoutRoot = inflater.inflate(R.layout.car_collect_fragment,
				container, false);

		mArea = (DownarrowTextView) mLayoutRoot
				.findViewById(R.id.car_collect_area);
		mBrand = (DownarrowTextView) mLayoutRoot
				.findViewById(R.id.car_collect_brand);
		mYear = (DownarrowTextView) mLayoutRoot
				.findViewById(R.id.car_collect_age);
		mMore = (DownarrowTextView) mLayoutRoot
				.findViewById(R.id.car_collect_more);

		mArea.setOnClickListener(this);
		mBrand.setOnClickListener(this);
		mYear.setOnClickListener(this);
		mMore.setOnClickListener(this);

		mNodataTip = (IMTextView) mLayoutRoot
				.findViewById(R.id.car_collect_nodata_tip);
		mCollectList = (PullToRefreshListView) mLayoutRoot
				.findViewById(R.id.car_collect_list);

		mAdapterClickListener = new AdapterClickListener();

		mListAdapter = new CarCollectAdapter(mActivity,
				R.layout.car_collect_list_item, mListDataArr,
				mAdapterClickListener);

		// The adapter is given mListDataArr at construction; later full loads go in through
		// setListData and appends through appendListData.
		mCollectList.setAdapter(mListAdapter);
		mCollectList.setOnItemClickListener(this);

		// BOTH allows pulling from the top and from the bottom; RefreshListener tells the two
		// apart with isHeaderShown.
		mCollectList.setMode(PullToRefreshBase.Mode.BOTH);
		mCollectList.setOnRefreshListener(new RefreshListener());

		// Receives the inner list view from getRefreshableView, not the pull-to-refresh wrapper.
		ImageLoaderUtils.setPauseLoadingImageOnFly(mCollectList
				.getRefreshableView());
		// Busy state is set before the first request, and each handled branch of onResponse clears
		// it.
		setOnBusy(true);
		loadListData();

		return mLayoutRoot;
	}

	/**
	 * 加载收车列表数据
	 */
	private void loadListData() {
		// Sends the current filters; the result arrives later in onResponse.
		mProxy.getListData(mRequestVo);
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		String action = entity.getAction();
		Logger.d(getTag(), "action:", action);
		// Full-load results replace the list, more-results append to it, and either failure shows
		// an alert; any other action is ignored.
		if (action.equals("GET_LIST_DATA_RESULT")) {
			// Replacing the field, not only the adapter data, keeps onItemClick indexing the
			// latest full result.
			mListDataArr = (ArrayList<CarCollectVo>) entity.getData();
			// A null or empty result hides the list and shows the no-data tip instead.
			if (mListDataArr != null && mListDataArr.size() > 0) {
				Logger.d(getTag(), "获得列表数据并更新列表:", mListDataArr.size());
				mListAdapter.setListData(mListDataArr);
				mNodataTip.setVisibility(View.GONE);
				mCollectList.setVisibility(View.VISIBLE);
			} else {
				Logger.d(getTag(), "没有获取到收车列表数据！");
				mNodataTip.setVisibility(View.VISIBLE);
				mCollectList.setVisibility(View.GONE);
			}
			mCollectList.onRefreshComplete();
			// Scrolls back to the top, since a full load replaces the previous rows.
			mCollectList.getRefreshableView().setSelection(0);
			setOnBusy(false);
		} else if (action.equals("GET_MORE_RESULT")) {
			ArrayList<CarCollectVo> appendArray = (ArrayList<CarCollectVo>) entity
					.getData();
			if (appendArray != null && appendArray.size() > 0) {
				Logger.d(getTag(), "获得更多列表数据并更新列表");
				// Only the adapter receives appended rows; mListDataArr keeps the last full load.
				mListAdapter.appendListData(appendArray);
			} else {
				Logger.d(getTag(), "没有获得更多收车列表数据！");
			}
			mCollectList.onRefreshComplete();
			setOnBusy(false);
		} else if (action.equals("GET_LIST_DATA_FAIL")
				|| action.equals("GET_MORT_FAIL")) {
			// Both failure actions end the refresh animation and clear busy state, so the list
			// does not stay stuck refreshing.
			Crouton.makeText(mActivity, getString(R.string.car_load_error),
					Style.ALERT).show();
			mCollectList.onRefreshComplete();
			setOnBusy(false);
		}
	}

	/*************** list 点击 **********************/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Logger.d(getTag(), "点击了第" + position + "项");
		// the list's header view takes position 0
		position -= 1;
		// After the header shift, a click at position 3 reads index 2, and a header click at 0
		// becomes -1 and is skipped.
		if (mListDataArr.size() > 0 && position >= 0
				&& position < mListDataArr.size()) {
			CarCollectVo vo = mListDataArr.get(position);
			Logger.d(getTag(), "vo:", vo.getTitle());
			Intent intent = new Intent(mActivity, CarCollectDetailActivity.class);
			// The detail screen identifies the entry by its info id and owner uid.
			intent.putExtra("infoid", vo.getInfoId());
			intent.putExtra("ownerid", vo.getUid());
			startActivity(intent);
		}
	}

	/*************** 获得传递刷新事件的监听 */
	private class RefreshListener implements
			PullToRefreshBase.OnRefreshListener<IMListView> {
		@Override
		public void onRefresh(PullToRefreshBase<IMListView> refreshView) {
			// A visible header means a pull-down, which refreshes with the current filters; a
			// pull-up asks the proxy for more rows without passing filters.
			if (refreshView.isHeaderShown()) {
				Logger.d(getTag(), "下拉刷新");
				mProxy.refreshListData(mRequestVo);
			} else {
				Logger.d(getTag(), "上拉刷新");
				mProxy.loadMoreListData();
			}
		}
	}

	private static class AdapterClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the proxy when the fragment is destroyed; the null check covers a proxy that
		// was never created.
		if (mProxy != null) {
			mProxy.destroy();
		}
	}

	@Override
	public void onClick(View v) {
		// One intent is reused. Each case sets the target screen and passes mRequestVo so that
		// screen starts from the current filters.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.car_collect_area:
			Logger.trace("car_shouche_city_click");
			Logger.d(getTag(), "点击地区");
			intent.setClass(mActivity, CarCollectAreaActivity.class);
			intent.putExtra("requestvo", mRequestVo);
			startActivityForResult(intent, REQUEST_CODE_AREA);
			break;
		case R.id.car_collect_brand:
			Logger.trace("car_shouche_pinpai_click");
			Logger.d(getTag(), "点击品牌");
			intent.setClass(mActivity, CarCollectTypeActivity.class);
			intent.putExtra("requestvo", mRequestVo);
			startActivityForResult(intent, REQUEST_CODE_TYPE);
			break;
		case R.id.car_collect_age:
			Logger.trace("car_shouche_cheling_click");
			Logger.d(getTag(), "点击车龄");
			intent.setClass(mActivity, CarCollectYearActivity.class);
			intent.putExtra("requestvo", mRequestVo);
			startActivityForResult(intent, REQUEST_CODE_YEAR);
			break;
		case R.id.car_collect_more:
			Logger.trace("car_shouche_more_click");
			Logger.d(getTag(), "点击更多");
			intent.setClass(mActivity, CarCollectMoreActivity.class);
			intent.putExtra("requestvo", mRequestVo);
			startActivityForResult(intent, REQUEST_CODE_MORE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.d(getTag(), "onActivityResult:", requestCode, resultCode, data);
		// Without result data, nothing changes and no reload happens.
		if (data != null) {
			switch (requestCode) {
			case REQUEST_CODE_AREA:
				Logger.d(getTag(), "从AreaActivity返回数据");
				conditionFromArea(resultCode, data);
				break;
			case REQUEST_CODE_TYPE:
				Logger.d(getTag(), "从BrandActivity返回数据");
				conditionFromType(resultCode, data);
				break;
			case REQUEST_CODE_YEAR:
				Logger.d(getTag(), "从YearActivity返回数据");
				conditionFromYear(resultCode, data);
				break;
			case REQUEST_CODE_MORE:
				Logger.d(getTag(), "从MoreActivity返回数据");
				conditionFromMore(resultCode, data);
				break;
			}
			Logger.d(getTag(), "mRequestVo:", mRequestVo);
			// Reloads after any result with data, even when the condition method applied nothing
			// because the result code was not 0.
			loadListData();
		}
	}

	private void conditionFromArea(int resultCode, Intent data) {
		switch (resultCode) {
		// Only result code 0 applies the returned values; any other code leaves the filters
		// unchanged.
		case 0:
			String areaName = data.getStringExtra("area");
			String provinceName = data.getStringExtra("province");
			String cityName = data.getStringExtra("city");
			String cityIds = data.getStringExtra("ids");
			Logger.d(getTag(), "setArea:", areaName, provinceName, cityName,
					cityIds);
			mRequestVo.setAreaName(areaName);
			mRequestVo.setProvinceName(provinceName);
			mRequestVo.setCityName(cityName);
			mRequestVo.setCityIds(cityIds);
			// The area button's label shows the chosen area name.
			mArea.setLabel(areaName);
			break;
		}
	}

	private void conditionFromType(int resultCode, Intent data) {
		switch (resultCode) {
		case 0:
			String typeName = data.getStringExtra("name");
			String brandVid = data.getStringExtra("brandvid");
			String brandName = data.getStringExtra("brandname");
			String lineVid = data.getStringExtra("linevid");
			String lineName = data.getStringExtra("linename");
			Logger.d(getTag(), "setBrand:", typeName, brandVid, lineVid);
			mRequestVo.setTypeName(typeName);
			mRequestVo.setBrandVid(brandVid);
			mRequestVo.setBrandName(brandName);
			mRequestVo.setLineVid(lineVid);
			mRequestVo.setLineName(lineName);
			// The brand button's label shows the returned type name; brand and line ids go only
			// into the request.
			mBrand.setLabel(typeName);
			break;
		}
	}

	private void conditionFromYear(int resultCode, Intent data) {
		switch (resultCode) {
		case 0:
			String startYear = data.getStringExtra("startyear");
			String endYear = data.getStringExtra("endyear");
			// The section defaults to -1 when the extra is absent.
			int section = data.getIntExtra("yearsection", -1);
			Logger.d(getTag(), "setYear:", startYear, endYear);
			mRequestVo.setStartYear(startYear);
			mRequestVo.setEndYear(endYear);
			mRequestVo.setYearSection(section);
			// The label is derived from the request object, not from the raw extras; a value such
			// as "2010_2015" from getYear would display as "2010-2015".
			mYear.setLabel(mRequestVo.getYear().replace("_", "-"));
			break;
		}
	}

	private void conditionFromMore(int resultCode, Intent data) {
		switch (resultCode) {
		case 0:
			String sort = data.getStringExtra("sort");
			String identity = data.getStringExtra("identity");
			String startPrice = data.getStringExtra("startprice");
			String endPrice = data.getStringExtra("endprice");
			// The price section defaults to -1 when the extra is absent.
			int priceSection = data.getIntExtra("pricesection", -1);

			Logger.d(getTag(), "setMore:", sort, identity, startPrice, endPrice);
			mRequestVo.setSort(sort);
			mRequestVo.setIdentity(identity);
			mRequestVo.setStartPrice(startPrice);
			mRequestVo.setEndPrice(endPrice);
			// Only request fields change here; no button label is updated for these filters.
			mRequestVo.setPriceSection(priceSection);
			break;
		}
	}
}
