/*
 * Three-column region picker for province, city and district. initData asks CityPresenter for city
 * data with version "0" when nothing is stored under cityJson, or with the stored version
 * otherwise. showCities builds the three adapters and restores the indices saved under city01 to
 * city03. Picking an entry with no sub-list ends the pick: finishWithCity saves the indices and
 * returns a dash-joined name and the chosen id with result code 9. refreshCities redraws from the
 * last data held.
 */
package air.com.wuba.bangbang.main.wuba.post.recruit.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.base.BasePresenter;
import air.com.wuba.bangbang.base.BaseActivity;
import air.com.wuba.bangbang.frame.bean.CityBean;
import air.com.wuba.bangbang.frame.datasource.local.prefs.SharedPrefs;
import air.com.wuba.bangbang.main.wuba.post.recruit.adapter.CityAdapter;
import air.com.wuba.bangbang.main.wuba.post.recruit.listener.CategoryIndexListener;
import air.com.wuba.bangbang.main.wuba.post.recruit.presenter.CityPresenter;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.google.gson.Gson;

import java.util.List;

public class ChoiceCityActivity extends BaseActivity {
    @BindView(R.id.rv_city_1)
    RecyclerView mRvCity1;
    @BindView(R.id.rv_city_2)
    RecyclerView mRvCity2;
    @BindView(R.id.rv_city_3)
    RecyclerView mRvCity3;

    private CityAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private CityAdapter districtAdapter;
    private List<CityBean.CityListBean> provinces;
    private List<CityBean.CityListBean.SubCityBean> cities;
    private List<CityBean.CityListBean.SubCityBean> districts;

    /**
     * -1 means nothing is picked at that level; getCityName stops at the first negative index.
     */
    private int provinceIndex = -1;
    private int cityIndex = -1;
    private int districtIndex = -1;
    private CityBean cityBean;

    @Override
    protected BasePresenter createPresenter() {
        return createCityPresenter();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_choice_city;
    }

    @Override
    protected void init() {
        mHeadbar.setTitle("选择城市");

        initRecyclerViews();

        initData();
    }

