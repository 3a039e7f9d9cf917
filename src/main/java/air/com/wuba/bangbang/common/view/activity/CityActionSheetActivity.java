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

import com.dortefen.bangbang.uicomponents.actionsheets.ActionSheetType;
import com.dortefen.bangbang.uicomponents.actionsheets.ViewActionSheet;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 城市选择面板：按拼音首字母排序的城市，选中的城市以city_out返回
 */
public class CityActionSheetActivity extends BaseActionSheetActivity {
	private List<City> mCities;
	private ListView mCityList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate must run first, because the list is looked up in mContentView.
		super.onCreate(savedInstanceState);
		mCityList = (ListView) mContentView.findViewById(R.id.common_city_action_sheet_list);
		mCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reuses the launching intent, so the caller's own extras come back alongside
				// city_out.
				Intent in = getIntent();
				// mCities is set before the adapter, and rows exist only once the adapter is set,
				// so a click cannot come before the data. Positions index the sorted list.
				in.putExtra("city_out", mCities.get(position));
				setResult(RESULT_OK, in);
				finish();
			}
		});
		setOnBusy(true);
		new CityProxy(getProxyCallbackHandler(), this).getCityList();
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		// Cleared on every response, failures included.
		setOnBusy(false);
		if (CityProxy.ACTION_CITIES.equals(entity.getAction()) && entity.getErrorCode() == 0) {
			mCities = (List<City>) entity.getData();
			// Sorts the received list in place. Collections.sort is stable, so cities with the
			// same letter keep their received order.
			Collections.sort(mCities, new Comparator<City>() {
				@Override
				public int compare(City a, City b) {
					// Every city must have a non-null letter, or the sort throws.
					return a.getLetter().compareTo(b.getLetter());
				}
			});
			mCityList.setAdapter(new SelectCitySortAdapter(this, mCities));
		}
	}

	@Override
	protected int getContentResources() {
		return R.layout.common_city_action_sheet_layout;
	}

	@Override
	protected ActionSheetType getActionSheetType() {
		return ActionSheetType.Custom;
	}

	/**
	 * Left empty: the sheet's content comes from the layout in getContentResources.
	 */
	@Override
	protected void onCreateActionSheet(ViewActionSheet actionSheet) {
	}

	@Override
	protected String getDefaultTitleName() {
		return getString(R.string.common_select_city_title);
	}
}
