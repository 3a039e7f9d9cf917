package air.com.wuba.bangbang.car.activity;

import air.com.wuba.bangbang.R;
import air.com.wuba.bangbang.car.adapter.CarJingzhunAdapter;
import air.com.wuba.bangbang.car.model.CarWorkbenchData;
import air.com.wuba.bangbang.car.model.vo.DispLocalVO;
import air.com.wuba.bangbang.car.model.vo.JingzhunPageInitVO;
import air.com.wuba.bangbang.car.proxy.CarJingzhunProxy;
import air.com.wuba.bangbang.common.proxy.ProxyEntity;
import air.com.wuba.bangbang.common.view.activity.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dortefen.bangbang.uicomponents.IMEditText;
import com.dortefen.bangbang.uicomponents.IMHeadBar;
import com.dortefen.bangbang.uicomponents.adaptivelayout.AdaptiveLayout;
import com.dortefen.bangbang.uicomponents.crouton.Crouton;
import com.dortefen.bangbang.uicomponents.crouton.Style;

import java.util.ArrayList;

/**
 * 精准推广计划: sets the bid per click and the budget per day of the accurate promotion of the car
 * held by CarWorkbenchData. Opened to modify ("fromwhere" is the status screen), it starts from the
 * saved plan and shows its cities. Saving goes on to the plan's status screen.
 */
public class CarJingzhunActivity extends BaseActivity {

	private CarJingzhunProxy mProxy;
	private IMEditText mBid;
	private IMEditText mBudget;
	private ArrayList<DispLocalVO> mPlaces = new ArrayList<DispLocalVO>();
	private CarJingzhunAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_jingzhun_activity);
		((IMHeadBar) findViewById(R.id.car_jingzhun_headbar)).enableDefaultBackEvent(this);
		mBid = (IMEditText) findViewById(R.id.car_jingzhun_bid);
		mBudget = (IMEditText) findViewById(R.id.car_jingzhun_budget);
		mAdapter = new CarJingzhunAdapter(this, mPlaces);
		((AdaptiveLayout) findViewById(R.id.car_jingzhun_places)).setAdapter(mAdapter);
		findViewById(R.id.car_jingzhun_save).setOnClickListener(this);
		mProxy = new CarJingzhunProxy(getProxyCallbackHandler(), this);
		// Only the status screen opens this one to modify; otherwise the fields start empty.
		if (CarJingzhunStatusActivity.CAR_JINGZHUN_STATUS_ACTIVITY.equals(getIntent().getStringExtra("fromwhere"))) {
			mProxy.loadJingzhunStatusData();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.car_jingzhun_save) {
			try {
				// Typed amounts are sent times 100 and rounded: "1.5" gives 150, "0.004" gives 0
				// and is refused.
				int bid = (int) Math.round(Double.parseDouble(mBid.getText().toString()) * 100);
				int budget = (int) Math.round(Double.parseDouble(mBudget.getText().toString()) * 100);
				// The bid must be positive and the day's budget at least one bid: bid 150 with
				// budget 100 is refused.
				if (bid > 0 && budget >= bid) {
					setOnBusy(true);
					mProxy.saveJingzhun(bid, budget);
					return;
				}
			} catch (NumberFormatException e) {
				// told below
			}
			// Reached on empty or unparsable text as well as on amounts out of range.
			Crouton.makeText(this, getString(R.string.car_jingzhun_input_error), Style.ALERT).show();
		}
	}

	@Override
	protected void onResponse(ProxyEntity entity) {
		super.onResponse(entity);
		setOnBusy(false);
		// Actions are matched by these literal strings, so they must equal what the proxy sends.
		if ("GET_JINGZHUN_DATA".equals(entity.getAction()) && entity.getErrorCode() == 0) {
			JingzhunPageInitVO plan = (JingzhunPageInitVO) entity.getData();
			// The server keeps hundredths: 150 shows as "1.5".
			mBid.setText(String.valueOf(Integer.parseInt(plan.getBid()) / 100.0));
			mBudget.setText(String.valueOf(Integer.parseInt(plan.getDay_budget()) / 100.0));
			// Without places the adapter keeps what it shows.
			if (plan.getPlaces() != null) {
				mAdapter.notifyDataSetChanged(plan.getPlaces());
			}
		} else if ("GET_SAVE_JINGZHUN".equals(entity.getAction())) {
			if (entity.getErrorCode() == 0) {
				CarWorkbenchData.getInstance().setmModifyJingzhun(false);
				Intent intent = new Intent(this, CarJingzhunStatusActivity.class);
				intent.putExtra("showtip", getString(R.string.car_management_operate_success));
				startActivity(intent);
				// Finished so that back from the status screen skips the form.
				finish();
			} else {
				Crouton.makeText(this, getString(R.string.car_load_error), Style.ALERT).show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mProxy.destroy();
	}
}