    private void initRecyclerViews() {
        mRvCity1.setLayoutManager(new LinearLayoutManager(this));
        mRvCity2.setLayoutManager(new LinearLayoutManager(this));
        mRvCity3.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initData() {
        String cityJson = SharedPrefs.getInstance(mContext).getString("cityJson", "");
        if (TextUtils.isEmpty(cityJson)) {
            ((CityPresenter) presenter).loadCities("0");
        } else {
            Gson gson = new Gson();
            // Kept in cityBean so refreshCities can redraw this stored data.
            cityBean = gson.fromJson(cityJson, CityBean.class);

            ((CityPresenter) presenter).loadCities(cityBean.getVersion());
        }
    }

    protected CityPresenter createCityPresenter() {
        return new CityPresenter(this);
    }

    @Override
    protected String getEventOperateType() {
        return null;
    }

    /**
     * The province listener refers to cityAdapter and districtAdapter, which are created further
     * down; it only runs on a tap after this method returns. Cities must be restored before
     * districts, since the district step reads cities.get(cityIndex).
     */
    public void showCities(CityBean cityBean) {
        this.cityBean = cityBean;
        provinces = cityBean.getCityList();
        SharedPrefs kvPreference = SharedPrefs.getInstance(mContext);

        provinceIndex = kvPreference.getInt("city01", -1);
        cityIndex = kvPreference.getInt("city02", -1);
        districtIndex = kvPreference.getInt("city03", -1);

        // 省份设置
        provinceAdapter = new CityAdapter<>(cityBean.getCityList(), new CategoryIndexListener() {
            @Override
            public void onIndexChanged(int index) {
                provinceIndex = index;
                cities = provinces.get(index).getSubCity();
                // Lower levels are reset so a stale city or district is neither saved nor shown in
                // the name under the new province.
                cityIndex = -1;
                districtIndex = -1;

                if (cities == null || cities.size() == 0) {
                    // 可以直接选择城市了
                    finishWithCity(provinces.get(index).getCityId());
                } else {
                    // 设置城市数据
                    cityAdapter.setList(cities);
                    // The district column is emptied because its old entries belonged to the
                    // previously chosen city.
                    districtAdapter.setList(null);
                }
            }
        });
        mRvCity1.setAdapter(provinceAdapter);

        provinceAdapter.setPosition(provinceIndex);
        if (provinceIndex >= 0) {
            mRvCity1.scrollToPosition(provinceIndex);
        }

        // 城市设置
        cityAdapter = new CityAdapter<>(null, new CategoryIndexListener() {
            @Override
            public void onIndexChanged(int index) {
                cityIndex = index;
                districtIndex = -1;
                districts = cities.get(index).getSubCity();

                if (districts == null || districts.size() == 0) {
                    // 可以直接选择城市了
                    finishWithCity(cities.get(index).getCityId());

                } else {
                    // 设置区县数据
                    districtAdapter.setList(districts);
                }
            }
        });
        mRvCity2.setAdapter(cityAdapter);
        cityAdapter.setPosition(cityIndex);
        // Example: saved indices 2, 4, -1 fill the city column from province 2's sub-list, scroll
        // to city 4, and leave the district column empty.
        if (cityIndex >= 0) {
            // 设置城市数据
            cities = provinces.get(provinceIndex).getSubCity();
            cityAdapter.setList(cities);

            mRvCity2.scrollToPosition(cityIndex);
            cityAdapter.setPosition(cityIndex);
        }

        // 区县设置
        districtAdapter = new CityAdapter<>(null, new CategoryIndexListener() {
            @Override
            public void onIndexChanged(int index) {
                districtIndex = index;
                // 可以直接选择城市了
                finishWithCity(districts.get(index).getCityId());
            }
        });
        mRvCity3.setAdapter(districtAdapter);
        districtAdapter.setPosition(districtIndex);
        // A saved district index comes with a saved city index, because finishWithCity stores all
        // three together.
        if (districtIndex >= 0) {
            // 设置区县数据
            districts = cities.get(cityIndex).getSubCity();
            districtAdapter.setList(districts);

            mRvCity3.scrollToPosition(districtIndex);
            districtAdapter.setPosition(districtIndex);
        }
    }

    /**
     * Example: a province at index 3 with no sub-cities saves 3, -1, -1 and returns just the
     * province name.
     */
    private void finishWithCity(int cityId) {
        SharedPrefs kvPreference = SharedPrefs.getInstance(mContext);
        kvPreference.putInt("city01", provinceIndex);
        kvPreference.putInt("city02", cityIndex);
        kvPreference.putInt("city03", districtIndex);

        // The launching intent is reused, so any extras the caller supplied travel back along with
        // cityName and cityId.
        Intent intent = getIntent();
        intent.putExtra("cityName", getCityName());
        intent.putExtra("cityId", cityId);
        setIntent(intent);
        setResult(9, intent);
        finish();
    }

    /**
     * Joins the picked levels with "-", e.g. "Province-City-District"; with cityIndex -1 only the
     * province name is returned. provinceIndex must be valid.
     */
    public String getCityName() {
        StringBuffer cityStr = new StringBuffer();
        cityStr.append(provinces.get(provinceIndex).getCityName());

        if (cityIndex < 0) {
            return cityStr.toString();
        }
        String cityName = cities.get(cityIndex).getCityName();
        cityStr.append("-").append(cityName);

        if (districtIndex < 0) {
            return cityStr.toString();
        }
        String districtName = districts.get(districtIndex).getCityName();
        cityStr.append("-").append(districtName);

        return cityStr.toString();
    }

    /**
     * Redraws from cityBean, which holds either the presenter's last data or the stored data read
     * in initData.
     */
    public void refreshCities() {
        showCities(cityBean);
    }
}
