package air.com.wuba.bangbang.common.view.component;

import air.com.wuba.bangbang.common.model.vo.City;
import air.com.wuba.bangbang.common.model.vo.Province;
import air.com.wuba.bangbang.common.proxy.CityProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.view.adapter.IMWheelViewAdapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dortefen.bangbang.uicomponents.wheelview.IMWheelView;
import com.dortefen.bangbang.uicomponents.wheelview.listener.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Two wheels, province and city, filled from the province list; getSelectedCity gives the city
 * the wheels show.
 */
public class SelectProvinceAndCityView extends LinearLayout {
	private final IMWheelView mProvinceWheel;
	private final IMWheelView mCityWheel;
	private List<Province> mProvinces = new ArrayList<Province>();

	public SelectProvinceAndCityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mProvinceWheel = new IMWheelView(context);
		mCityWheel = new IMWheelView(context);
		addView(mProvinceWheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(mCityWheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		mProvinceWheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(IMWheelView wheel, int oldValue, int newValue) {
				// A new province refills the city wheel and resets it to the first city.
				showCities(newValue);
			}
		});
		// Bound to the main looper, so the wheels are changed on the UI thread.
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				ProxyEntity entity = (ProxyEntity) msg.obj;
				// Only a successful province-list answer is used; anything else leaves the wheels
				// as they are.
				if (CityProxy.ACTION_PROVINCES.equals(entity.getAction()) && entity.getErrorCode() == 0) {
					mProvinces = (List<Province>) entity.getData();
					List<String> names = new ArrayList<String>();
					for (Province p : mProvinces) {
						names.add(p.getName());
					}
					mProvinceWheel.setViewAdapter(new IMWheelViewAdapter(getContext(), names));
					showCities(0);
				}
			}
		};
		// The request starts at construction. Until it is answered, getSelectedCity returns null.
		new CityProxy(handler, context).getProvinceList("1");
	}

	private void showCities(int province) {
		List<String> names = new ArrayList<String>();
		// An index past the list leaves the city wheel empty.
		if (province < mProvinces.size()) {
			for (City c : mProvinces.get(province).getCities()) {
				names.add(c.getName());
			}
		}
		mCityWheel.setViewAdapter(new IMWheelViewAdapter(getContext(), names));
		mCityWheel.setCurrentItem(0);
	}

	/** The city shown, or null before the list has come. */
	public City getSelectedCity() {
		int province = mProvinceWheel.getCurrentItem();
		// Null while no list has come, or when the province has no cities.
		if (province >= mProvinces.size() || mProvinces.get(province).getCityNum() == 0) {
			return null;
		}
		List<City> cities = mProvinces.get(province).getCities();
		// The city index is clamped to the last city: wheel item 7 with 5 cities gives index 4.
		return cities.get(Math.min(mCityWheel.getCurrentItem(), cities.size() - 1));
	}
}
