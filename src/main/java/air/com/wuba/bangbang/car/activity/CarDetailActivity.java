package air.com.wuba.bangbang.car.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.business.model.vo.BusinessProductDelegateVo;
import air.com.wuba.bangbang.car.model.CarWorkbenchData;
import air.com.wuba.bangbang.car.model.vo.CarDataVO;
import air.com.wuba.bangbang.car.proxy.CarDetailProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.utils.StringUtils;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.util.Map;

/**
 * 车源详情: one car of the dealer ("vo"), its promotions, and what can be done with it: refresh,
 * delete, and its accurate promotion (the plan's state, or a new plan).
 */
public class CarDetailActivity extends BaseActivity {

	private CarDataVO mCar;
	private CarDetailProxy mProxy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_detail_activity);
		// "vo" must hold a CarDataVO; without it every line below fails.
		mCar = (CarDataVO) getIntent().getSerializableExtra("vo");
		((IMHeadBar) findViewById(R.id.car_detail_headbar)).enableDefaultBackEvent(this);
		((TextView) findViewById(R.id.car_detail_title)).setText(mCar.getmTitle());
		((TextView) findViewById(R.id.car_detail_price)).setText(mCar.getmPrice());
		((TextView) findViewById(R.id.car_detail_info)).setText(mCar.getBaseInfo());
		((TextView) findViewById(R.id.car_detail_visit)).setText(getString(R.string.car_management_visit_count) + mCar.getmVisitCount());
		findViewById(R.id.car_detail_refresh).setOnClickListener(this);
		findViewById(R.id.car_detail_delete).setOnClickListener(this);
		findViewById(R.id.car_detail_jingzhun).setOnClickListener(this);
		mProxy = new CarDetailProxy(getProxyCallbackHandler(), this);
		// Loaded at once to show the ding, jing and zhi badges.
		mProxy.getBusinessState(mCar.getmPostID());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.car_detail_refresh:
			setOnBusy(true);
			mProxy.refreshPost(mCar);
			break;
		case R.id.car_detail_delete:
			setOnBusy(true);
			mProxy.delete_data(mCar);
			break;
		case R.id.car_detail_jingzhun:
			setOnBusy(true);
			mProxy.queryJingzhunStatus(mCar);
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onResponse(ProxyEntity entity) {
		super.onResponse(entity);
		// Every reply clears busy, including the state load, which never set it.
		setOnBusy(false);
		String action = entity.getAction();
		boolean ok = entity.getErrorCode() == 0;
		if (CarDetailProxy.GET_BUSSINESS_STATE_ACTION.equals(action) && ok) {
			BusinessProductDelegateVo biz = (BusinessProductDelegateVo) entity.getData();
			// Kept on the car so the screens it is handed to see its promotions.
			mCar.setBusinessProductDelegateVo(biz);
			findViewById(R.id.car_detail_ding).setVisibility(biz.isTop() ? View.VISIBLE : View.GONE);
			findViewById(R.id.car_detail_jing).setVisibility(biz.isCpc() ? View.VISIBLE : View.GONE);
			findViewById(R.id.car_detail_zhi).setVisibility(biz.isAdvt() ? View.VISIBLE : View.GONE);
		} else if (CarDetailProxy.GET_REFRESH_INFO_DATA.equals(action)) {
			// Success shows the server's text, or the generic success text when that is empty;
			// failure shows the load error.
			Crouton.makeText(this, ok ? StringUtils.isNullOrEmpty((String) entity.getData()) ? getString(R.string.car_management_operate_success)
					: (String) entity.getData() : getString(R.string.car_load_error), ok ? Style.CONFIRM : Style.ALERT).show();
		} else if (CarDetailProxy.DELETE_CAR_DATA.equals(action)) {
			if (ok) {
				// A deleted car closes its screen; no result is passed back.
				finish();
			} else {
				Crouton.makeText(this, getString(R.string.car_load_error), Style.ALERT).show();
			}
		} else if (CarDetailProxy.GET_JINGZHUN_DATA.equals(action)) {
			// A car with an accurate plan shows its state; one without opens a new plan.
			Map<String, String> state = ok ? (Map<String, String>) entity.getData() : null;
			// The plan screens read the car from CarWorkbenchData, so it is set before either one
			// starts.
			CarWorkbenchData.getInstance().setCurrentCarInfo(mCar);
			CarWorkbenchData.getInstance().setmModifyJingzhun(false);
			// A failed query or an empty "subid" both open the new plan screen.
			boolean hasPlan = state != null && !StringUtils.isNullOrEmpty(state.get("subid"));
			startActivity(new Intent(this, hasPlan ? CarJingzhunStatusActivity.class : CarJingzhunActivity.class));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The proxy lives only as long as this screen.
		mProxy.destroy();
	}
}
