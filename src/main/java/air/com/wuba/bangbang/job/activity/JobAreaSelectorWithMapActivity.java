/*
 * Lets the user pick a work city, district and street address and place a point on a Baidu map,
 * then returns the result to the caller. Map clicks and district picks both end in a reverse
 * geocode whose callback redraws the marker and info window and stores the point in resultVo. The
 * city and district sheets are started for a result, and their replies update currentCityVo and
 * currentAreaVo. finish() merges those, the city text and the typed address into resultVo and
 * returns it as the "resultVo" extra. onCreate must build the map before setListener, which
 * touches mBaiduMap and mSearch.
 */
package air.com.wuba.bangbang.job.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.bean.user.User;
import air.com.wuba.bangbang.common.model.imservice.IMLocaltionService;
import air.com.wuba.bangbang.common.model.vo.City;
import air.com.wuba.bangbang.common.utils.log.Logger;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.common.view.activity.CityActionSheetActivity;
import air.com.wuba.bangbang.common.view.activity.DistrictActionSheetActivity;
import air.com.wuba.bangbang.job.model.vo.JobAreaVo;
import air.com.wuba.bangbang.job.model.vo.JobDistrictVo;
import air.com.wuba.bangbang.job.model.vo.JobFilterJobVo;
import air.com.wuba.bangbang.job.proxy.JobAreaProxy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.dortefen.bangbang.uicomponents.IMEditText;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.IMLinearLayout;
import com.dortefen.bangbang.uicomponents.IMTextView;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;
import com.dortefen.bangbang.uicomponents.utils.InputTools;

