package air.com.wuba.bangbang.car.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.vo.City;
import air.com.wuba.bangbang.common.proxy.CityProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 想车页-地区选择: the cities the server knows; the chosen one goes back to CarCollectFragment with
 * result code 0 ("area", "province", "city", "ids").
 */
public class CarCollectAreaActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, IMHeadBar.IOnBackClickListener {

	private List<City> mCities = new ArrayList<City>();
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_collect_area_activity);
		((IMHeadBar) findViewById(R.id.car_collect_area_headbar)).setOnBackClickListener(this);
		ListView list = (ListView) findViewById(R.id.car_collect_area_list);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(this);
		// Busy stays on until the city list comes back; onResponse clears it for every reply.
		setOnBusy(true);
		new CityProxy(getProxyCallbackHandler(), this).getCityList();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onResponse(ProxyEntity entity) {
		super.onResponse(entity);
		setOnBusy(false);
		// A failed or other reply leaves the list empty.
		if (CityProxy.ACTION_CITIES.equals(entity.getAction()) && entity.getErrorCode() == 0) {
			mCities = (List<City>) entity.getData();
			for (City city : mCities) {
				mAdapter.add(city.getName());
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows were added in the order of mCities, so the row position indexes it directly.
		City city = mCities.get(position);
		Intent data = new Intent();
		data.putExtra("area", city.getName());
		// Province is left empty; both "area" and "city" carry the city's name.
		data.putExtra("province", "");
		data.putExtra("city", city.getName());
		data.putExtra("ids", city.getId());
		// A back press finishes with the same code 0 but no data.
		setResult(0, data);
		finish();
	}

	@Override
	public void onBackClick(View v) {
		finish();
	}
}
