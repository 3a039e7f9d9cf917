package air.com.wuba.bangbang.house.newhouse.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;
import air.com.wuba.bangbang.house.newhouse.model.NewHouseVo;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.dortefen.bangbang.uicomponents.IMHeadBar;

/**
 * 新房楼盘位置：地图以楼盘的经纬度为中心，并在该处标出楼盘
 */
public class NewHouseMapActivity extends BaseActivity implements IMHeadBar.IOnBackClickListener {

	private MapView mMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_house_map_activity);
		IMHeadBar headBar = (IMHeadBar) findViewById(R.id.new_house_map_headbar);
		headBar.setOnBackClickListener(this);
		NewHouseVo vo = (NewHouseVo) getIntent().getSerializableExtra("vo");
		// Without "vo", the head bar keeps its layout title.
		if (vo != null) {
			headBar.setTitle(vo.getBuildname());
		}
		// Missing coordinates default to 0, 0, and the map centres there with the marker.
		LatLng point = new LatLng(getIntent().getDoubleExtra("latitude", 0),
				getIntent().getDoubleExtra("longitude", 0));
		// The map is built in code so that it starts centred on the point instead of moving there
		// after loading.
		mMapView = new MapView(this, new BaiduMapOptions().mapStatus(new MapStatus.Builder().target(point).build()));
		((FrameLayout) findViewById(R.id.new_house_map_container)).addView(mMapView);
		mMapView.getMap().addOverlay(new MarkerOptions().position(point)
				.icon(BitmapDescriptorFactory.fromResource(R.drawable.house_new_house_entry_icon)));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The map view follows the activity's resume and pause.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// The map is released before super.onDestroy, while the activity is still alive.
		mMapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onBackClick(View view) {
		finish();
	}
}