public class JobAreaSelectorWithMapActivity extends BaseActivity implements BaiduMap.OnMapClickListener,
		OnGetGeoCoderResultListener, IMHeadBar.IOnBackClickListener, View.OnClickListener,
		IMHeadBar.IOnRightBtnClickListener {
	private static final int RESULT_CITY = 199;
	private static final int RESULT_DISTRICT = 299;
	private IMHeadBar mHeadBar;
	private IMTextView mWorkCityLabel;
	private IMTextView mWorkCityTxt;
	private IMTextView mWorkAreaLabel;
	private IMTextView mWorkAreaTxt;
	private IMTextView mDetailAddrLabel;
	private IMEditText mDetailAddrTxt;
	private JobAreaProxy mJobAreaProxy;
	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private GeoCoder mSearch;
	private ReverseGeoCodeOption mReverseGeoCodeOption;
	private MarkerOptions mOption;
	private IMLinearLayout ll_mapcontainer;
	private JobFilterJobVo currentCityVo;
	private JobDistrictVo currentAreaVo;
	/**
	 * When the caller passes a "vo" extra, this field is replaced by that same object, so every
	 * later edit is written into it.
	 */
	private JobAreaVo resultVo = new JobAreaVo();// 修改地址时返回的结果
	private SDKReceiver mReceiver;// 地图SDK广播
	private MarkerOptions mTipMarkerOption;
	/**
	 * Compared with a layout resource id in initializeView to choose the head bar title.
	 */
	private int from = 0;
	private JobAreaVo vo;
	private int fromtype = -1;// 当fromtype有值（大于等于0）的时候写埋点

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Baidu SDK is initialized before the map view is created in initializeView.
		SDKInitializer.initialize(getApplicationContext());
		Intent in = getIntent();
		// The extras are read before setContentView because initializeView uses vo for the form
		// and from for the title.
		if (in.hasExtra("vo")) {
			vo = (JobAreaVo) in.getSerializableExtra("vo");
			if (vo != null) {
				resultVo = vo;
				fromtype = resultVo.fromType;
			}
		}
		if (in.hasExtra("from")) {
			from = Integer.parseInt((in.getSerializableExtra("from")).toString());
		}

		// A fromtype of 2 logs one extra trace event when the page opens; any value of 0 or more
		// also enables the back, confirm and address-change traces.
		if (fromtype == 2) {
			// 统计点 -快速编辑框地址
			Logger.trace("zp_quick_city_show", Integer.toString(User.getInstance().isVip()));
		}
		setContentView(R.layout.job_activity_area_selector_with_map);
		initializeView();
		initailizeData();
		setListener();
		initBaiduSDKReceiver();
	}

	private void initailizeData() {
		mJobAreaProxy = new JobAreaProxy(getProxyCallbackHandler(), this);
	}

	private void initializeView() {
		mHeadBar = (IMHeadBar) findViewById(R.id.job_jobmodify_area_selector_headbar);
		// from holds a layout id, not a flag; only R.layout.job_company_detail switches to the
		// company title.
		if (from == R.layout.job_company_detail) {
			mHeadBar.setTitle(getString(R.string.job_componey_place));
		} else {
			mHeadBar.setTitle(getString(R.string.job_work_place));
		}

		mWorkCityLabel = (IMTextView) findViewById(R.id.job_jobmodify_area_selector_city_label);
		mWorkAreaLabel = (IMTextView) findViewById(R.id.job_jobmodify_area_selector_area_label);
		mDetailAddrLabel = (IMTextView) findViewById(R.id.job_jobmodify_area_selector_address_label);
		mWorkCityTxt = (IMTextView) findViewById(R.id.job_jobmodify_area_selector_city_txt);
		mWorkAreaTxt = (IMTextView) findViewById(R.id.job_jobmodify_area_selector_area_txt);
		mDetailAddrTxt = (IMEditText) findViewById(R.id.job_jobmodify_area_selector_address_txt);
		mWorkCityLabel.setText(getString(R.string.job_work_city) + ":");
		mWorkAreaLabel.setText(getString(R.string.job_work_area) + ":");
		mDetailAddrLabel.setText(getString(R.string.job_work_detail_address) + ":");
		if (vo != null) {
			mDetailAddrTxt.setText(vo.address);
			// The area text prefers "district-group", for example dispLocalName "A" with bussName
			// "B" gives "A-B", and falls back to the district alone, then to empty.
			if (vo.bussId > 0) {
				mWorkAreaTxt.setText(vo.dispLocalName + "-" + vo.bussName);
			} else if (vo.getDispLocalId() > 0) {
				mWorkAreaTxt.setText(vo.dispLocalName);
			} else {
				mWorkAreaTxt.setText("");
			}
			// Only the city id is kept here, so currentCityVo has no name until the city sheet or
			// district sheet supplies one.
			if (vo.getCityId() != 0) {
				currentCityVo = new JobFilterJobVo();
				currentCityVo.setmId(String.valueOf(vo.getCityId()));
				mWorkCityTxt.setText(vo.cityName);
			}
		}
		ll_mapcontainer = (IMLinearLayout) findViewById(R.id.ll_mapcontainer);
		initBaiduMap();

	}

	/**
	 * The start point comes from the passed vo when both coordinates are non-zero, then from the
	 * location service when its latitude is positive, and otherwise stays at the built-in default.
	 */
	private void initBaiduMap() {
		double latitude = 39.963175;// 纬度
		double longtitude = 116.400244;// 经度
		if (vo != null && vo.latitude != 0 && vo.longitude != 0) {
			latitude = vo.latitude;
			longtitude = vo.longitude;
		} else if (IMLocaltionService.getInstance().getmLatitude() > 0) {
			latitude = IMLocaltionService.getInstance().getmLatitude();
			longtitude = IMLocaltionService.getInstance().getmLongtitude();
		}
		handlerBaiduMap(latitude, longtitude);
	}

	private void setListener() {
		mHeadBar.setOnBackClickListener(this);
		mHeadBar.setOnRightBtnClickListener(this);
		mWorkCityTxt.setOnClickListener(this);
		mWorkAreaTxt.setOnClickListener(this);
		// The map and geocoder exist only after initBaiduMap has run inside initializeView, so
		// this must follow it.
		mBaiduMap.setOnMapClickListener(this);
		mSearch.setOnGetGeoCodeResultListener(this);
		// The drag callbacks only log or do nothing, so dragging the marker never changes
		// resultVo; only map clicks and geocode results move the stored point.
		mBaiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
			@Override
			public void onMarkerDrag(Marker arg0) {
				// 在mapview可拖拽覆盖物时，拖拽过程中，回调该方法，并传回覆盖物的position
			}

			@Override
			public void onMarkerDragEnd(Marker arg0) {
				// 在mapview可拖拽覆盖物时，拖拽结束后，回调该方法，并传回覆盖物的最新的position。

			}

			@Override
			public void onMarkerDragStart(Marker arg0) {
				Logger.d(getTag(), "jon onMarkerDragStart");
			}
		});
	}

	/**
	 * The map view is created in code, centred on the start point, and added to the container. The
	 * first reverse geocode then draws the initial marker and tip through
	 * onGetReverseGeoCodeResult.
	 */
	private void handlerBaiduMap(double latitude, double longitude) {
		LatLng point = new LatLng(latitude, longitude);
		mMapView = new MapView(this, new BaiduMapOptions().mapStatus(new MapStatus.Builder().target(point).build()));
		ll_mapcontainer.addView(mMapView);

		mBaiduMap = mMapView.getMap();
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		// This one option object is reused for every later reverse geocode, with only its location
		// changed.
		mReverseGeoCodeOption = new ReverseGeoCodeOption().location(point);
		mSearch.reverseGeoCode(mReverseGeoCodeOption);
	}

	@Override
	public void onMapClick(LatLng latLng) {
		upDateMapLocation(latLng.latitude, latLng.longitude);
	}

	@Override
	public boolean onMapPoiClick(MapPoi mp) {
		return false;
	}

	/**
	 * A forward geocode result, triggered by a district pick, is turned into a reverse geocode so
	 * the marker and address tip are redrawn the same way as after a map click.
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result == null || result.getLocation() == null) {
			return;
		}
		upDateMapLocation(result.getLocation().latitude, result.getLocation().longitude);
	}

	/**
	 * Every marker redraw ends here: the old overlays are cleared, the map recentres, a draggable
	 * marker is added and the address shows in an info window 47 pixels above the point.
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		Logger.d(getTag(), "jon ReverseGeoCodeResult");
		if (result.getLocation() == null || mBaiduMap == null) {
			return;
		}
		IMTextView mTipText = new IMTextView(getApplicationContext());
		mTipText.setBackgroundResource(R.drawable.icon_map_tip_bg);
		mTipText.setTextColor(getResources().getColor(R.color.black));
		mTipText.setText(result.getAddress());
		try {
			mBaiduMap.clear();
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
			BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding);
			mOption = new MarkerOptions().position(result.getLocation()).icon(bitmap);
			mOption.draggable(true);
			mBaiduMap.addOverlay(mOption);
			mBaiduMap.showInfoWindow(new InfoWindow(mTipText, result.getLocation(), -47));
			// The point is stored only after the overlays are drawn; if the map throws a
			// NullPointerException, the stored point keeps its old value.
			resultVo.latitude = result.getLocation().latitude;
			resultVo.longitude = result.getLocation().longitude;
		} catch (NullPointerException e) {
			Logger.trace("Baidu Map clear null");
		}
	}

	/**
	 * Back also goes through finish(), so leaving this way still returns RESULT_OK with the
	 * current edits.
	 */
	@Override
	public void onBackClick(View v) {
		InputTools.hideKeyboard(mDetailAddrTxt);
		// 工作地址:统计点 - 点击工作地址填写页的返回
		if (fromtype >= 0) {
			Logger.trace("zp_workplace_back", Integer.toString(User.getInstance().isVip()), "fromtype",
					"" + fromtype);
		}
		finish();
	}

	private void upDateMapLocation(double latitude, double longitude) {
		// A coordinate of exactly 0 on either axis is taken as no location and ignored.
		if (latitude != 0 && longitude != 0) {
			LatLng point = new LatLng(latitude, longitude);
			mSearch.reverseGeoCode(mReverseGeoCodeOption.location(point));
		}
	}

	/**
	 * Both the back and the confirm button end here. A parse failure on the city id is caught and
	 * logged, and super.finish() still runs, but the result may then not be set.
	 */
	@Override
	public void finish() {
		try {
			Intent in = getIntent();
			// Selections from the sheets override the fields that came in with vo; if nothing was
			// picked, the incoming values stay.
			if (currentCityVo != null) {
				resultVo.setCityId(Integer.parseInt(currentCityVo.getmId()));
			}
			if (currentAreaVo != null) {
				resultVo.setDispLocalName(currentAreaVo.getDistrictName());
				resultVo.setDispLocalId(currentAreaVo.getDistrictId());
				resultVo.setBussId(currentAreaVo.getCommerialGroupId());
				resultVo.setBussName(currentAreaVo.getCommerialGroupName());
			}
			// 工作地址：统计点 - 地址变更
			if (fromtype >= 0) {
				if (!mDetailAddrTxt.getText().toString().equals(resultVo.getAddress())) {
					Logger.trace("zp_workpalce_city_change", Integer.toString(User.getInstance().isVip()),
							"fromtype", "" + fromtype);
				}

			}

			resultVo.setCityName(mWorkCityTxt.getText().toString());
			resultVo.setAddress(mDetailAddrTxt.getText().toString());
			// The result goes back on the launching intent, so any extras the caller sent are
			// returned with it.
			in.putExtra("resultVo", resultVo);
			setResult(RESULT_OK, in);
		} catch (Exception e) {
			Logger.d(mTag, e.getMessage());
		}
		super.finish();
	}

	@Override
	public void onClick(View v) {
		Intent in;
		switch (v.getId()) {
		case R.id.job_jobmodify_area_selector_city_txt:
			// 地址-点击选择城市
			in = new Intent(this, CityActionSheetActivity.class);
			// Request code 1 is what onActivityResult checks for the city reply.
			startActivityForResult(in, 1, false);
			break;
		case R.id.job_jobmodify_area_selector_area_txt:
			// 地址-点击选择大区
			in = new Intent(this, DistrictActionSheetActivity.class);
			in.putExtra("show_my_local", 1);
			// A district can only be picked once a city id above 0 is known, since the sheet is
			// scoped by "cid"; otherwise an alert asks for a city first.
			if (currentCityVo != null && Integer.parseInt(currentCityVo.getmId()) > 0) {
				Logger.d(getTag(), Integer.parseInt(currentCityVo.getmId()));
				in.putExtra("cid", Integer.parseInt(currentCityVo.getmId()));
				startActivityForResult(in, RESULT_DISTRICT, false);
			} else {
				Crouton.makeText(this, "请选择城市！", Style.ALERT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent in) {
		// A null intent, such as a cancelled sheet, leaves every selection unchanged.
		if (in != null) {
			Logger.d(getTag(), requestCode, resultCode);
			if (requestCode == 1) {
				City city = (City) in.getSerializableExtra("city_out");
				if (city != null) {
					currentCityVo = new JobFilterJobVo();
					currentCityVo.setmId(city.getId());
					currentCityVo.setmName(city.getName());
					mWorkCityTxt.setText(currentCityVo.getmName());
					// A new city invalidates the old district and business group, so they are
					// cleared in the selection, in resultVo and on screen.
					currentAreaVo = null;
					if(resultVo != null){
						resultVo.setDispLocalId(0);
						resultVo.setDispLocalName("");
						resultVo.setBussId(0);
						resultVo.setBussName("");
					}
					mWorkAreaTxt.setText("");
				}
			} else if (requestCode == RESULT_DISTRICT) {
				if (in.hasExtra("resultVo")) {
					currentAreaVo = (JobDistrictVo) in.getSerializableExtra("resultVo");
					// The district's point holds until a point is picked on the map.
					resultVo.setLatitude(currentAreaVo.getLatitude());
					resultVo.setLongitude(currentAreaVo.getLongitude());
					// A business group id above 0 shows as "district-group"; otherwise only the
					// district name is shown.
					if (currentAreaVo.getCommerialGroupId() > 0) {
						mWorkAreaTxt.setText(currentAreaVo.getDistrictName() + "-"
								+ currentAreaVo.getCommerialGroupName());
					} else {
						mWorkAreaTxt.setText(currentAreaVo.getDistrictName());
					}
					// 定位
					if (mSearch != null) {
						// Geocodes the district name within the current city name; the reply
						// arrives in onGetGeoCodeResult and moves the marker.
						mSearch.geocode(new GeoCodeOption().city(currentCityVo.getmName()).address(
								currentAreaVo.getDistrictName()));
					}
				}
				// The district sheet may also report a city, which then replaces the current one.
				if (in.hasExtra("cityId")) {
					currentCityVo = new JobFilterJobVo();
					currentCityVo.setmId(in.getStringExtra("cityId"));
					currentCityVo.setmName(in.getStringExtra("cityName"));
					mWorkCityTxt.setText(currentCityVo.getmName());
				}
			}
		}
	}

	@Override
	public void onRightBtnClick(View v) {
		if (fromtype >= 0) {
			Logger.trace("zp_workplace_ok", Integer.toString(User.getInstance().isVip()), "fromtype",
					"" + fromtype);
		}
		InputTools.hideKeyboard(mDetailAddrTxt);
		finish();
	}

	/**
	 * The map view must be destroyed with the activity. Unregister failures are swallowed so that
	 * super.onDestroy() always runs.
	 */
	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		try {
			if (mReceiver != null) {
				unregisterReceiver(mReceiver);
			}
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The map view's lifecycle is forwarded from the activity's resume and pause.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	/**
	 * Listens for two SDK broadcast actions so key and network failures reach the log; it is
	 * registered after the views exist and removed in onDestroy.
	 */
	private void initBaiduSDKReceiver() {
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		mReceiver = new SDKReceiver();
		registerReceiver(mReceiver, iFilter);
	}

	/**
	 * Only logs which SDK error arrived; it changes no state.
	 */
	public class SDKReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String s = intent.getAction();
			Log.d(getTag(), "jon SDKReceiver action: " + s);
			if (s.equals("permission check error")) {
				Logger.w(getTag(), "jon SDKReceiver key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置");
			} else if (s.equals("network error")) {
				Logger.w(getTag(), "jon SDKReceiver网络出错");
			}
		}
	}
}
