package air.com.wuba.bangbang.common.view.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.common.model.vo.City;
import air.com.wuba.bangbang.common.proxy.CityProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.view.adapter.SelectCitySortAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择城市：按拼音首字母排好的城市列表，选中的城市以city_out返回
 */
public class SelectCityActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	private List<City> mCities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_select_city_activity);
		((ListView) findViewById(R.id.common_select_city_list)).setOnItemClickListener(this);
		setOnBusy(true);
		new CityProxy(getProxyCallbackHandler(), this).getCityList();
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		// Cleared on every response, failures included.
		setOnBusy(false);
		if (CityProxy.ACTION_CITIES.equals(entity.getAction()) && entity.getErrorCode() == 0) {
			mCities = (List<City>) entity.getData();
			// Sorted in place and stably. Every city must have a non-null letter, or the sort
			// throws.
			Collections.sort(mCities, new Comparator<City>() {
				@Override
				public int compare(City a, City b) {
					return a.getLetter().compareTo(b.getLetter());
				}
			});
			((ListView) findViewById(R.id.common_select_city_list)).setAdapter(new SelectCitySortAdapter(this, mCities));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		// Positions index the sorted mCities, the same list the adapter was built on. A new intent
		// is used, so none of the launch extras come back.
		data.putExtra("city_out", mCities.get(position));
		setResult(RESULT_OK, data);
		finish();
	}
}
